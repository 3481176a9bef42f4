/*
 * Resolves a checkout popup from a component's generalPopupMap and shows it through
 * CommonPopupWindowActivity. The popup id is read from the incoming JSON, its entry is looked up
 * in the component's fields, and user tracking is set from that entry. If the entry has an
 * apiAction, a PopupRequest is sent first, and a successful reply supplies the popup's data before
 * it is shown. Otherwise an entry that already carries data is shown at once.
 */
package me.ele.booking.ui.checkout.dynamic.popup;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.StringUtils2;
import me.ele.booking.ui.checkout.dynamic.entertao.CheckoutActivity3;
import me.ele.booking.ui.checkout.dynamic.entertao.CommonPopupWindowActivity;
import me.ele.booking.ui.checkout.dynamic.entertao.model.UltronPopupWindowModel;
import me.ele.booking.ui.checkout.dynamic.entertao.request.CheckoutException;
import me.ele.booking.ui.checkout.dynamic.entertao.request.CheckoutMtopCallback;
import me.ele.booking.ui.checkout.dynamic.entertao.request.PopupRequest;
import me.ele.booking.ui.checkout.dynamic.util.CheckoutTracker;

public class CheckoutPopupHandler {

    /**
     * When AndroidInstantRuntime reports support for a method's key, that method forwards its
     * arguments to ipc$dispatch and returns without running its own body.
     */
    private static transient IpChange $ipChange;

    private static final String CLASS_NAME;

    static {
        ReportUtil.addClassCallTime(-2015269457);
        CLASS_NAME = CheckoutPopupHandler.class.getSimpleName();
    }

    /**
     * Created once in the constructor and reused for every popup request this handler sends.
     */
    private PopupRequest popupRequest;

    public CheckoutPopupHandler() {
        popupRequest = new PopupRequest();
    }

    /**
     * Expects non-null data and component, since both are dereferenced before any null check;
     * componentKey and data are passed on unchanged to the popup activity.
     */
    public void handlePopup(final CheckoutActivity3 activity, final IDMComponent component, final JSONObject data, final String componentKey) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20520")) {
            change.ipc$dispatch("20520", new Object[]{this, activity, component, data, componentKey});
            return;
        }

        //json 转model
        final UltronPopupWindowModel model = data.toJavaObject(UltronPopupWindowModel.class);
        // Any missing piece (no model, empty popup id, no fields or no generalPopupMap) ends the
        // call silently with nothing shown.
        if (model != null
                && StringUtils2.isNotEmpty(model.getPopupId())
                && component.getFields() != null
                && component.getFields().containsKey("generalPopupMap")) {

            JSONObject generalPopupMap = component.getFields().getJSONObject("generalPopupMap");
            // The popup id is the key into the map, e.g. a model with popupId "p1" selects
            // generalPopupMap["p1"].
            if (generalPopupMap != null && generalPopupMap.containsKey(model.getPopupId())) {
                final JSONObject popup = generalPopupMap.getJSONObject(model.getPopupId());

                if (popup != null) {
                    // Tracking is set from the popup entry before either branch, so it also
                    // happens when the request later fails.
                    CommonPopupWindowActivity.setCommonPopupUserTrack(popup);
                    // The loading indicator turned on here is turned off in onFinish below.
                    if (popup.containsKey("apiAction") && popup.getJSONObject("apiAction") != null) {
                        activity.showLoading(true);
                        popupRequest.sendRequest(popup.getJSONObject("apiAction"),
                                new CheckoutMtopCallback() {
                                    private static transient IpChange $ipChange;

                                    static {
                                        ReportUtil.addClassCallTime(356303484);
                                    }

                                    @Override
                                    public void onSuccess(JSONObject response) {
                                        IpChange change = $ipChange;
                                        if (AndroidInstantRuntime.support(change, "20560")) {
                                            change.ipc$dispatch("20560", new Object[]{this, response});
                                            return;
                                        }
                                        super.onSuccess(response);

                                        //数据加工，交互跳转
                                        if (response != null && response.containsKey("data") && response.getJSONObject("data") != null) {
                                            JSONObject tmp_data = response.getJSONObject("data");
                                            if (tmp_data != null && tmp_data.containsKey("data") && tmp_data.getJSONObject("data") != null) {
                                                CheckoutTracker.logSuccess("popup", response, null);
                                                // The inner data is stored under the popup entry's
                                                // own "data" key before the popup activity is
                                                // opened.
                                                popup.put("data", tmp_data.getJSONObject("data"));
                                                CommonPopupWindowActivity.show(activity,
                                                        component,
                                                        data,
                                                        componentKey);
                                            }
                                        } else {
                                            // Routes a malformed reply through this callback's own
                                            // onFailure, so it is logged the same way as a request
                                            // failure.
                                            onFailure(CheckoutException.buildCheckoutException("解析异常"));
                                        }
                                    }

                                    @Override
                                    public void onFailure(CheckoutException exception) {
                                        IpChange change = $ipChange;
                                        if (AndroidInstantRuntime.support(change, "20544")) {
                                            change.ipc$dispatch("20544", new Object[]{this, exception});
                                            return;
                                        }
                                        super.onFailure(exception);
                                        // The exception is logged once on its own and once as a
                                        // failure tagged "popup".
                                        CheckoutTracker.logException(exception);
                                        CheckoutTracker.logFailure("popup", exception, null, false);

                                    }

                                    @Override
                                    public void onFinish() {
                                        IpChange change = $ipChange;
                                        if (AndroidInstantRuntime.support(change, "20552")) {
                                            change.ipc$dispatch("20552", new Object[]{this});
                                            return;
                                        }
                                        super.onFinish();
                                        // Pairs with showLoading(true) from before the request.
                                        activity.hideLoading();
                                    }
                                });
                    } else if (popup.containsKey("data") && popup.getJSONObject("data") != null) {

                        // With no apiAction, the popup opens directly only if its entry already
                        // holds a non-null data object; otherwise nothing is shown.
                        CommonPopupWindowActivity.show(activity,
                                component,
                                data,
                                componentKey);
                    }
                }
            }
        }
    }
}
