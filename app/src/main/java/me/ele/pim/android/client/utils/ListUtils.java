/*
 * Cuts a list into consecutive chunks of partCount elements, with a shorter last chunk. For
 * example, five items with partCount 2 become [a,b],[c,d],[e].
 */
package me.ele.pim.android.client.utils;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {

    public static <T> List<List<T>> splitList(List<T> oriList, int partCount) {
        List<List<T>> result = new ArrayList<>();

        List<T> subList = null;
        for (int i = 0; i < oriList.size(); i++) {
            // A partCount of zero makes this modulo throw ArithmeticException on any non-empty
            // list. An empty list yields an empty result.
            if (i % partCount == 0) {
                subList = new ArrayList<>();
                result.add(subList);
            }
            subList.add(oriList.get(i));
        }
        return result;
    }

    public static <T> List<List<T>> splitList1(List<T> oriList, int partCount) {
        List<List<T>> result = new ArrayList<>();

        List<T> subList = new ArrayList<>();
        for (T t : oriList) {
            subList.add(t);
            // If partCount is zero or less, this never matches, so everything ends up in one
            // trailing chunk.
            if (partCount == subList.size()) {
                result.add(subList);
                subList = new ArrayList<>();
            }
        }

        if (subList.size() != 0) {
            result.add(subList);
        }

        return result;
    }
}
