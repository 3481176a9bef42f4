/*
 * Finds the earliest pending activity launch by walking the current thread's MessageQueue from its
 * private mMessages head along each Message's next link. Each message is handed to a parser
 * specific to the API level. Holder creates that parser on the first findLaunchRecord call:
 * ActivityRecordFinder below P, TransactionFinder from P on. Subclasses implement only
 * parseLaunchRecord, returning null for messages that are not launches.
 */
package me.ele.altriax.launcher.biz.strategy.launchinfo;

import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;

public abstract class LaunchInfoFinder {
    LaunchInfoFinder() {
    }

    static LaunchInfoFinder createFinder() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // < P
            return new ActivityRecordFinder();
        } else {
            return new TransactionFinder();
        }
    }

    /**
     * Holder defers createFinder until Holder.instance is first read, and class initialization
     * guarantees it runs once.
     */
    private static class Holder {
        static final LaunchInfoFinder instance = createFinder();
    }

    /**
     * Both stay null if the lookup fails; Field.get on null then throws, which findLaunchRecord
     * catches before returning null.
     */
    private static Field messagesField = null;
    private static Field nextField = null;

    static {
        try {
            messagesField = MessageQueue.class.getDeclaredField("mMessages");
            messagesField.setAccessible(true);
        } catch (Exception e) {
        }
        try {
            nextField = Message.class.getDeclaredField("next");
            nextField.setAccessible(true);
        } catch (Exception e) {
        }
    }

    // Walks the current thread's pending messages and returns the first pending activity launch found.
    public static LaunchRecord findLaunchRecord() {
        // Looper.myQueue gives the calling thread's queue, so callers must be on the looper thread
        // whose launches they want.
        MessageQueue queue = Looper.myQueue();
        try {
            Message msg = (Message) messagesField.get(queue);
            // Messages are visited in queue order and the first accepted one wins, so with two
            // pending launches only the earlier is returned.
            while (msg != null) {
                LaunchRecord record = Holder.instance.parseLaunchRecord(msg);
                if (record != null) {
                    return record;
                }
                msg = (Message) nextField.get(msg);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Called once per queued message, which is never null here; return null to let the walk move
     * to the next message.
     */
    protected abstract LaunchRecord parseLaunchRecord(@NonNull Message msg);
}
