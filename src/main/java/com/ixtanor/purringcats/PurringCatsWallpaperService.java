/*
 * Runs an animated cat live wallpaper. The service creates an AnimationEngine. If the "1_5_0_0"
 * preference is true or missing, the engine starts a ResizeImagesTask, whose progress, error and
 * result callbacks come back to the service; otherwise it loads its first frame at once. A
 * successful result clears that flag, loads a frame, marks the engine ready and starts its frame
 * loop. The engine then reads frame images and durations from AnimationTable, layers decoded
 * bitmaps from the app's private files, and plays asset sounds through one MediaPlayer. Taps,
 * drags, accelerometer shakes and sound completion all switch the shared animationId, frameIndex
 * and repeatCounter state through startAnimation.
 */
package com.ixtanor.purringcats;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.ixtanor.purringcats.images.ResizeImagesTask;
import com.ixtanor.purringcats.images.ResizeListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class PurringCatsWallpaperService extends WallpaperService implements ResizeListener {

    /**
     * Vertical anchor used by drawAlignedText: where the y coordinate sits relative to the drawn
     * text.
     */
    public enum TextAlign {Top, Middle, Baseline, Bottom};
    /**
     * Measures the text's bounds, whose top is negative above the baseline, and shifts the
     * baseline to match the anchor. With top -70 and height 90, Top moves y down by 70 so the
     * glyph tops sit at y. Middle moves it down by 70 - 45 = 25 so the centre sits at y. Bottom
     * moves it up by 90 - 70 = 20 so the glyph bottoms sit at y. Baseline draws at y unchanged.
     */
    private static void drawAlignedText(Canvas canvas, float x, float y, String text, Paint paint, Paint.Align hAlign, TextAlign vAlign) {
        paint.setTextAlign(hAlign);
        Rect size = new Rect();
        paint.getTextBounds(text, 0, text.length(), size);
        switch (vAlign) {
            case Top:
                y -= size.top;
                break;
            case Middle:
                y -= size.top;
                y -= size.height() / 2;
                break;
            case Baseline:
                break;
            case Bottom:
                y -= size.height() + size.top;
                break;
        }
        canvas.drawText(text, x, y, paint);
    }

    /**
     * The engine that the resize task's callbacks act on; each call to onCreateEngine replaces it
     * with the newest engine.
     */
    private AnimationEngine engine;

    @Override
    public WallpaperService.Engine onCreateEngine() {

        engine = new AnimationEngine();


        return engine;
    }

    @Override
    public void onProgress(Integer progress) {

        // Forwards task progress to the engine's progress screen, which draws nothing while the
        // engine is not visible or has no surface holder.
        engine.drawProgress(getString(R.string.app_files_scaleandcrop_pending), progress);

    }

    @Override
    public void onError(String msg) {

        // Only shows the message. Engine state is left as it is, so ready stays false.
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResult(Boolean result) {
        // The order matters here. Frame bitmaps are loaded and the flag is stored as false so the
        // next onCreate skips resizing. ready must be true before onVisibilityChanged(true),
        // because animationTask and drawNextFrame do nothing while ready is false.
        if (result) {

            engine.drawProgress(getString(R.string.app_files_scaleandcrop_finished), 100);

            try {
                engine.loadFrame();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // commit writes synchronously, so the flag is on disk before the engine starts
            // animating.
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(PurringCatsWallpaperService.this.getApplicationContext()).edit();
            editor.putBoolean("1_5_0_0", false);
            editor.commit();

            // Clearing loader makes onDestroy skip cancelling a task that has already finished.
            engine.loader = null;
            engine.ready = true;
            // Reuses the visibility path to re-read preferences, drop cached bitmaps, reset to the
            // idle animation and post the first tick.
            engine.onVisibilityChanged(true);


        } else {
            // On failure the progress screen shows the problem text with the number passed as the
            // progress, plus a toast. ready stays false, so no frames are ever drawn.
            engine.drawProgress(getString(R.string.app_files_scaleandcrop_problem), 999);
            Toast.makeText(getApplicationContext(), getString(R.string.app_files_scaleandcrop_problem), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * The wallpaper engine itself. It owns the frame loop on handler, the touch areas, the sound
     * player and the accelerometer listener, and keeps the current animation state that all of
     * them change.
     */
    private class AnimationEngine extends Engine implements SensorEventListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, GestureDetector.OnGestureListener {

        /**
         * Set only while resizing runs. It is public so the service's onResult can clear it.
         */
        public ResizeImagesTask loader;
        private SensorManager sensorManager;
        /**
         * Time in milliseconds of the last accepted shake; shakes less than 200 ms after it are
         * ignored.
         */
        private long lastShakeTime;
        private GestureDetector gestureDetector;
        /**
         * The touch areas are rebuilt in onSurfaceChanged as fractions of the surface size, and
         * stay null until the first surface change.
         */
        private Rect petArea;
        private Rect toyArea;
        private Rect sleepArea;
        private Rect leftToyArea;
        private Rect rightToyArea;
        private Rect neckArea;
        /**
         * Only one player exists at a time; playSound releases the previous one before creating
         * the next.
         */
        private MediaPlayer mediaPlayer;
        private int surfaceWidth;
        private int surfaceHeight;
        /**
         * Every frame tick is posted to this handler, so all drawing and state changes from ticks
         * run on the thread that built the engine.
         */
        private final Handler handler = new Handler();
        private final Runnable initialProgressTask = new Runnable() {
            @Override
            public void run() {

                try {
                    drawProgress(getString(R.string.app_files_scaleandcrop_pending), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };

        /**
         * Read from preferences in onCreate; a missing key counts as true.
         */
        Boolean needsMigration = true;

        /**
         * When false, drawProgress draws nothing and drawNextFrame stops posting further ticks.
         */
        private boolean visible = true;
        /**
         * Stays false until the images exist. It gates the frame task, drawNextFrame and
         * double-tap handling.
         */
        private Boolean ready = false;
        /**
         * frameIndex and animationId index the rows of AnimationTable. repeatCounter counts how
         * many times the current animation has wrapped back to frame 0.
         */
        private int frameIndex = 0;
        private int animationId = 0;
        private int repeatCounter = 0;

        /**
         * backgroundBitmap holds the current frame image; the others are overlays drawn over it at
         * full surface size. A null overlay is skipped.
         */
        private Bitmap backdropBitmap = null;
        private Bitmap backgroundBitmap = null;
        private Bitmap headBitmap = null;
        private Bitmap glassesBitmap = null;
        private Bitmap neckBitmap = null;
        private Paint paint = new Paint();
        /**
         * Player volume from 0 to 1, taken from the "volume" preference in percent; the default 50
         * gives 0.5.
         */
        private float volume = 0.5f;
        private String background = "background1";
        private String headAccessory = "none";
        private String neckAccessory = "none";
        private String glassesAccessory = "none";
        /**
         * Selects the idle animation in resetAnimation and the shake reaction in handleShake.
         */
        private String catName = "cat1";

        public AnimationEngine() {
            super();
            // Reads the same preferences as onVisibilityChanged. resetAnimation then picks the
            // idle animation and posts a tick, which does nothing until ready becomes true.
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(PurringCatsWallpaperService.this);
            catName = sp.getString("selected_cat", "cat1");
            background = sp.getString("selected_background", "background1");
            headAccessory = sp.getString("prefHeaddress", "none");
            neckAccessory = sp.getString("prefNeck", "none");
            glassesAccessory = sp.getString("prefGlasses", "none");
            // The integer percent becomes a float factor, e.g. 75 gives 0.75f.
            volume = sp.getInt("volume", 50) * 0.01f;
            resetAnimation();
            Log.e("dfdfd", background + " <> " + headAccessory + " <> " + glassesAccessory + " <> " + volume + "{}" + animationId);

            // Anti-aliased, semi-transparent stroke paint. drawProgress later switches it to FILL
            // and changes the text size, and those settings stay on the paint.
            paint.setAntiAlias(true);
            paint.setColor(Color.argb(128, 128, 255, 255));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(10);
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);

            try {

                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(PurringCatsWallpaperService.this.getApplicationContext());
                // Defaults to true, so an install without the key runs the resize task first.
                needsMigration = preferences.getBoolean("1_5_0_0",true);

                if (needsMigration) {
                    // The task reports to the service, whose onProgress, onResult and onError act
                    // on the engine field.
                    loader = new ResizeImagesTask();

                    loader.connect(PurringCatsWallpaperService.this);
                    loader.execute();
                } else {
                    // ready is set before loadFrame so the frame loop may draw as soon as a tick
                    // arrives.
                    ready = true;
                    loadFrame();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

            sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            // Registers for accelerometer events that feed handleShake; onVisibilityChanged
            // unregisters and re-registers this listener.
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);

            // Only double taps are handled. The event handed to onDoubleTap is a down event, so
            // handleTouch's ACTION_DOWN checks can match; taps before the images are ready are
            // ignored.
            gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    if(ready)
                        handleTouch((int) e.getX(), (int) e.getY(), e.getAction());
                    return false;
                }
            });
        }


        @Override
        public void onDestroy() {
            // Cancels the resize task only while it is still running and not yet cancelled; after
            // a successful result loader is null.
            if (loader != null) {
                if (!loader.isCancelled()) {
                    if (loader.isRunning()) {
                        loader.cancel(true);
                    }
                }
            }

            super.onDestroy();
        }

        /**
         * Decodes the image for the current animationId and frameIndex as "<id>.jpg" from the
         * app's private files, then loads or drops each overlay. Every exception is caught and
         * printed. It returns the milliseconds spent, which drawNextFrame subtracts from the
         * frame's duration.
         */
        private long loadFrame() throws IOException {
            long time = Calendar.getInstance().getTimeInMillis();
            // Keeps the playing sound at the latest volume preference.
            if (mediaPlayer != null)
                mediaPlayer.setVolume(volume, volume);

            InputStream stream = null;
            try {
                // For example, if frameImages[0][3] is 12, the file read is "12.jpg". An
                // out-of-range index is caught by the catch below.
                int imageId = AnimationTable.frameImages[animationId][frameIndex];

                String filePath = String.format(Locale.getDefault(), "%d.jpg", imageId);

                if (filePath == null || filePath.length() == 0) {
                    return 0;
                }

                stream = openFileInput(filePath);

                // Decoded again on every call, since each frame has its own image.
                backgroundBitmap = BitmapFactory.decodeStream(stream);
                stream.close();


                // The backdrop is drawn only with frames whose image id lies from 46 to 55. It is
                // decoded once from "<background>.png" and kept while successive frames stay in
                // that range, and dropped otherwise.
                if (imageId >= 46 && imageId <= 55) {
                    if (backdropBitmap == null) {
                        filePath = String.format(Locale.getDefault(), "%s.png", background);

                        if (filePath != null && filePath.length() != 0) {
                            stream = openFileInput(filePath);

                            backdropBitmap = BitmapFactory.decodeStream(stream);
                            stream.close();
                        }

                    }
                } else
                    backdropBitmap = null;


                // Overlays are hidden for animations 2 and 7 through 11 and when the preference is
                // "none". Otherwise the preference value is the file name, e.g. "<value>.png". It
                // is decoded once and cached until cleared here or in onVisibilityChanged.
                if (glassesAccessory.equalsIgnoreCase("none") || animationId == 2 || animationId == 7 || animationId == 8 || animationId == 9 || animationId == 10 || animationId == 11)
                    glassesBitmap = null;
                else if (!glassesAccessory.equalsIgnoreCase("none"))
                    if (glassesBitmap == null) {
                        filePath = String.format(Locale.getDefault(), "%s.png", glassesAccessory);

                        if (filePath != null && filePath.length() != 0) {
                            stream = openFileInput(filePath);

                            glassesBitmap = BitmapFactory.decodeStream(stream);
                            stream.close();
                        }

                    }


                // Same rule as the glasses overlay, for the neck accessory.
                if (neckAccessory.equalsIgnoreCase("none") || animationId == 2 || animationId == 7 || animationId == 8 || animationId == 9 || animationId == 10 || animationId == 11)
                    neckBitmap = null;
                else if (!neckAccessory.equalsIgnoreCase("none"))
                    if (neckBitmap == null) {
                        filePath = String.format(Locale.getDefault(), "%s.png", neckAccessory);

                        if (filePath != null && filePath.length() != 0) {
                            stream = openFileInput(filePath);

                            neckBitmap = BitmapFactory.decodeStream(stream);
                            stream.close();
                        }

                    }

                // Same rule again for the head accessory.
                if (headAccessory.equalsIgnoreCase("none") || animationId == 2 || animationId == 7 || animationId == 8 || animationId == 9 || animationId == 10 || animationId == 11)
                    headBitmap = null;
                else if (!headAccessory.equalsIgnoreCase("none"))
                    if (headBitmap == null) {
                        filePath = String.format(Locale.getDefault(), "%s.png", headAccessory);

                        if (filePath != null && filePath.length() != 0) {
                            stream = openFileInput(filePath);

                            // The stream opened here is still held in stream, so the finally block
                            // below closes it.
                            headBitmap = BitmapFactory.decodeStream(stream);
                        }

                    }


            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                // Closes whichever stream was opened last, including one left open when decoding
                // throws.
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }


            }

            return Calendar.getInstance().getTimeInMillis() - time;

        }

        @Override
        public void onVisibilityChanged(boolean visible) {

            try {
                this.visible = visible;
                sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
                sensorManager.unregisterListener(this);
                if (visible) {
                    // resetAnimation below removes this pending tick and posts its own, so only
                    // one tick stays queued.
                    handler.post(animationTask);

                    sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);

                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(PurringCatsWallpaperService.this);
                    catName = sp.getString("selected_cat", "cat1");
                    background = sp.getString("selected_background", "background1");
                    headAccessory = sp.getString("prefHeaddress", "none");
                    neckAccessory = sp.getString("prefNeck", "none");
                    glassesAccessory = sp.getString("prefGlasses", "none");
                    volume = sp.getInt("volume", 50) * .01f;
                    // Clearing the cached bitmaps forces loadFrame to decode them again under
                    // possibly changed accessory or background names.
                    glassesBitmap = null;
                    neckBitmap = null;
                    headBitmap = null;
                    backdropBitmap = null;
                    backgroundBitmap = null;
                    if (mediaPlayer != null)
                        mediaPlayer.setVolume(volume, volume);
                    resetAnimation();
                    Log.e("dfdfd", background + " <> " + headAccessory + " <> " + volume + "{} " + animationId);

                } else {

                    handler.removeCallbacks(animationTask);

                    if (mediaPlayer != null && mediaPlayer.isPlaying())
                        mediaPlayer.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // Stops the loop; with visible false, drawNextFrame will not post another tick.
            visible = false;
            handler.removeCallbacks(animationTask);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            /*
             * Store the size of the surface for drawing purposes
             */
            surfaceWidth = width;
            // The touch areas are fractions of the surface. On a 1080 by 1920 surface, petArea
            // becomes left 151, top 806, right 810, bottom 1747, since 1080 × .14 = 151.2 and 1920
            // × .42 = 806.4, both truncated.
            surfaceHeight = height;

            neckArea = new Rect((int) (surfaceWidth * .08),
                    (int) (surfaceHeight * .07),
                    (int) (surfaceWidth * .94),
                    (int) (surfaceHeight * .60));

            rightToyArea = new Rect((int) (surfaceWidth * .28),
                    (int) (surfaceHeight * .46),
                    (int) (surfaceWidth * .925),
                    (int) (surfaceHeight * .91));

            leftToyArea = new Rect((int) (surfaceWidth * .000),
                    (int) (surfaceHeight * .59),
                    (int) (surfaceWidth * .27),
                    (int) (surfaceHeight * .91));

            sleepArea = new Rect((int) (surfaceWidth * .057),
                    (int) (surfaceHeight * .17),
                    (int) (surfaceWidth * .93),
                    (int) (surfaceHeight * .65));

            toyArea = new Rect((int) (surfaceWidth * .77),
                    (int) (surfaceHeight * .62),
                    (int) (surfaceWidth * 1),
                    (int) (surfaceHeight * .91));

            petArea = new Rect((int) (surfaceWidth * .14),
                    (int) (surfaceHeight * .42),
                    (int) (surfaceWidth * .75),
                    (int) (surfaceHeight * .91));

            super.onSurfaceChanged(holder, format, width, height);
        }

        /*
         * Draw the frame in the surface
         */
        private void drawNextFrame() {
            // Draws one frame and schedules the next after the frame's duration minus the time
            // spent loading. A duration of 100 with 30 ms spent waits 70 ms; 120 ms spent waits 0.
            if (ready == false)
                return;

            SurfaceHolder holder = getSurfaceHolder();

            // Removes any queued tick so that only the one posted below stays pending.
            handler.removeCallbacks(animationTask);

            Canvas canvas = null;
            int duration = 0;
            long instructionTime = 0;
            try {
                canvas = holder.lockCanvas();
                // The duration is read before drawFrame advances frameIndex, so it belongs to the
                // frame being drawn.
                duration = AnimationTable.frameDurations[animationId][frameIndex];
                instructionTime = drawFrame(canvas);

            } finally {
                // Unlocking in finally posts the canvas even when drawFrame throws, so the surface
                // is not left locked.
                if (canvas != null) holder.unlockCanvasAndPost(canvas);
            }

            if (visible)
                handler.postDelayed(animationTask, (instructionTime > duration ? 0 : duration - instructionTime));
        }

        /**
         * Clears the surface to transparent and draws the percent in 100-size text, with its top
         * at a quarter of the height. The message follows in 20-size text, with its bottom at half
         * the height. Any queued frame tick is removed while this screen shows.
         */
        private void drawProgress(Object text, Integer progress) {


            if (!visible)
                return;
            SurfaceHolder holder = getSurfaceHolder();

            if (holder == null)
                return;

            handler.removeCallbacks(animationTask);

            Canvas canvas = null;

            try {
                canvas = holder.lockCanvas();


                paint.setStyle(Paint.Style.FILL);
                paint.setAntiAlias(true);

                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                String message = text.toString();

                paint.setTextSize(100);

                drawAlignedText(canvas, surfaceWidth / 2, surfaceHeight / 4, progress + "%", paint, Paint.Align.CENTER, TextAlign.Top);

                paint.setTextSize(20);

                drawAlignedText(canvas, surfaceWidth / 2, surfaceHeight / 2, message, paint, Paint.Align.CENTER, TextAlign.Bottom);


            } finally {
                if (canvas != null) holder.unlockCanvasAndPost(canvas);
            }


        }

        /**
         * Advances frameIndex first, then draws the bitmaps already cached. Those were decoded at
         * the end of the previous tick for this same index. It then calls loadFrame for the new
         * index, and returns only that loading time.
         */
        private long drawFrame(Canvas c) {


            Bitmap bg = backgroundBitmap;


            long instructionTime = 0;

            int maxFrame = AnimationTable.frameImages[animationId].length - 1;

            Log.e("Anim-frame-repeat: ", animationId + "-" + frameIndex + "-" + repeatCounter + " " + AnimationTable.frameImages[animationId][frameIndex]);

            // frameIndex wraps to 0 after the last entry of the animation's row.
            if (frameIndex < maxFrame) {
                frameIndex++;
            } else {
                frameIndex = 0;
            }

            // Each wrap counts a repeat. With repeatCounts 2, wraps raise the counter to 1 and
            // then 2, and the third wrap resets to the idle animation, giving three passes in all.
            // A negative count loops forever.
            if (frameIndex == 0) {
                if (repeatCounter < AnimationTable.repeatCounts[animationId] || AnimationTable.repeatCounts[animationId] < 0) {
                    repeatCounter++;
                } else {
                    resetAnimation();
                    repeatCounter = 0;
                }
            }


            // Every layer is stretched over the whole surface. The drawing order puts the frame at
            // the bottom and the head overlay on top.
            Rect dest = new Rect(0, 0, surfaceWidth, surfaceHeight);

            if (bg != null) {
                c.drawBitmap(bg, null, dest, null);
            }

            if (backdropBitmap != null)
                c.drawBitmap(backdropBitmap, null, dest, null);

            if (glassesBitmap != null)
                c.drawBitmap(glassesBitmap, null, dest, null);
            if (neckBitmap != null)
                c.drawBitmap(neckBitmap, null, dest, null);
            if (headBitmap != null)
                c.drawBitmap(headBitmap, null, dest, null);


            try {
                instructionTime += loadFrame();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return instructionTime;


        }

        @Override
        public void onTouchEvent(MotionEvent event) {

            // Drags go to the stroke areas. Lifting while the sound of animation 10 or 11 plays
            // resets to idle and stops that sound one second later; that lift is not passed to the
            // gesture detector. Every other event goes to the detector for double taps.
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                handleDoubleTouch(x, y, MotionEvent.ACTION_MOVE);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {

                if (mediaPlayer != null && mediaPlayer.isPlaying() && (animationId == 10 || animationId == 11)) {

                    // A separate handler is used here, so removing animationTask elsewhere does
                    // not cancel this delayed stop.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            if (mediaPlayer != null && mediaPlayer.isPlaying())
                                mediaPlayer.stop();
                        }
                    }, 1000);


                    resetAnimation();
                } else
                    gestureDetector.onTouchEvent(event);
            } else
                gestureDetector.onTouchEvent(event);
        }

        /**
         * One frame tick. The next tick is posted only at the end of drawNextFrame, so after an
         * exception ticks resume only when startAnimation or onVisibilityChanged posts again.
         */
        private final Runnable animationTask = new Runnable() {
            @Override
            public void run() {
                if (ready) {
                    try {
                        drawNextFrame();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        };
        @SuppressLint("UseSparseArrays")
        private HashMap<Integer, Long> frameTimes = new HashMap<Integer, Long>(42);
        @SuppressLint("UseSparseArrays")
        private HashMap<Integer, Long> frameDurations = new HashMap<Integer, Long>(42);

        /**
         * A sound of -1 means silent and stops any playing sound. Otherwise the suffixed name from
         * AnimationTable.getSoundSuffix is used if the asset root holds it, and "dzwiek<n>.mp3" if
         * not. The ids are set before loadFrame so it decodes the new animation's first requested
         * frame. The tick and the sound's preparation are both delayed by delay.
         */
        private void startAnimation(int animId, int frameId, int sound, int delay) {
            try {
                if (sound != -1) {
                    String att = String.format(Locale.getDefault(), "dzwiek%d%s.mp3", sound, AnimationTable.getSoundSuffix());
                    String def = String.format(Locale.getDefault(), "dzwiek%d.mp3", sound);
                    if (Arrays.asList(PurringCatsWallpaperService.this.getResources().getAssets().list("")).contains(att)) {
                        playSound(att, delay);
                    } else {
                        playSound(def, delay);
                    }
                }
                else if(mediaPlayer != null && mediaPlayer.isPlaying())
                        mediaPlayer.stop();
                frameIndex = frameId;
                animationId = animId;
                handler.removeCallbacks(animationTask);
                loadFrame();
            } catch (IOException e) {
                e.printStackTrace();
            }
            handler.postDelayed(animationTask, delay);
        }


        /**
         * Picks the idle animation: cat1 uses 0 with "background1" and 3 with any other
         * background, and cat2 uses 5. For any other catName only the counters are zeroed and no
         * tick is posted.
         */
        private void resetAnimation() {
            frameIndex = 0;
            repeatCounter = 0;
            switch (catName) {
                case "cat1":
                    if (background.equalsIgnoreCase("background1"))
                        startAnimation(0, 0, -1, 0);
                    else
                        startAnimation(3, 0, -1, 0);
                    break;
                case "cat2":
                    startAnimation(5, 0, -1, 0);
                    break;
                default:
            }
        }

        private void playWakeAction() {
            // Starts animation 1 or 4 with sound 1, following the same background split as cat1's
            // idle animation.
            if (background.equalsIgnoreCase("background1"))
                startAnimation(1, 0, 1, 0);
            else
                startAnimation(4, 0, 1, 0);
        }

        private void playBlinkAction() {
            // Each of the action methods below starts one animation at frame 0 with one sound
            // number and no delay.
            startAnimation(8, 0, 0, 0);
        }

        private void playPawAction() {
            startAnimation(6, 0, 1, 0);
        }

        private void playTailAction() {
            startAnimation(9, 0, 0, 0);
        }

        private void playHeadAction() {
            startAnimation(10, 0, 2, 0);
        }

        private void playNeckAction() {
            startAnimation(11, 0, 2, 0);
        }


        /**
         * Checks whether either the pet or the toy has been touched, and if so, plays
         * the animation and sound associated with the area touched.
         */
        private void handleTouch(int x, int y, int action) {

            // The checks run in order against animationId as earlier checks change it. After a
            // match the new id fails every later condition, so one tap starts at most one
            // animation, and only from idle animations 0, 3 or 5.
            if (petArea.contains(x, y) && action == MotionEvent.ACTION_DOWN) {
                if (animationId == 0 || animationId == 3)
                    playBlinkAction();
            }
            if (toyArea.contains(x, y) && action == MotionEvent.ACTION_DOWN) {
                if (animationId == 0 || animationId == 3)
                    playWakeAction();
            }
            if (leftToyArea.contains(x, y) && action == MotionEvent.ACTION_DOWN && animationId == 5) {
                playPawAction();

            }
            if (rightToyArea.contains(x, y) && action == MotionEvent.ACTION_DOWN && animationId == 5) {
                playTailAction();

            }

        }

        /**
         * Drags start animations 10 or 11 only from 8 or 9. Once started, further moves match
         * nothing, and onCompletion keeps them looping until a lift resets.
         */
        private void handleDoubleTouch(int x, int y, int action) {

            if (sleepArea.contains(x, y) && action == MotionEvent.ACTION_MOVE) {
                if (animationId == 8)
                    playHeadAction();
            }

            if (neckArea.contains(x, y) && action == MotionEvent.ACTION_MOVE) {
                if (animationId == 9)
                    playNeckAction();
            }
        }


        public void playSound(String res, int delay) {
            try {

                // The last sound's player is done with and is released before the next.
                if (mediaPlayer != null)
                    mediaPlayer.release();
                mediaPlayer = null;
                mediaPlayer = new MediaPlayer();

                // These listeners route playback to onPrepared, which starts the sound, and
                // onCompletion, which chooses the next animation.
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnErrorListener(this);

                final AssetFileDescriptor afd = PurringCatsWallpaperService.this.getApplicationContext().getAssets().openFd(res);
                if (mediaPlayer != null && afd != null) {


                    mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    // The descriptor is closed once the player has been given the data source.
                    afd.close();
                    mediaPlayer.setVolume(volume, volume);

                    Log.e("Prepare", "prepare");

                    // Preparation is deferred by delay, so the sound starts no sooner than the
                    // tick startAnimation posts with the same delay.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mediaPlayer.prepareAsync();
                        }
                    }, delay);

                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                handleShake(event);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        /**
         * gForce compares squared magnitudes, so the threshold of 3 means an acceleration of at
         * least about 1.73 g. For example, x = y = 0 and z = 17 gives 289 / 96.17 ≈ 3.005, which
         * counts as a shake.
         */
        private void handleShake(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            long curTime = System.currentTimeMillis();
            // squared acceleration relative to squared earth gravity
            float gForce = (x * x + y * y + z * z) / 96.17039f;
            if (gForce >= 3f) {
                // smooth successive shake events
                if ((curTime - lastShakeTime) < 200) {
                    return;
                }
                lastShakeTime = curTime;

                // Animation 2 with sound 3 starts when cat1 is in animation 0, or whenever
                // animation 3 is current.
                if (catName.equalsIgnoreCase("cat1") && animationId == 0 || animationId == 3) startAnimation(2, 0, 3, 0);

                // cat2 idling in animation 5 reacts with animation 7 and sound 4.
                if (catName.equalsIgnoreCase("cat2") && animationId == 5) startAnimation(7, 0, 4, 0);
            }

        }

        @Override
        public void onPrepared(MediaPlayer player) {
            // Called once prepareAsync finishes, so playback begins only after the delay given to
            // playSound.
            player.start();
        }

        @Override
        public void onCompletion(MediaPlayer player) {
            // Animations 10 and 11 restart with their sound each time it ends, so they keep
            // looping while the drag lasts. Any other animation returns to idle when its sound
            // finishes.
            switch (animationId) {
                case 10:
                    startAnimation(10, 0, 2, 0);
                    break;
                case 11:
                    startAnimation(11, 0, 2, 0);
                    break;
                default:
                    resetAnimation();
                    break;

            }
        }

        @Override
        public boolean onError(MediaPlayer player, int what, int extra) {
            Log.e("error", "Error");
            // Returning false makes MediaPlayer also call onCompletion, so a failed sound still
            // leads to the reset or restart above.
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {

            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            return false;
        }

    }

}
