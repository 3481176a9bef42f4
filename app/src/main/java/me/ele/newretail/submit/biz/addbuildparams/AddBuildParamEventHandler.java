/*
 * Handles "addBuildParams" events: when the event data has a buildExtraParams object, an optional
 * businessType inside it switches the cache and active indexes of the CacheManager singleton and
 * is saved through CheckoutCacheHelper. Any keys left over are passed to the shared
 * OrderSubmitParams as extra info, and then a dialog-scope rebuild starts. The old indexes are
 * captured before the switch. If the rebuild response carries one specific error code, the earlier
 * business type is restored. Without an event host, its context and event data, nothing happens.
 */
package me.ele.newretail.submit.biz.addbuildparams;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import android.text.TextUtils;

import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.log.CheckoutLogger;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.echeckout.placeorder.api.context.PlaceOrderDelegate;
import me.ele.echeckout.placeorder.biz.base.BaseUltronPresenter;
import me.ele.echeckout.ultronage.base.BuildScope;
import me.ele.echeckout.ultronage.base.CheckoutCallback;
import me.ele.echeckout.ultronage.base.CheckoutException2;
import me.ele.newretail.common.log2.NrLog;
import me.ele.newretail.submit.OrderSubmitParams;
import me.ele.newretail.submit.cache.CacheManager;
import me.ele.newretail.submit.cache.CheckoutCacheHelper;

public class AddBuildParamEventHandler extends BaseUltronPresenter {

    private static final String TAG = "RetailAddBuildParamEventHandler";
    /**
     * Receives the non-businessType keys of buildExtraParams. It is used without a null check, so
     * a null handler turns an event with extra keys into a logged exception and no rebuild runs.
     */
    private OrderSubmitParams buildParamsHandler;

    public AddBuildParamEventHandler(@NonNull PlaceOrderDelegate delegate,
                                     OrderSubmitParams handler) {
        super(delegate);
        buildParamsHandler = handler;
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost contextProvider, View view, String type, BaseModel2 model, JSONObject eventData) {

        if (contextProvider == null || contextProvider.getContext() == null) {
            CheckoutLogger.reportError(TAG, "invoke error null pointer contextProvider=" + contextProvider);
            return;
        }
        if (eventData == null) {
            return;
        }
        try {
            boolean containsBuildParams = eventData.containsKey("buildExtraParams"); //追加的params
            if (!containsBuildParams) {
                return;
            }
            // These are read before any change, so they hold the state the error rollback in the
            // callback restores; they are final so the anonymous callback can capture them.
            final int activeIndex = CacheManager.getInstance().getActiveIndex();
            final int errorRollBackCacheIndex = CacheManager.getInstance().getCacheIndex();

            JSONObject params = JsonUtils2.getJsonObject(eventData, "buildExtraParams");
            if (params == null) {
                return;
            }
            if (params.containsKey("businessType")) {
                // getInteger gives an Integer; a businessType key mapped to null fails when
                // unboxed here, and that failure is caught and logged by the outer catch.
                int businessType = params.getInteger("businessType");
                // businessType 0 selects active index 1, and any other value selects 0; for
                // example, businessType 2 gives cache index 2 and active index 0.
                int index = businessType == 0 ? 1 : 0;
                CacheManager.getInstance().setCacheIndex(businessType);
                CacheManager.getInstance().setActiveIndex(index);
                CheckoutCacheHelper.saveBusinessType(businessType);
            }
            // businessType is taken out so it is not stored as extra info; if it was the only key,
            // the size is then 0 and the extra info already held is left as it was.
            params.remove("businessType");
            if (params.size() > 0) {
                buildParamsHandler.setExtraInfo(params);
            }
            // The rebuild runs whether or not businessType was present; of the three callbacks,
            // only onMtopSuccess adds anything beyond the base behaviour.
            getUltronPresenter().getBuilder().build(BuildScope.DIALOG, new CheckoutCallback() {
                @Override
                public void onMtopSuccess(JSONObject data, long rt) {
                    super.onMtopSuccess(data, rt);
                    // 报错回滚：恢复之前缓存的 businessType
                    if (data != null) {
                        try {
                            // The error is looked up at
                            // data.data.alscNrErrorProtocal_alscNrErrorProtocal.fields.eleCommonDialogModel.errCode,
                            // and every level is null-checked before it is read.
                            if (data.getJSONObject("data") != null && data.getJSONObject("data").getJSONObject("data") != null &&
                                    data.getJSONObject("data").getJSONObject("data").containsKey("alscNrErrorProtocal_alscNrErrorProtocal")) {
                                JSONObject json = data.getJSONObject("data").getJSONObject("data").getJSONObject("alscNrErrorProtocal_alscNrErrorProtocal");
                                if (json != null && json.getJSONObject("fields") != null &&
                                        json.getJSONObject("fields").getJSONObject("eleCommonDialogModel") != null) {
                                    JSONObject jsonObject = json.getJSONObject("fields").getJSONObject("eleCommonDialogModel");
                                    if (jsonObject != null && jsonObject.containsKey("errCode")) {
                                        String errCode = jsonObject.getString("errCode");
                                        // Only this exact code triggers a rollback: the cache
                                        // index returns to its snapshot, the active index returns
                                        // too unless the snapshot was -1, and the saved business
                                        // type is set to the old cache index.
                                        if (!TextUtils.isEmpty(errCode) && "B-ELENR-10-16-140".equals(errCode)) {
                                            CacheManager.getInstance().setCacheIndex(errorRollBackCacheIndex);
                                            if (activeIndex != -1) {
                                                CacheManager.getInstance().setActiveIndex(activeIndex);
                                            }
                                            CheckoutCacheHelper.saveBusinessType(errorRollBackCacheIndex);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // A parse failure is only printed; the base onMtopSuccess has already
                            // run by then, and no rollback happens.
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onRendererSuccess() {
                    super.onRendererSuccess();
                }

                @Override
                public void onFailure(@NonNull CheckoutException2 exception) {
                    super.onFailure(exception);
                }
            });

        } catch (Exception e) {
            // Any failure before or while the build starts ends here, so no rebuild happens for
            // that event.
            NrLog.error("RetailAddBuildParamEventHandler", "invoke error, e="+e);
        }
    }

    @Override
    protected String getEventName() {
        // Events with this name are routed to onEvent.
        return "addBuildParams";
    }
}
