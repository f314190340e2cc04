/*
 * Serializable interview details: an id, the HR name, image URL and phone, invitation and
 * interview times in milliseconds, and an address. toJson always writes id and both times, writing
 * 0 for a time that was never set. It adds the four string fields only when they are non-null.
 * Position holds one of these and nests its toJson output under interview.
 */
package com.cytavo.positioninvite.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 面试信息模型
 *
 * @see Position
 */
public class Interview implements Serializable {

    private String hrImageUrl;
    /**
     * There is no getter for id or invitationTime; only toJson reads them.
     */
    private long id;
    private long invitationTime;

    private String hrName;
    private String phone;
    private long interviewTime;
    private String address;


    public String getHrImageUrl() {
        return hrImageUrl;
    }


    public void setId(long id) {
        this.id = id;
    }

    public void setHrImageUrl(String hrImageUrl) {
        this.hrImageUrl = hrImageUrl;
    }


    public String getHrName() {
        return hrName;
    }


    public void setInvitationTime(long invitationTime) {
        this.invitationTime = invitationTime;
    }

    public void setHrName(String hrName) {
        this.hrName = hrName;
    }


    public String getPhone() {
        return phone;
    }

    public void setInterviewTime(long interviewTime) {
        this.interviewTime = interviewTime;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }


    public long getInterviewTime() {
        return interviewTime;
    }

    /**
     * @param address the address to set
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * @return the address
     */
    public String getAddress() {
        return address;
    }

    public JSONObject toJson() {
        JSONObject jo = new JSONObject();
        jo.put("id", id);
        if (hrImageUrl != null) {
            jo.put("hrimgurl", hrImageUrl);
        }
        if (hrName != null) {
            jo.put("hrname", hrName);
        }
        if (phone != null) {
            jo.put("phone", phone);
        }
        // Unlike Invitation.toJson, this writes invitationtime even when it is 0.
        jo.put("invitationtime", invitationTime);
        jo.put("interviewtime", interviewTime);
        if (address != null) {
            jo.put("address", address);
        }

        return jo;
    }
}
