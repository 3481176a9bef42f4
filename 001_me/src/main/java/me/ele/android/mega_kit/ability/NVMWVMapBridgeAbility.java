package me.ele.android.mega_kit.ability;

import androidx.annotation.NonNull;

import com.alibaba.ability.env.IAbilityContext;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.android.abilityidl.ability.AbsNVMWVMapBridgeAbility;
import me.ele.android.abilityidl.ability.INVMWVMapBridgeOpenMapOptionSheetEvents;
import me.ele.android.abilityidl.ability.NVMWVMapBridgeOpenMapOptionSheetFailedResult;
import me.ele.android.abilityidl.ability.NVMWVMapBridgeOpenMapOptionSheetParams;
import me.ele.android.mega_kit.ability.inject.ELMLoggingImpl;
import me.ele.router.RouteRequest;

public class NVMWVMapBridgeAbility extends AbsNVMWVMapBridgeAbility {
    /**
     * Patch hook: when AndroidInstantRuntime supports a method's key, the call is forwarded to it
     * and the method body is skipped.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "NVMWVMapBridgeAbility";


    @Override
    public void openMapOptionSheet(@NonNull IAbilityContext abilityContext,
                                   @NonNull NVMWVMapBridgeOpenMapOptionSheetParams nvmwvMapBridgeOpenMapOptionSheetParams,
                                   @NonNull INVMWVMapBridgeOpenMapOptionSheetEvents inmwvMapBridgeOpenMapOptionSheetEvents) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "72877")) {
            change.ipc$dispatch("72877", new Object[]{this, abilityContext, nvmwvMapBridgeOpenMapOptionSheetParams, inmwvMapBridgeOpenMapOptionSheetEvents});
            return;
        }

        // Both locations must be present; either being null takes the failure branch below.
        if (nvmwvMapBridgeOpenMapOptionSheetParams.startLoc != null && nvmwvMapBridgeOpenMapOptionSheetParams.endLoc != null) {
            final Map<String, ?> startLoc = nvmwvMapBridgeOpenMapOptionSheetParams.startLoc;
            final Map<String, ?> endLoc = nvmwvMapBridgeOpenMapOptionSheetParams.endLoc;
            // For {lng=121.4, lat=31.2} this yields "121.4,31.2"; a missing entry is concatenated
            // as "null".
            final String startPoint = startLoc.get("lng") + "," + startLoc.get("lat");
            final String endPoint = endLoc.get("lng") + "," + endLoc.get("lat");
            try {
                // The route is opened with the environment's context. On this path no onFailure
                // call is made, neither after opening nor after an exception.
                RouteRequest.newBuilder(abilityContext.getEnv().getContext(), "eleme://third_party_maps")
                        .putString("start", startPoint)
                        .putString("end", endPoint)
                        .open();
            } catch (Exception e) {
                // Exceptions from building or opening the route are logged only, not reported
                // through the events object.
                ELMLoggingImpl.getInstance().tLogE(TAG, "openMapOptionSheet", e.getMessage());
            }
        } else {
            // Only this branch calls onFailure, with the fixed message "params is error".
            NVMWVMapBridgeOpenMapOptionSheetFailedResult failedResult = new NVMWVMapBridgeOpenMapOptionSheetFailedResult();
            failedResult.msg = "params is error";
            inmwvMapBridgeOpenMapOptionSheetEvents.onFailure(failedResult);
            ELMLoggingImpl.getInstance().tLogE(TAG, "openMapOptionSheet", "params is error");
        }
    }


}
