/*
 * Extends the library BlockSystem with worker-thread steps that fetch templates, keep only data
 * models whose templates are valid, and hand those models to the block factory. It also adds
 * UI-side helpers that parse, remove or locate blocks by position or name. The batch path is
 * doProcess: it downloads templates, filters the models, then calls initProcessInWorker or reports
 * afterDownloadTemplate(false). Single-model add and replace share doReplaceProcessInWorker, which
 * registers one model at a position. The worker entry points are synchronized on this instance, so
 * batch and single-model processing never interleave; the UI helpers are not synchronized.
 */
package me.ele.warlock.o2olifecircle.mist.blockSystem;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.block.AbstractBlock;
import com.lorrezo.android.block.BlockSystem;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.DynamicModel;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.block.delegate.DynamicDelegatesManager;
import com.lorrezo.android.block.util.ThreadChecker;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.Performance;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.api.TemplateStatus;
import com.lorrezo.android.mist.core.internal.MonitorUtils;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.ele.warlock.o2olifecircle.o2ocommon.CommonUtils;

public class O2OBlockSystem<T extends DynamicModel> extends BlockSystem<T> {
    public O2OBlockSystem(Activity mActivity, Env env, DynamicDelegatesManager<List<IDelegateData>> delegatesManager) {
        super(mActivity, env, delegatesManager);
    }

    /**
     * Overridden only to make the inherited call hold this instance's lock, the same lock the
     * other worker entry points use.
     */
    @Override
    public synchronized void initProcessInWorker(List<T> dataModels, boolean checkInvalid, @NonNull BlockSystemCallback callback, boolean append) {
        super.initProcessInWorker(dataModels, checkInvalid, callback, append);
    }

    public void init(List<DynamicDelegate> delegates, int position) {
        // The factory receives a copy, so later changes to the caller's list do not reach it.
        List<DynamicDelegate> destList = new ArrayList<>();
        destList.addAll(delegates);
        mBlockFactory.initDelegates(position, destList, mDelegatesManager);
    }

    public List<IDelegateData> parsePartialInUI(AbstractBlock<T> block, int position) {
        return mBlockFactory.parsePartial(block, position);
    }

    public List<IDelegateData> parseByPositionInUI(int position, boolean init) {
        return mBlockFactory.parseByPosition(position, init);
    }

    public List<IDelegateData> removeBlockInUi(int position) {
        return mBlockFactory.removeByPosition(position);
    }

    public int getBlockPosition(String blockName) {
        return mBlockFactory.getBlockPosition(blockName);
    }

    public synchronized void appendProcessInWorker(List<TemplateModel> templates, List<T> dataModels, @NonNull BlockSystemCallback callback) {
        // Goes through the inherited five-argument doProcess with checkInvalid false and append
        // true.
        doProcess(templates, dataModels, false, callback, true);
    }

    @Override
    public void clear() {
        // Empties the model list before the factory, without calling super.clear.
        models.clear();
        mBlockFactory.clear();
    }

    public synchronized void addProcessInWorker(int position, T model, boolean init, @NonNull BlockSystemCallback callback) {
        // add true inserts at position; the replace method below passes false.
        doReplaceProcessInWorker(position, model, init, callback, true);
    }

    public synchronized void replaceProcessInWorker(int position, T model, boolean init, @NonNull BlockSystemCallback callback) {
        doReplaceProcessInWorker(position, model, init, callback, false);
    }

    private synchronized void doReplaceProcessInWorker(int position, T model, boolean init, @NonNull BlockSystemCallback callback, boolean add) {
        // Downloads only this model's template. On a valid template the callback hears success
        // before the block is registered; otherwise nothing is registered.
        boolean downloadTemplate = downloadTemplateInWorker(env, Collections.singletonList(model.templateModel));
        if (model.isTemplateValid(downloadTemplate)) {
            callback.afterDownloadTemplate(true);
            mBlockFactory.registerBlockInPosition(position, model, init, callback, mDelegatesManager, this, add);
        } else {
            callback.afterDownloadTemplate(false);
        }
    }

    public int getBlockDataPosition(String blockName) {
        return mBlockFactory.getBlockStartPosition(blockName);
    }

    public AbstractBlock getBlockByBlockName(String blockName) {
        return mBlockFactory.getBlockByBlockName(blockName);
    }

    @Override
    protected void doProcess(List<TemplateModel> templates, List<T> dataModels, boolean checkInvalid, @NonNull BlockSystemCallback callback, boolean append, long performanceToken) {
        // Copies the token into the callback's performanceToken field by reflection, so the
        // callback holds the same token later used to read Performance from env.
        CommonUtils.fieldSet(BlockSystemCallback.class, callback, "performanceToken", performanceToken);
        mTracker.startTracker();
        boolean downloadTemplate = downloadTemplate(env, templates, performanceToken);
        mTracker.endTracker("DownloadTemplate");
        List<T> validModels = new ArrayList<>();

        // Each model judges validity given whether the download as a whole succeeded, and invalid
        // models are dropped without notice.
        for (T dataModel : dataModels) {
            if (dataModel.isTemplateValid(downloadTemplate)) {
                validModels.add(dataModel);
            }
        }

        // If no model survives, initProcessInWorker is skipped and the callback gets
        // afterDownloadTemplate(false) instead.
        if (!validModels.isEmpty()) {
            initProcessInWorker(validModels, checkInvalid, callback, append);
        } else {
            callback.afterDownloadTemplate(false);
        }

        Performance performance = env.getPerformance(performanceToken);
        // Performance is logged only in debug builds, and only if env holds a record for this
        // token.
        if (performance != null && MistCore.getInstance().isDebug()) {
            KbdLog.w("MIST-Performance >> BlockSystem.doProcess :: " + performance);
        }
    }

    /**
     * Must run on a worker thread. The startTime parameter receives the performance token from
     * doProcess.
     */
    private boolean downloadTemplate(Env env, List<TemplateModel> templateModels, long startTime) {
        ThreadChecker.checkWorkerThread();
        boolean templateDownloaded = this.syncDownloadTemplate(null, env, templateModels, startTime);
        for (TemplateModel model : templateModels) {
            // Every template gets its unique key and a non-null config even when the download
            // failed, so templateConfig reads as an empty object rather than null.
            model.setBlockUniqueKey(this.calculateUniqueKey(model));
            if (model.getTemplateConfig() == null) {
                model.templateConfig = new JSONObject();
            }
        }

        return templateDownloaded;
    }

    private boolean syncDownloadTemplate(Context context, Env env, List<TemplateModel> templateModels, long startTime) {
        // A null or empty list counts as success, so doProcess then filters the models against
        // true.
        if (templateModels != null && !templateModels.isEmpty()) {
            Performance performance = new Performance(startTime);
            env.setPerformance(performance);
            double templateStart = Performance.currentTime();
            TemplateStatus downloadStatus = TemplateDownloader.downloadTemplatesStatus(context, env, templateModels, startTime);
            performance.templateTotal = Performance.timeCost(templateStart);

            // ADD or UPDATE also reports a successful dynamic page. Only FAIL makes the result
            // false, so any other status counts as success.
            if (downloadStatus == TemplateStatus.ADD || downloadStatus == TemplateStatus.UPDATE) {
                MonitorUtils.successDynamicPage(env);
            }

            return downloadStatus != TemplateStatus.FAIL;
        } else {
            return true;
        }

    }

}
