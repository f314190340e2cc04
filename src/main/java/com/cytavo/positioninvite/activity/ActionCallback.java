/*
 * Declares one no-argument callback, onCompleted, that implementers supply.
 */
package com.cytavo.positioninvite.activity;

/** 完成后的回调接口 */
interface ActionCallback {
    
    void onCompleted();
}
