/*
 * Opens the local SQLite cache database at version 1. The platform calls onCreate only when the
 * database file does not exist yet, and it then builds six tables. onUpgrade is empty, so raising
 * DB_VERSION leaves the existing tables and rows as they are.
 */
package com.solderio.youeryuan.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 集成缓存数据库帮助类
 */
public class DbHelper extends SQLiteOpenHelper {
    /**
     * 数据库文件名
     */
    private static final String DB_NAME = "book.db";

    /**
     * 数据库版本
     */
    private static final int DB_VERSION = 1;

    public DbHelper(Context ctx) {
        super(ctx, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Every statement uses IF NOT EXISTS, so running it against a file that already has the
        // table leaves that table and its rows untouched.
        String sp_type = "CREATE TABLE IF NOT EXISTS sp_type (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,type integer)";


        // flag is stored as 1 when an insert leaves it out.
        String sp_course_list = "create table if not exists sp_course_list(id integer primary key autoincrement," +
                "type integer," +
                "sectionId integer," +
                "flag integer default 1)";

        String sp_course_detail = "create table if not exists sp_course_detail(id integer primary key autoincrement," +
                "course_id integer," +
                "totlaTime integer," +
                "totalScore integer," +
                "starCount integer)";

        String sp_train_group = "create table if not exists sp_train_group(id integer primary key autoincrement," +
                "courseId integer," +
                "groupId integer," +
                "score integer)";

        // Unlike the other tables, id here is a plain integer with no primary key or
        // autoincrement, so several rows may share one id.
        String spT_rain_list = "create table if not exists sp_train_list(id integer," +
                "groupId integer," +
                "score integer)";


        // 运行指令
        db.execSQL(sp_type);
        db.execSQL(sp_course_list);
        db.execSQL(sp_course_detail);
        db.execSQL(sp_train_group);
        db.execSQL(spT_rain_list);
        // 非会员每日试听记录（Activity_JIangTang 读写）
        db.execSQL("create table if not exists book_record(id integer primary key autoincrement,book_name text,book_time text)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 当数据库版本升级(DB_VERSION改变)
        // 该方法会被调用到
    }

}
