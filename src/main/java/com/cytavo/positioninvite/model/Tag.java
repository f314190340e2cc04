package com.cytavo.positioninvite.model;

import java.io.Serializable;

/**
 * 标签模型
 * 
 * 
 */

public class Tag implements Serializable {

    /**
     * Code/name pair like Code and Option, but Serializable. code is 0 and name is null until set.
     */
    private int code;
    private String name;


    public Tag() {
    }

    /**
     * @return the code
     */
    public int getCode() {
        return code;
    }

    /**
     * @param code the code to set
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

}
