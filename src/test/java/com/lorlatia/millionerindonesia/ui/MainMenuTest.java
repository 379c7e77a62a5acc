/*
 * Checks that the menu shows a high score stored beforehand, formatted in the Indonesian style,
 * and that the play button starts PlayGame.
 */
package com.lorlatia.millionerindonesia.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.lorlatia.millionerindonesia.R;
import com.lorlatia.millionerindonesia.utils.DbOperation;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	@Test
	public void showsTheHighScoreAndStartsAGame() {
		DbOperation DB = new DbOperation(RuntimeEnvironment.getApplication());
		DB.open();
		// The score is written before the activity is built because the menu reads it in onResume,
		// which setup runs.
		DB.updateUserDataInt("highscore", 32000000);
		DB.close();

		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		assertEquals("Skor tertinggi: Rp 32.000.000", ((TextView) menu.findViewById(R.id.highscore)).getText().toString());
		menu.findViewById(R.id.play).performClick();
		assertEquals(PlayGame.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}
}
