package com.cytavo.positioninvite.widget.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 表示滚轮上数据的适配器.
 */
public interface WheelAdapter {
	/**
	 * Gets the current number of items in this adapter.
	 * 
	 * This number is used by the {@code WheelView} to know the upper bounds for the items it can return.
	 * 
	 * @return the current number of items in this adapter
	 */
	public int getItemsCount();

	/**
	 * Gets a {@code View} that corresponds to the data at the specified {@code position}.
	 * 
	 * @param index
	 *            the position of the data to show
	 * @param convertView
	 *            the view to reuse, if possible
	 * @param parent
	 *            the parent view of the {@code View}
	 * @return the {@code View} that corresponds to the data at the specified {@code position}
	 */
	public View getItemView(int index, View convertView, ViewGroup parent);

	/**
	 * The view to show if no data is available
	 * @param convertView
	 *            the view to reuse, if possible
	 * @param parent
	 *            the parent view of the {@code View}
	 * @return the {@code View} 
	 */
	public View getEmptyView(View convertView, ViewGroup parent);

	/**
	 * 设置初始项
	 * 
	 * @param index
	 * 		item的序号.
	 */
	public void setCurrentItem(int index);
	
	/**
	 * 当数据更改时注册观察者
	 * 
	 * @param observer
	 * 		观察者
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregisters view for data monitoring
	 * 
	 * @param observer
	 * 		观察者
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
