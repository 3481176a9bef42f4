/*
 * Extends the block system so that a batch of block models is processed on a worker thread:
 * templates are fetched and checked, models whose template is valid are handed to the block
 * factory, and the callback learns whether any survived. Single blocks can also be added or
 * replaced at a position, each after downloading its own template. The worker entry points are
 * synchronized on the instance, so batches and single registrations run one at a time, while the
 * UI methods read or change the factory's parsed data directly.
 */
package me.ele.warlock.o2okb.mist.blockSystem;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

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
import com.lorrezo.android.mist.util.KbdLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.ele.warlock.o2okb.o2ocommon.CommonUtils;
import me.ele.warlock.o2okb.o2ocommon.MonitorUtils;

public class O2OBlockSystem<T extends DynamicModel> extends BlockSystem<T> {

    public O2OBlockSystem(Activity activity, Env env, DynamicDelegatesManager<List<IDelegateData>> delegatesManager) {
        super(activity, env, delegatesManager);
    }

    @Override
    public synchronized void initProcessInWorker(List<T> models, boolean needAnimate, @NonNull
    BlockSystemCallback callback, boolean addAtLast) {
        super.initProcessInWorker(models, needAnimate, callback, addAtLast);
    }

    public void init(List<DynamicDelegate> dynamicDelegates, int type) {
        // Copies the list so later changes to the caller's list do not reach the factory's
        // delegates for this type.
        List<DynamicDelegate> copy = new ArrayList<>();
        copy.addAll(dynamicDelegates);
        mBlockFactory.initDelegates(type, copy, mDelegatesManager);
    }

    public List<IDelegateData> parsePartialInUI(AbstractBlock<T> block, int type) {
        return mBlockFactory.parsePartial(block, type);
    }

    public List<IDelegateData> parseByPositionInUI(int dataPosition, boolean append) {
        return mBlockFactory.parseByPosition(dataPosition, append);
    }

    public List<IDelegateData> removeBlockInUi(int position) {
        return mBlockFactory.removeByPosition(position);
    }

    public int getBlockPosition(String blockId) {
        return mBlockFactory.getBlockPosition(blockId);
    }

    /**
     * Runs the full batch path without animation, adding the new blocks after the existing ones.
     */
    public synchronized void appendProcessInWorker(List<TemplateModel> templateModels, List<T> models, @NonNull BlockSystemCallback callback) {
        doProcess(templateModels, models, false, callback, true);
    }

    @Override
    public void clear() {
        // The model list and the factory are emptied together.
        models.clear();
        mBlockFactory.clear();
    }

    public synchronized void addProcessInWorker(int position, T model, boolean needAnimate, @NonNull BlockSystemCallback callback) {
        registerBlock(position, model, needAnimate, callback, true);
    }

    public synchronized void replaceProcessInWorker(int position, T model, boolean needAnimate, @NonNull BlockSystemCallback callback) {
        registerBlock(position, model, needAnimate, callback, false);
    }

    private synchronized void registerBlock(int position, T model, boolean needAnimate, @NonNull BlockSystemCallback callback, boolean isAdd) {
        // Only this model's template is downloaded. The add flag decides whether the factory
        // inserts at the position or replaces the block there; either way the callback hears true
        // before registration, or false with nothing registered when the template is invalid.
        List<TemplateModel> toDownload = Collections.singletonList(model.templateModel);
        boolean downloadSuccess = downloadTemplateInWorker(env, toDownload);
        if (model.isTemplateValid(downloadSuccess)) {
            callback.afterDownloadTemplate(true);
            mBlockFactory.registerBlockInPosition(position, model, needAnimate, callback, mDelegatesManager, this, isAdd);
        } else {
            callback.afterDownloadTemplate(false);
        }
    }

    public int getBlockDataPosition(String blockId) {
        return mBlockFactory.getBlockStartPosition(blockId);
    }

    public AbstractBlock getBlockByBlockName(String blockId) {
        return mBlockFactory.getBlockByBlockName(blockId);
    }

    @Override
    protected void doProcess(final List<TemplateModel> templateModels, final List<T> models, final boolean needAnimate, @NonNull final BlockSystemCallback callback, boolean addAtLast, final long performanceToken) {
        // Stores the token into the callback's performanceToken field by name before any work
        // starts.
        CommonUtils.fieldSet(BlockSystemCallback.class, callback, "performanceToken", performanceToken);
        mTracker.startTracker();
        final boolean downloadSuccess = prepareTemplates(env, templateModels, performanceToken);
        mTracker.endTracker("DownloadTemplate");

        // Keeps only models whose template is usable given the download result; if none remain,
        // the factory is never called and the callback gets afterDownloadTemplate(false). Example:
        // three models with one valid yields a one-element batch.
        List<T> validModels = new ArrayList<>();
        for (T model : models) {
            if (model.isTemplateValid(downloadSuccess)) {
                validModels.add(model);
            }
        }

        if (!validModels.isEmpty()) {
                initProcessInWorker(validModels, needAnimate, callback, addAtLast);
        } else {
            callback.afterDownloadTemplate(false);
        }

        // The performance record is logged only in debug mode and only when the env holds one for
        // this token.
        Performance performance = env.getPerformance(performanceToken);
        boolean printKbdLog = performance != null && MistCore.getInstance().isDebug();
        if (printKbdLog) {
            KbdLog.w("MIST-Performance >> BlockSystem.doProcess :: " + performance);
        }
    }

    private boolean prepareTemplates(final Env env, final List<TemplateModel> templateModels, long performanceToken) {
        ThreadChecker.checkWorkerThread();
        // Download comes first; then every template, even after a failed download, gets its unique
        // block key and a non-null config, an empty JSON object when none was set.
        boolean downloadSuccess = checkAndDownloadTemplates(null, env, templateModels, performanceToken);
        for (TemplateModel templateModel : templateModels) {
            templateModel.setBlockUniqueKey(calculateUniqueKey(templateModel));//每个blockModel 唯一的一个tag
            if (templateModel.getTemplateConfig() == null) {
                templateModel.templateConfig = new JSONObject();
            }
        }
        return downloadSuccess;
    }

    private boolean checkAndDownloadTemplates(Context context, final Env env, List<TemplateModel> templateModels, long performanceToken) {
        // A null or empty list counts as success without any download. Otherwise only FAIL makes
        // the result false; ADD and UPDATE also report the page as a dynamic success, and EXIST
        // passes silently. A fresh Performance is stored on the env for this token, replacing any
        // earlier one, and records the total template time.
        boolean downloadSuccess = true;
        if (templateModels != null && !templateModels.isEmpty()) {
            Performance performance = new Performance(performanceToken);
            env.setPerformance(performance);
            double startRemote = Performance.currentTime();
            TemplateStatus status = TemplateDownloader.downloadTemplatesStatus(context, env, templateModels, performanceToken);
            performance.templateTotal = Performance.timeCost(startRemote);

            if (status == TemplateStatus.ADD || status == TemplateStatus.UPDATE) {
                MonitorUtils.successDynamicPage(env);
            }
            //只根据状态判断是否成功
            if (status == TemplateStatus.FAIL) {
                downloadSuccess = false;
            }
        }
        return downloadSuccess;
    }
}
