/*
 * Single-selection expandable list over a two-level Node tree: each group is a Node in the
 * inherited items list, and its children are that Node's getChildren. The selection indices (-1
 * for none) and the base row views come from SelectableExpandableAdapter; this class fills in
 * group and child names.
 */
package com.cytavo.positioninvite.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.model.Node;

import java.util.List;

public class CategoryExpandableAdapter extends SelectableExpandableAdapter {

    public CategoryExpandableAdapter(Context context, List groups) {
        super(context, groups);
    }

    @Override
    public Object getSelectedItem() {
        // Both indices must be set; if either is -1, nothing is selected and the method returns
        // null.
        if (-1 != selectedGroup && -1 != selectedChild) {
            Node group = (Node) items.get(selectedGroup);
            if (null != group) {
                return group.getChildren().get(selectedChild);
            }
        }
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        Node group = (Node) items.get(groupPosition);
        return group.getChildren().get(childPosition);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The base class supplies the row view; this override only writes the child's name into
        // it.
        View ret = super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        TextView childView = (TextView) ret.findViewById(R.id.textViewChild);
        Node parentNode = (Node) items.get(groupPosition);

        // A null group entry leaves whatever text the recycled view already held.
        if (null != parentNode) {
            Node child = parentNode.getChildren().get(childPosition);
            childView.setText(child.getName());
        }

        return ret;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return ((Node) items.get(groupPosition)).getChildren().size();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View ret = super.getGroupView(groupPosition, isExpanded, convertView, parent);
        TextView groupView = (TextView) ret.findViewById(R.id.textViewGroup);
        groupView.setText(((Node) items.get(groupPosition)).getName());
        return ret;
    }
}
