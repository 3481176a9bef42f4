/*
 * Declares the operations a checkout logic layer offers: building and adjusting the page, placing
 * orders, reloading or writing back with action codes and parameters, vouchers, invoices,
 * renewals, and the continuePickup and continueWaimai flows. It also exposes the Ultron data-model
 * context and the skeleton configuration.
 */
package me.ele.newbooking.checkout.biz;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.datamodel.IDMContext;

import java.util.Map;

import me.ele.booking.ui.checkout.dynamic.model.event.ActionCodeEvent;
import me.ele.design.skeleton.SkeletonModel;
import me.ele.service.booking.model.Invoice;

public interface IWMCheckoutBiz {

    void build();

    /**
     * Overloaded: this form takes a plain tag, and the next one takes a full ActionCodeEvent.
     */
    void adjust(String tag);

    void adjust(ActionCodeEvent actionCodeEvent);


    void refreshShop();

    void manualMakeOrder(Context context, ActionCodeEvent actionCodeEvent);

    void addGoods();

    void reload(String actionCode, Map<String, Object> params);

    /**
     * Six positional strings of the same type, so callers must keep the declared order, because
     * swapped arguments still compile.
     */
    void setRequestData(String requestId, String delverTimePageIndex, String recoverTime, String address, String currentPageNumber, String shopExtParams);

    void refreshChihuoka(String actionCode);

    void setSkeletonBrandColor(String color);

    void selectHongpon(String minusOrPlus, String voucherId);

    IDMContext getDMContext();
    SkeletonModel getSkeletonConfig();

    void updateInvoice(Invoice invoice);

    void deleteInvoice(Invoice invoice);

    void writebackAndAdjust(String actionCode, Map<String, Object> params);

    void renewSVip(String vipId, String letSingle, String carrierStr);
    /**
     * Receives both a parsed JSONObject and its string form.
     */
    void renewSVipFromWeb(JSONObject jsonObject, String jsonObjectString);

    void continuePickup();
    void continueWaimai();

}
