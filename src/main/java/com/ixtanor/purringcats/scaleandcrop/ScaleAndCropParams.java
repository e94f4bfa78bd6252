/*
 * Mutable target size plus four edge cuts, kept as floats so the task can multiply sizes by a
 * ratio before ScaleAndCropImage truncates them.
 */
package com.ixtanor.purringcats.scaleandcrop;

public class ScaleAndCropParams
{
	public float scaleX;
	public float scaleY;
	public float cutBottom;
	public float cutLeft;
	public float cutRight;
	public float cutTop;
	
	/**
	 * Copy constructor; the task edits a copy so the shared table entry stays intact.
	 */
	public ScaleAndCropParams( ScaleAndCropParams source )
	{
		scaleX = source.scaleX;
		scaleY = source.scaleY;
		cutBottom = source.cutBottom;
		cutLeft = source.cutLeft;
		cutRight = source.cutRight;
		cutTop = source.cutTop;
	}
	/**
	 * Arguments come in the order left, right, top, bottom, unlike the field order.
	 */
	public ScaleAndCropParams( int scaleX, int scaleY, int cutLeft, int cutRight, int cutTop, int cutBottom )
	{
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		this.cutBottom = cutBottom;
		this.cutLeft = cutLeft;
		this.cutRight = cutRight;
		this.cutTop = cutTop;
	}
	
	//zero-fied cuts
	public void zeroCuts()
	{
		this.cutBottom = 0;
		this.cutLeft = 0;
		this.cutRight = 0;
		this.cutTop = 0;
	}
	
	@Override
	public String toString()
	{
		return "[ W: "+scaleX+" H: "+scaleY+" L: "+cutLeft+" R: "+cutRight+" T: "+cutTop+" B: "+cutBottom+" ]";
	}

}
