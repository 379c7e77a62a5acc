/*
 * Feeds MRAID calendar JSON to CalendarEvent.insertEvent on a BrowserActivity and inspects the
 * intent it starts for result, as recorded by the Robolectric shadow. The helper values flattens
 * the intent extras, so checks look for a value without depending on extra key names. Several
 * failures are expected to reach the caller: bad JSON, an unreadable start, and having no activity
 * to handle the intent each throw. A recurrence with a bad interval, by contrast, is dropped
 * without changing the other extras.
 */
package com.velnovex.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ActivityNotFoundException;
import android.os.Bundle;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** An MRAID calendar event becomes the calendar's insert intent. */
@RunWith(RobolectricTestRunner.class)
public class CalendarEventTest {

    /**
     * Start and end share a -0500 offset and are two hours apart. The JSON lacks its closing brace
     * so each test can append a recurrence first.
     */
    static final String EVENT = "{\"description\":\"Quiz final\",\"location\":\"Jakarta\",\"summary\":\"Live show\","
            + "\"start\":\"2026-12-24T19:00:00-0500\",\"end\":\"2026-12-24T21:00:00-0500\"";

    private final BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();

    private ShadowActivity.IntentForResult insert(String json) throws Exception {
        CalendarEvent.insertEvent(activity, json);
        // Takes the next intent started for result, or null if none was started.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static List<Object> values(ShadowActivity.IntentForResult started) {
        Bundle extras = started.intent.getExtras();
        List<Object> values = new ArrayList<>();
        for (String key : extras.keySet()) {
            values.add(extras.get(key));
        }
        return values;
    }

    @Test
    public void eventStartsInsertIntentWithRequestCode7() throws Exception {
        ShadowActivity.IntentForResult started = insert(EVENT + "}");
        assertEquals(7, started.requestCode);
        List<Object> values = values(started);
        assertTrue(values.contains("Quiz final"));
        assertTrue(values.contains("Jakarta"));
        assertTrue(values.contains("Live show"));
        // The smallest and largest Long extras are the begin and end times in milliseconds. Their
        // difference must be 2 x 3600 x 1000 = 7,200,000, the two hours between start and end.
        long begin = Long.MAX_VALUE, end = 0;
        for (Object value : values) {
            if (value instanceof Long) {
                begin = Math.min(begin, (Long) value);
                end = Math.max(end, (Long) value);
            }
        }
        assertEquals(2 * 3600 * 1000L, end - begin);
    }

    @Test(expected = JSONException.class)
    public void malformedJsonThrows() throws Exception {
        insert("{\"description\":");
    }

    @Test
    public void recurrenceAddsItsRule() throws Exception {
        List<Object> plain = values(insert(EVENT + "}"));
        List<Object> repeated = values(insert(EVENT + ",\"recurrence\":{\"frequency\":\"weekly\",\"interval\":2}}"));
        // A valid recurrence adds at least one extra, a String holding the rule, which must
        // mention the weekly frequency and the interval 2.
        assertTrue(repeated.size() > plain.size());
        String rule = null;
        for (Object value : repeated) {
            if (value instanceof String && ((String) value).contains("weekly")) {
                rule = (String) value;
            }
        }
        assertTrue(rule.contains("2"));
    }

    // Rules the event rests on.

    @Test
    public void badRecurrenceIsSkippedAndTheEventStillSent() throws Exception {
        List<Object> plain = values(insert(EVENT + "}"));
        // An interval of "often" is not a number, so the recurrence is left out and the extras
        // match the plain event exactly.
        List<Object> bad = values(insert(EVENT + ",\"recurrence\":{\"frequency\":\"weekly\",\"interval\":\"often\"}}"));
        assertEquals(plain, bad);
    }

    @Test
    public void unreadableStartAbortsTheInsert() throws Exception {
        try {
            // Replacing the date and hour makes the start unreadable. The ParseException must come
            // before any intent starts, so none is recorded.
            insert(EVENT.replace("2026-12-24T19", "tomorrow") + "}");
            fail();
        } catch (ParseException e) {
            assertNull(shadowOf(activity).getNextStartedActivityForResult());
        }
    }

    @Test
    public void recurrenceListsItsDays() throws Exception {
        // Recurrence parses its own JSON, and daysInMonth [1,15] appears in the rule as 1,15.
        String rule = new CalendarEvent.Recurrence("{\"frequency\":\"monthly\",\"daysInMonth\":[1,15]}").getRrule();
        assertTrue(rule.contains("1,15"));
    }

    @Test(expected = ActivityNotFoundException.class)
    public void noCalendarAppReachesTheCaller() throws Exception {
        // checkActivities(true) makes the shadow reject intents that no activity resolves, so the
        // insert throws to the test instead of being swallowed.
        shadowOf(activity.getApplication()).checkActivities(true);
        insert(EVENT + "}");
    }
}
