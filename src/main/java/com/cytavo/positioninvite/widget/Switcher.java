/*
 * CompoundButton with only the XML constructor; its checked state and drawing come from the base
 * class.
 */
package com.cytavo.positioninvite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关控件
 */
public class Switcher extends CompoundButton {

    public Switcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
