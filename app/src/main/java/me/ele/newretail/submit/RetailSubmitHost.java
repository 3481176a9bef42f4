/*
 * Declares what a submit screen's host supplies: its activity, order JSON built from an
 * IDMContext, two parameter providers, the smart-mode flag and the place-order delegate.
 */
package me.ele.newretail.submit;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.datamodel.IDMContext;

import me.ele.echeckout.placeorder.api.context.PlaceOrderDelegate;
import me.ele.newretail.submit.params2.SubmitParams;

public interface RetailSubmitHost {

    JSONObject buildOrderJson(IDMContext idmContext);

    OrderSubmitParams getDataProvider();

    SubmitParams getParamProvider();

    Activity getActivity3();

    boolean isSmartEnabled();

    PlaceOrderDelegate getAlscPlaceOrderPresenter();

}
