/*
 * Splits a list into consecutive chunks of at most limited elements, keeping the original order.
 * splitList and splitList1 give the same result for a positive limited but handle other values
 * differently.
 */
package me.ele.im.base.utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {
    public static transient volatile IpChange $ipChange;

    public static <T> List<List<T>> splitList(List<T> list, int limited) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (List) ipChange.ipc$dispatch("splitList.(Ljava/util/List;I)Ljava/util/List;", new Object[]{list, Integer.valueOf(limited)});
        }
        List<List<T>> result = new ArrayList<>();
        List<T> tempList = null;
        // Example: with 5 elements and limited 2, new chunks start at indexes 0, 2 and 4, giving
        // [[a,b],[c,d],[e]]. A zero limited makes index % limited throw ArithmeticException for a
        // non-empty list.
        for (int index = 0; index < list.size(); index++) {
            if (index % limited == 0) {
                tempList = new ArrayList<>();
                result.add(tempList);
            }
            // tempList is never null here because index 0 always opens a chunk.
            tempList.add(list.get(index));
        }
        return result;
    }

    public static <T> List<List<T>> splitList1(List<T> list, int limited) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (List) ipChange.ipc$dispatch("splitList1.(Ljava/util/List;I)Ljava/util/List;", new Object[]{list, Integer.valueOf(limited)});
        }
        List<List<T>> result = new ArrayList<>();
        List<T> tempList = new ArrayList<>();
        for (T t : list) {
            tempList.add(t);
            // A chunk closes once it holds limited elements. With limited 0 or negative this never
            // happens, and every element lands in one chunk.
            if (limited == tempList.size()) {
                result.add(tempList);
                tempList = new ArrayList<>();
            }
        }
        // Adds the trailing partial chunk. An empty input yields an empty result rather than one
        // empty chunk.
        if (tempList.size() != 0) {
            result.add(tempList);
        }
        return result;
    }

    static {
        ReportUtil.addClassCallTime(742387994);
    }
}
