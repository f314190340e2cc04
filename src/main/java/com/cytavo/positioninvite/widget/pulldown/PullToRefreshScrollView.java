/*
 * ScrollView version of the pull-to-refresh gesture. When the view is scrolled to the very top, a
 * downward drag opens the PullHeader, and releasing past its threshold calls the RefreshListener.
 * No touch slop is applied, so any downward move at the top starts a pull. The header view is
 * inserted as the first child of the scroll view's single content group.
 */
package com.cytavo.positioninvite.widget.pulldown;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends ScrollView implements
		PullToRefreshable {

	private RefreshListener refreshListener;
	private boolean initialScrollbarEnabled;
	private boolean pulling = false;
	private boolean pullEnabled = true;
	private PullHeader header;
	private int touchDownY;
	private PullListener pullListener;

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.initialScrollbarEnabled = isVerticalScrollBarEnabled();
	}

	@Override
	public final void completeRefresh() {
		if (header != null) {
			header.finishRefresh();
		}
	}

	/**
	 * The header's view goes first into the scroll view's single child, which must be a
	 * ViewGroup. A newly set header starts collapsed unless it is refreshing.
	 */
	public final void setHeader(PullHeader header) {
		this.header = header;
		((ViewGroup) getChildAt(0)).addView(header.getView(), 0);
		header.hideIfIdle();
	}

	public void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result;
		if (!pullEnabled || header == null || header.isRefreshing()) {
			result = super.dispatchTouchEvent(ev);
		} else {
			final int y = (int) ev.getY();
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				pulling = true;
				touchDownY = y;
				break;
			case MotionEvent.ACTION_UP:
				pulling = false;
				// The up event is consumed here and does not reach the scroll view.
				if (header.isPulling()) {
					super.setVerticalScrollBarEnabled(initialScrollbarEnabled);
					if (header.release()) {
						if (refreshListener != null) {
							refreshListener.onRefresh(this);
						}
					}
					return true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (!pulling) {
					// A move with no down before it takes its start from the oldest historical
					// point in the event.
					if (ev.getHistorySize() > 0) {
						touchDownY = (int) ev.getHistoricalY(0);
					} else {
						touchDownY = y;
					}
					pulling = true;
				}
				// Pulling is allowed only at a scroll position of zero.
				if (getScrollY() == 0) {
					if (y - touchDownY > 0 || header.isPulling()) {
						// Halved so the header grows at half the finger's speed: a 240-pixel drag
						// gives a height of 120.
						final int diff = (y - touchDownY) / 2;
						if (diff > 0 && !header.isPulling()) {
							header.beginPull();
						}
						if (header.isPulling()) {
							final int newHeight;
							if (diff < 0) {
								newHeight = 0;
								touchDownY = y;
								if (touchDownY < 0) {
									touchDownY = 0;
								}
							} else {
								newHeight = diff;
							}
							header.updateHeight(newHeight);
							if (pullListener != null) {
								pullListener.onPull();
							}
						}
						// Rewritten as a cancel so the scroll view does not scroll while the
						// header is resized.
						ev.setAction(MotionEvent.ACTION_CANCEL);
					}
				}
				break;
			}
			result = super.dispatchTouchEvent(ev);
			if (!result) {
				if (ev.getAction() == MotionEvent.ACTION_DOWN
						|| ev.getAction() == MotionEvent.ACTION_MOVE) {
					result = true;
				}
			}
		}
		return result;
	}

	@Override
	public void setVerticalScrollBarEnabled(boolean enabled) {
		// Stores the requested value but applies it only when no pull is running; the up event
		// restores it after a pull.
		this.initialScrollbarEnabled = enabled;
		if (header == null || !header.isPulling()) {
			super.setVerticalScrollBarEnabled(enabled);
		}
	}

}
