/*
 * Stores IM conversations in the PING_CONVERSATION table of the database from IMDbHelper and
 * rebuilds IMConversationImpl objects from it. Writes use the writable database and reads use the
 * readable one. Every SQL failure is logged and rethrown as SDKStoreException. When a conversation
 * is loaded, its last message is found by lastMsgId in one of two places: the conversation's own
 * message table if the store's message DAO map has an entry for it, otherwise PING_NOTIFY_MSG.
 * IMDbHelper runs createTable in onCreate, before the other methods touch the table.
 */
package me.ele.pim.android.client.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import me.ele.pim.android.client.IMState;
import me.ele.pim.android.client.constant.IMConversationTypeEnum;
import me.ele.pim.android.client.constant.IMMsgStateEnum;
import me.ele.pim.android.client.constant.IMMsgTypeEnum;
import me.ele.pim.android.client.conversation.IMConversation;
import me.ele.pim.android.client.conversation.IMConversationImpl;
import me.ele.pim.android.client.exception.SDKStoreException;
import me.ele.pim.android.client.message.IMMessageImpl;
import me.ele.pim.android.client.utils.BooleanUtils;
import me.ele.pim.android.client.utils.PIMLogUtil;

/**
 * 会话数据库操作类
 */
public class IMConversationDao {
    private static final String TAG = "IMConversationDao";

    /**
     * Supplies the connections. Each method asks it for a database on every call instead of
     * keeping one.
     */
    private IMDbHelper dbHelper;
    /**
     * Used only to reach the store's message DAO map when deciding which table holds a
     * conversation's last message.
     */
    private IMState imState;

    public IMConversationDao(IMDbHelper dbHelper, IMState state) {
        this.dbHelper = dbHelper;
        this.imState = state;
    }



    /**
     * Column names shared by the DDL, the insert and update statements and the cursor reads, so a
     * rename here reaches all of them.
     */
    private interface Table {
        public static final String SESSIONID = "sessionId";
        public static final String CONVERSATION_TYPE = "conversationType";
        public static final String CONVERSATION_NAME = "conversationName";
        public static final String LAST_MSG_ID = "lastMsgId";
        public static final String UNREAD_COUNT = "unreadCount";
        public static final String DRAFT = "draft";
        public static final String TOP_FLAG = "topFlag";
        public static final String AT_LIST = "atList";
        public static final String CREATE_TIME = "createTime";
        public static final String UPDATE_TIME = "updateTime";
        public static final String SIM_SPELL = "simSpell";
        public static final String FULL_SPELL = "fullSpell";
        public static final String FULL_SPELL_SPLIT = "fullSpellSplit";
    }

    // 会话的表名
    public static final String TABLE_NAME = "PING_CONVERSATION";

    /**
     * 建表
     */
    public static void createTable(SQLiteDatabase db) throws SDKStoreException {
        try {
            // The composite key (sessionId, conversationType) lets one session id exist once per
            // type. IF NOT EXISTS makes repeated calls harmless.
            db.execSQL(
                    "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                            + Table.SESSIONID + " TEXT,"
                            + Table.CONVERSATION_TYPE + " INTEGER,"
                            + Table.CONVERSATION_NAME + " TEXT,"
                            + Table.LAST_MSG_ID + " TEXT,"
                            + Table.UNREAD_COUNT + " INTEGER,"
                            + Table.DRAFT + " TEXT,"
                            + Table.TOP_FLAG + " INTEGER,"
                            + Table.AT_LIST + " TEXT,"
                            + Table.CREATE_TIME + " LONG,"
                            + Table.UPDATE_TIME + " LONG,"
                            + Table.SIM_SPELL + " TEXT,"
                            + Table.FULL_SPELL + " TEXT,"
                            + Table.FULL_SPELL_SPLIT + " TEXT,"
                            + "PRIMARY KEY(" + Table.SESSIONID + "," + Table.CONVERSATION_TYPE + ")"
                            + ");");
        } catch (Exception e) {
            // Any failure, including a malformed statement, is logged and turned into the checked
            // SDKStoreException.
            PIMLogUtil.e(TAG, e);
            throw new SDKStoreException("会话表创建错误!");
        }
    }

    /**
     * Because of insert or ignore, a row that already has the same (sessionId, conversationType)
     * stays untouched and no error is raised. Changing an existing row therefore goes through
     * updateConversation.
     */
    public void insertConversation(IMConversation conversation) throws SDKStoreException {

        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // Without a last message the column gets an empty string rather than NULL.
        String lastMsgId = "";
        if(conversation.getMessage() != null) {
            lastMsgId = conversation.getMessage().getId();
        }

        try {
            // The 13 placeholders match the 13 columns in order. Bound arguments keep quotes in
            // names, drafts or spellings from affecting the SQL text. The top flag is stored as an
            // int through BooleanUtils.intOf and read back with booleanOf.
            database.execSQL("insert or ignore into " + TABLE_NAME + " ("
                            + Table.SESSIONID
                            + "," + Table.CONVERSATION_TYPE
                            + "," + Table.CONVERSATION_NAME
                            + "," + Table.LAST_MSG_ID
                            + "," + Table.UNREAD_COUNT
                            + "," + Table.DRAFT
                            + "," + Table.TOP_FLAG
                            + "," + Table.AT_LIST
                            + "," + Table.CREATE_TIME
                            + "," + Table.UPDATE_TIME
                            + "," + Table.SIM_SPELL
                            + "," + Table.FULL_SPELL
                            + "," + Table.FULL_SPELL_SPLIT
                            + ")values (?,?,?,?,?,?,?,?,?,?,?,?,?)"
                    , new Object[]{
                            conversation.getId(),
                            conversation.getType().getValue(),
                            conversation.getName(),
                            lastMsgId,
                            conversation.getUnReadCount(),
                            conversation.getDraft(),
                            BooleanUtils.intOf(conversation.isTopFlag()),
                            conversation.getAt(),
                            conversation.getCreateTime(),
                            conversation.getUpdateTime(),
                            conversation.getSimSpell(),
                            conversation.getFullSpeall(),
                            conversation.getFullSpeallSplit(),
                    });

        } catch (Exception e) {
            PIMLogUtil.e(TAG, "会话ID:" + conversation.getId(), e);
            throw new SDKStoreException("会话入库失败!");
        }
    }

    /**
     * 根据会话id删除会话
     */
    public void deleteConversation(String sessionID) throws SDKStoreException {
        // Removes every row with this session id, whatever its conversation type. An id with no
        // row is not an error.
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        try {
            database.execSQL("delete from " + TABLE_NAME + " where " + Table.SESSIONID + "=?", new Object[]{sessionID});
        } catch (Exception e) {
            PIMLogUtil.e(TAG, "会话ID:" + sessionID, e);
            throw new SDKStoreException("会话删除失败!");
        }
    }

    /**
     * Builds the column set for updateConversation. The key columns sessionId and conversationType
     * are left out, so an update never moves a row to another key.
     */
    private static ContentValues getConversationContents(IMConversation conversation) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(Table.CONVERSATION_NAME, conversation.getName());
        // Calls getMessage() directly, so the conversation must carry a last message. Otherwise
        // the exception comes out of updateConversation as SDKStoreException.
        contentValues.put(Table.LAST_MSG_ID, conversation.getMessage().getId());
        contentValues.put(Table.UNREAD_COUNT, conversation.getUnReadCount());
        contentValues.put(Table.DRAFT, conversation.getDraft());
        contentValues.put(Table.TOP_FLAG, conversation.isTopFlag());
        contentValues.put(Table.AT_LIST, conversation.getAt());
        contentValues.put(Table.CREATE_TIME, conversation.getCreateTime());
        contentValues.put(Table.UPDATE_TIME, conversation.getUpdateTime());
        contentValues.put(Table.SIM_SPELL, conversation.getSimSpell());
        contentValues.put(Table.FULL_SPELL, conversation.getFullSpeall());
        contentValues.put(Table.FULL_SPELL_SPLIT, conversation.getFullSpeallSplit());
        return contentValues;
    }


    /**
     * Overwrites the non-key columns of the row that matches both session id and type. If no row
     * matches, nothing changes and nothing is thrown.
     */
    public void updateConversation(IMConversation conversation) throws SDKStoreException {

        SQLiteDatabase database = dbHelper.getWritableDatabase();

        // 更新条件
        String whereClause = Table.SESSIONID + "=?" + " and " + Table.CONVERSATION_TYPE + "=?";

        try {
            // 更新的数据
            ContentValues contentValues = getConversationContents(conversation);

            // update takes only String arguments, so the type value is passed as text, e.g. 2
            // becomes "2". SQLite converts it to numeric when comparing against the INTEGER
            // column.
            database.update(TABLE_NAME, contentValues, whereClause, new String[]{conversation.getId(), "" + conversation.getType().getValue()});
        } catch (Exception e) {
            PIMLogUtil.e(TAG, "会话ID:" + conversation.getId(), e);
            throw new SDKStoreException("会话更新失败!");
        }
    }


    /**
     * Loads one conversation by session id alone and returns null when no row matches. If the id
     * exists under several types, limit 1 returns whichever row SQLite yields first.
     */
    public IMConversation queryConversationInfo(String sessionId) throws SDKStoreException {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        String sql = "select * from " + TABLE_NAME + " where " + Table.SESSIONID + "=?" + " limit 1";

        Cursor c = database.rawQuery(sql, new String[]{sessionId});
        IMConversationImpl conversation = null;
        try {
            // Only id, name, type, lastMsgId, update time, unread count and top flag are copied.
            // Draft, at-list, create time and the spellings are not.
            if (c.moveToFirst()) {

                String id = c.getString(c.getColumnIndex(Table.SESSIONID));
                String name = c.getString(c.getColumnIndex(Table.CONVERSATION_NAME));
                int convType = c.getInt(c.getColumnIndex(Table.CONVERSATION_TYPE));
                String lastMsgId = c.getString(c.getColumnIndex(Table.LAST_MSG_ID));
                long updateTime = c.getLong(c.getColumnIndex(Table.UPDATE_TIME));
                int unReadCount = c.getInt(c.getColumnIndex(Table.UNREAD_COUNT));
                boolean topFlag = BooleanUtils.booleanOf(c.getInt(c.getColumnIndex(Table.TOP_FLAG)));

                conversation = new IMConversationImpl();
                conversation.setId(id);
                conversation.setType(IMConversationTypeEnum.forNumber(convType));
                conversation.setName(name);
                conversation.setUnReadCount(unReadCount);
                conversation.setUpdateTime(updateTime);
                conversation.setTopFlag(topFlag);

                // The message starts with only its id. It is attached to the conversation only if
                // a lookup below finds a row, so a conversation can come back without a message.
                IMMessageImpl message = new IMMessageImpl();
                message.setId(lastMsgId);

                // A conversation's messages live in a table named from its id and type value, e.g.
                // id abc and type 1 give `PING_MESSAGE_abc_1`. The backticks quote the name inside
                // the SQL.
                String tbName = "`PING_MESSAGE_" + conversation.getId() + "_" + conversation.getType().getValue() + "`";
                // The map is keyed by the name without backticks, so they are stripped before the
                // lookup. The cast requires mIMStore to be an IMStoreImpl.
                boolean isIMMsg = ((IMStoreImpl) imState.mIMStore).mMessageDaoMap.containsKey(tbName.replace("`",""));

                if(isIMMsg) {
                    // Only the first matching row is used. Seq, content, numeric type and status
                    // come straight from the message table.
                    Cursor c2 = database.rawQuery("select * from " + tbName + " where messageId = ?", new String[]{lastMsgId});
                    if (c2 != null && c2.moveToNext()) {
                        message.setSeq(c2.getLong(c2.getColumnIndex("messageSeq")));
                        message.setContent(c2.getString(c2.getColumnIndex("messageContent")));
                        message.setType(c2.getInt(c2.getColumnIndex("messageType")));
                        message.setStatus(IMMsgStateEnum.forNumber(c2.getInt(c2.getColumnIndex("status"))));

                        message.setConversation(conversation);

                        conversation.setMessage(message);
                    }
                } else {
                    // With no per-conversation table registered, the last message is looked up in
                    // PING_NOTIFY_MSG instead.
                    Cursor c2 = database.rawQuery("select * from PING_NOTIFY_MSG where messageId = ?", new String[]{lastMsgId});
                    if (c2 != null && c2.moveToNext()) {
                        message.setSeq(c2.getLong(c2.getColumnIndex("messageSeq")));
                        message.setContent(c2.getString(c2.getColumnIndex("messageContent")));
                        // Notification rows are always typed SYSTEM, and their stored messageType
                        // becomes the notification type.
                        message.setType(IMMsgTypeEnum.SYSTEM.getValue());
                        message.setNotificationType(c2.getInt(c2.getColumnIndex("messageType")));
                        message.setStatus(IMMsgStateEnum.forNumber(c2.getInt(c2.getColumnIndex("status"))));

                        message.setConversation(conversation);

                        conversation.setMessage(message);
                    }
                }

            }
        } catch (Exception e) {
            // Failures in the message-table lookups land here too, so any error while building the
            // object is reported as a query failure.
            PIMLogUtil.e(TAG, "会话ID:" + sessionId, e);
            throw new SDKStoreException("会话查询失败!");
        } finally {
            // Closes the conversation cursor whether the row was read, missing or failed.
            if (c != null) {
                c.close();
            }
        }

        return conversation;
    }



    /**
     * Returns every stored conversation in the order SQLite yields them, with no sorting by top
     * flag or time. An empty table gives an empty list.
     */
    public List<IMConversation> getConversationList() throws SDKStoreException {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        List<IMConversation> conversationList = new ArrayList<>();
        String sql = "select * from " + TABLE_NAME;
        Cursor c = null;
        try {

            // The query runs inside the try, so a failing query is also wrapped in
            // SDKStoreException. If it fails, c stays null for the finally block.
            c = database.rawQuery(sql, null);

            while (c.moveToNext()) {

                String id = c.getString(c.getColumnIndex(Table.SESSIONID));
                String name = c.getString(c.getColumnIndex(Table.CONVERSATION_NAME));
                int convType = c.getInt(c.getColumnIndex(Table.CONVERSATION_TYPE));
                String lastMsgId = c.getString(c.getColumnIndex(Table.LAST_MSG_ID));
                long updateTime = c.getLong(c.getColumnIndex(Table.UPDATE_TIME));
                int unReadCount = c.getInt(c.getColumnIndex(Table.UNREAD_COUNT));
                boolean topFlag = BooleanUtils.booleanOf(c.getInt(c.getColumnIndex(Table.TOP_FLAG)));

                IMConversationImpl conversation = new IMConversationImpl();
                conversation.setId(id);
                conversation.setType(IMConversationTypeEnum.forNumber(convType));
                conversation.setName(name);
                conversation.setUnReadCount(unReadCount);
                conversation.setUpdateTime(updateTime);
                conversation.setTopFlag(topFlag);

                IMMessageImpl message = new IMMessageImpl();
                message.setId(lastMsgId);

                // Same last-message lookup as queryConversationInfo, run once per row while the
                // outer cursor is still open.
                String tbName = "`PING_MESSAGE_" + conversation.getId() + "_" + conversation.getType().getValue() + "`";
                boolean isIMMsg = ((IMStoreImpl) imState.mIMStore).mMessageDaoMap.containsKey(tbName.replace("`",""));

                if(isIMMsg) {
                    Cursor c2 = database.rawQuery("select * from " + tbName + " where messageId = ?", new String[]{lastMsgId});
                    if (c2 != null && c2.moveToNext()) {
                        message.setSeq(c2.getLong(c2.getColumnIndex("messageSeq")));
                        message.setContent(c2.getString(c2.getColumnIndex("messageContent")));
                        message.setType(c2.getInt(c2.getColumnIndex("messageType")));
                        message.setStatus(IMMsgStateEnum.forNumber(c2.getInt(c2.getColumnIndex("status"))));

                        message.setConversation(conversation);

                        conversation.setMessage(message);

                    }
                } else {
                    Cursor c2 = database.rawQuery("select * from PING_NOTIFY_MSG where messageId = ?", new String[]{lastMsgId});
                    if (c2 != null && c2.moveToNext()) {
                        message.setSeq(c2.getLong(c2.getColumnIndex("messageSeq")));
                        message.setContent(c2.getString(c2.getColumnIndex("messageContent")));
                        message.setType(IMMsgTypeEnum.SYSTEM.getValue());
                        message.setNotificationType(c2.getInt(c2.getColumnIndex("messageType")));
                        message.setStatus(IMMsgStateEnum.forNumber(c2.getInt(c2.getColumnIndex("status"))));

                        message.setConversation(conversation);

                        conversation.setMessage(message);
                    }
                }

                // A conversation is added even when no last message was found for it.
                conversationList.add(conversation);
            }

        } catch (Exception e) {
            PIMLogUtil.e(TAG, e);
            throw new SDKStoreException("会话列表查询失败!");
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return conversationList;
    }




    /**
     * Adds up the unread counts of all conversations. An empty table gives 0.
     */
    public int getAllUnreadCount() throws SDKStoreException {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        int unReadCount = 0;
        String sql = "select " + Table.UNREAD_COUNT + " from " + TABLE_NAME;

        Cursor c = null;
        try {

            c = database.rawQuery(sql, null);

            while (c.moveToNext()) {
                unReadCount += c.getInt(c.getColumnIndex(Table.UNREAD_COUNT));
            }

        } catch (Exception e) {
            PIMLogUtil.e(TAG, e);
            throw new SDKStoreException("获取所有会话总未读数失败!");
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return unReadCount;
    }


}
