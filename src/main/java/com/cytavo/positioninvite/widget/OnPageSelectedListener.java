/*
 * Single-method callback that receives the selected page's view together with its index.
 */
package com.cytavo.positioninvite.widget;

import android.view.View;

/**
 * Told the view and adapter position of the page a ViewFlow has settled on.
 */
public interface OnPageSelectedListener {
    public void onPageSelected(View view, int position);
}
