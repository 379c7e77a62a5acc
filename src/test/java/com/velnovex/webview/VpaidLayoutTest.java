/*
 * Exercises the icon loader, icon offset poller and hiders, and the endcard's mail, dial, close
 * and close-button runnables on a VpaidLayout whose fields the constructor fills by hand. The
 * layout gets the creative parsed from VastParsingTest.LINEAR with its URLs pointed at a
 * LocalServer, default ad settings, a hidden icon view and an endcard. Robolectric's main looper
 * is paused, so posted hides and refreshes run only when a test idles it. The server serves a
 * small PNG as the icon, and the tests read the paths it was hit on, in order, with nextHit().
 */
package com.velnovex.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The video ad's icon, overlay and endcard actions, on a stand-in layout. */
@RunWith(RobolectricTestRunner.class)
public class VpaidLayoutTest {

    private final LocalServer server = new LocalServer();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final VpaidLayout layout = new VpaidLayout(activity);
    private final VpaidLayout.EndcardWebView endcard = new VpaidLayout.EndcardWebView(layout);
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());
    private final XmlParser.IconParser icon;

    public VpaidLayoutTest() throws Throwable {
        // Makes AsyncTask background work run inside the call that queues it. That is why loadIcon
        // can check the server hit right after onLoadStart; looper.idle() is still needed for
        // results posted to the main thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Points every URL in the creative, including the icon, icon click and icon view trackers,
        // at the local server.
        String linear = VastParsingTest.LINEAR.replace("http://127.0.0.1/", server.url("/"));
        layout.xmlParser = VastParsingTest.linear(new XmlParser(new StringReader(VastParsingTest.vast(linear))));
        icon = layout.xmlParser.getIconParser();
        // Empty settings, so the close and click refreshes use the 45 s default.
        layout.adConfig = new XmlParser.AdParamsParser("{}", false);
        layout.iconView = new ImageView(activity);
        // The icon view starts hidden, so tests can see the loader or the poller make it visible.
        layout.iconView.setVisibility(View.GONE);
        layout.addView(layout.iconView);
        layout.addView(endcard);
        activity.setContentView(layout);
        // Encodes a 4 x 4 black PNG with ImageIO so that /icon.png answers with an image that can
        // be decoded.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        server.bodies.put("/icon.png", png.toByteArray());
    }

    @After
    public void stop() {
        server.close();
    }

    private void loadIcon(String imagePath, String offset, String duration) throws Exception {
        new VpaidLayoutIconLoader(layout, icon.getIconClickThrough(), icon, offset, duration,
                server.url(imagePath)).onLoadStart();
        assertEquals(imagePath, server.nextHit());
        looper.idle();
    }

    @Test
    public void iconLoadsShowsAndOpensOnClick() throws Exception {
        loadIcon("/icon.png", null, null);
        assertTrue(layout.hasIcon);
        assertNotNull(layout.iconView.getDrawable());
        assertEquals(View.VISIBLE, layout.iconView.getVisibility());
        layout.iconView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(icon.getIconClickThrough(), opened.getDataString());
        assertEquals("/iconclick", server.nextHit());
        assertEquals("iconClick", layout.eventParams.get(0).getName());
        // The click also schedules a refresh 45 s later: nothing has run after 44 s, and the next
        // second brings refreshes to 1.
        looper.idleFor(Duration.ofSeconds(44));
        assertEquals(0, layout.refreshes);
        looper.idleFor(Duration.ofSeconds(1));
        assertEquals(1, layout.refreshes);
    }

    @Test
    public void offsetPollingShowsTheIconAndSchedulesItsHiding() throws Exception {
        loadIcon("/icon.png", icon.getOffset(), icon.getDuration());
        assertEquals(View.GONE, layout.iconView.getVisibility());
        layout.videoView = new VideoView(activity);
        layout.handler.post(new VpaidLayoutIconOffsetPoller(layout));
        looper.idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, layout.iconView.getVisibility());
        // 2400 ms is past the icon's 00:00:02 offset. Until now the position stays below it, so
        // three seconds of polling left the icon hidden.
        layout.videoView.seekTo(2400);
        looper.idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, layout.iconView.getVisibility());
        assertEquals("/iconview", server.nextHit());
        // The 9990 ms and 10 ms steps fall on either side of 10000 ms, the icon's 00:00:10
        // duration as parseTime reads it.
        looper.idleFor(Duration.ofMillis(9990));
        assertEquals(View.VISIBLE, layout.iconView.getVisibility());
        looper.idleFor(Duration.ofMillis(10));
        assertEquals(View.GONE, layout.iconView.getVisibility());
    }

    @Test
    public void overlayAndIconHide() {
        layout.overlayView = new View(activity);
        layout.overlayText = new TextView(activity);
        layout.iconView.setVisibility(View.VISIBLE);
        new VpaidLayoutOverlayHider(layout).run();
        new VpaidLayoutIconHider(layout).run();
        assertEquals(View.GONE, layout.overlayView.getVisibility());
        assertEquals(View.GONE, layout.overlayText.getVisibility());
        assertEquals(View.GONE, layout.iconView.getVisibility());
    }

    @Test
    public void emailAndDialReportTheirEvent() {
        new VpaidLayoutEndcardWebViewEmailSender(endcard, "quiz@example.com", "Hello").onReceiveValue(null);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getScheme());
        assertEquals("quiz@example.com", mail.getData().getSchemeSpecificPart());
        new VpaidLayoutEndcardWebViewNumberDialer(endcard, "0215550123").onReceiveValue(null);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0215550123", dial.getDataString());
        // Both actions succeeded, so each passed one event to the endcard page and none counted as
        // failed.
        assertEquals(2, endcard.events.size());
        assertEquals(0, endcard.failedActions);
    }

    @Test
    public void actionsWithoutAnAppFail() {
        // With activity checking on, Robolectric throws ActivityNotFoundException for intents that
        // no activity resolves, so both actions take their failure path.
        shadowOf(activity.getApplication()).checkActivities(true);
        new VpaidLayoutEndcardWebViewEmailSender(endcard, "quiz@example.com", "Hello").onReceiveValue(null);
        new VpaidLayoutEndcardWebViewNumberDialer(endcard, "0215550123").onReceiveValue(null);
        assertEquals(2, endcard.failedActions);
        assertTrue(endcard.events.isEmpty());
    }

    @Test
    public void endcardCloseRecordsClosesAndRefreshes() {
        new VpaidLayoutEndcardWebViewCloser(endcard).run();
        assertEquals("1", layout.eventParams.get(0).getValue());
        assertNull(endcard.getParent());
        // The close schedules a refresh after the default 45 s close refresh time.
        looper.idleFor(Duration.ofSeconds(45));
        assertEquals(1, layout.refreshes);
    }

    @Test
    public void closeIsAddedThenRemoved() {
        VpaidLayoutEndcardWebViewClient client = new VpaidLayoutEndcardWebViewClient(endcard);
        new VpaidLayoutEndcardWebViewCloseAdder1(client).run();
        // 439759797 is the id that addClose gives the close image, so finding it shows the close
        // image is on the screen.
        assertNotNull(activity.findViewById(439759797));
        new VpaidLayoutCloseRemover(layout).run();
        assertNull(activity.findViewById(439759797));
        new VpaidLayoutEndcardWebViewCloseAdder2(client).run();
        assertNotNull(activity.findViewById(439759797));
    }

    // Rules the icon rests on.

    @Test
    public void failedImageLoadLeavesNoIcon() throws Exception {
        loadIcon("/missing.png", null, null);
        assertFalse(layout.hasIcon);
        assertEquals(View.GONE, layout.iconView.getVisibility());
    }

    @Test
    public void iconWithoutClickUrlIsNotClickable() throws Exception {
        new VpaidLayoutIconLoader(layout, "", icon, null, null, server.url("/icon.png")).onLoadStart();
        assertEquals("/icon.png", server.nextHit());
        looper.idle();
        // An empty click-through URL leaves the icon with no click listener, so performClick()
        // returns false.
        assertFalse(layout.iconView.performClick());
    }
}
