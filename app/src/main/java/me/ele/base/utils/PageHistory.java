/*
 * Keeps the names of the most recent pages in push order, at most 20 of them, and drops the oldest
 * when full. toJoinedString and peekLast read the same list and feed the _activities and
 * _last_activity entries in DebugInfoCollector. Each method catches any exception, prints it and
 * carries on with what it has.
 */
package me.ele.base.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

public class PageHistory {
    private static transient IpChange $ipChange;

    private List<String> history = new ArrayList<String>();
    /**
     * Capacity: the 21st push removes the first entry, so the list then holds entries 2 to 21.
     */
    private int maxSize = 20;

    private PageHistory() {
    }

    public static synchronized PageHistory getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "142586")) {
            return (PageHistory) $ipChange.ipc$dispatch("142586", new Object[0]);
        }

        return InstanceHolder.INSTANCE;
    }

    public void push(String item) {
        if (AndroidInstantRuntime.support($ipChange, "142564")) {
            $ipChange.ipc$dispatch("142564", new Object[]{this, item});
            return;
        }

        try {
            // Null items are ignored, so they never appear in the joined string.
            if (item != null) {
                if (history.size() < maxSize) {
                    history.add(item);
                } else {
                    // Removing index 0 leaves maxSize - 1 entries, so the following check passes
                    // and the new item is appended.
                    history.remove(0);
                    if (history.size() < maxSize) {
                        history.add(item);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String toJoinedString() {
        if (AndroidInstantRuntime.support($ipChange, "142577")) {
            return (String) $ipChange.ipc$dispatch("142577", new Object[]{this});
        }

        StringBuilder out = new StringBuilder();
        try {
            for (int i = 0; i < history.size(); i++) {
                out.append(history.get(i));
                // Example: ["A", "B", "C"] gives "A+B+C"; an empty history gives "".
                if (i < history.size() - 1) {
                    out.append("+");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return out.toString();
    }

    public String peekLast() {
        if (AndroidInstantRuntime.support($ipChange, "142595")) {
            return (String) $ipChange.ipc$dispatch("142595", new Object[]{this});
        }

        String result = null;
        try {
            // An empty list gives an idx of -1 and a null result.
            int idx = history.size() - 1;
            if (idx >= 0) {
                result = history.get(idx);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static class InstanceHolder {
        private static PageHistory INSTANCE = new PageHistory();
    }
}
