/*
 * Serializable set of internship and full-time preferences. The internship side holds a flag,
 * period begin and end in milliseconds, time, salary, city ids and position categories. The
 * full-time side holds a salary, city ids, position categories and two flags for other cities and
 * other positions. toJson writes every scalar on each call, so unset defaults appear: -1 for
 * practice and 1 for the two full-time flags. It turns each non-null array into a JSON array, and
 * the two-dimensional position arrays into arrays of arrays. The internship and full-time arrays
 * are separate fields, and no method ties them together.
 */
package com.cytavo.positioninvite.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 实习期限模型
 *
 *
 */
public class Practice implements Serializable {

    /**
     * Stays -1 until set, and toJson writes -1.
     */
    private int practice = -1;
    private long periodBegin;
    private long periodEnd;
    private int practiceTime;
    private int practiceSalary;
    /**
     * A one-dimensional list of city ids. null skips the practicejobcity key, while an empty array
     * writes [].
     */
    private long[] practiceJobCity;
    // 实习职位类别
    private long[][] practicePosition;

    /**
     * The full-time fields pair with the internship ones: fullTimeSalary, jobCity and
     * fullTimePosition match practiceSalary, practiceJobCity and practicePosition.
     */
    private int fullTimeSalary;
    private long[] jobCity;
    // 全职职位类别
    private long[][] fullTimePosition;
    // 全职选择其它城市
    private int fullTimeOtherCity = 1;
    // 全职选择其它职位类别
    private int fullTimeOtherPosition = 1;


    public int getPractice() {
        return practice;
    }

    public void setPractice(int practice) {
        this.practice = practice;
    }

    public void setPeriodBegin(long periodBegin) {
        this.periodBegin = periodBegin;
    }

    public void setPracticeJobCity(long[] practiceJobCity) {
        this.practiceJobCity = practiceJobCity;
    }

    /**
     * @param practicePosition the practicePosition to set
     */
    public void setPracticePosition(long[][] practicePosition) {
        this.practicePosition = practicePosition;
    }


    public long getPeriodBegin() {
        return periodBegin;
    }


    public void setPracticeTime(int practiceTime) {
        this.practiceTime = practiceTime;
    }

    public void setPeriodEnd(long periodEnd) {
        this.periodEnd = periodEnd;
    }

    public void setJobCity(long[] jobCity) {
        this.jobCity = jobCity;
    }

    /**
     * @param fullTimePosition the fullTimePosition to set
     */
    public void setFullTimePosition(long[][] fullTimePosition) {
        this.fullTimePosition = fullTimePosition;
    }

    public long getPeriodEnd() {
        return periodEnd;
    }

    public void setPracticeSalary(int practiceSalary) {
        this.practiceSalary = practiceSalary;
    }

    public int getPracticeTime() {
        return practiceTime;
    }


    public void setFullTimeSalary(int fullTimeSalary) {
        this.fullTimeSalary = fullTimeSalary;
    }


    public int getPracticeSalary() {
        return practiceSalary;
    }


    public void setFullTimeOtherCity(int fullTimeOtherCity) {
        this.fullTimeOtherCity = fullTimeOtherCity;
    }

    /**
     * @param fullTimeOtherPosition the fullTimeOtherPosition to set
     */
    public void setFullTimeOtherPosition(int fullTimeOtherPosition) {
        this.fullTimeOtherPosition = fullTimeOtherPosition;
    }

    public long[] getPracticeJobCity() {
        return practiceJobCity;
    }

    /**
     * @return the practicePosition
     */
    public long[][] getPracticePosition() {
        return practicePosition;
    }


    public int getFullTimeSalary() {
        return fullTimeSalary;
    }


    public long[] getJobCity() {
        return jobCity;
    }

    /**
     * @return the fullTimePosition
     */
    public long[][] getFullTimePosition() {
        return fullTimePosition;
    }


    public int getFullTimeOtherCity() {
        return fullTimeOtherCity;
    }

    /**
     * @return the fullTimeOtherPosition
     */
    public int getFullTimeOtherPosition() {
        return fullTimeOtherPosition;
    }

    public JSONObject toJson() {
        JSONObject jo = new JSONObject();
        jo.put("practice", practice);
        // The period goes out as raw millisecond values, unlike EducationRecord and Job, which
        // format their times as strings.
        jo.put("practiceperoidbegin", periodBegin);
        jo.put("practiceperoidend", periodEnd);
        jo.put("practicetime", practiceTime);
        jo.put("practicesalary", practiceSalary);

        // Unlike Position, this does not skip an empty array: practiceJobCity {} writes
        // practicejobcity as [].
        if (practiceJobCity != null) {
            JSONArray ja = new JSONArray();
            for (int i = 0; i < practiceJobCity.length; i++) {
                long jobcity = practiceJobCity[i];
                ja.add(jobcity);
            }
            jo.put("practicejobcity", ja);
        }

        // Each row becomes its own inner array, e.g. {{1, 2}, {5}} gives [[1,2],[5]]. Every row
        // must be non-null because its length is read, and an empty row yields [].
        if (practicePosition != null) {
            JSONArray ja = new JSONArray();
            for (int i = 0; i < practicePosition.length; i++) {
                long[] position = practicePosition[i];
                JSONArray pos = new JSONArray();
                for (int j = 0; j < position.length; j++) {
                    long t = position[j];
                    pos.add(t);
                }
                ja.add(pos);
            }

            jo.put("practiceposition", ja);
        }


        jo.put("fulltimesalary", fullTimeSalary);

        // Copies the ids the same way as practiceJobCity, under the key jobcity.
        if (jobCity != null) {
            JSONArray ja = new JSONArray();
            for (int i = 0; i < jobCity.length; i++) {
                long jobcity = jobCity[i];
                ja.add(jobcity);
            }

            jo.put("jobcity", ja);
        }

        // Nests row by row the same way as practicePosition, under fulltimeposition.
        if (fullTimePosition != null) {
            JSONArray ja = new JSONArray();
            for (int i = 0; i < fullTimePosition.length; i++) {
                long[] position = fullTimePosition[i];
                JSONArray pos = new JSONArray();
                for (int j = 0; j < position.length; j++) {
                    long t = position[j];
                    pos.add(t);
                }
                ja.add(pos);
            }

            jo.put("fulltimeposition", ja);
        }

        // Both flags are always written, as 1 when never set.
        jo.put("fulltimeothercity", fullTimeOtherCity);
        jo.put("fulltimeotherposition", fullTimeOtherPosition);
        return jo;
    }


}
