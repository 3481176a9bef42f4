/*
 * Forwards each error given to this ErrorListener to CrashReporter under the "LMagex" tag, unless
 * the dispatch hook takes the call first.
 */
package me.ele.android.emagex.adapter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.lmagex.loader.ErrorListener;
import me.ele.base.log.CrashReporter;

public class ErrorReporter implements ErrorListener {
    private static transient IpChange $ipChange;

    @Override
    public void onError(Throwable error) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64681")) {
            change.ipc$dispatch("64681", new Object[]{this, error});
            return;
        }
        CrashReporter.report("LMagex", error);
    }
}
