/*
 * Callbacks for the resize task's completion, percentage progress and error messages.
 */
package com.ixtanor.purringcats.images;

public interface ResizeListener {
	void onResult (Boolean result);
	void onProgress (Integer progress);
	void onError (String message);
}
