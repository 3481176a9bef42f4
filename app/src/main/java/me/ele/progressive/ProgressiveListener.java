package me.ele.progressive;

import me.ele.progressive.worker.AbstractWorker;

/**
 * Receives the result of an AbstractWorker once it has finished.
 */
public interface ProgressiveListener<W extends AbstractWorker<W>> {

    void onDataFinish(W worker, Result result);
}
