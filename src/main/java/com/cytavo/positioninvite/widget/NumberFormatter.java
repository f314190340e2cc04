package com.cytavo.positioninvite.widget;

/**
 * Turns a picker value into its display text; for example, TwoDigitFormatter pads to two digits.
 */
public interface NumberFormatter {
    /**
     * Formats a string representation of the current value.
     *
     * @param value    The currently selected value.
     * @return Formatted string.
     */
    public String format(int value);
}
