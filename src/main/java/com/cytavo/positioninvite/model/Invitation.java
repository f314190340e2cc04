/*
 * Serializable invitation message: an id, the HR name and image URL, an invitation time and
 * content. toJson always writes id, skips invitationtime when it is 0 and skips null strings. An
 * Invitation with only id set therefore serializes to just id. Invite carries one and nests it
 * under invitation.
 */
package com.cytavo.positioninvite.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 邀约信息模型
 *
 * @see Position
 */
public class Invitation implements Serializable {

    private long id;
    /**
     * Has a setter but no getter; only toJson reads it.
     */
    private String hrImageUrl;
    private String hrName;
    private long invitationTime;
    private String content;


    public long getId() {
        return id;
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


    public long getInvitationTime() {
        return invitationTime;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public String getContent() {
        return content;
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
        // A time of 0 is treated as unset and left out.
        if (invitationTime != 0) {
            jo.put("invitationtime", invitationTime);
        }
        if (content != null) {
            jo.put("content", content);
        }

        return jo;
    }
}
