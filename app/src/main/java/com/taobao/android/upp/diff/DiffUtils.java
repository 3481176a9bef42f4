/*
 * Computes the differences between two lists by handing them to a supplied diff algorithm and
 * wrapping the resulting delta list in a Patch.
 */
package com.taobao.android.upp.diff;

import com.taobao.android.upp.diff.exception.DiffException;

import java.util.List;

public final class DiffUtils {

    public static <T> Patch<T> diff(List<T> source, List<T> target, DiffAlgorithmI<T> algorithm,
                                    DiffAlgorithmListener progress) throws DiffException {
        // A null algorithm fails here with a NullPointerException before any comparison starts.
        requireNonNull(algorithm, "algorithm must not be null");
        return Patch.generate(source, target, algorithm.computeDiff(source, target, progress));
    }

    public static <T> Patch<T> diff(List<T> source, List<T> target, DiffAlgorithmI<T> algorithm) throws DiffException {
        // Passes a null progress listener to the full overload.
        return diff(source, target, algorithm, null);
    }

    private static <T> T requireNonNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }

}
