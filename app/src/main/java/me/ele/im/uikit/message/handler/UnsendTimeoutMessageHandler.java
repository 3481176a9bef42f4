/*
 * Adds a "no reply" notice to the end of the chat when the newest message from a USER-role member
 * stays unanswered for a configured time. onReceivedMessages scans the incoming list from newest
 * to oldest. An outgoing message cancels any pending timer. The newest USER message instead arms a
 * main-looper Handler to fire at that message's time plus unsendTimeout. When the timer fires,
 * appendNoSendMessageInternal swaps any existing no-send notice for a fresh one. onCancel clears
 * pending timers and drops the Handler, so later calls neither schedule nor cancel anything.
 */
package me.ele.im.uikit.message.handler;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.util.List;

import me.ele.im.base.log.EIMLogManager;
import me.ele.im.base.log.EIMLogUtil;
import me.ele.im.uikit.EIMManager;
import me.ele.im.uikit.EIMessageAdapter;
import me.ele.im.uikit.Function;
import me.ele.im.uikit.MemberInfo;
import me.ele.im.uikit.MemberManager;
import me.ele.im.uikit.message.model.NoticeMessage;

/**
 * Desc:
 * 对方（USER角色）的消息在超时时间内没有被回复时，追加一条未回复的通知消息。
 */
public class UnsendTimeoutMessageHandler extends MessageHandler {

    /**
     * Message code for the delayed notice; the same code is used to schedule, check for and cancel
     * the timer.
     */
    private final int WHAT_NO_SEND = 0x1010;
    /**
     * Used when the intent has no timeout extra: 5 * 60 * 1000 = 300000 ms, i.e. five minutes.
     */
    private final long DEFAULT_NO_SEND_TIMEOUT = 5 * 60 * 1000;
    private final long unsendTimeout;
    private Handler mTimeHandler;

    public UnsendTimeoutMessageHandler(Intent parameters, MemberManager memberManager, EIMessageAdapter messageAdapter, IMessageHandlerListener listener) {
        super(parameters, memberManager, messageAdapter, listener);
        // Bound to the main looper, so the notice is appended on the UI thread whichever thread
        // delivered the messages.
        mTimeHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == WHAT_NO_SEND) {
                    appendNoSendMessageInternal();
                }

                super.handleMessage(msg);
            }
        };
        unsendTimeout = parameters.getLongExtra("me.ele.im.extra.EXTRA_NO_SEND_NOTICE_TIMEOUT", DEFAULT_NO_SEND_TIMEOUT);

    }


    @Override
    synchronized void onReceivedMessages(List<me.ele.im.uikit.message.model.Message> messages) {
        int count = messages.size();
        // An empty list leaves any pending timer untouched.
        if (count == 0) {
            return;
        }

        me.ele.im.uikit.message.model.Message lastMessage = null;
        try {
            lastMessage = messages.get(count - 1);
            // If the list already ends with a no-send notice, the timeout has fired and nothing
            // newer has arrived, so no timer is rescheduled.
            if (lastMessage instanceof NoticeMessage
                    && ((NoticeMessage) lastMessage).isNoSendNotice()) {
                return;
            }
        } catch (Exception e) {
            return;
        }

        if (null == lastMessage) {
            return;
        }

        long now = System.currentTimeMillis();

        // Walks from the newest message backwards; the first decisive message ends the loop.
        for (int i = messages.size(); i > 0; i--) {
            try {
                me.ele.im.uikit.message.model.Message msg = messages.get(i - 1);
                // A sent message that is newer than any USER message means the member was
                // answered.
                if (msg.isDirectionSend()) {
                    //如果最后一条消息(不管是通知消息还是普通文本消息)是用户自己发的，那么移除那条delay发送的消息。
                    if (mTimeHandler != null) {
                        mTimeHandler.removeMessages(WHAT_NO_SEND);
                    }
                    break;
                }

                // Messages without member info are skipped, and the scan moves on to older ones.
                if (msg.getMemberInfo() == null) {
                    continue;
                }

                MemberInfo.RoleType roleType = msg.getMemberInfo().roleType;

                // Falls back to the MemberManager record for the sender when the message itself
                // carries no role.
                if (roleType == MemberInfo.RoleType.UNKNOWN) {
                    roleType = MemberManager.INT().getMember(msg.getRawMessage().getSenderId()).roleType;
                }

                // If the role is still unknown, the listener is told and scanning stops without
                // scheduling.
                if (roleType == MemberInfo.RoleType.UNKNOWN) {
                    if (listener != null) {
                        listener.onUnSendRoleUNKnow();
                    }
                    break;
                }

                EIMLogUtil.d(EIMManager.TAG, "appendNoSendMessageIfNeed roleName: " + roleType.roleName());

                // Known roles other than USER fall through, so the scan continues to older
                // messages.
                if (roleType == MemberInfo.RoleType.USER) {

                    long differTime;
                    long msgTime = msg.getWhen();

                    // A non-positive timestamp gives no base for the deadline, so the scan stops.
                    if (msgTime > 0) {
                        differTime = now - msgTime;
                    } else {
                        break;
                    }
                    // A message time later than now gives a negative difference; the scan stops
                    // without scheduling.
                    if (differTime >= 0) {
                        // Example: msgTime 1000000, unsendTimeout 300000 and now 1100000 give a
                        // delay of 200000 ms; once now is past 1300000, the delay clamps to 0 and
                        // the timer fires at once.
                        long noSendTimeout = msgTime + unsendTimeout;

                        long timeout = noSendTimeout - now;
                        if (timeout <= 0) {
                            timeout = 0;
                        }

                        EIMLogUtil.d(EIMManager.TAG, "appendNoSendMessageIfNeed timeout: " + timeout);

                        // A timer that is already pending is kept, not reset, so the deadline
                        // stays tied to when it was first armed.
                        if (mTimeHandler != null && mTimeHandler.hasMessages(WHAT_NO_SEND)) {
                            break;
                        }

                        if (mTimeHandler != null) {
                            mTimeHandler.sendEmptyMessageDelayed(WHAT_NO_SEND, timeout);
                        }
                    } else {
                        break;
                    }

                    // Only the newest USER message is considered.
                    break;
                }
            } catch (Exception e) {
                // A failure on one message is logged and reported, and the loop goes on to the
                // next older message.
                e.printStackTrace();
                EIMLogManager.getInstance().reportIMError("", e);
            }
        }

    }


    @Override
    void onCancel() {
        if (mTimeHandler != null) {
            // Clears every pending message; setting the field to null makes later
            // onReceivedMessages calls skip scheduling and cancelling.
            mTimeHandler.removeCallbacksAndMessages(null);
            mTimeHandler = null;
        }
    }

    /**
     * append no send notice message in the end of the list
     */
    private boolean appendNoSendMessageInternal() {
        // The adapter supplies the notice text; a null or empty result means no notice is shown.
        Object item = messageAdapter.noSendNotice(null);
        EIMLogUtil.d(EIMManager.TAG, "appendNoSendMessageInternal: " + item);

        if (TextUtils.isEmpty((CharSequence) item)) {
            return false;
        }

        // Earlier no-send notices are removed first, so repeated firings do not stack notices.
        removeNoSendMessage();

        NoticeMessage message = new NoticeMessage((CharSequence) item, NoticeMessage.NoticeType.NO_SEND);
        addMessage(message, true);

        return true;
    }

    private void removeNoSendMessage() {
        removeMessages(new Function<me.ele.im.uikit.message.model.Message, Boolean>() {
            @Override
            public Boolean call(me.ele.im.uikit.message.model.Message message) {
                // Matches only notices flagged as no-send.
                return message instanceof NoticeMessage && ((NoticeMessage) message).isNoSendNotice();
            }
        });
    }
}
