/*
 * Groups Size2 values under the aspect ratio they match, keeping each group sorted in a TreeSet so
 * callers can list ratios, read one ratio's sizes, or drop a ratio whole.
 */
package com.alibaba.security.biometrics.build;

import com.alibaba.security.biometrics.camera.size.AspectRatio;

import java.util.HashMap;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class AspectRatioSizeMap {

    public final HashMap<AspectRatio, SortedSet<Size2>> sizesByRatio = new HashMap<>();

    /**
     * Scans the existing ratios and uses the first one that matches; a size already in that group
     * returns false, otherwise it is added and true is returned.
     */
    public boolean addSize(Size2 size) {
        for (AspectRatio ratio : sizesByRatio.keySet()) {
            if (ratio.matches(size)) {
                final SortedSet<Size2> sizes = sizesByRatio.get(ratio);
                if (sizes.contains(size)) {
                    // if the size exists it will not be added again
                    return false;
                }
                sizes.add(size);
                return true;
            }
        }
        // None of the existing ratios match the provided size; add a new key
        final SortedSet<Size2> sizes = new TreeSet<>();
        sizes.add(size);
        sizesByRatio.put(AspectRatio.of(size.getWidth(), size.getHeight()), sizes);
        return true;
    }

    public SortedSet<Size2> getSizes(AspectRatio ratio) {
        return sizesByRatio.get(ratio);
    }

    public Set<AspectRatio> getRatios() {
        return sizesByRatio.keySet();
    }

    public boolean isEmpty() {
        return sizesByRatio.isEmpty();
    }

    public void removeRatio(AspectRatio ratio) {
        sizesByRatio.remove(ratio);
    }

    public void clear() {
        sizesByRatio.clear();
    }
}
