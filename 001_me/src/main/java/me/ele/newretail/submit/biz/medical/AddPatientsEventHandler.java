/*
 * Handles the add-patients event by opening the route named in the event data and attaching the
 * component key to the request. If setDiagnosisId has stored an id beforehand, that id is written
 * into a placeholder of the wrapped web URL before the route opens. The id stays on the instance
 * and is reused for every later event.
 */
package me.ele.newretail.submit.biz.medical;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.net.URLDecoder;
import java.net.URLEncoder;

import me.ele.base.utils.StringUtils2;
import me.ele.component.magex2.event.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.placeorder.api.service.PlaceOrderApi;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.newretail.common.log.Logger2;
import me.ele.router.Request2;

import org.jetbrains.annotations.NotNull;

/**
 * 就诊人相关
 */
public class AddPatientsEventHandler extends BaseMedicalEventHandler {

    /**
     * Checked at the start of each method. When it supports the given key, the call is handed to
     * it and the method body is skipped.
     */
    private static transient IpChange $ipChange;
    private static final String addPatientsEventName = "retailOrderAddPatients";
    private static final String logTag2 = "RetailMedicalEventHandler";
    /**
     * Null or empty leaves the route untouched.
     */
    private String diagnosisId;

    public AddPatientsEventHandler(@NonNull @NotNull PlaceOrderApi api) {
        super(api);
        // Registers the name the dispatcher matches to send events here.
        setEventName(addPatientsEventName);
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost eventHost, View view, String s, BaseModel2 baseModel, JSONObject jsonObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9862")) {
            ipChange.ipc$dispatch("9862", new Object[]{this, eventHost, view, s, baseModel, jsonObject});
            return;
        }

        // Without a host context no route can be opened, so the event is dropped after logging.
        if (eventHost == null || eventHost.getHostContext() == null) {
            Logger2.errorAlt(logTag2, "invoke error null pointer contextProvider=" + eventHost);
            return;
        }

        // Stays empty when the model or its promotion is null, and is used only in the log lines.
        String componentKey = "";
        if (baseModel != null && baseModel.methodPromotion != null) {
            componentKey = baseModel.methodPromotion.getKey();
        }
        Logger2.info(logTag2, "invoke data=" + JsonUtils2.toJsonString(jsonObject) + " componentKey=" + componentKey);
        Logger2.infoAlt(logTag2, "invoke data=" + JsonUtils2.toJsonString(jsonObject) + " componentKey=" + componentKey);
        String mappingPath = jsonObject.getString(BaseMedicalEventHandler.mappingDataKey);
        // An empty or missing route means nothing is opened.
        if (StringUtils2.isNotEmpty(mappingPath)) {
            if (StringUtils2.isNotEmpty(diagnosisId)) {
                try {
                    String resultUrl = URLDecoder.decode(mappingPath.substring(16)).replace("&diagnosisId=?", "&diagnosisId=" + diagnosisId);
                    mappingPath = "eleme://web?url=" + URLEncoder.encode(resultUrl);
                } catch (Exception e) {
                    Logger2.error(logTag2, "invoke data=" + e);
                }
            }

            Request2.Builder requestBuilder = Request2.builder(eventHost.getHostContext(), mappingPath);
            requestBuilder.appendParam("dynamicComponentKey", baseModel.methodPromotion.getKey());
            requestBuilder.dispatch();
        }
    }

    public void setDiagnosisId(String diagnosisId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9880")) {
            ipChange.ipc$dispatch("9880", new Object[]{this, diagnosisId});
            return;
        }

        // Applies only to events handled after this call.
        this.diagnosisId = diagnosisId;
    }
}
