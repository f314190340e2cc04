package com.cytavo.positioninvite.activity;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Child-row clicks change the adapter's single selection.
 */
class ExpandableChildClickListener implements ExpandableListView.OnChildClickListener {

    final ExpandableListSingleSelectActivity activity;

    ExpandableChildClickListener(ExpandableListSingleSelectActivity act) {
        activity = act;
    }

    public boolean onChildClick(ExpandableListView parent, View v,
            int groupPosition, int childPosition, long id) {
        // The finish button appears only when setSelection reports a change. Returning false leaves
        // the click unconsumed.
        if (activity.adapter.setSelection(groupPosition, childPosition)) {
            activity.finishButton.setVisibility(View.VISIBLE);

        }
        return false;
    }

}
