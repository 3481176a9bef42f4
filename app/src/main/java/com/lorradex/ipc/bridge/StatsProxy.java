/*
 * Bridges a Stats record of nine long values through Function calls. Each getter sends a
 * SparseArray that holds only its code, 1 to 9, at key 0. The serving side, built from a local
 * Stats, answers in apply by calling the matching getter on its delegate, and the long comes back
 * boxed as a Long. ResponseProxy.apply wraps a local Stats in one of these, and
 * ResponseProxy.getStats wraps the returned Function in another.
 */
package com.lorradex.ipc.bridge;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.bridge2.ATSKeep;
import com.lorradex.annotation.VersionInfo;

import java.util.function.Function;

@VersionInfo(value = {0, 1, 1477, 233})
@ATSKeep
public class StatsProxy implements Stats, Function
{
    // When AndroidInstantRuntime.support returns true for a method's key, that method returns
    // ipc$dispatch's result and skips the bridge code.
    private static transient IpChange $ipChange;
    /**
     * 代理对象
     */
    public volatile Stats delegate;
    /**
     * 远程对象
     */
    public volatile Function remoteFn;

    public StatsProxy(Function remote)
    {
        this.remoteFn = remote;
    }

    public StatsProxy(Stats callback)
    {
        this.delegate = callback;
    }


    @Override
    public boolean equals(Object obj)
    {
        if (AndroidInstantRuntime.support($ipChange, "197170")) {
            return (boolean) $ipChange.ipc$dispatch("197170", new Object[]{this,obj});
        }

        if (obj == null)
        {
            return false;
        }
        // remoteFn is tested first; comparing against the wrapped object makes two proxies around
        // the same target equal.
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
        if (AndroidInstantRuntime.support($ipChange, "197188")) {
            return (int) $ipChange.ipc$dispatch("197188", new Object[]{this});
        }

        // Returns the wrapped target's hash, remoteFn first, to match equals.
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
        if (AndroidInstantRuntime.support($ipChange, "197159")) {
            return $ipChange.ipc$dispatch("197159", new Object[]{this, parameters});
        }

        // Key 0 must hold an Integer; a missing key throws NullPointerException, codes outside 1
        // to 9 return null, and every case reads delegate.
        switch ((Integer) ((SparseArray) parameters).get(0))
        {
            case 1:
                // Each Stats getter returns long, as the overrides below require, so results box
                // to Long and the (Long) casts on the calling side hold.
                return this.delegate.getStartTime();
            case 2:
                return this.delegate.getEndTime();
            case 3:
                return this.delegate.getSize();
            case 4:
                return this.delegate.getOffset();
            case 5:
                return this.delegate.getCount();
            case 6:
                return this.delegate.getTimeout();
            case 7:
                return this.delegate.getLimit();
            case 8:
                return this.delegate.getMaxSize();
            case 9:
                return this.delegate.getTotal();

        }
        return null;
    }

    @Override
    public long getCount()
    {
        if (AndroidInstantRuntime.support($ipChange, "197226")) {
            return (long) $ipChange.ipc$dispatch("197226", new Object[]{this});
        }

        SparseArray args = new SparseArray();
        // Sends {0: 5}; a null reply gives 0, the same value that a real zero count returns.
        args.put(0, 5);
        Object ret = remoteFn.apply(args);
        if (ret == null)
        {
            return 0;
        }
        return (Long) ret;
    }

    @Override
    public long getTimeout()
    {
        if (AndroidInstantRuntime.support($ipChange, "197204")) {
            return (long) $ipChange.ipc$dispatch("197204", new Object[]{this});
        }

        SparseArray args = new SparseArray();
        // Code 6 reaches getTimeout; each code must equal its case in apply, because only the
        // number links the two sides.
        args.put(0, 6);
        Object ret = remoteFn.apply(args);
        if (ret == null)
        {
            return 0;
        }
        return (Long) ret;
    }

    @Override
    public long getEndTime()
    {
        if (AndroidInstantRuntime.support($ipChange, "197212")) {
            return (long) $ipChange.ipc$dispatch("197212", new Object[]{this});
        }

        SparseArray args = new SparseArray();
        args.put(0, 2);
        Object ret = remoteFn.apply(args);
        if (ret == null)
        {
            return 0;
        }
        return (Long) ret;
    }

    @Override
    public long getLimit()
    {
        if (AndroidInstantRuntime.support($ipChange, "197219")) {
            return (long) $ipChange.ipc$dispatch("197219", new Object[]{this});
        }

        SparseArray args = new SparseArray();
        // Code 7; null becomes 0, as in every getter here.
        args.put(0, 7);
        Object ret = remoteFn.apply(args);
        if (ret == null)
        {
            return 0;
        }
        return (Long) ret;
    }

    @Override
    public long getMaxSize()
    {
        if (AndroidInstantRuntime.support($ipChange, "197231")) {
            return (long) $ipChange.ipc$dispatch("197231", new Object[]{this});
        }

        SparseArray args = new SparseArray();
        args.put(0, 8);
        Object ret = remoteFn.apply(args);
        if (ret == null)
        {
            return 0;
        }
        return (Long) ret;
    }

    @Override
    public long getOffset()
    {
        if (AndroidInstantRuntime.support($ipChange, "197197")) {
            return (long) $ipChange.ipc$dispatch("197197", new Object[]{this});
        }

        SparseArray args = new SparseArray();
        // Example: getOffset sends {0: 4}, the peer's case 4 returns its delegate's offset as a
        // Long, and that value is unboxed here.
        args.put(0, 4);
        Object ret = remoteFn.apply(args);
        if (ret == null)
        {
            return 0;
        }
        return (Long) ret;
    }

    @Override
    public long getSize()
    {
        if (AndroidInstantRuntime.support($ipChange, "197234")) {
            return (long) $ipChange.ipc$dispatch("197234", new Object[]{this});
        }

        SparseArray args = new SparseArray();
        // Code 3 is getSize and code 8 is getMaxSize; swapping them in either place would return
        // one value for the other.
        args.put(0, 3);
        Object ret = remoteFn.apply(args);
        if (ret == null)
        {
            return 0;
        }
        return (Long) ret;
    }

    @Override
    public long getStartTime()
    {
        if (AndroidInstantRuntime.support($ipChange, "197243")) {
            return (long) $ipChange.ipc$dispatch("197243", new Object[]{this});
        }

        SparseArray args = new SparseArray();
        args.put(0, 1);
        // Needs remoteFn, so only a proxy built from a Function can answer this call.
        Object ret = remoteFn.apply(args);
        if (ret == null)
        {
            return 0;
        }
        return (Long) ret;
    }

    @Override
    public long getTotal()
    {
        if (AndroidInstantRuntime.support($ipChange, "197181")) {
            return (long) $ipChange.ipc$dispatch("197181", new Object[]{this});
        }
        
        SparseArray args = new SparseArray();
        args.put(0, 9);
        // Code 9 is the highest code that apply handles.
        Object ret = remoteFn.apply(args);
        if (ret == null)
        {
            return 0;
        }
        return (Long) ret;
    }
}
