package com.cytavo.positioninvite.widget;

/**
 * Source of prompts for an AutoCompleteCS (its promptSource field).
 */
public interface PromptListener {
}
