/*
 * Static helpers that turn IM messages and conversations into list summaries, item models, sorted
 * or filtered lists and id strings, plus bounds-checked list and map accessors and UT tracking
 * calls. Tracking helpers build a string map and pass it to trackUt or trackViewUt, which run the
 * UTTrackerUtil call later on TaskCoordinator and swallow any failure. requestMessageAccount sends
 * an Mtop request and re-posts each listener outcome to the main handler before calling the
 * AccountDataCallback. The only state is the public SIDE_ values and the IpChange field. Most
 * helpers answer null, an empty value or a caller default instead of throwing on bad input.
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

import com.alibaba.fastjson.JSONObject;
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
import me.ele.base.EventBusWrapper;
import me.ele.base.http.MainHandler2;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.base.utils.UTTrackerUtil;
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
import me.ele.log.LogUtil2;
import me.ele.message.adapter.IMMessage;
import me.ele.message.adapter.NotifyBannerItemView;
import me.ele.message.b.AccountDataCallback;
import me.ele.message.detailv4.model.MessageAccountData;
import me.ele.message.detailv4.model.MtopAlscMessageAccountPageRequest;
import me.ele.message.detailv4.model.MtopAlscMessageAccountResponse;
import me.ele.message.entity.ExposureBannerInfo;
import me.ele.message.entity.FansFoldedModel;
import me.ele.message.entity.FansGuideFatigue;
import me.ele.message.entity.MessageData;
import me.ele.message.entity.MistMessage;
import me.ele.message.entity.NotifyMessage;
import me.ele.message.entity.PushExtraParams;
import me.ele.service.account.AccountFacade;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MessageCenterUtils {
    /**
     * Most methods first ask AndroidInstantRuntime.support whether this IpChange handles the
     * method's id; if it does, the arguments go to ipc$dispatch, its result is returned, and the
     * method's own body never runs.
     */
    private static transient IpChange $ipChange;
    /**
     * The SIDE_ values are plain mutable statics, not final, and buildMessageSummary compares its
     * side argument against them with ==, so reassigning one changes how summaries are prefixed.
     */
    public static int SIDE_USER = 1;
    public static int SIDE_MERCHANT = 2;
    public static int SIDE_RIDER = 3;

    /**
     * Never returns null: a null map gives an empty JSONObject, so callers can chain put or get
     * calls straight away.
     */
    public static JSONObject mapToJson(Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40705")) {
            return (JSONObject) ipChange.ipc$dispatch("40705", new Object[]{params});
        } else if (params == null) {
            return new JSONObject();
        } else {
            try {
                // If building the object from the whole map throws, the catch below copies the
                // entries one by one into a fresh object instead.
                return new JSONObject(params);
            } catch (Exception e) {
                JSONObject jsonObj = new JSONObject();
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    jsonObj.put(entry.getKey(), entry.getValue());
                }
                return jsonObj;
            }
        }
    }

    /**
     * Builds the one-line preview of a conversation's latest message: a text is chosen by recall
     * state, creator type and content type, an optional speaker prefix is added, and the
     * conversation's @-type text goes in front. A null message gives "" with no @-type prefix.
     */
    public static String buildMessageSummary(EIMMessage message, EIMConversation eimConversation, int side, String selfId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40715")) {
            return (String) ipChange.ipc$dispatch("40715", new Object[]{message, eimConversation, Integer.valueOf(side), selfId});
        } else if (message == null) {
            return "";
        } else {
            // Stays null for any combination not handled below, such as a system message that
            // isn't text; the null check near the end turns that into "".
            String result = null;
            EIMMessage.CreateType createType = message.getCreateType();
            EIMMessage.ContentType contentType = message.getContentType();
            // Recall is checked before the creator type, so a recalled message of any type shows
            // only the recalled placeholder.
            if (message.isRecall()) {
                result = "[消息已撤回]";
            } else if (EIMMessage.CreateType.SYSTEM.equals(createType)) {
                // System messages contribute text only when their content is TEXT; the content is
                // cast to EIMTextContentImpl, so other text implementations would throw here.
                if (EIMMessage.ContentType.TEXT.equals(contentType)) {
                    result = ((EIMTextContentImpl) message.getContent()).getContent();
                }
            } else if (EIMMessage.CreateType.USER.equals(createType)) {
                if (EIMMessage.ContentType.IMAGE.equals(contentType)) {
                    result = "[图片]";
                } else if (EIMMessage.ContentType.VIDEO.equals(contentType)) {
                    result = "[视频]";
                } else if (EIMMessage.ContentType.AUDIO.equals(contentType)) {
                    result = "[语音]";
                } else if (EIMMessage.ContentType.TEXT.equals(contentType) || EIMMessage.ContentType.AT.equals(contentType)) {
                    result = ((EIMMessageContent.EIMTextContent) message.getContent()).getContent();
                } else if (EIMMessage.ContentType.GEO.equals(contentType)) {
                    result = "[位置地图]";
                } else if (EIMMessage.ContentType.ELE_CUSTOM.equals(contentType)) {
                    EIMMessageContent.EIMCustomContent customContent = (EIMMessageContent.EIMCustomContent) message.getContent();
                    int customType = customContent.customType();
                    // The custom type number is mapped with forNumber; red packets and product
                    // cards get fixed labels, announcements their own text, and every other value
                    // goes to MessageUtils.getCustomContent.
                    switch (EIMMessage.CustomType.forNumber(customType)) {
                        case ELE_RED_PACKET:
                            result = "[红包]";
                            break;
                        case ELE_ANNOUNCEMENT:
                            result = getAnnouncementText(message);
                            // Announcement text longer than 12 characters is cut to its first 12
                            // plus "...": a 15-character text becomes 12 characters and the
                            // ellipsis, 15 in all; 12 or fewer are kept whole.
                            if (!TextUtils.isEmpty(result) && result.length() > 12) {
                                result = result.substring(0, 12) + "...";
                            }
                            break;
                        case ELE_SHOP_INFO:
                            result = "[商品]";
                            break;
                        default:
                            result = MessageUtils.getCustomContent(message);
                            break;
                    }
                }
                boolean needNickName = false;
                // Only TEXT, IMAGE and AUDIO messages get a speaker prefix; video, location, AT
                // and custom content are shown without one.
                if (EIMMessage.ContentType.TEXT.equals(contentType) || EIMMessage.ContentType.IMAGE.equals(contentType) || EIMMessage.ContentType.AUDIO.equals(contentType)) {
                    needNickName = true;
                }
                if (needNickName) {
                    String roleName = null;
                    if (side == SIDE_USER) {
                        String senderId = message.getSenderId();
                        // For the user side the label comes from the first digit of the sender id:
                        // "1" gives the customer label, "2" the rider label, "3" the "me" label,
                        // and any other or empty id adds nothing.
                        roleName = !TextUtils.isEmpty(senderId) ? senderId.startsWith("1") ? "顾客: " : senderId.startsWith("2") ? "骑士: " : senderId.startsWith("3") ? "我: " : "" : "";
                        result = String.format(Locale.getDefault(), "%s%s", roleName, result);
                    }
                    if (side == SIDE_MERCHANT) {
                        String senderId2 = message.getSenderId();
                        // On the merchant side a sender id starting with "3" is checked before the
                        // selfId match, so such an id gets the merchant label even when it equals
                        // selfId.
                        roleName = !TextUtils.isEmpty(senderId2) ? senderId2.startsWith("3") ? "商家: " : senderId2.equals(selfId) ? "我: " : "" : "";
                        result = String.format(Locale.getDefault(), "%s%s", roleName, result);
                    } else {
                        // The role name reported for the remote sender is used first; the rider
                        // spelling "骑手" is rewritten to "骑士" so both sources compare against one
                        // label.
                        roleName = EIMManager.getRemoteRoleName(message);
                        if ("骑手".equals(roleName)) {
                            roleName = "骑士";
                        }
                        // With no reported role, the sender id prefix decides: "2" means rider and
                        // "3" means merchant; any other prefix leaves the name empty.
                        if (TextUtils.isEmpty(roleName) && message.getSenderId() != null) {
                            String senderId3 = message.getSenderId();
                            if (senderId3.startsWith("2")) {
                                roleName = "骑士";
                            } else if (senderId3.startsWith("3")) {
                                roleName = "商家";
                            }
                        }
                        // This prefix uses "name: text" form and is added only in a conversation
                        // with at least two members and only for the rider or merchant roles; a
                        // one-to-one chat keeps the bare text.
                        if (eimConversation != null && eimConversation.totalMembers() >= 2 && ("商家".equals(roleName) || "骑士".equals(roleName))) {
                            result = String.format(Locale.getDefault(), "%s: %s", roleName, result);
                        }
                    }
                }
            }
            if (result == null) {
                result = "";
            }
            // The @-type text goes ahead of everything else, so a message that mentions the user
            // starts with that marker before any speaker label.
            return getConversationAtType(eimConversation) + result;
        }
    }

    /**
     * Reads the announcement's display content from the custom message's JSON payload; any missing
     * piece, parse failure or wrong content class yields the fixed announcement label instead.
     */
    private static String getAnnouncementText(EIMMessage message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40709")) {
            return (String) ipChange.ipc$dispatch("40709", new Object[]{message});
        } else if (message == null) {
            return "[公告]";
        } else {
            try {
                String customContent = ((EIMCustomContentImpl) message.getContent()).getData();
                if (TextUtils.isEmpty(customContent)) {
                    return "[公告]";
                }
                AnnouncementMessage announcementMessage = null;
                try {
                    // A JSON syntax error is only printed; announcementMessage stays null and the
                    // check below returns the label.
                    announcementMessage = GsonUtils.singleton().fromJson(customContent, AnnouncementMessage.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (announcementMessage == null || announcementMessage.defaultData == null) {
                    return "[公告]";
                }
                // This may be null when defaultData has no content; buildMessageSummary guards
                // with isEmpty before truncating and later turns null into "".
                return announcementMessage.defaultData.content;
            } catch (Exception e2) {
                // The outer catch covers the cast to EIMCustomContentImpl, so a message whose
                // content is another class falls back to the label.
                return "[公告]";
            }
        }
    }

    /**
     * Asks the message service for the @-mention text of a conversation; a null conversation or
     * any exception from the service gives "", so the summary is then unprefixed.
     */
    private static String getConversationAtType(EIMConversation eimConversation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40453")) {
            return (String) ipChange.ipc$dispatch("40453", new Object[]{eimConversation});
        } else if (eimConversation == null) {
            return "";
        } else {
            try {
                return EIMClient.getMessageService().getAtMessageType(eimConversation);
            } catch (Exception e) {
                return "";
            }
        }
    }

    /**
     * Bounds-checked get: null list, empty list, negative position or position at or past size all
     * return null, so a null result can also mean a stored null element.
     */
    public static <T> T getListItem(List<T> source, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40572")) {
            return (T) ipChange.ipc$dispatch("40572", new Object[]{source, Integer.valueOf(position)});
        } else if (source == null || source.size() <= 0 || position < 0 || position >= source.size()) {
            return null;
        } else {
            return source.get(position);
        }
    }

    /**
     * Removes only when the position is inside 0 to size minus one; anything outside is ignored,
     * and exceptions such as removal from an unmodifiable list are printed and swallowed.
     */
    public static <T> void removeListItem(List<T> source, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40730")) {
            ipChange.ipc$dispatch("40730", new Object[]{source, Integer.valueOf(position)});
            return;
        }
        try {
            if (source != null && source.size() > 0 && position >= 0 && position < source.size()) {
                source.remove(position);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Linear scan returning the index of the first element whose IM id equals imId; null elements
     * are skipped, and an empty imId or list returns defaultValue, as does no match.
     */
    public static int indexOfImId(List<MessageData> messageDataList, String imId, int defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40582")) {
            return ((Integer) ipChange.ipc$dispatch("40582", new Object[]{messageDataList, imId, Integer.valueOf(defaultValue)})).intValue();
        } else if (messageDataList == null || messageDataList.isEmpty() || TextUtils.isEmpty(imId)) {
            return defaultValue;
        } else {
            for (int i = 0; i < messageDataList.size(); i++) {
                MessageData messageData = messageDataList.get(i);
                if (messageData != null && imId.equals(messageData.getIMId())) {
                    return i;
                }
            }
            return defaultValue;
        }
    }

    /**
     * Wraps each non-null conversation in an IMMessage, keeping input order; null or empty input
     * gives a new empty list, never null.
     */
    public static List<IMMessage> toImMessages(List<EIMConversation> conversations) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40559")) {
            return (List) ipChange.ipc$dispatch("40559", new Object[]{conversations});
        }
        List<IMMessage> result = new ArrayList<>();
        if (conversations != null && !conversations.isEmpty()) {
            for (EIMConversation conversation : conversations) {
                if (conversation != null) {
                    result.add(new IMMessage(conversation));
                }
            }
        }
        return result;
    }

    /**
     * Same as toImMessages, but a conversation with no last message is dropped as well, so the
     * result may be shorter than the input.
     */
    public static List<IMMessage> toImMessagesWithLastMessage(List<EIMConversation> conversations) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40553")) {
            return (List) ipChange.ipc$dispatch("40553", new Object[]{conversations});
        }
        List<IMMessage> result = new ArrayList<>();
        if (conversations != null && !conversations.isEmpty()) {
            for (EIMConversation conversation : conversations) {
                if (conversation != null) {
                    if (conversation.getLastMessage() != null) {
                        result.add(new IMMessage(conversation));
                    }
                }
            }
        }
        return result;
    }

    /**
     * 1209600000 ms is 14 × 24 × 3600 × 1000, so this accepts times from exactly 14 days ago up to
     * now, both ends included; any time later than now returns false.
     */
    public static boolean isWithinTwoWeeks(long timeInMillis) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40694")) {
            return ((Boolean) ipChange.ipc$dispatch("40694", new Object[]{Long.valueOf(timeInMillis)})).booleanValue();
        }
        long nowTime = System.currentTimeMillis();
        return timeInMillis >= nowTime - 1209600000L && timeInMillis <= nowTime;
    }

    /**
     * Wraps the summary in a SpannableString and colours its leading @-mention part orange; empty
     * input gives an empty spannable.
     */
    public static SpannableString buildHighlightedText(String summary) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40476")) {
            return (SpannableString) ipChange.ipc$dispatch("40476", new Object[]{summary});
        } else if (TextUtils.isEmpty(summary)) {
            return new SpannableString("");
        } else {
            try {
                SpannableString title = new SpannableString(summary);
                // A nonzero return is used as the end index of the colour span starting at 0; zero
                // means no coloured part.
                int sub2 = EIMClient.getMessageService().isStartAtContent(summary);
                if (sub2 != 0) {
                    // 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE, so text inserted at the start of the
                    // span takes the colour and text inserted at its end does not.
                    title.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6200")), 0, sub2, 17);
                }
                return title;
            } catch (Exception e) {
                // Any failure, for instance a span end past the text length, falls back to the
                // same summary without colour.
                return new SpannableString(summary);
            }
        }
    }

    /**
     * Sends an exposure event (isExpo true) with the page title and current user id; the spmd part
     * is null here, whereas the click variant below passes one.
     */
    public static void trackClearUnread() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40767")) {
            ipChange.ipc$dispatch("40767", new Object[0]);
            return;
        }
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("page_title", "消息中心2023");
            map.put("user_id", BaseApplication.getInstance(AccountFacade.class).getUserId());
            // Getting the user id from AccountFacade happens on the caller's thread, before
            // trackUt hands off to TaskCoordinator; a failure there is swallowed and nothing is
            // sent.
            trackUt(true, "消息中心2023", "清除未读", map, "a2ogi", "bx732283", "cx103803", null);
        } catch (Throwable t) {
        }
    }

    /**
     * Click counterpart of trackClearUnread, using the same page, event name and map but a
     * non-null spmd.
     */
    public static void trackClearUnreadClick() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40766")) {
            ipChange.ipc$dispatch("40766", new Object[0]);
            return;
        }
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("page_title", "消息中心2023");
            map.put("user_id", BaseApplication.getInstance(AccountFacade.class).getUserId());
            trackUt(false, "消息中心2023", "清除未读", map, "a2ogi", "bx732283", "cx103803", "dx107515");
        } catch (Throwable t) {
        }
    }

    /**
     * Records the user's choice in the delete dialog as a click: isCancel picks the cancel event
     * and its spmd, otherwise the confirm event and its own spmd.
     */
    public static void trackDeleteAction(boolean isCancel, String msgid, String shopid, int pos, String realtitle, int inventory) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40761")) {
            ipChange.ipc$dispatch("40761", new Object[]{Boolean.valueOf(isCancel), msgid, shopid, Integer.valueOf(pos), realtitle, Integer.valueOf(inventory)});
            return;
        }
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("page_title", "消息中心2023");
            map.put("user_id", BaseApplication.getInstance(AccountFacade.class).getUserId());
            map.put("bizId", "");
            map.put("msgid", msgid);
            // msgid is sent twice, as msgid and as limoo_session_id.
            map.put("limoo_session_id", msgid);
            map.put("shopid", shopid);
            map.put("pos", pos + "");
            map.put("realtitle", realtitle);
            // intercept is "true" when inventory is above zero, else "false"; num carries the
            // count itself, so inventory 3 gives intercept "true" and num "3".
            map.put("intercept", (inventory > 0) + "");
            map.put("num", inventory + "");
            if (isCancel) {
                trackUt(false, "消息中心2023", "消息中心取消删除", map, "a2ogi", "bx732283", "cx103875", "dx107619");
            } else {
                trackUt(false, "消息中心2023", "消息中心确认删除", map, "a2ogi", "bx732283", "cx103875", "dx107611");
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Clicks are always sent; an exposure is sent only the first time for a message, because
     * setExPro marks it and isHaveExPro blocks later exposures of the same IMMessage.
     */
    public static void trackChatDynamicAccount(boolean isExpo, IMMessage message, int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40772")) {
            ipChange.ipc$dispatch("40772", new Object[]{Boolean.valueOf(isExpo), message, Integer.valueOf(index)});
        } else if (message != null) {
            try {
                if (!isExpo || !message.isHaveExPro()) {
                    if (isExpo) {
                        // The exposure flag is set before the event is queued, so a failure inside
                        // trackUt still blocks later exposures for this message.
                        message.setExPro();
                    }
                    HashMap<String, String> map = new HashMap<>();
                    map.put("infoAccounts", message.msgAccountCode);
                    // The list position is appended to the spmd, so index 4 sends a spmd ending in
                    // "_4".
                    trackUt(isExpo, "消息中心2023", "聊天动态->消息号", map, "a2ogi", "bx732283", "cx161579", "dx271308_" + index);
                }
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Tracks a conversation cell with one of three event shapes: the fans-assistant entry, an
     * ordinary chat, or a brand account, each with its own event name and spmd. Exposure
     * de-duplication works as in trackChatDynamicAccount.
     */
    public static void trackChatMessageCell(boolean isExpo, IMMessage message, int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40775")) {
            ipChange.ipc$dispatch("40775", new Object[]{Boolean.valueOf(isExpo), message, Integer.valueOf(index)});
        } else if (message != null) {
            try {
                if (!isExpo || !message.isHaveExPro()) {
                    if (isExpo) {
                        message.setExPro();
                    }
                    HashMap<String, String> map = new HashMap<>();
                    // The fans-assistant entry is recognised by this fixed id; it reports only
                    // whether it has unread items, "1" for a count above zero, else "0".
                    if ("chat_fans_assistant_id".equals(message.getId())) {
                        String str = "0";
                        if (message.getUnReadCount() > 0) {
                            str = "1";
                        }
                        map.put("have_reddot", str);
                        trackUt(isExpo, "消息中心2023", "消息中心2023->聊天动态->群助手", map, "a2ogi", "bx732283", "cx161579", "dx329204");
                    } else if (!message.isBrandAccount()) {
                        // An explicit business type wins; only when it is empty does an
                        // extra-large group get the fixed "waimai" type, and other chats send no
                        // lbehavor_biztype key.
                        if (!TextUtils.isEmpty(message.getLbehavorBizType())) {
                            map.put("lbehavor_biztype", message.getLbehavorBizType());
                        } else if (message.isExtraLargeGroup()) {
                            map.put("lbehavor_biztype", "waimai");
                        }
                        // The primary conversation type is preferred and the extended one is a
                        // fallback; with both empty no chat_type key is sent.
                        if (!TextUtils.isEmpty(message.getConversation_type())) {
                            map.put("chat_type", message.getConversation_type());
                        } else if (!TextUtils.isEmpty(message.getConversation_type_ext())) {
                            map.put("chat_type", message.getConversation_type_ext());
                        }
                        // Missing shop and order ids are sent as "0" rather than left out, and the
                        // title comes from the group name for extra-large groups and from the
                        // conversation title otherwise.
                        map.put("shopid", !TextUtils.isEmpty(message.getShopId()) ? message.getShopId() : "0");
                        map.put("realtitle", message.isExtraLargeGroup() ? message.getGroupName() : message.getTitle());
                        map.put("orderid", !TextUtils.isEmpty(message.getOrderId()) ? message.getOrderId() : "0");
                        // The track map is merged after the fixed keys, and the message track map
                        // after that, so on a shared key the message track map wins over both.
                        HashMap<String, String> msgTracks = toStringMap(message.getTrackMap());
                        if (!msgTracks.isEmpty()) {
                            map.putAll(msgTracks);
                        }
                        HashMap<String, String> customMsgMap = toStringMap(message.getMessageTrackMap());
                        if (!customMsgMap.isEmpty()) {
                            map.putAll(customMsgMap);
                        }
                        trackUt(isExpo, "消息中心2023", "聊天消息->会话cell", map, "a2ogi", "bx732283", "cx161579", "dx216987_" + index);
                    } else {
                        // Brand accounts send only the brand name plus the two merged track maps,
                        // in the same override order as the chat branch.
                        map.put("brandName", message.getTitle());
                        HashMap<String, String> msgTracks2 = toStringMap(message.getTrackMap());
                        if (!msgTracks2.isEmpty()) {
                            map.putAll(msgTracks2);
                        }
                        HashMap<String, String> customMsgMap2 = toStringMap(message.getMessageTrackMap());
                        if (!customMsgMap2.isEmpty()) {
                            map.putAll(customMsgMap2);
                        }
                        trackUt(isExpo, "消息中心2023", "消息列表->品牌号", map, "a2ogi", "bx732283", "cx161579", "dx369684");
                    }
                }
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Converts a JSONObject to a String-to-String map, skipping entries whose key or value is null
     * and converting values with TypeUtils.castToString; null input or any failure leaves whatever
     * was collected, never null.
     */
    private static HashMap<String, String> toStringMap(JSONObject jsonObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40371")) {
            return (HashMap) ipChange.ipc$dispatch("40371", new Object[]{jsonObject});
        }
        HashMap<String, String> params = new HashMap<>();
        if (jsonObject != null) {
            try {
                if (!jsonObject.isEmpty()) {
                    // Iteration runs over a new HashMap built from the JSONObject, not over the
                    // JSONObject itself.
                    for (Map.Entry<String, Object> entry : new HashMap<>(jsonObject).entrySet()) {
                        String key = entry.getKey();
                        Object value = entry.getValue();
                        if (!(key == null || value == null)) {
                            params.put(key, TypeUtils.castToString(value));
                        }
                    }
                }
            } catch (Throwable th) {
            }
        }
        return params;
    }

    /**
     * Tracks a message row in the fans group assistant list under its own page name; shopid and
     * the message id are sent even when empty, and the index is appended to the spmd.
     */
    public static void trackFansAssistantCell(boolean isExpo, IMMessage message, int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40774")) {
            ipChange.ipc$dispatch("40774", new Object[]{Boolean.valueOf(isExpo), message, Integer.valueOf(index)});
        } else if (message != null) {
            try {
                if (!isExpo || !message.isHaveExPro()) {
                    if (isExpo) {
                        message.setExPro();
                    }
                    HashMap<String, String> map = new HashMap<>();
                    map.put("shopid", message.getShopId());
                    map.put("limoo_session_id", message.getId());
                    trackUt(isExpo, "粉丝群助手", "粉丝群助手->消息列表->消息", map, "a2ogi", "bx1197092", "cx222548", "dx329188_" + index);
                }
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Fires two events for one delete start: an exposure for the delete dialog and a click for the
     * delete action, each with its own spmc, sharing one map.
     */
    public static void trackDeleteMessage(String msgid, String shopid, int pos, String realtitle, int inventory) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40765")) {
            ipChange.ipc$dispatch("40765", new Object[]{msgid, shopid, Integer.valueOf(pos), realtitle, Integer.valueOf(inventory)});
            return;
        }
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("page_title", "消息中心2023");
            map.put("user_id", BaseApplication.getInstance(AccountFacade.class).getUserId());
            map.put("bizId", "");
            map.put("msgid", msgid);
            map.put("limoo_session_id", msgid);
            map.put("shopid", shopid);
            map.put("pos", pos + "");
            map.put("realtitle", realtitle);
            // Same mapping as in trackDeleteAction: inventory 0 sends intercept "false" and num
            // "0".
            map.put("intercept", (inventory > 0) + "");
            map.put("num", inventory + "");
            trackUt(true, "消息中心2023", "删除弹窗", map, "a2ogi", "bx732283", "cx103875", "1");
            trackUt(false, "消息中心2023", "发起删除", map, "a2ogi", "bx732283", "cx103859", "dx107595");
        } catch (Throwable t) {
        }
    }

    /**
     * Queues the UT call on TaskCoordinator and returns at once, so the caller never sees tracking
     * errors; kv is captured by reference, and changes the caller makes to that map before the
     * task runs are what gets sent.
     */
    public static void trackUt(final boolean isExpo, @NonNull final String page, @NonNull final String name, final Map<String, String> kv, @NonNull final String spma, @NonNull final String spmb, @NonNull final String spmc, final String spmd) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40770")) {
            ipChange.ipc$dispatch("40770", new Object[]{Boolean.valueOf(isExpo), page, name, kv, spma, spmb, spmc, spmd});
            return;
        }
        TaskCoordinator.execute(new Runnable() {
            private static transient IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40777")) {
                    ipChange.ipc$dispatch("40777", new Object[]{this});
                    return;
                }
                try {
                    // The anonymous trackable only returns the four spm parts captured from the
                    // arguments; spmd may be null.
                    UTTrackerUtil.BaseSpmTrackable tracker = new UTTrackerUtil.BaseSpmTrackable() {
                        private static transient IpChange $ipChange;

                        @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
                        public String getSpma() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "40166")) {
                                return (String) ipChange.ipc$dispatch("40166", new Object[]{this});
                            }
                            return spma;
                        }

                        @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
                        public String getSpmb() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "40170")) {
                                return (String) ipChange.ipc$dispatch("40170", new Object[]{this});
                            }
                            return spmb;
                        }

                        @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
                        public String getSpmc() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "40173")) {
                                return (String) ipChange.ipc$dispatch("40173", new Object[]{this});
                            }
                            return spmc;
                        }

                        @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
                        public String getSpmd() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "40179")) {
                                return (String) ipChange.ipc$dispatch("40179", new Object[]{this});
                            }
                            return spmd;
                        }
                    };
                    // isExpo chooses between an exposure and a click event; both take the same
                    // page, name and map.
                    if (isExpo) {
                        UTTrackerUtil.trackExpo(page, name, kv, tracker);
                    } else {
                        UTTrackerUtil.trackClick(page, name, kv, tracker);
                    }
                } catch (Throwable t) {
                }
            }
        });
    }

    /**
     * View-bound variant of trackUt: the event is tied to the given view and only spmc and spmd
     * are supplied, with the same queued, error-swallowing execution.
     */
    public static void trackViewUt(final boolean isExpo, @NonNull final View view, @NonNull final String name, final Map<String, String> kv, @NonNull final String spmc, @NonNull final String spmd) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40769")) {
            ipChange.ipc$dispatch("40769", new Object[]{Boolean.valueOf(isExpo), view, name, kv, spmc, spmd});
            return;
        }
        TaskCoordinator.execute(new Runnable() {
            private static transient IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40105")) {
                    ipChange.ipc$dispatch("40105", new Object[]{this});
                    return;
                }
                try {
                    UTTrackerUtil.SpmSource source = new UTTrackerUtil.SpmSource() {
                        private static transient IpChange $ipChange;

                        @Override // me.ele.base.utils.UTTrackerUtil.SpmSource
                        public String getSpmc() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "40144")) {
                                return (String) ipChange.ipc$dispatch("40144", new Object[]{this});
                            }
                            return spmc;
                        }

                        @Override // me.ele.base.utils.UTTrackerUtil.SpmSource
                        public String getSpmd() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "40154")) {
                                return (String) ipChange.ipc$dispatch("40154", new Object[]{this});
                            }
                            return spmd;
                        }
                    };
                    if (isExpo) {
                        UTTrackerUtil.trackExpo(view, name, kv, source);
                    } else {
                        UTTrackerUtil.trackClick(view, name, kv, source);
                    }
                } catch (Throwable t) {
                }
            }
        });
    }

    /**
     * Shortens only the prefix and returns it; suffix is used only as a gate, and when either
     * prefix or suffix is empty the prefix is returned untouched, or "" if null.
     */
    public static String ellipsizeTitle(String prefix, String suffix, String hltTitle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40427")) {
            return (String) ipChange.ipc$dispatch("40427", new Object[]{prefix, suffix, hltTitle});
        } else if (TextUtils.isEmpty(prefix) || TextUtils.isEmpty(suffix)) {
            return nullToEmpty(prefix);
        } else {
            // With a highlight title shorter than 6 characters, or none, the prefix may be up to
            // 11 characters: 12 characters become the first 10 plus "...".
            if (TextUtils.isEmpty(hltTitle) || hltTitle.length() < 6) {
                if (prefix.length() > 11) {
                    prefix = prefix.substring(0, 10) + "...";
                }
            } else if (prefix.length() > 10) {
                prefix = prefix.substring(0, 9) + "...";
            }
            return nullToEmpty(prefix);
        }
    }

    /**
     * Clears the notification's unread count and marks every non-null item with isShow "0";
     * changes are made in place on the passed object and nothing is returned.
     */
    public static void markNotifyRead(NotifyMessage notifyMessage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40409")) {
            ipChange.ipc$dispatch("40409", new Object[]{notifyMessage});
        } else if (notifyMessage != null) {
            notifyMessage.setNotifyMsgUnreadCount(0);
            if (notifyMessage.getNotifyMsgs() != null && notifyMessage.getNotifyMsgs().size() > 0) {
                for (NotifyMessage.NotifyItem item : notifyMessage.getNotifyMsgs()) {
                    if (item != null) {
                        item.setIsShow("0");
                    }
                }
            }
        }
    }

    /**
     * Installs an accessibility delegate that reports className for the view, replacing any
     * delegate set earlier; a null view or empty name does nothing.
     */
    public static void setAccessibilityClassName(View view, final String className) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40744")) {
            ipChange.ipc$dispatch("40744", new Object[]{view, className});
        } else if (view != null && !TextUtils.isEmpty(className)) {
            try {
                ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
                    private static transient IpChange $ipChange;

                    @Override // androidx.core.view.AccessibilityDelegateCompat
                    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "40320")) {
                            ipChange.ipc$dispatch("40320", new Object[]{this, host, info});
                        } else if (info != null) {
                            // The default node setup from super runs first, so only the class name
                            // is overridden and the other accessibility info stays intact.
                            super.onInitializeAccessibilityNodeInfo(host, info);
                            info.setClassName(className);
                        }
                    }
                });
            } catch (Throwable t) {
            }
        }
    }

    /**
     * The banner is shown only when the static NotifyBannerItemView flag is on, the info is
     * present and not empty, and the remote Orange switch reads "1".
     */
    public static boolean isBannerEnabled(ExposureBannerInfo bannerInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40679")) {
            return ((Boolean) ipChange.ipc$dispatch("40679", new Object[]{bannerInfo})).booleanValue();
        } else if (!NotifyBannerItemView.isShowBanner || bannerInfo == null || bannerInfo.isEmpty()) {
            return false;
        } else {
            // The default passed to getConfig is "1", so the banner stays enabled until the config
            // returns a different value.
            return "1".equals(OrangeConfig.getInstance().getConfig("eleme_msgcenter_config_android", "msg_enter_banner_open", "1"));
        }
    }

    /**
     * Only strings starting with "#" are tried; a null, a string without "#", or one that
     * Color.parseColor rejects all give null rather than an exception.
     */
    public static ColorDrawable parseColorDrawable(String colorHex) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40663")) {
            return (ColorDrawable) ipChange.ipc$dispatch("40663", new Object[]{colorHex});
        }
        try {
            if (colorHex == null || !colorHex.startsWith("#")) {
                return null;
            }
            return new ColorDrawable(Color.parseColor(colorHex));
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Builds the account page request from the current location and the account code, sends it,
     * and reports the result to callback on the main thread. Both success and failure are posted
     * through MainHandler2.MAIN_HANDLER.
     */
    public static void requestMessageAccount(String accountCode, @NonNull final AccountDataCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40736")) {
            ipChange.ipc$dispatch("40736", new Object[]{accountCode, callback});
            return;
        }
        MtopAlscMessageAccountPageRequest request = new MtopAlscMessageAccountPageRequest();
        request.setLongitude(LocationHelper.getLongitude());
        request.setLatitude(LocationHelper.getLatitude());
        request.setCityId(LocationHelper.getCity());
        request.setDistrictId(LocationHelper.getAddress());
        request.setMsgAccountCode(accountCode);
        MtopBusiness.build(MtopManager.getMtopInstance(), request).registerListener(new IRemoteBaseListener() {
            private static transient IpChange $ipChange;

            @Override // com.taobao.tao.remotebusiness.IRemoteBaseListener
            public void onSystemError(int code, MtopResponse response, Object obj) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40277")) {
                    ipChange.ipc$dispatch("40277", new Object[]{this, Integer.valueOf(code), response, obj});
                    return;
                }
                onError(code, response, obj);
            }

            @Override // com.taobao.tao.remotebusiness.IRemoteBaseListener
            public void onSuccess(final int code, final MtopResponse response, final BaseOutDo outDo, final Object object) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40244")) {
                    ipChange.ipc$dispatch("40244", new Object[]{this, Integer.valueOf(code), response, outDo, object});
                } else {
                    MainHandler2.MAIN_HANDLER.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "40197")) {
                                ipChange.ipc$dispatch("40197", new Object[]{this});
                            } else if (outDo == null || !(outDo.getData() instanceof MessageAccountData) || !((MessageAccountData) outDo.getData()).isValid()) {
                                callback.onAccountFailure(-9999, response, object);
                            } else {
                                callback.onAccountData((MessageAccountData) outDo.getData());
                            }
                        }
                    });
                }
            }

            @Override // com.taobao.tao.remotebusiness.IRemoteBaseListener
            public void onError(final int code, final MtopResponse response, final Object object) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40227")) {
                    ipChange.ipc$dispatch("40227", new Object[]{this, Integer.valueOf(code), response, object});
                } else {
                    MainHandler2.MAIN_HANDLER.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "40078")) {
                                ipChange.ipc$dispatch("40078", new Object[]{this});
                            } else {
                                // The original error code and response are passed through
                                // unchanged.
                                callback.onAccountFailure(code, response, object);
                            }
                        }
                    });
                }
            }
        }).startRequest(MtopAlscMessageAccountResponse.class);
    }

    /**
     * Returns a new map that merges in a fixed order: base first, then commonParams, then
     * openParams when notifications are on or closeParams when off; later maps override earlier
     * keys, so a base a=1, common a=2 and open a=3 with notifyIsOpen true ends as a=3.
     */
    public static Map<String, String> mergeExtraParams(Map<String, String> base, PushExtraParams extraParams, boolean notifyIsOpen) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40516")) {
            return (Map) ipChange.ipc$dispatch("40516", new Object[]{base, extraParams, Boolean.valueOf(notifyIsOpen)});
        }
        Map<String, String> result = new HashMap<>();
        try {
            if (base != null && !base.isEmpty()) {
                result.putAll(base);
            }
            if (extraParams != null) {
                if (extraParams.commonParams != null && !extraParams.commonParams.isEmpty()) {
                    result.putAll(extraParams.commonParams);
                }
                if (notifyIsOpen) {
                    if (extraParams.openParams != null && !extraParams.openParams.isEmpty()) {
                        result.putAll(extraParams.openParams);
                    }
                } else if (extraParams.closeParams != null && !extraParams.closeParams.isEmpty()) {
                    result.putAll(extraParams.closeParams);
                }
            }
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * Collects the non-empty IM ids in list order; duplicates are kept and null elements skipped.
     */
    public static ArrayList<String> getImIds(List<MessageData> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40444")) {
            return (ArrayList) ipChange.ipc$dispatch("40444", new Object[]{list});
        }
        ArrayList<String> ret = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (MessageData data : list) {
                if (!(data == null || TextUtils.isEmpty(data.getIMId()))) {
                    ret.add(data.getIMId());
                }
            }
        }
        return ret;
    }

    /**
     * Indexes at most 10 messages by IM id, skipping empty ids and the fans-assistant id; null or
     * empty input returns null, not an empty map.
     */
    public static Map<String, MessageData> indexMessagesByImId(List<MessageData> messages) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40460")) {
            return (Map) ipChange.ipc$dispatch("40460", new Object[]{messages});
        } else if (messages == null || messages.isEmpty()) {
            return null;
        } else {
            Map<String, MessageData> result = new HashMap<>();
            int count = 0;
            for (MessageData messageData : messages) {
                String messageImId = null;
                if (messageData != null) {
                    messageImId = messageData.getIMId();
                }
                // count rises on every put, including a repeated id that only replaces an earlier
                // entry, so duplicates use up slots: 10 qualifying entries with one repeated id
                // leave 9 keys.
                if (!TextUtils.isEmpty(messageImId) && !"chat_fans_assistant_id".equals(messageImId) && count < 10) {
                    result.put(messageImId, messageData);
                    count++;
                }
            }
            return result;
        }
    }

    /**
     * A Serializable that is a Map is returned as the same object cast to Map; anything else, null
     * included, gives null.
     */
    public static Map asMap(Serializable serializable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40656")) {
            return (Map) ipChange.ipc$dispatch("40656", new Object[]{serializable});
        } else if (serializable instanceof Map) {
            return (Map) serializable;
        } else {
            return null;
        }
    }

    public static void setWindowLightStatusBar(Activity activity, boolean light) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40747")) {
            ipChange.ipc$dispatch("40747", new Object[]{activity, Boolean.valueOf(light)});
        } else if (activity != null) {
            try {
                Window window = activity.getWindow();
                if (window != null) {
                    // -1 as a colour int is opaque white and 0 is fully transparent, so light mode
                    // gives a transparent-flagged white status bar and the other mode clears both.
                    if (light) {
                        StatusBarUtils2.setStatusBarTransparent(window, true);
                        StatusBarUtils2.setStatusBarColor(window, -1);
                    } else {
                        StatusBarUtils2.setStatusBarTransparent(window, false);
                        StatusBarUtils2.setStatusBarColor(window, 0);
                    }
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Adds unReadCount over the non-null messages; null or empty input gives 0, and the sum is a
     * plain int.
     */
    public static int sumUnReadCount(List<MistMessage> messages) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40673")) {
            return ((Integer) ipChange.ipc$dispatch("40673", new Object[]{messages})).intValue();
        }
        int count = 0;
        if (messages != null && messages.size() > 0) {
            for (MistMessage message : messages) {
                if (message != null) {
                    count += message.unReadCount;
                }
            }
        }
        return count;
    }

    /**
     * Returns the value as text when the key is present and castToString gives non-null; a missing
     * key, a key mapped to null, an empty key or a cast failure all return real.
     */
    public static String getStringOrDefault(Map<String, Object> map, String key, @NonNull String real) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40609")) {
            return (String) ipChange.ipc$dispatch("40609", new Object[]{map, key, real});
        }
        try {
            if (!(map == null || TextUtils.isEmpty(key) || !map.containsKey(key))) {
                String val = TypeUtils.castToString(map.get(key));
                return val == null ? real : val;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return real;
    }

    /**
     * Uses TypeUtils.castToInt on the stored value; a missing key or a null result keeps
     * defaultVal, and a value that cannot be converted throws, is printed and also keeps
     * defaultVal.
     */
    public static int getIntOrDefault(Map<String, Object> map, String key, int defaultVal) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40595")) {
            return ((Integer) ipChange.ipc$dispatch("40595", new Object[]{map, key, Integer.valueOf(defaultVal)})).intValue();
        }
        Integer val = null;
        try {
            if (!(map == null || TextUtils.isEmpty(key) || !map.containsKey(key))) {
                val = TypeUtils.castToInt(map.get(key));
            }
            if (val != null) {
                defaultVal = val.intValue();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return defaultVal;
    }

    /**
     * The page name handed in with a page's intent; "" when there is none.
     */
    public static String getPageName(String pageName) {
        return pageName == null ? "" : pageName;
    }

    /**
     * Fills cid into one of two link templates chosen by AppUtils2.isProduction(); cid is inserted
     * as given, with no encoding.
     */
    public static String buildEhealthImUrl(String cid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40620")) {
            return (String) ipChange.ipc$dispatch("40620", new Object[]{cid});
        }
        return String.format(AppUtils2.isProduction()
                ? "app://web?url=https://h5.example/newretail/p/ehealth-im/?cid=%s&page_from=center"
                : "app://web?url=https://ppe-h5.example/newretail/p/ehealth-im/?cid=%s&page_from=center", cid);
    }

    /**
     * Logs through the error2 level, with the current thread's name appended; nothing is written
     * unless both tag and msg are non-empty.
     */
    public static void logDebug(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40701")) {
            ipChange.ipc$dispatch("40701", new Object[]{tag, msg});
        } else if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg)) {
            LogUtil2.error2(tag, msg + "  thread:" + Thread.currentThread().getName());
        }
    }

    /**
     * Appends each id followed by " ," so ids a and b give "a ,b ,", trailing separator included;
     * an empty or null list gives "".
     */
    public static String joinImMessageIds(List<IMMessage> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40564")) {
            return (String) ipChange.ipc$dispatch("40564", new Object[]{list});
        }
        StringBuilder imMessageIds = new StringBuilder();
        if (list != null && list.size() > 0) {
            for (IMMessage message : list) {
                imMessageIds.append(message.getId()).append(" ,");
            }
        }
        return imMessageIds.toString();
    }

    /**
     * Produces exactly the same text as joinImMessageIds, each id followed by " ,".
     */
    public static String joinMessageIdsWithSeparator(List<IMMessage> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40625")) {
            return (String) ipChange.ipc$dispatch("40625", new Object[]{list});
        }
        StringBuilder imMessageIds = new StringBuilder();
        if (list != null && list.size() > 0) {
            for (IMMessage message : list) {
                imMessageIds.append(message.getId()).append(" ,");
            }
        }
        return imMessageIds.toString();
    }

    /**
     * Same joining for conversations, using each conversation's getId.
     */
    public static String joinConversationIds(List<EIMConversation> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40500")) {
            return (String) ipChange.ipc$dispatch("40500", new Object[]{list});
        }
        StringBuilder imMessageIds = new StringBuilder();
        if (list != null && list.size() > 0) {
            for (EIMConversation conversation : list) {
                imMessageIds.append(conversation.getId()).append(" ,");
            }
        }
        return imMessageIds.toString();
    }

    public static void runOnMainThread(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40740")) {
            ipChange.ipc$dispatch("40740", new Object[]{runnable});
        } else if (runnable != null) {
            // On the main looper the runnable runs at once and synchronously; from any other
            // thread it is posted and runs later.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
            } else {
                MainHandler2.MAIN_HANDLER.post(runnable);
            }
        }
    }

    /**
     * When IManager.getInitState() returns 1 a connect is attempted, and a throw from connect
     * falls back to reStartInit; any other state goes straight to reStartInit. A null context does
     * nothing.
     */
    public static void connectIm(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40738")) {
            ipChange.ipc$dispatch("40738", new Object[]{context});
        } else if (context != null) {
            if (IManager.getInitState() == 1) {
                try {
                    IManager.connect();
                } catch (Throwable th) {
                    IManager.reStartInit(context);
                }
            } else {
                IManager.reStartInit(context);
            }
        }
    }

    /**
     * Returns a new list of the map's values, sorted by the comparator below; the map itself is
     * not reordered, and null or empty input gives an empty list.
     */
    public static List<IMMessage> sortMessagesByTime(Map<String, IMMessage> conversationMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40759")) {
            return (List) ipChange.ipc$dispatch("40759", new Object[]{conversationMap});
        } else if (conversationMap == null || conversationMap.isEmpty()) {
            return new ArrayList();
        } else {
            List<IMMessage> sortedList = new ArrayList<>(conversationMap.values());
            Collections.sort(sortedList, new Comparator<IMMessage>() {
                private static transient IpChange $ipChange;

                @Override // java.util.Comparator
                public int compare(IMMessage iMMessage, IMMessage iMMessage2) {
                    return compareMessages(iMMessage, iMMessage2);
                }

                public int compareMessages(IMMessage msg1, IMMessage msg2) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "40130")) {
                        return ((Integer) ipChange.ipc$dispatch("40130", new Object[]{this, msg1, msg2})).intValue();
                    } else if (msg1 == null || msg2 == null) {
                        return 1;
                    } else {
                        // The conversation with the fixed shop id sorts ahead of any other,
                        // whichever side of the comparison it is on.
                        if ("chat_shop_im_id".equals(msg1.getId())) {
                            return -1;
                        }
                        if ("chat_shop_im_id".equals(msg2.getId())) {
                            return 1;
                        }
                        // Arguments are swapped so newer times come first: times 200 and 100 put
                        // the 200 message ahead.
                        return Long.compare(msg2.getTimeMillis(), msg1.getTimeMillis());
                    }
                }
            });
            return sortedList;
        }
    }

    /**
     * Drops conversations that are null, have no last message, have a null id, or whose id is in
     * localUnreadSet. When either input is null or empty the original list is returned as is,
     * without this filtering.
     */
    public static List<EIMConversation> filterConversations(List<EIMConversation> newConversations, HashSet<String> localUnreadSet) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40440")) {
            return (List) ipChange.ipc$dispatch("40440", new Object[]{newConversations, localUnreadSet});
        } else if (newConversations == null || newConversations.size() <= 0 || localUnreadSet == null || localUnreadSet.size() <= 0) {
            return newConversations;
        } else {
            List<EIMConversation> ret = new ArrayList<>();
            for (EIMConversation conversation : newConversations) {
                if (!(conversation == null || conversation.getLastMessage() == null || conversation.getId() == null || localUnreadSet.contains(conversation.getId()))) {
                    ret.add(conversation);
                }
            }
            return ret;
        }
    }

    /**
     * Parses with fastjson; empty input and any parse error both return null, so callers must
     * null-check.
     */
    public static JSONObject parseJson(String json) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40725")) {
            return (JSONObject) ipChange.ipc$dispatch("40725", new Object[]{json});
        }
        try {
            if (!TextUtils.isEmpty(json)) {
                return JSONObject.parseObject(json);
            }
            return null;
        } catch (Throwable th) {
            return null;
        }
    }

    public static String buildImUserId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40507")) {
            return (String) ipChange.ipc$dispatch("40507", new Object[0]);
        }
        String iMUserId = "";
        try {
            AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
            if (!(accountFacade == null || TextUtils.isEmpty(accountFacade.getUserId()))) {
                // The IM user id is "10" followed by the account user id, so user id "123" gives
                // "10123"; with no account or an empty id the result is "".
                iMUserId = "10" + accountFacade.getUserId();
            }
            return iMUserId;
        } catch (Throwable e) {
            return iMUserId;
        }
    }

    public static void postPushGuideEvent(String action, boolean haveGuide) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40741")) {
            ipChange.ipc$dispatch("40741", new Object[]{action, Boolean.valueOf(haveGuide)});
        } else if ("pushGuideBar".equals(action) || "pushGuideDialog".equals(action)) {
            EventBusWrapper.getDefault().post(new IMPushGuideEvent(action, haveGuide));
        }
    }

    /**
     * Counts only folded messages that are fans entries and have a red point, summing their unread
     * counts and collecting their ids; null or empty input returns a model with nothing set on it.
     */
    public static FansFoldedModel buildFansFoldedModel(List<MistMessage> foldedFans) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40534")) {
            return (FansFoldedModel) ipChange.ipc$dispatch("40534", new Object[]{foldedFans});
        }
        FansFoldedModel model = new FansFoldedModel();
        if (foldedFans != null && foldedFans.size() > 0) {
            int unRead = 0;
            List<String> ids = new ArrayList<>();
            for (MistMessage message : foldedFans) {
                if (message != null && message.isFans() && message.hasRedPoint()) {
                    unRead += message.getUnReadCount();
                    ids.add(message.getId());
                }
            }
            model.setUnReadTotal(unRead);
            model.setFoldedFansIds(ids);
        }
        return model;
    }

    /**
     * True when no more than interval ms have passed since target: target = now − 500 with
     * interval 1000 is true; a target later than now gives a negative difference and also passes.
     */
    public static boolean isWithinInterval(long target, long interval) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40687")) {
            return ((Boolean) ipChange.ipc$dispatch("40687", new Object[]{Long.valueOf(target), Long.valueOf(interval)})).booleanValue();
        }
        return System.currentTimeMillis() - target <= interval;
    }

    /**
     * Returns default fatigue values when the fold A/B switch is off; otherwise reads
     * data.msgCenterFatigueConfig.foldFanGroupGuide and keeps its normal and dislike counts only
     * when both are above zero and dislike is greater.
     */
    public static FansGuideFatigue parseGuideFatigue(Map mtopResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40542")) {
            return (FansGuideFatigue) ipChange.ipc$dispatch("40542", new Object[]{mtopResponse});
        }
        FansGuideFatigue fatigue = new FansGuideFatigue();
        if (!MessageAbUtils.isFansFoldShown()) {
            return fatigue;
        }
        if (mtopResponse != null && mtopResponse.size() > 0) {
            try {
                // data must be a fastjson JSONObject and both counts Integer objects; any other
                // type throws a ClassCastException, which the catch prints, leaving the defaults.
                JSONObject data = (JSONObject) mtopResponse.get("data");
                if (data != null && (data.get("msgCenterFatigueConfig") instanceof Map)) {
                    Map configs = (Map) data.get("msgCenterFatigueConfig");
                    Object foldGuide = configs.get("foldFanGroupGuide");
                    if (foldGuide instanceof Map) {
                        Integer normal = (Integer) ((Map) foldGuide).get("normal");
                        Integer dislike = (Integer) ((Map) foldGuide).get("dislike");
                        // normal 3 with dislike 7 is accepted; 5 with 5, or a zero or missing
                        // value, keeps the defaults.
                        if (normal != null && dislike != null && normal.intValue() > 0 && dislike.intValue() > 0 && dislike.intValue() > normal.intValue()) {
                            fatigue.setNormal(normal);
                            fatigue.setDislike(dislike);
                        }
                    }
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return fatigue;
    }

    /**
     * Maps 1 to "small_pic" and 2 to "big_pic"; every other value, negatives and zero included,
     * gives "no_pic".
     */
    public static String getPicTypeName(int picType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40635")) {
            return (String) ipChange.ipc$dispatch("40635", new Object[]{Integer.valueOf(picType)});
        } else if (picType != 1) {
            return picType != 2 ? "no_pic" : "big_pic";
        } else {
            return "small_pic";
        }
    }

    public static String nullToEmpty(String source) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40647")) {
            return (String) ipChange.ipc$dispatch("40647", new Object[]{source});
        } else if (source == null) {
            return "";
        } else {
            return source;
        }
    }
}
