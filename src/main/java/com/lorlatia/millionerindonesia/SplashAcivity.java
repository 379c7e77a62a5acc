/*
 * Prepares the local question database, then forwards to the main menu, or to the agreement screen
 * if it was never accepted. onCreate reads the "session" preferences, runs a one-time database
 * update, copies a stored user id into the database and starts InitializeTask. The task downloads
 * questions and answers for the stored version, inserts them and advances the version. Its result
 * decides where to go, unless back was pressed.
 */
package com.lorlatia.millionerindonesia;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.lorlatia.millionerindonesia.ui.MainMenu;
import com.lorlatia.millionerindonesia.utils.Constant;
import com.lorlatia.millionerindonesia.utils.DbOperation;
import com.lorlatia.millionerindonesia.utils.JSON_Handler;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashAcivity extends Activity {
	
	int version;
	
	DbOperation DB;
	SharedPreferences pref;
	TextView status_text;
	Boolean agreement;
	
	static long user_id = 0;
	MediaPlayer sound;
	
	/**
	 * Set by onBackPressed; both navigation paths check it, so a backed-out splash opens nothing.
	 */
	Boolean back = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature (Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, 
	    	      LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splash);
		
		// Open Database
		DB = new DbOperation (getApplicationContext());
		
		status_text = (TextView) findViewById (R.id.status_text);
		
		pref = getSharedPreferences("session", MODE_PRIVATE);
		
		agreement = pref.getBoolean("agreement", false);
		
		user_id = pref.getLong("user_id", 0);
		
		// Writes version 1 when the key is absent or already 1, so the key exists; any other
		// stored version is left alone.
		if(pref.getInt("version", 1) == 1){
			pref.edit().putInt("version", 1).commit();
			pref = getSharedPreferences("session", MODE_PRIVATE);
		}
		
		// Runs update_database only while the flag is unset or 1; storing 2 keeps it from running
		// again.
		if(pref.getInt("is_updated", 1) == 1){
			DB.open();
			DB.update_database();
			DB.close();
			pref.edit().putInt("is_updated", 2).commit();
			pref = getSharedPreferences("session", MODE_PRIVATE);
		}
		
		version = pref.getInt("version", 1);
		
		// Zero means Agreement has not yet assigned an id.
		if(user_id > 0){
			DB.open();
			DB.updateUserDataString("uid", String.valueOf(user_id));
			DB.close();
		}
		
		// Open Database
		DB.open();
		DB.close();

		InitializeTask init = new InitializeTask ();
		init.execute();
	}
	
	public class InitializeTask extends AsyncTask<Void, Integer, Boolean>{

		@Override
		protected Boolean doInBackground(Void...param) {
			
			Boolean value = false;
			
			JSON_Handler handler = new JSON_Handler ();
			
			try {
				// Check Update Data From Server
				JSONObject data_update = handler.getData(Constant.server_update+version, null);
				
				// Rows are inserted only when the reply says 200; other replies insert nothing but
				// still advance the version below.
				if(data_update.getInt("available_update")==200){
					JSONArray quest = data_update.getJSONArray("questions");
					JSONArray ans = data_update.getJSONArray("answers");
					
					// Put DATA to Database
					DB.open();
					for(int i = 0; i < quest.length(); i++){
						DB.insertQuestion(quest.getJSONObject(i).getString("question_id"), 
								quest.getJSONObject(i).getString("level"), 
								quest.getJSONObject(i).getString("question"), 
								quest.getJSONObject(i).getString("answer_a"), 
								quest.getJSONObject(i).getString("answer_b"), 
								quest.getJSONObject(i).getString("answer_c"), 
								quest.getJSONObject(i).getString("answer_d"), 
								quest.getJSONObject(i).getString("correct_answer"));
					}
					for(int j = 0; j < ans.length(); j++){
						DB.insertAnswer(ans.getJSONObject(j).getString("answer_id"), 
								ans.getJSONObject(j).getString("answer"));
					}
					DB.close();
				}
				// Reached after any reply that parses, so version 3 becomes 4 whether or not data
				// arrived; an exception skips this line and keeps 3.
				pref.edit().putInt("version", version+1).commit();
				value = true;
			}
			catch (Exception err){
				err.printStackTrace();
				if(!back){
					if(agreement){
						startActivity(new Intent(SplashAcivity.this, MainMenu.class));
						SplashAcivity.this.finish();
					}
					else{
						startActivity(new Intent(SplashAcivity.this, Agreement.class));
						SplashAcivity.this.finish();
					}
				}
			}
			
			return value;
		}
		
		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			// Runs on the UI thread, so setStatusText's 300 ms sleep delays the start of the
			// download.
			setStatusText("Cek Update Pertanyaan...");
		}
		
		@Override
		protected void onPostExecute(Boolean result){
			super.onPostExecute(result);
			// Only the success path navigates here; the failure path has already done so.
			if(result){
				if(!back){
					if(agreement){
						startActivity(new Intent(SplashAcivity.this, MainMenu.class));
						SplashAcivity.this.finish();
					}
					else{
						startActivity(new Intent(SplashAcivity.this, Agreement.class));
						SplashAcivity.this.finish();
					}
				}
			}
		}
	}
	
	private void setStatusText (final String status){
		try {
			runOnUiThread(new Runnable (){
				public void run (){status_text.setText(status);}
			});
			// The sleep runs on the calling thread, after the text update has been posted.
			Thread.sleep(300);
		}
		catch (InterruptedException e){e.printStackTrace();}
	}
	
	@Override
	public void onBackPressed(){
		back = true;
		super.onBackPressed();
	}

}
