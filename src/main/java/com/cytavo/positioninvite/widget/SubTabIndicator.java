/*
 * Tab label with white, single-line, centered text, 10 dp of padding on each side and the
 * sub_tab_indicator background.
 */
package com.cytavo.positioninvite.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.cytavo.positioninvite.R;

/**
 * 子标签页的标签：居中的文字，选中时换底色。
 */
public class SubTabIndicator extends TextView {

    public SubTabIndicator(Context context, int labelRes) {
        this(context, context.getString(labelRes));
    }

    public SubTabIndicator(Context context, String label) {
        super(context);
        setText(label);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setSingleLine(true);
        // Converts dp to pixels: at density 2 this is 20 pixels, and the cast drops any fraction.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setBackgroundResource(R.drawable.sub_tab_indicator);
    }
}
