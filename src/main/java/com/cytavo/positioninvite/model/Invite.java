/*
 * Abstract serializable base for an application entry, holding an id, expired and read flags, a
 * state code, a progress message, a company and an invitation. Subclasses supply getTitle and
 * getType; Position returns its name and type 1. toJson writes the flags and state on every call.
 * It nests company and invitation through their own toJson only when they are present, and
 * Position.toJson builds on this output.
 */
package com.cytavo.positioninvite.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 投递职务信息模型<br/>
 *
 * @see com.cytavo.positioninvite.model.Position<br/>
 */
public abstract class Invite implements Serializable {

    private String id;
    private boolean expired;
    /**
     * Stays -1 until set, and toJson writes it as it is.
     */
    private int state = -1;
    private Invitation invitation;
    private boolean readed;
    private Company company;
    private String progressMsg;
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setState(int state) {
        this.state = state;
    }


    public void setCompany(Company company) {
        this.company = company;
    }

    public void setInvitation(Invitation invitation) {
        this.invitation = invitation;
    }


    public void setId(String id) {
        this.id = id;
    }


    public void setExpired(boolean expired) {
        this.expired = expired;
    }


    public abstract String getTitle();


    public void setProgressMsg(String progressMsg) {
        this.progressMsg = progressMsg;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }

    public Company getCompany() {
        return company;
    }


    public boolean isExpired() {
        return expired;
    }


    public int getState() {
        return state;
    }

    public Invitation getInvitation() {
        return invitation;
    }


    public boolean isReaded() {
        return readed;
    }


    public abstract int getType();

    public String getProgressMsg() {
        return progressMsg;
    }

    public JSONObject toJson() {
        JSONObject jo = new JSONObject();
        jo.put("id", id);
        // The two booleans use different encodings. expired gives 1 when true and 2 when false,
        // while readed gives 1 when true and 0 when false.
        jo.put("expired", expired ? 1 : 2);
        jo.put("state", state);
        jo.put("readed", readed ? 1 : 0);
        if (progressMsg != null) {
            jo.put("progressmsg", progressMsg);
        }
        if (company != null) {
            jo.put("company", company.toJson());
        }
        if (invitation != null) {
            jo.put("invitation", invitation.toJson());
        }
        return jo;
    }
}
