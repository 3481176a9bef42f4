/*
 * Carries a file's path and size across the SparseArray call boundary in either direction.
 * Wrapping a local FileInfo lets the other side query it through apply, with op 1 for the file and
 * op 2 for the size; wrapping a function turns getFile and getSize into those same two ops.
 */
package com.lorradex.remote2;

import android.util.SparseArray;

import com.lorradex.bridge2.ATSKeep;
import com.lorradex.zs.VersionInfo;

import java.io.File;
import java.util.function.Function;

@VersionInfo(version = {0,1,1399,72})
@ATSKeep
public class FileInfoProxy implements FileInfo, Function<SparseArray<Object>, Object> {
    // Each constructor sets only one of these; apply reads info and the getters read function.
    public volatile FileInfo info;
    public volatile Function<SparseArray<Object>, Object> function;

    // Op code at index 0 selects the wrapped call
    @Override
    public Object apply(SparseArray<Object> arr) {
        int op = (int) arr.get(0);
        switch (op) {
            case 1:
                return this.info.getFile();
            case 2:
                return this.info.getSize();
            default:
                return null;
        }
    }

    public FileInfoProxy(FileInfo info) {
        this.info = info;
    }

    public FileInfoProxy(Function<SparseArray<Object>, Object> function) {
        this.function = function;
    }

    // Equality and hashing defer to whichever delegate is set, function first.
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (function != null) {
            return obj.equals(function);
        }
        if (info != null) {
            return obj.equals(info);
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        if (function != null) {
            return function.hashCode();
        }
        if (info != null) {
            return info.hashCode();
        }
        return super.hashCode();
    }

    @Override
    public long getSize() {
        SparseArray<Object> params = new SparseArray<>();
        params.put(0, 2);

        // A null reply, as the default branch of apply gives, reads as a size of 0.
        Object apply = function.apply(params);
        if (apply == null) {
            return 0;
        }
        return (long) apply;
    }

    @Override
    public File getFile() {
        SparseArray<Object> params = new SparseArray<>();
        params.put(0, 1);

        Object apply = function.apply(params);
        return (File) apply;
    }
}
