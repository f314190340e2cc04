/*
 * Reminder list with a delete mode. While the mode is on, each row shows a tick box, selected when
 * the row's Invite is in selectedItems; otherwise the box is hidden. The row content comes from
 * RemindListAdapter.getView, which fills the same view after the box is set.
 */
package com.cytavo.positioninvite.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.model.Invite;

import java.util.Vector;

public class RemindDeleteAdapter extends RemindListAdapter {
    private Vector selectedItems;

    private boolean deleteMode;

    public RemindDeleteAdapter(Context context) {
        super(context);
        selectedItems = new Vector();
        deleteMode = false;
    }

    /**
     * Does not redraw; callers must call notifyDataSetChanged after switching modes.
     */
    public void setDeleteMode(boolean enableDelete) {
        deleteMode = enableDelete;
    }

    public Vector getSelectedItems() {
        return selectedItems;
    }

    public void clearSelection() {
        selectedItems.clear();
    }

    /**
     * Adds without checking for duplicates, and deselectItem removes only one occurrence.
     */
    public void selectItem(Invite invite) {
        selectedItems.add(invite);
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    public boolean isSelected(Invite invite) {
        return selectedItems.contains(invite);
    }

    public void deselectItem(Invite invite) {
        selectedItems.remove(invite);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Invite invite = null;
        View v = convertView;
        invite = (Invite) this.getItem(position);
        if (v == null) {
            // The base getView fills this row instead of inflating its own layout, so
            // item_remind_delete must hold the same view ids as item_remind.
            v = this.inflateLayout(R.layout.item_remind_delete);
        }

        ImageView chkDel = (ImageView) v.findViewById(R.id.chkDelete);
        if (deleteMode) {
            chkDel.setVisibility(View.VISIBLE);
            chkDel.setSelected(selectedItems.contains(invite));
        } else {
            chkDel.setVisibility(View.GONE);
        }
        // Called for its effect on v; it gets a non-null view, which it fills and returns.
        super.getView(position, v, parent);
        return v;
    }

}
