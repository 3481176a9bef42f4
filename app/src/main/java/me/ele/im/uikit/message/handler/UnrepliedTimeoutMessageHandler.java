/*
 * Posts a no-reply notice when the user's sent message gets no answer in time. When a list ends
 * with the user's own sent message, a delayed main-looper Handler message is posted for each
 * mentioned member, using a what code hashed from the member id. If nobody is mentioned, one
 * shared code is used instead. A later message from someone else cancels the shared timer, and
 * also the sender's own timer if that sender was mentioned. When a timer fires, earlier notices
 * with the same tag are removed and a new NoticeMessage is added through the base class.
 */
package me.ele.im.uikit.message.handler;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.im.base.constant.EIMMsgStateEnum;
import me.ele.im.base.log.EIMLogUtil;
import me.ele.im.base.utils.Apf2Utils;
import me.ele.im.uikit.EIMManager;
import me.ele.im.uikit.EIMessageAdapter;
import me.ele.im.uikit.Function;
import me.ele.im.uikit.MemberInfo;
import me.ele.im.uikit.MemberManager;
import me.ele.im.uikit.message.model.Message;
import me.ele.im.uikit.message.model.NoticeMessage;

public class UnrepliedTimeoutMessageHandler extends MessageHandler {
    private static transient IpChange $ipChange;
    private static final String TAG = EIMManager.TAG + "_UnrepliedTimeout";
    /**
     * Default wait of five minutes; the constructor replaces it with the intent extra when one is
     * present.
     */
    private final long NO_REPLY_TIMEOUT = 300000L;
    /**
     * What code for the single timer used when the sent message mentions nobody; per-member timers
     * get their codes from transformInt.
     */
    private final int WAHT_NO_REPLY_FOR_ALL = 65794;
    private long noReplayTimeout = NO_REPLY_TIMEOUT;
    /**
     * The latest own sent message, whose mention list replies are matched against; it is only
     * replaced when the user sends again.
     */
    private Message currentNeedReplyMessage = null;
    /**
     * Bound to the main looper, so notices are added on the UI thread whichever thread posted the
     * timer.
     */
    private Handler mTimeHandler = new Handler(Looper.getMainLooper()) {
        private static transient IpChange $ipChange;

        @Override
        public void handleMessage(android.os.Message msg) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "18931")) {
                change.ipc$dispatch("18931", new Object[]{this, msg});
                return;
            }

            EIMLogUtil.d(TAG, "handleMessage: " + msg);
            if (msg.what != WAHT_NO_REPLY_FOR_ALL) {
                if (msg.obj != null && msg.obj instanceof UnreplyMessageInfo) {
                    UnreplyMessageInfo info = (UnreplyMessageInfo) msg.obj;
                    String atMemberId = info.atMemberId;
                    if (!TextUtils.isEmpty(atMemberId)) {
                        MemberInfo memberInfo = MemberManager.INT().getMember(atMemberId);
                        // A member with an UNKNOWN role only triggers onUnReplyRoleUnKnow; no
                        // notice is added for that timer.
                        if (memberInfo.roleType == MemberInfo.RoleType.UNKNOWN) {
                            //实体未知
                            EIMLogUtil.d(TAG, "handleMessage MemberInfo UNKNOW ");
                            if (listener != null) {
                                listener.onUnReplyRoleUnKnow();
                            }
                            return;
                        }
                        EIMLogUtil.d(TAG, "handleMessage MemberInfo: " + memberInfo);
                        if (memberInfo != null && !TextUtils.isEmpty(memberInfo.id)) {
                            // The resolved member is stored on the info before it reaches
                            // messageAdapter.noReplyNotice.
                            info.atMemberInfo = memberInfo;
                            appendNoReplyMessageInternal(info);
                        }
                    }
                }
            } else {
                //发送给所有人
                appendNoReplyMessageInternal((UnreplyMessageInfo) msg.obj);
            }

            super.handleMessage(msg);
        }
    };

    public UnrepliedTimeoutMessageHandler(Intent intent, MemberManager memberManager, EIMessageAdapter messageAdapter, IMessageHandlerListener listener) {
        super(intent, memberManager, messageAdapter, listener);
        noReplayTimeout = intent.getLongExtra("me.ele.im.extra.EXTRA_NO_REPLAY_NOTICE_TIMEOUT", NO_REPLY_TIMEOUT);
    }

    /**
     * Turns the mention map's keys into decimal strings so they can be compared with sender ids;
     * the map's values are ignored. A null map gives null.
     */
    private List<String> getAtIds(Map<Long, String> atMapList) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18974")) {
            return (List<String>) change.ipc$dispatch("18974", new Object[]{this, atMapList});
        }

        if (atMapList == null) {
            return null;
        }

        List<String> atIds = new ArrayList<>();
        for (Long id : atMapList.keySet()) {
            atIds.add(String.valueOf(id));
        }

        return atIds;
    }

    @Override
    synchronized void onReceivedMessages(List<Message> messages) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18985")) {
            change.ipc$dispatch("18985", new Object[]{this, messages});
            return;
        }

        EIMLogUtil.d(TAG, "onReceivedMessages");
        int size = messages.size();
        if (size == 0) {
            return;
        }

        Message currentMessage = null;
        try {
            currentMessage = messages.get(size - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (currentMessage == null) {
            return;
        }

        //系统的超时提醒消息不处理此逻辑
        if (currentMessage instanceof NoticeMessage && ((NoticeMessage) currentMessage).isNoReplayNotice()) {
            return;
        }

        // Only SENT messages count; once onCancel has nulled the handler, received lists are
        // ignored entirely.
        if (mTimeHandler == null || currentMessage.getRawMessage() == null
                || currentMessage.getRawMessage().getStatus() != EIMMsgStateEnum.SENT) {
            return;
        }

        String senderId = currentMessage.getRawMessage().getSenderId();
        if (TextUtils.isEmpty(senderId)) {
            return;
        }
        //收到我的消息
        if (currentMessage.isDirectionSend()) {

            currentNeedReplyMessage = currentMessage;
            // The elapsed time since creation sets the remaining delay. Example: with a timeout of
            // 300000, a message created 120000 ms ago waits 180000 ms; a message older than the
            // timeout fires at once.
            long sendTime = System.currentTimeMillis() - currentMessage.getRawMessage().getCreateTime();
            EIMLogUtil.d(TAG, "onReceivedMessages time: " + sendTime);
            long delayMillis = (sendTime - noReplayTimeout) >= 0 ? 0 : Math.abs(sendTime - noReplayTimeout);
            EIMLogUtil.d(TAG, "onReceivedMessages delayMillis: " + delayMillis);
            List<String> atIds = getAtIds(currentMessage.getRawMessage().getAtList());
            EIMLogUtil.d(TAG, "onReceivedMessages atList: " + atIds);
            if (atIds != null && atIds.size() > 0) {
                for (String atId : atIds) {
                    if (TextUtils.isEmpty(atId)) {
                        continue;
                    }
                    // Each member gets their own code, so a reply cancels only that member's
                    // timer; posting again for the same member adds a second timer rather than
                    // replacing the first.
                    int ai = transformInt(atId);
                    if (ai > 0) {
                        UnreplyMessageInfo unreplyMessageInfo = new UnreplyMessageInfo();
                        unreplyMessageInfo.atMemberId = atId;
                        unreplyMessageInfo.message = currentMessage;
                        sendMessageDelayed(ai, unreplyMessageInfo, delayMillis);
                    }
                }
            } else {
                //@ 全部
                UnreplyMessageInfo unreplyMessageInfo = new UnreplyMessageInfo();
                // This literal becomes the notice tag, so a new all-member notice replaces the
                // previous one.
                unreplyMessageInfo.atMemberId = "WAHT_NO_REPLY_FOR_ALL";
                unreplyMessageInfo.message = currentMessage;
                sendMessageDelayed(WAHT_NO_REPLY_FOR_ALL, unreplyMessageInfo, delayMillis);
            }
            return;
        }

        if (currentNeedReplyMessage == null || currentNeedReplyMessage.getRawMessage() == null) {
            return;
        }

        //取消 @所有人的 通知
        cancelSendMessage(WAHT_NO_REPLY_FOR_ALL);

        List<String> atIds = getAtIds(currentNeedReplyMessage.getRawMessage().getAtList());
        EIMLogUtil.d(TAG, "onReceivedMessages currentNeedReplyMessage atList: " + atIds);
        if (atIds != null && atIds.size() > 0) {
            // The sender id is compared as a string with the decimal keys; a reply from someone
            // who was not mentioned leaves the per-member timers running.
            boolean contained = atIds.contains(senderId);
            EIMLogUtil.d(TAG, "onReceivedMessages atList contained: " + contained);
            if (contained) {
                int ai = transformInt(senderId);
                if (ai > 0) {
                    cancelSendMessage(ai);
                }
            }
        }

    }

    @Override
    void onCancel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18979")) {
            change.ipc$dispatch("18979", new Object[]{this});
            return;
        }

        if (mTimeHandler != null) {
            // Drops every pending timer; with the handler nulled, later sends and cancels do
            // nothing.
            mTimeHandler.removeCallbacksAndMessages(null);
            mTimeHandler = null;
        }
    }

    private void sendMessageDelayed(int what, UnreplyMessageInfo info, long delayMillis) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19002")) {
            change.ipc$dispatch("19002", new Object[]{this, what, info, delayMillis});
            return;
        }

        try {
            if (mTimeHandler != null) {
                // The info travels as obj, and handleMessage reads it back when the delay ends.
                android.os.Message message = mTimeHandler.obtainMessage(what, info);
                mTimeHandler.sendMessageDelayed(message, delayMillis);
            }
        } catch (Exception e) {
            Apf2Utils.logCommonError("sendMessageDelayed.error", e.getMessage());
        }

    }

    private void cancelSendMessage(int what) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18963")) {
            change.ipc$dispatch("18963", new Object[]{this, what});
            return;
        }

        if (mTimeHandler != null) {
            // Removes every pending timer with this code, including duplicates posted for the same
            // member.
            mTimeHandler.removeMessages(what);
        }
    }

    private void appendNoReplyMessageInternal(UnreplyMessageInfo info) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18960")) {
            change.ipc$dispatch("18960", new Object[]{this, info});
            return;
        }

        EIMLogUtil.d(TAG, "appendNoReplyMessageInternal: " + info);
        if (info == null || info.message == null) {
            return;
        }

        if (info.message.getRawMessage() != null) {
            EIMLogUtil.d(TAG, "appendNoReplyMessageInternal content: " + info.message.getRawMessage().getContent());
        }
        //获取未回复提示文案
        CharSequence noReplyNotice = messageAdapter.noReplyNotice(null, info);
        if (TextUtils.isEmpty(noReplyNotice)) {
            return;
        }

        //过滤是否已经存在
        final String atMemberId = info.atMemberId;

        // Removes earlier no-reply notices with the same tag from the last received list, so a
        // repeated timeout replaces the notice instead of stacking another one.
        removeMessages(new Function<Message, Boolean>() {
            private static transient IpChange $ipChange;

            @Override
            public Boolean call(Message item) {
                IpChange itemChange = $ipChange;
                if (AndroidInstantRuntime.support(itemChange, "18912")) {
                    return (Boolean) itemChange.ipc$dispatch("18912", new Object[]{this, item});
                }

                if (item instanceof NoticeMessage) {
                    NoticeMessage message = (NoticeMessage) item;
                    if (message.isNoReplayNotice() && !TextUtils.isEmpty(message.getTag())
                            && message.getTag().equals(atMemberId)) {
                        return true;
                    }
                }
                return false;
            }
        });


        addMessages(info, noReplyNotice);

    }

    /**
     * Overload of the base addMessages that wraps the text in a NO_REPLAY NoticeMessage tagged
     * with the same id the removal filter matches.
     */
    private void addMessages(UnreplyMessageInfo info, CharSequence noReplyNotice) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18956")) {
            change.ipc$dispatch("18956", new Object[]{this, info, noReplyNotice});
            return;
        }

        if (TextUtils.isEmpty(noReplyNotice)) {
            return;
        }

        NoticeMessage noticeMessage = new NoticeMessage(noReplyNotice, NoticeMessage.NoticeType.NO_REPLAY);
        noticeMessage.setTag(info.atMemberId);

        addMessage(noticeMessage, true);
    }

    /**
     * Maps an id to a Handler what code using the absolute value of String.hashCode, so the same
     * id always gives the same code; empty input returns 0, which callers skip.
     */
    private int transformInt(String string) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19022")) {
            return (Integer) change.ipc$dispatch("19022", new Object[]{this, string});
        }

        if (TextUtils.isEmpty(string)) {
            return 0;
        }

        int hashCode = Math.abs(string.hashCode());
        EIMLogUtil.d(TAG, "transformInt: " + string + " -> " + hashCode);
        return hashCode;
    }
}
