/*
 * Plays the game screen under Robolectric, reading each question from the database the game uses
 * so that the tests know the right letter. Helpers pick and confirm answers, climb levels across
 * the pause between questions and read the stored high score. The tests cover safe levels, the
 * timeout, giving up, winning, each helper, back during the pause and the ad banner.
 */
package com.lorlatia.millionerindonesia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lorlatia.millionerindonesia.Device;
import com.lorlatia.millionerindonesia.R;
import com.lorlatia.millionerindonesia.utils.Constant;
import com.lorlatia.millionerindonesia.utils.DbOperation;

@RunWith(RobolectricTestRunner.class)
public class PlayGameTest {

	private PlayGame game;

	@Before
	public void start() {
		// Supplied before the activity is built so that every clip the game creates has media
		// info.
		Device.supplyMedia();
		game = Robolectric.buildActivity(PlayGame.class).setup().get();
	}

	@After
	public void stopTimer() {
		// PlayGame.task is static, so it is cancelled after each test to keep its timer from
		// running into the next one.
		PlayGame.task.cancel();
	}

	private String[] question(int level) {
		DbOperation DB = new DbOperation(game);
		DB.open();
		// Index 2 holds the question text, 3 the text of answer A and 7 the letter of the right
		// answer, as the assertions below use them.
		String[] question = DB.getQuestionByLevel(level);
		DB.close();
		return question;
	}

	private int highscore() {
		DbOperation DB = new DbOperation(game);
		DB.open();
		int highscore = DB.getUserDataInt("highscore");
		DB.close();
		return highscore;
	}

	private int button(String letter) {
		// Maps a letter from a to d onto its answer button. Any other letter gives index -1 and
		// throws.
		return new int[] {R.id.answera, R.id.answerb, R.id.answerc, R.id.answerd}["abcd".indexOf(letter)];
	}

	private String text(int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	private void pick(String letter) {
		game.findViewById(button(letter)).performClick();
		// A pick first shows the confirmation mask and locks the other answers. Only yes commits
		// it.
		assertEquals(View.VISIBLE, game.findViewById(R.id.mask_layout).getVisibility());
		game.findViewById(R.id.yes_button).performClick();
	}

	/** Answers levels 1 to last correctly, waiting for each next question. */
	private void climbTo(int last) {
		for (int level = 1; level <= last; level++) {
			pick(question(level)[7]);
			if (level == 5 || level == 10) {
				// level / 5 gives 1 at level 5 and 2 at level 10, which are the messages saying
				// that 1.000.000 and 32.000.000 are safe.
				assertEquals(Constant.message[level / 5], text(R.id.message_text));
			}
			Device.pass(Duration.ofSeconds(5));
		}
	}

	private String wrong(int level) {
		return question(level)[7].equals("a") ? "b" : "a";
	}

	@Test
	public void correctAnswerMovesToLevelTwoAfterFiveSeconds() {
		String[] first = question(1);
		assertEquals(first[2], text(R.id.question));
		assertEquals("A: " + first[3], text(R.id.answera));
		assertEquals(Color.RED, ((ColorDrawable) game.findViewById(R.id.txt_reward_level1).getBackground()).getColor());

		pick(first[7]);
		assertEquals(Constant.message[0], text(R.id.message_text));
		Device.pass(Duration.ofSeconds(4));
		assertEquals(first[2], text(R.id.question));
		Device.pass(Duration.ofSeconds(1));
		assertEquals(question(2)[2], text(R.id.question));
		assertEquals(Color.RED, ((ColorDrawable) game.findViewById(R.id.txt_reward_level2).getBackground()).getColor());
		// Level 1's highlight is cleared to colour 0 once level 2's turns red, and the current
		// reward shows level 1's 50.000.
		assertEquals(0, ((ColorDrawable) game.findViewById(R.id.txt_reward_level1).getBackground()).getColor());
		assertEquals("Rp 50.000", text(R.id.txt_reward_current));
	}

	@Test
	public void noCancelsThePick() {
		game.findViewById(R.id.answerb).performClick();
		assertFalse(game.findViewById(R.id.answera).isClickable());
		game.findViewById(R.id.no_button).performClick();
		assertEquals(View.GONE, game.findViewById(R.id.mask_layout).getVisibility());
		assertTrue(game.findViewById(R.id.answera).isClickable());
		assertEquals(1.0f, game.findViewById(R.id.answerb).getAlpha(), 0);
	}

	@Test
	public void wrongAnswerAtLevelSevenSavesOneMillion() {
		// After six right answers the player has passed the 1.000.000 level, so a wrong seventh
		// answer keeps that amount. It also becomes the high score, and the screen closes within
		// six seconds.
		climbTo(6);
		pick(wrong(7));
		assertEquals(Constant.message[4], text(R.id.message_text));
		assertEquals(1000000, highscore());
		assertFalse(game.findViewById(R.id.answera).isClickable());
		Device.pass(Duration.ofSeconds(6));
		assertTrue(game.isFinishing());
	}

	@Test
	public void wrongAnswerAboveLevelTenSavesThirtyTwoMillion() {
		climbTo(10);
		pick(wrong(11));
		assertEquals(Constant.message[5], text(R.id.message_text));
		assertEquals(32000000, highscore());
	}

	@Test
	public void aLowerScoreKeepsTheHighScore() {
		DbOperation DB = new DbOperation(game);
		DB.open();
		DB.updateUserDataInt("highscore", 250000);
		DB.close();
		// A wrong first answer wins nothing, and the stored 250000 stays, so the high score only
		// rises.
		pick(wrong(1));
		assertEquals(Constant.message[3], text(R.id.message_text));
		assertEquals(250000, highscore());
	}

	@Test
	public void timeoutEndsTheGame() {
		// Calls the timer task 63 times directly instead of waiting, then idles the looper so that
		// anything queued on the main thread runs.
		for (int tick = 0; tick <= 62; tick++) {
			PlayGame.task.run();
		}
		Device.pass(Duration.ZERO);
		assertEquals(Constant.message[6], text(R.id.message_text));
		assertFalse(game.findViewById(R.id.fifty).isClickable());
	}

	@Test
	public void giveUpThroughBackAndYaEndsWithTheCurrentMoney() {
		climbTo(1);
		game.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Back opens the give-up dialog, and its positive button ends the game with message 9
		// followed by level 1's money. A second back then closes the screen.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Device.pass(Duration.ZERO);
		assertEquals(Constant.message[9] + "50.000", text(R.id.message_text));
		assertEquals(50000, highscore());
		game.onBackPressed();
		assertTrue(game.isFinishing());
	}

	@Test
	public void levelFifteenWins() {
		// Fourteen right answers reach level 15, whose right answer wins 1000000000, the last
		// reward, and the screen closes within 15 seconds.
		climbTo(14);
		assertEquals(question(15)[2], text(R.id.question));
		pick(question(15)[7]);
		assertTrue(text(R.id.message_text).contains("1 MILYAR"));
		assertEquals(1000000000, highscore());
		Device.pass(Duration.ofSeconds(15));
		assertTrue(game.isFinishing());
	}

	@Test
	public void fiftyFiftyBlanksTheFixedWrongPair() {
		// The first question's answer must be a here, because the pair that fifty-fifty blanks is
		// b and c.
		assertEquals("a", question(1)[7]);
		game.findViewById(R.id.fifty).performClick();
		assertEquals(" ", text(R.id.answerb));
		assertEquals(" ", text(R.id.answerc));
		assertFalse(game.findViewById(R.id.answerc).isClickable());
		assertNotEquals(" ", text(R.id.answerd));
		assertTrue(game.findViewById(R.id.answera).isClickable());
		assertEquals(R.drawable.fifty_used, shadowOf(((ImageButton) game.findViewById(R.id.fifty)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aHelperIsUsedOnceAGame() {
		game.findViewById(R.id.fifty).performClick();
		climbTo(1);
		// The second click, on level 2, changes no answer, so a used helper stays used for the
		// rest of the game.
		game.findViewById(R.id.fifty).performClick();
		for (String letter : new String[] {"a", "b", "c", "d"}) {
			assertNotEquals(" ", text(button(letter)));
		}
	}

	@Test
	public void backDuringThePauseAfterACorrectAnswerPlaysNoNextQuestion() {
		pick(question(1)[7]);
		game.onBackPressed();
		assertTrue(game.isFinishing());
		Device.pass(Duration.ofSeconds(5));
		// Back during the pause finishes the screen, and the question text still shows level 1
		// after the five seconds.
		assertEquals(question(1)[2], text(R.id.question));
	}

	@Test
	public void phoneShowsTheFriendsLetterAndPercent() {
		game.findViewById(R.id.phone).performClick();
		assertEquals("Teman : Saya pikir jawabannya A", text(R.id.help_text1));
		assertEquals("Teman : Saya yakin 96%", text(R.id.help_text3));
		Device.pass(Duration.ofSeconds(5));
		assertEquals(View.GONE, game.findViewById(R.id.help_layout).getVisibility());
	}

	@Test
	public void audienceShowsTheSplitOfTheAudiencesTable() {
		game.findViewById(R.id.audience).performClick();
		Device.pass(Duration.ofSeconds(5));
		assertEquals(View.VISIBLE, game.findViewById(R.id.audience_layout).getVisibility());
		assertEquals("91%", text(R.id.percent_a));
		assertEquals("4%", text(R.id.percent_b));
		assertEquals("2%", text(R.id.percent_d));
		assertEquals(9.0f, ((LinearLayout.LayoutParams) game.findViewById(R.id.percent_a).getLayoutParams()).weight, 0);
	}

	@Test
	public void bannerIsRequestedInTheGameScreen() {
		// The banner is the first child of adsLayout, and it carries the app's ad unit and the
		// standard banner size.
		AdView banner = (AdView) ((LinearLayout) game.findViewById(R.id.adsLayout)).getChildAt(0);
		assertEquals(Constant.admob_code, banner.getAdUnitId());
		assertEquals(AdSize.BANNER, banner.getAdSize());
		assertTrue(banner.getMinimumHeight() > 0);
	}
}
