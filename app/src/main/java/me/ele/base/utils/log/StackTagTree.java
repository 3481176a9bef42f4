/*
 * Extends Timber's debug tree so that each log tag also carries the calling method and its source
 * line, not only the class-derived tag.
 */
package me.ele.base.utils.log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Locale;

import timber.log.Timber;

public class StackTagTree extends Timber.DebugTree {
    private transient static IpChange $ipChange;

    public final static String STACK_FORMAT = "%s.%s(L:%d)";

    @Override
    protected String createStackElementTag(StackTraceElement element) {
        if (AndroidInstantRuntime.support($ipChange, "59140")) {
            return (String) $ipChange.ipc$dispatch("59140", new Object[]{
                    this, element
            });
        }
        String stackTag = super.createStackElementTag(element);
        String method = element.getMethodName();
        int line = element.getLineNumber();
        return String.format(Locale.getDefault(), STACK_FORMAT, stackTag, method, line);
    }
}
