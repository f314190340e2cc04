/*
 * A base adapter for a two-level expandable list with one selected child, recorded as a group
 * index and a child index, where -1 means none. It inflates fixed-height group and child rows. It
 * shows the child check mark only at the selected pair and sets the group expand indicator.
 * Subclasses supply the child count, the child objects and getSelectedItem.
 */
package com.cytavo.positioninvite.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import com.cytavo.positioninvite.R;

import java.util.List;

/**
 * A single-select expandable adapter.
 */
public class SelectableExpandableAdapter extends BaseExpandableListAdapter {
	/**
	 * 所有选项的集合。
	 */
	protected List items;
	
	/**
	 * The selection is held as positions, not items, so changing the list makes the pair point at
	 * whatever now sits there.
	 */
	protected int selectedGroup = -1;
	
	protected int selectedChild = -1;
	
	private Context context;
	
	private Resources resources;
	
	public SelectableExpandableAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		this.resources = context.getResources();
	}
	
	public Object getSelectedItem() {
		return null;
	}
	
	/**
	 * Returns false and skips the redraw when the pair is unchanged; otherwise it stores the pair,
	 * redraws and returns true.
	 */
	public boolean setSelection(int selectedGroup, int selectedChild) {
		if(this.selectedGroup == selectedGroup && this.selectedChild == selectedChild)
			return false;
		this.selectedChild = selectedChild;
		this.selectedGroup = selectedGroup;
		this.notifyDataSetChanged();
		return true;
	}
	
	/**
	 * Stores the pair without notifyDataSetChanged, so visible rows show it only after the next
	 * refresh.
	 */
	public void setSelectionQuietly(int selectedGroup, int selectedChild) {
		this.selectedGroup = selectedGroup;
		this.selectedChild = selectedChild;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positions, and hasStableIds returns false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		// Only newly inflated rows get layout params; the fixed height from the dimension resource
		// overrides the FILL_PARENT height.
		if(null == convertView) {
			convertView = View.inflate(context, R.layout.item_expand_child_view, null);
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
			        ViewGroup.LayoutParams.MATCH_PARENT,
			        ViewGroup.LayoutParams.FILL_PARENT
			);
			layoutParams.height = (int) resources.getDimension(R.dimen.expandlist_item_height);
			convertView.setLayoutParams(layoutParams);
		}
		ImageView imgViewCheck = (ImageView) convertView.findViewById(R.id.imageViewChildIndicator);
		// Both indexes must match, so the initial (-1, -1) marks no row.
		if (this.selectedGroup == groupPosition && this.selectedChild == childPosition) {
			imgViewCheck.setVisibility(View.VISIBLE);
		} else {
			imgViewCheck.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return items.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return items.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		if(null == convertView) {
			convertView = View.inflate(context, R.layout.item_expand_group_view, null);
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
			        ViewGroup.LayoutParams.MATCH_PARENT,
			        ViewGroup.LayoutParams.FILL_PARENT
			);
			layoutParams.height = (int) resources.getDimension(R.dimen.expandlist_group_height);
			convertView.setLayoutParams(layoutParams);
		}
		ImageView imgViewGroupIndicator = (ImageView) convertView.findViewById(R.id.imageViewGroupIndicator);
		// Set on every bind because a recycled group view may switch between expanded and
		// collapsed groups.
		if (isExpanded) {
			imgViewGroupIndicator.setImageResource(R.drawable.bg_expanded);
		} else {
			imgViewGroupIndicator.setImageResource(R.drawable.bg_expand);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
