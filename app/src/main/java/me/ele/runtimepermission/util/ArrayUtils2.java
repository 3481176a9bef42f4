package me.ele.runtimepermission.util;

/**
 * Array helpers of the permission requests.
 */
public final class ArrayUtils2 {

    private ArrayUtils2() {
    }

    /**
     * The array's length, 0 for null.
     */
    public static int sizeOf(Object[] array) {
        return array == null ? 0 : array.length;
    }

    /**
     * Copies first and then second into target from its start, as far as target has room.
     */
    public static void mergeStrings(String[] target, String[] first, String[] second) {
        int at = copy(first, target, 0);
        copy(second, target, at);
    }

    public static void mergeInts(int[] target, int[] first, int[] second) {
        int at = 0;
        for (int i = 0; first != null && i < first.length && at < target.length; i++) {
            target[at++] = first[i];
        }
        for (int i = 0; second != null && i < second.length && at < target.length; i++) {
            target[at++] = second[i];
        }
    }

    private static int copy(String[] source, String[] target, int at) {
        for (int i = 0; source != null && i < source.length && at < target.length; i++) {
            target[at++] = source[i];
        }
        return at;
    }
}
