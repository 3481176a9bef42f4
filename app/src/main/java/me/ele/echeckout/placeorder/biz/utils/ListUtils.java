/*
 * Splits a list into consecutive chunks of a fixed size. A LinkedList input gives a LinkedList for
 * the outer result and for each chunk; any other list gives ArrayLists. split steps through the
 * list chunkSize items at a time and copies each range through subList, so the chunks do not share
 * storage with the source.
 */
package me.ele.echeckout.placeorder.biz.utils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 对集合的公用操作类
 */
public final class ListUtils {

    private static transient IpChange $ipChange;

    /**
     * The private constructor throws, so the class cannot be instantiated, not even by reflection.
     */
    private ListUtils() {
        throw new UnsupportedOperationException("ListUtils");
    }

    /**
     * 把传入的集合按每N个一组进行等比拆分，每一个再组成一个子集合返回
     *
     * @param list      需要拆分的集合
     * @param chunkSize 拆分的大小
     * @return 子集合或者原始集合组成的集合
     */
    public static <E> List<List<E>> split(@NonNull List<E> list, int chunkSize) {
        if(AndroidInstantRuntime.support($ipChange, "32299")){
            return (List) $ipChange.ipc$dispatch("32299", new Object[] { list, chunkSize });
        }
        List<List<E>> result;
        if (list instanceof LinkedList) {
            result = new LinkedList<>();
        } else {
            result = new ArrayList<>();
        }

        //如果原始集合为空或者chunkSize<=0，则直接将原来的集合以List<E>类型返回
        if (list.isEmpty()) {
            // The result holds the input list itself as its single element, not a copy, so later
            // changes to the input show up in the result.
            result.add(list);
            return result;
        }
        if (chunkSize <= 0) {
            result.add(list);
            return result;
        }

        // For example, with 7 items and a chunkSize of 3, pos 0 and 3 each take a full chunk,
        // [0,3) and [3,6). At pos 6 only 1 item is left, which is not more than 3, so the last
        // chunk is [6,7) and the sizes are 3, 3, 1. If the count is an exact multiple, the final
        // chunk takes the else branch with a full size.
        final int count = list.size();
        //按每N个拆分
        for (int pos = 0; pos < count; pos += chunkSize) {
            if (count - pos > chunkSize) {
                //每个子集合刚好有N个
                result.add(subList(list, pos, pos + chunkSize));
            } else {
                //最后一个，如果用range的话，那么就从pos到（pos+剩余数目）
                result.add(subList(list, pos, count));
            }
        }

        return result;
    }

    // 复制子列表，LinkedList 仍得到 LinkedList，其余得到 ArrayList
    private static <E> List<E> subList(@NonNull List<E> list, int beginIndex, int endIndex) {
        if(AndroidInstantRuntime.support($ipChange, "32320")){
            return (List) $ipChange.ipc$dispatch("32320", new Object[] { list, beginIndex, endIndex });
        }
        // split supplies bounds within 0..size, and copying the range means writes to a chunk
        // never reach the source list.
        if (list instanceof LinkedList) {
            return new LinkedList<>(list.subList(beginIndex, endIndex));
        }
        return new ArrayList<>(list.subList(beginIndex, endIndex));
    }

}
