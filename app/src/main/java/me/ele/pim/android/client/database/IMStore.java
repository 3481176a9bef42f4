/*
 * Declares the local persistence contract of the IM client. It covers the relation-chain
 * timestamp, conversations, groups and their members, and the messages of each conversation. It
 * also covers system notifications and logs of read and be-read receipts. Most message operations
 * are addressed by an IMConversation, or by its id and type, plus a message id. Every operation
 * except close can throw SDKStoreException.
 */
package me.ele.pim.android.client.database;

import java.util.List;

import me.ele.pim.android.client.constant.IMConversationTypeEnum;
import me.ele.pim.android.client.conversation.IMConversation;
import me.ele.pim.android.client.entity.IMGroupMember;
import me.ele.pim.android.client.entity.IMLogMessage;
import me.ele.pim.android.client.exception.SDKStoreException;
import me.ele.pim.android.client.group.IMGroup;
import me.ele.pim.android.client.message.IMMessage;

public interface IMStore {

    /**
     * 获取关系链的最大时间戳
     */
    long getLastModifiedTime() throws SDKStoreException;

    /**
     * 保存关系链最大时间戳
     */
    void saveLastModifiedTime(long lastModifiedTime) throws SDKStoreException;

    /**
     * 插入会话
     *
     * @param conversation {@link IMConversation}
     */
    void insertConversation(IMConversation conversation) throws SDKStoreException;

    /**
     * 查询会话信息
     * @param conversationId 会话ID
     */
    IMConversation queryConversationInfo(String conversationId) throws SDKStoreException;

    /**
     * 删除会话
     */
    void deleteConversation(String conversationId) throws SDKStoreException;

    /**
     * Writes the given conversation's current fields over its stored record.
     */
    void updateConversation(IMConversation conversation) throws SDKStoreException;

    /**
     * Returns every stored conversation.
     */
    List<IMConversation> queryConversationList() throws SDKStoreException;

    /**
     * Sums unread messages over all stored conversations into one count.
     */
    int queryConversationAllUnreadCount() throws SDKStoreException;

    void insertGroup(IMGroup group) throws SDKStoreException;

    /**
     * 删除群组
     */
    void deleteGroup(String groupId) throws SDKStoreException;

    /**
     * 更新群组
     */
    void updateGroup(IMGroup group) throws SDKStoreException;

    /**
     * Batch form that stores each group in the list, updating records already present.
     */
    void insertOrUpdateGroup(List<IMGroup> groups) throws SDKStoreException;

    IMGroup queryGroupInfo(String groupId) throws SDKStoreException;

    List<IMGroup> queryGroupList() throws SDKStoreException;

    /**
     * Single-member form; the list overload below stores many members in one call.
     */
    void insertGroupMember(IMGroupMember member) throws SDKStoreException;

    void insertGroupMember(List<IMGroupMember> memberList) throws SDKStoreException;

    /**
     * 删除群成员
     */
    void deleteGroupMember(String groupId, String memberUserId) throws SDKStoreException;

    /**
     * Batch removal, where each element carries the group and user to remove.
     */
    void deleteGroupMember(List<IMGroupMember> groupMemberList) throws SDKStoreException;

    /**
     * 更新群成员
     */
    void updateGroupMember(IMGroupMember member) throws SDKStoreException;

    void updateGroupMember(List<IMGroupMember> memberList) throws SDKStoreException;

    /**
     * Stores each member in the list, updating records already present.
     */
    void insertOrUpdateGroupMember(List<IMGroupMember> memberList) throws SDKStoreException;

    IMGroupMember queryMemberInfo(String groupId, String memberUserId) throws SDKStoreException;

    /**
     * Returns every stored member of the given group.
     */
    List<IMGroupMember> queryMemberList(String groupId) throws SDKStoreException;

    /**
     * 插入消息
     */
    void insertMessage(IMConversation conversation, IMMessage message) throws SDKStoreException;

    /**
     * Batch form of insertMessage for one conversation; in IMStoreImpl, only these two insert
     * methods create a conversation's message table when it is missing.
     */
    void insertMessageList(IMConversation conversation, List<IMMessage> list) throws SDKStoreException;

    /**
     * 删除消息
     */
    void deleteMessage(IMConversation conversation, String messageId) throws SDKStoreException;

    /**
     * 更新消息
     */
    void updateMessage(IMConversation conversation, IMMessage message) throws SDKStoreException;

    /**
     * 更新信息localExt
     */
    void updateLocalExt(String conversationId, IMConversationTypeEnum conversationType, String messageId, String localExt) throws SDKStoreException;

    /**
     * 更新信息已读状态
     */
    void updateMessageReadStatus(IMConversation conversation, String messageId) throws SDKStoreException;

    /**
     * 批量更新
     */
    void updateMessageListReadStatus(String conversationId, IMConversationTypeEnum conversationType, List<IMMessage> list) throws SDKStoreException;

    /**
     * 增长已读数量
     */
    void updateMessageReadNumIncrease(IMConversation conversation, String messageId) throws SDKStoreException;

    /**
     * 查询消息
     */
    IMMessage queryMessage(IMConversation conversation, String messageId) throws SDKStoreException;

    /**
     * 查询最后一条消息
     */
    IMMessage queryLastMessage(IMConversation conversation) throws SDKStoreException;

    /**
     * Reads from the system-notification store, which is kept apart from the conversation's own
     * message table.
     */
    IMMessage queryLastSysMessage(IMConversation conversation) throws SDKStoreException;

    /**
     * 查询消息列表
     */
    List<IMMessage> queryMessageList(IMConversation conversation, String messageId, int pageSize) throws SDKStoreException;

    /**
     * Addressed by id and type rather than an IMConversation, so a caller can query with just
     * those two values.
     */
    List<IMMessage> queryUnreadMessage(String conversationId, IMConversationTypeEnum conversationType) throws SDKStoreException;

    /**
     * Marks messages as read for the given user and returns the affected messages to the caller.
     */
    List<IMMessage> updateAllUnBereadFullMessage2Read(String conversationId, IMConversationTypeEnum conversationType, String userId) throws SDKStoreException;

    /**
     * 系统通知 将会话相关的系统通知消息标记为被打断
     */
    void isInterrupt(IMConversation conversation, long timestamp) throws SDKStoreException;

    /**
     * 系统通知 将当前会话最新的一条系统通知标记为打断
     */
    void markInterruptFlag(IMConversation conversation, IMMessage message) throws SDKStoreException;

    /**
     * 系统通知 将当前会话所有标记为打断的消息置为正常
     */
    void clearInterrupFlag(IMConversation conversation, long time) throws SDKStoreException;

    /**
     * Drops the conversation's whole message store, not single messages.
     */
    void deleteMessageTable(IMConversation conversation) throws SDKStoreException;

    /**
     * System notifications go to a store shared by all conversations rather than to a
     * per-conversation table.
     */
    void insertNotifyMessage(IMConversation conversation, IMMessage message) throws SDKStoreException;

    void queryNotifyMessageList(IMConversation conversation, long startTime, int pageSize) throws SDKStoreException;

    /**
     * Removes the system notifications that belong to the given conversation.
     */
    void deleteNotifyMessage(IMConversation conversation) throws SDKStoreException;


    /**
     * Read-receipt logs have insert, mark-failed, delete and failed-query operations; be-read logs
     * only have insert and delete.
     */
    void insertMessageReadLog(IMLogMessage logMessage) throws SDKStoreException;

    void updateMessageReadLog2Failed(String messageId) throws SDKStoreException;

    void deleteMessageReadLog(String messageId) throws SDKStoreException;

    /**
     * Returns read-receipt logs marked as failed through updateMessageReadLog2Failed.
     */
    List<IMLogMessage> queryAllSendFailedLogMsg() throws SDKStoreException;

    void insertMessageBereadLog(IMLogMessage logMessage) throws SDKStoreException;

    void deleteMessageBereadLog(String messageId) throws SDKStoreException;

    /**
     * The only operation that declares no SDKStoreException.
     */
    void close();
}
