/*
 * Holds a task, a shared AtomicBoolean, an index, a page and a card list so that
 * SyncPreRenderTask.onRenderDispose can be handed to RxJava as an Action and called later with
 * exactly these values.
 */
package me.ele.android.lmagex.repository.impl.tasks;

import io.reactivex.functions.Action;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SyncPreRenderTaskAction implements Action {
    private final SyncPreRenderTask task;

    private final AtomicBoolean disposed;

    private final int index;

    private final me.ele.android.lmagex.model.PageModel2 page;

    private final List cards;

    public SyncPreRenderTaskAction(final SyncPreRenderTask task,final AtomicBoolean disposed,final int index,final me.ele.android.lmagex.model.PageModel2 page,final List cards) {
        this.task = task;

        this.disposed = disposed;

        this.index = index;

        this.page = page;

        this.cards = cards;
    }

    /**
     * The AtomicBoolean is passed by reference, so the static method sees whatever other holders
     * of it have set when run is called.
     */
    @Override
    public final void run() {
        SyncPreRenderTask.onRenderDispose(task,disposed,index,page,cards);
    }
}
