/*
 * Detects a skeleton placeholder view and reports when the page is still showing it. The check is
 * active only when the options supply a non-zero tag key and a non-null tag value. A view counts
 * as the skeleton when its simple class name is SimpleMistView and its tag under that key equals
 * the configured value. Once a skeleton is seen, analysis() returns false, which makes
 * ElementAnalyzerGroup stop and clear the other analyzers.
 */
package me.ele.ewatcher.analyzer.ui;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.ewatcher.analyzer.result.AnalyzerResult;
import me.ele.ewatcher.core.ApmContext;
import me.ele.ewatcher.event.PageModel2;
import me.ele.ewatcher.util.Logger2;

/**
 * 骨架图显示检查
 */
public class LoadingAnalyzer implements ClearableAnalyzer {
    private static transient IpChange $ipChange;


    private static final String TAG = "d";
    /**
     * Stays true when the options never enable the check, so buildResult() reports -1.
     */
    private boolean noSkeletonFound = true;
    private boolean skeletonShown;

    private PageModel2 detectModel;

    @Override
    public Object result() {
        return buildResult();
    }

    public LoadingAnalyzer(PageModel2 detectModel) {
        this.detectModel = detectModel;
    }

    @Override
    public boolean analysis(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69836")) {
            return ((Boolean) ipChange.ipc$dispatch("69836", new Object[]{this, view})).booleanValue();
        }
        if (ApmContext.getOptions().getTagKey() != 0 && ApmContext.getOptions().getTagValue() != null) {
            // Set for any analyzed view once the check is enabled, not only for a skeleton.
            noSkeletonFound = false;
            String name = view.getClass().getSimpleName();
            Object tag = view.getTag(ApmContext.getOptions().getTagKey());
            // The flag is not reset here, so after one skeleton view every later call also returns
            // false until clear().
            if (ApmContext.getOptions().getTagValue().equals(tag) && "SimpleMistView".equals(name)) {
                skeletonShown = true;
            }
        }
        // 骨架图显示时停止分析
        return !skeletonShown;
    }

    public AnalyzerResult buildResult() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69907")) {
            return (AnalyzerResult) ipChange.ipc$dispatch("69907", new Object[]{this});
        }
        // The codes match the other analyzers: -1 when not checked, 0 with an onlyShowLoading
        // result when a skeleton is showing, and 1 when checked with no skeleton.
        if (noSkeletonFound) {
            detectModel.putAnalyzerInt("loadingAnalyzer", -1);
            return null;
        }
        if (skeletonShown) {
            Logger2.error(TAG, "骨架图显示中");
            detectModel.putAnalyzerInt("loadingAnalyzer", 0);
            return new AnalyzerResult(AnalyzerResult.onlyShowLoading, "骨架图显示中");
        }
        Logger2.error(TAG, "未检测到骨架图显示");
        detectModel.putAnalyzerInt("loadingAnalyzer", 1);
        return null;
    }

    @Override
    public void clear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69865")) {
            ipChange.ipc$dispatch("69865", new Object[]{this});
            return;
        }
        // Restores the initial state, so a cleared analyzer reports -1.
        noSkeletonFound = true;
        skeletonShown = false;
    }

    @Override
    public String getAnalyzerType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69880")) {
            return (String) ipChange.ipc$dispatch("69880", new Object[]{this});
        }
        return "loadingAnalyzer";
    }

}
