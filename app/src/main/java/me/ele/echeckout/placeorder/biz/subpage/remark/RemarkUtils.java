/*
 * Static helpers for arrays of remark strings: filtering against several exclusion groups,
 * concatenation and de-duplication. None of them writes into the arrays passed in.
 */
package me.ele.echeckout.placeorder.biz.subpage.remark;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 备注的一些工具方法
 */
public class RemarkUtils {

    /**
     * 从cur中去除exclude的数据项
     */
    @NonNull
    public static String[] filterRemarks(@NonNull String[] cur, @Nullable String[][] exclude) {
        // An empty input is returned as the same instance.
        if (cur.length == 0) {
            return cur;
        }

        List<String> validExcludes = flatten(exclude);

        // With no exclusions, cur is returned unchanged, empty entries included. Otherwise empty
        // entries are dropped as well, so ["a","","b"] with [["b"]] gives ["a"].
        if (validExcludes != null && !validExcludes.isEmpty()) {
            List<String> filtered = new ArrayList<>();
            for (String keep : cur) {
                // TextUtils.isEmpty also treats null as empty, so null entries are removed here.
                if (TextUtils.isEmpty(keep) || validExcludes.contains(keep)) {
                    continue;
                }
                filtered.add(keep);
            }
            cur = filtered.toArray(new String[filtered.size()]);
        }
        return cur;
    }

    @Nullable
    private static List<String> flatten(@Nullable String[][] exclude) {
        // A null outer array gives null. Null rows are skipped, but null elements inside a row are
        // kept.
        if (exclude == null) {
            return null;
        }
        List<String> validExcludes = new ArrayList<>();
        for (String[] strings : exclude) {
            if (strings != null) {
                validExcludes.addAll(Arrays.asList(strings));
            }
        }
        return validExcludes;
    }

    @NonNull
    public static String[] concat(String[] left, String[] right) {
        // A null side counts as length 0, so the result is never null. Null elements are copied
        // through as they are.
        int la = left == null ? 0 : left.length;
        int lb = right == null ? 0 : right.length;

        String[] merged = new String[la + lb];
        if (la > 0) {
            System.arraycopy(left, 0, merged, 0, la);
        }
        if (lb > 0) {
            System.arraycopy(right, 0, merged, la, lb);
        }
        return merged;
    }

    public static String[] distinct(String[] remarks) {
        if (remarks != null && remarks.length > 1) {
            // LinkedHashSet keeps the first occurrence of each entry in order, so ["a","b","a"]
            // becomes ["a","b"]. A null array or one of length 0 or 1 is returned as is.
            List<String> list = new ArrayList<>(new LinkedHashSet<>(Arrays.asList(remarks)));
            return list.toArray(new String[list.size()]);
        }
        return remarks;
    }
}
