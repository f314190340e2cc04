/*
 * Vertical picker made of a plus button, a text field and a minus button. The value field decides
 * what is shown: setValue wraps it into range, and updateView writes either the value or its label
 * into the field. Typed text is checked on focus loss through validateInput and parseValue, and
 * the touch override clears the isIncrementing and isDecrementing flags.
 */
package com.cytavo.positioninvite.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.positioninvite.R;

/**
 * 数字选择控件：加、减按钮夹着一个输入框。单击按钮加减一，长按连续加减，
 * 输入框失去焦点时校验输入；超出范围的值在 minValue 与 maxValue 之间循环。
 */
public class NumberPicker extends LinearLayout {

    static final char[] ACCEPTED_CHARS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };

    int value;
    int minValue = 0;
    int maxValue = 9;
    /**
     * When set, there must be one label for each value from minValue to maxValue, since updateView
     * indexes the array by value - minValue.
     */
    String[] displayedValues;
    final EditText inputText;
    boolean isIncrementing;
    boolean isDecrementing;
    View repeatView = this;
    long repeatDelay = 300;
    final Runnable changeValueRunnable = new ChangeValueRunnable(this);
    final NumberKeyListener numberKeyListener = new NumberPickerKeyListener(this);

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        IncrementDecrementClickListener clickListener = new IncrementDecrementClickListener(this);
        PickerLongClickListener longClickListener = new PickerLongClickListener(this);

        Button increment = new Button(context);
        increment.setId(R.id.increment);
        increment.setText("+");
        increment.setOnClickListener(clickListener);
        increment.setOnLongClickListener(longClickListener);

        inputText = new EditText(context);
        inputText.setGravity(Gravity.CENTER);
        inputText.setSingleLine(true);
        inputText.setOnFocusChangeListener(new PickerFocusChangeListener(this));
        inputText.setFilters(new InputFilter[] { new NumberPickerInputFilter(this) });
        inputText.setRawInputType(numberKeyListener.getInputType());

        Button decrement = new Button(context);
        decrement.setId(R.id.decrement);
        decrement.setText("-");
        decrement.setOnClickListener(clickListener);
        decrement.setOnLongClickListener(longClickListener);

        addView(increment);
        addView(inputText);
        addView(decrement);
        updateView();
    }

    /**
     * Wraps past either end of the range.
     */
    public void setValue(int newValue) {
        if (newValue > maxValue) {
            // Example: with the range 0 to 9, 10 becomes 0 and -1 becomes 9; the wrap is one jump
            // to the opposite end, not a modulo.
            newValue = minValue;
        } else if (newValue < minValue) {
            newValue = maxValue;
        }
        value = newValue;
        updateView();
    }

    private void updateView() {
        // Example: with labels {"Jan","Feb"} and minValue 1, a value of 2 shows "Feb".
        inputText.setText(displayedValues == null ? String.valueOf(value) : displayedValues[value - minValue]);
        inputText.setSelection(inputText.getText().length());
    }

    /**
     * Takes the typed text as the value when it lies in range, otherwise shows the old value again.
     */
    void validateInput(View v) {
        String str = String.valueOf(((TextView) v).getText());
        int val = parseValue(str);
        // Empty or out-of-range text is not wrapped; the field just shows the current value again.
        if ("".equals(str) || val < minValue || val > maxValue) {
            updateView();
        } else {
            setValue(val);
        }
    }

    /**
     * A displayed value is matched without case and yields its index plus minValue; otherwise
     * the text is read as a number. Unreadable text gives minValue.
     */
    int parseValue(String str) {
        if (displayedValues != null) {
            for (int i = 0; i < displayedValues.length; i++) {
                // Prefix match: with labels {"Jan","Jun"} and minValue 1, "j" gives 1 and "ju"
                // gives 2, because the first matching label wins.
                if (displayedValues[i].toLowerCase().startsWith(str.toLowerCase())) {
                    return minValue + i;
                }
            }
        }
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            // validateInput then accepts minValue as an in-range value, so "abc" sets the picker
            // to minValue.
            return minValue;
        }
    }

    /**
     * Lifting the finger ends a long-press repeat.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Checking in dispatch rather than onTouchEvent sees the release even when a child button
        // consumes it.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            isIncrementing = false;
            isDecrementing = false;
        }
        return super.dispatchTouchEvent(ev);
    }
}
