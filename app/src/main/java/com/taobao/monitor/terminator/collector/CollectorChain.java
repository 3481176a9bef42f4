package com.taobao.monitor.terminator.collector;

import android.app.Activity;

/**
 * One link of a chain of collectors: prepared in order, then each collects and passes on.
 */
public interface CollectorChain {
    CollectorChain next(CollectorChain next);

    void prepareCollect(Activity activity);

    void collect(Activity activity, Call call);
}
