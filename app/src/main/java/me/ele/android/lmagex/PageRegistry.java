/*
 * Keeps a process-wide registry of pages that have no host page, grouped by the hashCode of each
 * page's LifecycleOwner. register adds a host-less page to its group; unregister removes a page
 * and drops its group once the group is empty. getPages returns a copy of the group the given page
 * belongs to. Every read and write of the map happens inside synchronized (LOCK).
 */
package me.ele.android.lmagex;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按 LifecycleOwner 分组管理没有宿主页面的页面
 */
public class PageRegistry {

    private static transient IpChange $ipChange;
    /**
     * The key is the owner's hashCode, not the owner, so distinct owners with equal hash codes
     * share one list. Each list keeps registration order and holds a page twice if it is
     * registered twice.
     */
    private static final Map<Integer, List<PageContext2>> PAGES = new HashMap();
    private static final Object LOCK = new Object();

    public static void register(PageContext2 pageContext2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76081")) {
            ipChange.ipc$dispatch("76081", new Object[]{pageContext2});
        } else if (pageContext2.getHostPage() != null) {
        } else {
            // Reached only when getHostPage() is null; a page with a host falls into the empty
            // branch above and is never stored.
            synchronized (LOCK) {
                int hashCode = pageContext2.getLifecycleOwner().hashCode();
                List<PageContext2> list = PAGES.get(Integer.valueOf(hashCode));
                if (list == null) {
                    list = new ArrayList<>();
                    PAGES.put(Integer.valueOf(hashCode), list);
                }
                list.add(pageContext2);
            }
        }
    }

    public static void unregister(PageContext2 pageContext2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76088")) {
            ipChange.ipc$dispatch("76088", new Object[]{pageContext2});
            return;
        }
        synchronized (LOCK) {
            int hashCode = pageContext2.getLifecycleOwner().hashCode();
            List<PageContext2> list = PAGES.get(Integer.valueOf(hashCode));
            if (list == null) {
                return;
            }
            // List.remove drops only the first equal entry, so a page registered twice needs two
            // unregister calls; a page that was never registered leaves the list unchanged.
            list.remove(pageContext2);
            // Dropping the emptied list keeps no keys for owners that have no pages left.
            if (list.isEmpty()) {
                PAGES.remove(Integer.valueOf(hashCode));
            }
        }
    }

    public static List<PageContext2> getPages(PageContext2 pageContext2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76085")) {
            return (List) ipChange.ipc$dispatch("76085", new Object[]{pageContext2});
        }
        // The copy is filled under the lock and returned after it, so callers can iterate or
        // change it without touching the registry; an owner with no group yields an empty list,
        // never null.
        ArrayList arrayList = new ArrayList();
        synchronized (LOCK) {
            int hashCode = pageContext2.getLifecycleOwner().hashCode();
            List<PageContext2> list = PAGES.get(Integer.valueOf(hashCode));
            if (list != null) {
                arrayList.addAll(list);
            }
        }
        return arrayList;
    }
}
