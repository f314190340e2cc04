/*
 * Filters text typed into a NumberPicker's input. With no displayedValues, the numeric key
 * listener decides. Otherwise an edit is kept only if the resulting text, ignoring case, is the
 * start of some displayed value.
 */
package com.cytavo.positioninvite.widget;

import android.text.InputFilter;
import android.text.Spanned;

class NumberPickerInputFilter implements InputFilter {

    final NumberPicker picker;

    NumberPickerInputFilter(NumberPicker picker) {
        this.picker = picker;
    }

    /**
     * (non-Javadoc)
     *
     * @see android.text.InputFilter#filter(java.lang.CharSequence, int,
     * int, android.text.Spanned, int, int)
     */
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        if (picker.displayedValues == null) {//如果显示的值为空，交给数字按键监听器过滤
            return picker.numberKeyListener.filter(
                    source, start, end, dest, dstart, dend);
        } else {
            CharSequence filtered = String.valueOf(source.subSequence(start, end));
            // Builds the text as it would read after the edit. For example, dest "ma" with "r"
            // inserted at 2 gives "mar", which passes if a displayed value is "March".
            String result = String.valueOf(dest.subSequence(0, dstart)) + filtered
                    + dest.subSequence(dend, dest.length());
            String str = result.toLowerCase();
            for (String val : picker.displayedValues) {
                String valLowerCase = val.toLowerCase();
                if (valLowerCase.startsWith(str)) {
                    return filtered;
                }
            }
            // Returning the empty string drops the inserted characters, while any range being
            // replaced is still removed.
            return "";
        }
    }
}
