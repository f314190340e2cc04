/*
 * Adapter observer for a ViewFlow. Only onChanged is handled, and the inherited onInvalidated does
 * nothing.
 */
package com.cytavo.positioninvite.widget;

import android.database.DataSetObserver;

/**
 * 适配器数据变化时重新创建 ViewFlow 的页面
 */
class ViewFlowDataObserver extends DataSetObserver {

    final ViewFlow flow;

    ViewFlowDataObserver(ViewFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onChanged() {
        flow.rebuildViews();
    }
}
