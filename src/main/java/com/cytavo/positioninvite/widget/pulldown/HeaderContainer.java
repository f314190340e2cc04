/*
 * FrameLayout that wraps a PullHeader; its removeAllViews, removeView and removeViewAt do nothing,
 * so the header's content stays attached when they are called.
 */
package com.cytavo.positioninvite.widget.pulldown;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Header container whose children can't be removed.
 */
class HeaderContainer extends FrameLayout {

	final PullHeader owner;

	HeaderContainer(PullHeader owner, Context context) {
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
