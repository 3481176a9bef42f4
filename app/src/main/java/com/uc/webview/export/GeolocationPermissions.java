package com.uc.webview.export;

import android.webkit.ValueCallback;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.annotations.Api;
import com.uc.webview.export.internal.SDKFactory;
import com.uc.webview.export.internal.interfaces.IGeolocationPermissions;

import java.util.HashMap;
import java.util.Set;

/**
 * Geolocation permissions, backed by the permissions implementation of a
 * view core. One instance is kept per view core type.
 */
@Api
public class GeolocationPermissions implements IGeolocationPermissions
{
    @Api
    public interface Callback
    {
        /**
         * Sets the Geolocation permission state for the supplied origin.
         */
        void invoke(String origin, boolean allow, boolean retain);
    }

    /**
     * When this is non-null and accepts a method's id, every method below passes its call there,
     * with this first for instance methods, and skips its own body.
     */
    private static transient IpChange $ipChange;
    private IGeolocationPermissions delegate;
    /**
     * Keyed by view core type; filled lazily and never cleared in this class, so each wrapper
     * lives as long as the class.
     */
    private static HashMap<Integer, GeolocationPermissions> instances;

    static {
        ReportUtil.addClassCallTime(-1102888464);
        ReportUtil.addClassCallTime(390155826);
    }

    private GeolocationPermissions(IGeolocationPermissions delegate) {
        this.delegate = delegate;
    }

    /**
     * Gets the instance for the current core type.
     */
    public static GeolocationPermissions getInstance() throws RuntimeException
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151974")) {
            return (GeolocationPermissions) change.ipc$dispatch("151974", new Object[0]);
        }
        return getInstanceForViewCore(SDKFactory.getCoreType());
    }

    /**
     * Follows the core type the given view is currently on, which can differ from the SDK-wide
     * type used by getInstance(); a null view throws NullPointerException.
     */
    public static GeolocationPermissions getInstance(WebView web) throws RuntimeException
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151985")) {
            return (GeolocationPermissions) change.ipc$dispatch("151985", new Object[]{web});
        }
        return getInstanceForViewCore(web.getCurrentViewCoreType());
    }

    /**
     * Synchronized on the class so lazy map creation and the get-then-put act as one step;
     * concurrent callers for the same core always get the same object. If the factory throws,
     * nothing is cached and the next call tries again.
     */
    private synchronized static GeolocationPermissions getInstanceForViewCore(int core) throws RuntimeException
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151916")) {
            return (GeolocationPermissions) change.ipc$dispatch("151916", new Object[]{core});
        }
        if(instances == null) {
            instances = new HashMap<Integer, GeolocationPermissions>();
        }
        GeolocationPermissions i = instances.get(core);
        if(i == null) {
            i = new GeolocationPermissions(SDKFactory.getGeolocationPermissions(core));
            instances.put(core, i);
        }
        return i;
    }

    /**
     * Gets the set of origins for which Geolocation permissions are stored.
     * 
     * @param callback
     *            A callback to receive the set of origins
     */
    @Override
    public void getOrigins(ValueCallback<Set<String>> callback)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151997")) {
            change.ipc$dispatch("151997", new Object[]{this, callback});
            return;
        }
        // Arguments go to the core's implementation unchanged; no null or format checks are made
        // here.
        delegate.getOrigins(callback);
    }

    /**
     * Gets the permission state for the specified origin.
     * 
     * @param origin
     *            The origin for which Geolocation permissions are used.
     * @param callback
     *            A callback to receive the permission state for the specified
     *            origin.
     */
    @Override
    public void getAllowed(String origin, ValueCallback<Boolean> callback)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151969")) {
            change.ipc$dispatch("151969", new Object[]{this, origin, callback});
            return;
        }
        delegate.getAllowed(origin, callback);
    }

    /**
     * Clears the permission state of the specified origin.
     * 
     * @param origin
     *            The origin for which to clear permissions.
     */
    @Override
    public void clear(String origin)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151952")) {
            change.ipc$dispatch("151952", new Object[]{this, origin});
            return;
        }
        delegate.clear(origin);
    }

    /**
     * Allows the specified origin to use the Geolocation API.
     * 
     * @param origin
     *            The origin for which to allow access to the Geolocation API.
     */
    @Override
    public void allow(String origin)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151945")) {
            change.ipc$dispatch("151945", new Object[]{this, origin});
            return;
        }
        delegate.allow(origin);
    }

    /**
     * Clears the permission state of all origins.
     */
    @Override
    public void clearAll()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151959")) {
            change.ipc$dispatch("151959", new Object[]{this});
            return;
        }
        delegate.clearAll();
    }

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152009")) {
            return (String) change.ipc$dispatch("152009", new Object[]{this});
        }
        // Includes the delegate's own text so logs show which core implementation is wrapped.
        return "GeolocationPermissions@" + this.hashCode() + "[" + delegate + "]";
    }

}
