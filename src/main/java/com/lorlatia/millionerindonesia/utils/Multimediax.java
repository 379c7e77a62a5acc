package com.lorlatia.millionerindonesia.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Plays one clip at a time and flashes views.
 */
public class Multimediax {

	private final Context context;
	private MediaPlayer player;

	public Multimediax(Context context) {
		this.context = context;
	}

	/** Stops the clip that is playing, then plays the raw resource res. */
	public void playSound(int res, boolean loop) {
		stopSound();
		// MediaPlayer.create returns null when the resource cannot be played, and setLooping then
		// throws.
		player = MediaPlayer.create(context, res);
		player.setLooping(loop);
		player.start();
	}

	public void stopSound() {
		if (player != null) {
			player.stop();
			player.release();
			// Cleared after release, so a second stopSound call never touches a released player.
			player = null;
		}
	}

	/** Blinks the view until stopFlashingAnimation. */
	public void FlashingAnimation(View view) {
		Animation flash = new AlphaAnimation(1.0f, 0.0f);
		// 500 ms to fade out and 500 ms to fade back, so the view blinks once a second.
		flash.setDuration(500);
		flash.setRepeatMode(Animation.REVERSE);
		flash.setRepeatCount(Animation.INFINITE);
		view.startAnimation(flash);
	}

	public void stopFlashingAnimation(View view) {
		view.clearAnimation();
	}
}
