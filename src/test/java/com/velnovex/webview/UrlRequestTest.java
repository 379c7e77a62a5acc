/*
 * Drives UrlRequest synchronously by calling run() on the test thread, against a LocalServer that
 * JUnit makes fresh for each test instance. In single mode, the test passes a token, one URL and a
 * ResultCallback, then reads what the callback stored. In multi mode, it passes a token and
 * several URLs with no callback, then reads which paths reached the server. The remaining cases
 * cover empty, null and unreachable URLs, an error status, a null token and a callback that
 * throws.
 */
package com.velnovex.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** URL and tracker requests, single and multi mode, against a local server. */
@RunWith(RobolectricTestRunner.class)
public class UrlRequestTest {

    private final LocalServer server = new LocalServer();
    /**
     * Starts at a sentinel so a test can tell whether the callback ran at all; the callback
     * overwrites it with whatever it gets, null included.
     */
    private final AtomicReference<String> result = new AtomicReference<>("not called");
    private final ResultCallback<String> callback = new ResultCallback<String>() {
        @Override
        public void onResult(String value) {
            result.set(value);
        }
    };

    /**
     * Declaring Exception here lets field initializers such as new LocalServer() throw checked
     * exceptions, which Java would otherwise reject.
     */
    public UrlRequestTest() throws Exception {
    }

    @After
    public void stop() {
        server.close();
    }

    @Test
    public void singleModePassesTheBody() {
        server.bodies.put("/ad", "{\"ad\":1}".getBytes());
        new UrlRequest("", server.url("/ad"), callback).run();
        assertEquals("{\"ad\":1}", result.get());
    }

    @Test
    public void nonOkStatusPassesTheStatusMessage() {
        // Nothing is registered under /missing, and the test expects the callback to get a status
        // message ending in Not Found instead of a body.
        new UrlRequest("", server.url("/missing"), callback).run();
        assertTrue(result.get().endsWith("Not Found"));
        assertNotEquals("ok", result.get());
    }

    @Test
    public void emptyUrlAnswersWithoutRequest() {
        // An empty URL must still answer the callback with some non-null value while sending no
        // request, so server.hits stays empty.
        new UrlRequest("", "", callback).run();
        assertNotNull(result.get());
        assertNotEquals("not called", result.get());
        assertTrue(server.hits.isEmpty());
    }

    @Test
    public void multiModeHitsEveryUrl() throws Exception {
        new UrlRequest("", server.url("/a"), server.url("/b"), server.url("/c")).run();
        assertEquals(new HashSet<>(Arrays.asList("/a", "/b", "/c")), new HashSet<>(server.hits));
    }

    // Rules the requests rest on.

    @Test
    public void multiModeGoesOnPastBadEntries() throws Exception {
        // The null, the empty and the refused URLs never reach the server, and the error on
        // /missing does not stop the loop. Comparing lists also fixes the order: /missing, then
        // /last.
        new UrlRequest("", null, "", "http://127.0.0.1:1/refused", server.url("/missing"), server.url("/last")).run();
        assertEquals(Arrays.asList("/missing", "/last"), Arrays.asList(server.hits.toArray()));
    }

    @Test
    public void tokenIsSentWithTheRequest() {
        // Any header name is accepted; the test only checks that some header value equals the
        // token.
        new UrlRequest("token-42", server.url("/ad"), callback).run();
        assertEquals("ok", result.get());
        boolean sent = false;
        for (List<String> values : server.lastHeaders.values()) {
            sent |= values.contains("token-42");
        }
        assertTrue(sent);
    }

    @Test
    public void nullTokenGivesNullResult() {
        new UrlRequest(null, server.url("/ad"), callback).run();
        assertNull(result.get());
    }

    @Test
    public void throwingCallbackDoesNotEscape() {
        // There is no assertion: the test passes only if run() keeps the callback's
        // IllegalStateException from escaping.
        new UrlRequest("", server.url("/ad"), new ResultCallback<String>() {
            @Override
            public void onResult(String value) {
                throw new IllegalStateException(value);
            }
        }).run();
    }
}
