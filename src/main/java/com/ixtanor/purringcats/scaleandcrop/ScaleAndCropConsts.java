/*
 * Holds the resize table and asset list used to rebuild the image cache, and picks which table
 * entry fits the current screen. Table keys are portrait screen sizes. getResSizePoint reads the
 * display and orientation and returns a key that is always present, so callers can look up
 * parameters without a null check. ScaleAndCropTask reads all three static fields.
 */
package com.ixtanor.purringcats.scaleandcrop;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Hashtable;

public class ScaleAndCropConsts
{
	public static ArrayList<String> filesToScaleAndCrop;
	public static Hashtable<Point, ScaleAndCropParams> resizeConsts;
	/**
	 * Size the source art is assumed to have; images smaller than this in both dimensions get
	 * their parameters rescaled by the task.
	 */
	public static Point sourceSizePoint = new Point( 800, 1280 );

	/**
	 * Runs once when the class loads, so the table and list exist before getResSizePoint or the
	 * task reads them.
	 */
	static
	{
		prepareResizeConstsInfo();
		prepareFilesInfo();
	}

	/**
	 * Values follow the constructor order: scaled width, scaled height, then cuts left, right,
	 * top, bottom. For example 1080x1920 scales to 800x1280 and trims 40 from each side, giving
	 * 720x1280; 720x1184 scales to 800x1184 and trims 40 per side and 8 at top and bottom, giving
	 * 720x1168.
	 */
	private static void prepareResizeConstsInfo()
	{
		resizeConsts = new Hashtable<Point, ScaleAndCropParams>();
		resizeConsts.put(new Point( 1080, 1920 ), new ScaleAndCropParams( 800, 1280, 40, 40, 0, 0 ) );
		resizeConsts.put(new Point( 800, 1280 ), new ScaleAndCropParams( 800, 1280, 0, 0, 0, 0 ) );
		resizeConsts.put(new Point( 720, 1280 ), new ScaleAndCropParams( 800, 1280, 40, 40, 0, 0 ) );
		resizeConsts.put(new Point( 720, 1184 ), new ScaleAndCropParams( 800, 1184, 40, 40, 8, 8 ) );
		resizeConsts.put(new Point( 600, 1024 ), new ScaleAndCropParams( 640, 1024, 20, 20, 0, 0 ) );
		resizeConsts.put(new Point( 540, 960 ), new ScaleAndCropParams( 600, 960, 30, 30, 0, 0 ) );
		resizeConsts.put(new Point( 480, 854 ), new ScaleAndCropParams( 536, 858, 28, 28, 0, 4 ) );
		resizeConsts.put(new Point( 480, 800 ), new ScaleAndCropParams( 504, 806, 12, 12, 0, 6 ) );
		resizeConsts.put(new Point( 320, 480 ), new ScaleAndCropParams( 320, 512, 0, 0, 10, 22 ) );
		resizeConsts.put(new Point( 240, 400 ), new ScaleAndCropParams( 256, 410, 8, 8, 0, 10 ) );
		resizeConsts.put(new Point( 240, 320 ), new ScaleAndCropParams( 240, 384, 0, 0, 20, 44 ) );
	}

	/**
	 * Names are asset paths read by the task and reused as the names of the private output files.
	 */
	private static void prepareFilesInfo()
	{
		filesToScaleAndCrop = new ArrayList<String>();

		filesToScaleAndCrop = new ArrayList<String>();
		// Adds 1.jpg through 140.jpg; the 37 named files below bring the list to 177 entries.
		for (int i=1; i <= 140; i++)
		{
			filesToScaleAndCrop.add( i + ".jpg" );
		}
		filesToScaleAndCrop.add( "background1.png" );
		filesToScaleAndCrop.add( "background2.png" );
		filesToScaleAndCrop.add( "bow_tie_1.png" );
		filesToScaleAndCrop.add( "bow_tie_2.png" );
		filesToScaleAndCrop.add( "bow_tie_3.png" );
		filesToScaleAndCrop.add( "Czapka_1a.png" );
		filesToScaleAndCrop.add( "Czapka_1b.png" );
		filesToScaleAndCrop.add( "Czapka_2a.png" );
		filesToScaleAndCrop.add( "Czapka_2b.png" );
		filesToScaleAndCrop.add( "Czapka_3.png" );
		filesToScaleAndCrop.add( "Czapka_4a.png" );
		filesToScaleAndCrop.add( "Czapka_4b.png" );
		filesToScaleAndCrop.add( "Czapka_5a.png" );
		filesToScaleAndCrop.add( "Czapka_5b.png" );
		filesToScaleAndCrop.add( "glasses1.png" );
		filesToScaleAndCrop.add( "glasses2.png" );
		filesToScaleAndCrop.add( "glasses3.png" );
		filesToScaleAndCrop.add( "glasses4.png" );
		filesToScaleAndCrop.add( "scarf.png" );
		filesToScaleAndCrop.add( "szary_bow_tie_1.png" );
		filesToScaleAndCrop.add( "szary_bow_tie_2.png" );
		filesToScaleAndCrop.add( "szary_czapka_1a.png" );
		filesToScaleAndCrop.add( "szary_czapka_1b.png" );
		filesToScaleAndCrop.add( "szary_czapka_02.png" );
		filesToScaleAndCrop.add( "szary_czapka_3a.png" );
		filesToScaleAndCrop.add( "szary_czapka_3b.png" );
		filesToScaleAndCrop.add( "szary_czapka_4a.png" );
		filesToScaleAndCrop.add( "szary_czapka_4b.png" );
		filesToScaleAndCrop.add( "szary_czapka_5a.png" );
		filesToScaleAndCrop.add( "szary_czapka_5b.png" );
		filesToScaleAndCrop.add( "szary_czapka_6a.png" );
		filesToScaleAndCrop.add( "szary_czapka_6b.png" );
		filesToScaleAndCrop.add( "szary_czapka_07.png" );
		filesToScaleAndCrop.add( "szary_tie_1.png" );
		filesToScaleAndCrop.add( "szary_tie_2.png" );
		filesToScaleAndCrop.add( "tie_1.png" );
		filesToScaleAndCrop.add( "tie_2.png" );
	}

	/**
	 * Tries exact and navigation-bar-adjusted sizes against the table; Point compares by value, so
	 * a freshly built Point finds an equal key.
	 */
	public static Point getResSizePoint(Context c)
	{
		WindowManager wm = (WindowManager) c.getSystemService( Context.WINDOW_SERVICE );
		Display defaultDisplay = wm.getDefaultDisplay();
		int width = defaultDisplay.getWidth();
		int height = defaultDisplay.getHeight();
		boolean isLandscape;
		if ( c.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
		{
			isLandscape = true;
		}
		else
		{
			isLandscape = false;
		}

		// A 48 dp navigation bar converted to pixels, e.g. density 2.0 gives 96.
		int navigationBarHeight = (int) (48 * c.getResources().getDisplayMetrics().density);

		Point p;
		// In portrait a reported 720x1088 with density 2.0 misses, then 720x(1088+96)=720x1184
		// matches.
		if ( ! isLandscape )
		{
			//try to find normal
			p = new Point( width, height );
			if (resizeConsts.containsKey( p ))
			{
				return p;
			}
			//else: try to find plus
			p = new Point( width, height + navigationBarHeight );
			if (resizeConsts.containsKey( p ))
			{
				return p;
			}
		}
		else
		{
			// Landscape swaps width and height so the lookup uses the same portrait keys, adding
			// the bar to the long side.
			p = new Point( height, width );
			if ( resizeConsts.containsKey( p ))
			{
				return p;
			}
			p = new Point( height + navigationBarHeight, width );
			if ( resizeConsts.containsKey( p ))
			{
				return p;
			}
		}
		// Fallback size that is itself a table key, so the lookup in the task never returns null.
		p = new Point( 480, 800 );
		return p;
	}
}
