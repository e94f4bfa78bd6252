package com.jalbeza.lw.helpers;

import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

/**
 * Process-wide static holder for the TagManager and the loaded ContainerHolder. A background task
 * writes these fields and the UI thread reads them.
 */
public class TagManagerWrapper {
    private static volatile ContainerHolder containerholder = null;
    private static TagManager tagManager = null;
    private static final String TAG = "AdsWrapper";

    private TagManagerWrapper(){}

    /**
     * True once a container holder has been stored. The getters below return null until then.
     */
    public static boolean chkProperInit(){
        return containerholder != null;
    }

    /**
     * Grab container holder for raw macro access
     * @return containerholder (used for raw access)
     */
    public static ContainerHolder getContainerHolder()
    {
        chkProperInit();
        return containerholder;
    }

    /**
     * Set tagManager TagManagerWrapper variable
     */
    public static void setTagManager(TagManager tM){
        tagManager = tM;
    }

    /**
     * Retrieve current tagmanager instance
     */
    public static TagManager getTagManager(){
        return tagManager;
    }

    /**
     * Set container holder
     */
    public static void setContainerHolder(ContainerHolder cH){
        // Written by AdHelper.initTagManagerAsync on a background thread. AdHelper.initAds polls
        // getContainerHolder for this value.
        containerholder = cH;
    }

    /**
     * Retrieve macro container
     * @return container. Raw access to macros
     */
    public static Container getContainer(){
        // Null here means no holder has been stored yet.
        Container result = null;
        if(chkProperInit()){
            result = containerholder.getContainer();
        }
        return result;
    }

    /**
     * Retrieve current data layer
     * @return tag manager data layer
     */
    public static DataLayer getDataLayer(){
        DataLayer result = null;
        if(chkProperInit()){
            result = tagManager.getDataLayer();
        }
        return result;
    }

    /**
     * Set verbose logging of the tag manager
     * @param debug
     */
    public static void setVerboseLogging(Boolean debug){
        if(chkProperInit()) {
            tagManager.setVerboseLoggingEnabled(debug);
        }
    }

    /**
     * Grab string value of macro
     * @param key
     * @return macro value regards to key or null
     */
    public static String getMacroStringValue(String key){
        // Null means no container has been stored yet, not that the key is absent.
        String result = null;
        if(chkProperInit()){
            result = containerholder.getContainer().getString(key);
        }
        return result;
    }

    /**
     * Retrieve boolean macro
     * @param key
     * @return bool or null
     */
    public static Boolean getMacroBooleanValue(String key){
        // Boxed return types let callers tell "no container yet" (null) apart from a real value.
        Boolean result = null;
        if(chkProperInit()){
            result = containerholder.getContainer().getBoolean(key);
        }
        return result;
    }

    /**
     * Retrieve double macro
     * @param key
     * @return double or null
     */
    public static Double getMacroDoubleValue(String key){
        Double result = null;
        if(chkProperInit()){
            result = containerholder.getContainer().getDouble(key);
        }
        return result;
    }

    /**
     * Retrieve long macro
     * @param key
     * @return long or null
     */
    public static Long getMacroLongValue(String key){
        Long result = null;
        if(chkProperInit()){
            result = containerholder.getContainer().getLong(key);
        }
        return result;
    }

    /**
     * Get last refresh time of the container
     * @return milliseconds or null
     */
    public static Long getLastRefreshTime(){
        Long result = null;
        if(chkProperInit()){
            // Milliseconds, as returned by the container.
            result = containerholder.getContainer().getLastRefreshTime();
        }
        return result;
    }


}
