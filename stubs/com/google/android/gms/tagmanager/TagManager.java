/*
 * Stand-in for Google Tag Manager (not served by any package registry here). There is no Tag
 * Manager server, so no fresh container is ever fetched: a load gives, when awaited, the default
 * container read from its raw resource (a JSON object of key and value).
 */
package com.google.android.gms.tagmanager;

import android.content.Context;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public class TagManager {
    private final Context context;
    private final DataLayer dataLayer = new DataLayer();

    protected TagManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static TagManager getInstance(Context context) {
        return new TagManager(context);
    }

    public void setVerboseLoggingEnabled(boolean enable) {
    }

    public DataLayer getDataLayer() {
        return dataLayer;
    }

    public PendingResult<ContainerHolder> loadContainerPreferFresh(String containerId, final int defaultContainerResourceId) {
        return new PendingResult<ContainerHolder>() {
            @Override
            public ContainerHolder await(long time, TimeUnit unit) {
                try (InputStream in = context.getResources().openRawResource(defaultContainerResourceId)) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; )
                        out.write(buffer, 0, n);
                    JSONObject values = new JSONObject(out.toString("UTF-8"));
                    return new ContainerHolder(new Container(values, System.currentTimeMillis()), Status.RESULT_SUCCESS);
                } catch (Exception e) {
                    return new ContainerHolder(new Container(new JSONObject(), 0), Status.RESULT_INTERNAL_ERROR);
                }
            }
        };
    }
}
