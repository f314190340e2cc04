package com.cytavo.positioninvite.model;

/**
 * Code/name pair, the same shape as Option and Tag. Defaults are 0 and null.
 */
public class Code {

    private int code;
    private String name;

    public Code() {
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
