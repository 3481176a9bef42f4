/*
 * Defines an RxJava Action that captures a SyncPreRenderTask, an AtomicBoolean, an int, a page
 * model and a list. run passes them, in that order, to SyncPreRenderTask.lambda$null$3.
 */
package me.ele.android.lmagex.repository.impl.tasks;

import io.reactivex.functions.Action;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.lmagex.model.PageModel2;

public final class _$$Lambda$SyncPreRenderTask$i64vsNlZyfzL2SnjVuWv8knuHHg implements Action {
    private final me.ele.android.lmagex.repository.impl.tasks.SyncPreRenderTask f$0;
    private final AtomicBoolean f$1;
    private final int f$2;
    private final PageModel2 f$3;
    private final List f$4;

    /**
     * The references are stored unchanged, so the AtomicBoolean and the list stay shared with
     * whoever built this action.
     */
    public _$$Lambda$SyncPreRenderTask$i64vsNlZyfzL2SnjVuWv8knuHHg(me.ele.android.lmagex.repository.impl.tasks.SyncPreRenderTask syncPreRenderTask, AtomicBoolean atomicBoolean, int i, PageModel2 pageModel2, List list) {
        this.f$0 = syncPreRenderTask;
        this.f$1 = atomicBoolean;
        this.f$2 = i;
        this.f$3 = pageModel2;
        this.f$4 = list;
    }

    @Override // io.reactivex.functions.Action
    public final void run() {
        SyncPreRenderTask.lambda$null$3(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4);
    }
}
