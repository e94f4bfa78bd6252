/*
 * Static tables for preparing the image assets: a map from portrait screen sizes to CropRects, and
 * the list of asset files to resize. findLayoutSize matches the device's display against the map's
 * keys, and ResizeImagesTask applies the matching CropRect to every file in the list. Both tables
 * are filled by the static initializer on first use of the class.
 */
package com.ixtanor.purringcats.images;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Hashtable;

public class ScreenLayouts {
	/**
	 * In ResizeImagesTask, assets smaller than this in both width and height have their margins
	 * cleared and their target size scaled by their width over 800.
	 */
	public static Point referenceSize = new Point (800, 1280);

	public static ArrayList<String> imageFiles;
	public static Hashtable<Point, CropRect> layouts;

	public static Point findLayoutSize(Context context) {


		WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = mWindowManager.getDefaultDisplay();

		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();

		boolean isLandscape = context.getResources().getConfiguration().orientation ==  Configuration.ORIENTATION_LANDSCAPE;

		// get the height of the action bar:
		int actionBarHeight = (int) (48 * context.getResources().getDisplayMetrics().density);

		// Tries the reported size first, then the size plus a 48dp action bar, so a 1080×1776
		// report at density 3.0 (144 px) also probes (1080, 1920); in landscape, width and height
		// are swapped because every key is portrait.
		Point screenSize;
		if (! isLandscape){
			// screensize for portrait mode
			screenSize = new Point (screenWidth, screenHeight);
			if (layouts.containsKey(screenSize))
				return screenSize;

			screenSize = new Point (screenWidth, screenHeight + actionBarHeight);
			if (layouts.containsKey(screenSize))
				return screenSize;

		}
		else{	// screensize for landscape mode
			screenSize = new Point (screenHeight, screenWidth);
			if (layouts.containsKey(screenSize))
				return screenSize;

			screenSize = new Point (screenHeight + actionBarHeight, screenWidth);
			if (layouts.containsKey(screenSize))
				return screenSize;

		}

		// With no match, the 480×800 layout is used; its entry scales to 504×806 and trims 12, 12
		// and 6 to leave 480×800.
		return new Point (480, 800);
	}

	static {
		initLayouts();
		initImageFiles();
	}

	private static void initLayouts() {
		layouts = new Hashtable<Point, CropRect>();

		// Each CropRect here is (width, height, left, right, top, bottom); e.g. key (480, 854)
		// scales to 536×858, then trims 28 from each side and 4 from the bottom, leaving 480×854.
		layouts.put(new Point(1080, 1920), new CropRect(800, 1280, 40, 40, 0, 0));
		layouts.put(new Point(800, 1280), new CropRect(800, 1280, 0, 0, 0, 0));
		layouts.put(new Point(720, 1280), new CropRect(800, 1280, 40, 40, 0, 0));
		layouts.put(new Point(720, 1184), new CropRect(800, 1184, 40, 40, 8, 8));
		layouts.put(new Point(600, 1024), new CropRect(640, 1024, 20, 20, 0, 0));
		layouts.put(new Point(540, 960), new CropRect(600, 960, 30, 30, 0, 0));
		layouts.put(new Point(480, 854), new CropRect(536, 858, 28, 28, 0, 4));
		layouts.put(new Point(480, 800), new CropRect(504, 806, 12, 12, 0, 6));
		layouts.put(new Point(320, 480), new CropRect(320, 512, 0, 0, 10, 22));
		layouts.put(new Point(240, 400), new CropRect(256, 410, 8, 8, 0, 10));
		layouts.put(new Point(240, 320), new CropRect(240, 384, 0, 0, 20, 44));

	}

	private static void initImageFiles() {
		imageFiles = new ArrayList<String>();

		imageFiles = new ArrayList<String>();

		// The 140 numbered photos take indices 0 to 139, so background1 is at 140.
		for (int i = 1; i <= 140; ++i) {
			imageFiles.add(i + ".jpg");
		}
		imageFiles.add("background1.png");
		imageFiles.add("background2.png");

		imageFiles.add("bow_tie_1.png"); // index = 142
		imageFiles.add("bow_tie_2.png");
		imageFiles.add("bow_tie_3.png");
		imageFiles.add("Czapka_1a.png");
		imageFiles.add("Czapka_1b.png");
		imageFiles.add("Czapka_2a.png");
		imageFiles.add("Czapka_2b.png");
		imageFiles.add("Czapka_3.png");
		imageFiles.add("Czapka_4a.png");
		imageFiles.add("Czapka_4b.png");
		imageFiles.add("Czapka_5a.png");
		imageFiles.add("Czapka_5b.png");
		imageFiles.add("glasses1.png");
		imageFiles.add("glasses2.png");
		imageFiles.add("glasses3.png");
		imageFiles.add("glasses4.png");
		imageFiles.add("scarf.png"); // index = 158

		// gray items
		imageFiles.add("szary_bow_tie_1.png");
		imageFiles.add("szary_bow_tie_2.png");

		imageFiles.add("szary_czapka_1a.png");
		imageFiles.add("szary_czapka_1b.png");

		imageFiles.add("szary_czapka_02.png");

		imageFiles.add("szary_czapka_3a.png");
		imageFiles.add("szary_czapka_3b.png");

		imageFiles.add("szary_czapka_4a.png");
		imageFiles.add("szary_czapka_4b.png");

		imageFiles.add("szary_czapka_5a.png");
		imageFiles.add("szary_czapka_5b.png");

		imageFiles.add("szary_czapka_6a.png");
		imageFiles.add("szary_czapka_6b.png");

		imageFiles.add("szary_czapka_07.png");

		imageFiles.add("szary_tie_1.png");
		imageFiles.add("szary_tie_2.png");

		// color items
		imageFiles.add("tie_1.png");
		imageFiles.add("tie_2.png");
	}


}
