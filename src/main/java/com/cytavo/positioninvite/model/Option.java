package com.cytavo.positioninvite.model;

/**
 * Plain code/name pair. code is 0 and name is null until set.
 */
public class Option {

    private int code;
    private String name;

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
