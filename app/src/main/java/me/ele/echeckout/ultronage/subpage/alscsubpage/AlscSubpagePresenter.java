/*
 * Presents a checkout subpage whose build, adjust and submit API names and versions, host type and
 * scene name all come from an AlscSubpageConfigModel. The build request merges the subpage
 * build-params JSON with any extra params a subclass supplies. Results go back to the owning page:
 * the intent carries an owner token and component key, and generalPostCallback finds that page
 * through UltronRouter, writes the fields into its component and adjusts it. After build() or
 * adjustImpl renders successfully, a dialog stored in a hidden dialog component is shown. View
 * actions can scroll, send a local broadcast, write into a hidden module and adjust, or post back
 * and close.
 */
package me.ele.echeckout.ultronage.subpage.alscsubpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.component.magex2.layout.LayoutTypeProvider;
import me.ele.echeckout.log.CheckoutLogger;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.echeckout.placeorder.biz.utils.Constants;
import me.ele.echeckout.placeorder.biz.utils.PlaceOrderLogger;
import me.ele.echeckout.ultronage.base.CheckoutCallback;
import me.ele.echeckout.ultronage.base.CheckoutException2;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.echeckout.ultronage.base.BuildScope;
import me.ele.echeckout.ultronage.base.ComponentUpdater;
import me.ele.echeckout.ultronage.entrypoint.AlscUltronBasePresenter;
import me.ele.echeckout.ultronage.entrypoint.UltronRouter;
import me.ele.echeckout.ultronage.mtop.MtopDomain;
import me.ele.echeckout.ultronage.mtop.RequestConfig;
import me.ele.echeckout.ultronage.utils.action.UltronAction;
import me.ele.echeckout.ultronage.utils.dialog.DialogModel;
import me.ele.wm.utils.WmLogger;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;

public class AlscSubpagePresenter extends AlscUltronBasePresenter<IAlscSubPageView> implements SubpagePostCallback {
    /**
     * reloadPage and writebackBtnActionInfoAdjust try the hidden module under
     * DYNAMIC_ELEME_CHECKOUT_HIDDEN_MODULE first and use this key only when that component is
     * absent.
     */
    public final static String COMMONHIDDENMODULE = "commonHiddenModule_commonHiddenModule";
    public final static String DYNAMIC_ELEME_CHECKOUT_HIDDEN_MODULE = "wmCommonHiddenModule_wmCommonHiddenModule";
    private static final boolean LOG = true;
    private static final String TAG = "b";
    /**
     * Fallback dialog key returned by getHiddenDialogComponentKey; showRenderCommonDialog tries
     * WMHIDDENDIALOGMODULE_WMHIDDENDIALOGMODULE before it.
     */
    public final static String HIDDENDIALOGMODULE_HIDDENDIALOGMODULE = "hiddenDialogModule_hiddenDialogModule";
    public final static String WMHIDDENDIALOGMODULE_WMHIDDENDIALOGMODULE = "wmHiddenDialogModule_wmHiddenDialogModule";

    private AlscSubpageConfigModel mSubpageModel;
    private String mBuildParams;


    /**
     * Both owner fields are read from intent extras in parseIntent and stay null when the intent
     * or its extras are missing.
     */
    protected String ownerPresenterToken;
    protected String ownerComponentKey;
    private String mSceneName;

    public AlscSubpagePresenter(
        @NonNull IAlscSubPageView view,
        @NonNull Activity activity,
        @NonNull Lifecycle lifecycle,
        @NonNull LayoutTypeProvider magexContainer,
        @Nullable Intent intent,
        @NonNull AlscSubpageConfigModel subpageModel,
        @NonNull String subpageBuildParams
    ) {
        super(view, activity, lifecycle, magexContainer, intent);
        this.mSubpageModel = subpageModel;
        this.mBuildParams = subpageBuildParams;
        // The config model is read right away, so it must be non-null before any getter runs.
        this.mSceneName = this.mSubpageModel.sceneName;
        parseIntent(intent);
    }

    private void parseIntent(Intent intent) {
        // Both checks are needed; without extras the owner token and key are left null.
        if (intent != null && intent.getExtras() != null) {
            this.ownerPresenterToken = intent.getStringExtra("dynamicNativeExtraParams");
            this.ownerComponentKey = intent.getStringExtra("dynamicComponentKey");
        }
    }

    @Override
    public void init() {
        super.init();
        CheckoutLogger.log(TAG, "init");
    }

    @NonNull
    @Override
    public MtopDomain getMtopDomain() {
        // Only the exact host type "alscPayment" selects the payment domain; any other value, null
        // included, uses the place-order domain.
        if ("alscPayment".equals(mSubpageModel.hostType)) {
            return Constants.ALSC_PAYMENT_MTOP_DOMAIN;
        }
        return Constants.PLACE_ORDER_MTOP_DOMAIN;
    }

    @Nullable
    @Override
    protected MtopRequest getBuildMtopRequest() {
        MtopRequest request = new MtopRequest();
        request.setApiName(mSubpageModel.buildAPI.api);
        // buildAPI must be set; an empty or null version falls back to "1.0".
        request.setVersion(TextUtils.isEmpty(mSubpageModel.buildAPI.version) ? "1.0" : mSubpageModel.buildAPI.version);


        Map<String, String> params = new HashMap<>();
        try {
            // If parsing throws, the empty map is kept, so the request carries only the extra
            // params.
            params = JSONObject.parseObject(mBuildParams, HashMap.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Extras are added after parsing, so they override duplicate keys: build params {"a":"1"}
        // plus extras {"a":"2","b":"3"} give data {"a":"2","b":"3"}.
        Map<String, String> queryParams = getBuildExtraParams();
        if (queryParams != null) {
            params.putAll(queryParams);
        }

        request.setData(JSON.toJSONString(params));
        return request;
    }

    /**
     * Hook for subclasses to add build params; returning null adds none.
     */
    protected Map<String, String> getBuildExtraParams() {
        return null;
    }


    @Override
    public void generalPostCallback(JSONObject callbackUrlModel) {
        // Writes into the component key received from the owner's intent.
        generalPostCallback(this.ownerComponentKey, callbackUrlModel);
    }

    @Override
    public void generalPostCallback(String componentKey, JSONObject callbackUrlModel) {
        // If no page is registered under the owner token, the callback data is dropped without
        // notice.
        CheckoutPage context = UltronRouter.getPresenterByName(this.ownerPresenterToken);
        if (context != null) {
            ComponentUpdater componentUpdater = context.getWritebacker();
            // An empty componentKey falls back to the owner key, but the adjust below always
            // targets the owner key, even when another component was written.
            componentUpdater.updateFieldsWriteback(TextUtils.isEmpty(componentKey) ? this.ownerComponentKey : componentKey, callbackUrlModel);
            WmLogger.log(TAG, "generalPostCallback adjust");
            componentUpdater.adjust(this.ownerComponentKey);

        }

    }

    @Override
    public void build() {
        // Wraps the build callback so that the hidden dialog is checked only after rendering
        // succeeds.
        super.build(new CheckoutCallback() {
            @Override
            public void onRendererSuccess() {
                super.onRendererSuccess();
                showRenderCommonDialog();
            }
        }
        );
    }

    @Override
    protected void adjustImpl(IDMComponent adjustModule, CheckoutCallback callback) {
        // The caller's callback, which may be null, runs before the dialog is shown.
        super.adjustImpl(adjustModule, new CheckoutCallback() {
                @Override
                public void onRendererSuccess() {
                    super.onRendererSuccess();
                    if (callback != null) {
                        callback.onRendererSuccess();
                    }
                    showRenderCommonDialog();
                }
            }
        );
    }

    @Override
    public boolean processAction(@NonNull UltronAction ultronAction) {
        String actionCode = ultronAction.getActionCode();
        // Every case except a sent notification ends by also handing the action to the base class.
        switch (actionCode) {
            case SubpageActionCodes.ACTION_CODE_SCROLL_TOP:
                this.view.scrollTop();
                break;
            case SubpageActionCodes.ACTION_CODE_SCROLL_BOTTOM:
                this.view.scrollBottom();
                break;
            case SubpageActionCodes.ACTION_CODE_SCROLL_TOP_REFRESH:
                this.view.scrollTop();
                writebackBtnActionInfoAdjust(ultronAction.getActionInfo());
                break;
            case SubpageActionCodes.ACTION_CODE_SCROLL_BOTTOM_REFRESH:
                this.view.scrollBottom();
                writebackBtnActionInfoAdjust(ultronAction.getActionInfo());
                break;
            case SubpageActionCodes.ACTION_CODE_POST_NOTIFICATION:
                JSONObject actionInfo = ultronAction.getActionInfo();
                if (null != actionInfo) {
                    JSONObject notifyInfo = actionInfo.getJSONObject("notification");
                    if (null != notifyInfo) {
                        String event = notifyInfo.getString("name");
                        JSONObject params = notifyInfo.getJSONObject("params");
                        if (!TextUtils.isEmpty(event)) {
                            // The broadcast action is the notification name, and the "params"
                            // extra is a HashMap holding the notification's params, or empty when
                            // there are none.
                            Intent intent = new Intent(event);
                            HashMap<String, Object> map = new HashMap<>();
                            if (null != params) {
                                map.putAll(params);
                            }
                            intent.putExtra("params", map);

                            Context context = this.mDMContext.getContext();
                            // LocalBroadcastManager delivers only to receivers registered in this
                            // app process.
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                            // Returns early, so the base class never sees a notification that was
                            // sent; a missing name or notification falls through to super.
                            return true;
                        }
                    }
                }
                break;
            case SubpageActionCodes.BACK_REFRESH:
                // The posted value is either empty or {"extraInfo": event}, for example
                // {"extraInfo":"refresh"}.
                JSONObject valueJson = new JSONObject();
                JSONObject actionInfoObj = ultronAction.getActionInfo();
                if (actionInfoObj != null && actionInfoObj.containsKey("event") &&
                    StringUtils2.isNotEmpty(actionInfoObj.getString("event"))) {
                    valueJson.put("extraInfo", actionInfoObj.getString("event"));
                }
                // The owning page is updated before this view is closed.
                this.generalPostCallback(valueJson);
                this.view.finish();
                break;
            default:
                break;

        }

        return super.processAction(ultronAction);
    }

    protected void showRenderCommonDialog() {
        // The "wm" dialog module wins; a subclass can change the fallback key through
        // getHiddenDialogComponentKey.
        IDMComponent component = getWritebacker().queryComponent(WMHIDDENDIALOGMODULE_WMHIDDENDIALOGMODULE);
        if (component == null) {
            component = getWritebacker().queryComponent(getHiddenDialogComponentKey());
        }
        if (component != null && component.getFields() != null && component.getFields().containsKey("commonDialog")
            && component.getFields().getJSONObject("commonDialog") != null) {
            DialogModel dialogModel = null;
            try {
                // A parse failure leaves dialogModel null, so no dialog is shown.
                dialogModel = component.getFields().getJSONObject("commonDialog").toJavaObject(DialogModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (dialogModel != null) {
                getCommonDialogHelper().showCommonDialog(dialogModel,null);
            }
        }
    }

    /**
     * Writes the reloaded data into the hidden module and adjusts it.
     */
    @Override
    public void reloadPage(JSONObject data) {
        super.reloadPage(data);
        // The dynamic hidden module is preferred; if neither module exists, only the base reload
        // runs.
        if (getWritebacker().queryComponent(DYNAMIC_ELEME_CHECKOUT_HIDDEN_MODULE) != null) {
            getWritebacker().writebackComponent(DYNAMIC_ELEME_CHECKOUT_HIDDEN_MODULE, data);
            getWritebacker().adjust(DYNAMIC_ELEME_CHECKOUT_HIDDEN_MODULE);
        } else if (getWritebacker().queryComponent(COMMONHIDDENMODULE) != null) {
            getWritebacker().writebackComponent(COMMONHIDDENMODULE, data);
            getWritebacker().adjust(COMMONHIDDENMODULE);
        }
    }

    protected String getHiddenDialogComponentKey() {
        return HIDDENDIALOGMODULE_HIDDENDIALOGMODULE;
    }

    @Override
    protected void handleBuildError(@NonNull BuildScope buildScope, @NonNull CheckoutException2 e2) {
        super.handleBuildError(buildScope, e2);
        // Dialog-scope errors and network errors are not tracked; only other build errors are
        // logged as "ERROR_COMMON".
        if (buildScope != BuildScope.DIALOG) {
            if (!e2.isNetError()) {
                PlaceOrderLogger.trackErrorDialog("ERROR_COMMON");
            }
        }
    }

    @Override
    protected void handleAdjustError(@NonNull CheckoutException2 e2) {
        boolean popUp = false;

        String retCode = e2.getRetCode();
        String retMsg = e2.readableMessage();
        // A ret code matching "ELE_COMMON_DIALOG" in any letter case means the readable message
        // holds dialog JSON; showing it replaces the base error handling.
        if ("ELE_COMMON_DIALOG".equalsIgnoreCase(retCode)
            && StringUtils2.isNotEmpty(retMsg)) {
            DialogModel dialogModel = JsonUtils2.parseObject(
                retMsg,
                DialogModel.class
            );
            getCommonDialogHelper()
                .showCommonDialog(dialogModel, null);
            popUp = true;
        }

        if (!popUp) {
            super.handleAdjustError(e2);
        }
    }

    @NonNull
    @Override
    protected RequestConfig getAdjustRequestConfig() {
        // adjustAPI must be set; its version defaults to "1.0" when empty.
        return new RequestConfig(this.mSubpageModel.adjustAPI.api, TextUtils.isEmpty(
            this.mSubpageModel.adjustAPI.version) ? "1.0" : this.mSubpageModel.adjustAPI.version);
    }

    @Nullable
    @Override
    protected IMTOPDataObject getBuildRequest() {
        return null;
    }


    @Nullable
    @Override
    protected RequestConfig getSubmitRequestConfig() {
        // Submit is optional: without submitAPI no config is returned.
        if (this.mSubpageModel.submitAPI != null) {
            return new RequestConfig(this.mSubpageModel.submitAPI.api, TextUtils.isEmpty(
                this.mSubpageModel.submitAPI.version) ? "1.0" : this.mSubpageModel.submitAPI.version);
        }
        return null;
    }

    @Override
    protected String getPageName() {
        // Uses the configured scene name, or the view class's simple name when it is empty.
        return !TextUtils.isEmpty(this.mSceneName)?this.mSceneName:view.getClass().getSimpleName();
    }

    /**
     * Writes the action's "event" as "actionInfo" into whichever hidden module exists:
     * {"event":"x"} becomes {"actionInfo":"x"}.
     */
    private void writebackBtnActionInfoAdjust(JSONObject jsonObject) {
        if (null != jsonObject) {

            Map<String, Object> map = new HashMap<>();
            map.put("actionInfo", jsonObject.get("event"));
            if (getWritebacker().queryComponent(DYNAMIC_ELEME_CHECKOUT_HIDDEN_MODULE) != null) {
                getWritebacker().writebackComponent(DYNAMIC_ELEME_CHECKOUT_HIDDEN_MODULE, map);
            } else if (getWritebacker().queryComponent(COMMONHIDDENMODULE) != null) {
                getWritebacker().writebackComponent(COMMONHIDDENMODULE, map);
            }
        }

        // The presenter's adjust runs even when jsonObject is null and nothing was written, as
        // long as a hidden module exists.
        if (getWritebacker().queryComponent(DYNAMIC_ELEME_CHECKOUT_HIDDEN_MODULE) != null) {
            adjust(DYNAMIC_ELEME_CHECKOUT_HIDDEN_MODULE);
        } else if (getWritebacker().queryComponent(COMMONHIDDENMODULE) != null) {
            adjust(COMMONHIDDENMODULE);
        }
    }

}
