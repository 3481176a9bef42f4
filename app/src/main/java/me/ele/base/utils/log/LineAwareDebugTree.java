/*
 * Builds Timber's log tag from the caller's default class tag, followed by its method name and
 * source line.
 */
package me.ele.base.utils.log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Locale;

import timber.log.Timber;

public class LineAwareDebugTree extends Timber.DebugTree {
    private static transient IpChange $ipChange;
    public static final String TAG_FORMAT = "%s.%s(L:%d)";

    static {
        ReportUtil.addClassCallTime(-683471381);
    }

    protected String createStackElementTag(StackTraceElement element) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "57830") ? (String) ipChange.ipc$dispatch("57830", new Object[]{this, element}) : String.format(Locale.getDefault(), TAG_FORMAT, super.createStackElementTag(element), element.getMethodName(), Integer.valueOf(element.getLineNumber()));
    }
}
