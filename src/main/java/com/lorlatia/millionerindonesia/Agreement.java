/*
 * Records acceptance of the agreement screen in the private "session" preferences, gives the user
 * an id the first time, and opens the main menu; declining just closes the screen.
 */
package com.lorlatia.millionerindonesia;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.lorlatia.millionerindonesia.ui.MainMenu;

public class Agreement extends Activity{
	SharedPreferences pref;
	
	/**
	 * Seconds since the epoch, computed once when the class loads.
	 */
	private static long new_id = System.currentTimeMillis() / 1000;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView (R.layout.activity_agreement);
		
		pref = getSharedPreferences("session", MODE_PRIVATE);		
	}
	
	public void agree(View v){
		pref.edit().putBoolean("agreement", true).commit();
		
		long user_id = pref.getLong("user_id", 0);
		
		// Zero is the default for a missing key, so an id that already exists is never replaced.
		if(user_id == 0){
			pref.edit().putLong("user_id", new_id).commit();
		}
		
		Agreement.this.finish();
		
		startActivity(new Intent (Agreement.this ,MainMenu.class));
	}
	
	public void out(View v){
		Agreement.this.finish();
	}
	
}
