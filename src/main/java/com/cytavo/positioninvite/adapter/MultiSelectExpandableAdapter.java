/*
 * A base adapter for a two-level expandable list with multiple selection. Selected children and
 * selected groups are kept in two lists that subclasses fill. The base class inflates fixed-height
 * group and child rows and sets the group expand indicator. The child count, the child lookup and
 * the hooks isChildChecked, onChildToggled and isGroupSelected return empty defaults for
 * subclasses to override.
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

import java.util.ArrayList;
import java.util.List;

public class MultiSelectExpandableAdapter extends BaseExpandableListAdapter {
	protected List groups;
	/**
	 * Selected child objects; List.contains and remove match them by equals.
	 */
	protected List checkedChildren = new ArrayList();
	/**
	 * Selected whole groups, kept separate from checkedChildren.
	 */
	protected List checkedGroups = new ArrayList();
	
	protected Context context;
	
	private Resources resources;
	
	public MultiSelectExpandableAdapter(Context context, List groups) {
		this.context = context;
		this.groups = groups;
		this.resources = context.getResources();
	}
	
	/**
	 * 清空已选择列表。
	 */
	public void clearChecked() {
		// Does not call notifyDataSetChanged, so visible rows keep their old indicators until the
		// adapter is refreshed.
		checkedChildren.clear();
		checkedGroups.clear();
	}
	
	/**
	 * 除掉一个被选项
	 */
	public void uncheck(Object item) {
		// Both lists are checked, so the object is removed from whichever holds it; List.remove
		// drops only the first equal entry.
		if(checkedChildren.contains(item))
			checkedChildren.remove(item);
		if(checkedGroups.contains(item))
			checkedGroups.remove(item);
		notifyDataSetChanged();
	}
	
	public boolean isChildChecked(int groupPosition, int childPosition) {
		return false;
	}
	
	/**
	 * 获取所有已选的选项。可能包含一级、二级以上所有选项。
	 */
	public List getCheckedItems() {
		// Builds a new list with children first and then groups; changing it leaves the selection
		// untouched.
		List array = new ArrayList();
		array.addAll(checkedChildren);
		array.addAll(checkedGroups);
		return array;
	}
	
	/**
	 * 子类实现该方法以处理子项被勾选或取消。
	 */
	public void onChildToggled(int groupPosition, int childPosition) {
		
	}
	
	/**
	 * 获取所有已选的子项。
	 */
	public List getCheckedChildren() {
		// Returns the live list rather than a copy, so a caller's changes alter the selection.
		return checkedChildren;
	}
	
	public boolean isGroupSelected(int groupPosition, int childPosition) {
		return false;
	}
	
	/**
	 * 获取所有已选一级分组。
	 */
	public List getCheckedGroups() {
		// Also the live list, like getCheckedChildren.
		return checkedGroups;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positions and hasStableIds returns false, so an id follows the position, not the
		// data.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		// Only newly inflated rows get layout params; recycled rows keep theirs. The height from
		// the dimension resource replaces the FILL_PARENT height passed in.
		if(null == convertView) {
			convertView = View.inflate(context, R.layout.item_expand_child_view, null);
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
			        ViewGroup.LayoutParams.MATCH_PARENT,
			        ViewGroup.LayoutParams.FILL_PARENT
			);
			layoutParams.height = (int) resources.getDimension(R.dimen.expandlist_item_height);
			convertView.setLayoutParams(layoutParams);
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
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
		// Updated on every call, recycled or not, because a reused view may show a group with a
		// different expansion state.
		ImageView imgViewGroupIndicator = (ImageView) convertView.findViewById(R.id.imageViewGroupIndicator);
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
