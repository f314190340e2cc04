/*
 * Click handler for an AutoCompleteCS prompt list, whose items are Maps holding their display text
 * under searcherPromptItemText.
 */
package com.cytavo.positioninvite.widget;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * 选中提示项：记下序号，并把该项的文字（不是整个 Map）填入输入框。
 */
class ItemClickHandler implements AdapterView.OnItemClickListener {

    final AutoCompleteCS view;

    ItemClickHandler(AutoCompleteCS view) {
        this.view = view;
    }

    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        view.selectedIndex = position;
        Map item = (Map) parent.getItemAtPosition(position);
        String text = (String) item.get("searcherPromptItemText");
        // The false argument sets the text without starting a new filter pass; the cursor then
        // moves to the end of the text.
        view.setText(text, false);
        view.setSelection(text.length());
    }
}
