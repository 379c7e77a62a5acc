/*
 * Parses an XML ad response from a StringReader with a namespace-aware XmlPullParser and exposes
 * what it collects through getters. The XmlParser constructor checks the root element. It then
 * throws VastException when the root's first child has the error name, or requires a second name
 * and throws InvalidVastXML otherwise, and walks that child's descendants into text fields,
 * extensions, a verification map and creative objects. Creative, CompanionAdParser and IconParser
 * each take the shared parser on a START_TAG, read one element and return on an END_TAG, so the
 * caller's loop can continue with next(). Creative reads the enclosing instance's adId and hands
 * one element's text to AdParamsParser, which reads JSON settings with fixed defaults. Every
 * element name, attribute name and log prefix is rebuilt at call time by a per-class decode method
 * over that class's byte table.
 */
package com.velnovex.webview;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Holds the values read from one XML response; all parsing happens in the constructor, so an
 * instance exists only once the whole walk has finished without an exception. Fields stay null
 * when their elements are absent, except creatives, which the constructor creates before parsing.
 */
final class XmlParser {
  /**
   * Byte table for decodeXml. Each decodeXml call reads one contiguous run of it, and the
   * constructor also indexes entries directly to build decodeXml's arguments, so editing one entry
   * can change both a string's contents and which run another call reads.
   */
  private static final byte[] xmlData = {12, -98, -45, 80, -30, -6, 8, 3, -18, -36, 67, -85, 10, -12, 7, 6, 42, 25, 11, -79,
          12, -13, 7, 42, 25, 12, 4, -2, -11, -36, 67, -38, -46, -1, 2, -4, 55, 25, -41, -4, -5, -6, 88, -53, -14, -7,
          44, 25, -36, -19, 16, -14, -3, 10, -11, 13, 68, -79, 12, -13, 7, 42, 25, -36, 16, -39, 4, 14, -9, 76, -87,
          16, -14, -2, 9, -7, 0, 51, 25, 11, -81, -3, 8, 5, -3, 42, 25, -37, -4, -3, 12, -15, -1, 9, -7, 0, 77, -42,
          -28, 41, 25, 20, -19, -2, 25, 25, -19, 2, -1, 12, -10, 10, -23, 16, -14, -2, 9, -7, 0, -38, -9, 20, -12, 2,
          4, 67, -87, 20, -19, -2, 83, -57, 10, -32, -37, -4, -3, 12, -15, -1, 9, -7, 0, -13, 0, -7, 14, -10, -7, 17,
          0, -18, 11, -86, 2, 8, 46, 25, -13, -1, 3, 53, 10, -1, -74, 10, 0, -5, -6, 8, -1, 61, -66, -4, 10, 55, -72,
          68, 1, -54, -12, 11, 51, -56, 0, 3, -20, -2, 2, 12, -15, 68, -59, -13, 6, 0, 72, -78, -3, 2, 11, -3, -15,
          -1, 69, -66, 12, -13, 7, -15, 2, 14, -3, -3, -15, -35, 2, -5, 16, -21, 88, -54, 2, 8, 14, 25, 11, -68, -19,
          2, 55, 25, -35, 8, 5, -7, -6, 6, -34, -15, 15, 66, -27, -38, -6, 9, 4, -2, 68, -66, -4, 67, -85, 18, -7,
          -10, 9, 0, 1, -18, 13, -12, -19, -2, 83, -87, 16, -14, -2, 9, -7, 0, 51, 25, -36, 26, 4, -2, 18, -20, -2, 1,
          20, -19, -2, -3, 10, -2, -8, 49, 25, -48, 12, 3, -20, 10, -14, 16, -3, 10, -2, -8, -4, -6, 4, 41, 25, -36,
          -19, 16, -14, -3, 10, -11, 13, -14, 4, -36, -38, -46, -1, 2, -4, 55, 25, -34, 18, -20, -2, 1, 56, 25, -35,
          2, -5, 16, -21, -34, -15, 15, -16, 8, -8, -5, 10, -7, 0, -36, 16, -39, 5, -2, 14, -9, -36, 15, -22, -12, 7,
          6, -46, -1, 2, -4, -18, -18, -2, 9, -6, 6, 70, -87, 20, -19, -2, 83, -57, -22, 0, 45, -1, -1, -1, -1, -1,
          -1, 15, -1};
  /**
   * Mixed into decodeXml arguments through bit masks such as xmlKey & 0xb6; no code in this class
   * assigns it after initialization, so those expressions always yield the same numbers.
   */
  private static int xmlKey = 123;
  /**
   * Null namespace passed to require and getAttributeValue; for require, a null namespace means
   * only the event type and name are checked, not the element's namespace.
   */
  private static final String ns = null;
  private String version;
  private String adId;
  private String impressionId;
  private String impressionUrl;
  private String error;
  /**
   * Creative objects keyed by a decoded type name; values are CompanionAdParser or Creative
   * instances, hence Object. A second element of the same kind replaces the earlier entry under
   * the same key.
   */
  private HashMap<String, Object> creatives;
  private String adTitle;
  private String description;
  private String advertiser;
  private String pricing;
  /**
   * Replaced with a new map each time the verification branch runs, so after the walk it describes
   * only the last such element, under three decoded keys.
   */
  private HashMap<String, String> verification;
  /**
   * Created on the first extension element and appended to in document order; stays null when none
   * is found. Each entry maps one decoded key to the type attribute and another to the element's
   * text.
   */
  private List<HashMap<String, String>> extensions;

  /**
   * Prefixes each debug message with the same decoded string and sends it to AdLogger.info; the
   * inner classes call it too, as a static method of the enclosing class.
   */
  private static void log(CharSequence message) {
    AdLogger.info(decodeXml(xmlData[161] - 1, xmlKey & 0x1e5, -xmlData[133]) + message);
  }

  public String getAdTitle() {
    return adTitle;
  }

  public List<HashMap<String, String>> getExtensions() {
    return extensions;
  }

  public String getDescription() {
    return description;
  }

  public String getAdvertiser() {
    return advertiser;
  }

  public String getError() {
    return error;
  }

  public HashMap<String, Object> getCreatives() {
    return creatives;
  }

  // creative parser's
  public class Creative {
    /**
     * Byte table for decodeCreative; its entries are also indexed directly to build
     * decodeCreative's arguments, as in creativeData[178] + 1, so one entry can affect both a
     * run's contents and which run another call reads.
     */
    private static final byte[] creativeData = {127, -58, 43, -17, -29, -5, 9, 4, -17, -12, 11, -1, 2, 12, -77, 4, -5, 44, -39,
            -11, 2, 17, -19, 15, 43, 26, 12, -67, -12, 11, -1, 2, 41, 26, -47, 13, 4, -19, 11, -13, 17, 69, -46,
            -19, -12, 8, 43, 26, -19, 5, -1, -10, 79, -67, -9, 3, 6, -8, 75, -84, 12, -10, 3, -6, 14, -1, 72, -85,
            3, 6, 50, 26, -17, 17, -9, -6, -15, 7, 35, -44, 17, -12, 8, -18, 8, -3, 7, 12, -72, 3, -4, 2, -1, -12,
            58, 26, -40, -3, -4, -5, 89, -84, 19, -6, 71, -73, -5, 78, -77, 8, 1, -5, 8, 39, 26, -24, 1, -5, 8, 65,
            -73, 5, 42, 26, -49, 3, 17, -19, 11, -6, 1, 52, 26, 12, -83, 16, 2, -11, 11, -1, -10, 7, 43, 26, 12,
            -77, 12, -23, 54, -39, -11, 2, 17, -19, 15, 43, 26, -17, -17, -1, 10, -5, 7, 71, -73, 6, -12, 1, 78,
            -70, 5, -8, -3, 7, 1, 42, 26, -35, 20, -17, -17, 17, -12, 8, -15, 15, -13, -1, -40, -3, -4, -5, 89, -84,
            19, -6, 71, -73, -5, 78, -67, -15, 13, 4, -19, 11, -13, 17, 43, 26, 12, -65, -18, 3, 11, 2, -17, 84,
            -82, 17, -19, 11, -6, 53, 26, -1, -7, 3, -13, 17, -13, -7, -19, 5, -1, -10, 79, -35, -50, 2, -1, 5, 2,
            77, -67, -9, 3, 6, -8, 75, -84, 2, 17, -2, -8, 2, -5, 7, 71, -41, 5, 10, 26, 12, -84, -5, 9, 11, 43, 26,
            12, -23, 54, -39, -11, 2, 17, -19, 15, 4, -5, 44, -39, -11, 2, 17, -19, 15, -19, 5, -1, -10, 44, -41, 3,
            6, -8, -8, -40, -3, -4, -5, 89, -84, 19, -6, 71, -73, -5, 78, -84, 2, 17, -2, -8, 2, -5, 7, 45, 26, -30,
            17, -2, -8, 2, -5, 7, 12, -65, -15, 7, 35, -44, 17, -12, 8, -10, -8, 5, 7, 49, 26, 12, -51, -24, 2, -7,
            80, -79, 9, 0, -13, 14, -15, 58, 26, -35, 20, -17, -17, 17, -12, 8, -15, 15, -13, -1, 57, 26, 12, -87,
            14, 5, -16, 12, 46, 26, -30, 17, -2, -8, 2, -5, 7, 34, -49, 17, -9, -6, 1, 12, -53, 3, 9, 15, 26, -17,
            -17, -1, 10, -5, 7, 71, -35, -47, 13, 4, -19, 11, -13, 17, 69, -68, 3, -19, 19, -5, 9, 11, -30, 17, -2,
            -8, 2, -5, 7, 71, -69, -17, 17, -9, -6, 58, 26, 3, -4, 2, -1, -12, -50, 2, -1, 5, 2, 42, -41, 3, 6, -8,
            14, 5, -16, 12, -24, 1, -5, 8, 27, -35, -3, 7, 11, 1, 39, -41, 11, -12, 11, -1, 1, -41, 3, 6, -8, 23,
            -30, 17, -2, -8, 2, -5, 7, 12, -85, 3, 6, 50, 26, -24, 1, -5, 8, 27, -35, -3, 7, -14, 5, 12, -8, -5, -6,
            19, -8, -5, 45, -50, 3, 11, 2, -17, 34, -15, -19, 11, -6, -26, -12, 1, -5, 16, 2, -11, 11, -1, -10, 7,
            -49, 3, 17, -19, 11, -6, 1, -19, 5, -1, -10, 79, -67, -9, 3, 6, -8, 75, -84, 2, 17, -2, -8, 2, -5, 7,
            71, -41, 5, 10, 26, -35, 17, -24, 2, -7, 15, -1, -10, 7, 43, 26, 12, -88, 11, 1, 39, -41, 11, -12, 11,
            -1, 1, 42, 26, 8, 2, -7, 1, 9, 0, -13, 14, -15, -5, -5, 10, 5, -1, 69, -84, 2, 17, -2, -8, 2, -5, 7, 71,
            -69, -17, 17, -9, -6, 70, -41, 3, 6, -8, 23, -20, -10, 3, -6, 14, -1, 12, -68, -1, -7, 3, -13, 17, -13,
            -7, 63, 26, -7, -11, 2, 17, -19, 15, 12, -66, -7, -11, 2, 17, -19, 15, 43, 26};
    /**
     * Used only through masks and shifts such as creativeKey >>> 1 to form decodeCreative
     * arguments; no code here assigns it.
     */
    private static int creativeKey = 238;

    /**
     * True only when the skip-offset attribute read in the constructor is present and non-empty;
     * skipOffSet then holds that attribute as written, and otherwise stays null.
     */
    private boolean adLinearSkipable;
    public boolean isAdLinearSkipable() {
      return adLinearSkipable;
    }

    private String skipOffSet;
    public String getSkipOffSet() {
      return skipOffSet;
    }

    /**
     * Returns the enclosing XmlParser's adId, the attribute read at the start of the walk, not an
     * attribute of this creative; every creative of one response therefore reports the same id.
     */
    public String getId() {
      return adId;
    }

    /**
     * Left null when no icon element is found or when IconParser throws, so callers must check it
     * before use.
     */
    private IconParser iconParser;
    public IconParser getIconParser() {
      return iconParser;
    }

    private String duration;
    public String getDuration() {
      return duration;
    }

    /**
     * Maps each tracking element's event attribute to the set of URLs seen for it. A repeated
     * event adds to its set, and the same URL twice is kept once. An element without the attribute
     * is stored under the null key, which HashMap allows. Null until the first tracking element.
     */
    private HashMap<String, Set<String>> trackingEventMap;
    public HashMap<String, Set<String>> getTrackingEventMap() { return trackingEventMap; }

    private AdParamsParser adParams;
    public AdParamsParser getAdParams() { return adParams; }

    private String videoClickThrough;
    public String getVideoClickThrough() { return videoClickThrough; }

    /**
     * One map per click-tracking element in document order, holding its id attribute and its text
     * under two decoded keys; null until the first one.
     */
    private List<HashMap<String, String>> videoClickTracking;
    public List<HashMap<String, String>> getVideoClickTracking() { return this.videoClickTracking; }

    /**
     * Same layout as videoClickTracking, filled from the custom click-tracking elements.
     */
    private List<HashMap<String, String>> videoCustomClickTracking;
    public List<HashMap<String, String>> getVideoCustomClickTracking() { return this.videoCustomClickTracking; }

    /**
     * Media file maps keyed by each element's identifier attribute. Two files with the same
     * identifier, or two without one (both under the null key), leave only the later map.
     */
    private HashMap<String, HashMap<String, Object>> mediaFiles;
    public HashMap<String, HashMap<String, Object>> getMediaFiles() { return this.mediaFiles; }

    /**
     * The parser is expected on the START_TAG of the element required below and is left on that
     * element's END_TAG. Children are handled one level at a time. Each child must be read through
     * to its own END_TAG, and one that is not handled is skipped whole; otherwise the while's next()
     * would stop at that child's end tag instead of this element's.
     */
    public Creative(XmlPullParser parser) throws XmlPullParserException, Exception, Throwable {

      // Logs before any check, so the log shows the attempt even when require below throws.
      log(decodeCreative(391, creativeData[10], -creativeData[96]));

      // Throws XmlPullParserException unless the current event is a START_TAG with the decoded
      // name; the attribute read below comes from that tag, so this check must come first.
      parser.require(XmlPullParser.START_TAG, ns, decodeCreative(creativeData[11], creativeData[25], creativeData[17]));

      // Attributes can only be read while the parser is on the START_TAG, so this happens before
      // the loop moves on. A missing attribute gives null and an empty one gives "", and both
      // leave adLinearSkipable false.
      String skipOffset = parser.getAttributeValue(ns, decodeCreative(577, creativeData[474] - 1, creativeData[49]));
      if(skipOffset != null && !skipOffset.isEmpty()) {
        adLinearSkipable = true;
        skipOffSet = skipOffset;
        log(decodeCreative(553, creativeData[178], creativeData[178] | 0x23) + adLinearSkipable
                + decodeCreative(337, creativeData[21], creativeKey & 0x15d) + skipOffSet);
      } else {
        adLinearSkipable = false;
        log(decodeCreative(553, creativeData[178], creativeData[178] | 0x23) + adLinearSkipable);
      }

      // Each next() reaches a child's START_TAG, text or whitespace, or this element's END_TAG,
      // which ends the loop; that holds only because every branch below leaves the parser on the
      // END_TAG of the child it handled.
      while (parser.next() != XmlPullParser.END_TAG) {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
          continue;
        }
        String name = parser.getName();
        log(decodeCreative(-creativeData[4], creativeData[21], creativeData[223]) + name);
        // A self-closing child such as <x/> is reported as a START_TAG followed by an END_TAG;
        // nextTag moves onto that END_TAG, otherwise the loop's next() would return the child's
        // end tag and end this loop early.
        if (parser.isEmptyElementTag()) {
          log(decodeCreative(183, creativeData[6], -creativeData[343]) + name);
          parser.nextTag();
          continue;
        }
        if (name.equals(decodeCreative(creativeKey | 0x111, creativeData[457], -creativeData[34]))) {
          // A failure inside IconParser, including a NumberFormatException from its width or
          // height, only logs a warning and leaves iconParser null. The parser is then moved on to
          // the END_TAG of the inner element, and the rest of the creative is still parsed.
          int depth = parser.getDepth();
          try {
            iconParser = new IconParser(parser);
          } catch (Exception ex) {
            AdLogger.warn(decodeCreative(152, creativeData[10], -creativeData[96]) + ex.getMessage());
            // Advances until an END_TAG at depth + 1 or shallower. Example: wrapper at depth 3,
            // icon at 4, its children at 5; END_TAGs at depth 5 are passed and the loop stops on
            // the icon's END_TAG at 4, where a successful IconParser would also have stopped.
            while (parser.getEventType() != XmlPullParser.END_TAG || parser.getDepth() > depth + 1) {
              parser.next();
            }
          }
          // From the inner element's END_TAG this moves to the wrapper's END_TAG, so the outer
          // loop's next() reads the wrapper's next sibling; text other than whitespace in between
          // makes nextTag throw.
          parser.nextTag();
        } else if (name.equals(decodeCreative(522, -creativeData[115], creativeData[131]))) {
          // readText leaves the parser on the END_TAG, as the loop requires; the text is kept as
          // written, without trimming or conversion.
          duration = readText(parser);
          log(decodeCreative(creativeKey >>> 1, (creativeKey >>> 1) & 0x1e, creativeData[131]) + duration);
        } else if (name.equals(decodeCreative(372, -creativeData[83], -creativeData[83] << 1))) {
          // The nested loop walks the tracking wrapper's children with the same empty-tag and skip
          // rules as the outer loop and ends on the wrapper's END_TAG, which the outer loop's
          // next() then passes.
          log(decodeCreative(586, creativeData[160], creativeData[23]));
          while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
              continue;
            }
            name = parser.getName();
            if (parser.isEmptyElementTag()) {
              log(decodeCreative(293, creativeData[6], -creativeData[343]) + name);
              parser.nextTag();
              continue;
            }
            // Only the tracking element name is handled here; every other child is skipped whole.
            if (name.equals(decodeCreative(315, -creativeData[115], creativeKey & 0x35))) {
              if(this.trackingEventMap == null)
                this.trackingEventMap = new HashMap<>();

              // Read before readText because attributes are only available while the parser is on
              // the START_TAG.
              String event = parser.getAttributeValue(ns, decodeCreative(-creativeData[27], creativeData[457], creativeData[102]));
              String url = readText(parser);
              log(decodeCreative(414, creativeData[135], creativeKey & 0x35) + event
                      + decodeCreative(477, 25, creativeKey & 0x15d) + url);

              // Example: two tracking elements with the same event and URLs a and b give one key
              // mapped to {a, b}; a third with URL a again changes nothing.
              if(this.trackingEventMap.containsKey(event))
                this.trackingEventMap.get(event).add(url);
              else {
                Set<String> urls = new HashSet<>();
                urls.add(url);
                this.trackingEventMap.put(event, urls);
              }
            } else {
              skip(parser);
            }
          }
        } else if (name.equals(decodeCreative(creativeKey & 0x3bd, creativeData[178], creativeData[178] | 0x23))) {
          // Boolean.parseBoolean is true only for "true" in any letter case; a missing attribute
          // (null) or any other text gives false, and AdParamsParser then skips its replacement
          // step. The attribute is read before readText leaves the START_TAG.
          boolean isEncoded = Boolean.parseBoolean(parser.getAttributeValue(ns,
                  decodeCreative(456, creativeData[474] - 1, creativeData[350])));
          String adParameters = readText(parser); //read data before trying to parse it.
          // A JSONException from AdParamsParser is not caught here, so malformed parameter text
          // aborts this Creative and the whole XmlParser constructor, unlike an icon failure.
          adParams = new AdParamsParser(adParameters, isEncoded);
          log(decodeCreative(351, -creativeData[83], -creativeData[83] | 0x25) + adParameters
                  + decodeCreative(564, -creativeData[83], creativeKey & 0x15d) + isEncoded);
        } else if (name.equals(decodeCreative(283, creativeData[178] + 1, creativeData[384]))) {
          // Walks the video click wrapper's children; click-through, click tracking and custom
          // click tracking are collected and anything else is skipped.
          while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
              continue;
            }
            name = parser.getName();
            if (parser.isEmptyElementTag()) {
              log(decodeCreative(183, creativeData[6], -creativeData[343]) + name);
              parser.nextTag();
              continue;
            }
            if (name.equals(decodeCreative(607, creativeData[178], creativeData[223]))) {
              // A later click-through element replaces an earlier one; only the last is kept.
              videoClickThrough = readText(parser);
              log(decodeCreative(creativeData[2], creativeData[77], creativeData[384]) + videoClickThrough);
            } else if(name.equals(decodeCreative(465, creativeData[102], creativeData[223]))) {
              // A fresh map per element, so each list entry keeps its own id and URL pair; the id
              // is null when the attribute is absent.
              HashMap<String, String> tracking = new HashMap<>();
              String id = parser.getAttributeValue(ns, decodeCreative(492, -creativeData[320], creativeData[23]));
              String clickTracking = readText(parser);
              tracking.put(decodeCreative(492, -creativeData[320], creativeData[23]), id);
              tracking.put(decodeCreative(465, creativeData[102], creativeData[223]), clickTracking);
              if(videoClickTracking == null)
                videoClickTracking = new ArrayList<>();
              videoClickTracking.add(tracking);
              log(decodeCreative(529, creativeData[77], creativeData[384]) + id
                      + decodeCreative(477, 25, creativeKey & 0x15d) + clickTracking);
            } else if(name.equals(decodeCreative(434, creativeData[178] + 1, creativeData[223]))) {
              HashMap<String, String> tracking = new HashMap<>();
              String id = parser.getAttributeValue(ns, decodeCreative(492, -creativeData[320], creativeData[23]));
              String customClickTracking = readText(parser);
              tracking.put(decodeCreative(492, -creativeData[320], creativeData[23]), id);
              tracking.put(decodeCreative(434, creativeData[178] + 1, creativeData[223]), customClickTracking);
              if(videoCustomClickTracking == null)
                videoCustomClickTracking = new ArrayList<>();
              videoCustomClickTracking.add(tracking);
              log(decodeCreative(227, creativeData[350], creativeData[384]) + id
                      + decodeCreative(477, 25, creativeKey & 0x15d) + customClickTracking);
            } else {
              skip(parser);
            }
          }
        } else if(name.equals(decodeCreative(483, creativeData[474] - 1, creativeData[2]))) {
          // Walks the media files wrapper; each matching child becomes one map in mediaFiles and
          // other children are skipped.
          while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
              continue;
            }
            name = parser.getName();
            if (parser.isEmptyElementTag()) {
              log(decodeCreative(91, creativeData[13], -creativeData[343]) + name);
              parser.nextTag();
              continue;
            }
            if(name.equals(decodeCreative(448, creativeData[474], creativeData[2]))) {
              String id = parser.getAttributeValue(ns, decodeCreative(492, -creativeData[320], creativeData[23]));
              String delivery = parser.getAttributeValue(ns, decodeCreative(220, -creativeData[115], creativeData[178]));
              String identifier = parser.getAttributeValue(ns, decodeCreative(411, creativeData[457] + 1, creativeData[7]));
              // Numeric attributes go through parseIntOrZero, so an absent or non-numeric value is
              // stored as 0 instead of failing the parse; for example a bitrate of "500k" becomes
              // 0.
              int bitrate = XmlParser.parseIntOrZero(parser.getAttributeValue(ns,
                      decodeCreative(629, creativeData[25] - 1, creativeData[25] - 1 - 3)));
              int minBitrate = XmlParser.parseIntOrZero(parser.getAttributeValue(ns,
                      decodeCreative(444, creativeData[457], creativeData[110])));
              int maxBitrate = XmlParser.parseIntOrZero(parser.getAttributeValue(ns,
                      decodeCreative(429, creativeData[25], creativeData[135])));
              boolean scalable = Boolean.parseBoolean(parser.getAttributeValue(ns,
                      decodeCreative(515, -creativeData[115], creativeData[49])));
              boolean maintainAspectRatio = Boolean.parseBoolean(parser.getAttributeValue(ns,
                      decodeCreative(493, creativeData[35], creativeData[10])));
              String contentNature = parser.getAttributeValue(ns,
                      decodeCreative(creativeData[104], creativeData[178], creativeData[474]));
              String description = parser.getAttributeValue(ns,
                      decodeCreative(creativeData[7], creativeData[457], creativeData[178] + 1));
              int width = XmlParser.parseIntOrZero(parser.getAttributeValue(ns,
                      decodeCreative(265, creativeData[474] - 1, creativeData[10])));
              int height = XmlParser.parseIntOrZero(parser.getAttributeValue(ns,
                      decodeCreative(274, creativeData[474] - 1, creativeData[10])));
              // The URL text is read last: readText moves the parser to the END_TAG, after which
              // the attributes above could no longer be read.
              String url = readText(parser);

              log(decodeCreative(creativeKey & 0x17f, creativeData[474] - 1, creativeData[2]) + id
                      + decodeCreative(618, creativeData[178], creativeKey & 0x15d) + delivery
                      + decodeCreative(258, -creativeData[115], creativeKey & 0x15d) + identifier
                      + decodeCreative(635, creativeData[178] + 1, creativeKey & 0x15d) + bitrate
                      + decodeCreative(364, creativeData[474], creativeKey & 0x15d) + minBitrate
                      + decodeCreative(-creativeData[218], creativeData[474] - 1, creativeKey & 0x15d) + maxBitrate
                      + decodeCreative(creativeKey & 0x380, creativeData[178], creativeKey & 0x15d) + scalable
                      + decodeCreative(205, creativeData[135], creativeKey & 0x15d) + maintainAspectRatio
                      + decodeCreative(322, creativeData[135], creativeKey & 0x15d) + contentNature
                      + decodeCreative(creativeData[178] + 1, creativeData[474], creativeKey & 0x15d) + description
                      + decodeCreative(139, -creativeData[83], creativeKey & 0x15d) + width
                      + decodeCreative(creativeData[45], -creativeData[83], creativeKey & 0x15d) + height
                      + decodeCreative(385, creativeData[25] - 1, creativeKey & 0x15d) + url);

              // Keys reuse the decoded attribute names, with the URL under the element's own
              // decoded name; numbers and booleans are stored boxed, so readers must cast from
              // Object.
              HashMap<String, Object> mediaMap = new HashMap<>();
              mediaMap.put(decodeCreative(492, -creativeData[320], creativeData[23]), id);
              mediaMap.put(decodeCreative(220, -creativeData[115], creativeData[178]), delivery);
              mediaMap.put(decodeCreative(411, creativeData[457] + 1, creativeData[7]), identifier);
              mediaMap.put(decodeCreative(629, creativeData[25] - 1, creativeData[25] - 1 - 3), bitrate);
              mediaMap.put(decodeCreative(444, creativeData[457], creativeData[110]), minBitrate);
              mediaMap.put(decodeCreative(429, creativeData[25], creativeData[135]), maxBitrate);
              mediaMap.put(decodeCreative(515, -creativeData[115], creativeData[49]), scalable);
              mediaMap.put(decodeCreative(493, creativeData[35], creativeData[10]), maintainAspectRatio);
              mediaMap.put(decodeCreative(creativeData[104], creativeData[178], creativeData[474]), contentNature);
              mediaMap.put(decodeCreative(creativeData[7], creativeData[457], creativeData[178] + 1), description);
              mediaMap.put(decodeCreative(265, creativeData[474] - 1, creativeData[10]), width);
              mediaMap.put(decodeCreative(274, creativeData[474] - 1, creativeData[10]), height);
              mediaMap.put(decodeCreative(448, creativeData[474], creativeData[2]), url);
              if(mediaFiles == null)
                mediaFiles = new HashMap<>();
              // Keyed by identifier rather than id; see mediaFiles for how equal or missing
              // identifiers collide.
              mediaFiles.put(identifier, mediaMap);
            } else {
              skip(parser);
            }
          }
        } else {
          // Unrecognized children are skipped whole, leaving the parser on their END_TAG as the
          // loop needs.
          skip(parser);
        }
      }
    }

    // Rebuilds a string from the encoded byte table.
    private static String decodeCreative(int posKey, int lenKey, int seedKey) {
      // The result has 32 - lenKey bytes, so lenKey must be below 32; for example lenKey 20 gives
      // 12 bytes, while 32 gives an empty array and the write to out[0] throws.
      int length = 32 - lenKey;
      // The first output byte is 120 - seedKey, e.g. seedKey 20 gives 100; it is written before
      // any table entry is read.
      int value = 120 - seedKey;
      byte[] data = Creative.creativeData;
      // index is incremented before each read, so the first entry used is data[posKey + 5], and a
      // string of n bytes reads n - 1 entries, up to data[posKey + n + 3].
      int index = posKey + 4;
      byte[] out = new byte[length];
      int last = length - 1;
      int pos;
      if (data == null) {
        value = last + -index;
        pos = 0;
      } else {
        pos = 0;
      }
      while (true) {
        // The cast keeps the low 8 bits, so running values outside -128..127 wrap around.
        out[pos] = (byte) value;
        int next = pos + 1;
        if (pos == last) {
          // This String constructor takes a high byte of 0, so each char is the byte's unsigned
          // value from 0 to 255. intern() returns the shared instance for equal text; callers
          // still compare with equals.
          return new String(out, 0).intern();
        }
        index++;
        // Each later byte is the previous value minus the next entry: from 100, an entry of -3
        // gives 103 and an entry of 5 gives 95.
        value += -data[index];
        pos = next;
      }
    }
  }

  // companion ad parser's
  public class CompanionAdParser {
    /**
     * Byte table for decodeCompanion, whose entries are also indexed directly to form its
     * arguments.
     */
    private static final byte[] companionData = {81, -51, 110, 21, -46, 0, -5, 13, -15, 3, -8, -1, 41, -43, 1, 4, -10, 21, -22,
            -12, 1, -8, 12, -3, 44, 24, -39, -7, 8, 3, -3, 67, -37, -46, 0, -5, 13, -15, 3, -8, -1, 76, -86, 0, 15,
            -4, -10, 0, -7, 5, 69, -71, -19, 15, -11, -8, 68, -19, 15, -11, -8, 10, -74, 1, -6, 0, -3, -14, 56, 24,
            -42, -5, -6, -7, 87, -86, 17, -8, 69, -75, -7, 76, -69, -17, 11, 2, -21, 9, -15, 15, 41, 24, -46, 0, -5,
            13, -15, 3, -8, -1, 41, -43, 1, 4, -10, 21, -32, 15, -4, -10, 0, -7, 5, -46, 0, -5, 13, -15, 3, -8, -1,
            -17, 11, 2, -21, 9, -15, 15, 15, -39, 7, 9, -46, 0, -5, 13, -15, 3, -8, -1, 76, -54, -32, 15, -4, -10,
            0, -7, 5, 69, -71, -19, 15, -11, -8, 56, 24, -20, 3, -18, 10, 44, 24, -46, 5, -1, 74, -55, -31, 4, 48,
            24, -31, -14, 15, -14, 6, 67, -87, 1, 4, 48, 24, -32, 15, -4, -10, 0, -7, 5, -46, 0, -5, 13, -15, 3, -8,
            -1, 41, -43, 1, 4, -10, 21, -32, 15, -4, -10, 0, -7, 5, 43, 24, -42, -5, -6, -7, 87, -86, 17, -8, 69,
            -75, -7, 76, -37, -46, 0, -5, 13, -15, 3, -8, -1, 76, -86, 0, 15, -4, -10, 0, -7, 5, 43, 24, -32, 15,
            -4, -10, 0, -7, 5, 32, -51, 15, -11, -8, -1, 1, -46, 15, -14, 6, 17, -21, -16, 2, -8, 1, 13, -4, 1, -6,
            0, -3, -14, -45, -10, 30, -19, -21, 2, 56, 24, -14, 5, -1, -8, -21, -16, 2, -8, 1, 13, -4, -46, 0, -5,
            13, -15, 3, -8, -1, 41, -43, 1, 4, -10, 21, -22, -12, 1, -8, 12, -3, -45, -10, 30, -19, -21, 2, 12, 3,
            -18, 10, 10, -53, -35, 17, -21, 9, 4, 65, -87, 1, 4, 48, 24, 10, -87, 1, 4, 48, 24, -35, 17, -21, 9, 4,
            15, -21, -16, 2, -8, 1, 13, -4, -17, 11, 2, -21, 9, -15, 15, 15, -39, 7, 9, 41, 24, -46, 0, -5, 13, -15,
            3, -8, -1, 43, -37, -17, 13, -19, -3, 8, -7, 5, 69, -69, -14, 0, -5, 13, -15, 3, -8, -1, 76, -67, -5};
    /**
     * Combined with masks such as companionKey | 0x32 to form decodeCompanion arguments; no code
     * here assigns it.
     */
    private static int companionKey = 73;
    private int width;
    private int height;
    private String staticUrl;
    private String creativeType;
    private String htmlUrl;
    private String altText;
    private String companionClickThrough;
    /**
     * Holds tracking URLs only: the event attribute is read and logged but not stored, so URLs
     * from different events merge and duplicates collapse.
     */
    private Set<String> trackingEventMap;
    /**
     * Click-tracking URLs in a set, so document order is not kept and repeats are stored once;
     * null until the first one.
     */
    private Set<String> companionClickTracking;
    private String iframeUrl;

    public String getStaticUrl() {
      return staticUrl;
    }

    public String getCreativeType() {
      return creativeType;
    }

    public String getHtmlUrl() {
      return htmlUrl;
    }

    public int getWidth() {
      return width;
    }

    public int getHeight() {
      return height;
    }

    public String getAltText() {
      return altText;
    }

    public String getCompanionClickThrough() {
      return companionClickThrough;
    }

    public Set<String> getTrackingEventMap() { return trackingEventMap; }

    public Set<String> getCompanionClickTracking() { return companionClickTracking; }

    public String getIframeUrl() { return iframeUrl; }

    public CompanionAdParser(XmlPullParser parser) throws XmlPullParserException, IOException {
      // Logs before moving the parser, so a failure below still leaves a trace.
      log(decodeCompanion(companionData[7], companionData[130], companionData[5]));

      // XmlParser calls this on the creative wrapper's START_TAG; nextTag moves to the wrapper's
      // first child element, and require throws unless that child has the decoded name. Text other
      // than whitespace before it makes nextTag throw.
      parser.nextTag();
      parser.require(XmlPullParser.START_TAG, ns, decodeCompanion(companionData[3], 52, companionData[84]));
      // Walks that child's children and ends on its END_TAG; XmlParser then calls nextTag to reach
      // the wrapper's END_TAG.
      while (parser.next() != XmlPullParser.END_TAG) {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
          continue;
        }
        String name = parser.getName();
        if (parser.isEmptyElementTag()) {
          log(decodeCompanion(companionData[61], 50, 311) + name);
          parser.nextTag();
          continue;
        }
        // Each matching child supplies width and height and is walked for resources; with several
        // such children the single-value fields end up holding the last one's values, while the
        // URL sets collect from all of them.
        if (name.equals(decodeCompanion(companionData[25], 52, 268))) {
          // An absent or non-numeric width or height becomes 0 through parseIntOrZero, unlike
          // IconParser, where the same input throws.
          width = XmlParser.parseIntOrZero(parser.getAttributeValue(ns,
                  decodeCompanion(28, companionData[5], companionData[5] | 0x3c)));
          height = XmlParser.parseIntOrZero(parser.getAttributeValue(ns,
                  decodeCompanion(27, companionData[44], companionData[2])));
          log(decodeCompanion(26, companionData[252], companionData[252] | 0xc0) + width
                  + decodeCompanion(companionData[25] - 1, -companionData[79], 320) + height);
          // Inner walk over resources and click or tracking elements; unknown ones are skipped.
          while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
              continue;
            }
            name = parser.getName();
            if (parser.isEmptyElementTag()) {
              log(decodeCompanion(companionData[61], 50, 311) + name);
              parser.nextTag();
              continue;
            }
            if (name.equals(decodeCompanion(companionData[3], companionData[170] - 1, 97))) {
              htmlUrl = readText(parser);
              log(decodeCompanion(companionData[25] - 1, companionData[170] - 1, 218) + htmlUrl);
            } else if (name.equals(decodeCompanion(-companionData[52], -companionData[4], companionKey | 0x32))) {
              iframeUrl = readText(parser);
              log(decodeCompanion(companionData[3], -companionData[4], 209) + iframeUrl);
            } else if (name.equals(decodeCompanion(-companionData[52], companionKey >>> 1, -companionData[32]))) {
              // The type attribute is read before readText, since it is only available on the
              // START_TAG.
              creativeType = parser.getAttributeValue(ns, decodeCompanion(companionData[3], -companionData[157], 260));
              staticUrl = readText(parser);
              log(decodeCompanion(-companionData[52], -companionData[157], companionData[25]) + creativeType
                      + decodeCompanion(-companionData[52], -companionData[79], companionData[68]) + staticUrl);
            } else if (name.equals(decodeCompanion(26, -companionData[141], companionData[31] - 1))) {
              altText = readText(parser);
              log(decodeCompanion(companionData[25], -companionData[141], companionKey | 0x20) + altText);
            } else if (name.equals(decodeCompanion(companionData[22], 52, -companionData[42]))) {
              companionClickThrough = readText(parser);
              log(decodeCompanion(companionData[61], 52, companionKey | 0x130) + companionClickThrough);
            } else if (name.equals(decodeCompanion(companionData[84], 52, 289))) {
              String clickTrackingUrl = readText(parser);
              // Created on first use; stays null if no click-tracking element is found.
              if(companionClickTracking == null)
                companionClickTracking = new HashSet<>();
              companionClickTracking.add(clickTrackingUrl);
              log(decodeCompanion(companionData[87], 52, 191) + clickTrackingUrl);
            } else if (name.equals(decodeCompanion(-companionData[52], -companionData[327], 136))) {
              // Nested tracking wrapper: only its matching children add URLs, and the loop ends on
              // the wrapper's END_TAG.
              log(decodeCompanion(companionData[14], -companionData[4], 355));
              String event;
              String trackingUrl;
              while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                  continue;
                }
                name = parser.getName();
                if (parser.isEmptyElementTag()) {
                  log(decodeCompanion(companionData[5], companionData[5] | 0x32, 168) + name);
                  parser.nextTag();
                  continue;
                }
                if (name.equals(decodeCompanion(companionData[25] + 1, -companionData[327], 198))) {
                  if (trackingEventMap == null)
                    trackingEventMap = new HashSet<>();
                  // The event value only reaches the log; trackingEventMap receives just the URL.
                  event = parser.getAttributeValue(ns, decodeCompanion(28, -companionData[159], 324));
                  trackingUrl = readText(parser);
                  log(decodeCompanion(companionData[130], 52, companionKey | 0xb0) + event
                          + decodeCompanion(26, -companionData[79], companionData[211]) + trackingUrl);
                  trackingEventMap.add(trackingUrl);
                } else {
                  skip(parser);
                }
              }
            } else {
              skip(parser);
            }
          }
        } else {
          skip(parser);
        }
      }
    }

    // Rebuilds a string from the encoded byte table.
    private static String decodeCompanion(int lenKey, int seedKey, int posKey) {
      // The first output byte is 119 - seedKey, for example 100 for seedKey 19, and the result has
      // 33 - lenKey bytes, so lenKey must be below 33.
      int value = 119 - seedKey;
      // index is incremented at the top of every pass, so the first entry used is data[381 -
      // posKey]; a larger posKey starts earlier in the table.
      int index = 380 - posKey;
      int length = 33 - lenKey;
      byte[] data = CompanionAdParser.companionData;
      byte[] out = new byte[length];
      int last = length - 1;
      int pos;
      if (data == null) {
        pos = 0;
        value = -index + last - 2;
      } else {
        pos = 0;
      }
      while (true) {
        index++;
        out[pos] = (byte) value;
        if (pos == last) {
          return new String(out, 0).intern();
        }
        pos++;
        // Each later byte subtracts the entry and a further 2: from 100, an entry of -5 gives 103
        // and an entry of 0 gives 98.
        value = -data[index] + value - 2;
      }
    }
  }

  //icon parser's
  public class IconParser {
    /**
     * Byte table for decodeIcon, whose entries are also indexed directly to form its arguments.
     */
    private static final byte[] iconData = {8, 23, -106, -7, -26, -12, 1, 24, -19, 4, -18, 35, -30, 17, -2, -8, 2, -5, 7,
            12, -65, -15, 7, 35, -44, 17, -12, 8, -18, 8, -3, 7, 49, -15, 7, 35, -44, 17, -12, 8, -18, 8, -3, 7, 12,
            -72, 3, -4, 2, -1, -12, 58, 26, -40, -3, -4, -5, 89, -84, 19, -6, 71, -73, -5, 78, -73, 6, -12, 1, 11,
            -9, 3, 6, -8, 49, 26, -26, -12, 1, 24, -19, 4, -18, 35, -30, 17, -2, -8, 2, -5, 7, 45, 26, -15, 13, 4,
            -19, 11, -13, 17, 17, -37, 9, 11, 12, -80, -2, 3, 8, -11, 17, -12, 51, 26, -26, -12, 1, 43, -41, 3, 6,
            -8, 23, -30, 17, -2, -8, 2, -5, 7, -47, 13, 4, -19, 11, -13, 17, 69, -84, -5, 9, 11, 43, -44, 7, 1, 76,
            -53, -29, 6, 50, 26, 41, -31, -4, 10, -11, 11, -6, 1, -26, -12, 1, 78, -78, 13, -12, 8, 43, 26, -26,
            -12, 1, 43, -41, 3, 6, -8, 23, -30, 17, -2, -8, 2, -5, 7, 45, 26, 3, -44, 17, -12, 8, 19, -19, -14, 4,
            -6, 3, 15, -2, 3, -4, 2, -1, -12, -12, 7, 1, -6, -19, -14, 4, -6, 3, 15, -2, 14, 5, -16, 12, -33, 19,
            -19, 11, 6, 17, -19, -14, 4, -6, 3, 15, -2, -26, -12, 1, 78, -67, -9, 3, 6, -8, 75, -84, 12, -10, 3, -6,
            14, -1, 46, 26, -26, -12, 1, 43, -41, 3, 6, -8, 23, -20, -10, 3, -6, 14, -1, -40, -3, -4, -5, 89, -84,
            19, -6, 71, -73, -5, 78, -73, 6, -12, 1, 52, 26, -2, 3, 8, -11, 17, -12, 40, -31, -4, 10, -11, 11, -6,
            1, -26, -12, 1, 43, -41, 3, 6, -8, -8, 6, -12, 1, 20, 26, -87, 14, 5, -16, 12, 46, 26, -17, -17, -1, 10,
            -5, 7, 71, -73, 6, -12, 1, 78, -84, 19, -6, 12, -79, 9, 0, -13, 14, -15, 58, 9, 0, -13, 14, -15, 12,
            -68, -17, 3, 17, -19, 11, -6, 1, 52, 12, -51, -33, 19, -19, 11, 6, 67, -82, 13, -14, 57, 26, 12, -88,
            40, -31, -4, 10, -11, 11, -6, 1, 52, 26, -17, 3, 17, -19, 11, -6, 1, -26, -12, 1, 78, -67, -9, 3, 6, -8,
            49, 26, -26, -12, 1};
    /**
     * Appears only as iconKey + 2 in one decodeIcon call; no code here assigns it.
     */
    private static int iconKey = 212;
    private int width;
    private int height;
    private String staticUrl;
    private String creativeType;
    private String htmlUrl;
    private String iframeUrl;
    private String iconClickThrough;
    /**
     * View-tracking URLs from elements directly under the icon; a set, so repeats are kept once.
     */
    private Set<String> iconViewTracking;
    private Set<String> iconClickTracking;

    private String duration;
    private String offset;
    private String xPosition;
    private String yPosition;
    private String apiFramework;
    private String program;

    public String getStaticUrl() {
      return staticUrl;
    }

    public String getCreativeType() {
      return creativeType;
    }

    public String getHtmlUrl() {
      return htmlUrl;
    }

    public String getIframeUrl() { return iframeUrl; }

    public int getWidth() {
      return width;
    }

    public int getHeight() {
      return height;
    }

    public String getIconClickThrough() {
      return iconClickThrough;
    }

    public Set<String> getIconViewTracking() { return iconViewTracking; }

    public Set<String> getIconClickTracking() { return iconClickTracking; }

    public String getDuration() {
      return duration;
    }

    public String getOffset() {
      return offset;
    }

    public String getxPosition() {
      return xPosition;
    }

    public String getyPosition() {
      return yPosition;
    }

    public String getApiFramework() {
      return apiFramework;
    }

    public String getProgram() {
      return program;
    }

    /**
     * Expects the wrapper START_TAG; reads the first child's attributes, walks that child's
     * children and returns on its END_TAG, leaving the wrapper's END_TAG to the caller's nextTag.
     */
    public IconParser(XmlPullParser parser) throws XmlPullParserException, IOException {
      log(decodeIcon(iconData[152], 81, iconData[19]));

      // Moves to the wrapper's first child element; require throws XmlPullParserException unless
      // its name matches, and Creative catches that and recovers.
      parser.nextTag();
      parser.require(XmlPullParser.START_TAG, ns, decodeIcon(iconData[32] - 1, iconData[339], iconData[339]));
      // Integer.parseInt throws NumberFormatException for a missing attribute, since
      // parseInt(null) throws, as well as for non-numeric text, so width and height are both
      // mandatory here, unlike in CompanionAdParser.
      width = Integer.parseInt(parser.getAttributeValue(ns, decodeIcon(iconData[16], 185, iconData[6])));
      height = Integer.parseInt(parser.getAttributeValue(ns, decodeIcon(iconData[13], 201, iconData[16])));
      // The remaining attributes are kept as strings and are null when absent; none is checked or
      // converted.
      program = parser.getAttributeValue(ns, decodeIcon(iconData[102], 116, iconData[46]));
      xPosition = parser.getAttributeValue(ns, decodeIcon(iconData[6], 110, iconData[218]));
      yPosition = parser.getAttributeValue(ns, decodeIcon(iconData[339], iconData[339] | 0xfa, iconData[218]));
      duration = parser.getAttributeValue(ns, decodeIcon(iconData[312] + 1, -iconData[10], iconData[9]));
      apiFramework = parser.getAttributeValue(ns, decodeIcon(iconData[7], 369, iconData[0]));
      offset = parser.getAttributeValue(ns, decodeIcon(iconData[155], iconData[51], iconData[16]));
      log(decodeIcon(iconData[32] - 1, 93, iconData[102]) + width
              + decodeIcon(iconData[64] - 1, 358, iconData[66]) + height
              + decodeIcon(iconData[64] - 1, 298, iconData[18]) + program
              + decodeIcon(iconData[64] - 1, -iconData[12], iconData[102]) + xPosition
              + decodeIcon(iconData[64] - 1, -iconData[147], iconData[18]) + duration
              + decodeIcon(iconData[64] - 1, (iconData[64] - 1) | 0x132, iconData[69]) + apiFramework
              + decodeIcon(iconData[64] - 1, iconData[366] - 1, iconData[218]) + offset);
      while (parser.next() != XmlPullParser.END_TAG) {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
          continue;
        }
        String name = parser.getName();
        log(decodeIcon(iconData[32] - 1, (iconData[32] - 1) | 0xc2, iconData[18]) + name);
        if (parser.isEmptyElementTag()) {
          log(decodeIcon(iconData[284], 134, iconData[199]) + name);
          parser.nextTag();
          continue;
        }
        // Static resource: its type attribute is read on the START_TAG before readText moves to
        // the END_TAG.
        if (name.equals(decodeIcon(38, 181, iconData[155]))) {
          creativeType = parser.getAttributeValue(ns, decodeIcon(iconData[1] - 1, 309, iconData[0]));
          staticUrl = readText(parser);
          log(decodeIcon(54, 272, iconData[155]) + creativeType
                  + decodeIcon(iconData[64] - 1, iconData[117], iconData[155]) + staticUrl);
        } else if (name.equals(decodeIcon(iconData[32], iconData[32] << 2, iconData[0]))) {
          htmlUrl = readText(parser);
          log(decodeIcon(iconData[32], 259, iconData[66]) + htmlUrl);
        } else if (name.equals(decodeIcon(iconData[32] - 1, iconKey + 2, iconData[155]))) {
          iframeUrl = readText(parser);
        } else if (name.equals(decodeIcon(iconData[32] - 1, 102, iconData[66]))) {
          // Nested clicks wrapper: a click-through replaces earlier values, click-tracking URLs
          // accumulate in a set, and other children are skipped.
          while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
              continue;
            }
            name = parser.getName();
            log(decodeIcon(iconData[32] - 1, iconData[69], iconData[0]) + name);
            if (parser.isEmptyElementTag()) {
              log(decodeIcon(iconData[284], 349, iconData[312]) + name);
              parser.nextTag();
              continue;
            }
            if (name.equals(decodeIcon(iconData[32] - 1, 149, iconData[19]))) {
              iconClickThrough = readText(parser);
              log(decodeIcon(iconData[32] - 1, 168, -iconData[219]) + iconClickThrough);
            } else if (name.equals(decodeIcon(iconData[32] - 1, 288, iconData[94]))) {
              String clickTrackingUrl = readText(parser);
              if(iconClickTracking == null)
                iconClickTracking = new HashSet<>();
              iconClickTracking.add(clickTrackingUrl);
              log(decodeIcon(iconData[32] - 1, 232, iconData[199]) + clickTrackingUrl);
            } else {
              skip(parser);
            }
          }
        } else if (name.equals(decodeIcon(iconData[32] - 1, 398, iconData[19]))) {
          // Unlike clicks, view-tracking elements are direct children of the icon element, so no
          // nested loop is needed.
          String viewTrackingUrl = readText(parser);
          if(iconViewTracking == null)
            iconViewTracking = new HashSet<>();
          iconViewTracking.add(viewTrackingUrl);
          log(decodeIcon(iconData[32] - 1, 326, iconData[217]) + viewTrackingUrl);
        } else {
          skip(parser);
        }
      }
    }

    // Rebuilds a string from the encoded byte table.
    private static String decodeIcon(int seedKey, int posKey, int lenKey) {
      // The first entry used is data[402 - posKey], read before index is incremented, and the
      // result has lenKey + 4 bytes, so lenKey must be at least -3.
      int index = 402 - posKey;
      byte[] data = IconParser.iconData;
      // The first output byte is 121 - seedKey, e.g. 100 for seedKey 21.
      int value = 121 - seedKey;
      int length = lenKey + 4;
      byte[] out = new byte[length];
      int last = length - 1;
      int pos;
      if (data == null) {
        value += -index;
        index++;
        pos = 0;
      } else {
        pos = 0;
      }
      while (true) {
        out[pos] = (byte) value;
        int next = pos + 1;
        if (pos == last) {
          return new String(out, 0).intern();
        }
        // Each later byte is the previous value minus the entry: from 100, an entry of -3 gives
        // 103.
        value += -data[index];
        index++;
        pos = next;
      }
    }
  }

  /**
   * Parses the whole reader in one pass. Throws VastException when the root's first child has the
   * error name, InvalidVastXML when it has neither that name nor the expected one,
   * XmlPullParserException on malformed or unexpected structure, and JSONException from
   * AdParamsParser; values set before a throw are lost with the instance.
   */
  public XmlParser(StringReader reader) throws
          VastException, InvalidVastXML, XmlPullParserException, Exception, Throwable{

    AdLogger.info(decodeXml(xmlKey & 0xa5, 360, -xmlData[31]));
    // Created before parsing and never set to null afterwards, so getCreatives on a constructed
    // instance returns a map even when no creative was found.
    creatives = new HashMap<>();

    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
    // Namespace awareness makes getName return local names without prefixes, so the equals checks
    // below also match prefixed elements.
    factory.setNamespaceAware(true);
    XmlPullParser parser = factory.newPullParser();
    // Turns off one parser feature named by a decoded string; setFeature throws
    // XmlPullParserException if the implementation cannot set it, which aborts the constructor.
    parser.setFeature(decodeXml(xmlData[76], xmlData[76] | 0x9a, xmlData[67]), false);
    parser.setInput(reader);
    // nextTag passes leading whitespace and stops on the root START_TAG; require then checks its
    // name and throws on a mismatch.
    parser.nextTag();
    parser.require(XmlPullParser.START_TAG, ns, decodeXml(-xmlData[179], 278, -xmlData[133]));

    // The version is only stored and logged; nothing here checks its value.
    version = parser.getAttributeValue(ns, decodeXml(xmlData[77], 109, xmlData[76]));
    AdLogger.info(decodeXml(xmlData[46], 257, -xmlData[133]) + version);
    // This moves to the root's first child. Only that child is examined, and the loop below walks
    // its children and ends on its END_TAG. Children with other names are walked into, so the
    // names below are found inside wrappers too, and their end tags do not end the loop.
    parser.nextTag();

    String name = parser.getName();
    // Error response: the code attribute is read on the START_TAG, the text becomes the message,
    // and parsing stops with the throw, so nothing after this child is read.
    if(name.equals(decodeXml(xmlData[161], 356, xmlData[289]))) {
      String code = parser.getAttributeValue(ns, decodeXml(xmlData[161] - 1, 273, xmlData[7]));
      String reason = readText(parser);
      log(decodeXml(xmlKey & 0xb6, 321, -xmlData[215]) + code
              + decodeXml(xmlKey & 0xb6, (xmlKey & 0xb6) | 0x108, -xmlData[153]) + reason);
      throw new VastException(reason, code);
    } else {
      // Any other first-child name is rejected with InvalidVastXML, which callers can tell apart
      // from an error response.
      if (!name.equals(decodeXml(xmlData[330], xmlData[330] | 0x101, xmlData[161]))) {
        throw new InvalidVastXML(decodeXml(xmlData[16], xmlKey & 0x1f7, xmlData[379]));
      }
      log(decodeXml(xmlData[379], xmlData[379] | 0xc2, xmlData[379]));
      // Stored as adId and later returned by each Creative's getId.
      adId = parser.getAttributeValue(ns, decodeXml(xmlData[330], xmlData[330] | 0x100, xmlData[55]));
    }

    // depth is that of the first child; the loop ends only on an END_TAG at this depth or
    // shallower, so END_TAGs of deeper, unskipped elements pass. Example: first child at depth 2
    // holding a wrapper at 3; the wrapper's END_TAG at 3 keeps the loop going, while the child's
    // own END_TAG at 2 ends it.
    int depth = parser.getDepth();
    while (parser.next() != XmlPullParser.END_TAG || parser.getDepth() > depth) {
      if (parser.getEventType() != XmlPullParser.START_TAG) {
        continue;
      }
      name = parser.getName();
      // Self-closing elements carry no text or children, so the parser moves onto their END_TAG
      // and the walk continues; their attributes are not read.
      if (parser.isEmptyElementTag()) {
        log(decodeXml(xmlData[156] + 1, -xmlData[238], xmlData[289]) + name);
        parser.nextTag();
        continue;
      }
      // Inside the walk, an error element is only recorded as text rather than thrown; a later one
      // overwrites it.
      if (name.equals(decodeXml(xmlData[161], 356, xmlData[289]))) {
        error = readText(parser);
        log(decodeXml(-xmlData[291], xmlData[17], xmlData[161]) + error);
      } else if (name.equals(decodeXml(xmlKey & 0xb6, 343, xmlData[161]))) {
          impressionId = parser.getAttributeValue(ns, decodeXml(xmlData[77], 109, xmlData[76]));
          impressionUrl = readText(parser);
          log(decodeXml(xmlData[99], -xmlData[192], xmlData[161]) + impressionId
                  + decodeXml(xmlKey & 0xb6, xmlData[67], -xmlData[164]) + impressionUrl);
      } else if(name.equals(decodeXml(xmlData[77], 350, xmlData[161]))) {
          adTitle = readText(parser);
          log(decodeXml(-xmlData[291], xmlData[83], xmlData[161]) + adTitle);
      } else if(name.equals(decodeXml(xmlData[156] + 1, 333, xmlKey & 0xb6))) {
          description = readText(parser);
          log(decodeXml(xmlData[161] - 1, 234, xmlKey & 0xb6) + description);
      } else if(name.equals(decodeXml(-xmlData[291], 303, xmlData[161]))) {
          advertiser = readText(parser);
          log(decodeXml(xmlData[16], xmlData[46], xmlData[161]) + advertiser);
      } else if(name.equals(decodeXml(xmlData[161] - 1, 328, -xmlData[215]))) {
          pricing = readText(parser);
          log(decodeXml(xmlData[156], 211, -xmlData[215]) + pricing);
      } else if(name.equals(decodeXml(-xmlData[291], 130, xmlData[379]))) {
        // Each extension element adds one map; its text is read with readText, which throws if the
        // element contains child elements.
        if(extensions == null)
          extensions = new ArrayList<>();
        HashMap<String, String> extensionMap = new HashMap<>();
        String type = parser.getAttributeValue(ns, decodeXml(xmlData[330], xmlData[330] | 0x100, xmlData[55]));
        String extensionText = readText(parser);
        extensionMap.put(decodeXml(xmlData[330], xmlData[330] | 0x100, xmlData[55]), type);
        extensionMap.put(decodeXml(-xmlData[291], 130, xmlData[379]), extensionText);
        extensions.add(extensionMap);
        log(decodeXml(xmlKey & 0xaf, xmlData[130], xmlData[379]) + type
                + decodeXml(xmlData[77], 148, -xmlData[164]) + extensionText);
      } else if(name.equals(decodeXml(xmlData[77], 228, -xmlData[31]))) {
        // A new map replaces any earlier one, so only the last verification element is kept; its
        // two attributes are read before readText leaves the START_TAG.
        verification = new HashMap<>();
        String verificationId = parser.getAttributeValue(ns, decodeXml(xmlData[161], 294, xmlData[74]));
        String apiFramework = parser.getAttributeValue(ns, decodeXml(xmlKey & 0xb6, 102, -xmlData[49]));
        String verificationText = readText(parser);
        verification.put(decodeXml(xmlData[161], 294, xmlData[74]), verificationId);
        verification.put(decodeXml(xmlKey & 0xb6, 102, -xmlData[49]), apiFramework);
        verification.put(decodeXml(xmlData[77], 228, -xmlData[31]), verificationText);
        log(decodeXml(xmlData[77], 281, xmlData[74]) + verificationId
                + decodeXml(xmlData[77], 222, -xmlData[164]) + apiFramework
                + decodeXml(xmlData[289], xmlKey & 0x1cf, -xmlData[164]) + verificationText);
      } else if(name.equals(decodeXml(xmlKey & 0xb6, 287, xmlData[77]))) {
        // name now holds the type attribute rather than an element name; it is null when the
        // attribute is missing, which sends the wrapper to the last branch.
        name = parser.getAttributeValue(ns, decodeXml(-xmlData[179], 270, xmlData[161]));
        log(decodeXml(xmlData[161] - 1, 298, -xmlData[219]) + name);
        if(creatives == null)
          creatives = new HashMap<>();
        // Both of these types are parsed by CompanionAdParser but stored under different keys;
        // CompanionAdParser ends on the inner element's END_TAG and nextTag then reaches the
        // wrapper's END_TAG.
        if (name != null && name.equals(decodeXml(xmlData[77], xmlData[77] | 0xc8, xmlData[149]))) {
          creatives.put(decodeXml(xmlData[77], xmlData[77] | 0xc8, xmlData[149]), new CompanionAdParser(parser));
          parser.nextTag();
        } else if(name != null && name.equals(decodeXml(-xmlData[291], 139, -xmlData[49]))) {
          creatives.put(decodeXml(-xmlData[291], 139, -xmlData[49]), new CompanionAdParser(parser));
          parser.nextTag();
        } else {
          // For any other type, the wrapper's child with the name checked next is parsed; the
          // children before it, such as an identifier, are skipped. Creative then starts on that
          // START_TAG, and the following nextTag() steps to the wrapper's END_TAG.
          parser.nextTag();
          // skip leaves the parser on the skipped child's END_TAG, and nextTag moves to the next
          // sibling's START_TAG or to the wrapper's END_TAG, which ends this loop. Example:
          // children A, B and a matching C; A and B are skipped and the loop stops on C's
          // START_TAG.
          while (parser.getEventType() == XmlPullParser.START_TAG
                  && !parser.getName().equals(decodeXml(xmlData[161] - 1, xmlData[76], xmlData[16]))) {
            skip(parser);
            parser.nextTag();
          }
          // If no child matched, the parser is on the wrapper's END_TAG, whose name fails the
          // check below, so nothing is stored and the outer loop moves past the wrapper.
          String creativeName = parser.getName();
          if(creativeName != null && creativeName.equals(decodeXml(xmlData[161] - 1, xmlData[76], xmlData[16]))) {
            // Creative starts on the matched START_TAG and ends on its END_TAG; a later creative
            // of this kind replaces this entry.
            creatives.put(decodeXml(xmlData[161], -xmlData[219], xmlData[76]), new Creative(parser));
            // Moves from the creative's END_TAG to the wrapper's END_TAG, so the outer loop
            // continues after the wrapper.
            parser.nextTag();
          }
        }
      }
    }
  }

  /**
   * Requires a START_TAG. nextText returns the element's text, "" for an element with no content,
   * and throws XmlPullParserException if the element contains a child element; the text is
   * returned untrimmed.
   */
  private static String readText(XmlPullParser parser) throws XmlPullParserException, IOException {
    String result;
    // The lock is on the parser object itself, so this read cannot interleave with other code
    // synchronized on the same parser.
    synchronized (parser) {
      result = parser.nextText();
      // Callers rely on ending at the element's END_TAG; if the parser is anywhere else after
      // nextText, nextTag moves it on.
      if (parser.getEventType() != XmlPullParser.END_TAG) {
        parser.nextTag();
      }
    }
    return result;
  }

  /**
   * The parser must be on a START_TAG. This passes over the element and everything inside it and
   * leaves the parser on that element's END_TAG, as readText does.
   */
  private static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
    // depth counts open elements, starting at 1 for the START_TAG the parser is already on.
    // Example: for <a><b/></a> the events are b's START_TAG (2), b's END_TAG (1) and a's END_TAG
    // (0), where the loop stops. Text events leave depth unchanged.
    int depth = 1;
    while (depth != 0) {
      switch (parser.next()) {
        case XmlPullParser.END_TAG:
          depth--;
          break;
        case XmlPullParser.START_TAG:
          depth++;
          break;
      }
    }
  }

  /**
   * Returns the parsed value or 0: null gives 0 because parseInt(null) throws
   * NumberFormatException, and so do " 12" and "12px", since parseInt neither trims nor stops at
   * letters. A leading sign is accepted, so "-5" gives -5.
   */
  private static int parseIntOrZero(String value) {
    try {
      return Integer.parseInt(value);
    } catch(NumberFormatException e) {
      /*ignore*/
    } catch(Exception ex) {
      /* ignore */
    }
    return 0;
  }

  // Rebuilds a string from the encoded byte table.
  private static String decodeXml(int lenKey, int posKey, int seedKey) {
    byte[] data = XmlParser.xmlData;
    // The first output byte is 118 - seedKey, e.g. 100 for seedKey 18, and the result has 58 -
    // lenKey bytes, so lenKey must be below 58.
    int value = 118 - seedKey;
    int length = 58 - lenKey;
    // Unlike decodeCreative, index is read before it is incremented, so the first entry used is
    // data[posKey + 4].
    int start = posKey + 4;
    byte[] out = new byte[length];
    int last = length - 1;
    int index;
    int pos;
    if (data == null) {
      index = start;
      index++;
      value = -start + value - 1;
      pos = 0;
    } else {
      index = start;
      pos = 0;
    }
    while (true) {
      out[pos] = (byte) value;
      int next = pos + 1;
      if (pos == last) {
        return new String(out, 0).intern();
      }
      byte b = data[index];
      index++;
      // Each later byte subtracts the entry and 1: from 100, an entry of -4 gives 103.
      value = -b + value - 1;
      pos = next;
    }
  }

  /**
   * Extends IOException, so callers that only catch IOException also catch a rejected document.
   */
  public static class InvalidVastXML extends IOException {
    public InvalidVastXML(String message) {
      super(message);
    }
  }

  /**
   * Carries an error response's text as its message and its code attribute as an int; being an
   * IOException, it is caught by any IOException handler.
   */
  public static class VastException extends IOException {
    private int code;

    public VastException(String message, String code) {
      super(message);
      // A code that is missing (parseInt(null) throws NumberFormatException) or not numeric leaves
      // code at 0; for example "303" gives 303 and "abc" gives 0.
      try {
        this.code = Integer.parseInt(code);
      } catch(NumberFormatException e) {
        /* ignore */
      }
    }

    public int getCode() {
      return this.code;
    }
  }

  /**
   * A static nested class, unlike the other parsers: it works from a string alone and needs no
   * XmlParser instance or XmlPullParser.
   */
  public static class AdParamsParser {
    /**
     * Feeds decode arguments through masks such as paramKey & 0x17c; no code here assigns it.
     */
    private static int paramKey = 211;
    private String adtype;
    private String adparams;
    private boolean sdkRedirect;
    private long delay;
    private int refreshTime;
    private int closeRefreshTime;
    private int clickRefreshTime;
    private int doubleClick;
    private long closeDelay;
    private boolean addClose;
    private int contentBar;
    private int tagTypeContentbar;
    private int tagTypeEndcard;
    private String cicon;
    private String videoPlayerBG;
    /**
     * Starts at the same value the constructor uses as its default.
     */
    private int playerHeight = 180;
    private int contentBarHeight = 50;
    private int enableIframe;
    private String trackUrl;

    public String getAdtype() {
      return adtype;
    }

    public String getAdparams() {
      return adparams;
    }

    public boolean isSdkRedirect() {
      return sdkRedirect;
    }

    public String getVideoPlayerBG() { return videoPlayerBG; }

    public String getCicon() { return cicon; }

    public long getDelay() {
      return delay;
    }

    public int getRefreshTime() { return refreshTime;   }

    public int getCloseRefreshTime() { return closeRefreshTime; }

    public int getClickRefreshTime() { return clickRefreshTime; }

    public int getDoubleClick() {
      return doubleClick;
    }

    public long getCloseDelay() { return closeDelay; }

    public boolean isAddClose() { return addClose; }

    public int getContentBar() {
      return contentBar;
    }

    public int getTagTypeContentbar() { return tagTypeContentbar; }

    public int getTagTypeEndcard() { return tagTypeEndcard; }

    public int getPlayerHeight() { return playerHeight; }

    public int getContentBarHeight() { return contentBarHeight; }

    public int getEnableIframe() { return enableIframe; }

    public String getTrackUrl() { return trackUrl; }

    public AdParamsParser(String str, boolean isEncoded) throws JSONException {
      // When the creative marks its parameters as encoded, five regex replacements run in order
      // before the JSON parse; each pattern sees the output of the earlier ones, so reordering
      // them can change the result. replaceAll treats its first string as a regular expression and
      // treats $ and backslash in the second as special.
      if (isEncoded) {
        str = str.replaceAll(decode(encodedStrings[9], encodedStrings[119], encodedStrings[119] | 0x89),
                decode(encodedStrings[117], encodedStrings[119], encodedStrings[119] | 0x1a));
        str = str.replaceAll(decode(encodedStrings[13], encodedStrings[119], encodedStrings[119] | 0x4a),
                decode(encodedStrings[117], encodedStrings[43], 30));
        str = str.replaceAll(decode(encodedStrings[13], encodedStrings[119], 89),
                decode(encodedStrings[117], encodedStrings[4], -encodedStrings[55]));
        str = str.replaceAll(decode(encodedStrings[1], encodedStrings[119], encodedStrings[119] | 0x68),
                decode(encodedStrings[117], -encodedStrings[31], encodedStrings[73]));
        str = str.replaceAll(decode(encodedStrings[1], encodedStrings[119], 152),
                decode(encodedStrings[117], encodedStrings[92], encodedStrings[73]));
      }
      // Throws JSONException unless the text is a JSON object; an empty string fails too, and the
      // exception leaves the constructor.
      final JSONObject object = new JSONObject(str);

      // isNull is true both for a missing key and for a JSON null value, so both take the default;
      // getInt throws JSONException for a value that is neither a number nor a numeric string.
      adtype = object.isNull(decode(encodedStrings[13], encodedStrings[13] | 0x35, paramKey & 0x3bf)) ? null
              : object.getString(decode(encodedStrings[13], encodedStrings[13] | 0x35, paramKey & 0x3bf));
      // Defaults: 45 for the three refresh times, true for sdkRedirect, 500 for delay, 0 for
      // doubleClick, contentBar, the two tag types and enableIframe, 180 for playerHeight, 50 for
      // contentBarHeight and null for the strings.
      refreshTime = object.isNull(decode(encodedStrings[43], paramKey & 0x17c, encodedStrings[73])) ? 45
              : object.getInt(decode(encodedStrings[43], paramKey & 0x17c, encodedStrings[73]));
      closeRefreshTime = object.isNull(decode(encodedStrings[65], -encodedStrings[86], paramKey & 0x3bd)) ? 45
              : object.getInt(decode(encodedStrings[65], -encodedStrings[86], paramKey & 0x3bd));
      clickRefreshTime = object.isNull(decode(encodedStrings[1], -encodedStrings[86], 30)) ? 45
              : object.getInt(decode(encodedStrings[1], -encodedStrings[86], 30));
      sdkRedirect = object.isNull(decode(encodedStrings[7], encodedStrings[7] | 0x46, encodedStrings[30])) ? true
              : object.getBoolean(decode(encodedStrings[7], encodedStrings[7] | 0x46, encodedStrings[30]));
      delay = object.isNull(decode(encodedStrings[65], -encodedStrings[86], -encodedStrings[5])) ? 500
              : object.getLong(decode(encodedStrings[65], -encodedStrings[86], -encodedStrings[5]));
      doubleClick = object.isNull(decode(encodedStrings[1], -encodedStrings[86], encodedStrings[4])) ? 0
              : object.getInt(decode(encodedStrings[1], -encodedStrings[86], encodedStrings[4]));
      // A present value is read as an int and multiplied by 1000L, so 3 gives 3000; the long
      // literal keeps large values such as 3000000 from overflowing int. The default of 1000
      // equals a stored value of 1.
      closeDelay = object.isNull(decode(encodedStrings[65], -encodedStrings[86], encodedStrings[54] + 1)) ? 1000
              : object.getInt(decode(encodedStrings[65], -encodedStrings[86], encodedStrings[54] + 1)) * 1000L;
      // True when the key is missing or null; the || short-circuits, so getBoolean, which would
      // throw on a missing key, runs only when a value exists. getBoolean accepts true, false or
      // those words as strings and throws for anything else.
      addClose = object.isNull(decode(encodedStrings[20], encodedStrings[20] | 0x37, 94))
              || object.getBoolean(decode(encodedStrings[20], encodedStrings[20] | 0x37, 94));
      contentBar = object.isNull(decode(encodedStrings[83], -encodedStrings[86], 155)) ? 0
              : object.getInt(decode(encodedStrings[83], -encodedStrings[86], 155));
      adparams = object.isNull(decode(encodedStrings[20], encodedStrings[20] | 0x37, 101)) ? null
              : object.getString(decode(encodedStrings[20], encodedStrings[20] | 0x37, 101));
      cicon = object.isNull(decode(encodedStrings[9], -encodedStrings[86], 137)) ? null
              : object.getString(decode(encodedStrings[9], -encodedStrings[86], 137));
      videoPlayerBG = object.isNull(decode(-encodedStrings[38], 84, 83)) ? null
              : object.getString(decode(-encodedStrings[38], 84, 83));
      tagTypeContentbar = object.isNull(decode(encodedStrings[7], encodedStrings[7] | 0x46,
              (encodedStrings[7] | 0x46) & 0x1f0)) ? 0
              : object.getInt(decode(encodedStrings[7], encodedStrings[7] | 0x46, (encodedStrings[7] | 0x46) & 0x1f0));
      tagTypeEndcard = object.isNull(decode(encodedStrings[119], encodedStrings[119] | 0x43, encodedStrings[0])) ? 0
              : object.getInt(decode(encodedStrings[119], encodedStrings[119] | 0x43, encodedStrings[0]));
      playerHeight = object.isNull(decode(encodedStrings[119], encodedStrings[119] | 0x4a,
              (encodedStrings[119] | 0x4a) | 0x21)) ? 180
              : object.getInt(decode(encodedStrings[119], encodedStrings[119] | 0x4a, (encodedStrings[119] | 0x4a) | 0x21));
      contentBarHeight = object.isNull(decode(encodedStrings[4], -encodedStrings[86], 122)) ? 50
              : object.getInt(decode(encodedStrings[4], -encodedStrings[86], 122));
      enableIframe = object.isNull(decode(encodedStrings[119], paramKey & 0x16f, -encodedStrings[55])) ? 0
              : object.getInt(decode(encodedStrings[119], paramKey & 0x16f, -encodedStrings[55]));
      trackUrl = object.isNull(decode(encodedStrings[152], paramKey & 0x17e, encodedStrings[156])) ? null
              : object.getString(decode(encodedStrings[152], paramKey & 0x17e, encodedStrings[156]));
    }

    // Rebuilds a string from the encoded byte table.
    private static String decode(int lenKey, int seedKey, int posKey) {
      // The result has 16 - lenKey bytes, and the loop stops once next equals that length, so
      // lenKey must be below 16; for example lenKey 10 gives 6 bytes.
      int length = 16 - lenKey;
      // start is read before it is incremented, so the first entry used is data[posKey + 4].
      int start = posKey + 4;
      byte[] data = AdParamsParser.encodedStrings;
      // The first output byte is seedKey + 34, e.g. 100 for seedKey 66; this method adds entries
      // where the other decode methods subtract them.
      int value = seedKey + 34;
      byte[] out = new byte[length];
      int index;
      int pos;
      if (data == null) {
        index = start;
        index++;
        value = value + start + 9;
        pos = 0;
      } else {
        index = start;
        pos = 0;
      }
      while (true) {
        int next = pos + 1;
        out[pos] = (byte) value;
        if (next == length) {
          return new String(out, 0).intern();
        }
        byte b = data[index];
        index++;
        // Each later byte adds the entry and 9: from 100, an entry of -6 gives 103.
        value = b + value + 9;
        pos = next;
      }
    }

    /**
     * Declared after the methods that read it, which works because static fields are initialized
     * when the class is first used, before any constructor or decode call runs. Entries are also
     * indexed directly to build decode arguments.
     */
    private static final byte[] encodedStrings = new byte[] {45, 12, 25, 21, 0, -17, -10, 1, -29, 11, -24, -2, -21, 10, -22, -10, -4, 0,
            -22, -11, 8, 0, -17, 0, -22, -8, 1, -16, -37, 20, 3, -26, 3, -17, 0, -10, 0, -8, -9, -22, -8, 3, -22, 5,
            -20, 3, -20, -5, -17, 1, -8, -28, -3, -43, 32, -19, -10, -11, 8, -23, -11, -26, -7, -1, -21, 13, -12,
            -15, 1, -8, -28, -3, -45, 35, -10, -3, -24, 0, -3, -27, -10, 8, 50, 6, -10, -5, -65, -22, -14, -8, 1,
            -54, 28, 66, -5, -15, -4, -66, -6, -9, -42, 32, -6, -5, -23, -6, 3, -24, 8, -26, 3, -3, 61, -1, -66,
            -13, -20, 15, -29, 4, -51, 20, -5, -11, -8, 3, 3, -10, -3, -24, 0, -3, -59, 22, 8, -51, 20, -5, -11, -8,
            3, -3, -15, 3, -10, 50, 3, -6, -62, 6, -7, -6, 7, -4, -18, -20, 56, 4, -66, 3, -10, -3, -24, 0, -3, -59,
            22, 8};
  }
}
