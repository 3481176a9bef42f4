/*
 * Runs a two-step shop exchange. requestBuild posts the build params, with the user id added, and
 * shows the result in a popup dialog. The popup's done event comes back through PopupEventListener
 * to handleExchangeResult, which either opens a url or calls submitExchange. Submit calls the
 * host's onPageDestroy first, then posts the request data; on success or failure it refreshes the
 * host page, posts a WritebackData labelled EVENT_MTOP_QUERY on EventBus and tracks the outcome.
 * The dialog field is shared: showDialog replaces it and dismissDialog closes it.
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
import me.ele.alsccarts.CartRequestCallback;
import me.ele.alsccarts.MtopCartNormalResponse;
import me.ele.alsccarts.WritebackData;
import me.ele.alsccarts.v2.CartPageCallback;
import me.ele.alsccarts.v2.CartTracker;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.component.magex2.events.EventHandler2;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.echeckout.ultronage.base.CheckoutException2;
import me.ele.echeckout.ultronage.biz.ultronpopup.UltronResponseMagex2Dialog;
import me.ele.service.account.AccountFacade;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class ExchangeController {
    /**
     * Latest dialog created by showDialog; null until the first call.
     */
    private UltronResponseMagex2Dialog dialog;
    private CartPageCallback host;
    /**
     * Stays false unless the two-argument constructor sets it; it is only passed as the first
     * argument of CartTracker.trackExchange.
     */
    private boolean fromCart;

    public static final String EVENT_MTOP_QUERY = "event_mtop_query";

    public ExchangeController(CartPageCallback host) {
        this.host = host;
    }

    public ExchangeController(CartPageCallback host, boolean fromCart) {
        this.host = host;
        this.fromCart = fromCart;
    }


    public void showDialog(JSONObject jsonObject) {
        // Each call builds a new dialog and overwrites the field, so dismissDialog only reaches
        // the most recent one.
        this.dialog = new UltronResponseMagex2Dialog(host.getContext(), host.isCartEnabled());
        List<EventHandler2> eventHandlers = new ArrayList<>();
        // Gives the popup a handler bound to this controller, so its close and done events call
        // back into dismissDialog and handleExchangeResult.
        eventHandlers.add(new PopupEventListener(this));
        dialog.applyComponents(eventHandlers);
        dialog.renderResponse(jsonObject, 0.65f);
        dialog.show();
    }


    /**
     * Empty string when logged out, so eleUid is always set on the build request.
     */
    private String getUserId() {
        AccountFacade facade = BaseApplication.getInstance(AccountFacade.class);
        if (facade.isLogin()) {
            return facade.getUserId();
        } else {
            return "";
        }
    }

    public void requestBuild(final JSONObject jsonObject) {
        // Captured before sending and used in onResult to compute costMs; failures are tracked
        // with a cost of 0 instead.
        final long startTime = System.currentTimeMillis();
        BuildExchangeRequest request = new BuildExchangeRequest();
        // Writes eleUid into the caller's object before serialising; onResult later reads
        // x-eagleeye-id from this same object.
        jsonObject.put("eleUid", getUserId());
        request.setBuildParams(jsonObject.toString());
        MtopBusiness mtopBusiness = MtopBusiness.build(MtopManager.getMtopInstance(), request, AppUtils2.getUserAgent()).setCustomDomain("cart-api.example", "pre-cart-api.example", "test-cart-api.example");
        mtopBusiness.reqMethod(MethodEnum.POST);
        mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        CartRequestCallback requestCallback = new CartRequestCallback("ALSCCartViewController", "carts2_exchange") {
            @Override
            public void onResult(JSONObject result) {
                super.onResult(result);
                long endTime = System.currentTimeMillis();
                try {
                    long costMs = endTime - startTime;
                    // showDialog runs before tracking; if it throws, tracking is skipped and the
                    // error goes to CartMonitor.
                    showDialog(result);

                    // the eagle-eye id is read from the request params, not from the response
                    String eagleEyeId = jsonObject.getString("x-eagleeye-id");
                    CartTracker.trackExchange(fromCart, "build", costMs, true, eagleEyeId, "");
                }catch (Exception e){
                    CartMonitor.logError("exchange",e);
                }



            }

            @Override
            public void onFail(int i, MtopResponse mtopResponse) {
                super.onFail(i, mtopResponse);
                ToastUtils.showToast(host.getContext(), getErrorMessage(mtopResponse));
                WritebackData writebackData = new WritebackData();
                writebackData.setLabel(EVENT_MTOP_QUERY);
                // Tells EventBus subscribers that the query failed, using the same label as the
                // submit path.
                EventBus.getDefault().post(writebackData);
                String errorId = CheckoutException2.getXEeagleeyeId(mtopResponse);
                String errorMsg = mtopResponse.getRetMsg();
                CartTracker.trackExchange(fromCart, "build", 0, false, errorId, errorMsg);
            }
        };
        // The request is asynchronous: the callbacks run after this method has returned.
        MtopManager.asyncRequest(mtopBusiness, MtopCartNormalResponse.class, CartRequestCallback.createCallback(requestCallback));
    }

    public void dismissDialog() {
        // Does nothing when no dialog was ever shown or it is already closed.
        if (this.dialog != null && this.dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    /**
     * Handles the popup's done event by the "ExchangeType" of its "requestData":
     * "order" opens the url of "extraParams", "exchange" submits the exchange.
     *
     * @param extraParams the event arguments
     */
    public void handleExchangeResult(JSONObject extraParams) {
        if (extraParams == null) {
            return;
        }
        // A missing requestData makes getString run on null and throw; PopupEventListener catches
        // that and shows its error toast. Any ExchangeType other than order or exchange is
        // ignored.
        if ("order".equals(extraParams.getJSONObject("requestData").getString("ExchangeType"))) {
            SchemeDispatcher.dispatchUrl(host.getContext(), extraParams.getJSONObject("extraParams").getString("url"));
        } else if ("exchange".equals(extraParams.getJSONObject("requestData").getString("ExchangeType"))) {
            submitExchange(extraParams.getJSONObject("requestData"));
        }
    }

    private void submitExchange(final JSONObject jsonObject) {
        // Called before the request is sent; refreshPage follows in both the success and the
        // failure callback.
        host.onPageDestroy();
        final long startTime = System.currentTimeMillis();
        SubmitExchangeRequest request = new SubmitExchangeRequest();
        request.setBuildParams(jsonObject.toString());
        MtopBusiness mtopBusiness = MtopBusiness.build(MtopManager.getMtopInstance(), request, AppUtils2.getUserAgent()).setCustomDomain("cart-api.example", "pre-cart-api.example", "test-cart-api.example");
        mtopBusiness.reqMethod(MethodEnum.POST);
        mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        CartRequestCallback requestCallback = new CartRequestCallback("ALSCCartViewController", "carts2_exchange_submit") {
            @Override
            public void onResult(JSONObject jsonObject) {
                super.onResult(jsonObject);
                long endTime = System.currentTimeMillis();

                try {
                    long costMs = endTime - startTime;
                    JSONObject data = jsonObject.getJSONObject("data");
                    // A non-empty errorMsg is only shown as a toast; the call still counts as a
                    // success, so writeback and success tracking follow. A missing data object
                    // throws here, and the exception is logged.
                    if (!TextUtils.isEmpty(data.getString("errorMsg"))) {
                        ToastUtils.showToast(host.getContext(), data.getString("errorMsg"));
                    }
                    WritebackData writebackData = new WritebackData();
                    writebackData.setLabel(EVENT_MTOP_QUERY);
                    EventBus.getDefault().post(writebackData);
                    // Unlike the build path, the id comes from the response JSON.
                    String eagleEyeId = JsonUtils2.getString(jsonObject, "x-eagleeye-id");
                    CartTracker.trackExchange(fromCart, "submit", costMs, true, eagleEyeId, "");

                }catch (Exception e){
                    CartMonitor.logError("exchange",e);
                }finally {
                    // In finally so the page refreshes even when parsing the response throws.
                    host.refreshPage();
                }


            }

            @Override
            public void onFail(int i, MtopResponse mtopResponse) {
                super.onFail(i, mtopResponse);
                host.refreshPage();
                ToastUtils.showToast(host.getContext(), getErrorMessage(mtopResponse));
                WritebackData writebackData = new WritebackData();
                writebackData.setLabel(EVENT_MTOP_QUERY);
                EventBus.getDefault().post(writebackData);
                String errorId = CheckoutException2.getXEeagleeyeId(mtopResponse);
                String errorMsg = mtopResponse.getRetMsg();
                CartTracker.trackExchange(fromCart, "submit", 0, false, errorId, errorMsg);
            }
        };
        MtopManager.asyncRequest(mtopBusiness, MtopCartNormalResponse.class, CartRequestCallback.createCallback(requestCallback));
    }

    /**
     * Uses the server's retMsg, or a fixed fallback text when no response exists.
     */
    private String getErrorMessage(MtopResponse response) {
        if (response != null) {
            return response.getRetMsg();
        } else {
            return "\u7cfb\u7edf\u5f00\u5c0f\u5dee\u5566\uff0c\u7a0d\u540e\u518d\u8bd5\u5427";
        }
    }


    /**
     * Same fixed text as the fallback in getErrorMessage; PopupEventListener calls this when
     * handling an event throws.
     */
    public void showNetworkError() {
        ToastUtils.showToast(host.getContext(), "\u7cfb\u7edf\u5f00\u5c0f\u5dee\u5566\uff0c\u7a0d\u540e\u518d\u8bd5\u5427");
    }

}
