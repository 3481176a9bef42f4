// Stand-in for the mini-app engine's API (com.alibaba.ariver.engine.api): the mini-app engine is not had here.
package com.alibaba.ariver.engine.api;

import android.os.Handler;

/** The JS worker that runs an app's logic. */
public interface Worker {

    Object destroy();

    default Handler getWorkerHandler() { return null; }

    public class WorkerReadyListener {
    }
}
