/*
 * Gives EventSink an implementation in which every method first checks a static patch hook. When
 * AndroidInstantRuntime.support accepts that hook for the method's string key, the call goes to
 * ipc$dispatch with this followed by the arguments, and the returned Object is cast to the
 * declared type. Without an accepted hook, each method falls back to a fixed default: false, 0,
 * -1, an empty string, a new empty JSONObject, or no action for void methods. No instance fields
 * are kept, so the only shared state is the static hook read on each call.
 */
package com.lorradex.ee;

import android.content.Context;
import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.pushsdk.device.DeviceIdentity;
import com.lorradex.autotest.AdInfo;
import com.lorradex.ng.ActionContext;
import com.lorradex.handler4.MessageHandler2;
import com.lorradex.zs.VersionInfo;

import java.util.Map;
import java.util.function.Function;

import org.json.JSONObject;

@VersionInfo(
        versions = {0,1,844,57}
)
public class DefaultEventSink implements EventSink{

    // Hot-patch hook: when set, each call is redirected to the patched implementation.
    private static transient IpChange $ipChange;

    @Override
    public JSONObject toJson(){
        // Copying the static hook into a local keeps the support check and the dispatch on one
        // reference, so a hook replaced between them cannot make the check and the call disagree.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "198933")) {
            // The dispatched result is cast straight to JSONObject, so a patch returning any other
            // type fails here with ClassCastException.
            return (JSONObject) change.ipc$dispatch("198933", new Object[]{this});
        }
        // A new empty object is built per call, so a caller that mutates it does not change what
        // later calls return.
        return new JSONObject();
    }
    @Override
    public boolean isAllowed(final AdInfo adInfo){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "198918")) {
            // Unboxing the dispatched Boolean throws NullPointerException if the patch returns
            // null, and the same holds for every primitive-returning method below.
            return (Boolean) change.ipc$dispatch("198918", new Object[]{this, adInfo});
        }
        // Without a hook, isAllowed is false for every AdInfo, including null, because the
        // argument is never read on this path.
        return false;
    };

    @Override
    public void flush(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "198920")) {
            // Void methods ignore whatever the dispatch returns, and without a hook they do
            // nothing at all.
            change.ipc$dispatch("198920", new Object[]{this});
        }
    }

    @Override
    public boolean isReady(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "198922")) {
            return (Boolean) change.ipc$dispatch("198922", new Object[]{this});
        }
        return false;
    }

    @Override
    public int getCount(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "198924")) {
            return (Integer) change.ipc$dispatch("198924", new Object[]{this});
        }
        return 0;
    }

    @Override
    public int getCountFor(AdInfo appInfo){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "198926")) {
            return (Integer) change.ipc$dispatch("198926", new Object[]{this, appInfo});
        }
        return 0;
    }

    @Override
    public String getName(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "198928")) {
            return (String) change.ipc$dispatch("198928", new Object[]{this});
        }
        return "";
    }
    @Override
    public int getType(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "198930")) {
            return (Integer) change.ipc$dispatch("198930", new Object[]{this});
        }
        return 0;
    }
    @Override
    public long getTimestamp(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "198938")) {
            return (Long) change.ipc$dispatch("198938", new Object[]{this});
        }
        // Unpatched, the timestamp is -1, a value distinct from epoch time 0.
        return -1;
    }
    @Override
    public void setConfig(final ActionContext actionContext){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "198936")) {
            change.ipc$dispatch("198936", new Object[]{this, actionContext});
        }
    }
    @Override
    public int trackDelayed(final Context context, final long delay){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "198940")) {
            // The long delay is boxed into the Object array, so the patch receives it as a Long at
            // index 2, after this and context.
            return (Integer) change.ipc$dispatch("198940", new Object[]{this, context, delay});
        }
        // Unpatched, the track methods taking a context or config return -1, while trackResult and
        // trackName return 0, so the two groups differ in their default.
        return  -1;
    }

    @Override
    public int trackSession(final Context context, final AdInfo appInfo, final Map<String,Object> properties){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "198941")) {
            // Arguments follow this in declaration order: index 0 is this, 1 is context, 2 is
            // appInfo and 3 is properties.
            return (Integer) change.ipc$dispatch("198941", new Object[]{this, context, appInfo, properties});
        }
        return -1;
    }
    @Override
    public int trackWithConfig(final Context context, final ActionContext actionContext, final Map<String,Object> properties){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "198939")) {
            return (Integer) change.ipc$dispatch("198939", new Object[]{this, context, actionContext, properties});
        }
        return -1;
    }

    @Override
    public int trackPayload(final ActionContext actionContext, final Payload payload, final String what, final Map<String,Object> properties){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "198946")) {
            return (Integer) change.ipc$dispatch("198946", new Object[]{this, actionContext, payload, what, properties});
        }
        return -1;
    }

    @Override
    public int trackResult(final MessageHandler2 mEventProcessor, final boolean collapseOnly){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "198948")) {
            return (Integer) change.ipc$dispatch("198948", new Object[]{this, mEventProcessor, collapseOnly});
        }
        // The default here is 0, unlike the -1 of the context and config track methods;
        // collapseOnly reaches the patch boxed as a Boolean.
        return 0;
    }
    @Override
    public int trackName(String name){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "198947")) {
            return (Integer) change.ipc$dispatch("198947", new Object[]{this, name});
        }
        return 0;
    }

    @Override
    public void clear(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "198944")) {
            change.ipc$dispatch("198944", new Object[]{this});
        }
    }

    @Override
    public void addListener(final DeviceIdentity deviceId){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "198950")) {
            change.ipc$dispatch("198950", new Object[]{this, deviceId});
        }
    }

    @Override
    public void trackSessionAt(final String s, final AdInfo appInfo, final long date){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "198942")) {
            // The date reaches the patch boxed as a Long in the last slot of the array.
            change.ipc$dispatch("198942", new Object[]{this, s, appInfo, date});
        }
    }

    @Override
    public void setFlag(final String s, final boolean send_to_background){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "198949")) {
            change.ipc$dispatch("198949", new Object[]{this, s, send_to_background});
        }
    }

    @Override
    public void setHandler(final Function<SparseArray<Object>, Object> onEventSent){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "198945")) {
            change.ipc$dispatch("198945", new Object[]{this, onEventSent});
        }
    }

    @Override
    public boolean isCodeMatch(final String monitor, final int message){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "198943")) {
            // The int message is boxed to Integer for the patch; unpatched, no monitor and message
            // pair ever matches.
            return (Boolean) change.ipc$dispatch("198943", new Object[]{this, monitor, message});
        }
        return false;
    }

}
