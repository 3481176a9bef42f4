/*
 * Holds the listener list for Timer2 implementations, with add, remove and clear synchronized on
 * the timer; subclasses supply the timing.
 */
package me.ele.epay.timer;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractTimer implements Timer2 {
    /**
     * Protected so subclasses can hand this same list to their counting helpers.
     */
    protected List<TimerListener> listeners = new ArrayList<>();

    @Override
    public synchronized boolean addListener(@NonNull TimerListener listener) {
        return listeners.add(listener);
    }

    @Override
    public synchronized boolean removeListener(@NonNull TimerListener listener) {
        return listeners.remove(listener);
    }

    @Override
    public synchronized void clearListeners() {
        listeners.clear();
    }
}
