/*
 * Runs a flow of plugin steps and reports one final success or failure to a ServiceCallback. start
 * parses a root step from the params, and runPlugins turns a step into plugin configs and runs
 * each one through the PluginManager2 listener as an Observable. ResultCombiner zips their
 * outputs, stores each output as a scope, and makes the merged outputs the local data for the next
 * step. TaskConsumer hands the combined verdict to ChainCallback on the main thread, which either
 * runs the next success or failure step through runPlugins again or ends the task. All steps share
 * one XaasContext, so a step's arguments can reference data written by earlier steps.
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
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.ele.lxaas.callback.ServiceCallback;
import me.ele.lxaas.flow.FlowConfig;
import me.ele.lxaas.flow.FlowContext;
import me.ele.lxaas.flow.FlowStep;
import me.ele.lxaas.plugin.PluginManager2;
import me.ele.lxaas.util.ETWebViewProvider;
import me.ele.lxaas.util.XaasLogger;

public class XaasTask {
    /**
     * task name
     */
    private final String name;

    /**
     * task group
     */
    private final String group;

    /**
     * outer data
     */
    private final JSONObject params;

    /**
     * context
     */
    @NonNull
    private final XaasContext context;

    /**
     * service result callback
     */
    private final ServiceCallback callback;

    /**
     * plugin manager implementation
     */
    private PluginManager2 listener;

    /**
     * request begin record time
     */
    private long startTime = -1;

    /**
     * Private; tasks are made through Builder, which also sets the listener and the global data.
     */
    private XaasTask(Context context, JSONObject params, String group, String name, String scene, ServiceCallback callback) {
        this.params = params;
        this.name = name;
        this.group = group;
        this.callback = callback;
        this.context = new XaasContext(context);
        this.context.setGroup(group);
        this.context.setName(name);
        this.context.setScene(scene);
    }

    @NonNull
    public XaasContext getContext() {
        return context;
    }

    protected void setListener(PluginManager2 manager) {
        this.listener = manager;
    }

    /**
     * The clock starts before the name check, so even an immediate failure records a duration.
     */
    public void start() {
        startTime = SystemClock.elapsedRealtime();
        if (TextUtils.isEmpty(name)) {
            notifyFailure(null);
            return;
        }
        FlowStep rootNode = ETWebViewProvider.parseRootStep(params);
        runPlugins(rootNode);
    }

    /**
     * A null step means nothing is left to run, which counts as success with a null result.
     */
    private void runPlugins(FlowStep rootNode) {
        if (rootNode == null) {
            notifySuccess(null);
        } else {
            List<FlowConfig> plugins = ETWebViewProvider.buildConfigs(rootNode, this.params);

            FlowStep failureTask = null;
            FlowStep successTask = null;

            List<Observable<FlowContext>> list = new ArrayList<>();
            for (FlowConfig config : plugins) {
                // The next steps come from the first config with a non-null fallbackNode and the
                // first with a non-null firstNode; such values in later configs are ignored.
                if (failureTask == null) {
                    failureTask = config.fallbackNode;
                }

                if (successTask == null) {
                    successTask = config.firstNode;
                }

                list.add(createObservable(config));
            }

            // zip emits once every plugin observable has emitted, passing the outputs to
            // ResultCombiner in config order.
            Observable.zip(list, new ResultCombiner(context, plugins))
                    // 无论是何线程调度，都切换到主线程来完成后续流程
                    .observeOn(AndroidSchedulers.mainThread())
                    // 当 observable 事件发出后，在主线程处理后续流程。
                    .subscribe(new TaskConsumer(new ChainCallback(failureTask, successTask)));
        }
    }

    /**
     * Nothing runs until zip subscribes; there is no subscribeOn here, so the plugin starts on the
     * subscribing thread.
     */
    private Observable<FlowContext> createObservable(final FlowConfig config) {
        return Observable.create(new ObservableOnSubscribe<FlowContext>() {

            @Override
            public void subscribe(ObservableEmitter<FlowContext> emitter) throws Exception {
                // execute plugin
                executePlugin(config, emitter);
            }
        });
    }

    /**
     * config.version serves as the plugin name; resolved data is put after config.flows, so a
     * resolved value replaces a flows entry with the same key.
     */
    private void executePlugin(@NonNull FlowConfig config, ObservableEmitter emitter) throws Exception {
        String name = config.version;

        JSONObject result = context.resolveData(config.root);
        JSONObject args = new JSONObject();
        JSONObject flows = config.flows;
        if (flows != null) {
            args.putAll(flows);
        }

        if (result != null) {
            args.putAll(result);
        }

        // zip emits nothing until this emitter has produced a value.
        listener.dispatch(context, name, args, emitter);
    }

    public void setGlobalData(JSONObject args) {
        context.setGlobalData(args);
    }

    private void notifyFailure(JSONObject result) {
        XaasLogger.trackResult(false, group + "/" + name, context.getScene());
        // startTime stays -1 until start runs, so a duration is tracked only for started tasks;
        // results are keyed as group/name.
        if (startTime > 0) {
            XaasLogger.trackDuration(group + "/" + name, context.getScene(), SystemClock.elapsedRealtime() - startTime);
        }

        if (callback != null) {
            callback.onFailure(result);
        }
    }

    private void notifySuccess(JSONObject result) {
        XaasLogger.trackResult(true, group + "/" + name, context.getScene());
        if (startTime > 0) {
            XaasLogger.trackDuration(group + "/" + name, context.getScene(), SystemClock.elapsedRealtime() - startTime);
        }

        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Context context;
        private JSONObject params;
        private String group;
        private String name;
        private String scene;
        private PluginManager2 listener;
        private ServiceCallback callback;
        private JSONObject globalData;

        Builder() {
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setGroup(String group) {
            this.group = group;
            return this;
        }

        public Builder setScene(String scene) {
            this.scene = scene;
            return this;
        }

        public Builder setParams(JSONObject params) {
            this.params = params;
            return this;
        }

        public Builder setCallback(ServiceCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setListener(PluginManager2 listener) {
            this.listener = listener;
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
         * The listener must be set before start, since every plugin dispatch goes through it; a
         * null globalData is stored as a null global scope.
         */
        public XaasTask build() {
            XaasTask task = new XaasTask(context, params, group, name, scene, callback);
            task.setListener(listener);
            task.setGlobalData(globalData);
            return task;
        }
    }

    /**
     * Zip function that turns the plugin outputs into a (success, merged params) pair and records
     * them in the shared context.
     */
    public static class ResultCombiner implements Function {
        private final XaasContext context;
        private final List<FlowConfig> tasks;

        public ResultCombiner(XaasContext context, List<FlowConfig> tasks) {
            this.context = context;
            this.tasks = tasks;
        }

        @Override
        public Pair<Boolean, JSONObject> apply(@io.reactivex.annotations.NonNull Object o) throws Exception {
            return combine((Object[]) o);
        }

        public Pair<Boolean, JSONObject> combine(@io.reactivex.annotations.NonNull Object[] objects) throws Exception {
            // check params
            if (tasks == null || tasks.isEmpty()) {
                throw new Exception("empty plugins");
            }

            if (tasks.size() != objects.length) {
                throw new Exception("error result size");
            }

            JSONObject next = new JSONObject();
            JSONObject result = new JSONObject();
            boolean success = true;
            // For each plugin, a FlowContext that is not handled marks the step failed; each
            // output, null or not, is stored through storeResult under config.version, with
            // config.scenes as the write-back references.
            for (int i = 0; i < tasks.size(); i++) {
                FlowConfig config = tasks.get(i);

                Object object = ETWebViewProvider.getAt(Arrays.asList(objects), i);
                JSONObject current = null;
                if (object instanceof FlowContext) {
                    // get current plugin result
                    current = ((FlowContext) object).getParams();

                    // a failed plugin marks the whole step as failed
                    if (!((FlowContext) object).isHandled()) {
                        success = false;

                        // A failed plugin's params replace the collected result, and later outputs
                        // still merge into that same object: handled {x:1}, failed {e:2} and
                        // handled {y:3} give result {e:2,y:3}, next {x:1,e:2,y:3}, and a failed
                        // step.
                        if (current != null) {
                            // failure params replace the collected result
                            result = current;
                        }
                    }
                }

                // store each plugin result
                context.storeResult(config.version, current, config.scenes);

                // next gathers every output regardless of success; after the loop it replaces the
                // local data, so the next step's arguments see all of this step's outputs over the
                // global scope.
                if (current != null) {
                    // next invoke uses the merged plugin results
                    next.putAll(current);

                    // all results are put together in result
                    result.putAll(current);
                }
            }

            // store flow result
            context.setLocalData(next);

            return new Pair<>(success, result);
        }
    }

    /**
     * Callback2
     */
    public interface Callback2 {

        /**
         * complete
         */
        void onComplete();

        /**
         * on success
         */
        void onSuccess(JSONObject params);

        /**
         * on failure
         */
        void onFailure(JSONObject params);
    }

    /**
     * Observer for the zipped stream, running on the main thread; the first flag of each pair
     * picks onSuccess or onFailure.
     */
    public static class TaskConsumer implements Observer {
        private final Callback2 callback;
        private Disposable disposable;

        public TaskConsumer(Callback2 callback) {
            this.callback = callback;
        }

        @Override
        public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
            disposable = d;
        }

        @Override
        public void onNext(@io.reactivex.annotations.NonNull Object value) {
            handleResult((Pair<Boolean, JSONObject>) value);
        }

        @Override
        public void onError(@io.reactivex.annotations.NonNull Throwable e) {
            // count error
            XaasLogger.logException("TaskConsumer", "", e);
        }

        /**
         * Completion of the zip only reaches Callback2.onComplete, which ChainCallback leaves
         * empty; the task ends through onSuccess or onFailure.
         */
        @Override
        public void onComplete() {
            if (callback != null) {
                callback.onComplete();
            }
        }

        private boolean isDisposed() {
            return disposable != null && disposable.isDisposed();
        }

        public void handleResult(@io.reactivex.annotations.NonNull Pair<Boolean, JSONObject> result) {
            // The disposable is kept only to drop results that arrive after disposal.
            if (isDisposed()) {
                return;
            }

            if (this.callback == null) {
                return;
            }

            if (result.first) {
                this.callback.onSuccess(result.second);
            } else {
                this.callback.onFailure(result.second);
            }
        }
    }

    /**
     * An inner class, so it can call the enclosing task's runPlugins and notify methods, chaining
     * steps until one has no next step for its outcome.
     */
    public class ChainCallback implements Callback2 {

        private final FlowStep successTask;
        private final FlowStep failureTask;

        /**
         * The argument order is failure first, then success, matching the call in runPlugins.
         */
        public ChainCallback(FlowStep failureTask, FlowStep successTask) {
            this.successTask = successTask;
            this.failureTask = failureTask;
        }

        @Override
        public void onSuccess(JSONObject params) {
            if (successTask == null) {
                notifySuccess(params);
                return;
            }

            runPlugins(successTask);
        }

        @Override
        public void onFailure(JSONObject params) {
            // The failed step's params are reported only when no fallback step exists; a fallback
            // step starts fresh through runPlugins.
            if (failureTask != null) {
                runPlugins(failureTask);
                return;
            }

            notifyFailure(params);
        }

        @Override
        public void onComplete() {

        }
    }
}
