package com.cytavo.positioninvite.activity;

/** 空标记类 */
class EmptyMarker {
}
