/*
 * Click handler for the help pager's end button. It forwards the click to the adapter's listener,
 * and does nothing when that listener is null at click time.
 */
package com.cytavo.positioninvite.adapter;

import android.view.View;

class HelpEndClickListener implements View.OnClickListener {
    final HelpPagerAdapter adapter;
    
    HelpEndClickListener(HelpPagerAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onHelpEnd();
        }
    }
}
