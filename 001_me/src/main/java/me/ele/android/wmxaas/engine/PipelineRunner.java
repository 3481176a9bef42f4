/*
 * Runs a chain of plugin steps: the builder assembles the runner, run looks up a starting step,
 * and runFlow turns that step into plugin configs whose plugins run as lazily created observables
 * zipped together. The zipped results are stored in the shared XaasContext and reduced to one
 * boolean, which is delivered on the main thread to a TaskConsumer. That consumer calls back a
 * StepListener, which calls runFlow again with the success or failure step, so the chain advances
 * one round at a time until it reaches a null step, where the ApiCallback gets onFailure(null). An
 * executor must be set before run, as build does, because every plugin is executed through it.
 */
package me.ele.android.wmxaas.engine;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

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

import me.ele.android.wmxaas.plugin.PluginManager2;
import me.ele.android.wmxaas.callback.ApiCallback;
import me.ele.android.wmxaas.flow.FlowRegistry;
import me.ele.android.wmxaas.model.PluginConfig;
import me.ele.android.wmxaas.model.Result2;
import me.ele.android.wmxaas.model.Step;

/**
 * 流程执行入口类, pipeline
 */

public class PipelineRunner {

    /**
     * Shared store for the whole chain: plugin inputs are loaded from it, and extras, per-plugin
     * results and merged totals are written to it.
     */
    private XaasContext context;
    /**
     * Initial data, used both to find the start step and to build the plugin configs of every
     * round.
     */
    private JSONObject input;
    private String flowName;
    private ApiCallback listener;
    private PluginManager2 executor;

    private PipelineRunner(Context androidContext, JSONObject data, String flowName, ApiCallback listener) {
        this.input = data;
        this.flowName = flowName;
        this.listener = listener;
        initContext(androidContext);
    }

    public XaasContext getContext() {
        return context;
    }

    private void initContext(Context androidContext) {
        this.context = new XaasContext(androidContext);
    }

    protected void setExecutor(PluginManager2 manager) {
        this.executor = manager;
    }

    /**
     * An empty or null flow name reports success with a null result and runs nothing; otherwise
     * the start step is looked up from the input.
     */
    public void run() {
        if (TextUtils.isEmpty(flowName)) {
            notifySuccess(null);
        }
        else {
            Step start = FlowRegistry.getFlow(input);
            runFlow(start);
        }
    }

    /**
     * Also the re-entry point for every later round. The success and failure targets come from the
     * first config that sets each one, so with configs A(success=S1) and B(success=S2, failure=F),
     * the next steps are S1 and F.
     */
    private void runFlow(Step start) {
        if (start == null) {
            notifyFailure(null);
        }
        else {
            Step failureStep = null;
            Step successStep = null;
            List<PluginConfig> configs = FlowRegistry.toPluginConfigs(start, input);
            List<Observable<Result2>> retList = new ArrayList<>();
            for (PluginConfig config : configs) {
                if (failureStep == null) {
                    failureStep = config.failureStep;
                }
                if (successStep == null) {
                    successStep = config.successStep;
                }
                retList.add(createStep(config));
            }
            // zip subscribes to every plugin observable and waits for one item from each before
            // calling ResultZipper, so a source that completes without emitting means no result
            // for the round; observeOn moves the callbacks to the main thread.
            Observable.zip(retList, new ResultZipper(this.context, configs)).observeOn(AndroidSchedulers.mainThread()).subscribe(new TaskConsumer(new StepListener(failureStep, successStep)));
        }
    }

    /**
     * Links one round's outcome to the next round by passing the chosen step back to runFlow.
     */
    public class StepListener implements Callback2 {

        private Step failureStep;
        private Step successStep;

        public StepListener(Step failureStep, Step successStep) {
            this.successStep = successStep;
            this.failureStep = failureStep;
        }

        @Override
        public void onSuccess() {
            runFlow(successStep);
        }

        @Override
        public void onFailure() {
            runFlow(failureStep);
        }

        @Override
        public void onComplete2() {

        }
    }

    /**
     * The plugin runs only when zip subscribes, not when this method is called; its input is
     * resolved from the shared context using the config's input description, and the executor
     * reports back through the emitter.
     */
    private Observable<Result2> createStep(final PluginConfig pluginConfig) {
        return Observable.create(new ObservableOnSubscribe<Result2>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<Result2> emitter) throws Exception {
                String action = pluginConfig.name;

                JSONObject inputParams = context.load(pluginConfig.input);
                executor.executePlugin(context, action, inputParams, emitter);
            }
        });
    }

    public interface Callback2 {
        void onSuccess();
        void onFailure();
        void onComplete2();
    }

    public void saveData(JSONObject jsonObject) {
        context.save(jsonObject);
    }

    private void notifySuccess(Result2 result) {
        if (listener != null) {
            listener.onSuccess(result);
        }
    }

    private void notifyFailure(Result2 result) {
        if (listener != null) {
            listener.onFailure(result);
        }
    }

    public static PipelineBuilder2 newBuilder() {
        return new PipelineBuilder2();
    }

    public static class PipelineBuilder2 {
        private JSONObject input;
        private ApiCallback listener;
        private PluginManager2 executor;
        private Context context;
        private String flowName;
        private JSONObject extras;

        PipelineBuilder2() {

        }

        public PipelineBuilder2 setFlowName(String flowName) {
            this.flowName = flowName;
            return this;
        }

        public PipelineBuilder2 setInput(JSONObject input) {
            this.input = input;
            return this;
        }

        public PipelineBuilder2 setListener(ApiCallback listener) {
            this.listener = listener;
            return this;
        }

        public PipelineBuilder2 setExecutor(PluginManager2 executor) {
            this.executor = executor;
            return this;
        }

        public PipelineBuilder2 setContext(Context context) {
            this.context = context;
            return this;
        }

        public PipelineBuilder2 setExtras(JSONObject jsonObject) {
            this.extras = jsonObject;
            return this;
        }

        /**
         * The extras are saved into the new context before run, so plugins can load them; the
         * executor is attached after construction.
         */
        public PipelineRunner build() {
            PipelineRunner runner = new PipelineRunner(this.context, this.input, this.flowName, this.listener);
            runner.setExecutor(this.executor);
            runner.saveData(this.extras);
            return runner;
        }
    }

    /*  监听每个Plugin执行结果
     *
     */
    public void onStepSuccess(String pluginCode, JSONObject jsonObject) {

    }

    public void onStepFailure(String pluginCode, JSONObject jsonObject) {

    }

    public String getTypeName() {
        return "mustbuy";
    }

    /**
     * Reduces one zipped round to a single success flag while recording each plugin's data in the
     * context.
     */
    public static class ResultZipper implements Function {

        private XaasContext context;
        private List<PluginConfig> plugins;

        @Override
        public Object apply(@io.reactivex.annotations.NonNull Object o) throws Exception {
            return zipResults((Object[])o);
        }

        public ResultZipper(XaasContext context, List<PluginConfig> plugins) {
            this.context = context;
            this.plugins = plugins;
        }

        /**
         * Items are fetched by position, so item i belongs to config i and the zip order must
         * follow the config order. Each plugin's data is saved under its name with its output
         * description, then all data is merged into one object, where later plugins overwrite
         * equal keys, and committed. An item that is not a Result2 adds no data and does not fail
         * the round, while any Result2 with isSuccess false does. Thrown exceptions reach
         * TaskConsumer.onError.
         */
        public Boolean zipResults(@io.reactivex.annotations.NonNull Object[] objects) throws Exception {
            if (plugins == null || plugins.isEmpty()) {
                throw new Exception("empty plugins");
            }
            if (plugins.size() != objects.length) {
                throw new Exception("error result size");
            }
            boolean success = true;
            JSONObject total = new JSONObject();
            for (int i = 0; i < plugins.size(); i++) {
                PluginConfig config = plugins.get(i);
                Object object = FlowRegistry.getResultAt(Arrays.asList(objects), i);
                JSONObject result = null;
                if (object instanceof Result2) {
                    Result2 result2 = (Result2) object;
                    result = result2.getData();
                    if (!result2.isSuccess()) {
                        success = false;
                    }
                }
                context.saveResult(config.name, result, config.output);
                if (result != null) {
                    total.putAll(result);
                }
            }
            context.commit(total);
            return success;
        }
    }

    /**
     * Turns the zipped Boolean into onSuccess or onFailure, unless its subscription has already
     * been disposed.
     */
    public static class TaskConsumer implements Observer {
        private Callback2 callback;
        private Disposable disposable;

        @Override
        public void onNext(Object o) {
            handleResult((Boolean) o);
        }

        private boolean isDisposed() {
            if (disposable != null && disposable.isDisposed()) {
                return true;
            }
            return false;
        }

        public TaskConsumer(Callback2 callback) {
            this.callback = callback;
        }

        @Override
        public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
            disposable = d;
        }

        @Override
        public void onComplete() {
            if (callback != null) {
                callback.onComplete2();
            }
        }

        @Override
        public void onError(Throwable e) {
            Log.i("TaskConsumer", "onError: ");
        }

        /**
         * The flag comes from ResultZipper as a boxed primitive, so it is never null when unboxed
         * here.
         */
        public void handleResult(Boolean aBoolean) {
            if (isDisposed()) {
                return;
            }
            if (callback != null) {
                if (aBoolean) {
                    callback.onSuccess();
                }
                else {
                    callback.onFailure();
                }
            }
        }
    }

}
