/*
 * LinearLayout holding a PullHeader's view; its removeAllViews, removeView and removeViewAt do
 * nothing, so the header view stays attached when they are called.
 */
package com.cytavo.positioninvite.widget.pulldown;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Header content layout whose children can't be removed.
 */
class HeaderContent extends LinearLayout {

	final PullHeader owner;

	HeaderContent(PullHeader owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public void removeAllViews() {
	}

	@Override
	public void removeView(View view) {
	}

	@Override
	public void removeViewAt(int index) {
	}
}
