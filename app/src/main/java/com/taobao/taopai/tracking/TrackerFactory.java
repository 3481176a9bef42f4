/*
 * Creates the tracker, falling back when the default one cannot be built.
 */
package com.taobao.taopai.tracking;

public class TrackerFactory {

    static public Tracker newTracker() {

        try {

            return new DefaultTracker();
        } catch (Throwable error) {

            // Catching Throwable also covers errors, such as failed class loading, not only
            // exceptions.
            return new NullTracker();
        }
    }
}
