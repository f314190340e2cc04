/*
 * Carries the loaded bitmap together with its key, so AsyncImageView.showBitmap can drop a bitmap
 * meant for an older url.
 */
package com.cytavo.positioninvite.widget;

import android.graphics.Bitmap;

/**
 * 在界面线程把加载好的图片交给 AsyncImageView
 */
class ShowBitmapRunnable implements Runnable {

    final AsyncImageView view;
    final String key;
    final Bitmap bitmap;

    ShowBitmapRunnable(AsyncImageView view, String key, Bitmap bitmap) {
        this.view = view;
        this.key = key;
        this.bitmap = bitmap;
    }

    public void run() {
        view.showBitmap(key, bitmap);
    }
}
