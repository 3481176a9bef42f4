/*
 * Bridges the CrashReporter callback to LBehavorAdapter: its single override passes the context
 * held by TraceHelper to LBehavorAdapter.init whenever the launcher calls it.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import com.ralrolia.android.lbehavor.adapter.LBehavorAdapter;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.CrashReporter;

public class BehaviorDelegate extends TraceHelper implements CrashReporter {

    public BehaviorDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void initBehavorAdapter() {
        LBehavorAdapter.init(context);
    }

}
