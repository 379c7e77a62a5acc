/*
 * Walks the screens in launch order, building each one from the intent the previous one started.
 * Splash's timer is advanced 20 seconds and SplashAcivity's update is awaited. Agreement is
 * accepted directly through agree, and the menu's play button leads to PlayGame, which is then
 * paused, stopped and destroyed.
 */
package com.lorlatia.millionerindonesia;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.lorlatia.millionerindonesia.ui.MainMenu;
import com.lorlatia.millionerindonesia.ui.PlayGame;
import com.lorlatia.millionerindonesia.utils.Constant;

import updateserver.UpdateServer;

/**
 * Starts the game from its launcher activity, with the update-server stand-in running, and walks
 * Splash, the update, the agreement and the menu to the first question, printing each screen.
 * Run it with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	/**
	 * Prints a header and the visible text of each screen after setup, so the output reads as a
	 * transcript of the run.
	 */
	private static <T extends Activity> ActivityController<T> show(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		System.out.println("=== " + screen.getSimpleName() + " ===");
		System.out.print(Device.screenText(controller.get()));
		return controller;
	}

	@Test
	public void start() throws Exception {
		Device.supplyMedia();
		UpdateServer server = UpdateServer.start();
		// The server address is set before Splash is built so the update screen asks this server.
		// The finally block stops the server even when a step throws.
		Constant.server_update = server.prefix();
		try {
			Splash splash = show(Splash.class, null).get();
			System.out.println("(loads " + shadowOf((WebView) splash.findViewById(R.id.web)).getLastLoadedUrl() + ")");
			Device.pass(Duration.ofSeconds(20));
			Intent next = shadowOf(splash).getNextStartedActivity();

			SplashAcivity update = show(SplashAcivity.class, next).get();
			next = Device.nextStarted(update);
			System.out.println("(questions updated, version now " + update.getSharedPreferences("session", 0).getInt("version", 0) + ")");

			Agreement agreement = show(Agreement.class, next).get();
			agreement.agree(null);
			next = shadowOf(agreement).getNextStartedActivity();

			MainMenu menu = show(MainMenu.class, next).get();
			menu.findViewById(R.id.play).performClick();
			next = shadowOf(menu).getNextStartedActivity();

			show(PlayGame.class, next).pause().stop().destroy();
		} finally {
			server.stop();
		}
	}
}
