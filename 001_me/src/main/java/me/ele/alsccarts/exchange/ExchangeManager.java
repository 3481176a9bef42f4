/*
 * Runs the cart item exchange flow for one cart activity: a build request fetches the exchange
 * popup, the popup is shown as a dialog, and the dialog's done event either opens a url or sends a
 * submit request. The dialog field is set by showExchangeDialog and used by dismissDialog, so a
 * dialog has to be shown before it is dismissed. Both requests show the activity's loading view
 * and hide it on every outcome. After a failed build and after any submit outcome, they post a
 * WritebackData with scene event_mtop_query on the default EventBus.
 */
package me.ele.alsccarts.exchange;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.pissarro.util.ToastUtils;
import com.taobao.tao.remotebusiness.MtopBusiness;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.ele.alsccarts.CartMonitor;
import me.ele.alsccarts.CartsActivity2;
import me.ele.alsccarts.MtopCartNormalResponse;
import me.ele.alsccarts.MtopRequestLogger;
import me.ele.alsccarts.WritebackData;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.component.magex2.event.EventListener2;
import me.ele.echeckout.ultronage.biz.ultronpopup.UltronResponseMagex2Dialog;
import me.ele.service.account.AccountFacade;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class ExchangeManager {

    /**
     * Holds the most recent dialog; each showExchangeDialog call replaces it.
     */
    private UltronResponseMagex2Dialog dialog;


    private CartsActivity2 activity;

    public ExchangeManager(CartsActivity2 activity) {
        this.activity = activity;
    }

    /**
     * Builds a new dialog on every call and wires in an ExchangeEventListener that points back
     * here, so the dialog's close and done events reach dismissDialog and handleExchangeResult.
     */
    public void showExchangeDialog(JSONObject data) {
        dialog = new UltronResponseMagex2Dialog(activity, "");
        List<EventListener2> listeners = new ArrayList<EventListener2>();
        listeners.add(new ExchangeEventListener(this));
        dialog.updateComponents(listeners);
        dialog.showResponse(data, 0.65f);
        dialog.show();
    }

    /**
     * Returns the logged-in user's id, or an empty string when no user is logged in, so the eleUid
     * key is added to the build params either way.
     */
    private String getEleUid() {
        AccountFacade currentAccount = BaseApplication.getInstance(AccountFacade.class);
        if (currentAccount.isLogin()) {
            return currentAccount.getUserId();
        }
        return "";

    }


    /**
     * Called by ExchangePopupHandler with the popup's requestParams. The object is changed in
     * place by adding eleUid and is then serialized as the request's build params; the response
     * arrives on the callback below.
     */
    public void requestExchangeBuild(JSONObject requestParams) {
        activity.showLoading3();

        ExchangeBuildRequest request = new ExchangeBuildRequest();

        requestParams.put("eleUid", getEleUid());
        request.setBuildParams(requestParams.toString());

        MtopBusiness mtopBusiness = MtopBusiness.build(MtopManager.getMtopInstance(), request, AppUtils2.getUserAgent());
        mtopBusiness.setCustomDomain("cart-api.example", "staging-cart-api.example", "dev-cart-api.example");
        mtopBusiness.reqMethod(MethodEnum.POST);
        mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);

        MtopManager.asyncRequest(mtopBusiness, MtopCartNormalResponse.class, MtopRequestLogger.createCallback(new MtopRequestLogger("ALSCCartViewController", "carts2_exchange") {

            @Override
            public void logSuccess(JSONObject data) {
                super.logSuccess(data);
                // hideLoading2 sits in finally so the loading view goes away even when building or
                // showing the dialog throws; in that case the error is only logged.
                try {
                    showExchangeDialog(data);
                } catch (Exception e) {
                    CartMonitor.logError("exchange", e);
                } finally {
                    activity.hideLoading2();
                }

            }


            @Override
            public void logFailure(int retType, MtopResponse mtopResp) {
                super.logFailure(retType, mtopResp);
                activity.hideLoading2();
                ToastUtils.showToast(activity, getErrorMessage(mtopResp));

                // A failed build also posts the writeback event, the same one that a finished
                // submit posts.
                WritebackData writebackData = new WritebackData();
                writebackData.setScene("event_mtop_query");
                EventBus.getDefault().post(writebackData);
            }


        }));

    }


    public void dismissDialog() {
        dialog.dismiss();
    }

    /**
     * requestData is the done event's model, and its nested requestData object carries
     * ExchangeType; any type other than order or exchange does nothing.
     */
    public void handleExchangeResult(JSONObject requestData) {
        if (requestData == null) {
            return;
        }

        // "order" opens the given url, "exchange" submits the exchange
        if ("order".equals(requestData.getJSONObject("requestData").getString("ExchangeType"))) {
            JSONObject extraParams = requestData.getJSONObject("extraParams");
            // The url comes from the sibling extraParams object, not from the nested requestData.
            String url = extraParams.getString("url");
            SchemeDispatcher.dispatchUrl(activity, url);
            return;
        }

        if ("exchange".equals(requestData.getJSONObject("requestData").getString("ExchangeType"))) {
            // Only the nested requestData object is submitted, not the whole model.
            submitExchange(requestData.getJSONObject("requestData"));
        }
    }

    /**
     * Follows the same steps as requestExchangeBuild, but sends the params as given without adding
     * eleUid, and never opens a dialog.
     */
    private void submitExchange(JSONObject params) {
        activity.showLoading3();
        ExchangeSubmitRequest request = new ExchangeSubmitRequest();
        request.setBuildParams(params.toString());
        MtopBusiness mtopBusiness = MtopBusiness.build(MtopManager.getMtopInstance(), request, AppUtils2.getUserAgent());
        mtopBusiness.setCustomDomain("cart-api.example", "staging-cart-api.example", "dev-cart-api.example");
        mtopBusiness.reqMethod(MethodEnum.POST);
        mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);

        MtopManager.asyncRequest(mtopBusiness, MtopCartNormalResponse.class, MtopRequestLogger.createCallback(new MtopRequestLogger("ALSCCartViewController", "carts2_exchange_submit") {

            @Override
            public void logSuccess(JSONObject data) {
                super.logSuccess(data);
                try {
                    // The result is read under data. A non-empty errorMsg there is shown as a
                    // toast, but the writeback event is still posted, so a business error and a
                    // success end the same way.
                    JSONObject jsonObject = data.getJSONObject("data");
                    if (!TextUtils.isEmpty(jsonObject.getString("errorMsg"))) {
                        ToastUtils.showToast(activity, jsonObject.getString("errorMsg"));
                    }
                    WritebackData writebackData = new WritebackData();
                    writebackData.setScene("event_mtop_query");
                    EventBus.getDefault().post(writebackData);
                } catch (Exception e) {
                    CartMonitor.logError("exchange", e);
                } finally {
                    activity.hideLoading2();
                }

            }


            @Override
            public void logFailure(int retType, MtopResponse mtopResp) {
                super.logFailure(retType, mtopResp);
                activity.hideLoading2();
                ToastUtils.showToast(activity, getErrorMessage(mtopResp));
                WritebackData writebackData = new WritebackData();
                writebackData.setScene("event_mtop_query");
                EventBus.getDefault().post(writebackData);
            }

        }));

    }

    /**
     * Returns the response's own retMsg whenever a response exists, even if that message is empty;
     * only a null response falls back to the fixed text that showSystemErrorToast also uses.
     */
    private String getErrorMessage(MtopResponse response) {
        if (response != null) {
            return response.getRetMsg();
        }
        return "系统开小差啦，稍后再试吧";
    }


    /**
     * Used by ExchangeEventListener when handling a dialog event throws.
     */
    public void showSystemErrorToast() {
        ToastUtils.showToast(activity, "系统开小差啦，稍后再试吧");
    }
}
