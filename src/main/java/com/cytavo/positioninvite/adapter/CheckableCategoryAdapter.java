/*
 * Multi-selection expandable list of category Nodes. checkedChildren holds children ticked one by
 * one, and checkedGroups holds whole groups. A child counts as checked if it is in checkedChildren
 * or its parent is in checkedGroups. A tap on a child runs toggleCategory and redraws the list. A
 * child whose isChecked() is true acts as the switch for its whole group.
 */
package com.cytavo.positioninvite.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.model.Node;

import java.util.List;

public class CheckableCategoryAdapter extends MultiSelectExpandableAdapter {

    public CheckableCategoryAdapter(Context context, List category) {
        super(context, category);
    }

    /**
     * Trace for group G with children A (isChecked true), B and C: tapping B puts B in
     * checkedChildren. Tapping A then adds G and drops B. Tapping C is now ignored. Tapping A
     * again removes G, leaving nothing checked.
     */
    public void toggleCategory(Node category) {
        // While the parent is in checkedGroups, only its isChecked child can change anything; taps
        // on the other children do nothing.
        if (!checkedGroups.contains(category.getParent()) || category.isChecked()) {
            if (category.isChecked()) {
                if (checkedGroups.contains(category.getParent())) {
                    checkedGroups.remove(category.getParent());
                } else {
                    // Checking the whole group drops any of its children held one by one, so no
                    // child is held both ways at once.
                    checkedGroups.add(category.getParent());
                    List children = category.getParent().getChildren();
                    for (int i = 0, n = children.size(); i < n; i++) {
                        Node child = (Node) children.get(i);
                        if (checkedChildren.contains(child)) {
                            checkedChildren.remove(child);
                        }
                    }
                }
            } else {
                // An ordinary child under an unchecked group just flips in or out of
                // checkedChildren.
                if (checkedChildren.contains(category)) {
                    checkedChildren.remove(category);
                } else {
                    checkedChildren.add(category);
                }
            }
        }
    }

    @Override
    public boolean isChildChecked(int groupPosition, int childPosition) {
        List children = ((Node) groups.get(groupPosition)).getChildren();
        Node node = (Node) children.get(childPosition);
        // Uses the same rule as the indicator in getChildView.
        return checkedChildren.contains(node) || checkedGroups.contains(node.getParent());
    }

    @Override
    public void onChildToggled(int groupPosition, int childPosition) {
        List children = ((Node) groups.get(groupPosition)).getChildren();
        Node category = (Node) children.get(childPosition);
        toggleCategory(category);
        // The whole list is redrawn because toggling a group changes the indicator of every
        // sibling.
        notifyDataSetChanged();
    }

    /**
     * Returns true only for an isChecked child whose group is not in checkedGroups while at least
     * one child of that group is in checkedChildren. In the trace above, after tapping B, A gives
     * true and B gives false.
     */
    @Override
    public boolean isGroupSelected(int groupPosition, int childPosition) {
        List children = ((Node) groups.get(groupPosition)).getChildren();
        Node child = (Node) children.get(childPosition);

        boolean ret = false;
        if (!checkedGroups.contains(child.getParent()) || child.isChecked()) {
            if (child.isChecked() && !checkedGroups.contains(child.getParent())) {
                List nodes = child.getParent().getChildren();
                for (int i = 0, n = nodes.size(); i < n; i++) {
                    Node node = (Node) nodes.get(i);
                    if (checkedChildren.contains(node)) {
                        ret = true;
                        break;
                    }
                }
            }
        }
        return ret;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List children = ((Node) groups.get(groupPosition)).getChildren();
        return children.get(childPosition);
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View ret = super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        List children = ((Node) this.groups.get(groupPosition)).getChildren();
        Node node = (Node) children.get(childPosition);

        TextView nameView = (TextView) ret.findViewById(R.id.textViewChild);
        ImageView imageView = (ImageView) ret.findViewById(R.id.imageViewChildIndicator);
        if (checkedChildren.contains(node)) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the indicator's layout space, unlike GONE.
            imageView.setVisibility(View.INVISIBLE);
        }
        // A checked group shows the indicator on all of its children, overriding the choice just
        // made.
        if (checkedGroups.contains(node.getParent())) {
            imageView.setVisibility(View.VISIBLE);
        }
        nameView.setText(node.getName());

        return ret;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return ((Node) this.groups.get(groupPosition)).getChildren().size();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View ret = super.getGroupView(groupPosition, isExpanded, convertView, parent);
        TextView groupView = (TextView) ret.findViewById(R.id.textViewGroup);
        groupView.setText(((Node) this.groups.get(groupPosition)).getName());
        return ret;
    }
}
