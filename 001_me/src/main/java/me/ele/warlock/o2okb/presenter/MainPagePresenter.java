/*
 * Drives home page loading: it shows disk-cached blocks first, then runs a main RPC, then runs
 * per-block sub requests, and feeds every result to KBMainView. loadDiskCache has BlockCache read
 * in a worker and report back through onReadingCache and readResult. launchRpcRequest cancels the
 * earlier network work and starts a HomeNet with this presenter as its listener. onDataSuccessAtBg
 * processes and caches the blocks and hands any sub-block ids to MainSubPresenter, whose results
 * come back through addSubModuleInWorker and afterAddSubModule. View work from worker callbacks
 * goes through postMain, which uses a main-looper Handler. mainPageData is shared by these paths
 * and cleared in onDestroy. A nonzero mainPageStartTime marks a pending commitRecord, which runs
 * at most once per start.
 */
package me.ele.warlock.o2okb.presenter;

import android.app.Activity;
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

import me.ele.warlock.o2okb.O2oWidgetGroup;
import me.ele.warlock.o2okb.R;
import me.ele.warlock.o2okb.location.LocationCityMgr;
import me.ele.warlock.o2okb.location.cityselect.CityVO;
import me.ele.warlock.o2okb.mist.BlockConstants;
import me.ele.warlock.o2okb.mist.HomeBlockDealer;
import me.ele.warlock.o2okb.mist.cache.BlockCache;
import me.ele.warlock.o2okb.mist.cache.CacheReporter;
import me.ele.warlock.o2okb.net.HomeNet;
import me.ele.warlock.o2okb.net.HomeNetExecutor;
import me.ele.warlock.o2okb.net.HomeNetListener;
import me.ele.warlock.o2okb.net.model.HomePageModel;
import me.ele.warlock.o2okb.net.request.HomeMtopRequest;
import me.ele.warlock.o2okb.net.request.HomeParam;
import me.ele.warlock.o2okb.net.response.BlockDetailInfo;
import me.ele.warlock.o2okb.net.response.DynamicBlockReponse;
import me.ele.warlock.o2okb.net.response.MainPageData;
import me.ele.warlock.o2okb.net.response.MainPageSubData;
import me.ele.warlock.o2okb.net.response.SubBlockData;
import me.ele.warlock.o2okb.o2ocommon.CommonUtils;
import me.ele.warlock.o2okb.o2ocommon.MonitorUtils;
import me.ele.warlock.o2okb.o2ocommon.O2OBizErrorCodeEnum;
import me.ele.warlock.o2olifecircle.o2ocommon.O2OEnv;
import me.ele.warlock.o2okb.o2ocommon.log.MonitorBizLogHelper;
import me.ele.warlock.o2okb.o2ocommon.log.O2OLog;
import me.ele.warlock.o2okb.view.KBMainView;

public class MainPagePresenter implements BlockCache.DiskCacheNotify, HomeNetListener {

    /**
     * Holds the SystemClock.elapsedRealtime of the last request, which the 10-second throttle in
     * needUpdateFromBack reads.
     */
    private long lastRequestTime = 0;
    private MainPageData mainPageData;
    private boolean forceRefresh;
    private boolean needLogin;

    private long mainPageStartTime;
    private final BlockCache blockCache = new BlockCache();
    /**
     * The constructor overrides this to 1, so only the first block processed from cache notifies
     * the view.
     */
    int PARTIAL_COUNT = 2;
    private KBMainView view;
    private HomeNet homeNet;
    private HomePageModel homePageModel;
    private final MainSubPresenter subPresenter;
    /**
     * Bound to the main looper, so runnables given to postMain run on the UI thread whatever
     * thread calls it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private CityVO nearCity;
    private O2oWidgetGroup widgetGroup;
    private DebugTracker debugTracker;

    public MainPagePresenter(KBMainView view, O2oWidgetGroup widgetGroup) {
        this.view = view;
        this.widgetGroup = widgetGroup;
        subPresenter = new MainSubPresenter((Activity) view.getContext(), this);
        debugTracker = new DebugTracker("HOME", CommonUtils.isDebug);
        PARTIAL_COUNT = 1;
    }

    /**
     * Set once content has reached the view, either from a processed RPC or from a cached partial
     * block.
     */
    private boolean hasLoaded = false;

    /**
     * Starts the timer; if content is already showing, it commits at once as a cache hit and
     * zeroes the start time, so no later callback commits again.
     */
    public void monitorMainPageStart() {
        mainPageStartTime = System.nanoTime();
        if (hasLoaded) {
            /* 有内容的页面 */
            if (mainPageData != null) {
                O2OLog.getInstance().debug("UEO_O2O_HOME", "Page Has Loaded for PAGE_" + mainPageData.travelType);
            }
            commitRecord(null, true);
            mainPageStartTime = 0L;
        }
    }

    /**
     * Cancels the request and detaches this presenter as listener; nulling mainPageData makes
     * addSubModuleInWorker and afterAddSubModule return early afterwards.
     */
    public void onDestroy() {
        if (homeNet != null) {
            homeNet.cancel();
            homeNet.setListener(null);
            homeNet = null;
        }
        if (subPresenter != null) {
            subPresenter.destroy();
        }
        mainPageData = null;
    }

    public void loadDiskCache() {
        debugTracker.startTracker();
        blockCache.loadDiskCacheInWorker(this);
    }

    public boolean hasEnableCache() {
        return blockCache.hasEnableCache();
    }

    /**
     * Cancels the previous main request and all sub requests before starting a new one. isFirst is
     * stored as forceRefresh and cancelPrevRequest as needLogin, and both go to
     * generateMtopRequest. The cached block md5s travel in the parameters.
     */
    public void launchRpcRequest(LocationCityMgr.Location loc, boolean isFirst, boolean cancelPrevRequest) {
        O2OLog.getInstance().debug("MIST-Home", "launchRpcRequest ");
        if (loc == null || view == null) {
            return;
        }

        if (homeNet != null) {
            homeNet.cancel();
            homeNet.setListener(null);
        }
        if (subPresenter != null) {
            subPresenter.destroy();
        }
        // Recording the time here also restarts the 10-second window used when returning from
        // background.
        lastRequestTime = SystemClock.elapsedRealtime();
        forceRefresh = isFirst;
        needLogin = cancelPrevRequest;

        final HomeParam param = HomePageModel.generateParam(loc, blockCache.getBlockMd5s());
        HomeMtopRequest request = HomePageModel.generateMtopRequest(param,
                isFirst,
                cancelPrevRequest);
        homePageModel = new HomePageModel(param);
        homeNet = new HomeNet("mtop", homePageModel, widgetGroup.getContext());
        homeNet.setRequest(request);
        homeNet.setListener(this);
        // The flow-limit flag is on only when the page already shows content.
        homeNet.setNeedThrowFlowLimit(view.isHomePageHasContent());
        homeNet.request();
    }

    /**
     * Refreshes only when the page has content and more than 10 s have passed; for example,
     * returning 12000 ms after the last request triggers view.startRpcRequest, while 8000 ms does
     * nothing.
     */
    public void needUpdateFromBack() {
        long nowTime = SystemClock.elapsedRealtime();
        if (nowTime - lastRequestTime > 10000L) {//10秒以上刷新一下RPC
            if (view.isHomePageHasContent()) {//有内容的页面才需要刷新
                view.startRpcRequest();
                lastRequestTime = SystemClock.elapsedRealtime();
            }
        }
    }

    public CityVO getNearCityInfo() {
        return nearCity;
    }

    /**
     * Called only for a closed city: it rebuilds nearCity from cityInfo, leaves it null when
     * cityInfo is absent, and always marks it mainland.
     */
    private void updateNearCity(MainPageData pageData) {
        nearCity = null;
        if (pageData.cityInfo != null) {
            nearCity = new CityVO();
            nearCity.adCode = pageData.cityInfo.cityId;
            nearCity.city = pageData.cityInfo.cityName;
            nearCity.isMainLand = true;
        }
    }

    /**
     * Has four outcomes. A valid, open and processed page is shown and commits a pending timer. An
     * open page that failed processing reports DOWNLOAD_TEMPLATE_FAIL, offering retry only outside
     * debug builds. A closed city updates nearCity and is shown. An invalid page reports
     * RESULT_EMPTY without retry.
     */
    @Override
    public void onSuccess(HomeNetExecutor executor, Object dataObject, boolean sucessInBack) {
        debugTracker.startTracker();
        MainPageData pageData = (MainPageData) dataObject;
        if (isValidResult(pageData)) {
            if (pageData.cityOpen) {
                if (pageData._processResult) {
                    O2OLog.getInstance().info("MIST-Home", "Main Request Success.");
                    view.onSuccess(pageData, null, executor.isMtopLogin(), false);
                    if (mainPageStartTime > 0L) {
                        commitRecord(pageData, sucessInBack);
                        mainPageStartTime = 0L;
                    }
                    hasLoaded = true;
                } else {
                    O2OLog.getInstance().error("MIST-Home", "download template fail.");
                    notifyFailed("DOWNLOAD_TEMPLATE_FAIL", view.getResources().getString(R.string.kb_template_download_fail), !CommonUtils.isDebug);
                }
            } else {
                O2OLog.getInstance().info("MIST-Home", "City NOT OPEN.");
                updateNearCity(pageData);
                view.onSuccess(pageData, null, executor.isMtopLogin(), false);
                linkCancelRecord();
            }
        } else {
            MonitorUtils.failedDynamicPageRpc("O2O_HomePage");
            O2OLog.getInstance().error("MIST-Home", "RPC result [blocks] is empty or blockTemplates empty.");
            notifyFailed("RESULT_EMPTY", view.getResources().getString(R.string.kb_homepage_result_error), false);
        }
        debugTracker.endTracker("RPCAndUpdateUI");
    }

    /**
     * A closed city passes whatever its blocks; an open one needs both blocks() and cityInfo() to
     * be true. A templateType of "BirdNest" always fails, while a null templateType passes.
     */
    private boolean isValidResult(MainPageData page) {
        return page != null
                && (!page.cityOpen || (page.blocks() && page.cityInfo()))
                && !"BirdNest".equals(page.templateType)//过滤掉雏鸟页面
                ;
    }

    @Override
    public void onFailed(HomeNetExecutor executor, int errorCode, String error, String describe, boolean sucessInBack) {
        notifyFailed(error, describe, false);
    }

    /**
     * Does nothing in this class; it is called on failures, gateway errors and closed cities.
     */
    public void linkCancelRecord() {
    }

    /**
     * Does nothing in this class; callers zero mainPageStartTime after calling it so that it runs
     * once per start.
     */
    public void commitRecord(MainPageData data, boolean cache) {
    }

    public void addLbsTimeRecord(long lbsTime) {
    }

    /**
     * Reports the same monitor map as notifyFailed, but with the numeric errorCode as the reason,
     * and ends in view.onGwFailed rather than onFailed.
     */
    @Override
    public void onGwException(HomeNetExecutor executor, int errorCode, final String error, final String describe) {
        linkCancelRecord();

        //埋点
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("PAGE", "HOME_PAGE");
        maps.put("REASON_CODE", String.valueOf(errorCode));
        maps.put("REASON_MSG", describe);
        maps.put("HAS_CONTENT", String.valueOf(view.isHomePageHasContent()));
        MonitorBizLogHelper.bizLogMonitor("BIZ_O2O_HOME_FAILED", O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_HOME_FAILED.value, maps);

        O2OLog.getInstance().debug("MIST-Home", "onGwException, errCode: " + errorCode + "; describe: " + describe);
        view.onGwFailed(error, describe);
    }

    /**
     * Logs the failure with the page, reason code, message and whether content is present, then
     * calls linkCancelRecord and passes hasRetry to the view unchanged.
     */
    private void notifyFailed(String errorCode, String describe, boolean hasRetry) {
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("PAGE", "HOME_PAGE");
        maps.put("REASON_CODE", errorCode);
        maps.put("REASON_MSG", describe);
        maps.put("HAS_CONTENT", String.valueOf(view.isHomePageHasContent()));
        MonitorBizLogHelper.bizLogMonitor("BIZ_O2O_HOME_FAILED", O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_HOME_FAILED.value, maps);

        linkCancelRecord();
        O2OLog.getInstance().debug("MIST-Home", "onFailed, errCode: " + errorCode + ", describe: " + describe);
        boolean retry = hasRetry;
        view.onFailed(errorCode, describe, retry);
    }

    @Override
    public void onReadingCache(final MainPageData result) {
        debugTracker.endTracker("ReadCacheEnd");
        // A null result or one without valid models shows nothing and leaves the timer pending.
        if (result == null || result.validModels.isEmpty()) {
            return;//空数据
        }
        // The pre-update is posted before block processing starts, so it reaches the main queue
        // ahead of any partial-block runnable.
        postMain(new Runnable() {
            @Override
            public void run() {
                view.preUpdateUI(result, true);
            }
        });
        view.getAdapter().initProcessInWorker(result, new HomeBlockDealer.PartialOperation() {
            // Incremented only inside the posted runnable, so all updates run serially on the main
            // thread.
            int blockIndex;
            @Override
            public void run(final AbstractBlock resultBlock, final boolean fromCache) {
                postMain(new Runnable() {
                    @Override
                    public void run() {
                        // Only the first PARTIAL_COUNT callbacks act; with a count of 1, the
                        // second block's runnable sees blockIndex 1 and does nothing.
                        if (blockIndex++ < PARTIAL_COUNT) {//只通知前PARTIAL_COUNT次
                            // When readResult has already shown the full cached page, this skips
                            // the view update but still records timing and keeps mainPageData.
                            if (!cacheRead) {
                                view.onSuccess(result, resultBlock, false, true);
                            }
                            if (mainPageStartTime > 0L) {
                                commitRecord(result, fromCache);
                                mainPageStartTime = 0L;
                            }
                            mainPageData = result;
                            hasLoaded = true;
                        }
                    }
                });
            }
        });
    }

    /**
     * Set by readResult; once true, partial cache callbacks stop pushing blocks to the view.
     */
    private boolean cacheRead = false;

    @Override
    public void readResult(MainPageData result, long start) {
        if(result != null && !result.validModels.isEmpty()) {
            debugTracker.startTracker();
            view.onSuccess(result, null, false, true);
            debugTracker.endTracker("ReadCacheAndUpdateUI");
        }

        if(mainPageStartTime > 0L) {
            CacheReporter.reportWaitTime(System.nanoTime() - mainPageStartTime, BlockCache.threadEclipseTime);
        }

        cacheRead = true;
    }

    @Override
    public void postMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * Processes the page in a worker; after that, a non-null cache string is written
     * asynchronously, and null skips the write.
     */
    private void processAndCache(final MainPageData mainPage, final String toCache) {
        debugTracker.startTracker();
        view.getAdapter().doProcessInWorker(mainPage, new Runnable() {
            @Override
            public void run() {
                debugTracker.endTracker("RPCAndProcessEnd");
                if (toCache != null) {
                    blockCache.asyncWriteMainPageInWorker(toCache);
                }
            }
        });
    }

    /**
     * Runs synchronized on this presenter. It merges a sub response into mainPageData: templates
     * are added, subChannelIds is replaced, and each block is either dropped from the cache or
     * copied onto its placeholder. It then reprocesses and re-caches the whole page.
     */
    public synchronized void addSubModuleInWorker(MainPageSubData subPageData) {
        if (mainPageData == null) {
            return;//已经被清空
        }
        if (subPageData.blockTemplates != null) {
            mainPageData.blockTemplates.putAll(subPageData.blockTemplates);
        }
        // A null channelIds becomes an empty string, which later switches off the sub-channel
        // trimming below.
        mainPageData.subChannelIds = subPageData.channelIds == null ? "" : subPageData.channelIds;
        List<SubBlockData> subCaches = new ArrayList<>();
        for (BlockDetailInfo blockDetailInfo : subPageData.blocks) {
            // An empty blockId means the server filtered this block out, so its cache entry is
            // removed and its placeholder's blockId is cleared.
            if (TextUtils.isEmpty(blockDetailInfo.blockId)) {//该模块已经被过滤掉
                O2OLog.getInstance().debug("MIST-Home", "remove Cache Sub RPC , " + blockDetailInfo.id);
                blockCache.removeBlockCache(mainPageData.cityInfo.cityId, blockDetailInfo.id, mainPageData.templateType);
                BlockDetailInfo origBlock = mainPageData._subModules.get(blockDetailInfo.id);
                if (origBlock != null) {
                    origBlock.blockId = null;//清空
                }
                continue;
            }
            // Ids missing from _subModules are skipped entirely and never cached.
            if (mainPageData._subModules.containsKey(blockDetailInfo.id)) {
                BlockDetailInfo originData = mainPageData._subModules.get(blockDetailInfo.id);
                if (originData != null) {
                    BlockConstants.copyBlock(blockDetailInfo, originData);//为了保持一致
                }
                subCaches.add(new SubBlockData(subPageData.blockTemplates, blockDetailInfo));
                if (TextUtils.equals(blockDetailInfo.blockId, "LORREZO@home_sub_channels") && blockDetailInfo.data instanceof JSONObject) {//子频道预处理
                    JSONArray components = ((JSONObject) blockDetailInfo.data).getJSONArray("components");
                    boolean delEmpty = !TextUtils.isEmpty(mainPageData.subChannelIds);
                    // With an odd number of components and channel ids present, the last
                    // component's id is removed from subChannelIds; for example, 3 components
                    // ending in "c3" turn "c1,c2,c3" into "c1,c2,". replace removes every
                    // occurrence of the id.
                    if (delEmpty && components != null && components.size() > 0 && components.size() % 2 == 1) {
                        String deleteId = components.getJSONObject(components.size() - 1).getString("id");
                        if (!TextUtils.isEmpty(deleteId)) {
                            mainPageData.subChannelIds = mainPageData.subChannelIds.replace(deleteId, "");
                        }
                    }
                }
            }
        }
        // The cache string is computed again from the merged page so that the stored main-page
        // cache includes the sub blocks.
        String toCache = blockCache.dealWithBlock(mainPageData);
        processAndCache(mainPageData, toCache);
        // Sub block caches are written only when processing succeeded, using the runtime data
        // copied in above.
        if (mainPageData._processResult) {
            for (SubBlockData subBlock : subCaches) {
                O2OLog.getInstance().debug("MIST-Home", "Cache Sub RPC , " + subBlock.blockData.id);
                blockCache.syncWriteBlockCache(mainPageData.cityInfo.cityId, subBlock, mainPageData.templateType);//用运行时数据存储
            }
        } else {
            O2OLog.getInstance().debug("MIST-Home", "Sub RPC Download Fail.");
        }
    }

    /**
     * Collects the ids of the returned blocks and asks the view to refresh their positions; it
     * does nothing after onDestroy or before a processed main page exists.
     */
    public void afterAddSubModule(final DynamicBlockReponse result) {
        if (mainPageData == null) {
            return;
        }
        List<String> subModules = new ArrayList<String>();
        for (BlockDetailInfo blockDetailInfo : result.blocks) {
            subModules.add(blockDetailInfo.id);
        }
        view.notifyPosition(mainPageData, subModules);
    }


    /**
     * First publishes the view width to the environment in dp; for example, 1080 px at density 3.0
     * gives a screen_width of 360.0. For an open, valid page it then posts a pre-update, processes
     * and caches the blocks, and on success stores the page and requests its sub blocks.
     */
    @Override
    public void onDataSuccessAtBg(HomeNetExecutor executor, Object dataObject) {
        debugTracker.endTracker("RPCEnd");
        if (view != null && view.getAdapter() != null) {
            O2OEnv mistEnv = view.getAdapter().getMistEnv();
            int width = view.getWidth();
            if (width > 0 && mistEnv != null && view.getResources() != null) {
                float density = view.getResources().getDisplayMetrics().density;
                if (density > 0) {
                    float screenWidth = width * 1.0f / density;
                    mistEnv.put("screen_width", screenWidth);
                    O2OLog.getInstance().debug("MIST-Home", "Set Mist ScreenWidth " + screenWidth);
                }
            }
        }
        final MainPageData result = (MainPageData) dataObject;
        // Closed-city or invalid results skip background processing here; onSuccess handles them.
        if (result.cityOpen && isValidResult(result)) {
            postMain(new Runnable() {
                @Override
                public void run() {
                    view.preUpdateUI(result, false);
                }
            });
            String toCache = blockCache.dealWithBlock(result);
            debugTracker.endTracker("dealWithBlockInWorker");
            processAndCache(result, toCache);
            if (result._processResult) {
                // Assigned only after successful processing, so sub responses always merge into a
                // processed page.
                mainPageData = result;//首页缓存
                if (result.subBlockIds()) {
                    HomeParam param = homePageModel.getParam();
                    // Sub requests reuse the city, coordinates and block md5s from the main
                    // request's parameters.
                    subPresenter.requestSubModules(param.cityId, param.x, param.y, result.cityInfo.businessAreaId, result.subBlockIds, param.blockMd5s, result.dynamicPageName, result.templateType, result.travelType);
                }
            }
        }
    }
}
