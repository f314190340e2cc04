/*
 * Checks the industries ticked in IndustryMultiSelectActivity. When any are ticked, it forwards
 * their ids with the screen's other state to PositionTypeMultiSelectActivity. With nothing ticked
 * it shows an error toast instead, chosen by the screen title.
 */
package com.cytavo.positioninvite.activity;

import android.content.Intent;
import android.view.View;

import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.model.Item;
import com.cytavo.util.AppUtil;

import java.util.List;

/**
 * Confirm for multi-select industries; opens position-type selection with the chosen ids.
 */
class IndustryConfirmListener implements View.OnClickListener {

    final IndustryMultiSelectActivity activity;

    IndustryConfirmListener(IndustryMultiSelectActivity act) {
        activity = act;
    }

    public void onClick(View v) {
        List<Item> selected = activity.adapter.getCheckedItems();
        int sCount = selected.size();
        if (sCount == 0) {
            String error = "";
            // The message depends on which of two title strings the screen was opened with; for
            // any other title the error string keeps its initial value.
            if (activity.getString(R.string.reg_wanna_position_priority).equals(activity.title)) {
                error = activity.getString(R.string.reg_error_job_wana_industry);
            } else if (activity.getString(R.string.reg_wanna_position_notconsider).equals(
                    activity.title)) {
                error = activity.getString(R.string.reg_error_job_notconsider_industry);
            }
            AppUtil.showToast(activity, error);
        } else {
            // For example, items with ids 3 and 7 give industry_id {3, 7}.
            int[] industryIds = new int[sCount];
            for (int i = 0; i < sCount; i++) {
                Item industry = selected.get(i);
                industryIds[i] = industry.getId();
            }
            Intent intent = new Intent();
            // The remaining extras pass this screen's title, resume flag, show-select flag and
            // profession ids on unchanged to the next screen.
            intent.putExtra("industry_id", industryIds);
            intent.putExtra("title", activity.title);
            intent.putExtra("isFromResume", activity.isFromResume);
            intent.putExtra("is_show_select", activity.isShowSelect);
            intent.putExtra("profession_id", activity.professionIds);
            intent.setClass(activity, PositionTypeMultiSelectActivity.class);
            // Request code 100 identifies this launch when its result comes back to the activity.
            activity.startActivityForResult(intent, 100);
        }
    }
}
