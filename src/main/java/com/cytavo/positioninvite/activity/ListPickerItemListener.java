/*
 * Handles the choice made in the position-level single-choice dialog opened by
 * ListPickerOpenListener. It shows the chosen name in the level field and stores the matching
 * level id on the resume.
 */
package com.cytavo.positioninvite.activity;

import com.cytavo.positioninvite.widget.OnItemChosenListener;
import com.cytavo.util.PositionLevelManager;

import java.util.List;

class ListPickerItemListener implements OnItemChosenListener {

    final ListPickerOpenListener parentListener;

    final List<String> items;

    ListPickerItemListener(ListPickerOpenListener parentListener,
            List<String> items) {
        this.parentListener = parentListener;
        this.items = items;
    }

    @Override
    public void onItemChosen(int index, String value) {
        String title = "";
        // With an empty list the title stays an empty string and the text field is left as it is,
        // but the id lookup still runs with that empty title.
        if (!items.isEmpty()) {
            // The index is used against the list passed in, not the value argument, so it must be
            // a valid position in items.
            title = items.get(index);
            parentListener.activity.levelText.setText(title);
        }

        int level_id = PositionLevelManager.getLevelId(title,
                parentListener.activity);
        parentListener.activity.resume.setPositionLevel(level_id);

    }
}
