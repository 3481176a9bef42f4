/*
 * Carries AdListener.IContextCallback calls as single-argument Function calls, each packed into a
 * SparseArray. A proxy built around a Function is the sending side: every callback method puts a
 * method id at key 0 and its arguments at later keys, then hands the array to function.apply. A
 * proxy built around a callback is the receiving side: apply reads the id, rewraps the item and
 * calls the same method on the delegate. Both sides must map ids 1, 2 and 3 to the same methods.
 */
package com.lorradex.ipc;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.bridge2.ATSKeep;
import com.lorradex.annotation.VersionInfo;

import java.util.function.Function;

/**
 * Bridges {@link AdListener.IContextCallback} across a {@link Function} boundary: calls are packed into a
 * {@link SparseArray} (key 0 holds the method id, following keys the arguments) and unpacked again in {@link #apply}.
 */
@VersionInfo(value = {0, 1, 2119, 233})
@ATSKeep
public class PlayerListenerProxy implements AdListener.IContextCallback, Function {
    private static transient IpChange $ipChange;

    // Set only by the callback constructor and read only in apply, so apply throws
    // NullPointerException on a proxy built around a Function.
    public volatile AdListener.IContextCallback delegate;
    // Every callback method calls apply on this field, so those methods throw NullPointerException
    // on a proxy built around a callback.
    public volatile Function function;

    public PlayerListenerProxy(AdListener.IContextCallback delegate) {
        this.delegate = delegate;
    }

    public PlayerListenerProxy(Function function) {
        this.function = function;

    }

    @Override
    public boolean equals(Object o) {
        // When $ipChange supports this id, ipc$dispatch gets this and the arguments, its result is
        // returned, and the body below is skipped; the same check opens every method here.
        if (AndroidInstantRuntime.support($ipChange, "228530")) {
            return (boolean) $ipChange.ipc$dispatch("228530", new Object[]{this, o});
        }
        if (o == null) {
            return false;
        }
        // The answer comes from o.equals of the wrapped object, and function wins when both fields
        // are set, so two proxies around the same Function compare through that Function's equals.
        if (function != null) {
            return o.equals(function);
        } else if (delegate != null) {
            return o.equals(delegate);
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        if (AndroidInstantRuntime.support($ipChange, "228534")) {
            return (int) $ipChange.ipc$dispatch("228534", new Object[]{this});
        }
        // Hashes the wrapped object that equals compares against, with function again taking
        // priority over delegate.
        if (function != null) {
            return function.hashCode();
        } else if (delegate != null) {
            return delegate.hashCode();
        }
        return super.hashCode();
    }


    @Override
    public void onLoadStart(AdItem item, int adCode) {
        if (AndroidInstantRuntime.support($ipChange, "228548")) {
            $ipChange.ipc$dispatch("228548", new Object[]{this, item, adCode});
            return;
        }
        // Layout for onLoadStart is {0: 1, 1: item, 2: adCode}; adCode is autoboxed to Integer,
        // which the (int) cast in apply case 1 needs.
        SparseArray par = new SparseArray();
        par.put(0, 1);
        // A non-null item crosses as a DataSourceWrapper. Null is stored at key 1 as null, so the key
        // layout stays fixed.
        if (item != null) {
            par.put(1, new DataSourceWrapper(item));
        } else {
            par.put(1, item);
        }
        par.put(2, adCode);
        function.apply(par);
    }

    @Override
    public void onLoadSuccess(AdItem item, int price) {
        if (AndroidInstantRuntime.support($ipChange, "228560")) {
            $ipChange.ipc$dispatch("228560", new Object[]{this, item, price});
            return;
        }
        SparseArray par = new SparseArray();
        // Success is id 3 and failure is id 2, so ids don't follow declaration order; apply's
        // switch is the reference for which id means which method.
        par.put(0, 3);
        if (item != null) {
            par.put(1, new DataSourceWrapper(item));
        } else {
            par.put(1, item);
        }
        par.put(2, price);
        function.apply(par);
    }

    @Override
    public void onLoadFailure(AdItem item, int errorCode, String error) {
        if (AndroidInstantRuntime.support($ipChange, "228569")) {
            $ipChange.ipc$dispatch("228569", new Object[]{this, item, errorCode, error});
            return;
        }
        SparseArray par = new SparseArray();
        par.put(0, 2);
        if (item != null) {
            par.put(1, new DataSourceWrapper(item));
        } else {
            par.put(1, item);
        }
        par.put(2, errorCode);
        // The message is stored as-is at key 3 and may be null; apply case 2 casts it to String
        // without a check.
        par.put(3, error);
        function.apply(par);
    }

    @Override
    public Object apply(Object param) {
        if (AndroidInstantRuntime.support($ipChange, "228524")) {
            return $ipChange.ipc$dispatch("228524", new Object[]{this, param});
        }
        // A param that is not a SparseArray throws ClassCastException here, and a missing key 0
        // throws NullPointerException when it is unboxed to int.
        SparseArray<Object> sparseArray = (SparseArray<Object>) param;
        int methodId = (int) sparseArray.get(0);
        switch (methodId) {
            case 1: {
                Object p1 = sparseArray.get(1);
                Object p2 = sparseArray.get(2);
                if (p1 != null) {
                    // The item arrives as the DataSourceWrapper built by the sender, seen here as
                    // a Function, and is wrapped again so the delegate gets an AdItem; null stays
                    // null.
                    p1 = new DataSourceWrapper((Function) p1);
                }
                delegate.onLoadStart((AdItem) p1, (int) p2);
                break;
            }
            case 2: {
                Object p1 = sparseArray.get(1);
                Object p2 = sparseArray.get(2);
                Object p3 = sparseArray.get(3);
                if (p1 != null) {
                    p1 = new DataSourceWrapper((Function) p1);
                }
                delegate.onLoadFailure((AdItem) p1, (int) p2, (String) p3);
                break;
            }
            case 3: {
                Object p1 = sparseArray.get(1);
                Object p2 = sparseArray.get(2);
                if (p1 != null) {
                    p1 = new DataSourceWrapper((Function) p1);
                }
                delegate.onLoadSuccess((AdItem) p1, (int) p2);
                break;
            }
        }
        // Every case falls through to here, so apply always returns null, including for ids other
        // than 1, 2 and 3.
        return null;
    }
}
