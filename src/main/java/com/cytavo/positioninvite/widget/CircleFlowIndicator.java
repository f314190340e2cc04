/*
 * Page indicator for a ViewFlow that draws one filled dot per view in the flow, or three when no
 * flow is attached, plus a stroked ring that slides across the dots as the flow scrolls.
 * onAttached stores the flow and its width, and onScrolled records the horizontal scroll offset.
 * Both trigger a redraw in which the ring's position is derived from that offset. Colors and
 * radius come from styled attributes, and the measured width follows the same dot spacing as the
 * drawing.
 */
package com.cytavo.positioninvite.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.cytavo.positioninvite.AttrIds;

/**
 * 
 * ViewFlow indicator which draws simple circles.
 * 
 */
public class CircleFlowIndicator extends View implements ViewFlowListener {

	/**
	 * Set in onAttached; onScrolled reads its width, so the flow must be attached before scroll
	 * events arrive.
	 */
	private ViewFlow viewFlow;

	private final Paint strokePaint;
	private final Paint fillPaint;
	private float radius = 6;
	private int scrollPosition = 0;

	private int flowWidth = 0;
	private int spacing = 10;
	private int selectedPosition;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);

		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		TypedArray typeArr = context
				.obtainStyledAttributes(attrs, AttrIds.circleFlowIndicator);

		// index 0: fill color, index 1: stroke color, index 2: radius
		int defaultFillColor = typeArr.getColor(0,
				0xffff0000);

		int defaultStrokeColor = typeArr.getColor(1,
				0xffffffff);
		radius = typeArr.getDimension(2, 6);

		setColors(defaultFillColor, defaultStrokeColor);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
	}

	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		// Without an exact size, the width is computed from the view count and, under AT_MOST,
		// capped to the offered size.
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			int size = 3;
			if (viewFlow != null) {
				size = viewFlow.getViewCount();
			}
			// Dots 12 radii apart: radius 6, three items, no padding gives 36 + 120 + 1 = 157 pixels.
			result = (int) (getPaddingLeft() + getPaddingRight() + (size * 2 * radius) + (size - 1)
					* 10 * radius + 1);
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	private void setColors(int defaultFillColor, int defaultStrokeColor) {
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(defaultStrokeColor);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(defaultFillColor);
	}

	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			// We were told how big to be
			result = specSize;
		} else {
			// One circle diameter plus vertical padding
			result = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
			if (specMode == MeasureSpec.AT_MOST) {
				// Respect AT_MOST value if that was what is called for by
				// measureSpec
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int size = 3;
		if (viewFlow != null) {
			size = viewFlow.getViewCount();
		}
		// Dot i is centred 12 radii to the right of dot i-1, matching the spacing used by
		// measureWidth.
		for (int i = 0; i < size; i++) {
			fillPaint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(i * (radius * 6 + radius * 6) + getPaddingLeft() + radius,
					getPaddingTop() + radius, radius, fillPaint);
		}
		float cx = 0;
		if (flowWidth != 0) {
			// Scrolling one full flow width moves the ring one dot spacing: with radius 6,
			// flowWidth 480 and scrollPosition 480, cx is 480*72/480 = 72, the centre offset of
			// the second dot. A zero width, as before layout, leaves the ring on the first dot.
			cx = scrollPosition * (radius * 6 + radius * 6) / flowWidth;
		}
		canvas.drawCircle(cx + getPaddingLeft() + radius, getPaddingTop() + radius, radius,
				strokePaint);
	}

	@Override
	public void onPageSelected(View view, int position) {
		this.selectedPosition = position;
	}

	/**
	 * Method triggered when ViewFlow is attached to the indicator.
	 */
	@Override
	public void onAttached(ViewFlow view) {
		viewFlow = view;
		// Read here so the ring's position can be computed before the first scroll event; it is 0
		// if the flow has not been laid out yet.
		flowWidth = viewFlow.getWidth();

		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		scrollPosition = h;
		flowWidth = viewFlow.getWidth();
		invalidate();
	}
}
