/*
 * Keeps a copy of the home page data on disk and in static fields, so the page can be drawn before
 * the network answers, and reworks fresh server pages before they are stored.
 * loadDiskCacheInWorker reads the stored page once on a worker thread through initLoadCache, which
 * prepares templates and builds models, then passes the result to a DiskCacheNotify; later calls
 * reuse the loaded static state. For a fresh page, dealWithBlock refills data-less blocks from the
 * md5 cache, swaps or removes degraded blocks using earlier saved copies, fills empty blocks from
 * per-block caches and returns the page as JSON, which asyncWriteMainPageInWorker can store. All
 * disk access goes through FileHelper under keys built by getCacheKey. A config flag can discard
 * the stored page once for each new flag value.
 */
package me.ele.warlock.o2okb.mist.cache;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.block.BlockSystem;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.api.TemplateStatus;
import com.lorrezo.android.mist.flex.MistItem;
import com.orhanobut.hawk.Hawk;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.BaseApplication;
import me.ele.base.utils.DeviceUtils;
import me.ele.warlock.o2okb.adapter.impl.ConfigService;
import me.ele.warlock.o2okb.adapter.impl.TaskScheduleService;
import me.ele.warlock.o2okb.mist.BlockConstants;
import me.ele.warlock.o2okb.mist.HomeBlockDealer;
import me.ele.warlock.o2okb.mist.blockSystem.TemplateDownloader;
import me.ele.warlock.o2okb.mist.modle.HomeDynamicModel;
import me.ele.warlock.o2okb.net.response.BlockDetailInfo;
import me.ele.warlock.o2okb.net.response.MainPageData;
import me.ele.warlock.o2okb.net.response.SubBlockData;
import me.ele.warlock.o2okb.o2ocommon.CommonUtils;
import me.ele.warlock.o2okb.o2ocommon.GlobalConfigHelper;
import me.ele.warlock.o2okb.o2ocommon.O2OBizErrorCodeEnum;
import me.ele.warlock.o2okb.o2ocommon.log.MonitorBizLogHelper;
import me.ele.warlock.o2okb.o2ocommon.log.O2OLog;

public class BlockCache {

    public static final String SP_NAME = "O2OHome.BlockCache.MainBlockCache";

    public static final String sMainCacheTag = "O2OHome.BlockCache.sMainCacheTag";

    /**
     * Key token for saved copies of blocks marked CAN_DEGRADE, which are keyed further by block id
     * and city id.
     */
    private static final String degradeBlockTag = "DegradeBlock";
    /**
     * Class names serve as key tokens, so each kind of record lives under its own family of keys.
     */
    private static final String mainPageDataClassName = MainPageData.class.getName();
    private static final String blockDetailInfoClassName = BlockDetailInfo.class.getName();
    private static final String cacheBlockMd5ClassName = CacheBlockMd5.class.getName();

    /**
     * Page read from disk by initLoadCache. It is null when nothing was stored, the read failed or
     * disableCacheIfChanged discarded it, and it is shared by all instances.
     */
    public static MainPageData mDiskCache;

    /**
     * Nanoseconds the load task waited in the executor queue before it began to run.
     */
    public static long threadEclipseTime ;
    /**
     * Weak, so the cache does not keep the listener alive. Each load call overwrites it, so only
     * the latest listener is notified, and none is notified if it has been collected.
     */
    private static WeakReference<DiskCacheNotify> diskCacheNotifyRef;
    /**
     * In the worker path onReadingCache runs on the worker thread and readResult runs inside the
     * runnable given to postMain, with costTime as the milliseconds between handing that runnable
     * over and running it.
     */
    public interface DiskCacheNotify {
        void onReadingCache(MainPageData cache);
        void readResult(MainPageData result, long costTime);
        void postMain(Runnable runnable);
    }

    /**
     * Maps block id to the last block stored with data, so blocks sent with a known md5 and no
     * data can be refilled; replaced by the stored copy at the end of initLoadCache.
     */
    public static CacheBlockMd5 mSuppliedCache = new CacheBlockMd5();

    /**
     * Set once initLoadCache has finished; also the monitor that serializes loading and is
     * notified when it ends.
     */
    public static final AtomicBoolean mLoadCache = new AtomicBoolean(false);

    /**
     * Set once HomeTemplateCache.init has run; also the lock and notify target for that step.
     */
    public static final AtomicBoolean mPreByteTemplateCache = new AtomicBoolean(false);


    /**
     * If the cache is already loaded, the listener is called at once on the calling thread;
     * otherwise loading runs on the URGENT_DISPLAY executor and the listener is reached through
     * the weak reference when it ends.
     */
    public void loadDiskCacheInWorker(final DiskCacheNotify notify) {
        if (mLoadCache.get()) {
            O2OLog.getInstance().debug("MIST-Home", "cache has been loaded.");
            onReadCache(notify);
        } else {
            diskCacheNotifyRef = new WeakReference<DiskCacheNotify>(notify);
            O2OLog.getInstance().debug("MIST-Home", "submit cache thread." );
            final long submitTime = System.nanoTime();
            TaskScheduleService.getInstance().acquireExecutor(TaskScheduleService.ScheduleType.URGENT_DISPLAY).execute(new Runnable() {
                @Override
                public void run() {
                    O2OLog.getInstance().debug("MIST-Home", "start loading cache thread. " );
                    // Queue wait, e.g. submitted at 1,000,000,000 ns and started at 7,000,000,000
                    // ns gives 6,000,000,000 ns, which checkCacheWaitTime reports as over 5000 ms.
                    threadEclipseTime = System.nanoTime() - submitTime;
                    CacheReporter.checkCacheWaitTime(threadEclipseTime);
                    // The lock lets concurrent loads run initLoadCache at most once and holds the
                    // monitor its notifyAll needs; the second check catches a load that finished
                    // while this task sat in the queue.
                    synchronized (mLoadCache) {
                        if (!mLoadCache.get()) {
                            initLoadCache();
                        }
                        O2OLog.getInstance().debug("MIST-Home", "loading cache finish. " + (mDiskCache != null));
                        // Runs after loading, so a newly changed disable flag drops the page
                        // already in memory, not just the file.
                        if (disableCacheIfChanged()) {
                            O2OLog.getInstance().error("MIST-Home", "disable cache.");
                            mDiskCache = null;
                        }
                        // Read here rather than at submit time, so a listener set by a later call
                        // gets the result.
                        final DiskCacheNotify notify = diskCacheNotifyRef.get();
                        if (notify != null) {
                            notify.onReadingCache(mDiskCache);
                            // The time is taken before posting, so costTime measures how long the
                            // posted runnable waited.
                            final long time = SystemClock.uptimeMillis();
                            notify.postMain(new Runnable() {
                                @Override
                                public void run() {
                                    long now = SystemClock.uptimeMillis();
                                    long costTime = now - time;
                                    notify.readResult(mDiskCache, costTime);
                                }
                            });
                        }
                    }
                }
            });

        }
    }

    /**
     * Path for an already loaded cache: the same disable check as the worker path, then both
     * callbacks at once with a cost of 0.
     */
    public void onReadCache(DiskCacheNotify notify) {
        diskCacheNotifyRef = new WeakReference<DiskCacheNotify>(notify);
        if (disableCacheIfChanged()) {
            O2OLog.getInstance().error("MIST-Home", "disable cache.");
            mDiskCache = null;
        }
        DiskCacheNotify n = diskCacheNotifyRef.get();
        if (n != null) {
            n.onReadingCache(mDiskCache);
            n.readResult(mDiskCache, 0);
        }
    }



    /**
     * Returns true only the first time a given non-empty O2O_HOME_DISABLE_CACHE_ONCE value differs
     * from the one saved in preferences; it then deletes the stored page and saves the new value.
     * Example: saved "a" and config "b" give true and save "b", and the next call gives false.
     */
    private boolean disableCacheIfChanged() {
        ConfigService configService = ConfigService.get();
        if (configService != null) {
            String disableFlag = configService.getString("O2O_HOME_DISABLE_CACHE_ONCE");
            if(!TextUtils.isEmpty(disableFlag) && !TextUtils.equals(disableFlag, getDisableCache())) {
                FileHelper.removeFromCache(getCacheKey(mainPageDataClassName)); //废掉旧的缓存
                setDisableCache(disableFlag);
                return true;
            }
        }
        return false;
    }

    public static long getLbsCacheExpires() {
        ConfigService configService = ConfigService.get();
        int sec = configService.getInteger("O2O_HOME_LBS_CACHE_EXPIRES", 3);
        // Zero or negative falls back to the default, so the result is 3 days = 259,200,000 ms
        // unless a positive value is configured.
        if (sec <= 0) sec = 3;
        return TimeUnit.DAYS.toMillis(sec);
    }

    /**
     * Runs HomeTemplateCache.init at most once across threads; notifyAll wakes threads waiting on
     * the flag and is legal because the block holds its monitor.
     */
    public static void initPreByteTemplate() {
        synchronized (mPreByteTemplateCache) {
            if (!mPreByteTemplateCache.get()) {
                O2OLog.getInstance().debug("MIST-Home", "start to load Cache. ");
                //1.inital mist protocol
                 HomeTemplateCache.init();
                O2OLog.getInstance().debug("MIST-Home", "init template Cache. ");
                mPreByteTemplateCache.compareAndSet(false, true);
                O2OLog.getInstance().debug("MIST-Home", "init template initPreByteTemplate. ");
            }
            mPreByteTemplateCache.notifyAll();
        }
    }

    /**
     * Templates first, then the stored page, then the md5 cache. notifyAll on mLoadCache needs the
     * caller to hold that monitor, as the worker in loadDiskCacheInWorker does; otherwise it
     * throws IllegalMonitorStateException.
     */
    public static void initLoadCache() {
        //预加载Cache
        initPreByteTemplate();
        //2.load mainpagedata
        mDiskCache = FileHelper.syncRead(MainPageData.class, getCacheKey(mainPageDataClassName));
        if (mDiskCache != null) {
            //本地缓存中有MIST模板的初始化.
            List<HomeDynamicModel> models = new ArrayList<>();
            List<TemplateModel> templates = new ArrayList<>();
            mDiskCache.initEnv();
            HomeBlockDealer.fetchModels(mDiskCache, templates, models);
            TemplateStatus s = TemplateDownloader.checkLocalTemplates(CommonUtils.getApplicationContext(), mDiskCache.mMistEnv, templates, null);
            // Any status but FAIL counts as ready; on FAIL validModels stays empty, so the page
            // exists but has no models to show.
            boolean localReady = s != TemplateStatus.FAIL ;
            // Cleared before refilling so models from an earlier run are not added twice.
            mDiskCache.validModels.clear();
            if (localReady) {
                for(TemplateModel templateModel: templates) {
                    templateModel.setBlockUniqueKey(BlockSystem.calculateUniqueKey(templateModel));
                }
                // only the first cross-platform model gets its MistItem built here
                boolean crossplatformIgnore = true;
                BaseApplication application = BaseApplication.get();
                for(HomeDynamicModel homeModel: models ){
                    // Shared data is merged into the model's bizData, overwriting equal keys,
                    // before its MistItem is built; the flag then skips later cross-platform
                    // models, which are added without an item.
                    if (crossplatformIgnore && (homeModel.templateModel != null && homeModel.templateModel.isCrossplatform())) {
                        for(Map.Entry<String, Object> entry :homeModel.mShareData.entrySet()) {
                            homeModel.bizData.put(entry.getKey(), entry.getValue());
                        }
                        MistItem mistItem = new MistItem(
                                application,
                                mDiskCache.mMistEnv,
                                homeModel.templateModel.getImplement(),
                                homeModel.bizData);
                        mistItem.buildDisplayNode();
                        homeModel.mistItem = mistItem;
                        crossplatformIgnore = false;
                    }
                    // Every model is kept, whether or not an item was built for it.
                    mDiskCache.validModels.add(homeModel);
                }
            }
        }
        // The flag is set before the md5 cache is read, so threads released here may see the md5
        // map before it is replaced below.
        mLoadCache.compareAndSet(false, true);
        mLoadCache.notifyAll();
        O2OLog.getInstance().debug("MIST-Home", "initLoadCache " + (mDiskCache != null) );

        //3.load cacheBlockMd5
        CacheBlockMd5 md5State = FileHelper.syncRead(CacheBlockMd5.class, getCacheKey(cacheBlockMd5ClassName));
        if (md5State != null) {
            mSuppliedCache = md5State;
        }
    }



    /**
     * Blocks without blockId are set aside as empty, blocks with md5 go through the md5 cache, and
     * every block with blockId is checked for degrade status. Then changed md5 data is written on
     * the IO executor, degrade edits are applied and the page is serialized before empty blocks
     * are filled, so the returned JSON holds them as received while the page in memory holds the
     * filled versions.
     */
    public String dealWithBlock(MainPageData data) {
        List<BlockOP> degradeOps = new ArrayList<>();
        List<BlockOP> emptyOps = new ArrayList<>();

        final int N =  data.blocks.size();
        boolean needUpdateSuppliedData = false;

        for(int i = 0, len = N; i < len ; i++) {
            BlockDetailInfo item = data.blocks.get(i);
            if (TextUtils.isEmpty(item.blockId)) {
                //首页没有获得完整数据的subBlock
                BlockOP thisOp = new BlockOP();
                thisOp.op = BlockOP.EMPTY;
                thisOp.data = item;
                emptyOps.add(thisOp);
            } else {
                if (!TextUtils.isEmpty(item.md5) ) {
                    needUpdateSuppliedData |= dealWithBlockMD5InWorker(item);
                }

                // Requires data.cityInfo to be non-null whenever a block has a blockId.
                BlockOP deopt = dealWithDegradeBlockInWorker(item, data.cityInfo.cityId, i);
                if (deopt != null) {
                    degradeOps.add(deopt);
                }
            }
        }

        // The whole md5 map is written once, however many blocks changed it.
        if (needUpdateSuppliedData) {
            FileHelper.asyncRunnable(new Runnable() {
                @Override
                public void run() {
                    FileHelper.syncWrite(mSuppliedCache, getCacheKey(cacheBlockMd5ClassName));
                }
            });
        }

        if (degradeOps.size() > 0) {
            // Sorting puts every REPLACE (2) before every REMOVE (999), and removals from the
            // highest index down. Example: REMOVE@1, REPLACE@4, REMOVE@3 runs as REPLACE@4,
            // REMOVE@3, REMOVE@1, so each stored index still points at its block when used.
            Collections.sort(degradeOps);
            for(BlockOP thisOp: degradeOps) {
                if (thisOp.op == BlockOP.REMOVE) {
                    data.blocks.remove(thisOp.pos);
                } else if (thisOp.op == BlockOP.REPLACE) {
                    data.blocks.set(thisOp.pos, thisOp.data);
                }
            }

        }
        // serialized before the empty blocks are filled from the sub-block cache
        final String json = FileHelper.toJSON(data);

        for(BlockOP thisOp: emptyOps) {
            addSubBlockCache(data, thisOp.data);
        }

        return json;
    }


    /**
     * When a per-block cache exists for this city, id and template type, its templates are merged
     * into the page, its data is marked as from cache, and the cached block is copied into the
     * empty one in place.
     */
    private void addSubBlockCache(MainPageData pageData, BlockDetailInfo empData) {
        pageData._subModules.put(empData.id, empData);
        SubBlockData cache = syncReadBlockCache(pageData.cityInfo.cityId, empData.id, pageData.templateType);
        if (cache != null) {
            O2OLog.getInstance().debug("MIST-Home", "Add Cache To Main RPC, " + empData.id);
            pageData.blockTemplates.putAll(cache.blockTemplates);
            // The cast expects cached block data to be a JSONObject when present.
            JSONObject obj = (JSONObject) cache.blockData.data;
            if (obj != null) {
                obj.put("_from_cache", true);
            }
            BlockConstants.copyBlock(cache.blockData, empData);
        }
    }


    /**
     * Missing md5 or id does nothing; empty data with a cached entry of the same md5 takes the
     * cached data; data whose md5 is new or differs from the cached one is stored. Returns true
     * only in the last case, meaning the map must be written. Example: cached md5 "x" and incoming
     * "x" with no data take the cached data and return false.
     */
    public boolean dealWithBlockMD5InWorker(BlockDetailInfo detail) {
        boolean updateSuppliedCache = false;
        final String md5 = detail.md5;
        final String id = detail.id;
        final JSONObject data = (JSONObject) detail.data;

        if (TextUtils.isEmpty(md5) || TextUtils.isEmpty(id)) {
            // nothing to do without md5 or id
        } else if ((data == null || data.isEmpty())) {
            // no data: fill it from the supplied cache when the md5 matches
            if (mSuppliedCache.mBlocks.containsKey(id)) {
                BlockDetailInfo cached = mSuppliedCache.mBlocks.get(id);
                if ( cached != null && TextUtils.equals(cached.md5, md5)) {
                    JSONObject cachedData = (JSONObject) cached.data;
                    if (cachedData != null && !cachedData.isEmpty()) {
                        O2OLog.getInstance().debug("MIST-Home", "supplyMissingData for " + id);
                        detail.data = cachedData;
                    }
                }
            }
        } else {
            // has data: store it when the cached md5 is missing or differs
            BlockDetailInfo cachedBlock = mSuppliedCache.mBlocks.get(id);
            if (cachedBlock == null || !TextUtils.equals(md5, cachedBlock.md5)) {
                O2OLog.getInstance().debug("MIST-Home", "BlockCache.updateSuppliedCache " + id);
                // Stores the incoming object itself, so later changes to detail also show in the
                // cache.
                mSuppliedCache.mBlocks.put(id, detail);
                //suppliedCache写入文件
                updateSuppliedCache = true;
            }
        }
        return updateSuppliedCache;
    }

    /**
     * Drops built MistItems from the loaded models; does nothing before loading ends or when no
     * page was read.
     */
    public static void cleanMistItem() {
        if (mLoadCache.get() && mDiskCache != null) {
            for(HomeDynamicModel model: mDiskCache.validModels) {
                model.mistItem = null;
            }
        }
    }
    /**
     * Snapshot of block id to md5 in a new map that the caller may change.
     */
    public Map<String,String> getBlockMd5s() {
        Map<String, String> result = new HashMap<>();
        for(Map.Entry<String, BlockDetailInfo> entry: mSuppliedCache.mBlocks.entrySet()) {
            result.put(entry.getKey(), entry.getValue().md5);
        }
        return result;

    }



    public void asyncWriteMainPageInWorker(final String homePage) {
        FileHelper.asyncRunnable(new Runnable() {
            @Override
            public void run() {
                FileHelper.syncWriteString(homePage, getCacheKey(mainPageDataClassName));
                // Set only after the write call returns, on the same IO task.
                MainCacheTag.setMainCacheTrue();
            }
        });
    }



    /**
     * Status is compared ignoring case. DEGRADED yields REPLACE with the newest saved copy, or
     * REMOVE when none is found; CAN_DEGRADE saves the block and returns null, as does any other
     * status.
     */
    public BlockOP dealWithDegradeBlockInWorker(final BlockDetailInfo block, final String cityId, int currentPosition) {
        if ("DEGRADED".equalsIgnoreCase(block.degradeInfo)) {
            //block变身


            BlockDetailInfo degradeBlock = findDegradeBlock(block, cityId);

            if (degradeBlock == null) {
                BlockOP op = new BlockOP();
                op.op = BlockOP.REMOVE;
                op.pos = currentPosition;
                return op;
            } else {
                BlockOP op = new BlockOP();
                op.op = BlockOP.REPLACE;
                op.data = degradeBlock;
                op.pos = currentPosition;
                return op;
            }
        } else if ("CAN_DEGRADE".equalsIgnoreCase(block.degradeInfo)) {
            //可以降级就缓存
            cacheDegradableBlock(block, cityId);
        }
        return null;
    }

    private void cacheDegradableBlock(final BlockDetailInfo block, final String cityId) {
        if (block.data == null) {
            block.data = new JSONObject();
        }
        ((JSONObject)block.data).put("_cache_time", Long.valueOf(System.currentTimeMillis()));
        O2OLog.getInstance().debug("MIST-Home", "cacheDegradableBlock " + block.blockId);

        FileHelper.asyncRunnable(new Runnable() {
            @Override
            public void run() {
                // The key matches the one findDegradeBlock reads for a single id.
                FileHelper.syncWrite(block, getCacheKey(degradeBlockTag, block.blockId, cityId));
            }
        });
    }

    /**
     * For "a;b" both saved copies for the city are read and the newer one wins.
     */
    private BlockDetailInfo findDegradeBlock(BlockDetailInfo block, String cityId) {
        // blockId may hold one id or several ids separated by ';'
        String blockId = block.blockId;

        if (TextUtils.isEmpty(blockId)) return null;

        String[] ids;
        if (blockId.contains(";")) {
            ids = blockId.split(";");
        } else {
            ids = new String[]{blockId};
        }

        BlockDetailInfo result = null;
        for(String id: ids) {
            BlockDetailInfo item = FileHelper.syncRead(BlockDetailInfo.class, getCacheKey(degradeBlockTag, id, cityId));

            // A null read keeps the current best, so ids with no saved copy are skipped.
            result = pickNewerBlock(result, item);
        }

        // Sent for every lookup, whether or not a fallback was found.
        reportDegradeFailure(cityId, result != null);

        if (result != null) {
            JSONObject data = (JSONObject) result.data;
            if (data != null) {
                data.put("_from_cache", Boolean.valueOf(true));
            }
            O2OLog.getInstance().debug("MIST-Home", "degrade block " + blockId);
            return result;
        } else {
            O2OLog.getInstance().debug("MIST-Home", "can't find degrade block " + blockId);
            return null;
        }
    }


    /**
     * Null on either side returns the other. Times are read as strings and parsed; on a tie or any
     * cast or parse failure the first block is kept.
     */
    private BlockDetailInfo pickNewerBlock(BlockDetailInfo b1, BlockDetailInfo b2) {
        if (b1 == null) return b2;
        if (b2 == null) return b1;
        try {
            String t1 = ((JSONObject) b1.data).getString("_cache_time");
            String t2 = ((JSONObject) b2.data).getString("_cache_time");

            long _t1 = Long.parseLong(t1);
            long _t2 = Long.parseLong(t2);
            return _t2 > _t1 ? b2 : b1;
        }catch (Exception e) {
            O2OLog.getInstance().error("MIST-Home", "This Should Never Happen." + e.getMessage());
            return b1;
        }
    }

    private static void reportDegradeFailure(String cityId, boolean hasCache) {
        HashMap<String,String> jsonObject = new HashMap<>();
        jsonObject.put("CITY_ID", cityId);
        jsonObject.put("PAGE", "HOME_MRP");
        jsonObject.put("REASON_CODE", "mrp_degrade");
        jsonObject.put("cache", hasCache ? "true" : "false");

        MonitorBizLogHelper.bizLogMonitor("BIZ_O2O_HOME_MRP_FAILED", O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_HOME_MRP_FAILED.value, jsonObject);
    }


    /**
     * Key order is class name, id, city id, template type; write, read and remove must use that
     * same order to reach the same entry.
     */
    public void syncWriteBlockCache(String cityId, SubBlockData blockData, String templateType) {
        FileHelper.syncWrite(blockData, getCacheKey(blockDetailInfoClassName, blockData.blockData.id, cityId, templateType));
    }

    public void removeBlockCache(String cityId, String blockOrModuleId, String templateType) {
        FileHelper.removeFromCache(getCacheKey(blockDetailInfoClassName, blockOrModuleId, cityId, templateType));
    }

    public SubBlockData syncReadBlockCache(String cityId, String blockOrModuleId, String templateType) {
        return FileHelper.syncRead(SubBlockData.class, getCacheKey(blockDetailInfoClassName, blockOrModuleId, cityId, templateType));
    }

    /**
     * Joins the device cache prefix and each token with "_". Example: tokens "DegradeBlock", "b1",
     * "c1" give prefix + "_DegradeBlock_b1_c1"; no tokens give the bare prefix.
     */
    public static String getCacheKey(String ... tokens) {
        StringBuilder sb = new StringBuilder(DeviceUtils.getCachePrefix(BaseApplication.get()));
        for(String token: tokens) {
            sb.append("_");
            sb.append(token);
        }
        return sb.toString();
    }





    /**
     * Pending edit to the page's block list at index pos; EMPTY ops are collected apart and never
     * sorted.
     */
    public static class BlockOP  implements Comparable<BlockOP>{
        public static final int REMOVE = 999;
        public static final int REPLACE = 2;
        public static final int EMPTY = 3;
        public int op;
        public BlockDetailInfo data;
        public int pos;

        /**
         * Ascending by op code, then descending by position.
         */
        @Override
        public int compareTo(BlockOP another) {
            if (this.op != another.op) {
                return this.op - another.op;
            }
            // same op: higher positions first, so removals don't shift pending indices
            return another.pos - this.pos;
        }
    }


    public static class MainCacheTag {
        /**
         * The user id is appended at each lookup, so the tag is kept per user.
         */
        static String key = DeviceUtils.getCachePrefix(BaseApplication.get()) + "O2OHome_has_Cache";

        public static boolean hasMainCache() {
            return Hawk.get(key + GlobalConfigHelper.getUserId4Cache(), Boolean.valueOf(false));
        }

        public static void setMainCacheTrue() {
            Hawk.put(key + GlobalConfigHelper.getUserId4Cache(), Boolean.valueOf(true));
        }
    }

    /**
     * Short-circuits: the disable check, which may delete the stored page and record the new flag,
     * runs only when the tag is set.
     */
    public boolean hasEnableCache() {
        return MainCacheTag.hasMainCache() && !disableCacheIfChanged();
    }

    private SharedPreferences getBlockCachePrefs() {
        return BaseApplication.get().getSharedPreferences(SP_NAME, Activity.MODE_PRIVATE);
    }
    /**
     * Last disable flag recorded, or "" before any has been.
     */
    public String getDisableCache() {
        return getBlockCachePrefs().getString("once", "");
    }
    public void setDisableCache(String tag) {
        getBlockCachePrefs().edit().putString("once", tag).apply();
    }

}
