/*
 * Flat list adapter over TreeNode items that keeps the selected ids in a Vector. Rows for nodes
 * with children show an arrow; leaf rows show a hook when their id is selected and nothing
 * otherwise. Every row except the last shows a divider. Row views are recycled, with a
 * ProfessionViewHolder stored as each view's tag.
 */
package com.cytavo.positioninvite.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.model.TreeNode;

import java.util.List;
import java.util.Vector;

public class ProfessionListAdapter extends BaseAdapter {
    private List items;
    private Context context;
    /**
     * getSelectedIds hands out this same Vector, so changes a caller makes to it show up here.
     */
    private Vector selectedIds = new Vector();

    public ProfessionListAdapter(Context context, List items) {
        super();
        this.context = context;
        this.items = items;
    }

    public Vector getSelectedIds() {
        return selectedIds;
    }

    public void toggleSelection(long value) {
        // The long argument is boxed to Long, so contains and remove match by value.
        // remove(Object) is chosen over remove(int), because a long cannot narrow to int
        // implicitly.
        if (selectedIds.contains(value)) {
            selectedIds.remove(value);
        } else {
            // The size is checked before adding, so up to four ids fit: with three selected, a
            // fourth is added; at four, further ids are ignored.
            if (selectedIds.size() <= 3) {
                selectedIds.add(value);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Swaps in the caller's Vector by reference and does not redraw; callers must call
     * notifyDataSetChanged.
     */
    public void setSelectedIds(Vector selectedIds) {
        this.selectedIds = selectedIds;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the TreeNode.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TreeNode item = null;
        ProfessionViewHolder holder = null;

        // On a row's first use, it is inflated, its three views are looked up once, and they are
        // kept in the tag for reuse.
        if (null == convertView) {
            holder = new ProfessionViewHolder(this);
            convertView = View.inflate(context, R.layout.adapter_view_item_profession, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.textViewProfession);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.imageViewArrow);
            holder.lineView = convertView.findViewById(R.id.viewLine);
            convertView.setTag(holder);
        } else {
            holder = (ProfessionViewHolder) convertView.getTag();
        }

        item = (TreeNode) items.get(position);
        holder.nameView.setText(item.getName());
        // Parent nodes always show the arrow, whether or not their id is selected; only leaves can
        // show the hook.
        if (item.hasChildren()) {
            holder.arrowView.setBackgroundResource(R.drawable.bg_arrow_selector);
            holder.arrowView.setVisibility(View.VISIBLE);
        } else {
            if (selectedIds.contains(item.getId())) {
                holder.arrowView.setVisibility(View.VISIBLE);
                holder.arrowView.setBackgroundResource(R.drawable.hook_item_selector);
            } else {
                // The background is reset as well, so a recycled row that last showed a hook does
                // not keep it.
                holder.arrowView.setVisibility(View.INVISIBLE);
                holder.arrowView.setBackgroundResource(R.drawable.bg_arrow_selector);
            }
        }

        // Only the last row hides its divider.
        if (position == items.size() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
