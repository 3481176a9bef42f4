/*
 * Interface for an object that reports a scroll state as an int code and notifies registered
 * listeners.
 */
package com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.video.guide;

import androidx.annotation.NonNull;

public interface ScrollStateProvider {
    /**
     * These codes equal RecyclerView's scroll state values: idle 0, dragging 1, settling 2.
     */
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_SETTLING = 2;

    void addListener(@NonNull Listener listener);

    void removeListener(@NonNull Listener listener);

    int state();

    public interface Listener {
        void on(int i);
    }
}
