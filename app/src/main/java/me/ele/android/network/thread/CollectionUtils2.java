/*
 * Two small helpers: a linear membership test on an int array, and a joiner that turns a set of
 * strings into one semicolon-separated string.
 */
package me.ele.android.network.thread;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Iterator;
import java.util.Set;

public class CollectionUtils2 {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1148686604);
    }

    /**
     * Scans codes from the start and stops at the first equal element; a null or empty array gives
     * false. For example, contains({200, 304}, 304) returns true after two comparisons.
     */
    public static boolean contains(int[] codes, int code) {
        IpChange ipChange = $ipChange;
        boolean found = true;
        if (AndroidInstantRuntime.support(ipChange, "115893")) {
            return ((Boolean) ipChange.ipc$dispatch("115893", new Object[]{codes, Integer.valueOf(code)})).booleanValue();
        } else if (codes == null || codes.length == 0) {
            return false;
        } else {
            int index = 0;
            while (true) {
                if (index >= codes.length) {
                    found = false;
                    break;
                } else if (code == codes[index]) {
                    break;
                } else {
                    index++;
                }
            }
            return found;
        }
    }

    /**
     * Appends each element followed by ';' and then drops the last character, so {"a","b"} gives
     * "a;b" in the set's iteration order. An empty set makes substring(0, -1) throw, and a null
     * set throws on iterator(); both are caught and return an empty string.
     */
    public static String join(Set<String> sets) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115909")) {
            return (String) ipChange.ipc$dispatch("115909", new Object[]{sets});
        }
        try {
            StringBuilder builder = new StringBuilder();
            Iterator it = sets.iterator();
            while (it.hasNext()) {
                builder.append((String) it.next());
                builder.append(";");
            }
            String str = builder.substring(0, builder.length() - 1);
            return str;
        } catch (Throwable e) {
            return "";
        }
    }
}
