/*
 * Splits a list of entries into a chosen number of groups whose sums are kept close by a greedy
 * pass, then orders the groups from largest to smallest. makeGroupList calls averageGroup, which
 * builds empty groups through the caller's GenerateGroup factory and seeds each with one entry. It
 * then adds each remaining entry to the group whose total would be smallest, using findMinIndex to
 * pick that group.
 */
package com.bralelix.multidex;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupGenarator {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-946562310);
    }

    public static <T extends Group, E extends GroupEntry> List<T> makeGroupList(int groupNum, List<E> entryList, GenerateGroup<T> generateGroup) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (List) ipChange.ipc$dispatch("fd7c0d3a", new Object[]{new Integer(groupNum), entryList, generateGroup});
        }
        List<T> groups = averageGroup(groupNum, entryList, generateGroup);
        //排序，从大到小
        Collections.sort(groups);
        return groups;
    }

    /**
     * Returns an empty list when the factory is null or groupNum is not between 1 and the entry
     * count; a factory that returns null raises a RuntimeException.
     */
    public static <T extends Group, E extends GroupEntry> List<T> averageGroup(int groupNum, List<E> entryList, GenerateGroup<T> generateGroup) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (List) ipChange.ipc$dispatch("3296a46d", new Object[]{new Integer(groupNum), entryList, generateGroup});
        }
        List<T> totalList = new ArrayList<>(groupNum);
        if (generateGroup == null) {
            return totalList;
        }
        if (groupNum > entryList.size() || groupNum <= 0) {
            return totalList;
        } else if (groupNum == entryList.size()) {
            for (GroupEntry groupEntry : entryList) {
                T group2 = generateGroup.newGroup();
                if (group2 != null) {
                    group2.add(groupEntry);
                    totalList.add(group2);
                } else {
                    throw new RuntimeException("you must implements GenerateGroup");
                }
            }
            return totalList;
        } else {
            for (int i = 0; i < groupNum; i++) {
                T group3 = generateGroup.newGroup();
                if (group3 != null) {
                    totalList.add(group3);
                } else {
                    throw new RuntimeException("you must implements GenerateGroup");
                }
            }
        }

        int currIndex = 0;
        int size = entryList.size();
        //排序，从大到小，先从末尾取元素分配到不同的组
        Collections.sort(entryList);
        while (currIndex < groupNum) {
            totalList.get(currIndex).add(entryList.get(size - 1 - currIndex));
            currIndex++;
        }
        // Example with sizes 5, 4, 3, 2, 1 and two groups: seeding gives groups of 1 and 2, then 3
        // goes to the first (4 vs 5), 4 to the second (8 vs 6), and 5 to the first (9 vs 11),
        // ending at 9 and 6.
        int index = size - 1 - groupNum;
        //从后面的往前选择放入到当前总大小最小的组
        while (index >= 0) {
            ArrayList<Long> groupSizeList = new ArrayList<>(groupNum);
            for (Group group4 : totalList) {
                // Every candidate adds the same entry size, so the smallest sum marks the group
                // that is smallest now.
                groupSizeList.add(group4.getSize() + entryList.get(index).getSize());
            }
            totalList.get(findMinIndex(groupSizeList)).add(entryList.get(index));
            index--;
        }
        return totalList;
    }

    private static int findMinIndex(ArrayList<Long> groupSizeList) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("f074c31d", new Object[]{groupSizeList})).intValue();
        }
        long min = Long.MAX_VALUE;
        int minIndex = 0;
        for (int i = 0; i < groupSizeList.size(); i++) {
            // The strict comparison keeps the first index on ties, and an empty list yields 0.
            if (groupSizeList.get(i).longValue() < min) {
                min = groupSizeList.get(i).longValue();
                minIndex = i;
            }
        }
        return minIndex;
    }

    public interface GenerateGroup<T extends Group> {
        T newGroup();
    }
}
