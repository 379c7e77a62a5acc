package com.lorlatia.millionerindonesia.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class Animax {

	/**
	 * Slides the view into its place within ms milliseconds, moving in the given direction: "down"
	 * comes from above, "up" from below, "right" from the left and "left" from the right.
	 */
	public static void run_in(View view, int ms, String direction) {
		float x = 0, y = 0;
		// A null direction throws NullPointerException. An unknown one leaves x and y at 0, so the
		// view does not move.
		if (direction.equals("down")) y = -1;
		else if (direction.equals("up")) y = 1;
		else if (direction.equals("right")) x = -1;
		else if (direction.equals("left")) x = 1;
		// The start is one whole parent width or height away (1 or -1 relative to the parent), and
		// the end is the view's own place.
		Animation move = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, x, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_PARENT, y, Animation.RELATIVE_TO_SELF, 0);
		move.setDuration(ms);
		view.startAnimation(move);
	}

	/** Fades the view in while it shrinks from twice its size to its own. */
	public static void fade_big_small(View view) {
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(new ScaleAnimation(2, 1, 2, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
		set.addAnimation(new AlphaAnimation(0, 1));
		set.setDuration(1000);
		view.startAnimation(set);
	}
}
