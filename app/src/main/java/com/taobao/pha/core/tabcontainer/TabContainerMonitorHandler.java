/*
 * Collects per-page performance values and reports them to AppMonitor under the page_pha module's
 * tab_frame point. The constructor registers that point with a url_key dimension and
 * first-screen-time and render-result measures; a registration failure is printed and leaves
 * mInited false. setData accumulates values per URL in concurrent maps. commitData posts a task to
 * PHAGlobal's handler that reads that URL's map, builds dimension and measure values and commits
 * them. The task then discards the map in every case, so each batch is reported at most once.
 */
package com.taobao.pha.core.tabcontainer;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.pha.core.IPHAMonitorHandler;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.utils.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TabContainerMonitorHandler implements IPHAMonitorHandler {
    private static final String KEY_MONITOR = "tab_frame";
    final static String MEASURE_PAGE_FS_TIME = "fs_time";          // 首屏时长
    final static String MEASURE_PAGE_RENDER_RESULT = "render_result"; // 渲染结果

    final static String DIMENSION_URL_KEY = "url_key";

    /**
     * Outer key is the URL given to setData and commitData; the inner map holds measure names to
     * raw values of any type.
     */
    private Map<String, Map<String, Object>> mData = new ConcurrentHashMap<>();
    private boolean mInited = false;

    public TabContainerMonitorHandler() {
        init();
    }

    private void init() {
        // The flag becomes true only after register returns, so a failed registration leaves it
        // false.
        if (!mInited) {
            try {
                DimensionSet dimensionSet = DimensionSet.create();
                dimensionSet.addDimension(DIMENSION_URL_KEY);

                MeasureSet measureSet = MeasureSet.create();
                measureSet.addMeasure(MEASURE_PAGE_FS_TIME);
                measureSet.addMeasure(MEASURE_PAGE_RENDER_RESULT);

                AppMonitor.register("page_pha", KEY_MONITOR, measureSet, dimensionSet);

                mInited = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void setData(String pageUrl, String key, Object value) {
        // Locking makes the check-then-put atomic, so two threads adding the first value for a URL
        // cannot each create a map and lose one map's entries.
        synchronized (this) {
            if (mData.get(pageUrl) == null) {
                mData.put(pageUrl, new ConcurrentHashMap<String, Object>());
            }

            Map<String, Object> data = mData.get(pageUrl);
            if (data != null) {
                data.put(key, value);
            }
        }
    }

    @Override
    public void commitData(final String urlKey) {
        // Reporting runs later on the handler's thread, so values set for this URL after this call
        // but before the task runs are still included.
        PHAGlobal.instance().handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> data = mData.get(urlKey);
                    // A URL never set, or already committed, has nothing to report; the finally
                    // block still runs removeData.
                    if (data == null || data.size() == 0) {
                        return;
                    }

                    DimensionValueSet dimensionValueSet = DimensionValueSet.create();
                    dimensionValueSet.setValue(DIMENSION_URL_KEY, urlKey);

                    MeasureValueSet measureValueSet = MeasureValueSet.create();
                    Object fsTime = data.get(MEASURE_PAGE_FS_TIME);
                    // Only Long or Integer first-screen times are reported; a value of any other
                    // type is left out of the measures.
                    if (fsTime instanceof Long) {
                        measureValueSet.setValue(MEASURE_PAGE_FS_TIME, ((Long) fsTime).longValue());
                    } else if (fsTime instanceof Integer) {
                        measureValueSet.setValue(MEASURE_PAGE_FS_TIME, ((Integer) fsTime).intValue());
                    }
                    Object renderResult = data.get(MEASURE_PAGE_RENDER_RESULT);
                    // Render result is read only as Integer; a Long stored under this key is
                    // dropped.
                    if (renderResult instanceof Integer) {
                        measureValueSet.setValue(MEASURE_PAGE_RENDER_RESULT, ((Integer) renderResult).intValue());
                    }

                    AppMonitor.Stat.commit("page_pha", KEY_MONITOR, dimensionValueSet, measureValueSet);
                } catch (Exception e) {
                    LogUtils.loge("Monitor", "commitData exception:" + e.getMessage());
                } finally {
                    // 删除本地缓存的数据
                    removeData(urlKey);
                }
            }
        });
    }

    // 删除本地缓存
    private void removeData(String url) {
        // Uses the same monitor as setData, so a removal cannot fall between setData creating a
        // URL's map and putting a value into it.
        synchronized (this) {
            mData.remove(url);
        }
    }

}
