/*
 * Runs template download, model filtering and block registration on a worker thread, then lets the
 * UI thread gather the delegate data the blocks produce. processInWorker calls doProcess, which
 * downloads templates through downloadTemplateInWorker, keeps the models whose templates are valid
 * and passes them to initProcessInWorker. initProcessInWorker stores them in models and hands them
 * to the BlockFactory along with this object as the delegate appender. The factory can then call
 * doAppend and getStartViewType. parseInUI comes afterwards and asks the same factory to fill a
 * fresh data list.
 */
package com.lorrezo.android.block;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.exception.IllegalParameterException;
import com.lorrezo.android.block.delegate.DynamicDelegatesManager;
import com.lorrezo.android.block.util.DebugTracker;
import com.lorrezo.android.block.util.ThreadChecker;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.Performance;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * system of #Block and #DynamicDelegate
 *
 */
@SuppressWarnings("unchecked")
public class BlockSystem<T extends DynamicModel> implements IDelegateAppender {
    protected Context context;

    /**
     * Copy-on-write list, so clear() can run unsynchronized while the synchronized worker methods
     * replace or extend the list, without iteration failing.
     */
    protected List<T> models = new CopyOnWriteArrayList<>();

    protected final BlockFactory<T> mBlockFactory;
    protected DynamicDelegatesManager<List<IDelegateData>> mDelegatesManager;
    protected Env env;
    protected DebugTracker mTracker;

    /**
     * Throws IllegalParameterException if env or the delegates manager is null. The BlockFactory
     * is already built with that env before the check runs.
     */
    public BlockSystem(Activity context, Env env, DynamicDelegatesManager<List<IDelegateData>> mDelegatesManager) {
        this.context = context;
        this.mTracker = new DebugTracker("SDK");
        this.mBlockFactory = new BlockFactory<>(context, env);
        this.mDelegatesManager = mDelegatesManager;
        this.env = env;
        if (null == env || null == mDelegatesManager) {
            throw new IllegalParameterException("config or mDelegatesManager should not null.");
        }
    }

    /**
     * env is non-null here because the constructor rejects a null env.
     */
    public void putEnvParam(Object key, Object value) {
        env.put(key, value);
    }

    /**
     * call ui main thread
     */
    public List<IDelegateData> parseInUI() {
        // Each call fills a new list, so callers never share results from earlier parses.
        List<IDelegateData> delegateDatas = new ArrayList<>();
        mBlockFactory.parse(delegateDatas);
        return delegateDatas;
    }

    public Iterator<BlockFactory.BlockData> getBlockDataIterator() {
        return mBlockFactory.getBlockDataIterator();
    }

    /**
     * call worker thread
     */
    public synchronized void processInWorker(List<TemplateModel> newDownloadModels, List<T> models, boolean fromCache, @NonNull BlockSystemCallback callback) {
        // Runs with performance token 0.
        processInWorker(newDownloadModels, models, fromCache, callback, 0);
    }

    public synchronized void processInWorker(List<TemplateModel> newDownloadModels, List<T> models, boolean fromCache, @NonNull BlockSystemCallback callback, long performanceToken) {
        // Stores the token so getPerformanceToken reports the latest run. append is false, so the
        // models already held are replaced, but only if some new model is valid.
        ThreadChecker.checkWorkerThread();

        this.performanceToken = performanceToken;
        doProcess(newDownloadModels, models, fromCache, callback, false, performanceToken);
    }


    /**
     * @param append true means append models to current items.
     */
    protected synchronized void initProcessInWorker(List<T> models, boolean fromCache, @NonNull BlockSystemCallback callback, boolean append) {
        // When not appending, the old models are dropped first, so this.models ends up holding
        // only the new valid set.
        if (!append) {
            this.models.clear();
        }
        this.models.addAll(models);
        mTracker.startTracker();
        // afterDownloadTemplate(true) is always reported before registration starts, so callbacks
        // see template readiness before any onRegisterBlock.
        callback.afterDownloadTemplate(true);
        mTracker.endTracker("afterDownloadTemplate");
        // Passing this as the appender lets the factory reserve view-type ranges through
        // getStartViewType and register delegates through doAppend.
        mBlockFactory.registerBlocksAndDelegate(this.models, fromCache, callback, mDelegatesManager, this);
        mTracker.endTracker("registerBlocksAndDelegate");
    }

    private long performanceToken = 0;

    public long getPerformanceToken() {
        return performanceToken;
    }

    public void clear() {
        models.clear();
        mBlockFactory.clear();
    }

    protected void doProcess(List<TemplateModel> newDownloadModels, List<T> models, boolean fromCache, @NonNull BlockSystemCallback callback, boolean append) {
        doProcess(newDownloadModels, models, fromCache, callback, append, 0);
    }

    protected void doProcess(List<TemplateModel> newDownloadTemplates, List<T> models, boolean fromCache, @NonNull BlockSystemCallback callback, boolean append, long performanceToken) {
        // The callback keeps the token, so its adapt → createBlockMistItem uses the same
        // Performance record as this run.
        callback.performanceToken = performanceToken;
        mTracker.startTracker();
        // The success flag goes to isTemplateValid. The base DynamicModel ignores it and checks
        // only templateModel.isLoaded().
        boolean isInitSuccess = downloadTemplateInWorker(env, newDownloadTemplates, performanceToken);
        mTracker.endTracker("DownloadTemplate");
        List<T> validModels = new ArrayList<>();
        for (T model : models) {
            if (model.isTemplateValid(isInitSuccess)) {
                validModels.add(model);
            }
        }
        // If no model is valid, initProcessInWorker is skipped, so the stored models stay as they
        // were even when append is false. Only afterDownloadTemplate(false) is reported.
        if (!validModels.isEmpty()) {
            initProcessInWorker(validModels, fromCache, callback, append);
        } else {
            callback.afterDownloadTemplate(false);
        }
        Performance performance = env.getPerformance(performanceToken);
        if (performance != null && MistCore.getInstance().isDebug()) {
            KbdLog.w("MIST-Performance >> BlockSystem.doProcess :: " + performance);
        }
    }

    public static boolean downloadTemplateInWorker(Env env, List<TemplateModel> models) {
        return downloadTemplateInWorker(env, models, 0);
    }


    /**
     * Every model gets its unique key and a non-null templateConfig, whether or not the download
     * succeeded.
     */
    public static boolean downloadTemplateInWorker(Env env, List<TemplateModel> models, long performanceToken) {
        ThreadChecker.checkWorkerThread();
        boolean isSuccess = MistCore.getInstance().downloadTemplate(env, models, performanceToken);
        //setUniqueKey
        for (TemplateModel model : models) {
            // The key is computed before the empty config is added. A model whose config was null
            // is therefore keyed on name and info only.
            model.setBlockUniqueKey(calculateUniqueKey(model));
            if (model.getTemplateConfig() == null) {
                model.templateConfig = new JSONObject();
            }
        }
        return isSuccess;
    }

    /**
     * Builds name + info + config JSON text and hashes it with the encrypt provider's "md5".
     * Example: name "a", info "b", null config hashes "ab". A null name becomes the text "null".
     */
    public static String calculateUniqueKey(TemplateModel model) {
        StringBuilder key = new StringBuilder();
        key.append(model.getName()).append(model.getInfo());
        if (null != model.getTemplateConfig()) {
            key.append(model.getTemplateConfig().toString());
        }
        return MistCore.getInstance().getConfig().getEncryptProvider().encryptToText("md5", key.toString());
    }

    @Override
    public void doAppend(List<DynamicDelegate> dynamicDelegates, int startViewType) {
        // The factory's viewType is set to the start of the range these delegates were given.
        mBlockFactory.setViewType(startViewType);
        mBlockFactory.addDelegate(dynamicDelegates, mDelegatesManager);
    }

    @Override
    public int getStartViewType() {
        // Adds 100 to the factory's counter and returns the new value, so each call reserves a
        // band of 100 view types. Example: 0 becomes 100, and the next call gives 200.
        return mBlockFactory.viewType += 100;
    }

    /**
     * Default callback: its hooks do nothing, and adapt builds a MistItem using the token stored
     * by doProcess.
     */
    public static class BlockSystemCallback implements TemplateBlock.BlockInfoAdapter {
        long performanceToken = 0;

        @Override
        public Object adapt(TemplateBlock block, TemplateModel templateModel, Object bizData) {
            return block.createBlockMistItem(bizData, performanceToken);

        }

        public void createMistItemBlock(AbstractBlock block, boolean loadFromLocal) {
            // Only cross-platform TemplateBlocks are resolved here. parseInWorker then calls adapt
            // unless the model already carries a mistItem.
            if (block instanceof TemplateBlock && block.model.templateModel.isCrossplatform()) {
                ((TemplateBlock) block).parseInWorker(this);
            }
        }

        /**
         * callback after install templates
         */
        public void afterDownloadTemplate(boolean success) {

        }

        public void afterProcessBlock(AbstractBlock block, boolean loadFromLocal) {

        }

        public void onRegisterBlock(AbstractBlock block, boolean loadFromLocal) {

        }
    }

}
