/*
 * An RxJava Function that turns each DefaultDataLocator into whatever createFrameCompletable
 * returns for it, using the frame listener captured at construction.
 */
package me.ele.warlock.o2olifecircle.publish;

import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.functions.Function;

public final class DefaultTimelineThumbnailer$$Lambda$1 implements Function {
    public static transient volatile IpChange $ipChange;
    private final DefaultTimelineThumbnailer arg$1;
    private final TPMediaFrame.IListener arg$2;

    public DefaultTimelineThumbnailer$$Lambda$1(DefaultTimelineThumbnailer defaultTimelineThumbnailer, TPMediaFrame.IListener iListener) {
        this.arg$1 = defaultTimelineThumbnailer;
        this.arg$2 = iListener;
    }

    @Override // io.reactivex.functions.Function
    public Object apply(Object obj) throws Exception {
        IpChange iSurgeon = $ipChange;
        // An element that is not a DefaultDataLocator fails the cast with ClassCastException,
        // which RxJava then delivers as an error.
        return (iSurgeon == null || !(iSurgeon instanceof IpChange)) ? this.arg$1.createFrameCompletable(this.arg$2, (DefaultDataLocator) obj) : iSurgeon.ipc$dispatch("apply.(Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, obj});
    }
}
