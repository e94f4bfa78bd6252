/*
 * Runs AdHelper.initTagManagerAsync off the caller's thread using the first Context passed to
 * execute, so its one-second container wait does not block; pre and post steps only log.
 */
package com.jalbeza.lw.helpers;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

public class DownloadTagManager extends AsyncTask<Context, Void, Void>{
    private static final String TAG = "AdsWrapper";

    @Override
    protected void onPreExecute() {
        Log.d(TAG, "Preapring....");
    }

    @Override
    protected Void doInBackground(Context... params) {
        AdHelper.initTagManagerAsync(params[0]);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        Log.d(TAG, "Tag manager downloaded...");
    }
}
