package com.cytavo.positioninvite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关控件：切换前先询问 OnSwitchListener，监听器返回 false 时保持原状态。
 */
public class Switcher extends CompoundButton {

    private OnSwitchListener switchListener;

    public Switcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        switchListener = listener;
    }

    @Override
    public void toggle() {
        if (switchListener == null || switchListener.onSwitch(this, !isChecked())) {
            super.toggle();
        }
    }
}
