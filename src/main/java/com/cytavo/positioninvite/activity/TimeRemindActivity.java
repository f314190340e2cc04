package com.cytavo.positioninvite.activity;

// TEMPORARY placeholder written by the lead; the progress helper replaces this file.
public class TimeRemindActivity extends BaseActivity {
}
