/*
 * Builds every ordering of an int array by swapping each remaining element into the current slot,
 * recursing, and swapping back, so the input ends unchanged. For {1,2,3} it yields six copies,
 * beginning {1,2,3}, {1,3,2}, {2,1,3}.
 */
package me.ele.order.ui.detail.drawable;

import java.util.LinkedList;
import java.util.List;

class Permutations {
    private Permutations() {
    }

    private static void swap(int[] values, int position1, int position2) {
        int temp = values[position1];
        values[position1] = values[position2];
        values[position2] = temp;
    }

    /**
     * An empty array yields no results, and equal values give repeated orderings.
     */
    private static void permute(int[] values, int currentIndex, int length, List<int[]> result) {
        if (currentIndex == length - 1) {
            int[] copy = new int[length];
            System.arraycopy(values, 0, copy, 0, length);
            result.add(copy);
        } else {
            for (int i = currentIndex; i < length; i++) {
                swap(values, currentIndex, i);
                permute(values, currentIndex + 1, length, result);
                swap(values, currentIndex, i);
            }
        }
    }

    public static int[][] permutations(int[] values) {
        List<int[]> permunitionArray = new LinkedList<>();
        permute(values, 0, values.length, permunitionArray);
        return permunitionArray.toArray(new int[][]{});
    }
}
