/*
 * Rate-limits how often something may be shown by keeping per-configuration display counts in a
 * JSON document that the parent helper loads lazily and writes back to a file. Counts are nested
 * as outer key, then configuration id, then a FrequencyInfo that maps time-slice indices to
 * counts. putFrequencyInfos must create the outer entry first, because the check and update
 * methods fail when it is absent. checkFrequencyInfo works out the current slice, records it in
 * curFIndex and reports whether showing is allowed; updateFrequencyInfo then adds one show to that
 * recorded slice. All reads and writes of the shared document run under a lock on the class
 * object.
 */
package com.taobao.tbhudongbase.file;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tbhudongbase.utils.HDLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 频率管理器
 */
public abstract class FrequencyManager extends JsonFileSyncHelper {
    // region 响应翻译

    /**
     * 满足频率控制-开
     */
    public static final int FREQUENCY_CHECK_SUCCESS = 0;
    /**
     * 不满足频率控制-关
     */
    public static final int FREQUENCY_CHECK_FAILED = 1;

    /**
     * 不满足频率控制-关：未开始（开始日期大于当前日期）
     */
    public static final int FREQUENCY_CHECK_FAILED_NOT_STARTED = 2;
    /**
     * 不满足频率控制-关：在当前频率控制段中，超出当前频率控制段的允许打开次数
     */
    public static final int FREQUENCY_CHECK_FAILED_REACH_MAX = 3;

    /**
     * 不满足频率控制-关：不满足附加规则配置中的允许时间needTimes
     */
    public static final int FREQUENCY_CHECK_FAILED_UNABLE_SECTION = 4;
    /**
     * 未开启频率控制
     */
    public static final int FREQUENCY_CHECK_NOT_ENABLE = -1;
    // endregion

    private int mPopInfoMapMaxSize = 100;

    /**
     * Caps how many slice entries putFrequencyInfos keeps per configuration; zero or a negative
     * value turns trimming off.
     */
    public void setPopInfoMapMaxSize(int popInfoMapMaxSize) {
        mPopInfoMapMaxSize = popInfoMapMaxSize;
    }


    /**
     * 更新频率控制信息
     *
     * @param onlineConfig   本地配置信息
     * @param period         每个时间段的时间
     * @param maxPopTimes    每个时间段最大展示次数
     */
    public int updateFrequencyInfo(Context context, String onlineConfig, String configId, long startTime, long onlineTime
            , long period, int maxPopTimes, long additionalTime, long needTimes) {
        try {
            // A non-positive period, current time or start time means no limiting, which callers
            // can tell apart from a refusal.
            if (!isTimePieceEnable(period) || onlineTime <= 0 || startTime <= 0) {
                // 未开启时间分段控制或者当前时间未设置，不进行控制
                return FREQUENCY_CHECK_NOT_ENABLE;
            }

            // Loads the file into mFileJsonObject only once; later calls reuse the in-memory
            // document.
            if (!mLoaded) {
                // 首次加载
                readAndSetup(context);
            }
            if (mFileJsonObject == null || TextUtils.isEmpty(onlineConfig)) {
                return FREQUENCY_CHECK_FAILED;
            }

            // The class-wide lock keeps the read, change and save of the shared document atomic
            // across instances and threads.
            synchronized (FrequencyManager.class) {
                // Null here means putFrequencyInfos has not yet registered this outer key, which
                // counts as a refusal.
                JSONObject config = mFileJsonObject.getJSONObject(onlineConfig);
                if (config == null) {
                    return FREQUENCY_CHECK_FAILED;
                }

                FrequencyInfo frequencyInfoBean;
                if (config.containsKey(configId)) {
                    frequencyInfoBean = config.getJSONObject(configId).toJavaObject(FrequencyInfo.class);
                } else {
                    frequencyInfoBean = new FrequencyInfo();
                }

                // Only checks that the start has passed; the slice is not recomputed here but
                // taken from curFIndex as stored by the last checkFrequencyInfo.
                long timeDelta = onlineTime - startTime;
                if (timeDelta <= 0) {
                    // 未开始的定义：开始日期大于当前日期
                    HDLog.Logi("FrequencyManager.updateFrequencyInfo.not started.configId=%s", configId);
                    return FREQUENCY_CHECK_FAILED_NOT_STARTED;
                }

                long index = frequencyInfoBean.curFIndex;
                // The first show in a slice starts the count at 1, while checkFrequencyInfo seeds
                // an unseen slice with 0.
                if (frequencyInfoBean.popInfoMap.get(index) == null) {
                    frequencyInfoBean.popInfoMap.put(index, 1);
                    HDLog.Logi("FrequencyManager.updateFrequencyInfo.init update.configId=%s.index=%s.curFPopTimes=1."
                            , configId, index);
                } else {
                    // 不能大于最大值
                    if (maxPopTimes > 0 && frequencyInfoBean.popInfoMap.get(index) >= maxPopTimes) {
                        HDLog.Logi("FrequencyManager.checkFrequencyInfo.same index.curFPopTimes{%s} is max.Can't open.configId=%s" +
                                ".index=%s.", frequencyInfoBean.popInfoMap.get(index), configId, index);
                        return FREQUENCY_CHECK_FAILED_REACH_MAX;
                    }
                    // maxPopTimes of zero or less means no cap; with a cap of 3 and a stored count
                    // of 3 the code returns REACH_MAX above without saving, otherwise the count is
                    // incremented.
                    frequencyInfoBean.popInfoMap.put(index, frequencyInfoBean.popInfoMap.get(index) + 1);
                    HDLog.Logi("FrequencyManager.updateFrequencyInfo.update.configId=%s.index=%s.curFPopTimes=%s."
                            , configId, index, frequencyInfoBean.popInfoMap.get(index));
                }

                // The bean was deserialized into a new object, so it must be put back and the file
                // saved for the change to last.
                config.put(configId, frequencyInfoBean);
                mFileJsonObject.put(onlineConfig, config);
                saveToFile(context);

            }
            return FREQUENCY_CHECK_SUCCESS;

        } catch (Throwable throwable) {
            // Any exception is reported as a refusal rather than passed to the caller.
            HDLog.dealException("FrequencyManager.updateFrequencyInfo.error.", throwable);
            return FREQUENCY_CHECK_FAILED;
        }

    }


    /**
     * 检查并更新频率控制信息
     *
     * @param onlineConfig   本地配置信息
     * @param period         每个时间段的时间
     * @param maxPopTimes    每个时间段最大展示次数
     */
    public int checkFrequencyInfo(Context context, String onlineConfig, String configId, long startTime,
                                  long onlineTime, long period, int maxPopTimes, long additionalTime, long needTimes) {
        try {
            if (!isTimePieceEnable(period) || onlineTime <= 0 || startTime <= 0) {
                // 未开启时间分段控制或者当前时间未设置，不进行控制
                return FREQUENCY_CHECK_NOT_ENABLE;
            }

            if (!mLoaded) {
                // 首次加载
                readAndSetup(context);
            }
            if (mFileJsonObject == null || TextUtils.isEmpty(onlineConfig)) {
                return FREQUENCY_CHECK_FAILED;
            }

            synchronized (FrequencyManager.class) {
                JSONObject config = mFileJsonObject.getJSONObject(onlineConfig);
                if (config == null) {
                    return FREQUENCY_CHECK_FAILED;
                }

                FrequencyInfo frequencyInfoBean;
                if (config.containsKey(configId)) {
                    frequencyInfoBean = config.getJSONObject(configId).toJavaObject(FrequencyInfo.class);
                } else {
                    frequencyInfoBean = new FrequencyInfo();
                }

                // Converts elapsed time into a zero-based slice number; a negative value only
                // comes from a start time not yet reached.
                long index = getCurTimePieceIndex(period, onlineTime, startTime, additionalTime);
                if (index < 0) {
                    // 未开始的定义：开始日期大于当前日期
                    HDLog.Logi("FrequencyManager.checkFrequencyInfo.not started.configId=%s", configId);
                    return FREQUENCY_CHECK_FAILED_NOT_STARTED;
                }

                // Set on a fresh copy, so this index is stored only on the paths that reach the
                // save below.
                frequencyInfoBean.curFIndex = index;
                int result = FREQUENCY_CHECK_SUCCESS;
                // Outside the allowed part of the slice the result is UNABLE_SECTION, but the new
                // index is still saved.
                if (isInEnableSection(period, onlineTime, startTime, additionalTime, needTimes)) {
                    // 在允许时间范围内
                    if (frequencyInfoBean.popInfoMap.get(index) == null) {
                        // Seeding 0 lets updateFrequencyInfo find an entry and increment it
                        // instead of creating one.
                        frequencyInfoBean.popInfoMap.put(index, 0);    // 初始0次

                    } else {
                        // 不能大于最大值 当前展示的实质次数大于最大限制 不可展现
                        if (maxPopTimes > 0 && frequencyInfoBean.popInfoMap.get(index) >= maxPopTimes) {
                            HDLog.Logi("FrequencyManager.checkFrequencyInfo.index=%s.curFPopTimes{%s} is max.Can't open." +
                                            "configId=%s.",
                                    index, frequencyInfoBean.popInfoMap.get(index), configId);
                            // Reaching the cap returns before the save, so curFIndex in the file
                            // keeps its earlier value.
                            return FREQUENCY_CHECK_FAILED_REACH_MAX;
                        }
                    }
                } else {
                    HDLog.Logi("FrequencyManager.checkFrequencyInfo.index=%s.not inEnableSection.configId=%s", index,
                            configId);
                    // 不在时间分段内 不可展现
                    result = FREQUENCY_CHECK_FAILED_UNABLE_SECTION;
                }

                // Reached on both the success and UNABLE_SECTION paths; neither changes the count,
                // only the recorded slice.
                config.put(configId, frequencyInfoBean);
                mFileJsonObject.put(onlineConfig, config);
                saveToFile(context);
                return result;
            }

        } catch (Throwable throwable) {
            HDLog.dealException("FrequencyManager.checkFrequencyInfo.error.", throwable);

            //出错依然返回展示失败
            return FREQUENCY_CHECK_FAILED;
        }

    }

    /**
     * 获取频率控制信息_只配置一个规则
     *
     * @param onlineConfig 本地配置信息
     */
    public FrequencyInfo getFrequencyInfo(Context context, String onlineConfig, String configId) {
        // Read-only and done without the class lock; returns null for a missing outer key, a
        // missing id or any exception.
        try {
            if (!mLoaded) {
                // 首次加载
                readAndSetup(context);
            }
            if (mFileJsonObject == null) {
                return null;
            }

            JSONObject config = mFileJsonObject.getJSONObject(onlineConfig);
            if (config == null) {
                return null;
            }

            if (config.containsKey(configId)) {
                return config.getObject(configId, FrequencyInfo.class);
            }

            return null;

        } catch (Throwable throwable) {
            HDLog.dealException("FrequencyManager.getFrequencyInfo.error.", throwable);
            return null;
        }
    }


    /**
     * 设置频率控制信息
     *
     * @param onlineConfig 在线配置
     * @param configIds    配置文件ID列表
     */
    public void putFrequencyInfos(Context context, String onlineConfig, Collection<String> configIds) {
        try {
            if (configIds == null || TextUtils.isEmpty(onlineConfig)) {
                return;
            }
            // Refuses to run on the main thread because it may read and write the file; it only
            // logs and returns.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                HDLog.Loge("Please don't execute on UI Thread.");
                return;
            }
            if (!mLoaded) {
                // 首次加载
                readAndSetup(context);
            }

            if (mFileJsonObject == null || TextUtils.isEmpty(onlineConfig)) {
                return;
            }

            synchronized (FrequencyManager.class) {
                JSONObject raw = mFileJsonObject.getJSONObject(onlineConfig);
                // A brand-new object replaces the old one, so ids missing from configIds lose
                // their history, and an empty collection clears the whole entry.
                JSONObject config = new JSONObject();

                for (String configId : configIds) {
                    if (TextUtils.isEmpty(configId)) {
                        continue;
                    }

                    // Only the counts and current index carry over from a previous entry; an
                    // unknown id starts at index 0 with no counts.
                    FrequencyInfo frequencyInfoBean = new FrequencyInfo();
                    if (raw != null && raw.containsKey(configId)) {
                        FrequencyInfo oldBean = raw.getJSONObject(configId).toJavaObject(FrequencyInfo.class);
                        // Drops the oldest slices before copying; with the default cap of 100 and
                        // 105 stored slices the 5 lowest indices go.
                        oldBean.reduceMapSize(mPopInfoMapMaxSize);
                        frequencyInfoBean.popInfoMap = oldBean.popInfoMap;
                        frequencyInfoBean.curFIndex = oldBean.curFIndex;
                    }
                    config.put(configId, frequencyInfoBean);

                }
                mFileJsonObject.put(onlineConfig, config);
                saveToFile(context);
            }

        } catch (Throwable throwable) {
            HDLog.dealException("FrequencyManager.putFrequencyInfos.error.", throwable);
        }

    }

    /**
     * 额外属性属性，用于描述具体的频率控制信息
     */
    @SuppressLint("UseSparseArrays")
    public static class FrequencyInfo implements Serializable {

        /**
         * Slice index most recently computed by checkFrequencyInfo and used by
         * updateFrequencyInfo.
         */
        public long curFIndex = 0;
        /**
         * Maps each slice index to the number of shows recorded in that slice.
         */
        public Map<Long, Integer> popInfoMap = new HashMap<Long, Integer>();

        private void reduceMapSize(int maxSize) {
            if (maxSize <= 0) {
                return;
            }
            try {
                int size = popInfoMap.size();
                if (size > maxSize) {
                    List<Long> keys = new ArrayList<>(popInfoMap.keySet());
                    // Sorting ascending puts the oldest slices first so they are the ones removed.
                    Collections.sort(keys);

                    // Removes exactly size - maxSize keys, leaving maxSize entries.
                    for (int i = 0; i < size - maxSize; i++) {
                        popInfoMap.remove(keys.get(i));
                    }
                }
            } catch (Throwable e) {
                HDLog.dealException("FrequencyManager.reduceMapSize.error.", e);
            }

        }
    }


    /**
     * 清除某个浮层的操作的频率控制信息
     */
    public boolean clear(Context context, String onlineConfig) {
        // Unlike the other public methods, the clear methods do not call readAndSetup and act
        // directly on the in-memory document.
        if (context != null && !TextUtils.isEmpty(onlineConfig)) {
            synchronized (FrequencyManager.class) {
                if (!mFileJsonObject.containsKey(onlineConfig)) {
                    return false;
                }
                mFileJsonObject.remove(onlineConfig);
                saveToFile(context);
                return true;
            }
        }

        return false;
    }

    /**
     * 清除某个浮层的某个配置的频率控制信息
     */
    public boolean clear(Context context, String onlineConfig, String configId) {
        if (context != null && !TextUtils.isEmpty(onlineConfig)) {
            synchronized (FrequencyManager.class) {
                // Removes the id from the nested object in place, then saves the whole document.
                JSONObject config = mFileJsonObject.getJSONObject(onlineConfig);
                if (config != null && config.containsKey(configId)) {
                    config.remove(configId);
                    saveToFile(context);
                    return true;
                } else {
                    return false;
                }
            }
        }

        return false;
    }


    /**
     * 清除操作的频率控制信息
     */
    public void clearAll(Context context) {
        if (context == null) {
            return;
        }
        synchronized (FrequencyManager.class) {
            // Empties every outer key at once and writes the empty document to the file.
            mFileJsonObject.clear();
            saveToFile(context);
        }
    }

    /**
     * 获取当前日期所在时间段索引：0开始
     *
     * @param period    每个时间段的时间
     * @param onlineTime 在线时间
     * @param startTime group生效日期
     * @param remainder 额外字段-当前日期放到首个展示索引的所需次数
     */
    private long getCurTimePieceIndex(long period, long onlineTime, long startTime, long remainder) {
        // Elapsed milliseconds are turned into seconds below, so period and remainder are compared
        // in seconds.
        long delta = onlineTime - startTime;
        if (delta <= 0) {
            return -1;
        }

        long timePIndex;
        long time = delta / 1000;
        if(remainder < 0){
            remainder = 0;
        }
        // A positive remainder makes a shorter first slice: with remainder 600 every time under
        // 600 seconds is slice 0.
        if (remainder > 0) {
            if(time < remainder){
                //还在第一个余数段中：暂时默认都放到第一个！
                timePIndex = 0;
            }else{
                // With period 3600, remainder 600 and 4000 seconds elapsed: (4000 - 600) / 3600 +
                // 1 = 1.
                timePIndex = (time - remainder) / period + 1;
            }
        }else{
            // Without a remainder, slices are plain multiples of period: 4000 / 3600 = 1.
            timePIndex = time / period;
        }

        return timePIndex;
    }

    /**
     * 获取当前日期是否在当前分段中时间段内：默认全部
     *
     * @param period        每个时间段的时间
     * @param onlineTime    在线时间
     * @param startTime     生效开始日期
     * @param remainder     额外字段-当前日期放到首个展示索引的所需次数
     * @param enableSection 每个时间段中允许展现的时长
     */
    private boolean isInEnableSection(long period, long onlineTime, long startTime, long remainder, long enableSection) {
        // An allowed length of zero or less, or one covering the whole period, allows every moment
        // of the slice.
        if (enableSection <= 0 || enableSection >= period) {
            return true;
        }
        long result;
        long timeDelta = onlineTime - startTime;
        if (timeDelta <= 0) {
            //未在生效开始时间范围内，无需计算
            return false;
        }

        long time = timeDelta / 1000;
        if(remainder < 0){
            remainder = 0;
        }
        if (remainder > 0) {
            if(time < remainder){
                //还在第一个余数段中
                result = time;
            }else{
                // Gives the position inside the current slice using the same offset as
                // getCurTimePieceIndex; with period 3600, remainder 600 and 4000 seconds elapsed
                // it is 3400.
                result = (time - remainder) % period;
            }
        }else{
            result = time % period;
        }

        // Only the first enableSection seconds of each slice allow showing; with enableSection
        // 1800 the position 3400 is refused and 300 is allowed.
        return result < enableSection;
    }

    /**
     * A period greater than zero is what turns slice-based limiting on for the check and update
     * methods.
     */
    public boolean isTimePieceEnable(long ct){
        return ct>0;
    }


}
