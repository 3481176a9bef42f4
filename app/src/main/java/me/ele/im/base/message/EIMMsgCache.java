/*
 * Buffers batches of stored-message events, either passing each batch straight to the given
 * listener or, when caching is enabled, appending it to one list per event kind and delivering
 * those lists later in bulk. With caching on, a scheduled task calls releaseCache at a fixed
 * delay. An added batch that contains a message from the current user also triggers an immediate
 * flush on the caller's thread. Each set method records the listener it was given, so the most
 * recently passed listener receives every later flush of its kinds. A flush takes each list's own
 * lock, delivers the accumulated list, then clears it.
 */
package me.ele.im.base.message;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.dingpaas.base.DPSUserId;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import me.ele.base.log.LogUtil2;
import me.ele.im.base.EIMClient;
import me.ele.im.base.message.storemsg.StoreMessage;

public class EIMMsgCache {
    public static String TAG = "EIMMsgCache";
    /**
     * Floor in milliseconds for the flush interval; startScheduled raises any smaller cacheTime to
     * this value.
     */
    private static int MIN_TIME = 300;

    /**
     * Created only when caching is enabled; stays null otherwise, since nothing is then scheduled.
     */
    private ScheduledExecutorService vuExecutor;

    /**
     * Shared by added and removed batches, and replaced by whichever listener the latest
     * setAddedMessages or setRemovedMessages call passed while caching was on.
     */
    private onCacheMsgListener mlistener;
    /**
     * Shared by all six change kinds, and overwritten the same way by the latest change setter.
     */
    private onCacheMsgChangeListener mChangelistener;

    /**
     * Each list collects one event kind between flushes and also serves as the lock guarding
     * itself.
     */
    private ArrayList<StoreMessage> onAddedList = new ArrayList<>();
    private ArrayList<StoreMessage> onRemoveList = new ArrayList<>();
    private ArrayList<StoreMessage> onStoreList = new ArrayList<>();

    private ArrayList<StoreMessage> onUnreadCountChangedList = new ArrayList<>();
    private ArrayList<StoreMessage> onExtensionChangedList = new ArrayList<>();
    private ArrayList<StoreMessage> onLocalExtensionChangedList = new ArrayList<>();
    private ArrayList<StoreMessage> onUserExtensionChangedList = new ArrayList<>();
    private ArrayList<StoreMessage> onRecalledList = new ArrayList<>();
    private ArrayList<StoreMessage> onStatusChangedList = new ArrayList<>();

    /**
     * Fixed at construction: false means every setter forwards at once and no flushing ever runs.
     */
    private boolean beOpenCache = false;

    public EIMMsgCache(boolean beOpenCache, long cacheTime) {
        this.beOpenCache = beOpenCache;
        log("beOpenCache:" + beOpenCache);
        log("cacheTime:" + cacheTime);
        if (beOpenCache) {
            startScheduled(cacheTime);
        }

    }


    private void startScheduled(long cacheTime) {
        // For example, cacheTime 100 gives 300 ms, while cacheTime 1000 keeps 1000 ms.
        long time = Math.max(MIN_TIME, cacheTime);
        // Three threads are allotted, and only one repeating task is submitted below; the threads
        // are non-daemon.
        vuExecutor = Executors.newScheduledThreadPool(3, new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable r) {
                Thread thread = new Thread(r, "im-msg-cache-thread");
                thread.setDaemon(false);
                return thread;
            }
        });
        // With a fixed delay, each run starts time ms after the previous run finishes, so a slow
        // callback pushes later flushes back instead of overlapping them.
        vuExecutor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                releaseCache();
            }
        }, time, time, TimeUnit.MILLISECONDS);

    }


    private void log(String msg) {
        LogUtil2.info(TAG, msg);
    }


    public void setAddedMessages(ArrayList<StoreMessage> messages, onCacheMsgListener listener) {
        if (!beOpenCache) {
            // Uncached path: the batch goes to the listener on the caller's thread, and the
            // listener is not stored.
            listener.onCacheAddedMessages(messages);
        } else {
            synchronized (onAddedList) {
                onAddedList.addAll(messages);
            }
            mlistener = listener;
            // flush at once when one of the messages was sent by the current user
            boolean bHave = isHaveCurMsg(messages);
            // The flush then runs on this caller's thread and delivers every pending kind, not
            // only the added messages.
            if (bHave) {
                releaseCache();
            }
        }
    }

    /**
     * Returns true on the first message whose sender uid equals EIMClient.getCurrentUserId().
     * Messages with a null wrapper, payload or sender, or an empty uid, are skipped, and a null or
     * empty batch yields false. For example, senders "a", "" and "me" with current user "me" skip
     * the empty uid and return true at the third.
     */
    private boolean isHaveCurMsg(ArrayList<StoreMessage> messages) {
        if (messages == null || messages.size() == 0) {
            return false;
        }
        boolean bHave = false;
        for (StoreMessage msg : messages) {
            if (msg == null || msg.getAimNewMessage() == null || msg.getAimNewMessage().getMsg() == null) {
                continue;
            }

            DPSUserId userId = msg.getAimNewMessage().getMsg().getSender();// 发件人的dpsUserId
            if (userId == null || TextUtils.isEmpty(userId.getUid())) {
                continue;
            }
            if (userId.getUid().equals(EIMClient.getCurrentUserId())) {
                return true;
            }
        }
        return false;
    }

    public void setRemovedMessages(ArrayList<StoreMessage> messages, onCacheMsgListener listener) {
        if (!beOpenCache) {
            listener.onCacheRemovedMessages(messages);
        } else {
            // Removed batches never force an early flush; they wait for the scheduled run.
            synchronized (onRemoveList) {
                onRemoveList.addAll(messages);
            }
            mlistener = listener;
        }
    }

    public void setStoredMessages(ArrayList<StoreMessage> messages, onCacheMsgListener listener) {

    }

    public void setMsgUnreadCountChanged(ArrayList<StoreMessage> messages, onCacheMsgChangeListener listener) {
        if (!beOpenCache) {
            listener.onCacheMsgUnreadCountChanged(messages);
        } else {
            synchronized (onUnreadCountChangedList) {
                onUnreadCountChangedList.addAll(messages);
            }
            mChangelistener = listener;
        }
    }

    public void setMsgExtensionChanged(ArrayList<StoreMessage> messages, onCacheMsgChangeListener listener) {
        if (!beOpenCache) {
            listener.onCacheMsgExtensionChanged(messages);
        } else {
            synchronized (onExtensionChangedList) {
                onExtensionChangedList.addAll(messages);
            }
            mChangelistener = listener;
        }
    }

    public void setMsgLocalExtensionChanged(ArrayList<StoreMessage> messages, onCacheMsgChangeListener listener) {
        if (!beOpenCache) {
            listener.onCacheMsgLocalExtensionChanged(messages);
        } else {
            synchronized (onLocalExtensionChangedList) {
                onLocalExtensionChangedList.addAll(messages);
            }
            mChangelistener = listener;
        }
    }

    public void setMsgUserExtensionChanged(ArrayList<StoreMessage> messages, onCacheMsgChangeListener listener) {
        if (!beOpenCache) {
            listener.onCacheMsgUserExtensionChanged(messages);
        } else {
            synchronized (onUserExtensionChangedList) {
                onUserExtensionChangedList.addAll(messages);
            }
            mChangelistener = listener;
        }
    }

    public void setMsgRecalled(ArrayList<StoreMessage> messages, onCacheMsgChangeListener listener) {
        if (!beOpenCache) {
            listener.onCacheMsgRecalled(messages);
        } else {
            synchronized (onRecalledList) {
                onRecalledList.addAll(messages);
            }
            mChangelistener = listener;
        }
    }

    public void setMsgStatusChanged(ArrayList<StoreMessage> messages, onCacheMsgChangeListener listener) {
        if (!beOpenCache) {
            listener.onCacheMsgStatusChanged(messages);
        } else {
            synchronized (onStatusChangedList) {
                onStatusChangedList.addAll(messages);
            }
            mChangelistener = listener;
        }
    }

    /**
     * Runs on the scheduler thread or on a setAddedMessages caller; the per-list locks keep the
     * two from delivering the same list at once. Kinds are flushed in this fixed order: added,
     * removed, recalled, status, extension, unread count, user extension, local extension.
     */
    private void releaseCache() {
        // Catching here matters because the executor cancels later runs of a scheduled task that
        // throws. An exception also ends this pass, so the kinds after the failing callback stay
        // buffered for the next run, and so does the failing list, since its clear is skipped.
        try {
            synchronized (onAddedList) {
                if (mlistener != null && onAddedList.size() > 0) {
                    log("onCacheAddedMessages:" + onAddedList.size());
                    // The listener receives the buffer itself while its lock is held, so a setter
                    // adding to this kind blocks until the callback returns. The list is emptied
                    // right after, so a callback that keeps the reference later sees it empty.
                    mlistener.onCacheAddedMessages(onAddedList);
                    onAddedList.clear();
                }

            }
            synchronized (onRemoveList) {
                if (mlistener != null && onRemoveList.size() > 0) {
                    log("onCacheRemovedMessages:" + onRemoveList.size());
                    mlistener.onCacheRemovedMessages(onRemoveList);
                    onRemoveList.clear();
                }


            }
            synchronized (onRecalledList) {
                // Change kinds flush only once some change setter has registered mChangelistener;
                // until then they keep accumulating.
                if (mChangelistener != null && onRecalledList.size() > 0) {
                    log("onCacheMsgRecalled:" + onRecalledList.size());
                    mChangelistener.onCacheMsgRecalled(onRecalledList);
                    onRecalledList.clear();
                }

            }
            synchronized (onStatusChangedList) {
                if (mChangelistener != null && onStatusChangedList.size() > 0) {
                    log("onCacheMsgStatusChanged:" + onStatusChangedList.size());
                    mChangelistener.onCacheMsgStatusChanged(onStatusChangedList);
                    onStatusChangedList.clear();
                }

            }
            synchronized (onExtensionChangedList) {
                if (mChangelistener != null && onExtensionChangedList.size() > 0) {
                    log("onCacheMsgExtensionChanged:" + onExtensionChangedList.size());
                    mChangelistener.onCacheMsgExtensionChanged(onExtensionChangedList);
                    onExtensionChangedList.clear();
                }

            }
            synchronized (onUnreadCountChangedList) {
                if (mChangelistener != null && onUnreadCountChangedList.size() > 0) {
                    log("onCacheMsgUnreadCountChanged:" + onUnreadCountChangedList.size());
                    mChangelistener.onCacheMsgUnreadCountChanged(onUnreadCountChangedList);
                    onUnreadCountChangedList.clear();
                }

            }
            synchronized (onUserExtensionChangedList) {
                if (mChangelistener != null && onUserExtensionChangedList.size() > 0) {
                    log("onCacheMsgUserExtensionChanged:" + onUserExtensionChangedList.size());
                    mChangelistener.onCacheMsgUserExtensionChanged(onUserExtensionChangedList);
                    onUserExtensionChangedList.clear();
                }

            }
            synchronized (onLocalExtensionChangedList) {
                if (mChangelistener != null && onLocalExtensionChangedList.size() > 0) {
                    log("onCacheMsgLocalExtensionChanged:" + onLocalExtensionChangedList.size());
                    mChangelistener.onCacheMsgLocalExtensionChanged(onLocalExtensionChangedList);
                    onLocalExtensionChangedList.clear();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives added and removed batches, either immediately from a setter or later from a flush.
     */
    public interface onCacheMsgListener {
        void onCacheAddedMessages(ArrayList<StoreMessage> messages);

        void onCacheRemovedMessages(ArrayList<StoreMessage> messages);

        void onCacheStoredMessages(ArrayList<StoreMessage> messages);
    }

    /**
     * Receives the six change kinds; each method gets only the accumulated batch of its own kind.
     */
    public interface onCacheMsgChangeListener {
        void onCacheMsgUnreadCountChanged(ArrayList<StoreMessage> messages);

        void onCacheMsgExtensionChanged(ArrayList<StoreMessage> messages);

        void onCacheMsgLocalExtensionChanged(ArrayList<StoreMessage> messages);

        void onCacheMsgUserExtensionChanged(ArrayList<StoreMessage> messages);

        void onCacheMsgRecalled(ArrayList<StoreMessage> messages);

        void onCacheMsgStatusChanged(ArrayList<StoreMessage> messages);
    }

}
