/*
 * Runs the app through its screens in one test: the splash, the consent form, the launcher, the
 * wallpaper engine and the preference screen. It prints what each screen shows and saves each
 * screen as a PNG. Nothing is asserted, so a broken step shows up as an exception or as odd
 * printed output. The main looper stays paused, so only idleFor moves delayed work on. The order
 * matters because the launcher is built from the intent that the consent choice started.
 */
package com.ixtanor.purringcats;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.Preference;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host as a user would: the splash and its consent form, the launcher, the
 * live wallpaper and its settings. Prints what each screen shows and saves a picture of it under
 * target/. Run: mvn -B -q test -Dtest=StartPurringCats
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartPurringCats {

    /**
     * Runs the main-looper tasks that fall due within the next millis of Robolectric's clock;
     * anything scheduled later stays queued.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Measures the view with EXACTLY specs at its current size, lays it out at the origin, then
     * draws it into an ARGB bitmap. A view with zero width or height makes createBitmap throw.
     */
    private static void save(View view, String name) throws Exception {
        int width = view.getWidth(), height = view.getHeight();
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        save(bitmap, name);
    }

    private static void save(Bitmap bitmap, String name) throws Exception {
        // The path is relative to the working directory, and the target folder must already exist
        // or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  (picture: target/" + name + ".png)");
    }

    /**
     * Prints visible texts depth-first. A button prints as [text], with (disabled) when it is off;
     * it is tested before TextView because Button extends TextView. A group recurses into its
     * children. ListViews are skipped because printList prints their rows.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE || view instanceof ListView)
            return;
        if (view instanceof Button)
            System.out.println("  [" + ((Button) view).getText() + "]" + (view.isEnabled() ? "" : " (disabled)"));
        else if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }

    /**
     * Gets each row as a fresh view from the adapter (convertView null), so rows print even when
     * the list has laid none out.
     */
    private static void printList(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            StringBuilder line = new StringBuilder("  - ");
            collect(row, line);
            System.out.println(line);
        }
    }

    /**
     * Unlike printTexts, this ignores visibility, so hidden labels are joined too, each followed
     * by two spaces.
     */
    private static void collect(View view, StringBuilder line) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            line.append(((TextView) view).getText()).append("  ");
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), line);
    }

    @Test
    public void start() throws Exception {
        System.out.println("== Splash");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("  a progress dialog shows: " + splash.progressDialog.isShowing());
        save(splash.getWindow().getDecorView(), "1-splash");
        // Passes the 4 s mark, after which the consent form is the latest dialog.
        idleFor(4100);
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("== Consent form (after 4 s): " + shadowOf(form).getTitle());
        printList(form.getListView());
        save(form.getWindow().getDecorView(), "2-consent");
        System.out.println("  choosing: " + form.getListView().getAdapter().getItem(1));
        shadowOf(form).clickOnItem(1);
        // Lets the tasks posted by the click run before the results are read.
        idleFor(10);
        System.out.println("  saved consent: " + ConsentManager.getSavedStatus(splash));
        System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("  splash finishing: " + splash.isFinishing() + ", next: " + next.getComponent().getShortClassName());

        System.out.println("== Launcher");
        // Built with the splash's started intent, so the launcher opens as it would after the
        // splash.
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class, next).setup().get();
        // A moment for the promo set's download and its icons.
        Thread.sleep(1000);
        // The real sleep gives other threads time to work; idling then runs what they posted to
        // the main looper.
        idleFor(1000);
        printList((ListView) launcher.findViewById(R.id.list));
        printTexts(launcher.getWindow().getDecorView());
        save(launcher.getWindow().getDecorView(), "3-launcher");

        System.out.println("== Live wallpaper");
        WallpaperTest.CanvasSurface surface = new WallpaperTest.CanvasSurface();
        WallpaperService.Engine engine = WallpaperTest.start(surface);
        System.out.println("  first run: " + launcher.fileList().length + " images prepared, "
                + surface.posts + " pictures drawn while preparing");
        for (int frame = 0; frame < 5; frame++) {
            // Each step idles for one idle-frame duration, so each printed frame index should be
            // one further along.
            idleFor(AnimationTable.frameDurations[0][0]);
            System.out.println("  animation " + AppState.get(engine, "animationId") + ", frame " + AppState.get(engine, "frameIndex"));
        }
        save(surface.bitmap, "4-wallpaper");

        System.out.println("== Settings");
        PurringCatsPreferenceActivity settings = Robolectric.buildActivity(PurringCatsPreferenceActivity.class).setup().get();
        idleFor(10);
        ListAdapter rows = settings.getListView().getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // The preference list's adapter items are Preference objects. A row's key is printed
            // after its texts only when it has one.
            Preference row = (Preference) rows.getItem(i);
            View view = rows.getView(i, null, settings.getListView());
            StringBuilder line = new StringBuilder("  - ");
            collect(view, line);
            System.out.println(line + (row.getKey() != null ? "(" + row.getKey() + ")" : ""));
        }
        save(settings.getWindow().getDecorView(), "5-settings");
    }
}
