/*
 * Opens the legacy order-remark popup from a route request. It reads the placeholder and tag list
 * from the component named by the request's dynamicComponentKey, and it seeds the popup with the
 * remark stored under ALSC_ORDER_REMARK in the checkout cache. When the popup returns text, the
 * same component is updated and written back. The text is also put into every checkout step, so
 * the next time the route runs it shows that text. Any exception is logged instead of being thrown
 * to the router.
 */
package me.ele.newretail.submit.biz.note;

import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.echeckout.placeorder.api.AlscPlaceOrderLauncher;
import me.ele.echeckout.placeorder.api.service.PlaceOrderApi;
import me.ele.echeckout.placeorder.biz.subpage.remark.RemarkTemplate;
import me.ele.router.Routable;
import me.ele.router.RouteHandler;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;
import me.ele.newretail.submit.action.CheckoutCache;
import me.ele.newretail.submit.util.RetailLogUtils;
import me.ele.newretail.utils.ServiceFlagHelper;

@Routable
@RouterAlias("eleme://retail_order_addNotes")
public class AddNotesRoute implements RouteHandler {
    private static final String TAG = "RetailSubmitAddNotesRoute";
    private static final String POPUP_PLACEHOLDER_KEY = "popupPlaceholder";
    private static final String REMARK_TAGS_KEY = "remarkTags";

    @Override
    public void execute(UriRequest request) {
        try {
            // The request is checked before getContext is called, so a null request ends the route
            // with only a log line and no further calls.
            if (request == null || request.getContext() == null) {
                RetailLogUtils.error(TAG, "invoke null pointer scheme=" + request);
                return;
            }
            String componentKey = request.getString("dynamicComponentKey");

            RetailLogUtils.info(TAG, "invoke data=" + request.toString() + " componentKey=" + componentKey);
            RetailLogUtils.infoWithReport(TAG, "invoke data=" + request.toString() + " componentKey=" + componentKey);

            // Without a presenter there is no writebacker or subpage API to use, so the route ends
            // quietly.
            PlaceOrderApi api = AlscPlaceOrderLauncher.getPresenter(request);
            if (api == null) {
                return;
            }
            JSONObject component = api.getWritebacker().queryViewComponentFields(componentKey);
            List<String> remarkTags = new ArrayList<>();
            // These defaults keep the popup usable when the component or either key is missing: an
            // empty placeholder and no tags.
            String popupPlaceholder = "";
            if (component != null) {
                if (component.containsKey(POPUP_PLACEHOLDER_KEY)) {
                    popupPlaceholder = component.getString(POPUP_PLACEHOLDER_KEY);
                }
                if (component.containsKey(REMARK_TAGS_KEY)) {
                    JSONArray remarkTagsJArray = component.getJSONArray(REMARK_TAGS_KEY);
                    if (remarkTagsJArray != null) {
                        for (int i = 0; i < remarkTagsJArray.size(); i++) {
                            // Null entries are skipped and the rest are turned into text with
                            // toString, so a numeric tag 3 becomes "3".
                            if (remarkTagsJArray.get(i) != null) {
                                remarkTags.add(remarkTagsJArray.get(i).toString());
                            }
                        }
                    }
                }
            }
            // The value is read from the current step only, but saving writes it to all steps, so
            // whichever step runs this sees the last saved text.
            Object orderRemark = CheckoutCache.getInstance().getCurrentStepParams().get("ALSC_ORDER_REMARK");
            String orderRemarkText = "";
            if (orderRemark != null) {
                orderRemarkText = orderRemark.toString();
            }

            RemarkTemplate remarkTemplate = new RemarkTemplate(orderRemarkText, popupPlaceholder, remarkTags);

            remarkTemplate.setEnabled(ServiceFlagHelper.isServiceFlagOn());

            api.getSubpageApi().showLegacyRemarkPopup(request.getContext(), remarkTemplate, new ValueCallback() {
                @Override
                public void onReceiveValue(Object response) {
                    saveOrderRemark((String) response);
                }

                public void saveOrderRemark(String response) {
                    // A null response changes neither the component nor the cache, while an empty
                    // string is still saved.
                    if (response == null) {
                        return;
                    }
                    Map<String, Object> updateData = new HashMap<String, Object>() {{
                        put("orderRemarkText", response);
                    }};
                    // Both calls get the same one-entry map keyed orderRemarkText: the component
                    // is updated first, then written back.
                    api.getWritebacker().updateComponent(componentKey, updateData);
                    api.getWritebacker().writebackComponent(componentKey, updateData);

                    CheckoutCache.getInstance().putParamInAllSteps("ALSC_ORDER_REMARK", response);
                }

            });
        } catch (Exception e) {
            RetailLogUtils.error(TAG, "invoke error, e=" + e);
        }
    }
}
