/*
 * A LinearLayout that, when its parent allows it at most some width, widens itself to a fraction
 * of the display width. It uses portraitWeight when the display is taller than wide, and
 * landscapeWeight otherwise. The weights come from the first two entries of
 * AttrIds.weightedLinearLayout and default to 0, which turns widening off.
 */
package com.cytavo.positioninvite.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.cytavo.positioninvite.AttrIds;

public class WeightedLinearLayout extends LinearLayout {
	private float landscapeWeight;
	private float portraitWeight;

	public WeightedLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				AttrIds.weightedLinearLayout);
		landscapeWeight = a.getFloat(0, 0);
		portraitWeight = a.getFloat(1, 0);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		DisplayMetrics displayMetrics = getContext().getResources()
				.getDisplayMetrics();
		final int width = displayMetrics.widthPixels;
		// A square display counts as landscape.
		final boolean portrait = width < displayMetrics.heightPixels;
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int w = getMeasuredWidth();
		final int h = getMeasuredHeight();
		int widthSize = w;
		int heightSize = h;
		float weight = portrait ? portraitWeight : landscapeWeight;
		boolean measure = false;
		// Example: a portrait display 1080 wide, weight 0.9 and a measured width of 600. Since 600
		// < 972, the layout is measured again at exactly 972 wide.
		if (widthMode == MeasureSpec.AT_MOST && weight > 0
				&& w < width * weight) {
			widthSize = (int) (width * weight);
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize,
					MeasureSpec.EXACTLY);
			measure = true;
		}
		if (measure) {
			// Height is fixed at the first pass's result, so the second pass changes only the
			// width.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize,
					MeasureSpec.EXACTLY);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
