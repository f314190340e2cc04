/*
 * Progress bar that replaces its indeterminate animation with a ProgressDrawable as soon as it is
 * built from XML.
 */
package com.cytavo.positioninvite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CustomProgressBar extends ProgressBar {

	public CustomProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setIndeterminateDrawable(new ProgressDrawable());
	}

}
