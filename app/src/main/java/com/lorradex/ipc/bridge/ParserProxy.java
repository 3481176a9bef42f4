/*
 * Bridges a Callback2 parser through Function calls whose argument is a SparseArray with an
 * operation code at key 0 and the input at key 1. Built from a remote Function, parse sends code 1
 * with the InputStream and returns whatever the peer yields. Built from a local Callback2, the
 * proxy answers apply by running code 1 on that delegate. Code 1 is the only code; any other
 * returns null.
 */
package com.lorradex.ipc.bridge;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.bridge2.ATSKeep;
import com.lorradex.annotation.VersionInfo;

import java.io.InputStream;
import java.util.function.Function;

@VersionInfo(value = {0, 1, 1477, 57})
@ATSKeep
public class ParserProxy implements Callback2, Function
{
    private static transient IpChange $ipChange;
    /**
     * 代理对象
     */
    public volatile Callback2 delegate;
    /**
     * 远程对象
     */
    public volatile Function remoteFn;


    public ParserProxy(Function remote)
    {
        this.remoteFn = remote;
    }

    public ParserProxy(Callback2 callback)
    {
        this.delegate = callback;
    }


    @Override
    public boolean equals(Object obj)
    {
        if (AndroidInstantRuntime.support($ipChange, "197149")) {
            return (boolean) $ipChange.ipc$dispatch("197149", new Object[]{this,obj});
        }

        if (obj == null)
        {
            return false;
        }
        // Compares by the wrapped object, remoteFn first, so a proxy equals another proxy wrapping
        // the same target.
        if (this.remoteFn != null)
        {
            return obj.equals(this.remoteFn);
        }
        else if (this.delegate != null)
        {
            return obj.equals(this.delegate);
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode()
    {
        if (AndroidInstantRuntime.support($ipChange, "197162")) {
            return (int) $ipChange.ipc$dispatch("197162", new Object[]{this});
        }

        // Matches equals by returning the wrapped target's hash, remoteFn first.
        if (this.remoteFn != null)
        {
            return this.remoteFn.hashCode();
        }
        else if (this.delegate != null)
        {
            return this.delegate.hashCode();
        }
        return super.hashCode();
    }

    @Override
    public Object apply(Object parameters)
    {
        if (AndroidInstantRuntime.support($ipChange, "197139")) {
            return $ipChange.ipc$dispatch("197139", new Object[]{this, parameters});
        }

        SparseArray params = (SparseArray) parameters;
        // Key 0 must hold an Integer, because switching on a null boxed value throws
        // NullPointerException.
        switch ((Integer) params.get(0))
        {

            case 1:
            {
                // Reads delegate only, so this path needs a proxy built from a Callback2.
                return this.delegate.parse((InputStream) params.get(1));
            }

        }
        return null;
    }

    @Override
    public Object parse(InputStream input)
    {
        if (AndroidInstantRuntime.support($ipChange, "197171")) {
            return ($ipChange.ipc$dispatch("197171", new Object[]{this,input}));
        }

        // The stream object itself goes in key 1, and the peer's result is returned without a cast
        // or a wrapper.
        SparseArray args = new SparseArray();
        args.put(0, 1);
        args.put(1, input);
        Object ret = remoteFn.apply(args);
        return ret;
    }
}
