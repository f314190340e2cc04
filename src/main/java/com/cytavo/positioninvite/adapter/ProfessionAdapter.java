/*
 * Lists Item objects in a flat list, with each row showing a name, an arrow or check mark, and a
 * divider. The check mark follows selectedId, which setSelectedId sets. selectPosition and
 * setSelected store an Item that getSelected returns. Only selectPosition triggers a redraw.
 */
package com.cytavo.positioninvite.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.model.Item;

import java.util.List;

/**
 * 用于显示职业列表的adapter
 */
public class ProfessionAdapter extends BaseAdapter {
	private List professions;
	private Item selectedProfession = null;
	private Context context;
	/** 当前选中项的ID */
	private long selectedId = -1;
	
	private boolean showSelection = true;
	
	public ProfessionAdapter(Context context, List professions) {
		this.context = context;
		this.professions = professions;
	}
	
	public Item getSelected() {
		return selectedProfession;
	}
	
	/**
	 * Stores the Item at that position and redraws; a position outside professions makes List.get
	 * throw IndexOutOfBoundsException.
	 */
	public void selectPosition(int position) {
		selectedProfession = (Item) professions.get(position);
		notifyDataSetChanged();
	}
	
	/**
	 * Does not redraw; visible rows update on the next notifyDataSetChanged.
	 */
	public void setSelectedId(long id) {
		this.selectedId = id;
	}
	
	public void setSelected(Item selectedProfession) {
		this.selectedProfession = selectedProfession;
	}
	
	@Override
	public int getCount() {
		return professions.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProfessionItemHolder viewHolder;
		if(convertView == null) {
			viewHolder = new ProfessionItemHolder(this);
			convertView = View.inflate(context, R.layout.adapter_view_item_profession, null);
			viewHolder.professionName = (TextView) convertView.findViewById(R.id.textViewProfession);
			viewHolder.arrow = (ImageView) convertView.findViewById(R.id.imageViewArrow);
			viewHolder.divider = convertView.findViewById(R.id.viewLine);
			
			convertView.setTag(viewHolder);
		} else { // 复用过的View
			viewHolder = (ProfessionItemHolder) convertView.getTag();
		}
		
		// 获取当前数据项
		Item item = (Item) professions.get(position);
		// Ids are compared as strings, so 12 and 12L both give "12" and match. The default -1
		// matches no item unless one has that id.
		String idString = String.valueOf(item.getId());
		String selIdString = String.valueOf(this.selectedId);
		
		// 显示名称
		viewHolder.professionName.setText(item.getName());
		
		// Rows with children always show the arrow, whatever the selected id.
		if(item.hasChildren()) { // 展开按钮
			viewHolder.arrow.setBackgroundResource(R.drawable.bg_arrow_selector);
			viewHolder.arrow.setVisibility(View.VISIBLE);
			this.showSelection = false;
		} else {
			if(selIdString.equals(idString)) { // 当前项被选中
				viewHolder.arrow.setVisibility(View.VISIBLE);
				viewHolder.arrow.setBackgroundResource(R.drawable.hook_item_selector);
			} else {
				// Unselected leaves hide the indicator and reset its background, so a recycled row
				// loses any earlier check mark.
				viewHolder.arrow.setVisibility(View.INVISIBLE);
				viewHolder.arrow.setBackgroundResource(R.drawable.bg_arrow_selector);
			}
		}
		
		// The divider is hidden only under the last row, for example position 4 of 5.
		if(position == professions.size() - 1) {// 最后一项
			viewHolder.divider.setVisibility(View.GONE);
		} else {
			viewHolder.divider.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

}
