/*
 * Keeps a process-wide table of started worker streams, keyed by the string each stream's start()
 * returns, and routes lookups, listener changes, worker launches, dumps and removal through that
 * key. register and registerDelayed start a stream and store it; registerDelayed also posts a
 * main-looper task that takes the stream out of the table and cancels it once the delay passes.
 * startWorker, addListener, removeListener, stopStream, getStream and dumpStream read the table
 * without changing it, while unregister and takeStream remove entries. attachStream works apart
 * from the table: it renames a worker, adds a listener that writes the worker's result to
 * WorkerCache, then starts collection. Every method first asks AndroidInstantRuntime whether a
 * replacement exists for its id and, if so, forwards its arguments through $ipChange instead of
 * running its own body.
 */
package me.ele.progressive;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

import me.ele.progressive.worker.Worker2;

public class StreamRegistry {
    /**
     * Static dispatch hook checked at the top of each method; when support reports nothing for a
     * method's id, that method's own body runs.
     */
    private static transient IpChange $ipChange;
    private static final String logTag = Logger2.createTag("WSM");
    /**
     * Registered streams keyed by their start() result, shared by all the static methods; entries
     * leave only through unregister, takeStream or the delayed cancel.
     */
    private static final Map<String, WorkerStream> streams = new HashMap<>();


    public static String register(WorkerStream workerStream) {
        IpChange $ipChange = StreamRegistry.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "67823")) {
            return (String) $ipChange.ipc$dispatch("67823", new Object[]{workerStream});
        }
        // The stream is started before the duplicate check, so a stream whose key is already in
        // use still runs, but the earlier entry is the one that stays registered.
        String ret = workerStream.start();
        if (streams.containsKey(ret)) {
            return ret;
        }
        streams.put(ret, workerStream);
        return ret;
    }

    public static String registerDelayed(WorkerStream workerStream, long delay) {
        IpChange $ipChange = StreamRegistry.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "67847")) {
            return (String) $ipChange.ipc$dispatch("67847", new Object[]{workerStream, delay});
        }
        String ret = workerStream.start();
        // On a duplicate key no cancel is scheduled, so the earlier stream's lifetime is left as
        // it was.
        if (streams.containsKey(ret)) {
            return ret;
        }
        streams.put(ret, workerStream);
        Handler h = new Handler(Looper.getMainLooper());
        // After delay milliseconds, on the main thread, the entry for ret is taken out and
        // cancelled; for example, a delay of 3000 keeps the stream reachable for about three
        // seconds.
        h.postDelayed(() -> cancelStream(ret), delay);
        return ret;
    }

    private static void cancelStream(String ret) {
        IpChange $ipChange = StreamRegistry.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "67915")) {
            $ipChange.ipc$dispatch("67915", new Object[]{ret});
            return;
        }
        // Taking rather than reading removes the entry, so later lookups by ret find nothing even
        // before cancel completes.
        WorkerStream workerStream = takeStream(ret);
        // the stream may have been removed before the delay elapsed
        if (workerStream != null) {
            workerStream.cancel();
        }
    }

    /**
     * sets the worker's stream name and starts it; its result is cached
     * under streamName as scene and uuid as key
     */
    public static void attachStream(Worker2 worker, String streamName, String uuid) {
        IpChange $ipChange = StreamRegistry.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "67961")) {
            $ipChange.ipc$dispatch("67961", new Object[]{worker, streamName, uuid});
            return;
        }
        // A null worker is ignored, and no name change, listener or collection happens.
        if (worker == null) {
            return;
        }
        // update stream name
        worker.getContext().setName(streamName);
        // The listener is registered before collectData is called, so it is already attached when
        // collection begins.
        worker.addListener((w, d) -> onStreamResult(streamName, uuid, w, d));

        worker.collectData();
    }

    private static void onStreamResult(String streamName, String uuid, Worker2 w, Result d) {
        IpChange $ipChange = StreamRegistry.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "67926")) {
            $ipChange.ipc$dispatch("67926", new Object[]{streamName, uuid, w, d});
            return;
        }
        // The result goes into WorkerCache with streamName as scene and uuid as key; the worker w
        // itself is not used.
        WorkerCache.putCacheEntry(streamName, uuid, d);
    }

    /**
     * find worker with given worker name & type and execute with result listener
     *
     * @return -1 if the stream or the worker is not found, else the result of Worker2.execute
     */
    @MainThread
    public static int startWorker(String uuid
            , String workerName
            , String workerType
            , WorkerInput ctx
            , @Nullable ProgressiveListener<Worker2> listener) {
        IpChange $ipChange = StreamRegistry.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "67885")) {
            return (Integer) $ipChange.ipc$dispatch("67885", new Object[]{uuid, workerName, workerType, ctx, listener});
        }
        // Same lookup and launch as the six-argument form, with null options.
        return startWorker(uuid, workerName, workerType, ctx, null, listener);
    }

    public static int startWorker(String uuid
            , String workerName
            , String workerType
            , WorkerInput ctx, @Nullable ExecuteOptions options
            , @Nullable ProgressiveListener<Worker2> listener) {
        IpChange $ipChange = StreamRegistry.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "67896")) {
            return (Integer) $ipChange.ipc$dispatch("67896", new Object[]{uuid, workerName, workerType, ctx, options, listener});
        }
        // uuid must be the key that register or registerDelayed returned, and the stream must not
        // have been removed since.
        WorkerStream stream = streams.get(uuid);
        if (stream == null) {
            Logger2.getInstance().warning(logTag
                    , String.format("workerStream(%s) not found in ", uuid));
            return -1;
        }
        // The worker is matched on both name and type, and a mismatch in either returns -1.
        Worker2 worker = stream.findWorker(workerName, workerType);
        if (worker == null) {
            Logger2.getInstance().warning(logTag
                    , String.format("worker(%s-%s-%s) not found in ", uuid, workerName, workerType));
            return -1;
        }
        // The found worker is executed with the same name and type plus the caller's input,
        // options and listener, and the execute result is returned unchanged.
        return Worker2.execute(worker, workerName, workerType, ctx, options, listener);
    }

    /**
     * add listener to existed stream, if not existed, do nothing and return false
     *
     * @return if stream existed
     */
    public static boolean addListener(String streamName, ProgressiveListener<Worker2> listener) {
        IpChange $ipChange = StreamRegistry.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "67933")) {
            return (Boolean) $ipChange.ipc$dispatch("67933", new Object[]{streamName, listener});
        }
        WorkerStream workerStream = streams.get(streamName);
        if (workerStream == null) {
            return false;
        }
        // The listener is attached to the stream itself, not to a single worker.
        workerStream.addListener(listener);
        return true;
    }

    /**
     * remove listener from existed stream, if not existed, do nothing and return true
     *
     * @return always true
     */
    public static boolean removeListener(String streamName, ProgressiveListener<Worker2> listener) {
        IpChange $ipChange = StreamRegistry.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "67987")) {
            return (Boolean) $ipChange.ipc$dispatch("67987", new Object[]{streamName, listener});
        }
        WorkerStream workerStream = streams.get(streamName);
        if (workerStream == null) {
            // An unknown name is treated as success, so callers cannot tell whether a listener was
            // actually removed.
            return true;
        }
        workerStream.removeListener(listener);
        return true;
    }

    public static boolean stopStream(String streamName) {
        IpChange $ipChange = StreamRegistry.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "67970")) {
            return (Boolean) $ipChange.ipc$dispatch("67970", new Object[]{streamName});
        }
        WorkerStream workerStream = streams.get(streamName);
        if (workerStream == null) {
            return true;
        }
        // release is called but the entry stays in the table, so getStream still returns it until
        // unregister or takeStream removes it.
        workerStream.release();
        return true;
    }

    @Nullable
    public static WorkerStream getStream(String sn) {
        IpChange $ipChange = StreamRegistry.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "67876")) {
            return (WorkerStream) $ipChange.ipc$dispatch("67876", new Object[]{sn});
        }
        return streams.get(sn);
    }

    public static boolean unregister(String streamName) {
        IpChange $ipChange = StreamRegistry.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "67945")) {
            return (Boolean) $ipChange.ipc$dispatch("67945", new Object[]{streamName});
        }
        // Returns true only when an entry existed for streamName.
        return streams.remove(streamName) != null;
    }

    public static WorkerStream takeStream(String streamName) {
        IpChange $ipChange = StreamRegistry.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "67942")) {
            return (WorkerStream) $ipChange.ipc$dispatch("67942", new Object[]{streamName});
        }
        // Returns the removed stream, or null if none was registered; cancelStream relies on this
        // to cancel at most once.
        return streams.remove(streamName);
    }

    public static void dumpStream(String streamName, PrintWriter writer) {
        IpChange $ipChange = StreamRegistry.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "67871")) {
            $ipChange.ipc$dispatch("67871", new Object[]{streamName, writer});
            return;
        }
        WorkerStream workerStream = streams.get(streamName);
        if (workerStream == null) {
            // An unknown name writes nothing to the writer.
            return;
        }

        workerStream.dump(writer);
    }
}
