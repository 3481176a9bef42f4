/*
 * Checks whether any activity can handle an intent, using the app context held by Environment;
 * when the $ipChange hook is set, the call goes to it instead.
 */
package com.alibaba.wireless.aliprivacy.util;

import android.content.Intent;

import com.alibaba.wireless.aliprivacy.router.common.Environment;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class IntentUtil {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(831375734);
    }

    public static boolean hasIntent(Intent intent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("hasIntent.(Landroid/content/Intent;)Z", new Object[]{intent})).booleanValue();
        }
        // Returns false rather than failing when Environment has no app context yet or the intent
        // is null; otherwise true only if at least one matching activity is listed.
        return Environment.getAppContext() != null && intent != null && Environment.getAppContext().getPackageManager().queryIntentActivities(intent, 65536).size() > 0;
    }
}
