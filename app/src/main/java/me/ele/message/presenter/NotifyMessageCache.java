/*
 * Persists the latest notice message to a private app file with Java serialization, and runs
 * delayed tasks on the main thread. scheduleAction cancels any task still waiting and queues the
 * new one for one second later, so of several calls within a second only the last task runs. save
 * writes the message or, given null, deletes the file. load reads it back and returns an empty
 * NotifyMessage when the context is gone or reading fails. Both are synchronized on the instance,
 * so a load never interleaves with a save through the same cache.
 */
package me.ele.message.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;

import me.ele.base.log.Logger2;
import me.ele.message.entity.NotifyMessage;

/**
 * 最新公告信息的缓存、持久化及延时任务的Handler
 */

public class NotifyMessageCache {

    public static final int RUN_DELAY_MS = 1000;//延迟1s执行任务
    public static final int MSG_RUN = 122011;

    /**
     * save and load both use this file name in the app's private files directory.
     */
    private static String FILE_NAME = "message_center_notify_message";//持久化文件名称

    private static String LOG_TAG = "NotifyMessageCache";

    /**
     * Weak so the cache does not keep the context alive; file access stops once it is collected.
     */
    private WeakReference<Context> contextRef;
    private NotifyHandler handler;

    public NotifyMessageCache(@NonNull final Context context) {
        contextRef = new WeakReference<>(context);
        // Uses the main looper, so scheduled tasks run on the UI thread whichever thread calls
        // scheduleAction.
        handler = new NotifyHandler(context.getMainLooper());
    }

    /**
     * 延时执行任务
     */
    public void scheduleAction(Runnable task) {
        if (handler.hasMessages(MSG_RUN)) {
            Logger2.error(LOG_TAG, "doAction.removeMessages");
            handler.removeMessages(MSG_RUN);//移除上次延迟任务
        }
        // The task travels as the message's obj and is cast back to Runnable in handleMessage.
        Message message = handler.obtainMessage(MSG_RUN, task);//创建新的Message放缓存到Handler中
        handler.sendMessageDelayed(message, RUN_DELAY_MS);//开启延时任务
    }

    /**
     * 持久化最新的公告消息，传入null时删除持久化文件
     */
    public synchronized void save(NotifyMessage notifyMessage) {
        FileOutputStream fileOutputStream = null;
        ObjectOutputStream out = null;
        try {
            if (notifyMessage == null) {
                contextRef.get().deleteFile(FILE_NAME);
                return;
            }
            if (contextRef.get() == null) {
                return;
            }
            // MODE_PRIVATE replaces any earlier file, so only the most recent message is kept.
            fileOutputStream = contextRef.get().openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
            out = new ObjectOutputStream(fileOutputStream);
            // NotifyMessage has to be serializable. Otherwise writeObject throws and the error is
            // only logged.
            out.writeObject(notifyMessage);
        } catch (Exception e) {
            Logger2.error(LOG_TAG, "saveToDish.exception: " + e.getMessage());
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 加载最新的公告消息
     */
    public synchronized NotifyMessage load() {
        FileInputStream fileInputStream = null;
        ObjectInputStream in = null;
        try {
            if (contextRef.get() == null) {
                return new NotifyMessage();
            }
            // A missing file, such as before anything was saved, throws FileNotFoundException. The
            // catch turns that into an empty message.
            fileInputStream = contextRef.get().openFileInput(FILE_NAME);
            in = new ObjectInputStream(fileInputStream);
            // The cast assumes the file holds a NotifyMessage. Any other object throws
            // ClassCastException and also falls back to an empty message.
            NotifyMessage msg = (NotifyMessage) in.readObject();
            return msg;
        } catch (Exception e) {
            Logger2.error(LOG_TAG, "initFromDish.exception: " + e.getMessage());
            return new NotifyMessage();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public class NotifyHandler extends Handler {

        NotifyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message message) {
            if (message.what != MSG_RUN) {
                return;
            }
            // Exceptions from the task are logged and swallowed, so a failing task does not
            // propagate out of the main looper.
            try {
                Logger2.error(LOG_TAG, "handleMessage.run()");
                //执行任务
                ((Runnable) message.obj).run();
            } catch (Exception e) {
                Logger2.error(LOG_TAG, "handleMessage.exception: " + e.getMessage());
            }
        }
    }
}
