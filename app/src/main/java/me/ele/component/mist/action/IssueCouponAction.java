/*
 * Issues a coupon from a Mist template action, but only when the map payload's url equals the
 * issue path. invoke stores the item and Android context in fields, and handleParams stores the
 * store key, item index and toast texts. If the user must log in, the login page opens and the
 * request ends; otherwise an async request is sent. Its callback reads those fields to show a
 * toast and, on success, to mark the coupon as issued in both the biz data and the item state. The
 * fields are shared across calls, so the callback sees whatever the latest invoke stored.
 */
package me.ele.component.mist.action;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.base.BaseApplication;
import me.ele.base.network.EmptyCallback;
import me.ele.base.utils.LocationUtils2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.component.mist.network.BerlinIssueClient;
import me.ele.component.mist.network.BerlinResponse;
import me.ele.component.mist.network.ResponseCallback;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;

// Handles the requestAPI action used to issue a coupon
public class IssueCouponAction implements NodeAction {

    /**
     * Returned by name(); the value the template uses to pick this action.
     */
    public static final String requestApiName = "requestAPI";

    /**
     * Any other url makes handleParams ignore the payload, so no request is sent.
     */
    private static final String issuePath = "/traffic/berlin/issue";

    private MistItem mistItem;

    /**
     * Key in the item state that is set to "1" after a successful issue.
     */
    private String storeKey;

    /**
     * Kept as text and parsed back to an int in updateCouponStatus.
     */
    private String itemIndex;

    private Context context;

    /**
     * Optional map keyed "error" and "success" with toast texts that replace the defaults.
     */
    private HashMap toastMessages;

    /**
     * Fetched once when the action is created; getService only returns it.
     */
    private final ResponseCallback service = BerlinIssueClient.getInstance();

    private AccountFacade accountService;

    private AddressService locationService;

    @Override
    public void invoke(final NodeEvent event, String action, final Object data) {
        // A null payload or a missing view ends the action before any field changes.
        if (data == null || event.view == null) {
            return;
        }

        // Saved now because the async callback and the login redirect read them later.
        mistItem = event.context.item;
        context = event.context.context;
        if (data instanceof Map) {
            handleParams((Map) data);
        }
    }

    private void handleParams(Map map) {
        String url = (String) map.get("url");
        Map<String, Object> queryParams = (Map<String, Object>) map.get("queryParams");
        if (issuePath.equals(url)) {
            storeKey = (String) map.get("storeKey");
            // String.valueOf turns a missing index into "null", whose parse later throws and is
            // caught in updateCouponStatus.
            itemIndex = String.valueOf(map.get("index"));
            toastMessages = (HashMap) map.get("toastMsg");
            requestIssue(queryParams);
        }
    }

    private ResponseCallback getService() {
        return service;
    }

    private AccountFacade getAccountService() {
        if (accountService == null) {
            accountService = BaseApplication.getInstance(AccountFacade.class);
        }
        return accountService;
    }

    private AddressService getLocationService() {
        if (locationService == null) {
            locationService = BaseApplication.getInstance(AddressService.class);
        }
        return locationService;
    }

    /**
     * Returns true after opening the login page, so requestIssue stops; nothing resumes the
     * request after login.
     */
    private boolean requireLogin() {
        if (getAccountService().needsLogin()) {
            SchemeDispatcher.dispatchUrl(context, "eleme://login");
            return true;
        }
        return false;
    }

    private Map<String, Object> buildRequestParams(Map<String, Object> originParams) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The city id is decoded as a geohash, giving [latitude, longitude].
        final double[] doubles = LocationUtils2.decodeGeoHash(getLocationService().getCityId());
        params.put("latitude", doubles[0]);
        params.put("longitude", doubles[1]);
        params.put("user_id", getAccountService().getUserId());
        // Caller params go in last, so a caller key named latitude, longitude or user_id replaces
        // the computed value.
        params.putAll(originParams);
        return params;
    }

    private void requestIssue(Map<String, Object> originData) {
        if (requireLogin()) {
            return;
        }

        final ResponseCallback service = getService();
        service.request(buildRequestParams(originData), new EmptyCallback() {
            @Override
            public void onSuccess(Call2 call, int statusCode, Object responseObj) {
                deliverResult(call, statusCode, (BerlinResponse) responseObj);
            }

            public void deliverResult(Call2 call, int statusCode, BerlinResponse response) {
                showResult(response);
            }

            @Override
            public void onFailure(GatewayException e) {
                // A gateway failure is handled like an unsuccessful response, so the error toast
                // shows.
                showResult(null);
            }
        });
    }

    /**
     * Returns "" when there is no map or no entry, which makes showResult use its fallback text.
     */
    private String getToastMessage(String type) {
        if (toastMessages == null) {
            return "";
        }
        Object object = toastMessages.get(type);
        return object != null ? object.toString() : "";
    }

    private void showResult(BerlinResponse response) {
        if (response == null || !response.isSuccess()) {
            String msg = getToastMessage("error");
            // Uses a built-in error text when the template gives none.
            showToast(TextUtils.isEmpty(msg) ? "系统开小差啦，稍后再试吧" : msg);
            return;
        }
        if (response.isSuccess()) {
            String msg = getToastMessage("success");
            // Uses the server's message when the template gives no success text.
            showToast(TextUtils.isEmpty(msg) ? response.getMsg() : msg);

            // Copies the current state before setting storeKey to "1", so all other state keys are
            // kept.
            Map<String, Object> alterState = new HashMap<String, Object>();
            alterState.putAll(mistItem.getState());
            alterState.put(storeKey, "1");

            updateCouponStatus("1");
            mistItem.getController().updateState(alterState);
        }
    }

    private void updateCouponStatus(String status) {
        try {
            // Walks bizData.items[itemIndex]; a missing node or a bad index throws and is caught,
            // and content can already be written when userTrack fails.
            JSONObject item = MistNodeUtils.getBizData(mistItem).getJSONArray("items").getJSONObject(Integer.valueOf(itemIndex));
            item.getJSONObject("content").put("couponStatus", status);
            item.getJSONObject("userTrack").getJSONObject("bizParams").put("status", status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showToast(String message) {
        // Empty or null messages show no toast.
        if (!TextUtils.isEmpty(message)) {
            NaiveToast.makeText(context, message, 1500).cancel();
        }
    }

    @Override
    public String name() {
        return requestApiName;
    }
}
