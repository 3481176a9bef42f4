/*
 * Small independent helpers for int arrays, Integer collections and String arrays. They share no
 * state apart from the same $ipChange dispatch check at the top of each method.
 */
package com.taobao.metrickit.utils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Arrays;
import java.util.Collection;
import java.util.Set;

public class CollectionUtils {
    private static transient IpChange $ipChange;

    public static int [] concat(@NonNull int [] a, @NonNull int [] b) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111472")) {
            return (int [])change.ipc$dispatch("111472", new Object[]{a, b});
        }

        // copyOf pads a with zeros up to the combined length, then b overwrites that tail; for
        // example {1,2} and {3} give {1,2,3}.
        int [] ret = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, ret, a.length, b.length);
        return ret;
    }

    public static boolean addAll(Collection<Integer> collection, int [] arr) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111454")) {
            return (Boolean)change.ipc$dispatch("111454", new Object[]{collection, arr});
        }

        boolean result = false;
        for (int i : arr) {
            // result becomes true once any add changes the collection, so adding {1,1} to an empty
            // set returns true and leaves one element, while an empty arr returns false.
            result |= collection.add(i);
        }
        return result;
    }

    public static int[] toArray(@NonNull Set<Integer> collection) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111567")) {
            return (int [])change.ipc$dispatch("111567", new Object[]{collection});
        }

        int [] ret = new int[collection.size()];
        int i = 0;
        for (Integer in : collection) {
            // Null elements stay 0 but still advance i, so the array keeps the set's size; a set
            // iterating as 5 then null gives {5,0}.
            if (in != null) {
                ret[i] = in;
            }
            i++;
        }
        return ret;
    }

    public static boolean contains(int [] ids, int id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111493")) {
            return (Boolean)change.ipc$dispatch("111493", new Object[]{ids, id});
        }

        // A null array is treated as containing nothing rather than throwing.
        if (ids == null) {
            return false;
        }
        for (int a : ids) {
            if (a == id) {
                return true;
            }
        }
        return false;
    }

    public static boolean contains(String [] array, String str) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111526")) {
            return (Boolean)change.ipc$dispatch("111526", new Object[]{array, str});
        }

        if (array == null) {
            return false;
        }
        for (String s: array) {
            // A null str matches only a null entry; all other comparisons go through equals on the
            // entry.
            if (s == null && str == null) {
                return true;
            }
            if (s != null && s.equals(str)) {
                return true;
            }
        }
        return false;
    }
}
