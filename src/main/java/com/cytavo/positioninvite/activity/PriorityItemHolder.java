/*
 * Binds one slot of the position priority list, made of a clickable layout, a checkbox and a title
 * text. One constructor finds the views by id on the activity, and the other takes views already
 * found. The bound TreeNode is kept as the text view's tag, so getItem returns null for an empty
 * slot. bind fills the slot, and clearToAddState turns it back into an add slot. clearSelection
 * does the same and also removes the node from the activity's selectedByName and selectedIds.
 */
package com.cytavo.positioninvite.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.model.TreeNode;
import com.cytavo.util.ProfessionManager;

import java.util.ArrayList;

/**
 * 用于在职位编辑列表中进行checkBox和“+”的绑定
 * 
 * 
 */
class PriorityItemHolder {
	final JobPositionPriorityActivity activity;
	private int index;
	private RelativeLayout layout;
	private int layoutId;
	private CheckBox checkBox;
	private TextView textView;

	public PriorityItemHolder(JobPositionPriorityActivity activity, int layoutId, int checkedImageId, int textViewId, int index) {
		super();
		this.activity = activity;
		this.index = index;
		// The lookups use the activity, so its content view must already be set.
		this.layout = (RelativeLayout) activity.findViewById(layoutId);
		this.layoutId = layoutId;
		// Every row shares the activity's addItemListener, so that listener must exist before
		// holders are created.
		layout.setOnClickListener(activity.addItemListener);
		this.checkBox = (CheckBox) activity.findViewById(checkedImageId);
		this.textView = (TextView) activity.findViewById(textViewId);

		hideCheckBox();
		reset();
	}

	public PriorityItemHolder(JobPositionPriorityActivity activity, RelativeLayout layout,
			CheckBox checkedButton, TextView textView, int index) {
		super();
		this.activity = activity;
		this.index = index;
		this.layout = layout;
		// layoutId is read from the passed layout, so both constructors set the same fields.
		this.layoutId = layout.getId();
		this.layout.setOnClickListener(activity.addItemListener);
		this.checkBox = checkedButton;
		this.textView = textView;

		hideCheckBox();
		reset();
	}

	/**
	 * 使职位的checkBox处于可见状态,编辑的之前使用<br>
	 * 默认重置为未选中的状态
	 */
	public void showCheckBox() {
		checkBox.setVisibility(View.VISIBLE);
		checkBox.setChecked(false);
	}

	public void bind(TreeNode position) {
		// 确定这个职位的name字段
		long id = position.getId();
		// A node that is selected or has children is shown as its category: for example, a node
		// whose type is named X shows "X类", while a leaf shows its own name.
		if (position.isSelected() || position.hasChildren()) {
			// 选取的是大类
			TreeNode type = ProfessionManager.getTypeById(id, activity);
			textView.setText(type.getName() + "类");	
		} else {
			//选取的是职位
			textView.setText(position.getName());
		}

		Drawable drawable = activity.getResources().getDrawable(R.drawable.bg_auto_draw);
		layout.setBackgroundDrawable(drawable);

		if (activity.editing) {
			showCheckBox();
		}

		// The tag is what getItem and the listeners read, so the row counts as filled from here
		// on.
		textView.setTag(position);
	}

	/**
	 * 隐藏checkBox
	 */
	public void hideCheckBox() {
		checkBox.setVisibility(View.GONE);
	}

	/**
	 * 重置整个职位数据对象
	 */
	public void reset() {
		// setSelected changes only the selected state, not the checked state; removing the tag is
		// what empties the slot.
		checkBox.setSelected(false);
		textView.setTag(null);
	}

	public CheckBox getCheckBox() {
		return checkBox;
	}

	public TextView getTitleView() {
		return textView;
	}

	/** 获取当前被展示的职位 */
	public TreeNode getItem() {
		return (TreeNode) getTitleView().getTag();
	}

	/**
	 * 恢复到可以作为添加职位按钮的背景和textView数据的状态
	 */
	public void clearToAddState() {
		// Unlike clearSelection, this leaves selectedByName and selectedIds untouched.
		textView.setText(activity.getResources().getString(R.string.reg_wanna_industry_add));
		Drawable drawable = activity.getResources().getDrawable(R.drawable.bg_item_unselected);
		layout.setBackgroundDrawable(drawable);
		hideCheckBox();
		this.textView.setTag(null);
	}

	public void clearSelection() {
		// The text returns to the add label even for an empty row. For a bound node, its name is
		// removed from selectedByName. Its own id and the ids of its direct children only are
		// removed from selectedIds. getChildren must not be null here.
		textView.setText(activity.getResources().getString(R.string.reg_wanna_industry_add));
		TreeNode selectedItem = getItem();
		if (selectedItem != null) {
			activity.selectedByName.remove(selectedItem.getName());
			activity.selectedIds.remove(Long.valueOf(selectedItem.getId())); // 清除自己
			ArrayList<TreeNode> children = selectedItem.getChildren();
			for (TreeNode child : children) {
				// 清除所有子职位
				activity.selectedIds.remove(Long.valueOf(child.getId()));
			}
			Drawable drawable = activity.getResources().getDrawable(R.drawable.bg_item_unselected);
			layout.setBackgroundDrawable(drawable);
			hideCheckBox();
		}

		textView.setTag(null);
	}

}
