/*
 * Data model for one cross-promo configuration, which is serialized to the private file and also
 * filled from the downloaded data.json response. It holds five lists of CrossPromoItem, one per
 * placement, plus the app id and the time of download. initial builds the offline defaults that
 * are used until a download succeeds: five lists with the same twelve entries in the same order,
 * each using a bundled drawable instead of an icon URL. The activity reads only wall, wall1 and
 * wall2, chosen by its wall type, while toString renders everything as text.
 */
package com.ixtanor.purringcats.crosspromo;

import com.ixtanor.purringcats.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CrossPromoSet implements Serializable {
    /**
     * Compared with the current time by CrossPromoLogic.ifDownloadNewData; a null date or one
     * older than a day triggers a download, and CrossPromoCallback overwrites it with the time of
     * receipt.
     */
    public Date downloadDate;
    /**
     * Set by initial from its argument; in the code here nothing but toString reads it.
     */
    public String appId;
    /**
     * launcher and settings are saved and printed but never read by CrossPromoActivity.
     */
    public List<CrossPromoItem> launcher;
    public List<CrossPromoItem> settings;
    /**
     * Shown by CrossPromoActivity for WALL_LAUNCHER; wall1 backs WALL_MENU and wall2 backs
     * WALL_APPLICATION.
     */
    public List<CrossPromoItem> wall;
    public List<CrossPromoItem> wall1;
    public List<CrossPromoItem> wall2;

    /**
     * A set built here has five empty, non-null lists, so adds and the toString loops need no null
     * checks.
     */
    public CrossPromoSet() {
        // Current time, so a set made with this constructor alone counts as fresh for a day;
        // initial clears it again.
        downloadDate = new Date();
        launcher = new ArrayList<CrossPromoItem>();
        settings = new ArrayList<CrossPromoItem>();
        wall = new ArrayList<CrossPromoItem>();
        wall1 = new ArrayList<CrossPromoItem>();
        wall2 = new ArrayList<CrossPromoItem>();
    }

    /**
     * needs resources for:
     * R.drawable.draw3
     * R.drawable.dogandcaps
     * R.drawable.talking_cats
     * R.drawable.rose
     * R.drawable.fluffy
     * R.drawable.dancing_cat
     * R.drawable.talking_baby
     * R.drawable.talking_cat
     * R.drawable.draw
     * R.drawable.electric2
     * R.drawable.talking_monkey
     * R.drawable.fire_clock
     *
     * @param appId app name
     */
    public static CrossPromoSet initial(String appId) {
        // Starts from the constructor so every list already exists, then fills each list in turn.
        CrossPromoSet crossPromoSet = new CrossPromoSet();
        crossPromoSet.appId = appId;
        // A null date makes ifDownloadNewData return true, so the first run with these defaults
        // asks the server for data.
        crossPromoSet.downloadDate = null;
        //launcher
        crossPromoSet.launcher.add(new CrossPromoItem(null, R.drawable.draw3, "Draw Animated", "https://play.google.com/store/apps/details?id=com.ixtanor.animateddrawings"));
        // Every default entry leaves ico_url null and gives a drawable id as ico_local, so icons
        // come from the app's own resources; the URL is a store page that the activity opens with
        // an ACTION_VIEW intent.
        crossPromoSet.launcher.add(new CrossPromoItem(null, R.drawable.dogandcaps, "Puppy. Dress Up!", "https://play.google.com/store/apps/details?id=pl.infinzmedia.dogcapsfree"));
        crossPromoSet.launcher.add(new CrossPromoItem(null, R.drawable.talking_cats, "Talking Cats", "https://play.google.com/store/apps/details?id=pl.infinzmedia.talkingcats"));
        crossPromoSet.launcher.add(new CrossPromoItem(null, R.drawable.rose, "Rose. Magic Touch!", "https://play.google.com/store/apps/details?id=pl.infinzmedia.rosefree"));
        crossPromoSet.launcher.add(new CrossPromoItem(null, R.drawable.fluffy, "Fluffy Ball", "https://play.google.com/store/apps/details?id=pl.infinzmedia.fluffyball.free"));
        crossPromoSet.launcher.add(new CrossPromoItem(null, R.drawable.dancing_cat, "Talking Dancing Cat", "https://play.google.com/store/apps/details?id=pl.infinzmedia.catdancer"));
        crossPromoSet.launcher.add(new CrossPromoItem(null, R.drawable.talking_baby, "Talking Baby", "https://play.google.com/store/apps/details?id=pl.infinzmedia.talkingbaby"));
        crossPromoSet.launcher.add(new CrossPromoItem(null, R.drawable.talking_cat, "Talking Cat", "https://play.google.com/store/apps/details?id=pl.infinzmedia.talkingcatfree"));
        // This entry points at the same store page as the first one but has another icon and
        // title, so that app is listed twice.
        crossPromoSet.launcher.add(new CrossPromoItem(null, R.drawable.draw, "Animated paint!", "https://play.google.com/store/apps/details?id=com.ixtanor.animateddrawings"));
        crossPromoSet.launcher.add(new CrossPromoItem(null, R.drawable.electric2, "Electric Screen Touch", "https://play.google.com/store/apps/details?id=com.infoinzmedia.electricscreen"));
        crossPromoSet.launcher.add(new CrossPromoItem(null, R.drawable.talking_monkey, "Talking Monkey", "https://play.google.com/store/apps/details?id=pl.infinzmedia.talkingmonkey"));
        // Twelve entries in total; each of the other four lists repeats them in this order.
        crossPromoSet.launcher.add(new CrossPromoItem(null, R.drawable.fire_clock, "Fire Clock", "https://play.google.com/store/apps/details?id=pl.infinzmedia.fireclock"));
        //settings
        crossPromoSet.settings.add(new CrossPromoItem(null, R.drawable.draw3, "Draw Animated", "https://play.google.com/store/apps/details?id=com.ixtanor.animateddrawings"));
        // settings gets copies of the launcher entries as separate objects, so changing an item in
        // one list does not touch another list.
        crossPromoSet.settings.add(new CrossPromoItem(null, R.drawable.dogandcaps, "Puppy. Dress Up!", "https://play.google.com/store/apps/details?id=pl.infinzmedia.dogcapsfree"));
        crossPromoSet.settings.add(new CrossPromoItem(null, R.drawable.talking_cats, "Talking Cats", "https://play.google.com/store/apps/details?id=pl.infinzmedia.talkingcats"));
        crossPromoSet.settings.add(new CrossPromoItem(null, R.drawable.rose, "Rose. Magic Touch!", "https://play.google.com/store/apps/details?id=pl.infinzmedia.rosefree"));
        crossPromoSet.settings.add(new CrossPromoItem(null, R.drawable.fluffy, "Fluffy Ball", "https://play.google.com/store/apps/details?id=pl.infinzmedia.fluffyball.free"));
        crossPromoSet.settings.add(new CrossPromoItem(null, R.drawable.dancing_cat, "Talking Dancing Cat", "https://play.google.com/store/apps/details?id=pl.infinzmedia.catdancer"));
        crossPromoSet.settings.add(new CrossPromoItem(null, R.drawable.talking_baby, "Talking Baby", "https://play.google.com/store/apps/details?id=pl.infinzmedia.talkingbaby"));
        crossPromoSet.settings.add(new CrossPromoItem(null, R.drawable.talking_cat, "Talking Cat", "https://play.google.com/store/apps/details?id=pl.infinzmedia.talkingcatfree"));
        crossPromoSet.settings.add(new CrossPromoItem(null, R.drawable.draw, "Animated paint!", "https://play.google.com/store/apps/details?id=com.ixtanor.animateddrawings"));
        crossPromoSet.settings.add(new CrossPromoItem(null, R.drawable.electric2, "Electric Screen Touch", "https://play.google.com/store/apps/details?id=com.infoinzmedia.electricscreen"));
        crossPromoSet.settings.add(new CrossPromoItem(null, R.drawable.talking_monkey, "Talking Monkey", "https://play.google.com/store/apps/details?id=pl.infinzmedia.talkingmonkey"));
        crossPromoSet.settings.add(new CrossPromoItem(null, R.drawable.fire_clock, "Fire Clock", "https://play.google.com/store/apps/details?id=pl.infinzmedia.fireclock"));
        //wall
        crossPromoSet.wall.add(new CrossPromoItem(null, R.drawable.draw3, "Draw Animated", "https://play.google.com/store/apps/details?id=com.ixtanor.animateddrawings"));
        // wall, wall1 and wall2 hold identical defaults, so every wall type shows the same twelve
        // apps until downloaded data differs.
        crossPromoSet.wall.add(new CrossPromoItem(null, R.drawable.dogandcaps, "Puppy. Dress Up!", "https://play.google.com/store/apps/details?id=pl.infinzmedia.dogcapsfree"));
        crossPromoSet.wall.add(new CrossPromoItem(null, R.drawable.talking_cats, "Talking Cats", "https://play.google.com/store/apps/details?id=pl.infinzmedia.talkingcats"));
        crossPromoSet.wall.add(new CrossPromoItem(null, R.drawable.rose, "Rose. Magic Touch!", "https://play.google.com/store/apps/details?id=pl.infinzmedia.rosefree"));
        crossPromoSet.wall.add(new CrossPromoItem(null, R.drawable.fluffy, "Fluffy Ball", "https://play.google.com/store/apps/details?id=pl.infinzmedia.fluffyball.free"));
        crossPromoSet.wall.add(new CrossPromoItem(null, R.drawable.dancing_cat, "Talking Dancing Cat", "https://play.google.com/store/apps/details?id=pl.infinzmedia.catdancer"));
        crossPromoSet.wall.add(new CrossPromoItem(null, R.drawable.talking_baby, "Talking Baby", "https://play.google.com/store/apps/details?id=pl.infinzmedia.talkingbaby"));
        crossPromoSet.wall.add(new CrossPromoItem(null, R.drawable.talking_cat, "Talking Cat", "https://play.google.com/store/apps/details?id=pl.infinzmedia.talkingcatfree"));
        crossPromoSet.wall.add(new CrossPromoItem(null, R.drawable.draw, "Animated paint!", "https://play.google.com/store/apps/details?id=com.ixtanor.animateddrawings"));
        crossPromoSet.wall.add(new CrossPromoItem(null, R.drawable.electric2, "Electric Screen Touch", "https://play.google.com/store/apps/details?id=com.infoinzmedia.electricscreen"));
        crossPromoSet.wall.add(new CrossPromoItem(null, R.drawable.talking_monkey, "Talking Monkey", "https://play.google.com/store/apps/details?id=pl.infinzmedia.talkingmonkey"));
        crossPromoSet.wall.add(new CrossPromoItem(null, R.drawable.fire_clock, "Fire Clock", "https://play.google.com/store/apps/details?id=pl.infinzmedia.fireclock"));
        //wall1
        crossPromoSet.wall1.add(new CrossPromoItem(null, R.drawable.draw3, "Draw Animated", "https://play.google.com/store/apps/details?id=com.ixtanor.animateddrawings"));
        // Positions in these lists are the positions that onItemClick looks up in rowItems, so
        // reordering entries here changes which link a tapped row opens.
        crossPromoSet.wall1.add(new CrossPromoItem(null, R.drawable.dogandcaps, "Puppy. Dress Up!", "https://play.google.com/store/apps/details?id=pl.infinzmedia.dogcapsfree"));
        crossPromoSet.wall1.add(new CrossPromoItem(null, R.drawable.talking_cats, "Talking Cats", "https://play.google.com/store/apps/details?id=pl.infinzmedia.talkingcats"));
        crossPromoSet.wall1.add(new CrossPromoItem(null, R.drawable.rose, "Rose. Magic Touch!", "https://play.google.com/store/apps/details?id=pl.infinzmedia.rosefree"));
        crossPromoSet.wall1.add(new CrossPromoItem(null, R.drawable.fluffy, "Fluffy Ball", "https://play.google.com/store/apps/details?id=pl.infinzmedia.fluffyball.free"));
        crossPromoSet.wall1.add(new CrossPromoItem(null, R.drawable.dancing_cat, "Talking Dancing Cat", "https://play.google.com/store/apps/details?id=pl.infinzmedia.catdancer"));
        crossPromoSet.wall1.add(new CrossPromoItem(null, R.drawable.talking_baby, "Talking Baby", "https://play.google.com/store/apps/details?id=pl.infinzmedia.talkingbaby"));
        crossPromoSet.wall1.add(new CrossPromoItem(null, R.drawable.talking_cat, "Talking Cat", "https://play.google.com/store/apps/details?id=pl.infinzmedia.talkingcatfree"));
        crossPromoSet.wall1.add(new CrossPromoItem(null, R.drawable.draw, "Animated paint!", "https://play.google.com/store/apps/details?id=com.ixtanor.animateddrawings"));
        crossPromoSet.wall1.add(new CrossPromoItem(null, R.drawable.electric2, "Electric Screen Touch", "https://play.google.com/store/apps/details?id=com.infoinzmedia.electricscreen"));
        crossPromoSet.wall1.add(new CrossPromoItem(null, R.drawable.talking_monkey, "Talking Monkey", "https://play.google.com/store/apps/details?id=pl.infinzmedia.talkingmonkey"));
        crossPromoSet.wall1.add(new CrossPromoItem(null, R.drawable.fire_clock, "Fire Clock", "https://play.google.com/store/apps/details?id=pl.infinzmedia.fireclock"));
        //wall2
        crossPromoSet.wall2.add(new CrossPromoItem(null, R.drawable.draw3, "Draw Animated", "https://play.google.com/store/apps/details?id=com.ixtanor.animateddrawings"));
        // Once a downloaded set is saved it replaces this whole object, so none of these defaults
        // are merged into it.
        crossPromoSet.wall2.add(new CrossPromoItem(null, R.drawable.dogandcaps, "Puppy. Dress Up!", "https://play.google.com/store/apps/details?id=pl.infinzmedia.dogcapsfree"));
        crossPromoSet.wall2.add(new CrossPromoItem(null, R.drawable.talking_cats, "Talking Cats", "https://play.google.com/store/apps/details?id=pl.infinzmedia.talkingcats"));
        crossPromoSet.wall2.add(new CrossPromoItem(null, R.drawable.rose, "Rose. Magic Touch!", "https://play.google.com/store/apps/details?id=pl.infinzmedia.rosefree"));
        crossPromoSet.wall2.add(new CrossPromoItem(null, R.drawable.fluffy, "Fluffy Ball", "https://play.google.com/store/apps/details?id=pl.infinzmedia.fluffyball.free"));
        crossPromoSet.wall2.add(new CrossPromoItem(null, R.drawable.dancing_cat, "Talking Dancing Cat", "https://play.google.com/store/apps/details?id=pl.infinzmedia.catdancer"));
        crossPromoSet.wall2.add(new CrossPromoItem(null, R.drawable.talking_baby, "Talking Baby", "https://play.google.com/store/apps/details?id=pl.infinzmedia.talkingbaby"));
        crossPromoSet.wall2.add(new CrossPromoItem(null, R.drawable.talking_cat, "Talking Cat", "https://play.google.com/store/apps/details?id=pl.infinzmedia.talkingcatfree"));
        crossPromoSet.wall2.add(new CrossPromoItem(null, R.drawable.draw, "Animated paint!", "https://play.google.com/store/apps/details?id=com.ixtanor.animateddrawings"));
        crossPromoSet.wall2.add(new CrossPromoItem(null, R.drawable.electric2, "Electric Screen Touch", "https://play.google.com/store/apps/details?id=com.infoinzmedia.electricscreen"));
        crossPromoSet.wall2.add(new CrossPromoItem(null, R.drawable.talking_monkey, "Talking Monkey", "https://play.google.com/store/apps/details?id=pl.infinzmedia.talkingmonkey"));
        // initial only builds the set; CrossPromoActivity stores it through saveCrossPromoSet.
        crossPromoSet.wall2.add(new CrossPromoItem(null, R.drawable.fire_clock, "Fire Clock", "https://play.google.com/store/apps/details?id=pl.infinzmedia.fireclock"));

        return crossPromoSet;
    }

    /**
     * Builds the text by plain concatenation: a header with appId and date, then each list's name
     * followed by every item's toString and ";\n". Because item text already ends in a newline,
     * each item ends "\n;\n". For appId "a", a null date and one launcher item, the output begins
     * "< appId=a; date=null\nlauncher=\n", then the item line and ";\n", then "settings=\n" and so
     * on, and it closes with "\n >".
     */
    public String toString() {
        String temp = "< ";
        // A null date prints as "null", as it does for the built-in defaults.
        temp += "appId=" + appId + "; date=" + downloadDate + "\n";
        temp += "launcher=\n";
        // Each list must be non-null here; sets built by the constructor satisfy that.
        for (CrossPromoItem item : launcher) {
            temp += item.toString() + ";\n";
        }
        temp += "settings=\n";
        for (CrossPromoItem item : settings) {
            temp += item.toString() + ";\n";
        }
        temp += "wall=\n";
        for (CrossPromoItem item : wall) {
            temp += item.toString() + ";\n";
        }
        temp += "wall1=\n";
        for (CrossPromoItem item : wall1) {
            temp += item.toString() + ";\n";
        }
        temp += "wall2=\n";
        for (CrossPromoItem item : wall2) {
            temp += item.toString() + ";\n";
        }
        // Closes the bracket opened by "< ".
        temp += "\n >";
        return temp;
    }
}
