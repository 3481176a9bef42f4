/*
 * Reads a named launch parameter for an activity. It prefers a string extra on the activity's
 * intent and otherwise uses the same-named query parameter of the intent's data URI.
 */
package me.ele.foodchannel.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class IntentParamReader {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(2074911710);
    }

    public static String getIntentParam(Activity activity, String str) {
        if (AndroidInstantRuntime.support($ipChange, "4054")) {
            return (String) $ipChange.ipc$dispatch("4054", new Object[]{activity, str});
        } else if (activity == null) {
            return "";
        } else {
            Intent intent = activity.getIntent();
            if (intent == null) {
                return "";
            }
            String stringExtra = intent.getStringExtra(str);
            // An empty extra counts as missing and falls through to the URI.
            if (!TextUtils.isEmpty(stringExtra)) {
                return stringExtra;
            }
            Uri data = intent.getData();
            if (data == null) {
                return "";
            }
            // The other early exits return an empty string, but getQueryParameter returns null
            // when the URI lacks the key.
            return data.getQueryParameter(str);
        }
    }
}
