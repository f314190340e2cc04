package com.cytavo.positioninvite.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.positioninvite.widget.AsyncImageView;
import com.cytavo.positioninvite.widget.EllipsizingTextView;

/**
 * Field bag for the views of one invite card. Fields are package-private, so adapters in this
 * package fill and read them directly.
 */
class InviteCardHolder {
	ImageView     icon;
	TextView      date;
	TextView      title;
	TextView      salary;
	TextView      location;
	TextView      education;
	TextView      company;
	TextView      status;
	EllipsizingTextView description;
	Button        detailButton;
	Button        chatButton;
	Button        rejectButton;
	Button        moreButton;
	Button        acceptButton;
	AsyncImageView portrait;
}
