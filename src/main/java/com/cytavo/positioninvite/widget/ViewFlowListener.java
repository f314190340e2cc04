package com.cytavo.positioninvite.widget;

/**
 * Also receives adapter-wide scroll offsets, plus a call when it is set on a ViewFlow.
 */
public interface ViewFlowListener extends OnPageSelectedListener {
    public void onScrolled(int left, int top, int oldLeft, int oldTop);
    public void onAttached(ViewFlow view);
}
