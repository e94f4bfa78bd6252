/*
 * Tests PurringCatsPreferenceActivity against the default shared preferences. It covers which
 * entries each list offers for the chosen cat and background, the values stored and the summaries
 * shown, how a new cat or background rewrites the accessories, and the cross-promo link rows.
 * Tests that seed values write them before open, because the screen reads them when it is built.
 * tap clicks a row through the list's adapter and idles the looper, and choose builds on it to
 * pick an entry in the dialog that tap opened.
 */
package com.ixtanor.purringcats;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtanor.purringcats.crosspromo.CrossPromoItem;
import com.ixtanor.purringcats.crosspromo.CrossPromoLogic;
import com.ixtanor.purringcats.crosspromo.CrossPromoSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreferenceActivityTest {
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private PurringCatsPreferenceActivity screen;

    @Before
    public void setUp() {
        AppState.reset();
        System.setProperty("crosspromo.url", "http://127.0.0.1:9");
    }

    private void open() {
        screen = Robolectric.buildActivity(PurringCatsPreferenceActivity.class).setup().get();
        // Idles so that work the screen posts during setup has finished before the test inspects
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Finds a preference's row by key among the adapter's items; a key that is not there fails the
     * test with that key as the message.
     */
    private int position(String key) {
        ListAdapter adapter = screen.getListView().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++)
            if (key.equals(((Preference) adapter.getItem(i)).getKey()))
                return i;
        throw new AssertionError(key);
    }

    private void tap(String key) {
        ListView list = screen.getListView();
        int position = position(key);
        // getView builds the row that performItemClick passes on, and the position is used both as
        // position and as id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens a list preference's dialog, checks what it offers and picks an entry.
     */
    private void choose(String key, int entry, int offered) {
        tap(key);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(offered, dialog.getListView().getAdapter().getCount());
        shadowOf(dialog).clickOnItem(entry);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String stored(String key) {
        return prefs.getString(key, null);
    }

    private CharSequence summary(String key) {
        return screen.findPreference(key).getSummary();
    }

    @Test
    public void choicesAreStoredUnderTheServicesKeys() {
        open();
        assertEquals("Ginger cat", summary("selected_cat"));
        // The number of offered entries depends on the cat: six headdresses, seven neck items and
        // five glasses for the default cat here, then eight headdresses and one glasses entry for
        // cat2.
        choose("prefHeaddress", 2, 6);
        assertEquals("Czapka_2a", stored("prefHeaddress"));
        assertEquals("Cap 2", summary("prefHeaddress"));
        TextView row = (TextView) ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getView(2, null, null);
        assertNotNull("each entry beside its image", row.getCompoundDrawables()[0]);

        choose("prefNeck", 4, 7);
        assertEquals("scarf", stored("prefNeck"));
        choose("prefGlasses", 1, 5);
        assertEquals("glasses1", stored("prefGlasses"));

        choose("selected_background", 1, 2);
        assertEquals("background2", stored("selected_background"));
        choose("selected_cat", 1, 2);
        assertEquals("cat2", stored("selected_cat"));
        assertEquals("Gray cat", summary("selected_cat"));
        // The stored value follows both choices: cat2 adds the szary_ prefix and background2 the b
        // suffix, in the same way that Czapka_4a becomes Czapka_4b in the next test.
        choose("prefHeaddress", 3, 8);
        assertEquals("szary_czapka_3b", stored("prefHeaddress"));
        choose("prefGlasses", 0, 1);
    }

    @Test
    public void aNewCatResetsTheAccessoriesAndANewBackgroundKeepsTheHeaddressPlace() {
        // Seeded with commit before open so the screen starts from cat1, background1 and these
        // accessories.
        prefs.edit().putString("selected_cat", "cat1").putString("selected_background", "background1")
                .putString("prefHeaddress", "Czapka_4a").putString("prefNeck", "tie_1").putString("prefGlasses", "glasses2").commit();
        open();
        assertEquals("Cap 4", summary("prefHeaddress"));

        // Changing the background swaps the headdress's a suffix for b and leaves the neck item
        // alone.
        choose("selected_background", 1, 2);
        assertEquals("Czapka_4b", stored("prefHeaddress"));
        assertEquals("tie_1", stored("prefNeck"));

        choose("selected_cat", 1, 2);
        // Checks both storage and summary for each accessory, passing the key as the message so a
        // failure names it.
        for (String key : new String[]{"prefHeaddress", "prefNeck", "prefGlasses"}) {
            assertEquals(key, "none", stored(key));
            assertEquals(key, "none", summary(key));
        }
    }

    @Test
    public void aStoredAccessoryStaysOnlyWhenTheCatsListHoldsIt() {
        // cat2 is given a headdress that is in its list and a neck item that is not, so open keeps
        // the first and resets the second.
        prefs.edit().putString("selected_cat", "cat2").putString("selected_background", "background2")
                .putString("prefHeaddress", "szary_czapka_07").putString("prefNeck", "scarf").commit();
        open();
        assertEquals("szary_czapka_07", stored("prefHeaddress"));
        assertEquals("Cap 7", summary("prefHeaddress"));
        assertEquals("none", stored("prefNeck"));

        Preference neck = screen.findPreference("prefNeck");
        // Calls the change listener directly with a value outside the list, bypassing the dialog,
        // to see which summary results.
        neck.getOnPreferenceChangeListener().onPreferenceChange(neck, "crown");
        assertEquals("no label for a value not in the list", "", summary("prefNeck"));
    }

    @Test
    public void linkRowsOtherAppsAndBack() {
        CrossPromoLogic logic = CrossPromoLogic.getInstance();
        // Initialising with the app id and then saving a set makes these three items the settings
        // rows that the screen lists after recommendedApps.
        logic.initialize("wp-purringcats", RuntimeEnvironment.getApplication());
        CrossPromoSet set = new CrossPromoSet();
        set.settings.add(new CrossPromoItem(null, R.drawable.rose, "Rose", "https://example.com/rose"));
        // This item has no local icon, so its row loads the asset url; the third item has an empty
        // url.
        set.settings.add(new CrossPromoItem("assets://background2.png", 0, "Garden", "https://example.com/garden"));
        set.settings.add(new CrossPromoItem(null, R.drawable.fluffy, "Soon", ""));
        logic.saveCrossPromoSet(set);
        open();

        ListView list = screen.getListView();
        int first = position("recommendedApps") + 1;
        String[] titles = {"Rose", "Garden", "Soon"};
        View[] rows = new View[3];
        for (int i = 0; i < 3; i++) {
            rows[i] = list.getAdapter().getView(first + i, null, list);
            assertEquals(titles[i], ((TextView) rows[i].findViewById(R.id.txvLinkDescription)).getText().toString());
        }
        assertNotNull("local icon", ((ImageView) rows[0].findViewById(R.id.linkPreferenceIcon)).getDrawable());
        ImageView byUrl = rows[1].findViewById(R.id.linkPreferenceIcon);
        // waitFor runs the main looper until the image loader has delivered the asset, or fails
        // after thirty seconds.
        try {
            // The url's portrait image, not the square hourglass shown while it loads.
            AppState.waitFor(() -> byUrl.getDrawable().getIntrinsicHeight() > byUrl.getDrawable().getIntrinsicWidth());
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }

        rows[0].performClick();
        assertEquals("https://example.com/rose", shadowOf(screen).getNextStartedActivity().getDataString());
        rows[2].performClick();
        assertNull("an empty url does nothing", shadowOf(screen).getNextStartedActivity());

        tap("otherFunnyApps");
        Intent developer = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, developer.getAction());
        assertTrue(developer.getDataString().contains("/store/apps/developer"));

        screen.onBackPressed();
        assertTrue("no ad was received, so back closes the screen", screen.isFinishing());
    }
}
