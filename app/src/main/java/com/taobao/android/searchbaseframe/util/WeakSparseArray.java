package com.taobao.android.searchbaseframe.util;

import android.util.SparseArray;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

/**
 * Values by int key, held weakly so that the array keeps none of them alive.
 */
public class WeakSparseArray<E> {
    private final SparseArray<WeakReference<E>> mValues = new SparseArray<>();

    public void put(int key, E value) {
        mValues.put(key, new WeakReference<>(value));
    }

    @Nullable
    public E get(int key) {
        WeakReference<E> ref = mValues.get(key);
        return ref == null ? null : ref.get();
    }
}
