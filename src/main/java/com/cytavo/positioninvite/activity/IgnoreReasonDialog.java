/*
 * Popup dialog that asks why an invitation is ignored and reports the chosen reason code to an
 * IgnoreReasonListener. The constructor shows one of two button groups according to the invite
 * type and wires only that group's buttons. selectReason then notifies the listener and dismisses.
 * show plays popup_up_anim on the parent view.
 */
package com.cytavo.positioninvite.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.cytavo.positioninvite.R;

public class IgnoreReasonDialog extends Dialog implements View.OnClickListener {

	/**
	 * May stay null; selectReason then only dismisses the dialog.
	 */
	private IgnoreReasonListener listener;

	/** The parent. */
	private View parent;

	
	public IgnoreReasonDialog(Context context, int inviteType) {
		super(context, R.style.menu_ignore);
		setContentView(R.layout.menu_ignore);
		View salary = findViewById(R.id.salary);
		View donotLike = findViewById(R.id.donotLike);
		View address = findViewById(R.id.address);
		View cancelBtn = findViewById(R.id.cancel);
		// Root view kept for the animation started in show.
		parent = findViewById(R.id.parent);
		
		View positionParent=findViewById(R.id.position_parent);
		View seminarParent=findViewById(R.id.seminar_parent);
		//默认不显示
		positionParent.setVisibility(View.GONE);
		seminarParent.setVisibility(View.GONE);
		
		View not_satisfied=findViewById(R.id.not_satisfied);
		View address_inconvenient=findViewById(R.id.address_inconvenient);
		View no_interview_process = findViewById(R.id.no_interview_process);
		
		// 1: position invitation, 2: seminar invitation
		if(inviteType==1){
			salary.setOnClickListener(this);
			donotLike.setOnClickListener(this);
			address.setOnClickListener(this);
			positionParent.setVisibility(View.VISIBLE);
		}else if(inviteType==2){
			not_satisfied.setOnClickListener(this);
			address_inconvenient.setOnClickListener(this);
			no_interview_process.setOnClickListener(this);
			seminarParent.setVisibility(View.VISIBLE);
		}
		cancelBtn.setOnClickListener(this);
	}

	private void selectReason(int reason) {
		if (listener != null) {
			listener.onReasonSelected(reason);
		}
		dismiss();
	}

	/**
	 * Sets the listener.
	 * 
	 * @param listener
	 *            the new listener
	 */
	public void setListener(IgnoreReasonListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Reasons 1 to 3 belong to the position group and 4 to 6 to the seminar group; cancel
		// dismisses without calling the listener.
		switch (v.getId()) {
		case R.id.salary:
			selectReason(1);
			break;
		case R.id.donotLike:
			selectReason(2);
			break;
		case R.id.address:
			selectReason(3);
			break;
		case R.id.cancel:
			dismiss();
			break;
		case R.id.not_satisfied:
			selectReason(4);
			break;
		case R.id.address_inconvenient:
			selectReason(5);
			break;
		case R.id.no_interview_process:
			selectReason(6);
			break;
		default:
			break;
		}
	}

	@Override
	public void show() {
		super.show();
		// Started after super.show so the animation runs on a view whose window is already
		// showing.
		parent.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.popup_up_anim));
	}

}
