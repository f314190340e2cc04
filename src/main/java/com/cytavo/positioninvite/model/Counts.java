package com.cytavo.positioninvite.model;

import java.io.Serializable;

/**
 * Four counters, each 0 until set; CountSummary carries one instance. The setters accept any int,
 * including negatives.
 */
public class Counts implements Serializable {

    private int toBeCount;
    private int hrInterestCount;
    private int interviewCount;
    private int finishedCount;

    public int getToBeCount() {
        return toBeCount;
    }

    public void setToBeCount(int toBeCount) {
        this.toBeCount = toBeCount;
    }

    public int getHrInterestCount() {
        return hrInterestCount;
    }

    public void setHrInterestCount(int hrInterestCount) {
        this.hrInterestCount = hrInterestCount;
    }

    /**
     * @return the interviewCount
     */
    public int getInterviewCount() {
        return interviewCount;
    }

    /**
     * @param interviewCount the interviewCount to set
     */
    public void setInterviewCount(int interviewCount) {
        this.interviewCount = interviewCount;
    }

    public int getFinishedCount() {
        return finishedCount;
    }

    public void setFinishedCount(int finishedCount) {
        this.finishedCount = finishedCount;
    }
}
