/*
 * Shows adapter items as full-size pages placed side by side and paged horizontally. Only a window
 * of views is kept attached: the selected page plus up to sideCount on each side. selectedPosition
 * is the selected page's adapter index and bufferIndex its place in loadedViews, which follows
 * child order. A drag scrolls directly; on release, a fling or the nearest page starts a Scroller
 * animation. When computeScroll sees the animation end, slideWindow shifts the window one page,
 * reuses the view that drops out, and jumps the scroll back onto the selected child.
 */
package com.cytavo.positioninvite.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import com.cytavo.positioninvite.AttrIds;

import java.util.ArrayList;
import java.util.LinkedList;

/*
 * 基于Scroller实现的ViewFlow类，提供全局滚动移动的控制，通过layout()方法对子控件进行排序布局。
 */
public class ViewFlow extends AdapterView<Adapter> {
    /**
     * Holds the attached page views in child order. Each add or remove here is paired with the
     * matching attach or detach on this ViewGroup, so the two stay aligned.
     */
    private LinkedList<View> loadedViews;

    /**
     * Number of pages kept on each side of the selection. The constructor replaces this default
     * with the styled value.
     */
    private int sideCount = 2;
    /*静止状态*/
    private static final int TOUCH_STATE_REST = 0;


    //滑动状态
    private static final int TOUCH_STATE_SCROLL = 1;


    /**
     * REST until a move passes touchSlop, then SCROLL until the gesture ends.
     */
    private int touchState = TOUCH_STATE_REST;
    /**
     * Child index a running smooth scroll is heading for, or INVALID_POSITION when there is none.
     * computeScroll acts on it once the Scroller finishes.
     */
    private int pendingSelection = INVALID_POSITION;

    /**
     * True until the first onMeasure, which jumps the scroll to currentChildIndex.
     */
    private boolean firstLayout = true;
    private Scroller scroller;
    //适配器
    Adapter adapter;

    /**
     * Position of the selected page in loadedViews. It differs from selectedPosition whenever
     * pages before the selection are not loaded.
     */
    int bufferIndex;
    //控件当前所选索引
    int selectedPosition;
    //待切换的页数偏移
    private int pendingMove;
    private float lastTouchX;
    private int touchSlop;
    private int maxFlingVelocity;
    /**
     * Child index the scroll position is aligned to; fling steps are counted from it.
     */
    private int currentChildIndex;
    private int lastSelection = INVALID_POSITION;
    private VelocityTracker velocityTracker;
    private ViewFlowDataObserver dataSetObserver;
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewFlowLayoutListener(
            this);
    private ViewFlowListener viewFlowListener;
    private OnPageSelectedListener pageSelectedListener;

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.viewFlow);
        // Index 0 of the AttrIds.viewFlow styled attributes sets sideCount, with 3 used when it is
        // not set.
        sideCount = a.getInt(0, 3);
        init();
    }

    /**
     * Passes v to the adapter as the convertView and attaches the result at the end (append) or
     * the front. A non-null v is a detached view being reused; if the adapter returns another
     * view, v is released.
     */
    private View obtainView(int position, boolean append, View v) {
        View view = adapter.getView(position, v, this);
        if (v != null && view != v) {
            removeDetachedView(v, false);
        }
        return attachView(view, append, view == v);
    }

    /**
     * Index -1 appends and 0 prepends. Views returned without layout params get MATCH_PARENT width
     * and WRAP_CONTENT height. A recycled view was only detached, so it is reattached; a new view
     * is added without requesting layout, so callers must call requestLayout.
     */
    private View attachView(View view, boolean append, boolean recycled) {
        int index = -1;
        if (!append) {
            index = 0;
        }
        ViewGroup.LayoutParams params = view
                .getLayoutParams();
        if (params == null) {
            params = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT, 0);
        }
        if (recycled) {
            attachViewToParent(view, index, params);
        } else {
            addViewInLayout(view, index, params, true);
        }
        return view;
    }

    private void smoothScrollToIndex(final int position) {
        // Recorded even when a scroll is already running. In that case no new scroll starts, and
        // the running one keeps its old target.
        pendingMove = position - currentChildIndex;
        if (scroller.isFinished()) {
            pendingSelection = Math.max(
                    0,
                    Math.min(position, getChildCount() - 1));
            // Duration is twice the distance in milliseconds. Width 1080, scrollX 1300 and target
            // 1 give distance -220 and a 440 ms animation.
            final int distance =
                    pendingSelection * getWidth() - getScrollX();
            scroller.startScroll(getScrollX(), 0, distance, 0,
                    Math.abs(distance) * 2);
            invalidate();
        }
    }

    private void scrollToIndex(final int position,
                               final boolean uiThread) {
        // Jumps with zero duration. The index is clamped to the existing children, so position 5
        // with three children becomes 2.
        currentChildIndex = Math.max(
                0,
                Math.min(position, getChildCount() - 1));
        int distance = currentChildIndex * getWidth()
                - scroller.getCurrX();
        scroller.startScroll(scroller.getCurrX(),
                scroller.getCurrY(), distance, 0, 0);
        // A zero-distance jump moves nothing, so onScrollChanged is called by hand to still report
        // the offset to the listener.
        if (distance == 0) {
            onScrollChanged(scroller.getCurrX() + distance,
                    scroller.getCurrY(), scroller.getCurrX()
                            + distance, scroller.getCurrY());
        }
        // uiThread chooses invalidate, which must run on the UI thread, over postInvalidate, which
        // can be called from any thread.
        if (uiThread) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    private void init() {
        loadedViews = new LinkedList<View>();
        scroller = new Scroller(getContext());
        final ViewConfiguration configuration = ViewConfiguration
                .get(getContext());
        // Movement beyond touchSlop pixels counts as a drag; maxFlingVelocity caps the measured
        // fling speed.
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration
                .getScaledMaximumFlingVelocity();
    }

    /**
     * Runs after a scroll lands and moves the selection one page in the sign of slideDirection;
     * zero does nothing. The view that leaves the window is detached and reused for the newly
     * exposed page, or released when no page is exposed.
     */
    private void slideWindow(int slideDirection) {
        View recyclableView = null;
        if (slideDirection != 0) {
            // Example with sideCount 2 and ten items: selectedPosition 2, window 0..4, bufferIndex
            // 2. Moving forward makes both 3. Since 3 > 2, view 0 leaves the front and bufferIndex
            // drops back to 2. Page 5 is then loaded into the freed view, giving window 1..5.
            if (slideDirection > 0) {
                selectedPosition++;
                bufferIndex++;
                if (selectedPosition > sideCount) {
                    recyclableView = loadedViews.removeFirst();
                    detachViewFromParent(recyclableView);
                    bufferIndex--;
                }
                int index = selectedPosition + sideCount;
                if (index < adapter.getCount()) {
                    View v = obtainView(index, true, recyclableView);
                    loadedViews.addLast(v);
                } else if (recyclableView != null) {
                    removeDetachedView(recyclableView, false);
                }
            } else {
                selectedPosition--;
                bufferIndex--;
                // Trims the last view only when more than sideCount pages follow the new
                // selection. With ten items and selection 6, 3 > 2, so the last view is trimmed.
                if (adapter.getCount() - 1 - selectedPosition > sideCount) {
                    recyclableView = loadedViews.removeLast();
                    detachViewFromParent(recyclableView);
                }
                int index = selectedPosition - sideCount;
                if (index > -1) {
                    View v = obtainView(index, false, recyclableView);
                    loadedViews.addFirst(v);
                    // Inserting at the front shifts the selected view one place right in the
                    // buffer.
                    bufferIndex++;
                } else if (recyclableView != null) {
                    removeDetachedView(recyclableView, false);
                }
            }
            requestLayout();
            // Children have changed position within the buffer, so the scroll jumps to bufferIndex
            // to keep the same page on screen.
            scrollToIndex(bufferIndex, true);
            if (viewFlowListener != null) {
                   viewFlowListener.onPageSelected(
                                loadedViews.get(bufferIndex),
                                selectedPosition
                        );
            }
            if (pageSelectedListener != null) {
                pageSelectedListener.onPageSelected(
                        loadedViews.get(bufferIndex),
                        selectedPosition
                );
            }
            logState();
        }
    }

    /**
     *
     * 执行平滑滚动动作
     */
    private void snapToNearest() {
        final int currentScrollX = getScrollX();
        final int width = getWidth();
        // Half a page is added before dividing, so the page more than half in view wins. With
        // width 1000, scrollX 2600 gives 3 and 2400 gives 2.
        final int flingPosition = (currentScrollX + width / 2) / width;
        smoothScrollToIndex(flingPosition);
    }

    /**
     * 重新创建View
     */
    final void rebuildViews() {
        logState();
        // Drops every view without reuse and reloads the window around selectedPosition. For
        // example, three items, selection 0 and sideCount 2 load 0..2 with bufferIndex 0. The
        // scroll position is left unchanged.
        loadedViews.clear();
        removeAllViewsInLayout();
        for (int i = Math.max(0, selectedPosition - sideCount); i < Math
                .min(adapter.getCount(), selectedPosition
                        + sideCount + 1); i++) {
            loadedViews.addLast(obtainView(i, true, null));
            if (i == selectedPosition) {
                bufferIndex = loadedViews.size() - 1;
            }
        }
        logState();
        requestLayout();
    }

    private void logState() {
        Log.d("viewflow", "Size of mLoadedViews: "
                + loadedViews.size() + "X: " + scroller.getCurrX()
                + ", Y: " + scroller.getCurrY());
        Log.d("viewflow", "IndexInAdapter: " + selectedPosition
                + ", IndexInBuffer: " + bufferIndex);
    }

    /**
     * 获取View总数
     *
     * @return
     */
    public int getViewCount() {
        return adapter.getCount();
    }

    /**
     * 绑定适配器
     *
     * @param adapter
     * @param position
     */
    public void bindAdapter(Adapter adapter, int position) {
        // The old adapter's observer is unregistered first so it no longer drives this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (this.adapter != null) {
            dataSetObserver = new ViewFlowDataObserver(this);
            this.adapter.registerDataSetObserver(dataSetObserver);
        }
        // With no adapter or no items, no selection is made.
        if (this.adapter == null
                || this.adapter.getCount() == 0)
            return;
        setSelection(position);
    }

    /**
     * Set the listener that will be notified when the user scrolls.
     *
     * @param l
     *            The scroll listener.
     */
    public void setViewFlowListener(
            ViewFlowListener l) {
        this.viewFlowListener = l;
        // onAttached runs at once, so a null listener throws NullPointerException here.
        this.viewFlowListener.onAttached(this);
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame applies its position and requests another frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else if (pendingSelection != INVALID_POSITION) {
            currentChildIndex = Math.max(0, Math.min(pendingSelection,
                    getChildCount() - 1));
            // Cleared before sliding. If it stayed set, every later computeScroll after the
            // Scroller finished would slide the window again.
            pendingSelection = INVALID_POSITION;
            slideWindow(pendingMove);
        }
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    @Override
    public View getSelectedView() {
        // Returns null when the buffer is empty, e.g. before an adapter with items is bound.
        return (bufferIndex < loadedViews.size()) ? loadedViews
                .get(bufferIndex) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no children there is nothing to page, so events pass on to other handlers.
        if (getChildCount() == 0)
            return false;

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        final int action = ev.getAction();
        final float x = ev.getX();
        boolean intercepting = false;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastTouchX = x;
                // abortAnimation leaves the Scroller finished, so a down always starts in REST.
                touchState = scroller.isFinished() ? TOUCH_STATE_REST
                        : TOUCH_STATE_SCROLL;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance counts; vertical movement never starts a drag.
                boolean xMoved = (int) Math.abs(x - lastTouchX) > touchSlop;

                if (xMoved) {
                    touchState = TOUCH_STATE_SCROLL;
                }

                if (touchState == TOUCH_STATE_SCROLL) {
                    // Scroll to follow the motion event
                    int deltaX = (int) (lastTouchX - x);
                    lastTouchX = x;
                    int currentScrollX = getScrollX();
                    // deltaX is positive when the finger moves left. Dragging right stops at
                    // scrollX 0: scrollX 100 with deltaX -250 scrolls by -100. Dragging left stops
                    // where the last child's right edge meets this view's right edge.
                    if (deltaX < 0) {
                        if (currentScrollX > 0) {
                            scrollBy(Math.max(-currentScrollX, deltaX),
                                    0);
                        }
                    } else if (deltaX > 0) {
                        final int availableToScroll = getChildAt(
                                getChildCount() - 1).getRight()
                                - currentScrollX - getWidth();
                        if (availableToScroll > 0) {
                            scrollBy(Math.min(availableToScroll, deltaX),
                                    0);
                        }
                    }
                    // The gesture is taken from the children only once a drag has begun, so taps
                    // still reach them.
                    intercepting = true;
                }
                break;

            case MotionEvent.ACTION_UP:
                if (touchState == TOUCH_STATE_SCROLL) {
                    final VelocityTracker velocityTracker = this.velocityTracker;
                    // Velocity is measured in pixels per second, so the 1000 thresholds below mean
                    // one thousand pixels a second.
                    velocityTracker.computeCurrentVelocity(1000,
                            maxFlingVelocity);
                    int velocityX = (int) velocityTracker.getXVelocity();

                    // A fast move to the right shows the previous page and a fast move to the left
                    // the next one, if that page exists. A slower release snaps to the page mostly
                    // in view.
                    if (velocityX > 1000 && currentChildIndex > 0) {
                        // Fling hard enough to move left
                        smoothScrollToIndex(currentChildIndex - 1);
                    } else if (velocityX < -1000
                            && currentChildIndex < getChildCount() - 1) {
                        // Fling hard enough to move right
                        smoothScrollToIndex(currentChildIndex + 1);
                    } else {
                        snapToNearest();
                    }

                    if (this.velocityTracker != null) {
                        this.velocityTracker.recycle();
                        this.velocityTracker = null;
                    }
                }

                touchState = TOUCH_STATE_REST;
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancel during interception only resets the state, with no snap.
                touchState = TOUCH_STATE_REST;

            default:
                break;

        }
        return intercepting;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        int curLeft = 0;

        // Places visible children left to right from x 0 at their measured sizes, so child i
        // starts at i times the page width. GONE children take no space.
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                final int childWidth = child.getMeasuredWidth();
                child.layout(curLeft, 0, curLeft + childWidth,
                        child.getMeasuredHeight());
                curLeft += childWidth;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int widthSize = MeasureSpec
                .getSize(widthMeasureSpec);

        // Both dimensions must be EXACTLY because page width drives the scroll math; the layout
        // editor is exempt.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY
                && !isInEditMode()) {
            throw new IllegalStateException(
                    "ViewFlow can only be used in EXACTLY mode.");
        }

        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
                && !isInEditMode()) {
            throw new IllegalStateException(
                    "ViewFlow can only be used in EXACTLY mode.");
        }

        // The children are given the same width and height as this view
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Each child gets this view's own specs, so every page is exactly one view wide and
            // high.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }

        if (firstLayout) {
            // A zero-duration scroll makes the first frame already show the child at
            // currentChildIndex.
            scroller.startScroll(0, 0, currentChildIndex * widthSize,
                    0, 0);
            firstLayout = false;
        }
    }

    @Override
    protected void onScrollChanged(int horizontalOffset, int verticalOffset,
                                   int oldHorizontalOffset,
                                   int oldVerticalOffset) {
        super.onScrollChanged(horizontalOffset, verticalOffset,
                oldHorizontalOffset, oldVerticalOffset);
        if (viewFlowListener != null) {
            // Turns the offset within the window into one across the whole adapter. Width 1000,
            // selectedPosition 7, bufferIndex 2 and scrollX 2000 give 7000.
            int ofs = horizontalOffset + (selectedPosition - bufferIndex)
                    * getWidth();
            viewFlowListener.onScrolled(ofs, verticalOffset, oldHorizontalOffset,
                    oldVerticalOffset);
        }
    }

    @Override
    public void setSelection(int position) {
        // Dropping any pending smooth scroll keeps computeScroll from sliding the window that is
        // about to be replaced.
        pendingSelection = INVALID_POSITION;
        scroller.forceFinished(true);
        if (adapter != null) {
            // Clamps into the adapter range, e.g. 12 with ten items becomes 9.
            position = Math.min(Math.max(position, 0),
                    adapter.getCount() - 1);
            ArrayList<View> recyclableViews = new ArrayList<View>();
            View recyclableView;
            // Every loaded view is detached and pooled, so the new window can reuse them through
            // the adapter's convertView.
            while (!loadedViews.isEmpty()) {
                recyclableView = loadedViews.remove();
                recyclableViews.add(recyclableView);
                detachViewFromParent(recyclableView);
            }
            recyclableView = recyclableViews.isEmpty() ? null
                    : recyclableViews.remove(0);
            View currentView = obtainView(position, true,
                    recyclableView);
            loadedViews.addLast(currentView);
            int offset = 1;
            // Grows outward one page at a time up to sideCount pages on each side, skipping past
            // either end. Ten items, position 1 and sideCount 2 load 1, 0, 2 and 3, giving
            // bufferIndex 1.
            while ((sideCount - offset) >= 0) {
                int leftOffset = position - offset;
                int rightOffset = position + offset;
                if (leftOffset >= 0) {
                    recyclableView = recyclableViews.isEmpty() ? null
                            : recyclableViews.remove(0);
                    loadedViews.addFirst(obtainView(leftOffset,
                            false, recyclableView));
                }
                if (rightOffset < adapter.getCount()) {
                    recyclableView = recyclableViews.isEmpty() ? null
                            : recyclableViews.remove(0);
                    loadedViews.addLast(obtainView(rightOffset,
                            true, recyclableView));
                }
                offset++;
            }
            bufferIndex = loadedViews.indexOf(currentView);
            selectedPosition = position;
            // Views the new window did not need are released.
            for (View view : recyclableViews) {
                removeDetachedView(view, false);
            }
            requestLayout();
            // Passing false makes the redraw posted rather than made directly.
            scrollToIndex(bufferIndex, false);
            if (viewFlowListener != null) {
                viewFlowListener.onPageSelected(loadedViews.get(bufferIndex), selectedPosition);
            }
            if (pageSelectedListener != null) {
                pageSelectedListener.onPageSelected(loadedViews.get(bufferIndex), selectedPosition);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Mirrors onInterceptTouchEvent but always returns true, so this view keeps the gesture
        // once it arrives.
        if (getChildCount() == 0)
            return false;

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        final int action = ev.getAction();
        final float x = ev.getX();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastTouchX = x;
                touchState = scroller.isFinished() ? TOUCH_STATE_REST
                        : TOUCH_STATE_SCROLL;
                break;
            case MotionEvent.ACTION_MOVE:
                boolean xMoved = (int) Math.abs(x - lastTouchX) > touchSlop;

                if (xMoved) {
                    touchState = TOUCH_STATE_SCROLL;
                }

                if (touchState == TOUCH_STATE_SCROLL) {
                    // Scroll to follow the motion event
                    int deltaX = (int) (lastTouchX - x);
                    lastTouchX = x;
                    int currentScrollX = getScrollX();
                    if (deltaX < 0) {
                        if (currentScrollX > 0) {
                            scrollBy(Math.max(-currentScrollX, deltaX),
                                    0);
                        }
                    } else if (deltaX > 0) {
                        final int availableToScroll = getChildAt(
                                getChildCount() - 1).getRight()
                                - currentScrollX - getWidth();
                        if (availableToScroll > 0) {
                            scrollBy(Math.min(availableToScroll, deltaX),
                                    0);
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                if (touchState == TOUCH_STATE_SCROLL) {
                    final VelocityTracker velocityTracker = this.velocityTracker;
                    velocityTracker.computeCurrentVelocity(1000,
                            maxFlingVelocity);
                    int velocityX = (int) velocityTracker.getXVelocity();

                    if (velocityX > 1000 && currentChildIndex > 0) {
                        // Fling hard enough to move left
                        smoothScrollToIndex(currentChildIndex - 1);
                    } else if (velocityX < -1000
                            && currentChildIndex < getChildCount() - 1) {
                        // Fling hard enough to move right
                        smoothScrollToIndex(currentChildIndex + 1);
                    } else {
                        snapToNearest();
                    }

                    if (this.velocityTracker != null) {
                        this.velocityTracker.recycle();
                        this.velocityTracker = null;
                    }
                }

                touchState = TOUCH_STATE_REST;
                break;

            case MotionEvent.ACTION_CANCEL:
                // Unlike interception, a cancel here snaps to the nearest page so no page is left
                // half scrolled; the switch then falls through to default.
                snapToNearest();
                touchState = TOUCH_STATE_REST;

            default:
                break;
        }
        return true;
    }

    /**
     * 绑定适配器并选中第一项
     */
    @Override
    public void setAdapter(Adapter adapter) {
        bindAdapter(adapter, 0);
    }

}
