/*
 * Builds one collector chain headed by the snapshot collector and runs it for an activity.
 */
package com.taobao.monitor.terminator.collector;

import android.app.Activity;

public class CollectorChainCompose {

    private final CollectorChain chain = new SnapshotCollector();


    {
        chain.next(new NetworkInfoCollector())
                .next(new ThreadInfoCollector())
                .next(new AsyncTaskCollector())
                .next(new FragmentInfoCollector())
                .next(new ExtendCollector());
    }

    public void doAction(Activity activity, Call call) {
        // Preparation runs before collection because the snapshot collector returns data captured
        // during preparation.
        chain.prepareCollect(activity);
        chain.collect(activity, call);
    }

}
