/*
 * Wraps BitmapFactory decoding and Bitmap.recycle so that, when debugEnabled is set, each decoded
 * bitmap is recorded with its tag in trackedBitmaps and logged, and each recycle removes that
 * record. With debugEnabled false, its starting value and not changed by any code in this class,
 * both decode methods go straight to BitmapFactory and recycle goes straight to the bitmap.
 */
package com.cytavo.positioninvite.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cytavo.util.Logger;

import java.util.Vector;

public class BitmapTracker {

	private static boolean debugEnabled = false;
	/**
	 * Each entry is a two-element Object array: the tag at index 0 and the bitmap at index 1.
	 */
	public static Vector trackedBitmaps;
	private static Object trackLock = null;
	static {
		trackedBitmaps = new Vector();
		trackLock = new Object();
	}

	public static Bitmap decodeFile(String filePath, String debugTag) {
		Bitmap bitmap = BitmapFactory.decodeFile(filePath);
		if (debugEnabled) {
			// trackLock keeps the list update and its log line together, so concurrent decodes and
			// recycles do not interleave.
			synchronized (trackLock) {

				trackedBitmaps.add(new Object[] { debugTag, bitmap });
				Logger.logVerbose("ImageFactory", "decodeStream tag["
						+ debugTag + "]" + " width[" + bitmap.getWidth() + "]"
						+ " height[" + bitmap.getHeight() + "]  hashcode["
						+ bitmap.hashCode() + "]");
			}
		}

		return bitmap;
	}

	public static Bitmap decodeByteArray(byte[] data, int offset, int len,
			String debugTag) {
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, offset, len);
		if (debugEnabled) {
			synchronized (trackLock) {

				trackedBitmaps.add(new Object[] { debugTag, bitmap });
				Logger.logVerbose("ImageFactory", "decodeByteArray tag["
						+ debugTag + "]" + " width[" + bitmap.getWidth() + "]"
						+ " height[" + bitmap.getHeight() + "]  hashcode["
						+ bitmap.hashCode() + "]");
			}
		}

		return bitmap;
	}

	public static void recycle(Bitmap bitmap) {
		if (debugEnabled) {
			synchronized (trackLock) {

				// The lookup is by identity, so only the exact instance recorded at decode time
				// matches.
				int index = indexOfBitmap(bitmap);
				if (index == -1) {
					Logger.logVerbose("ImageFactory","recycle"
							+ " didnot contains bitmap" + "  " + "width["
							+ bitmap.getWidth() + "]" + " height["
							+ bitmap.getHeight() + "]" + "  hashcode["
							+ bitmap.hashCode() + "]");
				} else {
					Object val = trackedBitmaps.remove(index);
					Logger.logVerbose("ImageFactory", "recycle"
							+ "  bitmap tag[" + ((Object[])val)[0] + "]"
							+ " width[" + bitmap.getWidth() + "]" + " height["
							+ bitmap.getHeight() + "]" + "  hashcode["
							+ bitmap.hashCode() + "]");
				}
			}
		}
		// The bitmap is recycled whether or not it was found in the tracking list.
		bitmap.recycle();
	}

	/**
	 * Linear scan that returns -1 when no entry holds this bitmap; the callers in this class hold
	 * trackLock while calling it.
	 */
	private static int indexOfBitmap(Bitmap bitmap) {
		for (int i = 0; i < trackedBitmaps.size(); i++) {
			Object entry = trackedBitmaps.get(i);
			if (((Object[]) entry)[1] == bitmap) {
				return i;
			}
		}

		return -1;
	}

}
