/*
 * Base for one step of asynchronous work with a stored result and a list of listeners. A subclass
 * implements execute and reports through dispatchResult. The default dispatchResult calls
 * publishResult, which stores the result, sets done and notifies each listener. Listeners added
 * after that are given the stored result at once. The context is held in one static weak reference
 * shared by all tasks. TaskResult carries a name, a success flag and a map of extra values. Each
 * method first defers to the IpChange hook when it supports the given id.
 */
package me.ele.shopdetailv2.workers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public abstract class WorkerTask {
    private static transient IpChange $ipChange;
    /**
     * Static, so it is shared by every task instance. Being a weak reference, it does not keep a
     * destroyed activity reachable.
     */
    private static WeakReference<Context> contextRef;
    /**
     * Volatile so that isDone and getResult on other threads see what publishResult wrote.
     */
    private volatile boolean done;
    private final Intent intent;
    private final String key;
    /**
     * addListener keeps it free of nulls and duplicates.
     */
    private final List<TaskListener> listeners = new ArrayList<>();
    private volatile TaskResult result;

    public interface TaskListener {
        void onTaskFinished(WorkerTask workerTask, TaskResult taskResult);
    }

    public abstract void execute();

    public WorkerTask(String key, Intent intent) {
        this.key = key;
        this.intent = intent;
    }

    public Intent getIntent() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "615") ? (Intent) ipChange.ipc$dispatch("615", new Object[]{this}) : this.intent;
    }

    /**
     * Duplicates are found through contains, which uses equals. If the task is already done, the
     * new listener is called at once on the caller's thread, with this task and the stored result.
     */
    public final void addListener(TaskListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "583")) {
            ipChange.ipc$dispatch("583", new Object[]{this, listener});
        } else if (listener != null && !this.listeners.contains(listener)) {
            this.listeners.add(listener);
            if (isDone()) {
                listener.onTaskFinished(this, this.result);
            }
        }
    }

    /**
     * This is an instance method, but it replaces the static reference that getContext reads for
     * every task.
     */
    public void bindContext(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "591")) {
            ipChange.ipc$dispatch("591", new Object[]{this, context});
            return;
        }
        contextRef = new WeakReference<>(context);
    }

    // Returns the bound context, or null if it is gone or its activity is finishing.
    public static Context getContext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "605")) {
            return (Context) ipChange.ipc$dispatch("605", new Object[0]);
        }
        WeakReference<Context> ref = contextRef;
        if (ref == null) {
            return null;
        }
        Context context = ref.get();
        if (context == null) {
            return null;
        }
        // Non-activity contexts, such as an application context, are returned without the
        // lifecycle check.
        if (!(context instanceof Activity)) {
            return context;
        }
        Activity activity = (Activity) context;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        return context;
    }

    public final void removeListener(TaskListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "678")) {
            ipChange.ipc$dispatch("678", new Object[]{this, listener});
            return;
        }
        this.listeners.remove(listener);
    }

    public final void clearListeners() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "665")) {
            ipChange.ipc$dispatch("665", new Object[]{this});
            return;
        }
        this.listeners.clear();
    }

    /**
     * The default forwards straight to publishResult. Being protected and non-final, subclasses
     * can override it.
     */
    protected void dispatchResult(WorkerTask workerTag, TaskResult result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "688")) {
            ipChange.ipc$dispatch("688", new Object[]{this, workerTag, result});
        } else {
            publishResult(workerTag, result);
        }
    }

    /**
     * Listeners receive workerTag, which may be a different task than this one. Each call
     * overwrites the stored result and notifies every listener again.
     */
    public final void publishResult(WorkerTask workerTag, TaskResult result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "656")) {
            ipChange.ipc$dispatch("656", new Object[]{this, workerTag, result});
            return;
        }
        // result is written before done. A reader that sees done as true through the volatile read
        // then also sees this result.
        this.result = result;
        this.done = true;
        for (TaskListener listener : this.listeners) {
            listener.onTaskFinished(workerTag, result);
        }
    }

    /**
     * Calls one listener without changing the stored result or done. A null listener is ignored.
     */
    public void deliverResult(WorkerTask workerTag, TaskListener listener, TaskResult result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "645")) {
            ipChange.ipc$dispatch("645", new Object[]{this, workerTag, listener, result});
        } else if (listener != null) {
            listener.onTaskFinished(workerTag, result);
        }
    }

    public final boolean isDone() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "633") ? ((Boolean) ipChange.ipc$dispatch("633", new Object[]{this})).booleanValue() : this.done;
    }

    public final TaskResult getResult() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "624") ? (TaskResult) ipChange.ipc$dispatch("624", new Object[]{this}) : this.result;
    }

    /**
     * The name and success flag are fixed at creation, while the extras stay mutable through put.
     */
    public static class TaskResult {
        private static transient IpChange $ipChange;
        /**
         * The factories store their values under these keys. Only the success-with-data result
         * fills KEY_OUT_OBJ.
         */
        public static final String KEY_RET_CODE = "retCode";
        public static final String KEY_OUT_OBJ = "retOutObj";
        public static final String KEY_RESPONSE = "response";
        private final Map<String, Object> extras = new HashMap<>();
        private final String name;
        private final boolean success;

        public static TaskResult createSuccess(String name) {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "513") ? (TaskResult) ipChange.ipc$dispatch("513", new Object[]{name}) : new TaskResult(name, true);
        }

        /**
         * For example, name "Body", retCode 5, a response r and an object o give a success result
         * whose extras are retCode=5, response=r and retOutObj=o. The retCode is boxed to Integer,
         * so readers must cast get("retCode") to Integer.
         */
        public static TaskResult createSuccessWithData(String name, int retCode, MtopResponse response, Object retObject) {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "521") ? (TaskResult) ipChange.ipc$dispatch("521", new Object[]{name, Integer.valueOf(retCode), response, retObject}) : new TaskResult(name, true).put("retCode", Integer.valueOf(retCode)).put("response", response).put(KEY_OUT_OBJ, retObject);
        }

        public static TaskResult createFailure(String name) {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "486") ? (TaskResult) ipChange.ipc$dispatch("486", new Object[]{name}) : new TaskResult(name, false);
        }

        /**
         * No retOutObj is stored, so get(KEY_OUT_OBJ) on this result returns null.
         */
        public static TaskResult createFailureWithResponse(String name, int retCode, MtopResponse response) {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "491") ? (TaskResult) ipChange.ipc$dispatch("491", new Object[]{name, Integer.valueOf(retCode), response}) : new TaskResult(name, false).put("retCode", Integer.valueOf(retCode)).put("response", response);
        }

        private TaskResult(String name, boolean success) {
            this.name = name;
            this.success = success;
        }

        public String getName() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "502") ? (String) ipChange.ipc$dispatch("502", new Object[]{this}) : this.name;
        }

        public boolean isSuccess() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "506") ? ((Boolean) ipChange.ipc$dispatch("506", new Object[]{this})).booleanValue() : this.success;
        }

        /**
         * Overwrites any earlier value under the same key and returns this for chaining. HashMap
         * also accepts null keys and values.
         */
        public TaskResult put(String key, Object value) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "509")) {
                return (TaskResult) ipChange.ipc$dispatch("509", new Object[]{this, key, value});
            }
            this.extras.put(key, value);
            return this;
        }

        /**
         * Returns null both for an absent key and for a key stored with a null value.
         */
        public Object get(String key) {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "496") ? ipChange.ipc$dispatch("496", new Object[]{this, key}) : this.extras.get(key);
        }
    }
}
