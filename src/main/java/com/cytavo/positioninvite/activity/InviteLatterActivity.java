/*
 * Loads and shows a single invitation letter, then lets the user accept, ignore or delete it.
 * onCreate reads the Invite from the inviteable extra, hides the content, collapses the operate
 * bar and starts InviteLoadTask. bindContent fills the header, letter text and action buttons from
 * the Invite, and lets subclasses add and fill an optional extra view through createExtraView and
 * bindExtraView. It then reveals the content and posts InviteLatterRunnable after one second.
 * Accept, ignore and delete each run their own task, and finish cancels any pending load. The
 * portrait's image loading follows the InviteLatter group through onResume, onPause and onDestroy.
 */
package com.cytavo.positioninvite.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.cytavo.animation.SlideUpAnimation;
import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.callback.ImageLoader;
import com.cytavo.positioninvite.model.Company;
import com.cytavo.positioninvite.model.Invitation;
import com.cytavo.positioninvite.model.Invite;
import com.cytavo.positioninvite.widget.AsyncImageView;
import com.cytavo.util.DialogButton;
import com.cytavo.util.DialogUtil;

import java.text.SimpleDateFormat;

/**
 * 职位邀请、招聘会邀请以及项目投放邀请的基类
 */
public abstract class InviteLatterActivity extends BaseActivity implements View.OnClickListener
{

	Invite invitation;
	private View rootView;
	private View contentRoot;
	TextView messageView;
	View loadingView;
	private View operateParent;
	boolean messageLocked = false;
	boolean loadStarted = false;
	AsyncTask loadTask;
	private AsyncImageView portrait;
	private View extraView;

	private void startLoading()
	{
		// loadStarted keeps repeated taps on the message view from starting a second load task
		// while it is set.
		if(!loadStarted){
			loadStarted = true;
			messageView.setText(R.string.message_loading);
			messageView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.VISIBLE);
			loadTask = new InviteLoadTask(this).execute();
		}
	}

	final void animateOperateBar()
	{
		Animation anim = new SlideUpAnimation(operateParent, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.ABSOLUTE, 0f,
				Animation.ABSOLUTE, getResources().getDimension(R.dimen.tabbar_height));
		// 1000 ms slide of the root view; the final offset is the tab bar height in pixels.
		anim.setDuration(1000);
		rootView.startAnimation(anim);
	}

	abstract protected View createExtraView();

	abstract protected void bindExtraView(View view, Invite inviteable);

	final void bindContent()
	{
		messageView.setVisibility(View.GONE);
		// The extra view is created and added once; later binds reuse it rather than adding
		// another child.
		if(extraView == null){
			ViewGroup infoParent = (ViewGroup) findViewById(R.id.info_parent);
			extraView = createExtraView();
			if(extraView != null){
				infoParent.addView(extraView, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}

		}
		portrait = (AsyncImageView) findViewById(R.id.portrait);
		portrait.setLoadGroup("InviteLatter");
		// Types 1, 2 and 3 get the position, seminar and project icons; any other type keeps the
		// layout's image until setImageUrl runs.
		switch (invitation.getType())
		{
			case 1:
				portrait.setImageResource(R.drawable.icon_position);
				break;
			case 2:
				portrait.setImageResource(R.drawable.icon_seminar);
				break;
			case 3:
				portrait.setImageResource(R.drawable.icon_project);
				break;
		}
		Invitation info = invitation.getInvitation();
		Company company = invitation.getCompany();
		String portraitUrl = null;
		if(company != null){
			portraitUrl = company.getCompanyImageUrl();
		}
		// portraitUrl stays null when the invite has no company.
		portrait.setImageUrl(portraitUrl);
		((TextView) findViewById(R.id.hrName)).setText(info != null ? info.getHrName() : "");
		((TextView) findViewById(R.id.companyName)).setText(company != null ? company.getCompanyName() : "");
		// Formats as year.month.day hour:minute with dots, using the device's default locale and
		// time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm");
		((TextView) findViewById(R.id.time)).setText(info != null ? format.format(info.getInvitationTime()) : "");
		String latter = info != null ? info.getContent() : null;
		TextView latterView = (TextView) findViewById(R.id.latter);
		// TextUtils.isEmpty treats both a null info and empty content as no letter, so the text
		// view is hidden.
		if(TextUtils.isEmpty(latter)){
			latterView.setVisibility(View.GONE);
		}else{
			latterView.setText(latter);
		}
		View ignore = findViewById(R.id.ignore);
		View accept = findViewById(R.id.accept);
		TextView state = (TextView) findViewById(R.id.state_message);
		View deleteParent = findViewById(R.id.deleteParent);
		View deleteButton = findViewById(R.id.delete);
		// All four controls start hidden, so a repeat bind shows only the set chosen below.
		ignore.setVisibility(View.GONE);
		accept.setVisibility(View.GONE);
		state.setVisibility(View.GONE);
		deleteParent.setVisibility(View.GONE);
		// An expired invite, or one in any state above 1 (for example 2), offers only deletion
		// with its progress message.
		if(invitation.isExpired() || invitation.getState() > 1){
			deleteParent.setVisibility(View.VISIBLE);
			TextView deleteMessageView = (TextView) findViewById(R.id.delete_message);
			deleteMessageView.setText(invitation.getProgressMsg());
			deleteButton.setOnClickListener(this);
		}else{
			if(invitation.getState() <= 1){
				ignore.setVisibility(View.VISIBLE);
				accept.setVisibility(View.VISIBLE);
				ignore.setOnClickListener(this);
				accept.setOnClickListener(this);
			}else{
				state.setVisibility(View.VISIBLE);
				state.setText(invitation.getProgressMsg());
			}
		}
		// Subclasses that returned no extra view are never asked to bind one.
		if(extraView != null){
			bindExtraView(extraView, invitation);
		}
		contentRoot.setVisibility(View.VISIBLE);
		// The Handler is created on the calling thread, so the runnable runs on that thread's
		// looper one second later.
		new Handler().postDelayed(new InviteLatterRunnable(this), 1000);
	}

	private void deleteInvite()
	{
		InviteDeleteTask task = new InviteDeleteTask(this);
		task.execute();
	}

	final void acceptInvite()
	{
		InviteResponseTask task = new InviteResponseTask(this);
		task.execute();
	}

	private void ignoreInvite()
	{
		int inviteType = invitation.getType();
		// Type 3 invites are ignored at once with response -1; the other types first ask for a
		// reason in IgnoreReasonDialog.
		if(inviteType == 3){
			new InviteResponseTask(this, -1).execute();
		}else{
			IgnoreReasonDialog dlg = new IgnoreReasonDialog(this, inviteType);
			dlg.setListener(new InviteLatterReasonListener(this));
			dlg.show();
		}
	}

	private void openCompanyPage()
	{
		Intent jobPage = new Intent(this, PositionInfoActivity.class);
		jobPage.putExtra("from", 1);
		jobPage.putExtra("title", getString(R.string.position_invite));
		jobPage.putExtra("position", invitation);
		// Expired invites open the page without the operate flag.
		if(!invitation.isExpired()){
			jobPage.putExtra("operate", 1);
		}
		//设置当前Tab是公司详情页
		jobPage.putExtra("current_tab", "company_introduction");
		jobPage.putExtra("refresh", false);
		
		// Request 2000 is matched in onActivityResult, where an OK from this page closes the
		// letter too.
		startActivityForResult(jobPage, 2000);
	}

	@Override
	public void finish()
	{
		// cancel(true) may interrupt the running load; clearing the field stops a second finish
		// from cancelling again.
		if(loadTask != null){
			loadTask.cancel(true);
			loadTask = null;
		}
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(requestCode == 2000 && resultCode == RESULT_OK){
			setResult(RESULT_OK, data);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.accept:
				// A seminar acceptance goes through a confirm dialog whose OK runs
				// InviteLatterCallback; cancel does nothing.
				if(invitation.getType() == 2){
					DialogUtil.showDialog(this, R.string.alert_title_seminar_register, R.string.message_accept_invite_seminar,
							new DialogButton[] {

							new DialogButton(DialogInterface.BUTTON_POSITIVE, R.string.ok, new InviteLatterCallback(this)),
									new DialogButton(DialogInterface.BUTTON_NEGATIVE, R.string.cancel, null)});
				}else{
					acceptInvite();
				}
				break;
			case R.id.ignore:
				ignoreInvite();
				break;
			case R.id.delete:
				deleteInvite();
				break;
			case R.id.message:
				// While messageLocked is set, tapping the message does not retry the load.
				if(!messageLocked){
					startLoading();
				}
				break;
			case R.id.back:
				finish();
				break;
			case R.id.companyName:
				if(invitation.getType() == 1){
					openCompanyPage();
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		invitation = (Invite) getIntent().getSerializableExtra("inviteable");
		setContentView(R.layout.layout_invite_letter);
		rootView = findViewById(R.id.root);
		contentRoot = findViewById(R.id.content_root);
		contentRoot.setVisibility(View.GONE);
		messageView = (TextView) findViewById(R.id.message);
		messageView.setVisibility(View.GONE);
		messageView.setOnClickListener(this);
		loadingView = findViewById(R.id.loading);
		loadingView.setVisibility(View.GONE);
		findViewById(R.id.back).setOnClickListener(this);
		operateParent = findViewById(R.id.operate_parent);
		// The operate bar starts at zero height, so it is collapsed until something resizes it.
		ViewGroup.LayoutParams lp = operateParent.getLayoutParams();
		lp.height = 0;
		operateParent.setLayoutParams(lp);
		// Only position invites (type 1) make the company name clickable; onClick checks the type
		// again.
		if(invitation.getType() == 1){
			findViewById(R.id.companyName).setOnClickListener(this);
		}
		portrait = (AsyncImageView) findViewById(R.id.portrait);
		messageLocked = false;
		loadStarted = false;
		startLoading();

	}

	@Override
	protected void onDestroy()
	{
		ImageLoader imageLoader = ImageLoader.getInstance();
		// Drops this screen's pending image requests so they do not finish after the activity is
		// gone.
		imageLoader.cancelGroup("InviteLatter");
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		// Leaves the InviteLatter group when paused and resumes it in onResume, so the portrait
		// only loads while visible.
		ImageLoader.getInstance().clearCurrentGroup("InviteLatter");
		portrait.stopLoading();
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		ImageLoader.getInstance().setCurrentGroup("InviteLatter");
		portrait.startLoading();
		super.onResume();
	}
}
