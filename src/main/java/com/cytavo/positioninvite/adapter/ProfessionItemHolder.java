/*
 * Holds the name text, arrow image and divider of one profession row, so a reused row need not
 * look up its views again. It also keeps the ProfessionAdapter it belongs to.
 */
package com.cytavo.positioninvite.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * ProfessionAdapter中使用的VIewHolder
 */
class ProfessionItemHolder {
	/**
	 * The adapter stores this holder as the row tag.
	 */
	final ProfessionAdapter adapter;
	/** 职业详细名称 */
	TextView professionName;
	/** 向右的箭头 */
	ImageView arrow;
	/** 用于分项之间的分隔线 */
	View divider;
	
	ProfessionItemHolder(ProfessionAdapter adapter) {
		this.adapter = adapter;
	}
}
