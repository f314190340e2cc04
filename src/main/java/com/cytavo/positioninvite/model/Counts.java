package com.cytavo.positioninvite.model;

import java.io.Serializable;

/**
 * Four counters, each 0 until set; Holder carries one instance. The setters accept any int,
 * including negatives.
 */
public class Counts implements Serializable {

    private int firstCount;
    private int secondCount;
    private int thirdCount;
    private int fourthCount;

    public int getFirstCount() {
        return firstCount;
    }

    public void setFirstCount(int firstCount) {
        this.firstCount = firstCount;
    }

    public int getSecondCount() {
        return secondCount;
    }

    public void setSecondCount(int secondCount) {
        this.secondCount = secondCount;
    }

    /**
     * @return the thirdCount
     */
    public int getThirdCount() {
        return thirdCount;
    }

    /**
     * @param thirdCount the thirdCount to set
     */
    public void setThirdCount(int thirdCount) {
        this.thirdCount = thirdCount;
    }

    public int getFourthCount() {
        return fourthCount;
    }

    public void setFourthCount(int fourthCount) {
        this.fourthCount = fourthCount;
    }
}
