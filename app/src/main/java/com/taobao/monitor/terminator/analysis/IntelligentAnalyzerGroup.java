/*
 * Forwards each analysis phase to a list of analyzers: seven built in, plus any added later. It
 * calls them in insertion order and then merges their results into one Reasons. The group adds no
 * state or call order of its own; each phase call simply reaches every member in turn.
 */
package com.taobao.monitor.terminator.analysis;

import com.taobao.monitor.terminator.impl.Reasons;
import com.taobao.monitor.terminator.impl.StageElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntelligentAnalyzerGroup implements IntelligentAnalyzer {

    private final List<IntelligentAnalyzer> analyses;

    public IntelligentAnalyzerGroup() {
        this.analyses = new ArrayList<>(8);
        analyses.add(new NetworkTimeoutAnalyzer());
        analyses.add(new BizErrorAnalyzer());
        analyses.add(new MainThreadBlockedAnalyzer());
        analyses.add(new NetworkStatusAnalyzer());
        analyses.add(new AsyncTaskAnalyzer());
        analyses.add(new ImageAnalyzer());
        analyses.add(new FragmentAnalyzer());
    }

    /**
     * Added analyzers go after the built-in ones, so in the merge their keys overwrite any earlier
     * entry with the same key.
     */
    public void addIntelligentAnalyzer(IntelligentAnalyzer analyzer) {
        analyses.add(analyzer);
    }

    @Override
    public void preAnalysis() {
        for (IntelligentAnalyzer analyzer : analyses) {
            analyzer.preAnalysis();
        }
    }

    @Override
    public void analysis(StageElement element) {

        for (IntelligentAnalyzer analyzer : analyses) {
            analyzer.analysis(element);
        }
    }

    @Override
    public void postAnalysis() {
        for (IntelligentAnalyzer analyzer : analyses) {
            analyzer.postAnalysis();
        }
    }

    @Override
    public Reasons analysisResult() {

        // Results are merged with putAll in list order, so when two analyzers report the same key
        // the later one wins. Null results and null maps are skipped. For example, ImageError
        // lands in complexResult only when ImageAnalyzer flagged an error, because its no-error
        // result has null complex reasons.
        Map<String, Object> simpleResult = new HashMap<>();
        Map<String, Object> complexResult = new HashMap<>();
        for (IntelligentAnalyzer analyzer : analyses) {
            Reasons result = analyzer.analysisResult();
            if (result != null) {
                if (result.getSimpleReasons() != null) {
                    simpleResult.putAll(result.getSimpleReasons());
                }
                if (result.getComplexReasons() != null) {
                    complexResult.putAll(result.getComplexReasons());

                }
            }
        }
        // Both maps are always non-null here, even when every analyzer returns null or empty
        // reasons.
        return new Reasons(simpleResult, complexResult);
    }


}
