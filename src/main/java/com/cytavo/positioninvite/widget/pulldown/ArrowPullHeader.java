/*
 * Draws a pull-to-refresh header with an arrow, a progress indicator and a message, and switches
 * among them when PullHeader reports a state change. The idle state shows the arrow with the pull
 * message, and pulling past the threshold shows a second message. Refreshing swaps the arrow for
 * the progress indicator. The arrow turns half a circle when the threshold is crossed either way,
 * and the animation listener then sets the matching arrow image. The threshold height comes from a
 * dimension resource.
 */
package com.cytavo.positioninvite.widget.pulldown;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.widget.CustomProgressBar;

@SuppressWarnings("deprecation")
public class ArrowPullHeader extends PullHeader implements
		Animation.AnimationListener {

	/**
	 * Assigned in createView, which the PullHeader constructor calls before this constructor's
	 * body runs. These fields must keep no initializer, or it would run after createView and reset
	 * them to null.
	 */
	private View arrowView;
	private CustomProgressBar progressBar;
	private TextView messageText;
	private Animation rotateToDown;
	private Animation rotateToUp;
	/**
	 * Assigned only after super returns, so createView must use its parameter instead.
	 */
	private Context context;
	private View headerLayout;

	public ArrowPullHeader(Context context) {
		super(context);
		this.context = context;

		// Both rotations turn about the arrow's center in 500 ms; fill-after keeps the final angle
		// until the next animation or clearAnimation.
		rotateToDown = new RotateAnimation(0.0f, -180.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateToDown.setDuration(500);
		rotateToDown.setFillEnabled(true);
		rotateToDown.setFillAfter(true);
		rotateToDown.setAnimationListener(this);

		rotateToUp = new RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateToUp.setDuration(500);
		rotateToUp.setFillEnabled(true);
		rotateToUp.setFillAfter(true);
		rotateToUp.setAnimationListener(this);

		// Called directly because setState ignores a change to the same state; this gives the
		// header its initial idle look.
		onStateChanged(PullHeader.STATE_IDLE, PullHeader.STATE_IDLE);
		setHeaderBackground(0xffebf1f2);
	}

	@Override
	public View createView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		headerLayout = inflater.inflate(R.layout.pull_to_refresh_header, null);
		arrowView = headerLayout
				.findViewById(R.id.header_arrow);
		progressBar = (CustomProgressBar) headerLayout
				.findViewById(R.id.header_progress);
		messageText = (TextView) headerLayout
				.findViewById(R.id.header_message);
		return headerLayout;
	}

	@Override
    public void startRefresh() {
        super.startRefresh();
    }
	
	/**
	 * 控制此下拉view中的split是否显示
	 * @param visibility View.GONE或View.VISIBLE
	 */
	public void setSplitVisibility(int visibility){
		// headerLayout is set in createView. A layout without the split view is ignored.
		View split = headerLayout
				.findViewById(R.id.pull_header_split);
		if(split != null)
			split.setVisibility(visibility);
	}
	@Override
	protected void onStateChanged(int oldState, int newState) {
		switch (newState) {
		case PullHeader.STATE_IDLE:
			progressBar.setVisibility(View.INVISIBLE);
			arrowView.setVisibility(View.VISIBLE);
			// The arrow turns back only when leaving the pulling state. Other routes to idle, such
			// as the reset after a refresh, show the down arrow without animation.
			if (oldState == PullHeader.STATE_PULLING) {
				arrowView.setBackgroundResource(R.drawable.icon_pull_arrow_up);
				arrowView.startAnimation(rotateToUp);
			} else {
				arrowView.setBackgroundResource(R.drawable.icon_pull_arrow_down);
			}
			messageText.setText(R.string.message_pull);
			break;
		case PullHeader.STATE_PULLING:
			progressBar.setVisibility(View.INVISIBLE);
			arrowView.setVisibility(View.VISIBLE);
			if (oldState == PullHeader.STATE_IDLE) {
				arrowView.setBackgroundResource(R.drawable.icon_pull_arrow_down);
				arrowView.startAnimation(rotateToDown);
			} else {
				arrowView.setBackgroundResource(R.drawable.icon_pull_arrow_up);
			}
			messageText.setText(R.string.message_pullToRefresh);
			break;
		case PullHeader.STATE_REFRESHING:
			progressBar.setVisibility(View.VISIBLE);
			arrowView.setVisibility(View.INVISIBLE);
			arrowView.clearAnimation();// Clear the animation before the arrow is hidden
			messageText.setText(R.string.message_refreshing);
			break;
		}
	}
	
	@Override
	public void onReset() {
	}
	
	@Override
	public int getContentHeight() {
		// The cast truncates the pixel size; PullHeader uses it both as the pull threshold and as
		// the height the header snaps to while refreshing.
		return (int) context.getResources().getDimension(R.dimen.pull_down_height);
	}
	
	@Override
	public void finishRefresh() {
	    super.finishRefresh();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// When each rotation ends, swaps in the image that matches that rotation.
		arrowView
				.setBackgroundResource(animation == rotateToDown ? R.drawable.icon_pull_arrow_down
						: R.drawable.icon_pull_arrow_up);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
