/*
 * Broadcasts frame figures once per call: frameDataPerSecond passes its five arguments unchanged
 * to each FPSListener's onFrameData, in the order the listeners were added. The extra object is
 * passed by reference and is not inspected here.
 */
package com.taobao.monitor.impl.trace;

/**
 * Hands each second's frame figures (frames, janks, frozen and slow frames) to its listeners.
 */
public class FPSDispatcher extends AbsDispatcher<FPSDispatcher.FPSListener> {

    public interface FPSListener {
        void onFrameData(int fps, int jankCount, int frozenFrameCount, int slowFrameCount, Object extra);
    }

    public void frameDataPerSecond(final int fps, final int jankCount, final int frozenFrameCount,
                                   final int slowFrameCount, final Object extra) {
        foreach(new ListenerCaller<FPSListener>() {
            @Override
            public void callListener(FPSListener listener) {
                listener.onFrameData(fps, jankCount, frozenFrameCount, slowFrameCount, extra);
            }
        });
    }
}
