/*
 * Holds app-wide constants (lock kinds, alpha levels, keys of list-row maps, data and asset file
 * names) and a little mutable static state. Only LaunchCounter and isLocked are persisted, through
 * SharedPreferences. mContext must be assigned before LoadSettings or SaveSettings runs, because
 * both open the preferences through it. LoadSettings fills those two fields from storage, and
 * SaveSettings writes them back. Fields such as country, deviceId, ServerURL and serverPref are
 * only held here and are not persisted by these methods.
 */
package net.syvilia;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSettings {
    private static final String PREFS_NAME = "H2D_PREFS"; // имя файла настроек  

    public static final long MaxLaunchCounter = 3;
    /**
     * Alpha levels on the 0-255 scale used by ImageView.setAlpha. ListItemAdapter dims the icons
     * of badge-locked rows to alfaOn (100) and leaves the others at alfaOff (255).
     */
    public static final int alfaOn = 100;
    public static final int alfaOff = 255;
    public static final String appSAME = "";
    public static String country, deviceId;
    public static final String appNEW = "new";
    public static final String appHIDE = "hide";
    public static final String appUPD = "upd";
    /**
     * Lock kinds are compared with the numeric "lock" value of each list row in
     * ListItemAdapter.getView. Only LOCK_BUY and LOCK_RATE can produce a lock badge there.
     */
    public static final int LOCK_NO = 0;
    public static final int LOCK_RATE = 1;
    public static final int LOCK_BUY = 2;
    public static final int LOCK_POLL = 3;
    public static final int LOCK_VIDEO = 4;
    public static final int LOCK_PROMOTE = 5;
    /**
     * Starts as true, and LoadSettings also falls back to true when nothing is stored, so items
     * begin locked until a saved false is loaded.
     */
    public static boolean isLocked = true;
    public static Context mContext;
    private static SharedPreferences settings;
    public static long LaunchCounter = 0;
    public static String ServerURL = "";
    /**
     * Keys read from each row map by ListItemAdapter. Every row must carry text, text2, rate,
     * ratedescr, lock and id, because their values are used through toString or parseInt.
     */
    public static String ATTRIBUTE_NAME_TEXT = "text";
    public static String ATTRIBUTE_NAME_TEXT2 = "text2";
    public static String ATTRIBUTE_NAME_IMAGE = "image";
    public static String ATTRIBUTE_NAME_IMAGE_LOCK = "image2";
    public static String ATTRIBUTE_NAME_LOCK = "lock";
    public static String ATTRIBUTE_NAME_ORDER = "order";
    public static String ATTRIBUTE_NAME_ID = "id";
    public static String ATTRIBUTE_NAME_IMAGE_STATUS = "status";
    public static String ATTRIBUTE_NAME_LOADED = "loaded";
    public static String ATTRIBUTE_NAME_LOADING = "loading";
    public static String ATTRIBUTE_NAME_PROGRESS = "progress";
    public static String ATTRIBUTE_NAME_CATEGORY = "category";
    public static String ATTRIBUTE_NAME_RATE = "rate";
    public static String ATTRIBUTE_NAME_RATE2 = "ratedescr";
    public static String ATTRIBUTE_NAME_HIDE = "hide";
    public static String ATTRIBUTE_NAME_STEPS = "steps";

    public static final String xmlDataFile = "maindatalist.xml";
    public static final String xmlDataFile2 = "maindata2.xml";
    public static final String xmlListFile = "listdata.xml";
    public static final String xmlDataFixFile = "maindatalist_fix.xml";
    public static final String xmlCategoriesFile = "categorylist.xml";

    public static final String zipAssets = "assets.zip";
    public static final String imgExt = ".png";
    public static final String imgExt2 = ".jpg";
    public static final String imgBackgorundFile = "bg" + imgExt;
    public static final String imgIconFile = "icon_";
    public static final String imgIconLockFile = "icon_lock" + imgExt;

    public static final String imgLoadedFile = "icon_loaded" + imgExt;

    public static final String namePxLesson = "lesson";
    public static final String namePxStep = "step_";
    public static final String namePxApp = "app";

    public static final String nameNoMedia = ".nomedia";

    public static int serverPref;

    public static void LoadSettings() {
        // The preferences are re-fetched on each call, so settings needs no earlier setup. Missing
        // keys give a counter of 0 and locked items.
        settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        LaunchCounter = settings.getLong("LaunchCounter", 0);
        isLocked = settings.getBoolean("ItemsLock", true);
    }

    public static void SaveSettings() {
        settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong("LaunchCounter", LaunchCounter);
        editor.putBoolean("ItemsLock", isLocked);
        // commit writes synchronously, so the values are stored by the time SaveSettings returns.
        editor.commit();
    }
}
