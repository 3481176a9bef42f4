package com.taobao.monitor.terminator;

import android.app.Activity;

import java.util.Map;
import java.util.concurrent.Executor;

/**
 * A collector supplied by the user through CollectorHolder: prepared on the caller's thread, then
 * asked for its data on the executor it names (null runs it in place).
 */
public interface ApmCollector {
    void onPrepare(Activity activity);

    Map<String, Object> onAction(Activity activity);

    Executor threadOn();
}
