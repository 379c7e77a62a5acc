/*
 * Shows a splash screen whose WebView loads a remote page, then moves on to SplashAcivity. The
 * page URL comes from the "datas" preferences and defaults to the built-in address. Through the
 * JavaScript object "pss" the page can store ad, exit, sound and URL settings in those
 * preferences, or raise an update dialog. Three delayed posts run the logo animation at 1 s, the
 * text animation at 2 s, and the move to SplashAcivity at 20 s. That move is skipped while an
 * update notice is up or after a pause; a paused screen moves on when it resumes instead.
 */
package com.lorlatia.millionerindonesia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lorlatia.millionerindonesia.utils.Animax;

public class Splash extends Activity{
	private static String url = "https://mid.game-config.example/mgm/?type=square&ver=1.6";

	private static long unixTime = System.currentTimeMillis() / 1000;
	
	private SharedPreferences pref;
	private SharedPreferences.Editor edit;
	
	/**
	 * Set to 1 by showUpdateNotice, which holds back the 20-second move so that the dialog's
	 * buttons decide.
	 */
	int is_update = 0; // 0:NO, 1:YES
	
	/**
	 * Becomes 1 on the first pause; onResume then leaves for SplashAcivity straight away.
	 */
	int next = 0;
	
	/*** Ad Air Setting (value : true, false) ***/ 
	Boolean adAir = false;
	String mainUrl;
	
	/**
	 * Cleared on pause and by the dialog's back key, so the 20-second timer does nothing once
	 * those paths have already left.
	 */
	Boolean can_go_next = true;
	
	@SuppressLint("SetJavaScriptEnabled") 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature (Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.splash);
		
		pref = getSharedPreferences("datas", MODE_PRIVATE);
		edit = pref.edit();
		
		/*** Ad Air Setting (value : true, false) ***/
		adAir = pref.getBoolean("adAir", false);
		// A URL saved earlier by generalSetting replaces the built-in one; a change only takes
		// effect on the next launch, because this page is loaded now.
		mainUrl = pref.getString("mainUrl", url);
		
		WebView wv = (WebView) findViewById (R.id.web);
		final WebSettings webSettings = wv.getSettings();
		webSettings.setJavaScriptEnabled(true);
		
		// Scripts on the loaded page reach WebAppInterface as window.pss.
		wv.addJavascriptInterface(new WebAppInterface(this), "pss");
		
		wv.loadUrl(mainUrl);
		
		Handler splash = new Handler();
		splash.postDelayed(new Runnable (){
			public void run(){
				Animax.run_in(findViewById(R.id.imageView1), 1000, "down");
			}
		}, 1000);
		
		Handler splash2 = new Handler ();
		splash2.postDelayed(new Runnable (){
			public void run(){
				Animax.fade_big_small(findViewById(R.id.textView1));
			}
		}, 2000);
		
		Handler splash3 = new Handler ();
		splash3.postDelayed(new Runnable (){
			public void run(){
				// Both checks stop this from leaving while the update dialog is open or after
				// another path has already moved on.
				if(is_update == 0 && can_go_next){
					Splash.this.finish();
					startActivity(new Intent (Splash.this, SplashAcivity.class));
				}
			}
		}, 20000);
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		next = 1;
		can_go_next = false;
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Going to the background during the splash, for example with the home key, skips the rest
		// of it on return.
		if(next == 1){
			can_go_next = false;
			Splash.this.finish();
			startActivity(new Intent (Splash.this, SplashAcivity.class));
		}
	}

	@Override
	public void onBackPressed(){
		super.onBackPressed();
	}
	
	public class WebAppInterface {
	    Context mContext;

	    /** Instantiate the interface and set the context */
	    WebAppInterface(Context c) {
	        mContext = c;
	    }

	    /** Update Standard Setting For Game */
	    @JavascriptInterface
	    public void generalSetting (String showMe, String showUpdate, String updateText, 
	    		String AdSetting, String AdAir, String customExit, String customExitUrl, 
	    		String changeMainUrl, String is_sound){
	    	// Bridge calls do not arrive on the UI thread, so the view and dialog work is posted
	    	// to it.
	    	Splash.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Only the text "true", in any case, shows the WebView; any other value leaves
					// the visibility the layout set.
					if(showMe.equalsIgnoreCase("true")){
				    	WebView web = (WebView) findViewById (R.id.web);
				    	web.setVisibility(View.VISIBLE);
					}
					
					edit.putString("adSetting", AdSetting).commit();
					if(AdAir.equalsIgnoreCase("true"))
						edit.putBoolean("adAir", true).commit();
					else
						edit.putBoolean("adAir", false).commit();
					
					if(showUpdate.equalsIgnoreCase("true"))
						showUpdateNotice(updateText);
					
					// customExitUrl is stored only when customExit is true; otherwise the last
					// stored URL stays.
					if(customExit.equalsIgnoreCase("true")){
						edit.putBoolean("customExit", true).commit();
						edit.putString("customExitUrl", customExitUrl).commit();
					}
					else
						edit.putBoolean("customExit", false).commit();
					
					// The value "no", in any case, keeps the stored page URL.
					if(!changeMainUrl.equalsIgnoreCase("no"))
						edit.putString("mainUrl", changeMainUrl).commit();
					
					// Compared case-sensitively, unlike the other flags: "True" stores false.
					if(is_sound.equals("true"))
						edit.putBoolean("sound", true).commit();
					else
						edit.putBoolean("sound", false).commit();
				}
			});
	    }
	    
	    @JavascriptInterface
	    public void gotoApp(String appPackage){
	        // Opens the store app's page for the given package; if no app handles market links, it
	        // opens the store's web page instead.
	        try {
	            startActivity(new Intent(Intent.ACTION_VIEW, 
		        		   Uri.parse("market://details?id="+appPackage)));
	        } 
	        catch (ActivityNotFoundException anfe) {
	             startActivity(new Intent(Intent.ACTION_VIEW,
	 		        		   Uri.parse("http://play.google.com/store/apps/details?id="
	 		        				   +appPackage)));
	        }
	    }
	    
	    @JavascriptInterface
	    public void showUpdateNotice(final String text){
	    	
	    	// Stops the 20-second timer from leaving; from here on, only the buttons or the back
	    	// key move on.
	    	is_update = 1;
		    AlertDialog.Builder alert = new AlertDialog.Builder(Splash.this);
		    alert.setTitle(getString(R.string.app_name));
		    alert.setIcon(R.drawable.ic_launcher);
		    alert.setMessage(text);
		    
		    // Opens this app's own store page; the splash stays open behind it, and because that
		    // pause set next, onResume then moves on.
		    alert.setPositiveButton("Update", new DialogInterface.OnClickListener() {
			  public void onClick(DialogInterface dialog, int whichButton) {
				  String appName = getPackageName();
				  try {
		              startActivity(new Intent(Intent.ACTION_VIEW, 
			        		   Uri.parse("market://details?id="+appName)));
				  } 
				  catch (ActivityNotFoundException anfe) {
		              startActivity(new Intent(Intent.ACTION_VIEW,
		 		        		   Uri.parse("http://play.google.com/store/apps/details?id="
		 		        				   +appName)));
				  }
			  }
		    });

		    // Canceled.
		    alert.setNegativeButton("Nanti", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Splash.this.finish();
					startActivity(new Intent (Splash.this, SplashAcivity.class));
				}
			});
		    
		    // Returns true for every key, so the dialog consumes all keys; only back acts, leaving
		    // for SplashAcivity.
		    alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
	            @Override
	            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	                if (keyCode == KeyEvent.KEYCODE_BACK) {
	                	can_go_next = false;
	        			Splash.this.finish();
	        			startActivity(new Intent (Splash.this, SplashAcivity.class));
	                	dialog.dismiss();
	                }
	                return true;
	           }
	        });
		    
		    alert.show();
	    }
	    
	}
}
