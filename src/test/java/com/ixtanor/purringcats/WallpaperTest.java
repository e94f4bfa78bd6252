/*
 * Drives the live wallpaper engine on Robolectric. start binds the service, points the surface
 * holder at a bitmap-backed Surface and sends the create, size and visibility callbacks. It then
 * waits for the engine's ready value. Tests act through touches, accelerometer events and
 * preference changes, advance the paused main looper with idleFor, and read engine values by name
 * through AppState. setUp gives every sound a 300 ms length, so sounds end within the 400 ms idles
 * used below. The last test runs both image preparation tasks against a host context whose disk
 * can be made full.
 */
package com.ixtanor.purringcats;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.Surface;

import com.android.internal.view.BaseSurfaceHolder;
import com.github.ignition.core.tasks.IgnitedAsyncTask;
import com.ixtanor.purringcats.images.ResizeImagesTask;
import com.ixtanor.purringcats.images.ResizeListener;
import com.ixtanor.purringcats.scaleandcrop.ScaleAndCropConsts;
import com.ixtanor.purringcats.scaleandcrop.ScaleAndCropTask;
import com.ixtanor.purringcats.scaleandcrop.ScaleAndCropTaskInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
    static final int WIDTH = 480, HEIGHT = 800;

    /**
     * The wallpaper host's surface: a canvas on a bitmap.
     */
    static class CanvasSurface extends Surface {
        /**
         * Each lockCanvas returns a new Canvas on this one bitmap, so the last frame drawn stays
         * readable after it is posted.
         */
        final Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        /**
         * Counts unlockCanvasAndPost calls, that is, each frame the engine posts.
         */
        int posts;

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return new Canvas(bitmap);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            posts++;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private CanvasSurface surface;
    private WallpaperService.Engine engine;
    private Sensor accelerometer;

    @Before
    public void setUp() {
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // The engine needs an accelerometer to find and listen to; shake sends events to the
        // listeners registered for this sensor.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        // 300 ms is shorter than the 400 ms idles in the touch test, so each sound there has
        // ended.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    /**
     * Binds the service and drives its engine as the wallpaper host does, then waits until the
     * engine is ready.
     */
    static WallpaperService.Engine start(CanvasSurface surface) throws Exception {
        WallpaperService.Engine engine = Robolectric.setupService(PurringCatsWallpaperService.class).onCreateEngine();
        // Set on the WallpaperService.Engine class itself because the engine is an instance of a
        // subclass.
        AppState.set(WallpaperService.Engine.class, engine, "mDrawingAllowed", true);
        BaseSurfaceHolder holder = (BaseSurfaceHolder) engine.getSurfaceHolder();
        holder.setSurfaceFrameSize(WIDTH, HEIGHT);
        // Replacing the holder's surface makes every canvas the engine locks draw into the
        // CanvasSurface's bitmap.
        AppState.set(BaseSurfaceHolder.class, holder, "mSurface", surface);
        engine.onCreate(holder);
        // The size matches setSurfaceFrameSize above, so the engine and the holder agree on 480 x
        // 800.
        engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, WIDTH, HEIGHT);
        engine.onVisibilityChanged(true);
        final WallpaperService.Engine started = engine;
        // Blocks until ready is true. On a first run this includes preparing the images, so start
        // returns with the files in place.
        AppState.waitFor(() -> AppState.<Boolean>get(started, "ready"));
        return engine;
    }

    private WallpaperService.Engine start() throws Exception {
        surface = new CanvasSurface();
        engine = start(surface);
        return engine;
    }

    private int animation() {
        return AppState.<Integer>get(engine, "animationId");
    }

    private void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Takes alternating keys and values; an odd count throws on the last key. commit writes at
     * once, so the engine reads the new values on its next visibility change.
     */
    private void prefs(String... keysAndValues) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        for (int i = 0; i < keysAndValues.length; i += 2)
            editor.putString(keysAndValues[i], keysAndValues[i + 1]);
        editor.commit();
    }

    /**
     * Sends two down/up pairs 100 ms apart at one point, each up 20 ms after its down. One idle
     * millisecond then runs whatever the touches posted.
     */
    private void doubleTap(float x, float y) {
        long t = SystemClock.uptimeMillis();
        for (long at : new long[]{t, t + 100}) {
            engine.onTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, y, 0));
            engine.onTouchEvent(MotionEvent.obtain(at, at + 20, MotionEvent.ACTION_UP, x, y, 0));
        }
        idleFor(1);
    }

    private void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        engine.onTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        idleFor(1);
    }

    /**
     * x is the only non-zero axis. The test expects 10 to do nothing and 17 to start the shake
     * action.
     */
    private void shake(float x) {
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{x, 0, 0}).setTimestamp(1).build());
        idleFor(1);
    }

    @Test
    public void firstRunPreparesTheImagesThenSecondStartSkipsIt() throws Exception {
        start();
        // 177 is the same count the preparation test checks against
        // ScaleAndCropConsts.filesToScaleAndCrop.
        assertEquals(177, context.fileList().length);
        assertTrue("the percentage is drawn for each file", surface.posts > 177);
        // Read with true as the default, so false means the first run stored the flag under
        // 1_5_0_0.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("1_5_0_0", true));
        assertNull(AppState.get(engine, "loader"));

        CanvasSurface second = new CanvasSurface();
        // The second engine finds the files and the flag left by the first, so it must not prepare
        // again.
        WallpaperService.Engine again = start(second);
        assertFalse("no preparation", AppState.<Boolean>get(again, "needsMigration"));
        assertNotNull("frames come from the files already there", AppState.get(again, "backgroundBitmap"));
    }

    @Test
    public void idleFramesPlayInOrderWithTheTableDurations() throws Exception {
        start();
        assertEquals(0, animation());
        int first = AppState.get(engine, "frameIndex");
        for (int step = 1; step <= 10; step++) {
            idleFor(AnimationTable.frameDurations[0][0]);
            // The expected index wraps modulo the idle frame count. With 6 frames and first = 4,
            // step 3 expects (4 + 3) % 6 = 1.
            assertEquals((first + step) % AnimationTable.frameImages[0].length, (int) AppState.<Integer>get(engine, "frameIndex"));
        }
        assertEquals("an idle loops for ever", 0, animation());
        assertNotNull(AppState.get(engine, "backgroundBitmap"));
        int ground = surface.bitmap.getPixel(2, 2);
        // Takes the red channel from bits 16 to 23 of the ARGB pixel at (2, 2) and allows a
        // difference under 8.
        assertTrue("the frame is drawn", Math.abs(((ground >> 16) & 0xff) - 0xF3) < 8);
    }

    @Test
    public void touchesPlayTheActionsOfTheIdleCat() throws Exception {
        start();
        // 0.9 x 480 = 432 and 0.8 x 800 = 640 px, lower right, where the toy is expected.
        doubleTap(WIDTH * 0.9f, HEIGHT * 0.8f);
        assertEquals("the toy wakes cat1", 1, animation());
        idleFor(400);
        assertEquals("the sound's end returns to idle", 0, animation());

        doubleTap(WIDTH * 0.4f, HEIGHT * 0.6f);
        assertEquals("the pet blinks", 8, animation());
        // A move in the upper middle while the blink plays is expected to switch to the stroke
        // animation 10.
        touch(MotionEvent.ACTION_MOVE, WIDTH * 0.5f, HEIGHT * 0.3f);
        assertEquals("stroking during the blink", 10, animation());
        MediaPlayer purr = AppState.get(engine, "mediaPlayer");
        idleFor(400);
        assertEquals("the stroke's sound repeats it", 10, animation());
        // The player read before the idle must have been released when its sound ended, while
        // animation 10 goes on.
        assertEquals("the ended player is released", ShadowMediaPlayer.State.END, shadowOf(purr).getState());
        touch(MotionEvent.ACTION_UP, WIDTH * 0.5f, HEIGHT * 0.3f);
        assertEquals("lifting the finger", 0, animation());

        prefs("selected_cat", "cat2");
        // Showing the wallpaper again makes the engine read the new selected_cat; cat2 is expected
        // to start at animation 5.
        engine.onVisibilityChanged(true);
        assertEquals(5, animation());
        doubleTap(WIDTH * 0.1f, HEIGHT * 0.8f);
        assertEquals("the left toy", 6, animation());
        idleFor(400);
        doubleTap(WIDTH * 0.6f, HEIGHT * 0.8f);
        assertEquals("the right toy", 9, animation());
        touch(MotionEvent.ACTION_MOVE, WIDTH * 0.5f, HEIGHT * 0.3f);
        assertEquals("stroking during the tail", 11, animation());
    }

    @Test
    public void aShakeOfThreeGStartsTheShakeAction() throws Exception {
        start();
        shake(10);
        assertEquals("a weak shake does nothing", 0, animation());
        shake(17);
        assertEquals(2, animation());
        assertNotNull("the backdrop is drawn over the shake", AppState.get(engine, "backdropBitmap"));

        prefs("selected_cat", "cat2");
        engine.onVisibilityChanged(true);
        Thread.sleep(250); // shakes within 200 ms of wall-clock time count as one
        shake(17);
        idleFor(1);
        assertEquals(7, animation());
    }

    /**
     * A context that implements the callbacks both preparation tasks report to, and whose disk can
     * be full.
     */
    static class PreparationHost extends ContextWrapper implements ScaleAndCropTaskInterface, ResizeListener {
        /**
         * -1 means no report yet; a finished task is expected to have reported 100.
         */
        int progress = -1;
        /**
         * Set by any progress report made off the main looper's thread and never cleared.
         */
        boolean progressOffTheMainThread;
        /**
         * Boxed so that null means no result has arrived; prepare waits for this or for error.
         */
        Boolean finished;
        String error;
        boolean diskFull;

        PreparationHost(Context base) {
            super(base);
        }

        @Override
        public FileOutputStream openFileOutput(String name, int mode) throws FileNotFoundException {
            if (diskFull)
                throw new FileNotFoundException("No space left on device: " + name);
            return super.openFileOutput(name, mode);
        }

        @Override
        public void onProgress(Integer progress) {
            progressOffTheMainThread |= Looper.myLooper() != Looper.getMainLooper();
            this.progress = progress;
        }

        @Override
        public void onError(String message) {
            error = message;
        }

        @Override
        public void onResult(Boolean result) {
            finished = result;
        }

        /**
         * The scale-and-crop callbacks forward to the ResizeListener ones, so both tasks fill the
         * same fields.
         */
        @Override
        public void scaleAndCropProgress(Integer progress) {
            onProgress(progress);
        }

        @Override
        public void scaleAndCropError(String error) {
            onError(error);
        }

        @Override
        public void scaleAndCropFinished(Boolean result) {
            onResult(result);
        }
    }

    @SuppressWarnings("unchecked")
    private PreparationHost prepare(IgnitedAsyncTask task, boolean diskFull) throws Exception {
        PreparationHost host = new PreparationHost(context);
        host.diskFull = diskFull;
        task.connect(host);
        task.execute((Object[]) new Void[0]); // as a typed execute() passes them
        // Returns once either a result or an error has arrived; progress is not waited for.
        AppState.waitFor(() -> host.finished != null || host.error != null);
        return host;
    }

    private static int openFiles() {
        // Counts this process's open descriptors under /proc/self/fd, which exists on Linux. Where
        // the folder is missing, list() returns null and this throws NullPointerException.
        return new File("/proc/self/fd").list().length;
    }

    @Test
    public void bothPreparationTasksReportOnTheMainThreadCloseTheirFilesAndPassOnAFailedWrite() throws Exception {
        // Runs the checks for ResizeImagesTask and then ScaleAndCropTask. The second run writes
        // into the same files folder, so the count stays 177.
        for (boolean resize : new boolean[]{true, false}) {
            int open = openFiles();
            PreparationHost host = prepare(resize ? new ResizeImagesTask() : new ScaleAndCropTask(), false);
            assertEquals(Boolean.TRUE, host.finished);
            assertEquals(100, host.progress);
            assertFalse("progress reaches the host on its main thread", host.progressOffTheMainThread);
            assertEquals(ScaleAndCropConsts.filesToScaleAndCrop.size(), context.fileList().length);
            assertEquals(177, context.fileList().length);
            // Allows fewer than 20 extra descriptors after writing 177 files, so leaving each file
            // open would fail this check.
            assertTrue("each written file is closed", openFiles() - open < 20);

            host = prepare(resize ? new ResizeImagesTask() : new ScaleAndCropTask(), true);
            assertNull("a failed write is not reported as done", host.finished);
            // 1.jpg is the first file the tasks write, so the full disk fails there.
            assertEquals("No space left on device: 1.jpg", host.error);
        }
    }
}
