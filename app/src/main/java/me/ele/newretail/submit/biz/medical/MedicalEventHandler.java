/*
 * Handles the add-patients event by routing to the page URL in the event's mappingData. When a
 * diagnosis id has been set through setDiagnosisId, the "diagnosisId=?" placeholder in the decoded
 * page URL is filled with that id and the scheme is rebuilt. Otherwise, or when rebuilding fails,
 * mappingData is routed exactly as received. In both cases the component key is added as the
 * dynamicComponentKey parameter.
 */
package me.ele.newretail.submit.biz.medical;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.net.URLEncoder;

import me.ele.base.utils.StringUtils2;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.echeckout.placeorder.api.context.PlaceOrderDelegate;
import me.ele.newretail.common.log2.NrLog;
import me.ele.router.RouteRequest;

import org.jetbrains.annotations.NotNull;

public class MedicalEventHandler extends BaseMedicalEventHandler {
    private static final String TAG11 = "RetailMedicalEventHandler";

    private static final String ADD_PATIENTS_EVENT = "retailOrderAddPatients";

    /**
     * Set from outside through setDiagnosisId; it keeps its value for every later event until it
     * is replaced.
     */
    private String diagnosisId;

    public MedicalEventHandler(@NonNull @NotNull PlaceOrderDelegate placeOrderDelegate) {
        super(placeOrderDelegate);
        setEventName(ADD_PATIENTS_EVENT);
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost host, View view, String eventName, BaseModel2 model, JSONObject extraData) {

        if (host == null || host.getContext() == null) {
            NrLog.remoteError(TAG11, "invoke error null pointer contextProvider=" + host);
            return;
        }

        String componentKey = "";
        if (model != null && model.idmComponent != null)
            componentKey = model.idmComponent.getKey();

        NrLog.info(TAG11,"invoke data=" + JsonUtils2.toJsonString(extraData) + " componentKey=" + componentKey);
        NrLog.remoteInfo(TAG11,"invoke data=" + JsonUtils2.toJsonString(extraData) + " componentKey=" + componentKey);
        String mappingData = extraData.getString(MAPPING_DATA);

        if (StringUtils2.isNotEmpty(mappingData)){
            // With a null or empty id the placeholder is left in place and mappingData is routed
            // unchanged.
            if (StringUtils2.isNotEmpty(diagnosisId)) {
                try {
                    // strip the "eleme://web?url=" prefix
                    String schema = URLDecoder.decode(mappingData.substring(16));
                    // For example, "q?a=1&diagnosisId=?" with id "42" becomes
                    // "q?a=1&diagnosisId=42". A URL without the placeholder is left unchanged
                    // apart from being re-encoded.
                    schema = schema.replace("&diagnosisId=?", "&diagnosisId=" + diagnosisId);
                    mappingData = "eleme://web?url=" + URLEncoder.encode(schema);
                } catch (Exception e) {
                    // When substitution fails, mappingData keeps its original value, so the
                    // unmodified URL is still routed below.
                    NrLog.error(TAG11, "invoke data=" + e);
                }
            }

            // mappingData is used directly as the route scheme, either as received or as rebuilt
            // above.
            RouteRequest.Builder builder = RouteRequest.newBuilder(host.getContext(), mappingData);
            builder.appendParam("dynamicComponentKey", model.idmComponent.getKey());
            builder.dispatch();
        }

    }

    public void setDiagnosisId(String diagnosisId) {
        this.diagnosisId = diagnosisId;
    }
}
