/*
 * Sets the error type shown by an EleErrorView, either from a LoadResult code or from a plain
 * integer error code, and attaches the caller's retry listener to the positive button for
 * retryable types. The two-argument bindError delegates to the three-argument one with no
 * listener. Each method first checks the shared $ipChange hook and, when AndroidInstantRuntime
 * supports that method's key, forwards its arguments there instead of running its own body.
 */
package me.ele.newretail.gate.business;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.errorview.EleErrorView;
import me.ele.newretail.model.LoadResult;

/**
 * 根据加载结果或错误码设置错误页类型
 */
public class ErrorViewHelper {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(416124441);
    }

    public static void bindError(LoadResult result, EleErrorView errorView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18396")) {
            ipChange.ipc$dispatch("18396", new Object[]{result, errorView});
            return;
        }
        // With a null listener, no branch attaches a positive-button listener.
        bindError(result, errorView, null);
    }

    public static void bindError(LoadResult loadResult, EleErrorView errorView, View.OnClickListener retryListener) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "18400")) {
            if (errorView == null) {
                return;
            }
            // Only codes -3, -1 and -4 are told apart; a null result or any other code gets type 0
            // plus the retry listener, the same as -3. For example, code -4 fails the first two
            // tests and also the third, since it equals -4, so it reaches the else branch and gets
            // type 3.
            if (loadResult != null && loadResult.code == -3) {
                errorView.setErrorType(0);
                if (retryListener != null) {
                    errorView.setOnPositiveClickListener(retryListener);
                }
            } else if (loadResult != null && loadResult.code == -1) {
                // Type 2 attaches no retry listener, even when one is passed.
                errorView.setErrorType(2);
            } else if (loadResult == null || loadResult.code != -4) {
                errorView.setErrorType(0);
                if (retryListener != null) {
                    errorView.setOnPositiveClickListener(retryListener);
                }
            } else {
                errorView.setErrorType(3);
            }
        } else {
            ipChange.ipc$dispatch("18400", new Object[]{loadResult, errorView, retryListener});
        }
    }

    public static void bindErrorCode(int errorCode, EleErrorView errorView, View.OnClickListener retryListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18409")) {
            ipChange.ipc$dispatch("18409", new Object[]{Integer.valueOf(errorCode), errorView, retryListener});
        } else if (errorView != null) {
            // 0 is View.VISIBLE, so the view is shown before its type is set.
            errorView.setVisibility(0);
            // Code 10 leaves the buttons untouched. Every other code disables the negative button
            // and attaches the retry listener if one is given; for example, code 5 becomes type 0
            // with its negative button off.
            if (errorCode == 10) {
                errorView.setErrorType(10);
            } else {
                if (errorCode == 1) {
                    errorView.setErrorType(1);
                } else {
                    errorView.setErrorType(0);
                }
                errorView.setNegativeButtonEnable(false);
                if (retryListener != null) {
                    errorView.setOnPositiveClickListener(retryListener);
                }
            }
        }
    }
}
