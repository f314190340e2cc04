/*
 * Limits a NumberPicker's input to the picker's accepted characters and rejects any edit whose
 * resulting number is above maxValue. NumberPickerInputFilter calls this through the picker's
 * numberKeyListener when no displayed values are set.
 */
package com.cytavo.positioninvite.widget;

import android.text.InputType;
import android.text.Spanned;
import android.text.method.NumberKeyListener;

class NumberPickerKeyListener extends NumberKeyListener {

    final NumberPicker picker;

    NumberPickerKeyListener(NumberPicker picker) {
        this.picker = picker;
    }

    /**
     * (non-Javadoc)
     *
     * @see android.text.method.NumberKeyListener#getInputType()
     */
    @Override
    public int getInputType() {
        // A numeric input type makes the soft keyboard offer digits.
        return InputType.TYPE_CLASS_NUMBER;
    }

    /**
     * (non-Javadoc)
     *
     * @see android.text.method.BaseKeyListener#filter(java.lang.CharSequence, int,
     * int, android.text.Spanned, int, int)
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {

        // The superclass drops characters outside getAcceptedChars. It returns null when it keeps
        // the source unchanged, so null is replaced by the original slice.
        CharSequence filtered = super.filter(source, start, end, dest,
                dstart, dend);
        if (filtered == null) {
            filtered = source.subSequence(start, end);
        }

        // Example with maxValue 59: dest "12" plus "7" typed at the end gives "127", which the
        // picker parses as above 59, so "" is returned and the key has no effect. Typing "5" into
        // an empty field is kept.
        String result = String.valueOf(dest.subSequence(0, dstart))
                + filtered
                + dest.subSequence(dend, dest.length());

        if ("".equals(result)) { // when pre-filtered pickerView empty
            return result; // then allow user can delete all string
        }
        int val = picker.parseValue(result);
        // Only the upper bound is checked here; no lower bound is applied while typing.
        if (val > picker.maxValue) {
            return "";
        } else {
            return filtered;
        }
    }

    /**
     * (non-Javadoc)
     *
     * @see android.text.method.NumberKeyListener#getAcceptedChars()
     */
    @Override
    protected char[] getAcceptedChars() {
        return NumberPicker.ACCEPTED_CHARS;
    }
}
