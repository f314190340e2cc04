package com.cytavo.positioninvite.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views for ProfessionNodeAdapter, stored as the row tag, together with their owning adapter.
 */
class ProfessionHolder {
	TextView	nameView;	// TextView id=textViewProfession
	ImageView	arrow;		// ImageView id=imageViewArrow
	View		line;		// View id=viewLine
	final ProfessionNodeAdapter	adapter;

	ProfessionHolder(ProfessionNodeAdapter adapter) {
		this.adapter = adapter;
	}
}
