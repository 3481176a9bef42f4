/*
 * Swaps a tagged error view into a container. addErrorView first removes any view found with the
 * tag, then tags the new view and adds it with the given layout params.
 */
package me.ele.newretail.channel.page;

import android.view.View;
import android.view.ViewGroup;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ErrorViewHelper {

    public static final String errorViewTag = "ele_error_view";

    static {
        ReportUtil.addClassCallTime(2134183947);
    }

    public void removeErrorView(ViewGroup container) {
        View errorView = findErrorView(container);
        if (errorView != null) {
            container.removeView(errorView);
        }
    }

    private View findErrorView(ViewGroup container) {
        return container.findViewWithTag(errorViewTag);
    }

    public void addErrorView(ViewGroup container, View errorView, ViewGroup.MarginLayoutParams layoutParams) {
        try {
            removeErrorView(container);
            errorView.setTag(errorViewTag);
            container.addView(errorView, layoutParams);
            // Being clickable lets the error view take taps itself instead of letting them fall
            // through to the views beneath it.
            errorView.setClickable(true);
        } catch (Exception ignore) {
        }
    }


}
