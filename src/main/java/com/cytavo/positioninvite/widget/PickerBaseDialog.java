/*
 * Dialog whose setters only record values in an AlertController. The layout is built in onCreate,
 * so the title, icon, view and buttons should be set before the dialog is first shown.
 */
package com.cytavo.positioninvite.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * 选择器对话框的基类：内容布局由 layoutRes 给出，标题、按钮和自定义视图由 AlertController 装入。
 */
public class PickerBaseDialog extends Dialog {

    private final AlertController controller;

    public PickerBaseDialog(Context context, int theme, int layoutRes) {
        super(context, theme);
        // Must run before any content is set; the title appears in the layout instead of the
        // window's title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        controller = new AlertController(this, layoutRes);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller.installContent();
    }

    @Override
    public void setTitle(CharSequence title) {
        // Overridden so the title reaches the layout's title view rather than the hidden window
        // title.
        controller.setTitle(title);
    }

    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
        controller.setButton(whichButton, text, listener);
    }

    public void setIcon(int resId) {
        controller.setIcon(resId);
    }

    public void setView(View view) {
        controller.setView(view);
    }
}
