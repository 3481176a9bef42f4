/*
 * Routes the checkout page's network calls to three requester objects created together in the
 * constructor. The build requester is configured by init, sends both build variants and the VIP
 * renewal call, and exposes its MtopBusiness. The adjust and submit requesters each take the
 * data-model context and the order component.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.request;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.CheckoutDMContext;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.Map;

import me.ele.android.network.gateway.BizCallback;
import me.ele.booking.ui.checkout.dynamic.model.api.BuySchemaParam;

public class CheckoutPresenter3 {

    private String TAG = "CheckoutPresenter3";

    BuildRequester3 createRequester;
    AdjustRequester3 adjustRequester;
    SubmitRequester3 submitRequester;

    public CheckoutPresenter3() {
        createRequester = new BuildRequester3();
        adjustRequester = new AdjustRequester3();
        submitRequester = new SubmitRequester3();

    }

    public void init(BuySchemaParam buySchemaParam) {
        createRequester.init(buySchemaParam);
    }

    /**
     * Passes an empty leave info string, so both build overloads end in the same sendRequest call.
     */
    public void build(Map<String, String> parmas, CheckoutMtopCallback callback) {
        createRequester.sendRequest(parmas, callback, "");
    }

    public void build(Map<String, String> parmas, CheckoutMtopCallback callback, String leaveInfo) {
        createRequester.sendRequest(parmas, callback, leaveInfo);
    }

    /**
     * Reads the MtopBusiness held by the build requester rather than creating one.
     */
    public MtopBusiness getBuildMtopBusiness() {
        return createRequester.getMtopBusiness();
    }

    public void adjust(CheckoutDMContext checkoutDMContext, IDMComponent orderComponent, CheckoutMtopCallback callback) {
        adjustRequester.sendRequest(checkoutDMContext, orderComponent, callback);
    }

    /**
     * Renewal goes through the build requester, not a separate one, so it uses the same object
     * that init configured.
     */
    public void renewVIP(String checkoutData, String cartData, String linkParams, BizCallback<JSONObject> callback) {
        createRequester.sendRenewSVIP(checkoutData, cartData, linkParams, callback);
    }

    public void submit(CheckoutDMContext checkoutDMContext, IDMComponent orderComponent, CheckoutMtopCallback callback) {
        submitRequester.sendRequest(checkoutDMContext, orderComponent, callback);
    }


}
