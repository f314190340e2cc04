/*
 * Plain holder for one degree dictionary entry, pairing the numeric id from the file with its
 * display name.
 */
package com.cytavo.util;

public class Degree {

    private int id;

    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String dictName) {
        this.name = dictName;
    }

    public String getName() {
        return name;
    }

}
