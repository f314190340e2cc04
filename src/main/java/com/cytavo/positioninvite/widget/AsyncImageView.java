/*
 * The request state lives in loading and paused. load sends at most one request for the current
 * url, cancel withdraws it, and the loader's callbacks clear loading. A delivered bitmap is kept
 * in the bitmap field so it can be recycled when the next one replaces it.
 */
package com.cytavo.positioninvite.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cytavo.positioninvite.callback.BitmapTracker;
import com.cytavo.positioninvite.callback.ImageLoadListener;
import com.cytavo.positioninvite.callback.ImageLoader;

/**
 * 通过 ImageLoader 加载网络图片的 ImageView。setImageUrl 换地址后立即开始加载（缓存中有则直接取出），
 * 除非 stopLoading 暂停了它，这时等 startLoading 再加载；图片到达前显示的图片保持不变。
 * The loader calls back on its own thread, so the bitmap is set on the UI thread, and a bitmap
 * for an address this view no longer shows is dropped.
 */
public class AsyncImageView extends ImageView implements ImageLoadListener {

    /**
     * cancel uses the current group, so change the group only while no request is pending.
     */
    private String loadGroup = "global";
    private String imageUrl;
    private boolean paused;
    private boolean loading;
    private Bitmap bitmap;

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadGroup(String group) {
        loadGroup = group;
    }

    public void setImageUrl(String url) {
        // The same url, including null twice, does nothing, so a pending or finished load is not
        // restarted.
        if (url == null ? imageUrl == null : url.equals(imageUrl)) {
            return;
        }
        // Cancel runs before imageUrl changes, because cancelRequest is keyed by the old url.
        cancel();
        imageUrl = url;
        if (!paused) {
            load();
        }
    }

    public void setPlaceholder(Drawable placeholder) {
        setImageDrawable(placeholder);
    }

    public void startLoading() {
        paused = false;
        load();
    }

    public void stopLoading() {
        paused = true;
        cancel();
    }

    private void load() {
        // The loading flag stops a second request for the same url from being sent.
        if (imageUrl != null && !loading) {
            loading = true;
            ImageLoader.getInstance().loadImage(loadGroup, imageUrl, this, null);
        }
    }

    private void cancel() {
        if (loading) {
            ImageLoader.getInstance().cancelRequest(loadGroup, imageUrl, this);
            loading = false;
        }
    }

    /**
     * Runs on the UI thread.
     */
    final void showBitmap(String key, Bitmap newBitmap) {
        // Example: the view moved from url A to url B while A was loading, so when A's bitmap
        // arrives it does not match and is recycled at once.
        if (!key.equals(imageUrl)) {
            BitmapTracker.recycle(newBitmap);
            return;
        }
        Bitmap old = bitmap;
        bitmap = newBitmap;
        setImageBitmap(newBitmap);
        loading = false;
        // The old bitmap is recycled only after the new one is set, so the view is not left
        // showing a recycled bitmap.
        if (old != null) {
            BitmapTracker.recycle(old);
        }
    }

    public void onImageLoaded(String group, String key, Bitmap bitmap, Object callbackData) {
        post(new ShowBitmapRunnable(this, key, bitmap));
    }

    public void onLoadFailed(String group, String key, Object callbackData) {
        loading = false;
    }

    public void onRequestCancelled(String group, String key, Object callbackData) {
        loading = false;
    }
}
