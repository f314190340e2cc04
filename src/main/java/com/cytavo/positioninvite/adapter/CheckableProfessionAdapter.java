/*
 * Shows a list of TreeNode items as profession rows, each with a name, one icon view and a divider
 * line. Nodes with children always show the arrow background. Leaf nodes show the hook background
 * when their id equals selectedId or when showHook is on; otherwise the icon is hidden.
 * setShowHook clears the selection and redraws the list. setSelectedId only stores the id, so the
 * caller must call notifyDataSetChanged for the change to show.
 */
package com.cytavo.positioninvite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.model.TreeNode;
import com.cytavo.util.MiscUtil;

import java.util.List;

/**
 * 职业列表适配器
 */
public class CheckableProfessionAdapter extends BaseAdapter {

	private Context context;
	// 列表展示的树形数据源
	private List items;
	/**
	 * -1 means nothing is selected; getView compares it with node ids as text.
	 */
	private long selectedId = -1;
	private LayoutInflater inflater;
	// 箭头visible
	private boolean arrowVisible = true;
	private boolean showHook = false;

	public CheckableProfessionAdapter(Context context, List items) {
		this.context = context;
		this.items = items;

		inflater = MiscUtil.getLayoutInflater(context);
	}

	public void setSelectedId(long selectedId) {
		this.selectedId = selectedId;
	}

	public void setShowHook(boolean showHook) {
		this.showHook = showHook;
		// Switching hook mode drops any single selection, and the redraw applies the new state to
		// every row.
		selectedId = -1;
		notifyDataSetChanged();
	}

	public boolean isShowHook() {
		return showHook;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position as an Integer, not the TreeNode, so callers that need the node must
		// index items themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChildViewHolder holder = null;
		// Recycled rows reuse the holder kept in the tag and skip both the inflate and the view
		// lookups.
		if (convertView == null) {
			holder = new ChildViewHolder(this);
			convertView = View.inflate(context, R.layout.adapter_view_item_profession, null);

			holder.nameView = (TextView) convertView.findViewById(R.id.textViewProfession);
			holder.arrowView = (ImageView) convertView.findViewById(R.id.imageViewArrow);
			holder.lineView = convertView.findViewById(R.id.viewLine);
			
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}

		
		TreeNode node = (TreeNode) items.get(position);
		
		
		// Both ids are turned into strings so equals compares their text whatever type getId
		// returns, e.g. selectedId 12 matches a node whose id prints as "12".
		String nodeId = String.valueOf(node.getId());
		String selectedIdString = String.valueOf(selectedId);
		holder.nameView.setText(node.getName());
		if(node.hasChildren()){
			holder.arrowView.setBackgroundResource(R.drawable.bg_arrow_selector);
			holder.arrowView.setVisibility(View.VISIBLE);
			arrowVisible = false;
		}else{
			//显示对钩
			if(selectedIdString.equals(nodeId) || showHook){
				holder.arrowView.setVisibility(View.VISIBLE);
				holder.arrowView.setBackgroundResource(R.drawable.hook_item_selector);
			}else{
				holder.arrowView.setVisibility(View.INVISIBLE);
				holder.arrowView.setBackgroundResource(R.drawable.bg_arrow_selector);
			}
		}

		// 分割线是否显示
		if (position == items.size() - 1) {
			holder.lineView.setVisibility(View.GONE);
		} else {
			holder.lineView.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

}
