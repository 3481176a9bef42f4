/*
 * Shows an in-app heads-up banner for received IM messages and for messages reported as failed to
 * send. Listener callbacks hand each message to notifyMessage, which applies global and user-level
 * switches, then loads the conversation asynchronously through LIMManager. buildPushData filters
 * out unwanted senders and screens and packs title, text, icons, order id and conversation id into
 * a map keyed by the push* constants, which the banner code on the main thread reads back.
 * Activity lifecycle callbacks keep the needHide flag, which suppresses banners while one
 * message-center activity exists, so the constructor's registration must happen for that flag to
 * change.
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
import me.ele.component.widget.PushHeadsUp;
import me.ele.im.IManager;
import me.ele.im.IMLogTracker;
import me.ele.im.base.EIMBizGroupType;
import me.ele.im.base.EIMMessageListener;
import me.ele.im.base.constant.EIMMsgStateEnum;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.message.EIMMessageContent;
import me.ele.im.core.engine.IMRoleEngine;
import me.ele.im.core.engine.IMRoleEngine33;
import me.ele.im.core.setting.TrackerCallback;
import me.ele.im.limoo.LIMManager;
import me.ele.im.uikit.Conversation;
import me.ele.im.uikit.EIMCallback;
import me.ele.im.uikit.EIMManager;
import me.ele.im.uikit.MessageUtils;
import me.ele.router.Request2;

public class MessagePushNotifier implements Application.ActivityLifecycleCallbacks, EIMMessageListener {

    //HeadUp showStuff
    private static final String titleKey = "pushTitle";//标题
    private static final String contentKey = "pushContent";//内容
    private static final String iconKey = "pushIcon";// 右边icon url
    private static final String iconDefKey = "pushIconDef";//右边的icon 默认资源
    private static final String orderIdKey = "pushOrderId";//跳转到订单
    private static final String converIdKey = "pushConverId";//跳转到会话


    /**
     * Labels returned by conversationGroupLabel and used as case constants in buildPushData; a
     * label not listed in that switch falls into the empty default, leaving title null and content
     * empty, so no banner is built.
     */
    private static final String groupLabel = "群聊";
    private static final String shopChatLabel = "聊天购商家";
    private static final String shopLabel = "商家";
    private static final String riderLabel = "骑士";
    private static final String superGroupLabel = "超大群";

    /**
     * Icon URL used for every shop-chat banner, since that case has no per-conversation icon.
     */
    private static String defaultShopIconUrl = "https://gw.alicdn.com/imgextra/i2/O1CN01hJ2hjs1iBLDFsQqov_!!6000000004374-0-tps-112-112.jpg";


    /**
     * Held weakly so the notifier does not keep the context alive; every use re-reads it and gives
     * up on null.
     */
    private WeakReference<Context> contextRef;
    private IMRoleEngine imEngine;
    /**
     * True from creation to destruction of the message-center activity checked in the lifecycle
     * callbacks; while true buildPushData returns null for every message.
     */
    private boolean needHide;


    /**
     * Nothing in this class unregisters these callbacks, so the application keeps a reference to
     * the notifier from here on.
     */
    public MessagePushNotifier(Context context, IMRoleEngine imEngine) {

        BaseApplication.get().registerActivityLifecycleCallbacks(this);

        this.contextRef = new WeakReference<>(context);
        this.imEngine = imEngine;
    }


    //是否push全局关闭
    private boolean isPushDisabled() {
        // The fallback "1" means that when the Orange config has no value for this key, pushes
        // count as disabled; only a delivered value other than "1" enables them.
        return "1".equals(OrangeConfig.getInstance().getConfig("android_ele_im_config", "close_im_push", "1"));
    }

    @Override
    public String getEimUserId() {
        // Delegates to the engine on each call, so the id follows whichever user the engine
        // currently holds.
        return imEngine.getImUserId();
    }

    //receiveMessage Notifier
    private void notifyMessage(final EIMMessage message) {
        if (isPushDisabled()) {//is Disabled
            return;
        }

        // Only the exact stored string "0" turns banners off; an absent setting (null) or any
        // other value lets the message through.
        if ("0".equals(Hawk.get("ac_message_setting_app"))) {//ChatSetting
            return;
        }

        final String converId = message.getConvId();

        if (TextUtils.isEmpty(converId)) {
            return;
        }

        final String imUserId = imEngine.getImUserId();

        // An empty user id passes this check; only a non-empty id starting with "33" stops here.
        if (!TextUtils.isEmpty(imUserId) && imUserId.startsWith("33")) {//33Engine
            return;
        }


        // The conversation arrives through the callback; if it is null, buildPushData returns null
        // and nothing is shown, so a failed lookup simply drops the banner.
        LIMManager.getConversation(imUserId, converId, new EIMCallback() {
            @Override
            public void onResult(Object o) {
                handleConversation((Conversation) o);
            }

            public void handleConversation(final Conversation eimConversation) {

                final HashMap<String, Object> map = buildPushData(message, eimConversation);

                if (map == null) {
                    return;
                }

                // The banner is a view, so it is shown from a Runnable posted to the main handler
                // rather than from the callback's thread.
                MainHandler2.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        final String title1 = (String) map.get(titleKey);
                        String content = (String) map.get(contentKey);
                        String iconUrl = (String) map.get(iconKey);
                        final Drawable defIcon = (Drawable) map.get(iconDefKey);
                        final String converId = (String) map.get(converIdKey);
                        new PushHeadsUp.Builder()
                                .setType(PushHeadsUp.MessageType2.IM)
                                .setTitle(title1)
                                .setActionText("回复")
                                .setExpireTime(message.getCreateTime())
                                .setText(content)
                                .setSubtitle(iconUrl)
                                .setIcon(defIcon)
                                .setGroupKey(converId)
                                .setMessageId(TextUtils.isEmpty(message.getId()) ? message.getLocalId() : message.getId())
                                .setClickCallback(new PushHeadsUp.ClickCallback() {
                                    @Override
                                    public void onClick2() {
                                        // Clears every IM-type banner first, so the tapped one and
                                        // any others queued for IM disappear before routing.
                                        PushHeadsUp.cancelByType(PushHeadsUp.MessageType2.IM);

                                        Context context = contextRef.get();
                                        if (context == null) {
                                            return;
                                        }

                                        // Routing depends on the engine type: the IMRoleEngine33
                                        // path opens by session id plus user id, while others
                                        // prefer the order id and fall back to the session id,
                                        // e.g. orderId null and converId "c1" routes with
                                        // session_id=c1.
                                        if (imEngine instanceof IMRoleEngine33) {
                                            final String converId = (String) map.get(converIdKey);
                                            if (!TextUtils.isEmpty(converId)) {
                                                Request2.builder(contextRef.get(), "eleme://im")
                                                        .withParam("session_id", converId).withParam("im_userId", imEngine.getImUserId())
                                                        .getOptions();
                                            }

                                        } else {
                                            String orderId = (String) map.get(orderIdKey);
                                            if (!TextUtils.isEmpty(orderId)) {
                                                Request2.builder(contextRef.get(), "eleme://im")
                                                        .withParam("order_id", orderId)
                                                        .getOptions();
                                            } else {
                                                String converId1 = (String) map.get(converIdKey);
                                                if (!TextUtils.isEmpty(converId1)) {
                                                    Request2.builder(contextRef.get(), "eleme://im")
                                                            .withParam("session_id", converId1)
                                                            .getOptions();
                                                }
                                            }
                                        }
                                    }
                                })
                                .setDuration(4400L)
                                .show();
                    }
                });
            }
        });

    }


    /**
     * 是否消息中心
     */
    private boolean isMessageCenterForeground() {
        // Any failure while inspecting the current activity is swallowed and treated as not being
        // on the message center.
        try {
            Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
            if (activity != null) {
                if (activity instanceof LauncherActivity) {
                    return "消息中心2022".equals(((LauncherActivity) activity).getPageName());
                }
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * 组装消息推送的数据
     */
    private HashMap<String, Object> buildPushData(final EIMMessage eimMessage, final Conversation conversation) {
        // Rejects null inputs, messages with no sender, offline messages and messages sent by this
        // side, before any lookup work.
        if (eimMessage == null || conversation == null || TextUtils.isEmpty(eimMessage.getSenderId()) || eimMessage.isOffline() || eimMessage.isDirectionSend()) {
            return null;
        }

        String senderId = eimMessage.getSenderId();

        // Also rejects the two system IM users, sender ids starting "95" or "96", the needHide
        // state and an active chat session, so none of these ever produce a banner.
        if (senderId.equals(IManager.getElemeImUser()) || senderId.equals(IManager.getShopImUser()) || senderId.startsWith("95") || senderId.startsWith("96") || needHide
                || TrackerCallback.isSessionActive()) {
            return null;
        }

        if (isMessageCenterForeground()) {
            return null;
        }

        Context context = contextRef.get();
        if (context == null) {
            return null;
        }

        String converId = eimMessage.getConvId();
        EIMConversation eimConversation = conversation.rawConversation;
        if (eimConversation == null) {
            return null;
        }

        // Conversations whose business ext carries the limoo_life_service channel are skipped
        // entirely.
        if (isLimooLifeService(eimConversation)) {
            return null;
        }

        // Muting only blocks banners for extra-large groups; other conversations ignore the mute
        // flag here.
        if (eimConversation.isExtraLargeGroup()) {
            if (eimConversation.getMuteNotification()) {
                return null;
            }
        }

        Map shopInfoMap = eimConversation.getShopInfo();
        String title = null;
        String content = "";
        String iconUrl = null;
        Drawable defIcon = null;
        // A message whose status is OFFLINE gets only a fixed title and empty content; all other
        // statuses pick fields by the conversation label.
        if (!EIMMsgStateEnum.OFFLINE.equals(eimMessage.getStatus())) {
            String label = conversationGroupLabel(eimConversation);
            // Under IMRoleEngine33 the label is forced to shop chat whatever the conversation type
            // is.
            if (imEngine instanceof IMRoleEngine33) {
                label = shopChatLabel;
            }
            switch (label) {
                case groupLabel:
                    iconUrl = (String) shopInfoMap.get("shop_icon");
                    defIcon = contextRef.get().getDrawable(R.drawable.im_icon_default_shop_avatar);
                    title = (String) shopInfoMap.get("shop_name");
                    // Group banners are titled by shop name and prefix the text with the sender's
                    // role, e.g. a rider sending text "ok" gives "骑手：ok".
                    content = senderRolePrefix(eimMessage) + messageSummary(eimMessage);
                    break;
                case shopLabel:
                    iconUrl = (String) shopInfoMap.get("shop_icon");
                    defIcon = contextRef.get().getDrawable(R.drawable.im_icon_default_shop_avatar);
                    title = EIMManager.getRemoteOtherName(eimMessage);
                    content = shopLabel + ":" + messageSummary(eimMessage);
                    break;
                case riderLabel:
                    defIcon = contextRef.get().getDrawable(R.drawable.im_icon_default_rider_avatar);
                    iconUrl = "";
                    title = EIMManager.getRemoteOtherName(eimMessage);
                    content = "骑手" + ":" + messageSummary(eimMessage);
                    break;
                case shopChatLabel:
                    iconUrl = defaultShopIconUrl;
                    defIcon = contextRef.get().getDrawable(R.drawable.im_icon_default_shop_avatar);
                    title = "聊天购消息";
                    // Prefix chosen by sender id: "10..." gets the customer prefix, "20..." the
                    // rider prefix, anything else only the summary.
                    if (senderId.startsWith("10")) {
                        content = "顾客:";
                    } else if (senderId.startsWith("20")) {
                        content = "骑手:";
                    }
                    content = content + messageSummary(eimMessage);
                    break;
                case superGroupLabel://超大群

                    iconUrl = conversation.rawConversation.getGroupIcon();
                    defIcon = contextRef.get().getDrawable(R.drawable.im_icon_default_app);
                    title = conversation.rawConversation.getName();
                    content = messageSummary(eimMessage);
                    break;
                default:
            }
        } else {
            title = "你有消息未发送";
        }
        // A map is built when either field is non-empty, so the OFFLINE case with a title and
        // empty content still yields a banner; the order id is looked up from the engine cache at
        // this point.
        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(content)) {
            HashMap<String, Object> map = new HashMap<>();
            map.put(titleKey, title);
            map.put(contentKey, content);
            map.put(iconKey, iconUrl);
            map.put(iconDefKey, defIcon);
            map.put(orderIdKey, findOrderIdByConverId(converId));
            map.put(converIdKey, converId);
            return map;
        }
        return null;
    }

    /**
     * Maps sender id prefixes to a role prefix: "20" gives rider, "30" gives shop, anything else
     * or a missing sender gives an empty string.
     */
    private String senderRolePrefix(EIMMessage message) {
        if (message == null || TextUtils.isEmpty(message.getSenderId())) {
            return "";
        }
        String senderId = message.getSenderId();
        if (senderId.startsWith("20")) {
            return "骑手：";
        } else if (senderId.startsWith("30")) {
            return "商家：";
        }
        return "";
    }

    /**
     * Every missing step (no ext string, unparsable JSON, no channel) answers false, so only an
     * exact channel match hides the banner.
     */
    private boolean isLimooLifeService(EIMConversation eimConversation) {

        String jsonString = eimConversation.getRemoteExtFromBussiness("");
        if (TextUtils.isEmpty(jsonString)) {
            return false;
        }

        JSONObject jsonObject = parseJsonObject(jsonString);
        if (jsonObject == null) {
            return false;
        }

        String channel = jsonObject.getString("channel");
        if (TextUtils.isEmpty(channel)) {
            return false;
        }

        if ("limoo_life_service".equals(channel)) {
            return true;
        }
        return false;
    }

    /**
     * Returns null for empty input and for malformed JSON (after printing the stack trace), so
     * callers must null-check the result.
     */
    public static JSONObject parseJsonObject(String jsonString) {

        if (StringUtils2.isEmpty(jsonString)) {
            return null;
        }

        try {
            return JSONObject.parseObject(jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Extra-large groups are checked first; for UR groups, 3 or more members means group, exactly
     * 2 means shop, fewer gives ""; UK groups give rider; any other type gives "".
     */
    private String conversationGroupLabel(EIMConversation conversation) {
        if (conversation.isExtraLargeGroup()) {
            return superGroupLabel;
        }

        EIMBizGroupType groupType = conversation.getGroupType();

        if (EIMBizGroupType.UR.equals(groupType)) {
            int memberCount = conversation.totalMembers();
            if (memberCount >= 3) {
                return groupLabel;
            }

            if (memberCount >= 2) {
                return shopLabel;
            }
        } else if (EIMBizGroupType.UK.equals(groupType)) {
            return riderLabel;
        }
        return "";
    }

    /**
     * Returns a bracketed placeholder for media and location, the raw text for TEXT and AT,
     * MessageUtils' rendering for every ELE_CUSTOM subtype, and "" for any other content type.
     */
    private String messageSummary(final EIMMessage message) {
        EIMMessage.ContentType contentType = message.getContentType();
        if (EIMMessage.ContentType.IMAGE.equals(contentType)) {
            return "[图片]";
        } else if (EIMMessage.ContentType.AUDIO.equals(contentType)) {
            return "[语音]";
        } else if (EIMMessage.ContentType.VIDEO.equals(contentType)) {
            return "[视频]";
        } else if (EIMMessage.ContentType.GEO.equals(contentType)) {
            return "[位置地图]";
        } else if (EIMMessage.ContentType.TEXT.equals(contentType) || EIMMessage.ContentType.AT.equals(contentType)) {
            // TEXT and AT messages are assumed to carry EIMTextContent; the cast depends on that
            // pairing.
            final EIMMessageContent.EIMTextContent content = (EIMMessageContent.EIMTextContent) message.getContent();
            return content.getContent();
        } else if (EIMMessage.ContentType.ELE_CUSTOM.equals(contentType)) {
            final EIMMessageContent.EIMCustomContent content = (EIMMessageContent.EIMCustomContent) message.getContent();

            EIMMessage.CustomType customType = EIMMessage.CustomType.forNumber(content.customType());

            switch (customType) {
                case ELE_TEMPLATE:
                    return MessageUtils.getCustomContent(message);
                case ELE_RED_PACKET:
                    return MessageUtils.getCustomContent(message);
                case ELE_SYSTEM:
                    return MessageUtils.getCustomContent(message);
                case ELE_AUTO_REPLY:
                    return MessageUtils.getCustomContent(message);
                default:
                    return MessageUtils.getCustomContent(message);
            }
        }
        return "";
    }

    /**
     * Reads the engine's conversation cache by id; an empty id, a cache miss or any exception
     * during the lookup yields null, so the click falls back to the session id.
     */
    private String findOrderIdByConverId(String converId) {
        try {
            if (!TextUtils.isEmpty(converId)) {
                Conversation conversation = (Conversation) imEngine.getImEngine().getConverIdCacheMap().get(converId);
                if (conversation != null) {
                    return conversation.getOrderId();
                }
                return null;
            }
            return null;
        } catch (Exception e) {

        }
        return null;
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // getLocalClassName is relative to the application package, hence the short
        // "message.ui..." form compared below.
        String activityName = activity.getLocalClassName();
        // The guard on needHide keeps the flag change one-way per event; the log records the
        // activity and resulting flag for every creation.
        if (!needHide && "message.ui.MessageCenterNewActivity".equals(activityName)) {
            needHide = true;
        }
        IMLogTracker.logInfo("IMSDK", "PRO_IM_SDK_PUSH", "onActivityCreated curActivity: %s, needHide: %s", activityName, needHide);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        String activityName = activity.getLocalClassName();
        // Only destruction of the same activity clears the flag, so banners resume once the
        // message center is gone.
        if (needHide && "message.ui.MessageCenterNewActivity".equals(activityName)) {
            needHide = false;
        }
        IMLogTracker.logInfo("IMSDK", "PRO_IM_SDK_PUSH", "onActivityDestroyed curActivity: %s, needHide: %s", activityName, needHide);
    }

    /**
     * Failed sends go through the same notifyMessage gates as received messages, one message at a
     * time; empty or null lists are ignored.
     */
    @Override
    public void onMessageSendFailed(List<EIMMessage> list) {
        if (CollectionUtils2.isEmpty(list)) {
            return;
        }
        for (EIMMessage eimMessage : list) {
            notifyMessage(eimMessage);
        }
    }

    @Override
    public void onMessageReceive(List<EIMMessage> eimMessageList) {
        // Each received message is handled separately, so one list may raise several banners,
        // grouped by conversation id.
        if (CollectionUtils2.isEmpty(eimMessageList)) {
            return;
        }

        for (EIMMessage eimMessage : eimMessageList) {
            notifyMessage(eimMessage);
        }
    }

    /**
     * The remaining lifecycle and message callbacks are required by the two interfaces but do
     * nothing here.
     */
    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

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
    public void onMessageSendSuccess(List<EIMMessage> list) {

    }

    @Override
    public void onMessageSending(List<EIMMessage> list) {

    }
}
