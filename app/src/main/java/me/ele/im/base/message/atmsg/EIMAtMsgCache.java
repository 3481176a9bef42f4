/*
 * Tracks @-mentions in incoming and recalled messages and keeps the latest one per conversation in
 * that conversation's local extension fields AT_MSG_TYPE and AT_MSG_INFO. parseMessageReceive and
 * notifyMessageBeRecall filter messages through parseAtData, push the results onto a queue and arm
 * a delayed handler message. Each handler tick polls one entry, looks up its conversation, writes
 * or clears the two fields, and then re-arms itself while entries remain. The getAtMsgType
 * overloads and getAtMessage read the fields back, and getAtMessage can clear them afterwards.
 * Lookup failures reach callers through onSuccess with null or an empty string, not through
 * onFailed.
 */
package me.ele.im.base.message.atmsg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import me.ele.im.base.EIMClient;
import me.ele.im.base.EIMRequestCallback;
import me.ele.im.base.conversation.EIMConvManager;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.message.EIMMessageContent;
import me.ele.im.base.message.content.EIMMsgStructElement;
import me.ele.im.base.utils.LimooSwitchManager;

public class EIMAtMsgCache {
    private transient static IpChange $ipChange;
    /**
     * Prefixes for a conversation with a pending mention: getAtMsgType(EIMConversation) picks one,
     * and isStartAtContent measures one at the start of a text.
     */
    private static final String CONTENT_AT_YOU = "[有人@你]";
    private static final String CONTENT_AT_C = "[顾客@你]";
    private static final String CONTENT_AT_B = "[商家@你]";
    private static final String CONTENT_AT_D = "[骑士@你]";
    private static final String CONTENT_AT_ALL = "[@所有人]";
    public static String TAG = "EIMAtMsgCache";
    public static String AT_MSG_TYPE = "at_msg_type";
    public static String AT_MSG_INFO = "at_msg_info";
    /**
     * The what value of the single delayed message that drives the queue; sendMessageIfNeed checks
     * hasMessages, so at most one copy is pending.
     */
    private static int MESSAGE_ID = 10001;
    /**
     * Delay in milliseconds before each tick. Each tick handles one entry, so a burst of entries
     * is handled one per tick rather than all at once.
     */
    private static long MESSAGE_TIME = 1000;
    /**
     * Bound to the main looper, so handleMessage runs on the main thread.
     */
    private MainThreadHandler mHandler;
    /**
     * Pending entries in arrival order; every access synchronizes on the queue itself.
     */
    private Queue<AtMessageData> mQueue = new LinkedList<>();

    /**
     * Uses the Context only for its main looper and does not keep it.
     */
    public EIMAtMsgCache(Context mContext) {
        mHandler = new MainThreadHandler(mContext.getMainLooper());
    }

    /**
     * Returns at once unless LimooSwitchManager.beOpenNewAtMemberSecond() is true, and skips null
     * or empty lists. Each message that parseAtData accepts is queued, so a batch with three
     * mentions queues three entries but arms only one delayed message.
     */
    public void parseMessageReceive(List<EIMMessage> messages) {
        if (AndroidInstantRuntime.support($ipChange, "22290")) {
            $ipChange.ipc$dispatch("22290", new Object[] { this, messages });
            return;
        }
        if (!LimooSwitchManager.beOpenNewAtMemberSecond()) {
            return;
        }

        if (messages == null || messages.size() == 0) {
            return;
        }
        for (EIMMessage message : messages) {
            AtMessageData atMessageData = parseAtData(message);
            if (atMessageData == null) {
                continue;
            }
            synchronized (mQueue) {
                mQueue.offer(atMessageData);
            }
            sendMessageIfNeed();
        }
    }

    /**
     * Returns null unless the message is AT-typed, belongs to a conversation other than the one
     * EIMConvManager reports as current, and mentions everyone or this message's own EIM user.
     * getConvId must be non-null or the equals check throws.
     */
    @Nullable
    private AtMessageData parseAtData(EIMMessage message) {
        if (AndroidInstantRuntime.support($ipChange, "22279")) {
            return (AtMessageData) $ipChange.ipc$dispatch("22279", new Object[] { this, message });
        }
        if (message == null) {
            return null;
        }

        if (message.getContentType() != EIMMessage.ContentType.AT) {
            return null;
        }
        String cId = message.getConvId();
        String mId = message.getId();
        if (cId.equals(EIMConvManager.getInstance().getCurCid())) {
            return null;
        }
        AtMsgType atType = getAtType(message);
        if (atType == AtMsgType.AT_OTHER) {
            return null;
        }
        AtMessageData atMessageData = new AtMessageData(atType, cId, mId, message.getSenderId(), message.getCreateTime());
        atMessageData.setEimUserId(message.getEIMUserId());
        return atMessageData;
    }

    /**
     * Runs the same filter as parseMessageReceive but flags each entry as recalled. Unlike the
     * receive path, it is not gated by the LimooSwitchManager switch. A recalled message in the
     * current conversation is dropped by parseAtData like any other.
     */
    public void notifyMessageBeRecall(List<EIMMessage> messages) {
        if (AndroidInstantRuntime.support($ipChange, "22270")) {
            $ipChange.ipc$dispatch("22270", new Object[] { this, messages });
            return;
        }

        if (messages == null || messages.size() == 0) {
            return;
        }
        for (EIMMessage message : messages) {
            AtMessageData atMessageData = parseAtData(message);
            if (atMessageData == null) {
                continue;
            }
            atMessageData.beReCall = true;
            synchronized (mQueue) {
                mQueue.offer(atMessageData);
            }
            sendMessageIfNeed();
        }
    }

    /**
     * If a tick is already pending, the new entry waits in the queue for a later tick instead of
     * scheduling another.
     */
    private void sendMessageIfNeed() {
        if (AndroidInstantRuntime.support($ipChange, "22306")) {
            $ipChange.ipc$dispatch("22306", new Object[] { this });
            return;
        }
        if (mHandler != null && !mHandler.hasMessages(MESSAGE_ID)) {
            mHandler.sendEmptyMessageDelayed(MESSAGE_ID, MESSAGE_TIME);
        }
    }

    /**
     * Called after each entry is handled. It re-arms only while entries remain, so the chain stops
     * on an empty queue and restarts on the next offer.
     */
    private void sendQueue() {
        if (AndroidInstantRuntime.support($ipChange, "22312")) {
            $ipChange.ipc$dispatch("22312", new Object[] { this });
            return;
        }
        synchronized (mQueue) {
            if (mQueue.size() > 0) {
                sendMessageIfNeed();
            }
        }
    }

    /**
     * Writes or clears the two fields for atMessageData.cid through the conversation service. The
     * conversation is used only to read the stored info, and exceptions from the service are
     * printed and swallowed.
     */
    private void updateLocalExt(String userId, EIMConversation conversation,
        AtMessageData atMessageData) {
        if (AndroidInstantRuntime.support($ipChange, "22317")) {
            $ipChange.ipc$dispatch("22317", new Object[] { this, userId, conversation, atMessageData });
            return;
        }
        if (conversation == null || atMessageData == null) {
            return;
        }
        // A recall clears the fields only when the stored info names the same message. For
        // example, stored "m7&&123" is cleared by a recall of m7 and kept for a recall of m6.
        if (atMessageData.beReCall) {
            String localExtInfo = conversation.getLocalExt(AT_MSG_INFO, "");
            if (TextUtils.isEmpty(localExtInfo)) {
                return;
            }
            String[] info = localExtInfo.split("&&");
            // The stored info must split into exactly a mid and a createAt. For example, "m7&&"
            // splits to a single part and is left untouched.
            if (info == null || info.length != 2) {
                return;
            }
            String oldMid = info[0];
            if (TextUtils.isEmpty(oldMid)) {
                return;
            }
            if (!oldMid.equals(atMessageData.mid)) {
                return;
            }
            try {
                Map<String, String> extMap = new HashMap<>();
                extMap.put(AT_MSG_TYPE, "");
                extMap.put(AT_MSG_INFO, "");
                EIMClient.getConversationService().updateLocalExtNew(userId, atMessageData.cid, extMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // A new mention overwrites whatever is stored, without comparing createAt, so the last
        // entry handled wins.
        try {
            Map<String, String> extMap = new HashMap<>();
            String atTypeStr = getAtMsgType(atMessageData);
            String info = getMessageInfo(atMessageData.mid, atMessageData.createAt);
            extMap.put(AT_MSG_INFO, info);
            extMap.put(AT_MSG_TYPE, atTypeStr);
            EIMClient.getConversationService().updateLocalExtNew(userId, atMessageData.cid, extMap);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    private String getMessageInfo(String mid, long createAt) {

        return AndroidInstantRuntime.support($ipChange, "22261")
            ? (String) $ipChange.ipc$dispatch("22261", new Object[] { this, mid, createAt })
            : mid + "&&" + createAt;
    }

    /**
     * Sets both fields to empty strings, which every reader here treats as no mention. Failures
     * are printed and ignored.
     */
    private void clearAtMsg(String eimUserId, String cid) {
        if (AndroidInstantRuntime.support($ipChange, "22233")) {
            $ipChange.ipc$dispatch("22233", new Object[] { this, eimUserId, cid });
            return;
        }

        try {
            Map<String, String> extMap = new HashMap<>();
            extMap.put(AT_MSG_INFO, "");
            extMap.put(AT_MSG_TYPE, "");
            EIMClient.getConversationService().updateLocalExtNew(eimUserId, cid, extMap);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Code stored in AT_MSG_TYPE: "00" for AT_ALL, otherwise the first two characters of senderId,
     * e.g. "20abc" gives "20". A sender id of two characters or fewer gives "", which readers
     * treat as no mention.
     */
    @NonNull
    private String getAtMsgType(AtMessageData atMessageData) {
        if (AndroidInstantRuntime.support($ipChange, "22245")) {
            return (String) $ipChange.ipc$dispatch("22245", new Object[] { this, atMessageData });
        }

        if (atMessageData.atType == AtMsgType.AT_ALL) {
            return "00";
        }
        if (TextUtils.isEmpty(atMessageData.senderId) || atMessageData.senderId.length() <= 2) {
            return "";
        }
        return atMessageData.senderId.substring(0, 2);
    }

    /**
     * Returns the length of the mention prefix the text starts with, or 0 for null, empty or
     * unprefixed text; for example, CONTENT_AT_ALL followed by "hi" gives 6.
     */
    public int isStartAtContent(String content) {
        if (AndroidInstantRuntime.support($ipChange, "22265")) {
            return (int) $ipChange.ipc$dispatch("22265", new Object[] { this, content });
        }
        if (TextUtils.isEmpty(content)) {
            return 0;
        }
        if (content.startsWith(CONTENT_AT_ALL)) {
            return CONTENT_AT_ALL.length();
        }
        if (content.startsWith(CONTENT_AT_YOU)) {
            return CONTENT_AT_YOU.length();
        }
        if (content.startsWith(CONTENT_AT_C)) {
            return CONTENT_AT_C.length();
        }
        if (content.startsWith(CONTENT_AT_B)) {
            return CONTENT_AT_B.length();
        }
        if (content.startsWith(CONTENT_AT_D)) {
            return CONTENT_AT_D.length();
        }
        return 0;
    }

    /**
     * Gives "" for a null conversation, a zero unread count or an empty stored type. Extra-large
     * groups distinguish only "00" from any other code. Other conversations map "10", "20" and
     * "30" to the C, D and B prefixes, and any other code, "00" included, to CONTENT_AT_YOU.
     */
    @NonNull
    public String getAtMsgType(EIMConversation conversation) {
        if (AndroidInstantRuntime.support($ipChange, "22247")) {
            return (String) $ipChange.ipc$dispatch("22247", new Object[] { this, conversation });
        }

        String msg = "";
        if (conversation == null) {
            return msg;
        }
        int unReadCount = conversation.getUnReadCount();
        if (unReadCount == 0) {
            return msg;
        }
        String type = conversation.getLocalExt(AT_MSG_TYPE, "");
        if (TextUtils.isEmpty(type)) {
            return msg;
        }
        if (conversation.isExtraLargeGroup()) {
            if ("00".equals(type)) {
                msg = CONTENT_AT_ALL;
            } else {
                msg = CONTENT_AT_YOU;
            }
        } else {
            if ("10".equals(type)) {
                msg = CONTENT_AT_C;
            } else if ("20".equals(type)) {
                msg = CONTENT_AT_D;
            } else if ("30".equals(type)) {
                msg = CONTENT_AT_B;
            } else {
                msg = CONTENT_AT_YOU;
            }

        }
        return msg;
    }

    /**
     * Turns a lookup failure into onSuccess(null) for the caller. If queryConversationInfo itself
     * throws, the exception is printed and the callback is never invoked.
     */
    private void getConversationInfo(String userId, String cid,
        final EIMRequestCallback<EIMConversation> callback) {
        if (AndroidInstantRuntime.support($ipChange, "22257")) {
            $ipChange.ipc$dispatch("22257", new Object[] { this, userId, cid, callback });
            return;
        }

        try {
            EIMClient.getConversationService().queryConversationInfo(userId, cid).setCallback(
                new EIMRequestCallback<EIMConversation>() {
                    private transient static IpChange $ipChange;

                    @Override
                    public void onSuccess(EIMConversation conversation) {
                        if (AndroidInstantRuntime.support($ipChange, "22197")) {
                            $ipChange.ipc$dispatch("22197", new Object[] { this, conversation });
                            return;
                        }

                        callback.onSuccess(conversation);
                    }

                    @Override
                    public void onFailed(String code, String message) {
                        if (AndroidInstantRuntime.support($ipChange, "22196")) {
                            $ipChange.ipc$dispatch("22196", new Object[] { this, code, message });
                            return;
                        }
                        callback.onSuccess(null);
                    }
                });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asynchronous form: looks up the conversation and passes the prefix from
     * getAtMsgType(EIMConversation) to the callback. A failed lookup delivers "" through
     * onSuccess.
     */
    public void getAtMsgType(String userId, String cid,
        final EIMRequestCallback<String> callback) {
        if (AndroidInstantRuntime.support($ipChange, "22248")) {
            $ipChange.ipc$dispatch("22248", new Object[] { this, userId, cid, callback });
            return;
        }

        try {
            EIMClient.getConversationService().queryConversationInfo(userId, cid).setCallback(
                new EIMRequestCallback<EIMConversation>() {
                    private transient static IpChange $ipChange;

                    @Override
                    public void onSuccess(EIMConversation conversation) {
                        if (AndroidInstantRuntime.support($ipChange, "22215")) {
                            $ipChange.ipc$dispatch("22215", new Object[] { this, conversation });
                            return;
                        }

                        callback.onSuccess(getAtMsgType(conversation));
                    }

                    @Override
                    public void onFailed(String code, String message) {
                        if (AndroidInstantRuntime.support($ipChange, "22208")) {
                            $ipChange.ipc$dispatch("22208", new Object[] { this, code, message });
                            return;
                        }
                        callback.onSuccess("");
                    }
                });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    private AtMessageData pollQueueData() {
        if (AndroidInstantRuntime.support($ipChange, "22299")) {
            return (AtMessageData) $ipChange.ipc$dispatch("22299", new Object[] { this });
        }
        synchronized (mQueue) {
            if (mQueue.size() == 0) {
                return null;
            }
            return mQueue.poll();
        }
    }

    /**
     * Scans the text content's struct elements. A mention of the message's EIM user gives AT_YOU
     * and stops the scan; a mention of everyone sets AT_ALL and the scan goes on; no match gives
     * AT_OTHER. For example, elements [all, uid e1] for user e1 give AT_YOU. The content is cast
     * to EIMTextContent, and getEIMUserId must be non-null.
     */
    @NonNull
    private AtMsgType getAtType(EIMMessage message) {
        if (AndroidInstantRuntime.support($ipChange, "22252")) {
            return (AtMsgType) $ipChange.ipc$dispatch("22252", new Object[] { this, message });
        }

        String eimUserId = message.getEIMUserId();
        EIMMessageContent content = message.getContent();

        List<EIMMsgStructElement> elements = ((EIMMessageContent.EIMTextContent) content).getStructElements();

        if (elements == null || elements.size() == 0) {
            return AtMsgType.AT_OTHER;
        }
        AtMsgType atMsgType = AtMsgType.AT_OTHER;
        for (EIMMsgStructElement element : elements) {
            if (element.isAtAll()) {
                atMsgType = AtMsgType.AT_ALL;
                continue;
            }
            if (element.getUid() == null) {
                continue;
            }
            String userId = element.getUid().getUid();
            if (eimUserId.equals(userId)) {
                atMsgType = AtMsgType.AT_YOU;
                break;
            }
        }

        return atMsgType;
    }

    /**
     * Delivers the raw stored info and type as AtMsgLocal, or null when the lookup fails or finds
     * no conversation. With beClear, the fields are cleared after the callback returns, so the
     * callback still sees the old values and a later call sees empty strings.
     */
    public void getAtMessage(String userId, String conversionId,
        final EIMRequestCallback<AtMsgLocal> callback,
        final boolean beClear) {
        if (AndroidInstantRuntime.support($ipChange, "22241")) {
            $ipChange.ipc$dispatch("22241", new Object[] { this, userId, conversionId, callback,
                beClear });
            return;
        }
        try {
            EIMClient.getConversationService().queryConversationInfo(userId, conversionId).setCallback(
                new EIMRequestCallback<EIMConversation>() {
                    private transient static IpChange $ipChange;

                    @Override
                    public void onSuccess(EIMConversation conversation) {
                        if (AndroidInstantRuntime.support($ipChange, "22200")) {
                            $ipChange.ipc$dispatch("22200", new Object[] { this, conversation });
                            return;
                        }
                        if (conversation == null) {
                            callback.onSuccess(null);
                            return;
                        }
                        String info = conversation.getLocalExt(AT_MSG_INFO, "");
                        String type = conversation.getLocalExt(AT_MSG_TYPE, "");
                        callback.onSuccess(new AtMsgLocal(info, type));
                        if (beClear) {
                            clearAtMsg(userId, conversionId);
                        }

                    }

                    @Override
                    public void onFailed(String code, String message) {
                        if (AndroidInstantRuntime.support($ipChange, "22199")) {
                            $ipChange.ipc$dispatch("22199", new Object[] { this, code, message });
                            return;
                        }
                        callback.onSuccess(null);
                    }
                });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each MESSAGE_ID tick handles one queue entry. It looks up the entry's conversation, applies
     * updateLocalExt when one is found, and calls sendQueue whether the lookup succeeds, returns
     * null or fails, so the next entry gets its own tick. Messages with other what values are
     * ignored.
     */
    public class MainThreadHandler extends Handler {

        private transient static IpChange $ipChange;

        MainThreadHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (AndroidInstantRuntime.support($ipChange, "22341")) {
                $ipChange.ipc$dispatch("22341", new Object[] { this, msg });
                return;
            }
            if (msg.what != MESSAGE_ID) {
                return;
            }
            final AtMessageData atMessageData = pollQueueData();
            if (atMessageData == null) {
                return;
            }

            getConversationInfo(atMessageData.getEimUserId(), atMessageData.cid,
                new EIMRequestCallback<EIMConversation>() {
                    private transient static IpChange $ipChange;

                    @Override
                    public void onSuccess(EIMConversation conversation) {
                        if (AndroidInstantRuntime.support($ipChange, "22193")) {
                            $ipChange.ipc$dispatch("22193", new Object[] { this, conversation });
                            return;
                        }
                        if (conversation == null) {
                            // a failed query arrives here as null; keep draining the queue
                            sendQueue();
                            return;
                        }
                        updateLocalExt(atMessageData.getEimUserId(), conversation, atMessageData);
                        sendQueue();
                    }

                    @Override
                    public void onFailed(String code, String message) {
                        if (AndroidInstantRuntime.support($ipChange, "22190")) {
                            $ipChange.ipc$dispatch("22190", new Object[] { this, code, message });
                            return;
                        }
                        sendQueue();
                    }
                });
        }
    }

}
