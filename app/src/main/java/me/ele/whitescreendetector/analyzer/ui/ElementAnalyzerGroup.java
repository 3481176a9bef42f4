/*
 * Feeds each view to four analyzers in a fixed order and gathers their non-null reasons into a
 * ReasonRecorder keyed by analyzer type. When one analyzer returns false, the rest are skipped for
 * that view and every other analyzer is cleared, so only the one that stopped can still give a
 * reason.
 */
package me.ele.whitescreendetector.analyzer.ui;

import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import me.ele.whitescreendetector.reason.Reason;
import me.ele.whitescreendetector.reason.ReasonRecorder;
import me.ele.whitescreendetector.reason.ResultSupplier;
import me.ele.whitescreendetector.util.Logger2;

public class ElementAnalyzerGroup implements ViewAnalyzer, ResultSupplier<ReasonRecorder> {
    private static final String TAG = ElementAnalyzerGroup.class.getSimpleName();
    /**
     * Order matters: LoadingAnalyzer runs first, so a skeleton view stops the pass before the
     * others see that view.
     */
    private List<ClearableAnalyzer> analyzers = new ArrayList<>();

    @Override
    public ReasonRecorder result() {
        return buildResult();
    }

    public ElementAnalyzerGroup() {
        analyzers.add(new LoadingAnalyzer());
        analyzers.add(new KeyElementAnalyzer());
        analyzers.add(new CountAnalyzer(false));
        analyzers.add(new UiServerErrorAnalyzer());
    }

    @Override
    public boolean analysis(View view) {
        boolean keepGoing = true;
        for (ClearableAnalyzer analyzer : analyzers) {
            boolean analyzeResult = analyzer.analysis(view);
            // Becomes false only together with the break below, so the return value mirrors
            // whether some analyzer asked to stop.
            keepGoing = keepGoing && analyzeResult;
            if (!analyzeResult) {
                Logger2.error(TAG, "stop analysis");
                // After this, CountAnalyzer and LoadingAnalyzer report "unqualified", and
                // KeyElementAnalyzer returns null without reporting.
                clearOthers(analyzer);
                break;
            }
        }
        return keepGoing;
    }

    private void clearOthers(ClearableAnalyzer except) {
        for (ClearableAnalyzer analyzer : analyzers) {
            if (analyzer != except) {
                analyzer.clear();
            }
        }
    }

    public ReasonRecorder buildResult() {
        ReasonRecorder reasonRecorder = new ReasonRecorder();
        for (ClearableAnalyzer analyzer : analyzers) {
            Reason result = analyzer.result();
            // A reason with an empty message is dropped, not recorded.
            if (result != null && !TextUtils.isEmpty(result.getMessage())) {
                reasonRecorder.addReason(analyzer.getAnalyzerType(), result);
            }
        }
        return reasonRecorder;
    }

    @Override
    public String getAnalyzerType() {
        return "elementAnalyzerGroup";
    }
}
