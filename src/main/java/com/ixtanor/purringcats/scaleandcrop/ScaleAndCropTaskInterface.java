/*
 * Callbacks the task invokes on its Context for progress, errors and completion.
 */
package com.ixtanor.purringcats.scaleandcrop;

public interface ScaleAndCropTaskInterface
{
	public void scaleAndCropProgress(Integer progress);
	public void scaleAndCropError(String error);
	public void scaleAndCropFinished(Boolean result);
}
