/*
 * Runs one game of a 15-level quiz as an Android activity, from the first question to a win, a
 * wrong answer, a timeout or the player giving up. onCreate starts background music, a banner ad
 * and a one-second countdown on a Timer, then calls play(1), which loads that level's row from
 * DbOperation and resets the screen. A tap on an answer goes through answer, then the yes or no
 * button leads to answer_confirm or answer_cancel. A correct confirm below level 15 schedules
 * play(level+1), and at level 15 it calls winning; a wrong confirm or a timeout goes to game_over,
 * which saves the high score and closes the screen after 6 seconds. Game state sits in static
 * fields that the timer, the click handler and the delayed callbacks all read and write.
 */
package com.lorlatia.millionerindonesia.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlatia.millionerindonesia.R;
import com.lorlatia.millionerindonesia.utils.Constant;
import com.lorlatia.millionerindonesia.utils.DbOperation;
import com.lorlatia.millionerindonesia.utils.Multimediax;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Timer;
import java.util.TimerTask;

public class PlayGame extends Activity implements View.OnClickListener{

	/**
	 * These statics outlive any one instance of the activity, which is why onCreate zeroes
	 * current_money and play(1) resets the helper flags before a new game uses them.
	 */
	private static int current_level = 1; //save current level ui
	private static int current_money = 0; //save current money ui
	private static int safe_money = 0; //save current money ui
	/**
	 * Seconds left on the countdown; play overwrites it with curlevel*2+60 before the first tick
	 * is drawn, so this starting 31 is never what the clock counts down from.
	 */
	private static int timer_value = 31;
	/**
	 * Letter a to d of the answer picked but not yet confirmed; the yes and no buttons hand it to
	 * answer_confirm or answer_cancel.
	 */
	String answer = "a";
	/**
	 * Set by game_over so the countdown stops calling game_over and the back button closes the
	 * screen instead of offering to give up; play clears it.
	 */
	Boolean is_game_over = false;
	/**
	 * True from a correct confirm until the next play call, so during the pause before the next
	 * question helpers are ignored and the back button skips the give-up dialog.
	 */
	Boolean is_win = false;
	/**
	 * Read from the "sound" preference in onCreate; when false, the winning, phone and audience
	 * effects are replaced by fixed 5 second delays and game_over plays no effect.
	 */
	Boolean is_sound= false;
	
	//declare adview object
		private AdView adView;
		
		
	//1. FIFTY: 50 percent chance to remove to wrong answers out of four for a single question
	//2. PHONE: the ability to call a friend to help choose the correct answer for the question
	//3. AUDIENCE: audience votes to which option is correct
	private static int helper_fifty = 0;
	/**
	 * Each helper flag is 0 while that helper is still usable in the current game and 1 once used.
	 * play(1) resets all three to 0, so every helper is available once a game.
	 */
	private static int helper_phone = 0;
	private static int helper_audience = 0;
	private static String correct_answer = "a"; //place to save current correct answer
	
	
	private static Multimediax media; //object multimedia
	
	/**
	 * Countdown task shared with game_over, which cancels it to stop the clock, while the Timer t
	 * keeps its thread until onDestroy.
	 */
	static TimerTask task;
	
	private Timer t;
	
	private SharedPreferences pref;
	
	//declare database object
	DbOperation DB;
	
	/**
	 * Button whose flashing play stops: the chosen button after a correct answer, the correct
	 * button after a wrong one. Being static, it can still refer to a view from an earlier game
	 * when play(1) runs.
	 */
	static	View pickedAnswerButton = null;
	
	/**
	 * Player for one-shot effects; each user stops and releases a playing one before creating the
	 * next, and the completion listeners release it and set it back to null.
	 */
	private MediaPlayer sound;
	
	/**
	 * Setup order matters: the countdown is scheduled before play(1), but its first tick is posted
	 * to the UI thread and runs only after onCreate returns, so it sees play's value (62 at level
	 * 1) and shows 61.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//hide title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		//go fullscreen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		//set content view
		setContentView(R.layout.activity_play);
		
		//init multimedia object
		media = new Multimediax(getApplicationContext());
		
		//playing soundtrack
		media.playSound(R.raw.playing_loop, true);
		
		// A missing "sound" key reads as false, so with no saved setting the game uses the silent
		// delay paths.
		pref = getSharedPreferences("datas", MODE_PRIVATE);
		is_sound = pref.getBoolean("sound", false);
		
		// Needed because the static total would otherwise carry over from the previous game into
		// the money label and the give-up score.
		current_money = 0;
		
		// Create an ad.
		adView = new AdView(this);
    	adView.setAdSize(AdSize.BANNER);
    	adView.setAdUnitId(Constant.admob_code);
			
		// Add the AdView to the view hierarchy. The view will have no size
		// until the ad is loaded.
		LinearLayout layout = (LinearLayout)findViewById(R.id.adsLayout);
		layout.addView(adView);
		
		// Create an ad request. Check logcat output for the hashed device ID to
		// get test ads on a physical device.
		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		.addTestDevice(Constant.admob_device_test)
		.build();
		
		// Start loading the ad in the background.
		adView.loadAd(adRequest);
		
		//setting timer
		final TextView txt_timer = (TextView) findViewById(R.id.timer);
		
		txt_timer.setText("31");
		
		t = new Timer();
		
		task = new TimerTask() 
		{
			
			@Override
			public void run()
			{					
				// TimerTask.run executes on the Timer's own thread, and views may only be changed
				// on the UI thread, so each tick is posted there.
				runOnUiThread(new Runnable(){
                    @Override
                    public void run()
                    {
           
                    	// The value stops at 0; from then on each tick calls game_over with flag 1
                    	// unless is_game_over is already set, and game_over cancels this task.
                    	if(timer_value > 0){
        					timer_value -= 1;
        				
        					txt_timer.setText(String.valueOf(timer_value));
                    	}
                    	else
                    	{
                    		if(!is_game_over){
                    			game_over(current_level,1); //pertanyaan tidak dijawab, waktu habis
                    		}
                    	}
                    }
                });	
			}
		};
		
		// First run after no delay, then every 1000 ms at a fixed rate, so one tick is one second
		// off the clock.
		t.scheduleAtFixedRate(task, 0, 1000);
		
		//execute question
		play(1); //by default first time
	}
	
	/**
	 * Loads and shows the question for curlevel and resets all per-question state. That covers the
	 * timer, the win and game-over flags, alpha, clickability and the panels, and the helpers at
	 * level 1.
	 * curlevel is expected to be 1 to 15, matching the level ladder in setUI.
	 */
	public void play(int curlevel){ //execute question by question
		
		// Later questions get more time: level 1 gives 62 seconds, level 10 gives 80 and level 15
		// gives 90.
		timer_value = curlevel*2+60; //set initial timer value
		
		media.playSound(R.raw.playing_loop, true);
		
		TextView questionbox = (TextView) findViewById(R.id.question); //question ui
		
		
		Button answer_a = (Button) findViewById(R.id.answera);
		Button answer_b = (Button) findViewById(R.id.answerb);
		Button answer_c = (Button) findViewById(R.id.answerc);
		Button answer_d = (Button) findViewById(R.id.answerd);
		
		Button button_yes = (Button) findViewById(R.id.yes_button);
		Button button_no = (Button) findViewById(R.id.no_button);
		
		ImageButton fifty = (ImageButton) findViewById(R.id.fifty);
		ImageButton phone = (ImageButton) findViewById(R.id.phone);
		ImageButton audi = (ImageButton) findViewById(R.id.audience);
		
		//reset on base line
		answer_a.setAlpha(1.0f);
		answer_b.setAlpha(1.0f);
		answer_c.setAlpha(1.0f);
		answer_d.setAlpha(1.0f);
		
		//set listener
		answer_a.setOnClickListener(this);
		answer_b.setOnClickListener(this);
		answer_c.setOnClickListener(this);
		answer_d.setOnClickListener(this);
		
		button_yes.setOnClickListener(this);
		button_no.setOnClickListener(this);
		
		fifty.setOnClickListener(this);
		phone.setOnClickListener(this);
		audi.setOnClickListener(this);
		
		//set clickable to helpers
		fifty.setClickable(true);
		phone.setClickable(true);
		audi.setClickable(true);
		
		// Stops the flash left from the previous answer before the new question is shown.
		if(pickedAnswerButton != null)
		media.stopFlashingAnimation(pickedAnswerButton);
		
		// Undoes the lock set by answer and any 50:50 lock on the previous question's buttons.
		switchAnswerButton(true);
		
		is_game_over = false;
		is_win = false;
		
		current_level = curlevel;
		
		if(curlevel == 1){ //each helper is used once a game
			helper_fifty = 0;
			helper_audience = 0;
			helper_phone = 0;
		}
		
		setUI(current_level);
		
		//read question based on current level;
		String[] q_data;
		// Row layout as used here: index 2 is the question text, 3 to 6 are options A to D, and 7
		// is the correct letter that answer_confirm and the helpers compare against.
		DbOperation DB = new DbOperation(getApplicationContext());
		DB.open();
		q_data = DB.getQuestionByLevel(current_level);
		DB.close();
		
		
		//set text to UI
		questionbox.setText(q_data[2]);
		answer_a.setText("A: "+q_data[3]);
		answer_b.setText("B: "+q_data[4]);
		answer_c.setText("C: "+q_data[5]);
		answer_d.setText("D: "+q_data[6]);
		
		//get information about correct answer
		correct_answer = q_data[7];
	
	}

	/**
	 * First step of a pick: records the letter and the tapped button, shows the mask layout, locks
	 * all four answers so no second pick can be made, plays the answering sound and dims the
	 * chosen button to half alpha. Nothing is judged until answer_confirm.
	 */
	public void answer(String answer_no, View v){
		answer = answer_no;
	    
		pickedAnswerButton = v;
		
		LinearLayout mask = (LinearLayout) findViewById(R.id.mask_layout);
		
		mask.setVisibility(View.VISIBLE);
		
		switchAnswerButton(false);
		
		media.playSound(R.raw.answering, false);
		
		v.setAlpha(0.5f);
		
	}
	
	/**
	 * Judges the pending letter after clearing the mask and the phone panel. Worked case at level
	 * 5: a correct pick sets current_money to level_map_reward(5), shows message[1] and, with
	 * sound off, calls play(6) five seconds later; a wrong pick flashes the correct button and
	 * calls game_over(5, 0).
	 */
	public void answer_confirm(String answer_no){
		
		LinearLayout mask = (LinearLayout) findViewById(R.id.mask_layout);
		LinearLayout questionbox = (LinearLayout)findViewById(R.id.question_box);
		
		mask.setVisibility(View.GONE);
		
		//deactivate helper tool box
		LinearLayout help_layout = (LinearLayout) findViewById(R.id.help_layout);
		TextView help_text1 = (TextView) findViewById(R.id.help_text1);
		TextView help_text2 = (TextView) findViewById(R.id.help_text2);
		TextView help_text3 = (TextView) findViewById(R.id.help_text3);
		
		help_layout.setVisibility(View.GONE);
		
		help_text1.setText("");
		help_text2.setText("");
		help_text3.setText("");
		
		System.out.println(answer_no + " - " +correct_answer);
		
		// Case is ignored here, so a stored "A" still matches a picked "a".
		if(answer_no.equalsIgnoreCase(correct_answer)){
			is_win = true;
			// The task keeps ticking while the clock is hidden; play sets a fresh value before the
			// clock is shown again.
			timer_value = 31;
			
			final TextView tmr = (TextView) findViewById(R.id.timer);
			tmr.setVisibility(View.INVISIBLE);
			
			// The reward for the level just cleared becomes the running total shown by setUI and
			// paid out by game_over for early losses or giving up.
			current_money = Constant.level_map_reward(current_level);
			
			if(current_level >= 10){
				safe_money = 1000000;
			}else if(current_level >= 5){
				safe_money = 32000000;
			}
			
			String text;
			
			// Levels 5 and 10 get their own messages; every other correct answer uses message[0].
			if(current_level==5)
			{
				text = Constant.message[1];
			}else if(current_level==10){
				text =  Constant.message[2];
			}else{
				text = Constant.message[0];
			}
			
					
			media.FlashingAnimation(pickedAnswerButton);
			
			setMessageBox(text);
			
			// Level 15 is the last question, so only lower levels move on to another play call.
			if(current_level < 15){
		
				// Any effect still playing is stopped and released before the winning sound takes
				// the field.
				if(sound != null && sound.isPlaying()){
					sound.stop();
					sound.reset();
					sound.release();
					sound = null;
				}else if(sound != null){
					sound = null;
				}
				
				if(is_sound){
					sound = MediaPlayer.create(getApplicationContext(), R.raw.winning);
					sound.start();
				
					// The next question starts only when the winning sound finishes, so its length
					// sets the pause.
					sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								mp.release();
								sound = null;	
								if(isFinishing()){ //the player left during the pause
									return;
								}
								timer_value = 90;
								tmr.setVisibility(View.VISIBLE);
								questionbox.setVisibility(View.VISIBLE);
								play(current_level+1);
								
							}
						});
				}else{
					// Without sound the pause before the next question is a fixed 5 seconds.
					int delayMillis = 5000;
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							if(isFinishing()){ //the player left during the pause
								return;
							}
							sound = null;	
							timer_value = 90;
							tmr.setVisibility(View.VISIBLE);
							questionbox.setVisibility(View.VISIBLE);
							play(current_level+1);
							
						}
					}, delayMillis);
				}
				
			}else{
				// Clearing level 15 ends the game through winning instead of loading another
				// question.
				winning();
			}
			
			
		}else{
			
			// Compared case-sensitively, unlike the match above, so only a lowercase a to d makes
			// a button flash and becomes pickedAnswerButton.
			switch (correct_answer) {
			case "a":
				media.FlashingAnimation(findViewById(R.id.answera));
				pickedAnswerButton = findViewById(R.id.answera);
				break;
			case "b":
				media.FlashingAnimation(findViewById(R.id.answerb));
				pickedAnswerButton = findViewById(R.id.answerb);
				break;
			case "c":
				media.FlashingAnimation(findViewById(R.id.answerc));
				pickedAnswerButton = findViewById(R.id.answerc);
				break;
			case "d":
				media.FlashingAnimation(findViewById(R.id.answerd));
				pickedAnswerButton = findViewById(R.id.answerd);
				break;

			default:
				break;
			}
			
			// Flag 0 marks a wrong answer, which pays only the level 5 or level 10 milestone
			// amounts.
			game_over(current_level,0);
		}
		
		
	}
	
	/**
	 * The parameter shadows the field of the same name; onClick passes that field, so the button
	 * restored to full alpha is the one dimmed by answer.
	 */
	public void answer_cancel(String answer){
		
		LinearLayout mask = (LinearLayout) findViewById(R.id.mask_layout);
		Button answer_button;
		
		mask.setVisibility(View.GONE);
		
		// This re-enables the answers, but any that help_fifty blanked out stay locked.
		switchAnswerButton(true);
		for(int id : new int[]{R.id.answera, R.id.answerb, R.id.answerc, R.id.answerd}){
			Button blanked = (Button) findViewById(id);
			if(blanked.getText().toString().equals(" ")) blanked.setClickable(false);
		}
		
		// An unknown letter restores no button's alpha but the mask is still hidden and the
		// answers unlocked.
		switch (answer) {
		case "a":
			 answer_button = (Button) findViewById(R.id.answera);
			
			answer_button.setAlpha(1.0f);
			
			
			break;
			
		case "b":
			 answer_button = (Button) findViewById(R.id.answerb);
			
			answer_button.setAlpha(1.0f);
			
			break;
			
		case "c":
			 answer_button = (Button) findViewById(R.id.answerc);
			
			answer_button.setAlpha(1.0f);
			
			break;
			
		case "d":
			 answer_button = (Button) findViewById(R.id.answerd);
			
			answer_button.setAlpha(1.0f);
			break;
			
		default:
			break;
		}
		
	}
	
	/**
	 * Ends the game with a score chosen by flag: 1 for a timeout, 0 for a wrong answer, 2 for
	 * giving up. The level parameter shadows the static field. Example: a wrong answer at level 7
	 * scores 1000000 with message[4], while a timeout at level 3 pays current_money but a wrong
	 * answer there pays 0. Giving up always pays current_money whatever the level.
	 */
	public void game_over(int current_level,int flag){
		is_game_over = true;		
		
		// Stops further ticks so the timeout branch cannot call this method again.
		task.cancel();
		int score = 0;
		String text = "";
		
		if(flag == 1){
			if(current_level > 10){
				text = Constant.message[8];
				score = 32000000;
			}
			else if(current_level > 5){
				text = Constant.message[7];
				score = 1000000;
			}
			else{
				text = Constant.message[6];
				score = current_money;
			}
		}else if(flag == 0){
			if(current_level > 10){
				text = Constant.message[5];
				score = 32000000;
			}
			else if(current_level > 5){
				text = Constant.message[4];
				score = 1000000;
			}
			else{
				text = Constant.message[3];
				score = 0;
			}
		}else if(flag == 2){
			text = Constant.message[9] + Constant.int_to_str(current_money);
			score = current_money;
		}
		
		//save score if highscore is lower
		DB = new DbOperation(getApplicationContext());
		DB.open();
		int current_highscore = DB.getUserDataInt("highscore");
		DB.close();
		
		// An equal score also rewrites the stored high score.
		if(current_highscore <=  score){
			DB.open();
			DB.updateUserDataInt("highscore", score);
			DB.close();
		}
		
		setMessageBox(text);
		
		// Locks answers and helpers for the 6 seconds before the screen closes.
		deactivateUIs();
		
		// Only the losing effect depends on the sound setting; the close delay below runs either
		// way.
		if(is_sound){	
			if(sound != null && sound.isPlaying()){
				sound.stop();
				sound.reset();
				sound.release();
				sound = null;
			}else if(sound != null){
				sound = null;
			}
		
			sound = MediaPlayer.create(getApplicationContext(), R.raw.loosing);
			sound.start();
		
			sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
						sound = null;						
						
					}
				});
		}
		
		//back main page
		int delayMillis = 6000;
		// The screen closes 6 seconds after game over, whether or not the losing sound has
		// finished.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
					finish();
				
			}
		}, delayMillis);
		
	}

	/**
	 * Makes the board inert after game over: the four answers and three helpers lose clickability
	 * and the mask is hidden.
	 */
	private void deactivateUIs(){
		Button answer_a = (Button) findViewById(R.id.answera);
		Button answer_b = (Button) findViewById(R.id.answerb);
		Button answer_c = (Button) findViewById(R.id.answerc);
		Button answer_d = (Button) findViewById(R.id.answerd);
		
		Button button_yes = (Button) findViewById(R.id.yes_button);
		Button button_no = (Button) findViewById(R.id.no_button);
		
		ImageButton fifty = (ImageButton) findViewById(R.id.fifty);
		ImageButton phone = (ImageButton) findViewById(R.id.phone);
		ImageButton audi = (ImageButton) findViewById(R.id.audience);
		
		//make answers and helpers unclickable
		answer_a.setClickable(false);
		answer_b.setClickable(false);
		answer_c.setClickable(false);
		answer_d.setClickable(false);
		
		
		fifty.setClickable(false);
		phone.setClickable(false);
		audi.setClickable(false);
		
		//deactivate mask
		LinearLayout mask = (LinearLayout) findViewById(R.id.mask_layout);
		mask.setVisibility(View.GONE);
		
	}
	/**
	 * Shown after level 15. The top prize is saved as the high score. The screen closes after 15
	 * seconds, and the countdown task is not cancelled here.
	 */
	public void winning(){
		media.FlashingAnimation(findViewById(R.id.message_layout));
		media.playSound(R.raw.winning, false);
		
		//save score if highscore is lower
		DB = new DbOperation(getApplicationContext());
		DB.open();
		// current_money here is the level 15 reward set by answer_confirm just before this call.
		if(DB.getUserDataInt("highscore") <= current_money){
			DB.updateUserDataInt("highscore", current_money);
		}
		DB.close();
		
		setMessageBox("SELAMAT! ANDA BERHASIL MENYELESAIKAN SEMUA PERTANYAAN! ANDA MEMBAWA PULANG HADIAH 1 MILYAR!");
		
		// The winning screen stays up 15 seconds, longer than the 6 seconds after a loss.
		int delayMillis = 15000;
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
					finish();
				
			}
		}, delayMillis);
		
	}
	
	/**
	 * Uses up the 50:50 helper: marks it used, swaps its icon, then blanks and locks two wrong
	 * answers picked by a fixed rule from correct_answer.
	 */
	private void help_fifty(){
		
		// The flag is set before anything else, so the helper counts as used even when
		// correct_answer is not a lowercase letter and nothing is removed.
		helper_fifty = 1;
		
		ImageButton fifty = (ImageButton) findViewById(R.id.fifty);
		
		Button answer_a = (Button) findViewById(R.id.answera);
		Button answer_b = (Button) findViewById(R.id.answerb);
		Button answer_c = (Button) findViewById(R.id.answerc);
		Button answer_d = (Button) findViewById(R.id.answerd);
		
		fifty.setImageResource(R.drawable.fifty_used);
		fifty.setClickable(false);
		
		setMessageBox("Anda menggunakan bantuan 50:50. Dua jawaban salah telah dihilangkan.");
		
		media.playSound(R.raw.fifty_fifty, false);
		
		// Fixed pairs per correct letter: a removes B and C, b removes C and A, c removes A and D,
		// d removes B and A. The single-space text is what answer_cancel looks for to keep these
		// locked.
		switch (correct_answer) {
		case "a":
			answer_b.setText(" ");
			answer_c.setText(" ");
			
			answer_b.setClickable(false);
			answer_c.setClickable(false);	
			break;
			
		case "b":
			answer_c.setText(" ");
			answer_a.setText(" ");
			
			answer_c.setClickable(false);
			answer_a.setClickable(false);	
			break;
			
		case "c":
			answer_a.setText(" ");
			answer_d.setText(" ");
			
			answer_a.setClickable(false);
			answer_d.setClickable(false);	
			break;
			
		case "d":
			answer_b.setText(" ");
			answer_a.setText(" ");
			
			answer_b.setClickable(false);
			answer_a.setClickable(false);	
			break;
			
		default:
			break;
		}
		
	}
	
	/**
	 * Uses up the phone helper: the friend's letter and confidence come from the row DB.getPhone
	 * returns for this level and answer, shown as three dialogue lines that clear after the sound
	 * ends or after 5 seconds.
	 */
	private void help_phone(int lvl,String answer){
		String persen = "";
		String jawab = "";
		
		helper_phone = 1;
		
		ImageButton phone = (ImageButton) findViewById(R.id.phone);
		phone.setImageResource(R.drawable.phone_used);
		phone.setClickable(false);
		
		setMessageBox("Anda menggunakan bantuan Phone a Friend. Waktu anda 30 detik.");
		
		DbOperation DB;
		DB = new DbOperation(getApplicationContext());
		DB.open();
		String[] q_data = DB.getPhone(lvl,answer);
		DB.close();
		
		// Column 7 names the friend's letter, and the matching column 3 to 6 gives the confidence;
		// for a letter outside a to d both strings stay empty.
		if(q_data[7].equalsIgnoreCase("a")){
			persen = q_data[3];
			jawab = "A";
		}else if(q_data[7].equalsIgnoreCase("b")){
			jawab = "B";
			persen =q_data[4];
		}else if(q_data[7].equalsIgnoreCase("c")){
			persen = q_data[5];
			jawab = "C";
		}else if(q_data[7].equalsIgnoreCase("d")){
			persen = q_data[6];
			jawab = "D";
		}
		
		
		String text = "Teman : Saya pikir jawabannya " + jawab;
		String text1 = "Anda : Kamu yakin?";
		String text2 = "Teman : Saya yakin " + persen + "%";
		
		// The panel stays visible until resetHelpBoxPhone hides it after the sound or the delay
		// below.
		setHelpBoxPhone(text,text1,text2);
		
		if(is_sound){
			if(sound != null && sound.isPlaying()){
				sound.stop();
				sound.reset();
				sound.release();
				sound = null;
			}else if(sound != null){
				sound = null;
			}
		
			sound = MediaPlayer.create(getApplicationContext(), R.raw.phone_a_friend);
			sound.start();
		
			sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
						sound = null;
						resetHelpBoxPhone();
						
					}
				});
		}else{
			// Without sound the friend's answer stays on screen for a fixed 5 seconds.
			int delayMillis = 5000;
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
						resetHelpBoxPhone();			
					
				}
			}, delayMillis);
		}
		
	}

	/**
	 * Shows the audience vote split from the audiences row of DB.getAudience. Columns 3 to 6 must
	 * parse as integers, or Integer.valueOf throws NumberFormatException.
	 */
	private void help_audience(int lvl,String answer){
		
		ImageButton audi = (ImageButton) findViewById(R.id.audience);
		audi.setImageResource(R.drawable.audience_used);
		audi.setClickable(false);
		
		helper_audience = 1;
		
		setMessageBox("Anda menggunakan bantuan Ask the Audience. Tunggu penonton menjawab.");
		
		DbOperation DB;
		DB = new DbOperation(getApplicationContext());
		DB.open();
		String[] q_data = DB.getAudience(lvl,answer);
		DB.close();
		
		
		final int a = Integer.valueOf(q_data[3]);
		final int b = Integer.valueOf(q_data[4]);
		final int c = Integer.valueOf(q_data[5]);
		final int d = Integer.valueOf(q_data[6]);
		
		
		// The vote split is parsed now but shown only once the audience sound ends, or after 5
		// seconds without sound.
		if(is_sound){
			
			if(sound != null && sound.isPlaying()){
				sound.stop();
				sound.reset();
				sound.release();
				sound = null;
			}else if(sound != null){
				sound = null;
			}
		
			sound = MediaPlayer.create(getApplicationContext(), R.raw.audience);
			sound.start();
		
			sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
						sound = null;	
						
						//show help
						setHelpAudi(a,b,c,d);
						
					}
				});
		}else{
			int delayMillis = 5000;
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					
					//show help
					setHelpAudi(a,b,c,d);
					
				}
			}, delayMillis);
		}
		
	}

	
	
	/**
	 * Sets clickability of all four answers at once; text and alpha are left unchanged.
	 */
	private void switchAnswerButton(Boolean action){
		Button ansa = (Button) findViewById(R.id.answera);
		Button ansb = (Button) findViewById(R.id.answerb);
		Button ansc = (Button) findViewById(R.id.answerc);
		Button ansd = (Button) findViewById(R.id.answerd);
		
		ansa.setClickable(action);
		ansb.setClickable(action);
		ansc.setClickable(action);
		ansd.setClickable(action);
		
	}
	
	/**
	 * Shows the shared message panel; setUI hides and empties it again at the next question.
	 */
	private void setMessageBox(String text){
		LinearLayout message_layout = (LinearLayout) findViewById(R.id.message_layout);
		TextView message = (TextView) findViewById(R.id.message_text);
		
		message_layout.setVisibility(View.VISIBLE);
				
		message.setText(text);
	}
	
	/**
	 * Fills the three help lines in order and shows the panel; resetHelpBoxPhone and
	 * answer_confirm clear it.
	 */
	private void setHelpBoxPhone(String text,String text1,String text2){
		LinearLayout help_layout = (LinearLayout) findViewById(R.id.help_layout);
		TextView help_text1 = (TextView) findViewById(R.id.help_text1);
		TextView help_text2 = (TextView) findViewById(R.id.help_text2);
		TextView help_text3 = (TextView) findViewById(R.id.help_text3);
		
		help_layout.setVisibility(View.VISIBLE);

		help_text1.setText(text);
		help_text2.setText(text1);
		help_text3.setText(text2);
	}
	
	/**
	 * Shows each option's vote percentage and sizes its bar by layout weight, with a weight of a
	 * tenth of the percent.
	 */
	private void setHelpAudi(int a, int b, int c, int d){
		LinearLayout audi_layout = (LinearLayout) findViewById(R.id.audience_layout);
		TextView percent_a = (TextView) findViewById(R.id.percent_a);
		TextView percent_b = (TextView) findViewById(R.id.percent_b);
		TextView percent_c = (TextView) findViewById(R.id.percent_c);
		TextView percent_d = (TextView) findViewById(R.id.percent_d);
		
		// Integer division gives whole weights: 47 percent gets weight 4, and anything under 10
		// percent gets weight 0.
		LinearLayout.LayoutParams params_a = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, a/10);
		LinearLayout.LayoutParams params_b = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, b/10);
		LinearLayout.LayoutParams params_c = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, c/10);
		LinearLayout.LayoutParams params_d = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, d/10);


		percent_a.setText(String.valueOf(a) + "%");
		percent_a.setLayoutParams(params_a);
		percent_b.setText(String.valueOf(b) + "%");
		percent_b.setLayoutParams(params_b);
		percent_c.setText(String.valueOf(c) + "%");
		percent_c.setLayoutParams(params_c);
		percent_d.setText(String.valueOf(d) + "%");
		percent_d.setLayoutParams(params_d);
		
		audi_layout.setVisibility(View.VISIBLE);
	}

	/**
	 * Puts "..." placeholders with zero weights into the audience panel and leaves the panel
	 * visible.
	 */
	private void resetHelpAudi(){
		LinearLayout audi_layout = (LinearLayout) findViewById(R.id.audience_layout);
		TextView percent_a = (TextView) findViewById(R.id.percent_a);
		TextView percent_b = (TextView) findViewById(R.id.percent_b);
		TextView percent_c = (TextView) findViewById(R.id.percent_c);
		TextView percent_d = (TextView) findViewById(R.id.percent_d);
		
		LinearLayout.LayoutParams params_a = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0);
		LinearLayout.LayoutParams params_b = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0);
		LinearLayout.LayoutParams params_c = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0);
		LinearLayout.LayoutParams params_d = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0);

		percent_a.setText("...");
		percent_a.setLayoutParams(params_a);
		percent_b.setText("...");
		percent_b.setLayoutParams(params_b);
		percent_c.setText("...");
		percent_c.setLayoutParams(params_c);
		percent_d.setText("...");
		percent_d.setLayoutParams(params_d);
		
		audi_layout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Hides the phone panel and empties its three lines.
	 */
	private void resetHelpBoxPhone(){
		LinearLayout help_layout = (LinearLayout) findViewById(R.id.help_layout);
		TextView help_text1 = (TextView) findViewById(R.id.help_text1);
		TextView help_text2 = (TextView) findViewById(R.id.help_text2);
		TextView help_text3 = (TextView) findViewById(R.id.help_text3);
		
		help_layout.setVisibility(View.GONE);

		help_text1.setText("");
		help_text2.setText("");
		help_text3.setText("");
	}
	
	/**
	 * Redraws the money ladder for a level: clears all 15 highlights, shows the running total,
	 * hides and empties the message, phone and audience panels, then marks the current level in
	 * red.
	 */
	private void setUI(int level){
		TextView t1 = (TextView) findViewById(R.id.txt_reward_level1);
		TextView t2 = (TextView) findViewById(R.id.txt_reward_level2);
		TextView t3 = (TextView) findViewById(R.id.txt_reward_level3);
		TextView t4 = (TextView) findViewById(R.id.txt_reward_level4);
		TextView t5 = (TextView) findViewById(R.id.txt_reward_level5);
		TextView t6 = (TextView) findViewById(R.id.txt_reward_level6);
		TextView t7 = (TextView) findViewById(R.id.txt_reward_level7);
		TextView t8 = (TextView) findViewById(R.id.txt_reward_level8);
		TextView t9 = (TextView) findViewById(R.id.txt_reward_level9);
		TextView t10 = (TextView) findViewById(R.id.txt_reward_level10);
		TextView t11 = (TextView) findViewById(R.id.txt_reward_level11);
		TextView t12 = (TextView) findViewById(R.id.txt_reward_level12);
		TextView t13 = (TextView) findViewById(R.id.txt_reward_level13);
		TextView t14 = (TextView) findViewById(R.id.txt_reward_level14);
		TextView t15 = (TextView) findViewById(R.id.txt_reward_level15);
		TextView uang_anda = (TextView) findViewById(R.id.txt_reward_current);
		
		LinearLayout message_layout = (LinearLayout) findViewById(R.id.message_layout);
		LinearLayout help_layout = (LinearLayout) findViewById(R.id.help_layout);
		LinearLayout audi_layout = (LinearLayout) findViewById(R.id.audience_layout);
		
		TextView message = (TextView) findViewById(R.id.message_text);
		TextView help_text1 = (TextView) findViewById(R.id.help_text1);
		TextView help_text2 = (TextView) findViewById(R.id.help_text2);
		TextView help_text3 = (TextView) findViewById(R.id.help_text3);
		
		t1.setBackgroundColor(Color.TRANSPARENT);
		t2.setBackgroundColor(Color.TRANSPARENT);
		t3.setBackgroundColor(Color.TRANSPARENT);
		t4.setBackgroundColor(Color.TRANSPARENT);
		t5.setBackgroundColor(Color.TRANSPARENT);
		t6.setBackgroundColor(Color.TRANSPARENT);
		t7.setBackgroundColor(Color.TRANSPARENT);
		t8.setBackgroundColor(Color.TRANSPARENT);
		t9.setBackgroundColor(Color.TRANSPARENT);
		t10.setBackgroundColor(Color.TRANSPARENT);
		t11.setBackgroundColor(Color.TRANSPARENT);
		t12.setBackgroundColor(Color.TRANSPARENT);
		t13.setBackgroundColor(Color.TRANSPARENT);
		t14.setBackgroundColor(Color.TRANSPARENT);
		t15.setBackgroundColor(Color.TRANSPARENT);
		
		// Uses current_money, which still holds the previous level's reward when play calls this,
		// so it shows the total won so far.
		uang_anda.setText("Rp " + Constant.int_to_str(current_money));
		
		message_layout.setVisibility(View.GONE);
		help_layout.setVisibility(View.GONE);
		audi_layout.setVisibility(View.GONE);
		
		message.setText("");
		help_text1.setText("");
		help_text2.setText("");
		help_text3.setText("");
		
		// A level outside 1 to 15 leaves every rung unhighlighted.
		switch(level){
		case 1:
			t1.setBackgroundColor(Color.RED);
			break;
		
		case 2:
			t2.setBackgroundColor(Color.RED);
			break;
			
		case 3:
			t3.setBackgroundColor(Color.RED);
			break;
			
		case 4:
			t4.setBackgroundColor(Color.RED);
			break;
			
		case 5:
			t5.setBackgroundColor(Color.RED);
			break;
			
		case 6:
			t6.setBackgroundColor(Color.RED);
			break;
			
		case 7:
			t7.setBackgroundColor(Color.RED);
			break;
			
		case 8:
			t8.setBackgroundColor(Color.RED);
			break;
			
		case 9:
			t9.setBackgroundColor(Color.RED);
			break;
			
		case 10:
			t10.setBackgroundColor(Color.RED);
			break;
			
		case 11:
			t11.setBackgroundColor(Color.RED);
			break;
			
		case 12:
			t12.setBackgroundColor(Color.RED);
			break;
			
		case 13:
			t13.setBackgroundColor(Color.RED);
			break;
			
		case 14:
			t14.setBackgroundColor(Color.RED);
			break;
			
		case 15:
			t15.setBackgroundColor(Color.RED);
			break;
			
		}
	}

	/**
	 * Routes every tap on this screen. Helpers run only while unused in this game and not during
	 * the pause after a correct answer; answer buttons start a pick, and yes or no settles it.
	 */
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.fifty:
			// The is_win check blocks helpers between a correct confirm and the next question.
			if(helper_fifty == 0 && !is_win){
				help_fifty();
			}
			break;
			
		case R.id.phone:
			if(helper_phone == 0 && !is_win){
				help_phone(current_level,correct_answer);
			}
			break;
			
		case R.id.audience:
			if(helper_audience == 0 && !is_win){
				help_audience(current_level,correct_answer);
			}
			break;
			
		case R.id.answera:
			answer("a",v);
			break;
			
		case R.id.answerb:
			answer("b",v);
			break;
			
		case R.id.answerc:
			answer("c",v);
			break;
			
		case R.id.answerd:
			answer("d",v);
			break;
			
		// Confirms the letter saved by the last answer call.
		case R.id.yes_button:
			answer_confirm(answer);
			break;
			
		case R.id.no_button:
			answer_cancel(answer);
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * While a question is live, back asks whether to give up instead of leaving; once the game is
	 * over or a correct answer is pending, it simply closes the screen.
	 */
	@Override
	public void onBackPressed() {
		if (!is_game_over && !is_win) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			View alertView = getLayoutInflater().inflate(
					R.layout.activity_give_up, null);
			
			builder.setView(alertView);	
			
			builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// Flag 2 ends the game paying current_money, the reward for the last level
					// cleared.
					game_over(current_level,2); //player gives up
				}
			});

			builder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			AlertDialog dialog = builder.create();
			dialog.show();
			
		}else{
			super.onBackPressed();
			this.finish();
		}
	}
	
	/**
	 * Releases the game's background work: the music, the countdown task and the Timer thread.
	 */
	@Override
	protected void onDestroy() {
		//stop multimedia object
			super.onDestroy();
			media.stopSound();	
		//stop timer
			task.cancel();
			t.cancel();
	}
	
	
}
