/*
 * Bridges a download-status controller across a boundary where calls travel as SparseArray
 * messages, with an op code in slot 0 and arguments after it. A proxy either holds a local
 * controller in store and calls it directly, or holds a function to which open, create and check
 * are sent as ops 1, 2 and 3. Incoming messages reach apply, which decodes those same ops and runs
 * them through this class's own interface methods.
 */
package com.lorradex.remote2;

import android.util.SparseArray;

import com.lorradex.bridge2.ATSKeep;
import com.lorradex.zs.VersionInfo;

import java.io.File;
import java.util.function.Function;

@VersionInfo(version = {0,1,1399,67})
@ATSKeep
public class CacheProxy implements DownloadStatusControllerImpl, Function<SparseArray<Object>, Object> {

    // The interface methods test store first, so a non-null store wins over function; each
    // constructor sets only one of the two.
    public volatile DownloadStatusControllerImpl store;
    public volatile Function<SparseArray<Object>, Object> function;

    public CacheProxy(DownloadStatusControllerImpl store) {
        this.store = store;
    }

    public CacheProxy(Function<SparseArray<Object>, Object> function) {
        this.function = function;
    }

    // Op code at index 0 selects the call; negative codes swap or expose the delegate
    @Override
    public Object apply(SparseArray<Object> arr) {
        int op = (int) arr.get(0);
        switch (op) {
            // Op -4 swaps in the function from slot 1. function is written before store is
            // cleared, so a thread that already sees store as null finds the new function in
            // place. A null slot 1 leaves both fields unchanged.
            case -4: {
                Function<SparseArray<Object>, Object> function = (Function<SparseArray<Object>, Object>) arr.get(1);
                if (function != null) {
                    this.function = function;
                    this.store = null;
                }
                return null;
            }
            // Op -5 hands back the current delegate, preferring store when both are set.
            case -5: {
                if (this.store != null) {
                    return this.store;
                }

                return this.function;
            }
            case 1: {
                Function<SparseArray<Object>, Object> obj = (Function<SparseArray<Object>, Object>) arr.get(1);
                // The argument arrives in raw function form; wrapping it in FileInfoProxy lets
                // open treat it as a FileInfo, while null passes through unwrapped.
                if (obj != null) {
                    obj = new FileInfoProxy(obj);
                }

                Storage result = this.open((FileInfo) obj);
                return result;
            }
            case 2: {
                File obj1 = (File) arr.get(1);
                long obj2 = (long) arr.get(2);
                Storage result = this.create(obj1, obj2);
                return result;
            }
            case 3: {
                Function<SparseArray<Object>, Object> obj = (Function<SparseArray<Object>, Object>) arr.get(1);
                if (obj != null) {
                    obj = new FileInfoProxy(obj);
                }

                return this.check((FileInfo) obj);
            }
            default: {
                return null;
            }
        }

    }

    // Equality and hashing defer to the delegate, function first; proxy.equals(x) evaluates as
    // x.equals(function).
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (function != null) {
            return obj.equals(function);
        }
        if (store != null) {
            return obj.equals(store);
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        if (function != null) {
            return function.hashCode();
        }
        if (store != null) {
            return store.hashCode();
        }
        return super.hashCode();
    }

    @Override
    public boolean check(FileInfo info) {
        if (this.store != null) {
            return this.store.check(info);
        }
        // Without a local store the call goes out as op 3, with the FileInfo wrapped so the
        // receiver can query it through FileInfoProxy.apply.
        SparseArray<Object> arr = new SparseArray<>();
        arr.put(0, 3);
        arr.put(1, info == null ? null : new FileInfoProxy(info));
        Object apply = function.apply(arr);
        if (apply != null) {
            return (boolean) apply;
        }

        return false;
    }

    @Override
    public Storage open(FileInfo info) {
        if (this.store != null) {
            return this.store.open(info);
        }
        SparseArray<Object> arr = new SparseArray<>();
        arr.put(0, 1);
        arr.put(1, info == null ? null : new FileInfoProxy(info));
        Object apply = function.apply(arr);
        // A non-null reply is the remote storage in function form, wrapped in StorageProxy so it
        // can be returned as Storage; null stays null.
        if (apply != null) {
            apply = new StorageProxy((Function<SparseArray<Object>, Object>) apply);
        }

        return (Storage) apply;
    }

    @Override
    public Storage create(File file, long size) {
        if (this.store != null) {
            return this.store.create(file, size);
        }
        SparseArray<Object> arr = new SparseArray<>();
        arr.put(0, 2);
        arr.put(1, file);
        arr.put(2, size);

        Object apply = function.apply(arr);
        if (apply != null) {
            apply = new StorageProxy((Function<SparseArray<Object>, Object>) apply);
        }
        return (Storage) apply;
    }
}
