/*
 * Ties a view click to EditInfoActivity.showAvatarDialog and ignores the view.
 */
package com.cytavo.positioninvite.activity;

import android.view.View;

/**
 * The click opens the avatar dialog.
 */
class EditInfoAvatarClickListener implements View.OnClickListener {
    final EditInfoActivity activity;

    EditInfoAvatarClickListener(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showAvatarDialog();
    }
}
