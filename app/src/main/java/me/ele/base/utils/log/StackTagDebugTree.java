package me.ele.base.utils.log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Locale;

import timber.log.Timber;

public class StackTagDebugTree extends Timber.DebugTree {

    private static transient IpChange $ipChange;

    public static final String TAG_FORMAT = "%s.%s(L:%d)";

    @Override
    protected String createStackElementTag(StackTraceElement element) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70634")) {
            return (String) ipChange.ipc$dispatch("70634", new Object[]{this, element});
        }
        String tag = super.createStackElementTag(element);
        String methodName = element.getMethodName();
        int lineNumber = element.getLineNumber();
        // StackTraceElement reports a negative line number when it is unknown, and that value
        // appears as is. Formatting with the default locale can render the digits in that locale's
        // numerals.
        tag = String.format(Locale.getDefault(), TAG_FORMAT, tag, methodName, lineNumber);
        return tag;
    }
}
