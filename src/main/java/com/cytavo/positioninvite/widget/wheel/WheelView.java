/*
 * Draws a vertical wheel of adapter items. The items are laid out in an off-screen LinearLayout,
 * and that container is painted shifted so the current item sits in the middle. Touch moves build
 * up in scrollingOffset, and each full item height becomes a step that changes currentItem and
 * notifies the listeners; on release, the remainder snaps to the nearest item. Any change of item,
 * adapter, cycling or size marks the container dirty, so onDraw rebuilds it.
 */
package com.cytavo.positioninvite.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.cytavo.positioninvite.widget.wheel.adapter.WheelAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮控件：显示适配器的若干项，当前项居中；手指拖动一项的高度就移动一项。
 * Only moves made by the user reach the changing listeners; setCurrentItem from code is silent,
 * so a listener that re-sets the wheels does not hear its own changes.
 */
public class WheelView extends View {

	/**
	 * The wheel's wanted height is this many item heights.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter viewAdapter;
	private int currentItem;
	private boolean cyclic;
	private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

	// 绘制用的项容器，不挂在视图树上
	private final LinearLayout itemsLayout;
	private boolean itemsDirty = true;
	private int itemHeight;

	// 拖动中的像素偏移，正值表示内容向下移
	private int scrollingOffset;
	private float lastTouchY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
	}

	public void setViewAdapter(WheelAdapter adapter) {
		viewAdapter = adapter;
		// Example: at item 5 with a new three-item adapter, the current item becomes 2; an empty
		// adapter gives 0.
		if (currentItem >= adapter.getItemsCount()) {
			currentItem = Math.max(0, adapter.getItemsCount() - 1);
		}
		itemsDirty = true;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		itemsDirty = true;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Sets the item from code without notifying the changing listeners. The index is wrapped on a
	 * cyclic wheel and clamped otherwise; there is no animation.
	 */
	public void setCurrentItem(int index, boolean animated) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		currentItem = normalize(index);
		itemsDirty = true;
		invalidate();
	}

	private int normalize(int index) {
		int count = viewAdapter.getItemsCount();
		if (cyclic) {
			// Adding count keeps negative indices positive: with 5 items, -1 gives 4 and 7 gives
			// 2.
			return (index % count + count) % count;
		}
		return Math.max(0, Math.min(index, count - 1));
	}

	/**
	 * 用户移动一项；到达非循环滚轮的尽头时返回false。
	 */
	private boolean step(int direction) {
		int count = viewAdapter.getItemsCount();
		int next = currentItem + direction;
		// A blocked step leaves currentItem unchanged and notifies no listener.
		if (!cyclic && (next < 0 || next >= count)) {
			return false;
		}
		int old = currentItem;
		currentItem = normalize(next);
		itemsDirty = true;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, currentItem);
		}
		return true;
	}

	private int getItemHeight() {
		// Measured once from item 0 with unbounded specs, then cached in itemHeight.
		if (itemHeight == 0 && viewAdapter != null && viewAdapter.getItemsCount() > 0) {
			View item = viewAdapter.getItemView(0, null, itemsLayout);
			item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			item.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			itemHeight = item.getMeasuredHeight();
		}
		// The fallback is at least 1 pixel; with 0, the while loops in scroll would never end.
		return itemHeight > 0 ? itemHeight : Math.max(1, getHeight() / VISIBLE_ITEMS);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example: items 40 pixels tall ask for a height of 200.
		setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		itemsDirty = true;
	}

	/**
	 * Fills the drawing container with the items from half+1 above to half+1 below the current
	 * one; indices outside a non-cyclic wheel get the adapter's empty view.
	 */
	private void buildItems() {
		// half is 3, so seven items are built, one more on each side than fits, to cover a partial
		// drag.
		int half = VISIBLE_ITEMS / 2 + 1;
		int count = viewAdapter.getItemsCount();
		viewAdapter.setCurrentItem(currentItem);
		itemsLayout.removeAllViews();
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			// Example: on a cyclic five-item wheel at item 0, i = -3 maps to index 2.
			int index = cyclic && count > 0 ? (i % count + count) % count : i;
			View item = index >= 0 && index < count ? viewAdapter.getItemView(index, null, itemsLayout)
					: viewAdapter.getEmptyView(null, itemsLayout);
			if (item == null) {
				item = new View(getContext());
			}
			itemsLayout.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					getItemHeight()));
		}
		// Measured at the wheel's exact width and laid out at the origin by hand, because the
		// container has no parent to do it.
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemsLayout.layout(0, 0, getWidth(), itemsLayout.getMeasuredHeight());
		itemsDirty = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		if (itemsDirty) {
			buildItems();
		}
		int h = getItemHeight();
		// Example: height 200 and item height 40 give top = 80 - 120 = -40, so the fourth built
		// item, the current one, lands at 80, in the middle.
		int top = (getHeight() - h) / 2 - (VISIBLE_ITEMS / 2 + 1) * h + scrollingOffset;
		canvas.save();
		canvas.translate(0, top);
		itemsLayout.draw(canvas);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			if (getParent() != null) {
				// Stops a scrolling parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			scroll((int) (event.getY() - lastTouchY));
			lastTouchY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 停在最近的一项上
			int h = getItemHeight();
			// Example: with 40-pixel items, a leftover offset of 25 moves to the previous item,
			// while -15 stays on the current one.
			if (scrollingOffset > h / 2) {
				step(-1);
			} else if (scrollingOffset < -h / 2) {
				step(1);
			}
			scrollingOffset = 0;
			invalidate();
			break;
		default:
			break;
		}
		// Returning true keeps the following move and up events coming to this view.
		return true;
	}

	private void scroll(int delta) {
		int h = getItemHeight();
		scrollingOffset += delta;
		// Dragging down a full item height shows the previous item; at a non-cyclic end the offset
		// is dropped instead.
		while (scrollingOffset >= h) {
			scrollingOffset -= h;
			if (!step(-1)) {
				scrollingOffset = 0;
			}
		}
		while (scrollingOffset <= -h) {
			scrollingOffset += h;
			if (!step(1)) {
				scrollingOffset = 0;
			}
		}
		// 非循环滚轮在两端不能继续拖动
		if (!cyclic && (currentItem == 0 && scrollingOffset > 0
				|| currentItem == viewAdapter.getItemsCount() - 1 && scrollingOffset < 0)) {
			scrollingOffset = 0;
		}
		invalidate();
	}
}
