/*
 * Defers frame work until subscription: each subscriber to the resulting Completable triggers
 * startFrame with the captured DefaultDataLocator and listener, plus that subscriber's emitter.
 */
package me.ele.warlock.o2olifecircle.publish;

import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

public final class DefaultTimelineThumbnailer$$Lambda$4 implements CompletableOnSubscribe {
    public static transient volatile IpChange $ipChange;
    private final DefaultTimelineThumbnailer arg$1;
    private final DefaultDataLocator arg$2;
    private final TPMediaFrame.IListener arg$3;

    /**
     * The locator and listener are fixed at construction, so every subscription reuses the same
     * source and listener.
     */
    public DefaultTimelineThumbnailer$$Lambda$4(DefaultTimelineThumbnailer defaultTimelineThumbnailer, DefaultDataLocator source, TPMediaFrame.IListener iListener) {
        this.arg$1 = defaultTimelineThumbnailer;
        this.arg$2 = source;
        this.arg$3 = iListener;
    }

    @Override // io.reactivex.CompletableOnSubscribe
    public void subscribe(CompletableEmitter completableEmitter) throws Exception {
        IpChange iSurgeon = $ipChange;
        if (iSurgeon == null || !(iSurgeon instanceof IpChange)) {
            // This runs once per subscription, so subscribing twice calls startFrame twice; the
            // emitter is how startFrame reports completion or error to that subscriber.
            this.arg$1.startFrame(this.arg$2, this.arg$3, completableEmitter);
        } else {
            iSurgeon.ipc$dispatch("subscribe.(Lio/reactivex/CompletableEmitter;)V", new Object[]{this, completableEmitter});
        }
    }
}
