/*
 * Declares tracking providers that build tracker factories for a page, with a no-op factory as the
 * default. Every method of the no-op factory returns one shared tracker whose methods do nothing.
 */
package me.ele.android.lmagex.api;

import me.ele.android.lmagex.PageContext2;

/**
 * 埋点相关接口
 */
public interface TrackerProvider extends Component2 {

    /**
     * Shared no-op factory; it keeps no state, so one instance serves every caller.
     */
    TrackerFactory DEFAULT_FACTORY = new NoOpTrackerFactory();

    TrackerFactory createFactory(PageContext2 pageHost, Object obj);

    interface TrackerFactory {

        Tracker getTracker(String name);

        Tracker withTag(String name, String key);

        Tracker setTracker(String name, Tracker tracker);

        Tracker createTracker(String name);
    }

    interface Tracker {
        void recordDuration(long ms);

        void addTag(String key, String value);

        String getName();

        void recordCount(long count);

        void flush();

    }

    class NoOpTrackerFactory implements TrackerProvider.TrackerFactory {

        /**
         * Single stateless instance returned by every factory method below, so all trackers from
         * this factory are the same object and any recorded duration, count or tag is discarded.
         */
        public static final Tracker NO_OP_TRACKER = new Tracker() {

            @Override
            public void recordDuration(long ms) {

            }

            @Override
            public void addTag(String key, String value) {

            }

            @Override
            public String getName() {
                return "";
            }

            @Override
            public void recordCount(long count) {

            }

            @Override
            public void flush() {

            }
        };

        @Override
        public Tracker getTracker(String name) {
            return NO_OP_TRACKER;
        }

        @Override
        public Tracker setTracker(String name, Tracker tracker) {
            // The passed tracker is ignored and nothing is registered, so later getTracker calls
            // still return the no-op tracker.
            return NO_OP_TRACKER;
        }

        @Override
        public Tracker withTag(String name, String key) {
            return NO_OP_TRACKER;
        }

        @Override
        public Tracker createTracker(String name) {
            return NO_OP_TRACKER;
        }
    }
}
