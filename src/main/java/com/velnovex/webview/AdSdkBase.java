/*
 * Keeps the shared state for ad SDK subclasses in SharedPreferences files opened in private mode:
 * an on/off flag, cached ad JSON with expiry stamps, and timestamps for the earliest next ad call.
 * Every file name and key is rebuilt at each use by decode from a static byte table, so the same
 * arguments give the same string each time. The constructor stores a static Context that every
 * instance method reads, so one instance must be built before those methods run; the static enable
 * and next-call helpers take a Context argument instead. saveJson or saveVideoJson writes cache
 * entries, isAdAvilable checks them and purges expired ones, and getJson or getVideoAdJson reads
 * them back.
 */
package com.velnovex.webview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

/**
 * Subclasses supply the interstitial, cached-ad and 360 banner operations and the JSON parsing,
 * and reuse the persistence helpers below.
 */
abstract class AdSdkBase {

    private static int stringSeed = 181;
    /**
     * Read only by decode, where each entry after a string's starting point is the step between
     * one character and the next.
     */
    private static final byte[] encryptedStrings = {81, -51, 110, 21, -10, 18, -5, -22, 1, 2, -6, 3, -3, 10,
            -1, 0, -20, 16, 1, -33, 20, 3, -9, -12, 3, -9, -14, -6, 0, 9, -17,
            21, -4, -7, -16, 6, -44, 68, 8, -14, 0, 9, -8, -2, -43, -27, 29, 1,
            4, -4, -70, 68, 18, -9, -8, 8, -14, -2, -43, -27, -3, 1, 4, -4, -7,
            16, 1, -14, 0, -2, 12, -1, -10, 12, -64, 2, -7, 46, 1, 2, -6, 3, -3,
            10, -1, 50, -22, 1, 10, 3, -12, 5, -2, -79, 78, -13, -1, 17, -4, -1,
            -14, -2, -69, 86, -16, 0, 2, -8, -70, 68, 8, -14, 0, 9, -4, 4, -8, -72,
            82, -16, 6, 0, -20, 16, 1, 10, -12, -12, 3, -9, 32, 6, -8, 14, -12,
            4, -8, -72, 73, 8, -5, -2, -53, -27, 25, -22, 17, 0, 43, -2, 5, -16,
            18, -5, -85, 66, -3, 12, -79, 77, 0, 4, -85, 65, 2, -70, 77, 6, -10,
            -1, -63, 22, 18, -5, -85, 50, 25, -13, 16, 1, -85, 54, 9, 10, -1, -77,
            64, 2, -69, 66, -3, 10, -1, -77, 83, -12, 3, -9, -44, -27, 22, 18, -5,
            -85, 33, 30, 12, -1, -10, 12, -83, 18, 2, -7, -17, 64, 2, -69, 66, -3,
            10, -1, -77, 83, -12, 3, -9, -44, -27, -27, -14, -6, 0, 9, -17, 1, 2,
            -6, 3, -3, 10, -1, 22, 18, -5, -85, 53, 18, -6, 0, 9, -80, 64, 2, -69,
            64, 2, -69, 66, -3, 10, -1, -77, 83, -12, 3, -9, -44, -27, -16, 6, -7,
            40, -14, 0, 9, -8, -2, -16, 6, -28, 33, -14, 0, 12, -13, 0, 9, -33, 25,
            -13, 16, 1, -30, 9, 10, -1};
    /**
     * Static, so one value is shared by all instances; it is read and written only through the two
     * accessors below.
     */
    private static boolean isEulaShowing = false;
    private static final String AD_CACHING = "cache_pref";
    /**
     * Static and overwritten by each construction, so every instance uses the context of the most
     * recently constructed one.
     */
    protected static Context context;
    protected static int PLACEMENT_BOTTOM = 12;
    protected static int PLACEMENT_TOP = 10;

    public abstract void startInterstitialAd(final AdConfig.AdType adType);

    public abstract void showCachedAd(final AdConfig.AdType adType) throws Exception;

    public abstract void start360BannerAd(final Activity activity);

    public abstract void remove360BannerAd(final Activity activity);

    protected static void setEulaShowing(final boolean isEulaShowing) {
        AdSdkBase.isEulaShowing = isEulaShowing;
    }

    protected static boolean isEulaShowing() {
        return isEulaShowing;
    }

    /**
     * The null check runs before the assignment, so this constructor never replaces the static
     * context with null.
     */
    protected AdSdkBase(final Context context) throws NullPointerException {
        if (context == null) {
            throw new NullPointerException(decode(-AdSdkBase.encryptedStrings[95], -AdSdkBase.encryptedStrings[95] | 0x82, AdSdkBase.encryptedStrings[29]));
        }
        AdSdkBase.context = context;
    }

    /**
     * Returns false when the flag was never written, and also when anything throws, for example a
     * null context; such failures are logged and not rethrown.
     */
    public static boolean isSDKEnabled(final Context context) {
        boolean isEnabled = false;
        try {
            final SharedPreferences prefs = context.getSharedPreferences(decode(AdSdkBase.encryptedStrings[46], 273, 57), Context.MODE_PRIVATE);
            if (prefs != null && !prefs.equals(null) && prefs.contains(decode(-AdSdkBase.encryptedStrings[45], 264, AdSdkBase.encryptedStrings[144]))) {
                isEnabled = prefs.getBoolean(decode(-AdSdkBase.encryptedStrings[45], 264, AdSdkBase.encryptedStrings[144]), false);
            }
        } catch (Exception e) {
            AdLogger.errorWithThrowable(decode(AdSdkBase.encryptedStrings[15], -AdSdkBase.encryptedStrings[251], AdSdkBase.encryptedStrings[70] - 1), e);
        }
        return isEnabled;
    }

    /**
     * Writes true only when the key is absent, so a false stored earlier by enableSDK(context,
     * false) is never overwritten here.
     */
    protected static void enableSDK(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(decode(AdSdkBase.encryptedStrings[46], 273, 57), Context.MODE_PRIVATE);
        if (prefs == null || !prefs.contains(decode(-AdSdkBase.encryptedStrings[45], 264, AdSdkBase.encryptedStrings[144]))) {
            enableSDK(context, true);
        }
    }

    /**
     * commit writes synchronously; if the context is null or the write throws, the stack trace is
     * printed and the exception is swallowed, so callers get no failure signal.
     */
    public static void enableSDK(final Context context, final boolean enable) {
        try {
            final SharedPreferences prefs = context.getSharedPreferences(decode(AdSdkBase.encryptedStrings[46], 273, 57), Context.MODE_PRIVATE);
            final SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean(decode(-AdSdkBase.encryptedStrings[45], 264, AdSdkBase.encryptedStrings[144]), enable);
            edit.commit();
            AdLogger.info(decode(AdSdkBase.encryptedStrings[144] - 1, AdSdkBase.encryptedStrings[46], AdSdkBase.encryptedStrings[144]) + enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the JSON under the enum's name and an expiry of now plus 7,200,000 ms (two hours)
     * under a prefixed key plus the same name. For example, a save at 1,000,000 ms expires at
     * 8,200,000 ms. Both values go in one commit, whose result is returned.
     */
    protected boolean saveJson(final AdConfig.AdType key, final String json) throws Exception {
        final SharedPreferences prefs = AdSdkBase.context.getSharedPreferences(decode(-AdSdkBase.encryptedStrings[45], AdSdkBase.encryptedStrings[181] + 1, AdSdkBase.encryptedStrings[272] + 1), Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key.toString(), json);
        final long expiryTime = System.currentTimeMillis() + 7200000L;
        // String concatenation calls toString on key, so this key matches the one deleteJson
        // builds with key.toString().
        edit.putLong(decode(AdSdkBase.encryptedStrings[204], AdSdkBase.encryptedStrings[5], AdSdkBase.encryptedStrings[5] + 40) + key, expiryTime);
        return edit.commit();
    }

    /**
     * Video uses the same two-hour expiry, and also stores the asset URL under its own key, so the
     * JSON, URL and expiry are committed together.
     */
    protected boolean saveVideoJson(final String json, final String assetUrl) throws Exception {
        final SharedPreferences prefs = AdSdkBase.context.getSharedPreferences(decode(-AdSdkBase.encryptedStrings[45], AdSdkBase.encryptedStrings[181] + 1, AdSdkBase.encryptedStrings[272] + 1), Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = prefs.edit();
        edit.putString(AdConfig.AdType.video.toString(), json);
        edit.putString(decode(-AdSdkBase.encryptedStrings[280], AdSdkBase.encryptedStrings[3], 60), assetUrl);
        final long expiryTime = System.currentTimeMillis() + 7200000L;
        edit.putLong(decode(AdSdkBase.encryptedStrings[204], AdSdkBase.encryptedStrings[5], AdSdkBase.encryptedStrings[5] + 40) + AdConfig.AdType.video.toString(), expiryTime);
        return edit.commit();
    }

    protected abstract void parseAdJson(final String json);

    /**
     * Returns null when nothing is stored. Expiry is not checked here; isAdAvilable is the method
     * that checks and purges expired entries.
     */
    protected String getJson(final AdConfig.AdType key) throws NullPointerException {
        return AdSdkBase.context.getSharedPreferences(decode(-AdSdkBase.encryptedStrings[45], AdSdkBase.encryptedStrings[181] + 1, AdSdkBase.encryptedStrings[272] + 1), Context.MODE_PRIVATE).getString(key.toString(), null);
    }

    /**
     * Index 0 holds the video JSON and index 1 the asset URL; each is null when absent.
     */
    protected String[] getVideoAdJson() throws Exception {
        final SharedPreferences prefs = AdSdkBase.context.getSharedPreferences(decode(-AdSdkBase.encryptedStrings[45], AdSdkBase.encryptedStrings[181] + 1, AdSdkBase.encryptedStrings[272] + 1), Context.MODE_PRIVATE);
        return new String[]{prefs.getString(AdConfig.AdType.video.toString(), null), prefs.getString(decode(-AdSdkBase.encryptedStrings[280], AdSdkBase.encryptedStrings[3], 60), null)};
    }

    /**
     * Removes the JSON and its expiry stamp together, so isAdAvilable never sees a stamp without
     * its JSON.
     */
    protected void deleteJson(final AdConfig.AdType key) throws Exception {
        final SharedPreferences prefs = AdSdkBase.context.getSharedPreferences(decode(-AdSdkBase.encryptedStrings[45], AdSdkBase.encryptedStrings[181] + 1, AdSdkBase.encryptedStrings[272] + 1), Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = prefs.edit();
        edit.remove(key.toString());
        edit.remove(decode(AdSdkBase.encryptedStrings[204], AdSdkBase.encryptedStrings[5], AdSdkBase.encryptedStrings[5] + 40) + key.toString());
        final boolean success = edit.commit();
        new StringBuilder().append(decode(AdSdkBase.encryptedStrings[171], 125, AdSdkBase.encryptedStrings[13])).append(key).append(decode(35, 224, AdSdkBase.encryptedStrings[15])).append(success);
        AdLogger.noop();
    }

    /**
     * Removes all three entries that saveVideoJson writes.
     */
    protected void deleteVideoJson() throws Exception {
        final SharedPreferences prefs = AdSdkBase.context.getSharedPreferences(decode(-AdSdkBase.encryptedStrings[45], AdSdkBase.encryptedStrings[181] + 1, AdSdkBase.encryptedStrings[272] + 1), Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = prefs.edit();
        edit.remove(AdConfig.AdType.video.toString());
        edit.remove(decode(-AdSdkBase.encryptedStrings[280], AdSdkBase.encryptedStrings[3], 60));
        edit.remove(decode(AdSdkBase.encryptedStrings[204], AdSdkBase.encryptedStrings[5], AdSdkBase.encryptedStrings[5] + 40) + AdConfig.AdType.video.toString());
        edit.commit();
    }

    /**
     * Stored in the same file as the ad cache; isSmartwallAd returns false until this has been
     * called with true.
     */
    protected void setSmartWallAd(final boolean isSmartWall) throws NullPointerException {
        final SharedPreferences prefs = AdSdkBase.context.getSharedPreferences(decode(-AdSdkBase.encryptedStrings[45], AdSdkBase.encryptedStrings[181] + 1, AdSdkBase.encryptedStrings[272] + 1), Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(decode(AdSdkBase.encryptedStrings[144] - 1, AdSdkBase.encryptedStrings[144] - 1 | 0x100, 4 + 54), isSmartWall);
        edit.commit();
    }

    protected boolean isSmartwallAd() throws NullPointerException {
        return AdSdkBase.context.getSharedPreferences(decode(-AdSdkBase.encryptedStrings[45], AdSdkBase.encryptedStrings[181] + 1, AdSdkBase.encryptedStrings[272] + 1), Context.MODE_PRIVATE).getBoolean(decode(AdSdkBase.encryptedStrings[144] - 1, AdSdkBase.encryptedStrings[144] - 1 | 0x100, 4 + 54), false);
    }

    /**
     * Returns false when caching is off, or when the JSON is missing or empty. It returns true
     * only if the stored expiry is strictly later than now. A missing expiry reads as 0, so JSON
     * stored without a stamp counts as expired and is deleted. For example, an expiry of 8,200,000
     * checked at 8,200,000 is already expired.
     */
    protected boolean isAdAvilable(final AdConfig.AdType adType) throws NullPointerException, Exception {
        boolean adAvilable = false;
        if (AdConfig.isCachingEnabled()) {
            final SharedPreferences prefs = AdSdkBase.context.getSharedPreferences(decode(-AdSdkBase.encryptedStrings[45], AdSdkBase.encryptedStrings[181] + 1, AdSdkBase.encryptedStrings[272] + 1), Context.MODE_PRIVATE);
            final String json = prefs.getString(adType.toString(), null);
            final long milliSeconds = prefs.getLong(decode(AdSdkBase.encryptedStrings[204], AdSdkBase.encryptedStrings[5], AdSdkBase.encryptedStrings[5] + 40) + adType, 0L);
            if (json != null && !json.equals("")) {
                if (milliSeconds > System.currentTimeMillis()) {
                    adAvilable = true;
                } else {
                    AdLogger.warn(decode(AdSdkBase.encryptedStrings[171], AdSdkBase.encryptedStrings[272] + 1, AdSdkBase.encryptedStrings[29]) + adType);
                    // Even though default is listed first, it applies only to types other than
                    // video and smartwall. Video also drops the asset URL. Smartwall always clears
                    // its flag, and also deletes the video cache when the JSON contains the
                    // decoded marker.
                    switch (adType) {
                        default: {
                            this.deleteJson(adType);
                            break;
                        }
                        case video: {
                            this.deleteVideoJson();
                            break;
                        }
                        case smartwall: {
                            if (json.contains(decode(AdSdkBase.encryptedStrings[130], 139, AdSdkBase.encryptedStrings[9]))) {
                                this.deleteJson(adType);
                                this.deleteVideoJson();
                                this.setSmartWallAd(false);
                                break;
                            }
                            this.deleteJson(adType);
                            this.setSmartWallAd(false);
                            break;
                        }
                    }
                }
            }
        }
        return adAvilable;
    }

    /**
     * Sets the next allowed call to now plus 10,000 ms, in a file separate from the ad cache, and
     * logs the time as a Date.
     */
    protected static void setNextAdCallTime(final Context context) throws NullPointerException {
        final SharedPreferences prefs = context.getSharedPreferences(decode(AdSdkBase.encryptedStrings[144], AdSdkBase.encryptedStrings[14], AdSdkBase.encryptedStrings[14] & 52), Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = prefs.edit();
        final long nextTime = System.currentTimeMillis() + 10000L;
        edit.putLong(decode(-AdSdkBase.encryptedStrings[280], AdSdkBase.encryptedStrings[13], 57), nextTime);
        edit.commit();
        AdLogger.info(decode(-AdSdkBase.encryptedStrings[33], 166, AdSdkBase.encryptedStrings[20]) + new Date(nextTime).toString());
    }

    /**
     * Returns 0 when no time has been stored.
     */
    protected static long getNextAdCallTime(final Context context) throws NullPointerException {
        final SharedPreferences prefs = context.getSharedPreferences(decode(AdSdkBase.encryptedStrings[144], AdSdkBase.encryptedStrings[14], AdSdkBase.encryptedStrings[14] & 52), Context.MODE_PRIVATE);
        return prefs.getLong(decode(-AdSdkBase.encryptedStrings[280], AdSdkBase.encryptedStrings[13], 57), 0L);
    }

    /**
     * Sets now plus 30,000 ms, built from the same key arguments as setNextAdCallTime but with a
     * file name built from other arguments.
     */
    protected void setNextVideoAdCall() throws NullPointerException {
        final SharedPreferences prefs = AdSdkBase.context.getSharedPreferences(decode(AdSdkBase.encryptedStrings[144] - 1, 225, 60), Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = prefs.edit();
        final long nextTime = System.currentTimeMillis() + 30000L;
        edit.putLong(decode(-AdSdkBase.encryptedStrings[280], AdSdkBase.encryptedStrings[13], 57), nextTime);
        new StringBuilder().append(decode(AdSdkBase.encryptedStrings[29], AdSdkBase.encryptedStrings[29] | 228, AdSdkBase.encryptedStrings[20])).append(new Date(nextTime).toString());
        AdLogger.noop();
        edit.commit();
    }

    /**
     * Reads through the context passed in rather than the static one; returns 0 when no time has
     * been stored.
     */
    protected long getNextVideoAdCallTime(final Context context) throws NullPointerException {
        return context.getSharedPreferences(decode(AdSdkBase.encryptedStrings[144] - 1, 225, 60), Context.MODE_PRIVATE).getLong(decode(-AdSdkBase.encryptedStrings[280], AdSdkBase.encryptedStrings[13], 57), 0L);
    }

    /**
     * Returns false when no context has been set or when anything throws; otherwise it returns the
     * commit result for a time of now plus 10,000 ms.
     */
    protected boolean setNext360AdCallTime() {
        boolean isSaved = false;
        try {
            if (AdSdkBase.context != null) {
                final SharedPreferences prefs = AdSdkBase.context.getSharedPreferences(decode(AdSdkBase.encryptedStrings[20], AdSdkBase.encryptedStrings[186], AdSdkBase.encryptedStrings[272]), Context.MODE_PRIVATE);
                final SharedPreferences.Editor edit = prefs.edit();
                final long nextTime = System.currentTimeMillis() + 10000L;
                edit.putLong(decode(-AdSdkBase.encryptedStrings[45], 116, AdSdkBase.encryptedStrings[144]), nextTime);
                isSaved = edit.commit();
                AdLogger.info(decode(-AdSdkBase.encryptedStrings[33], 195, AdSdkBase.encryptedStrings[20]) + new Date(nextTime).toString());
            }
        } catch (Exception e) {
            // ignored; the result of the commit is returned as is
        }
        return isSaved;
    }

    /**
     * Returns 0 when no context has been set or no time has been stored.
     */
    protected long getNext360AdCallTime() {
        long nextTime = 0L;
        if (AdSdkBase.context != null) {
            final SharedPreferences prefs = AdSdkBase.context.getSharedPreferences(decode(AdSdkBase.encryptedStrings[20], AdSdkBase.encryptedStrings[186], AdSdkBase.encryptedStrings[272]), Context.MODE_PRIVATE);
            if (prefs != null) {
                nextTime = prefs.getLong(decode(-AdSdkBase.encryptedStrings[45], 116, AdSdkBase.encryptedStrings[144]), 0L);
            }
        }
        return nextTime;
    }

    // Rebuilds a string from the delta-encoded table: 37 - key characters, starting at first + 58,
    // each following one adding the table entry at offset + 5 onwards plus one.
    private static String decode(final int key, final int offset, final int first) {
        final byte[] table = AdSdkBase.encryptedStrings;
        // The key must stay below 37. At 37 the array is empty and writing b[0] throws
        // ArrayIndexOutOfBoundsException; above 37 the size is negative and
        // NegativeArraySizeException is thrown. For example, key 34 yields three characters.
        final byte[] b = new byte[37 - key];
        int k = first + 58;
        if (table == null) {
            k = b.length - 1 + k + 1;
        }
        // The loop exits only through the return on the last byte, so it reads table entries from
        // offset + 5 through offset + 5 + length − 2. Indexes outside the table throw.
        for (int j = 0, i = offset + 5; ; ++j, ++i) {
            b[j] = (byte) k;
            if (j == b.length - 1) {
                // This constructor puts 0 in each char's high byte, so every byte becomes a
                // character in the 0–255 range. intern returns the canonical instance of equal
                // strings.
                return new String(b, 0).intern();
            }
            // The added 1 means a table entry of 0 still advances by one. The byte cast on the
            // next pass keeps only the low 8 bits, so a step past 127 wraps around. With made-up
            // steps 2 and −3 from k = 98, the values are 98, 101, 99.
            k = k + 1 + table[i];
        }
    }

}
