// Stand-in for the crash reporter's listener (com.taobao.android.tcrash.AnrUncaughtListener).
package com.taobao.android.tcrash;

import java.util.Map;

/** Asked for extra report lines when the app stops answering. */
public interface AnrUncaughtListener {
    Map<String, Object> onAnrUncaught();
}
