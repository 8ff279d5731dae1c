/*
 * Row model for the event cache table. The constants name the table and its eight columns,
 * CREATE_TABLE_SQL builds the create statement from them, and the public fields hold one row's
 * values.
 */
package com.oppo.acs.st.entity;

/**
 * 数据实体.
 */

public final class DbCacheEntity {

    public static final String TABLE_NAME = "t_acs_st_db_cache";
    public static final String ID_COLUMN = "ID";
    public static final String EVENT_ID_COLUMN = "EVENT_ID";
    public static final String ACS_ID_COLUMN = "ACS_ID";
    public static final String HEAD_JSON_STRING_COLUMN = "HEAD_JSON_STRING";
    public static final String BODY_JSON_STRING_COLUMN = "BODY_JSON_STRING";
    public static final String EVENT_JSON_STRING_COLUMN = "EVENT_JSON_STRING";
    public static final String BATCH_ID_COLUMN = "BATCH_ID";
    public static final String EVENT_TIME_COLUMN = "EVENT_TIME";

    /**
     * Tabs separate names from types. With the constants inlined it reads "create table
     * t_acs_st_db_cache (ID integer primary key autoincrement,EVENT_ID text,...,EVENT_TIME
     * long);", so renaming a constant renames its column.
     */
    public static final String CREATE_TABLE_SQL = "create table\t" + TABLE_NAME + "\t"
            + "("
            + ID_COLUMN + "\t" + "integer primary key autoincrement" + ","
            + EVENT_ID_COLUMN + "\t" + "text" + ","
            + ACS_ID_COLUMN + "\t" + "text" + ","
            + HEAD_JSON_STRING_COLUMN + "\t" + "text" + ","
            + BODY_JSON_STRING_COLUMN + "\t" + "text" + ","
            + EVENT_JSON_STRING_COLUMN + "\t" + "text" + ","
            + BATCH_ID_COLUMN + "\t" + "text" + ","
            + EVENT_TIME_COLUMN + "\t" + "long"
            + ")" + ";";

    /**
     * Matches the autoincrement ID column, whose values the database assigns on insert.
     */
    public int id;

    // 事件ID
    public String eventId;

    // 业务ID
    public String acsId;

    // 头部headJsonString
    public String headJsonString;

    // 内容bodyJsonString
    public String bodyJsonString;

    // eventJsonString
    public String eventJsonString;

    // batchID
    public String batchId;

    // 该条记录的时间戳
    public long eventTime;

}
