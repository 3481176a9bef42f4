package me.ele.epay.countdown;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public abstract class TickListenerRegistry implements CountDownProvider {
    /**
     * Subclasses may read this same list object directly, so adding or removing a listener affects
     * every holder of that reference.
     */
    protected List<CountDownListener> listeners = new ArrayList<>();

    /**
     * <p><strong>注意：</strong>如果要重复注册同一个 {@link CountDownListener}，先调用 {@link #removeListener(CountDownListener)} 反注册，然后再调用本方法注册。
     *
     * @param listener An instance of a {@link CountDownListener} subclass.
     * @return {@code true} if this list is changed as the result of the call.
     */
    @Override
    public synchronized boolean addListener(@NonNull CountDownListener listener) {
        // ArrayList accepts duplicates, so a listener added twice is notified twice per callback.
        return listeners.add(listener);
    }

    @Override
    public synchronized boolean removeListener(@NonNull CountDownListener listener) {
        // Removes only the first matching entry.
        return listeners.remove(listener);
    }

    @Override
    public synchronized void clearListeners() {
        listeners.clear();
    }

    /**
     * Makes the given listener the only one.
     */
    public synchronized void setListener(@NonNull CountDownListener listener) {
        listeners.clear();
        listeners.add(listener);
    }
}
