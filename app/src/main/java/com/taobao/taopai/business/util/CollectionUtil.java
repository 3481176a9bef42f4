/*
 * Small helpers over lists and collections: reading from the tail of a list, and finding or
 * removing elements that match a Predicate. The find and remove-first helpers return null when
 * nothing matches, while getLast relies on List.get and throws for positions outside the list.
 */
package com.taobao.taopai.business.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tixel.api.function.Predicate;

import java.util.Collection;
import java.util.List;

public class CollectionUtil {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-447909020);
    }

    public static <E> E getLast(List<E> list) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"174799")){
            return (E) ipChange.ipc$dispatch("174799", new Object[]{list});
        }
        return getLast(list, 0);
    }

    public static <E> E getLast(List<E> list, int index) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"174808")){
            return (E) ipChange.ipc$dispatch("174808", new Object[]{list, index});
        }
        // index counts back from the end: for size 5, index 0 reads position 4 and index 1 reads
        // 3; an empty list or index >= size gives a negative position, and List.get throws.
        return list.get(list.size() - index - 1);
    }

    @Nullable
    public static <E> E findFirst(@NonNull Collection<E> collection, @NonNull Predicate<? super E> predicate) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"174785")){
            return (E) ipChange.ipc$dispatch("174785", new Object[]{collection, predicate});
        }
        for (E e : collection) {
            if (predicate.test(e)) {
                return e;
            }
        }
        // Null also comes back when the first match is itself a null element.
        return null;
    }

    @Nullable
    public static <E> E removeFirst(@NonNull Collection<E> collection, @NonNull Predicate<? super E> predicate) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"174828")){
            return (E) ipChange.ipc$dispatch("174828", new Object[]{collection, predicate});
        }
        for (E e : collection) {
            if (predicate.test(e)) {
                // Returning right after remove stops the for-each before its iterator moves on,
                // which on lists such as ArrayList would throw ConcurrentModificationException.
                collection.remove(e);
                return e;
            }
        }
        return null;
    }

    public static <E> void removeAll(@NonNull List<E> collection, @NonNull Predicate<? super E> predicate) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"174820")){
            ipChange.ipc$dispatch("174820", new Object[]{collection, predicate});
            return;
        }
        int i = 0;
        while (i < collection.size()) {
            if (predicate.test(collection.get(i))) {
                // i is not advanced after a removal because the next element shifts into i;
                // removing b from [a, b, b, c] checks both b's at index 1.
                collection.remove(i);
            } else {
                i++;
            }
        }
    }
}
