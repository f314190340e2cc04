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
        education.setMajorId(9);
        Calendar calendar = Calendar.getInstance();
        calendar.set(2000, 2, 3);
        education.setStartTime(calendar.getTimeInMillis());
        calendar.set(2010, 3, 2);
        education.setEndTime(calendar.getTimeInMillis());
        education.setMajorName("计算机科学");
        education.setSchoolId(22);
        education.setSchoolName("北京大学");
        userProfile.setEducationRecord(education);


        Practice practice = new Practice();
        practice.setPracticeType(2);
        practice.setExpectedPositionType(131);
        practice.setExpectedCityIds(new long[]{110000, 120000});
        practice.setExpectedDistrictIds(new long[][]{{1322, 1358}, {110100, 110101},});
        practice.setSalaryType(1);
        practice.setWorkDaysType(1);
        practice.setStartTime(1306857600000L);
        practice.setEndTime(1325347200000L);
        practice.setStatus(3);
        practice.setPositionType(131);
        practice.setCityIds(new long[]{110000, 120000});
        practice.setDistrictIds(new long[][]{{1322, 1358}, {110100, 110101},});
        userProfile.setPractice(practice);

        Job jobBackground = new Job();
        jobBackground.setCompanyName("百度");
        calendar.set(2010, 3, 2);
        jobBackground.setStartTime(calendar.getTimeInMillis());
        jobBackground.setEndTime(System.currentTimeMillis());
        jobBackground.setCompanyType(1);
        jobBackground.setPositionName("软件工程师");
        jobBackground.setPositionType(140812);
        userProfile.setJob(jobBackground);
        return userProfile;
    }
}
