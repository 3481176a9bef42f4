/*
 * Shows an in-app heads-up banner for incoming IM messages, and for messages whose send failed,
 * unless a filter suppresses it. onMessageReceive and onMessageSendFailed feed each message to
 * handleMessage. handleMessage checks remote config, the user setting and the user id, then
 * fetches the conversation asynchronously. buildPushData applies the page, sender and conversation
 * filters and packs the banner text, icons and ids into a map, which the main thread turns into a
 * HeadsUpNotice. The activity lifecycle callbacks keep the shared needHide flag current while a
 * given activity is alive, and buildPushData reads that flag.
 */
package me.ele.im.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OrangeConfig;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.application.ui.Launcher.LauncherActivity;
import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.widget.HeadsUpNotice;
import me.ele.im.IManager;
import me.ele.im.ImLog;
import me.ele.im.base.EIMBizGroupType;
import me.ele.im.base.EIMMessageListener;
import me.ele.im.base.constant.EIMMsgStateEnum;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.message.EIMMessageContent;
import me.ele.im.core.engine.IMRoleEngine;
import me.ele.im.core.engine.IMRoleEngine33;
import me.ele.im.core.setting.OrderTrackerCallback;
import me.ele.im.limoo.LIMManager;
import me.ele.im.uikit.Conversation;
import me.ele.im.uikit.EIMCallback;
import me.ele.im.uikit.EIMManager;
import me.ele.im.uikit.MessageUtils;
import me.ele.router.RouteRequest;

/**
 * Registered both as an application lifecycle observer and as an IM message listener; only the
 * create/destroy and receive/send-failed callbacks do any work.
 */
public class ImPushNotifier implements Application.ActivityLifecycleCallbacks, EIMMessageListener {

    /**
     * Keys of the map that carries push data from buildPushData to the main-thread runnable and
     * its click callback.
     */
    private static final String TITLE_KEY = "pushTitle";
    private static final String CONTENT_KEY = "pushContent";
    private static final String ICON_KEY = "pushIcon";
    private static final String ICON_DEF_KEY = "pushIconDef";
    private static final String ORDER_ID_KEY = "pushOrderId";
    private static final String CONVER_ID_KEY = "pushConverId";

    /**
     * Conversation-type labels produced by getConversationType and matched by the switch in
     * buildPushData; they are only compared and never displayed.
     */
    private static final String GROUP_CHAT = "群聊";
    private static final String SHOP_CHAT = "聊天购商家";
    private static final String SHOP = "商家";
    private static final String RIDER = "骑士";
    private static final String SUPER_LARGE_GROUP = "超大群";

    private static String DEFAULT_ICON_URL = "https://gw.alicdn.com/imgextra/i2/O1CN01hJ2hjs1iBLDFsQqov_!!6000000004374-0-tps-112-112.jpg";

    /**
     * Supplies the current IM user id and the engine's conversation cache, and its concrete type
     * chooses both the banner layout and the click route.
     */
    private IMRoleEngine roleEngine;

    /**
     * Held weakly so the notifier does not keep the context reachable; it is used for
     * default-avatar drawables and as the routing context.
     */
    private WeakReference<Context> contextRef;

    /**
     * Registration happens here, so activities created before construction are never seen by the
     * needHide tracking.
     */
    public ImPushNotifier(Context context, IMRoleEngine roleEngine) {
        BaseApplication.get().registerActivityLifecycleCallbacks(this);
        contextRef = new WeakReference<>(context);
        this.roleEngine = roleEngine;
    }

    private boolean isImPushClosed() {
        // With "1" as the fallback value, push stays closed unless the config explicitly returns a
        // different value.
        String imPushClosed = OrangeConfig.getInstance().getConfig("android_ele_im_config", "close_im_push", "1");
        return "1".equals(imPushClosed);
    }

    /**
     * Delegates on every call, so the listener's user id follows whatever user the role engine
     * currently reports.
     */
    @Override
    public String getEimUserId() {
        return roleEngine.getImUserId();
    }

    private void handleMessage(EIMMessage message) {
        // Cheap synchronous checks run first, so suppressed messages never trigger the
        // asynchronous conversation lookup.
        if (isImPushClosed()) {
            return;
        }
        Object is1080Oldtoggle = Hawk.get("ac_message_setting_app");
        if ("0".equals(is1080Oldtoggle)) { //设置中关闭了消息中心推送
            return;
        }
        final String converId = message.getConvId();
        if (TextUtils.isEmpty(converId)) {
            return;
        }
        final String imUserId = roleEngine.getImUserId();
        // Users whose IM id starts with "33" never get a banner from this path; an empty id still
        // proceeds.
        if (!TextUtils.isEmpty(imUserId) && imUserId.startsWith("33")) {
            return;
        }
        // The callback result is cast to Conversation without a type check; building the banner
        // data happens inside this callback rather than on the caller's thread.
        EIMManager.getConversation(imUserId, converId, new EIMCallback() {

            @Override
            public void onResult(Object o) {
                handleConversation((Conversation) o);
            }

            public void handleConversation(final Conversation conv) {
                // A null map means some filter in buildPushData rejected the message, so nothing
                // is posted.
                final HashMap<String, Object> map =  buildPushData(message, conv);
                if (map == null) {
                    return;
                }
                // HeadsUpNotice is UI, so construction and show() are posted to the main-thread
                // handler.
                MainHandler2.UiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        String pushTitle = (String)map.get(TITLE_KEY);
                        String pushContent = (String)map.get(CONTENT_KEY);
                        String pushIcon = (String)map.get(ICON_KEY);
                        Drawable pushIconDef = (Drawable)map.get(ICON_DEF_KEY);
                        String pushConverId = (String)map.get(CONVER_ID_KEY);
                        HeadsUpNotice.Builder builder = new HeadsUpNotice.Builder();
                        builder.setType(HeadsUpNotice.MessageType2.IM)
                                .setContent(pushTitle)
                                .setActionText("回复")
                                .setTimestamp(message.getCreateTime())
                                .setText(pushContent)
                                .setSubtitle(pushIcon)
                                .setIcon(pushIconDef)
                                .setTag(pushConverId)
                                .setMsgId(TextUtils.isEmpty(message.getId()) ? message.getLocalId() : message.getId())
                                .setClickCallback(new HeadsUpNotice.ClickCallback() {
                                    @Override
                                    public void onClick4() {
                                        // Dismissing comes first, so the banner closes even when
                                        // the context is gone and no navigation happens.
                                        HeadsUpNotice.dismissByType(HeadsUpNotice.MessageType2.IM);
                                        if (contextRef.get() == null) {
                                            return;
                                        }
                                        // For this engine type the route opens by session id plus
                                        // the current IM user id; other engines prefer order id
                                        // and fall back to session id.
                                        if (roleEngine instanceof IMRoleEngine33) {
                                            String pushConverId = (String)map.get(CONVER_ID_KEY);
                                            if (!TextUtils.isEmpty(pushConverId)) {
                                                RouteRequest.Builder builder = RouteRequest.newBuilder(contextRef.get(), "eleme://im")
                                                        .putParam("session_id", pushConverId)
                                                        .putParam("im_userId", roleEngine.getImUserId());
                                                builder.open();
                                            }
                                        } else {
                                            // The order id was looked up from the engine's
                                            // conversation cache when the map was built and may be
                                            // null, which selects the session-id route.
                                            String pushOrderId = (String)map.get(ORDER_ID_KEY);
                                            if (!TextUtils.isEmpty(pushOrderId)) {
                                                RouteRequest.Builder builder = RouteRequest.newBuilder(contextRef.get(), "eleme://im")
                                                        .putParam("order_id", pushOrderId);
                                                builder.open();
                                            } else {
                                                String pushConverId = (String)map.get(CONVER_ID_KEY);
                                                if (!TextUtils.isEmpty(pushConverId)) {
                                                    RouteRequest.Builder builder = RouteRequest.newBuilder(contextRef.get(), "eleme://im")
                                                            .putParam("session_id", pushConverId);
                                                    builder.open();
                                                }
                                            }
                                        }
                                    }
                                }).setDisplayTime(4400).show();
                    }
                });
            }
        });
    }

    /**
     * Compared with Activity.getLocalClassName(), which drops the application package prefix, so
     * this name is package-relative.
     */
    private String needHideFlagName = "message.ui.MessageCenterNewActivity";
    /**
     * True while an activity with needHideFlagName is alive; buildPushData suppresses every banner
     * while it is set.
     */
    private boolean needHide;

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        String curActivity = activity.getLocalClassName();
        // Only a matching activity can set the flag, and creating other activities never clears
        // it.
        if (!needHide) {
            needHide = needHideFlagName.equals(curActivity);
        }
        ImLog.logFormatted("IMSDK", "PRO_IM_SDK_PUSH", "onActivityCreated curActivity: %s, needHide: %s", curActivity, needHide);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        String curActivity = activity.getLocalClassName();
        if (needHide) {
            // Cleared by the first matching destroy. If two such activities were open, destroying
            // one already clears the flag while the other is still alive.
            needHide = !needHideFlagName.equals(curActivity);
        }
        ImLog.logFormatted("IMSDK", "PRO_IM_SDK_PUSH", "onActivityDestroyed curActivity: %s, needHide: %s", curActivity, needHide);
    }

    /**
     * 当前页面是否为消息中心
     */
    private boolean isMessageCenterTop() {
        // Any throwable from the tracker or the cast is swallowed and treated as not being on the
        // message center.
        try {
            Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
            if (activity == null) {
                return false;
            }
            if (activity instanceof LauncherActivity) {
                // The page check only applies when the top activity is a LauncherActivity; it
                // matches by its page name.
                return "消息中心2022".equals(((LauncherActivity) activity).getPageName());
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Returns null to suppress the banner; otherwise returns a map with all six keys set, where
     * only title and content are guaranteed to be non-empty together.
     */
    private HashMap<String, Object> buildPushData(EIMMessage message, Conversation conv) {
        String pushTitle;
        String pushContent;
        String pushIcon;
        Drawable pushIconDef;
        if (message == null || conv == null || TextUtils.isEmpty(message.getSenderId())) {
            // 兼容消息为空, 会话为空, 或者消息的发送人id为空时的情况
            return null;
        }

        // 判断消息是离线同步，或者是当前用户自身发送的，消息不做弹窗提示
        if (message.isOffline() || message.isDirectionSend()) {
            return null;
        }
        // 判断会话发送者
        String senderId = message.getSenderId();
        // Messages from the two IManager system users, or from senders whose id starts with "95"
        // or "96", never produce a banner.
        if (senderId.equals(IManager.getElemeImUser()) || senderId.equals(IManager.getShopImUser())
                || senderId.startsWith("95") || senderId.startsWith("96")) {
            return null;
        }
        if (needHide) {
            return null;
        }
        // While the order tracker reports itself active, all banners are suppressed.
        if (OrderTrackerCallback.isTrackerActive()) {
            return null;
        }

        if (isMessageCenterTop()) {//当前处于消息中心页面时不弹窗
            return null;
        }
        // The context is checked here because every non-OFFLINE branch below calls getDrawable on
        // it.
        if (contextRef.get() == null) {
            return null;
        }

        String converId = message.getConvId();
        // The underlying SDK conversation supplies the group type, member count, shop info and ext
        // used by the remaining filters.
        final EIMConversation eimConv = conv.rawConversation;
        if (eimConv == null) {
            return null;
        }

        // 生活服务会话不支持IM推送消息弹窗提示
        if (isLifeServiceConversation(eimConv)) {
            return null;
        }

        // 超大群且设置了免打扰时不提示
        if (eimConv.isExtraLargeGroup() && eimConv.getMuteNotification()) {
            return null;
        }

        // Read from the conversation's shop info; only the GROUP_CHAT and SHOP branches use it.
        Map<String, String> shopInfo = eimConv.getShopInfo();

        EIMMsgStateEnum status = message.getStatus();
        // For the OFFLINE status the conversation type is ignored: the title is fixed, the content
        // is empty and both icons are null.
        if (EIMMsgStateEnum.OFFLINE.equals(status)) {
            pushTitle = "你有消息未发送";
            pushIcon = null;
            pushIconDef = null;
            pushContent = "";
        } else {
            String convType = getConversationType(eimConv);
            // For this engine every conversation takes the SHOP_CHAT layout, whatever
            // getConversationType returned.
            if (roleEngine instanceof IMRoleEngine33) {
                //聊天购消息不显示类型
                convType = SHOP_CHAT;
            }
            switch (convType) {
                case GROUP_CHAT: {
                    // Group banners are titled with the shop name and prefix the preview with the
                    // sender's role from getSenderPrefix.
                    pushTitle = shopInfo.get("shop_name");
                    pushContent = getSenderPrefix(message) + getMessagePreview(message);
                    pushIcon = shopInfo.get("shop_icon");
                    pushIconDef = contextRef.get().getDrawable(R.drawable.im_icon_default_shop_avatar);
                    break;
                }
                case SUPER_LARGE_GROUP: {
                    pushTitle = eimConv.getName();
                    pushContent = getMessagePreview(message);
                    pushIcon = eimConv.getGroupIcon();
                    pushIconDef = contextRef.get().getDrawable(R.drawable.im_icon_default_app);
                    break;
                }
                case SHOP_CHAT: {
                    pushTitle = "聊天购消息";
                    String senderMsg = "";
                    // Sender ids starting with "10" get the customer prefix and "20" the rider
                    // prefix; any other sender gets no prefix.
                    if (senderId.startsWith("10")) {
                        senderMsg = "顾客:";
                    } else if (senderId.startsWith("20")) {
                        senderMsg = "骑手:";
                    }
                    pushContent = senderMsg + getMessagePreview(message);
                    pushIcon = DEFAULT_ICON_URL;
                    pushIconDef = contextRef.get().getDrawable(R.drawable.im_icon_default_shop_avatar);
                    break;
                }
                case SHOP: {
                    // One-to-one shop and rider chats take their title from the remote party's
                    // name rather than from shop info.
                    pushTitle = EIMManager.getRemoteOtherName(message);
                    pushContent = "商家:" + getMessagePreview(message);
                    pushIcon = shopInfo.get("shop_icon");
                    pushIconDef = contextRef.get().getDrawable(R.drawable.im_icon_default_shop_avatar);
                    break;
                }
                case RIDER: {
                    pushTitle = EIMManager.getRemoteOtherName(message);
                    pushContent = "骑手:" + getMessagePreview(message);
                    pushIcon = "";
                    pushIconDef = contextRef.get().getDrawable(R.drawable.im_icon_default_rider_avatar);
                    break;
                }
                // Reached when getConversationType returns an empty string, for example a UR
                // conversation with fewer than two members, so no banner is shown.
                default: {
                    return null;
                }
            }
        }
        // Either a title or content alone is enough to show a banner.
        if (TextUtils.isEmpty(pushTitle) && TextUtils.isEmpty(pushContent)) {
            return null;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put(TITLE_KEY, pushTitle);
        map.put(CONTENT_KEY, pushContent);
        map.put(ICON_KEY, pushIcon);
        map.put(ICON_DEF_KEY, pushIconDef);
        // The order id may be null; the click handler then routes by conversation id instead.
        map.put(ORDER_ID_KEY, getOrderIdByConverId(converId));
        map.put(CONVER_ID_KEY, converId);

        return map;
    }

    /**
     * Uses full-width colons and covers only "20" (rider) and "30" (shop) sender-id prefixes;
     * other senders get no prefix.
     */
    private String getSenderPrefix(EIMMessage message) {
        if (message == null || TextUtils.isEmpty(message.getSenderId())) {
            return "";
        }
        String senderId = message.getSenderId();
        if (senderId.startsWith("20")) {
            return "骑手：";
        }
        if (senderId.startsWith("30")) {
            return "商家：";
        }
        return "";
    }

    private boolean isLifeServiceConversation(EIMConversation eimConv) {
        // Reads the business remote ext with an empty-string argument and checks whether its JSON
        // "channel" field equals the life-service channel.
        String remoteExt = eimConv.getRemoteExtFromBussiness("");
        if (TextUtils.isEmpty(remoteExt)) {
            return false;
        }
        JSONObject jsonObject = parseJson(remoteExt);
        // Unparseable or empty ext counts as not life-service, so such conversations can still get
        // a banner.
        if (jsonObject == null) {
            return false;
        }
        String channel = jsonObject.getString("channel");
        if (TextUtils.isEmpty(channel)) {
            return false;
        }
        return "limoo_life_service".equals(channel);
    }

    /**
     * 把json字符串转换为JSONObject
     */
    public static JSONObject parseJson(String jsonStr) {
        if (StringUtils2.isEmpty(jsonStr)) {
            return null;
        }
        try {
            return JSONObject.parseObject(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private String getConversationType(EIMConversation conv) {
        // The extra-large check comes first, so an extra-large group is never classified by its
        // group type.
        if (conv.isExtraLargeGroup()) {
            return SUPER_LARGE_GROUP;
        }
        EIMBizGroupType groupType = conv.getGroupType();
        if (EIMBizGroupType.UR.equals(groupType)) {
            // UR conversations are classified by member count: 5 members gives GROUP_CHAT, 2 gives
            // SHOP, and 1 gives an empty string.
            return conv.totalMembers() >= 3 ? GROUP_CHAT : (conv.totalMembers() >= 2 ? SHOP : "");
        }
        if (EIMBizGroupType.UK.equals(groupType)) {
            return RIDER;
        }
        return "";
    }

    /**
     * Media types map to fixed bracketed placeholders; content types not listed here yield an
     * empty preview.
     */
    private String getMessagePreview(EIMMessage message) {
        EIMMessage.ContentType contentType = message.getContentType();
        if (EIMMessage.ContentType.IMAGE.equals(contentType)) {
            return "[图片]";
        } else if (EIMMessage.ContentType.AUDIO.equals(contentType)) {
            return "[语音]";
        } else if (EIMMessage.ContentType.VIDEO.equals(contentType)) {
            return "[视频]";
        } else if (EIMMessage.ContentType.GEO.equals(contentType)) {
            return "[位置地图]";
        } else if (EIMMessage.ContentType.TEXT.equals(contentType)
                || EIMMessage.ContentType.AT.equals(contentType)) {
            // Both TEXT and AT messages are assumed to carry EIMTextContent; the cast would throw
            // for any other content class.
            EIMMessageContent.EIMTextContent textContent = (EIMMessageContent.EIMTextContent) message.getContent();
            return textContent.getContent();
        } else if (EIMMessage.ContentType.ELE_CUSTOM.equals(contentType)) {
            EIMMessageContent.EIMCustomContent customContent = (EIMMessageContent.EIMCustomContent) message.getContent();
            // Every custom subtype, known or not, ends up calling MessageUtils.getCustomContent.
            EIMMessage.CustomType customType = EIMMessage.CustomType.forNumber(customContent.customType());
            switch (customType) {
                case ELE_TEMPLATE: {
                    return MessageUtils.getCustomContent(message);
                }
                case ELE_RED_PACKET: {
                    return MessageUtils.getCustomContent(message);
                }
                case ELE_SYSTEM: {
                    return MessageUtils.getCustomContent(message);
                }
                case ELE_AUTO_REPLY: {
                    return MessageUtils.getCustomContent(message);
                }
                default: {
                    return MessageUtils.getCustomContent(message);
                }
            }
        } else {
            return "";
        }
    }

    /**
     * Looks the conversation up in the engine's id-keyed cache. A missing id, a cache miss or any
     * exception, including a failed cast, gives null.
     */
    private String getOrderIdByConverId(String converId) {
        try {
            if (TextUtils.isEmpty(converId)) {
                return null;
            }
            Conversation conv = (Conversation) roleEngine.getImEngine().getConverIdCacheMap().get(converId);
            if (conv == null) {
                return null;
            }
            return conv.getOrderId();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The remaining lifecycle callbacks are empty because only creation and destruction affect
     * needHide.
     */
    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    /**
     * Message events other than receive and send failure are deliberately left without a banner.
     */
    @Override
    public void onContentChanged(List<EIMMessage> list) {

    }

    @Override
    public void onMessageBeRead(List<EIMMessage> list) {

    }

    @Override
    public void onMessageBeRecalled(List<EIMMessage> list) {

    }

    @Override
    public void onMessageDelete(List<EIMMessage> list) {

    }

    @Override
    public void onMessageLocalExtChanged(List<EIMMessage> list) {

    }

    @Override
    public void onMessageRemoteExtChanged(List<EIMMessage> list) {

    }

    @Override
    public void onMessageRemotePrivateExtChanged(List<EIMMessage> list) {

    }

    @Override
    public void onMessageSendFailed(List<EIMMessage> list) {
        // A null or empty list is ignored. Otherwise each failed message takes the same filter
        // chain as a received one, and an OFFLINE status selects the unsent-message title in
        // buildPushData.
        if (CollectionUtils2.isCollectionEmpty(list)) {
            return;
        }
        for (EIMMessage msg : list) {
            handleMessage(msg);
        }
    }

    @Override
    public void onMessageSendSuccess(List<EIMMessage> list) {

    }

    @Override
    public void onMessageSending(List<EIMMessage> list) {

    }

    @Override
    public void onMessageReceive(List<EIMMessage> list) {
        // Each received message is handled on its own, so one batch can produce several banners.
        if (CollectionUtils2.isCollectionEmpty(list)) {
            return;
        }
        for (EIMMessage msg : list) {
            handleMessage(msg);
        }
    }
}
