/*
 * Holds the string keys used as statistics tags, as static fields shared across the app.
 */
package com.cytavo.util;

public class StatTags {
    public static String tagInActivity= "tag_in_activity";
    public static String tagInInActivity= "tag_in_in_activity";
    public static String tagUser= "tag_user";
    /*操作的平台*/
    public static String opPlatform = "oplat";
    public static String opUser = "opuser";
}
