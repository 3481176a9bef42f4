/*
 * Declares a ServiceModule that creates a TrackerProvider from a page and a source object, along
 * with the TrackerProvider and Tracker contracts and a provider that does nothing. A provider
 * looks up Tracker objects by name, by page and name, or with a fallback. A tracker takes start
 * and end timestamps and string tags, then is closed with end(). NoopTrackerFactory answers every
 * lookup with one shared NOOP_TRACKER, and DEFAULT_PROVIDER holds one instance of it. Each of its
 * methods first offers the call to $ipChange through AndroidInstantRuntime.support and runs its
 * own body only when that check fails.
 */
package me.ele.android.lmagex.loader;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.lmagex.PageContext2;

/**
 * 追踪器工厂接口
 * 用于创建和管理追踪器
 */
public interface TrackerFactory extends ServiceModule {
    /**
     * 创建追踪器
     * @param page 页面引用
     * @param source 数据源
     * @return TrackerProvider 实例
     */
    TrackerProvider createTracker(PageContext2 page, Object source);

    /**
     * 追踪器提供者接口
     * 内部接口，负责获取和管理具体的追踪器
     */
    interface TrackerProvider {
        Tracker getTracker(String name);

        Tracker getTrackerOrDefault(String name, Tracker defaultTracker);

        Tracker getTrackerForPage(String page, String name);

        Tracker getNamedTracker(String name);
    }

    /**
     * 追踪器接口
     */
    interface Tracker {
        void setStartTime(long timestamp);

        void setEndTime(long timestamp);

        void setTag(String key, String value);

        void end();

        String getName();
    }

    /**
     * 空追踪器实现
     */
    class NoopTrackerFactory implements TrackerProvider {
        /**
         * Checked at the start of every provider method: when support accepts the method's key,
         * the call and its arguments go to ipc$dispatch, and that result is returned in place of
         * the method's own body.
         */
        private static transient IpChange $ipChange;

        /**
         * One shared tracker whose setters and end() do nothing and whose getName() yields an
         * empty name, so a lookup can return a usable object instead of null.
         */
        public static final Tracker NOOP_TRACKER = new Tracker() {
            // The anonymous tracker has its own dispatcher field, separate from the enclosing
            // class's, and checks it the same way in each of its methods.
            private static transient IpChange $ipChange;

            @Override
            public void setStartTime(long timestamp) {
                IpChange change = $ipChange;
                // The string is the key this method is dispatched under; each method uses its own
                // key, and the arguments are packed with this first.
                if (AndroidInstantRuntime.support(change, "77553")) {
                    change.ipc$dispatch("77553", new Object[]{this, timestamp});
                    return;
                }
                // no-op
            }

            @Override
            public void setEndTime(long timestamp) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "77577")) {
                    change.ipc$dispatch("77577", new Object[]{this, timestamp});
                    return;
                }
                // no-op
            }

            @Override
            public void setTag(String k, String v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "77584")) {
                    change.ipc$dispatch("77584", new Object[]{this, k, v});
                    return;
                }
                // no-op
            }

            @Override
            public void end() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "77564")) {
                    change.ipc$dispatch("77564", new Object[]{this});
                    return;
                }
                // no-op
            }

            @Override
            public String getName() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "77571")) {
                    return (String) change.ipc$dispatch("77571", new Object[]{this});
                }
                // When nothing is dispatched, the name is an empty string, not null.
                return "";
            }
        };

        @Override
        public Tracker getTracker(String trackName) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "77473")) {
                return (Tracker) change.ipc$dispatch("77473", new Object[]{this, trackName});
            }
            // The name is ignored and the shared NOOP_TRACKER comes back, so repeated calls give
            // the same object.
            return NOOP_TRACKER;
        }

        @Override
        public Tracker getTrackerOrDefault(String trackName, Tracker defaultTracker) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "77480")) {
                return (Tracker) change.ipc$dispatch("77480", new Object[]{this, trackName, defaultTracker});
            }
            // The supplied defaultTracker is not returned on this path; the shared no-op tracker
            // is returned instead.
            return NOOP_TRACKER;
        }

        @Override
        public Tracker getTrackerForPage(String pageKey, String trackName) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "77460")) {
                // pageKey and trackName are only passed on to the dispatcher; neither changes the
                // fallback result.
                return (Tracker) change.ipc$dispatch("77460", new Object[]{this, pageKey, trackName});
            }
            return NOOP_TRACKER;
        }

        @Override
        public Tracker getNamedTracker(String trackName) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "77503")) {
                return (Tracker) change.ipc$dispatch("77503", new Object[]{this, trackName});
            }
            return NOOP_TRACKER;
        }
    }

    /**
     * Interface fields are implicitly public static final, so every user of DEFAULT_PROVIDER
     * shares this one instance.
     */
    TrackerProvider DEFAULT_PROVIDER = new NoopTrackerFactory();
}
