/*
 * Wraps the writable gan.db opened through DBHelper with user and message operations. Users are
 * inserted, updated, deleted and looked up by phone number. Messages are keyed by userId:
 * saveMessage chooses between update and insert, and queryMessage returns every row. All methods
 * share one SQLiteDatabase, so close must be the last call.
 */
package com.privalix.passenger.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.privalix.passenger.entry.LWMessage;
import com.privalix.passenger.entry.ZWDBUserEntry;

import java.util.ArrayList;
import java.util.List;

public class ZWDBManager {
	private SQLiteDatabase database;

	/**
	 * Must match DBHelper.TABLE_USER and TABLE_MESSAGE, since the SQL below names the tables
	 * directly.
	 */
	private static final String TABLE_NAME = "users";
	private static final String TABLE_NAME_MESSAGE = "messages";
	private static final String SQL_QUERY = "select * from " + TABLE_NAME
			+ " where userPhone = ?";
	private static final String SQL_MESSAGE = "select * from " + TABLE_NAME_MESSAGE
			+ " where userId = ?";
	private static final String SQL_MESSAGE_ALL = "select * from " + TABLE_NAME_MESSAGE;
	private static final String SQL_DROP_TABLE = "drop table if exists " + TABLE_NAME;

	public ZWDBManager(Context context) {
		DBHelper helper = new DBHelper(context);
		// Opens the database on construction; on first use this runs DBHelper.onCreate, which
		// creates both tables.
		database = helper.getWritableDatabase();
	}

	public void close() {
		// Every other method uses this database, so none can be called after close.
		database.close();
	}

	/**
	 * drop名为users的表
	 */
	public void dropTable() {
		// Nothing here recreates the table; DBHelper.onCreate runs only when the database file is
		// new.
		database.execSQL(SQL_DROP_TABLE);
	}

	/**
	 * 添加一条数据
	 * 
	 * @param cv
	 * @return
	 */
	public boolean insert(ContentValues cv) {
		// The row id returned by insert is discarded, and the method returns true in every case.
		database.insert(TABLE_NAME, null, cv);
		return true;
	}

	/**
	 * 更新操作
	 * 
	 * @param cv
	 * @param whereClause
	 * @param whereArgs
	 * @return
	 */
	public boolean update(ContentValues cv, String whereClause,
			String[] whereArgs) {
		database.update(TABLE_NAME, cv, whereClause, whereArgs);
		return true;
	}

	/**
	 * 删除指定条件的行
	 * @param whereClause
	 * @param whereArgs
	 * @return
	 */
	public boolean delete(String whereClause,
			String[] whereArgs) {
		database.delete(TABLE_NAME, whereClause, whereArgs);
		return true;
	}
	
	
	/**
	 * args must hold one phone number, which is bound to userPhone; the result is true when at
	 * least one users row matches.
	 */
	public boolean queryIsUser(String[] args) {
		boolean returnValue = false;
		Cursor cursor = database.rawQuery(SQL_QUERY, args);
		if (cursor == null) {
			returnValue = false;
		} else if (cursor.moveToFirst()) { // 存在记录
			returnValue = true;
		} else {
			returnValue = false;
		}
		cursor.close();
		return returnValue;
	}

	/**
	 * Returns a new, empty entry rather than null when no row matches, and reads only the first
	 * match.
	 */
	public ZWDBUserEntry queryUser(String[] args) {
		ZWDBUserEntry user = new ZWDBUserEntry();
		Cursor cursor = database.rawQuery(SQL_QUERY, args);
		if (cursor != null && cursor.moveToFirst()) { // 存在记录
			String u_id = cursor.getString(cursor.getColumnIndex("userId"));
			String u_phone = cursor.getString(cursor.getColumnIndex("userPhone"));
			String u_addtime = cursor.getString(cursor.getColumnIndex("userRegisterTime"));
			String u_age = cursor.getString(cursor.getColumnIndex("userAge"));
			String u_logo = cursor.getString(cursor.getColumnIndex("userHeadImage"));
			String u_nickname = cursor.getString(cursor.getColumnIndex("userNick"));
			int u_point = cursor.getInt(cursor.getColumnIndex("userPoint"));
			String u_pwd = cursor.getString(cursor.getColumnIndex("userPwd"));
			String u_realname = cursor.getString(cursor.getColumnIndex("userReal"));
			String u_sex = cursor.getString(cursor.getColumnIndex("userSex"));
			int u_status = cursor.getInt(cursor.getColumnIndex("userStatus"));
			
			user.setU_id(u_id);
			user.setU_phone(u_phone);
			user.setU_addtime(u_addtime);
			user.setU_age(u_age);
			user.setU_logo(u_logo);
			user.setU_nickname(u_nickname);
			user.setU_point(u_point);
			user.setU_pwd(u_pwd);
			user.setU_realname(u_realname);
			user.setU_sex(u_sex);
			user.setU_status(u_status);
		}
		if (cursor != null) {
			cursor.close();
		}
		return user;
	}
	
	public boolean insertMessage(ContentValues cv) {
		database.insert(TABLE_NAME_MESSAGE, null, cv);
		return true;
	}

	public boolean updateMessage(ContentValues cv, String[] whereArgs) {
		// whereArgs supplies the single userId for the fixed clause.
		database.update(TABLE_NAME_MESSAGE, cv, "userId = ?", whereArgs);
		return true;
	}
	
	public boolean deleteMessage(String whereClause, String[] whereArgs) {
		database.delete(TABLE_NAME_MESSAGE, whereClause, whereArgs);
		return true;
	}
	
	public boolean queryIsMessage(String[] args) {
		boolean returnValue = false;
		// args holds the userId to look for.
		Cursor cursor = database.rawQuery(SQL_MESSAGE, args);
		if (cursor == null) {
			returnValue = false;
		} else if (cursor.moveToFirst()) { // 存在记录
			returnValue = true;
		} else {
			returnValue = false;
		}
		cursor.close();
		return returnValue;
	}
	
	public void saveMessage(ContentValues cv, String id){
		// Checks for an existing row first because userId is the primary key, so a second insert
		// for the same id would be rejected.
		if(queryIsMessage(new String[]{id})){
			updateMessage(cv, new String[]{id});
		}else{
			insertMessage(cv);
		}
	}
	
	public List<LWMessage> queryMessage(){
		List<LWMessage> msgList = new ArrayList<>();
		Cursor cursor = database.rawQuery(SQL_MESSAGE_ALL, null);
		// The cursor starts before the first row, so moveToNext visits every row; an empty table
		// gives an empty list.
		while (cursor.moveToNext()) { // 存在记录
			String u_id = cursor.getString(cursor.getColumnIndex("userId"));
			String u_time = cursor.getString(cursor.getColumnIndex("time"));
			String u_cont = cursor.getString(cursor.getColumnIndex("content"));
			
			LWMessage msg = new LWMessage();
			msg.setUserId(u_id);
			msg.setTime(u_time);
			msg.setContent(u_cont);
			msgList.add(msg);
		}
		cursor.close();
		return msgList;
	}

}
