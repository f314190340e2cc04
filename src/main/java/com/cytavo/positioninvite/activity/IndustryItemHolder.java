/*
 * Binds one industry slot of JobIndustryWannaActivity, made of a clickable layout, a checkbox and
 * a title text. The bound Item is stored as the text view's tag, so getItem returns null for an
 * empty slot and each state change works through that tag. bind fills the slot. clearToAddState
 * and clearSelection turn it back into an add slot, and only clearSelection also removes the
 * industry's name from the activity's selectedIndustries map.
 */
package com.cytavo.positioninvite.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.model.Item;

/**
 * 处理行业条目的显示，被选中时显示checkBox，未选中时显示添加的背景
 */
class IndustryItemHolder {
	final JobIndustryWannaActivity activity;
	public IndustryItemHolder(JobIndustryWannaActivity activity,
			int layoutId, int checkedImageId, int textViewId, int index) {
		super();
		this.activity = activity;
		this.index = index;
		// Views are looked up on the activity, so the holder must be built after the activity's
		// content view is set.
		this.layout = (RelativeLayout) activity.findViewById(layoutId);
		this.layoutId = layoutId;
		// Every row shares activity.rowClickListener as its click listener, so that listener must exist
		// before holders are built.
		layout.setOnClickListener(activity.rowClickListener);
		this.checkBox = (CheckBox) activity.findViewById(checkedImageId);
		this.textView = (TextView) activity.findViewById(textViewId);
		
		// A new holder starts as an empty slot with its checkbox hidden and no tag.
		hideCheckBox();
		reset();
	}
	
	
	/**
	 * 使行业的checkBox处于可见状态,编辑的之前使用<br>
	 * 默认重置为未选中的状态
	 */
	public void showCheckBox() {
		checkBox.setVisibility(View.VISIBLE);
		checkBox.setChecked(false);
	}
	
	
	
	/**把传入的行业bo对象展示出来*/
	public void bind(Item industry) {
		textView.setText(industry.getName());
		Drawable drawable = activity.getResources().getDrawable(R.drawable.bg_auto_draw);
		layout.setBackgroundDrawable(drawable);
		
		// A row bound while editing gets a visible unchecked checkbox at once, matching the rows
		// shown when editing began.
		if (activity.editing) {
			showCheckBox();
		}
		
		textView.setTag(industry);
	}
	
	
	/**
	 * 隐藏checkBox
	 */
	public void hideCheckBox() {
		checkBox.setVisibility(View.GONE);
	}
	
	
	/**
	 * 重置整个行业数据对象
	 */
	public void reset() {
		// setSelected changes only the view's selected state, not its checked state; clearing the
		// tag is what empties the slot.
		checkBox.setSelected(false);
		textView.setTag(null);
	}
	
	
	
	private int index;
	private RelativeLayout layout;
	private int layoutId;
	private CheckBox checkBox;
	private TextView textView;
	
	public CheckBox getCheckBox() {
		return checkBox;
	}
	
	public TextView getTitleView() {
		return textView;
	}

	/**获取当前被展示的行业*/
	public Item getItem() {
		return (Item) getTitleView().getTag();
	}
	
	
	/**
	 * 恢复到可以作为添加按钮的背景和textView数据的状态
	 */
	public void clearToAddState() {
		// Unlike clearSelection, this leaves selectedIndustries untouched.
		textView.setText(activity.getResources().getString(R.string.reg_wanna_industry_add));
		Drawable drawable = activity.getResources().getDrawable(R.drawable.bg_item_unselected);
		layout.setBackgroundDrawable(drawable);
		hideCheckBox();
		this.textView.setTag(null);
	}
	
	public void clearSelection() {
		// The add label is set even when the slot is already empty; the background and checkbox
		// change only for a bound item.
		textView.setText(activity.getResources().getString(R.string.reg_wanna_industry_add));
		Item selectedItem = getItem();
		if (selectedItem != null) {
			// selectedIndustries is keyed by industry name, so removal uses getName.
			activity.selectedIndustries.remove(selectedItem.getName());				
			Drawable drawable = activity.getResources().getDrawable(R.drawable.bg_item_unselected);
			layout.setBackgroundDrawable(drawable);
			hideCheckBox();
		}
		
		textView.setTag(null);
	}
	
}
