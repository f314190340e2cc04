/*
 * Receives the date picked in showBirthdayPicker as year, month and day.
 */
package com.cytavo.util;

public interface DateSetListener
{
    void onDateSet(final int year, final int monthOfYear, final int dayOfMonth);
}
