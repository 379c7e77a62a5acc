package com.lorlatia.millionerindonesia.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the question database. It is built from the plain SQL seed in assets, one statement per
 * line, the first time it is needed.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "millioner.db";
	private static final String DB_SEED = "database.sql";
	private static final int DB_VERSION = 1;

	private final Context context;

	/**
	 * The name, factory and version given by the caller are ignored: the database always has its
	 * own name and version.
	 */
	public DataBaseHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	/**
	 * Builds the database from the seed when it does not exist yet.
	 */
	public void createDataBase() {
		// getWritableDatabase runs onCreate only when the file is missing. Closing it at once
		// leaves just the built file behind.
		if (!context.getDatabasePath(DB_NAME).exists()) {
			getWritableDatabase().close();
		}
	}

	/**
	 * Deletes the database and builds it again from the seed.
	 */
	public void resetDB() {
		// The helper is closed first, so no open connection stays on the deleted file.
		close();
		context.deleteDatabase(DB_NAME);
		createDataBase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			BufferedReader seed = new BufferedReader(new InputStreamReader(context.getAssets().open(DB_SEED), "UTF-8"));
			String line;
			while ((line = seed.readLine()) != null) {
				// Each line runs as one whole statement, so a statement split over several lines
				// fails. The "--" check is made on the untrimmed line.
				if (line.trim().length() > 0 && !line.startsWith("--")) {
					db.execSQL(line);
				}
			}
			seed.close();
		} catch (IOException e) {
			// The failure leaves getWritableDatabase unchecked, so the caller of createDataBase
			// sees it.
			throw new RuntimeException("Unable to read " + DB_SEED, e);
		}
	}

	/**
	 * Never called while the constructor always passes DB_VERSION 1.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
