package com.cytavo.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageUtil {

	/**
	 * 计算照片角度
	 * 
	 * @param resolver
	 * @param target
	 * @return
	 */
	public static int getOrientationFromUri(ContentResolver resolver, Uri target) {
		// Returns 0 when the Uri resolves to no file path.
		String path = getImagePath(resolver, target);
		if (path == null) {
			return 0;
		}
		return getOrientationFromPath(path);
	}

	/**
	 * 计算照片角度
	 * 
	 * @param path
	 * @return
	 */
	public static int getOrientationFromPath(String path) {
		// Only the 90, 180 and 270 rotation tags map to degrees; any other value, a missing tag or
		// an unreadable file gives 0.
		int degree = 0;
		ExifInterface exifInterface = null;
		try {
			exifInterface = new ExifInterface(path);
		} catch (IOException e) {
		}
		if (exifInterface != null) {
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, -1);
			if (orientation != -1) {
				// We only recognize a subset of orientation tag values.
				switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;

				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;

				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
				}

			}
		}
		return degree;
	}

	/**
	 * Output is a square of side pixels*2 holding the centered square crop of bitmap, scaled to
	 * fit and clipped to a circle (transparent outside it). E.g. a 200x100 source with pixels 40
	 * uses source rect (50,0,150,100) drawn into 80x80.
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap, float pixels) {

		// 创建矩形2倍半径大小，overlay在此矩形刚好显示圆形，以：蒙板
		Bitmap output = ImageFactory.createBitmap(
				(int) (pixels * 2),
				(int) (pixels * 2), Bitmap.Config.ARGB_8888, "ImageUtil");
		Canvas canvas = new Canvas(output);
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawCircle(pixels, pixels, pixels, paint); // 绘制蒙板部分

		// 在上面已经绘制了一个蒙板圆形，然后后来的内容变成了 蒙板叠子形的的内容了，一样上面的部分透明，下面的部分显现，就像 贴图一样
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)); // 上面绘制的是dst

		// 绘制 src图像的中间圆形，自动计算图像长宽的最小边做为依据

		float halfbmW = (float) (bitmap.getWidth() / 2.0);
		float halfbmH = (float) (bitmap.getHeight() / 2.0);
		float minwh = Math.min(halfbmW, halfbmH);
		Rect srcRect = new Rect((int) (halfbmW - minwh),
				(int) (halfbmH - minwh), (int) (halfbmW + minwh),
				(int) (halfbmH + minwh));

		canvas.drawBitmap(bitmap, srcRect, new Rect(0, 0, (int) (pixels * 2),
				(int) (pixels * 2)), paint); // 通过drawBitmap把图像画到蒙板上面，结果就是显示图像内容到蒙板的部分

		paint.setXfermode(null);
		return output;
	}

	/**
	 * 通过Uri获取图片路径
	 * 
	 * @param resolver
	 * @param selectedImage
	 * @return
	 */
	public static String getImagePath(ContentResolver resolver, Uri selectedImage) {
		String imagePath = null;
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		// Returns null when the query gives no cursor or no row. Throws if the DATA column is absent.
		Cursor cursor = resolver.query(selectedImage, filePathColumn, null,
				null, null);
		if (cursor != null) {
			try {
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				if (cursor.moveToFirst()) {
					imagePath = cursor.getString(column_index);
				}
			} finally {
				cursor.close();
			}
		}
		return imagePath;
	}

	/**
	 * Writes the file at path into the row at target, for a picked file that the crop must read
	 * through a content URI.
	 */
	public static void copyFileToUri(ContentResolver resolver, String path, Uri target) {
		try {
			InputStream in = new FileInputStream(path);
			OutputStream out = resolver.openOutputStream(target);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
