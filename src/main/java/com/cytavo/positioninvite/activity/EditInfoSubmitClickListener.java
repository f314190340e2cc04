package com.cytavo.positioninvite.activity;

import android.view.View;

/**
 * The click opens the avatar dialog; nothing is submitted here.
 */
class EditInfoSubmitClickListener implements View.OnClickListener {
    final EditInfoActivity activity;

    EditInfoSubmitClickListener(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showAvatarDialog();
    }
}
