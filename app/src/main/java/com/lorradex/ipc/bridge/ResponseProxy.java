/*
 * Carries an HttpResponse2 across a Function-based bridge, where each call is a SparseArray with
 * an operation code at key 0 and any arguments at keys 1 and 2. Codes 1 to 15 name the fifteen
 * methods implemented here. apply decodes a code and runs it on the local delegate, while each
 * method encodes its code, calls remoteFn.apply and casts the reply. Primitive results turn a null
 * reply into 0 or false. Stats crosses as a StatsProxy: apply wraps the local value in one, and
 * getStats wraps the returned Function in another.
 */
package com.lorradex.ipc.bridge;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.bridge2.ATSKeep;
import com.lorradex.annotation.VersionInfo;

import java.io.File;
import java.util.Map;
import java.util.function.Function;

import org.json.JSONObject;

@VersionInfo(value = {0, 1, 1477, 101})
@ATSKeep
public class ResponseProxy implements HttpResponse2, Function
{
    // When AndroidInstantRuntime.support returns true for a method's key, that method returns
    // ipc$dispatch's result and skips the bridge code.
    private static transient IpChange $ipChange;
    /**
     * 代理对象
     */
    public volatile HttpResponse2 delegate;
    /**
     * 远程对象
     */
    public volatile Function remoteFn;


    // A proxy built from a Function is the calling side: its getters all use remoteFn, and
    // delegate stays null.
    public ResponseProxy(Function remote)
    {
        this.remoteFn = remote;
    }

    public ResponseProxy(HttpResponse2 callback)
    {
        this.delegate = callback;
    }


    @Override
    public boolean equals(Object obj)
    {
        if (AndroidInstantRuntime.support($ipChange, "197182")) {
            return (boolean) $ipChange.ipc$dispatch("197182", new Object[]{this,obj});
        }

        if (obj == null)
        {
            return false;
        }
        // remoteFn is tested before delegate, and equals and hashCode both follow the wrapped
        // object, so a proxy and another around the same target compare equal and hash alike.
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
        if (AndroidInstantRuntime.support($ipChange, "197209")) {
            return (int) $ipChange.ipc$dispatch("197209", new Object[]{this});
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
        if (AndroidInstantRuntime.support($ipChange, "197158")) {
            return $ipChange.ipc$dispatch("197158", new Object[]{this, parameters});
        }

        SparseArray params = (SparseArray) parameters;
        // Key 0 must hold an Integer; a missing key throws NullPointerException on unboxing, and
        // an unlisted code returns null. Every case reads delegate, so this side needs a proxy
        // built from an HttpResponse2.
        switch ((Integer) params.get(0))
        {
            case 1:
                // Primitive results are autoboxed, here to Integer, which is the type
                // getStatusCode's cast expects.
                return this.delegate.getStatusCode();
            case 2:
                return this.delegate.getTitle();
            case 3:
                return this.delegate.getHeaders();
            case 4:
                return this.delegate.getHeader((String) params.get(1));
            case 5:
                // Key 1 is the header name and key 2 the fallback, matching what
                // getHeaderOrDefault puts.
                return this.delegate.getHeaderOrDefault((String) params.get(1), (String) params.get(2));
            case 6:
                return this.delegate.getBytes();
            case 7:
                return this.delegate.toJson();
            case 8:
            {
                Stats stats = this.delegate.getStats();
                if (stats != null)
                {
                    // The Stats is wrapped so that the peer receives a Function it can call back;
                    // getStats on the other side wraps that Function again.
                    stats = new StatsProxy(stats);
                }
                return stats;
            }
            case 9:
                return this.delegate.isCached();
            case 10:
                return this.delegate.getUrl();
            case 11:
                // getLength's long is boxed to Long, and the calling side casts it back to Long.
                return this.delegate.getLength();
            case 12:
                return this.delegate.getFile();
            case 13:
                // The Throwable is returned as a value, so the peer receives it without any
                // exception being raised here.
                return this.delegate.getFailure();
            case 14:
                return this.delegate.getBody();
            case 15:
                return this.delegate.getMessage();

        }
        return null;
    }

    @Override
    public int getStatusCode()
    {
        if (AndroidInstantRuntime.support($ipChange, "197319")) {
            return (int) $ipChange.ipc$dispatch("197319", new Object[]{this});
        }

        // Sends {0: 1}; a null reply becomes status 0 instead of failing to unbox.
        SparseArray args = new SparseArray();
        args.put(0, 1);
        Object ret = remoteFn.apply(args);
        if (ret == null)
        {
            return 0;
        }
        return (Integer) ret;
    }

    @Override
    public String getTitle()
    {
        if (AndroidInstantRuntime.support($ipChange, "197255")) {
            return (String) ($ipChange.ipc$dispatch("197255", new Object[]{this}));
        }
        
        SparseArray args = new SparseArray();
        // Codes do not follow declaration order; each getter must send the same number as its case
        // in apply, here 2 for getTitle.
        args.put(0, 2);
        Object ret = remoteFn.apply(args);
        return (String) ret;
    }

    @Override
    public String getHeader(String name)
    {
        if (AndroidInstantRuntime.support($ipChange, "197327")) {
            return (String) ($ipChange.ipc$dispatch("197327", new Object[]{this,name}));
        }
        
        SparseArray args = new SparseArray();
        args.put(0, 4);
        args.put(1, name);
        Object ret = remoteFn.apply(args);
        return (String) ret;
    }

    @Override
    public String getHeaderOrDefault(String name, String defaultValue)
    {
        if (AndroidInstantRuntime.support($ipChange, "197337")) {
            return (String) ($ipChange.ipc$dispatch("197337", new Object[]{this,name, defaultValue}));
        }
        
        // Example: getHeaderOrDefault("Accept", "x") sends {0: 5, 1: "Accept", 2: "x"}, and the
        // peer's case 5 passes both values to its delegate.
        SparseArray args = new SparseArray();
        args.put(0, 5);
        args.put(1, name);
        args.put(2, defaultValue);
        Object ret = remoteFn.apply(args);
        return (String) ret;
    }

    @Override
    public Map getHeaders()
    {
        if (AndroidInstantRuntime.support($ipChange, "197307")) {
            return (Map) ($ipChange.ipc$dispatch("197307", new Object[]{this}));
        }
        
        SparseArray args = new SparseArray();
        args.put(0, 3);
        Object ret = remoteFn.apply(args);
        return (Map) ret;
    }

    @Override
    public byte[] getBytes()
    {
        if (AndroidInstantRuntime.support($ipChange, "197223")) {
            return (byte[]) ($ipChange.ipc$dispatch("197223", new Object[]{this}));
        }
        
        SparseArray args = new SparseArray();
        args.put(0, 6);
        Object ret = remoteFn.apply(args);
        return (byte[]) ret;
    }

    @Override
    public JSONObject toJson()
    {
        if (AndroidInstantRuntime.support($ipChange, "197287")) {
            return (JSONObject) ($ipChange.ipc$dispatch("197287", new Object[]{this}));
        }
        
        // Code 7 returns the delegate's JSONObject as the reply object.
        SparseArray args = new SparseArray();
        args.put(0, 7);
        Object ret = remoteFn.apply(args);
        return (JSONObject) ret;
    }

    @Override
    public Stats getStats()
    {
        if (AndroidInstantRuntime.support($ipChange, "197242")) {
            return (Stats) ($ipChange.ipc$dispatch("197242", new Object[]{this}));
        }
        
        SparseArray args = new SparseArray();
        args.put(0, 8);
        Object ret = remoteFn.apply(args);
        // A null reply stays null; otherwise the reply is the peer's StatsProxy, wrapped here so
        // that each Stats getter forwards to it.
        if (ret != null)
        {
            ret = new StatsProxy((Function) ret);
        }
        return (Stats) ret;
    }

    @Override
    public boolean isCached()
    {
        if (AndroidInstantRuntime.support($ipChange, "197262")) {
            return (boolean) $ipChange.ipc$dispatch("197262", new Object[]{this});
        }

        SparseArray args = new SparseArray();
        args.put(0, 9);
        Object ret = remoteFn.apply(args);
        // A null reply is reported as not cached.
        if (ret == null)
        {
            return false;
        }
        return (Boolean) ret;
    }

    @Override
    public String getUrl()
    {
        if (AndroidInstantRuntime.support($ipChange, "197293")) {
            return (String) ($ipChange.ipc$dispatch("197293", new Object[]{this}));
        }
        
        SparseArray args = new SparseArray();
        args.put(0, 10);
        Object ret = remoteFn.apply(args);
        return (String) ret;
    }

    @Override
    public long getLength()
    {
        if (AndroidInstantRuntime.support($ipChange, "197198")) {
            return (long) $ipChange.ipc$dispatch("197198", new Object[]{this});
        }

        SparseArray args = new SparseArray();
        args.put(0, 11);
        Object ret = remoteFn.apply(args);
        // A null reply gives 0; a non-null reply must be a Long, because a boxed Integer would
        // fail this cast.
        if (ret == null)
        {
            return 0;
        }
        return (Long) ret;
    }

    @Override
    public File getFile()
    {
        if (AndroidInstantRuntime.support($ipChange, "197299")) {
            return (File) ($ipChange.ipc$dispatch("197299", new Object[]{this}));
        }
        
        SparseArray args = new SparseArray();
        args.put(0, 12);
        Object ret = remoteFn.apply(args);
        return (File) ret;
    }

    @Override
    public Throwable getFailure()
    {
        if (AndroidInstantRuntime.support($ipChange, "197173")) {
            return (Throwable) ($ipChange.ipc$dispatch("197173", new Object[]{this}));
        }
        
        // Code 13 returns the failure as an object rather than throwing it.
        SparseArray args = new SparseArray();
        args.put(0, 13);
        Object ret = remoteFn.apply(args);
        return (Throwable) ret;
    }

    @Override
    public String getBody()
    {
        if (AndroidInstantRuntime.support($ipChange, "197276")) {
            return (String) ($ipChange.ipc$dispatch("197276", new Object[]{this}));
        }
        
        // Code 14; a reply that is not a String makes this cast throw ClassCastException.
        SparseArray args = new SparseArray();
        args.put(0, 14);
        Object ret = remoteFn.apply(args);
        return (String) ret;
    }

    @Override
    public String getMessage()
    {
        if (AndroidInstantRuntime.support($ipChange, "197232")) {
            return (String) ($ipChange.ipc$dispatch("197232", new Object[]{this}));
        }
        
        // Code 15 is the last case that apply handles.
        SparseArray args = new SparseArray();
        args.put(0, 15);
        Object ret = remoteFn.apply(args);
        return (String) ret;
    }
}
