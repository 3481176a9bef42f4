/*
 * Provides null-tolerant checks on raw collections: emptiness, and whether two collections hold
 * the same elements with the same multiplicities in any order. The comparison builds an
 * element-to-count HashMap for each side through getFrequencyMap. It then looks up each key of the
 * first map in the second through getCount, which reads a missing key as zero. Elements therefore
 * match by equals and hashCode, and null elements are counted like any other value.
 */
package me.ele.hb.location.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CollectionUtils2 {
    private static transient IpChange $ipChange;

    public CollectionUtils2() {
    }

    public static boolean isEmpty(Collection coll) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84609")) {
            return (Boolean) ipChange.ipc$dispatch("84609", new Object[]{coll});
        } else {
            // A null collection counts as empty.
            return coll == null || coll.isEmpty();
        }
    }

    public static boolean isNotEmpty(Collection coll) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "84617") ? (Boolean) ipChange.ipc$dispatch("84617", new Object[]{coll}) : !isEmpty(coll);
    }

    /**
     * 比较两个集合是否存有相同元素
     */
    public static boolean haveSameElements(Collection coll1, Collection coll2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84614")) {
            return (Boolean) ipChange.ipc$dispatch("84614", new Object[]{coll1, coll2});
        }
        // A null on either side gives false, even when both are null.
        if (coll1 != null && coll2 != null) {
            // The size test runs before any counting. [a, a, b] and [a, b, b] pass both size
            // checks but fail at key a, whose counts are 2 and 1.
            if (coll1.size() != coll2.size()) {
                return false;
            } else {
                Map freq1 = getFrequencyMap(coll1);
                Map freq2 = getFrequencyMap(coll2);
                // Equal totals with a different number of distinct elements cannot match, so the
                // per-key loop is skipped.
                if (freq1.size() != freq2.size()) {
                    return false;
                } else {
                    Iterator iterator = freq1.keySet().iterator();
                    Object key;

                    int count1;
                    int count2;
                    // Equal distinct counts plus a nonzero match for every key of freq1 imply the
                    // two key sets are the same. That is why only freq1's keys are walked.
                    do {
                        if (!iterator.hasNext()) {
                            return true;
                        }
                        key = iterator.next();
                        count1 = getCount(key, freq1);
                        count2 = getCount(key, freq2);
                    } while (count1 == count2);

                    return false;
                }
            }
        } else {
            return false;
        }
    }

    private static int getCount(Object key, Map freq) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84604")) {
            return (Integer) ipChange.ipc$dispatch("84604", new Object[]{key, freq});
        }
        Integer count = (Integer) freq.get(key);
        // Returns 0 for an absent key, so a key missing from one map shows up as a count mismatch.
        return count != null ? count : 0;
    }

    /**
     * Get the frequency map for a collection
     */
    public static Map<Object, Integer> getFrequencyMap(Collection coll) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84587")) {
            return (Map) ipChange.ipc$dispatch("84587", new Object[]{coll});
        }
        // A new map is built on each call, and a null collection yields an empty one.
        Map<Object, Integer> countMap = new HashMap();
        if (coll == null) {
            return countMap;
        } else {
            Iterator iterator = coll.iterator();

            while (iterator.hasNext()) {
                Object obj = iterator.next();
                // Counts start at 1 on first sight and rise by one per repeat, so [x, y, x] gives
                // {x=2, y=1}.
                Integer count = countMap.get(obj);
                if (count == null) {
                    countMap.put(obj, 1);
                } else {
                    countMap.put(obj, count + 1);
                }
            }

            return countMap;
        }
    }
}
