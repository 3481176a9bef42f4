/*
 * Turns incoming and failed IM messages into in-app heads-up banners, and opens the IM page for
 * the linked order when a banner is tapped. The two message callbacks pass each message to
 * showPushNotification, which posts to the main thread. There buildPushData filters the message
 * and resolves a title, preview text, icons, conversation id and order id into a map, and the
 * banner reads its fields from that map. Activity lifecycle callbacks set and clear the shared
 * hideNotification flag while MessageCenterActivity exists, so banners stay hidden during that
 * time.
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

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.MainHandler;
import me.ele.base.utils.StringUtils2;
import me.ele.component.widget.HeadsUpMessage;
import me.ele.im.ImActions;
import me.ele.im.ImLogTracker;
import me.ele.im.base.EIMBizGroupType;
import me.ele.im.base.EIMMessageListener;
import me.ele.im.base.constant.EIMMsgStateEnum;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.message.EIMMessageContent;
import me.ele.im.core.setting.TrackerCallback;
import me.ele.im.uikit.Conversation;
import me.ele.im.uikit.EIMManager;
import me.ele.im.uikit.MessageUtils;
import me.ele.router.UriRequest;

/**
 * Shows in-app heads-up notifications for incoming and failed IM messages,
 * hiding them while the message center is open.
 */
public class PushNotifier implements Application.ActivityLifecycleCallbacks, EIMMessageListener {

    /**
     * Map keys that buildPushData writes and that the posted runnable and the click callback read
     * back; both sides must use the same constants.
     */
    private static final String TITLE_KEY = "pushTitle";
    private static final String CONTENT_KEY = "pushContent";
    private static final String ICON_KEY = "pushIcon";
    private static final String ICON_DEF_KEY = "pushIconDef";
    private static final String ORDER_ID_KEY = "pushOrderId";
    private static final String CONVERSATION_ID_KEY = "pushConverId";
    /**
     * Labels returned by resolveConversationType and used as the switch cases in buildPushData;
     * TYPE_GROUP also appears in the group title.
     */
    private static final String TYPE_GROUP = "群聊";
    private static final String TYPE_SHOP = "商家";
    private static final String TYPE_RIDER = "骑士";

    /**
     * Held weakly so the notifier does not keep the context alive; each use calls get() again and
     * gives up on null.
     */
    private WeakReference<Context> contextRef;
    /**
     * Cast to ImEngine in findOrderId, so order lookup only works when an ImEngine is passed in.
     */
    private ImActions dataSource;
    /**
     * True while MessageCenterActivity exists; only the lifecycle callbacks change it, and
     * buildPushData reads it.
     */
    private boolean hideNotification;

    /**
     * Registers itself for activity callbacks on the application at construction, so the hide flag
     * is tracked from then on.
     */
    PushNotifier(Context context, ImActions dataSource) {
        BaseApplication.get().registerActivityLifecycleCallbacks(this);
        contextRef = new WeakReference<>(context);
        this.dataSource = dataSource;
    }

    private void showPushNotification(final EIMMessage message) {
        // "0" means the user turned off in-app message notifications
        if ("0".equals(Hawk.get("ac_message_setting_app"))) {
            return;
        }
        // Both the data building and the banner run on the main thread, so the hide flag and the
        // active-session check are read when the runnable runs, not when the message arrived.
        MainHandler.handler.post(new Runnable() {
            @Override
            public void run() {
                final HashMap map = buildPushData(message);
                if (map == null) return;
                String title = (String) map.get(TITLE_KEY);
                String content = (String) map.get(CONTENT_KEY);
                String icon = (String) map.get(ICON_KEY);
                Drawable iconDef = (Drawable) map.get(ICON_DEF_KEY);
                String convId = (String) map.get(CONVERSATION_ID_KEY);

                // Identity is the conversation id, and the payload is the server id, or the local
                // id when the server id is empty; the banner shows for 4400 ms.
                new HeadsUpMessage.HeadsUpMessageBuilder()
                        .setType(HeadsUpMessage.MessageType2.IM)
                        .setSubtitle(title)
                        .setContent(content)
                        .setTag(icon)
                        .setIcon(iconDef)
                        .setIdentity(convId)
                        .setPayload(!TextUtils.isEmpty(message.getId()) ? message.getId() : message.getLocalId())
                        .setClickCallback(new HeadsUpMessage.ClickCallback() {
                            @Override
                            public void onClick3() {
                                // Clears every IM-type banner first, so a tap dismisses even when
                                // no navigation follows.
                                HeadsUpMessage.clearType(HeadsUpMessage.MessageType2.IM);
                                String orderId = (String) map.get(ORDER_ID_KEY);
                                // Conversations without a known order only dismiss the banner.
                                if (TextUtils.isEmpty(orderId)) {
                                    return;
                                }
                                if (contextRef.get() == null) return;
                                UriRequest.builder(contextRef.get(), "eleme://im")
                                        .withParam("order_id", orderId).navigate();
                            }
                        })
                        .setDuration(4400L)
                        .show();
            }
        });
    }

    /**
     * Returns null to mean "show nothing": for a null message or conversation, an empty sender,
     * offline or outgoing messages, while the message center is open, or while a session is
     * active.
     */
    private HashMap<String, Object> buildPushData(EIMMessage message) {
        if (message == null
                || message.getConversation() == null
                || TextUtils.isEmpty(message.getSenderId())
                || message.isOffline()|| message.isDirectionSend()
                || hideNotification
                || TrackerCallback.isSessionActive()
                ) return null;
        if (this.contextRef.get() == null) return null;
        HashMap<String, Object> result = new HashMap<String, Object>();
        String title = null;
        String content = "";
        String icon = null;
        Drawable iconDef = null;
        EIMConversation conversationType = message.getConversation();
        if (conversationType == null) {
            return null;
        } else {
            // Conversations whose business extension has the channel limoo_life_service never
            // produce a banner.
            if (isLifeServiceConversation(conversationType)) {
                return null;
            }
            String convId = conversationType.getId();
            Map shopInfo = conversationType.getShopInfo();
            EIMMsgStateEnum type = message.getStatus();

            // For OFFLINE status the title is a fixed text, while content stays "" and both icons
            // stay null.
            if (EIMMsgStateEnum.OFFLINE.equals(type)) {
                title = "你有消息未发送";
            } else {
                String name;
                // An unrecognised type resolves to "", which matches no case, so title stays null
                // and content stays "", and the check below drops the message.
                switch (resolveConversationType(conversationType)) {
                    case TYPE_GROUP:
                        icon = (String) shopInfo.get("shop_icon");
                        iconDef = this.contextRef.get().getDrawable(R.drawable.im_icon_default_shop_avatar);

                        name = (String) shopInfo.get("shop_name");
                        title = "[" + TYPE_GROUP + "] " + name;

                        // Example: a remote role name "Alice" gives format "Alice: %s", so a
                        // preview "hi" becomes "Alice: hi"; with no name the content is just the
                        // preview.
                        String user = EIMManager.getRemoteRoleName(message);
                        String format = "%s";
                        if (StringUtils2.isNotEmpty(user)) {
                            format = user + ": " + format;
                        }
                        content = String.format(format, getMessagePreview(message));
                        break;
                    case TYPE_SHOP:
                        icon = (String) shopInfo.get("shop_icon");
                        iconDef = this.contextRef.get().getDrawable(R.drawable.im_icon_default_shop_avatar);

                        title = EIMManager.getRemoteOtherName(message);
                        content = getMessagePreview(message);
                        break;
                    case TYPE_RIDER:
                        // Rider banners have an empty icon tag and always use the default rider
                        // avatar.
                        icon = "";
                        iconDef = this.contextRef.get().getDrawable(R.drawable.im_icon_default_rider_avatar);

                        title = EIMManager.getRemoteOtherName(message);
                        content = getMessagePreview(message);
                        break;
                }
            }
            // The banner needs at least a title or a content.
            if ((TextUtils.isEmpty(title) && TextUtils.isEmpty(content))) {
                return null;
            }

            result.put(TITLE_KEY, title);
            result.put(CONTENT_KEY, content);
            result.put(ICON_KEY, icon);
            result.put(ICON_DEF_KEY, iconDef);
            // The order id may be null here; the click callback then skips navigation.
            result.put(ORDER_ID_KEY, this.findOrderId(convId));
            result.put(CONVERSATION_ID_KEY, convId);
        }
        return result;
    }

    /**
     * Reads the remote business extension JSON and matches its "channel" field; an empty
     * extension, unparsable JSON or a missing channel all count as false.
     */
    private boolean isLifeServiceConversation(EIMConversation conversationType) {
        String extJson = conversationType.getRemoteExtFromBussiness("");
        if (TextUtils.isEmpty(extJson)) {
            return false;
        } else {
            JSONObject ext = parseExtJson(extJson);
            if (null == ext) {
                return false;
            } else {
                String channel = ext.getString("channel");
                if (TextUtils.isEmpty(channel)) {
                    return false;
                } else if ("limoo_life_service".equals(channel)) {
                    return true;
                } else {
                    return false;
                }
            }
        }

    }

    /**
     * Returns null for empty input or for any parse exception, so callers only need a null check.
     */
    public static JSONObject parseExtJson(String extJson) {
        if (StringUtils2.isEmpty(extJson)) {
            return null;
        } else {
            try {
                return JSONObject.parseObject(extJson);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * For UR groups, 3 or more members count as a group chat and exactly 2 as a shop chat, while
     * fewer fall through to "". UK groups always map to rider.
     */
    private String resolveConversationType(EIMConversation conversation) {
        EIMBizGroupType groupType = conversation.getGroupType();
        if (EIMBizGroupType.UR.equals(groupType)) {
            int count = conversation.totalMembers();
            if (count >= 3) {
                return TYPE_GROUP;
            } else if (count >= 2) {
                return TYPE_SHOP;
            }
        } else if (EIMBizGroupType.UK.equals(groupType)) {
            return TYPE_RIDER;
        }
        return "";
    }

    /**
     * Image and audio get placeholder labels and text returns its body. Every custom subtype,
     * including unknown ones, goes through MessageUtils.getCustomContent. Any other content type
     * returns "".
     */
    private String getMessagePreview(EIMMessage message) {
        EIMMessage.ContentType contentType = message.getContentType();
        if (EIMMessage.ContentType.IMAGE.equals(contentType)) {
            return "[图片]";
        } else if (EIMMessage.ContentType.AUDIO.equals(contentType)) {
            return "[语音]";
        } else if (EIMMessage.ContentType.TEXT.equals(contentType)) {
            return ((EIMMessageContent.EIMTextContent) message.getContent()).getContent();
        } else if (EIMMessage.ContentType.ELE_CUSTOM.equals(contentType)) {
            final EIMMessageContent.EIMCustomContent customMsg = ((EIMMessageContent.EIMCustomContent) message.getContent());
            switch (EIMMessage.CustomType.forNumber(customMsg.customType())) {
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

    private String findOrderId(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) return null;

        // Looks the conversation up by id in the engine's conversation map; an unknown id yields
        // null.
        Conversation conversation = ((ImEngine) dataSource).getConversationsByConversationId().get(conversationId);
        if (conversation == null) return null;

        return conversation.getOrderId();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        String curActivity = activity.getLocalClassName();
        // getLocalClassName is relative to the app package, so only that exact activity path
        // matches.
        if (!hideNotification && "message.ui.MessageCenterActivity".equals(curActivity)) {
            hideNotification = true;
        }
        ImLogTracker.logInfo("IMSDK", "PRO_IM_SDK_PUSH",
                "onActivityCreated curActivity: %s, needHide: %s", curActivity, hideNotification);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        String curActivity = activity.getLocalClassName();
        // Clears the flag only when that same activity is destroyed; destroying other activities
        // leaves it set.
        if (hideNotification && "message.ui.MessageCenterActivity".equals(curActivity)) {
            hideNotification = false;
        }
        ImLogTracker.logInfo("IMSDK", "PRO_IM_SDK_PUSH",
                "onActivityDestroyed curActivity: %s, needHide: %s", curActivity, hideNotification);
    }

    /**
     * Failed sends also reach showPushNotification one by one, though buildPushData drops outgoing
     * messages.
     */
    @Override
    public void onMessageSendFailed(List<EIMMessage> msgList) {
        if (CollectionUtils2.isEmpty(msgList)) return;

        for (EIMMessage message : msgList) {
            showPushNotification(message);
        }
    }

    /**
     * Each received message is handled separately, so a batch may show several banners in a row.
     */
    @Override
    public void onMessageReceive(List<EIMMessage> msgList) {
        if (CollectionUtils2.isEmpty(msgList)) return;

        for (EIMMessage message : msgList) {
            showPushNotification(message);
        }
    }

    /**
     * The remaining lifecycle and message callbacks are left empty; only create and destroy affect
     * hiding.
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

    @Override
    public void onContentChanged(List<EIMMessage> msgList) {

    }

    @Override
    public void onMessageBeRead(List<EIMMessage> msgList) {

    }

    @Override
    public void onMessageBeRecalled(List<EIMMessage> msgList) {

    }

    @Override
    public void onMessageDelete(List<EIMMessage> msgList) {

    }

    @Override
    public void onMessageLocalExtChanged(List<EIMMessage> msgList) {

    }

    @Override
    public void onMessageRemoteExtChanged(List<EIMMessage> msgList) {

    }

    @Override
    public void onMessageRemotePrivateExtChanged(List<EIMMessage> msgList) {

    }

    @Override
    public void onMessageSendSuccess(List<EIMMessage> msgList) {

    }

    @Override
    public void onMessageSending(List<EIMMessage> msgList) {

    }
}
