package com.cytavo.positioninvite.model;

/**
 * One entry of AppListAdapter; the adapter reads none of its members yet.
 */
public class AppInfo {
}
