/*
 * Robolectric tests of the agreement screen. One checks that agreeing records the agreement and a
 * positive user id in the session preferences, then opens the menu and finishes. The other checks
 * that out only finishes, and that agreeing keeps a user id stored beforehand.
 */
package com.lorlatia.millionerindonesia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.lorlatia.millionerindonesia.ui.MainMenu;

@RunWith(RobolectricTestRunner.class)
public class AgreementTest {

	/** The agree and out buttons, in the order the layout holds them. */
	private View button(Agreement agreement, int index) {
		// Buttons are found by position, not by id: the layout's root is the content frame's first
		// child, and its second child holds the two buttons, so reordering the layout breaks these
		// tests.
		ViewGroup root = (ViewGroup) ((ViewGroup) agreement.findViewById(android.R.id.content)).getChildAt(0);
		return ((ViewGroup) root.getChildAt(1)).getChildAt(index);
	}

	@Test
	public void agreeStoresTheAgreementAndAUserIdThenOpensTheMenu() {
		Agreement agreement = Robolectric.buildActivity(Agreement.class).setup().get();
		button(agreement, 0).performClick();
		SharedPreferences session = agreement.getSharedPreferences("session", 0);
		assertTrue(session.getBoolean("agreement", false));
		assertTrue(session.getLong("user_id", 0) > 0);
		assertEquals(MainMenu.class.getName(), shadowOf(agreement).getNextStartedActivity().getComponent().getClassName());
		assertTrue(agreement.isFinishing());
	}

	@Test
	public void outClosesAndAgreeKeepsAStoredUserId() {
		Agreement agreement = Robolectric.buildActivity(Agreement.class).setup().get();
		button(agreement, 1).performClick();
		assertTrue(agreement.isFinishing());
		assertEquals(null, shadowOf(agreement).getNextStartedActivity());

		SharedPreferences session = agreement.getSharedPreferences("session", 0);
		// 42 is written before the second click so the test can show that agree does not replace
		// an id already stored.
		session.edit().putLong("user_id", 42).commit();
		button(agreement, 0).performClick();
		assertEquals(42, session.getLong("user_id", 0));
	}
}
