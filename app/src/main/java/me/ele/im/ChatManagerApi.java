/*
 * Declares the IM chat manager contract: initialization, login and connection state, observer and
 * unread-count listener registration, cached conversation lookups, and entry points that open a
 * chat by session, order or AI parameters, each taking a Context and a RouteRequest.
 * ConnectRunnable in this module calls connect() only after the "im" remote module has loaded and
 * an Eleme user is logged in. Several operations report results through EIMRequestCallback or
 * EIMCallback rather than through return values.
 */
package me.ele.im;

import android.content.Context;

import java.util.List;
import java.util.Map;

import me.ele.im.base.EIMRequestCallback;
import me.ele.im.base.EIMRoleModel;
import me.ele.im.core.ConversationChangeListener;
import me.ele.im.core.ImListener;
import me.ele.im.uikit.Conversation;
import me.ele.im.uikit.EIMCallback;
import me.ele.router.RouteRequest;

/**
 * Implementations are handed to ConnectRunnable, which also accepts null and then skips connect().
 */
public interface ChatManagerApi {

    /**
     * 核心IM功能初始化
     */
    void init(Context context);

    boolean isOpenChatBuyEnter();

    boolean isLogin();

    /**
     * Unlike the no-argument form, this overload checks login for a given IM uid and role type.
     */
    boolean isLogin(String eimUid, EIMRoleModel.EIMRoleType type);

    /**
     * 获取IM的初始化状态
     */
    int getInitState();

    /**
     * 建立连接
     */
    void connect();

    /**
     * 断开连接
     */
    void disConnect();

    /**
     * 注册监听
     */
    void registerObserver(ImListener l);

    /**
     * 取消注册监听
     */
    void unregisterObserver(ImListener l);

    /*
     * 获取ELeIM UserId
     */
    String getElemeUserId();
    /*
     * 获取 eleim 的 shopId
     */
    String getShopId();
    /*
     * 获取店铺的 im user
     */
    String getShopImUser();

    Map<String, Conversation> getConverIdCacheMap();
    /**
     * Order-id counterpart of getConverIdCacheMap, with the same Conversation value type.
     */
    Map<String, Conversation> getOrderIdCacheMap();

    /**
     * 对外手动登录接口
     */
    void connectEleme(String eleId, EIMRequestCallback<Integer> eimRequestCallback, boolean hiddenProgress);
    void connectShop(String eleId, EIMRequestCallback<Integer> eimRequestCallback, boolean hiddenProgress);

    /**
     * 根据群聊ID获取会话
     */
    void startBySessionId(EIMRoleModel.EIMRoleType roleType, String shopId, String sessionId, Context context, String industryType, String fromSource, RouteRequest request);

    /**
     * 根据群聊业务类型获取会话
     */
    void startBySessionIdForLifeService(EIMRoleModel.EIMRoleType roleType,
            final String shopId,
            final String sessionId,
            String businessType,
            String conversationType,
            String fromSource,
            Context context,
            RouteRequest request);

    /**
     * 根据orderId 创建聊天
     */
    void startByOrderId(final EIMRoleModel.EIMRoleType startRoleType, final String shopId, final String orderId, final int bizType, final Context context, RouteRequest request);
    /**
     * Same as the six-argument form plus an isFullBizType flag; both overloads take bizType as an
     * int, while startByNewOrderId takes it as a String.
     */
    void startByOrderId(final EIMRoleModel.EIMRoleType startRoleType, final String shopId, final String orderId, final int bizType, final boolean isFullBizType, final Context context, RouteRequest request);
    /**
     * 根据orderId 创建聊天
     */
    void startByNewOrderId(final EIMRoleModel.EIMRoleType startRoleType, final String shopId, final Context context, final String orderId, final String bizType,
            final String conversationTypeValue, final String extra4Route, final String fromSource,
            final RouteRequest request);
    /**
     * AI 创建聊天
     */
    void createAiChat(String shopId, Context context, String aiName, String bizType, String conversationType, String aiParams, RouteRequest request);

    /**
     * 监听消息, 未读消息数量的变化
     */
    void AddOnUnreadCountChanged(ConversationChangeListener conversationChangeListener);
    /**
     * Counterpart of AddOnUnreadCountChanged; pass the listener that was added.
     */
    void removeOnUnreadCountChanged(ConversationChangeListener conversationChangeListener);

    /**
     * 刷新会话
     */
    void refreshConversations(String orderId);


    /**
     * 按数量获取会话列表
     */
    void getConversationListByCount(final int targetCount, final EIMCallback<List<Conversation>> callback);

    String getEIMUserIdFromSuffix(String eimUid);
}
