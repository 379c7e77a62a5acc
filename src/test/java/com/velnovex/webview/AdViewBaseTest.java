/*
 * Exercises the option setters and createAnimation of a PlainAdView built on the Robolectric
 * application. The setters accept only the named constants: an unknown placement or banner type
 * leaves the previous value, while an unknown animation falls back to fade. createAnimation gives
 * null for the default animation, then builds a fade or a slide once one is set. assertSlides
 * checks each slide by reading its translation at the first and last instant.
 */
package com.velnovex.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Banner options and animations, through a plain AdViewBase. */
@RunWith(RobolectricTestRunner.class)
public class AdViewBaseTest {

    private final PlainAdView view = new PlainAdView(RuntimeEnvironment.getApplication());

    @Test
    public void settersKeepOnlyValidValues() {
        // The defaults are saved first, so the rejected values can be shown to leave them
        // unchanged.
        String placement = view.placementType;
        String banner = view.bannerType;
        view.setPlacementType(AdViewBase.PLACEMENT_TYPE_INTERSTITIAL);
        assertEquals(AdViewBase.PLACEMENT_TYPE_INTERSTITIAL, view.placementType);
        view.setPlacementType("popup");
        assertEquals(placement, view.placementType);
        view.setBannerType(AdViewBase.BANNER_TYPE_MEDIUM_RECTANGLE);
        assertEquals(AdViewBase.BANNER_TYPE_MEDIUM_RECTANGLE, view.bannerType);
        view.setBannerType(null);
        assertEquals(banner, view.bannerType);
        view.setBannerAnimation(AdViewBase.ANIMATION_TYPE_TOP_DOWN);
        assertEquals(AdViewBase.ANIMATION_TYPE_TOP_DOWN, view.bannerAnimation);
        // Unlike the other setters, an unknown animation name is not ignored but replaced by fade.
        view.setBannerAnimation("spin");
        assertEquals(AdViewBase.ANIMATION_TYPE_FADE, view.bannerAnimation);
    }

    @Test
    public void createAnimationForEachType() {
        // With the default animation there is no animation in either direction.
        assertNull(view.createAnimation(false));
        assertNull(view.createAnimation(true));
        view.setBannerAnimation(AdViewBase.ANIMATION_TYPE_FADE);
        assertTrue(view.createAnimation(false) instanceof AlphaAnimation);
        Animation out = view.createAnimation(true);
        assertTrue(out instanceof AlphaAnimation);
        // The outgoing fade lasts 700 ms.
        assertEquals(700, out.getDuration());
        view.setBannerAnimation(AdViewBase.ANIMATION_TYPE_LEFT_TO_RIGHT);
        // Left to right slides in from one parent width to the left and out one width to the
        // right. Top down does the same vertically, coming in from above and leaving below.
        assertSlides(view.createAnimation(false), -1, 0, 0, 0);
        assertSlides(view.createAnimation(true), 0, 1, 0, 0);
        view.setBannerAnimation(AdViewBase.ANIMATION_TYPE_TOP_DOWN);
        assertSlides(view.createAnimation(false), 0, 0, -1, 0);
        assertSlides(view.createAnimation(true), 0, 0, 0, 1);
    }

    /** Checks a slide against a 100 x 100 parent, in parent sizes. */
    private static void assertSlides(Animation animation, int fromX, int toX, int fromY, int toY) {
        assertTrue(animation instanceof TranslateAnimation);
        // The view is 10 x 10 inside a 100 x 100 parent, so a parent-relative value of 1 becomes
        // 100 pixels.
        animation.initialize(10, 10, 100, 100);
        android.view.animation.Transformation start = new android.view.animation.Transformation();
        android.view.animation.Transformation end = new android.view.animation.Transformation();
        // The first call fixes the start time at 0, so the second call, at the duration, lands on
        // the end position.
        animation.getTransformation(0, start);
        animation.getTransformation(animation.getDuration(), end);
        float[] a = new float[9];
        float[] b = new float[9];
        start.getMatrix().getValues(a);
        end.getMatrix().getValues(b);
        // Indices 2 and 5 of the 3 x 3 matrix hold the x and y translations; e.g. fromX -1 expects
        // -100 pixels.
        assertEquals(fromX * 100f, a[2], 0.01f);
        assertEquals(fromY * 100f, a[5], 0.01f);
        assertEquals(toX * 100f, b[2], 0.01f);
        assertEquals(toY * 100f, b[5], 0.01f);
    }

    // Rules the options rest on.

    @Test
    public void animationMustMatchWhole() {
        // A known name with a prefix still counts as unknown, so matching is on the whole string
        // and the fallback is fade.
        view.setBannerAnimation("x" + AdViewBase.ANIMATION_TYPE_LEFT_TO_RIGHT);
        assertEquals(AdViewBase.ANIMATION_TYPE_FADE, view.bannerAnimation);
    }
}
