/*
 * Invite subclass describing one job posting. It holds a name used as the title, a job type,
 * workplace ids, practice period and time, salary, profession type ids, a head count,
 * requirements, a department, create and end times, a new flag, a notify setting, an optional
 * Interview and the latest progress send and response times. getTitle returns name and getType
 * returns 1. toJson starts from Invite.toJson and adds this class's keys, nesting the Interview's
 * own JSON. Arrays are emitted only when non-empty, while int and long fields are always written,
 * so unset -1 defaults appear in the output.
 */
package com.cytavo.positioninvite.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 职位职务信息模型
 */
public class Position extends Invite {

    private String name;
    //实习工作性质
    private int jobType = -1;
    /**
     * Written as a workplace array by toJson; both null and empty leave the key out.
     */
    private int[] workplace;
    /**
     * practicePeriod, salary, jobType and notify start at -1 and are written as -1 until set.
     * practiceTime and recruitNum start at 0.
     */
    private int practicePeriod = -1;
    private int practiceTime;
    private int salary = -1;
    /**
     * These are long ids, unlike the int workplace ids. toJson applies the same rule to them: null
     * or empty omits the key.
     */
    private long[] professionType;

    private int recruitNum;
    private String requirements;
    /**
     * Written as 1 or 0 under the key new.
     */
    private boolean isNew;
    // 是否接收通知
    private int notify = -1;
    // 面试信息
    private Interview interview;
    // 最近一次发起进度咨询信息
    private long progressSendTime;
    // 最后一次招聘方进度反馈信息
    private long progressResponseTime;
    private String department; // 所在部门
    private long createTime;
    private long endTime;


    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setInterview(Interview interview) {
        this.interview = interview;
    }

    public void setWorkplace(int[] workplace) {
        this.workplace = workplace;
    }

    /**
     * @param professionType the professionType to set
     */
    public void setProfessionType(long[] professionType) {
        this.professionType = professionType;
    }

    @Override
    public String getTitle() {
        return name;
    }

    public void setJobType(int jobType) {
        this.jobType = jobType;
    }

    /**
     * @param endTime the endTime to set
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setPracticePeriod(int practicePeriod) {
        this.practicePeriod = practicePeriod;
    }

    public void setProgressSendTime(long progressSendTime) {
        this.progressSendTime = progressSendTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param isNew the isNew to set
     */
    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public void setPracticeTime(int practiceTime) {
        this.practiceTime = practiceTime;
    }

    public void setProgressResponseTime(long progressResponseTime) {
        this.progressResponseTime = progressResponseTime;
    }

    public void setRequirements(String requirements) {
        this.requirements = requirements;
    }

    public void setSalary(int salary) {
        this.salary = salary;
    }


    /**
     * @param department the department to set
     */
    public void setDepartment(String department) {
        this.department = department;
    }

    public void setRecruitNum(int recruitNum) {
        this.recruitNum = recruitNum;
    }

    public void setNotify(int notify) {
        this.notify = notify;
    }


    @Override
    public int getType() {
        return 1;
    }

    public String getName() {
        return name;
    }

    public String getRequirements() {
        return requirements;
    }


    public int getJobType() {
        return jobType;
    }

    public int[] getWorkplace() {
        return workplace;
    }

    public int getSalary() {
        return salary;
    }

    /**
     * @return the professionType
     */
    public long[] getProfessionType() {
        return professionType;
    }


    public int getRecruitNum() {
        return recruitNum;
    }

    /**
     * @return the department
     */
    public String getDepartment() {
        return department;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * @return the isNew
     */
    public boolean isNew() {
        return isNew;
    }


    public int getNotify() {
        return notify;
    }

    public Interview getInterview() {
        return interview;
    }

    public long getProgressSendTime() {
        return progressSendTime;
    }

    public long getProgressResponseTime() {
        return progressResponseTime;
    }

    @Override
    public JSONObject toJson() {
        // Begins with the Invite keys (id, expired, state, readed and the optional nested objects)
        // and adds to that same object.
        JSONObject jo = super.toJson();
        if (name != null) {
            jo.put("positionname", name);
        }
        if (requirements != null) {
            jo.put("requirements", requirements);
        }
        jo.put("jobtype", jobType);

        // The length check leaves an empty array out entirely. For example, workplace {} writes no
        // workplace key, while {3, 7} writes [3,7].
        if (workplace != null && workplace.length > 0) {
            JSONArray ja = new JSONArray(workplace.length);
            for (int id : workplace) {
                ja.add(id);
            }
            jo.put("workplace", ja);
        }


        // Emitted under practiceperoid, the same spelling Practice uses in its period keys.
        jo.put("practiceperoid", practicePeriod);
        jo.put("practicetime", practiceTime);
        jo.put("salary", salary);

        if (professionType != null && professionType.length > 0) {
            JSONArray ja = new JSONArray(professionType.length);
            for (long id : professionType) {
                ja.add(id);
            }
            jo.put("professiontype", ja);
        }

        // recruitNum goes out under the key recruitsnum.
        jo.put("recruitsnum", recruitNum);
        if (department != null) {
            jo.put("department", department);
        }

        jo.put("createtime", createTime);
        jo.put("endtime", endTime);

        jo.put("new", isNew ? 1 : 0);
        jo.put("notify", notify);

        // The interview is optional; without one, no interview key is written.
        if (interview != null) {
            jo.put("interview", interview.toJson());
        }

        // Both progress times are always written, as 0 if never set.
        jo.put("progresssendtime", progressSendTime);
        jo.put("progressresponsetime", progressResponseTime);

        // Overlays a fresh Invite.toJson result onto jo. None of this class's keys match the base
        // keys, so this rewrites only the base keys written at the start, with equal values.
        jo.putAll(super.toJson());
        return jo;
    }
}
