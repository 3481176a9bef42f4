/*
 * Scans visible TextViews for text containing any of the shared error keywords and keeps the last
 * match. On result() it records an outcome code into the DetectModel and returns an error
 * AnalysisResult when a match was found. The analysis calls must come before result(), and clear()
 * marks the analyzer invalid.
 */
package me.ele.ewatcher.analyzer.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import java.util.Set;

import me.ele.ewatcher.analyzer.b.AnalysisResult;
import me.ele.ewatcher.c.ErrorKeywords;
import me.ele.ewatcher.d.DetectModel;
import me.ele.ewatcher.utils.Logger;

@Keep
public class AnalysisServerErrorAnalyzer implements Analyzer {

    private static final String TAG = AnalysisServerErrorAnalyzer.class.getSimpleName();

    private static final Set<String> errors = ErrorKeywords.keywords;

    private DetectModel mDetectModel;


    public AnalysisServerErrorAnalyzer(DetectModel detectModel) {
        mDetectModel = detectModel;
    }


    /**
     * Set only by clear(); once true, result() records -1 and returns null, whatever was found.
     */
    private boolean invalid = false;


    private String currentPageError = null;


    @Override
    public boolean analysis(View view) {

        // Invisible views are skipped; every path returns true.
        if (view.getVisibility() != View.VISIBLE) {
            return true;
        }

        if (view instanceof TextView) {
            CharSequence chars = ((TextView)view).getText();
            String result = chars.toString();
            if (!TextUtils.isEmpty(result) && inBlackErrors(result)) {
                // A later matching TextView overwrites an earlier one, so the last match seen is
                // the one reported.
                currentPageError = result;
                return true;
            }
        }

        return true;
    }

    @Override
    public AnalysisResult result() {
        // Codes recorded under errorAnalyzer: -1 after clear(), 1 when no keyword matched, 0 when
        // one did.
        if (invalid) {
            mDetectModel.record("errorAnalyzer", -1);
            return null;
        }

        if (TextUtils.isEmpty(currentPageError)) {
            Logger.info(TAG, "without server error ");
            mDetectModel.record("errorAnalyzer", 1);
            return null;
        } else {
            Logger.info(TAG, "with server error: " + currentPageError);
            mDetectModel.record("errorAnalyzer", 0);
            return new AnalysisResult(AnalysisResult.ERROR_TYPE, currentPageError);
        }
    }


    protected boolean inBlackErrors(String result) {

        // This is a substring match: text containing any keyword anywhere counts, checked in set
        // iteration order and stopping at the first hit.
        for (String error : errors) {
            if (result.contains(error)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void clear() {
        invalid = true;
        currentPageError = null;
    }

    @Override
    public String getAnalyzerType() {
        return "errorAnalyzer";
    }
}
