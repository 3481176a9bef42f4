/*
 * Interface through which submit code obtains its SubmitParams store, a PlaceOrderApi, an
 * Activity, and a SubmitParamsBean.
 */
package me.ele.newretail.submit;

import android.app.Activity;

import me.ele.echeckout.placeorder.api.service.PlaceOrderApi;
import me.ele.newretail.submit.params.model.SubmitParamsBean;

public interface SubmitHost {
    SubmitParams getDataStore();

    PlaceOrderApi getAlscPlaceOrderPresenter();

    Activity getActivity2();

    SubmitParamsBean getOrderPresenter();

}
