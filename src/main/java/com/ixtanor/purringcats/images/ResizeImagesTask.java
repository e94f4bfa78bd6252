package com.ixtanor.purringcats.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import com.github.ignition.core.tasks.IgnitedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Clears the files directory, then writes every ScreenLayouts image scaled and cropped for this
 * screen.
 */
public class ResizeImagesTask extends IgnitedAsyncTask {

	Context context;

	@Override
    protected void onCompleted(Context context, Object result) {
        notifyCompleted(context, (Boolean) result);
    }
 
    @Override
    protected void onProgress(Context context, Object[] progress) {
    	notifyProgress(context, (Integer[]) progress);
    }
 
    @Override
    protected Object run(Object[] params) throws Exception {
        return processImages ();
    }

	 /**
    * Invoked in background to resize the asset images into the app's files directory.
    *
    * @param params
    * @return always false
    * @throws Exception
    */
   protected Boolean processImages(Void... params) throws Exception {
		// result is never changed, so false is returned; exceptions are printed here and passed on
		// to onError.
		Boolean result = false;
		try {
	         context = this.getContext();
	         
	         processAll ();
	     } catch (Exception e) {
	         e.printStackTrace();
	         throw e;
	     }
		return result;
   }
 
   
   /**
    * Notifies Activity that process is completed.
    *
    * @param context the context
    * @param result the task result
    */
   protected void notifyCompleted(Context context, Boolean result) {
       // Listeners always receive true, whatever result holds.
       if (context instanceof ResizeListener)
           ((ResizeListener) context).onResult(true);
   }
   
   @Override
   protected void onError(Context context, Exception e) {
       // Exceptions thrown in Task#run() are routed here.
       e.printStackTrace();
       if (context instanceof ResizeListener)
           ((ResizeListener) context).onError(e.getMessage());
   }
  
   /**
    * Notify Activity on progress update.
    *
    * @param context  the context
    * @param progress the progress, where <code>progress[0]</code> will be a number from 0 to 100
    */
   protected void notifyProgress(Context context, Integer... progress) {
       super.onProgress(context, progress);
       if (context instanceof ResizeListener) {
           ((ResizeListener) context).onProgress(progress[0]);
       }
   }

	private void resizeAssets() throws IOException {

		Point pointSize = ScreenLayouts.findLayoutSize(context);
		CropRect cropRect = ScreenLayouts.layouts.get(pointSize);

		BitmapFactory.Options o = new BitmapFactory.Options();
		InputStream inputStream;
		Bitmap image;
		Bitmap scaledImage;
		String filename;

        FileOutputStream os;

		for (int i = 0; i < ScreenLayouts.imageFiles.size(); ++i) {
			filename = ScreenLayouts.imageFiles.get(i);

			inputStream = context.getAssets().open(filename);

			image = BitmapFactory.decodeStream(inputStream, null, o);
			inputStream.close();
			// Copied so reset and scaling do not change the shared table entry.
			CropRect temp = new CropRect (cropRect);
			// Only for images smaller than 800x1280 in both dimensions: margins are dropped and
			// both sides scale by the width ratio. For example, a 400-wide image with 504x806
			// gives 252x403.
			if (image.getWidth() < ScreenLayouts.referenceSize.x && image.getHeight() < ScreenLayouts.referenceSize.y) {
				temp.reset();
				temp.width *= ((float) image.getWidth()) / ScreenLayouts.referenceSize.x;
				temp.height *= ((float) image.getWidth()) / ScreenLayouts.referenceSize.x;
			}

			scaledImage = BitmapCropper.getInstance().scaleAndCrop(image, temp);

			// Written under the asset's own name in private storage, replacing any earlier copy.
			os = context.openFileOutput(filename, Context.MODE_PRIVATE);

			if (getExtension(filename).equalsIgnoreCase("jpg")) {
				scaledImage.compress(Bitmap.CompressFormat.JPEG, 90, os);
			} else {
				scaledImage.compress(Bitmap.CompressFormat.PNG, 90, os);
			}
			os.close();

            // Percent done; with 177 files the first step gives 1*100/177 = 0, and the last gives
            // 100.
            this.publishProgress(new Integer[]{(i + 1) * 100 / ScreenLayouts.imageFiles.size()});
		}

	}

	private void processAll () throws IOException {
		clearCache ();
		resizeAssets ();
	}

	/**
	 * Deletes every file in the app's files directory, not just the ones this task writes.
	 */
	private void clearCache () {
		File cacheDir = context.getFilesDir();
		String[] files = context.fileList();
		for (int i = 0; i < files.length; ++i) {
			String filename = files[i];
			File file = new File (cacheDir, filename);
			if (file.exists())
				file.delete();
		}
	}

	public String getExtension(String str) {
		// Text after the last dot; with no dot, lastIndexOf gives -1 and the whole string is
		// returned.
		return str.substring(str.lastIndexOf(".") + 1, str.length());
	}
}
