/*
 * Lazily created singleton with stateless bitmap helpers that resize with filtering turned off and
 * crop by trimming margins from each edge.
 */
package com.ixtanor.purringcats.scaleandcrop;

import android.graphics.Bitmap;

public class ScaleAndCropImage
{
	private static volatile ScaleAndCropImage instance = null;
	
	/**
	 * Double-checked locking; the volatile field makes the second null check see a fully built
	 * instance.
	 */
	public static ScaleAndCropImage getInstance()
	{
		if (instance == null)
		{
			synchronized(ScaleAndCropImage.class)
			{
				if (instance == null)
					instance = new ScaleAndCropImage();
			}
		}
		return instance;
	}
	private ScaleAndCropImage() {}
	
	/**
	 * Arguments are margins, not coordinates: an 800x1184 bitmap with left 40, top 8, right 40,
	 * bottom 8 yields 720x1168 starting at (40, 8).
	 */
	public Bitmap crop( Bitmap source, int left, int top, int right, int bottom )
	{
		int w = source.getWidth() - left - right;
		int h = source.getHeight() - top - bottom;
		return Bitmap.createBitmap(source, left, top, w, h);
	}
	
	public Bitmap scale( Bitmap source, int targetX, int targetY )
	{
		return Bitmap.createScaledBitmap(source, targetX, targetY, false );
	}
	
	public Bitmap scaleAndCrop( Bitmap source, int targetX, int targetY, int left, int top, int right, int bottom )
	{		
		Bitmap scaled = Bitmap.createScaledBitmap(source, targetX, targetY, false );
		return crop( scaled, left, top, right, bottom );
	}
	
	/**
	 * Float fields are truncated to int here, so a rescaled 592.8 becomes 592.
	 */
	public Bitmap scaleAndCrop( Bitmap source, ScaleAndCropParams params )
	{		
		Bitmap scaled = Bitmap.createScaledBitmap(source, (int)params.scaleX, (int)params.scaleY, false );
		return crop( scaled, (int)params.cutLeft, (int)params.cutTop, (int)params.cutRight, (int)params.cutBottom );
	}
	
	public Bitmap cropAndScale( Bitmap source, int left, int top, int right, int bottom, int targetX, int targetY )
	{
		Bitmap cropped = crop( source, left, top, right, bottom );
		return Bitmap.createScaledBitmap( cropped, targetX, targetY, false );
	}
}
