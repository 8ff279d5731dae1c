/*
 * Row model and schema for the batch table. The constants name the table and its four columns,
 * CREATE_TABLE_SQL joins them into a create statement, and the public fields hold one row.
 */
package com.oppo.acs.st.entity;

/**
 * batchID实体.
 */

public final class StatBatchEntity {

    public static final String TABLE_NAME = "t_stat_batch_entity";
    public static final String ID_COLUMN = "ID";
    public static final String BATCH_ID_COLUMN = "BATCH_ID";
    public static final String ACS_POS_IDS_COLUMN = "ACS_POS_IDS";
    public static final String EFFECTIVE_TAG_COLUMN = "EFFECTIVE_TAG";

    /**
     * The schema stores EFFECTIVE_TAG as a plain integer, so nothing there limits it to these two
     * values.
     */
    public static final int EFFECTIVE_TAG_ON = 1;
    public static final int EFFECTIVE_TAG_OFF = 0;

    public static final String CREATE_TABLE_SQL = "create table\t" + TABLE_NAME + "\t"
            + "("
            + ID_COLUMN + "\t" + "integer primary key autoincrement" + ","
            + BATCH_ID_COLUMN + "\t" + "text" + ","
            + ACS_POS_IDS_COLUMN + "\t" + "text" + ","
            + EFFECTIVE_TAG_COLUMN + "\t" + "integer"
            + ")" + ";";

    public int id;

    // batchID
    public String batchId;

    // ACS广告位ID列表
    public String acsPosIds;


    // 该条batchID记录的是否有效，0表示无效，1表示有效
    public int effectiveTag;

    /**
     * Leaves out id; only batchId, acsPosIds and effectiveTag are printed.
     */
    @Override
    public String toString() {
        return "StatBatchEntity{" +
                "batchId=" + batchId +
                ",acsPosIds=" + acsPosIds +
                ", effectiveTag=" + effectiveTag +
                '}';
    }

}
