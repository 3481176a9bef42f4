/*
 * Guards a group-order payment by first asking the server whether the user may still join the
 * group, and runs the wrapped action only when it may. execute builds a JoinableCallback and calls
 * checkJoinable, which sends a GET to /dog/user/order/canJoinGroup with user, group, shop and
 * location headers and parses the reply into JoinResponse. A joinable reply replays the wrapped
 * action with the original arguments; otherwise the server message is shown in a dialog or toast,
 * an EventBus event is posted when the dialog closes, and an exposure is tracked for expired or
 * full groups. Gateway failures end in a toast.
 */
package me.ele.orderlist.biz.orderbutton.pay;

import android.app.Activity;
import android.content.Context;
import android.util.ArrayMap;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.Map;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.BizCallback;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.android.network.http.HttpMethod2;
import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil;
import me.ele.base.network.NetService;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.LocationUtils;
import me.ele.base.utils.ScreenUtil;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.design.dialog.DesignDialog;
import me.ele.design.loading.AlscLoadingDialog;
import me.ele.naivetoast.NaiveToast;
import me.ele.orderlist.biz.orderbutton.OrderButtonAction;
import me.ele.orderlist.logging.JsonUtils2;
import me.ele.orderlist.logging.LogUtils2;
import me.ele.orderlist.logging.OrderListUtils;
import me.ele.orderlist.model.OrderListConstants;
import me.ele.service.address.AddressService;

public class TakeoutTogetherPayAction extends OrderButtonAction {
    private static transient IpChange $ipChange;
    /**
     * Values of JoinResponse.code; trackExposure reports only CODE_EXPIRED and CODE_FULL,
     * comparing against the literals 2 and 5.
     */
    public static final int CODE_CLOSED = 4;
    public static final int CODE_EXPIRED = 2;
    public static final int CODE_FULL = 5;
    public static final int CODE_NORMAL = 1;
    public static final int CODE_PENDING = 3;
    public static final int CODE_UNKNOWN = -1;
    private static final String TAG = "GroupCheckPayAction";
    /**
     * Run with the original context, order and button once the server says the group can still be
     * joined; GoPayAction passes its OpenUrlAction fallback here.
     */
    @NonNull
    protected OrderButtonAction wrappedAction;

    /**
     * Reply body of the join check, mapped by fastjson JSONField and Gson SerializedName
     * annotations to the keys canJoin, code and message.
     */
    public static class JoinResponse implements Serializable {
        private static transient IpChange $ipChange;
        @JSONField(name = "canJoin")
        @SerializedName("canJoin")
        private boolean canJoin;
        @JSONField(name = "code")
        @SerializedName("code")
        private int code;
        @JSONField(name = "message")
        @SerializedName("message")
        private String message;

        /**
         * Not constructible from outside; checkJoinable passes JoinResponse.class to
         * requestAsyncByClass to get instances.
         */
        private JoinResponse() {
        }

        public int getCode() {
            IpChange $ipChange = JoinResponse.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "1698")) {
                return ((Integer) $ipChange.ipc$dispatch("1698", new Object[]{this})).intValue();
            }
            return this.code;
        }

        public void setCode(int code) {
            IpChange $ipChange = JoinResponse.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "1723")) {
                $ipChange.ipc$dispatch("1723", new Object[]{this, Integer.valueOf(code)});
                return;
            }
            this.code = code;
        }

        public boolean isCanJoin() {
            IpChange $ipChange = JoinResponse.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "1711")) {
                return ((Boolean) $ipChange.ipc$dispatch("1711", new Object[]{this})).booleanValue();
            }
            return this.canJoin;
        }

        public void setCanJoin(boolean canJoin) {
            IpChange $ipChange = JoinResponse.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "1716")) {
                $ipChange.ipc$dispatch("1716", new Object[]{this, Boolean.valueOf(canJoin)});
                return;
            }
            this.canJoin = canJoin;
        }

        public String getMessage() {
            IpChange $ipChange = JoinResponse.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "1705")) {
                return (String) $ipChange.ipc$dispatch("1705", new Object[]{this});
            }
            return this.message;
        }

        public void setMessage(String message) {
            IpChange $ipChange = JoinResponse.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "1727")) {
                $ipChange.ipc$dispatch("1727", new Object[]{this, message});
                return;
            }
            this.message = message;
        }

        /**
         * Used in the onSuccess log line, so all three fields show up in logs.
         */
        @Override
        @NonNull
        public String toString() {
            IpChange $ipChange = JoinResponse.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "1731")) {
                return (String) $ipChange.ipc$dispatch("1731", new Object[]{this});
            }
            return "JoinableResponse{code=" + this.code + ", canJoin=" + this.canJoin + ", message='" + this.message + "'}";
        }
    }

    /**
     * Shared failure toast and loading-dialog cleanup for the join check; subclasses supply
     * onSuccess.
     */
    public static abstract class JoinableCallback extends BizCallback<JoinResponse> {
        private static transient IpChange $ipChange;
        /**
         * Built only when the constructor gets a context, so it can be null; onFinish dismisses it
         * when present.
         */
        private final AlscLoadingDialog loadingDialog;

        public JoinableCallback(Context context) {
            this.loadingDialog = context != null ? AlscLoadingDialog.createBuilder(context).setMessageText("").build() : null;
        }

        @Override
        public void onFailure(GatewayException gatewayException) {
            IpChange $ipChange = JoinableCallback.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "1828")) {
                $ipChange.ipc$dispatch("1828", new Object[]{this, gatewayException});
                return;
            }
            // Errors that OrderListUtils.isTransientError accepts by gateway code show "no
            // network", any other shows "something went wrong"; the toast uses the application
            // context, not the callback's.
            NaiveToast.makeText(BaseApplication.get(), OrderListUtils.isTransientError(gatewayException.getCode()) ? "没有网络" : "出错了", 0).show();
        }

        @Override
        public void onFinish(Call2 call) {
            IpChange $ipChange = JoinableCallback.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "1833")) {
                $ipChange.ipc$dispatch("1833", new Object[]{this, call});
                return;
            }
            if (this.loadingDialog != null) {
                this.loadingDialog.dismiss();
            }
        }
    }

    public TakeoutTogetherPayAction(@NonNull OrderButtonAction wrappedAction) {
        this.wrappedAction = wrappedAction;
    }

    @Override
    public void execute(final Context context, final JSONObject order, final JSONObject button) {
        IpChange $ipChange = TakeoutTogetherPayAction.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1762")) {
            $ipChange.ipc$dispatch("1762", new Object[]{this, context, order, button});
            return;
        }
        // The anonymous subclass captures context, order and button so the wrapped action replays
        // exactly this tap's arguments.
        BizCallback<JoinResponse> callback = new JoinableCallback(context) {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(Call2 call, int api, JoinResponse response) {
                IpChange $ipChange = this.$ipChange;
                if (AndroidInstantRuntime.support($ipChange, "1799")) {
                    $ipChange.ipc$dispatch("1799", new Object[]{this, call, Integer.valueOf(api), response});
                    return;
                }
                LogUtils2.logInfo(TAG, "onSuccess response=" + response);
                // A null body is dropped: no action, dialog, toast or tracking.
                if (response != null) {
                    // The outer class reads the nested class's private fields directly, bypassing
                    // the getters.
                    if (response.canJoin) {
                        TakeoutTogetherPayAction.this.wrappedAction.execute(context, order, button);
                    } else {
                        // With a context, the message goes into a dialog that back and outside
                        // touches cannot cancel, with a close icon and a "got it" button; without
                        // a context, a toast shows the message, or "something went wrong" when it
                        // is empty.
                        if (context != null) {
                            DesignDialog.Builder builder = DesignDialog.builder(context).setCloseVisible(true).setCanceledOnTouchOutside(false)
                                    .setCancelable(false).hideContent().setCustomView(TakeoutTogetherPayAction.createMessageView(context, response.message));
                            builder.setPositiveText("知道了");
                            // Tapping "got it" closes the dialog through
                            // DialogDisplayer.dismissDialog.
                            builder.setPositiveListener(DialogDisplayer::dismissDialog);
                            DesignDialog dialog = builder.create();
                            dialog.show();
                            // Every dismissal of this dialog posts a new OrderListConstants event
                            // on the default EventBus.
                            dialog.setOnDismissListener(dialogInterface -> {
                                // Inside the lambda, this is the anonymous callback, so its patch
                                // hook is the one checked.
                                IpChange dismissChange = this.$ipChange;
                                if (AndroidInstantRuntime.support(dismissChange, "1792")) {
                                    dismissChange.ipc$dispatch("1792", new Object[]{dialogInterface});
                                    return;
                                }
                                EventBus.getDefault().post(new OrderListConstants());
                            });
                        } else {
                            NaiveToast.makeText(BaseApplication.get(), StringUtils.isEmpty(response.message) ? "出错了" : response.message, 0).show();
                        }
                        // Tracking runs for every non-joinable reply, whether a dialog or a toast
                        // was shown; trackExposure itself drops codes other than 2 and 5.
                        TakeoutTogetherPayAction.this.trackExposure(response, order);
                    }
                }
            }

            @Override
            public void onFailure(GatewayException gatewayException) {
                IpChange $ipChange = this.$ipChange;
                if (AndroidInstantRuntime.support($ipChange, "1797")) {
                    $ipChange.ipc$dispatch("1797", new Object[]{this, gatewayException});
                    return;
                }
                // Logs whether the error counts as transient, then falls back to the toast in
                // JoinableCallback.onFailure.
                LogUtils2.logInfo(TAG, "onFailure isNetError=" + OrderListUtils.isTransientError(gatewayException.getCode()) + " bizException=" + gatewayException);
                super.onFailure(gatewayException);
            }
        };
        // Only an Activity context is bound; any other context leaves the callback unbound.
        if (context instanceof Activity) {
            callback.bind((Activity) context);
        }
        // groupId is read from button.extParam but storeId from the order; checkJoinable sends
        // storeId as the shopId header.
        checkJoinable(getAccountService().getUserId(), JsonUtils2.getString(JsonUtils2.getJSONObject(button, "extParam"), "groupId"), JsonUtils2.getString(order, "storeId"), callback);
        LogUtil.verbose(TAG, "invoke");
    }

    /**
     * Builds an exposure event from order.userTrackMap.Exposure_Paycheck.bizParams. Example: code
     * 5 gives type "full" (满员); with bizParams holding order_id and block_title, the params become
     * type, order_id and block_title, and keys absent from bizParams are left out.
     */
    private void trackExposure(JoinResponse response, JSONObject order) {
        IpChange $ipChange = TakeoutTogetherPayAction.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1771")) {
            $ipChange.ipc$dispatch("1771", new Object[]{this, response, order});
            return;
        }
        JSONObject userTrackMap = JsonUtils2.getJSONObject(order, "userTrackMap");
        JSONObject exposure = JsonUtils2.getJSONObject(userTrackMap, "Exposure_Paycheck");
        String type = null;
        // Only 2 ("expired", 失效) and 5 ("full", 满员) yield a type; any other code leaves type null
        // and nothing is tracked.
        if (response.code == 2) {
            type = "失效";
        } else if (response.code == 5) {
            type = "满员";
        }
        if (StringUtils.isNotEmpty(type)) {
            Map<String, String> params = new ArrayMap<>();
            params.put("type", type);
            JSONObject bizParams = JsonUtils2.getJSONObject(exposure, "bizParams");
            // Without bizParams the event still goes out, carrying only type.
            if (bizParams != null) {
                String strOrderId = "order_id";
                if (bizParams.containsKey(strOrderId)) {
                    params.put(strOrderId, JsonUtils2.getString(bizParams, strOrderId));
                }
                String strUserId = "user_id";
                if (bizParams.containsKey(strUserId)) {
                    params.put(strUserId, JsonUtils2.getString(bizParams, strUserId));
                }
                String strRestaurantId = "restaurant_id";
                if (bizParams.containsKey(strRestaurantId)) {
                    params.put(strRestaurantId, JsonUtils2.getString(bizParams, strRestaurantId));
                }
                String strBlockTitle = "block_title";
                if (bizParams.containsKey(strBlockTitle)) {
                    params.put(strBlockTitle, JsonUtils2.getString(bizParams, strBlockTitle));
                }
            }
            UTTrackerUtil.trackExpo("Exposure_Paycheck", params, new UTTrackerUtil.SpmSource() {
                private static transient IpChange $ipChange;

                @Override
                public String getSpmc() {
                    IpChange $ipChange = this.$ipChange;
                    if (AndroidInstantRuntime.support($ipChange, "1814")) {
                        return (String) $ipChange.ipc$dispatch("1814", new Object[]{this});
                    }
                    return "Paycheck";
                }

                @Override
                public String getSpmd() {
                    IpChange $ipChange = this.$ipChange;
                    if (AndroidInstantRuntime.support($ipChange, "1818")) {
                        return (String) $ipChange.ipc$dispatch("1818", new Object[]{this});
                    }
                    return "1";
                }
            });
        }
    }

    /**
     * Public, so callers can run the check with their own callback; an empty userId, groupId or
     * storeId is left out of the headers, not rejected.
     */
    public void checkJoinable(String userId, String groupId, String storeId, BizCallback<JoinResponse> callback) {
        IpChange $ipChange = TakeoutTogetherPayAction.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1753")) {
            $ipChange.ipc$dispatch("1753", new Object[]{this, userId, groupId, storeId, callback});
            return;
        }
        // When getLocationService returns null, geoHash keeps this default and location stays
        // null.
        String geoHash = "";
        double[] location = null;
        AddressService locationService = getLocationService();
        if (locationService != null) {
            geoHash = locationService.getGeoHash();
            location = LocationUtils.decodeGeoHash(geoHash);
        }
        GatewayRequest.GatewayRequestBuilder builder = new GatewayRequest.GatewayRequestBuilder("/dog/user/order/canJoinGroup").setMethod(HttpMethod2.GET);
        if (StringUtils.isNotEmpty(userId)) {
            builder.addHeader("user_id", userId);
        }
        if (StringUtils.isNotEmpty(groupId)) {
            builder.addHeader("groupId", groupId);
        }
        if (StringUtils.isNotEmpty(storeId)) {
            builder.addHeader("shopId", storeId);
        }
        // The decoded array is used only with two or more entries, index 0 as longitude and index
        // 1 as latitude; otherwise both headers are sent as "0.0", so they are always present.
        if (location != null && location.length >= 2) {
            builder.addHeader("longitude", Double.toString(location[0]));
            builder.addHeader("latitude", Double.toString(location[1]));
        } else {
            builder.addHeader("longitude", "0.0");
            builder.addHeader("latitude", "0.0");
        }
        LogUtils2.logInfo(TAG, "checkJoinable userId=" + userId + " groupId=" + groupId + " shopId=" + storeId + " geoHash=" + geoHash);
        // Asynchronous: returns at once, and the parsed JoinResponse or the failure reaches
        // callback later.
        NetService.getInstance().requestAsyncByClass(builder.build(), JoinResponse.class, callback);
    }

    /**
     * Builds the dialog body: a centered TextView (gravity 17 is Gravity.CENTER), full width and
     * wrap height (-1 and -2), with 10dp top and 7dp bottom margins and 20sp text (unit 2 is
     * COMPLEX_UNIT_SP).
     */
    private static TextView createMessageView(Context context, String message) {
        IpChange $ipChange = TakeoutTogetherPayAction.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1746")) {
            return (TextView) $ipChange.ipc$dispatch("1746", new Object[]{context, message});
        }
        TextView messageView = new TextView(context);
        messageView.setGravity(17);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(-1, -2);
        layoutParams.setMargins(0, ScreenUtil.dpToPx(10.0f), 0, ScreenUtil.dpToPx(7.0f));
        messageView.setLayoutParams(layoutParams);
        messageView.setTextSize(2, 20.0f);
        messageView.setTextColor(ColorUtils.parseColor("191919"));
        messageView.setText(message);
        return messageView;
    }

    @Override
    public String getActionType() {
        IpChange $ipChange = TakeoutTogetherPayAction.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1767")) {
            return (String) $ipChange.ipc$dispatch("1767", new Object[]{this});
        }
        // Matched by GoPayAction.selectAction against extParam.payType.
        return "PIN_FAN";
    }
}
