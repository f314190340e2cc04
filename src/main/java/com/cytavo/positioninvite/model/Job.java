/*
 * Serializable work-history entry: a job type, company and position names, a position type and
 * level, an industry, and start and end times in milliseconds. toJson writes every int field on
 * each call and writes the two names only when they are non-null. It packs the two times into a
 * two-element jobtime array of year-month strings.
 */
package com.cytavo.positioninvite.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 工作经历模型
 */
public class Job implements Serializable {


    /**
     * jobType and positionType default to -1 and are written as -1 if never set. positionLevel and
     * industry default to 0.
     */
    private int jobType = -1;
    private String companyName;
    private String positionName;
    private int positionType = -1;
    private int positionLevel;
    private long startTime;
    private long endTime;
    private int industry;


    public int getJobType() {
        return jobType;
    }

    public void setJobType(int jobType) {
        this.jobType = jobType;
    }


    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }


    public String getCompanyName() {
        return companyName;
    }

    public void setIndustry(int industry) {
        this.industry = industry;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }


    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public int getIndustry() {
        return industry;
    }

    public void setPositionType(int positionType) {
        this.positionType = positionType;
    }


    public int getPositionType() {
        return positionType;
    }


    public void setPositionLevel(int positionLevel) {
        this.positionLevel = positionLevel;
    }

    public String getPositionName() {
        return positionName;
    }

    public int getPositionLevel() {
        return positionLevel;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public JSONObject toJson() {
        JSONObject jo = new JSONObject();
        jo.put("jobtype", jobType);
        if (companyName != null) {
            jo.put("companyname", companyName);
        }

        jo.put("industry", industry);
        jo.put("positiontype", positionType);

        if (positionName != null) {
            jo.put("positionname", positionName);
        }

        jo.put("positionlevel", positionLevel);

        JSONArray ja = new JSONArray();
        // A new formatter on each call keeps format state out of shared fields. yyyyMM yields six
        // digits, four for the year and then two for the month, so a time in March gives the year
        // followed by 03. It uses the device's default time zone, so a time near a month boundary
        // can fall in either month depending on the zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMM");
        ja.add(formatter.format(new Date(startTime)));
        // End follows start, and a time of 0 is formatted as the epoch instant rather than
        // skipped.
        ja.add(formatter.format(new Date(endTime)));

        jo.put("jobtime", ja);
        return jo;
    }
}
