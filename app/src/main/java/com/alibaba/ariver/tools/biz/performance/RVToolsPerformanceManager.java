/*
 * Tracks, per page URL, whether a T2 report has been started or finished, so reportT2IfNeeded does
 * not start another for that page. The success path of the registered callback sends the data,
 * then marks the URL uploaded. The error path clears the mark so a later call can retry.
 * resetReportT2Status forgets every page, so all of them can report again.
 */
package com.alibaba.ariver.tools.biz.performance;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 管理各页面T2性能数据的上报状态
 */
public class RVToolsPerformanceManager {
    private static transient IpChange $ipChange;

    private static final int STATE_INIT = 0;
    private static final int STATE_UPLOADING = 1;
    private static final int STATE_UPLOADED = 2;

    private static RVToolsPerformanceManager mInstance;

    /**
     * A missing or null value means no report yet, and any non-null state makes reportT2IfNeeded
     * skip the page. HashMap accepts the null that onError stores, and get then returns null just
     * as it does for a missing key.
     */
    private Map<String/*pageUrl*/, Integer/*state*/> mPageStateMap = Collections.synchronizedMap(new HashMap<String, Integer>());

    public static RVToolsPerformanceManager getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "240354")) {
            return (RVToolsPerformanceManager)change.ipc$dispatch("240354", new Object[0]);
        }
        if (mInstance == null) {
            mInstance = new RVToolsPerformanceManager();
        }
        return mInstance;
    }

    public void reportT2IfNeeded() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "240366")) {
            change.ipc$dispatch("240366", new Object[]{this});
            return;
        }
        Page currentPage = RVProxy.get(RVToolsManager.class).getCurrentPage();
        final String pageUrl = RVToolsCommonUtil.getPageUrl(currentPage);
        if (mPageStateMap.get(pageUrl) != null) {
            return;
        }
        // Marked before registering, so another call for the same page in the meantime is skipped.
        // If registration returns early, outside the wallet or with a null page, no callback
        // fires. The mark then stays until resetReportT2Status.
        mPageStateMap.put(pageUrl, STATE_UPLOADING);
        RVToolsPerformanceHelper.registerPagePerformanceCallback(currentPage, new RVToolsPerformance() {
            private static transient IpChange $ipChange;

            @Override
            public void onReceiveUcPerformanceData(Page page, long t2, Map<String, String> ucDetail) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "240329")) {
                    change.ipc$dispatch("240329", new Object[]{this, page, t2, ucDetail});
                    return;
                }
                // super sends the T2 message by the default dispatch path of RVToolsPerformance,
                // and only then is the page marked uploaded.
                super.onReceiveUcPerformanceData(page, t2, ucDetail);
                mPageStateMap.put(pageUrl, STATE_UPLOADED);
            }

            @Override
            public void onError(Throwable error) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "240323")) {
                    change.ipc$dispatch("240323", new Object[]{this, error});
                    return;
                }
                super.onError(error);
                // Null rather than a state value, so the next reportT2IfNeeded for this URL
                // registers again.
                mPageStateMap.put(pageUrl, null);
            }
        });
    }

    public void resetReportT2Status() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "240368")) {
            change.ipc$dispatch("240368", new Object[]{this});
            return;
        }
        mPageStateMap.clear();
    }

}
