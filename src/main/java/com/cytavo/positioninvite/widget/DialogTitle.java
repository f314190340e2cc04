/*
 * TextView subclass whose constructors and onMeasure only pass through to TextView, so it measures
 * and draws exactly like a plain TextView.
 */
package com.cytavo.positioninvite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class DialogTitle extends TextView {


    /*
     * constructors
     */
    public DialogTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /*
     * overrides
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}
