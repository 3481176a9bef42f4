/*
 * Keeps a table of "be read" records, one row per sender ID, sender type and read message ID, so
 * each such triple is stored once. createTable must run on the database before the instance
 * methods can touch the table. insertLog adds a row from a log message and quietly skips one that
 * already exists. deleteLog removes rows by read message ID, and both SQL failures and setup
 * failures surface as SDKStoreException.
 */
package me.ele.pim.android.client.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import me.ele.pim.android.client.entity.IMLogMessage;
import me.ele.pim.android.client.exception.SDKStoreException;
import me.ele.pim.android.client.group.IMGroup;
import me.ele.pim.android.client.utils.PIMLogUtil;

/**
 * Description:消息被读存储类<br>
 */
public class IMMsgBereadDao {

    /**
     * Supplies the writable database for every insert and delete; it is set once in the
     * constructor.
     */
    private IMDbHelper dbHelper;
    private static final String TAG = "IMMsgBereadDao";

    /**
     * Public so code that creates or drops tables can refer to the table by name.
     */
    public static final String TABLE_NAME = "PING_MSG_BE_READ";

    /**
     * Column names shared by the CREATE statement and the ContentValues keys, so a rename here
     * changes both.
     */
    private interface Table {
        String ID = "id";
        String SEND_ID = "sendId";
        String SEND_TYPE = "sendType";
        String BE_READ_MESSAGE_ID = "beReadMsgId";
    }

    /**
     * 创建表
     */
    public static void createTable(SQLiteDatabase db) throws SDKStoreException {
        // 被读表，表中字段
        StringBuffer builder = new StringBuffer();
        // The composite primary key over all three columns makes a repeated sender, type and
        // message ID triple a constraint violation, which insertLog relies on to skip duplicates.
        builder.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" (")
                .append(Table.SEND_ID).append(" TEXT,")
                .append(Table.SEND_TYPE).append(" INTEGER,")
                .append(Table.BE_READ_MESSAGE_ID).append(" TEXT,")
                .append("PRIMARY KEY(").append(Table.SEND_ID).append(",")
                .append(Table.SEND_TYPE).append(",")
                .append(Table.BE_READ_MESSAGE_ID).append(");")
        ;
        // Any SQL failure is logged and rethrown as SDKStoreException, so callers handle one
        // checked exception type.
        try {
            db.execSQL(builder.toString());
        } catch (Exception e) {
            PIMLogUtil.e(TAG, e);
            throw new SDKStoreException("创建消息被读表错误!", e);
        }
    }

    private static ContentValues getContents(IMGroup group) {
        ContentValues values = new ContentValues();
        return values;
    }

    public IMMsgBereadDao(IMDbHelper helper) {
        this.dbHelper = helper;
    }

    /**
     * Each call writes one row: the sender ID, the sender type and the read message ID, all taken
     * from the log message.
     */
    public void insertLog(IMLogMessage logMessage) throws SDKStoreException {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Table.SEND_ID, logMessage.getSenderId());
        values.put(Table.SEND_TYPE, logMessage.getSenderType());
        values.put(Table.BE_READ_MESSAGE_ID, logMessage.getBeReadMsgId());
        try {
            // insertOrThrow is used instead of insert so that a failure arrives as an exception
            // that the catch can sort by type.
            db.insertOrThrow(TABLE_NAME, null, values);
        } catch (Exception e) {
            // A SQLiteConstraintException means the same triple is already stored, so it is
            // swallowed and the call ends as a no-op; any other failure is logged and wrapped.
            if (!(e instanceof SQLiteConstraintException)) {
                PIMLogUtil.e(TAG, "被读消息ID:" + logMessage.getBeReadMsgId(), e);
                throw new SDKStoreException("插入消息被读Log错误!", e);
            }
        }
    }

    /**
     * Deletes every row with this read message ID, whatever its sender, and finishes without error
     * when no row matches.
     */
    public void deleteLog(String msgid) throws SDKStoreException {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.delete(TABLE_NAME, Table.BE_READ_MESSAGE_ID + "=?", new String[]{msgid});
        } catch (Exception e) {
            PIMLogUtil.e(TAG, "被读消息ID:" + msgid, e);
            throw new SDKStoreException("删除消息被读Log错误!", e);
        }
    }
}
