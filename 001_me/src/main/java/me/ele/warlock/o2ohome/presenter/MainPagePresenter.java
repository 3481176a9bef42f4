/*
 * Drives the home page: a disk cache read first, then a network request, then optional sub-module
 * requests, all rendered through KBMainView. loadDiskCache hands this presenter to BlockCache as
 * its notify target. onReadingCache renders partial cached blocks, and readResult renders the
 * whole cached page and then asks the view to start the request. launchRpcRequest builds a HomeNet
 * that reports back here: onDataSuccessAtBg processes blocks and writes the cache, and onSuccess
 * renders and, when subBlockIds exist, asks MainSubPresenter for sub modules that
 * addSubModuleInWorker merges into mLastMainPage. hasLoaded, hasReadCacheResult, mLastMainPage and
 * monitorStartTime are shared by these callbacks, and view work is posted to the main looper.
 */
package me.ele.warlock.o2ohome.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.block.AbstractBlock;
import com.lorrezo.android.block.util.DebugTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.warlock.o2ohome.O2oWidgetGroup;
import me.ele.warlock.o2ohome.R;
import me.ele.warlock.o2ohome.location.LocationCityMgr;
import me.ele.warlock.o2okb.location.cityselect.CityVO;
import me.ele.warlock.o2okb.mist.BlockConstants;
import me.ele.warlock.o2okb.mist.HomeBlockDealer;
import me.ele.warlock.o2okb.mist.cache.BlockCache;
import me.ele.warlock.o2okb.mist.cache.CacheReporter;
import me.ele.warlock.o2ohome.net.HomeNet;
import me.ele.warlock.o2ohome.net.HomeNetExecutor;
import me.ele.warlock.o2ohome.net.HomeNetListener;
import me.ele.warlock.o2ohome.net.model.HomePageModel;
import me.ele.warlock.o2okb.net.request.HomeMtopRequest;
import me.ele.warlock.o2okb.net.request.HomeParam;
import me.ele.warlock.o2okb.net.response.BlockDetailInfo;
import me.ele.warlock.o2okb.net.response.DynamicBlockReponse;
import me.ele.warlock.o2okb.net.response.MainPageData;
import me.ele.warlock.o2okb.net.response.MainPageSubData;
import me.ele.warlock.o2okb.net.response.SubBlockData;
import me.ele.warlock.o2ohome.o2ocommon.CommonUtils;
import me.ele.warlock.o2okb.o2ocommon.MonitorUtils;
import me.ele.warlock.o2okb.o2ocommon.O2OBizErrorCodeEnum;
import me.ele.warlock.o2olifecircle.o2ocommon.O2OEnv;
import me.ele.warlock.o2ohome.o2ocommon.log.MonitorBizLogHelper;
import me.ele.warlock.o2ohome.o2ocommon.log.O2OLog;
import me.ele.warlock.o2okb.view.KBMainView;

public class MainPagePresenter implements BlockCache.DiskCacheNotify, HomeNetListener {
    /**
     * Caps how many per-block cache callbacks may update the view. The constructor lowers it to 1,
     * so only the first posted block callback is rendered and later ones are dropped.
     */
    int PARTIAL_COUNT = 2;
    private KBMainView mKBMainView;
    private O2oWidgetGroup mWidgetGroup;
    private DebugTracker mTracker;

    private CityVO mNearCity;
    private MainPageData mLastMainPage;

    /**
     * Built once with this presenter as its owner. It is destroyed before each new main request
     * and in onDestroy, and asked for sub modules after a successful main response.
     */
    private final MainSubPresenter mSubPresenter;

    /**
     * The in-flight request. A replaced executor is canceled and its listener cleared, so its late
     * responses no longer reach this presenter.
     */
    private HomeNet rpcExecutor;
    private HomePageModel mPageModel;
    private boolean needSession;
    private boolean needEcode;
    /**
     * Time of the last request, in elapsedRealtime milliseconds. It starts at 0, so the first
     * needUpdateFromBack check passes the 10 s gap once the clock exceeds 10 s.
     */
    private long rpcRequestTime = 0;


    /**
     * Bound to the main looper; postMain sends worker callbacks through it onto the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public MainPagePresenter(KBMainView mainView, O2oWidgetGroup group) {
        mKBMainView = mainView;
        mWidgetGroup = group;

        Context context = mKBMainView.getContext();

        // The view's context is cast to Activity; a view hosted in any other context makes this
        // throw ClassCastException.
        mSubPresenter = new MainSubPresenter((Activity) context, this);

        mTracker = new DebugTracker("HOME", CommonUtils.isDebug);

        PARTIAL_COUNT = 1;//最后只产生一次局部绘制

    }

    /**
     * Zero means no measurement is pending. Every recording site checks for a value above 0 and
     * then resets it, so one start is recorded at most once.
     */
    private long monitorStartTime;//稳定性监控 开始监控时间

    public void monitorMainPageStart() {
        this.monitorStartTime = System.nanoTime();

        // If a page was already shown from cache or network, the record is committed at once
        // rather than waiting for the next load.
        if (hasLoaded) {
            //执行到以下逻辑无论从什么场景到首页都显示内容则认为卡片加载完成了
            if (mLastMainPage != null) {
                O2OLog.getInstance().debug("UEO_O2O_HOME", "Page Has Loaded for PAGE_" + mLastMainPage.travelType);
            }
            commitRecord(null,true);
            monitorStartTime = 0;
        }
    }

    public void linkCancelRecord() {

    }

    public void onDestroy() {
        // The request is canceled and detached before the reference is dropped, so a late callback
        // cannot touch a destroyed view.
        if (rpcExecutor != null) {
            rpcExecutor.cancel();
            rpcExecutor.setListener(null);
            rpcExecutor = null;
        }
        if (mSubPresenter != null) {
            mSubPresenter.destroy();
        }
        mLastMainPage = null;//此时必须释放资源
    }

    /**
     * Supplies cached block md5s for request params, reads the disk cache and writes main-page and
     * per-block entries.
     */
    private final BlockCache mBlockCache = new BlockCache();

    public void loadDiskCache() {
        mTracker.startTracker();
        // This presenter receives onReadingCache, readResult and postMain from the worker load.
        mBlockCache.loadDiskCacheInWorker(this);
    }

    /**
     * Set once a page is shown, either by the first partial cache block or by a processed network
     * result.
     */
    private boolean hasLoaded = false;
    /**
     * Set once readResult runs; after that, partial cache callbacks stop calling onSuccess so they
     * do not re-render over the full cached page.
     */
    private boolean hasReadCacheResult = false;

    /**
     * launch request even if page is loading
     *
     * @param result
     */
    public void launchRpcRequest(LocationCityMgr.Location result, boolean session, boolean ecode) {
        O2OLog.getInstance().debug("MIST-Home", "launchRpcRequest ");

        // A null location or view starts nothing and leaves any previous request running.
        if (result == null || mKBMainView == null) {
            return;
        }

        if (rpcExecutor != null) {
            rpcExecutor.cancel();
            rpcExecutor.setListener(null);
        }

        // Sub-module work from the previous main response is stopped before the new main request
        // starts.
        if (mSubPresenter != null) {
            mSubPresenter.destroy();
        }

        rpcRequestTime = SystemClock.elapsedRealtime();

        needSession = session;
        needEcode = ecode;

        // The param carries the location and the md5s of cached blocks. mPageModel keeps it, so
        // onSuccess can reuse cityId, x, y and blockMd5s for the sub-module request.
        HomeParam param = HomePageModel.generateParam(result, mBlockCache.getBlockMd5s());
        HomeMtopRequest request = HomePageModel.generateMtopRequest(param, needSession, needEcode);
        mPageModel = new HomePageModel(param);

        rpcExecutor = new HomeNet("mtop", mPageModel, mWidgetGroup.getContext());
        rpcExecutor.setRequest(request);
        rpcExecutor.setListener(this);
        // The flow-limit flag follows whether the page already shows content.
        rpcExecutor.setNeedThrowFlowLimit(mKBMainView.isHomePageHasContent());
        rpcExecutor.request();
    }

    /**
     * 从后台回来更新主页时，如果距离上次请求大于10s，则发送请求更新主页
     */
    public void needUpdateFromBack() {
        long currentTime = SystemClock.elapsedRealtime();
        // Example: last request at 5,000 ms and now 16,000 ms gives 11,000 > 10,000, so a refresh
        // runs; at 14,000 ms the gap of 9,000 skips it. The refresh only runs when the page
        // already has content.
        if ((currentTime - rpcRequestTime) > 10 * 1000) {
            if (mKBMainView.isHomePageHasContent()) {
                mKBMainView.startRpcRequest();
                // The time is stamped here as well, so a second return within 10 s does not
                // trigger again.
                rpcRequestTime = SystemClock.elapsedRealtime();
            }
        }
    }

    public CityVO getNearCityInfo() {
        return mNearCity;
    }

    /**
     * The field is reset first, so a response without cityInfo clears an earlier city instead of
     * leaving it stale.
     */
    private void setNearCityInfo(MainPageData mainPageData) {
        mNearCity = null;
        if (mainPageData.cityInfo != null) {
            mNearCity = new CityVO();
            mNearCity.adCode = mainPageData.cityInfo.cityId;
            mNearCity.city = mainPageData.cityInfo.cityName;
            mNearCity.isMainLand = true;
        }
    }

    @Override
    public void onSuccess(HomeNetExecutor executor, Object originData, final boolean fromCache) {
        mTracker.startTracker();
        final MainPageData result = (MainPageData) originData;
        // Branch order matters: invalid data fails first, then a closed city is shown without sub
        // modules, then a processed result is shown, and anything else is treated as a template
        // download failure.
        if (!validateResponse(result)) {
            MonitorUtils.failedDynamicPageRpc("O2O_HomePage");
            O2OLog.getInstance().error("MIST-Home", "RPC result [blocks] is empty or blockTemplates empty.");
            doFailStuff("RESULT_EMPTY",
                    mKBMainView.getResources().getString(R.string.kb_homepage_result_error),
                    false);
        } else if (!result.cityOpen) {
            O2OLog.getInstance().info("MIST-Home", "City NOT OPEN.");
            // A closed city passes validateResponse even with no blocks, so cityInfo may be null
            // here and mNearCity then stays null.
            setNearCityInfo(result);
            mKBMainView.onSuccess(result, null, executor.isMtopLogin(), false);
            linkCancelRecord();
        } else if (result._processResult) {
            O2OLog.getInstance().info("MIST-Home", "Main Request Success.");

            mKBMainView.onSuccess(result, null, executor.isMtopLogin(), false);

            // Only records when monitorMainPageStart started a measurement that no cache callback
            // has already consumed.
            if (monitorStartTime > 0) {//首页：四宫格+卡片
                commitRecord(result,fromCache);
                monitorStartTime = 0;
            }

            hasLoaded = true;
            mLastMainPage = result;

            // cityInfo is non-null here because validateResponse requires it whenever cityOpen is
            // true.
            if (result.subBlockIds != null && result.subBlockIds.size() > 0) {
                HomeParam param = mPageModel.getParam();
                mSubPresenter.requestSubModules(param.cityId, param.x, param.y,
                        result.cityInfo.businessAreaId,
                        result.subBlockIds, param.blockMd5s, result.dynamicPageName, result.templateType, result.travelType);
            }
        } else {
            O2OLog.getInstance().error("MIST-Home", "download template fail.");
            // The failure is flagged as a system error only in non-debug builds.
            doFailStuff("DOWNLOAD_TEMPLATE_FAIL",
                    mKBMainView.getResources().getString(R.string.kb_template_download_fail),
                    CommonUtils.isDebug ? false : true);
        }

        mTracker.endTracker("RPCAndUpdateUI");

    }

    private boolean validateResponse(MainPageData response) {
        // Null is invalid, and templateType "BirdNest" is always invalid. A closed city needs
        // nothing else; an open city needs at least one block and a non-empty cityId. Example:
        // open, 3 blocks, cityId "" gives false.
        return response != null && (!response.cityOpen || (
                response.blocks != null && response.blocks.size() != 0
                        && response.cityInfo != null
                        && !TextUtils.isEmpty(response.cityInfo.cityId)))
                && !"BirdNest".equals(response.templateType);
    }

    @Override
    public void onFailed(HomeNetExecutor executor, int errorCode, String errorCodeMsg, String describe, boolean isSystemError) {
        doFailStuff(errorCodeMsg, describe, false);
    }

    @Override
    public void onGwException(HomeNetExecutor executor, int exception, String reasonCode, String reasonMsg) {
        // Logs the same BIZ_O2O_HOME_FAILED record as doFailStuff, but with the numeric exception
        // as REASON_CODE, and routes the view to onGwFailed instead of onFailed.
        linkCancelRecord();
        Map<String, String> param = new HashMap<String, String>();
        param.put("PAGE", "HOME_PAGE");
        param.put("REASON_CODE", String.valueOf(exception));
        param.put("REASON_MSG", reasonMsg);
        param.put("HAS_CONTENT", String.valueOf(mKBMainView.isHomePageHasContent()));
        MonitorBizLogHelper.bizLogMonitor(O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_HOME_FAILED.name(),
                O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_HOME_FAILED.value,param);
        O2OLog.getInstance().debug("MIST-Home", "onGwException, errCode: " + exception + "; describe: " + reasonMsg);
        mKBMainView.onGwFailed(reasonCode, reasonMsg);
    }

    private void doFailStuff(String errorCodeMsg, String describe, boolean isSystemError) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("PAGE", "HOME_PAGE");
        param.put("REASON_CODE", errorCodeMsg);
        param.put("REASON_MSG", describe);
        // The record notes whether the page already had content when the failure happened.
        param.put("HAS_CONTENT", String.valueOf(mKBMainView.isHomePageHasContent()));
        MonitorBizLogHelper.bizLogMonitor(O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_HOME_FAILED.name(),
                O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_HOME_FAILED.value,param);

        linkCancelRecord();
        O2OLog.getInstance().debug("MIST-Home", "onFailed, errCode: " + errorCodeMsg + ", describe: " + describe);
        mKBMainView.onFailed(errorCodeMsg, describe, isSystemError);
    }

    @Override
    public void onReadingCache(final MainPageData result) {//multi threads
        mTracker.endTracker("ReadCacheEnd");

        // An empty cache result renders nothing; readResult still follows and starts the network
        // request.
        if (result != null && !result.validModels.isEmpty()) {
            postMain(new Runnable() {
                @Override
                public void run() {
                    mKBMainView.preUpdateUI(result, true);
                }
            });

            // Blocks are processed off the main thread, and each processed block posts a runnable.
            // blockIndex lives in this callback object and is only incremented inside those
            // main-thread runnables, so blocks are counted in post order.
            mKBMainView.getAdapter().initProcessInWorker(result, new HomeBlockDealer.PartialOperation() {
                int blockIndex = 0;

                @Override
                public void run(final AbstractBlock block, final boolean fromCache) {
                    postMain(new Runnable() {
                        @Override
                        public void run() {
                            // With PARTIAL_COUNT 1, the first post sees index 0 < 1 and is
                            // handled; the index becomes 1, and every later post fails 1 < 1 and
                            // is dropped.
                            if (blockIndex++ < PARTIAL_COUNT) {
                                // Once readResult has rendered the full cache, the partial render
                                // is skipped, but the monitoring record and page state are still
                                // updated.
                                if (!hasReadCacheResult) {
                                    mKBMainView.onSuccess(result, block, false, true);
                                }

                                if (monitorStartTime > 0) {//稳定性监控 统计读缓存耗时
                                    commitRecord(result,fromCache);
                                    monitorStartTime = 0;
                                }
                                mLastMainPage = result;
                                hasLoaded = true;
                            }//else discard information
                        }
                    });
                }
            });
        }
    }

    public void commitRecord(MainPageData result, boolean fromCache){

    }

    public void addLbsTimeRecord(long lbsTime) {

    }


    @Override
    public void readResult(MainPageData result, long threadTime) {//main thread
        // Renders the whole cached page in one call when it has valid models.
        if (result != null && !result.validModels.isEmpty()) {
            mTracker.startTracker();
            mKBMainView.onSuccess(result, null, false, true);
            mTracker.endTracker("ReadCacheAndUpdateUI");
        }

        if (monitorStartTime > 0) {//稳定性监控 统计读缓存耗时
            // Reports the cache wait without resetting monitorStartTime, so a later render can
            // still commit its record.
            CacheReporter.reportWaitTime(System.nanoTime() - monitorStartTime, BlockCache.threadEclipseTime);
        }

        hasReadCacheResult = true;
        // The network request always starts after the cache read, whether or not the cache had
        // content.
        mKBMainView.startRpcRequest();
    }

    @Override
    public void postMain(Runnable runnable) {
        mHandler.post(runnable);
    }

    /**
     * A null writeCache means no main-page disk write after processing; the sub-module merge
     * passes null.
     */
    private void dealMainResponse(final MainPageData result, final String writeCache) {
        mTracker.startTracker();
        mKBMainView.getAdapter().doProcessInWorker(result, new Runnable() {
            @Override
            public void run() {
                mTracker.endTracker("RPCAndProcessEnd");
                if (writeCache != null) {
                    // The write is started only after worker processing finishes, from inside the
                    // completion callback.
                    mBlockCache.asyncWriteMainPageInWorker(writeCache);
                }
            }
        });
    }

    //worker thread
    public synchronized void addSubModuleInWorker(MainPageSubData subData) {
        if (subData.blockTemplates != null) {
            mLastMainPage.blockTemplates.putAll(subData.blockTemplates);
        }
        // A null channel id list becomes an empty string.
        mLastMainPage.subChannelIds = (subData.channelIds == null ? "" : subData.channelIds);

        List<SubBlockData> cacheBlocks = new ArrayList<SubBlockData>();
        for (BlockDetailInfo block : subData.blocks) {
            // An empty blockId marks a removal: the disk entry is deleted and the local
            // sub-module's blockId is cleared.
            if (TextUtils.isEmpty(block.blockId)) { //删除cache
                O2OLog.getInstance().debug("MIST-Home", "remove Cache Sub RPC , " + block.id);
                mBlockCache.removeBlockCache(mLastMainPage.cityInfo.cityId, block.id, mLastMainPage.templateType);

                BlockDetailInfo localDetail = mLastMainPage._subModules.get(block.id);
                if (localDetail != null) {
                    localDetail.blockId = null;
                }
            } else if (mLastMainPage._subModules.containsKey(block.id)) {
                BlockConstants.copyBlock(block, mLastMainPage._subModules.get(block.id));
                cacheBlocks.add(new SubBlockData(subData.blockTemplates, block));

                // For an odd number of components, the last component's id is removed from
                // subChannelIds wherever it occurs as a substring. For example, 3 components
                // ending in "c3" turn "c1,c3" into "c1,".
                if (TextUtils.equals(block.blockId, "LORREZO@home_sub_channels") && (block.data != null && block.data instanceof JSONObject)) {
                    JSONArray components = ((JSONObject) block.data).getJSONArray("components");
                    boolean hasSubChannelIds = !TextUtils.isEmpty(mLastMainPage.subChannelIds);
                    if (hasSubChannelIds && components != null && components.size() > 0 && components.size() % 2 == 1) {
                        String lastId = components.getJSONObject(components.size() - 1).getString("id");
                        if (!TextUtils.isEmpty(lastId)) {
                            mLastMainPage.subChannelIds = mLastMainPage.subChannelIds.replace(lastId, "");
                        }
                    }
                }
            }
        }
        // Reprocesses the merged page without writing the main-page cache.
        dealMainResponse(mLastMainPage, null);

        if (mLastMainPage._processResult) {//need sync write
            // Per-block cache entries are written synchronously here, and only when the page
            // result was processed.
            for (SubBlockData dynamicData : cacheBlocks) {
                O2OLog.getInstance().debug("MIST-Home", "Cache Sub RPC , " + dynamicData.blockData.id);
                mBlockCache.syncWriteBlockCache(mLastMainPage.cityInfo.cityId, dynamicData, mLastMainPage.templateType);
            }
        } else {
            O2OLog.getInstance().debug("MIST-Home", "Sub RPC Download Fail.");
        }
    }

    public void afterAddSubModule(DynamicBlockReponse subData) {
        List<String> ids = new ArrayList<String>();
        // Ids keep the response order before the view is told which positions changed.
        for (BlockDetailInfo blockDetail : subData.blocks) {
            ids.add(blockDetail.id);
        }

        mKBMainView.notifyPosition(mLastMainPage, ids);
    }

    @Override
    public void onDataSuccessAtBg(HomeNetExecutor executor, final Object originData) {
        mTracker.endTracker("RPCEnd");

        if (mKBMainView != null && mKBMainView.getAdapter() != null) {
            O2OEnv env = mKBMainView.getAdapter().getMistEnv();
            int width = mKBMainView.getWidth();
            if (width > 0 && env != null && mKBMainView.getResources() != null) {
                float deprecate = mKBMainView.getResources().getDisplayMetrics().density;
                if (deprecate > 0) {
                    // Converts pixels to density-independent width, e.g. 1080 px at density 3.0
                    // gives 360.
                    float screenWidth = width * 1.0f / deprecate;
                    env.put("screen_width", screenWidth);
                    O2OLog.getInstance().debug("MIST-Home", "Set Mist ScreenWidth " + screenWidth);
                }
            }
        }

        final MainPageData result = (MainPageData) originData;
        // Closed-city or invalid responses skip block processing and caching here and are handled
        // only in onSuccess.
        if (result.cityOpen && validateResponse(result)) {
            postMain(new Runnable() {
                @Override
                public void run() {
                    mKBMainView.preUpdateUI(result, false);
                }
            });

            // dealWithBlock returns the string to persist, or null; it is passed on so the
            // main-page write happens only after processing.
            final String writeCache = mBlockCache.dealWithBlock(result);
            mTracker.endTracker("dealWithBlockInWorker");
            dealMainResponse(result, writeCache);
        }
    }
}
