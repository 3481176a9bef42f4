/*
 * Maps between file extensions and MIME types by forwarding each query to a per-core
 * implementation from SDKFactory. Instances are built lazily, one per integer core type, and
 * cached in a static map, so repeated lookups for the same core return the same object.
 * getSingleton picks the core from SDKFactory.getCoreType(), and its WebView overload from that
 * view's current core. Every method first asks AndroidInstantRuntime whether $ipChange supports
 * its key; if so, the call and its result go through ipc$dispatch instead of the normal body.
 */
package com.uc.webview.export;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.annotations.Api;
import com.uc.webview.export.internal.SDKFactory;
import com.uc.webview.export.internal.interfaces.IMimeTypeMap;

import java.util.HashMap;

@Api
public class MimeTypeMap
{
    private static transient IpChange $ipChange;
    /**
     * Set once by the constructor; every instance query forwards to it unchanged.
     */
    private IMimeTypeMap delegate;
    /**
     * Keyed by core type, created on first lookup and only read or written inside the synchronized
     * getInstanceForViewCore.
     */
    private static HashMap<Integer, MimeTypeMap> instances;

    static {
        ReportUtil.addClassCallTime(-439830308);
    }

    private MimeTypeMap(IMimeTypeMap delegate) {
        this.delegate = delegate;
    }

    /**
     * Uses the instance for the global core type, not any particular WebView's core, and calls the
     * delegate's getFileExtensionFromUrlEx.
     */
    public static String getFileExtensionFromUrl(String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153300")) {
            return (String) change.ipc$dispatch("153300", new Object[]{url});
        }
        return MimeTypeMap.getSingleton().delegate.getFileExtensionFromUrlEx(url);
    }

    public boolean hasMimeType(String mimetype) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153329")) {
            return (Boolean) change.ipc$dispatch("153329", new Object[]{this, mimetype});
        }
        return this.delegate.hasMimeType(mimetype);
    }

    public String getMimeTypeFromExtension(String extension) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153306")) {
            return (String) change.ipc$dispatch("153306", new Object[]{this, extension});
        }
        return this.delegate.getMimeTypeFromExtension(extension);
    }

    public boolean hasExtension(String extension) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153322")) {
            return (Boolean) change.ipc$dispatch("153322", new Object[]{this, extension});
        }
        return this.delegate.hasExtension(extension);
    }

    public String getExtensionFromMimeType(String mimeType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153289")) {
            return (String) change.ipc$dispatch("153289", new Object[]{this, mimeType});
        }
        return this.delegate.getExtensionFromMimeType(mimeType);
    }

    public static MimeTypeMap getSingleton() throws RuntimeException
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153311")) {
            return (MimeTypeMap) change.ipc$dispatch("153311", new Object[0]);
        }
        return MimeTypeMap.getInstanceForViewCore(SDKFactory.getCoreType());
    }

    /**
     * The view must be non-null, since its current core type is read directly.
     */
    public static MimeTypeMap getSingleton(WebView web) throws RuntimeException
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153317")) {
            return (MimeTypeMap) change.ipc$dispatch("153317", new Object[]{web});
        }
        return MimeTypeMap.getInstanceForViewCore(web.getCurrentViewCoreType());
    }

    /**
     * Static synchronization locks the class, so two threads asking for the same core cannot both
     * create an instance. For example, the first call for core 2 creates and stores one, and a
     * later call for core 2 returns that same object.
     */
    private synchronized static MimeTypeMap getInstanceForViewCore(int core) throws RuntimeException
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153274")) {
            return (MimeTypeMap) change.ipc$dispatch("153274", new Object[]{core});
        }
        if(instances == null) {
            instances = new HashMap<Integer, MimeTypeMap>();
        }
        MimeTypeMap i = instances.get(core);
        if(i == null) {
            i = new MimeTypeMap(SDKFactory.getMimeTypeMap(core));
            instances.put(core, i);
        }
        return i;
    }
    
    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153336")) {
            return (String) change.ipc$dispatch("153336", new Object[]{this});
        }
        // Combines this object's hash code with the delegate's own string form.
        return "MimeTypeMap@" + this.hashCode() + "[" + this.delegate + "]";
    }

}
