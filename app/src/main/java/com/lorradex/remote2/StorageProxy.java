/*
 * Exposes key-value storage across the SparseArray call boundary, with one op code from 1 to 12
 * per storage method. Built around a local Storage, it answers incoming messages in apply by
 * reading the key from slot 1 and any value from slot 2 and calling the store. Built around a
 * function, each storage method packs its op code and arguments into a new array and converts the
 * reply back, mapping a null reply to false for boolean methods and to 0 for counts and sizes.
 */
package com.lorradex.remote2;

import android.util.SparseArray;

import com.lorradex.bridge2.ATSKeep;
import com.lorradex.zs.VersionInfo;

import java.io.File;
import java.io.InputStream;
import java.util.function.Function;

@VersionInfo(version = {0,1,1399,218})
@ATSKeep
public class StorageProxy implements Storage  , Function<SparseArray<Object>,Object>{
    // apply reads only store and the storage methods call only function, so the constructor used
    // decides which direction an instance serves.
    public volatile Storage store;
    public volatile Function<SparseArray<Object>,Object> function;

    // Op code at index 0 selects the wrapped call, arguments follow at 1 and 2
    @Override
    public Object apply(SparseArray<Object> arr) {
        // Boolean, int and long results are boxed into the Object reply; the function-side methods
        // unbox them with matching casts.
        int op=(int)arr.get(0);
        switch (op){
            case 1: return this.store.getFile();
            case 2: {
                String key=(String)arr.get(1);
                byte[] bytes=(byte[])arr.get(2);
                // Slot 2 holds a byte array for op 2 but a String for op 3, matching what putBytes
                // and putString pack.
                return this.store.putBytes(key,bytes);
            }
            case 3: {
                String key=(String)arr.get(1);
                String bytes=(String)arr.get(2);
                return this.store.putString(key,bytes);
            }
            case 4:{
                String key=(String)arr.get(1);
                return this.store.getBytes(key);
            }
            case 5:{
                String key=(String)arr.get(1);
                return this.store.getString(key);
            }
            case 6:{
                String key=(String)arr.get(1);
                return this.store.openStream(key);
            }
            case 7:{
                String key=(String)arr.get(1);
                return this.store.contains(key);
            }
            case 8:{
                String key=(String)arr.get(1);
                return this.store.remove(key);
            }
            case 9:{
                // flush and putDouble return nothing, so their ops reply null.
                this.store.flush();
                return null;
            }
            case 10:{
                // The value arrives boxed as a Double, the form putDouble packs it in.
                double v=(double)arr.get(1);
                this.store.putDouble(v);
                return null;
            }
            case 11:{
                return this.store.count();
            }
            case 12:{
                return this.store.sizeBytes();
            }
            // Unknown op codes yield null, which the calling side turns into false, 0 or null.
            default: return null;
        }
    }

    public StorageProxy(Storage store) {
        this.store = store;
    }

    public StorageProxy(Function<SparseArray<Object>, Object> function) {
        this.function = function;
    }

    // Equality and hashing defer to the delegate, function first, so a wrapped storage compares as
    // its underlying object.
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
    public File getFile() {
        SparseArray<Object> arr=new SparseArray<>();
        arr.put(0,1);
        Object apply = function.apply(arr);

        // Getters of reference type pass the reply through a cast, so a null reply becomes a null
        // result.
        return (File)apply;
    }

    @Override
    public boolean putBytes(String key, byte[] bytes) {
        SparseArray<Object> arr=new SparseArray<>();
        arr.put(0,2);
        arr.put(1,key);
        arr.put(2,bytes);
        Object apply = function.apply(arr);
        // A null reply, as for an unknown op, counts as a failed write.
        if(apply==null){
            return false;
        }
        return (boolean)apply;
    }

    @Override
    public boolean putString(String key, String value) {
        SparseArray<Object> arr=new SparseArray<>();
        arr.put(0,3);
        arr.put(1,key);
        arr.put(2,value);
        Object apply = function.apply(arr);
        if(apply==null){
            return false;
        }
        return (boolean)apply;
    }

    @Override
    public byte[] getBytes(String key) {
        SparseArray<Object> arr=new SparseArray<>();
        arr.put(0,4);
        arr.put(1,key);
        Object apply = function.apply(arr);

        return (byte[])apply;
    }

    @Override
    public String getString(String key) {
        SparseArray<Object> arr=new SparseArray<>();
        arr.put(0,5);
        arr.put(1,key);
        Object apply = function.apply(arr);

        return (String)apply;
    }

    @Override
    public InputStream openStream(String key) {
        SparseArray<Object> arr=new SparseArray<>();
        arr.put(0,6);
        arr.put(1,key);
        Object apply = function.apply(arr);

        return (InputStream)apply;
    }

    @Override
    public boolean contains(String key) {
        SparseArray<Object> arr=new SparseArray<>();
        arr.put(0,7);
        arr.put(1,key);
        Object apply = function.apply(arr);
        // A null reply reads as the key being absent.
        if(apply==null){
            return false;
        }
        return (boolean)apply;
    }

    @Override
    public boolean remove(String key) {
        SparseArray<Object> arr=new SparseArray<>();
        arr.put(0,8);
        arr.put(1,key);
        Object apply = function.apply(arr);
        // A null reply reads as nothing removed.
        if(apply==null){
            return false;
        }
        return (boolean)apply;
    }

    @Override
    public void flush() {
        SparseArray<Object> arr=new SparseArray<>();
        arr.put(0,9);
        // The reply is ignored, since flush returns nothing.
        function.apply(arr);
    }

    @Override
    public void putDouble(double value) {
        SparseArray<Object> arr=new SparseArray<>();
        arr.put(0,10);
        // The double is autoboxed to Double in slot 1, the form the receiving apply casts back.
        arr.put(1,value);
        function.apply(arr);
    }

    @Override
    public int count() {
        SparseArray<Object> arr=new SparseArray<>();
        arr.put(0,11);
        Object apply = function.apply(arr);
        // A null reply reads as a count of 0.
        if(apply==null){
            return 0;
        }
        return (int)apply;
    }

    @Override
    public long sizeBytes() {
        SparseArray<Object> arr=new SparseArray<>();
        arr.put(0,12);
        Object apply = function.apply(arr);
        if(apply==null){
            return 0;
        }
        // The reply must be a boxed Long, as op 12 returns; a boxed Integer here would fail the
        // cast.
        return (long)apply;
    }
}
