/*
 * Defines an RxJava Action that captures a PreRenderTask3, three trackers, a monitor, two flags, a
 * page model and a list. Each run call passes them to PreRenderTask3.lambda$null$4 in the same
 * order they were given to the constructor, so a mix-up between the three trackers or the two
 * flags would go unnoticed by the compiler.
 */
package me.ele.android.lmagex.repository.impl.tasks;

import io.reactivex.functions.Action;

import java.util.List;

import me.ele.android.lmagex.api.TrackerProvider;
import me.ele.android.lmagex.model.Monitor2;
import me.ele.android.lmagex.model.PageModel2;

public final class _$$Lambda$PreRenderTask3$mIXhYJlOVXZOcYzVY7HMHPcaazw implements Action {
    private final PreRenderTask3 f$0;
    private final TrackerProvider.Tracker f$1;
    private final Monitor2 f$2;
    private final boolean f$3;
    private final PageModel2 f$4;
    private final boolean f$5;
    private final TrackerProvider.Tracker f$6;
    private final TrackerProvider.Tracker f$7;
    private final List f$8;

    /**
     * The parameter order matches the call in run: the first tracker, then the monitor, the first
     * flag, the page model, the second flag, the other two trackers and the list.
     */
    public _$$Lambda$PreRenderTask3$mIXhYJlOVXZOcYzVY7HMHPcaazw(PreRenderTask3 preRenderTask3, TrackerProvider.Tracker tracker, Monitor2 monitor2, boolean z, PageModel2 pageModel2, boolean z2, TrackerProvider.Tracker tracker2, TrackerProvider.Tracker tracker3, List list) {
        this.f$0 = preRenderTask3;
        this.f$1 = tracker;
        this.f$2 = monitor2;
        this.f$3 = z;
        this.f$4 = pageModel2;
        this.f$5 = z2;
        this.f$6 = tracker2;
        this.f$7 = tracker3;
        this.f$8 = list;
    }

    @Override // io.reactivex.functions.Action
    public final void run() {
        // Each run uses the same captured objects, so any changes made inside the call remain
        // visible on later runs.
        PreRenderTask3.lambda$null$4(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, this.f$7, this.f$8);
    }
}
