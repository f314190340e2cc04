/*
 * View holding one label from the item_more layout. It starts with the load-more prompt, and
 * showLoading and showLoadMore switch its text between a loading message and a tap-to-load-more
 * prompt.
 */
package com.cytavo.positioninvite.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cytavo.positioninvite.R;

public class MoreItem extends FrameLayout{

	private TextView label;
	
	/**
	 * 延迟加载更多内容区域槽点
	 * @param context
	 */
	public MoreItem(Context context){
		super(context);
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		layoutInflater.inflate(R.layout.item_more, this);
		label = (TextView) findViewById(R.id.more);
		showLoadMore();
	}
	
	/**
	 * 显示加载中
	 */
	public void showLoading(){
		label.setText("加载中...");
	}
	
	/**
	 * 显示加载更多
	 */
	public void showLoadMore(){
		label.setText("点击加载更多");
	}
	
	
}
