/*
 * A stateless RxJava Consumer that passes each received Throwable to
 * DefaultTimelineThumbnailer.ignoreError. One shared $instance is reused wherever that error
 * handler is needed.
 */
package me.ele.warlock.o2olifecircle.publish;

import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.functions.Consumer;

public final class DefaultTimelineThumbnailer$$Lambda$3 implements Consumer {
    public static transient volatile IpChange $ipChange;
    public static final Consumer $instance = new DefaultTimelineThumbnailer$$Lambda$3();

    private DefaultTimelineThumbnailer$$Lambda$3() {
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) throws Exception {
        IpChange iSurgeon = $ipChange;
        if (iSurgeon == null || !(iSurgeon instanceof IpChange)) {
            // The cast expects a Throwable, which is the type RxJava hands to error consumers.
            DefaultTimelineThumbnailer.ignoreError((Throwable) obj);
        } else {
            iSurgeon.ipc$dispatch("accept.(Ljava/lang/Object;)V", new Object[]{this, obj});
        }
    }
}
