/*
 * Single process-wide registry of observers for model task stages (get, parse, invoke, run,
 * queue-up), for resource fetches, and for a list of task interceptors. Callers obtain the one
 * instance through get(), register through the add and remove pairs, and report progress through
 * the stage methods. Each stage method fans its event out to every listener in that stage's list,
 * in registration order, on the calling thread. The lists are CopyOnWriteArrayList, so an add or
 * remove during a broadcast leaves the running loop on the snapshot it started with. Every public
 * method first lets the IpChange hook take the call.
 */
package com.taobao.mrt.task.listener;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.mrt.task.MRTRuntimeException;
import com.taobao.mrt.task.chain.Interceptor;
import com.taobao.mrt.task.desc.MRTPythonLibDescription;
import com.taobao.mrt.task.desc.MRTTaskDescription;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MRTListener {
    /**
     * When AndroidInstantRuntime.support accepts this hook for a method's key, that method
     * forwards its arguments (preceded by this for instance methods) to ipc$dispatch and skips its
     * own body.
     */
    private static transient IpChange $ipChange;
    /**
     * One list per stage; copy-on-write lets the broadcast loops iterate without locking while
     * other threads register or unregister.
     */
    private final List<ModelListener> mGetListeners = new CopyOnWriteArrayList<>();
    /**
     * Interceptors in insertion order, handed out as the live list by getInterceptors.
     */
    private final List<Interceptor> mInterceptors = new CopyOnWriteArrayList<>();
    private final List<ModelListener> mInvokeListeners = new CopyOnWriteArrayList<>();
    private final List<ModelListener> mParseListeners = new CopyOnWriteArrayList<>();
    private final List<ModelListener> mQueueUpListeners = new CopyOnWriteArrayList<>();
    private final List<ModelListener> mRunListeners = new CopyOnWriteArrayList<>();
    /**
     * Resource listeners receive MRTPythonLibDescription and an Object-valued extras map, unlike
     * the ModelListener lists.
     */
    private final List<ResourceListener> mResourceGetListeners = new CopyOnWriteArrayList<>();

    public static MRTListener get() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108421")) {
            return (MRTListener) ipChange.ipc$dispatch("108421", new Object[0]);
        }
        // Holder is initialised only when first touched here, and JVM class initialisation
        // guarantees LISTENER is created once even under concurrent first calls.
        return Holder.LISTENER;
    }

    /** Milliseconds elapsed since the given start time, never negative. */
    public static long consume(long startTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108409")) {
            return ((Long) ipChange.ipc$dispatch("108409", new Object[]{Long.valueOf(startTime)})).longValue();
        }
        // Clamping covers a start time later than now, e.g. after the wall clock moves back: start
        // 5000 and now 4800 gives max(0, -200) = 0.
        return Math.max(0L, System.currentTimeMillis() - startTime);
    }

    /**
     * Private so that Holder.LISTENER stays the only instance.
     */
    private MRTListener() {
    }

    public void addInterceptor(Interceptor interceptor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108358")) {
            ipChange.ipc$dispatch("108358", new Object[]{this, interceptor});
        } else if (!this.mInterceptors.contains(interceptor)) {
            this.mInterceptors.add(interceptor);
        }
    }

    public void removeInterceptor(Interceptor interceptor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108520")) {
            ipChange.ipc$dispatch("108520", new Object[]{this, interceptor});
        } else if (this.mInterceptors.contains(interceptor)) {
            this.mInterceptors.remove(interceptor);
        }
    }

    public List<Interceptor> getInterceptors() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108427")) {
            return (List) ipChange.ipc$dispatch("108427", new Object[]{this});
        }
        // The returned list is the internal one, not a copy, so changes a caller makes to it
        // change what this registry holds.
        return this.mInterceptors;
    }

    public void addModelGetListener(ModelListener modelListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108363")) {
            ipChange.ipc$dispatch("108363", new Object[]{this, modelListener});
        } else if (!this.mGetListeners.contains(modelListener)) {
            this.mGetListeners.add(modelListener);
        }
    }

    public void removeModelGetListener(ModelListener modelListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108523")) {
            ipChange.ipc$dispatch("108523", new Object[]{this, modelListener});
        } else if (this.mGetListeners.contains(modelListener)) {
            this.mGetListeners.remove(modelListener);
        }
    }

    public void addResourceListener(ResourceListener resourceListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108399")) {
            ipChange.ipc$dispatch("108399", new Object[]{this, resourceListener});
        } else if (!this.mResourceGetListeners.contains(resourceListener)) {
            this.mResourceGetListeners.add(resourceListener);
        }
    }

    public void removeResourceListener(ResourceListener resourceListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108542")) {
            ipChange.ipc$dispatch("108542", new Object[]{this, resourceListener});
        } else if (this.mResourceGetListeners.contains(resourceListener)) {
            this.mResourceGetListeners.remove(resourceListener);
        }
    }

    public void addModelQueueUpListener(ModelListener modelListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108389")) {
            ipChange.ipc$dispatch("108389", new Object[]{this, modelListener});
        } else if (!this.mQueueUpListeners.contains(modelListener)) {
            this.mQueueUpListeners.add(modelListener);
        }
    }

    public void removeModelQueueUpListener(ModelListener modelListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108537")) {
            ipChange.ipc$dispatch("108537", new Object[]{this, modelListener});
        } else if (this.mQueueUpListeners.contains(modelListener)) {
            this.mQueueUpListeners.remove(modelListener);
        }
    }

    /**
     * Start, error and end of a stage go to the same list, so a listener added mid-task can see an
     * end without a start.
     */
    public void modelGetStart(MRTTaskDescription description) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108443")) {
            ipChange.ipc$dispatch("108443", new Object[]{this, description});
        } else if (!this.mGetListeners.isEmpty()) {
            for (ModelListener modelListener : this.mGetListeners) {
                // An exception thrown by one listener propagates to the caller, and the listeners
                // after it in the list are not called.
                modelListener.onStart(description);
            }
        }
    }

    /**
     * This does not also send an end event; a caller reporting failure sends modelGetEnd
     * separately if listeners expect one.
     */
    public void modelGetError(MRTTaskDescription description, Throwable error) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108439")) {
            ipChange.ipc$dispatch("108439", new Object[]{this, description, error});
        } else if (!this.mGetListeners.isEmpty()) {
            for (ModelListener modelListener : this.mGetListeners) {
                modelListener.onError(description, error);
            }
        }
    }

    /**
     * time is passed through unchanged; consume(startTime) produces a non-negative millisecond
     * figure of this kind.
     */
    public void modelGetEnd(MRTTaskDescription description, boolean success, long time, String filePath) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108431")) {
            ipChange.ipc$dispatch("108431", new Object[]{this, description, Boolean.valueOf(success), Long.valueOf(time), filePath});
            return;
        }
        // The map is built even with no listeners and holds filePath only when it is non-null and
        // non-empty, so listeners get an empty map, never null, when no path is given.
        HashMap<String, String> hashMap = new HashMap<>();
        if (!TextUtils.isEmpty(filePath)) {
            hashMap.put("filePath", filePath);
        }
        if (!this.mGetListeners.isEmpty()) {
            for (ModelListener modelListener : this.mGetListeners) {
                // Every listener receives the same map instance, so a change made by one is
                // visible to those called after it.
                modelListener.onEnd(description, success, time, hashMap);
            }
        }
    }

    public void addModelParseListener(ModelListener modelListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108374")) {
            ipChange.ipc$dispatch("108374", new Object[]{this, modelListener});
        } else if (!this.mParseListeners.contains(modelListener)) {
            this.mParseListeners.add(modelListener);
        }
    }

    public void removeModelParseListener(ModelListener modelListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108533")) {
            ipChange.ipc$dispatch("108533", new Object[]{this, modelListener});
        } else if (this.mParseListeners.contains(modelListener)) {
            this.mParseListeners.remove(modelListener);
        }
    }

    /**
     * Parse events mirror the get events but go only to mParseListeners.
     */
    public void modelParseStart(MRTTaskDescription description) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108481")) {
            ipChange.ipc$dispatch("108481", new Object[]{this, description});
        } else if (!this.mParseListeners.isEmpty()) {
            for (ModelListener modelListener : this.mParseListeners) {
                modelListener.onStart(description);
            }
        }
    }

    public void modelParseError(MRTTaskDescription description, Throwable error) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108479")) {
            ipChange.ipc$dispatch("108479", new Object[]{this, description, error});
        } else if (!this.mParseListeners.isEmpty()) {
            for (ModelListener modelListener : this.mParseListeners) {
                modelListener.onError(description, error);
            }
        }
    }

    public void modelParseEnd(MRTTaskDescription description, boolean success, long time) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108468")) {
            ipChange.ipc$dispatch("108468", new Object[]{this, description, Boolean.valueOf(success), Long.valueOf(time)});
        } else if (!this.mParseListeners.isEmpty()) {
            for (ModelListener modelListener : this.mParseListeners) {
                // Parse, invoke and queue-up end events pass null extras, while get, run and
                // resource end events pass a map, so a listener shared across stages must handle
                // both.
                modelListener.onEnd(description, success, time, null);
            }
        }
    }

    public void addModelInvokeListener(ModelListener modelListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108369")) {
            ipChange.ipc$dispatch("108369", new Object[]{this, modelListener});
        } else if (!this.mInvokeListeners.contains(modelListener)) {
            this.mInvokeListeners.add(modelListener);
        }
    }

    public void removeModelInvokeListener(ModelListener modelListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108527")) {
            ipChange.ipc$dispatch("108527", new Object[]{this, modelListener});
        } else if (this.mInvokeListeners.contains(modelListener)) {
            this.mInvokeListeners.remove(modelListener);
        }
    }

    /**
     * Invoke events go only to mInvokeListeners; a listener wanting every stage registers with
     * each add method separately.
     */
    public void modelInvokeStart(MRTTaskDescription description) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108462")) {
            ipChange.ipc$dispatch("108462", new Object[]{this, description});
        } else if (!this.mInvokeListeners.isEmpty()) {
            for (ModelListener modelListener : this.mInvokeListeners) {
                modelListener.onStart(description);
            }
        }
    }

    public void modelInvokeError(MRTTaskDescription description, Throwable error) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108454")) {
            ipChange.ipc$dispatch("108454", new Object[]{this, description, error});
        } else if (!this.mInvokeListeners.isEmpty()) {
            for (ModelListener modelListener : this.mInvokeListeners) {
                modelListener.onError(description, error);
            }
        }
    }

    public void modelInvokeEnd(MRTTaskDescription description, boolean success, long time) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108448")) {
            ipChange.ipc$dispatch("108448", new Object[]{this, description, Boolean.valueOf(success), Long.valueOf(time)});
        } else if (!this.mInvokeListeners.isEmpty()) {
            for (ModelListener modelListener : this.mInvokeListeners) {
                modelListener.onEnd(description, success, time, null);
            }
        }
    }

    public void addModelRunListener(ModelListener modelListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108395")) {
            ipChange.ipc$dispatch("108395", new Object[]{this, modelListener});
        } else if (!this.mRunListeners.contains(modelListener)) {
            this.mRunListeners.add(modelListener);
        }
    }

    public void removeModelRunListener(ModelListener modelListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108539")) {
            ipChange.ipc$dispatch("108539", new Object[]{this, modelListener});
        } else if (this.mRunListeners.contains(modelListener)) {
            this.mRunListeners.remove(modelListener);
        }
    }

    /**
     * Run start and error carry no extras; only modelRunEnd attaches an error message.
     */
    public void modelRunStart(MRTTaskDescription description) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108514")) {
            ipChange.ipc$dispatch("108514", new Object[]{this, description});
        } else if (!this.mRunListeners.isEmpty()) {
            for (ModelListener modelListener : this.mRunListeners) {
                modelListener.onStart(description);
            }
        }
    }

    public void modelRunError(MRTTaskDescription description, Throwable error) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108507")) {
            ipChange.ipc$dispatch("108507", new Object[]{this, description, error});
        } else if (!this.mRunListeners.isEmpty()) {
            for (ModelListener modelListener : this.mRunListeners) {
                modelListener.onError(description, error);
            }
        }
    }

    public void modelRunEnd(MRTTaskDescription description, boolean success, long time, MRTRuntimeException runtimeException) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108497")) {
            ipChange.ipc$dispatch("108497", new Object[]{this, description, Boolean.valueOf(success), Long.valueOf(time), runtimeException});
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        // errorMsg is added only when an exception is given; getMessage may return null, which
        // HashMap stores as a value.
        if (runtimeException != null) {
            hashMap.put("errorMsg", runtimeException.getMessage());
        }
        if (!this.mRunListeners.isEmpty()) {
            for (ModelListener modelListener : this.mRunListeners) {
                modelListener.onEnd(description, success, time, hashMap);
            }
        }
    }

    /**
     * Queue-up has only an end event; mQueueUpListeners never receive onStart or onError from this
     * class.
     */
    public void modelQueueUpEnd(MRTTaskDescription description, boolean success, long time) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108486")) {
            ipChange.ipc$dispatch("108486", new Object[]{this, description, Boolean.valueOf(success), Long.valueOf(time)});
        } else if (!this.mQueueUpListeners.isEmpty()) {
            for (ModelListener modelListener : this.mQueueUpListeners) {
                modelListener.onEnd(description, success, time, null);
            }
        }
    }

    /**
     * Resource fetches have start and end events but no error broadcast.
     */
    public void resourceGetStart(MRTPythonLibDescription description) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108551")) {
            ipChange.ipc$dispatch("108551", new Object[]{this, description});
        } else if (!this.mResourceGetListeners.isEmpty()) {
            for (ResourceListener resourceListener : this.mResourceGetListeners) {
                resourceListener.onStart(description);
            }
        }
    }

    public void resourceGetEnd(MRTPythonLibDescription description, boolean success, long time, String filePath) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108544")) {
            ipChange.ipc$dispatch("108544", new Object[]{this, description, Boolean.valueOf(success), Long.valueOf(time), filePath});
            return;
        }
        // Same filePath rule as modelGetEnd, but with Object values in the map handed to
        // ResourceListener.onEnd.
        HashMap<String, Object> hashMap = new HashMap<>();
        if (!TextUtils.isEmpty(filePath)) {
            hashMap.put("filePath", filePath);
        }
        if (!this.mResourceGetListeners.isEmpty()) {
            for (ResourceListener resourceListener : this.mResourceGetListeners) {
                resourceListener.onEnd(description, success, time, hashMap);
            }
        }
    }

    /**
     * Nested holder so LISTENER is created on the first get() rather than when MRTListener itself
     * loads.
     */
    private static class Holder {
        private static final MRTListener LISTENER = new MRTListener();
    }
}
