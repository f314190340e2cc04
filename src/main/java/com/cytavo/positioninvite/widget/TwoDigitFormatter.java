package com.cytavo.positioninvite.widget;

import java.util.Formatter;
import java.util.Locale;

/**
 * Formats an int padded with zeros to at least two characters, e.g. 7 as "07", 123 as "123" and -5
 * as "-5". One builder and one Formatter are reused for every call.
 */
final class TwoDigitFormatter implements NumberFormatter {

    final StringBuilder builder = new StringBuilder();

    final Formatter formatter = new Formatter(builder, Locale.US);

    final Object[] args = new Object[1];

    /**
     * (non-Javadoc)
     *
     * @see com.cytavo.positioninvite.widget.NumberFormatter#format(int)
     */
    public String format(int value) {
        args[0] = value;
        // Emptying the shared builder first makes toString return only this value. Without it,
        // each output would be added to the previous ones.
        builder.delete(0, builder.length());
        formatter.format("%02d", args);
        return formatter.toString();
    }
}
