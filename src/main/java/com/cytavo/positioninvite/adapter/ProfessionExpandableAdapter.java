/*
 * A single-select, two-level list of Item groups whose children come from getChildren, built on
 * SelectableExpandableAdapter. The superclass inflates the rows and draws the check mark from
 * selectedGroup and selectedChild. This class fills in names and turns the selected index pair
 * into the child Item.
 */
package com.cytavo.positioninvite.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.model.Item;

import java.util.ArrayList;
import java.util.List;

public class ProfessionExpandableAdapter extends SelectableExpandableAdapter {
	/**
	 * 所有选项的集合。
	 */
	private List industries = new ArrayList();
	
	public ProfessionExpandableAdapter(Context context, List industries) {
		super(context, industries);
		// This is the same list the superclass stores as items, so both fields see the same
		// groups.
		this.industries = industries;
	}
	
	@Override
	public Object getSelectedItem() {
		// Returns null unless both indexes are set; for example, selection (1, 0) gives the first
		// child of the second group.
		if(-1 != selectedGroup && -1 != selectedChild) {
			Item parent = (Item) items.get(selectedGroup);
			if(parent != null) {
				return parent.getChildren().get(selectedChild);
			}
		}
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		Item parent = (Item) industries.get(groupPosition);
		return parent.getChildren().get(childPosition);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		// super runs first so the row is inflated and its check mark set before the name is filled
		// in.
		convertView = super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
		TextView txtViewChild = (TextView) convertView.findViewById(R.id.textViewChild);
		Item industry = (Item) industries.get(groupPosition);
		if(null != industry) {
			String name = industry.getChildren().get(childPosition).getName();
			txtViewChild.setText(name);
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		Item parent = (Item) industries.get(groupPosition);
		return parent.getChildren().size();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		convertView = super.getGroupView(groupPosition, isExpanded, convertView, parent);
		TextView txtViewGroup = (TextView) convertView.findViewById(R.id.textViewGroup);
		txtViewGroup.setText(((Item) industries.get(groupPosition)).getName());
		return convertView;
	}

}
