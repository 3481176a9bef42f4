/*
 * Static helpers for a message center screen: they build one-line previews of chat messages, do
 * small list and map lookups over conversation and message items, send analytics events, load a
 * message account over the network and adjust status bar and accessibility settings on views.
 * Every method first asks AndroidInstantRuntime whether a patch handles its id; if so the call is
 * handed to $ipChange and the local body is skipped. All analytics helpers end in trackSpmEvent or
 * trackViewEvent, which move the tracking call onto TaskExecutor2 and swallow any failure.
 * loadMessageAccount returns at once and hands its result to the listener later, always on the
 * main thread. The class keeps no state of its own besides the patch hook and the three view mode
 * values.
 */
package me.ele.message.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.alibaba.fastjson.util.TypeUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.JsonSyntaxException;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.http.MainHandlerHolder;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.task.TaskExecutor2;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.globalnavibar.toolbar.StatusBarUtils2;
import me.ele.im.IManager;
import me.ele.im.base.EIMClient;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.message.EIMMessageContent;
import me.ele.im.base.message.content.EIMCustomContentImpl;
import me.ele.im.base.message.content.EIMTextContentImpl;
import me.ele.im.base.utils.GsonUtils;
import me.ele.im.uikit.EIMManager;
import me.ele.im.uikit.MessageUtils;
import me.ele.im.uikit.message.model.AnnouncementMessage;
import me.ele.log.LogFacade;
import me.ele.message.adapter.IMMessage;
import me.ele.message.adapter.NotifyBannerItemView;
import me.ele.message.callback.MessageDataListener;
import me.ele.message.detailv4.model.MessageAccountData;
import me.ele.message.detailv4.model.MtopAlscMessageAccountPageRequest;
import me.ele.message.detailv4.model.MtopAlscMessageAccountResponse;
import me.ele.message.entity.ExposureBannerInfo;
import me.ele.message.entity.MessageData;
import me.ele.message.entity.MistMessage;
import me.ele.message.entity.NotifyMessage;
import me.ele.message.entity.PushExtraParams;
import me.ele.service.account.AccountBridge;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MessageHelper2 {
    // Hot-patch hook: when a patch supports a method id, the call is dispatched to it instead.
    private static transient IpChange $ipChange;
    /**
     * View mode values compared against the viewMode argument of buildMessagePreview; they are
     * plain public static ints and are not final, so the comparison uses whatever they hold at
     * call time.
     */
    public static int VIEW_MODE_CUSTOMER = 1;
    public static int VIEW_MODE_MERCHANT = 2;
    public static int VIEW_MODE_RIDER = 3;

    /**
     * Returns the one-line text for a conversation list row; it never returns null, and an empty
     * string comes back for a null message. The text is built from the recall flag, then the
     * create type and content type, and may get a sender role prefix; the at-mention marker from
     * getAtMessageType2 is always put in front at the end.
     */
    public static String buildMessagePreview(EIMMessage message, EIMConversation conversation, int viewMode) {
        if (!AndroidInstantRuntime.support($ipChange, "32572")) {
            if (message == null) {
                return "";
            }
            EIMMessage.CreateType createType = message.getCreateType();
            EIMMessage.ContentType contentType = message.getContentType();
            String preview = null;
            // A recalled message shows the recall label ("message recalled") whatever its type, so
            // this check must stay ahead of the type checks.
            if (message.isRecall()) {
                preview = "[消息已撤回]";
            } else if (EIMMessage.CreateType.SYSTEM.equals(createType)) {
                if (EIMMessage.ContentType.TEXT.equals(contentType)) {
                    preview = ((EIMTextContentImpl) message.getContent()).getContent();
                }
            } else if (EIMMessage.CreateType.USER.equals(createType)) {
                if (EIMMessage.ContentType.IMAGE.equals(contentType)) {
                    preview = "[图片]";
                } else if (EIMMessage.ContentType.VIDEO.equals(contentType)) {
                    preview = "[视频]";
                } else if (EIMMessage.ContentType.AUDIO.equals(contentType)) {
                    preview = "[语音]";
                } else if (EIMMessage.ContentType.TEXT.equals(contentType) || EIMMessage.ContentType.AT.equals(contentType)) {
                    preview = ((EIMMessageContent.EIMTextContent) message.getContent()).getContent();
                } else if (EIMMessage.ContentType.GEO.equals(contentType)) {
                    preview = "[位置地图]";
                } else if (EIMMessage.ContentType.ELE_CUSTOM.equals(contentType)) {
                    // Custom content is mapped by its numeric custom type to a label: red packet,
                    // product, announcement text, or the generic text from
                    // MessageUtils.getCustomContent for every other type.
                    EIMMessage.CustomType customType = EIMMessage.CustomType.forNumber(((EIMMessageContent.EIMCustomContent) message.getContent()).customType());
                    switch (customType) {
                        case ELE_RED_PACKET:
                            preview = "[红包]";
                            break;
                        case ELE_ANNOUNCEMENT:
                            preview = getAnnouncementText(message);
                            // Announcement text longer than 12 characters is cut; for example a
                            // 20-character text becomes its first 12 characters plus "...", 15
                            // characters in all, while a text of exactly 12 stays whole.
                            if (!TextUtils.isEmpty(preview) && preview.length() > 12) {
                                preview = preview.substring(0, 12) + "...";
                            }
                            break;
                        case ELE_SHOP_INFO:
                            preview = "[商品]";
                            break;
                        default:
                            preview = MessageUtils.getCustomContent(message);
                            break;
                    }
                }
                // Role prefixes are added only for text, image and audio messages; video,
                // location, at-mention and custom previews are shown without one.
                if (EIMMessage.ContentType.TEXT.equals(contentType) || EIMMessage.ContentType.IMAGE.equals(contentType) || EIMMessage.ContentType.AUDIO.equals(contentType)) {
                    // Customer mode picks the prefix from the first character of the sender id:
                    // "1" gives the customer label, "2" the rider label, "3" the "me" label; any
                    // other id, or an empty one, adds nothing.
                    if (viewMode == VIEW_MODE_CUSTOMER) {
                        String senderId = message.getSenderId();
                        String customerRole = "";
                        if (!TextUtils.isEmpty(senderId)) {
                            if (senderId.startsWith("1")) {
                                customerRole = "顾客: ";
                            } else if (senderId.startsWith("2")) {
                                customerRole = "骑士: ";
                            } else if (senderId.startsWith("3")) {
                                customerRole = "我: ";
                            }
                        }
                        preview = String.format(Locale.getDefault(), "%s%s", customerRole, preview);
                    }
                    // Merchant mode labels a sender id starting with "3" as the merchant and
                    // otherwise labels messages this device sent as "me"; the sender id check
                    // comes first, so an id starting with "3" gets the merchant label even on a
                    // sent message.
                    if (viewMode == VIEW_MODE_MERCHANT) {
                        String senderId2 = message.getSenderId();
                        String customerRole2 = "";
                        if (!TextUtils.isEmpty(senderId2)) {
                            if (senderId2.startsWith("3")) {
                                customerRole2 = "商家: ";
                            } else if (message.isDirectionSend()) {
                                customerRole2 = "我: ";
                            }
                        }
                        preview = String.format(Locale.getDefault(), "%s%s", customerRole2, preview);
                    } else {
                        String msgRole = EIMManager.getRemoteRoleName(message);
                        if ("骑手".equals(msgRole)) {
                            msgRole = "骑士";
                        }
                        // When no role name is known, the sender id prefix decides it: "2" means
                        // rider and "3" means merchant.
                        if (TextUtils.isEmpty(msgRole) && message.getSenderId() != null) {
                            String senderId3 = message.getSenderId();
                            if (senderId3.startsWith("2")) {
                                msgRole = "骑士";
                            } else if (senderId3.startsWith("3")) {
                                msgRole = "商家";
                            }
                        }
                        // The "role: text" prefix is added only when the conversation is known,
                        // has at least two members and the role is merchant or rider; for example
                        // a rider's text "on my way" in such a conversation becomes "骑士: on my
                        // way".
                        if (conversation != null && conversation.totalMembers() >= 2 && ("商家".equals(msgRole) || "骑士".equals(msgRole))) {
                            preview = String.format(Locale.getDefault(), "%s: %s", msgRole, preview);
                        }
                    }
                }
            }
            // Types with no label and no text leave preview null; turning it into "" keeps the
            // concatenation below from producing the word "null".
            if (preview == null) {
                preview = "";
            }
            // The at-mention marker comes first; for example a marker "[有人@我]" and preview "hi"
            // give "[有人@我]hi", and a null conversation adds nothing.
            return getAtMessageType2(conversation) + preview;
        }
        return (String) $ipChange.ipc$dispatch("32572", new Object[]{message, conversation, Integer.valueOf(viewMode)});
    }

    /**
     * Returns the content of an announcement custom message, or the fixed "[公告]" (announcement)
     * label for a null message, empty data, JSON that fails to parse, or data without a default
     * block.
     */
    private static String getAnnouncementText(EIMMessage message) {
        AnnouncementMessage announcement;
        if (!AndroidInstantRuntime.support($ipChange, "32565")) {
            if (message == null) {
                return "[公告]";
            }
            try {
                // The cast throws ClassCastException when the content is not the custom
                // implementation; the outer catch turns that, and any other failure, into the
                // fixed label.
                EIMCustomContentImpl content = (EIMCustomContentImpl) message.getContent();
                String data = content.getData();
                if (TextUtils.isEmpty(data)) {
                    return "[公告]";
                }
                try {
                    // Only a Gson syntax error is caught here, so a parse failure maps to a null
                    // announcement and the fallback label below.
                    announcement = GsonUtils.singleton().fromJson(data, AnnouncementMessage.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    announcement = null;
                }
                if (announcement == null || announcement.defaultData == null) {
                    return "[公告]";
                }
                // The content field itself may be null; buildMessagePreview copes with that
                // through its isEmpty check and its final null-to-empty step.
                return announcement.defaultData.content;
            } catch (Exception e2) {
                return "[公告]";
            }
        } else {
            return (String) $ipChange.ipc$dispatch("32565", new Object[]{message});
        }
    }

    /**
     * Asks the IM message service for the at-mention marker of a conversation; a null conversation
     * or any exception gives "", so the caller can always prepend the result.
     */
    private static String getAtMessageType2(EIMConversation conversation) {
        if (!AndroidInstantRuntime.support($ipChange, "32413")) {
            if (conversation == null) {
                return "";
            }
            try {
                return EIMClient.getMessageService().getAtMessageType(conversation);
            } catch (Exception e) {
                return "";
            }
        } else {
            return (String) $ipChange.ipc$dispatch("32413", new Object[]{conversation});
        }
    }

    /**
     * Bounds-checked get: returns null for a null or empty list or an index outside 0..size-1, for
     * example index 3 on a 3-item list, so callers need no try/catch; a null element stored in the
     * list is returned as null too.
     */
    public static <T> T getItemOrNull(List<T> list, int index) {
        if (!AndroidInstantRuntime.support($ipChange, "32478")) {
            if (list != null && list.size() > 0 && index >= 0 && index < list.size()) {
                return list.get(index);
            }
            return null;
        }
        return (T) $ipChange.ipc$dispatch("32478", new Object[]{list, Integer.valueOf(index)});
    }

    /**
     * Removes by index only when the index is in range and does nothing otherwise; anything
     * thrown, such as UnsupportedOperationException from a fixed-size or unmodifiable list, is
     * printed and swallowed.
     */
    public static <T> void removeItemAt(List<T> list, int index) {
        if (!AndroidInstantRuntime.support($ipChange, "32595")) {
            try {
                if (list != null && list.size() > 0 && index >= 0 && index < list.size()) {
                    list.remove(index);
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        } else {
            $ipChange.ipc$dispatch("32595", new Object[]{list, Integer.valueOf(index)});
        }
    }

    /**
     * Linear search that returns the position of the first item whose IM id equals imId; null
     * items are skipped, and defaultIndex comes back for a null or empty list, an empty imId, or
     * no match.
     */
    public static int indexOfImId(List<MessageData> list, String imId, int defaultIndex) {
        if (!AndroidInstantRuntime.support($ipChange, "32480")) {
            if (list == null || list.isEmpty() || TextUtils.isEmpty(imId)) {
                return defaultIndex;
            }
            for (int index = 0; index < list.size(); index++) {
                MessageData item = list.get(index);
                if (item != null && imId.equals(item.getIMId())) {
                    return index;
                }
            }
            return defaultIndex;
        }
        return ((Integer) $ipChange.ipc$dispatch("32480", new Object[]{list, imId, Integer.valueOf(defaultIndex)})).intValue();
    }

    /**
     * Wraps each non-null conversation in a new IMMessage and keeps the input order; a null or
     * empty input gives a new empty list, never null.
     */
    public static List<IMMessage> toIMMessages(List<EIMConversation> list) {
        if (!AndroidInstantRuntime.support($ipChange, "32466")) {
            List<IMMessage> result = new ArrayList<>();
            if (list != null && !list.isEmpty()) {
                for (EIMConversation item : list) {
                    if (item != null) {
                        result.add(new IMMessage(item));
                    }
                }
            }
            return result;
        }
        return (List) $ipChange.ipc$dispatch("32466", new Object[]{list});
    }

    /**
     * Same conversion as toIMMessages: a fresh list, nulls dropped and order kept.
     */
    public static List<IMMessage> toIMMessageItems(List<EIMConversation> list) {
        if (!AndroidInstantRuntime.support($ipChange, "32461")) {
            List<IMMessage> result = new ArrayList<>();
            if (list != null && !list.isEmpty()) {
                for (EIMConversation item : list) {
                    if (item != null) {
                        result.add(new IMMessage(item));
                    }
                }
            }
            return result;
        }
        return (List) $ipChange.ipc$dispatch("32461", new Object[]{list});
    }

    /**
     * True only when time lies in the closed window [now - 14 days, now]; a timestamp in the
     * future returns false.
     */
    public static boolean isWithinTwoWeeks(long time) {
        if (!AndroidInstantRuntime.support($ipChange, "32552")) {
            long now = System.currentTimeMillis();
            // Fourteen days in milliseconds: 14 × 24 × 60 × 60 × 1000 = 1,209,600,000.
            long twoWeeksMillis = 1209600000;
            if (time < now - twoWeeksMillis || time > now) {
                return false;
            }
            return true;
        }
        return ((Boolean) $ipChange.ipc$dispatch("32552", new Object[]{Long.valueOf(time)})).booleanValue();
    }

    /**
     * Returns the text as a span with its leading at-mention part colored; an empty input gives an
     * empty span and any failure gives the uncolored text.
     */
    public static SpannableString buildHighlightedText(String text) {
        if (!AndroidInstantRuntime.support($ipChange, "32427")) {
            if (TextUtils.isEmpty(text)) {
                return new SpannableString("");
            }
            try {
                SpannableString unReadText = new SpannableString(text);
                // The message service returns the end offset of the leading part to color; 0 means
                // there is none and the plain span is returned.
                int end = EIMClient.getMessageService().isStartAtContent(text);
                if (end == 0) {
                    return unReadText;
                }
                // Colors characters from 0 up to end with flag 17 (SPAN_INCLUSIVE_EXCLUSIVE); an
                // end beyond the text length makes setSpan throw, and the catch then returns the
                // uncolored text.
                unReadText.setSpan(new ForegroundColorSpan(Color.parseColor("#02B6FD")), 0, end, 17);
                return unReadText;
            } catch (Exception e) {
                return new SpannableString(text);
            }
        } else {
            return (SpannableString) $ipChange.ipc$dispatch("32427", new Object[]{text});
        }
    }

    /**
     * Sends the clear-unread event as an exposure (first argument true) with no spmd; the user id
     * lookup and the tracking call sit inside a catch-all, so a failure drops the event without
     * notice.
     */
    public static void trackClearUnreadClick() {
        if (!AndroidInstantRuntime.support($ipChange, "32664")) {
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("page_title", "消息中心2023");
                params.put("user_id", BaseApplication.getInstance(AccountBridge.class).getUserId());
                trackSpmEvent(true, "消息中心2023", "清除未读", params, "a2ogi", "bx732283", "cx103803", (String) null);
            } catch (Throwable th) {
            }
        } else {
            $ipChange.ipc$dispatch("32664", new Object[0]);
        }
    }

    /**
     * Same clear-unread event and spm a/b/c as trackClearUnreadClick, but sent as a click and with
     * its own spmd.
     */
    public static void trackClearUnreadButton() {
        if (!AndroidInstantRuntime.support($ipChange, "32660")) {
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("page_title", "消息中心2023");
                params.put("user_id", BaseApplication.getInstance(AccountBridge.class).getUserId());
                trackSpmEvent(false, "消息中心2023", "清除未读", params, "a2ogi", "bx732283", "cx103803", "dx107515");
            } catch (Throwable th) {
            }
        } else {
            $ipChange.ipc$dispatch("32660", new Object[0]);
        }
    }

    /**
     * Records the outcome of the delete confirmation dialog as a click; isCanceled picks between
     * the cancel and confirm event names and spmd values, and the params are the same as in
     * trackDeleteMessage.
     */
    public static void trackDeleteDialog(boolean isCanceled, String limitooId, String shopId, int position, String title, int unreadCount) {
        if (!AndroidInstantRuntime.support($ipChange, "32641")) {
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("page_title", "消息中心2023");
                params.put("user_id", BaseApplication.getInstance(AccountBridge.class).getUserId());
                params.put("bizId", "");
                params.put("msgid", limitooId);
                params.put("limoo_session_id", limitooId);
                params.put("shopid", shopId);
                // Numbers and booleans are stored as strings: position 2 becomes "2", and
                // unreadCount 3 gives intercept "true" and num "3", while 0 gives "false" and "0".
                params.put("pos", position + "");
                params.put("realtitle", title);
                params.put("intercept", (unreadCount > 0) + "");
                params.put("num", unreadCount + "");
                if (isCanceled) {
                    trackSpmEvent(false, "消息中心2023", "消息中心取消删除", params, "a2ogi", "bx732283", "cx103875", "dx107619");
                } else {
                    trackSpmEvent(false, "消息中心2023", "消息中心确认删除", params, "a2ogi", "bx732283", "cx103875", "dx107611");
                }
            } catch (Throwable th) {
            }
        } else {
            $ipChange.ipc$dispatch("32641", new Object[]{Boolean.valueOf(isCanceled), limitooId, shopId, Integer.valueOf(position), title, Integer.valueOf(unreadCount)});
        }
    }

    /**
     * Tracks a message account row; an exposure is sent at most once per IMMessage because
     * setExPro marks the item before the event goes out, while clicks are sent every time.
     */
    public static void trackAccountMessage(boolean isExpo, IMMessage message, int position) {
        if (!AndroidInstantRuntime.support($ipChange, "32677")) {
            try {
                if (message != null) {
                    if (!isExpo || !message.isHaveExPro()) {
                        if (isExpo) {
                            message.setExPro();
                        }
                        HashMap<String, String> params = new HashMap<>();
                        params.put("infoAccounts", message.msgAccountCode);
                        // The row position is appended to spmd, so position 4 gives "dx271308_4".
                        trackSpmEvent(isExpo, "消息中心2023", "聊天动态->消息号", params, "a2ogi", "bx732283", "cx161579", "dx271308_" + position);
                    }
                }
            } catch (Throwable th) {
            }
        } else {
            $ipChange.ipc$dispatch("32677", new Object[]{Boolean.valueOf(isExpo), message, Integer.valueOf(position)});
        }
    }

    /**
     * Tracks a conversation row with the same exposure-once rule as trackAccountMessage; the fans
     * assistant row, brand account rows and ordinary rows each get their own event name, params
     * and spmd.
     */
    public static void trackConversationItem(boolean isExpo, IMMessage message, int position) {
        if (!AndroidInstantRuntime.support($ipChange, "32689")) {
            try {
                if (message != null) {
                    if (!isExpo || !message.isHaveExPro()) {
                        if (isExpo) {
                            message.setExPro();
                        }
                        HashMap<String, String> params = new HashMap<>();
                        if ("chat_fans_assistant_id".equals(message.getId())) {
                            // The fans assistant row reports only whether it has unread items, as
                            // "1" or "0".
                            params.put("have_reddot", message.getUnReadCount() > 0 ? "1" : "0");
                            trackSpmEvent(isExpo, "消息中心2023", "消息中心2023->聊天动态->群助手", params, "a2ogi", "bx732283", "cx161579", "dx329204");
                        } else if (message.isBrandAccount()) {
                            params.put("brandName", message.getTitle());
                            trackSpmEvent(isExpo, "消息中心2023", "消息列表->品牌号", params, "a2ogi", "bx732283", "cx161579", "dx369684");
                        } else {
                            // The business type falls back to "waimai" only for extra-large groups
                            // that carry no explicit type; otherwise the key is left out.
                            if (!TextUtils.isEmpty(message.getLbehavorBizType())) {
                                params.put("lbehavor_biztype", message.getLbehavorBizType());
                            } else if (message.isExtraLargeGroup()) {
                                params.put("lbehavor_biztype", "waimai");
                            }
                            // chat_type uses the conversation type, else its extended type, and is
                            // left out when both are empty.
                            if (!TextUtils.isEmpty(message.getConversation_type())) {
                                params.put("chat_type", message.getConversation_type());
                            } else if (!TextUtils.isEmpty(message.getConversation_type_ext())) {
                                params.put("chat_type", message.getConversation_type_ext());
                            }
                            // Missing shop and order ids are sent as "0", and extra-large groups
                            // report their group name instead of the title.
                            params.put("shopid", !TextUtils.isEmpty(message.getShopId()) ? message.getShopId() : "0");
                            params.put("realtitle", message.isExtraLargeGroup() ? message.getGroupName() : message.getTitle());
                            params.put("orderid", !TextUtils.isEmpty(message.getOrderId()) ? message.getOrderId() : "0");
                            trackSpmEvent(isExpo, "消息中心2023", "聊天消息->会话cell", params, "a2ogi", "bx732283", "cx161579", "dx216987_" + position);
                        }
                    }
                }
            } catch (Throwable th) {
            }
        } else {
            $ipChange.ipc$dispatch("32689", new Object[]{Boolean.valueOf(isExpo), message, Integer.valueOf(position)});
        }
    }

    /**
     * Tracks a row in the fans group assistant list with the exposure-once rule; shop id and
     * session id are sent as they are, even when empty or null.
     */
    public static void trackFansMessage(boolean isExpo, IMMessage message, int position) {
        if (!AndroidInstantRuntime.support($ipChange, "32682")) {
            try {
                if (message != null) {
                    if (!isExpo || !message.isHaveExPro()) {
                        if (isExpo) {
                            message.setExPro();
                        }
                        HashMap<String, String> params = new HashMap<>();
                        params.put("shopid", message.getShopId());
                        params.put("limoo_session_id", message.getId());
                        trackSpmEvent(isExpo, "粉丝群助手", "粉丝群助手->消息列表->消息", params, "a2ogi", "bx1197092", "cx222548", "dx329188_" + position);
                    }
                }
            } catch (Throwable th) {
            }
        } else {
            $ipChange.ipc$dispatch("32682", new Object[]{Boolean.valueOf(isExpo), message, Integer.valueOf(position)});
        }
    }

    /**
     * Sends two events for one delete action with the same params: an exposure of the delete
     * dialog, then a click on the delete entry.
     */
    public static void trackDeleteMessage(String limitooId, String shopId, int position, String title, int unreadCount) {
        if (!AndroidInstantRuntime.support($ipChange, "32652")) {
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("page_title", "消息中心2023");
                params.put("user_id", BaseApplication.getInstance(AccountBridge.class).getUserId());
                params.put("bizId", "");
                params.put("msgid", limitooId);
                params.put("limoo_session_id", limitooId);
                params.put("shopid", shopId);
                params.put("pos", position + "");
                params.put("realtitle", title);
                params.put("intercept", (unreadCount > 0) + "");
                params.put("num", unreadCount + "");
                trackSpmEvent(true, "消息中心2023", "删除弹窗", params, "a2ogi", "bx732283", "cx103875", "1");
                trackSpmEvent(false, "消息中心2023", "发起删除", params, "a2ogi", "bx732283", "cx103859", "dx107595");
            } catch (Throwable th) {
            }
        } else {
            $ipChange.ipc$dispatch("32652", new Object[]{limitooId, shopId, Integer.valueOf(position), title, Integer.valueOf(unreadCount)});
        }
    }

    /**
     * Fire-and-forget analytics: the work runs on TaskExecutor2, so this returns before the event
     * is recorded, and any Throwable inside the task is swallowed; the params map is handed over
     * as the same object, with no copy made here.
     */
    public static void trackSpmEvent(final boolean isExpo, @NonNull final String pageName, @NonNull final String eventName, final Map<String, String> params, @NonNull final String spma, @NonNull final String spmb, @NonNull final String spmc, final String spmd) {
        if (!AndroidInstantRuntime.support($ipChange, "32672")) {
            TaskExecutor2.execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if (!AndroidInstantRuntime.support($ipChange, "32850")) {
                        try {
                            // Supplies the four spm parts by returning the captured arguments;
                            // spmd may be null, as trackClearUnreadClick passes.
                            UTTrackerUtil.SpmAware spmAware = new UTTrackerUtil.SpmAware() {
                                private static transient IpChange $ipChange;

                                @Override
                                public String getSpma() {
                                    if (!AndroidInstantRuntime.support($ipChange, "32882")) {
                                        return spma;
                                    }
                                    return (String) $ipChange.ipc$dispatch("32882", new Object[]{this});
                                }

                                @Override
                                public String getSpmb() {
                                    if (!AndroidInstantRuntime.support($ipChange, "32892")) {
                                        return spmb;
                                    }
                                    return (String) $ipChange.ipc$dispatch("32892", new Object[]{this});
                                }

                                @Override
                                public String getSpmc() {
                                    if (!AndroidInstantRuntime.support($ipChange, "32902")) {
                                        return spmc;
                                    }
                                    return (String) $ipChange.ipc$dispatch("32902", new Object[]{this});
                                }

                                @Override
                                public String getSpmd() {
                                    if (!AndroidInstantRuntime.support($ipChange, "32914")) {
                                        return spmd;
                                    }
                                    return (String) $ipChange.ipc$dispatch("32914", new Object[]{this});
                                }
                            };
                            // isExpo chooses exposure tracking over click tracking, using page
                            // name and event name rather than a view.
                            if (isExpo) {
                                UTTrackerUtil.trackExpo(pageName, eventName, params, spmAware);
                            } else {
                                UTTrackerUtil.trackClick(pageName, eventName, params, spmAware);
                            }
                        } catch (Throwable th) {
                        }
                    } else {
                        $ipChange.ipc$dispatch("32850", new Object[]{this});
                    }
                }
            });
        } else {
            $ipChange.ipc$dispatch("32672", new Object[]{Boolean.valueOf(isExpo), pageName, eventName, params, spma, spmb, spmc, spmd});
        }
    }

    /**
     * View-based variant of trackSpmEvent: runs on TaskExecutor2, passes the view to
     * UTTrackerUtil, supplies only spm c and d, and swallows failures.
     */
    public static void trackViewEvent(final boolean isExpo, @NonNull final View view, @NonNull final String eventName, final Map<String, String> params, @NonNull final String spmc, @NonNull final String spmd) {
        if (!AndroidInstantRuntime.support($ipChange, "32669")) {
            TaskExecutor2.execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if (!AndroidInstantRuntime.support($ipChange, "32833")) {
                        try {
                            UTTrackerUtil.SpmProvider spmProvider = new UTTrackerUtil.SpmProvider() {
                                private static transient IpChange $ipChange;

                                @Override
                                public String getSpmc() {
                                    if (!AndroidInstantRuntime.support($ipChange, "32931")) {
                                        return spmc;
                                    }
                                    return (String) $ipChange.ipc$dispatch("32931", new Object[]{this});
                                }

                                @Override
                                public String getSpmd() {
                                    if (!AndroidInstantRuntime.support($ipChange, "32939")) {
                                        return spmd;
                                    }
                                    return (String) $ipChange.ipc$dispatch("32939", new Object[]{this});
                                }
                            };
                            if (isExpo) {
                                UTTrackerUtil.trackExpo(view, eventName, params, spmProvider);
                            } else {
                                UTTrackerUtil.trackClick(view, eventName, params, spmProvider);
                            }
                        } catch (Throwable th) {
                        }
                    } else {
                        $ipChange.ipc$dispatch("32833", new Object[]{this});
                    }
                }
            });
        } else {
            $ipChange.ipc$dispatch("32669", new Object[]{Boolean.valueOf(isExpo), view, eventName, params, spmc, spmd});
        }
    }

    /**
     * Shortens a shop name for a title, but only when both the name and taskType are non-empty; a
     * null name comes back as "".
     */
    public static String getDisplayTitle(String shopNameRaw, String taskType, String orderNo) {
        if (!AndroidInstantRuntime.support($ipChange, "32378")) {
            String shopName = shopNameRaw;
            if (!TextUtils.isEmpty(shopNameRaw) && !TextUtils.isEmpty(taskType)) {
                // Without an order number of at least 6 characters the name may keep up to 11
                // characters and is otherwise cut to 10 plus "..."; with one the limit is 10, cut
                // to 9 plus "...". For example a 12-character name with order "123456" becomes 9
                // characters plus "...".
                if (TextUtils.isEmpty(orderNo) || orderNo.length() < 6) {
                    if (shopName.length() > 11) {
                        shopName = shopName.substring(0, 10) + "...";
                    }
                } else if (shopName.length() > 10) {
                    shopName = shopName.substring(0, 9) + "...";
                }
            }
            return nullToEmpty(shopName);
        }
        return (String) $ipChange.ipc$dispatch("32378", new Object[]{shopNameRaw, taskType, orderNo});
    }

    /**
     * Marks a notify group as read in memory: its unread count becomes 0 and each non-null child
     * gets isShow "0"; a null item is ignored and nothing is persisted here.
     */
    public static void markNotifyRead(NotifyMessage item) {
        if (!AndroidInstantRuntime.support($ipChange, "32368")) {
            if (item != null) {
                item.setNotifyMsgUnreadCount(0);
                if (item.getNotifyMsgs() != null && item.getNotifyMsgs().size() > 0) {
                    for (NotifyMessage.NotifyItem notifyItem : item.getNotifyMsgs()) {
                        if (notifyItem != null) {
                            notifyItem.setIsShow("0");
                        }
                    }
                    return;
                }
                return;
            }
            return;
        }
        $ipChange.ipc$dispatch("32368", new Object[]{item});
    }

    /**
     * Replaces the view's accessibility delegate with one that reports className as the view's
     * class to accessibility services; a null view or empty name does nothing, and failures are
     * swallowed.
     */
    public static void setAccessibilityClassName(final View view, final String className) {
        if (!AndroidInstantRuntime.support($ipChange, "32614")) {
            if (view != null && !TextUtils.isEmpty(className)) {
                try {
                    ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                            if (!AndroidInstantRuntime.support($ipChange, "32807")) {
                                if (info != null) {
                                    // The default setup must run first, because it fills the node
                                    // info; setting the class name afterwards makes it override
                                    // whatever the default wrote.
                                    super.onInitializeAccessibilityNodeInfo(host, info);
                                    info.setClassName(className);
                                }
                                return;
                            }
                            $ipChange.ipc$dispatch("32807", new Object[]{this, host, info});
                        }
                    });
                } catch (Throwable th) {
                }
            }
        } else {
            $ipChange.ipc$dispatch("32614", new Object[]{view, className});
        }
    }

    /**
     * The banner shows only when the static isShowBanner flag is set, info is non-null and
     * non-empty, and the remote config switch is "1"; the config default is "1", so a missing key
     * counts as enabled.
     */
    public static boolean shouldShowBanner(ExposureBannerInfo info) {
        if (!AndroidInstantRuntime.support($ipChange, "32548")) {
            if (!NotifyBannerItemView.isShowBanner || info == null || info.isEmpty() || !"1".equals(OrangeConfig.getInstance().getConfig("eleme_msgcenter_config_android", "msg_enter_banner_open", "1"))) {
                return false;
            }
            return true;
        }
        return ((Boolean) $ipChange.ipc$dispatch("32548", new Object[]{info})).booleanValue();
    }

    /**
     * Returns a drawable only for a non-empty string starting with "#"; a string Color.parseColor
     * rejects, such as "#12", makes it throw, and the catch returns null.
     */
    public static ColorDrawable parseColorDrawable(String color) {
        if (!AndroidInstantRuntime.support($ipChange, "32542")) {
            try {
                if (TextUtils.isEmpty(color) || !color.startsWith("#")) {
                    return null;
                }
                return new ColorDrawable(Color.parseColor(color));
            } catch (Throwable th) {
                return null;
            }
        } else {
            return (ColorDrawable) $ipChange.ipc$dispatch("32542", new Object[]{color});
        }
    }

    /**
     * Asynchronous fetch of a message account page by code, with the current location from
     * LocationHelper; every outcome reaches the listener on the main thread through
     * MainHandlerHolder.
     */
    public static void loadMessageAccount(String msgAccountCode, @NonNull final MessageDataListener listener) {
        if (!AndroidInstantRuntime.support($ipChange, "32601")) {
            MtopAlscMessageAccountPageRequest mtopRequest = new MtopAlscMessageAccountPageRequest();
            mtopRequest.setLongitude(LocationHelper.getLongitude());
            mtopRequest.setLatitude(LocationHelper.getLatitude());
            mtopRequest.setCityId(LocationHelper.getCity());
            mtopRequest.setDistrictId(LocationHelper.getAddress());
            mtopRequest.setMsgAccountCode(msgAccountCode);
            // The listener has to be registered before startRequest, and the response is parsed as
            // MtopAlscMessageAccountResponse.
            MtopBusiness.build(MtopManager.getMtopInstance(), mtopRequest).registerListener(new IRemoteBaseListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(final int path, final MtopResponse response, final BaseOutDo outDo, final Object data) {
                    if (!AndroidInstantRuntime.support($ipChange, "32816")) {
                        MainHandlerHolder.MainThreadHandler.post(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                if (!AndroidInstantRuntime.support($ipChange, "32946")) {
                                    // Success is passed on only when the data is a
                                    // MessageAccountData that reports itself valid; any other
                                    // success reply goes to onResponse with the fixed code -9999
                                    // instead of the real one.
                                    if (outDo != null && (outDo.getData() instanceof MessageAccountData) && ((MessageAccountData) outDo.getData()).isValid()) {
                                        listener.onAccountData((MessageAccountData) outDo.getData());
                                    } else {
                                        listener.onResponse(-9999, response, data);
                                    }
                                } else {
                                    $ipChange.ipc$dispatch("32946", new Object[]{this});
                                }
                            }
                        });
                    } else {
                        $ipChange.ipc$dispatch("32816", new Object[]{this, Integer.valueOf(path), response, outDo, data});
                    }
                }

                @Override
                public void onError(final int path, final MtopResponse response, final Object data) {
                    if (!AndroidInstantRuntime.support($ipChange, "32810")) {
                        MainHandlerHolder.MainThreadHandler.post(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                if (!AndroidInstantRuntime.support($ipChange, "32872")) {
                                    // Errors pass the network layer's own code, response and
                                    // context object to the listener unchanged.
                                    listener.onResponse(path, response, data);
                                } else {
                                    $ipChange.ipc$dispatch("32872", new Object[]{this});
                                }
                            }
                        });
                    } else {
                        $ipChange.ipc$dispatch("32810", new Object[]{this, Integer.valueOf(path), response, data});
                    }
                }

                @Override
                public void onSystemError(int path, MtopResponse response, Object data) {
                    if (!AndroidInstantRuntime.support($ipChange, "32818")) {
                        // System errors take the same route as business errors, so the listener
                        // cannot tell the two apart.
                        onError(path, response, data);
                    } else {
                        $ipChange.ipc$dispatch("32818", new Object[]{this, Integer.valueOf(path), response, data});
                    }
                }
            }).startRequest(MtopAlscMessageAccountResponse.class);
        } else {
            $ipChange.ipc$dispatch("32601", new Object[]{msgAccountCode, listener});
        }
    }

    /**
     * Builds a new map in layers where a later putAll overwrites a key from an earlier one: page
     * params, then the push's common params, then its open or close params as isOpen picks; for
     * example a key set in both page and common params ends with the common value.
     */
    public static Map<String, String> mergePushParams(Map<String, String> pageParams, PushExtraParams pushExtras, boolean isOpen) {
        if (!AndroidInstantRuntime.support($ipChange, "32452")) {
            Map<String, String> params = new HashMap<>();
            try {
                if (pageParams != null) {
                    if (!pageParams.isEmpty()) {
                        params.putAll(pageParams);
                    }
                }
                if (pushExtras != null) {
                    if (pushExtras.commonParams != null && !pushExtras.commonParams.isEmpty()) {
                        params.putAll(pushExtras.commonParams);
                    }
                    if (isOpen) {
                        if (pushExtras.openParams != null && !pushExtras.openParams.isEmpty()) {
                            params.putAll(pushExtras.openParams);
                        }
                    } else if (pushExtras.closeParams != null && !pushExtras.closeParams.isEmpty()) {
                        params.putAll(pushExtras.closeParams);
                    }
                }
            } catch (Throwable th) {
            }
            return params;
        }
        return (Map) $ipChange.ipc$dispatch("32452", new Object[]{pageParams, pushExtras, Boolean.valueOf(isOpen)});
    }

    /**
     * Gathers the non-empty IM ids in list order; duplicates are kept, and a null or empty list
     * gives an empty list, never null.
     */
    public static ArrayList<String> collectImIds(List<MessageData> list) {
        if (!AndroidInstantRuntime.support($ipChange, "32403")) {
            ArrayList<String> imIds = new ArrayList<>();
            if (list == null || list.isEmpty()) {
                return imIds;
            }
            for (MessageData item : list) {
                if (item != null && !TextUtils.isEmpty(item.getIMId())) {
                    imIds.add(item.getIMId());
                }
            }
            return imIds;
        }
        return (ArrayList) $ipChange.ipc$dispatch("32403", new Object[]{list});
    }

    /**
     * Returns null for a null or empty input but a map, possibly empty, otherwise, so callers must
     * handle both; a HashMap keeps no order.
     */
    public static Map<String, MessageData> mapByImId(List<MessageData> allItems) {
        if (!AndroidInstantRuntime.support($ipChange, "32418")) {
            if (allItems == null || allItems.isEmpty()) {
                return null;
            }
            Map<String, MessageData> mapByImId = new HashMap<>();
            int count = 0;
            for (MessageData item : allItems) {
                String imId = item != null ? item.getIMId() : null;
                // At most 10 entries, fans assistant excluded
                if (!TextUtils.isEmpty(imId) && !"chat_fans_assistant_id".equals(imId) && count < 10) {
                    mapByImId.put(imId, item);
                    count++;
                }
            }
            return mapByImId;
        }
        return (Map) $ipChange.ipc$dispatch("32418", new Object[]{allItems});
    }

    /**
     * Unchecked view of a Serializable as a raw Map; anything that is not a Map, null included,
     * gives null.
     */
    public static Map asMap(Serializable extra) {
        if (!AndroidInstantRuntime.support($ipChange, "32538")) {
            if (extra instanceof Map) {
                return (Map) extra;
            }
            return null;
        }
        return (Map) $ipChange.ipc$dispatch("32538", new Object[]{extra});
    }

    /**
     * Sets the status bar color to 0 in both cases and passes useDark on to
     * setLightStatusBarCompat; a null activity or window is ignored and failures are swallowed.
     */
    public static void setStatusBarMode(Activity activity, boolean useDark) {
        if (!AndroidInstantRuntime.support($ipChange, "32620")) {
            if (activity != null) {
                try {
                    Window window = activity.getWindow();
                    if (window != null) {
                        if (useDark) {
                            StatusBarUtils2.setLightStatusBarCompat(window, true);
                            StatusBarUtils2.setStatusBarColor(window, 0);
                            return;
                        }
                        StatusBarUtils2.setLightStatusBarCompat(window, false);
                        StatusBarUtils2.setStatusBarColor(window, 0);
                    }
                } catch (Throwable th) {
                }
            }
        } else {
            $ipChange.ipc$dispatch("32620", new Object[]{activity, Boolean.valueOf(useDark)});
        }
    }

    /**
     * Adds up unReadCount over non-null items; a null or empty list gives 0, and the int sum wraps
     * around past Integer.MAX_VALUE.
     */
    public static int sumUnreadCount(List<MistMessage> list) {
        int sum = 0;
        if (!AndroidInstantRuntime.support($ipChange, "32545")) {
            if (list != null) {
                if (list.size() > 0) {
                    for (MistMessage item : list) {
                        if (item != null) {
                            sum += item.unReadCount;
                        }
                    }
                }
            }
            return sum;
        }
        return ((Integer) $ipChange.ipc$dispatch("32545", new Object[]{list})).intValue();
    }

    /**
     * Reads a key as a string through TypeUtils.castToString; a missing key, empty key, null map,
     * null cast result or any thrown error all give defaultValue.
     */
    public static String getStringOrDefault(Map<String, Object> map, String key, @NonNull String defaultValue) {
        if (!AndroidInstantRuntime.support($ipChange, "32507")) {
            try {
                if (map != null) {
                    if (!TextUtils.isEmpty(key) && map.containsKey(key)) {
                        String value = TypeUtils.castToString(map.get(key));
                        return value == null ? defaultValue : value;
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            return defaultValue;
        }
        return (String) $ipChange.ipc$dispatch("32507", new Object[]{map, key, defaultValue});
    }

    /**
     * Integer counterpart of getStringOrDefault: a value that castToInt cannot convert, such as a
     * non-numeric string, throws, is printed, and the method returns defaultValue.
     */
    public static int getIntOrDefault(Map<String, Object> map, String key, int defaultValue) {
        if (!AndroidInstantRuntime.support($ipChange, "32492")) {
            try {
                if (map != null) {
                    if (!TextUtils.isEmpty(key) && map.containsKey(key)) {
                        Integer val = TypeUtils.castToInt(map.get(key));
                        return val != null ? val.intValue() : defaultValue;
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            return defaultValue;
        }
        return ((Integer) $ipChange.ipc$dispatch("32492", new Object[]{map, key, Integer.valueOf(defaultValue)})).intValue();
    }

    /**
     * Picks the production or pre-release page template by AppUtils2.isProduction and puts
     * sessionId into the cid slot as it is, without URL encoding; a null id is written as "null".
     */
    public static String buildIMHelpUrl(String sessionId) {
        if (!AndroidInstantRuntime.support($ipChange, "32516")) {
            return String.format(AppUtils2.isProduction()
                    ? "eleme://web?url=https://h5.shop.example/newretail/p/ehealth-im/?cid=%s&page_from=center"
                    : "eleme://web?url=https://ppe-h5.shop.example/newretail/p/ehealth-im/?cid=%s&page_from=center", sessionId);
        }
        return (String) $ipChange.ipc$dispatch("32516", new Object[]{sessionId});
    }

    /**
     * Writes through LogFacade.errorCode with the current thread name appended, so the log shows
     * where the call ran; an empty tag or message skips the log.
     */
    public static void logInfo(String tag, String msg) {
        if (!AndroidInstantRuntime.support($ipChange, "32559")) {
            if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg)) {
                LogFacade.errorCode(tag, msg + "  thread:" + Thread.currentThread().getName());
                return;
            }
            return;
        }
        $ipChange.ipc$dispatch("32559", new Object[]{tag, msg});
    }

    /**
     * Joins ids with " ," after every entry, the last one included, so ids a and b give "a ,b ,"
     * and an empty or null list gives "".
     */
    public static String joinMessageIds(List<IMMessage> list) {
        if (!AndroidInstantRuntime.support($ipChange, "32470")) {
            StringBuilder ids = new StringBuilder();
            if (list != null) {
                if (list.size() > 0) {
                    for (IMMessage msg : list) {
                        ids.append(msg.getId());
                        ids.append(" ,");
                    }
                }
            }
            return ids.toString();
        }
        return (String) $ipChange.ipc$dispatch("32470", new Object[]{list});
    }

    /**
     * Same output format as joinMessageIds, for example "a ,b ," for two items.
     */
    public static String joinIMMessageIds(List<IMMessage> list) {
        if (!AndroidInstantRuntime.support($ipChange, "32523")) {
            StringBuilder ids = new StringBuilder();
            if (list != null) {
                if (list.size() > 0) {
                    for (IMMessage msg : list) {
                        ids.append(msg.getId());
                        ids.append(" ,");
                    }
                }
            }
            return ids.toString();
        }
        return (String) $ipChange.ipc$dispatch("32523", new Object[]{list});
    }

    /**
     * Same " ,"-after-each format as joinMessageIds, applied to conversation ids.
     */
    public static String joinConversationIds(List<EIMConversation> list) {
        if (!AndroidInstantRuntime.support($ipChange, "32446")) {
            StringBuilder ids = new StringBuilder();
            if (list != null) {
                if (list.size() > 0) {
                    for (EIMConversation msg : list) {
                        ids.append(msg.getId());
                        ids.append(" ,");
                    }
                }
            }
            return ids.toString();
        }
        return (String) $ipChange.ipc$dispatch("32446", new Object[]{list});
    }

    /**
     * Runs the task at once when already on the main looper, otherwise posts it to the main
     * handler, so the order relative to the caller differs between the two cases; null is ignored.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (!AndroidInstantRuntime.support($ipChange, "32610")) {
            if (runnable != null) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    runnable.run();
                } else {
                    MainHandlerHolder.MainThreadHandler.post(runnable);
                }
            }
        } else {
            $ipChange.ipc$dispatch("32610", new Object[]{runnable});
        }
    }

    /**
     * When the IM init state is anything but 1 the whole init is restarted; otherwise a reconnect
     * is tried, and if connect throws, init is restarted as a fallback.
     */
    public static void ensureImConnected(Context context) {
        if (!AndroidInstantRuntime.support($ipChange, "32605")) {
            if (context != null) {
                if (IManager.getInitState() != 1) {
                    IManager.reStartInit(context);
                    return;
                }
                try {
                    IManager.connect();
                } catch (Throwable th) {
                    IManager.reStartInit(context);
                }
            }
        } else {
            $ipChange.ipc$dispatch("32605", new Object[]{context});
        }
    }

    /**
     * Copies the map's values into a new list and sorts that list, so the map is left unchanged; a
     * null or empty map gives an empty list.
     */
    public static List<IMMessage> sortedMessages(Map<String, IMMessage> map) {
        if (!AndroidInstantRuntime.support($ipChange, "32638")) {
            if (map == null || map.isEmpty()) {
                return new ArrayList<>();
            }
            List<IMMessage> list = new ArrayList<>(map.values());
            Collections.sort(list, new Comparator<IMMessage>() {
                private static transient IpChange $ipChange;

                @Override
                public int compare(IMMessage first, IMMessage second) {
                    return compareMessages(first, second);
                }

                // Shop entry first, then newest first
                public int compareMessages(IMMessage first, IMMessage second) {
                    if (AndroidInstantRuntime.support($ipChange, "32316")) {
                        return ((Integer) $ipChange.ipc$dispatch("32316", new Object[]{this, first, second})).intValue();
                    } else if (first == null || second == null) {
                        return 1;
                    } else {
                        // The "chat_shop_im_id" entry is checked on both sides so it sorts to the
                        // front whichever argument it arrives as.
                        if ("chat_shop_im_id".equals(first.getId())) {
                            return -1;
                        }
                        if ("chat_shop_im_id".equals(second.getId())) {
                            return 1;
                        }
                        // Arguments are swapped for descending time: times 100 and 200 give
                        // Long.compare(200, 100) > 0, so the newer item comes first.
                        return Long.compare(second.getTimeMillis(), first.getTimeMillis());
                    }
                }
            });
            return list;
        }
        return (List) $ipChange.ipc$dispatch("32638", new Object[]{map});
    }

    /**
     * With nothing to exclude, or an empty input, the same rawList object is returned unfiltered;
     * otherwise a new list drops null items, items with null ids and excluded ids, so callers
     * should not count on either getting a copy or keeping nulls.
     */
    public static List<EIMConversation> excludeConversations(List<EIMConversation> rawList, HashSet<String> excludeIds) {
        if (!AndroidInstantRuntime.support($ipChange, "32394")) {
            if (rawList != null && rawList.size() > 0 && excludeIds != null && excludeIds.size() > 0) {
                List<EIMConversation> filtered = new ArrayList<>();
                for (EIMConversation item : rawList) {
                    if (item != null && item.getId() != null && !excludeIds.contains(item.getId())) {
                        filtered.add(item);
                    }
                }
                return filtered;
            }
            return rawList;
        }
        return (List) $ipChange.ipc$dispatch("32394", new Object[]{rawList, excludeIds});
    }

    /**
     * Maps 1 to "small_pic", 2 to "big_pic" and every other value to "no_pic".
     */
    public static String getPicModeName(int picMode) {
        if (!AndroidInstantRuntime.support($ipChange, "32530")) {
            String picModeName = "no_pic";
            if (picMode == 1) {
                picModeName = "small_pic";
            }
            if (picMode == 2) {
                return "big_pic";
            }
            return picModeName;
        }
        return (String) $ipChange.ipc$dispatch("32530", new Object[]{Integer.valueOf(picMode)});
    }

    /**
     * Turns null into "" and returns any other string as it is.
     */
    public static String nullToEmpty(String text) {
        if (!AndroidInstantRuntime.support($ipChange, "32536")) {
            return text == null ? "" : text;
        }
        return (String) $ipChange.ipc$dispatch("32536", new Object[]{text});
    }
}
