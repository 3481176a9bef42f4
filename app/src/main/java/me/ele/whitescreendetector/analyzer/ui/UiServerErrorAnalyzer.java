/*
 * Scans each view passed to analysis, looking for visible TextViews whose text contains any entry
 * of ErrorMessages.ERROR_MESSAGES. It keeps the last matching text. result() then records an
 * outcome with PageAvailabilityReporter and returns a server-error Reason only when a match
 * exists. clear() marks the analyzer invalid, so any later result() reports "unqualified" and
 * returns null. Nothing in the class resets that flag.
 */
package me.ele.whitescreendetector.analyzer.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import java.util.Set;

import me.ele.whitescreendetector.config.ErrorMessages;
import me.ele.whitescreendetector.reason.Reason;
import me.ele.whitescreendetector.report.PageAvailabilityReporter;
import me.ele.whitescreendetector.util.Logger2;

@Keep
public class UiServerErrorAnalyzer implements ClearableAnalyzer {

    private static final String TAG = UiServerErrorAnalyzer.class.getSimpleName();
    private static final Set<String> errors = ErrorMessages.ERROR_MESSAGES;

    /**
     * The last match wins: if two TextViews match, the text of the one analyzed later is kept.
     */
    private String currentPageError = null;
    private boolean invalid = false;

    @Override
    public boolean analysis(View view) {
        // Hidden or gone views are skipped, but analysis returns true in every case.
        if (view.getVisibility() != View.VISIBLE) {
            return true;
        }
        if (view instanceof TextView) {
            String viewText = ((TextView) view).getText().toString();
            // Matching is by substring, so longer text that contains a configured message also
            // counts.
            if (!TextUtils.isEmpty(viewText) && inBlackErrors(viewText)) {
                currentPageError = viewText;
            }
        }
        return true;
    }

    @Override
    public Reason result() {
        // This is checked first, so a cleared analyzer never returns a Reason, even if it found a
        // match earlier.
        if (invalid) {
            PageAvailabilityReporter.getInstance().putAnalyzerResult("serverErrorAnalyzer", "unqualified")
                    .putResultCount("serverErrorAnalyzerResult", 1);
            return null;
        }
        if (TextUtils.isEmpty(currentPageError)) {
            Logger2.error(TAG, "without server error ");
            // The result count is 1 for the "unqualified" and "success" outcomes and 0 only when
            // an error text is found.
            PageAvailabilityReporter.getInstance().putAnalyzerResult("serverErrorAnalyzer", "success")
                    .putResultCount("serverErrorAnalyzerResult", 1);
            return null;
        }
        Logger2.error(TAG, "with server error: " + currentPageError);
        PageAvailabilityReporter.getInstance().putAnalyzerResult("serverErrorAnalyzer", "fail")
                .putResultCount("serverErrorAnalyzerResult", 0);

        return new Reason(Reason.serverErrorText, currentPageError);
    }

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
        // The flag is never set back to false here, so it stays invalid for the life of the
        // instance.
        invalid = true;
        currentPageError = null;
    }

    @Override
    public String getAnalyzerType() {
        return "errorAnalyzer";
    }
}
