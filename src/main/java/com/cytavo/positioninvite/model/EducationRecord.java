/*
 * Serializable record of one schooling entry: a school, a profession name and type, an education
 * level, and start and end times in milliseconds. toJson writes the two strings only when they are
 * set and always writes the two ints. It turns the two times into a two-element schooltime array,
 * formatting each with DateUtil.yearMonthFormat.
 */
package com.cytavo.positioninvite.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cytavo.util.DateUtil;

import java.io.Serializable;
import java.util.Date;

/**
 * 教育背景记录
 */

public class EducationRecord implements Serializable {

    private String school;
    private String professionName;
    /**
     * Stays -1 until set, and toJson writes -1 if it is never set. education has no such default,
     * so it is written as 0.
     */
    private int professionType = -1;
    private int education;
    private long startTime;
    private long endTime;


    public String getSchool() {
        return school;
    }


    public void setProfessionType(int professionType) {
        this.professionType = professionType;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getProfessionName() {
        return professionName;
    }

    public void setEducation(int education) {
        this.education = education;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }


    public void setProfessionName(String professionName) {
        this.professionName = professionName;
    }

    public int getProfessionType() {
        return professionType;
    }


    public int getEducation() {
        return education;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public JSONObject toJson() {
        JSONObject jo = new JSONObject();
        if (school != null) {
            jo.put("school", school);
        }
        if (professionName != null) {
            jo.put("professionname", professionName);
        }
        jo.put("professiontype", professionType);
        jo.put("education", education);

        // Start always comes first and end second. A time left at 0 is formatted as the epoch
        // instant rather than omitted.
        JSONArray ja = new JSONArray();
        ja.add(DateUtil.yearMonthFormat.format(new Date(startTime)));
        ja.add(DateUtil.yearMonthFormat.format(new Date(endTime)));
        jo.put("schooltime", ja);
        return jo;
    }
}
