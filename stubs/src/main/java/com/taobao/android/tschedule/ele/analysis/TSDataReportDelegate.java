// Stand-in for the prefetch scheduler SDK's data reporter (com.taobao.android.tschedule.ele.analysis.TSDataReportDelegate).
package com.taobao.android.tschedule.ele.analysis;

import com.taobao.android.tschedule.utils.TSUmbrellaUtils;

import java.util.Map;

/** Reports each trigger's outcome the way the scheduler's own steps do. */
public class TSDataReportDelegate {
    private static final TSDataReportDelegate INSTANCE = new TSDataReportDelegate();

    public static TSDataReportDelegate getInstance() {
        return INSTANCE;
    }

    public void reportSuccess(String feature, String key, String version, String biz, String point,
            Map<String, String> args) {
        TSUmbrellaUtils.commitSuccessStability(feature, key, version, biz, point, args);
    }

    public void reportFailure(String feature, String key, String version, String biz, String point,
            Map<String, String> args, String errorCode, String errorMsg) {
        TSUmbrellaUtils.commitFailureStability(feature, key, version, biz, point, args, errorCode, errorMsg);
    }
}
