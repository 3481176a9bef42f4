/*
 * Static helpers that build IM messages of many kinds (text, audio, image, video, location,
 * reminder and several JSON custom cards) with EIMMessageBuilder and send or resend them through
 * EIMClient's message service. They also turn messages into read-state labels and one-line
 * previews. Each method that builds a message follows the same order: build it, set the caller's
 * map as the remote extension (image and video senders set a local extension first), add the
 * shared entries through insertCommonParamToRemoteExtension, then call sendMessage. Most failures
 * are caught and logged, or passed to a callback, instead of being thrown. Media from a content
 * Uri goes through Transfer and TransferVideo, which copy it to a local file on a background
 * thread and then call the private sendImage or sendVideo; TransferEx downloads an existing image
 * message's media and re-sends it with sendImageEx.
 */
package me.ele.im.uikit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.dingpaas.aim.AIMDownloadFileListener;
import com.alibaba.dingpaas.aim.AIMDownloadFileParam;
import com.alibaba.dingpaas.aim.AIMImageSizeType;
import com.alibaba.dingpaas.aim.AIMMediaAuthInfo;
import com.alibaba.dingpaas.aim.AIMMediaAuthScene;
import com.alibaba.dingpaas.aim.AIMModule;
import com.alibaba.dingpaas.aim.AIMMsgMediaAuthInfo;
import com.alibaba.dingpaas.base.DPSError;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.ele.im.base.EIMClient;
import me.ele.im.base.constant.EIMConversationTypeEnum;
import me.ele.im.base.constant.EIMSdkVer;
import me.ele.im.base.conversation.EIMConvManager;
import me.ele.im.base.entity.MsgTargetUrl2;
import me.ele.im.base.exception.SDKNotInitException;
import me.ele.im.base.log.EIMLogManager;
import me.ele.im.base.log.EIMLogUtil;
import me.ele.im.base.log.LogMsg;
import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.message.EIMMessage.CustomType;
import me.ele.im.base.message.EIMMessageBuilder;
import me.ele.im.base.message.EIMMessageContent;
import me.ele.im.base.message.content.EIMCustomContentImpl;
import me.ele.im.base.mist.MistUtils;
import me.ele.im.base.user.EIMUserId;
import me.ele.im.base.utils.AppContext;
import me.ele.im.base.utils.GsonUtils;
import me.ele.im.base.utils.TransferUtils;
import me.ele.im.limoo.utils.ThreadUtils;
import me.ele.im.uikit.constants.UIConstants;
import me.ele.im.uikit.internal.Utils;
import me.ele.im.uikit.io.FileDownloadManager;
import me.ele.im.uikit.io.FileUploadManager;
import me.ele.im.uikit.io.ImageCompressTask;
import me.ele.im.uikit.message.model.AIMessage;
import me.ele.im.uikit.message.model.AutoConsultBean;
import me.ele.im.uikit.message.model.CustomMessage;
import me.ele.im.uikit.message.model.IMCardOderInfo;
import me.ele.im.uikit.message.model.LeaveInfoMessage;
import me.ele.im.uikit.message.model.Message;
import me.ele.im.uikit.message.model.MistMessage;
import me.ele.im.uikit.message.model.MultiTextMessage;
import me.ele.im.uikit.message.model.NoticeMessage;
import me.ele.im.uikit.message.model.ShopInfoBean;
import me.ele.im.uikit.message.model.SystemMultiTextMessage;
import me.ele.im.uikit.message.model.TemplateTextBean;
import me.ele.im.uikit.utils.RiskParamsGetter;
import me.ele.im.uikit.video.VideoUtils;

/**
 * Every member is static apart from the nested classes, so the class holds no state of its own.
 * The methods read shared state from EIMClient, EIMConvManager and MemberManager each time they
 * are called.
 */
public class MessageUtils {
    private static final String TAG = "MessageUtils";
    /**
     * Every method below checks this hook first. When AndroidInstantRuntime.support accepts it for
     * the method's string id, the arguments are packed into an Object array and passed to
     * ipc$dispatch. That result, cast to the return type, is returned and the method's own body
     * does not run.
     */
    private static transient IpChange $ipChange;

    /**
     * Private, so the class is only used through its static methods.
     */
    private MessageUtils() {
    }

    /**
     * Builds the read-state label shown under a sent message; every other case gives an empty
     * string. The result is 已读 (read), with a 全部 (all) prefix when there are more than two
     * receivers; 未读 (unread) for a fully unread two-party or single chat; or a count such as 3人未读.
     * It also moves the conversation's last_read_time local extension forward, and later calls use
     * that mark to show older messages as read.
     */
    public static String generateReadIndicator(MemberManager memberManager, Message message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17156")) {
            return (String) ipChange.ipc$dispatch("17156", new Object[]{memberManager, message});
        }
        String leftReadString = "";
        // A null message has no label.
        if (message == null) {
            return leftReadString;
        }
        // Only sent messages whose status is 3 or -1 get a label. Received messages and any other
        // status fall through to the empty string.
        if (message.isDirectionSend() && (message.getStatus() == 3 || message.getStatus() == -1)) {
            EIMMessage EIMMessage = message.getRawMessage();
            if (EIMMessage == null) {
                return leftReadString;
            }
            String prevTag = "";
            // The prefix is used only by the read labels. Example: 3 receivers give 全部已读 and 2
            // receivers give plain 已读.
            if (EIMMessage.getReceiverNums() > 2) {
                prevTag = "全部";
            }
            // The stored mark defaults to "0", so a conversation that has never stored one treats
            // every message as newer. The stored text must be numeric, because Long.valueOf is not
            // guarded here.
            Long lastReadTime = Long.valueOf(EIMMessage.getConversation().getLocalExt("last_read_time", "0"));
            if (EIMMessage.isAllReceiverReaded()) {
                // The mark only moves forward. It is written only when there is more than one
                // receiver and this message is newer than the stored time. Example: with a stored
                // 1000 and a fully read message created at 1500, 1500 is stored.
                if (EIMMessage.getReceiverNums() > 1 && lastReadTime.longValue() < EIMMessage.getCreateTime()) {
                    Map<String, String> ext = new HashMap<>(1);
                    ext.put("last_read_time", "" + EIMMessage.getCreateTime());
                    // A failure to store the mark is only printed; the read label is still
                    // returned.
                    try {
                        EIMClient.getConversationService().updateLocalExt(EIMMessage.getConversation(), ext);
                    } catch (SDKNotInitException e) {
                        e.printStackTrace();
                    }
                }
                return prevTag + "已读";
            } else if (lastReadTime.longValue() >= EIMMessage.getCreateTime()) {
                // Not every receiver has read this message, but one created at or before the
                // stored mark is still shown as read. Example: with a mark of 1500, a message
                // created at 1200 that still reports unread receivers returns 已读.
                return prevTag + "已读";
            } else {
                // The short 未读 is used when the unread count equals receiverNums - 1 and either
                // there are exactly two receivers or the current conversation held by
                // EIMConvManager is single. Example: receiverNums 2 and unread 1 give 未读;
                // receiverNums 5 and unread 2 give 2人未读.
                if (EIMMessage.getReceiverNums() - 1 == EIMMessage.getUnReadCount() && (EIMMessage.getReceiverNums() == 2 || EIMConvManager.getInstance().getConversation().getType() == EIMConversationTypeEnum.SINGLE)) {
                    return "未读";
                }
                // The count is the raw unread number, so a group of 5 where 4 have not read shows
                // 4人未读 unless the single-conversation rule above applied first.
                return String.format("%s人未读", new Object[]{Integer.valueOf(EIMMessage.getUnReadCount())});
            }
        }
        return leftReadString;
    }

    /**
     * True only for message types 0, 1, 2 and 5. The message must be non-null, because its type is
     * read without a check.
     */
    public static boolean isContentMessage(Message message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17182")) {
            return ((Boolean) ipChange.ipc$dispatch("17182", new Object[]{message})).booleanValue();
        }
        int type = message.getMessageType();
        if (type == 0 || type == 1 || type == 2 || type == 5) {
            return true;
        }
        return false;
    }

    /**
     * Builds a local notice of type ILLEGAL saying the input contains sensitive words and cannot
     * be sent. It is only created here, never sent.
     */
    static NoticeMessage createIllegalMessage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17155")) {
            return (NoticeMessage) ipChange.ipc$dispatch("17155", new Object[0]);
        }
        return new NoticeMessage("您输入的消息包含敏感词, 暂不能发送", NoticeMessage.NoticeType.ILLEGAL);
    }

    /**
     * Adds the shared remote-extension entries that every send and resend path attaches after the
     * caller's own map. msg_ext_by_custom is copied only when non-empty, and it comes from the
     * conversation currently held by EIMConvManager, not from the message's own conversation.
     * risk_params is always added from RiskParamsGetter. A null message does nothing, and
     * SDKNotInitException is left for each caller's catch.
     */
    private static void insertCommonParamToRemoteExtension(EIMMessage message) throws SDKNotInitException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17180")) {
            ipChange.ipc$dispatch("17180", new Object[]{message});
            return;
        }
        if (message != null) {
            String msgExtByCustom = EIMConvManager.getInstance().getConversation().getRemoteExt("msg_ext_by_custom", "");
            Map<String, String> remotExtension = new HashMap<>();
            if (!TextUtils.isEmpty(msgExtByCustom)) {
                remotExtension.put("msg_ext_by_custom", msgExtByCustom);
            }
            remotExtension.put("risk_params", RiskParamsGetter.getRiskParams());
            EIMClient.getMessageService().addRemoteExt(message, remotExtension);
        }
    }

    /**
     * Builds a per-conversation key by appending the conversation id: convId abc gives
     * last_read_timeabc. A null message gives an empty string.
     */
    public static String getLastReadKey(EIMMessage EIMMessage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17177")) {
            return (String) ipChange.ipc$dispatch("17177", new Object[]{EIMMessage});
        } else if (EIMMessage == null) {
            return "";
        } else {
            return "last_read_time" + EIMMessage.getConvId();
        }
    }

    /**
     * True when both millisecond timestamps fall on the same calendar date in the default time
     * zone used by Calendar.getInstance(). Example: 23:59 and 00:01 of the next day differ in day
     * of month, so the result is false although they are two minutes apart.
     */
    public static boolean isSameDay(long timestamp1, long timestamp2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17184")) {
            return ((Boolean) ipChange.ipc$dispatch("17184", new Object[]{Long.valueOf(timestamp1), Long.valueOf(timestamp2)})).booleanValue();
        }
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(new Date(timestamp1));
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. One Calendar is reused, so
        // each group of three must be read before setTime is called again.
        int year1 = mCalendar.get(1);
        int month1 = mCalendar.get(2);
        int day1 = mCalendar.get(5);
        mCalendar.setTime(new Date(timestamp2));
        int year2 = mCalendar.get(1);
        int month2 = mCalendar.get(2);
        int day2 = mCalendar.get(5);
        return year1 == year2 && month1 == month2 && day1 == day2;
    }

    /**
     * Creates a list adapter whose class name comes from an Intent extra. The class is loaded
     * through eimClassLoader with the given bundle and built with its no-argument constructor. A
     * missing or empty name, or any failure while loading, instantiating or casting, gives null,
     * so callers must handle a null adapter.
     */
    static EIMMessageListViewAdapter provideMessageListViewAdapter(EIMClassLoader eimClassLoader, Intent intent, Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17186")) {
            return (EIMMessageListViewAdapter) ipChange.ipc$dispatch("17186", new Object[]{eimClassLoader, intent, bundle});
        }
        // Senders must put the class name under exactly this key string, character for character.
        String adapterClass = intent.getStringExtra("me.ele.im.extra.MESSAGE_LISTVIEW_ADAPTER ");
        EIMMessageListViewAdapter adapter = null;
        if (!TextUtils.isEmpty(adapterClass)) {
            try {
                adapter = (EIMMessageListViewAdapter) eimClassLoader.loadClass(bundle, adapterClass).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return adapter;
    }

    /**
     * Sends plain text with no callback. A null map becomes an empty one, and that same map is
     * used as the build-time extension, the remote extension and the send extension. The
     * conversation type is always UNDEF, the SDK version is the client's current one, and the
     * builder gets no @-mentions and no receiver list. Failures are logged with the conversation
     * id and not rethrown.
     */
    public static void sendText(String ownerId, String convId, String text, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17250")) {
            ipChange.ipc$dispatch("17250", new Object[]{ownerId, convId, text, map});
            return;
        }
        Map<String, String> ext = map == null ? new HashMap<>() : map;
        EIMConversationTypeEnum conversationTypeEnum = EIMConversationTypeEnum.UNDEF;
        EIMMessage message = EIMMessageBuilder.createTextMessage(convId, conversationTypeEnum, text, null, ext, null);
        try {
            EIMClient.getMessageService().setRemoteExt(message, ext);
            insertCommonParamToRemoteExtension(message);
            EIMClient.getMessageService().sendMessage(ownerId, convId, conversationTypeEnum, EIMClient.getImSdkVer(), message, ext);
        } catch (Exception e) {
            LogMsg.buildMsg(String.format("[sendMessage] onException, conversationId: %s", new Object[]{convId}), e).tag(TAG).e().submit();
            e.printStackTrace();
        }
    }

    /**
     * Same steps as the overload above, but the outcome goes to callback: null after sendMessage
     * returns, or the exception if any step throws. callback must be non-null.
     */
    public static void sendText(String ownerId, String convId, String text, Map<String, String> map, EIMCallback<Exception> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17256")) {
            ipChange.ipc$dispatch("17256", new Object[]{ownerId, convId, text, map, callback});
            return;
        }
        Map<String, String> ext = map == null ? new HashMap<>() : map;
        EIMConversationTypeEnum conversationTypeEnum = EIMConversationTypeEnum.UNDEF;
        EIMMessage message = EIMMessageBuilder.createTextMessage(convId, conversationTypeEnum, text, null, ext, null);
        try {
            EIMClient.getMessageService().setRemoteExt(message, ext);
            insertCommonParamToRemoteExtension(message);
            EIMClient.getMessageService().sendMessage(ownerId, convId, conversationTypeEnum, EIMClient.getImSdkVer(), message, ext);
            callback.onResult(null);
        } catch (Exception e) {
            callback.onResult(e);
        }
    }

    /**
     * Delegates to the version-taking overload using EIMClient.getImSdkVer(), so the version is
     * read each time this is called.
     */
    public static void sendText(String ownerId, String convId, EIMConversationTypeEnum convType, String text, Map<String, String> map, boolean isAtAll, HashMap<EIMUserId, String> atMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17261")) {
            ipChange.ipc$dispatch("17261", new Object[]{ownerId, convId, convType, text, map, Boolean.valueOf(isAtAll), atMap});
            return;
        }
        sendText(ownerId, convId, convType, EIMClient.getImSdkVer(), text, map, isAtAll, atMap);
    }

    /**
     * Text sender for a known conversation type with @-mentions. atMap goes to the builder
     * together with a new list copied from the current group member ids in MemberManager. Unlike
     * the UNDEF overloads, a null map is not replaced here and is passed on unchanged.
     */
    public static void sendText(String ownerId, String convId, EIMConversationTypeEnum convType, EIMSdkVer sdkVer, String text, Map<String, String> map, boolean isAtAll, HashMap<EIMUserId, String> atMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17262")) {
            ipChange.ipc$dispatch("17262", new Object[]{ownerId, convId, convType, sdkVer, text, map, Boolean.valueOf(isAtAll), atMap});
            return;
        }
        EIMMessage EIMMessage = EIMMessageBuilder.createTextMessage(convId, convType, text, atMap, map, new ArrayList(MemberManager.INT().getGroupAIMUserIds()));
        try {
            EIMClient.getMessageService().setRemoteExt(EIMMessage, map);
            insertCommonParamToRemoteExtension(EIMMessage);
            EIMClient.getMessageService().sendMessage(ownerId, convId, convType, sdkVer, EIMMessage, map);
        } catch (Exception e) {
            LogMsg.buildMsg(String.format("[sendMessage] onException, conversationId: %s", new Object[]{convId}), e).tag(TAG).e().submit();
            e.printStackTrace();
        }
    }

    /**
     * Builds an audio message from the file's absolute path and duration, with the current group
     * members as receivers, then applies the usual extension and send order. This sendMessage
     * overload takes no SDK version. Errors are logged with the tag and method name joined into
     * one label.
     */
    static void sendAudio(String imUserId, FileUploadManager uploadManager, String converid, EIMConversationTypeEnum eimConversationTypeEnum, String retailId, File file, long duration, Map<String, String> remoteExtMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17193")) {
            ipChange.ipc$dispatch("17193", new Object[]{imUserId, uploadManager, converid, eimConversationTypeEnum, retailId, file, Long.valueOf(duration), remoteExtMap});
            return;
        }
        EIMLogUtil.d(TAG, "auto path : " + file.getAbsolutePath());
        EIMMessage EIMMessage = EIMMessageBuilder.createAudioMessage(file.getAbsolutePath(), duration, null, new ArrayList(MemberManager.INT().getGroupAIMUserIds()));
        try {
            EIMClient.getMessageService().setRemoteExt(EIMMessage, remoteExtMap);
            insertCommonParamToRemoteExtension(EIMMessage);
            EIMClient.getMessageService().sendMessage(imUserId, converid, eimConversationTypeEnum, EIMMessage, remoteExtMap);
        } catch (Exception e) {
            LogMsg.buildMsg(TAG + "sendAudio", e).e().submit();
            e.printStackTrace();
        }
    }

    /**
     * Delegates using the client's current SDK version.
     */
    static void sendReminder(String imUserId, String converid, EIMConversationTypeEnum eimConversationTypeEnum, Map<String, String> sendMessageExtension, Map<String, String> notifyMessages) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17240")) {
            ipChange.ipc$dispatch("17240", new Object[]{imUserId, converid, eimConversationTypeEnum, sendMessageExtension, notifyMessages});
            return;
        }
        sendReminder(imUserId, converid, eimConversationTypeEnum, EIMClient.getImSdkVer(), sendMessageExtension, notifyMessages);
    }

    /**
     * Sends an ELE_REMINDER custom message. Its body is notifyMessages.toString(), the map's text
     * form rather than JSON, so notifyMessages must be non-null and receivers must read that form.
     * sendMessageExtension is the build-time, remote and send extension. Failures are logged and
     * also reported through reportIMError with a new Throwable that has an empty message.
     */
    static void sendReminder(String imUserId, String converid, EIMConversationTypeEnum eimConversationTypeEnum, EIMSdkVer usedVer, Map<String, String> sendMessageExtension, Map<String, String> notifyMessages) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17243")) {
            ipChange.ipc$dispatch("17243", new Object[]{imUserId, converid, eimConversationTypeEnum, usedVer, sendMessageExtension, notifyMessages});
            return;
        }
        // The receiver list is a fresh copy of the group member ids, taken when the reminder is
        // built.
        EIMMessage EIMMessage = EIMMessageBuilder.createCustomMessage(converid, CustomType.ELE_REMINDER.getValue(), notifyMessages.toString(), sendMessageExtension, new ArrayList(MemberManager.INT().getGroupAIMUserIds()));
        try {
            EIMClient.getMessageService().setRemoteExt(EIMMessage, sendMessageExtension);
            insertCommonParamToRemoteExtension(EIMMessage);
            EIMClient.getMessageService().sendMessage(imUserId, converid, eimConversationTypeEnum, usedVer, EIMMessage, sendMessageExtension);
        } catch (Exception e) {
            LogMsg.buildMsg("sendReminder", e).tag(TAG).e().submit();
            EIMLogManager.getInstance().reportIMError(String.format("[sendReminder] onException, conversationId: %s", new Object[]{converid}), new Throwable(""));
            e.printStackTrace();
        }
    }

    /**
     * Sends a product card: the ShopInfoBean is turned into JSON by the shared Gson instance and
     * sent as ELE_SHOP_INFO. Like the other card senders, it always uses conversation type MULTI
     * and SDK_2_0, whatever the actual conversation is. The bean's toString text is logged before
     * sending.
     */
    public static void sendShopInfo(String imUserId, String converid, ShopInfoBean shopInfoBean, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17247")) {
            ipChange.ipc$dispatch("17247", new Object[]{imUserId, converid, shopInfoBean, map});
            return;
        }
        LogMsg.buildMsg("MessageUtils sendShopInfo: " + converid + ", bean: " + shopInfoBean).i().submit();
        EIMMessage message = EIMMessageBuilder.createCustomMessage(converid, CustomType.ELE_SHOP_INFO.getValue(), GsonUtils.singleton().toJson((Object) shopInfoBean), null, new ArrayList(MemberManager.INT().getGroupAIMUserIds()));
        try {
            EIMClient.getMessageService().setRemoteExt(message, map);
            insertCommonParamToRemoteExtension(message);
            EIMClient.getMessageService().sendMessage(imUserId, converid, EIMConversationTypeEnum.MULTI, EIMSdkVer.SDK_2_0, message, map);
        } catch (Exception e) {
            EIMLogManager.getInstance().reportIMError(String.format("[sendShopInfo] onException, conversationId: %s", new Object[]{converid}), new Throwable(""));
            e.printStackTrace();
        }
    }

    /**
     * Same flow as sendShopInfo for an AutoConsultBean, sent as ELE_AUTO_CONSULT. getCustomContent
     * later previews it by the bean's title.
     */
    public static void sendAutoConsult(String imUserId, String converid, AutoConsultBean autoConsultBean, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17198")) {
            ipChange.ipc$dispatch("17198", new Object[]{imUserId, converid, autoConsultBean, map});
            return;
        }
        LogMsg.buildMsg("MessageUtils sendAutoConsult: " + converid + ", bean: " + autoConsultBean).i().submit();
        EIMMessage message = EIMMessageBuilder.createCustomMessage(converid, CustomType.ELE_AUTO_CONSULT.getValue(), GsonUtils.singleton().toJson((Object) autoConsultBean), null, new ArrayList(MemberManager.INT().getGroupAIMUserIds()));
        try {
            EIMClient.getMessageService().setRemoteExt(message, map);
            insertCommonParamToRemoteExtension(message);
            EIMClient.getMessageService().sendMessage(imUserId, converid, EIMConversationTypeEnum.MULTI, EIMSdkVer.SDK_2_0, message, map);
        } catch (Exception e) {
            LogMsg.buildMsg("sendAutoConsult", e).tag(TAG).e().submit();
            EIMLogManager.getInstance().reportIMError(String.format("[sendAutoConsult] onException, conversationId: %s", new Object[]{converid}), new Throwable(""));
            e.printStackTrace();
        }
    }

    /**
     * Sends the card's send-side TemplateTextBean as ELE_TEMPLATE_TEXT. When getSendCard returns
     * null, nothing is logged or sent.
     */
    public static void sendIMCardOderInfo(String imUserId, String converid, IMCardOderInfo imCardOderInfo, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17208")) {
            ipChange.ipc$dispatch("17208", new Object[]{imUserId, converid, imCardOderInfo, map});
            return;
        }
        TemplateTextBean bean = imCardOderInfo.getSendCard();
        if (bean != null) {
            // The first url model with role 10 sets schemaUrl and ends the loop; if there is none,
            // schemaUrl keeps its value. The bean is changed in place before it is serialised.
            // This loop runs outside the try, so urlDispatchModels must be non-null.
            Iterator<MsgTargetUrl2> it = bean.urlDispatchModels.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                MsgTargetUrl2 urlModel = it.next();
                if (urlModel.getRole() == 10) {
                    bean.schemaUrl = urlModel.getUrl();
                    break;
                }
            }
            EIMMessage message = EIMMessageBuilder.createCustomMessage(converid, CustomType.ELE_TEMPLATE_TEXT.getValue(), GsonUtils.singleton().toJson((Object) bean), null, new ArrayList(MemberManager.INT().getGroupAIMUserIds()));
            try {
                EIMClient.getMessageService().setRemoteExt(message, map);
                insertCommonParamToRemoteExtension(message);
                EIMClient.getMessageService().sendMessage(imUserId, converid, EIMConversationTypeEnum.MULTI, EIMSdkVer.SDK_2_0, message, map);
            } catch (Exception e) {
                // Failures in this method are logged and reported under the sendShopInfo label.
                LogMsg.buildMsg("sendShopInfo", e).tag(TAG).e().submit();
                EIMLogManager.getInstance().reportIMError(String.format("[sendShopInfo] onException, conversationId: %s", new Object[]{converid}), new Throwable(""));
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a template text card whose JSON comes from the bean's own getJson, not from Gson, with
     * the fixed MULTI type and SDK_2_0.
     */
    public static void sendTemplateText(String imUserId, String converid, @NonNull TemplateTextBean templateText, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17248")) {
            ipChange.ipc$dispatch("17248", new Object[]{imUserId, converid, templateText, map});
            return;
        }
        LogMsg.buildMsg("MessageUtils sendTemplateText: " + converid + ", bean: " + templateText).i().submit();
        EIMMessage message = EIMMessageBuilder.createCustomMessage(converid, CustomType.ELE_TEMPLATE_TEXT.getValue(), templateText.getJson(), null, new ArrayList(MemberManager.INT().getGroupAIMUserIds()));
        try {
            EIMClient.getMessageService().setRemoteExt(message, map);
            insertCommonParamToRemoteExtension(message);
            EIMClient.getMessageService().sendMessage(imUserId, converid, EIMConversationTypeEnum.MULTI, EIMSdkVer.SDK_2_0, message, map);
        } catch (Exception e) {
            LogMsg.buildMsg("sendTemplateText", e).tag(TAG).e().submit();
            EIMLogManager.getInstance().reportIMError(String.format("[sendTemplateText] onException, conversationId: %s", new Object[]{converid}), new Throwable(""));
            e.printStackTrace();
        }
    }

    /**
     * Sends ready-made multi-text content as ELE_MULTI_TEXT without changing it. For previews,
     * buildMultiTextContent later fills its %s placeholders.
     */
    public static void sendMultiText(String imUserId, String converid, @NonNull String content, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17234")) {
            ipChange.ipc$dispatch("17234", new Object[]{imUserId, converid, content, map});
            return;
        }
        LogMsg.buildMsg("MessageUtils sendMultiText: " + converid + ", bean: " + content).i().submit();
        EIMMessage message = EIMMessageBuilder.createCustomMessage(converid, CustomType.ELE_MULTI_TEXT.getValue(), content, null, new ArrayList(MemberManager.INT().getGroupAIMUserIds()));
        try {
            EIMClient.getMessageService().setRemoteExt(message, map);
            insertCommonParamToRemoteExtension(message);
            EIMClient.getMessageService().sendMessage(imUserId, converid, EIMConversationTypeEnum.MULTI, EIMSdkVer.SDK_2_0, message, map);
        } catch (Exception e) {
            LogMsg.buildMsg("sendMultiText", e).tag(TAG).e().submit();
            EIMLogManager.getInstance().reportIMError(String.format("[sendMultiText] onException, conversationId: %s", new Object[]{converid}), new Throwable(""));
            e.printStackTrace();
        }
    }

    /**
     * Sends a local image file. The local extension records local_pic_width, local_pic_height and
     * local_pic_url, and it is set before the remote extension. The builder gets the path, name,
     * dimensions, file length, bizExt and a copy of the current group member ids. bizExt is also
     * the remote and send extension, and this sendMessage overload takes no SDK version.
     */
    private static void sendImage(String imUserId, FileUploadManager uploadManager, String converid, EIMConversationTypeEnum eimConversationTypeEnum, String retailId, File fileToUpload, int imageWidth, int imageHeight, Map<String, String> bizExt) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17210")) {
            ipChange.ipc$dispatch("17210", new Object[]{imUserId, uploadManager, converid, eimConversationTypeEnum, retailId, fileToUpload, Integer.valueOf(imageWidth), Integer.valueOf(imageHeight), bizExt});
            return;
        }
        EIMLogUtil.d("sendImage", String.format("imageWidth[%d]-imageHeight[%d]", new Object[]{Integer.valueOf(imageWidth), Integer.valueOf(imageHeight)}));
        Map<String, String> localExt = new HashMap<>();
        localExt.put("local_pic_width", String.valueOf(imageWidth));
        localExt.put("local_pic_height", String.valueOf(imageHeight));
        localExt.put("local_pic_url", fileToUpload.getAbsolutePath());
        EIMMessage message = EIMMessageBuilder.createImgMessage(fileToUpload.getAbsolutePath(), fileToUpload.getName(), imageWidth, imageHeight, fileToUpload.length(), bizExt, new ArrayList(MemberManager.INT().getGroupAIMUserIds()));
        try {
            EIMClient.getMessageService().setLocalExt(message, localExt);
            EIMClient.getMessageService().setRemoteExt(message, bizExt);
            insertCommonParamToRemoteExtension(message);
            EIMClient.getMessageService().sendMessage(imUserId, converid, eimConversationTypeEnum, message, bizExt);
        } catch (Exception e) {
            LogMsg.buildMsg("sendImage", e).tag(TAG).e().submit();
            e.printStackTrace();
        }
    }

    /**
     * Entry point for sending an image picked by Uri. It only starts a Transfer, which copies,
     * compresses and sends on a background thread, so this returns before any message exists.
     * converid goes into Transfer's single-target field.
     */
    public static void sendImage(String imUserId, FileUploadManager uploadManager, String converid, EIMConversationTypeEnum eimConversationTypeEnum, String retailId, Context context, Uri uri, Map<String, String> bizExt) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17215")) {
            ipChange.ipc$dispatch("17215", new Object[]{imUserId, uploadManager, converid, eimConversationTypeEnum, retailId, context, uri, bizExt});
            return;
        }
        new Transfer(imUserId, uploadManager, converid, eimConversationTypeEnum, retailId, context, uri, bizExt).run();
    }

    /**
     * Starts a TransferVideo for the Uri and returns at once. Its retailId argument fills the
     * coverFile slot of TransferVideo, so it must be the path of the cover image; converid becomes
     * the conversation id.
     */
    public static void sendVideoRunTask(String imUserId, String converid, EIMConversationTypeEnum eimConversationTypeEnum, Context context, Uri uri, String retailId, long duration, Map<String, String> bizExt) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17273")) {
            ipChange.ipc$dispatch("17273", new Object[]{imUserId, converid, eimConversationTypeEnum, context, uri, retailId, Long.valueOf(duration), bizExt});
            return;
        }
        new TransferVideo(imUserId, converid, eimConversationTypeEnum, context, uri, retailId, duration, bizExt).run();
    }

    /**
     * Sends a local video with its cover. local_video_url and local_video_cover_url go to the
     * local extension; the path, name, width, height, cover path and duration go to the builder.
     * bizExt is used only as the remote and send extension. coverFileToUpload must be non-null,
     * because its path is read before the try.
     */
    private static void sendVideo(String imUserId, String converid, EIMConversationTypeEnum eimConversationTypeEnum, File fileToUpload, int videoWidth, int videoHeight, File coverFileToUpload, long duration, Map<String, String> bizExt) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17265")) {
            ipChange.ipc$dispatch("17265", new Object[]{imUserId, converid, eimConversationTypeEnum, fileToUpload, Integer.valueOf(videoWidth), Integer.valueOf(videoHeight), coverFileToUpload, Long.valueOf(duration), bizExt});
            return;
        }
        EIMLogUtil.d("sendVideo", String.format("videoWidth[%d]-videoHeight[%d]", new Object[]{Integer.valueOf(videoWidth), Integer.valueOf(videoHeight)}));
        Map<String, String> localExt = new HashMap<>();
        localExt.put("local_video_url", fileToUpload.getAbsolutePath());
        localExt.put("local_video_cover_url", coverFileToUpload.getAbsolutePath());
        EIMMessage message = EIMMessageBuilder.createVideoMessage(fileToUpload.getAbsolutePath(), fileToUpload.getName(), videoWidth, videoHeight, coverFileToUpload.getAbsolutePath(), duration, new ArrayList(MemberManager.INT().getGroupAIMUserIds()));
        try {
            EIMClient.getMessageService().setLocalExt(message, localExt);
            EIMClient.getMessageService().setRemoteExt(message, bizExt);
            insertCommonParamToRemoteExtension(message);
            EIMClient.getMessageService().sendMessage(imUserId, converid, eimConversationTypeEnum, message, bizExt);
        } catch (Exception e) {
            LogMsg.buildMsg("sendVideo", e).tag(TAG).e().submit();
            e.printStackTrace();
        }
    }

    /**
     * Image sender used by TransferEx. It builds through createImgMessageEx with the conversation
     * id and no receiver list, and it only logs failures.
     */
    private static void sendImageEx(String imUserId, String converid, EIMConversationTypeEnum eimConversationTypeEnum, String retailId, File fileToUpload, int imageWidth, int imageHeight, Map<String, String> bizExt) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17219")) {
            ipChange.ipc$dispatch("17219", new Object[]{imUserId, converid, eimConversationTypeEnum, retailId, fileToUpload, Integer.valueOf(imageWidth), Integer.valueOf(imageHeight), bizExt});
            return;
        }
        EIMLogUtil.d("sendImage", String.format("imageWidth[%d]-imageHeight[%d]", new Object[]{Integer.valueOf(imageWidth), Integer.valueOf(imageHeight)}));
        Map<String, String> localExt = new HashMap<>();
        localExt.put("local_pic_width", String.valueOf(imageWidth));
        localExt.put("local_pic_height", String.valueOf(imageHeight));
        localExt.put("local_pic_url", fileToUpload.getAbsolutePath());
        EIMMessage message = EIMMessageBuilder.createImgMessageEx(converid, fileToUpload.getAbsolutePath(), fileToUpload.getName(), imageWidth, imageHeight, bizExt, null);
        try {
            EIMClient.getMessageService().setLocalExt(message, localExt);
            EIMClient.getMessageService().setRemoteExt(message, bizExt);
            insertCommonParamToRemoteExtension(message);
            EIMClient.getMessageService().sendMessage(imUserId, converid, eimConversationTypeEnum, message, bizExt);
        } catch (Exception e) {
            LogMsg.buildMsg("sendImage", e).tag(TAG).e().submit();
        }
    }

    /**
     * Sends an image file to conversation To as MULTI and reports the result to callback. Width
     * and height are passed as 0, the size is the file length cast to int, and only local_pic_url
     * goes into the local extension.
     */
    public static void sendImageForMedical(String imUserId, String To, File file, Map<String, String> sendMessageExtension, EIMCallback<Exception> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17224")) {
            ipChange.ipc$dispatch("17224", new Object[]{imUserId, To, file, sendMessageExtension, callback});
            return;
        }
        Map<String, String> localExt = new HashMap<>();
        localExt.put("local_pic_url", file.getAbsolutePath());
        EIMMessage message = EIMMessageBuilder.createImgMessageEx2(To, file.getAbsolutePath(), file.getName(), 0, 0, (int) file.length(), sendMessageExtension, null);
        try {
            EIMClient.getMessageService().setLocalExt(message, localExt);
            EIMClient.getMessageService().setRemoteExt(message, sendMessageExtension);
            insertCommonParamToRemoteExtension(message);
            EIMClient.getMessageService().sendMessage(imUserId, To, EIMConversationTypeEnum.MULTI, message, sendMessageExtension);
            callback.onResult(null);
        } catch (Exception e) {
            callback.onResult(e);
        }
    }

    /**
     * Sends a location whose snapshot size is given as 246 dp and 122 dp, converted to pixels for
     * the device density. The whole build runs inside the try, so a failure in the context,
     * conversion or builder is logged, not thrown. sendMessage receives a null conversation type.
     */
    static void sendLocation(String imUserId, String converid, String name, double lat, double lng, String choiceName, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17227")) {
            ipChange.ipc$dispatch("17227", new Object[]{imUserId, converid, name, Double.valueOf(lat), Double.valueOf(lng), choiceName, map});
            return;
        }
        LogMsg.buildMsg("MessageUtils sendLocation: ", converid, name, Double.valueOf(lat), Double.valueOf(lng), choiceName, map).i().submit();
        try {
            Context context = AppContext.singleton().getContext();
            int width = Utils.dp2px(context, 246.0f);
            EIMMessage message = EIMMessageBuilder.getLocationMessage(name, Utils.dp2px(context, 122.0f), width, lat, lng, choiceName, new ArrayList(MemberManager.INT().getGroupAIMUserIds()));
            EIMClient.getMessageService().setRemoteExt(message, map);
            insertCommonParamToRemoteExtension(message);
            EIMClient.getMessageService().sendMessage(imUserId, converid, null, message, map);
        } catch (Exception e) {
            e.printStackTrace();
            LogMsg.buildMsg("MessageUtils sendLocation", e).tag(TAG).e().submit();
        }
    }

    /**
     * Sends a custom message whose type value is first mapped by TransferUtils.CustomTypeIM1ToIM2.
     * map is the build-time, remote and send extension.
     */
    static void sendCustomForIM1ToIM2(String imUserId, String converid, EIMConversationTypeEnum eimConversationTypeEnum, CustomType customType, String customJson, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17200")) {
            ipChange.ipc$dispatch("17200", new Object[]{imUserId, converid, eimConversationTypeEnum, customType, customJson, map});
            return;
        }
        EIMMessage message = EIMMessageBuilder.createCustomMessage(converid, TransferUtils.CustomTypeIM1ToIM2(customType.getValue()), customJson, map, new ArrayList(MemberManager.INT().getGroupAIMUserIds()));
        try {
            EIMClient.getMessageService().setRemoteExt(message, map);
            insertCommonParamToRemoteExtension(message);
            EIMClient.getMessageService().sendMessage(imUserId, converid, eimConversationTypeEnum, message, map);
        } catch (Exception e) {
            LogMsg.buildMsg(String.format("[sendCustom] onException, conversationId: %s", new Object[]{converid}), e).tag(TAG).e().submit();
            e.printStackTrace();
        }
    }

    /**
     * Same steps as sendCustomForIM1ToIM2, but the int custom type is used as given.
     */
    static void sendCustomMessage(String imUserId, String converid, EIMConversationTypeEnum eimConversationTypeEnum, int customType, String customJson, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17203")) {
            ipChange.ipc$dispatch("17203", new Object[]{imUserId, converid, eimConversationTypeEnum, Integer.valueOf(customType), customJson, map});
            return;
        }
        EIMMessage message = EIMMessageBuilder.createCustomMessage(converid, customType, customJson, map, new ArrayList(MemberManager.INT().getGroupAIMUserIds()));
        try {
            EIMClient.getMessageService().setRemoteExt(message, map);
            insertCommonParamToRemoteExtension(message);
            EIMClient.getMessageService().sendMessage(imUserId, converid, eimConversationTypeEnum, message, map);
        } catch (Exception e) {
            LogMsg.buildMsg(String.format("[sendCustomMessage] onException, conversationId: %s", new Object[]{converid}), e).tag(TAG).e().submit();
            e.printStackTrace();
        }
    }

    /**
     * Resends an existing message into the message's own conversation after reapplying map and the
     * shared common entries. Any exception is logged.
     */
    static void resendMessage(String imUserId, FileUploadManager uploadManager, String fromId, EIMMessage EIMMessage, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17189")) {
            ipChange.ipc$dispatch("17189", new Object[]{imUserId, uploadManager, fromId, EIMMessage, map});
            return;
        }
        try {
            EIMClient.getMessageService().setRemoteExt(EIMMessage, map);
            insertCommonParamToRemoteExtension(EIMMessage);
            EIMClient.getMessageService().resendMessage(imUserId, EIMMessage.getConversation(), EIMMessage, map);
        } catch (Exception e) {
            LogMsg.buildMsg("resendMessage", e).tag(TAG).e().submit();
            e.printStackTrace();
        }
    }

    /**
     * Same resend steps, but only SDKNotInitException is caught; any other exception from the
     * service reaches the caller.
     */
    static void resendMessage(String imUserId, String fromId, EIMMessage EIMMessage, Map<String, String> map, boolean isAi, List<String> atUids) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17191")) {
            ipChange.ipc$dispatch("17191", new Object[]{imUserId, fromId, EIMMessage, map, Boolean.valueOf(isAi), atUids});
            return;
        }
        try {
            EIMClient.getMessageService().setRemoteExt(EIMMessage, map);
            insertCommonParamToRemoteExtension(EIMMessage);
            EIMClient.getMessageService().resendMessage(imUserId, EIMMessage.getConversation(), EIMMessage, map);
        } catch (SDKNotInitException e) {
            LogMsg.buildMsg("resendMessage", e).tag(TAG).e().submit();
            e.printStackTrace();
        }
    }

    /**
     * Returns a one-line preview of a custom message, chosen by its custom type; any result that
     * ends up empty becomes [未知消息] (unknown message). Some types get fixed labels: [商品] for shop
     * info, [红包], [催单] for reminders and [公告]. The others read a field from the JSON body, such as
     * the notice text, the auto-consult title, a short title, a template title or the filled
     * multi-text.
     */
    public static String getCustomContent(EIMMessage message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17162")) {
            return (String) ipChange.ipc$dispatch("17162", new Object[]{message});
        }
        String json = null;
        try {
            // If the content is not an EIMCustomContentImpl, the cast throws, json stays null, and
            // the method returns [未知消息].
            json = ((EIMCustomContentImpl) message.getContent()).getData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String content = "";
        if (!TextUtils.isEmpty(json)) {
            try {
                int customType = ((EIMCustomContentImpl) message.getContent()).customType();
                if (customType == CustomType.ELE_ACTION_SYSTEM.getValue()) {
                    CustomMessage customMessage = GsonUtils.singleton().fromJson(json, NoticeMessage.class);
                    if (customMessage != null) {
                        content = ((NoticeMessage) customMessage).getContent();
                    }
                } else if (customType == CustomType.ELE_SHOP_INFO.getValue()) {
                    content = "[商品]";
                } else if (customType == CustomType.ELE_SYSTEM_MULTI_TEXT.getValue()) {
                    // [系统消息] is kept only if the body parses to null; otherwise the parsed content
                    // and click items replace it.
                    content = "[系统消息]";
                    CustomMessage customMessage = GsonUtils.singleton().fromJson(json, SystemMultiTextMessage.class);
                    if (customMessage != null && customMessage instanceof SystemMultiTextMessage) {
                        SystemMultiTextMessage systemMultiTextMessage = (SystemMultiTextMessage) customMessage;
                        content = systemMultiTextMessage.getContent();
                        List<SystemMultiTextMessage.TextClickItem> clickMsg = systemMultiTextMessage.getClickMsgList();
                        // When getSpecifiedMsg returns a variant, its content and textMsgList
                        // replace the top-level ones.
                        SystemMultiTextMessage.SystemMultiText systemMultiText = SystemMultiTextMessage.getSpecifiedMsg((SystemMultiTextMessage) customMessage);
                        if (systemMultiText != null) {
                            content = systemMultiText.content;
                            clickMsg = systemMultiText.textMsgList;
                        }
                        if (clickMsg != null && clickMsg.size() > 0) {
                            for (SystemMultiTextMessage.TextClickItem textClickItem : clickMsg) {
                                if (!TextUtils.isEmpty(textClickItem.actionName)) {
                                    // Each item with an action name first records where its text
                                    // will start, then fills the next %s. Example: content "Tap %s
                                    // or %s" with names here and there gives indices 4 and 12 and
                                    // the text "Tap here or there". An item without a name is
                                    // skipped, and its placeholder is left for the next named
                                    // item.
                                    textClickItem.index = content.indexOf("%s");
                                    content = content.replaceFirst("%s", textClickItem.actionName);
                                }
                            }
                        }
                    }
                } else if (customType == CustomType.ELE_MULTI_TEXT.getValue()) {
                    // Multi-text previews reuse buildMultiTextContent, so they fill placeholders
                    // with each item's content rather than its action name.
                    content = buildMultiTextContent(GsonUtils.singleton().fromJson(json, MultiTextMessage.class));
                } else if (customType == CustomType.ELE_RED_PACKET.getValue()) {
                    content = "[红包]";
                } else if (customType == CustomType.ELE_REMINDER.getValue()) {
                    content = "[催单]";
                } else if (customType == CustomType.ELE_ANNOUNCEMENT.getValue()) {
                    content = "[公告]";
                } else if (customType == CustomType.ELE_AUTO_CONSULT.getValue()) {
                    content = "[自动回复消息]";
                    // [自动回复消息] (auto reply) stays only if the body parses to null; otherwise the
                    // bean's title is used.
                    AutoConsultBean autoConsultBean = GsonUtils.singleton().fromJson(json, AutoConsultBean.class);
                    if (autoConsultBean != null) {
                        content = autoConsultBean.getTitle();
                    }
                } else if (customType == CustomType.ELE_LEAVE_INFO.getValue()) {
                    // If the body parses to null, reading shortTitle throws. The Throwable is
                    // caught, content stays empty, and the result is [未知消息]; the Mist branch
                    // behaves the same way.
                    content = "[" + GsonUtils.singleton().fromJson(json, LeaveInfoMessage.class).shortTitle + "]";
                } else if (customType == CustomType.ELE_AI.getValue()) {
                    // AI previews are built from the whole message, not from json.
                    content = AIMessage.getBriefContent(message);
                } else if (customType == CustomType.ELE_TEMPLATE_TEXT.getValue()) {
                    CustomMessage customMessage = GsonUtils.singleton().fromJson(json, CustomMessage.class);
                    if (customMessage != null) {
                        content = customMessage.getTitle();
                    }
                    // Brackets are added unless the title already starts with [: Coupon becomes
                    // [Coupon], and [Coupon] is kept as it is.
                    if (!TextUtils.isEmpty(content) && !content.startsWith("[")) {
                        content = "[" + content + "]";
                    }
                } else if (MistUtils.isMistType(customType)) {
                    // Mist types are checked only after every named type, so a named type always
                    // wins.
                    content = GsonUtils.singleton().fromJson(json, MistMessage.class).shortTitle;
                } else {
                    CustomMessage customMessage = GsonUtils.singleton().fromJson(json, CustomMessage.class);
                    if (customMessage != null) {
                        content = customMessage.getTitle();
                    }
                }
            } catch (Throwable e2) {
                // Catching Throwable means any failure while parsing leaves the preview empty
                // instead of reaching the caller.
                e2.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(content)) {
            return "[未知消息]";
        }
        return content;
    }

    /**
     * Fills each %s in the template, left to right, with the content of the click items in list
     * order. Example: "Call %s now" with one item rider gives "Call rider now". A null bean or an
     * empty template gives an empty string, and a null list returns the template unchanged. Extra
     * items change nothing, and a missing item leaves its %s in place.
     */
    public static String buildMultiTextContent(MultiTextMessage multiTextBean) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17154")) {
            return (String) ipChange.ipc$dispatch("17154", new Object[]{multiTextBean});
        }
        String multiTextContent = "";
        if (multiTextBean == null) {
            return multiTextContent;
        }
        String template = multiTextBean.getContent();
        if (TextUtils.isEmpty(template)) {
            return multiTextContent;
        }
        List<MultiTextMessage.TextClickItem> clickItems = multiTextBean.getClickMsgList();
        if (clickItems == null) {
            return template;
        }
        for (MultiTextMessage.TextClickItem clickItem : clickItems) {
            template = template.replaceFirst("%s", clickItem.content);
        }
        return template;
    }

    /**
     * Re-sends the image of an existing message to each target id in imUserIds. run downloads the
     * media on a background thread through loadImagePath, and the callback compresses the file and
     * calls sendImageEx once per target.
     */
    public static class TransferEx {
        private static transient IpChange $ipChange;
        private final FileUploadManager fileUploadManager;
        private List<String> imUserIds;
        private final Message message;
        private final EIMConversationTypeEnum type;
        private String eimUserId;
        private final String retailId;
        private final Context context;
        private Map<String, String> map;
        /**
         * Created in the constructor. onSuccess uses it to store each downloaded file under
         * mediaId plus size.
         */
        FileDownloadManager fileDownloadManager;

        TransferEx(String id, FileUploadManager uploadManager, List<String> imUserIds, EIMConversationTypeEnum type, String retailId, Context context, Message message, Map<String, String> map) {
            this.fileUploadManager = uploadManager;
            this.imUserIds = imUserIds;
            this.type = type;
            this.eimUserId = id;
            this.retailId = retailId;
            this.context = context;
            this.message = message;
            this.map = map;
            this.fileDownloadManager = new FileDownloadManager(context);
        }

        /**
         * Returns right away. The work runs on an executor from ThreadUtils.SingleThreadExecutor
         * whose thread is named Image Transfer Thread. Size 10003 is not 10002, so the original
         * image is requested.
         */
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17300")) {
                ipChange.ipc$dispatch("17300", new Object[]{this});
                return;
            }
            ThreadUtils.SingleThreadExecutor(Utils.newThreadFactory("Image Transfer Thread")).execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "16720")) {
                        ipChange.ipc$dispatch("16720", new Object[]{this});
                    } else {
                        TransferEx.this.loadImagePath(TransferEx.this.eimUserId, TransferEx.this.message, 10003, new MultiMediaResultCallback() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void getPath(String path) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "18146")) {
                                    ipChange.ipc$dispatch("18146", new Object[]{this, path});
                                } else if (!TextUtils.isEmpty(path)) {
                                    // An empty path sends nothing.
                                    File imageFile = null;
                                    // A path with the file: scheme is turned into a plain path by
                                    // Uri parsing; anything else is used as it is. A remote URL
                                    // only passes the exists check if it happens to name a local
                                    // file.
                                    if (path.startsWith("file:")) {
                                        imageFile = new File(Uri.parse(path).getPath());
                                    } else {
                                        imageFile = new File(path);
                                    }
                                    if (imageFile.exists()) {
                                        // The compressed copy is written next to the source as
                                        // <name>_sample.jpg. If compress throws, the uncompressed
                                        // file is sent instead, still with the width and height
                                        // the task reports.
                                        File thumb = new File(imageFile.getParent(), imageFile.getName() + "_sample.jpg");
                                        ImageCompressTask compressTask = new ImageCompressTask(imageFile, thumb);
                                        try {
                                            compressTask.compress();
                                            imageFile = thumb;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // A null or empty target list sends nothing. Each id is
                                        // passed to sendImageEx as the conversation id.
                                        if (TransferEx.this.imUserIds != null && TransferEx.this.imUserIds.size() > 0) {
                                            for (String imUserId : TransferEx.this.imUserIds) {
                                                MessageUtils.sendImageEx(TransferEx.this.eimUserId, imUserId, TransferEx.this.type, TransferEx.this.retailId, imageFile, compressTask.getOutWidth(), compressTask.getOutHeight(), TransferEx.this.map);
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            });
        }

        /**
         * Downloads the media of imageMessage and passes a path to callback. Size 10002 asks for
         * the thumbnail and any other value asks for the original. The file goes to a new
         * UUID-named path in the app's external image_cache directory. Success delivers the
         * downloaded path with the SCHEME_FILE prefix; an empty result or a failure delivers the
         * message's own URL. If no AIMModule exists for eimUserId, callback is never called.
         */
        void loadImagePath(String eimUserId, Message imageMessage, int size, MultiMediaResultCallback callback) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17287")) {
                ipChange.ipc$dispatch("17287", new Object[]{this, eimUserId, imageMessage, Integer.valueOf(size), callback});
                return;
            }
            AIMModule aimModule = EIMClient.getAIMModule(eimUserId);
            if (aimModule != null) {
                AIMDownloadFileParam param = new AIMDownloadFileParam();
                try {
                    // The raw content must be an image content. If the cast or the URL lookup
                    // throws, the error is printed and the download still starts with whatever
                    // fields param already has.
                    EIMMessageContent.EIMImageContent content = (EIMMessageContent.EIMImageContent) imageMessage.getRawMessage().getContent();
                    param = new AIMDownloadFileParam();
                    AIMMediaAuthInfo authInfo = new AIMMediaAuthInfo();
                    authInfo.scene = AIMMediaAuthScene.MAC_MSG;
                    // Media authorisation for the message scene uses the raw message's
                    // conversation id and this message's id.
                    authInfo.msgAuth = new AIMMsgMediaAuthInfo(imageMessage.getRawMessage().getConvId(), imageMessage.getId());
                    param.downloadUrl = aimModule.getMediaService().transferMediaIdToAuthImageUrl(content.getMediaId(), size == 10002 ? AIMImageSizeType.IST_THUMB : AIMImageSizeType.IST_ORIGIN, authInfo);
                    File dir = AppContext.singleton().getContext().getExternalFilesDir("image_cache");
                    // Without an external files directory, param.path stays unset.
                    if (dir != null) {
                        param.path = dir.getAbsolutePath() + File.separator + UUID.randomUUID();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AIMDownloadFileParam finalParam = param;
                aimModule.getMediaService().downloadFile(finalParam, new AIMDownloadFileListener() {
                    private static transient IpChange $ipChange;

                    // onStart, onProgress and onCreate do nothing beyond the hook check.
                    @Override
                    public void onStart() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "19384")) {
                            ipChange.ipc$dispatch("19384", new Object[]{this});
                        }
                    }

                    @Override
                    public void onProgress(long current, long total) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "19375")) {
                            ipChange.ipc$dispatch("19375", new Object[]{this, Long.valueOf(current), Long.valueOf(total)});
                        }
                    }

                    @Override
                    public void onCreate(String taskId) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "19361")) {
                            ipChange.ipc$dispatch("19361", new Object[]{this, taskId});
                        }
                    }

                    @Override
                    public void onSuccess(String filePath) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "19386")) {
                            ipChange.ipc$dispatch("19386", new Object[]{this, filePath});
                        } else if (TextUtils.isEmpty(filePath)) {
                            // An empty file path falls back to the message URL.
                            callback.getPath(imageMessage.getUrl());
                        } else {
                            if (TransferEx.this.fileDownloadManager != null) {
                                try {
                                    // The download is saved under mediaId joined with size:
                                    // mediaId m1 and size 10003 give the key m110003. A failed
                                    // save is only printed, and the path is still delivered.
                                    TransferEx.this.fileDownloadManager.saveLocal(imageMessage.getMediaId() + size, UIConstants.SCHEME_FILE + filePath);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            callback.getPath(UIConstants.SCHEME_FILE + filePath);
                        }
                    }

                    @Override
                    public void onFailure(DPSError error) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "19369")) {
                            ipChange.ipc$dispatch("19369", new Object[]{this, error});
                        } else {
                            // On failure the message URL is delivered; getPath only sends it if it
                            // resolves to an existing local file.
                            callback.getPath(imageMessage.getUrl());
                        }
                    }
                });
            }
        }
    }

    /**
     * Copies a picked image Uri to a local file, compresses it, and sends it either to one
     * conversation or to each id in imUserIds. All of this runs on a background thread started by
     * run.
     */
    public static class Transfer {
        private static transient IpChange $ipChange;
        private final FileUploadManager fileUploadManager;
        private final Context context;
        private List<String> imUserIds;
        private String imUserId;
        private Map<String, String> map;
        private final EIMConversationTypeEnum type;
        private String eimUserId;
        private Uri uri;
        private final String retailId;

        /**
         * Single-target constructor. imUserIds stays null, so run sends once to imUserId; the
         * public sendImage puts the conversation id in this slot.
         */
        Transfer(String id, FileUploadManager uploadManager, String imUserId, EIMConversationTypeEnum type, String retailId, Context context, Uri uri, Map<String, String> map) {
            this.fileUploadManager = uploadManager;
            this.eimUserId = id;
            this.imUserId = imUserId;
            this.type = type;
            this.retailId = retailId;
            this.context = context;
            this.uri = uri;
            this.map = map;
        }

        /**
         * Multi-target constructor. imUserId stays null, and run sends once per id; an empty list
         * falls back to the null imUserId.
         */
        Transfer(String id, FileUploadManager uploadManager, List<String> imUserIds, EIMConversationTypeEnum type, String retailId, Context context, Uri uri, Map<String, String> map) {
            this.eimUserId = id;
            this.fileUploadManager = uploadManager;
            this.imUserIds = imUserIds;
            this.type = type;
            this.retailId = retailId;
            this.context = context;
            this.uri = uri;
            this.map = map;
        }

        /**
         * Returns right away. Copying, compression and sending then run in that order on an
         * executor thread named Image Transfer Thread.
         */
        void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "19108")) {
                ipChange.ipc$dispatch("19108", new Object[]{this});
                return;
            }
            ThreadUtils.SingleThreadExecutor(Utils.newThreadFactory("Image Transfer Thread")).execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "19089")) {
                        ipChange.ipc$dispatch("19089", new Object[]{this});
                        return;
                    }
                    File file = Transfer.this.transfer();
                    // If the copy failed, nothing is sent.
                    if (file != null) {
                        // If compression fails, the uncompressed copy is sent with the width and
                        // height the task reports.
                        File thumb = new File(file.getParent(), file.getName() + "_sample.jpg");
                        ImageCompressTask compressTask = new ImageCompressTask(file, thumb);
                        try {
                            compressTask.compress();
                            file = thumb;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (Transfer.this.imUserIds != null && Transfer.this.imUserIds.size() > 0) {
                            for (String imUserId : Transfer.this.imUserIds) {
                                MessageUtils.sendImage(Transfer.this.eimUserId, Transfer.this.fileUploadManager, imUserId, Transfer.this.type, Transfer.this.retailId, file, compressTask.getOutWidth(), compressTask.getOutHeight(), Transfer.this.map);
                            }
                        } else {
                            MessageUtils.sendImage(Transfer.this.eimUserId, Transfer.this.fileUploadManager, Transfer.this.imUserId, Transfer.this.type, Transfer.this.retailId, file, compressTask.getOutWidth(), compressTask.getOutHeight(), Transfer.this.map);
                        }
                    }
                }
            });
        }

        // Copies the content behind the uri into a new local image file
        private File transfer() {
            // Returns the new file on success. It returns null when the file cannot be created,
            // when the resolver gives no stream, or when any Exception occurs during the copy.
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "19113")) {
                return (File) ipChange.ipc$dispatch("19113", new Object[]{this});
            }
            File file = Utils.createFile(context, "IMG", "");
            if (file == null) {
                return null;
            }
            BufferedOutputStream bos = null;
            InputStream is = null;
            try {
                is = context.getContentResolver().openInputStream(uri);
                // A null stream means nothing was opened yet, so returning is enough.
                if (is == null) {
                    return null;
                }
                bos = new BufferedOutputStream(new FileOutputStream(file));
                // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                byte[] buf = new byte[1024];
                while (true) {
                    int len = is.read(buf);
                    if (len == -1) {
                        break;
                    }
                    bos.write(buf, 0, len);
                }
                // Flushing before close writes out the last buffered bytes. A failing close
                // afterwards is only printed, and the file is still returned.
                bos.flush();
                try {
                    is.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                try {
                    bos.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
                return file;
            } catch (Exception e4) {
                // On an Exception, any stream that was opened is closed and null is returned, so
                // run sends nothing.
                e4.printStackTrace();
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e5) {
                        e5.printStackTrace();
                    }
                }
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e6) {
                        e6.printStackTrace();
                    }
                }
                return null;
            } catch (Throwable th) {
                // Errors that are not Exceptions close the streams and are then rethrown on the
                // executor thread.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e7) {
                        e7.printStackTrace();
                    }
                }
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e8) {
                        e8.printStackTrace();
                    }
                }
                throw th;
            }
        }
    }

    /**
     * Copies a picked video Uri to a local file, reads its width and height, and sends it with the
     * cover image named by mCoverFile, all on a background thread.
     */
    public static class TransferVideo {
        private static transient IpChange $ipChange;
        private final Context context;
        private List<String> imUserIds;
        private Map<String, String> map;
        private final EIMConversationTypeEnum type;
        private long duration;
        private String imUserId;
        private String mCoverFile;
        private Uri uri;
        /**
         * Holds the conversation id given to the constructor; the single-target branch of run
         * sends to it.
         */
        private String uuid;

        /**
         * Arguments are stored by position: eimUserId becomes imUserId (the sender),
         * conversationId becomes uuid, and coverFile becomes mCoverFile.
         */
        TransferVideo(String eimUserId, String conversationId, EIMConversationTypeEnum type, Context context, Uri uri, String coverFile, long duration, Map<String, String> map) {
            this.imUserId = eimUserId;
            this.uuid = conversationId;
            this.type = type;
            this.context = context;
            this.uri = uri;
            this.map = map;
            this.duration = duration;
            this.mCoverFile = coverFile;
        }

        /**
         * Returns right away. The copy, the dimension probe and the send run on a thread named
         * Video Transfer Thread.
         */
        void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17540")) {
                ipChange.ipc$dispatch("17540", new Object[]{this});
                return;
            }
            ThreadUtils.SingleThreadExecutor(Utils.newThreadFactory("Video Transfer Thread")).execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "19023")) {
                        ipChange.ipc$dispatch("19023", new Object[]{this});
                        return;
                    }
                    File file = TransferVideo.this.transfer();
                    if (file == null) {
                        return;
                    }
                    // Width and height are read by VideoUtils from the copied file, not from the
                    // Uri.
                    int videoWidth = VideoUtils.getVideoWidthOrHeight(file, "width");
                    int videoHeight = VideoUtils.getVideoWidthOrHeight(file, "height");
                    // mCoverFile must be non-null here, because new File throws on a null path and
                    // the send would not happen.
                    if (TransferVideo.this.imUserIds != null && TransferVideo.this.imUserIds.size() > 0) {
                        for (String imUserId : TransferVideo.this.imUserIds) {
                            MessageUtils.sendVideo(TransferVideo.this.imUserId, imUserId, TransferVideo.this.type, file, videoWidth, videoHeight, new File(TransferVideo.this.mCoverFile), TransferVideo.this.duration, TransferVideo.this.map);
                        }
                    } else {
                        MessageUtils.sendVideo(TransferVideo.this.imUserId, TransferVideo.this.uuid, TransferVideo.this.type, file, videoWidth, videoHeight, new File(TransferVideo.this.mCoverFile), TransferVideo.this.duration, TransferVideo.this.map);
                    }
                }
            });
        }

        // Copies the content behind the uri into a new local video file
        private File transfer() {
            // Same copy as Transfer.transfer, but into a file created with the VIDEO prefix; any
            // Exception gives null and nothing is sent.
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17546")) {
                return (File) ipChange.ipc$dispatch("17546", new Object[]{this});
            }
            File file = Utils.createFile(context, "VIDEO", "");
            if (file == null) {
                return null;
            }
            BufferedOutputStream bos = null;
            InputStream is = null;
            try {
                is = context.getContentResolver().openInputStream(uri);
                if (is == null) {
                    return null;
                }
                bos = new BufferedOutputStream(new FileOutputStream(file));
                byte[] buf = new byte[1024];
                while (true) {
                    int read = is.read(buf);
                    if (read == -1) {
                        break;
                    }
                    bos.write(buf, 0, read);
                }
                bos.flush();
                try {
                    is.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                try {
                    bos.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
                return file;
            } catch (Exception e4) {
                e4.printStackTrace();
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e5) {
                        e5.printStackTrace();
                    }
                }
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e6) {
                        e6.printStackTrace();
                    }
                }
                return null;
            } catch (Throwable th) {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e7) {
                        e7.printStackTrace();
                    }
                }
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e8) {
                        e8.printStackTrace();
                    }
                }
                throw th;
            }
        }
    }

    /**
     * Receives one string from loadImagePath: the downloaded path with the SCHEME_FILE prefix on
     * success, or the message URL otherwise.
     */
    interface MultiMediaResultCallback {
        void getPath(String str);
    }
}
