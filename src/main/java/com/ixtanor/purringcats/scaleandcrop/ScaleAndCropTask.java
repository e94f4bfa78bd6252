/*
 * Background task that rebuilds the app's private-file image cache. It deletes every file in the
 * app's files directory, then for each listed asset it decodes, scales and crops using the
 * parameters matched to this screen, writes the result under the same name and publishes percent
 * progress. Progress, error and completion are forwarded to the Context only when it implements
 * ScaleAndCropTaskInterface.
 */
package com.ixtanor.purringcats.scaleandcrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import com.github.ignition.core.tasks.IgnitedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ScaleAndCropTask extends IgnitedAsyncTask<Context, Void, Integer, Boolean>
{
	/**
	 * Set at the start of run and read by every helper below, so run must assign it first.
	 */
	Context context;

	@Override
	protected Boolean run( Void... params ) throws Exception
	{
		try
		{
			context = getContext();
			prepareImagesCache();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			// Rethrown after logging so the failure leaves run rather than being hidden.
			throw e;
		}
		return false;
	}

	@Override
	protected void onCompleted( Context context, Boolean result )
	{
		// Ignores the result value and always reports true.
		if ( context instanceof ScaleAndCropTaskInterface )
		{
			((ScaleAndCropTaskInterface) context).scaleAndCropFinished( true );
		}
	}

	@Override
	protected void onError( Context context, Exception error )
	{
		error.printStackTrace();

		if ( context instanceof ScaleAndCropTaskInterface )
		{
			((ScaleAndCropTaskInterface) context).scaleAndCropError( error.getMessage() );
		}
	}

	@Override
	protected void onProgress( Context context, Integer... progress )
	{
		super.onProgress( context, progress );

		if ( context instanceof ScaleAndCropTaskInterface )
		{
			((ScaleAndCropTaskInterface) context).scaleAndCropProgress( progress[0] );
		}
	}

	private void prepareFrames() throws IOException
	{
		Point resPoint = ScaleAndCropConsts.getResSizePoint( this.context );
		// getResSizePoint always returns a key of this table, so the lookup yields non-null
		// parameters.
		ScaleAndCropParams scaleAndCropParams = ScaleAndCropConsts.resizeConsts.get( resPoint );
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		for (int i = 0; i < ScaleAndCropConsts.filesToScaleAndCrop.size(); i++)
		{
			//get files and their sizes
			String frame = ScaleAndCropConsts.filesToScaleAndCrop.get( i );
			InputStream is = this.context.getAssets().open( frame );
			Bitmap bitmap = BitmapFactory.decodeStream( is, null, bounds );
			is.close();

			//modify parameters if original image is too small
			ScaleAndCropParams scaleAndCropParamsNew = new ScaleAndCropParams( scaleAndCropParams );
			// Only when the image is smaller in both dimensions: cuts are dropped and both target
			// sizes shrink by the width ratio, e.g. a 400-wide image with 800x1184 params becomes
			// 400x592.
			if ( bitmap.getWidth() < ScaleAndCropConsts.sourceSizePoint.x && bitmap.getHeight() < ScaleAndCropConsts.sourceSizePoint.y )
			{
				scaleAndCropParamsNew.zeroCuts();
				scaleAndCropParamsNew.scaleX *= ( (float) bitmap.getWidth() / (float) ScaleAndCropConsts.sourceSizePoint.x );
				scaleAndCropParamsNew.scaleY *= ( (float) bitmap.getWidth() / (float) ScaleAndCropConsts.sourceSizePoint.x );
			}

			//do the crop&scale magic
			Bitmap resized = ScaleAndCropImage.getInstance().scaleAndCrop( bitmap, scaleAndCropParamsNew );

			//apply to cache
			FileOutputStream fos = this.context.openFileOutput( frame, Context.MODE_PRIVATE );
			// Extension decides the format; PNG is lossless, so the quality of 90 only affects
			// JPEG files.
			if ( this.getFileExt( frame ).equalsIgnoreCase( "jpg" ) )
			{
				resized.compress( Bitmap.CompressFormat.JPEG, 90, fos );
			}
			else
			{
				resized.compress( Bitmap.CompressFormat.PNG, 90, fos );
			}
			fos.close();

			//calculate progress
			int percent = ( i + 1 ) * 100 / ScaleAndCropConsts.filesToScaleAndCrop.size();
			this.publishProgress( percent );
		}
	}

	private void prepareImagesCache() throws IOException
	{
		// Clearing runs first so the cache holds only freshly written files.
		removeAllFiles();
		prepareFrames();
	}

	/**
	 * Deletes every file in the app's private files directory, not only names from the asset list.
	 */
	private void removeAllFiles()
	{
		File dir = context.getFilesDir();
		String[] files = context.fileList();
		for ( int i = 0; i < files.length; i++ )
		{
			String filename = files[i];
			File f = new File( dir, filename );
			if ( f.exists() )
				f.delete();
		}
	}

	/**
	 * With no dot, lastIndexOf gives -1 and the whole name is returned.
	 */
	public String getFileExt( String fileName )
	{
		return fileName.substring( fileName.lastIndexOf( "." ) + 1, fileName.length() );
	}
}
