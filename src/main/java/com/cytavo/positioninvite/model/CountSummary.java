/*
 * Holder bean for a single Counts value, stored and returned as given by one setter and getter
 * pair.
 */
package com.cytavo.positioninvite.model;

/**
 * Wraps a single Counts. getCounts returns null until setCounts is called.
 */
public class CountSummary {

    private Counts counts;

    public Counts getCounts() {
        return counts;
    }

    public void setCounts(Counts counts) {
        this.counts = counts;
    }
}
