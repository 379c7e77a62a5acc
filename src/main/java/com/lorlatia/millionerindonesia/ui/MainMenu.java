/*
 * Menu screen: each time it comes to the front it reads the stored high score from the database
 * and shows it with dots between the thousands, and its play button starts a new game screen.
 */
package com.lorlatia.millionerindonesia.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorlatia.millionerindonesia.R;
import com.lorlatia.millionerindonesia.utils.Constant;
import com.lorlatia.millionerindonesia.utils.DbOperation;

public class MainMenu extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_menu);
		findViewById(R.id.play).setOnClickListener(this);
	}

	/** Shows the high score again each time a game returns here. */
	@Override
	protected void onResume() {
		super.onResume();
		DbOperation DB = new DbOperation(getApplicationContext());
		DB.open();
		int highscore = DB.getUserDataInt("highscore");
		DB.close();
		TextView score = (TextView) findViewById(R.id.highscore);
		// A stored 32000000, for example, shows as "Skor tertinggi: Rp 32.000.000" through the
		// high_score format string, as MainMenuTest checks.
		score.setText(getString(R.string.high_score, Constant.int_to_str(highscore)));
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(MainMenu.this, PlayGame.class));
	}
}
