/*
 * Looks for server-error text in a page's view tree and reports it as a detection result. analysis
 * is called once per view and returns true for every one. It records a visible TextView whose text
 * contains any keyword from ErrorKeywords.errors. result then reports one of three metric
 * outcomes: unqualified after clear, success when nothing matched, or fail together with a
 * server-error DetectResult. After clear, invalid stays true, because nothing shown resets it.
 */
package me.ele.whitescreendetector.analyzer.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import java.util.Set;

import me.ele.whitescreendetector.config.ErrorKeywords;
import me.ele.whitescreendetector.monitor.MonitorTracker;
import me.ele.whitescreendetector.model.DetectResult;
import me.ele.whitescreendetector.util.DetectLog;

@Keep
public class UiServerErrorAnalyzer implements UiAnalyzer {

    private static final String TAG = UiServerErrorAnalyzer.class.getSimpleName();
    private static final Set<String> errors = ErrorKeywords.errors;

    private String currentPageError = null;
    /**
     * Set only by clear; while it is true, result returns null regardless of any matches.
     */
    private boolean invalid = false;

    @Override
    public boolean analysis(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return true;
        }
        if (view instanceof TextView) {
            String viewText = ((TextView) view).getText().toString();
            // A later match overwrites an earlier one, so when two visible TextViews contain
            // keywords, the one visited last is reported.
            if (!TextUtils.isEmpty(viewText) && inBlackErrors(viewText)) {
                currentPageError = viewText;
            }
        }
        return true;
    }

    @Override
    public DetectResult result() {
        if (invalid) {
            // The metric value is 1 for the unqualified and success outcomes, and 0 only for fail.
            MonitorTracker.getInstance().track("serverErrorAnalyzer", "unqualified")
                    .put("serverErrorAnalyzerResult", 1);
            return null;
        }
        if (TextUtils.isEmpty(currentPageError)) {
            DetectLog.info(TAG, "without server error ");
            MonitorTracker.getInstance().track("serverErrorAnalyzer", "success")
                    .put("serverErrorAnalyzerResult", 1);
            return null;
        }
        DetectLog.info(TAG, "with server error: " + currentPageError);
        MonitorTracker.getInstance().track("serverErrorAnalyzer", "fail")
                .put("serverErrorAnalyzerResult", 0);

        return new DetectResult(DetectResult.TYPE_SERVER_ERROR, currentPageError);
    }

    /**
     * Plain substring test that stops at the first keyword found; an empty keyword set never
     * matches. It is protected so subclasses can change the matching.
     */
    protected boolean inBlackErrors(String error) {
        for (String contain : errors) {
            if (error.contains(contain)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void clear() {
        // Clears the match and also marks the analyzer invalid, so every later result call reports
        // unqualified.
        invalid = true;
        currentPageError = null;
    }

    @Override
    public String getAnalyzerType() {
        return "errorAnalyzer";
    }
}
