/*
 * Turns an exception into a message for the user. ExceptionSupport reduces the exception to a
 * unified error code and a platform subcode. The unified code picks a string resource, and both
 * codes are then formatted into that string.
 */
package com.taobao.taopai.ui;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tixel.api.tracking.ExceptionSupport;

import me.ele.R;

public class FailureMapper {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(2086047670);
    }

    @NonNull
    public static String getFailureMessage(
            @NonNull Context context,
            @NonNull Throwable exception,
            @StringRes int fallback
    ) {
        // When AndroidInstantRuntime reports a replacement for this method id, the call is
        // forwarded through $ipChange and the body below never runs; each method in these utility
        // classes opens with the same check.
        if (AndroidInstantRuntime.support($ipChange, "140120")) {
            return (String) $ipChange.ipc$dispatch("140120", new Object[]{context, exception, fallback});
        }
        final int failureCode = ExceptionSupport.toUnifiedErrorCode(exception);
        final int subcode = ExceptionSupport.getPlatformErrorCode(exception);

        @StringRes
        final int text;
        // Only two unified codes have a dedicated string; every other code, including unknown
        // ones, uses the caller's fallback resource.
        switch (failureCode) {
            case 50001:
                text = R.string.taopai_failure_no_space;
                break;
            case 50003:
                text = R.string.taopai_failure_not_found;
                break;
            default:
                text = fallback;
                break;
        }

        final Resources res = context.getResources();
        // Both codes are always passed as format arguments, so the chosen string may show them
        // with integer placeholders or leave them out, since unused arguments are ignored.
        return res.getString(text, failureCode, subcode);
    }
}
