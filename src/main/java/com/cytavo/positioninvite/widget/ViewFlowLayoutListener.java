/*
 * Registered on a ViewFlow's tree observer to return to the selected page after layout.
 */
package com.cytavo.positioninvite.widget;

import android.view.ViewTreeObserver;

/**
 * One-shot layout listener: removes itself and jumps back to the selected page.
 */
class ViewFlowLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ViewFlow flow;

    ViewFlowLayoutListener(ViewFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first, so a layout caused by setSelection does not run it again.
        flow.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        flow.setSelection(flow.selectedPosition);
    }
}
