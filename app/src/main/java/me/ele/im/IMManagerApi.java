/*
 * Declares the instant-messaging operations the app relies on: setting up the engine and its long
 * connection for either a user or a shop identity, checking login state, reading conversations
 * directly or through maps keyed by conversation ID and by order ID, and opening chats from an
 * order, a session, an AI entry or a life-service entry. Callers also register and remove
 * listeners for unread-count changes and general IM events. Connection results come back
 * asynchronously through callbacks typed with an Integer result.
 */
package me.ele.im;

import android.content.Context;

import java.util.List;
import java.util.Map;

import me.ele.im.base.EIMRequestCallback;
import me.ele.im.base.EIMRoleModel;
import me.ele.im.core.IMObserver;
import me.ele.im.core.UnreadChangeListener;
import me.ele.im.uikit.Conversation;
import me.ele.im.uikit.EIMCallback;
import me.ele.router.Request2;

public interface IMManagerApi {

    String getShopImUser();

    String getShopId();

    String getEIMUserIdFromSuffix(String userId);

    String getElemeUserId();

    /**
     * 批量获取会话
     *
     * @param count    会话数量
     * @param callback params 全部会话
     */
    void getConversationListByCount(int count, EIMCallback<List<Conversation>> callback);

    /**
     * 通过会话ID获取会话
     */
    Map<String, Conversation> getConverIdCacheMap();

    /**
     * 通过订单ID获取会话
     */
    Map<String, Conversation> getOrderIdCacheMap();

    /**
     * Checks login for one specific shop and role type; the no-argument overload takes no
     * identity.
     */
    boolean isLogin(String shopId, EIMRoleModel.EIMRoleType roleType);

    boolean isLogin();

    /**
     * Takes a Context to set up the engine; getInitState exposes its progress as an integer code.
     */
    void init(Context context);

    /**
     * 建立长链接
     */
    void connect();

    /**
     * 用户连接长链接
     */
    void connectEleme(String userId, EIMRequestCallback<Integer> callback, boolean anonymous);

    /**
     * 门店连接长链接
     */
    void connectShop(String id, EIMRequestCallback<Integer> callback, boolean anonymous);

    void disConnect();

    boolean isOpenChatBuyEnter();

    void createAiChat(String userId, Context context, String orderId, String orderIdMd5, String platform, String industryId, Request2 request2);

    /**
     * @param roleType 角色类型
     * @param userId   顾客id
     */
    void startByNewOrderId(EIMRoleModel.EIMRoleType roleType, String userId, Context context, String orderId, String orderIdMd5, String platform, String industryId, String fromSource, Request2 request2);

    /**
     * This overload adds the isETAOrder flag; the shorter overload below has the same parameters
     * without it.
     */
    void startByOrderId(EIMRoleModel.EIMRoleType roleType, String userId, String orderId, int bizType, boolean isETAOrder, Context context, Request2 request2);

    void startByOrderId(EIMRoleModel.EIMRoleType roleType, String userId, String orderId, int bizType, Context context, Request2 request2);

    /**
     * Pairs with removeOnUnreadCountChanged; pass the same listener instance to both so it can be
     * removed.
     */
    void AddOnUnreadCountChanged(UnreadChangeListener listener);

    void removeOnUnreadCountChanged(UnreadChangeListener listener);

    int getInitState();

    void startBySessionId(EIMRoleModel.EIMRoleType roleType, String userId, String sessionId, Context context, String orderId, String orderIdMd5, Request2 request2);

    /**
     * 刷新会话
     */
    void refreshConversations(String type);

    /**
     * 生活服务入口方法
     *
     * @param roleType     角色类型
     * @param shopId       生活服务商铺ID
     * @param sessionId    会话Id
     * @param orderIdMd5   MD5单号
     * @param industryType 行业类型
     */
    void startBySessionIdForLifeService(EIMRoleModel.EIMRoleType roleType, String shopId, String sessionId, String orderIdMd5, String industryType, String buyNodeId, Context context, Request2 request2);

    /**
     * Pairs with unregisterObserver, which takes the same observer instance.
     */
    void registerObserver(IMObserver used);

    void unregisterObserver(IMObserver used);
}
