package com.taobao.monitor.impl.trace;

/**
 * Tells its listeners when the app goes to the background (1) or comes to the foreground (0).
 */
public class ApplicationBackgroundChangedDispatcher
        extends AbsDispatcher<ApplicationBackgroundChangedDispatcher.BackgroundChangedListener> {

    public interface BackgroundChangedListener {
        void onChanged(int background, long time);
    }

    public void backgroundChanged(final int background, final long time) {
        foreach(new ListenerCaller<BackgroundChangedListener>() {
            @Override
            public void callListener(BackgroundChangedListener listener) {
                listener.onChanged(background, time);
            }
        });
    }
}
