/*
 * Creates bitmaps and, when logging is on, records each tag and bitmap pair in a shared list and
 * logs its size and hash code.
 */
package com.cytavo.util;

import android.graphics.Bitmap;

import java.util.Vector;

public class ImageFactory {
	private static boolean logEnabled=false;
	public static Vector bitmapRecords = new Vector();
	private static Object lock=new Object();
	public static Bitmap createBitmap(int width, int height, Bitmap.Config config, String tag) {
		Bitmap bitmap=Bitmap.createBitmap(width, height, config);
		if(logEnabled){
			// Lets concurrent callers append one at a time.
			synchronized (lock) {
				bitmapRecords.add(new Object[]{tag, bitmap});
				Logger.logVerbose("ImageFactory", "createBitmapconfig tag["+tag+"] width["+bitmap.getWidth()+"] height["+bitmap.getHeight()+"]  hashcode["+bitmap.hashCode()+"]");
			}
		}
		return bitmap;
	}
}
