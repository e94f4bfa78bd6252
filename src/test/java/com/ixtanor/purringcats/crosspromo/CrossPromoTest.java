/*
 * Tests cross-promotion against a local PromoServer serving stubs/promoserver/www, and against no
 * server. It covers downloading and saving the set, showing it in the launcher list, keeping the
 * stored set after a failed download, the one-day rule for a new download, and the three wall
 * screens. The server address comes from the crosspromo.url system property, which is set before
 * the launcher is built or downloadData is called. Each test begins with AppState.reset.
 */
package com.ixtanor.purringcats.crosspromo;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtanor.purringcats.AppState;
import com.ixtanor.purringcats.LauncherActivity;
import com.ixtanor.purringcats.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ObjectInputStream;
import java.nio.file.Paths;
import java.util.Date;

import promoserver.PromoServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CrossPromoTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppState.reset();
    }

    /**
     * Reads from laid-out children, so populateItems must run first or getChildAt returns null.
     */
    private static String title(ListView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void downloadSavesTheServersSetAndTheOpenScreenShowsIt() throws Exception {
        PromoServer server = new PromoServer(0, Paths.get("stubs/promoserver/www"));
        server.start();
        try {
            System.setProperty("crosspromo.url", server.getUrl());
            LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            ListView list = launcher.findViewById(R.id.list);

            // The download runs on another thread; the wait ends when the adapter holds the five
            // items the stub serves.
            AppState.waitFor(() -> list.getAdapter().getCount() == 5);
            CrossPromoLogic logic = CrossPromoLogic.getInstance();
            // false means the saved set carries a fresh download date, so no new download is due.
            assertFalse("saved with a new date", logic.ifDownloadNewData());
            assertTrue(context.getFileStreamPath("set.data").exists());
            shadowOf(list).populateItems();
            assertEquals("Purring Dogs", title(list, 0));
            ImageView icon = list.getChildAt(0).findViewById(R.id.icon);
            // The served icon is teal in the middle; the hourglass shown until it loads is grey.
            AppState.waitFor(() -> icon.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(48, 48) == 0xFF00897B);

            // Item 4 is expected to have an empty url, so clicking it must start no activity.
            shadowOf(list).performItemClick(4);
            assertNull("an empty url does nothing", shadowOf(launcher).getNextStartedActivity());

            // A new start, with the server gone, shows the saved set and keeps set.data as it is.
            server.stop();
            AppState.reset();
            // The stopped server's url is kept, so this start's download cannot succeed and the
            // saved set must be shown.
            System.setProperty("crosspromo.url", server.getUrl());
            ListView again = Robolectric.buildActivity(LauncherActivity.class).setup().get().findViewById(R.id.list);
            shadowOf(again).populateItems();
            assertEquals(5, again.getAdapter().getCount());
            assertEquals("Purring Dogs", title(again, 0));
            // set.data holds a Java-serialized CrossPromoSet; reading it back shows the five items
            // and their date are kept.
            try (ObjectInputStream in = new ObjectInputStream(context.openFileInput("set.data"))) {
                CrossPromoSet stored = (CrossPromoSet) in.readObject();
                assertEquals(5, stored.launcher.size());
                assertNotNull(stored.downloadDate);
            }
        } finally {
            server.stop();
        }
    }

    @Test
    public void aFailedDownloadLeavesTheStoredSet() throws InterruptedException {
        System.setProperty("crosspromo.url", "http://127.0.0.1:9");
        CrossPromoLogic logic = CrossPromoLogic.getInstance();
        // initialize comes first, with the app's id and context, before any save or download.
        logic.initialize("wp-purringcats", context);
        // The initial set is expected to hold 12 launcher items, the count checked after the
        // failure.
        logic.saveCrossPromoSet(CrossPromoSet.initial("wp-purringcats"));
        logic.downloadData();
        // The real sleep lets the download thread fail; idle then runs what it posted to the main
        // looper.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, logic.getCrossPromoSet().launcher.size());
        // The initial set has no download date, as the next test shows, so a download is still due
        // after the failure.
        assertTrue(logic.ifDownloadNewData());
    }

    @Test
    public void downloadIsDueWithNoSetNoDateOrADayOld() {
        CrossPromoLogic logic = CrossPromoLogic.getInstance();
        logic.initialize("wp-purringcats", context);
        assertTrue("no set", logic.ifDownloadNewData());
        CrossPromoSet set = CrossPromoSet.initial("wp-purringcats");
        logic.saveCrossPromoSet(set);
        assertTrue("no date", logic.ifDownloadNewData());
        // 23 h and 25 h lie on either side of the 24 h limit.
        set.downloadDate = new Date(System.currentTimeMillis() - 23 * 3600 * 1000L);
        logic.saveCrossPromoSet(set);
        assertFalse("under a day", logic.ifDownloadNewData());
        set.downloadDate = new Date(System.currentTimeMillis() - 25 * 3600 * 1000L);
        logic.saveCrossPromoSet(set);
        assertTrue("over a day", logic.ifDownloadNewData());
    }

    @Test
    public void eachWallTypeShowsItsList() {
        CrossPromoLogic logic = CrossPromoLogic.getInstance();
        logic.initialize("wp-purringcats", context);
        CrossPromoSet set = new CrossPromoSet();
        String[] titles = {"Wall", "Wall 1", "Wall 2"};
        String[] urls = {"https://example.com/wall", "https://example.com/wall1", "https://example.com/wall2"};
        set.wall.add(new CrossPromoItem(null, R.drawable.rose, titles[0], urls[0]));
        set.wall1.add(new CrossPromoItem(null, R.drawable.rose, titles[1], urls[1]));
        set.wall2.add(new CrossPromoItem(null, R.drawable.rose, titles[2], urls[2]));
        logic.saveCrossPromoSet(set);
        // titles and urls are indexed by each type's ordinal, so the enum order must match wall,
        // wall1, wall2.
        for (CrossPromoConsts.APPLICATION_WALLS type : CrossPromoConsts.APPLICATION_WALLS.values()) {
            Intent intent = new Intent(context, CrossPromoActivity.class);
            type.attachTo(intent);
            CrossPromoActivity wall = Robolectric.buildActivity(CrossPromoActivity.class, intent).setup().get();
            ListView list = wall.getListView();
            shadowOf(list).populateItems();
            assertEquals(titles[type.ordinal()], title(list, 0));

            shadowOf(list).performItemClick(0);
            // Clicking a row starts an activity whose data string is that item's url.
            assertEquals(urls[type.ordinal()], shadowOf(wall).getNextStartedActivity().getDataString());
            wall.findViewById(R.id.btnClose).performClick();
            assertTrue(wall.isFinishing());
        }
    }

    @Test(expected = IllegalStateException.class)
    public void aWallIntentWithoutTheTypeIsRefused() {
        // detachFrom throws IllegalStateException for an intent that attachTo never filled.
        CrossPromoConsts.APPLICATION_WALLS.detachFrom(new Intent());
    }
}
