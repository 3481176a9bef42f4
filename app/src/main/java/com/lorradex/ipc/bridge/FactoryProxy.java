/*
 * Bridges a Factory2 over calls to java.util.function.Function whose argument is a SparseArray
 * with an operation code at key 0 and arguments at keys 1 and up. Built from a local Factory2, the
 * proxy answers apply by running code 1 on that delegate. Built from a remote Function, create
 * packs its six arguments and wraps the reply in a ResultProxy. Codes -4 and -5 let the peer
 * replace or read back the current target.
 */
package com.lorradex.ipc.bridge;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.bridge2.ATSKeep;
import com.lorradex.annotation.VersionInfo;

import java.util.Map;
import java.util.function.Function;

@VersionInfo(value = {0, 1, 1477, 67})
@ATSKeep
public class FactoryProxy implements Factory2, Function
{
    // When AndroidInstantRuntime.support returns true for a method's key, that method returns
    // ipc$dispatch's result and skips the rest of its body.
    private static transient IpChange $ipChange;
    /**
     * 代理对象
     */
    public volatile Factory2 delegate;
    /**
     * 远程对象
     */
    public volatile Function remoteFn;


    public FactoryProxy(Function remote)
    {
        this.remoteFn = remote;
    }

    public FactoryProxy(Factory2 callback)
    {
        this.delegate = callback;
    }


    @Override
    public boolean equals(Object obj)
    {
        if (AndroidInstantRuntime.support($ipChange, "197189")) {
            return (boolean) $ipChange.ipc$dispatch("197189", new Object[]{this,obj});
        }

        if (obj == null)
        {
            return false;
        }
        // remoteFn is checked first, so two proxies around the same Function f compare equal:
        // p1.equals(p2) becomes p2.equals(f) and then f.equals(f).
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
        if (AndroidInstantRuntime.support($ipChange, "197210")) {
            return (int) $ipChange.ipc$dispatch("197210", new Object[]{this});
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
        if (AndroidInstantRuntime.support($ipChange, "197175")) {
            return $ipChange.ipc$dispatch("197175", new Object[]{this, parameters});
        }

        SparseArray params = (SparseArray) parameters;
        // Key 0 must hold an Integer, or unboxing throws NullPointerException; unknown codes
        // return null.
        switch ((Integer) params.get(0))
        {

            case 1:
            {
                return create((String) params.get(1), (byte[]) params.get(2), (Map) params.get(3), (String) params.get(4), (String) params.get(5), (Integer) params.get(6));
            }
            case -4:
            {
                Function funObj = (Function) params.get(1);
                // A null Function leaves the target as it is; otherwise delegate is cleared so
                // that create takes the remote path.
                if (funObj != null)
                {
                    remoteFn = funObj;
                    delegate = null;
                }
                break;
            }
            case -5:
            {
                if (delegate != null)
                {
                    return delegate;
                }
                else
                {
                    return remoteFn;
                }
            }

        }
        return null;
    }

    @Override
    public Result2 create(String token, byte[] content, Map headers, String url, String charset, int code)
    {
        if (AndroidInstantRuntime.support($ipChange, "197221")) {
            return (Result2) ($ipChange.ipc$dispatch("197221", new Object[]{this,token, content, headers, url, charset, code}));
        }

        if (this.delegate != null)
        {
            return this.delegate.create(token, content, headers, url, charset, code);
        }

        // Keys 1 to 6 match the slots that apply's case 1 reads back.
        SparseArray args = new SparseArray();
        args.put(0, 1);
        args.put(1, token);
        args.put(2, content);
        args.put(3, headers);
        args.put(4, url);
        args.put(5, charset);
        args.put(6, code);
        Object ret = remoteFn.apply(args);
        if (ret != null)
        {
            // The peer replies with a Function, which is wrapped here so that each Result2 getter
            // forwards to it.
            ret = new ResultProxy((Function) ret);
        }
        return (Result2) ret;
    }
}
