/*
 * Bridges a Result2 through Function calls in which each of its seven methods is an operation code
 * from 1 to 7 at key 0 of a SparseArray. The serving side, built from a local Result2, answers
 * apply by calling that delegate. The calling side, built from a Function such as the one
 * FactoryProxy.create receives, encodes the code, calls remoteFn.apply and casts the reply. Null
 * replies become false or 0 for primitive results.
 */
package com.lorradex.ipc.bridge;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.bridge2.ATSKeep;
import com.lorradex.annotation.VersionInfo;

import java.util.function.Function;

@VersionInfo(value = {0, 1, 1477, 72})
@ATSKeep
public class ResultProxy implements Result2, Function
{
    // When AndroidInstantRuntime.support returns true for a method's key, that method returns
    // ipc$dispatch's result and skips the bridge code.
    private static transient IpChange $ipChange;
    /**
     * 代理对象
     */
    public volatile Result2 delegate;
    /**
     * 远程对象
     */
    public volatile Function remoteFn;


    public ResultProxy(Function remote)
    {
        this.remoteFn = remote;
    }

    public ResultProxy(Result2 callback)
    {
        this.delegate = callback;
    }


    @Override
    public boolean equals(Object obj)
    {
        if (AndroidInstantRuntime.support($ipChange, "197233")) {
            return (boolean) $ipChange.ipc$dispatch("197233", new Object[]{this,obj});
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
        if (AndroidInstantRuntime.support($ipChange, "197240")) {
            return (int) $ipChange.ipc$dispatch("197240", new Object[]{this});
        }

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
        if (AndroidInstantRuntime.support($ipChange, "197222")) {
            return $ipChange.ipc$dispatch("197222", new Object[]{this, parameters});
        }

        // Key 0 must hold an Integer; a missing key throws NullPointerException on unboxing, and
        // an unknown code returns null. Every case reads delegate, so this path needs a proxy
        // built from a Result2.
        switch ((Integer) ((SparseArray) parameters).get(0))
        {
            case 1:
                // Boolean and int results are autoboxed, which is what isReady, isComplete and
                // getCode cast back to on the other side.
                return this.delegate.isReady();
            case 2:
                return this.delegate.getCode();
            case 3:
                return this.delegate.getName();
            case 4:
                return this.delegate.isComplete();
            case 5:
                return this.delegate.getData();
            case 6:
                return this.delegate.getToken();
            case 7:
                return this.delegate.getError();

        }
        return null;
    }

    @Override
    public boolean isReady()
    {
        if (AndroidInstantRuntime.support($ipChange, "197326")) {
            return (boolean) $ipChange.ipc$dispatch("197326", new Object[]{this});
        }

        // Sends {0: 1}; a null reply is read as not ready rather than failing to unbox.
        SparseArray args = new SparseArray();
        args.put(0, 1);
        Object ret = remoteFn.apply(args);
        if (ret == null)
        {
            return false;
        }
        return (Boolean) ret;
    }

    @Override
    public boolean isComplete()
    {
        if (AndroidInstantRuntime.support($ipChange, "197251")) {
            return (boolean) $ipChange.ipc$dispatch("197251", new Object[]{this});
        }

        SparseArray args = new SparseArray();
        // Code 4 is isComplete; codes follow the switch in apply, not the order of the methods in
        // this class.
        args.put(0, 4);
        Object ret = remoteFn.apply(args);
        if (ret == null)
        {
            return false;
        }
        return (Boolean) ret;
    }

    @Override
    public int getCode()
    {
        if (AndroidInstantRuntime.support($ipChange, "197281")) {
            return (int) $ipChange.ipc$dispatch("197281", new Object[]{this});
        }

        // Sends {0: 2}; a null reply gives 0, the same value as a real code of 0.
        SparseArray args = new SparseArray();
        args.put(0, 2);
        Object ret = remoteFn.apply(args);
        if (ret == null)
        {
            return 0;
        }
        return (Integer) ret;
    }

    @Override
    public Throwable getError()
    {
        if (AndroidInstantRuntime.support($ipChange, "197295")) {
            return (Throwable) ($ipChange.ipc$dispatch("197295", new Object[]{this}));
        }
        
        SparseArray args = new SparseArray();
        args.put(0, 7);
        // Code 7 returns the peer's Throwable as a value; nothing is thrown here.
        Object ret = remoteFn.apply(args);
        return (Throwable) ret;
    }

    @Override
    public byte[] getData()
    {
        if (AndroidInstantRuntime.support($ipChange, "197306")) {
            return (byte[]) ($ipChange.ipc$dispatch("197306", new Object[]{this}));
        }
        
        SparseArray args = new SparseArray();
        args.put(0, 5);
        // Code 5; the reply must be a byte array or null, or the cast throws ClassCastException.
        Object ret = remoteFn.apply(args);
        return (byte[]) ret;
    }

    @Override
    public String getName()
    {
        if (AndroidInstantRuntime.support($ipChange, "197318")) {
            return (String) ($ipChange.ipc$dispatch("197318", new Object[]{this}));
        }
        
        SparseArray args = new SparseArray();
        args.put(0, 3);
        Object ret = remoteFn.apply(args);
        return (String) ret;
    }

    @Override
    public String getToken()
    {
        if (AndroidInstantRuntime.support($ipChange, "197266")) {
            return (String) ($ipChange.ipc$dispatch("197266", new Object[]{this}));
        }
        
        SparseArray args = new SparseArray();
        args.put(0, 6);
        Object ret = remoteFn.apply(args);
        return (String) ret;
    }
}
