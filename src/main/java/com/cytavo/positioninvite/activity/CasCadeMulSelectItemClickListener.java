/*
 * Handles a tap on one node of the cascading list. It first updates the selection and hook state
 * on the shared adapter. It then either opens another CasCadeMulSelectActivity for the node's
 * children, or, for a leaf, shows the finish button and records the leaf as the choice. Child
 * lists are handed over through the static ProfessionManager.typeList, not through the intent.
 */
package com.cytavo.positioninvite.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cytavo.util.ProfessionManager;
import com.cytavo.util.StatTags;
import com.cytavo.positioninvite.model.TreeNode;

class CasCadeMulSelectItemClickListener implements AdapterView.OnItemClickListener {
    final CasCadeMulSelectActivity activity;

    CasCadeMulSelectItemClickListener(CasCadeMulSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TreeNode selectNode = activity.dataList.get(position);
        boolean itemSelected = selectNode.isSelected();
        // Tapping an already selected node toggles the hook: turning it off clears selectedItem,
        // and turning it on makes this node the selection.
        if (itemSelected) {
            if (activity.adapter.isShowHook()) {
                activity.adapter.setShowHook(false);
                activity.selectedItem = null;
            }
            else {
                activity.adapter.setShowHook(true);
                activity.selectedItem = selectNode;
            }
        }
        else {
            // While the hook is shown, taps on unselected nodes are ignored entirely.
            if (activity.adapter.isShowHook()) {
                return;
            }

            long selectedId = selectNode.getId();

            activity.selectedItem = selectNode;
            activity.adapter.setSelectedId(selectedId);
            activity.adapter.notifyDataSetChanged();
        }
        // This check also runs after the toggle branch, so tapping a selected node that has
        // children opens its sub-list as well.
        if (activity.dataList.get(position).hasChildren()) {
            Intent intent = new Intent(activity, CasCadeMulSelectActivity.class);
            ProfessionManager.typeList = selectNode.getChildren();
            if (activity.fromLogin) {
                // Both branches pass initialData; only the login case also adds the TAG_FROM_LOGIN
                // flag.
                intent.putExtra(StatTags.tagUser, activity.initialData);
                intent.putExtra("TAG_FROM_LOGIN", activity.fromLogin);
            }
            else {
                intent.putExtra(StatTags.tagUser, activity.initialData);
            }
            activity.startActivityForResult(intent, 101);
        }
        else {
            activity.finishButton.setVisibility(View.VISIBLE);
            activity.selectedItem = activity.dataList.get(position);
            // Cleared on a leaf because no child screen is opened.
            ProfessionManager.typeList = null;
        }

    }
}
