package com.cytavo.positioninvite.callback;

import android.graphics.Bitmap;

/**
 * Callbacks through which ImageLoader reports each request's outcome, passing back the group, the
 * key and the caller's callbackData.
 */
public interface ImageLoadListener {
    void onImageLoaded(String group, String key, Bitmap bitmap,
                       Object callbackData);

    void onLoadFailed(String group, String key, Object callbackData);

    void onRequestCancelled(String group, String key, Object callbackData);
}
