package gr.brivetia.crm_android.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import gr.brivetia.crm_android.Models.New;

public class NewsDatabaseHelper extends SQLiteOpenHelper {

	// Logcat tag
	private static final String LOG = "DatabaseHelper";

    //database version
	private static int DATABASE_VERSION = 11;
    public static int getDatabaseVersion() {
        return DATABASE_VERSION;
    }

    public static void setDatabaseVersion(int databaseVersion) {
        DATABASE_VERSION = databaseVersion;
    }

    // Database Name
	private static final String DATABASE_NAME = "CRMNewsDB";

	// Table Names
    private static final String TABLE_NEWS = "News";

	//table col names
	private static final String KEY_ID = "id";
	private static final String KEY_NAME = "name";
    private static final String KEY_LINK = "link";
	/**
	 * The item content is stored in a column named "type"; changing this string renames the
	 * column, and existing tables only pick that up when the version rises and onUpgrade recreates
	 * them.
	 */
	private static final String KEY_FULL_TEXT = "type";

	SQLiteDatabase db;
	 

    // News table create statement
    private static final String CREATE_TABLE_NEWS = "CREATE TABLE IF NOT EXISTS " + TABLE_NEWS
            + "(" + KEY_ID + " TEXT," + KEY_NAME + " TEXT," + KEY_LINK + " TEXT,"+ KEY_FULL_TEXT + " TEXT"+ ")";


	public NewsDatabaseHelper(Context context) {
		// The version is read only here, so setDatabaseVersion affects only helpers built
		// afterwards, and raising it drops all stored news.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i("create", "creating tables...");
		// creating required tables
        db.execSQL(CREATE_TABLE_NEWS);
	}
	
	
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// on upgrade drop older tables before creating
		
		Log.i("dropring", "droping tables...");
		// Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NEWS);

		// Create tables again
		onCreate(db);
	}



	/**
	 * The given table must have the id, name, link and type columns.
	 */
	public void saveNew(New n,String tableName){
		//save a news item into the given table
		SQLiteDatabase db = this.getWritableDatabase();
				ContentValues values = new ContentValues();

				// The table has no key or unique constraint, so replace always inserts and the
				// same id can end up in several rows.
				values.put(KEY_ID,  n.getId());
				values.put(KEY_NAME,  n.getTitle());
				values.put(KEY_FULL_TEXT,  n.getNewContent());
				values.put(KEY_LINK,  n.getImageUrl());


				// Inserting Row
				db.replace(tableName, null, values);



	}

	//remove all stored news and recreate the table
	public void cleanData(SQLiteDatabase db) {
		Log.i("dropring", "droping tables...");
		// Drop older table if existed
		db.delete(TABLE_NEWS, null, null);
		// The rows are deleted first, then the table is dropped and recreated, so the result is
		// always an empty News table.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NEWS);
		// Create tables again
		onCreate(db);
	}

	/**
	 * Returns null when no row has this id.
	 */
	public New getNews(String id) {

		New n = new New();
		String selectQuery = "SELECT  * FROM "
				+ TABLE_NEWS
				+" WHERE "+KEY_ID +"=?";

		Log.e(LOG, selectQuery);

		db = this.getReadableDatabase();
		Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});


		if(c.getCount()>0) {// the last matching row wins

			if (c.moveToFirst()) {
						do {
							n.setId(c.getString(c.getColumnIndex(KEY_ID)));
							n.setTitle(c.getString(c.getColumnIndex(KEY_NAME)));
							n.setImageUrl(c.getString(c.getColumnIndex(KEY_LINK)));
							n.setNewContent(c.getString(c.getColumnIndex(KEY_FULL_TEXT)));
						} while (c.moveToNext());

			}

		}else {
			n=null;
		}
		c.close();

		return n;
	}


	public void  saveNew(New n){
		//save a news item into the news table
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put(KEY_ID,  n.getId());
		values.put(KEY_NAME,  n.getTitle());
        values.put(KEY_LINK,  n.getImageUrl());
		values.put(KEY_FULL_TEXT,  n.getNewContent());



		// Inserting Row
		try {
			// Any exception here is swallowed, so a failed save goes unreported.
			db.replace(TABLE_NEWS, null, values);
		}catch (Exception e){

		}
	}



}
