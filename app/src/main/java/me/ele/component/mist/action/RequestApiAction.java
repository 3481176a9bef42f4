/*
 * Handles the "requestAPI" node action for the issue url only, storing its store key, item index
 * and toast texts in fields for the response handler. A user who needs to log in is sent to the
 * login scheme instead. Otherwise the query params, merged with location and user id, go to the
 * issue service. The outcome is toasted, and on success the item's state gets storeKey set to "1"
 * and the matching coupon in the business data is marked "1". The fields are overwritten on each
 * invoke, so a response uses whatever the latest invoke stored.
 */
package me.ele.component.mist.action;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.error.BusinessException;
import me.ele.base.BaseApplication;
import me.ele.base.network.CallbackAdapter;
import me.ele.base.utils.LocationUtils;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.component.mist.issue.IssueResponse;
import me.ele.component.mist.issue.IssueService;
import me.ele.component.mist.issue.IssueServiceImpl;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;

public class RequestApiAction implements NodeAction {

    public final static String REQUEST_NAME = "requestAPI";

    private final static String BERLIN_ISSUE_URL = "/traffic/berlin/issue";

    private MistItem item;
    private Context context;
    private AccountFacade accountService;
    private AddressManager locationService;

    private String storeKey;
    private String index;
    private HashMap toastMessages;

    private final IssueService config = IssueServiceImpl.getInstance();

    @Override
    public void invoke(NodeEvent nodeEvent, String s, Object o) {
        if (o == null || nodeEvent.view == null) {
            return;
        }
        // Item and context are kept in fields because the callback later toasts with the context
        // and updates the item's state.
        item = nodeEvent.context.item;
        context = nodeEvent.context.context;
        if (o instanceof Map) {
            handleParams((Map) o);
        }
    }

    private void handleParams(Map params) {
        String url = (String) params.get("url");
        Map paramsMap = (Map) params.get("queryParams");
        // Any other url is ignored, so the fields keep their previous values.
        if (BERLIN_ISSUE_URL.equals(url)) {
            storeKey = (String) params.get("storeKey");
            // String.valueOf turns a missing index into the text "null", which later fails to
            // parse inside updateCouponStatus and is caught there.
            index = String.valueOf(params.get("index"));
            toastMessages = (HashMap) params.get("toastMsg");
            sendRequest(paramsMap);
        }
    }

    private IssueService getConfig() {
        return config;
    }

    private AccountFacade getAccountService() {
        if (accountService == null) {
            accountService = BaseApplication.getInstance(AccountFacade.class);
        }
        return accountService;
    }

    private AddressManager getLocationService() {
        if (locationService == null) {
            locationService = BaseApplication.getInstance(AddressManager.class);
        }
        return locationService;
    }

    /**
     * Returns true when the account needs login, after opening the login scheme; the caller then
     * skips the request.
     */
    private boolean checkLogin() {
        boolean haveLogin = true;
        if (getAccountService().needLogin()) {
            haveLogin = false;
            SchemeDispatcher.dispatchUrl(context, "eleme://login");
        }
        return !haveLogin;
    }

    private Map<String, Object> buildParams(final Map<String, Object> paramsMap) {
        final Map<String, Object> params = new HashMap<>();
        // Latitude and longitude come from decoding the address text as a geohash, taking index 0
        // and then index 1.
        final double[] geoLocation = LocationUtils.decodeGeoHash(getLocationService().getAddressText());
        params.put("latitude", geoLocation[0]);
        params.put("longitude", geoLocation[1]);
        params.put("user_id", getAccountService().getUserId());
        // Added last, so caller-supplied keys replace latitude, longitude or user_id of the same
        // name.
        params.putAll(paramsMap);
        return params;
    }

    private void sendRequest(final Map<String, Object> paramsMap) {
        if (checkLogin()) {
            return;
        }

        // Failure callbacks go through handleResponse(null), so they show the same error toast as
        // an unsuccessful response.
        getConfig().submit(buildParams(paramsMap), new CallbackAdapter<IssueResponse>() {
            @Override
            public void onSuccess(Call2 call, int statusCode, IssueResponse responseData) {
                handleResponse(responseData);
            }

            @Override
            public void onFailure(BusinessException e) {
                handleResponse(null);
            }
        });
    }

    /**
     * Returns an empty string when no toast map was given or the key is absent, so callers fall
     * back to their own defaults.
     */
    private String getToastMessage(String key) {
        if (toastMessages == null) {
            return "";
        }
        Object title = toastMessages.get(key);
        return title != null ? title.toString() : "";
    }

    private void handleResponse(final IssueResponse response) {
        if (response == null || !response.isSuccess()) {
            String errorMessage = "系统开小差啦，稍后再试吧";
            String toastMessage = getToastMessage("error");
            if (!TextUtils.isEmpty(toastMessage)) {
                errorMessage = toastMessage;
            }
            showToast(errorMessage);
            return;
        }
        if (response.isSuccess()) {
            String successMessage = "";
            String toastMessage = getToastMessage("success");
            // Without a "success" text the server message is shown instead, and showToast skips it
            // if that is empty.
            if (TextUtils.isEmpty(toastMessage)) {
                successMessage = response.getMsg();
            } else {
                successMessage = toastMessage;
            }
            showToast(successMessage);

            // The state is copied into a new map before storeKey is set to "1", and updateState
            // receives the whole copy.
            Map map = new HashMap();
            map.putAll(item.getState());
            map.put(storeKey, "1");
            updateCouponStatus("1");
            item.getController()
                    .updateState(map);
        }
    }

    /**
     * Edits the item's business data JSON in place, setting both items[index].content.couponStatus
     * and items[index].userTrack.bizParams.status to the status. A missing level or a bad index
     * throws, and the exception is only printed, so any edit made before it stays.
     */
    private void updateCouponStatus(String status) {
        try {
            JSONObject bizData = MistNodeActionHelper.getBizData(item);
            JSONArray items = bizData.getJSONArray("items");
            JSONObject itemData = items.getJSONObject(Integer.valueOf(index));
            JSONObject content = itemData.getJSONObject("content");
            content.put("couponStatus", status);
            JSONObject userTrackData = itemData.getJSONObject("userTrack");
            JSONObject bizParams = userTrackData.getJSONObject("bizParams");
            bizParams.put("status", status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    protected void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            NaiveToast.makeText(context, message,
                    1500)
                    .show();
        }
    }


    @Override
    public String name() {
        return REQUEST_NAME;
    }
}
