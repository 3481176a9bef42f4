/*
 * Packs nine values into an RxJava Action so that PreRenderTask2.onPreRenderFinished can be run
 * later, for example as a completion or finally callback, with exactly the arguments captured at
 * construction. All fields are final and set once. run passes them on in constructor order, so the
 * positions of the two booleans and the three trackers must stay in step with the static method's
 * parameters.
 */
package me.ele.android.lmagex.repository.impl.tasks;

import io.reactivex.functions.Action;

import java.util.List;

import me.ele.android.lmagex.loader.TrackerFactory;

public final class PreRenderTask2Action implements Action {
    private final PreRenderTask2 task;

    private final TrackerFactory.Tracker tracker1;

    private final me.ele.android.lmagex.model.TaskMonitor monitor;

    private final boolean flag;

    private final me.ele.android.lmagex.model.PageModel2 page;

    private final boolean otherFlag;

    private final TrackerFactory.Tracker tracker2;

    private final TrackerFactory.Tracker tracker3;

    private final List cards;

    public PreRenderTask2Action(final PreRenderTask2 task,final TrackerFactory.Tracker tracker1,final me.ele.android.lmagex.model.TaskMonitor monitor,final boolean flag,final me.ele.android.lmagex.model.PageModel2 page,final boolean otherFlag,final TrackerFactory.Tracker tracker2,final TrackerFactory.Tracker tracker3,final List cards) {
        this.task = task;

        this.tracker1 = tracker1;

        this.monitor = monitor;

        this.flag = flag;

        this.page = page;

        this.otherFlag = otherFlag;

        this.tracker2 = tracker2;

        this.tracker3 = tracker3;

        this.cards = cards;
    }

    /**
     * Does no work of its own; any exception thrown by the static method reaches the RxJava
     * caller.
     */
    @Override
    public final void run() {
        PreRenderTask2.onPreRenderFinished(task,tracker1,monitor,flag,page,otherFlag,tracker2,tracker3,cards);
    }
}
