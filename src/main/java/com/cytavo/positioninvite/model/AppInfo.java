package com.cytavo.positioninvite.model;

/**
 * One entry of AppListAdapter, which reads none of its members.
 */
public class AppInfo {
}
