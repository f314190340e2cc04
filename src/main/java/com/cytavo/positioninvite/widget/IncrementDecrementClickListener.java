/*
 * Steps a NumberPicker by one when its increment or decrement button is clicked. Before the step,
 * it runs the picker's validation on the input field and gives that field focus.
 */
package com.cytavo.positioninvite.widget;

import android.view.View;

import com.cytavo.positioninvite.R;

/**
 * 增加递减数字选择控件，实现单击一次按钮，数字对应自增或递减
 *
 */
class IncrementDecrementClickListener implements View.OnClickListener {

    final NumberPicker picker;

    IncrementDecrementClickListener(NumberPicker picker) {
        this.picker = picker;
    }

    /**
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    public void onClick(View v) {
        picker.validateInput(picker.inputText);//验证输入内容是否合法
        if (!picker.inputText.hasFocus()) {//如果输入框没有焦点
            picker.inputText.requestFocus();//申请输入框获取焦点
        }
        // Buttons are told apart by view id. A click from any other view only validates and
        // focuses the field, with no step.
        if (R.id.increment == v.getId()) {//点击增加控件
            picker.setValue(picker.value + 1);//对应的数字加1
        } else if (R.id.decrement == v.getId()) {//点击减小控件
            picker.setValue(picker.value - 1);//对应的数字减1
        }
    }
}
