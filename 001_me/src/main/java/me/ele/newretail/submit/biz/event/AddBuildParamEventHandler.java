/*
 * Handles "addBuildParams" events by reading extData.buildExtraParams, optionally switching the
 * checkout business type, and then rebuilding the page in dialog mode. A businessType value sets
 * the scope id and the derived index in the CacheManager singleton and is persisted through
 * CheckoutDataHelper. Any remaining keys become tracking info on the shared SubmitParams. The
 * scope id and index are captured before this change, so the rebuild callback can restore them if
 * the server answers with one particular error dialog code.
 */
package me.ele.newretail.submit.biz.event;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.event.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.log.EcheckoutLog;
import me.ele.echeckout.placeorder.api.service.PlaceOrderApi;
import me.ele.echeckout.placeorder.biz.base.AbstractAlscUltronBiz;
import me.ele.echeckout.ultronage.base.BuildMode;
import me.ele.echeckout.ultronage.base.CheckoutCallback;
import me.ele.echeckout.ultronage.base.CheckoutException2;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.newretail.common.log.Logger2;
import me.ele.newretail.submit.SubmitParams;
import me.ele.newretail.submit.cache.CacheManager;
import me.ele.newretail.submit.cache.CheckoutDataHelper;

public class AddBuildParamEventHandler extends AbstractAlscUltronBiz {

    private static final String LOG_TAG = "RetailAddBuildParamEventHandler";
    /**
     * This is the object passed in by the constructor's caller, and it receives the tracking info
     * set below.
     */
    private SubmitParams submitParams;

    public AddBuildParamEventHandler(@NonNull PlaceOrderApi api, SubmitParams submitParams) {
        super(api);
        this.submitParams = submitParams;
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost eventHost, View view, String eventName, BaseModel2 baseModel2, JSONObject extData) {
        if (eventHost == null || eventHost.getHostContext() == null) {
            EcheckoutLog.errorAndTrack(LOG_TAG, "invoke error null pointer contextProvider=" + eventHost);
            return;
        }

        // Null extData is ignored without logging.
        if (extData == null) return;

        try {

            if (extData.containsKey("buildExtraParams")) {
                // The snapshot is taken before any setter runs and is captured by the callback
                // below, which uses it for rollback.
                int lastIndex = CacheManager.getInstance().getCurrentIndex();
                int lastType = CacheManager.getInstance().getScopeId();
                JSONObject buildExtraParams = JsonUtils2.getJsonObject(extData, "buildExtraParams");
                if (buildExtraParams != null) {
                    if (buildExtraParams.containsKey("businessType")) {
                        // A key that is present with a null value fails unboxing here and falls to
                        // the outer catch, before any state changes or rebuild.
                        int businessType = buildExtraParams.getInteger("businessType");
                        // The index is the inverse of the type: businessType 0 gives index 1, and
                        // any other value, such as 1 or 2, gives index 0.
                        int currentIndex = businessType == 0 ? 1 : 0;
                        CacheManager.getInstance().setScopeId(businessType);
                        CacheManager.getInstance().setCurrentIndex(currentIndex);
                        CheckoutDataHelper.saveBusinessType(businessType);
                    }
                    // The key is removed before the size check, so a payload of only
                    // {"businessType":1} leaves size 0 and the tracking info is not touched; this
                    // also changes the nested object inside extData.
                    buildExtraParams.remove("businessType");
                    if (buildExtraParams.size() > 0) {
                        submitParams.setTrackingInfo(buildExtraParams);
                    }

                    // The rebuild runs whenever buildExtraParams is present, even if it has no
                    // businessType.
                    getPresenter().getBuilder().build(BuildMode.DIALOG, new CheckoutCallback() {
                        @Override
                        public void onMtopSuccess(JSONObject result, long reqTime) {
                            super.onMtopSuccess(result, reqTime);

                            if (result != null) {
                                try {
                                    // The error is looked up at
                                    // data.data.alscNrErrorProtocal_alscNrErrorProtocal.fields.eleCommonDialogModel.errCode,
                                    // with each level null-checked before going deeper.
                                    if (result.getJSONObject("data") != null && result.getJSONObject("data").getJSONObject("data") != null
                                            && result.getJSONObject("data").getJSONObject("data").containsKey("alscNrErrorProtocal_alscNrErrorProtocal")) {
                                        JSONObject errorModuleData = result.getJSONObject("data").getJSONObject("data").getJSONObject("alscNrErrorProtocal_alscNrErrorProtocal");
                                        if (errorModuleData != null && errorModuleData.getJSONObject("fields") != null &&
                                                errorModuleData.getJSONObject("fields").getJSONObject("eleCommonDialogModel") != null) {
                                            JSONObject eleCommonDialogModel = errorModuleData.getJSONObject("fields").getJSONObject("eleCommonDialogModel");
                                            if (eleCommonDialogModel != null && eleCommonDialogModel.containsKey("errCode")) {
                                                String errCode = eleCommonDialogModel.getString("errCode");
                                                // Only this exact code rolls back; any other code,
                                                // or none, keeps the new business type.
                                                if (!TextUtils.isEmpty(errCode) && "B-ELENR-10-16-140".equals(errCode)) {
                                                    CacheManager.getInstance().setScopeId(lastType);
                                                    // A snapshot of -1 is not written back, which leaves
                                                    // the index chosen for the new type.
                                                    if (lastIndex != -1) {
                                                        CacheManager.getInstance().setCurrentIndex(lastIndex);
                                                    }
                                                    CheckoutDataHelper.saveBusinessType(lastType);
                                                }

                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    // A parse failure is only printed, and the new business type
                                    // stays in place.
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Both overrides only delegate to the base callback, and no rollback
                        // happens on failure.
                        @Override
                        public void onRendererSuccess() {
                            super.onRendererSuccess();
                        }

                        @Override
                        public void onFailure(@NonNull CheckoutException2 throwable) {
                            super.onFailure(throwable);
                        }
                    });
                }
            }

        } catch (Exception e) {
            // Any exception thrown before build() means no rebuild takes place.
            Logger2.error(LOG_TAG, "invoke error, e=" + e);
        }

    }

    @Override
    protected String getEventName() {
        return "addBuildParams";
    }
}
