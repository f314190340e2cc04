/*
 * Single-choice list dialog. A ListView using the platform's single-choice row shows the items,
 * and each tap is forwarded to a SingleChoiceClickListener built from the caller's listener and
 * the same item list.
 */
package com.cytavo.positioninvite.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * 带标题的单选对话框：列表中的每项都是 String，checkedItem 为预先选中的项；选中一项即回调并关闭。
 */
public class OptionPickerDialog extends AlertDialog implements AdapterView.OnItemClickListener {

    private final SingleChoiceClickListener clickListener;

    public OptionPickerDialog(Context context, OnItemChosenListener listener, List items, int checkedItem) {
        super(context);
        clickListener = new SingleChoiceClickListener(listener, items);
        ListView listView = new ListView(context);
        // ArrayAdapter shows each item through its toString.
        listView.setAdapter(new ArrayAdapter<Object>(context, android.R.layout.simple_list_item_single_choice, items));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Marks the preselected row before the dialog is shown.
        listView.setItemChecked(checkedItem, true);
        listView.setOnItemClickListener(this);
        setView(listView);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes this dialog and the tapped position, not the item itself, to the click listener.
        clickListener.onClick(this, position);
    }
}
