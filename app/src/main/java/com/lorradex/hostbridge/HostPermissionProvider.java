/*
 * Answers the SDK's location, permission and device-identifier queries by forwarding each one to a
 * single host-supplied handler. Every method first lets a loaded instant patch take the call by
 * its method id. Otherwise it builds a sparse array naming the request and the expected result
 * type, applies the handler and casts what comes back. Location is the only query whose answer is
 * unpacked: a returned sparse array is wrapped into a LocationSet and exposed through an anonymous
 * LocationProvider. The handler is fixed at construction, so all queries on one instance go to the
 * same function.
 */
package com.lorradex.hostbridge;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.event4.ValueSetBuilder;
import com.lorradex.adbridge2.LocationSet;
import com.lorradex.meta.VersionInfo;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.android.live.base.api.IHostPermission;
import com.bytedance.android.live.base.api.LocationProvider;

import java.util.function.Function;

@VersionInfo(value = {0, 1, 798, 39})
public class HostPermissionProvider implements IHostPermission {
    private static transient IpChange $ipChange;
    public final Function<SparseArray<Object>, Object> handler;

    public HostPermissionProvider(Function<SparseArray<Object>, Object> fun) {
        // A null argument is replaced by the builder's shared default function, so handler is
        // never null and the query methods call it without a check.
        this.handler = fun == null ? ValueSetBuilder.defaultValueFunction : fun;
    }

    @Override
    public boolean isCanUseLocation() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "225849")) {
            return (Boolean) change.ipc$dispatch("225849", new Object[]{this});
        }
        // Requests go to the handler as a sparse array: action id under -99999987, result type under -99999985.
        SparseArray<Object> handlerParams = new SparseArray<>();
        // Each method here sends a distinct action id, so the handler tells the queries apart only
        // by this id and the result-type key.
        handlerParams.put(-99999987, 262101);
        handlerParams.put(-99999985, boolean.class);
        // The cast unboxes the handler's result, so the handler must return a non-null Boolean for
        // this action; a null or any other type throws.
        return (boolean) this.handler.apply(handlerParams);
    }

    @Override
    public LocationProvider getTTLocation() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "225827")) {
            return (LocationProvider) change.ipc$dispatch("225827", new Object[]{this});
        }
        // The initial capacity of 1 is only a sizing hint; the array grows to hold both entries.
        SparseArray<Object> handleParams = new SparseArray<>(1);
        handleParams.put(-99999987, 262102);
        handleParams.put(-99999985, com.bytedance.sdk.openadsdk.LocationProvider.class);
        Object locResult = this.handler.apply(handleParams);
        LocationSet location = null;
        // Only a sparse-array answer is treated as a location; null or any other type leads to a
        // null provider.
        if (locResult instanceof SparseArray) {
            // The answer is wrapped first into a ValueSet and then into a LocationSet, which
            // supplies the coordinates read by the returned provider.
            ValueSet locSet = ValueSetBuilder.wrap((SparseArray<Object>) locResult).build();
            location = new LocationSet(locSet);
        }
        if (location == null) return null;
        // A separate final copy is needed because location is reassigned above and so cannot be
        // captured by the anonymous class.
        LocationSet finalLocation = location;
        return new LocationProvider() {
            // The anonymous provider has its own patch field and method ids, so its getters can be
            // patched separately from the outer class.
            private static transient IpChange $ipChange;

            @Override
            public double getLatitude() {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "225949")) {
                    return (Double) innerChange.ipc$dispatch("225949", new Object[]{this});
                }
                // Each call reads from the LocationSet built when getTTLocation ran; the handler
                // is not asked again.
                return finalLocation.getLatitude();
            }

            @Override
            public double getLongitude() {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "225964")) {
                    return (Double) innerChange.ipc$dispatch("225964", new Object[]{this});
                }
                return finalLocation.getLongitude();
            }
        };
    }

    @Override
    public boolean alist() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "225798")) {
            return (Boolean) change.ipc$dispatch("225798", new Object[]{this});
        }
        SparseArray<Object> alistParams = new SparseArray<>();
        alistParams.put(-99999987, 262103);
        alistParams.put(-99999985, boolean.class);
        // Uses the same request shape as isCanUseLocation with its own action id, and the result
        // is unboxed the same way.
        return (boolean) this.handler.apply(alistParams);
    }

    @Override
    public boolean isCanUsePhoneState() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "225854")) {
            return (Boolean) change.ipc$dispatch("225854", new Object[]{this});
        }
        SparseArray<Object> canUsePhoneState = new SparseArray<>();
        canUsePhoneState.put(-99999987, 262104);
        canUsePhoneState.put(-99999985, boolean.class);
        return (boolean) this.handler.apply(canUsePhoneState);
    }

    @Override
    public String getDevImei() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "225810")) {
            return (String) change.ipc$dispatch("225810", new Object[]{this});
        }
        SparseArray<Object> getDeviMei = new SparseArray<>();
        getDeviMei.put(-99999987, 262105);
        getDeviMei.put(-99999985, String.class);
        // String results are cast without unboxing, so a null from the handler passes through as
        // null, while a non-String result throws ClassCastException.
        return (String) this.handler.apply(getDeviMei);
    }

    @Override
    public boolean isCanUseWifiState() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "225861")) {
            return (Boolean) change.ipc$dispatch("225861", new Object[]{this});
        }
        SparseArray<Object> getWiFiState = new SparseArray<>();
        getWiFiState.put(-99999987, 262106);
        getWiFiState.put(-99999985, boolean.class);
        return (boolean) this.handler.apply(getWiFiState);
    }

    @Override
    public String getMacAddress() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "225821")) {
            return (String) change.ipc$dispatch("225821", new Object[]{this});
        }
        SparseArray<Object> getMacAdds = new SparseArray<>();
        getMacAdds.put(-99999987, 262107);
        getMacAdds.put(-99999985, String.class);
        return (String) this.handler.apply(getMacAdds);
    }

    @Override
    public boolean isCanUseWriteExternal() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "225868")) {
            return (Boolean) change.ipc$dispatch("225868", new Object[]{this});
        }
        SparseArray<Object> canWriteExternal = new SparseArray<>();
        canWriteExternal.put(-99999987, 262108);
        canWriteExternal.put(-99999985, boolean.class);
        return (boolean) this.handler.apply(canWriteExternal);
    }

    @Override
    public String getDevOaid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "225817")) {
            return (String) change.ipc$dispatch("225817", new Object[]{this});
        }
        SparseArray<Object> getDevOaid = new SparseArray<>();
        getDevOaid.put(-99999987, 262109);
        getDevOaid.put(-99999985, String.class);
        return (String) this.handler.apply(getDevOaid);
    }

    @Override
    public String getAndroidID() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "225804")) {
            return (String) change.ipc$dispatch("225804", new Object[]{this});
        }
        SparseArray<Object> getAndroidID = new SparseArray<>();
        getAndroidID.put(-99999987, 262112);
        getAndroidID.put(-99999985, String.class);
        return (String) this.handler.apply(getAndroidID);
    }

    @Override
    public boolean isCanGetAndUseAndroidID() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "225839")) {
            return (Boolean) change.ipc$dispatch("225839", new Object[]{this});
        }
        SparseArray<Object> getAndUseAndroidID = new SparseArray<>();
        getAndUseAndroidID.put(-99999987, 262110);
        getAndUseAndroidID.put(-99999985, boolean.class);
        // As with the other boolean queries, the handler's answer is unboxed here, so it must be a
        // non-null Boolean.
        return (boolean) this.handler.apply(getAndUseAndroidID);
    }
}
