/*
 * Builds the body of a PickerBaseDialog. The setters store the title, icon, custom view, and
 * button texts and listeners, and installContent, run from the dialog's onCreate, sets the layout
 * and applies them. Values set after installContent are not applied, except the title, which is
 * also written to the view already found. Button listeners are wrapped as Messages for
 * AlertButtonHandler.
 */
package com.cytavo.positioninvite.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.positioninvite.R;

/**
 * 对话框内容控制器：把标题、图标、自定义视图和按钮装进对话框布局。
 * A button's listener travels as a Message to the handler, which also dismisses the dialog after
 * each click (AlertButtonListener).
 */
class AlertController {

    final DialogInterface dialog;
    final Handler handler;

    /**
     * Filled by installContent and null before it runs.
     */
    Button positiveButton;
    Button negativeButton;
    Button neutralButton;
    /**
     * Null when the button was given no listener.
     */
    Message positiveMessage;
    Message negativeMessage;
    Message neutralMessage;

    private final int layoutRes;
    private CharSequence positiveText;
    private CharSequence negativeText;
    private CharSequence neutralText;
    private CharSequence title;
    private int iconId;
    private View view;
    private TextView titleView;

    AlertController(DialogInterface dialog, int layoutRes) {
        this.dialog = dialog;
        this.layoutRes = layoutRes;
        // Created here, so it is bound to the looper of the thread that builds the dialog.
        this.handler = new AlertButtonHandler(dialog);
    }

    void setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    void setIcon(int resId) {
        iconId = resId;
    }

    void setView(View view) {
        this.view = view;
    }

    /**
     * A null listener still shows the button; a click on it only dismisses the dialog.
     */
    void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
        // The message is built once and keeps the button constant in what and the listener in obj,
        // which is what AlertButtonHandler expects.
        Message msg = listener == null ? null : handler.obtainMessage(whichButton, listener);
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                positiveText = text;
                positiveMessage = msg;
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                negativeText = text;
                negativeMessage = msg;
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                neutralText = text;
                neutralMessage = msg;
                break;
            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    void installContent() {
        Dialog d = (Dialog) dialog;
        // The content view must be set before the findViewById calls below, or every lookup
        // returns null.
        d.setContentView(layoutRes);
        titleView = (TextView) d.findViewById(R.id.alertTitle);
        // Applies a title stored before this ran; later setTitle calls update titleView directly.
        titleView.setText(title);
        ImageView icon = (ImageView) d.findViewById(R.id.icon);
        // Resource ID 0 means no icon, so the image view is hidden.
        if (iconId > 0) {
            icon.setImageResource(iconId);
        } else {
            icon.setVisibility(View.GONE);
        }
        FrameLayout custom = (FrameLayout) d.findViewById(R.id.custom);
        if (view != null) {
            custom.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            custom.setVisibility(View.GONE);
        }
        // In the layout, button1, button2 and button3 stand for the positive, negative and neutral
        // buttons.
        positiveButton = setupButton(d, R.id.button1, positiveText);
        negativeButton = setupButton(d, R.id.button2, negativeText);
        neutralButton = setupButton(d, R.id.button3, neutralText);
    }

    private Button setupButton(Dialog d, int id, CharSequence text) {
        Button button = (Button) d.findViewById(id);
        // A button that was never given text stays hidden, even though it exists in the layout.
        if (text == null) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(text);
            button.setOnClickListener(new AlertButtonListener(this));
        }
        return button;
    }
}
