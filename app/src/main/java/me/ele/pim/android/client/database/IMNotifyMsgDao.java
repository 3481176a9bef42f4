/*
 * Persists system notification messages in a table keyed by message ID and indexed by sequence
 * number, and reads them back as IMMessageImpl objects of SYSTEM type. Writes go through
 * insertMessage, which ignores repeats, and deleteMessage, which clears a whole conversation.
 * Reads either take the highest-sequence message of a session or page back through a session
 * newest first, using an anchor message's sequence as the cursor. Every method gets its database
 * from the shared helper, and all SQL failures after setup reach callers as SDKStoreException.
 */
package me.ele.pim.android.client.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import me.ele.pim.android.client.constant.IMConversationTypeEnum;
import me.ele.pim.android.client.constant.IMMsgStateEnum;
import me.ele.pim.android.client.constant.IMMsgTypeEnum;
import me.ele.pim.android.client.conversation.IMConversation;
import me.ele.pim.android.client.conversation.IMConversationImpl;
import me.ele.pim.android.client.exception.SDKStoreException;
import me.ele.pim.android.client.message.IMMessage;
import me.ele.pim.android.client.message.IMMessageImpl;
import me.ele.pim.android.client.utils.BooleanUtils;
import me.ele.pim.android.client.utils.PIMLogUtil;

/**
 * Description:系统消息存储类<br>
 */
public class IMNotifyMsgDao {

    /**
     * Helper supplying the readable database for queries and the writable database for inserts and
     * deletes.
     */
    private IMDbHelper mDbHelper;
    private static final String TAG = "IMNotifyMsgDao";

    /**
     * Table name; the sequence index is named from it by adding "_seq".
     */
    public static final String TABLE_NAME = "PING_NOTIFY_MSG";

    /**
     * 消息表字段
     */
    private interface Table {
        /**
         * The column is named messageType, but insert and read map it to the message's
         * notification type, not its general type.
         */
        String MESSAGE_ID = "messageId";
        String MESSAGE_SEQ = "messageSeq";
        String MESSAGE_TYPE = "messageType";// 消息类型
        String MESSAGE_CONTENT = "messageContent";
        String SESSION_ID = "sessionId";//会话id
        String SESSION_TYPE = "sessionType";
        String SEND_ID = "sendId";
        String TIME = "time";
        String STATUS = "status";// 消息状态
        String IS_READ = "isRead";// 消息阅读状态
        String READ_NUM = "readNum";
        String TOTAL_NUM = "totalNum";
        String REMOTE_EXT = "remotExt";
        String LOCAL_EXT = "localExt";
        String INTERRUPT = "interrupt";// 消息是否打断会话
    }

    /**
     * 创建表
     *
     * @param db
     * @throws SDKStoreException
     */
    public static void createTable(SQLiteDatabase db) throws SDKStoreException {
        // 系统消息表，表中字段
        StringBuffer builder = new StringBuffer();
        // The primary key on messageId is what lets "insert or ignore" in insertMessage drop
        // repeated messages.
        builder.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" (")
                .append(Table.MESSAGE_ID).append(" TEXT PRIMARY KEY, ")
                .append(Table.MESSAGE_SEQ).append(" LONG,")
                .append(Table.MESSAGE_TYPE).append(" INTEGER,")
                .append(Table.MESSAGE_CONTENT).append(" TEXT,")
                .append(Table.SESSION_ID).append(" TEXT,")
                .append(Table.SESSION_TYPE).append(" INTEGER,")
                .append(Table.SEND_ID).append(" TEXT,").append(Table.TIME)
                .append(" LONG,").append(Table.STATUS).append(" INTEGER,")
                .append(Table.IS_READ).append(" INTEGER,").append(
                        Table.READ_NUM).append(" INTEGER,").append(Table.TOTAL_NUM)
                .append(" INTEGER,")
                .append(Table.REMOTE_EXT).append(" TEXT,").append(Table.LOCAL_EXT)
                .append(" TEXT,")
                .append(Table.INTERRUPT).append(" TEXT ").append(");");
        // The table and its index are created in one try, so a failure in either is reported as
        // the same SDKStoreException.
        try {
            db.execSQL(builder.toString());
            // Create index on message seq.
            StringBuilder indexBuilder = new StringBuilder();
            // An index on messageSeq supports the "order by messageSeq desc" queries and the
            // "messageSeq < n" range used in paging.
            indexBuilder.append("CREATE INDEX IF NOT EXISTS ")
                    .append(TABLE_NAME + "_seq").append(" ON ")
                    .append(TABLE_NAME)
                    .append("(").append(Table.MESSAGE_SEQ).append(");");
            db.execSQL(indexBuilder.toString());
        } catch (Exception e) {
            PIMLogUtil.e(TAG, e);
            throw new SDKStoreException("创建系统消息表错误!", e);
        }

    }

    /**
     * Keeps the helper; no database is opened until a method runs.
     */
    public IMNotifyMsgDao(IMDbHelper dbHelper) {
        this.mDbHelper = dbHelper;
    }

    // 保存系统信息
    public void insertMessage(IMMessage message) throws SDKStoreException {
        // The cast runs before the try, so an IMMessage that is not an IMMessageImpl throws
        // ClassCastException directly and is not wrapped.
        IMMessageImpl msg = (IMMessageImpl) message;
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            // "insert or ignore" makes a message whose ID is already stored a silent no-op. The
            // fifteen bound values follow the column list in order, so adding a column means
            // changing both the list and the array.
            db.execSQL("insert or ignore into " + TABLE_NAME + " ("
                            + Table.MESSAGE_ID + "," + Table.MESSAGE_SEQ + ","
                            + Table.MESSAGE_TYPE + "," + Table.MESSAGE_CONTENT + ","
                            + Table.SESSION_ID + "," + Table.SESSION_TYPE
                            + "," + Table.SEND_ID + "," + Table.TIME + ","
                            + Table.STATUS + "," + Table.IS_READ + ","
                            + Table.READ_NUM + "," + Table.TOTAL_NUM + ","
                            + Table.REMOTE_EXT + ","
                            + Table.LOCAL_EXT + ","
                            + Table.INTERRUPT
                            + ") values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{msg.getId(), msg.getSeq(),
                            msg.getNotificationType().getValue(),
                            msg.getContent(),
                            msg.getConversation().getId(),
                            msg.getConversation().getType().getValue(),
                            msg.getSenderId(), msg.getTime(),
                            msg.getStatus().getValue(),
                            BooleanUtils.intOf(msg.isRead()),
                            msg.getReadNum(), msg.getTotalNum(),
                            msg.getRemoteExt(), msg.getLocalExt(),
                            BooleanUtils.stringOf(msg.isInterrupt())});
        } catch (Exception e) {
            // Any constraint exception that still gets through is swallowed like a duplicate;
            // every other failure is logged and wrapped.
            if (!(e instanceof SQLiteConstraintException)) {
                PIMLogUtil.e(TAG, "系统消息ID:" + msg.getId(), e);
                throw new SDKStoreException("插入系统消息错误!", e);
            }
        }

    }

    // 根据会话ID获取最后一条消息
    public IMMessage queryLastMessage(String conversationId)
            throws SDKStoreException {
        // Filters by session ID only, not by session type, and takes the highest sequence number.
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Cursor cursor = null;
        IMMessage msg = null;
        try {
            // "limit 0,1" means skip no rows and return one, which after the descending sort is
            // the newest message by sequence.
            cursor = db.rawQuery("select * from " + TABLE_NAME + " where "
                            + Table.SESSION_ID
                            + "=? order by " + Table.MESSAGE_SEQ
                            + " desc limit 0,1",
                    new String[]{conversationId});
            // With no matching row, msg stays null, so callers must expect null for an empty
            // conversation.
            if (cursor.moveToNext()) {
                msg = getMessageByCursor(cursor);
            }
        } catch (Exception e) {
            PIMLogUtil.e(TAG, "会话ID:" + conversationId, e);
            throw new SDKStoreException("查询会话最后一条系统消息错误!", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return msg;
    }

    /**
     * Maps the cursor's current row to a SYSTEM message. If the cursor sits before the first row
     * or after the last, it returns an IMMessageImpl with no fields set rather than null.
     */
    private IMMessage getMessageByCursor(Cursor cursor) {
        // 消息表
        IMMessageImpl msg = new IMMessageImpl();
        // 读取游标当前所在的行
        if (!cursor.isBeforeFirst() && !cursor.isAfterLast()) {
            String msgId = cursor.getString(cursor
                    .getColumnIndex(Table.MESSAGE_ID));
            long msgSeq = cursor.getLong(cursor
                    .getColumnIndex(Table.MESSAGE_SEQ));
            int type = cursor.getInt(cursor.getColumnIndex(Table.MESSAGE_TYPE));
            String msgContent = cursor.getString(cursor
                    .getColumnIndex(Table.MESSAGE_CONTENT));
            String conversationId = cursor.getString(cursor
                    .getColumnIndex(Table.SESSION_ID));
            int conversationType = cursor.getInt(cursor
                    .getColumnIndex(Table.SESSION_TYPE));

            String sendId = cursor.getString(cursor
                    .getColumnIndex(Table.SEND_ID));
            long msgTime = cursor.getLong(cursor.getColumnIndex(Table.TIME));
            int status = cursor.getInt(cursor.getColumnIndex(Table.STATUS));
            // isRead was written with BooleanUtils.intOf and is read back as an int through
            // booleanOf.
            boolean isRead = BooleanUtils.booleanOf(cursor.getInt(cursor
                    .getColumnIndex(Table.IS_READ)));
            int readNum = cursor.getInt(cursor.getColumnIndex(Table.READ_NUM));
            int totalNum = cursor.getInt(cursor.getColumnIndex(Table.TOTAL_NUM));
            // interrupt is written with BooleanUtils.stringOf into a TEXT column but read back
            // through getInt and booleanOf, so the two helpers' encodings have to line up for the
            // flag to come back correctly.
            boolean isInterrupt = BooleanUtils.booleanOf(cursor
                    .getInt(cursor.getColumnIndex(Table.INTERRUPT)));

            msg.setId(msgId);
            msg.setSeq(msgSeq);
            // The general type is always set to SYSTEM, and the stored messageType value becomes
            // the notification type.
            msg.setType(IMMsgTypeEnum.SYSTEM.getValue());
            msg.setNotificationType(type);
            msg.setContent(msgContent);
            IMConversationImpl conversation = new IMConversationImpl();
            conversation.setId(conversationId);
            conversation.setType(IMConversationTypeEnum
                    .forNumber(conversationType));
            msg.setConversation(conversation);
            msg.setSenderId(sendId);
            msg.setTime(msgTime);
            // The status is rebuilt with IMMsgStateEnum.valueOf, while the list query in this
            // class does the same and the read log code uses forNumber.
            msg.setStatus(IMMsgStateEnum.valueOf(status));
            msg.setRead(isRead);
            msg.setReadNum(readNum);
            msg.setTotalNum(totalNum);
            msg.setInterrupt(isInterrupt);

        }
        return msg;
    }

    /**
     * Pages through one session's system messages, newest first. If msgId names a stored message
     * with a nonzero sequence, only older messages are returned; otherwise the newest msgCount are
     * returned.
     */
    public List<IMMessage> queryMessageList(String sessionId,
                                            IMConversationTypeEnum sessionType, String msgId, int msgCount)
            throws SDKStoreException {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        List<IMMessage> imMessageList = new ArrayList<IMMessage>();
        String sql;
        // A seqNum of 0 means "no anchor", so an anchor whose stored sequence really is 0 also
        // leads to the newest page.
        long seqNum = 0;
        Cursor seqCursor = null;
        // The anchor is looked up by message ID alone, with no session filter. This query runs
        // before the try, so a failure here propagates without being wrapped.
        if (null != msgId) {
            seqCursor = db.rawQuery("select * from " + TABLE_NAME
                    + " where messageId = ?", new String[]{msgId});
            if (seqCursor.moveToFirst()) {
                seqNum = seqCursor.getLong(seqCursor
                        .getColumnIndex(Table.MESSAGE_SEQ));
            }
        }
        // Newest page: for example, a session holding sequences 1 to 20 with msgCount 5 returns
        // 20, 19, 18, 17 and 16, in that order.
        if (seqNum == 0) {
            // 获取最新count条聊天记录
            sql = "select * from " + TABLE_NAME + " where "
                    + Table.SESSION_ID + " = ?"
                    + " and " + Table.SESSION_TYPE + " = "
                    + sessionType.getValue() + " order by "
                    + Table.MESSAGE_SEQ + " desc limit " + msgCount;
        } else {
            // Older page: with an anchor at sequence 15 and msgCount 3, this returns 14, 13 and
            // 12. The comparison is strict, so the anchor itself is left out. The session type and
            // count are placed into the SQL text, while the session ID is bound.
            sql = "select * from " + TABLE_NAME + " where " + " "
                    + Table.MESSAGE_SEQ + " < " + seqNum + " and "
                    + Table.SESSION_ID + " = ?"
                    + " and " + Table.SESSION_TYPE + " = "
                    + sessionType.getValue() + " order by "
                    + Table.MESSAGE_SEQ + " desc limit " + msgCount;
        }
        Cursor cursor = null;
        try {
            // String.valueOf turns a null sessionId into the text "null", so the query then
            // matches that literal rather than failing.
            cursor = db.rawQuery(sql, new String[]{String.valueOf(sessionId)});
            while (cursor.moveToNext()) {
                String curMsgId = cursor.getString(cursor
                        .getColumnIndex(Table.MESSAGE_ID));
                long msgSeq = cursor.getLong(cursor
                        .getColumnIndex(Table.MESSAGE_SEQ));
                int type = cursor.getInt(cursor.getColumnIndex(Table.MESSAGE_TYPE));
                String msgContent = cursor.getString(cursor
                        .getColumnIndex(Table.MESSAGE_CONTENT));
                String conversationId = cursor.getString(cursor
                        .getColumnIndex(Table.SESSION_ID));
                int conversationType = cursor.getInt(cursor
                        .getColumnIndex(Table.SESSION_TYPE));
                String sendId = cursor.getString(cursor
                        .getColumnIndex(Table.SEND_ID));
                long msgTime = cursor.getLong(cursor
                        .getColumnIndex(Table.TIME));
                int status = cursor.getInt(cursor
                        .getColumnIndex(Table.STATUS));
                boolean isRead = BooleanUtils.booleanOf(cursor.getInt(cursor
                        .getColumnIndex(Table.IS_READ)));
                int readNum = cursor.getInt(cursor
                        .getColumnIndex(Table.READ_NUM));
                int totalNum = cursor.getInt(cursor
                        .getColumnIndex(Table.TOTAL_NUM));
                boolean isInterrupt = BooleanUtils.booleanOf(cursor.getInt(cursor
                        .getColumnIndex(Table.INTERRUPT)));

                // This mapping repeats getMessageByCursor field for field, so a change to the
                // columns or the conversions must be made in both places.
                IMMessageImpl msg = new IMMessageImpl();
                msg.setId(curMsgId);
                msg.setSeq(msgSeq);
                msg.setType(IMMsgTypeEnum.SYSTEM.getValue());
                msg.setNotificationType(type);
                msg.setContent(msgContent);
                IMConversationImpl conversation = new IMConversationImpl();
                conversation.setId(conversationId);
                conversation.setType(IMConversationTypeEnum
                        .forNumber(conversationType));
                msg.setConversation(conversation);
                msg.setSenderId(sendId);
                msg.setTime(msgTime);
                msg.setStatus(IMMsgStateEnum.valueOf(status));
                msg.setRead(isRead);
                msg.setReadNum(readNum);
                msg.setTotalNum(totalNum);
                msg.setInterrupt(isInterrupt);

                imMessageList.add(msg);
            }

        } catch (Exception e) {
            // The log line includes both the session and the anchor ID so a failed page can be
            // traced.
            PIMLogUtil
                    .e(TAG, "会话ID:" + sessionId + "=======消息ID:" + msgId, e);
            throw new SDKStoreException("查询系统消息列表错误!", e);
        } finally {
            // Both cursors are closed here, whether or not the anchor lookup found a row.
            if (null != seqCursor) {
                seqCursor.close();
            }
            if (null != cursor) {
                cursor.close();
            }
        }
        return imMessageList;
    }

    /**
     * Deletes every system message whose session ID and session type both match the conversation,
     * and succeeds even when none exist.
     */
    public void deleteMessage(IMConversation conversation) throws SDKStoreException {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            db.execSQL("delete from "
                    + TABLE_NAME + " where " + Table.SESSION_ID + "=?" + " and " + Table.SESSION_TYPE + "=?", new Object[]{conversation.getId(), conversation.getType().getValue()});
        } catch (Exception e) {
            PIMLogUtil.e(TAG, "会话ID:" + conversation.getId(), e);
            throw new SDKStoreException("删除会话中所有系统消息错误!", e);
        }
    }
}
