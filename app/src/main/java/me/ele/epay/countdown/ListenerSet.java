/*
 * Holds the listener list that a countdown notifies; add, remove and clear are synchronized on the
 * instance, and subclasses read the protected list directly.
 */
package me.ele.epay.countdown;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public abstract class ListenerSet implements Countdown {
    public ListenerSet() {
    }

    protected List<CountDownListener> listeners = new ArrayList<>();

    @Override
    public synchronized boolean addListener(@NonNull CountDownListener listener) {
        // Duplicates are kept, so a listener added twice is notified twice.
        return this.listeners.add(listener);
    }

    @Override
    public synchronized boolean removeListener(@NonNull CountDownListener listener) {
        return this.listeners.remove(listener);
    }

    @Override
    public synchronized void clearListeners() {
        this.listeners.clear();
    }
}
