/*
 * Implements the IMStore contract on SQLite through one IMDbHelper shared by several DAOs, and
 * keeps the relation-chain timestamp in SharedPreferences. Conversation, group, member,
 * notification and log calls each forward to a single DAO. Messages live in one table per
 * conversation, named by prefix, conversation id and type value. mMessageDaoMap caches one
 * IMMessageDao per such table; it is filled at construction from sqlite_master, filled again by
 * several query methods when found empty, and grows when a message insert creates a table. Message
 * operations other than inserts do nothing, or return null or an empty list, when no DAO is cached
 * for the conversation.
 */
package me.ele.pim.android.client.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.pim.android.client.IMState;
import me.ele.pim.android.client.constant.IMConversationTypeEnum;
import me.ele.pim.android.client.conversation.IMConversation;
import me.ele.pim.android.client.entity.IMGroupMember;
import me.ele.pim.android.client.entity.IMLogMessage;
import me.ele.pim.android.client.exception.SDKStoreException;
import me.ele.pim.android.client.group.IMGroup;
import me.ele.pim.android.client.message.IMMessage;
import me.ele.pim.android.client.utils.SharedPreferencesUtils;

public class IMStoreImpl implements IMStore {

    /**
     * SharedPreferences file that holds the lastModifyTime key.
     */
    protected static final String PREFERENCE_NAME = "IM_PREFERENCE";
    /**
     * Prefix of per-conversation message table names; for example, id "abc" with type value 1
     * gives table PING_MESSAGE_abc_1.
     */
    public static final String TABLE_NAME_PREFIX = "PING_MESSAGE_";
    private IMState mState;
    private IMDbHelper mDbHelper;
    private IMConversationDao mConversationDao;
    private IMGroupDao mGroupDao;
    private IMGroupMemberDao mGroupMemberDao;
    /**
     * One notification DAO serves all conversations, so its methods take the conversation or its
     * id to select rows.
     */
    private IMNotifyMsgDao mNotyfiyMessageDao;
    /**
     * Read-receipt log DAO; the be-read log DAO below is separate.
     */
    private IMMsgReadDao mMsgReadDao;
    private IMMsgBereadDao mMsgBereadDao;


    /**
     * Keyed by the unquoted table name, because every lookup below builds that same unquoted
     * string. The stored DAO may hold a backtick-quoted name if insertMessage created it, or the
     * raw name if init found it.
     */
    public Map<String, IMMessageDao> mMessageDaoMap;

    /**
     * The helper is built first because every DAO takes it. The map must exist before init puts
     * entries into it.
     */
    public IMStoreImpl(IMState state) {
        mState = state;
        mDbHelper = new IMDbHelper(mState);
        mConversationDao = new IMConversationDao(mDbHelper, mState);
        mGroupDao = new IMGroupDao(mDbHelper);
        mGroupMemberDao = new IMGroupMemberDao(mDbHelper);
        mNotyfiyMessageDao = new IMNotifyMsgDao(mDbHelper);
        mMsgReadDao = new IMMsgReadDao(mDbHelper);
        mMsgBereadDao = new IMMsgBereadDao(mDbHelper);

        mMessageDaoMap = new HashMap<>();
        init();
    }

    /**
     * Scans the table list on the readable database and registers a message DAO for each message
     * table. The map is not cleared, so running it again replaces entries of the same name with
     * fresh DAOs.
     */
    public void init() {
        String sql = "select name from sqlite_master where type='table';";
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String tableName = cursor.getString(0);
                // Uses contains rather than a prefix test, so a table with the prefix anywhere in
                // its name is also taken as a message table.
                if (tableName.contains(TABLE_NAME_PREFIX)) {
                    IMMessageDao messageDao = new IMMessageDao(mDbHelper, tableName);
                    mMessageDaoMap.put(tableName, messageDao);
                }
            }
            cursor.close();
        }
    }

    @Override
    public long getLastModifiedTime() {
        // Passes 0 as the fallback value for the lastModifyTime key.
        long result = SharedPreferencesUtils.getLong(mState.getContext(), PREFERENCE_NAME, "lastModifyTime", 0);
        return result;
    }

    @Override
    public void saveLastModifiedTime(long lastModifiedTime) {
        SharedPreferencesUtils.putLong(mState.getContext(), PREFERENCE_NAME, "lastModifyTime", lastModifiedTime);
    }

    @Override
    public void insertConversation(IMConversation conversation) throws SDKStoreException {
        mConversationDao.insertConversation(conversation);
    }

    @Override
    public IMConversation queryConversationInfo(String conversationId) throws SDKStoreException {
        return mConversationDao.queryConversationInfo(conversationId);
    }

    @Override
    public void deleteConversation(String conversationId) throws SDKStoreException {
        mConversationDao.deleteConversation(conversationId);
    }

    @Override
    public void updateConversation(IMConversation conversation) throws SDKStoreException {
        mConversationDao.updateConversation(conversation);
    }

    @Override
    public List<IMConversation> queryConversationList() throws SDKStoreException {
        // An empty map means no message table was found yet, so the tables are scanned again
        // before reading. Several other read methods repeat this check; write-side message methods
        // do not.
        if (mMessageDaoMap != null && mMessageDaoMap.size() == 0) {
            init();
        }
        return mConversationDao.getConversationList();
    }

    @Override
    public int queryConversationAllUnreadCount() throws SDKStoreException {
        return mConversationDao.getAllUnreadCount();
    }

    @Override
    public void insertGroup(IMGroup group) throws SDKStoreException {
        mGroupDao.insertGroup(group);
    }

    @Override
    public void deleteGroup(String groupId) throws SDKStoreException {
        mGroupDao.deleteGroup(groupId);
    }

    @Override
    public void updateGroup(IMGroup group) throws SDKStoreException {
        mGroupDao.updateGroup(group);
    }

    @Override
    public void insertOrUpdateGroup(List<IMGroup> groupList) throws SDKStoreException {
        mGroupDao.insertOrUpdateGroup(groupList);
    }

    @Override
    public IMGroup queryGroupInfo(String groupId) throws SDKStoreException {
        return mGroupDao.queryGroup(groupId);
    }

    @Override
    public List<IMGroup> queryGroupList() throws SDKStoreException {
        if (mMessageDaoMap != null && mMessageDaoMap.size() == 0) {
            init();
        }
        return mGroupDao.queryGroupList();
    }

    @Override
    public void insertGroupMember(IMGroupMember member) throws SDKStoreException {
        mGroupMemberDao.insertGroupMember(member);
    }

    @Override
    public void insertGroupMember(List<IMGroupMember> memberList) throws SDKStoreException {
        mGroupMemberDao.insertGroupMember(memberList);
    }

    @Override
    public void deleteGroupMember(String groupId, String memberUserId) throws SDKStoreException {
        mGroupMemberDao.deleteGroupMember(groupId, memberUserId);
    }

    @Override
    public void deleteGroupMember(List<IMGroupMember> groupMemberList) throws SDKStoreException {
        mGroupMemberDao.deleteGroupMember(groupMemberList);
    }

    @Override
    public void updateGroupMember(IMGroupMember member) throws SDKStoreException {
        mGroupMemberDao.updateGroupMember(member);
    }

    @Override
    public void updateGroupMember(List<IMGroupMember> memberList) throws SDKStoreException {
        mGroupMemberDao.updateGroupMember(memberList);
    }

    @Override
    public void insertOrUpdateGroupMember(List<IMGroupMember> memberList) throws SDKStoreException {
        mGroupMemberDao.insertOrUpdateGroupMember(memberList);
    }

    @Override
    public IMGroupMember queryMemberInfo(String groupId, String memberUserId) throws SDKStoreException {
        if (mMessageDaoMap != null && mMessageDaoMap.size() == 0) {
            init();
        }
        return mGroupMemberDao.queryMember(groupId, memberUserId);
    }

    @Override
    public List<IMGroupMember> queryMemberList(String groupId) throws SDKStoreException {
        if (mMessageDaoMap != null && mMessageDaoMap.size() == 0) {
            init();
        }
        return mGroupMemberDao.queryMemberList(groupId);
    }

    @Override
    public void insertMessage(IMConversation conversation, IMMessage message) throws SDKStoreException {
        // Table name from prefix, conversation id, underscore and type value; the same expression
        // recurs in every message method below.
        String tableName = TABLE_NAME_PREFIX + conversation.getId() + "_" + conversation.getType().getValue();
        IMMessageDao messageDao = mMessageDaoMap.get(tableName);
        // First message for this conversation: the DAO gets a backtick-quoted name so the id is
        // treated as one SQL identifier. createTable runs before the insert, and the DAO is cached
        // under the unquoted key that later lookups build.
        if (messageDao == null) {
            tableName = "`" + tableName + "`";
            messageDao = new IMMessageDao(mDbHelper, tableName);
            messageDao.createTable();
            mMessageDaoMap.put(TABLE_NAME_PREFIX + conversation.getId() + "_" + conversation.getType().getValue(), messageDao);
        }
        messageDao.insertMessage(message);
    }

    @Override
    public void insertMessageList(IMConversation conversation, List<IMMessage> list) throws SDKStoreException {
        String tableName = TABLE_NAME_PREFIX + conversation.getId() + "_" + conversation.getType().getValue();
        IMMessageDao messageDao = mMessageDaoMap.get(tableName);
        // Same creation path as insertMessage, so a batch can be the first write for a
        // conversation.
        if (messageDao == null) {
            tableName = "`" + tableName + "`";
            messageDao = new IMMessageDao(mDbHelper, tableName);
            messageDao.createTable();
            mMessageDaoMap.put(TABLE_NAME_PREFIX + conversation.getId() + "_" + conversation.getType().getValue(), messageDao);
        }
        messageDao.insertMessage(list);
    }

    @Override
    public void deleteMessage(IMConversation conversation, String messageId) throws SDKStoreException {
        String tableName = TABLE_NAME_PREFIX + conversation.getId() + "_" + conversation.getType().getValue();
        IMMessageDao messageDao = mMessageDaoMap.get(tableName);
        // Without a cached DAO the call returns silently, and no table is created.
        if (messageDao != null) {
            mMessageDaoMap.get(tableName).deleteMessage(messageId);
        }
    }

    @Override
    public void updateMessage(IMConversation conversation, IMMessage message) throws SDKStoreException {
        String tableName = TABLE_NAME_PREFIX + conversation.getId() + "_" + conversation.getType().getValue();
        IMMessageDao messageDao = mMessageDaoMap.get(tableName);
        if (messageDao != null) {
            messageDao.updateMessage(message);
        }
    }

    @Override
    public void updateLocalExt(String conversationId, IMConversationTypeEnum conversationType, String messageId, String localExt) throws SDKStoreException {
        String tableName = TABLE_NAME_PREFIX + conversationId + "_" + conversationType.getValue();
        IMMessageDao messageDao = mMessageDaoMap.get(tableName);
        if (messageDao != null) {
            messageDao.updateLocalExt(messageId, localExt);
        }
    }

    @Override
    public void updateMessageReadStatus(IMConversation conversation, String messageId) throws SDKStoreException {
        String tableName = TABLE_NAME_PREFIX + conversation.getId() + "_" + conversation.getType().getValue();
        IMMessageDao messageDao = mMessageDaoMap.get(tableName);
        if (messageDao != null) {
            messageDao.updateMessageReadStatus(messageId);
        }
    }

    @Override
    public void updateMessageListReadStatus(String conversationId, IMConversationTypeEnum conversationType, List<IMMessage> list) throws SDKStoreException {
        // A null or empty list returns before any table lookup.
        if (list == null || list.size() == 0) {
            return;
        }
        String tableName = TABLE_NAME_PREFIX + conversationId + "_" + conversationType.getValue();
        IMMessageDao messageDao = mMessageDaoMap.get(tableName);
        if (messageDao != null) {
            // The whole list is handed to the DAO in one call.
            messageDao.updateMessageList(list);
        }
    }

    @Override
    public void updateMessageReadNumIncrease(IMConversation conversation, String messageId) throws SDKStoreException {
        String tableName = TABLE_NAME_PREFIX + conversation.getId() + "_" + conversation.getType().getValue();
        IMMessageDao messageDao = mMessageDaoMap.get(tableName);
        if (messageDao != null) {
            // Only touches a conversation whose table is cached; otherwise it does nothing.
            messageDao.updateMessageReadnumIncrease(messageId);
        }
    }

    @Override
    public IMMessage queryMessage(IMConversation conversation, String messageId) throws SDKStoreException {
        if (mMessageDaoMap != null && mMessageDaoMap.size() == 0) {
            init();
        }
        String tableName = TABLE_NAME_PREFIX + conversation.getId() + "_" + conversation.getType().getValue();
        IMMessageDao messageDao = mMessageDaoMap.get(tableName);
        if (messageDao != null) {
            return messageDao.queryMessage(messageId);
        }
        // Null covers both a missing table and a conversation with no cached DAO.
        return null;
    }

    @Override
    public IMMessage queryLastMessage(IMConversation conversation) throws SDKStoreException {
        if (mMessageDaoMap != null && mMessageDaoMap.size() == 0) {
            init();
        }
        String tableName = TABLE_NAME_PREFIX + conversation.getId() + "_" + conversation.getType().getValue();
        IMMessageDao messageDao = mMessageDaoMap.get(tableName);
        if (messageDao != null) {
            // Passes the conversation id to the DAO even though the DAO is already bound to that
            // conversation's table.
            return messageDao.queryLastMessage(conversation.getId());
        }
        return null;
    }

    @Override
    public IMMessage queryLastSysMessage(IMConversation conversation) throws SDKStoreException {
        // Reads the notification store directly, so it works even when the conversation has no
        // message table.
        return mNotyfiyMessageDao.queryLastMessage(conversation.getId());

    }

    @Override
    public List<IMMessage> queryMessageList(IMConversation conversation, String messageId, int pageSize) throws SDKStoreException {
        if (mMessageDaoMap != null && mMessageDaoMap.size() == 0) {
            init();
        }
        String tableName = TABLE_NAME_PREFIX + conversation.getId() + "_" + conversation.getType().getValue();
        IMMessageDao messageDao = mMessageDaoMap.get(tableName);
        // Collects regular messages and system notifications into one list, so either source may
        // be absent.
        List<IMMessage> all = new ArrayList<>();
        if (messageDao != null) {
            List<IMMessage> list =  messageDao.queryMessageList(messageId, pageSize);
            all.addAll(list);
        }

        // Notifications are paged with the same anchor messageId and pageSize as regular messages.
        List<IMMessage> sysMessageList = mNotyfiyMessageDao.queryMessageList(
                conversation.getId(),
                conversation.getType(),
                messageId,
                pageSize);
        all.addAll(sysMessageList);
        // Relies on IMMessage's natural ordering to interleave both sources.
        Collections.sort(all);
        // Keeps only the last pageSize entries of the sorted list. For example, 15 regular and 8
        // notifications with pageSize 20 give 23 entries, fromIndex 3, and entries 3 to 22 are
        // returned.
        int fromIndex = 0;
        if (all.size() > pageSize) {
            fromIndex = all.size() - pageSize;
        }
        // The trimmed result is a subList view backed by the merged list. With pageSize 0 and any
        // messages, fromIndex equals the size and an empty view is returned.
        return all.size() > pageSize ? all.subList(fromIndex, all.size()) : all ;
    }

    @Override
    public List<IMMessage> queryUnreadMessage(String conversationId, IMConversationTypeEnum conversationType) throws SDKStoreException {
        String tableName = TABLE_NAME_PREFIX + conversationId + "_" + conversationType.getValue();
        IMMessageDao messageDao = mMessageDaoMap.get(tableName);
        // Callers get an empty list rather than null when the conversation has no table.
        List<IMMessage> list = new ArrayList<>();
        if (messageDao != null) {
            list = messageDao.queryAllUnreadMessage();
        }

        return list;
    }

    @Override
    public List<IMMessage> updateAllUnBereadFullMessage2Read(String conversationId, IMConversationTypeEnum conversationType, String userId) throws SDKStoreException {
        String tableName = TABLE_NAME_PREFIX + conversationId + "_" + conversationType.getValue();
        IMMessageDao messageDao = mMessageDaoMap.get(tableName);
        List<IMMessage> list = new ArrayList<>();
        if (messageDao != null) {
            // The DAO returns the affected messages, which replace the empty default.
            list = messageDao.updateAllUnBereadFullMessage2Read(conversationId, conversationType, userId);

        }
        return list;
    }

    @Override
    public void isInterrupt(IMConversation conversation, long timeStamp) throws SDKStoreException {
        String tableName = TABLE_NAME_PREFIX + conversation.getId() + "_" + conversation.getType().getValue();
        IMMessageDao messageDao = mMessageDaoMap.get(tableName);
        if (messageDao != null) {
            // Hands the timestamp to the DAO, which applies the interrupt marking for this
            // conversation.
            messageDao.isInterrupt(timeStamp);
        }
    }

    @Override
    public void markInterruptFlag(IMConversation conversation, IMMessage message) throws SDKStoreException {
        String tableName = TABLE_NAME_PREFIX + conversation.getId() + "_" + conversation.getType().getValue();
        IMMessageDao messageDao = mMessageDaoMap.get(tableName);
        if (messageDao != null) {
            // Hands the message to the DAO's toggleInterruptFlag.
            messageDao.toggleInterruptFlag(message);
        }
    }

    @Override
    public void clearInterrupFlag(IMConversation conversation, long time) throws SDKStoreException {
        String tableName = TABLE_NAME_PREFIX + conversation.getId() + "_" + conversation.getType().getValue();
        IMMessageDao messageDao = mMessageDaoMap.get(tableName);
        if (messageDao != null) {
            // Hands the time to the DAO, which resets the interrupt flags for this conversation.
            messageDao.clearInterrupFlag(time);
        }
    }

    @Override
    public void deleteMessageTable(IMConversation conversation) throws SDKStoreException {
        String tableName = TABLE_NAME_PREFIX + conversation.getId() + "_" + conversation.getType().getValue();
        IMMessageDao messageDao = mMessageDaoMap.get(tableName);
        if (messageDao != null) {
            // The cache entry is removed only after deleteTable returns. If it throws, the entry
            // stays and the same exception propagates, so a later insert reuses the cached DAO
            // instead of recreating the table.
            try {
                messageDao.deleteTable();
                mMessageDaoMap.remove(tableName);
            } catch (SDKStoreException e) {
                throw e;
            }
        }
    }

    @Override
    public void insertNotifyMessage(IMConversation conversation, IMMessage message) throws SDKStoreException {
        // Stores the message through the notification DAO rather than in a per-conversation table.
        mNotyfiyMessageDao.insertMessage(message);
    }

    @Override
    public void queryNotifyMessageList(IMConversation conversation, long startTimeStamp, int pageSize) {

    }

    @Override
    public void deleteNotifyMessage(IMConversation conversation) throws SDKStoreException {
        // Passes the whole conversation so the DAO can select that conversation's notifications.
        mNotyfiyMessageDao.deleteMessage(conversation);
    }

    @Override
    public void insertMessageReadLog(IMLogMessage logMessage) throws SDKStoreException {
        // Read-receipt logs and be-read logs are kept by separate DAOs and are never mixed.
        mMsgReadDao.insertLog(logMessage);
    }

    @Override
    public void updateMessageReadLog2Failed(String messageId) throws SDKStoreException {
        // Marks the log for this message as failed, which makes it appear in
        // queryAllSendFailedLogMsg.
        mMsgReadDao.updateMsgLog2Failed(messageId);
    }

    @Override
    public void deleteMessageReadLog(String messageId) throws SDKStoreException {
        mMsgReadDao.deleteLog(messageId);
    }

    @Override
    public List<IMLogMessage> queryAllSendFailedLogMsg() throws SDKStoreException {
        // Reads only the read-receipt log DAO; be-read logs are not included.
        return mMsgReadDao.queryAllSendFailedLogMsg();
    }

    @Override
    public void insertMessageBereadLog(IMLogMessage logMessage) throws SDKStoreException {
        // Be-read logs have only insert and delete here, keyed by message id on delete.
        mMsgBereadDao.insertLog(logMessage);
    }

    @Override
    public void deleteMessageBereadLog(String messageId) throws SDKStoreException {
        mMsgBereadDao.deleteLog(messageId);
    }

    @Override
    public void close() {
        // Closes the single helper that all DAOs and init share.
        mDbHelper.close();
    }
}
