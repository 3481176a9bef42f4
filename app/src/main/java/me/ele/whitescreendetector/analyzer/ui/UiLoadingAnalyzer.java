/*
 * Checks, one view at a time, whether a page shows only a known error or loading message.
 * analysis() is called for each view and always returns true; text from TextViews, or the content
 * description of views whose class is named WXTextView, is matched against ERROR_MESSAGES and kept
 * as the page error when the view's top lies in the middle band of the screen. A non-empty
 * EditText, or any view whose class name ends in TextureView, marks a bad case that overrides that
 * error. result() then turns this state into a Reason or null and reports success or failure;
 * after clear() it returns null without reporting.
 */
package me.ele.whitescreendetector.analyzer.ui;

import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Set;

import me.ele.whitescreendetector.config.ErrorMessages;
import me.ele.whitescreendetector.reason.Reason;
import me.ele.whitescreendetector.report.PageAvailabilityReporter;
import me.ele.whitescreendetector.util.Logger2;
import me.ele.whitescreendetector.util.ViewUtils2;

@Keep
public class UiLoadingAnalyzer implements ClearableAnalyzer {

    /**
     * When non-null, each method forwards its call to this hook's ipc$dispatch instead of running
     * its own body.
     */
    public static transient volatile IpChange $ipChange;

    private static final String TAG;

    private static final int TOP;

    private static final int BOTTOM;

    private static final Set<String> errors;

    static {
        ReportUtil.addClassCallTime(-669273888);
        ReportUtil.addClassCallTime(2065993608);
        TAG = UiLoadingAnalyzer.class.getSimpleName();
        // Computed once at class load from the screen height at that moment; e.g. height 1920
        // gives TOP 192 and BOTTOM 1536 with integer division.
        TOP = ViewUtils2.screenHeight / 10;
        BOTTOM = ViewUtils2.screenHeight * 4 / 5;
        errors = ErrorMessages.ERROR_MESSAGES;
    }

    /**
     * Set by a non-empty EditText or a TextureView; when set, result() reports success even if
     * error text was found.
     */
    private boolean isBadCase = false;

    /**
     * Once clear() sets this, result() returns null without logging or reporting anything.
     */
    private boolean invalid = false;

    /**
     * Holds the last matching error text seen; a later match overwrites an earlier one.
     */
    private String currentPageError = null;

    @Override
    public boolean analysis(View view) {
        String description;
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("analysis.(Landroid/view/View;)Z", new Object[]{this, view})).booleanValue();
        } else if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString();
            analysisError(view, text);
            // EditText is a TextView subclass, so its text has already been checked as error text
            // before this content check.
            if (view instanceof EditText) {
                analysisEditContent(text);
            }
            return true;
        } else if (view.getClass().getSimpleName().equals("WXTextView")) {
            CharSequence contentDescription = view.getContentDescription();
            if (contentDescription == null) {
                description = null;
            } else {
                description = contentDescription.toString();
            }
            if (description != null) {
                analysisError(view, description);
            }
            return true;
        } else {
            if (view.getClass().getSimpleName().endsWith("TextureView")) {
                this.isBadCase = true;
            }
            return true;
        }
    }

    private void analysisError(View view, String str) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The empty check runs first and the text match before the location lookup, so
            // position is only read for views whose text is a listed error.
            if (!TextUtils.isEmpty(str) && inBlackErrors(str) && inMiddleArea(view)) {
                this.currentPageError = str;
            }
        } else {
            ipChange.ipc$dispatch("analysisError.(Landroid/view/View;Ljava/lang/String;)V", new Object[]{this, view, str});
        }
    }

    private void analysisEditContent(String str) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (!TextUtils.isEmpty(str)) {
                this.isBadCase = true;
            }
        } else {
            ipChange.ipc$dispatch("analysisEditContent.(Ljava/lang/String;)V", new Object[]{this, str});
        }
    }

    // True when the view's top edge lies strictly between TOP and BOTTOM of the screen
    private boolean inMiddleArea(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("inMiddleArea.(Landroid/view/View;)Z", new Object[]{this, view})).booleanValue();
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Both bounds are strict and the position is relative to the window; with TOP 192 and
        // BOTTOM 1536, a top at 192 fails and one at 800 passes.
        return TOP < location[1] && location[1] < BOTTOM;
    }

    @Override
    public Reason result() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (Reason) ipChange.ipc$dispatch("result.()Lme/ele/whitescreendetector/e/a;", new Object[]{this});
        } else if (this.invalid) {
            return null;
        } else {
            // Returning null means the check passed. A failure reports the error text as the
            // detail.
            if (TextUtils.isEmpty(this.currentPageError)) {
                Logger2.error(TAG, "client loading analysis pass");
                PageAvailabilityReporter.getInstance().putAnalyzerResult("loadingAnalyzer", "success").putResultCount("loadingAnalyzerResult", 1);
                return null;
            } else if (this.isBadCase) {
                Logger2.error(TAG, "client loading analysis pass");
                PageAvailabilityReporter.getInstance().putAnalyzerResult("loadingAnalyzer", "success").putResultCount("loadingAnalyzerResult", 1);
                return null;
            } else {
                Logger2.error(TAG, "with client error text: " + this.currentPageError);
                PageAvailabilityReporter.getInstance().putAnalyzerResult("loadingAnalyzer", "fail").putResultCount("loadingAnalyzerResult", 0);
                return new Reason(Reason.onlyShowLoading, this.currentPageError);
            }
        }
    }

    private boolean inBlackErrors(String str) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("inBlackErrors.(Ljava/lang/String;)Z", new Object[]{this, str})).booleanValue();
        }
        // Exact, case-sensitive equality against each listed message; text that merely contains a
        // message does not match.
        for (String error : errors) {
            if (str.equals(error)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void clear() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.invalid = true;
            this.currentPageError = null;
            return;
        }
        ipChange.ipc$dispatch("clear.()V", new Object[]{this});
    }

    @Override
    public String getAnalyzerType() {
        // The same string is used as the result key in result()'s putAnalyzerResult calls.
        return "loadingAnalyzer";
    }
}
