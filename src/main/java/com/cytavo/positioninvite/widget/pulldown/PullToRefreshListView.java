/*
 * ListView that drags a PullHeader open when the user pulls down while the list is at its top, and
 * calls a RefreshListener when the header is released past its threshold. dispatchTouchEvent
 * tracks the gesture: down records the start, moves at the top resize the header and become cancel
 * events so the list does not scroll along, and up releases the header. Touches are handled
 * normally while pulling is disabled, no header is set or a refresh is running. completeRefresh
 * ends the refresh and collapses the header.
 */
package com.cytavo.positioninvite.widget.pulldown;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cytavo.util.AppUtil;

public class PullToRefreshListView extends ListView implements
		PullToRefreshable {

	private boolean initialScrollbarEnabled;
	private PullHeader headerView;
	private boolean pulling = false;
	private int touchDownY;
	private RefreshListener refreshListener;
	private boolean pullEnabled = true;
	private int touchSlop;
	private PullListener pullListener;
	private LastChildLayoutListener lastChildLayoutListener;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.initialScrollbarEnabled = isVerticalScrollBarEnabled();
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		AppUtil.setOverscrollFooterColor(this);
	}

	@Override
	public final void completeRefresh() {
		if (headerView != null) {
			headerView.finishRefresh();
		}
	}

	/**
	 * Throws if the current header is mid-pull, and any failure removing the old header is
	 * ignored. Null removes the header; a new header starts collapsed unless it is already
	 * refreshing.
	 */
	public final void setHeader(PullHeader headerView) {
		if (this.headerView != null) {
			if (this.headerView.isPulling()) {
				throw new RuntimeException("pulling");
			}
			try {
				removeHeaderView(this.headerView.getView());
			} catch (Exception e) {
			}
		}
		this.headerView = headerView;
		if (this.headerView != null) {
			addHeaderView(this.headerView.getView());
			this.headerView.hideIfIdle();
		}
	}

	public void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setPullEnabled(boolean enabled) {
		this.pullEnabled = enabled;
	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result;
		if (!pullEnabled || headerView == null || headerView.isRefreshing()) {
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
				if (headerView.isPulling()) {
					super.setVerticalScrollBarEnabled(initialScrollbarEnabled);
					if (headerView.release()) {
						if (refreshListener != null) {
							refreshListener.onRefresh(this);
						}
					}
					// The up event is consumed here and does not reach the list's own handling.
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
				int first = getFirstVisiblePosition();
				// The list counts as at its top when position 0 is visible, or when position 1 is
				// first and its top is at least one divider height down.
				if (first == 0 || first == 1
						&& getChildAt(0).getTop() >= getDividerHeight()) {
					// Moves within the touch slop are swallowed until a pull starts
					if (!headerView.isPulling()
							&& Math.abs(y - touchDownY) < touchSlop) {
						return false;
					}
					boolean canPull = headerView.isPulling() || y - touchDownY > 0;
					if (canPull) {
						// Halved so the header grows at half the finger's speed: a 240-pixel drag
						// gives a height of 120.
						final int diff = (y - touchDownY) / 2;
						if (diff > 0 && !headerView.isPulling()) {
							headerView.beginPull();
						}
						if (headerView.isPulling()) {
							final int newHeight;
							// Dragging back above the start collapses the header to zero and
							// restarts the measurement from the current point.
							if (diff < 0) {
								newHeight = 0;
								touchDownY = y;
								if (touchDownY < 0) {
									touchDownY = 0;
								}
							} else {
								newHeight = diff;
							}
							headerView.updateHeight(newHeight);
							if (pullListener != null) {
								pullListener.onPull();
							}
						}
						ev.setAction(MotionEvent.ACTION_CANCEL);
					}
				}
				break;
			}
			result = super.dispatchTouchEvent(ev);
			// Down and unconverted move events report handled even when no child took them, so
			// this view keeps receiving the gesture.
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
	public int getChildCount() {
		// Reports no children while the adapter is empty, even if header views are attached, so
		// the scan in layoutChildren finds none.
		ListAdapter adapter = getAdapter();
		if (adapter != null && adapter.getCount() == 0) {
			return 0;
		}

		return super.getChildCount();
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		if (lastChildLayoutListener != null) {
			// Scans from the end for the last visible child; the listener gets null when there is
			// none.
			int count = getChildCount();
			View lastChild = null;
			for (int i = count - 1; i >= 0; i--) {
				View child = getChildAt(i);
				if (child.getVisibility() == View.VISIBLE) {
					lastChild = child;
					break;
				}
			}
			lastChildLayoutListener.onLastChildLayout(this, lastChild);
		}
	}

	@Override
	public void setVerticalScrollBarEnabled(boolean enabled) {
		// Stores the requested value but applies it only when no pull is running; the up event
		// restores it after a pull.
		this.initialScrollbarEnabled = enabled;
		if (headerView == null || !headerView.isPulling()) {
			super.setVerticalScrollBarEnabled(enabled);
		}
	}

	@Override
	public void setVisibility(int visibility) {
		// A request to hide the list is dropped while an empty view is set and visible.
		if (visibility == View.GONE) {
			if (getEmptyView() == null
					|| getEmptyView().getVisibility() != VISIBLE) {
				super.setVisibility(visibility);
			}
		} else {
			super.setVisibility(visibility);
		}
	}

}
