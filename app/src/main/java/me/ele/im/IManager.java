package me.ele.im;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.RemoteSoManager;
import me.ele.im.base.EIMRequestCallback;
import me.ele.im.base.EIMRoleModel;
import me.ele.im.core.ConversationChangeListener;
import me.ele.im.core.IMEngine;
import me.ele.im.core.ImListener;
import me.ele.im.uikit.Conversation;
import me.ele.im.uikit.EIMCallback;
import me.ele.im.util.ImUtils;
import me.ele.router.RouteRequest;
import me.ele.service.account.AccountFacade;

/**
 * 聊天模块的静态入口：持有唯一的 {@link IMEngine}，并保存路由过程中的当前状态
 * （来源页、订单号、当前聊天的店铺）。
 */
public class IManager {

    /** 打开聊天页的来源页，由路由写入，打开聊天页时带给页面。 */
    public static String sfromSource;

    /** 消息中心点击 AI 消息时带入的卡片数据，创建 AI 会话时读取。 */
    public static String sAiMistData;

    public static int EXE_FLAG;

    private static final ChatManagerApi ENGINE = new IMEngine();

    private static String orderId;
    private static String callShopId;

    private IManager() {
    }

    public static void init() {
        ENGINE.init(BaseApplication.get());
    }

    /**
     * 初始化失败或尚未初始化时重新初始化。
     */
    public static void reStartInit(Context context) {
        if (ENGINE.getInitState() != 1) {
            ENGINE.init(context.getApplicationContext());
        }
    }

    public static int getInitState() {
        return ENGINE.getInitState();
    }

    public static boolean isSoReady() {
        return RemoteSoManager.loadModule("im");
    }

    public static boolean isEleUserLogined() {
        AccountFacade account = BaseApplication.getInstance(AccountFacade.class);
        return account != null && account.isLoggedIn();
    }

    public static boolean isLogin() {
        return ENGINE.isLogin();
    }

    public static boolean isIMLogin() {
        return ENGINE.isLogin();
    }

    public static boolean isIMLogin(String userId, EIMRoleModel.EIMRoleType type) {
        return ENGINE.isLogin(userId, type);
    }

    public static boolean isOpenChatBuyEnter() {
        return ENGINE.isOpenChatBuyEnter();
    }

    public static void connect() {
        ENGINE.connect();
    }

    public static void connectEleme(String userId, EIMRequestCallback<Integer> callback) {
        ENGINE.connectEleme(userId, callback, false);
    }

    public static void connectShop(String shopId, EIMRequestCallback<Integer> callback) {
        ENGINE.connectShop(shopId, callback, false);
    }

    public static void registerObserver(ImListener listener) {
        ENGINE.registerObserver(listener);
    }

    public static void unregisterObserver(ImListener listener) {
        ENGINE.unregisterObserver(listener);
    }

    public static void AddOnUnreadCountChanged(ConversationChangeListener listener) {
        ENGINE.AddOnUnreadCountChanged(listener);
    }

    public static void removeOnUnreadCountChanged(ConversationChangeListener listener) {
        ENGINE.removeOnUnreadCountChanged(listener);
    }

    public static void refreshConversations() {
        ENGINE.refreshConversations(getElemeImUser());
    }

    /**
     * 按订单号汇总已缓存会话的未读数；没有会话的订单不在结果中。
     */
    public static void getUnReadCount(List<String> orderIds, EIMCallback<List<ConversationSummary>> callback) {
        List<ConversationSummary> result = new ArrayList<>();
        Map<String, Conversation> cache = ENGINE.getOrderIdCacheMap();
        if (orderIds != null && cache != null) {
            for (String id : orderIds) {
                Conversation conversation = cache.get(id);
                if (conversation == null) {
                    continue;
                }
                ConversationSummary summary = new ConversationSummary();
                summary.orderId = id;
                summary.setConversationId(conversation.getConversationId());
                summary.unreadCount = conversation.getUnreadCount();
                summary.setPrefix(conversation.getLastMessageSenderId());
                result.add(summary);
            }
        }
        if (callback != null) {
            callback.onResult(result);
        }
    }

    public static String getElemeUserId() {
        return ENGINE.getElemeUserId();
    }

    public static String getElemeImUser() {
        String userId = ENGINE.getElemeUserId();
        if (TextUtils.isEmpty(userId)) {
            return "";
        }
        return ImUtils.prefixWithRoleType(userId, EIMRoleModel.EIMRoleType.ELEME);
    }

    public static String getShopId() {
        return ENGINE.getShopId();
    }

    public static String getShopImUser() {
        return ENGINE.getShopImUser();
    }

    public static String getHavanaId() {
        AccountFacade account = BaseApplication.getInstance(AccountFacade.class);
        return account == null ? "" : account.getHavanaId();
    }

    public static String getShowName() {
        AccountFacade account = BaseApplication.getInstance(AccountFacade.class);
        return account == null ? "" : account.getUserName();
    }

    public static String getOrderId() {
        return orderId;
    }

    public static void setOrderId(String id) {
        orderId = id;
    }

    public static String getCallShopId() {
        return callShopId;
    }

    public static void setCallShopId(String shopId) {
        callShopId = shopId;
    }

    public static void startByOrderId(EIMRoleModel.EIMRoleType type, String userId, String orderId, int bizType,
            Context context, RouteRequest request) {
        ENGINE.startByOrderId(type, userId, orderId, bizType, context, request);
    }

    public static void startBySessionId(EIMRoleModel.EIMRoleType type, String userId, String sessionId, Context context,
            String shopInfo, String orderId, RouteRequest request) {
        ENGINE.startBySessionId(type, userId, sessionId, context, shopInfo, orderId, request);
    }

    public static void startBySessionIdForLifeService(EIMRoleModel.EIMRoleType type, String userId, String sessionId,
            String title, String shopDetailUrl, String menuName, Context context, RouteRequest request) {
        ENGINE.startBySessionIdForLifeService(type, userId, sessionId, title, shopDetailUrl, menuName, context, request);
    }

    public static void startByNewOrderId(EIMRoleModel.EIMRoleType type, String userId, Context context, String orderId,
            String conversationSource, String conversationType, String orderType, String industryType,
            RouteRequest request) {
        ENGINE.startByNewOrderId(type, userId, context, orderId, conversationSource, conversationType, orderType,
                industryType, request);
    }

    public static void createAiChat(String userId, Context context, String conversationType, String conversationSource,
            String cardSceneCode, String msgId, RouteRequest request) {
        ENGINE.createAiChat(userId, context, conversationType, conversationSource, cardSceneCode, msgId, request);
    }
}
