/*
 * A stateless RxJava Action whose run calls DefaultTimelineThumbnailer.emptyAction. It carries no
 * captured state, so one shared $instance serves every use.
 */
package me.ele.warlock.o2olifecircle.publish;

import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.functions.Action;

public final class DefaultTimelineThumbnailer$$Lambda$2 implements Action {
    public static transient volatile IpChange $ipChange;
    public static final Action $instance = new DefaultTimelineThumbnailer$$Lambda$2();

    /**
     * The private constructor means callers reuse $instance rather than allocating new ones.
     */
    private DefaultTimelineThumbnailer$$Lambda$2() {
    }

    @Override // io.reactivex.functions.Action
    public void run() throws Exception {
        IpChange iSurgeon = $ipChange;
        if (iSurgeon == null || !(iSurgeon instanceof IpChange)) {
            DefaultTimelineThumbnailer.emptyAction();
        } else {
            iSurgeon.ipc$dispatch("run.()V", new Object[]{this});
        }
    }
}
