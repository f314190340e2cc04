/*
 * Holds the state and height of a pull-to-refresh header that a scrolling view drives by touch.
 * The view calls beginPull, then updateHeight on each move, then release when the finger lifts.
 * release either snaps the header to its threshold height and starts refreshing, or collapses it.
 * finishRefresh collapses it once the work is done. The state goes from idle to pulling when the
 * height reaches the threshold and back when it drops below, and to refreshing on a successful
 * release. Each change reaches the onStateChanged hook first, then the state listener.
 */
package com.cytavo.positioninvite.widget.pulldown;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class PullHeader {

	private PullStateListener stateListener;

	private boolean pulling = false;
	private boolean refreshing = false;
	private boolean ready = false;

	protected static final int STATE_IDLE = 0;
	protected static final int STATE_PULLING = 1;
	protected static final int STATE_REFRESHING = 2;

	private FrameLayout container;
	private LinearLayout contentLayout;
	private View headerView;
	private int state = STATE_IDLE;

	/**
	 * createView runs here, before any subclass constructor body, so a subclass must not rely on
	 * its own constructor state inside it.
	 */
	public PullHeader(Context context) {
		container = new HeaderContainer(this, context);
		contentLayout = new HeaderContent(this, context);
		contentLayout.setGravity(Gravity.BOTTOM);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setClipChildren(true);
		// The content starts at height zero, so it is hidden. Bottom gravity keeps the header view
		// on the lower edge as the height grows.
		container.addView(contentLayout, FrameLayout.LayoutParams.FILL_PARENT,
				0);
		headerView = createView(context);
		contentLayout.addView(headerView,
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ready = true;
	}

	public abstract View createView(Context context);

	public void startRefresh() {
		if (pulling && !refreshing) {
			refreshing = true;
		}
	}

	private void setState(int state) {
		if (this.state != state) {
			int old = this.state;
			this.state = state;
			onStateChanged(old, this.state);
			if (stateListener != null) {
				stateListener.onStateChanged(old, this.state);
			}
		}
	}

	protected void onStateChanged(int oldState, int newState) {

	}

	public void onReset() {

	}

	private void reset() {
		ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
		params.height = 0;
		contentLayout.setLayoutParams(params);
		setState(STATE_IDLE);
		onReset();
	}

	public void setHeaderBackground(int color) {
		container.setBackgroundColor(color);
	}

	public void onHeightChanged(int oldHeight, int newHeight) {

	}

	public int getContentHeight() {
		return ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	/**
	 * For example, with a threshold of 120, height 130 moves idle to pulling and a later 110 moves
	 * it back; a refreshing header keeps its state.
	 */
	void updateHeight(int height) {
		ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
		int old = params.height;
		if (height < 0) {
			height = 0;
		}
		params.height = height;
		contentLayout.setLayoutParams(params);
		int thresholdHeight = getContentHeight();
		if (thresholdHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
			thresholdHeight = headerView.getMeasuredHeight();
		}
		if (height >= thresholdHeight && state == STATE_IDLE) {
			setState(STATE_PULLING);
		} else if (height < thresholdHeight && state == STATE_PULLING) {
			setState(STATE_IDLE);
		}
		onHeightChanged(old, height);
	}

	public void finishRefresh() {
		if (refreshing) {
			refreshing = false;
			reset();
		}
	}

	void beginPull() {
		pulling = true;
		onPullStart();
	}

	public void onPullStart() {
	}

	boolean release() {
		ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
		boolean result;
		int height = getContentHeight();
		if (height == ViewGroup.LayoutParams.WRAP_CONTENT) {
			height = headerView.getMeasuredHeight();
		} else if (height < 0) {
			height = 0;
		}
		if (params.height >= height) {
			result = true;
			params.height = height;
			contentLayout.setLayoutParams(params);
			setState(STATE_REFRESHING);
			// startRefresh needs pulling to still be true, so pulling is cleared only after this
			// call.
			startRefresh();
		} else {
			result = false;
			reset();
		}
		pulling = false;
		return result;
	}

	void hideIfIdle() {
		if (!refreshing) {
			reset();
		}
	}

	View getView() {
		return container;
	}

	public boolean isPulling() {
		return pulling;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

}
