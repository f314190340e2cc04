/*
 * Animates a view's layout height instead of its drawn position. initialize resolves both Y values
 * once the sizes are known, and each frame writes an interpolated height back through
 * setLayoutParams, which makes the layout run again.
 */
package com.cytavo.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Takes TranslateAnimation's arguments, but instead of moving the animated view it grows the
 * target's height from fromY to toY, so a bar collapsed to height 0 slides into view. The X pair
 * is not applied.
 */
public class SlideUpAnimation extends Animation {
	private View target;
	private int fromYType;
	private int toYType;
	private float fromYValue;
	private float toYValue;
	private float fromY;
	private float toY;

	/**
	 * The four X arguments are accepted and dropped. The Y pair is stored raw and is only resolved
	 * in initialize.
	 */
	public SlideUpAnimation(View target, int fromXType, float fromXValue, int toXType, float toXValue,
			int fromYType, float fromYValue, int toYType, float toYValue) {
		this.target = target;
		this.fromYType = fromYType;
		this.fromYValue = fromYValue;
		this.toYType = toYType;
		this.toYValue = toYValue;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// resolveSize returns an ABSOLUTE value as given and turns a relative one into a share of
		// height or parentHeight; RELATIVE_TO_PARENT 0.5 with a parent of 800 gives 400.
		fromY = resolveSize(fromYType, fromYValue, height, parentHeight);
		toY = resolveSize(toYType, toYValue, height, parentHeight);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		// With fromY 0, toY 120 and interpolatedTime 0.25 the height becomes 30; the int cast
		// drops any fraction.
		lp.height = (int) (fromY + (toY - fromY) * interpolatedTime);
		target.setLayoutParams(lp);
	}
}
