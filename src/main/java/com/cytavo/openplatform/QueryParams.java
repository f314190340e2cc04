/*
 * Two parallel lists where index i of each forms one pair. Insertion order is kept and duplicate
 * keys are allowed.
 */
package com.cytavo.openplatform;

import java.util.ArrayList;
import java.util.List;

/**
 * Query pairs in the order they were added; UrlUtils.buildQuery walks them by index.
 */
public class QueryParams {
    private List<String> keys = new ArrayList<String>();
    private List<String> values = new ArrayList<String>();

    public void add(String key, String value) {
        keys.add(key);
        values.add(value);
    }

    public int size() {
        return keys.size();
    }

    public String getKey(int index) {
        return keys.get(index);
    }

    public String getValue(String key) {
        // Returns the value for the first matching key. For an absent key indexOf gives -1, and
        // get throws IndexOutOfBoundsException.
        return values.get(keys.indexOf(key));
    }
}
