/*
 * Runs IntegrationCheckTask synchronously to see how it judges the app's setup and how it reports
 * through its two listeners. Before each test the device gets a passing app id and API key, every
 * platform permission, entries for AdActivity and BrowserActivity, and a version number in the
 * application metadata, so each test breaks one thing. The helper check runs the task, drains the
 * main looper and expects exactly one result, while error messages are collected separately. A
 * passing check also turns the SDK switch on.
 */
package com.velnovex.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The integration check, run as the AsyncTask it is. */
@RunWith(RobolectricTestRunner.class)
public class IntegrationCheckTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> errors = new ArrayList<>();
    private final List<Boolean> results = new ArrayList<>();

    @Before
    public void deviceWithEverythingInPlace() {
        // Running AsyncTask work inline makes execute finish its background step before it
        // returns; idle then delivers whatever was posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AdConfig.setAppId(1234);
        AdConfig.setApiKey("key-1234");
        // The dialog is off here, so checks made with an Application context report only through
        // the listeners.
        AdConfig.setShowErrorDialog(false);
        shadowOf(app).grantPermissions(everyPermission());
        PackageManager pm = app.getPackageManager();
        shadowOf(pm).addActivityIfNotPresent(new ComponentName(app, AdActivity.class));
        shadowOf(pm).addActivityIfNotPresent(new ComponentName(app, BrowserActivity.class));
        Bundle metaData = new Bundle();
        metaData.putInt("com.google.android.gms.version", 12451000);
        // Replacing the application info's metadata leaves the package with this single entry.
        shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
    }

    /** Every permission the platform names, so that no test depends on which ones are checked. */
    private static String[] everyPermission() {
        List<String> names = new ArrayList<>();
        // Reflection over Manifest.permission collects every public static String constant,
        // whatever the platform level.
        for (Field field : Manifest.permission.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
                try {
                    names.add((String) field.get(null));
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }
        }
        return names.toArray(new String[0]);
    }

    private boolean check(android.content.Context context) {
        new IntegrationCheckTask(context, new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean passed) {
                // Results go into a list so the helper can assert that the callback fired exactly
                // once.
                results.add(passed);
            }
        }, errors::add).execute();
        shadowOf(Looper.getMainLooper()).idle();
        // remove(0) empties the list, so a second check in the same test starts from zero.
        assertEquals(1, results.size());
        return results.remove(0);
    }

    @Test
    public void passingCheckEnablesTheSdk() {
        assertTrue(check(app));
        assertTrue(errors.isEmpty());
        assertTrue(AdSdkBase.isSDKEnabled(app));
    }

    @Test
    public void badAppIdReachesTheListener() {
        // App id 99 fails with one error and leaves the SDK disabled, where 1234 passes.
        AdConfig.setAppId(99);
        assertFalse(check(app));
        assertEquals(1, errors.size());
        assertFalse(AdSdkBase.isSDKEnabled(app));
    }

    @Test
    public void missingApiKeyReachesTheListener() {
        // An empty key is reported as exactly one error.
        AdConfig.setApiKey("");
        assertFalse(check(app));
        assertEquals(1, errors.size());
    }

    @Test
    public void eachMissingPermissionReachesTheListener() {
        shadowOf(app).denyPermissions(everyPermission());
        assertFalse(check(app));
        // With every permission denied, the check reports four errors, so four permissions are
        // checked and each is reported on its own.
        assertEquals(4, errors.size());
    }

    // Rules the check rests on.

    @Test
    public void errorDialogShowsOnceWhileOpen() {
        // The dialog is enabled, an Activity serves as context, and app id 0 makes the check fail.
        AdConfig.setShowErrorDialog(true);
        AdConfig.setAppId(0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(check(activity));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("1"));
        // A second failing check while the dialog is still showing must not create a new dialog,
        // so the latest dialog stays the same instance.
        assertFalse(check(activity));
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }
}
