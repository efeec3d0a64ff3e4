/*
 * Thin wrapper over one writable SQLiteDatabase, opened from DbHelper in the constructor.
 * queryList turns each result row into a map from column name to string, and execSQL runs
 * statements with or without bound arguments. closeDb closes the database and the helper, after
 * which calls on this instance hit a closed database.
 */
package com.solderio.youeryuan.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 数据库操作工具（基于 DbHelper），参数用 ? 占位传入
 */
public class DbUtil {

    private DbHelper helper;
    private SQLiteDatabase db;

    public DbUtil(Context context) {
        helper = new DbHelper(context);
        db = helper.getWritableDatabase();
    }

    /**
     * 查询，每行是 列名 -> 值 的 Map
     */
    public ArrayList<Map<String, String>> queryList(String sql, String[] selectionArgs) {
        ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
        // selectionArgs fill the ? placeholders in order; null means there are none.
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        try {
            String[] columns = cursor.getColumnNames();
            while (cursor.moveToNext()) {
                Map<String, String> row = new HashMap<String, String>();
                for (int i = 0; i < columns.length; i++) {
                    // getString returns each column as text; a SQL NULL comes out as null in the
                    // map.
                    row.put(columns[i], cursor.getString(i));
                }
                list.add(row);
            }
        } finally {
            // Closed in finally, so a failing row read does not leak the cursor.
            cursor.close();
        }
        return list;
    }

    /**
     * 执行增删改，bindArgs 为 null 时表示没有参数
     */
    public void execSQL(String sql, Object[] bindArgs) {
        if (bindArgs == null) {
            db.execSQL(sql);
        } else {
            // SQLiteDatabase.execSQL(String, Object[]) rejects a null array, hence the split on
            // bindArgs.
            db.execSQL(sql, bindArgs);
        }
    }

    public void closeDb() {
        if (db != null && db.isOpen()) {
            db.close();
        }
        helper.close();
    }
}
