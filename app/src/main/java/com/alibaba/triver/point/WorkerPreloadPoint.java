/*
 * Extension hook taking an App and its TRV8Worker; the default implementation does nothing and
 * returns null.
 */
package com.alibaba.triver.point;

import com.alibaba.ariver.kernel.api.extension.Extension;

import com.alibaba.ariver.app.api.App;
import com.alibaba.triver.triver_worker.v8worker.TRV8Worker;

public interface WorkerPreloadPoint extends Extension {

    default Object onWorkerPreloaded(App p0, TRV8Worker p1) { return null; }
}
