/*
 * Converts an order-submission context into a JSON request body. The wrapped params read the
 * submit component from the context, then their base parameters may be tagged with an elder-mode
 * flag, stored back as extras and wrapped in a JSONObject.
 */
package me.ele.newretail.submit.extensions;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ultron.datamodel.IDMContext;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import me.ele.echeckout.placeorder.api.config.callback.ContextConverter;
import me.ele.newretail.submit.SubmitParams;
import me.ele.newretail.utils.RetailConfig;
import me.ele.newretail.utils.ServiceFlagHelper;

/**
 * 构建提交参数 JSON
 */
public class SubmitDataBuilder extends ContextConverter {
    private static transient IpChange $ipChange;

    /**
     * May be null, in which case toJson returns null.
     */
    private final SubmitParams submitParams;

    static {
        ReportUtil.addClassCallTime(1502646944);
    }

    public SubmitDataBuilder(SubmitParams submitParams) {
        this.submitParams = submitParams;
    }

    @Override
    public JSONObject toJson(IDMContext iDMContext) {
        IpChange ipChange = $ipChange;
        // When a runtime patch is registered for this id, the call is delegated to it and the code
        // below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "16519")) {
            return (JSONObject) ipChange.ipc$dispatch("16519", new Object[]{this, iDMContext});
        }
        SubmitParams submitParams = this.submitParams;
        if (submitParams == null) {
            return null;
        }
        // Runs before the base map is fetched, so anything read from the context can reach the
        // output.
        submitParams.readSubmitComponent(iDMContext);
        Map<String, Object> baseParamsAsObjects = this.submitParams.getBaseParamsAsObjects();
        // The key is added only when both checks pass; otherwise it is absent from the map.
        if (RetailConfig.isElderUiEnabled() && ServiceFlagHelper.isServiceFlagOn()) {
            baseParamsAsObjects.put("isElderModel", 1);
        }
        this.submitParams.setExtras(baseParamsAsObjects);
        return new JSONObject(baseParamsAsObjects);
    }
}
