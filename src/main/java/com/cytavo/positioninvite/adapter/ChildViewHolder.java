/*
 * Plain holder for one child row's arrow image, name text and divider view, bound to a
 * CheckableProfessionAdapter given at construction.
 */
package com.cytavo.positioninvite.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ChildViewHolder {
    final CheckableProfessionAdapter parent;
    ImageView arrowView;
    TextView nameView;
    View lineView;

    ChildViewHolder(CheckableProfessionAdapter parent) {
        this.parent = parent;
    }
}
