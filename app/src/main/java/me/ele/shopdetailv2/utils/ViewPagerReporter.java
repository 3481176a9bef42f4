/*
 * Measures how long each page of a ViewPager stays visible and hands each finished span to
 * reportPosition, which subclasses override to send it. After register, page selections and the
 * host's resume go through onItemShown. onItemShown makes sure a timer exists for the page's
 * fragment class, then calls updateTimers to run the selected page's timer and stop all the
 * others; stopping a timer that was running reports its time and clears it. On pause, flushTimers
 * stops and reports every timer, so time in the background is not counted, and unregister removes
 * both hooks again.
 */
package me.ele.shopdetailv2.utils;

import android.content.Context;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.shopdetailv2.navigation.ShopNavigation;

public class ViewPagerReporter extends ViewPager.SimpleOnPageChangeListener implements LifecycleObserver {
    private static transient IpChange $ipChange;
    /**
     * Keyed by the class name of the page's fragment, so pages built from the same fragment class
     * share one timer, and that timer keeps the position it was created with.
     */
    private final Map<String, ExposureTimer> timers = new HashMap();
    protected final ViewPager pager;
    /**
     * Left for subclasses to read when reporting; it is set only through setSectionData and may be
     * null.
     */
    protected ShopNavigation sectionData;

    static {
        ReportUtil.addClassCallTime(1488703485);
        ReportUtil.addClassCallTime(1008821173);
    }

    public ViewPagerReporter(ViewPager pager) {
        this.pager = pager;
    }

    public void setSectionData(ShopNavigation sectionData2) {
        IpChange $ipChange = ViewPagerReporter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1530")) {
            $ipChange.ipc$dispatch("1530", new Object[]{this, sectionData2});
            return;
        }
        this.sectionData = sectionData2;
    }

    public void register() {
        IpChange $ipChange = ViewPagerReporter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1544")) {
            $ipChange.ipc$dispatch("1544", new Object[]{this});
            return;
        }
        this.pager.addOnPageChangeListener(this);
        Context context = this.pager.getContext();
        // Lifecycle callbacks are wired only when the pager's context is itself a LifecycleOwner;
        // otherwise pause and resume are not observed, and only page selections drive the timers.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }
    }

    public void unregister() {
        IpChange $ipChange = ViewPagerReporter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1559")) {
            $ipChange.ipc$dispatch("1559", new Object[]{this});
            return;
        }
        this.pager.removeOnPageChangeListener(this);
        Context context = this.pager.getContext();
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().removeObserver(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void onPause() {
        IpChange $ipChange = ViewPagerReporter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1486")) {
            $ipChange.ipc$dispatch("1486", new Object[]{this});
            return;
        }
        // Stops every timer and reports the spans that were running.
        flushTimers();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void onResume() {
        IpChange $ipChange = ViewPagerReporter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1524")) {
            $ipChange.ipc$dispatch("1524", new Object[]{this});
        } else {
            // Restarts timing for whichever page is current when the host comes back.
            onItemShown(this.pager.getCurrentItem());
        }
    }

    private void onItemShown(int position) {
        IpChange $ipChange = ViewPagerReporter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1494")) {
            $ipChange.ipc$dispatch("1494", new Object[]{this, Integer.valueOf(position)});
            return;
        }
        PagerAdapter adapter = this.pager.getAdapter();
        // Only FragmentPagerAdapter pages are timed, since the key comes from the fragment
        // returned by getItem; other adapters are ignored.
        if (adapter instanceof FragmentPagerAdapter) {
            FragmentPagerAdapter pagerAdapter = (FragmentPagerAdapter) adapter;
            // Positions at or beyond the adapter's count are ignored.
            if (position < pagerAdapter.getCount()) {
                String key = pagerAdapter.getItem(position).getClass().getName();
                ExposureTimer timer = this.timers.get(key);
                if (timer == null) {
                    // A new timer starts running at once, and updateTimers then leaves it running
                    // because its position matches.
                    this.timers.put(key, new ExposureTimer(true, position));
                }
                updateTimers(position);
            }
        }
    }

    private void flushTimers() {
        IpChange $ipChange = ViewPagerReporter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1513")) {
            $ipChange.ipc$dispatch("1513", new Object[]{this});
            return;
        }
        for (Map.Entry<String, ExposureTimer> entry : this.timers.entrySet()) {
            ExposureTimer timer = entry.getValue();
            // Stopping a timer that is already stopped returns the stored total, which is 0 after
            // a reset, so the same span is not reported twice.
            long timeSpend = timer.updateState(false);
            if (timeSpend > 0) {
                // Clearing the total is what makes a later stop of an idle timer return 0 instead
                // of this span again.
                timer.reset();
                reportPosition(timer.position, timeSpend);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        IpChange $ipChange = ViewPagerReporter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1474")) {
            $ipChange.ipc$dispatch("1474", new Object[]{this, Integer.valueOf(position)});
        } else {
            onItemShown(position);
        }
    }

    private void updateTimers(int selected) {
        IpChange $ipChange = ViewPagerReporter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1499")) {
            $ipChange.ipc$dispatch("1499", new Object[]{this, Integer.valueOf(selected)});
            return;
        }
        for (Map.Entry<String, ExposureTimer> entry : this.timers.entrySet()) {
            ExposureTimer timer = entry.getValue();
            // Example: page 0 was shown at t=1000 and page 1 is selected at t=4000. Page 1's timer
            // starts, while page 0's stops with 3000, is reset and is reported as
            // reportPosition(0, 3000).
            if (timer.position == selected) {
                timer.updateState(true);
            } else {
                long timeSpend = timer.updateState(false);
                if (timeSpend > 0) {
                    timer.reset();
                    reportPosition(timer.position, timeSpend);
                }
            }
        }
    }

    /**
     * Hook called with a page index and a duration in milliseconds; here the body only runs the
     * dispatch check, and subclasses such as Spd2ViewPagerReporter override it to send the event.
     */
    protected void reportPosition(int position, long timeSpend) {
        IpChange $ipChange = ViewPagerReporter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1517")) {
            $ipChange.ipc$dispatch("1517", new Object[]{this, Integer.valueOf(position), Long.valueOf(timeSpend)});
        }
    }

    /**
     * Tracks one visible span at a time: startTime marks when the timer last started, and
     * accumulated holds the length of the last finished span until reset clears it.
     */
    public static class ExposureTimer {
        private static transient IpChange $ipChange;
        private long accumulated;
        private boolean running;
        private long startTime;
        final int position;

        static {
            ReportUtil.addClassCallTime(834978286);
        }

        public ExposureTimer(boolean running2, int position2) {
            this.running = running2;
            if (running2) {
                // A timer created running takes the current wall-clock time, since durations are
                // differences of System.currentTimeMillis.
                this.startTime = System.currentTimeMillis();
            } else {
                this.startTime = 0;
            }
            this.position = position2;
        }

        // Switches the timer on or off and returns the time measured by the last stop.
        public long updateState(boolean running2) {
            IpChange $ipChange = ViewPagerReporter.ExposureTimer.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "1385")) {
                return ((Long) $ipChange.ipc$dispatch("1385", new Object[]{this, Boolean.valueOf(running2)})).longValue();
            }
            // Repeated calls with the same state change no times, so only a transition starts or
            // ends a span.
            if (this.running != running2) {
                if (!running2) {
                    // Each stop measures only from the most recent start, and the result replaces
                    // the stored value.
                    this.accumulated = System.currentTimeMillis() - this.startTime;
                } else {
                    this.startTime = System.currentTimeMillis();
                }
            }
            this.running = running2;
            return this.accumulated;
        }

        public void reset() {
            IpChange $ipChange = ViewPagerReporter.ExposureTimer.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "1379")) {
                $ipChange.ipc$dispatch("1379", new Object[]{this});
                return;
            }
            // Only the stored total is cleared; running and startTime keep their values.
            this.accumulated = 0;
        }
    }
}
