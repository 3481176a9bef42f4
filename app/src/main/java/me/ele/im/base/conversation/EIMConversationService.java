package me.ele.im.base.conversation;

import android.util.Pair;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.im.base.EIMConversationListener;
import me.ele.im.base.EIMRequestCallback;
import me.ele.im.base.InvocationFuture;
import me.ele.im.base.constant.EIMConversationTypeEnum;
import me.ele.im.base.constant.EIMSdkVer;
import me.ele.im.base.conversation.Announcement.EIMGroupAnnouncement;
import me.ele.im.base.entity.EIMGroupMember;
import me.ele.im.base.entity.UnReadModel;
import me.ele.im.base.message.EIMMessage;

/**
 * Conversation and group operations keyed by ownerId; results arrive asynchronously through
 * InvocationFuture or EIMRequestCallback, not as return values.
 */
public interface EIMConversationService {

    /**
     * 增加会话事件监听,通过该注册接口来监听会话事件
     * @param ownerId 所有者用户
     * @param conversationListener 会话事件回调
     */
    void addConversationListener(String ownerId, EIMConversationListener conversationListener);

    /**
     * 删除会话事件监听
     * @param conversationListener 会话事件回调
     */
    void removeConversationListener(EIMConversationListener conversationListener);

    /**
     * 获取用户会话列表
     * @param ownerId 所有者用户
     * @param count 批量个数
     */
    InvocationFuture<List<EIMConversation>> getConversationList(String ownerId, int count);

    /**
     * 获取所有的会话列表
     * @param ownerId 所有者用户
     */
    InvocationFuture<List<EIMConversation>> getAllConversationList(String ownerId);

    /**
     * 获取用户会话列表
     * @param ownerId 所有者用户
     * @param page 页码
     * @param count 批量个数
     */
    InvocationFuture<List<EIMConversation>> getConversationListOffset(String ownerId, int page, int count);

    /**
     * 获取用户会话列表
     * @param ownerId 所有者用户
     * @param count 批量个数
     */
    InvocationFuture<List<EIMConversation>> getConversationListEx(String ownerId, int count);

    /**
     * 获取会话信息详情
     * @param ownerId 所有者用户
     * @param conversationId 会话ID
     */
    InvocationFuture<EIMConversation> queryConversationInfo(String ownerId, String conversationId);

    /**
     * 置顶/取消置顶会话
     * @param ownerId 所有者用户
     * @param cid 会话ID
     * @param top true 置顶，false 取消置顶
     * @param callback 回调置顶时间
     */
    void setTop(String ownerId, String cid, boolean top, final EIMRequestCallback<Long> callback);

    /**
     * 设置当前会话
     * @param ownerId 所有者用户
     * @param conversationId
     */
    void setCurConversation(String ownerId, String conversationId);

    /**
     * 获取未读消息数
     * [startTime, endTime]
     * @param ownerId 所有者用户
     * @param startTime
     * @param endTime
     */
    void getUnReadCountAndRedPoint(String ownerId, long startTime, long endTime, final EIMRequestCallback<UnReadModel> callback);

    /**
     * 获取未读消息数
     * @param ownerId 所有者用户
     * @param startTime
     * @param callback
     */
    void getUnReadCount(String ownerId, long startTime, final EIMRequestCallback<Long> callback);

    /**
     * This overload targets a message id and reports a JSON result; the other overload takes the
     * conversation type and has no callback, so callers cannot observe its completion.
     */
    void clearUnreadCount(String ownerId, String cid, String msgId, final EIMRequestCallback<JSONObject> callback);

    /**
     * 清除会话未读数
     * @param ownerId 所有者用户
     * @param cid
     * @param conversationType
     */
    void clearUnreadCount(String ownerId, String cid, EIMConversationTypeEnum conversationType);

    /////////// 群相关接口 //////////

    /**
     * 更新群成员信息
     * @param targetMembers
     */
    void updateGroupMembers(List<EIMGroupMember> targetMembers);

    /**
     * 从第offset开始，向后取count条群成员信息
     * @param conversationId
     * @param offset
     * @param count
     */
    void getGroupMembers(String ownerId, String conversationId, int offset, int count, final EIMRequestCallback<List<EIMGroupMember>> callback);

    /**
     * 获取群成员信息
     * @param ownerId
     * @param conversation
     * @param offset
     * @param count
     * @param callback
     */
    void getGroupMembers(String ownerId, EIMConversation conversation, int offset, int count, final EIMRequestCallback<List<EIMGroupMember>> callback);

    /**
     * 从第offset开始，向后取count条群成员信息
     * @param ownerId
     * @param conversationId
     * @param offset
     * @param count
     */
    InvocationFuture<List<EIMGroupMember>> listLocalMembers(String ownerId, String conversationId, int offset, int count);

    /**
     * 获取群成员信息
     * @param ownerId
     * @param conversationId
     * @param callback
     */
    void listAllMembers(String ownerId, String conversationId, EIMGroupCallback<List<EIMGroupMember>> callback);

    /**
     * 获取群成员信息
     * @param ownerId
     * @param conversationId
     * @param forceLoadLocal
     */
    InvocationFuture<List<EIMGroupMember>> listAllMembers(String ownerId, String conversationId, boolean forceLoadLocal);

    /**
     * 清除会话
     * @param ownerId 所有者用户
     * @param cid
     * @param callback
     */
    void clear(String ownerId, String cid, final EIMRequestCallback<JSONObject> callback);

    /**
     * 退出群
     * @param ownerId 所有者用户
     * @param conversationId
     */
    InvocationFuture<Boolean> leaveGroup(String ownerId, String conversationId);

    /**
     * 获取会话信息摘要
     * @param ownerId 所有者用户
     * @param callback
     */
    void getConvInfoForMessageCenter(String ownerId, EIMRequestCallback<Pair<Long, EIMMessage>> callback);

    /**
     * 设置会话免打扰标志
     * @param ownerId 所有者用户
     * @param conversationId
     * @param flag
     */
    InvocationFuture<Boolean> setMuteFlag(String ownerId, String conversationId, boolean flag);

    /**
     * 清除所有会话红点
     * @param ownerId 所有者用户
     * @param callback
     */
    void clearAllConvsRedPoint(String ownerId, EIMRequestCallback<Object> callback);

    /**
     * 获取群成员信息
     * @param ownerId 所有者用户
     * @param conversationId
     * @param userIds
     */
    InvocationFuture<List<EIMGroupMember>> getMembers(String ownerId, String conversationId, ArrayList<String> userIds);

    /**
     * The returned announcement may carry no text; its JSON accessor then yields null rather than
     * an empty object.
     */
    InvocationFuture<EIMGroupAnnouncement> queryAnnouncement(String ownerId, String conversationId);

    //会话扩展字段管理
    void updateLocalExt(EIMConversation conversation, Map<String, String> map);//local 部分扩展字段
    void updateLocalExtNew(String ownerId, String conversationId, Map<String, String> map);//local 部分扩展字段
    // 批量更新local扩展
    void bulkUpdateLocalExtensionByKeys(String cid, HashMap<String, HashMap<String, String>> keyValueObj);

    /**
     * Public and private remote extensions are separate stores; writing one does not change the
     * other.
     */
    InvocationFuture<Void> updateRemoteExt(EIMConversation conversation, Map<String, String> map);//远端会话扩展字段

    InvocationFuture<Void> updateRemotePrivateExt(EIMConversation conversation, Map<String, String> map);//远端会话私有扩展字段

    /**
     * Removes every conversation of the owner; the future completes with no value.
     */
    InvocationFuture<Void> removeAllConversation(String ownerId);

    /**
     * Local removal only, reported as a Boolean, unlike removeConversation which completes with
     * Void.
     */
    InvocationFuture<Boolean> removeLocalConversation(String ownerId, String cid);

    /**
     * Overload of the count-based getConversationList: this one fetches the given cids and answers
     * through a callback instead of a future.
     */
    void getConversationList(String ownerId, ArrayList<String> cids, EIMRequestCallback<List<EIMConversation>> callback);

    /**
     * The version argument picks which SDK handles the removal; removeConversations is the batch
     * form taking a cid list.
     */
    InvocationFuture<Void> removeConversation(String ownerId, EIMConversationTypeEnum conversationType, String cid, EIMSdkVer version);

    InvocationFuture<Void> removeConversations(String ownerId, EIMConversationTypeEnum conversationType, ArrayList<String> cids, EIMSdkVer version);

}
