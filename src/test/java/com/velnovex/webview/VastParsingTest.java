/*
 * Parses VAST 3 documents built by wrapping the LINEAR and COMPANION fragments in vast(), feeding
 * each to the XmlParser constructor as a Reader. The tests check the ad, creative, media file and
 * icon getters, the exception each bad document raises, and the AdParamsParser defaults for an
 * empty JSON object. The later tests edit LINEAR with string replaces to check what the parser
 * tolerates: a broken icon, unknown elements and empty tracking elements. VpaidLayoutTest reuses
 * LINEAR, vast() and linear() to build its creative.
 */
package com.velnovex.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/** VAST 3 parsing through XmlParser, its inner parsers and its exceptions. */
@RunWith(RobolectricTestRunner.class)
public class VastParsingTest {

    /**
     * One linear creative with a 5 s skip offset, a 30 s duration, two start trackers and one
     * complete tracker, a click-through and a click tracker, one 640 x 360 media file, and one 20
     * x 30 icon shown at 2 s for 10 s.
     */
    static final String LINEAR = "<Creative><Linear skipoffset=\"00:00:05\"><Duration>00:00:30</Duration>"
            + "<TrackingEvents><Tracking event=\"start\">http://127.0.0.1/start</Tracking>"
            + "<Tracking event=\"start\">http://127.0.0.1/start2</Tracking>"
            + "<Tracking event=\"complete\">http://127.0.0.1/complete</Tracking></TrackingEvents>"
            + "<VideoClicks><ClickThrough>http://127.0.0.1/landing</ClickThrough>"
            + "<ClickTracking id=\"c1\">http://127.0.0.1/click</ClickTracking></VideoClicks>"
            + "<MediaFiles><MediaFile id=\"m1\" delivery=\"progressive\" type=\"video/mp4\" width=\"640\""
            + " height=\"360\" bitrate=\"500\">http://127.0.0.1/video.mp4</MediaFile></MediaFiles>"
            + "<Icons><Icon program=\"AdChoices\" width=\"20\" height=\"30\" xPosition=\"right\" yPosition=\"top\""
            + " offset=\"00:00:02\" duration=\"00:00:10\">"
            + "<StaticResource creativeType=\"image/png\">http://127.0.0.1/icon.png</StaticResource>"
            + "<IconClicks><IconClickThrough>http://127.0.0.1/about</IconClickThrough>"
            + "<IconClickTracking>http://127.0.0.1/iconclick</IconClickTracking></IconClicks>"
            + "<IconViewTracking>http://127.0.0.1/iconview</IconViewTracking></Icon></Icons>"
            + "</Linear></Creative>";
    static final String COMPANION = "<Creative><CompanionAds><Companion width=\"300\" height=\"250\">"
            + "<StaticResource creativeType=\"image/png\">http://127.0.0.1/companion.png</StaticResource>"
            + "<CompanionClickThrough>http://127.0.0.1/companion</CompanionClickThrough>"
            + "</Companion></CompanionAds></Creative>";

    /**
     * Newlines and spaces sit between the elements, so the parser has to step over whitespace text
     * while reading the ad.
     */
    static String vast(String creatives) {
        return "<VAST version=\"3.0\">\n <Ad id=\"ad-1\">\n  <InLine>\n   <AdTitle>Quiz ad</AdTitle>\n"
                + "   <Description>A short video</Description>\n   <Creatives>" + creatives
                + "</Creatives>\n  </InLine>\n </Ad>\n</VAST>";
    }

    /**
     * The values of getCreatives() are typed Object, so the first one that is an
     * XmlParser.Creative is returned. The error message gives the map's size when none matches.
     */
    static XmlParser.Creative linear(XmlParser parser) {
        for (Object creative : parser.getCreatives().values()) {
            if (creative instanceof XmlParser.Creative) {
                return (XmlParser.Creative) creative;
            }
        }
        throw new AssertionError("no linear creative in " + parser.getCreatives().size());
    }

    @Test
    public void inlineDocumentGivesItsParts() throws Throwable {
        XmlParser parser = new XmlParser(new StringReader(vast(LINEAR + COMPANION)));
        assertEquals("Quiz ad", parser.getAdTitle());
        assertEquals("A short video", parser.getDescription());
        XmlParser.Creative creative = linear(parser);
        assertTrue(creative.isAdLinearSkipable());
        assertEquals("00:00:05", creative.getSkipOffSet());
        assertEquals("00:00:30", creative.getDuration());
        // The two start trackers are grouped as a set under the one event name.
        assertEquals(new HashSet<>(Arrays.asList("http://127.0.0.1/start", "http://127.0.0.1/start2")),
                creative.getTrackingEventMap().get("start"));
        assertEquals("http://127.0.0.1/landing", creative.getVideoClickThrough());
        // Each click tracker is a map; only its values are checked, so the key holding the URL is
        // left open.
        assertTrue(creative.getVideoClickTracking().get(0).containsValue("http://127.0.0.1/click"));
        HashMap<String, Object> media = creative.getMediaFiles().values().iterator().next();
        assertTrue(media.containsValue("http://127.0.0.1/video.mp4"));
        // containsValue(640) boxes to Integer, so this passes only if the width attribute is
        // stored as an Integer, not as the string "640" or a Long.
        assertTrue(media.containsValue(640));
        XmlParser.IconParser icon = creative.getIconParser();
        assertEquals(20, icon.getWidth());
        assertEquals(30, icon.getHeight());
        assertEquals("00:00:02", icon.getOffset());
        assertEquals("http://127.0.0.1/icon.png", icon.getStaticUrl());
        assertEquals("http://127.0.0.1/about", icon.getIconClickThrough());
        assertTrue(icon.getIconViewTracking().contains("http://127.0.0.1/iconview"));

        XmlPullParser xml = XmlPullParserFactory.newInstance().newPullParser();
        xml.setInput(new StringReader(COMPANION));
        // nextTag() steps past the document start to the <Creative> start tag, where
        // CompanionAdParser begins reading.
        xml.nextTag();
        // CompanionAdParser is an inner, non-static class, so it needs an enclosing XmlParser
        // instance.
        XmlParser.CompanionAdParser companion = parser.new CompanionAdParser(xml);
        assertEquals(300, companion.getWidth());
        assertEquals("http://127.0.0.1/companion.png", companion.getStaticUrl());
        assertEquals("image/png", companion.getCreativeType());
        assertEquals("http://127.0.0.1/companion", companion.getCompanionClickThrough());
    }

    @Test
    public void errorDocumentThrowsVastException() throws Throwable {
        try {
            // An Error element in place of an ad must raise VastException, with the element's text
            // as the message.
            new XmlParser(new StringReader("<VAST version=\"3.0\"><Error code=\"303\">No ad</Error></VAST>"));
            fail();
        } catch (XmlParser.VastException e) {
            assertEquals("No ad", e.getMessage());
        }
    }

    @Test(expected = XmlParser.InvalidVastXML.class)
    public void unknownFirstChildIsInvalid() throws Throwable {
        new XmlParser(new StringReader("<VAST version=\"3.0\"><Advert/></VAST>"));
    }

    @Test
    public void adParamsUseDefaultsForAbsentKeys() throws Exception {
        // "{}" has no keys, so every getter below shows a default: 45 s refreshes, a 500 ms delay,
        // a 1000 ms close delay, and a null ad type.
        XmlParser.AdParamsParser params = new XmlParser.AdParamsParser("{}", false);
        assertEquals(45, params.getRefreshTime());
        assertEquals(45, params.getCloseRefreshTime());
        assertEquals(45, params.getClickRefreshTime());
        assertEquals(500, params.getDelay());
        assertEquals(1000, params.getCloseDelay());
        assertTrue(params.isSdkRedirect());
        assertTrue(params.isAddClose());
        assertEquals(180, params.getPlayerHeight());
        assertEquals(50, params.getContentBarHeight());
        assertNull(params.getAdtype());
    }

    // Rules the parsing rests on.

    @Test
    public void badIconIsDroppedAndTheRestOfTheCreativeKept() throws Throwable {
        // Cuts the Icons block out of LINEAR so it can be moved in front of Duration.
        String icons = LINEAR.substring(LINEAR.indexOf("<Icons>"), LINEAR.indexOf("</Linear>"));
        // The width "wide" cannot be read as a number. The creative must drop only the icon and
        // still read the Duration that follows it.
        String linear = LINEAR.replace(icons, "").replace("<Duration>", icons + "<Duration>")
                .replace("width=\"20\"", "width=\"wide\"");
        XmlParser.Creative creative = linear(new XmlParser(new StringReader(vast(linear))));
        assertNull(creative.getIconParser());
        assertEquals("00:00:30", creative.getDuration());
    }

    @Test
    public void unknownElementsAreSkipped() throws Throwable {
        // Adds UniversalAdId, Extra and Mezzanine, and AdSystem below. The parser must skip each
        // one with its content, and must still read the known siblings after it: title, duration,
        // media file and icon.
        String linear = LINEAR.replace("<Linear ", "<UniversalAdId idRegistry=\"ad-id\">u-1</UniversalAdId><Linear ")
                .replace("<Duration>", "<Extra>note</Extra><Duration>")
                .replace("<MediaFiles>", "<MediaFiles><Mezzanine type=\"video/mp4\">http://127.0.0.1/master.mp4</Mezzanine>");
        XmlParser parser = new XmlParser(new StringReader(vast(linear).replace("<AdTitle>", "<AdSystem>Quiz</AdSystem><AdTitle>")));
        assertEquals("Quiz ad", parser.getAdTitle());
        XmlParser.Creative creative = linear(parser);
        assertEquals("00:00:30", creative.getDuration());
        assertTrue(creative.getMediaFiles().values().iterator().next().containsValue("http://127.0.0.1/video.mp4"));
        assertEquals(20, creative.getIconParser().getWidth());
    }

    @Test
    public void emptyElementsAreSkipped() throws Throwable {
        // Adds a self-closing pause Tracking directly in Linear and a self-closing mute Tracking
        // at the head of TrackingEvents. Having no URL text, mute must get no entry, while the
        // complete tracker after it is still read.
        String linear = LINEAR.replace("<Duration>", "<Tracking event=\"pause\"/><Duration>")
                .replace("<TrackingEvents>", "<TrackingEvents><Tracking event=\"mute\"/>")
                .replace("bitrate=\"500\"", "bitrate=\"500\" width=\"640px\"");
        XmlParser.Creative creative = linear(new XmlParser(new StringReader(vast(linear))));
        assertEquals("00:00:30", creative.getDuration());
        assertFalse(creative.getTrackingEventMap().containsKey("mute"));
        assertTrue(creative.getTrackingEventMap().containsKey("complete"));
    }

    @Test
    public void emptySkipOffsetIsNotSkippable() throws Throwable {
        // An empty skipoffset attribute must make the creative not skippable.
        String linear = LINEAR.replace("skipoffset=\"00:00:05\"", "skipoffset=\"\"");
        assertFalse(linear(new XmlParser(new StringReader(vast(linear)))).isAdLinearSkipable());
    }
}
