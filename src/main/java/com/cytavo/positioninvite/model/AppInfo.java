/*
 * Holds three strings with plain getters and setters and no checks. Each field stays null until it
 * is set, so readers must handle null values.
 */
package com.cytavo.positioninvite.model;

/**
 * One entry of AppListAdapter: its icon URL, name and introduction.
 */
public class AppInfo {

    private String iconUrl;
    private String name;
    private String introduce;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }
}
