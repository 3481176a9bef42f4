package me.ele.safemode;

/**
 * Counts the app's crashes: raised after each crash, read at start-up, cleared once the app has
 * run well.
 */
public interface CrashCounterApi {

    void increment();

    int getCount();

    void reset();
}
