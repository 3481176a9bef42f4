package me.ele.epay.timer;

import androidx.annotation.NonNull;

/**
 * A stopwatch.
 * <p>
 * Both {@link #start} and {@link #cancel} methods are thread-safety.
 *
 * @see CountdownTimer
 */
public interface Timer2 {
    /** Return the flag that indicate the timer started or not. */
    boolean isRunning();

    /** Start the timer. */
    void start();

    /** Cancel the timer. */
    void cancel();

    /** Return the remaining. */
    long getRemaining();

    /**
     * Add a timer listener.
     *
     * @param listener which will be added.
     *
     * @return true (as specified by {@link java.util.Collection#add})
     */
    boolean addListener(@NonNull TimerListener listener);

    /**
     * Remove a timer listener.
     *
     * @param listener which will be removed.
     *
     * @return true if this timer listeners contained the specified listener (or equivalently, if this
     * timer listeners changed as a result of the call).
     */
    boolean removeListener(@NonNull TimerListener listener);

    /** Clear timer listeners. */
    void clearListeners();

    /**
     * A callback interface for timer events.
     */
    interface TimerListener {
        /**
         * Callback fired on regular interval.
         * @param remaining The amount of time until finished
         */
        void onTick(long remaining);
        /**
         * Callback fired when the timer finished.
         */
        void onFinish();
    }
}
