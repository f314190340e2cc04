/*
 * Watches the feedback edit box, keeping a remaining-characters counter up to date and trimming
 * any text beyond FeedBackActivity.maxLength.
 */
package com.cytavo.positioninvite.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.cytavo.positioninvite.R;

/**
 * Cuts the feedback text to maxLength and shows how many characters remain.
 */
class FeedBackTextWatcher implements TextWatcher {

    private CharSequence lastText;

    final FeedBackActivity activity;

    FeedBackTextWatcher(FeedBackActivity act) {
        activity = act;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // lastText is set by onTextChanged, which runs before this method. For example, with a
        // maxLength of 200 and 205 characters, characters 200 to 204 are deleted; that edit fires
        // the watcher again at length 200, which sets the counter to 0.
        final int selectPosition = lastText.length();
        if (lastText.length() > FeedBackActivity.maxLength) {
            s.delete(FeedBackActivity.maxLength, selectPosition);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        lastText = s;
        if (s.length() <= FeedBackActivity.maxLength) {
            activity.countView.setText(activity.getResources().getString(
                    R.string.input_count_tip, FeedBackActivity.maxLength - s.length()));
        }
    }

}
