/*
 * Collects, in array order, the elements of an array that sit on a given track and are instances
 * of a requested class.
 */
package com.taobao.taopai.business.template.mlt.impl;

import androidx.annotation.NonNull;

import com.taobao.taopai.business.template.mlt.MLTFilter;

import java.util.ArrayList;

public class MLTUtil {
    @NonNull
    public static <T extends MLTFilter, E extends MLTFilter> ArrayList<T> findAnimationFilterByTrack(int track, Class<T> filter, @NonNull final E[] filters) {
        ArrayList<T> list = new ArrayList<>();
        for (E i : filters) {
            // isInstance guards the unchecked cast, so the returned list holds only T; a null
            // element in filters would throw at getTrack.
            if (track == i.getTrack()&&filter.isInstance(i)) {
                list.add((T) i);
            }
        }
        return list;
    }
}
