/*
 * Thin aliases for ArrayUtils2: a length that treats null as 0, and two merges that copy first,
 * then second, into target and stop once target is full.
 */
package me.ele.runtimepermission.util;

/**
 * ArrayUtils2's helpers under the names PermissionUtil2 uses.
 */
public final class PermissionArrays {

    private PermissionArrays() {
    }

    public static int lengthOf(Object[] array) {
        return ArrayUtils2.sizeOf(array);
    }

    public static void mergeNames(String[] target, String[] first, String[] second) {
        ArrayUtils2.mergeStrings(target, first, second);
    }

    public static void mergeStatuses(int[] target, int[] first, int[] second) {
        ArrayUtils2.mergeInts(target, first, second);
    }
}
