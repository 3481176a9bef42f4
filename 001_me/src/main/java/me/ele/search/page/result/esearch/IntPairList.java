/*
 * Keeps two-int pairs, element 0 read as a sticky position and element 1 as its offset, for the
 * sticky layout manager through both interfaces. onGroupChanged appends pairs, getGroupRanges
 * drains some out, and the data-source getters read by index, so draining lowers getItemCount.
 */
package me.ele.search.page.result.esearch;

import java.util.ArrayList;
import java.util.Iterator;

import me.ele.search.newsearch.view.CustomLinearLayoutManger;

public class IntPairList implements CustomLinearLayoutManger.StickyGroupSource,
        CustomLinearLayoutManger.StickyDataSource {
    /**
     * The caller's list is kept by reference, so changes made on either side show on both.
     */
    private final ArrayList<int[]> pairs;

    public IntPairList(ArrayList<int[]> pairs) {
        this.pairs = pairs;
    }

    // Moves every pair whose first value is at or after stickyPosition into the returned list
    @Override
    public ArrayList<int[]> getGroupRanges(int stickyPosition) {
        ArrayList<int[]> nested = new ArrayList<>();
        Iterator<int[]> iterator = pairs.iterator();
        while (iterator.hasNext()) {
            int[] pair = iterator.next();
            if (pair[0] >= stickyPosition) {
                nested.add(pair);
                // For pairs {2,0},{5,3},{8,1} and stickyPosition 5, {5,3} and {8,1} are returned
                // and only {2,0} stays; removing through the iterator avoids a
                // ConcurrentModificationException.
                iterator.remove();
            }
        }

        return nested;
    }

    @Override
    public void onGroupChanged(int viewVisible, int viewGone) {
        pairs.add(new int[]{viewVisible, viewGone});
    }

    @Override
    public boolean hasStickyGroups() {
        return pairs.size() > 0;
    }


    //////////////一以下为StickyDataSource方法////////////////////

    @Override
    public int getItemCount() {
        return pairs.size();
    }

    @Override
    public int getStickyPosition(int i) {
        return pairs.get(i)[0];
    }

    @Override
    public int getStickyOffset(int i) {
        return pairs.get(i)[1];
    }
}
