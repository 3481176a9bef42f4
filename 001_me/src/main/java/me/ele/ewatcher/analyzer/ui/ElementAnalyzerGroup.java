/*
 * Runs an ordered list of child analyzers over each view and merges their findings into one
 * ResultCollection. analysis() feeds a view to each child in list order. The first child to return
 * false ends the pass for that view, and all the others are cleared, so only that child keeps its
 * findings. The children share one PageModel2, and each writes its own status code there when its
 * result is built.
 */
package me.ele.ewatcher.analyzer.ui;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.ele.ewatcher.analyzer.result.AnalyzerResult;
import me.ele.ewatcher.analyzer.result.ResultCollection;
import me.ele.ewatcher.analyzer.result.ResultSource;
import me.ele.ewatcher.core.ApmContext;
import me.ele.ewatcher.event.PageModel2;
import me.ele.ewatcher.util.Logger2;

public class ElementAnalyzerGroup implements ResultSource, ViewAnalyzer {
    private static transient IpChange $ipChange;

    private static final String TAG = "b";

    private List<ClearableAnalyzer> analyzers = new ArrayList<>();

    @Override
    public Object result() {
        return collectResults();
    }

    /**
     * keyElements may be null, and KeyElementAnalyzer then treats the page as having no expected
     * keys.
     */
    public ElementAnalyzerGroup(@Nullable Set<String> keyElements, PageModel2 detectModel) {
        // LoadingAnalyzer goes first, so a skeleton view can stop the pass before later children
        // see it.
        analyzers.add(new LoadingAnalyzer(detectModel));
        boolean defaultConfig = ApmContext.getConfigProvider().isLogEnabled();
        //设置key element
        if (ApmContext.getConfigProvider().isPageAnalyzed(detectModel.pageName) && defaultConfig) {
            analyzers.add(new KeyElementAnalyzer(keyElements, detectModel));
        }
        analyzers.add(new CountAnalyzer(detectModel));
        analyzers.add(new AnalysisServerErrorAnalyzer(detectModel));
    }

    @Override
    public boolean analysis(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69810")) {
            return ((Boolean) ipChange.ipc$dispatch("69810", new Object[]{this, view})).booleanValue();
        }
        boolean result = true;

        // 任一分析器返回false时停止分析，并清除其他分析器
        for (ClearableAnalyzer analyzer : analyzers) {
            // LoadingAnalyzer returns false once a skeleton is seen, while CountAnalyzer and
            // KeyElementAnalyzer return true from their bodies.
            result = analyzer.analysis(view);
            if (!result) {
                Logger2.error(TAG, "stop analysis");
                // The child that stopped keeps its state. Children earlier in the list have
                // already seen this view but are cleared too, so their buildResult() reports -1.
                clearOthers(analyzer);
                break;
            }
        }
        return result;
    }

    private void clearOthers(ClearableAnalyzer current) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69827")) {
            ipChange.ipc$dispatch("69827", new Object[]{this, current});
            return;
        }
        for (ClearableAnalyzer analyzer : analyzers) {
            if (analyzer != current) {
                analyzer.clear();
            }
        }
    }

    public ResultCollection collectResults() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69849")) {
            return (ResultCollection) ipChange.ipc$dispatch("69849", new Object[]{this});
        }
        ResultCollection collection = new ResultCollection();
        for (ClearableAnalyzer analyzer : analyzers) {
            // result() runs each child's buildResult(), which also writes that child's status code
            // into the model, so every call here repeats those writes.
            AnalyzerResult result = analyzer.result();
            // Results with a null or empty reason are dropped, so a passing child leaves no entry.
            if (result != null && !TextUtils.isEmpty(result.getReason())) {
                collection.addResult(analyzer.getAnalyzerType(), result);
            }
        }
        return collection;
    }

    @Override
    public String getAnalyzerType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69835")) {
            return (String) ipChange.ipc$dispatch("69835", new Object[]{this});
        }
        return "elementAnalyzerGroup";
    }
}
