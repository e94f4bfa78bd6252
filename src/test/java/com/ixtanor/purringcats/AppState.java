/*
 * Tests call reset before building an activity so that singletons and static registries left by an
 * earlier test do not leak into it. get and set reach private and static fields by reflection,
 * taking a null owner for static ones, and turn any reflection failure into an AssertionError so a
 * field that does not exist fails the test. waitFor drains queued main-looper work between checks
 * so callbacks posted from other threads get to run.
 */
package com.ixtanor.purringcats;

import android.os.Looper;

import com.ixtanor.purringcats.crosspromo.CrossPromoLogic;
import com.jalbeza.lw.helpers.TagManagerWrapper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellato.android.ads.AdsWrapper;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the app's process-wide state set back as at a new start, private fields read as the
 * framework would see them, and waits for work that ends on the main looper.
 */
public final class AppState {
    private AppState() {
    }

    public static void reset() {
        set(CrossPromoLogic.class, null, "instance", null);
        // The isInited check means destroy runs only on a loader that was set up.
        if (ImageLoader.getInstance().isInited())
            ImageLoader.getInstance().destroy();
        TagManagerWrapper.setContainerHolder(null);
        TagManagerWrapper.setTagManager(null);
        set(AdsWrapper.class, null, "INITIALISED", false);
        set(AdsWrapper.class, null, "ADSCONFIG", null);
        // Cleared in place rather than replaced, so AdsWrapper keeps the same map and collection
        // objects it refers to.
        for (String name : new String[]{"ads", "adEnds"})
            ((Map<?, ?>) get(AdsWrapper.class, null, name)).clear();
        for (String name : new String[]{"nets", "offerwalls", "nativeAdses", "splashes"})
            ((Collection<?>) get(AdsWrapper.class, null, name)).clear();
        System.clearProperty("crosspromo.url");
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Class<?> type, Object owner, String name) {
        try {
            return (T) field(type, name).get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static <T> T get(Object owner, String name) {
        return get(owner.getClass(), owner, name);
    }

    public static void set(Class<?> type, Object owner, String name, Object value) {
        try {
            field(type, name).set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper until the condition holds, for at most thirty seconds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            // The deadline is checked after the condition, so a condition that is already true
            // still returns even past thirty seconds; otherwise the test fails with "timed out".
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
