/*
 * Checks single wallpaper rules. An action animation plays its repeat count and then falls back to
 * idle. Some animations drop the head, neck and glasses overlays. Screen configurations map to
 * layout sizes from the table, and the cropper's sizes are checked. Engines come from
 * WallpaperTest.start.
 */
package com.ixtanor.purringcats;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;

import com.ixtanor.purringcats.images.BitmapCropper;
import com.ixtanor.purringcats.images.ScreenLayouts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Method;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Looks up the four-int startAnimation with getDeclaredMethod and makes it accessible, so it
     * can be called whatever its access. It passes 0 for the second and fourth arguments. Anything
     * thrown inside reaches the test wrapped in an InvocationTargetException.
     */
    private static void startAnimation(WallpaperService.Engine engine, int animationId, int sound) throws Exception {
        Method start = engine.getClass().getDeclaredMethod("startAnimation", int.class, int.class, int.class, int.class);
        start.setAccessible(true);
        start.invoke(engine, animationId, 0, sound, 0);
    }

    private static int animation(WallpaperService.Engine engine) {
        return AppState.<Integer>get(engine, "animationId");
    }

    @Test
    public void anActionPlaysItsRepeatCountThenReturnsToIdle() throws Exception {
        // Every sound reports a 60 s length, so it cannot end the action within the idling below.
        // The return to idle must come from the repeat count.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        WallpaperService.Engine engine = WallpaperTest.start(new WallpaperTest.CanvasSurface());
        startAnimation(engine, 2, 3);
        // Suppose 3 frames of 100 ms and a repeat count of 2. Then once is 300 ms and plays is 3,
        // so the first idle lasts 750 ms, mid-way through the last play. The second idle ends at
        // 1050 ms, past its end.
        int plays = AnimationTable.repeatCounts[2] + 1;
        long once = AnimationTable.frameImages[2].length * (long) AnimationTable.frameDurations[2][0];
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(plays * once - once / 2));
        assertEquals(2, animation(engine));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(once));
        assertEquals(0, animation(engine));
    }

    @Test
    public void overlaysAreDroppedForTheShakeAndStrokeAnimations() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("prefHeaddress", "Czapka_1a").putString("prefNeck", "scarf")
                .putString("prefGlasses", "glasses1").commit();
        WallpaperService.Engine engine = WallpaperTest.start(new WallpaperTest.CanvasSurface());
        for (int id = 0; id < AnimationTable.frameImages.length; id++) {
            startAnimation(engine, id, -1);
            // Ids 2 and 7 upward lose all three overlays and every other id keeps them; only id 2
            // also has a backdrop.
            boolean dropped = id == 2 || id >= 7;
            for (String overlay : new String[]{"headBitmap", "neckBitmap", "glassesBitmap"}) {
                if (dropped)
                    assertNull(overlay + " in " + id, AppState.get(engine, overlay));
                else
                    assertNotNull(overlay + " in " + id, AppState.get(engine, overlay));
            }
            assertEquals("backdrop in " + id, id == 2, AppState.get(engine, "backdropBitmap") != null);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void layoutOfAPortraitScreenInTheTable() {
        // 360 x 640 dp at xxhdpi (3 px per dp) is 1080 x 1920 px, which is expected to match that
        // table entry directly.
        assertEquals(new Point(1080, 1920), ScreenLayouts.findLayoutSize(context));
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xxhdpi")
    public void layoutOfALandscapeScreenIsItsPortraitKey() {
        assertEquals(new Point(1080, 1920), ScreenLayouts.findLayoutSize(context));
    }

    @Test
    @Config(qualifiers = "w360dp-h592dp-xxhdpi")
    public void layoutOfAScreenShortByTheActionBar() {
        // 592 dp tall is 1776 px, short of 1920, yet the test expects the same 1080 x 1920 layout.
        assertEquals(new Point(1080, 1920), ScreenLayouts.findLayoutSize(context));
    }

    @Test
    @Config(qualifiers = "w300dp-h500dp-mdpi")
    public void layoutOfAnUnknownScreenFallsBack() {
        // 300 x 500 dp at mdpi is 300 x 500 px, which has no entry and is expected to give 480 x
        // 800.
        assertEquals(new Point(480, 800), ScreenLayouts.findLayoutSize(context));
    }

    @Test
    public void cropperScalesThenTrimsTheMargins() {
        Bitmap source = Bitmap.createBitmap(800, 1280, Bitmap.Config.ARGB_8888);
        Bitmap result = BitmapCropper.getInstance().scaleAndCrop(source, ScreenLayouts.layouts.get(new Point(480, 854)));
        assertEquals(480, result.getWidth());
        assertEquals(854, result.getHeight());

        // The width loses 10 + 30 and the height 20 + 40: 800 - 40 = 760 and 1280 - 60 = 1220.
        Bitmap cropped = BitmapCropper.getInstance().crop(source, 10, 20, 30, 40);
        assertEquals(760, cropped.getWidth());
        assertEquals(1220, cropped.getHeight());
    }
}
