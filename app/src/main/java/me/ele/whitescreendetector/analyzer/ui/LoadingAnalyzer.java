/*
 * Detects a skeleton screen: a view whose simple class name is SimpleMistView and that carries
 * "x-apm-no" under ViewUtils.TAG_APM. Once seen, analysis returns false for every later view until
 * clear, which the group uses to stop and clear the others. buildResult then reports a failure
 * with an onlyShowLoading reason.
 */
package me.ele.whitescreendetector.analyzer.ui;

import android.view.View;

import com.taobao.monitor.impl.data.ViewUtils;

import me.ele.whitescreendetector.reason.Reason;
import me.ele.whitescreendetector.report.PageAvailabilityReporter;
import me.ele.whitescreendetector.util.Logger2;

/**
 *  页面加载中检测
 */
public class LoadingAnalyzer implements ClearableAnalyzer {

    private static final String TAG = LoadingAnalyzer.class.getSimpleName();
    private boolean skeletonShown;
    private boolean cleared;

    @Override
    public boolean analysis(View view) {
        String name = view.getClass().getSimpleName();
        // The constant-first equals is false when the tag is null or not that string.
        if ("x-apm-no".equals( view.getTag(ViewUtils.TAG_APM)) && "SimpleMistView".equals(name)) {
            skeletonShown = true;
        }
        // Sticky: once set, only clear resets the flag.
        return !skeletonShown;
    }

    @Override
    public Reason result() {
        return buildResult();
    }

    @Override
    public void clear() {
        cleared = true;
        skeletonShown = false;
    }

    public Reason buildResult() {
        // Checked first, so a cleared analyzer reports "unqualified" even if a skeleton had been
        // seen.
        if (cleared) {
            PageAvailabilityReporter.getInstance().putAnalyzerResult("loadingAnalyzer", "unqualified").putResultCount("loadingAnalyzerResult", 1);
            return null;
        }

        if (skeletonShown) {
            Logger2.error(TAG, "骨架图显示中");
            PageAvailabilityReporter.getInstance().putAnalyzerResult("loadingAnalyzer" , "fail").putResultCount("loadingAnalyzerResult", 0);
            return new Reason(Reason.onlyShowLoading, "骨架图显示中");
        }
        Logger2.error(TAG, "未检测到骨架图显示");
        PageAvailabilityReporter.getInstance().putAnalyzerResult("loadingAnalyzer", "success").putResultCount("loadingAnalyzerResult", 1);
        return null;
    }

    @Override
    public String getAnalyzerType() {
        return "loadingAnalyzer";
    }
}
