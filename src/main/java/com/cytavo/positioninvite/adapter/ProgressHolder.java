package com.cytavo.positioninvite.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views cached in the tag by ProgressAdapter.getView.
 */
class ProgressHolder {
	TextView  title;    // 标题 
	TextView  time;     // 时间
	TextView  company;   // 公司
	TextView  status;    // 状态
	TextView  sendTime;  // 发出时间
	ImageView  newBadge; // 是否是新的
}
