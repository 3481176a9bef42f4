package com.taobao.monitor.common;

import android.os.HandlerThread;

/** Makes the monitor's handler threads in place of a plain HandlerThread, e.g. from a host's thread pool. */
public interface IHandlerThreadMaker {

    /** An unstarted handler thread of that name. */
    HandlerThread make(String name);
}
