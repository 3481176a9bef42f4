/*
 * Defines an RxJava Action that holds a ParallelPreRenderTask, an AtomicBoolean, an int, a page
 * model and a list captured at creation time. run passes them, in that order, to
 * ParallelPreRenderTask.lambda$null$3.
 */
package me.ele.android.lmagex.repository.impl.tasks;

import io.reactivex.functions.Action;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.lmagex.model.PageModel2;

public final class _$$Lambda$ParallelPreRenderTask$9u2X5L34lS1j_vzWgwKDgNH5BdM implements Action {
    private final me.ele.android.lmagex.repository.impl.tasks.ParallelPreRenderTask f$0;
    private final AtomicBoolean f$1;
    private final int f$2;
    private final PageModel2 f$3;
    private final List f$4;

    /**
     * The values are stored unchanged, so the AtomicBoolean and the list are the same objects the
     * caller still holds.
     */
    public _$$Lambda$ParallelPreRenderTask$9u2X5L34lS1j_vzWgwKDgNH5BdM(me.ele.android.lmagex.repository.impl.tasks.ParallelPreRenderTask parallelPreRenderTask, AtomicBoolean atomicBoolean, int i, PageModel2 pageModel2, List list) {
        this.f$0 = parallelPreRenderTask;
        this.f$1 = atomicBoolean;
        this.f$2 = i;
        this.f$3 = pageModel2;
        this.f$4 = list;
    }

    @Override // io.reactivex.functions.Action
    public final void run() {
        ParallelPreRenderTask.lambda$null$3(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4);
    }
}
