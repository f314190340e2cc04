/*
 * Form input checks: record end dates against the current time, and length or character rules for
 * text, most of which reject blank text first.
 */
package com.cytavo.util;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.widget.Toast;

import com.cytavo.positioninvite.model.EducationRecord;

import java.util.Calendar;
import java.util.Date;

public class Validator
{

    public static void showToast(Context context, String msg)
    {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static boolean isNotExpired(EducationRecord record)
    {
        boolean isNotExpired = false;
        if (record != null)
        {
            long endTime = record.getEndTime();
            // The end time itself still counts as not expired; a null record gives false.
            if (System.currentTimeMillis() <= endTime)
            {
                isNotExpired = true;
            }
        }

        return isNotExpired;
    }

    public static boolean isEmailValid(String email)
    {
        return AppUtil.isValidEmail(email);
    }

    public static boolean isExpiredOneYear(EducationRecord record)
    {
        boolean isExpiredOneYear = false;
        if (record != null)
        {
            long endTime = record.getEndTime();
            Date endDate = new Date(endTime);
            Calendar cal = Calendar.getInstance();
            cal.setTime(endDate);
            // Calendar.add moves one calendar year, so an end on February 29 is compared against
            // February 28 of the next year; only a time strictly after that counts as expired.
            cal.add(Calendar.YEAR, 1);
            if (System.currentTimeMillis() > cal.getTimeInMillis())
            {
                isExpiredOneYear = true;
            }
        }

        return isExpiredOneYear;
    }

    public static boolean isValidPasswordLength(String password)
    {
        return StringUtil.isValidLength(password);
    }

    public static boolean isChineseName(String name)
    {
        // U+4E00 to U+9FA5 covers the common CJK ideographs; matches needs the whole name to be 2
        // to 5 of them, so a space or a Latin letter fails.
        return !StringUtil.isBlank(name) && name.matches("[\u4e00-\u9fa5]{2,5}");
    }

    public static boolean isMobileNumber(String number)
    {
        // The length test counts every character, so any plus sign or separator that
        // isGlobalPhoneNumber accepts uses up part of the 11.
        return !StringUtil.isBlank(number) && (number.length() == 11) && PhoneNumberUtils.isGlobalPhoneNumber(number);
    }

    public static boolean isLengthBetween2And40(String longName)
    {
        // Length is measured on the untrimmed string.
        return !StringUtil.isBlank(longName) && (longName.length() >= 2) && (longName.length() <= 40);
    }

    public static boolean isChineseText(String text)
    {
        // Same character range as isChineseName, allowing 2 to 40 characters.
        return !StringUtil.isBlank(text) && text.matches("[\u4e00-\u9fa5]{2,40}");
    }
    
    public static boolean isChineseNickname(String nickname)
    {
		// Same character range, allowing 2 to 15 characters.
		return !StringUtil.isBlank(nickname) && nickname.matches("[\u4e00-\u9fa5]{2,15}");
    }
}
