/*
 * Splits a list into consecutive chunks of at most chunkLimit elements, keeping LinkedList or
 * ArrayList to match the input. Each chunk is a copy, so later edits to the source do not change
 * it.
 */
package me.ele.echeckout.placeorder.biz.network;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class ListUtils {

    private ListUtils() {
        // Throwing blocks instantiation even through reflection.
        throw new UnsupportedOperationException("ListUtils");
    }

    @NonNull
    public static <E> List<List<E>> partition(@NonNull List<E> originalList, int chunkLimit) {
        List<List<E>> outerList;

        if (originalList instanceof LinkedList) {
            outerList = new LinkedList<>();
        } else {
            outerList = new ArrayList<>();
        }

        // Empty input yields one group that is the original list itself, not a copy.
        if (originalList.isEmpty()) {
            outerList.add(originalList);
            return outerList;
        }

        //turn to single group
        if (chunkLimit <= 0) {
            outerList.add(originalList);
            return outerList;
        }

        int total = originalList.size();
        int start = 0;
        while (start < total) {
            // Example: five elements with limit 2 give chunks [0,2), [2,4) and [4,5); the last
            // chunk holds whatever remains.
            if (total - start > chunkLimit) {
                outerList.add(subListCopy(originalList, start, start + chunkLimit));
            } else {
                outerList.add(subListCopy(originalList, start, total));
            }
            start += chunkLimit;
        }

        return outerList;
    }

    private static <E> List<E> subListCopy(@NonNull List<E> originalList, int start, int end) {
        // subList is a view, so it is copied into a new list of the matching kind.
        if (originalList instanceof LinkedList) {
            return new LinkedList<>(originalList.subList(start, end));
        } else {
            return new ArrayList<>(originalList.subList(start, end));
        }
    }
}
