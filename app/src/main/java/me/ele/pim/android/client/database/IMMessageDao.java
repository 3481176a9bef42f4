/*
 * Keeps chat messages in one SQLite table, named per instance, and turns IMMessageImpl objects
 * into rows and back. Writes use one of three forms: bound parameter arrays, a compiled statement
 * reused inside one transaction, or ContentValues built by getMessageContents. Reads rebuild
 * messages by column name through getMessageByCursor; queryMessageList does the same mapping
 * inline so it can also attach the rowid. Rows are keyed by messageId and ordered by messageSeq,
 * which drives paging, the last-message lookup, bulk read marking and the interrupt marker.
 * createTable has to run before any other call on a new table name, and SQL errors caught in each
 * method are logged under TAG and rethrown as SDKStoreException.
 */
package me.ele.pim.android.client.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import me.ele.pim.android.client.constant.IMConversationTypeEnum;
import me.ele.pim.android.client.constant.IMMsgStateEnum;
import me.ele.pim.android.client.conversation.IMConversationImpl;
import me.ele.pim.android.client.exception.SDKStoreException;
import me.ele.pim.android.client.message.IMMessage;
import me.ele.pim.android.client.message.IMMessageImpl;
import me.ele.pim.android.client.utils.BooleanUtils;
import me.ele.pim.android.client.utils.PIMLogUtil;

/**
 * 描述：消息表
 */

public class IMMessageDao {
    /**
     * Log tag passed to PIMLogUtil by every catch block in this class.
     */
    private static final String TAG = "IMMessageDao";

    /**
     * Column names shared by the CREATE, INSERT, UPDATE and SELECT strings below. The batch insert
     * binds by position, so the order of columns in createTable matters as well as these names.
     */
    private interface Table {
        String MESSAGE_ID = "messageId";
        String IS_READ = "isRead";
        String READ_NUM = "readNum";
        String TOTAL_NUM = "totalNum";
        String ATTACHMENT_IS_READ = "attachmentIsRead";
        String ATTACHMENT_PATH = "attachmentPath";
        String REMOTE_EXT = "remoteExt";
        String LOCAL_EXT = "localExt";
        String MESSAGE_TYPE = "messageType";
        String STATUS = "status";
        String SESSION_ID = "sessionId";
        String SESSION_TYPE = "sessionType";
        String SEND_ID = "sendId";
        String SEND_TYPE = "sendType";
        String MESSAGE_SEQ = "messageSeq";
        String MESSAGE_CONTENT = "messageContent";
        String TIME = "time";
        String SHARDING_KEY = "shardingKey";
        String INTERRUPT = "interrupt";
    }

    /**
     * Source of the readable and writable database handles; each method asks it for a handle on
     * every call instead of caching one.
     */
    private IMDbHelper mDbHelper;
    /**
     * Table this instance reads and writes. It is concatenated straight into SQL text, so one
     * instance serves exactly one table, and the caller decides the name, which may be wrapped in
     * backticks.
     */
    private String mTableName;

    /**
     * Only stores its arguments; the table is not created here, so callers run createTable before
     * inserting into a new name.
     */
    public IMMessageDao(IMDbHelper dbHelper, String tableName) {
        mDbHelper = dbHelper;
        mTableName = tableName;
    }

    /**
     * Builds the full column set used by updateMessage. MESSAGE_ID is left out on purpose, so an
     * update matched by id never rewrites the primary key. Booleans go in as Java Boolean values,
     * while the insert paths store them through BooleanUtils.intOf.
     */
    private static ContentValues getMessageContents(IMMessageImpl message) {
        ContentValues values = new ContentValues();
        values.put(Table.MESSAGE_SEQ, message.getSeq());
        values.put(Table.MESSAGE_TYPE, message.getType().getValue());
        values.put(Table.MESSAGE_CONTENT, message.getContent());
        values.put(Table.SESSION_ID, message.getConversation().getId());
        values.put(Table.SESSION_TYPE, message.getConversation().getType().getValue());
        values.put(Table.SEND_ID, message.getSenderId());
        values.put(Table.SEND_TYPE, message.getSenderType());
        values.put(Table.TIME, message.getTime());
        values.put(Table.STATUS, message.getStatus().getValue());
        values.put(Table.IS_READ, message.isRead());
        values.put(Table.READ_NUM, message.getReadNum());
        values.put(Table.TOTAL_NUM, message.getTotalNum());
        values.put(Table.ATTACHMENT_PATH, message.getAttachmentPath());
        values.put(Table.ATTACHMENT_IS_READ, message.isAttachmentIsRead());
        values.put(Table.REMOTE_EXT, message.getRemoteExtString());
        values.put(Table.LOCAL_EXT, message.getLocalExt());
        values.put(Table.SHARDING_KEY, message.getShardingKey());
        values.put(Table.INTERRUPT, message.isInterrupt());

        return values;
    }


    /**
     * 创建消息表
     *
     * @throws SDKStoreException 创建消息表错误
     */
    public void createTable() throws SDKStoreException {
        // The writable handle is opened before the try, so a failure to open it is not wrapped in
        // SDKStoreException.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            // IF NOT EXISTS lets this run on every start without touching an existing table or its
            // rows. messageId is the primary key, which the "insert or ignore" statements rely on
            // to drop duplicates.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + mTableName + " (" +
                       Table.MESSAGE_ID + " TEXT PRIMARY KEY, " +
                       Table.MESSAGE_SEQ + " LONG," +
                       Table.MESSAGE_TYPE + " INTEGER," +
                       Table.MESSAGE_CONTENT + " TEXT," +
                       Table.SESSION_ID + " TEXT," +
                       Table.SESSION_TYPE + " INTEGER," +
                       Table.SEND_ID + " TEXT," +
                       Table.SEND_TYPE + " TEXT," +
                       Table.TIME + " LONG," +
                       Table.STATUS + " INTEGER," +
                       Table.IS_READ + " INTEGER," +
                       Table.READ_NUM + " INTEGER," +
                       Table.TOTAL_NUM + " INTEGER," +
                       Table.ATTACHMENT_PATH + " TEXT," +
                       Table.ATTACHMENT_IS_READ + " TEXT," +
                       Table.REMOTE_EXT + " TEXT," +
                       Table.LOCAL_EXT + " TEXT," +
                       Table.SHARDING_KEY + " TEXT," +
                       Table.INTERRUPT + " TEXT " +
                       ");");
            // Index names cannot carry the quoting that a table name may have. Backticks are
            // stripped and "_seq" is appended, so a table named `msg_a` gets the index msg_a_seq.
            // Paging and the last-message query sort and filter on messageSeq through this index.
            final String indexName = mTableName.replace("`", "") + "_seq";
            db.execSQL("CREATE INDEX IF NOT EXISTS "
                       + indexName + " ON " + mTableName + "(" + Table.MESSAGE_SEQ + ");");
        } catch (Exception e) {
            // Any failure in either statement is logged and surfaces as one SDKStoreException.
            // Because of IF NOT EXISTS, a table created before an index failure remains and a
            // retry only adds the index.
            PIMLogUtil.e(TAG, e);
            throw new SDKStoreException("消息表创建错误!", e);
        }
    }

    /**
     * 删除消息表
     *
     * @throws SDKStoreException 删除消息表错误
     */
    public void deleteTable() throws SDKStoreException {
        // Drops the whole table, rows and seq index included. The SQL has no IF EXISTS, so
        // dropping a table that is not there makes execSQL throw, and that reaches the caller as
        // SDKStoreException.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        try {
            db.execSQL("DROP TABLE " + mTableName);
        } catch (Exception e) {
            PIMLogUtil.e(TAG, "表名:" + mTableName, e);
            throw new SDKStoreException("删除消息表错误!", e);
        }
    }


    /**
     * 插入一条消息
     *
     * @param iMessage 消息
     * @throws SDKStoreException 插入消息错误
     */
    public void insertMessage(IMMessage iMessage) throws SDKStoreException {
        // Both casts assume the SDK's own implementations; any other IMMessage or IMConversation
        // type fails with ClassCastException before the try.
        IMMessageImpl message = (IMMessageImpl) iMessage;
        IMConversationImpl imConversation = (IMConversationImpl) iMessage.getConversation();
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        // When an attachment is present, its JSON replaces the plain content in the stored row.
        // The message object itself is left unchanged here, unlike updateMessage.
        String content = message.getContent();

        if (null != message.getAttachment())
            content = message.getAttachment().toJson();


        try {
            // "insert or ignore" on the messageId primary key means a second insert of the same id
            // leaves the first row unchanged and raises no error. totalNum is taken from the
            // conversation's getAllPeopleNum instead of the message, so a fresh row starts with
            // the conversation's member count as its read target. Null attachment path and ext
            // strings are stored as empty strings, and booleans become integers through
            // BooleanUtils.intOf.
            db.execSQL("insert or ignore into " + mTableName +
                       " (" + Table.MESSAGE_ID + "," + Table.MESSAGE_SEQ + "," +
                       Table.MESSAGE_TYPE + "," + Table.MESSAGE_CONTENT + "," +
                       Table.SESSION_ID + "," + Table.SESSION_TYPE + "," + Table.SEND_ID + "," +
                       Table.SEND_TYPE + "," + Table.TIME + "," + Table.STATUS + "," +
                       Table.IS_READ + "," + Table.READ_NUM + "," + Table.TOTAL_NUM + "," +
                       Table.ATTACHMENT_PATH + "," +
                       Table.ATTACHMENT_IS_READ + "," +
                       Table.REMOTE_EXT + "," + Table.LOCAL_EXT + "," +
                       Table.SHARDING_KEY + "," + Table.INTERRUPT +
                       ") values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
                    , new Object[]{message.getId(), message.getSeq(),
                                message.getType().getValue(), content,
                                message.getConversation().getId(),
                                message.getConversation().getType().getValue(),
                                message.getSenderId(), message.getSenderType(),
                                message.getTime(), message.getStatus().getValue(),
                                BooleanUtils.intOf(message.isRead()), message.getReadNum(),
                                imConversation.getAllPeopleNum(),
                                message.getAttachmentPath() == null ? "" : message.getAttachmentPath(),
                                BooleanUtils.intOf(message.isAttachmentIsRead()),
                                message.getRemoteExtString() == null ? "" : message.getRemoteExtString(),
                                message.getLocalExt() == null ? "" : message.getLocalExt(),
                                message.getShardingKey(),
                                BooleanUtils.intOf(message.isInterrupt())
                    }
            );

        } catch (Exception e) {
            // Logs the id of the message that failed, then rethrows with the SQLite cause
            // attached.
            PIMLogUtil.e(TAG, "消息ID:" + message.getId(), e);
            throw new SDKStoreException("消息插入错误!", e);
        }
    }

    /**
     * 批量插入消息,
     *
     * @param msgList 消息列表
     * @throws SDKStoreException 批量插入消息错误
     */
    public void insertMessage(List<IMMessage> msgList) throws SDKStoreException {
        // Batch form for many messages: one statement is compiled once and rebound per message
        // inside a single transaction, which is far cheaper than one execSQL per row.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        //noinspection StringBufferReplaceableByString
        StringBuilder sql = new StringBuilder()
                .append("insert or ignore into ")
                .append(mTableName)
                .append(" values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

        // The SQL names no columns, so bind positions 1 to 19 must follow the column order in
        // createTable exactly; adding or reordering a column there requires the same change here.
        SQLiteStatement statement = db.compileStatement(sql.toString());
        // The non-exclusive transaction lets readers keep working while the batch runs. All rows
        // commit together or none do.
        db.beginTransactionNonExclusive();
        try {
            // Each element must be an IMMessageImpl, or the cast throws and the whole batch rolls
            // back. An empty list commits an empty transaction.
            for (int i = 0; i < msgList.size(); i++) {
                IMMessageImpl message = (IMMessageImpl) msgList.get(i);
                // Clears the previous message's values so nothing leaks into the next row.
                statement.clearBindings();

                // bindString rejects null, so a null id, content, conversation id or sender id
                // aborts the entire batch. Only the attachment path, ext strings and sharding key
                // are swapped for "" here. Content is stored as getContent() without the
                // attachment JSON substitution that the single insert performs.
                statement.bindString(1, message.getId());
                statement.bindLong(2, message.getSeq());
                // Integer fields are bound as decimal strings; the INTEGER columns in the schema
                // let SQLite store them as numbers again.
                statement.bindString(3, "" + message.getType().getValue());
                statement.bindString(4, message.getContent());
                statement.bindString(5, message.getConversation().getId());
                statement.bindString(6, "" + message.getConversation().getType().getValue());
                statement.bindString(7, message.getSenderId());
                statement.bindLong(8, (long) message.getSenderType());
                statement.bindLong(9, message.getTime());
                statement.bindString(10, "" + message.getStatus().getValue());
                statement.bindString(11, "" + BooleanUtils.intOf(message.isRead()));
                statement.bindString(12, "" + message.getReadNum());
                // Stores the message's own totalNum, where the single-row insert takes the
                // conversation's member count.
                statement.bindString(13, "" + message.getTotalNum());
                statement.bindString(14,
                                     message.getAttachmentPath() == null ? ""
                                             : message.getAttachmentPath());
                statement.bindString(15, "" + BooleanUtils.intOf(message.isAttachmentIsRead()));
                statement.bindString(16,
                                     message.getRemoteExtString() == null ? ""
                                             : message.getRemoteExtString());
                statement.bindString(17,
                                     message.getLocalExt() == null ? ""
                                             : message.getLocalExt());
                statement.bindString(18,
                                     message.getShardingKey() == null ? ""
                                             : message.getShardingKey());
                statement.bindString(19, "" + BooleanUtils.intOf(message.isInterrupt()));
                // With "insert or ignore", a duplicate messageId is skipped without raising, and
                // the rest of the batch continues.
                statement.executeInsert();
            }

            // Marks the transaction to commit only after every row has been executed; an exception
            // before this point makes endTransaction roll back all rows of this batch.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            PIMLogUtil.e(TAG, e);
            throw new SDKStoreException("批量消息插入错误!", e);
        } finally {
            // Always ends the transaction, committing or rolling back depending on whether
            // setTransactionSuccessful ran.
            db.endTransaction();
        }
    }


    /**
     * 保存本地扩展字段
     *
     * @param messageId 消息ID
     * @param ext       扩展字段
     * @throws SDKStoreException 保存本地扩展字段错误
     */
    public void updateLocalExt(String messageId, String ext)
            throws SDKStoreException {
        // Overwrites only localExt on the row with this messageId. An unknown id updates zero rows
        // and raises nothing.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Table.LOCAL_EXT, ext);
        try {
            db.update(mTableName, values, Table.MESSAGE_ID + "=?", new String[]{messageId});
        } catch (Exception e) {
            PIMLogUtil.e(TAG, "消息ID:" + messageId, e);
            throw new SDKStoreException("保存本地扩展字段错误!", e);
        }
    }

    /**
     * Rebuilds a message from the cursor's current row. Columns are looked up by name, so it works
     * for any "select *" result whatever the column order. The cursor must already be positioned
     * on a row, and the caller still owns it and closes it.
     */
    private IMMessage getMessageByCursor(final Cursor cursor) {
        final String messageId = cursor.getString(cursor.getColumnIndex(Table.MESSAGE_ID));
        final long messageSeq =
                cursor.getLong(cursor.getColumnIndex(Table.MESSAGE_SEQ));
        final int messageType =
                cursor.getInt(cursor.getColumnIndex(Table.MESSAGE_TYPE));
        final String messageContent =
                cursor.getString(cursor.getColumnIndex(Table.MESSAGE_CONTENT));
        final String sessionId =
                cursor.getString(cursor.getColumnIndex(Table.SESSION_ID));
        final int sessionType = cursor.getInt(cursor.getColumnIndex(Table.SESSION_TYPE));
        final String sendId = cursor.getString(cursor.getColumnIndex(Table.SEND_ID));
        final long time = cursor.getLong(cursor.getColumnIndex(Table.TIME));
        final int status = cursor.getInt(cursor.getColumnIndex(Table.STATUS));
        // Flags are read as integers and mapped through BooleanUtils.booleanOf, which matches what
        // the insert paths write with intOf.
        boolean isRead =
                BooleanUtils.booleanOf(cursor.getInt(cursor.getColumnIndex(Table.IS_READ)));
        int readNum = cursor.getInt(cursor.getColumnIndex(Table.READ_NUM));
        int totalNum = cursor.getInt(cursor.getColumnIndex(Table.TOTAL_NUM));
        final String attachmentPath =
                cursor.getString(cursor.getColumnIndex(Table.ATTACHMENT_PATH));
        boolean attachmentIsRead = BooleanUtils
                .booleanOf(cursor.getInt(cursor.getColumnIndex(Table.ATTACHMENT_IS_READ)));
        String remoteExtString = cursor.getString(cursor.getColumnIndex(Table.REMOTE_EXT));
        String localExt = cursor.getString(cursor.getColumnIndex(Table.LOCAL_EXT));
        String shardingKey = cursor.getString(cursor.getColumnIndex(Table.SHARDING_KEY));
        boolean isInterrupt = BooleanUtils.booleanOf(cursor.getInt(cursor.getColumnIndex(Table.INTERRUPT)));
        // The conversation built here is a new object holding only id and type, not the live
        // conversation instance. sessionType and status are converted back to enums through
        // forNumber and valueOf.
        IMMessageImpl message = new IMMessageImpl();
        message.setId(messageId);
        message.setSeq(messageSeq);
        message.setType(messageType);
        message.setContent(messageContent);
        IMConversationImpl conversation = new IMConversationImpl();
        conversation.setId(sessionId);
        conversation.setType(IMConversationTypeEnum.forNumber(sessionType));
        message.setConversation(conversation);
        message.setSenderId(sendId);
        message.setTime(time);
        message.setStatus(IMMsgStateEnum.valueOf(status));
        message.setRead(isRead);
        message.setReadNum(readNum);
        message.setTotalNum(totalNum);
        message.setAttachmentPath(attachmentPath);
        message.setAttachmentIsRead(attachmentIsRead);
        message.setRemoteExtString(remoteExtString);
        message.setLocalExt(localExt);
        message.setShardingKey(shardingKey);
        message.setInterrupt(isInterrupt);
        return message;
    }

    /**
     * 删除消息
     *
     * @param messageId 消息ID
     * @throws SDKStoreException 删除消息错误
     */
    public void deleteMessage(String messageId) throws SDKStoreException {
        // Removes the single row with this messageId; an unknown id deletes nothing and is not an
        // error.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            db.execSQL("delete from " + mTableName + " where "
                       + Table.MESSAGE_ID
                       + "=?", new Object[]{messageId});
        } catch (Exception e) {
            PIMLogUtil.e(TAG, "消息ID:" + messageId, e);
            throw new SDKStoreException("删除消息错误!", e);
        }
    }

    /**
     * 更新消息
     *
     * @param iMessage 消息
     * @throws SDKStoreException 更新消息错误
     */
    public void updateMessage(final IMMessage iMessage) throws SDKStoreException {
        // Unlike insertMessage, this writes the attachment JSON back into the caller's message
        // object before building the values, so the caller sees the changed content afterwards.
        IMMessageImpl message = (IMMessageImpl) iMessage;
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        if (null != message.getAttachment())
            message.setContent(message.getAttachment().toJson());

        // Every column except messageId is rewritten from the message, so fields the caller left
        // unset overwrite what is stored. A message whose id is not in the table updates nothing
        // and raises nothing.
        ContentValues values = getMessageContents(message);

        try {
            db.update(mTableName, values, Table.MESSAGE_ID + "=?",
                      new String[]{message.getId()});
        } catch (Exception e) {
            PIMLogUtil.e(TAG, "消息ID:" + iMessage.getId(), e);
            throw new SDKStoreException("更新消息错误!", e);
        }
    }


    /**
     * 按照消息ID读消息
     *
     * @param messageId 消息ID
     * @throws SDKStoreException 按照消息ID读消息错误
     */
    public void updateMessageReadStatus(String messageId) throws SDKStoreException {
        // Marks one message read by writing BooleanUtils.stringOf(true) into isRead;
        // queryAllUnreadMessage filters on the matching stringOf(false).
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Table.IS_READ, BooleanUtils.stringOf(true));
        try {
            db.update(mTableName, values, Table.MESSAGE_ID + "=?", new String[]{messageId});
        } catch (Exception e) {
            PIMLogUtil.e(TAG, "消息ID:" + messageId, e);
            throw new SDKStoreException("更新消息已读状态错误!", e);
        }
    }


    /**
     * 分批读消息列表
     *
     * @param msgList 消息列表
     * @throws SDKStoreException 分批读消息列表错误
     */
    public void updateMessageList(List<IMMessage> msgList) throws SDKStoreException {
        // One ContentValues is reused for every id, because only isRead changes.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Table.IS_READ, BooleanUtils.stringOf(true));
        try {
            // Each id is updated in its own statement without a transaction. If one fails, the
            // earlier ones stay applied and the rest are skipped. An empty list does nothing.
            for (int i = 0; i < msgList.size(); i++) {
                db.update(mTableName, values, Table.MESSAGE_ID + "=?",
                          new String[]{msgList.get(i).getId()});
            }
        } catch (Exception e) {
            PIMLogUtil.e(TAG, e);
            throw new SDKStoreException("批量更新消息已读状态错误!", e);
        }
    }

    /**
     * 更新消息已读数
     *
     * @param messageId 消息的ID
     */
    public void updateMessageReadnumIncrease(String messageId) throws SDKStoreException {
        // Raises readNum by one, capped at totalNum: with readNum 2 and totalNum 3 it becomes 3,
        // and a later call leaves 3 alone. A missing messageId changes nothing.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from " + mTableName
                                 + " where " + Table.MESSAGE_ID + "=?", new String[]{messageId});
            if (cursor.moveToFirst()) {
                int readNum = cursor.getInt(cursor.getColumnIndex(Table.READ_NUM));
                int totalNum = cursor.getInt(cursor.getColumnIndex(Table.TOTAL_NUM));
                // The cap is checked in Java between the read and the write rather than in the
                // UPDATE's WHERE clause, so both steps must stay together here.
                if (readNum < totalNum) {
                    db.execSQL("update " + mTableName + " set " + Table.READ_NUM + "="
                               + Table.READ_NUM
                               + "+1"
                               + " where " + Table.MESSAGE_ID + "=?", new String[]{messageId});
                }
            }
        } catch (Exception e) {
            PIMLogUtil.e(TAG, "消息ID:" + messageId, e);
            throw new SDKStoreException("更新消息已读数错误!", e);
        } finally {
            // The cursor is closed on both the success path and the failure path.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 查询一条消息
     *
     * @param messageId 消息的ID
     * @throws SDKStoreException 查询一条消息错误
     */
    public IMMessage queryMessage(String messageId) throws SDKStoreException {
        // Returns null when no row has this id, so callers must check for null before using the
        // result.
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Cursor cursor = null;
        IMMessage message = null;
        try {
            cursor = db.rawQuery("select * from " + mTableName
                                 + " where " + Table.MESSAGE_ID + "=?", new String[]{messageId});
            if (cursor.moveToFirst()) {
                message = getMessageByCursor(cursor);
            }
        } catch (Exception e) {
            PIMLogUtil.e(TAG, "消息ID:" + messageId, e);
            throw new SDKStoreException("查询消息错误!", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return message;
    }

    /**
     * 查询会话最后一条消息
     *
     * @param conversationId 会话ID
     * @return 消息
     * @throws SDKStoreException 查询会话最后一条消息错误
     */
    public IMMessage queryLastMessage(String conversationId) throws SDKStoreException {
        // Sorts the whole table by messageSeq, highest first, and keeps one row, so the result is
        // the row with the largest seq in this table. It returns null on an empty table.
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Cursor cursor = null;
        IMMessage message = null;
        try {
            cursor =
                    db.rawQuery(
                            "select * from " + mTableName + " order by " + Table.MESSAGE_SEQ
                            + " desc limit 0,1",
                            new String[]{});
            if (cursor.moveToNext()) {
                message = getMessageByCursor(cursor);
            }
        } catch (Exception e) {
            PIMLogUtil.e(TAG, e);
            throw new SDKStoreException("查询会话最后一条消息错误!", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return message;
    }

    /**
     * 查询所有未读消息列表
     *
     * @return 未读消息列表
     * @throws SDKStoreException 查询所有未读消息列表错误
     */
    public List<IMMessage> queryAllUnreadMessage() throws SDKStoreException {
        // Returns an empty list, never null, when nothing matches.
        List<IMMessage> messageList = new ArrayList<IMMessage>();
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // isRead is compared with the value of BooleanUtils.stringOf(false), the same helper
            // used when marking messages read.
            cursor = db.rawQuery("select * from " + mTableName
                                 + " where " + Table.IS_READ + "=?",
                                 new String[]{BooleanUtils.stringOf(false)});
            while (cursor.moveToNext()) {
                IMMessage message = getMessageByCursor(cursor);
                messageList.add(message);
            }
        } catch (Exception e) {
            PIMLogUtil.e(TAG, e);
            throw new SDKStoreException("查询所有未读消息列表错误!", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return messageList;
    }

    /**
     * 查询消息列表,给定消息ID,允许消息ID为空
     *
     * @param messageId 消息ID
     * @return 消息列表
     * @throws SDKStoreException 查询消息列表错误
     */
    public List<IMMessage> queryMessageList(String messageId, final int limitNum)
            throws SDKStoreException {
        // Pages backwards by messageSeq. With a known anchor it returns up to limitNum messages
        // with a lower seq, newest first; with no anchor it returns the newest limitNum.
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        List<IMMessage> messageList = new ArrayList<IMMessage>();
        String sql;
        Cursor cursor2 = null;

        // Zero means "no anchor". It stays 0 for a null id, an unknown id, or an anchor whose
        // stored seq is 0, and each of these falls back to the newest page.
        long messageSeq = 0;

        if (messageId != null) {
            // This lookup runs before the try, so its errors are not wrapped in SDKStoreException.
            // Its cursor is closed in the finally below.
            cursor2 = db.rawQuery(
                    "select * from " + mTableName
                    + " where messageId = ?", new String[]{messageId});
            if (cursor2.moveToFirst()) {
                messageSeq = cursor2.getLong(cursor2.getColumnIndex
                        (Table.MESSAGE_SEQ));
            }
        }

        if (messageSeq == 0) {
            // rowid is selected explicitly because "select *" does not return it; it is handed to
            // each message through setRow. Example: limitNum 20 without an anchor gives the 20
            // rows with the highest seq.
            sql = "select *," + "rowid" + " from " + mTableName + " order by " +
                  Table.MESSAGE_SEQ + " desc limit " + limitNum;
        } else {
            // Example: with an anchor at seq 100 and limitNum 20, the result holds up to 20 rows
            // from seq 99 downward, so the caller passes the oldest returned id to fetch the next
            // page.
            sql = "select *," + "rowid" + " from " + mTableName + " where  " +
                  "messageSeq < "
                  + messageSeq
                  + " order by " + Table.MESSAGE_SEQ + " desc limit " + limitNum;
        }


        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                // The same column mapping as getMessageByCursor, repeated inline so the rowid can
                // be set too; a column change has to be made in both places.
                final String msgId = cursor.getString(cursor.getColumnIndex(Table.MESSAGE_ID));
                final long msgSeq =
                        cursor.getLong(cursor.getColumnIndex(Table.MESSAGE_SEQ));
                final int msgType =
                        cursor.getInt(cursor.getColumnIndex(Table.MESSAGE_TYPE));
                final String msgContent =
                        cursor.getString(cursor.getColumnIndex(Table.MESSAGE_CONTENT));
                final String sessionId =
                        cursor.getString(cursor.getColumnIndex(Table.SESSION_ID));
                final int sessionType =
                        cursor.getInt(cursor.getColumnIndex(Table.SESSION_TYPE));
                final String sendId = cursor.getString(cursor.getColumnIndex(Table.SEND_ID));
                final long time = cursor.getLong(cursor.getColumnIndex(Table.TIME));
                final int status = cursor.getInt(cursor.getColumnIndex(Table.STATUS));
                boolean isRead =
                        BooleanUtils.booleanOf(
                                cursor.getInt(cursor.getColumnIndex(Table.IS_READ)));
                int readNum =
                        cursor.getInt(cursor.getColumnIndex(Table.READ_NUM));
                int totalNum =
                        cursor.getInt(cursor.getColumnIndex(Table.TOTAL_NUM));
                final String attachmentPath =
                        cursor.getString(cursor.getColumnIndex(Table.ATTACHMENT_PATH));
                boolean attachmentIsRead = BooleanUtils.booleanOf(
                        cursor.getInt(cursor.getColumnIndex(Table.ATTACHMENT_IS_READ)));
                String remoteExtString =
                        cursor.getString(cursor.getColumnIndex(Table.REMOTE_EXT));
                String localExt =
                        cursor.getString(cursor.getColumnIndex(Table.LOCAL_EXT));
                String shardingKey =
                        cursor.getString(cursor.getColumnIndex(Table.SHARDING_KEY));

                boolean isInterrupt = BooleanUtils.booleanOf(cursor.getInt(cursor.getColumnIndex(Table.INTERRUPT)));

                // Reads the extra rowid column added by the SELECT above.
                long rowId = cursor.getLong(cursor.getColumnIndex("rowid"));

                IMMessageImpl message = new IMMessageImpl();
                message.setId(msgId);
                message.setContent(msgContent);
                message.setSeq(msgSeq);
                message.setRow(rowId);
                message.setType(msgType);
                IMConversationImpl conversation = new IMConversationImpl();
                conversation.setId(sessionId);
                conversation.setType(IMConversationTypeEnum.forNumber(sessionType));
                message.setConversation(conversation);
                message.setSenderId(sendId);
                message.setTime(time);
                message.setStatus(IMMsgStateEnum.valueOf(status));
                message.setRead(isRead);
                message.setReadNum(readNum);
                message.setTotalNum(totalNum);
                message.setAttachmentPath(attachmentPath);
                message.setAttachmentIsRead(attachmentIsRead);
                message.setRemoteExtString(remoteExtString);
                message.setLocalExt(localExt);
                message.setShardingKey(shardingKey);
                message.setInterrupt(isInterrupt);
                messageList.add(message);
            }
        } catch (Exception e) {
            PIMLogUtil
                    .e(TAG, "消息ID:" + messageId, e);
            throw new SDKStoreException("查询消息列表错误!", e);
        } finally {
            // Closes both the anchor cursor and the page cursor, whether or not the page query
            // failed.
            if (cursor2 != null) {
                cursor2.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        return messageList;
    }

    /**
     * 读取所有本地的未被完全已读的消息
     *
     * @param conversationId    会话ID
     * @param conversationType  会话类型
     * @param lastReadMessageId 最后已读消息ID
     * @throws SDKStoreException 读取所有本地的未被完全已读的消息错误
     */
    List<IMMessage> updateAllUnBereadFullMessage2Read(String conversationId,
                                                      IMConversationTypeEnum conversationType,
                                                      String lastReadMessageId)
            throws SDKStoreException {
        // Used when the read position reaches lastReadMessageId. It returns every message below
        // that position that is not yet fully read, then sets readNum to totalNum on all rows
        // below it.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        List<IMMessage> messageList = new ArrayList<IMMessage>();
        long messageSeq = 0L;


        try {
            // An unknown lastReadMessageId leaves messageSeq at 0, so the steps below only touch
            // rows with a negative seq.
            Cursor cursor = db.rawQuery("select * from " + mTableName +
                                        " where " + Table.MESSAGE_ID + " =?",
                                        new String[]{lastReadMessageId});
            if (cursor.moveToNext()) {
                messageSeq = cursor.getLong(cursor.getColumnIndex(Table.MESSAGE_SEQ));
            }
            cursor.close();

            // Collects the rows first, before the UPDATE, so the returned list shows which
            // messages moved to fully read. Example: last read seq 50 returns the rows with seq
            // below 50 whose readNum is below totalNum.
            Cursor cursor2 = db.rawQuery("select * from " + mTableName +
                                         " where " + Table.MESSAGE_SEQ + " < " + messageSeq +
                                         " and " + Table.READ_NUM + " < " + Table.TOTAL_NUM,
                                         new String[]{});
            while (cursor2.moveToNext()) {
                messageList.add(getMessageByCursor(cursor2));
            }
            cursor2.close();

            // Applies to every row below the seq, including ones that were already full, which is
            // a no-op for them. No transaction wraps the SELECT and the UPDATE.
            db.execSQL("update " + mTableName + " set " + Table.READ_NUM + " = " + Table
                    .TOTAL_NUM + " where " + Table.MESSAGE_SEQ + " < " + messageSeq);

        } catch (Exception e) {
            PIMLogUtil.e(TAG, "消息ID:" + lastReadMessageId, e);
            throw new SDKStoreException("更新未被全部已读的消息错误!", e);
        }

        return messageList;
    }

    /**
     * 判断从当前序号开始 是否被标记为离线中断
     *
     * @param messageSeq 消息序号
     * @return 是否被标记为离线中断，取消息时需要跳过
     * @throws SDKStoreException 判断错误
     */
    public boolean isInterrupt(long messageSeq) throws SDKStoreException {
        // Reports whether the row at this seq carries the interrupt flag; it is true if at least
        // one matching row exists.
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Cursor cursor = null;
        boolean result = false;
        try {
            cursor = db.rawQuery("select * from " + mTableName
                                 + " where " + Table.INTERRUPT + "=? and " + Table.MESSAGE_SEQ + "=?",
                                 new String[]{BooleanUtils.intOf(true)+"", messageSeq+""});
            if (cursor.moveToFirst()) {
                result = true;
            }
        } catch (Exception e) {
            PIMLogUtil.e(TAG, "消息SEQ:" + messageSeq, e);
            throw new SDKStoreException("检测是否为离线中断标记消息错误!", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 切换消息中断标记
     *
     * @param message 取消息时，被标记为断点的消息，表明从哪个位置中断，取消息时需要跳过
     * @throws SDKStoreException 切换标记错误
     */
    public void toggleInterruptFlag(IMMessage message) throws SDKStoreException {
        // Moves the single interrupt marker to this message. The table-wide reset must run first,
        // because reversing the two statements would clear the flag that was just set. Since
        // messageId is the primary key, at most one row carries the flag afterwards.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            db.execSQL("update " + mTableName + " set " + Table.INTERRUPT + "=?", new String[]{BooleanUtils.intOf(false)+""});
            db.execSQL("update " + mTableName + " set " + Table.INTERRUPT + "=? where " + Table.MESSAGE_ID + " = ?", new Object[]{BooleanUtils.intOf(true)+"", message.getId()});
        } catch (Exception e) {
            PIMLogUtil.e(TAG, "消息ID:" + message.getId(), e);
            throw new SDKStoreException("切换消息中断标记错误!", e);
        }
    }


    /**
     * 清除消息中断标记
     *
     * @param messageSeq 取消息时，被标记为断点的消息，表明从哪个位置中断，清除中断标记
     * @throws SDKStoreException 清除中断标记错误
     */
    public void clearInterrupFlag(long messageSeq) throws SDKStoreException {
        // Clears the flag only on rows with this exact seq and leaves any marker elsewhere in
        // place. A seq with no row changes nothing.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            db.execSQL("update " + mTableName + " set " + Table.INTERRUPT
                    + " = ? where " + Table.MESSAGE_SEQ + " = ?", new Object[]{BooleanUtils.intOf(false)+"", messageSeq});
        } catch (Exception e) {
            PIMLogUtil.e(TAG, "消息SEQ:" + messageSeq, e);
            throw new SDKStoreException("清除消息中断标记错误!", e);
        }
    }

}
