/*
 * Small helpers: looking up a layout inflater, building a caller-location string for log messages,
 * and building a fully populated sample UserProfile. The sample fills the education, job intention
 * and work history parts with fixed values through the model setters. getCallerInfo depends on
 * being called directly by the method it describes.
 */
package com.cytavo.util;

import android.content.Context;
import android.view.LayoutInflater;

import com.cytavo.positioninvite.model.EducationRecord;
import com.cytavo.positioninvite.model.Job;
import com.cytavo.positioninvite.model.Practice;
import com.cytavo.positioninvite.model.UserProfile;

import java.util.Calendar;

public class MiscUtil {
    public static LayoutInflater getLayoutInflater(Context context) {
        return LayoutInflater.from(context);
    }

    public static String getCallerInfo() {
        // Element 0 of the stack trace is getCallerInfo itself and element 1 is its caller. The
        // result looks like "[(Foo:bar) line:42 ]", with the package part of the class name
        // removed. It returns null when the trace has no caller frame.
        Throwable t = new Throwable();
        StackTraceElement[] elements = t.getStackTrace();
        if (elements.length > 1) {
            String fullClassName = elements[1].getClassName();
            String className = fullClassName.substring(fullClassName.lastIndexOf(".") + 1);
            String methodName = elements[1].getMethodName();
            int lineNumber = elements[1].getLineNumber();
            return new String("[(" + className + ":" + methodName + ") line:" + lineNumber + " ]");
        }
        return null;
    }

    /**
     * Every call builds a new profile with the same fixed values, except the work end time, which
     * is the current time.
     */
    public static UserProfile buildSampleUser() {
        UserProfile userProfile = new UserProfile();
        userProfile.setEmail("sample.user@mail.example");
        userProfile.setNickname("123456");

        userProfile.setCity(110000L);
        userProfile.setRealName("张学友");

        userProfile.setHousehold(110000L);

        userProfile.setId(212321231L);

        userProfile.setMobile("13800000000");

        userProfile.setSexual(1);

        userProfile.setBirthday("1988-09-09");

        userProfile.setWorkExperience(2);

        EducationRecord education = new EducationRecord();
        education.setProfessionType(9);
        Calendar calendar = Calendar.getInstance();
        // Calendar.set takes a 0-based month, so the month argument is one less than the calendar
        // month. The time of day keeps its current value because only year, month and day are set.
        calendar.set(2000, 2, 3);
        education.setStartTime(calendar.getTimeInMillis());
        calendar.set(2010, 3, 2);
        education.setEndTime(calendar.getTimeInMillis());
        education.setProfessionName("计算机科学");
        education.setSchool("北京大学");
        userProfile.setEducationInfo(education);


        Practice practice = new Practice();
        practice.setPractice(2);
        practice.setJobCity(new long[]{110000, 120000});
        practice.setFullTimePosition(new long[][]{{1322, 1358}, {110100, 110101},});
        practice.setFullTimeSalary(1);
        practice.setPracticeTime(1);
        practice.setPeriodBegin(1306857600000L);
        practice.setPeriodEnd(1325347200000L);
        practice.setPracticeJobCity(new long[]{110000, 120000});
        practice.setPracticePosition(new long[][]{{1322, 1358}, {110100, 110101},});
        userProfile.setJobIntention(practice);

        Job jobBackground = new Job();
        jobBackground.setCompanyName("百度");
        // The same Calendar is reused, and this call overrides only its year, month and day.
        calendar.set(2010, 3, 2);
        jobBackground.setStartTime(calendar.getTimeInMillis());
        // The end time is the moment the profile is built, so it differs on every call.
        jobBackground.setEndTime(System.currentTimeMillis());
        jobBackground.setPositionName("软件工程师");
        jobBackground.setPositionType(140812);
        userProfile.setWorkInfo(jobBackground);
        return userProfile;
    }
}
