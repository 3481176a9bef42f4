/*
 * Keeps the latest location in memory and mirrors the last distinct one into persistent
 * preferences through PrefsStore under one key. setLocation always updates current, but writes to
 * storage only when the new value differs from last, as judged by LocationUtils.safeEquals.
 * getLastLocation reloads last from storage while it is still null, so it survives a process
 * restart while current does not. All three accessors synchronize on the single instance.
 */
package me.ele.location.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.location.ELMLocation;
import me.ele.location.LocationLog;

public class LocationCache {

    // 热修复补丁分发入口，由运行时按名称注入
    private static transient IpChange $ipChange;
    /**
     * Built eagerly when the class loads, so getInstance needs no locking.
     */
    private static final LocationCache INSTANCE = new LocationCache();
    private static final String KEY = "location_key";
    /**
     * Null after every process start until setLocation runs, unlike last, which can be restored
     * from storage.
     */
    private ELMLocation current = null;
    private ELMLocation last = null;

    public static LocationCache getInstance(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145455")) {
            return (LocationCache) change.ipc$dispatch("145455", new Object[0]);
        }
        return INSTANCE;
    }

    private LocationCache(){

    }

    public synchronized ELMLocation getLastLocation(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145478")) {
            return (ELMLocation) change.ipc$dispatch("145478", new Object[]{this});
        }
        // Only a null last triggers a read, so a missing key or a failed parse is retried on every
        // call.
        if(last == null){
            last = PrefsStore.getInstance().getParcelable(KEY, ELMLocation.class);
        }
        LocationLog.log("getLastLocation, location=" + (last != null? last.toString(): "null"));
        return last;
    }

    public synchronized ELMLocation getCurrentLocation(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145465")) {
            return (ELMLocation) change.ipc$dispatch("145465", new Object[]{this});
        }
        LocationLog.log("getCurrentLocation, location=" + (current != null? current.toString(): "null"));
        return current;
    }
    public synchronized void setLocation(ELMLocation location){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145481")) {
            change.ipc$dispatch("145481", new Object[]{this, location});
            return;
        }
        this.current = location;
        // An equal value skips the disk write, but current has already been replaced.
        if(LocationUtils.safeEquals(location, last)){
            return;
        }
        last = location;
        PrefsStore.getInstance().putParcelableAsync(KEY, location);
    }
}
