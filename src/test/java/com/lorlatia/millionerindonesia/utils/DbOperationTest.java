/*
 * Checks the seeded question database and the HTTP helpers against real data. Each database test
 * opens a DbOperation on the Robolectric application, reads through it and closes it; the reset
 * test follows close, reset, open and then reads again. The network test serves a fixed JSON body
 * from an in-process HttpServer and reads it back through both helpers.
 */
package com.lorlatia.millionerindonesia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

@RunWith(RobolectricTestRunner.class)
public class DbOperationTest {

	@Test
	public void questionDetailCoinsAndResetReadTheSeed() {
		DbOperation DB = new DbOperation(RuntimeEnvironment.getApplication());
		DB.open();
		// Every field comes back as a String, so numeric columns such as the id and index 9 are
		// compared as text.
		String[] detail = DB.getQuestionDetail(1);
		assertEquals("1", detail[0]);
		assertEquals("0", detail[1]);
		assertEquals("monas", detail[2]);
		assertEquals("Ada di ibu kota", detail[6]);
		assertEquals("10", detail[9]);
		// An id with no row gives null rather than an empty array.
		assertNull(DB.getQuestionDetail(99));
		assertEquals(100, DB.getUserCoin());
		// The high score is raised before the reset, so reading 0 afterwards shows that the reset
		// discarded it.
		DB.updateUserDataInt("highscore", 500000);
		DB.close();

		DB.reset();
		DB.open();
		assertEquals(0, DB.getUserDataInt("highscore"));
		DB.close();
	}

	@Test
	public void everyLevelHasAQuestionAndEveryLifelineRow() {
		DbOperation DB = new DbOperation(RuntimeEnvironment.getApplication());
		DB.open();
		// Levels 1 to 15 must each yield a question whose level field matches and whose four
		// option fields, at indices 3 to 6, are set.
		for (int level = 1; level <= 15; level++) {
			String[] question = DB.getQuestionByLevel(level);
			assertEquals(String.valueOf(level), question[1]);
			for (int i = 3; i <= 6; i++) {
				assertEquals(true, question[i] != null);
			}
			for (String letter : new String[] {"a", "b", "c", "d"}) {
				// Index 7 of a phone row carries the letter it was asked for, so each of a, b, c
				// and d has its own row on every level.
				assertEquals(letter, DB.getPhone(level, letter)[7]);
				String[] audience = DB.getAudience(level, letter);
				int sum = 0;
				for (int i = 3; i <= 6; i++) {
					sum += Integer.parseInt(audience[i]);
				}
				// The four audience percentages at indices 3 to 6 must add up to exactly 100 for
				// every level and letter, e.g. 40+30+20+10.
				assertEquals(100, sum);
			}
		}
		DB.close();
	}

	@Test
	public void serverGetUrlReturnsTheBody() throws Exception {
		// Port 0 lets the system pick a free port, which is read back through getAddress; the
		// handler answers every path with the same body.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = "{\"available_update\":204}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/x";
			assertEquals("{\"available_update\":204}", Server.getUrl(url));
			// JSON_Handler fetches the same URL and parses the body, so the field reads as the int
			// 204.
			assertEquals(204, new JSON_Handler().getData(url, null).getInt("available_update"));
		} finally {
			// Stopping with delay 0 in finally frees the port even when an assertion fails.
			server.stop(0);
		}
	}
}
