/*
 * Lists TreeNode professions, one row per entry of items. getView inflates a row only once, keeps
 * its views in a ProfessionHolder tag, and rebinds the name, the arrow and the divider on every
 * call. A node with children gets an arrow, a leaf whose id equals selectedId gets a check mark,
 * and other leaves hide the marker. setSelectedId changes the marks only when the rows are next
 * drawn.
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
public class ProfessionNodeAdapter extends BaseAdapter {

	private Context context;
	/**
	 * A raw list whose entries must be TreeNode, because getView casts each one.
	 */
	private List items;
	/**
	 * -1 means nothing is selected. Its text "-1" cannot equal a non-negative node id.
	 */
	private long selectedId = -1;
	private LayoutInflater inflater;
	private boolean arrowVisible = true;

	public ProfessionNodeAdapter(Context context, List items) {
		this.context = context;
		this.items = items;

		inflater = MiscUtil.getLayoutInflater(context);
	}

	public void setSelectedId(long selectedId) {
		this.selectedId = selectedId;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position, not the node. Callers read items directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProfessionHolder holder = null;
		if (convertView == null) {
			holder = new ProfessionHolder(this);
			convertView = View.inflate(context, R.layout.adapter_view_item_profession, null);

			holder.nameView = (TextView) convertView.findViewById(R.id.textViewProfession);
			holder.arrow = (ImageView) convertView.findViewById(R.id.imageViewArrow);
			holder.line = convertView.findViewById(R.id.viewLine);
			
			convertView.setTag(holder);
		} else {
			holder = (ProfessionHolder) convertView.getTag();
		}

		
		TreeNode node = (TreeNode) items.get(position);
		
		
		// The ids are compared as strings. For example, selectedId 12 and node id 12 both give
		// "12" and match.
		String nodeId = String.valueOf(node.getId());
		String selectedIdString = String.valueOf(selectedId);
		
		holder.nameView.setText(node.getName());
		// Nodes with children always show the arrow, whatever selectedId is.
		if(node.hasChildren()){
			holder.arrow.setBackgroundResource(R.drawable.bg_arrow_selector);
			holder.arrow.setVisibility(View.VISIBLE);
			arrowVisible = false;
		}else{
			//显示对钩
			if(selectedIdString.equals(nodeId)){
				holder.arrow.setVisibility(View.VISIBLE);
				holder.arrow.setBackgroundResource(R.drawable.hook_item_selector);
			}else{
				// INVISIBLE, unlike GONE, keeps the marker's space in the row's layout.
				holder.arrow.setVisibility(View.INVISIBLE);
				holder.arrow.setBackgroundResource(R.drawable.bg_arrow_selector);
			}
		}

		// The divider is hidden only under the last row.
		if (position == items.size() - 1) {
			holder.line.setVisibility(View.GONE);
		} else {
			holder.line.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

}
