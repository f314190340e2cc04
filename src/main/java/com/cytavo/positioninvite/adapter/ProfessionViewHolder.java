/*
 * Plain holder for one profession row's divider, arrow and name views, bound to a
 * ProfessionListAdapter given at construction.
 */
package com.cytavo.positioninvite.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ProfessionViewHolder {
    final ProfessionListAdapter parent;
    View lineView;
    ImageView arrowView;
    TextView nameView;

    ProfessionViewHolder(ProfessionListAdapter parent) {
        this.parent = parent;
    }
}
