/*
 * Puts time dividers into the message list. For each new list it looks only at the final message
 * and, if that is a content message, compares it with the last earlier content message. When a
 * divider is due, the final message is removed and then re-added right after a new TimeMessage, so
 * the divider sits just above it. Labels show the time only for today, the word for yesterday plus
 * the time for the previous day, and the full date and time otherwise.
 */
package me.ele.im.uikit.message.handler;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.ele.im.uikit.EIMessageAdapter;
import me.ele.im.uikit.MemberManager;
import me.ele.im.uikit.MessageUtils;
import me.ele.im.uikit.message.model.Message;
import me.ele.im.uikit.message.model.TimeMessage;

public class TimeMessageHandler extends MessageHandler {
    private static transient IpChange $ipChange;

    /**
     * Five minutes: a gap at least this long between two content messages starts a new time group.
     */
    private static final long MESSAGE_GROUP_DURATION = 5 * 60 * 1000L;
    /**
     * Subtracted from the current time to get a moment on the previous calendar day for the
     * yesterday check.
     */
    private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;
    private SimpleDateFormat timeFormat = null; // 小时和分钟（某天中）
    private SimpleDateFormat dateTimeFormat = null; // 年、月、日的详细时间

    public TimeMessageHandler(Intent intent, MemberManager memberManager, EIMessageAdapter messageAdapter, IMessageHandlerListener listener) {
        super(intent, memberManager, messageAdapter, listener);
    }

    @Override
    synchronized void onReceivedMessages(List<Message> messages) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18996")) {
            change.ipc$dispatch("18996", new Object[]{this, messages});
            return;
        }

        try {
            // Fewer than two messages returns early, so a list holding one message gets no
            // divider, even though createTimeMessageIfNeed would create one when no earlier
            // content message exists.
            if (messages == null || messages.size() < 2) {
                return;
            }

            Message currentMessage = messages.get(messages.size() - 1);
            if (!MessageUtils.isContentMessage(currentMessage)) {
                return;
            }

            // subList is a view over the caller's list rather than a copy; it is only read here.
            List<Message> oldMessages = messages.subList(0, messages.size() - 1);

            final Message lastMsg = findLastContentMessage(oldMessages);

            final TimeMessage timeMsg = createTimeMessageIfNeed(lastMsg, currentMessage);

            if (timeMsg != null) {
                //需要把currentMessage删除，重新调整顺序成为 timeMsg -> currentMessage
                removeMessages(new ArrayList<Message>(1) {
                    {
                        add(currentMessage);
                    }
                });

                final List<Message> newMessages = new ArrayList<Message>(2) {
                    {
                        add(timeMsg);
                        add(currentMessage);
                    }
                };

                // Both messages go out in one call, divider first, so the listener receives them
                // in display order.
                addMessages(newMessages, false);
            }

        } catch (Exception e) {
            // ignored.
        }
    }

    @Nullable
    private TimeMessage createTimeMessageIfNeed(@Nullable Message lastMessage, Message currentMessage) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18936")) {
            return (TimeMessage) change.ipc$dispatch("18936", new Object[]{this, lastMessage, currentMessage});
        }

        TimeMessage timeMsg = null;

        // A message with no positive timestamp never gets a divider.
        if (currentMessage == null || currentMessage.getWhen() <= 0) {
            return timeMsg;
        }

        if (lastMessage == null) {
            timeMsg = new TimeMessage(generateTimeLabel(currentMessage.getWhen()));
        } else {

            // Example: 10:00:00 followed by 10:05:00 is exactly 300000 ms, which meets the
            // threshold and adds a divider; a message at 10:04:59 would not.
            if (currentMessage.getWhen() - lastMessage.getWhen() >= MESSAGE_GROUP_DURATION) {
                timeMsg = new TimeMessage(generateTimeLabel(currentMessage.getWhen()));

            } else if (currentMessage.isSystemRoleType()) {
                timeMsg = new TimeMessage(generateTimeLabel(currentMessage.getWhen()));
            }
        }

        return timeMsg;
    }

    public String getTimeLabel(long when) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18983")) {
            return (String) change.ipc$dispatch("18983", new Object[]{this, when});
        }

        return generateTimeLabel(when);
    }

    private String generateTimeLabel(long when) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18955")) {
            return (String) change.ipc$dispatch("18955", new Object[]{this, when});
        }

        try {

            long now = System.currentTimeMillis();

            // Labels are computed against the current clock, so the same timestamp is labeled
            // differently when it is formatted on a later day.
            if (MessageUtils.isSameDay(now, when)) {
                return getTimeFormat().format(new Date(when));
            } else if (MessageUtils.isSameDay(now - ONE_DAY_MILLIS, when)) {
                return "昨天" + ' ' + getTimeFormat().format(new Date(when));
            } else {
                return getDateTimeFormat().format(new Date(when));
            }
        } catch (Exception e) {
            // Any formatting failure gives an empty label instead of an exception.
            return "";
        }
    }

    private SimpleDateFormat getTimeFormat() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18973")) {
            return (SimpleDateFormat) change.ipc$dispatch("18973", new Object[]{this});
        }

        // Created on first use and reused for every later label.
        if (timeFormat == null) {
            String dateFormat = "HH:mm";
            timeFormat = new SimpleDateFormat(dateFormat, Locale.CHINESE);
        }
        return timeFormat;

    }

    private SimpleDateFormat getDateTimeFormat() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18961")) {
            return (SimpleDateFormat) change.ipc$dispatch("18961", new Object[]{this});
        }

        if (dateTimeFormat == null) {
            String datePattern = "yyyy年MM月dd日 HH:mm";
            dateTimeFormat = new SimpleDateFormat(datePattern, Locale.CHINESE);
        }
        return dateTimeFormat;
    }

    /**
     * Scans from the end and returns the most recent content message, or null when the list is
     * null or holds none.
     */
    private Message findLastContentMessage(List<Message> list) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18944")) {
            return (Message) change.ipc$dispatch("18944", new Object[]{this, list});
        }

        if (list == null) {
            return null;
        }
        for (int i = list.size(); i > 0; i--) {
            Message message = list.get(i - 1);
            if (MessageUtils.isContentMessage(message)) {
                return message;
            }
        }

        return null;
    }


    @Override
    void onCancel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18992")) {
            change.ipc$dispatch("18992", new Object[]{this});
            return;
        }


    }

}
