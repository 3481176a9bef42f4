/*
 * Builds a one-entry header map whose User-Agent has the form "Rajax/1 MODEL/MODEL Android/RELEASE
 * <suffix>ID/<id>". The suffix is the part of key from its last underscore, underscore included.
 * For key "app_x" and id "42", the string ends in "_xID/42".
 */
package com.alibaba.triver.kit.alibaba.prefetch;

import android.content.Context;
import android.os.Build;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.tscheduleprotocol.TScheduleHTTPProtocol;

import java.util.HashMap;
import java.util.Map;

public class HeaderGetter implements TScheduleHTTPProtocol {

    private static final String TAG = "HeaderGetter";
    private static transient /* synthetic */ IpChange $ipChange;

    @Override
    public Map<String, String> getHeaders(Context context, String key, String id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "250034")) {
            return (Map) ipChange.ipc$dispatch("250034", new Object[]{this, context, key, id});
        }
        try {
            StringBuilder sb = new StringBuilder();
            // If key has no underscore, lastIndexOf gives -1 and substring throws. A null key
            // throws as well. Both cases land in the catch block and return null.
            String modelString = key.substring(key.lastIndexOf("_"));
            sb.append("Rajax/1 ");
            sb.append(Build.MODEL);
            sb.append("/");
            // Build.MODEL is deliberately appended twice, on both sides of the slash.
            sb.append(Build.MODEL);
            sb.append(" ");
            sb.append("Android");
            sb.append("/");
            sb.append(Build.VERSION.RELEASE);
            sb.append(" ");
            sb.append(modelString);
            sb.append("ID");
            sb.append("/");
            sb.append(id);
            RVLogger.d(TAG, "final result : " + sb.toString());
            HashMap headers = new HashMap();
            headers.put("User-Agent", sb.toString());
            return headers;
        } catch (Exception e) {
            RVLogger.e(TAG, "getHeaders exception:", e);
            // Callers get null, not an empty map, when the header cannot be built.
            return null;
        }
    }
}
