/*
 * Maps a source bitmap to the bitmap that transform returns.
 */
package com.cytavo.positioninvite.callback;

import android.graphics.Bitmap;

public interface BitmapTransform {
	public Bitmap transform(Bitmap source);
}
