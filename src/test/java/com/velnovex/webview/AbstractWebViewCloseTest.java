/*
 * Checks AbstractWebViewCloser against a web view whose close callback records the view and its
 * settings.result into a list. When the view sits in an activity's content frame, running the
 * closer removes the image with the given id and reports once. A view that was never attached
 * reports nothing.
 */
package com.velnovex.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Closing a web ad. */
@RunWith(RobolectricTestRunner.class)
public class AbstractWebViewCloseTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Object> closed = new ArrayList<>();
    /**
     * The callback appends the view, then the result, so one close leaves exactly two entries in
     * this order.
     */
    private final AbstractWebView web = new AbstractWebView(activity, (view, result) -> closed.addAll(Arrays.asList(view, result)));

    @Test
    public void closeRemovesTheImageAndCallsOnClose() {
        web.settings.result = "watched";
        activity.setContentView(web);
        ImageView close = new ImageView(activity);
        // The image gets the id that the closer must remove from the content frame.
        close.setId(439759797);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(close);
        new AbstractWebViewCloser(web).run();
        assertNull(activity.findViewById(439759797));
        assertEquals(Arrays.asList(web, "watched"), closed);
    }

    // Rules the close rests on.

    @Test
    public void detachedViewFailsQuietly() {
        // The web view was never given to setContentView, so running the closer must neither throw
        // nor call the callback.
        new AbstractWebViewCloser(web).run();
        assertTrue(closed.isEmpty());
    }
}
