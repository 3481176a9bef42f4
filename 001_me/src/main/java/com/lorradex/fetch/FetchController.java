/*
 * Decides whether and when an ad fetch should fire, and keeps per-ad threshold state in a static
 * map shared by every instance. begin builds a snapshot of the ad (timeout, material counts, flag,
 * time since its start) and asks ThresholdChecker for a ThresholdResult. That result then drives
 * currentTimeout, shouldTrigger and createState until reset clears it. The static store, lookup
 * and take calls keep one ThresholdState per ad key, and scheduleAction later removes that state
 * on the main handler and passes it to EventTracker2 only if it was marked checked. Each method
 * first hands its arguments to $ipChange when AndroidInstantRuntime.support accepts its id, and
 * then skips its own body.
 */
package com.lorradex.fetch;

import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.autotest.AdInfo;
import com.lorradex.autotest.AdMaterialLoader;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.handler.MainHandler2;
import com.lorradex.imageloader.EventTracker2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// 广告拉取控制器：缓存阈值状态，并计算超时与触发条件
@VersionInfo({0, 1, 989, 39})
public final class FetchController {
    private static transient IpChange $ipChange;

    // 以广告信息的键缓存的阈值状态
    public static final Map<String, ThresholdState> cache = new ConcurrentHashMap<>();

    public final ThresholdChecker validator = new ThresholdChecker();
    // Fallback timeout, restored by reset and by updateTimeout whenever the snapshot gives no
    // usable poll time.
    public final int defaultTimeout;

    public int currentTimeout;
    // Set by begin and cleared only by reset, so a second begin before reset keeps the first
    // snapshot.
    public boolean inProgress;
    // Armed by the first qualifying shouldTrigger call when a double check is needed, so that call
    // returns false and a later one can fire.
    public boolean pending;
    public boolean active;
    // Starts empty so the getters work before begin; reset puts the empty result back.
    public ThresholdResult snapshot = ThresholdResult.empty();

    public FetchController(int defaultTimeout) {
        this.defaultTimeout = defaultTimeout;
        this.currentTimeout = defaultTimeout;
    }


    /**
     * 从缓存中取出并移除与指定广告信息对应的阈值状态。
     */
    public static ThresholdState take(AdInfo info) {
        // Removing means a state is handed out once; a second take for the same key returns null
        // until store puts one back.
        return remove(info);
    }

    /**
     * 当键非空、状态非空且广告信息带有阈值时，将阈值状态存入缓存。
     */
    public static void store(AdInfo info, ThresholdState state) {
        if (AndroidInstantRuntime.support($ipChange, "193260")) {
            $ipChange.ipc$dispatch("193260", new Object[]{info, state});
            return;
        }
        String key = keyOf(info);
        if (TextUtils.isEmpty(key) || state == null) {
            return;
        }
        // States for ads without a threshold are dropped silently, so lookup for them keeps
        // returning null.
        if (!ThresholdChecker.hasThreshold(info)) {
            return;
        }
        cache.put(key, state);
    }

    /**
     * 查询缓存中与指定广告信息对应的阈值状态。
     */
    public static ThresholdState lookup(AdInfo info) {
        if (AndroidInstantRuntime.support($ipChange, "193265")) {
            return (ThresholdState) $ipChange.ipc$dispatch("193265", new Object[]{info});
        }
        String key = keyOf(info);
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return cache.get(key);
    }


    // Fetches or creates the ad's state, marks it urgent and checked, and writes it back; store
    // still drops it when the key is empty or the ad has no threshold.
    public static void refreshState(AdInfo info) {
        if (AndroidInstantRuntime.support($ipChange, "193183")) {
            $ipChange.ipc$dispatch("193183", new Object[]{info});
            return;
        }
        ThresholdState state = lookup(info);
        if (state == null) {
            state = ThresholdState.empty();
        }
        state.markUrgent();
        state.markChecked();
        store(info, state);
    }


    public static void scheduleAction(final AdInfo info, final int timeout) {
        if (AndroidInstantRuntime.support($ipChange, "193270")) {
            $ipChange.ipc$dispatch("193270", new Object[]{info, timeout});
            return;
        }
        if (!ThresholdChecker.hasThreshold(info)) {
            return;
        }
        Handler handler = MainHandler2.getHandler();
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "193334")) {
                    $ipChange.ipc$dispatch("193334", new Object[]{this});
                    return;
                }
                try {
                    // take removes the entry even when it turns out unchecked, so an unchecked
                    // state is discarded rather than tracked later.
                    ThresholdState state = take(info);
                    if (state == null) {
                        return;
                    }
                    if (!state.isChecked()) {
                        return;
                    }
                    // Any exception from the tracker is swallowed so it cannot escape the posted
                    // Runnable onto the main thread.
                    EventTracker2.getInstance().track(info, timeout, state);
                } catch (Throwable ignored) {
                }
            }
        });
    }

    // Refreshes a cached state with the snapshot's poll time and double-check value, or builds one
    // from the snapshot; forced becomes the int flag 1 and also marks the state checked. Only the
    // new state needs store, because a cached one is changed in place.
    public void updateState(AdInfo info, boolean forced) {
        if (AndroidInstantRuntime.support($ipChange, "193280")) {
            $ipChange.ipc$dispatch("193280", new Object[]{this, info, forced});
            return;
        }
        ThresholdState state = lookup(info);
        if (state != null) {
            state.update(snapshot.getPollTime(), snapshot.getNeedDoubleCheck(), forced ? 1 : 0);
            if (forced) {
                state.markChecked();
            }
            return;
        }
        ThresholdState created = createState(forced);
        if (forced) {
            created.markChecked();
        }
        store(info, created);
    }

    // Does nothing when no state is cached for the ad.
    public void complete(AdInfo info) {
        if (AndroidInstantRuntime.support($ipChange, "193235")) {
            $ipChange.ipc$dispatch("193235", new Object[]{this, info});
            return;
        }
        ThresholdState state = lookup(info);
        if (state == null) {
            return;
        }
        state.markChecked();
    }


    // Only the first call after construction or reset takes effect; for example begin(a, 500) then
    // begin(b, 800) leaves the snapshot built from a with timeout 500.
    public void begin(AdInfo info, int timeout) {
        if (AndroidInstantRuntime.support($ipChange, "193196")) {
            $ipChange.ipc$dispatch("193196", new Object[]{this, info, timeout});
            return;
        }
        if (inProgress) {
            return;
        }
        inProgress = true;
        AdSlotInfo slot = buildSnapshot(info, timeout);
        snapshot = validator.checkThreshold(info, slot);
        updateTimeout();
    }


    public void reset() {
        if (AndroidInstantRuntime.support($ipChange, "193290")) {
            $ipChange.ipc$dispatch("193290", new Object[]{this});
            return;
        }
        inProgress = false;
        snapshot = ThresholdResult.empty();
        // The static cache is left untouched; only per-instance fetch state goes back to its start
        // values.
        clearFlags();
        currentTimeout = defaultTimeout;
    }


    public void clearFlags() {
        if (AndroidInstantRuntime.support($ipChange, "193211")) {
            $ipChange.ipc$dispatch("193211", new Object[]{this});
            return;
        }
        pending = false;
        active = false;
    }


    // Only the first call until clearFlags or reset does anything; a non-immediate start also
    // drops pending, so a double check in shouldTrigger has to be armed again.
    public void markStarted(boolean immediate) {
        if (AndroidInstantRuntime.support($ipChange, "193295")) {
            $ipChange.ipc$dispatch("193295", new Object[]{this, immediate});
            return;
        }
        if (active) {
            return;
        }
        active = true;
        if (!immediate) {
            pending = false;
        }
    }


    // When the snapshot says not to show, the caller's trigger passes straight through; otherwise
    // a false trigger wins. With needDoubleCheck 0, immediate fires at once and other calls need
    // active and not finished. With a double check, the first true trigger only sets pending and
    // returns false. Example: needDoubleCheck 1, active true, finished false gives false on the
    // first call and true on the second.
    public boolean shouldTrigger(boolean trigger, boolean finished, boolean immediate) {
        if (AndroidInstantRuntime.support($ipChange, "193303")) {
            return (boolean) $ipChange.ipc$dispatch("193303", new Object[]{this, trigger, finished, immediate});
        }
        if (!snapshot.getShouldShow()) {
            return trigger;
        }
        if (!trigger) {
            return false;
        }
        if (snapshot.getNeedDoubleCheck() == 0) {
            if (immediate) {
                return true;
            }
            return !finished && active;
        }
        if (!pending) {
            pending = true;
            return false;
        }
        return !finished && active;
    }


    public boolean isEnabled() {
        if (AndroidInstantRuntime.support($ipChange, "193241")) {
            return (boolean) $ipChange.ipc$dispatch("193241", new Object[]{this});
        }
        return snapshot.getShouldShow();
    }


    public int getCurrentTimeout() {
        if (AndroidInstantRuntime.support($ipChange, "193155")) {
            return (int) $ipChange.ipc$dispatch("193155", new Object[]{this});
        }
        return currentTimeout;
    }


    // Returns an empty state when the snapshot does not say to show, so urgent is then ignored.
    public ThresholdState createState(boolean urgent) {
        if (AndroidInstantRuntime.support($ipChange, "193217")) {
            return (ThresholdState) $ipChange.ipc$dispatch("193217", new Object[]{this, urgent});
        }
        if (!snapshot.getShouldShow()) {
            return ThresholdState.empty();
        }
        return new ThresholdState(snapshot.getPollTime(), snapshot.getNeedDoubleCheck(), urgent ? 1 : 0);
    }


    private AdSlotInfo buildSnapshot(AdInfo info, int timeout) {
        if (AndroidInstantRuntime.support($ipChange, "193246")) {
            return (AdSlotInfo) $ipChange.ipc$dispatch("193246", new Object[]{this, info, timeout});
        }
        // fetchTime stays -1 when info is null or its start time is not above -1; otherwise it is
        // the gap to SystemClock.elapsedRealtime(), e.g. start 10000 and now 10450 gives 450. A
        // flagged ad gives source 1, and a null info gives counts of 0.
        long fetchTime = -1L;
        long startTs = info != null ? info.getStartTime() : -1L;
        if (startTs > -1L) {
            fetchTime = SystemClock.elapsedRealtime() - startTs;
        }
        int source = info != null && info.isFlagged() ? 1 : 0;
        int total = info != null ? AdMaterialLoader.countTotal(info) : 0;
        int drained = info != null ? AdMaterialLoader.countDrained(info) : 0;
        return new AdSlotInfo(timeout, total, drained, source, fetchTime);
    }

    private void updateTimeout() {
        if (AndroidInstantRuntime.support($ipChange, "193223")) {
            $ipChange.ipc$dispatch("193223", new Object[]{this});
            return;
        }
        currentTimeout = defaultTimeout;
        // The poll time replaces the default only when the result says to show and it lies
        // strictly between 0 and 3000; e.g. 1200 becomes the timeout, while 0 or 3000 keep
        // defaultTimeout.
        if (snapshot.getShouldShow() && snapshot.getPollTime() > 0 && snapshot.getPollTime() < 3000) {
            currentTimeout = snapshot.getPollTime();
        }
    }

    private static ThresholdState remove(AdInfo info) {
        if (AndroidInstantRuntime.support($ipChange, "193229")) {
            return (ThresholdState) $ipChange.ipc$dispatch("193229", new Object[]{info});
        }
        String key = keyOf(info);
        // Empty or null keys return null without touching the map, since ConcurrentHashMap rejects
        // null keys.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return cache.remove(key);
    }


    private static String keyOf(AdInfo info) {
        if (AndroidInstantRuntime.support($ipChange, "193172")) {
            return (String) $ipChange.ipc$dispatch("193172", new Object[]{info});
        }
        if (info != null) {
            return info.getKey();
        }
        return null;
    }
}
