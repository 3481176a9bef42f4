/*
 * Holds four process-wide name lists (active, ignored, pending, resumed) that ActivityStrategy
 * fills and reads during dispatch. Each list has an add, a remove and a getter; every method first
 * offers the call to the IpChange handler and otherwise works directly on its static ArrayList.
 * The getters hand out the live lists, not copies, so changes a caller makes through them are seen
 * by every later dispatch. Adding a name twice stores it twice and remove drops only the first
 * match: after two addActive("A") calls, one removeActive("A") still leaves A active.
 */
package me.ele.altriax.launcher.bootstrap.ele.strategy;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class FilterLists {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(840910912);
    }

    /**
     * ActivityStrategy checks these lists with contains, a linear scan, so each dispatch costs
     * time in proportion to the list lengths.
     */
    private static List<String> activeNames= new ArrayList<>();
    private static List<String> ignoredNames= new ArrayList<>();
    private static List<String> pendingNames= new ArrayList<>();
    private static List<String> resumedNames= new ArrayList<>();

    public static void addActive(@NonNull String className) {
        IpChange change = $ipChange;
        // If the runtime supports this key, the handler receives the name and the local list is
        // left unchanged.
        if (AndroidInstantRuntime.support(change, "61259")) {
            change.ipc$dispatch("61259", new Object[]{className});
            return;
        }
        activeNames.add(className);
    }

    public static void removeActive(@NonNull String className) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61310")) {
            change.ipc$dispatch("61310", new Object[]{className});
            return;
        }
        // List.remove(Object) matches by equals and removes one occurrence; a name that is absent
        // leaves the list unchanged without error.
        activeNames.remove(className);
    }

    public static void addIgnored(@NonNull String className) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61254")) {
            change.ipc$dispatch("61254", new Object[]{className});
            return;
        }
        ignoredNames.add(className);
    }

    public static void removeIgnored(@NonNull String className) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61304")) {
            change.ipc$dispatch("61304", new Object[]{className});
            return;
        }
        ignoredNames.remove(className);
    }

    public static List<String> getActive() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61287")) {
            // When the handler is used, its result is cast to List and returned in place of the
            // local list.
            return (List) change.ipc$dispatch("61287", new Object[0]);
        }
        // Returns the backing list itself; ActivityStrategy.dispatch calls this on each dispatch,
        // so edits made through it take effect at once.
        return activeNames;
    }

    public static List<String> getIgnored() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61279")) {
            return (List) change.ipc$dispatch("61279", new Object[0]);
        }
        // ActivityStrategy.dispatch checks this list first and returns early on a match, so an
        // ignored name is never reported even if it is also active or pending.
        return ignoredNames;
    }

    public static void addPending(@NonNull String className) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61273")) {
            change.ipc$dispatch("61273", new Object[]{className});
            return;
        }
        pendingNames.add(className);
    }

    public static void removePending(@NonNull String className) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61321")) {
            change.ipc$dispatch("61321", new Object[]{className});
            return;
        }
        // Like the other removes, this drops one occurrence only, so a name added twice stays
        // pending after one call.
        pendingNames.remove(className);
    }

    public static void addResumed(@NonNull String className) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61267")) {
            change.ipc$dispatch("61267", new Object[]{className});
            return;
        }
        resumedNames.add(className);
    }

    public static void removeResumed(@NonNull String className) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61317")) {
            change.ipc$dispatch("61317", new Object[]{className});
            return;
        }
        resumedNames.remove(className);
    }

    public static List<String> getPending() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61301")) {
            return (List) change.ipc$dispatch("61301", new Object[0]);
        }
        return pendingNames;
    }

    public static List<String> getResumed() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61294")) {
            return (List) change.ipc$dispatch("61294", new Object[0]);
        }
        // ActivityStrategy.dispatch does not consult this list; addLauncherActivity fills it.
        return resumedNames;
    }
}
