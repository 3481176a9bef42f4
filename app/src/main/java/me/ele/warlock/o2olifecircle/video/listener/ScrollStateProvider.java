/*
 * Contract for a source of scroll state, which can be read through state() or passed as an int to
 * registered listeners.
 */
package me.ele.warlock.o2olifecircle.video.listener;

import androidx.annotation.NonNull;

public interface ScrollStateProvider {
    int STATE_IDLE = 0;
    int STATE_DRAGGING = 1;
    int STATE_SETTLING = 2;

    void addListener(@NonNull Listener listener);

    void removeListener(@NonNull Listener listener);

    int state();

    interface Listener {
        void on(int state);
    }
}
