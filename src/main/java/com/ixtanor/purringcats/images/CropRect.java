/*
 * Target size for scaling plus the margins to trim afterwards, as consumed by
 * BitmapCropper.scaleAndCrop.
 */
package com.ixtanor.purringcats.images;

public class CropRect {
	public float width, height, bottom, left, right, top;

	public CropRect (CropRect cropRect) {
		this.width = cropRect.width;
		this.height = cropRect.height;
		this.bottom = cropRect.bottom;
		this.left = cropRect.left;
		this.right = cropRect.right;
		this.top = cropRect.top;
	}

	/**
	 * The argument order is width, height, left, right, top, bottom, which differs from
	 * BitmapCropper.crop's left, top, right, bottom.
	 */
	public CropRect (int width, int height, int left, int right, int top, int bottom) {
		this.width = width;
		this.height = height;
		this.bottom = bottom;
		this.left = left;
		this.right = right;
		this.top = top;
	}

	/**
	 * Clears only the margins; width and height are kept.
	 */
	public void reset () {
		this.bottom = 0;
		this.left = 0;
		this.right = 0;
		this.top = 0;
	}

	@Override
	public String toString () {
		return "[ W: " + width + " H: " + height + " L: " + left + " R: " + right + " T: " + top + " B: " + bottom + " ]";
	}
}
