/*
 * Caches a help row's image and end-button container; the holder is stored as the row view's tag
 * so recycled rows skip the lookups.
 */
package com.cytavo.positioninvite.adapter;

import android.view.View;
import android.widget.ImageView;

class HelpViewHolder {
    final HelpPagerAdapter adapter;
    ImageView image;
    View endButtonContainer;
    
    HelpViewHolder(HelpPagerAdapter adapter) {
        this.adapter = adapter;
    }
}
