/*
 * Keeps a process-wide static map from the key returned by WorkerChain.start() to the chain, so
 * other code can later find a running chain by that key. Through that key it adds or removes
 * listeners, detaches or dumps the chain, or starts one of its workers. Registering starts the
 * chain before storing it, and registerDelayed also posts a main-looper task that removes the
 * chain and cancels its listeners after the delay. The map is a plain HashMap with no locking;
 * startWorker and the WorkerChain methods are marked @MainThread, and the delayed removal runs on
 * the main looper.
 */
package me.ele.progressive;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

import me.ele.progressive.worker.ProgressiveWorker;

/**
 * <pre>
 *     stream的注册中心，同一个WorkerStream仅能存在一份。
 * </pre>
 */
public class ChainRegistry {
    private static final String TAG = Logger2.createTag("WSM");
    /**
     * Shared by every static method here; entries leave only through removeChain, takeChain or the
     * delayed removal.
     */
    private static final Map<String, WorkerChain> chains = new HashMap<>();

    /**
     * 注册
     */
    public static String register(WorkerChain chain) {
        // start() runs before the lookup, so the workers begin collecting even if the key is
        // already present; start() returns the same UUID string on every call, so registering one
        // chain twice keeps the first entry.
        String key = chain.start();
        if (chains.containsKey(key)) {
            return key;
        }
        chains.put(key, chain);
        return key;
    }

    /**
     * 注册，然后延时delay后丢弃所有内容
     */
    public static String registerDelayed(WorkerChain chain, long delay) {
        String key = chain.start();
        if (chains.containsKey(key)) {
            return key;
        }
        chains.put(key, chain);
        // The posted task captures only the key, so if the chain was taken or removed earlier,
        // removeAndCancel finds null and does nothing.
        new Handler(Looper.getMainLooper()).postDelayed(() -> removeAndCancel(key), delay);
        return key;
    }

    private static void removeAndCancel(String key) {
        WorkerChain chain = takeChain(key);
        // 可能已被提前移除
        if (chain != null) {
            chain.cancel();
        }
    }


    /**
     * Wires up a single worker outside any chain: sets its context name to streamName, routes each
     * result it delivers to ResultCache under the stream and instance names, then starts
     * collection. A null worker is ignored.
     */
    public static void bindWorker(ProgressiveWorker worker,
                                  String streamName,
                                  String instanceName) {

        if (worker == null) {
            return;
        }
        worker.getContext().setName(streamName);
        worker.addListener((it, result) -> forwardResult(streamName, instanceName, it, result));
        worker.collectData();
    }

    private static void forwardResult(String streamName, String instanceName,
                                      ProgressiveWorker w, Result2 result) {

        ResultCache.storeResult(streamName, instanceName, result);
    }

    @MainThread
    public static int startWorker(String streamName,
                                  String workerName,
                                  String type,
                                  Payload payload,
                                  @Nullable ResultListener<ProgressiveWorker> l) {

        // Delegates with no PayloadMatcher.
        return startWorker(streamName, workerName, type, payload, null, l);
    }

    /**
     * Looks up the chain using streamName as the map key, then the worker whose context name and
     * type both match, and hands off to ProgressiveWorker.startWorker. Returns -1 after a warning
     * when either lookup fails, otherwise whatever that call returns.
     */
    public static int startWorker(String streamName,
                                  String workerName,
                                  String type,
                                  Payload payload,
                                  @Nullable PayloadMatcher payloadMatcher,
                                  @Nullable ResultListener<ProgressiveWorker> l) {

        WorkerChain chain = chains.get(streamName);
        if (chain == null) {
            Logger2.getInstance().warn(TAG,
                String.format("workerStream(%s) not found in ", streamName));

            return -1;
        }
        ProgressiveWorker worker = chain.findWorker(workerName, type);
        if (worker == null) {
            Logger2.getInstance().warn(TAG,
                String.format("worker(%s-%s-%s) not found in ", streamName, workerName, type));

            return -1;
        }
        return ProgressiveWorker.startWorker(worker, workerName, type, payload, payloadMatcher, l);
    }

    /**
     * Returns false when no chain is registered under the key; otherwise the chain replays already
     * finished results to the new listener.
     */
    public static boolean addListener(String key, ResultListener<ProgressiveWorker> l) {
        WorkerChain chain = chains.get(key);
        if (chain == null) {
            return false;
        }
        chain.addListener(l);
        return true;
    }

    /**
     * Returns true whether or not a chain exists under the key.
     */
    public static boolean removeListener(String key, ResultListener<ProgressiveWorker> l) {
        WorkerChain chain = chains.get(key);
        if (chain == null) {
            return true;
        }
        chain.removeListener(l);
        return true;
    }

    /**
     * Detaching drops the chain's listeners and its hold on its workers but leaves it in the map;
     * removeChain or takeChain drops the entry.
     */
    public static boolean detachChain(String key) {
        WorkerChain chain = chains.get(key);
        if (chain == null) {
            return true;
        }
        chain.detach();
        return true;
    }

    @Nullable
    public static WorkerChain getChain(String key) {
        return chains.get(key);
    }

    public static boolean removeChain(String key) {
        WorkerChain chain = chains.remove(key);
        return (chain != null);
    }

    /**
     * Unlike removeChain, hands back the removed chain, or null, so the caller can cancel it.
     */
    public static WorkerChain takeChain(String key) {
        return chains.remove(key);
    }

    /**
     * Does nothing for an unknown key.
     */
    public static void dumpChain(String key, PrintWriter pw) {
        WorkerChain chain = chains.get(key);
        if (chain == null) {
            return;
        }
        chain.dump(pw);
    }
}
