package gr.brivetia.crm_android.helpers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import gr.brivetia.crm_android.Models.ShoppingListTable.ShoppingListEntry;

public class ShoppingListDBHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "shoppingList.db";
    public static final int DATABASE_VERSION = 1;
    //Constructor
    public ShoppingListDBHelper(Context context) {
        super(context, DATABASE_NAME/* name */, null /* factory */, DATABASE_VERSION /* version */);
    }
    //Called when the database is created for the FIRST time.
    //If a database already exists on disk with the same DATABASE_NAME,
    //this method will NOT be called.
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE shoppingList"+ "("
                + "_id INTEGER PRIMARY KEY"
                + ",name TEXT"
                + ",timestamp DATETIME DEFAULT CURRENT_TIMESTAMP)");
    }
    //Called when the database needs to be upgraded.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS shoppingList");
        onCreate(db);
    }
    /**
     * The position is the row's index in the unordered query result; out of range, getLong throws.
     */
    public long getId(int position){
        //Gettings a WRITABLE/READABLE database
        SQLiteDatabase db = getWritableDatabase();
        //fetching the ids of all the items stored in the database
        Cursor cur = db.rawQuery("SELECT _id FROM "+ShoppingListEntry.TABLE_NAME,null);
        //moving the cursor
        cur.moveToPosition(position);
        long id = cur.getLong(cur.getColumnIndex("_id"));


        //closing the cursor

        cur.close();

        return id;

    }

    /**
     * The position is used as an _id value.
     */
    public void deleteItem(int position){

        SQLiteDatabase db = this.getWritableDatabase();

        // The delete must run before the shift, or the row moved down to this _id would clash with
        // the primary key.
        db.execSQL("DELETE FROM " + ShoppingListEntry.TABLE_NAME + " WHERE "
                + ShoppingListEntry._ID + " = " + position + ";");
        // Closes the gap, so for ids 1, 2, 3, deleting 2 leaves 1, 2.
        db.execSQL("UPDATE " + ShoppingListEntry.TABLE_NAME + " SET " + ShoppingListEntry._ID
                + " = _id -1 " + " WHERE " + ShoppingListEntry._ID + " > " + position + ";");
    }
}
