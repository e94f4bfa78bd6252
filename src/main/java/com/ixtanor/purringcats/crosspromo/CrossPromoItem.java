/*
 * One promoted app with a remote or local icon, a title and a store link; it is serializable so it
 * can be saved inside a CrossPromoSet.
 */
package com.ixtanor.purringcats.crosspromo;

import java.io.Serializable;

public class CrossPromoItem implements Serializable {
    public String ico_url;
    public int ico_local;
    public String title;
    public String url;

    public CrossPromoItem() {
    }

    public CrossPromoItem(String ico_url, int ico_local, String title, String url) {
        this.ico_url = ico_url;
        this.ico_local = ico_local;
        this.title = title;
        this.url = url;
    }

    /**
     * One line ending in a newline, e.g. "ico_url=null;ico_local=...;title=...;url=...".
     */
    public String toString() {
        return "ico_url=" + ico_url + ";ico_local=" + ico_local + ";title=" + title + ";url=" + url + "\n";
    }
}
