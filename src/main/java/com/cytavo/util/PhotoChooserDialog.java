/*
 * Photo chooser dialog whose dismiss first starts the outtodown animation on the photochooselist
 * view, loaded with the owner activity, and then dismisses; that view must be in the content
 * layout.
 */
package com.cytavo.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cytavo.positioninvite.R;

final class PhotoChooserDialog extends Dialog
{
    final Activity owner;
    PhotoChooserDialog(Context context, int theme, Activity owner)
    {
        super(context, theme);
        this.owner = owner;
    }
    
    @Override
    public void dismiss() {
        View content =this.findViewById(R.id.photochooselist);
        Animation ani = AnimationUtils.loadAnimation(owner, R.anim.outtodown_anim);
        content.startAnimation(ani);
        super.dismiss();
    }
}
