/*
 * Null-tolerant lookups over object arrays: indexOf scans linearly, matching by identity or
 * equals, contains builds on indexOf, and containsAll calls contains once per wanted element.
 */
package com.lorradex.checksum;

import androidx.annotation.Nullable;

import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = { 0, 1, 1858, 72 })
public class ArrayUtils2 {
    public static <T> boolean isEmpty(@Nullable final T[] array) {
        return array == null || array.length == 0;
    }

    public static <T> boolean contains(@Nullable final T[] array, final T objectToFind) {
        return indexOf(array, objectToFind) != -1;
    }

    public static <T> int indexOf(@Nullable final T[] array, final T objectToFind) {
        if (array == null) {
            return -1;
        }
        for (int i = 0; i < array.length; i++) {
            // The identity check lets a null objectToFind match a null slot, which the equals
            // branch cannot do.
            if (array[i] == objectToFind || (array[i] != null && array[i].equals(objectToFind))) {
                return i;
            }
        }
        return -1;
    }

    public static <T> boolean containsAll(@Nullable final T[] array, final T[] objectsToFind) {
        if (objectsToFind == null) {
            // A null objectsToFind counts as fully contained; an empty one also returns true, even
            // when array is null.
            return true;
        }
        for (T objectToFind : objectsToFind) {
            if (!contains(array, objectToFind)) {
                return false;
            }
        }
        return true;
    }
}
