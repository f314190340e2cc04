/*
 * A multi-select, two-level list of Item groups. The user can pick single children, or the whole
 * parent group through a child whose isExpanded() is true. Selection lives in the inherited
 * checkedChildren and checkedGroups lists. toggleSelection edits those lists, onChildToggled calls
 * it and then redraws, and the view methods read the lists to show check marks and a per-group
 * count.
 */
package com.cytavo.positioninvite.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.model.Item;

import java.util.List;

public class IndustrySelectAdapter extends MultiSelectExpandableAdapter {
	public IndustrySelectAdapter(Context context, List groups) {
		super(context, groups);
	}
	
	/**
	 * Counts the group's children present in checkedChildren, matched by Item.equals through
	 * List.contains; a selection held in checkedGroups is not counted.
	 */
	private int countSelectedChildren(int groupPosition) {
		int count = 0;
		List childList = ((Item) groups.get(groupPosition)).getChildren();
		for(Object child : childList) {
			if(checkedChildren.contains(child))
				++count;
		}
		return count;
	}
	
	public void toggleSelection(Item industry) {
		// While the parent is selected as a whole group, toggling a child whose isExpanded() is
		// false is ignored.
		if(checkedGroups.contains(industry.getParent()) && !industry.isExpanded()) {
			return;
		}
		// A child with isExpanded() true toggles its parent in checkedGroups rather than itself.
		if(industry.isExpanded()) {
			if(checkedGroups.contains(industry.getParent())) {
				checkedGroups.remove(industry.getParent());
			} else {
				// Adding the group also clears its individually checked children, so the same
				// selection is not held both per child and through the group.
				checkedGroups.add(industry.getParent());
				List children = industry.getParent().getChildren(); // 移除已被加到父组里去的子项
				for(int i = 0, size = children.size(); i < size; ++i) {
					Item child = (Item) children.get(i);
					if(checkedChildren.contains(child))
						checkedChildren.remove(child);
				}
			}
		} else {
			// Other children are a plain toggle in checkedChildren.
			if(checkedChildren.contains(industry)) {
				checkedChildren.remove(industry);
			} else {
				checkedChildren.add(industry);
			}
		}
		
	}
	
	@Override
	public boolean isChildChecked(int groupPosition, int childPosition) {
		Item child = ((Item) groups.get(groupPosition)).getChildren().get(childPosition);
		// A child shows as checked either on its own or because its whole parent group is
		// selected.
		return checkedChildren.contains(child) || checkedGroups.contains(child.getParent());
	}
	
	
	@Override
	public void onChildToggled(int groupPosition, int childPosition) {
		toggleSelection(((Item) groups.get(groupPosition)).getChildren().get(childPosition));
		// Redraws so the check marks and group counts reflect the new state.
		this.notifyDataSetChanged();
	}
	
	/**
	 * Returns true only for a child whose isExpanded() is true, whose parent is not in
	 * checkedGroups, while some sibling is in checkedChildren. For example, take parent P with
	 * children A (isExpanded true) and B, where B is checked and P is not: for A this returns
	 * true.
	 */
	@Override
	public boolean isGroupSelected(int groupPosition, int childPosition) {
		Item child = ((Item) groups.get(groupPosition)).getChildren().get(childPosition);
		if(checkedGroups.contains(child.getParent()) && !child.isExpanded())
			return false;
		if(child.isExpanded() && !checkedGroups.contains(child.getParent())) {
			List children = child.getParent().getChildren();
			for(int i = 0, size = children.size(); i < size; ++i) {
				Item item = (Item) children.get(i);
				if(checkedChildren.contains(item)) {
					return true;
				}
			}
		}
		return false;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ((Item) groups.get(groupPosition)).getChildren().get(childPosition);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		convertView = super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
		Item industry = ((Item) groups.get(groupPosition)).getChildren().get(childPosition);
		TextView txtViewChild = (TextView) convertView.findViewById(R.id.textViewChild);
		ImageView imgViewCheck = (ImageView) convertView.findViewById(R.id.imageViewChildIndicator);
		// Individual selection sets the visibility first, then a selected parent group forces the
		// mark visible even when the child is not in checkedChildren.
		if(this.checkedChildren.contains(industry)) {
			imgViewCheck.setVisibility(View.VISIBLE);
		} else {
			imgViewCheck.setVisibility(View.INVISIBLE);
		}
		if(checkedGroups.contains(industry.getParent())) {
			imgViewCheck.setVisibility(View.VISIBLE);
		}
		txtViewChild.setText(industry.getName());
		
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		Item industry = (Item) groups.get(groupPosition);
		return industry.getChildren().size();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		convertView = super.getGroupView(groupPosition, isExpanded, convertView, parent);
		TextView txtViewGroup = (TextView) convertView.findViewById(R.id.textViewGroup);
		txtViewGroup.setText(((Item) groups.get(groupPosition)).getName());
		// 设置已选择数量信息
		TextView txtViewSelectCountInfo = (TextView) convertView.findViewById(R.id.txtSelectCountInfo);
		int count = this.countSelectedChildren(groupPosition);
		// A group selected through toggleSelection had its children removed from checkedChildren,
		// so its count is 0 and the label is hidden.
		if(count == 0) {
			txtViewSelectCountInfo.setVisibility(View.GONE);
		} else {
			txtViewSelectCountInfo.setVisibility(View.VISIBLE);
			// String.replace swaps every letter n in the resource text for the count; for example,
			// a count of 3 turns each n into 3.
			txtViewSelectCountInfo.setText(context.getString(R.string.regist_industry_select_count).replace("n", String.valueOf(count)));
		}
		return convertView;
	}

}
