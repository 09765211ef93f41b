/*
 * Creates the local SQLite database gan.db with a users table and a messages table, which
 * ZWDBManager reads and writes.
 */
package com.privalix.passenger.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	private final String tag = "DBHelper";

	private static final String DATABASE_NAME = "gan.db";
	private static final int FIRST_VERSION = 1;
	/**
	 * Version 1. onCreate runs only when the file is first created, and a higher version would
	 * call onUpgrade, which does nothing.
	 */
	private static final int DATABASE_VERSION = FIRST_VERSION;

	public static final String TABLE_USER = "users";
	public static final String TABLE_MESSAGE = "messages";

	private String CREAT_TABLE_USER = "create table if not exists " + TABLE_USER
			+ " (id integer primary key autoincrement,userId text,userPhone text,userNick text,"
			+ "userReal text,userSex text,userAge text,userPoint integer,userPwd text,userRegisterTime text,userHeadImage text,"
			+ "userStatus integer)";

	/**
	 * userId is the primary key, so each user has at most one message row, and
	 * ZWDBManager.saveMessage updates the row rather than inserting when one already exists.
	 */
	private String CREATE_TABLE_MESSAGE = "create table if not exists " + TABLE_MESSAGE
			+ " (userId primary key,time text,content text)";

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREAT_TABLE_USER);
		db.execSQL(CREATE_TABLE_MESSAGE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
