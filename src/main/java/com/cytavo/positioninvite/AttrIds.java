package com.cytavo.positioninvite;

/**
 * Groups of resource id constants. Within every array the ids ascend, and no id appears in more
 * than one array. viewFlow and attrIdsH each hold a single id.
 */
public final class AttrIds {
    public static final int[] attrIdsE = new int[]{
            2130771968,
            2130771969,
            2130771970,
            2130771971
    };

    public static final int[] attrIdsA = new int[]{
            2130771972,
            2130771973,
            2130771974,
            2130771975,
            2130771976,
            2130771977
    };

    public static final int[] circleFlowIndicator = new int[]{
            2130771978,
            2130771979,
            2130771980
    };

    public static final int[] viewFlow = new int[]{
            2130771990
    };

    public static final int[] attrIdsD = new int[]{
            2130771982,
            2130771983,
            2130771984,
            2130771985
    };

    public static final int[] weightedLinearLayout = new int[]{
            2130771986,
            2130771987
    };

    public static final int[] attrIdsG = new int[]{
            2130771988,
            2130771989
    };

    public static final int[] attrIdsH = new int[]{
            2130771981
    };

    public static final int[] attrIdsI = new int[]{
            2130771991,
            2130771992
    };


}
