/*
 * Process-wide singleton that resizes a bitmap and then trims margins from it, as ResizeImagesTask
 * does for each asset.
 */
package com.ixtanor.purringcats.images;

import android.graphics.Bitmap;

public class BitmapCropper {

	private volatile static BitmapCropper instance;

	public static BitmapCropper getInstance() {
		if (instance == null) {
			synchronized (BitmapCropper.class) {
				if (instance == null) {
					instance = new BitmapCropper();
				}
			}
		}
		return instance;
	}

	private BitmapCropper (){}

	public Bitmap crop (Bitmap bitmap, int left, int top, int right, int bottom) {
		// right and bottom are margin widths, not coordinates: an 800×1280 bitmap cropped with 40,
		// 0, 40, 0 yields the 720×1280 region starting at x=40.
		return Bitmap.createBitmap(bitmap, left, top, bitmap.getWidth() - left - right, bitmap.getHeight() - top - bottom);
	}

	public Bitmap scaleAndCrop(Bitmap bitmap, CropRect cropRect) {
		Bitmap newSize = Bitmap.createScaledBitmap(bitmap, (int) cropRect.width, (int) cropRect.height, false);

		return crop(newSize, (int) cropRect.left, (int) cropRect.top, (int) cropRect.right, (int) cropRect.bottom);
	}
}
