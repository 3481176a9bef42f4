/*
 * Adapts a TPMediaFrame.IListener onto DefaultTimelineThumbnailer, so that each onSuccess result
 * is forwarded to reportProgress together with the progress callback captured when the listener
 * was built.
 */
package me.ele.warlock.o2olifecircle.publish;

import android.graphics.Bitmap;

import com.android.alibaba.ip.runtime.IpChange;

public final class DefaultTimelineThumbnailer$$Lambda$0 implements TPMediaFrame.IListener {
    public static transient volatile IpChange $ipChange;
    private final DefaultTimelineThumbnailer arg$1;
    private final TimelineThumbnailer.OnProgressCallback arg$2;

    /**
     * Both references are kept for the listener's lifetime, so the callback stays reachable while
     * frames arrive.
     */
    public DefaultTimelineThumbnailer$$Lambda$0(DefaultTimelineThumbnailer defaultTimelineThumbnailer, TimelineThumbnailer.OnProgressCallback onProgressCallback) {
        this.arg$1 = defaultTimelineThumbnailer;
        this.arg$2 = onProgressCallback;
    }

    @Override // me.ele.warlock.o2olifecircle.publish.TPMediaFrame.IListener
    public void onSuccess(int i, Bitmap bitmap) {
        IpChange iSurgeon = $ipChange;
        if (iSurgeon == null || !(iSurgeon instanceof IpChange)) {
            // The int and Bitmap are passed through unchanged; any handling of them happens in
            // reportProgress.
            this.arg$1.reportProgress(this.arg$2, i, bitmap);
        } else {
            iSurgeon.ipc$dispatch("onSuccess.(ILandroid/graphics/Bitmap;)V", new Object[]{this, Integer.valueOf(i), bitmap});
        }
    }
}
