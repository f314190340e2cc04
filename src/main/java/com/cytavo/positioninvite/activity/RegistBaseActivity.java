package com.cytavo.positioninvite.activity;

/**
 * 注册向导各步骤的基类 (个人信息、教育经历、工作经历、求职意向)。Each step passes RESULT_OK and
 * 10001 up the wizard itself.
 */
public class RegistBaseActivity extends BaseActivity {
}
