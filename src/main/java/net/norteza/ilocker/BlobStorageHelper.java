/*
 * Keeps a one-table SQLite store of key/blob pairs in the database file "net_norteza_ilocker" at
 * schema version 1. getInstance shares one helper for the whole process, and the table is created
 * when the database file is first made.
 */
package net.norteza.ilocker;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BlobStorageHelper extends SQLiteOpenHelper {

	private static BlobStorageHelper instance;

	public static synchronized BlobStorageHelper getInstance(Context context) {
		if (instance == null) {
			instance = new BlobStorageHelper(context);
		}
		return instance;
	}

	public BlobStorageHelper(Context context) {
		super(context, "net_norteza_ilocker", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}

	private void createTables(SQLiteDatabase db) {
		// The key is the primary key, so an "insert or replace" on an existing key overwrites that
		// row; value may be null.
		db.execSQL("create table blobStorage(`key` varchar not null primary key,`value` blob default null)");
	}
}
