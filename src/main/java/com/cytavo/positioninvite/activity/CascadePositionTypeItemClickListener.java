/*
 * Handles a tap in CascadePositionTypeSelectActivity. The tapped node's id is first marked as
 * selected on the adapter. A node with children then opens a nested instance of the same activity,
 * with the children placed in the static ProfessionManager.typeList. A leaf instead becomes
 * selectedItem and reveals the finish button.
 */
package com.cytavo.positioninvite.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cytavo.util.ProfessionManager;
import com.cytavo.positioninvite.model.TreeNode;

class CascadePositionTypeItemClickListener implements AdapterView.OnItemClickListener {

    final CascadePositionTypeSelectActivity activity;

    CascadePositionTypeItemClickListener(CascadePositionTypeSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TreeNode selectNode = activity.items.get(position);
        long selectedId = selectNode.getId();

        activity.adapter.setSelectedId(selectedId);
        activity.adapter.notifyDataSetChanged();
        if (activity.items.get(position).hasChildren()) {
            Intent intent = new Intent(activity, CascadePositionTypeSelectActivity.class);
            // The nested screen receives the from-self flag, the last selection and the title, and
            // its result returns under request code 101.
            intent.putExtra(activity.FROM_SELF_KEY, true);
            intent.putExtra(CascadePositionTypeSelectActivity.LAST_SELECT_KEY,
                    activity.lastSelectPosition);
            intent.putExtra("title", activity.title);
            ProfessionManager.typeList = selectNode.getChildren();
            activity.startActivityForResult(intent, 101);
        }
        else {
            activity.finishButton.setVisibility(View.VISIBLE);
            activity.selectedItem = activity.items.get(position);
            ProfessionManager.typeList = null;
        }
    }
}
