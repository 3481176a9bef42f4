/*
 * Stores outbound "read" log entries, one row per read message ID, together with their
 * conversation, sender, sharding key and send status. createTable sets up the table, and insertLog
 * expands one log message into a row for each ID in its operate list. A failed send is marked with
 * updateMsgLog2Failed, and queryAllSendFailedLogMsg later rebuilds those failed rows as separate
 * log messages so they can be retried. deleteLog removes an entry once it is no longer needed, and
 * each SQL failure is wrapped in SDKStoreException.
 */
package me.ele.pim.android.client.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import me.ele.pim.android.client.constant.IMConversationTypeEnum;
import me.ele.pim.android.client.constant.IMMsgStateEnum;
import me.ele.pim.android.client.conversation.IMConversationImpl;
import me.ele.pim.android.client.entity.IMLogMessage;
import me.ele.pim.android.client.exception.SDKStoreException;
import me.ele.pim.android.client.group.IMGroup;
import me.ele.pim.android.client.utils.PIMLogUtil;

/**
 * Description:已读消息存储类<br>
 */
public class IMMsgReadDao {

    /**
     * Source of the writable database for every operation, including the read-only query.
     */
    private IMDbHelper dbHelper;
    private static final String TAG = "IMMsgReadDao";

    /**
     * Table name, exposed for schema management code.
     */
    public static final String TABLE_NAME = "PING_MSG_READ";

    /**
     * SENDER_TYPE maps to the column "sendType" rather than "senderType", so raw SQL against this
     * table must use that spelling.
     */
    private interface Table {
        String BE_READ_MSG_ID = "beReadMsgId";
        String CONVERSATION_ID = "conversationId";
        String CONVERSATION_TYPE = "conversationType";
        String SENDER_ID = "senderId";
        String SENDER_TYPE = "sendType";
        String SHARDING_KEY = "shardingKey";
        String STATUS = "status";
    }

    /**
     * 创建表
     */
    public static void createTable(SQLiteDatabase db) throws SDKStoreException {
        // 已读表，表中字段
        StringBuffer builder = new StringBuffer();
        // beReadMsgId is the only primary key, so a message ID can appear once no matter which
        // conversation or sender logged it. Every other column is declared TEXT, so numeric values
        // such as the type and the status are kept as text.
        builder.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" (")
                .append(Table.BE_READ_MSG_ID).append(" TEXT PRIMARY KEY, ")
                .append(Table.CONVERSATION_ID).append(" TEXT,")
                .append(Table.CONVERSATION_TYPE).append(" TEXT,")
                .append(Table.SENDER_ID).append(" TEXT,")
                .append(Table.SENDER_TYPE).append(" TEXT,")
                .append(Table.SHARDING_KEY).append(" TEXT,")
                .append(Table.STATUS).append(" TEXT")
                .append(");")
        ;
        try {
            db.execSQL(builder.toString());
        } catch (Exception e) {
            PIMLogUtil.e(TAG, e);
            throw new SDKStoreException("创建消息已读表错误!", e);
        }
    }

    private static ContentValues getContents(IMGroup group) {
        ContentValues values = new ContentValues();
        return values;
    }

    public IMMsgReadDao(IMDbHelper helper) {
        this.dbHelper = helper;
    }

    /**
     * Writes one row per entry in getOperateMsgIdList; all rows share the same conversation,
     * sender, sharding key and status. An empty list writes nothing, and no transaction wraps the
     * loop, so rows inserted before a failing entry remain.
     */
    public void insertLog(IMLogMessage logMessage) throws SDKStoreException {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        for (int i = 0;i < logMessage.getOperateMsgIdList().size(); i++) {
            // The try is inside the loop so that a duplicate ID skips only that entry. For
            // example, with IDs [a, b, c] and a already stored, b and c are still inserted.
            try {
                ContentValues values = new ContentValues();
                // Each list element must be a String. Any other type raises ClassCastException,
                // which is not a constraint error, so it stops the loop as an SDKStoreException.
                values.put(Table.BE_READ_MSG_ID, (String) logMessage.getOperateMsgIdList().get(i));
                values.put(Table.CONVERSATION_ID, logMessage.getConversation().getId());
                values.put(Table.CONVERSATION_TYPE, logMessage.getConversation().getType().getValue());
                values.put(Table.SENDER_ID, logMessage.getSenderId());
                values.put(Table.SENDER_TYPE, logMessage.getSenderType());
                values.put(Table.SHARDING_KEY, logMessage.getShardingKey());
                values.put(Table.STATUS, logMessage.getStatus().getValue());
                // insertOrThrow makes a duplicate key throw SQLiteConstraintException, so the
                // catch can tell a duplicate from a real failure.
                db.insertOrThrow(TABLE_NAME, null, values);
            } catch (Exception e) {
                // Duplicates are ignored and other errors end the whole call. The log text uses
                // the message's beReadMsgId, not the list entry that failed.
                if (!(e instanceof SQLiteConstraintException)) {
                    PIMLogUtil.e(TAG, "已读的消息ID:" + logMessage.getBeReadMsgId(), e);
                    throw new SDKStoreException("插入消息已读Log错误!", e);
                }
            }
        }
    }

    /**
     * 更新日志发送状态
     *
     * @param msgid
     * @throws SDKStoreException
     */
    public void updateMsgLog2Failed(String msgid) throws SDKStoreException {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Table.STATUS, IMMsgStateEnum.SEND_FAILED.getValue());
        try {
            db.update(TABLE_NAME, values, Table.BE_READ_MSG_ID + "=?", new String[]{msgid});
        } catch (Exception e) {
            PIMLogUtil.e(TAG, "已读的消息ID:" + msgid, e);
            throw new SDKStoreException("更新消息发送状态为失败状态错误!", e);
        }
    }

    /**
     * Removes the single row keyed by this read message ID, if present.
     */
    public void deleteLog(String msgid) throws SDKStoreException {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.delete(TABLE_NAME, Table.BE_READ_MSG_ID + "=?", new String[]{msgid});
        } catch (Exception e) {
            PIMLogUtil.e(TAG, "已读的消息ID:" + msgid, e);
            throw new SDKStoreException("删除消息被读Log错误!", e);
        }
    }

    /**
     * Returns every row whose status equals SEND_FAILED, each as its own IMLogMessage, or an empty
     * list when none match.
     */
    public List<IMLogMessage> queryAllSendFailedLogMsg() throws SDKStoreException {
        List<IMLogMessage> logList = new ArrayList<IMLogMessage>();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;

        try {
            // The status is bound as text ("" + value) to match the decimal text that the TEXT
            // status column holds after insertLog or updateMsgLog2Failed stores the integer value.
            cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + Table.STATUS + "=?", new String[]{"" + IMMsgStateEnum.SEND_FAILED.getValue()});

            while (cursor.moveToNext()) {
                String bereadMsgId = cursor.getString(cursor.getColumnIndex(Table.BE_READ_MSG_ID));
                String conversationId = cursor.getString(cursor.getColumnIndex(Table.CONVERSATION_ID));
                // The type, sender type and status columns hold text, and getInt turns that text
                // back into the integers the enum lookups expect.
                int conversationType = cursor.getInt(cursor.getColumnIndex(Table.CONVERSATION_TYPE));
                String senderId = cursor.getString(cursor.getColumnIndex(Table.SENDER_ID));
                int senderType = cursor.getInt(cursor.getColumnIndex(Table.SENDER_TYPE));
                String shardingKey = cursor.getString(cursor.getColumnIndex(Table.SHARDING_KEY));
                int status = cursor.getInt(cursor.getColumnIndex(Table.STATUS));

                IMLogMessage logMessage = new IMLogMessage();
                // The stored ID goes into beReadMsgId; the operate ID list is not filled, so each
                // rebuilt entry stands for one message.
                logMessage.setBeReadMsgId(bereadMsgId);
                IMConversationImpl conversation = new IMConversationImpl();
                conversation.setId(conversationId);
                conversation.setType(IMConversationTypeEnum.forNumber(conversationType));
                // The conversation and the log message point at each other, so the rebuilt object
                // graph matches the one the caller built.
                conversation.setMessage(logMessage);
                logMessage.setConversation(conversation);
                logMessage.setSenderId(senderId);
                logMessage.setSenderType(senderType);
                logMessage.setShardingKey(shardingKey);
                logMessage.setStatus(IMMsgStateEnum.forNumber(status));

                logList.add(logMessage);

            }
        } catch (Exception e) {
            PIMLogUtil.e(TAG, e);
            throw new SDKStoreException("查询所有需要发送的消息已读日志错误!", e);
        } finally {
            // The cursor is closed on both success and failure; a failed rawQuery leaves it null,
            // which this check handles.
            if (cursor != null) {
                cursor.close();
            }
        }
        return logList;
    }

}
