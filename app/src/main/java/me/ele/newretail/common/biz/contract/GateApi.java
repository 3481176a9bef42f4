/*
 * A contract with a single asynchronous call that loads gate page data from required, non-null
 * parameters.
 */
package me.ele.newretail.common.biz.contract;

import androidx.annotation.NonNull;

import me.ele.base.network.CallbackAdapter;
import me.ele.component.magex.footer.PageResponse;
import me.ele.j.reflect.ModuleMarker;
import me.ele.newretail.gate.model.GateParams;

@ModuleMarker
public interface GateApi {
    void loadGateData(@NonNull GateParams params, CallbackAdapter<PageResponse> callback);
}
