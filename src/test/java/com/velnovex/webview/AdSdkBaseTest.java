/*
 * Drives a PlainAdSdk over the real shared preferences of the Robolectric application to check the
 * SDK enable switch, the next-call timestamps and the per-type ad cache. Before each test, caching
 * is switched on and a fresh SDK is made. Time is simulated by age, which shifts every stored long
 * value backward instead of waiting. The expiry checks therefore rest on the cache judging
 * freshness from stored millisecond times, and any other long preference is shifted along with
 * them.
 */
package com.velnovex.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK switch, the ad-call times and the ad cache, through a plain AdSdkBase. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkBaseTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private PlainAdSdk sdk;

    @Before
    public void create() {
        AdConfig.setCachingEnabled(true);
        sdk = new PlainAdSdk(app);
    }

    /** Lets time pass for the cache: every time stored in the app's preferences moves back. */
    private void age(Duration duration) {
        // Each XML file in shared_prefs is one preferences store, and stripping .xml gives the
        // name getSharedPreferences expects. Only Long values move, so strings such as the cached
        // JSON stay intact.
        for (String file : new File(app.getDataDir(), "shared_prefs").list()) {
            SharedPreferences prefs = app.getSharedPreferences(file.replace(".xml", ""), 0);
            SharedPreferences.Editor edit = prefs.edit();
            for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
                if (entry.getValue() instanceof Long) {
                    edit.putLong(entry.getKey(), (Long) entry.getValue() - duration.toMillis());
                }
            }
            // commit writes synchronously, so the next read sees the shifted times.
            edit.commit();
        }
    }

    @Test
    public void explicitDisableIsNotOverridden() {
        // The switch starts off on a fresh app. An explicit false must survive constructing
        // SdkInitializer, and only enableSDK(true) turns it on.
        assertFalse(AdSdkBase.isSDKEnabled(app));
        AdSdkBase.enableSDK(app, false);
        new SdkInitializer(app);
        assertFalse(AdSdkBase.isSDKEnabled(app));
        AdSdkBase.enableSDK(app, true);
        assertTrue(AdSdkBase.isSDKEnabled(app));
    }

    @Test
    public void cachedAdIsFreshThenExpiresAndIsCleared() throws Exception {
        assertTrue(sdk.saveJson(AdConfig.AdType.interstitial, "{\"ad\":1}"));
        // Aging by 119 minutes keeps the ad fresh, and a further 2 minutes (121 in total) expires
        // it, so the lifetime lies between 119 and 121 minutes. Once expired, the entry also makes
        // getJson return null.
        age(Duration.ofMinutes(119));
        assertTrue(sdk.isAdAvilable(AdConfig.AdType.interstitial));
        assertEquals("{\"ad\":1}", sdk.getJson(AdConfig.AdType.interstitial));
        age(Duration.ofMinutes(2));
        assertFalse(sdk.isAdAvilable(AdConfig.AdType.interstitial));
        assertNull(sdk.getJson(AdConfig.AdType.interstitial));
    }

    @Test
    public void videoAndSmartwallFollowTheirOwnRules() throws Exception {
        // saveVideoJson stores the JSON together with the video URL, and getVideoAdJson returns
        // both in that order.
        assertTrue(sdk.saveVideoJson("{\"video\":1}", "http://127.0.0.1/video.mp4"));
        sdk.saveJson(AdConfig.AdType.smartwall, "{\"wall\":1}");
        sdk.setSmartWallAd(true);
        assertTrue(sdk.isAdAvilable(AdConfig.AdType.video));
        assertArrayEquals(new String[] {"{\"video\":1}", "http://127.0.0.1/video.mp4"}, sdk.getVideoAdJson());
        // After three hours the video entry reads as two nulls. The smartwall flag stays true
        // until isAdAvilable checks the expired smartwall, which clears the flag as well as the
        // JSON.
        age(Duration.ofHours(3));
        assertFalse(sdk.isAdAvilable(AdConfig.AdType.video));
        assertArrayEquals(new String[] {null, null}, sdk.getVideoAdJson());
        assertTrue(sdk.isSmartwallAd());
        assertFalse(sdk.isAdAvilable(AdConfig.AdType.smartwall));
        assertFalse(sdk.isSmartwallAd());
        assertNull(sdk.getJson(AdConfig.AdType.smartwall));
    }

    @Test
    public void nextCallTimes() {
        // No call time has been stored yet, so the getter gives 0.
        assertEquals(0, AdSdkBase.getNextAdCallTime(app));
        long before = System.currentTimeMillis();
        AdSdkBase.setNextAdCallTime(app);
        sdk.setNextVideoAdCall();
        assertTrue(sdk.setNext360AdCallTime());
        long after = System.currentTimeMillis();
        // Each stored time is the current time plus a fixed delay, bounded by clock readings taken
        // before and after the setters: 10 seconds for the general and 360 calls, 30 seconds for
        // video.
        assertBetween(before + 10000, after + 10000, AdSdkBase.getNextAdCallTime(app));
        assertBetween(before + 30000, after + 30000, sdk.getNextVideoAdCallTime(app));
        assertBetween(before + 10000, after + 10000, sdk.getNext360AdCallTime());
    }

    private static void assertBetween(long low, long high, long value) {
        assertTrue(value + " not in " + low + ".." + high, low <= value && value <= high);
    }

    // Rules the cache rests on.

    @Test
    public void disabledCachingReportsNothingAndKeepsTheAd() throws Exception {
        sdk.saveJson(AdConfig.AdType.interstitial, "{\"ad\":1}");
        // With caching off, isAdAvilable reports false for a fresh and an aged ad alike. Yet the
        // stored JSON is neither expired nor deleted, so getJson still returns it.
        AdConfig.setCachingEnabled(false);
        assertFalse(sdk.isAdAvilable(AdConfig.AdType.interstitial));
        age(Duration.ofHours(3));
        assertFalse(sdk.isAdAvilable(AdConfig.AdType.interstitial));
        assertEquals("{\"ad\":1}", sdk.getJson(AdConfig.AdType.interstitial));
    }

    @Test
    public void expiringOneTypeKeepsTheOthers() throws Exception {
        sdk.saveJson(AdConfig.AdType.interstitial, "{\"ad\":1}");
        age(Duration.ofHours(3));
        // The smartwall is saved after aging, so only the interstitial's timestamp is old; expiry
        // is judged per type.
        sdk.saveJson(AdConfig.AdType.smartwall, "{\"wall\":1}");
        assertFalse(sdk.isAdAvilable(AdConfig.AdType.interstitial));
        assertTrue(sdk.isAdAvilable(AdConfig.AdType.smartwall));
    }
}
