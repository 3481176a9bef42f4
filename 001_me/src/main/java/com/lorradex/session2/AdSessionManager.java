/*
 * Keeps an in-memory, insertion-ordered table of ad sessions keyed by deep link, fed from
 * background tasks and read as snapshots. recordAsync and touchAsync filter their input on the
 * caller's thread, then hand the work to TaskRunner, whose Runnables reach the private putSession
 * and touchSession through the static do* bridges. Every method of this class that reads or
 * changes sessionMap runs under the instance lock, either directly or because only a synchronized
 * method calls it. Each write and each snapshot first drops expired entries, so the table is
 * pruned only as a side effect of use.
 */
package com.lorradex.session2;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.appinfo.AppInfo2;
import com.lorradex.config.AdSwitch;
import com.lorradex.jankwatch.AppRuntime;
import com.lorradex.meta.VersionInfo;
import com.lorradex.task.TaskRunner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@VersionInfo(value = {0, 1, 1224, 23})
public final class AdSessionManager {
    private static transient IpChange $ipChange;

    // The single shared instance; the constructor is private, so this field and getInstance are
    // the only way to reach it.
    public static final AdSessionManager instance = new AdSessionManager();
    // Keys are deep links. Removing a key before putting it again moves a re-recorded session to
    // the end of the iteration order, and that order decides which entries limitSessions keeps.
    public final LinkedHashMap<String, SessionEntry> sessionMap = new LinkedHashMap<>();

    // 供后台任务调用
    public static void doPutSession(AdSessionManager adSessionManager, AppInfo2 appInfo2) {
        adSessionManager.putSession(appInfo2);
    }

    public static void doTouchSession(AdSessionManager adSessionManager, String str) {
        adSessionManager.touchSession(str);
    }

    private AdSessionManager() {
    }

    public static AdSessionManager getInstance() {
        // When AndroidInstantRuntime.support reports a handler for this method id, the call goes
        // to $ipChange.ipc$dispatch instead and the body below is skipped; the same guard opens
        // every method in these files.
        if (AndroidInstantRuntime.support($ipChange, "205507")) {
            return (AdSessionManager) $ipChange.ipc$dispatch("205507", new Object[0]);
        }
        return instance;
    }

    public void recordAsync(AppInfo2 appInfo2) {
        if (AndroidInstantRuntime.support($ipChange, "205510")) {
            $ipChange.ipc$dispatch("205510", new Object[]{this, appInfo2});
            return;
        }
        // Nothing is queued when the info is null, its deep link is empty or AdSwitch is off, so
        // putSession never sees a null info or an empty key.
        if (appInfo2 != null && !TextUtils.isEmpty(appInfo2.getDeepLink()) && AdSwitch.isEnabled()) {
            TaskRunner.execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "205464")) {
                        $ipChange.ipc$dispatch("205464", new Object[]{this});
                    } else {
                        // The put happens whenever TaskRunner runs this Runnable, not inside
                        // recordAsync itself.
                        AdSessionManager.doPutSession(AdSessionManager.this, appInfo2);
                    }
                }
            });
        }
    }

    private synchronized void putSession(AppInfo2 appInfo2) {
        if (AndroidInstantRuntime.support($ipChange, "205496")) {
            $ipChange.ipc$dispatch("205496", new Object[]{this, appInfo2});
            return;
        }
        // One timestamp serves both the pruning and the new entry's startTime. The new entry has
        // lastSeen 0, so it counts as active from now on and cannot expire until it is touched.
        long currentTimeMillis = System.currentTimeMillis();
        removeExpired(currentTimeMillis);
        this.sessionMap.remove(appInfo2.getDeepLink());
        this.sessionMap.put(appInfo2.getDeepLink(), new SessionEntry(appInfo2, currentTimeMillis));
    }

    public void touchAsync(final String str) {
        if (AndroidInstantRuntime.support($ipChange, "205512")) {
            $ipChange.ipc$dispatch("205512", new Object[]{this, str});
        } else if (!TextUtils.isEmpty(str) && AdSwitch.isEnabled()) {
            TaskRunner.execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "205451")) {
                        $ipChange.ipc$dispatch("205451", new Object[]{this});
                        return;
                    }
                    AdSessionManager.doTouchSession(AdSessionManager.this, str);
                }
            });
        }
    }

    private synchronized void touchSession(String str) {
        if (AndroidInstantRuntime.support($ipChange, "205502")) {
            $ipChange.ipc$dispatch("205502", new Object[]{this, str});
            return;
        }
        // A touch for a deep link with no entry changes nothing, but it still prunes expired
        // entries.
        SessionEntry sessionEntry = this.sessionMap.get(str);
        if (sessionEntry != null) {
            // Setting lastSeen is what makes an entry able to expire and ends its open-ended
            // active period; see SessionEntry.isActiveAt.
            sessionEntry.setLastSeen(System.currentTimeMillis());
        }
        removeExpired(System.currentTimeMillis());
    }

    public synchronized SessionSnapshot createSnapshot(AppInfo2 appInfo2, long j) {
        if (AndroidInstantRuntime.support($ipChange, "205521")) {
            return (SessionSnapshot) $ipChange.ipc$dispatch("205521", new Object[]{this, appInfo2, Long.valueOf(j)});
        }
        // A non-positive j means now. Pruning always uses the real clock, even when j is a past or
        // future time.
        if (j <= 0) {
            j = System.currentTimeMillis();
        }
        removeExpired(System.currentTimeMillis());
        // A null info becomes "", which gives no entry the grace period in isActiveAt.
        List<SessionEntry> a = collectActiveSessions(j, appInfo2 == null ? "" : appInfo2.getDeepLink());
        // The size is taken before limiting, so the count covers all active sessions even when the
        // list is cut: with 5 active and a maximum of 3, the snapshot holds a count of 5 and three
        // entries.
        int size = a.size();
        return new SessionSnapshot(size, j, limitSessions(a));
    }

    private List<SessionEntry> collectActiveSessions(long j, String str) {
        if (AndroidInstantRuntime.support($ipChange, "205525")) {
            return (List) $ipChange.ipc$dispatch("205525", new Object[]{this, Long.valueOf(j), str});
        }
        List<SessionEntry> arrayList = new ArrayList<>();
        for (Map.Entry<String, SessionEntry> next : this.sessionMap.entrySet()) {
            SessionEntry sessionEntry = next.getValue();
            // The flag is true only for the entry whose deep link equals the requested one, giving
            // that entry the extra grace window.
            if (sessionEntry.isActiveAt(j, !TextUtils.isEmpty(str) && str.equals(sessionEntry.adInfo().getDeepLink()))) {
                arrayList.add(sessionEntry);
            }
        }
        return arrayList;
    }

    private List<SessionEntry> limitSessions(List<SessionEntry> list) {
        if (AndroidInstantRuntime.support($ipChange, "205534")) {
            return (List) $ipChange.ipc$dispatch("205534", new Object[]{this, list});
        }
        ArrayList arrayList = new ArrayList();
        // The maximum is re-read on every pass, and a maximum of zero or less yields an empty
        // list. The first entries in map order are kept, which are the earliest inserted.
        for (int i = 0; i < list.size() && arrayList.size() < AppRuntime.getInstance().getMaxSessionCount(); i++) {
            arrayList.add(list.get(i));
        }
        return arrayList;
    }

    private void removeExpired(long j) {
        if (AndroidInstantRuntime.support($ipChange, "205538")) {
            $ipChange.ipc$dispatch("205538", new Object[]{this, Long.valueOf(j)});
            return;
        }
        Iterator<Map.Entry<String, SessionEntry>> it = this.sessionMap.entrySet().iterator();
        while (it.hasNext()) {
            // Removal goes through the iterator because removing through the map during iteration
            // would throw ConcurrentModificationException.
            if (it.next().getValue().isExpired(j)) {
                it.remove();
            }
        }
    }
}
