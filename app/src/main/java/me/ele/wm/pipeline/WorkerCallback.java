/*
 * Lets an implementer receive a worker's input payload and decide its result.
 */
package me.ele.wm.pipeline;

import me.ele.progressive.Payload;
import me.ele.progressive.worker.ProgressiveWorker;

public interface WorkerCallback {

    public void onWorkerResult(ProgressiveWorker worker, Payload payload);

}
