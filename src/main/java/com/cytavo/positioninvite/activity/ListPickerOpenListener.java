/*
 * Builds the list of position level names, finds where the currently shown level sits in it, and
 * shows a single-choice dialog with that index preselected. The choice comes back through a
 * ListPickerItemListener that is given the same list, so the indexes line up.
 */
package com.cytavo.positioninvite.activity;

import android.view.View;

import com.cytavo.positioninvite.widget.OnItemChosenListener;
import com.cytavo.positioninvite.widget.SingleChoiceDialogs;
import com.cytavo.util.PositionLevelManager;

import java.util.List;

/** 显示职业级别单选对话框监听器 */
class ListPickerOpenListener implements View.OnClickListener {

    final ResumeActivity activity;

    ListPickerOpenListener(ResumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        List<String> levels = PositionLevelManager.getLevelNames(activity);
        String old = activity.levelText.getText().toString();
        // The index is looked up from the field's text, so the preselection follows what is
        // displayed rather than the id stored on the resume.
        int old_index = PositionLevelManager.getLevelIndex(activity, old);
        OnItemChosenListener listener = new ListPickerItemListener(this, levels);

        SingleChoiceDialogs.showSingleChoice(activity, levels, listener,
                old_index);

    }
}
