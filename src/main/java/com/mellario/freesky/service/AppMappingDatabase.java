package com.mellario.freesky.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class AppMappingDatabase extends SQLiteOpenHelper
{
	private static final String DB_NAME = "mellario_db";
	private static final int DB_VERSION = 1;
	private static final String TABLE_NAME = "appid";
	private static String childColumn = "ChildID";
	private static String parentColumn = "ParentID";
	private SQLiteDatabase aDatabase;

	private void deleteByChildId(String childId)
	{
		aDatabase = getWritableDatabase();
		String[] params = {childId};
		aDatabase.delete(TABLE_NAME, childColumn + "=?", params);
		aDatabase.close();
	}

	public final long insertMapping(String childId, String parentId)
	{
		aDatabase = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(childColumn, childId);
		values.put(parentColumn, parentId);
		return aDatabase.insert(TABLE_NAME, null, values);
	}

	public final String queryParentId(String childId)
	{
		String parentId = null;
		Cursor cursor = null;
		try {
			aDatabase = getReadableDatabase();
			String where = childColumn + "=?";
			cursor = aDatabase.query(TABLE_NAME, new String[]{childColumn, parentColumn}, where, new String[]{childId}, null, null, null);
			if (cursor.getCount() == 0) {
				return null;
			} else {
				cursor.moveToFirst();
				parentId = cursor.getString(1);
				Log.i("appmapping", parentId);
			}
		} catch (Exception e) {
			Log.e("appmapping", String.valueOf(e));
		} finally {
			if (cursor != null) {
				cursor.close();
				aDatabase.close();
			}
		}
		return parentId;
		
	}

	@Override
	public final void onCreate(SQLiteDatabase db)
	{
		String sql = "CREATE TABLE appid (ChildID text not null, ParentID text not null);";
		db.execSQL(sql);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		db.execSQL(" DROP TABLE IF EXISTS appid");
		String sql = "CREATE TABLE appid (ChildID text not null, ParentID text not null);";
		db.execSQL(sql);
	}

	public AppMappingDatabase(Context context)
	{
		super(context, DB_NAME, null, DB_VERSION);
	}
}
