/*
 * Holds the views of one invite card: text views for the HR name, title, interview time, company,
 * time state, time and HR phone; an ellipsizing view for the interview address; five action
 * buttons; an icon; and an async-loading portrait. The class has no constructor, so every field
 * stays null until other code assigns it.
 */
package com.cytavo.positioninvite.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.positioninvite.widget.AsyncImageView;
import com.cytavo.positioninvite.widget.EllipsizingTextView;

class InviteCardHolder {
	ImageView     icon;
	TextView      hrName;
	TextView      title;
	TextView      interviewTime;
	TextView      company;
	TextView      timeState;
	TextView      time;
	TextView      hrPhone;
	EllipsizingTextView interviewAddress;
	Button        phoneButton;
	Button        locateButton;
	Button        rejectButton;
	Button        infoButton;
	Button        acceptButton;
	AsyncImageView portrait;
}
