/*
 * Text watcher for an AutoCompleteCS that calls enableDropDown on every edit; the before and after
 * callbacks do nothing.
 */
package com.cytavo.positioninvite.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入文字后允许弹出提示列表
 */
class SearchTextWatcher implements TextWatcher {

    final AutoCompleteCS view;

    SearchTextWatcher(AutoCompleteCS view) {
        this.view = view;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        view.enableDropDown();
    }

    public void afterTextChanged(Editable s) {
    }
}
