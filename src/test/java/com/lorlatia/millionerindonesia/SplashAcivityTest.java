/*
 * Runs the update-and-route screen against an update server started before each test, whose
 * address replaces Constant.server_update. The tests then check which screen comes next, how many
 * rows the question tables hold and the version numbers kept in the session preferences.
 */
package com.lorlatia.millionerindonesia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.lorlatia.millionerindonesia.ui.MainMenu;
import com.lorlatia.millionerindonesia.utils.Constant;
import com.lorlatia.millionerindonesia.utils.DataBaseHelper;

import updateserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class SplashAcivityTest {

	private UpdateServer server;
	private SharedPreferences session;

	@Before
	public void startServer() throws Exception {
		server = UpdateServer.start();
		Constant.server_update = server.prefix();
		session = RuntimeEnvironment.getApplication().getSharedPreferences("session", 0);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Builds a fresh SplashAcivity, waits up to 30 seconds of real time for it to start another
	 * activity, and checks that it finishes itself.
	 */
	private String nextScreen() throws InterruptedException {
		SplashAcivity activity = Robolectric.buildActivity(SplashAcivity.class).setup().get();
		String next = Device.nextStarted(activity).getComponent().getClassName();
		assertTrue(activity.isFinishing());
		return next;
	}

	private int count(String sql) {
		// DataBaseHelper ignores the name, factory and version given here, so this opens the same
		// millioner.db that the activity wrote.
		SQLiteDatabase db = new DataBaseHelper(RuntimeEnvironment.getApplication(), "", null, 0).getReadableDatabase();
		Cursor cur = db.rawQuery(sql, null);
		cur.moveToFirst();
		int count = cur.getInt(0);
		cur.close();
		db.close();
		return count;
	}

	@Test
	public void firstRunRebuildsTablesInsertsTheUpdateAndOpensTheAgreement() throws Exception {
		// With no is_updated value stored, the tables are expected to be rebuilt, the stored user
		// id 1234 to come back in user_data under uid, and Agreement to come next because no
		// agreement is stored.
		session.edit().putLong("user_id", 1234).commit();
		assertEquals(Agreement.class.getName(), nextScreen());
		assertEquals(18, count("SELECT COUNT(*) FROM questions"));
		assertEquals(1, count("SELECT COUNT(*) FROM answers WHERE answer_id = 69 AND answer = 'Jawa Barat'"));
		assertEquals(1, count("SELECT COUNT(*) FROM user_data WHERE key = 'uid' AND val_str = '1234'"));
		assertEquals(2, session.getInt("version", 0));
		assertEquals(2, session.getInt("is_updated", 0));
	}

	@Test
	public void laterRunsAskForTheNextVersionAndOpenTheMenu() throws Exception {
		// Running the screen twice shows that each run asks for the version after the stored one,
		// 2 becoming 3 and then 4, while questions stay at 16.
		session.edit().putBoolean("agreement", true).putInt("is_updated", 2).putInt("version", 2).commit();
		assertEquals(MainMenu.class.getName(), nextScreen());
		assertEquals(16, count("SELECT COUNT(*) FROM questions"));
		assertEquals(3, session.getInt("version", 0));

		assertEquals(MainMenu.class.getName(), nextScreen());
		assertEquals(16, count("SELECT COUNT(*) FROM questions"));
		assertEquals(4, session.getInt("version", 0));
	}

	@Test
	public void stillRoutesWhenTheServerIsDown() throws Exception {
		// With the server stopped the request fails, yet the screen still routes on and version
		// stays at 1.
		server.stop();
		session.edit().putInt("is_updated", 2).commit();
		assertEquals(Agreement.class.getName(), nextScreen());
		assertEquals(1, session.getInt("version", 0));
	}
}
