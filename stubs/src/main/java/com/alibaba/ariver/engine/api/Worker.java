// Stand-in for the mini-app engine's API (com.alibaba.ariver.engine.api): the mini-app engine is not had here.
package com.alibaba.ariver.engine.api;

/** The JS worker that runs an app's logic. */
public interface Worker {

    Object destroy();

    Object getWorkerHandler();

    public class WorkerReadyListener {
    }
}
