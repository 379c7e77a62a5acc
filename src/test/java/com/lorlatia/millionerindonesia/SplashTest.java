/*
 * Tests the splash activity, which loads a configuration page into a WebView and exposes a
 * JavaScript object named pss. The tests cover the twenty-second move to SplashAcivity and its
 * shortcut after a pause, the settings that generalSetting writes into the datas preferences, the
 * update dialog's buttons and gotoApp's fallback to a web page.
 */
package com.lorlatia.millionerindonesia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	private ActivityController<Splash> controller;
	private Splash splash;
	private WebView web;
	private Splash.WebAppInterface pss;

	@Before
	public void start() {
		// setup runs create, start and resume, so each test begins with the page loaded and the
		// timer running.
		controller = Robolectric.buildActivity(Splash.class).setup();
		splash = controller.get();
		web = splash.findViewById(R.id.web);
		// The bridge object is taken from the shadow WebView, so the tests call its methods
		// directly instead of through page script.
		pss = (Splash.WebAppInterface) shadowOf(web).getJavascriptInterface("pss");
	}

	@Test
	public void loadsTheConfigPageAndMovesOnAfterTwentySeconds() {
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://mid.game-config.example/"));
		// At 19 seconds nothing has started yet, and the logo and text already carry their slide
		// and grow-fade animations. One more second reaches 20 and starts SplashAcivity.
		Device.pass(Duration.ofSeconds(19));
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		assertTrue(shadowOf((View) splash.findViewById(R.id.imageView1)).getAnimations().get(0) instanceof TranslateAnimation);
		assertTrue(shadowOf((View) splash.findViewById(R.id.textView1)).getAnimations().get(0) instanceof AnimationSet);
		Device.pass(Duration.ofSeconds(1));
		assertEquals(SplashAcivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void movesOnAtOnceWhenResumedAfterAPause() {
		// Pausing and resuming moves on at once, and the check after 20 more seconds shows that
		// the timer then starts no second activity.
		controller.pause().resume();
		assertEquals(SplashAcivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		Device.pass(Duration.ofSeconds(20));
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void generalSettingStoresItsValuesAndShowsThePage() {
		// Every argument is a string, with "true" and "false" used for flags. The first call shows
		// the page and stores each value.
		pss.generalSetting("true", "false", "", "banner", "true", "true", "http://exit.example/", "http://config.example/", "true");
		SharedPreferences datas = splash.getSharedPreferences("datas", 0);
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals("banner", datas.getString("adSetting", null));
		assertTrue(datas.getBoolean("adAir", false));
		assertTrue(datas.getBoolean("customExit", false));
		assertEquals("http://exit.example/", datas.getString("customExitUrl", null));
		assertEquals("http://config.example/", datas.getString("mainUrl", null));
		assertTrue(datas.getBoolean("sound", false));

		// A mainUrl of "no" leaves the stored url as it was, while all three flags are overwritten
		// with false.
		pss.generalSetting("false", "false", "", "none", "false", "false", "", "no", "false");
		assertEquals("http://config.example/", datas.getString("mainUrl", null));
		assertTrue(!datas.getBoolean("adAir", true) && !datas.getBoolean("customExit", true) && !datas.getBoolean("sound", true));
	}

	@Test
	public void updateDialogButtonsOpenTheStoreOrGoOn() {
		pss.generalSetting("false", "true", "Versi baru tersedia", "", "false", "false", "", "no", "false");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Versi baru tersedia", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Device.pass(Duration.ZERO);
		// Positive opens the market link for this app's own package, and the following 20 seconds
		// show that it also stops the timer.
		assertEquals("market://details?id=com.lorlatia.millionerindonesia", shadowOf(splash).getNextStartedActivity().getDataString());
		Device.pass(Duration.ofSeconds(20));
		assertEquals(null, shadowOf(splash).getNextStartedActivity());

		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Device.pass(Duration.ZERO);
		assertEquals(SplashAcivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

		pss.showUpdateNotice("Versi baru tersedia");
		// Back on the notice dialog goes on to SplashAcivity, just as the negative button does.
		ShadowAlertDialog.getLatestAlertDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(SplashAcivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void gotoAppFallsBackToTheWebPageWithoutAStore() {
		String page = "http://play.google.com/store/apps/details?id=com.example.game";
		// Only the web page resolves, and checkActivities makes unresolved intents fail, so the
		// market link cannot start and gotoApp falls back to the web address.
		shadowOf(splash.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), new ResolveInfo());
		shadowOf(splash.getApplication()).checkActivities(true);
		pss.gotoApp("com.example.game");
		assertEquals(page, shadowOf(splash).getNextStartedActivity().getDataString());
	}
}
