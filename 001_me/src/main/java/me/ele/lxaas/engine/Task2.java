/*
 * Runs a configured chain of plugin calls for one business name and reports the outcome to a
 * ResultCallback. start() parses a Fallback from the params, and runChain turns each of that
 * fallback's plugins into an Observable that hands a merged parameter object to the PluginManager.
 * It zips these observables and merges their ServiceInfo results in ResultZipper. The zipped pair
 * reaches TaskConsumer on the Android main thread, which routes it to TaskCallback; that callback
 * either starts the next chain from a success or failure fallback or ends the task. The shared
 * XaasContext carries names, global data, saved plugin outputs and local data across chain steps,
 * and each ending logs a result and a duration.
 */
package me.ele.lxaas.engine;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.ele.lxaas.callback.ResultCallback;
import me.ele.lxaas.model.Fallback;
import me.ele.lxaas.model.PluginConfig;
import me.ele.lxaas.model.ServiceInfo;
import me.ele.lxaas.plugin.PluginManager;
import me.ele.lxaas.util.Logger2;
import me.ele.lxaas.util.PluginUtils;

public class Task2 {

    /**
     * Raw task parameters: start() parses the first fallback from them, and every runChain call
     * parses that step's plugins from them again.
     */
    private final JSONObject params;
    /**
     * Set by the Builder after construction rather than in the constructor; executePlugin uses it
     * for every plugin of every chain step.
     */
    private PluginManager executor;
    private final String bizName;
    private final ResultCallback callback;
    @NonNull
    private final XaasContext context;
    private final String namespace;
    /**
     * Stays -1 until start() runs; the ending methods report a duration only when it is positive.
     */
    private long startTime = -1;

    private Task2(Context context, JSONObject params, String namespace, String bizName, String pageName, ResultCallback callback) {
        this.params = params;
        this.bizName = bizName;
        this.namespace = namespace;
        this.callback = callback;
        this.context = new XaasContext(context);
        this.context.setNamespace(namespace);
        this.context.setBizName(bizName);
        this.context.setPageName(pageName);
    }

    @NonNull
    public XaasContext getContext() {
        return context;
    }

    protected void setExecutor(PluginManager executor) {
        this.executor = executor;
    }

    public void start() {
        // The start time is recorded before the bizName check, so even the early failure reports a
        // duration.
        startTime = SystemClock.elapsedRealtime();
        if (TextUtils.isEmpty(bizName)) {
            onFailure(null);
            return;
        }
        runChain(PluginUtils.parseFallback(params));
    }

    private void runChain(Fallback config) {
        if (config == null) { // chain end
            onSuccess(null);
        } else {
            List<PluginConfig> plugins = PluginUtils.parsePlugins(config, params);

            List<Observable<ServiceInfo>> observableList = new ArrayList<>();

            Fallback successFallback = null;
            Fallback failureFallback = null;

            // The first non-null failure and success fallback in plugin order decide where the
            // chain goes next, and later ones are ignored. For example, if plugin A has no
            // fallbacks and plugin B has failure fallback F, a failed step runs F.
            for (PluginConfig pluginConfig : plugins) {
                if (failureFallback == null) {
                    failureFallback = pluginConfig.failureFallback;
                }
                if (successFallback == null) {
                    successFallback = pluginConfig.successFallback;
                }
                Observable<ServiceInfo> observable = createPluginObservable(pluginConfig);
                observableList.add(observable);
            }

            // zip emits one combined result only after every plugin observable has emitted. With
            // an empty plugin list it completes without emitting, so only the empty onComplete is
            // reached and no callback fires.
            Observable<Pair<Boolean, JSONObject>> chainObservable = Observable.zip(observableList, new ResultZipper(context, plugins));

            // Results are handled on the main thread, so the final callback and any following
            // runChain start there.
            chainObservable.observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new TaskConsumer(new TaskCallback(failureFallback, successFallback)));

        }
    }

    private Observable<ServiceInfo> createPluginObservable(@NonNull PluginConfig config) {
        // Deferred: the plugin runs only when zip subscribes. The emitter is handed to the
        // executor, and whatever the executor emits through it feeds zip.
        return Observable.create(emitter -> executePlugin(config, emitter));
    }

    private void executePlugin(@NonNull PluginConfig plugin, ObservableEmitter<ServiceInfo> emitter) throws Exception {
        String name = plugin.name;
        JSONObject parameters = context.buildData(plugin.input);
        // Static plugin params go in first and values built from the context by plugin.input are
        // added after them, so for a key present in both, the context value wins.
        JSONObject paramsData = new JSONObject();
        if (plugin.params != null) {
            paramsData.putAll(plugin.params);
        }
        if (parameters != null) {
            paramsData.putAll(parameters);
        }
        executor.execute(context, name, paramsData, emitter);
    }

    /**
     * Chooses the next step after a zipped result: a present fallback starts another chain with
     * the same context, otherwise the task ends.
     */
    public class TaskCallback implements TaskListener {

        private final Fallback successFallback;
        private final Fallback failureFallback;

        public TaskCallback(Fallback failureFallback, Fallback successFallback) {
            this.successFallback = successFallback;
            this.failureFallback = failureFallback;
        }

        @Override
        public void onSuccess(JSONObject result) {
            if (successFallback == null) {
                Task2.this.onSuccess(result);
            } else {
                runChain(successFallback);
            }
        }

        @Override
        public void onFailure(JSONObject result) {
            if (failureFallback != null) {
                Task2.this.runChain(failureFallback);
            } else {
                Task2.this.onFailure(result);
            }
        }

        /**
         * Completion does nothing here; only a success or failure result ends the task.
         */
        @Override
        public void onComplete() {

        }
    }

    public void setGlobalData(JSONObject data) {
        context.setGlobalData(data);
    }

    /**
     * Ends the task as failed: it tracks the result under namespace/bizName and the page, then the
     * elapsed time, then calls the callback if one was given.
     */
    private void onFailure(JSONObject res) {
        Logger2.trackResult(false, namespace + "/" + bizName, context.getPageName());
        if (startTime > 0) {
            Logger2.trackDuration(namespace + "/" + bizName, context.getPageName(), SystemClock.elapsedRealtime() - startTime);
        }
        if (callback != null) {
            callback.onFailure(res);
        }
    }

    /**
     * Success counterpart of onFailure, with the same tracking key and order of steps.
     */
    private void onSuccess(JSONObject res) {
        Logger2.trackResult(true, namespace + "/" + bizName, context.getPageName());
        if (startTime > 0) {
            Logger2.trackDuration(namespace + "/" + bizName, context.getPageName(), SystemClock.elapsedRealtime() - startTime);
        }
        if (callback != null)
            callback.onSuccess(res);
    }

    /**
     * Implements the raw Observer for the zipped stream and casts each item to the
     * Boolean/JSONObject pair built by ResultZipper.
     */
    public static class TaskConsumer implements Observer {

        private final TaskListener task;
        private Disposable disposable;

        public TaskConsumer(TaskListener task) {
            this.task = task;
        }

        @Override
        public void onSubscribe(@NonNull Disposable disposable) {
            this.disposable = disposable;
        }

        private boolean isDisposed() {
            return disposable != null && disposable.isDisposed();
        }

        @Override
        public void onComplete() {
            if (task != null)
                task.onComplete();
        }

        @Override
        public void onError(@NonNull Throwable e) {
            // Errors, including exceptions thrown by ResultZipper, are only logged, and neither
            // onSuccess nor onFailure of the listener runs.
            Logger2.error("TaskConsumer", "", e);
        }

        @Override
        public void onNext(@NonNull Object t) {
            accept((Pair<Boolean, JSONObject>) t);
        }

        public void accept(@NonNull Pair<Boolean, JSONObject> result) {
            // A result that arrives after disposal is dropped.
            if (isDisposed())
                return;
            if (task != null) {
                if (result.first) {
                    task.onSuccess(result.second);
                } else {
                    task.onFailure(result.second);
                }
            }
        }
    }

    /**
     * Zip function for one chain step. Result position i belongs to plugins.get(i) because
     * runChain builds the observables in plugin order.
     */
    public static class ResultZipper implements Function {

        private final XaasContext context;
        private final List<PluginConfig> plugins;

        public ResultZipper(XaasContext context, List<PluginConfig> plugins) {
            this.context = context;
            this.plugins = plugins;
        }

        @Override
        public Object apply(@NonNull Object t) throws Exception {
            return combine((Object[]) t);
        }

        public Pair<Boolean, JSONObject> combine(@NonNull Object[] result) throws Exception {
            if (plugins == null || plugins.isEmpty()) {
                throw new Exception("empty plugins");
            }
            // A count mismatch throws, and the exception reaches TaskConsumer.onError.
            if (plugins.size() != result.length) {
                throw new Exception("error result size");
            }
            boolean isAllSuccess = true;


            JSONObject allSuccessResults = new JSONObject();
            JSONObject resultData = new JSONObject();

            for (int i = 0; i < plugins.size(); i++) {
                PluginConfig pluginConfig = plugins.get(i);
                Object object = PluginUtils.safeGet(Arrays.asList(result), i);
                JSONObject data = null;
                if (object instanceof ServiceInfo) {
                    ServiceInfo info = (ServiceInfo) object;
                    data = info.getData();
                    // A failing plugin's data object replaces resultData, dropping data merged
                    // from earlier plugins, and later plugins are then merged into it. Example: A
                    // succeeds with {a:1}, B fails with {b:2}, C succeeds with {c:3}. resultData
                    // ends as {b:2,c:3}, allSuccessResults as {a:1,b:2,c:3}, and the flag is
                    // false.
                    if (!info.isSuccess()) {
                        if (data != null) {
                            resultData = data;
                        }
                        isAllSuccess = false;
                    }
                }
                // Every plugin's entry is saved under its name and output, including null data
                // when the item is not a ServiceInfo.
                context.saveResult(pluginConfig.name, data, pluginConfig.output);

                // Data from failed plugins is merged here too, so allSuccessResults holds all
                // non-null plugin data.
                if (data != null) {
                    allSuccessResults.putAll(data);
                    resultData.putAll(data);
                }
            }

            // Local data is replaced before the pair reaches the listener, so it is in place
            // before any fallback chain starts.
            context.setLocalData(allSuccessResults);

            return new Pair<>(isAllSuccess, resultData);

        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private PluginManager executor;
        private JSONObject params;
        private ResultCallback callback;
        private String bizName;
        private String namespace;
        private String pageName;
        private JSONObject globalData;
        private Context context;

        Builder() {}

        public Builder setBizName(String bizName) {
            this.bizName = bizName;
            return this;
        }

        public Builder setNamespace(String namespace) {
            this.namespace = namespace;
            return this;
        }

        public Builder setPageName(String pageName) {
            this.pageName = pageName;
            return this;
        }


        public Builder setParams(JSONObject params) {
            this.params = params;
            return this;
        }

        public Builder setCallback(ResultCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setExecutor(PluginManager executor) {
            this.executor = executor;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setGlobalData(JSONObject globalData) {
            this.globalData = globalData;
            return this;
        }

        /**
         * The constructor copies namespace, bizName and pageName into a new XaasContext; the
         * executor and the global data are applied to the task afterwards.
         */
        public Task2 build() {
            Task2 task = new Task2(context, params, namespace, bizName, pageName, callback);
            task.setExecutor(executor);
            task.setGlobalData(globalData);
            return task;
        }
    }

    /**
     * Receives one zipped result; TaskCallback implements it to choose the next chain or end the
     * task.
     */
    public interface TaskListener {
        void onComplete();

        void onSuccess(JSONObject data);

        void onFailure(JSONObject data);
    }

}
