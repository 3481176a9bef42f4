package me.ele.epay.countdown;

import androidx.annotation.NonNull;

/**
 * A countdown that tells its listeners each tick and when it runs out
 * ({@link CountdownTicker} is one).
 */
public interface CountDownProvider {

    /** The milliseconds left until the countdown finishes. */
    long getRemainingMillis();

    boolean isRunning();

    void start();

    void stop();

    boolean addListener(@NonNull CountDownListener listener);

    boolean removeListener(@NonNull CountDownListener listener);

    void clearListeners();

    /**
     * Drops every listener, so a countdown that is left running or started again no longer
     * reaches the old ones. The countdown itself is not stopped.
     */
    default void reset() {
        clearListeners();
    }

    interface CountDownListener {
        /** @param millisUntilFinished the milliseconds left */
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
