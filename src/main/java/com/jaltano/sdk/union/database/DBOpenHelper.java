/*
 * Creates and versions the SDK's SQLite database. The table keys rows by user name, so each
 * account has at most one row, and stores the login time as an integer.
 */
package com.jaltano.sdk.union.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's database: the accounts that signed in on this device, which the account list shows
 * (user name and last login time).
 */
public class DBOpenHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "bn_union_sdk.db";
    public static final int DB_VERSION = 1;
    public static final String TABLE_LOGIN_ACCOUNT = "login_account";
    public static final String COLUMN_USER_NAME = "user_name";
    public static final String COLUMN_LOGIN_TIME = "login_time";

    public DBOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_LOGIN_ACCOUNT + " ("
                + COLUMN_USER_NAME + " TEXT PRIMARY KEY, "
                + COLUMN_LOGIN_TIME + " INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and recreates it, so every saved account is lost on
        // upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOGIN_ACCOUNT);
        onCreate(db);
    }
}
