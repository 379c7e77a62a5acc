/*
 * Demonstrates the library end to end. A VAST document whose tracking and click-through URLs point
 * at a LocalServer is parsed by XmlParser, then those URLs are requested and the server's log of
 * paths is printed. It asserts nothing; all output goes to standard out.
 */
package com.velnovex.webview;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The library's short example: parses a VAST 3 document and fires its trackers at a local server.
 * Run it with: mvn -B test -Dtest=LibraryExample
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {

    @Test
    public void parseVastAndFireTrackers() throws Throwable {
        // try-with-resources stops the server even if parsing or a request throws.
        try (LocalServer server = new LocalServer()) {
            String vast = "<VAST version=\"3.0\"><Ad id=\"1\"><InLine><AdTitle>Quiz night</AdTitle>"
                    + "<Creatives><Creative><Linear><Duration>00:00:15</Duration><TrackingEvents>"
                    + "<Tracking event=\"start\">" + server.url("/track/start") + "</Tracking>"
                    + "<Tracking event=\"midpoint\">" + server.url("/track/midpoint") + "</Tracking>"
                    + "<Tracking event=\"complete\">" + server.url("/track/complete") + "</Tracking>"
                    + "</TrackingEvents><VideoClicks><ClickThrough>" + server.url("/landing")
                    + "</ClickThrough></VideoClicks></Linear></Creative></Creatives></InLine></Ad></VAST>";
            XmlParser parser = new XmlParser(new StringReader(vast));
            System.out.println("Ad title: " + parser.getAdTitle());
            List<String> trackers = new ArrayList<>();
            // The values of getCreatives may hold other types, so only XmlParser.Creative
            // instances are read.
            for (Object item : parser.getCreatives().values()) {
                if (item instanceof XmlParser.Creative) {
                    XmlParser.Creative creative = (XmlParser.Creative) item;
                    System.out.println("Linear creative, duration " + creative.getDuration());
                    // Each tracking event maps to a set of URLs, and all of them are gathered so
                    // they can be fired together.
                    for (Map.Entry<String, Set<String>> event : creative.getTrackingEventMap().entrySet()) {
                        System.out.println("  tracker for " + event.getKey() + ": " + event.getValue());
                        trackers.addAll(event.getValue());
                    }
                    // The click-through URL is requested with a callback that prints the body.
                    // LocalServer has no body registered for this path, so it answers "ok".
                    new UrlRequest("", creative.getVideoClickThrough(), new ResultCallback<String>() {
                        @Override
                        public void onResult(String body) {
                            System.out.println("Click-through answered: " + body);
                        }
                    }).run();
                }
            }
            // The varargs form takes all tracker URLs in one request object, without a callback.
            new UrlRequest("", trackers.toArray(new String[0])).run();
            // poll returns null at once when the queue is empty, so this prints only the hits
            // recorded by this point.
            for (String hit; (hit = server.hits.poll()) != null; ) {
                System.out.println("Local server got: GET " + hit);
            }
        }
    }
}
