/*
 * Static helpers for remark string arrays: filtering one array against others, joining two, and
 * removing duplicates. None modifies its inputs, though some return the input array itself.
 */
package me.ele.echeckout.placeorder.biz.subpage.remark;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

public class RemarkArrays {

    @NonNull
    public static String[] excludeRemarks(@NonNull String[] self, @Nullable String[][] other) {
        if (self.length == 0) {
            return self;
        }
        // When other is null or holds no entries, self comes back as is, empty strings included;
        // only the filtering path drops empties. E.g. self [a,"",b] with other [[b],null] gives
        // [a].
        List<String> otherList = flattenRemarks(other);
        if (otherList != null && !otherList.isEmpty()) {
            List<String> origin = new ArrayList<>();
            for (String bySelf : self) {
                if (!TextUtils.isEmpty(bySelf) && !otherList.contains(bySelf)) {
                    origin.add(bySelf);
                }
            }
            return origin.toArray(new String[origin.size()]);
        } else {
            return self;
        }
    }

    @Nullable
    private static List<String> flattenRemarks(@Nullable String[][] remarks) {
        if (remarks == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        // Null rows are skipped, while a null outer array yields null rather than an empty list.
        for (String[] items : remarks) {
            if (items != null) {
                list.addAll(Arrays.asList(items));
            }
        }
        return list;
    }

    @NonNull
    public static String[] concatRemarks(String[] a, String[] b) {
        // A null array counts as length zero, so the result is never null, e.g. [a] and null give
        // [a].
        int lenA = a == null ? 0 : a.length;
        int lenB = b == null ? 0 : b.length;
        String[] remarks = new String[lenA + lenB];
        if (lenA > 0) {
            System.arraycopy(a, 0, remarks, 0, lenA);
        }
        if (lenB > 0) {
            System.arraycopy(b, 0, remarks, lenA, lenB);
        }
        return remarks;
    }

    public static String[] distinctRemarks(String[] remarks) {
        if (remarks != null && remarks.length > 1) {
            // LinkedHashSet keeps the first occurrence of each value in order, e.g. [a,b,a,c]
            // becomes [a,b,c]; null or single-element arrays return untouched.
            List<String> list = new ArrayList<>(new LinkedHashSet<>(Arrays.asList(remarks)));
            return list.toArray(new String[list.size()]);
        } else {
            return remarks;
        }
    }
}
