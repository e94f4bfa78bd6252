/*
 * Holds the process-wide cross-promo state: the current set, the context and the REST service.
 * initialize must be called first; it builds the service and image loader and loads the stored set
 * if none is in memory. Sets are persisted with Java serialization to a private file, and each
 * successful load replaces the in-memory set and calls refreshData on the context when it
 * implements CrossPromoRefreshable. downloadData fetches a new set asynchronously;
 * CrossPromoCallback saves it, which reloads the set and notifies the context again.
 */
package com.ixtanor.purringcats.crosspromo;

import android.content.Context;

import com.ixtanor.purringcats.R;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;

import retrofit.RestAdapter;

public class CrossPromoLogic {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile CrossPromoLogic instance = null;
    private static final String CROSSPROMO_URL = "https://promo-host.example/crosspromo";
    private Context context;
    private CrossPromoService service;
    private String appId;
    private CrossPromoSet set;

    private CrossPromoLogic() {
    }

    public static CrossPromoLogic getInstance() {
        if (null == instance) {
            synchronized (CrossPromoLogic.class) {
                if (null == instance) {
                    instance = new CrossPromoLogic();
                }
            }
        }
        return instance;
    }

    /**
     * Call this before any other method, since the file and network methods use the context and
     * service set here. A later call replaces both, and only the newest context gets refreshData.
     * When no set is in memory, as at a new start, the stored set.data is loaded here.
     */
    public void initialize(String appId, final Context context) {
        // The system property crosspromo.url, when set, points the client at another promo server.
        RestAdapter adapter = new RestAdapter.Builder().setEndpoint(System.getProperty("crosspromo.url", CROSSPROMO_URL)).build();
        service = adapter.create(CrossPromoService.class);
        this.appId = appId;
        this.context = context;
        ImageLoader.getInstance().init(getImageLoaderConfiguration());
        if (null == set) refreshSet();
    }

    /**
     * The in-memory set changes only after a complete read, so with a missing, corrupt or
     * incompatible file it keeps its old value, no notification happens and false is returned.
     */
    public boolean refreshSet() {
        try {
            FileInputStream fis = context.openFileInput(CrossPromoConsts.dataFilename);
            ObjectInputStream in = new ObjectInputStream(fis);
            CrossPromoSet temp = (CrossPromoSet) in.readObject();
            in.close();
            set = temp;
            if(context instanceof CrossPromoRefreshable) {
                ((CrossPromoRefreshable)context).refreshData();
            }
            return true;
        } catch (FileNotFoundException e) {
            return false;
        } catch (IOException e) {
            return false;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public boolean saveCrossPromoSet(CrossPromoSet set) {
        try {
            // MODE_PRIVATE replaces any earlier contents of the file.
            FileOutputStream fos = context.openFileOutput(CrossPromoConsts.dataFilename, Context.MODE_PRIVATE);
            ObjectOutputStream out = new ObjectOutputStream(fos);
            out.writeObject(set);
            out.close();
            // Reloading makes the in-memory set the deserialized copy and notifies the context;
            // the result is true once the write has succeeded, even if this reload fails.
            refreshSet();
            return true;
        } catch (FileNotFoundException e) {
            return false;
        } catch (IOException e) {
            return false;
        }
    }

    public CrossPromoSet getCrossPromoSet() {
        return set;
    }

    public void downloadData() {
        // Needs initialize first, since service is null until then.
        service.crossPromoAsync(appId, new CrossPromoCallback(this));
    }

    public Date lastDownloadDataTime() {
        // Null for the built-in defaults; requires a set in memory.
        return set.downloadDate;
    }

    public boolean ifDownloadNewData() {
        if(null == set || set.downloadDate == null)   //no data
            return true;
        // Whole seconds since the download must exceed 86400: 86,400,999 ms elapsed truncates to
        // 86400 and returns false, while 86,401,000 ms returns true; a future date gives a
        // negative age and false.
        return (new Date().getTime() - set.downloadDate.getTime())/1000 > 60*60*24;
    }

    /**
     * A 2 MiB LRU memory cache that keeps one size per image, and a disk cache capped at 50 MiB
     * and 100 files.
     */
    private ImageLoaderConfiguration getImageLoaderConfiguration() {
        return new ImageLoaderConfiguration.Builder(context)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .threadPriority(13)
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(100)
                .defaultDisplayImageOptions(getDisplayImageOptions())
                .writeDebugLogs()
                .build();
    }

    private DisplayImageOptions getDisplayImageOptions() {
        // The same hourglass drawable is shown while loading, for a missing URI and on failure.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ico_hourglass)
                .showImageForEmptyUri(R.drawable.ico_hourglass)
                .showImageOnFail(R.drawable.ico_hourglass)
                .delayBeforeLoading(0)
                .cacheInMemory(true)
                .build();
    }
}
