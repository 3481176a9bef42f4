/*
 * Searches the current thread's pending message queue for a queued activity launch and returns it
 * as a LaunchRecord. The static block reflects MessageQueue.mMessages, which is the queue head,
 * and Message.next, which links to the following message. findPendingLaunch follows these links
 * and asks one lazily created subclass instance to parse each message, stopping at the first
 * non-null result.
 */
package me.ele.altriax.launcher.biz.strategy.activity;

import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Field;

import me.ele.altriax.launcher.biz.strategy.launchinfo.LaunchRecord;

public abstract class MessageScanner {

    private static transient IpChange $ipChange;
    /**
     * Either field stays null if its lookup fails. findPendingLaunch then throws on first use,
     * catches it and returns null.
     */
    private static Field messagesField;
    private static Field nextField;

    MessageScanner() {
    }

    static MessageScanner createScanner() {
        // When AndroidInstantRuntime.support accepts this id, $ipChange builds the scanner
        // instead.
        if (AndroidInstantRuntime.support($ipChange, "152860")) {
            return (MessageScanner) ((IpChange) $ipChange).ipc$dispatch("152860", new Object[0]);
        }
        // Before API 28 launches arrive as ActivityClientRecord, afterwards as ClientTransaction
        if (Build.VERSION.SDK_INT < 28) {
            return new ActivityRecordScanner();
        }
        return new ClientTransactionScanner();
    }

    static {
        try {
            Field messagesFieldX = MessageQueue.class.getDeclaredField("mMessages");
            messagesField = messagesFieldX;
            messagesFieldX.setAccessible(true);
        } catch (Exception e) {
        }
        try {
            Field nextFieldX = Message.class.getDeclaredField("next");
            nextField = nextFieldX;
            nextFieldX.setAccessible(true);
        } catch (Exception e2) {
        }
    }

    /**
     * Implementations return null for messages that are not launches, which lets the caller
     * continue down the queue.
     */
    protected abstract LaunchRecord parseLaunchInfo(@NonNull Message message);

    // Walks the pending messages of the current thread's queue and returns the first launch found
    public static LaunchRecord findPendingLaunch() {
        if (AndroidInstantRuntime.support($ipChange, "152873")) {
            return (LaunchRecord) ((IpChange) $ipChange).ipc$dispatch("152873", new Object[0]);
        }
        // Looper.myQueue reads the calling thread's looper, so this must run on a thread that has
        // one.
        MessageQueue queue = Looper.myQueue();
        try {
            Message msg = (Message) messagesField.get(queue);
            while (msg != null) {
                LaunchRecord launchInfo = InstanceHolder.instance.parseLaunchInfo(msg);
                if (launchInfo != null) {
                    return launchInfo;
                }
                msg = (Message) nextField.get(msg);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * The holder's class initializer runs on first access, so createScanner is called once, when
     * findPendingLaunch first parses a message.
     */
    private static class InstanceHolder {
        static final MessageScanner instance = MessageScanner.createScanner();

        private InstanceHolder() {
        }
    }
}
