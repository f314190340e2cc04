/*
 * Serializable data holder for a company and its positions, with a toJson method that builds a
 * fastjson object from them. toJson writes id and positionnum on every call and writes the text
 * fields only when they are non-null. It also nests each Position's own toJson output under
 * positions, so a company's JSON embeds full position objects. positionNum is stored apart from
 * the positions array, and no method here keeps the two in step.
 */
package com.cytavo.positioninvite.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class Company implements Serializable {

    private String companyName;
    private String companyImageUrl;
    private String address;
    private String phone;
    private String introduce;
    /**
     * Set on its own by setPositionNum, so it can differ from positions.length.
     */
    private int positionNum;
    private Position[] positions;
    private String id;

    public String getId() {
        return id;
    }

    public void setPositionNum(int positionNum) {
        this.positionNum = positionNum;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setPositions(Position[] positions) {
        this.positions = positions;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyImageUrl() {
        return companyImageUrl;
    }

    public void setCompanyImageUrl(String companyImageUrl) {
        this.companyImageUrl = companyImageUrl;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public int getPositionNum() {
        return positionNum;
    }

    public Position[] getPositions() {
        return positions;
    }

    /**
     * Keys are the field names in lowercase with words shortened, e.g. companyImageUrl becomes
     * companyimgurl. id is put unconditionally, unlike the text fields, which are checked for
     * null. A Company with only id set yields just id and positionnum, the latter as 0.
     */
    public JSONObject toJson() {
        JSONObject jo = new JSONObject();
        jo.put("id", id);
        if (companyName != null) {
            jo.put("companyname", companyName);
        }
        if (companyImageUrl != null) {
            jo.put("companyimgurl", companyImageUrl);
        }
        if (address != null) {
            jo.put("address", address);
        }
        if (phone != null) {
            jo.put("phone", phone);
        }
        if (introduce != null) {
            jo.put("introduce", introduce);
        }
        jo.put("positionnum", positionNum);

        // Each element is dereferenced for its toJson, so every element must be non-null. An empty
        // array still writes an empty positions list.
        if (positions != null) {
            JSONArray positionArray = new JSONArray();
            for (int i = 0; i < positions.length; i++) {
                Position position = positions[i];
                positionArray.add(position.toJson());
            }
            jo.put("positions", positionArray);
        }
        return jo;
    }
}
