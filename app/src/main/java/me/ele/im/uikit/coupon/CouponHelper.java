/*
 * Runs a coupon-sending flow and wraps a few related GET endpoints. requestStartCoupon fetches a
 * default coupon config and hands it to showCouponWindow. That opens an editable bottom sheet
 * whose text fields write straight into one shared CouponDataBean. Its action button runs
 * checkCouponValid, then requestConfirmWindow, which fills user ids into that same bean and asks
 * for receiver info. On success the returned bizId is copied onto the bean and showConfirmWindow
 * opens, whose confirm button calls requestSendCoupon; that reads the bizId and elemeImPaaSUserId
 * set by the earlier steps, so the steps must run in that order.
 */
package me.ele.im.uikit.coupon;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.im.base.EIMClient;
import me.ele.im.base.EIMRoleModel;
import me.ele.im.base.user.EIMUserId;
import me.ele.im.base.ut.EIMUTManager;
import me.ele.im.base.utils.BizUtils;
import me.ele.im.uikit.AppUtils;
import me.ele.im.uikit.EIMServiceProvider;
import me.ele.im.uikit.MemberInfo;
import me.ele.im.uikit.MemberManager;
import me.ele.im.uikit.bean.ShortCutBean;
import me.ele.im.uikit.internal.UI;
import me.ele.im.uikit.negativerating.NegativeRatingManager;
import me.ele.im.uikit.network.EIMHttpService;
import me.ele.im.uikit.network.EIMHttpUtils;
import me.ele.im.uikit.network.EIMNetworkOptions;
import me.ele.im.uikit.network.EIMNetworkUtils;

/**
 * Every method here is static and works only on the beans and callbacks passed in, plus the two
 * static fields.
 */
public class CouponHelper {

    /**
     * Resolved once when the class initializes; every request method in this class sends through
     * this one instance, so replacing it redirects all of them.
     */
    public static EIMHttpService service = EIMServiceProvider.getInstance().getHttpService();
    /**
     * When this is non-null and AndroidInstantRuntime.support accepts a method's key, that method
     * forwards its arguments to ipc$dispatch and skips its own body; each anonymous callback below
     * repeats the same guard with its own field.
     */
    private static transient IpChange $ipChange;

    /**
     * Fetches the default coupon settings and, if a non-null bean comes back while the context is
     * still active, opens the edit sheet; errors and empty results end in a toast.
     */
    public static void requestStartCoupon(final Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18131")) {
            ipChange.ipc$dispatch("18131", new Object[]{context});
            return;
        }
        // A JSON-typed GET with no query parameters.
        service.sendRequest(new EIMNetworkOptions.Builder().setMethod("GET").setUrl(EIMHttpUtils.buildUrl("/im.api/sdk/napos/getDefaultCouponConfig")).setType(EIMNetworkOptions.Type.json).createOptions(), new EIMHttpService.ResponseCallback.DefaultResponseCallback<CouponDataBean>() {
            private static transient IpChange $ipChange;

            @Override
            public void onFailure(String code, String message) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "17981")) {
                    ipChange.ipc$dispatch("17981", new Object[]{this, code, message});
                    return;
                }
                super.onFailure(code, message);
                // A null server message falls back to a fixed generic error text.
                AppUtils.showToast(message == null ? "好像出错了..." : message);
            }

            @Override
            public void onSuccess(int statusCode, CouponDataBean result, Map<String, List<String>> headers) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "17985")) {
                    ipChange.ipc$dispatch("17985", new Object[]{this, Integer.valueOf(statusCode), result, headers});
                    return;
                }
                super.onSuccess(statusCode, result, headers);
                if (result != null) {
                    // If AppUtils.isActive reports the context inactive, the result is dropped
                    // with neither toast nor sheet.
                    if (AppUtils.isActive(context)) {
                        CouponHelper.showCouponWindow(context, result);
                    }
                } else {
                    // A null body is routed through onFailure with code "-1", so the user sees
                    // this fixed text instead of nothing.
                    onFailure("-1", "服务好像出错了...");
                }
            }
        });
    }

    /**
     * Reads the response stream as a string, passing along the Content-Type value found by
     * getFirstHeader; with a null header map it passes an empty string.
     */
    public static String getJsonResp(int responseCode, InputStream responseStream, Map<String, List<String>> headers) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18105")) {
            return (String) ipChange.ipc$dispatch("18105", new Object[]{Integer.valueOf(responseCode), responseStream, headers});
        }
        return EIMNetworkUtils.readAsString(responseStream, headers != null ? getFirstHeader(headers, "Content-Type") : "");
    }

    /**
     * Looks a header up by its exact key first and only then by the lowercased key, e.g.
     * "Content-Type" falls back to "content-type"; other casings such as "CONTENT-TYPE" are not
     * tried. A null map or key gives null.
     */
    private static List<String> getHeader(Map<String, List<String>> headers, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18101")) {
            return (List) ipChange.ipc$dispatch("18101", new Object[]{headers, key});
        } else if (headers == null || key == null) {
            return null;
        } else {
            if (headers.containsKey(key)) {
                return headers.get(key);
            }
            return headers.get(key.toLowerCase());
        }
    }

    /**
     * Returns the first value of the header, or an empty string when the header is absent or its
     * list is empty.
     */
    private static String getFirstHeader(Map<String, List<String>> headers, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18098")) {
            return (String) ipChange.ipc$dispatch("18098", new Object[]{headers, key});
        }
        List<String> header = getHeader(headers, key);
        if (header == null || header.size() <= 0) {
            return "";
        }
        return header.get(0);
    }

    /**
     * Builds and shows the editable coupon sheet for data; a null data shows nothing. The inputs,
     * the preview labels and the network callbacks all capture and mutate the same data object, so
     * whatever the user typed last is what gets validated and sent.
     */
    public static void showCouponWindow(final Context context, final CouponDataBean data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18149")) {
            ipChange.ipc$dispatch("18149", new Object[]{context, data});
        } else if (data != null) {
            final BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.im_SmartBottomSheetFragment);
            View root = LayoutInflater.from(context).inflate(R.layout.im_window_coupon_edit, null);
            // The action button validates the current data, requests receiver info, and on success
            // replaces this sheet with the confirm dialog.
            root.findViewById(R.id.bt_action).setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "17992")) {
                        ipChange.ipc$dispatch("17992", new Object[]{this, v});
                        return;
                    }
                    // Validation failures already show their own toast inside checkCouponValid, so
                    // this just stops.
                    boolean isValid = CouponHelper.checkCouponValid(context, data);
                    if (!isValid) {
                        return;
                    }
                    // The request uses the button's view context, while the isActive check and the
                    // next dialog use the outer context.
                    CouponHelper.requestConfirmWindow(v.getContext(), data, new EIMHttpService.ResponseCallback.DefaultResponseCallback<CouponUserInfoDataBean>() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onFailure(String code, String message) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "18031")) {
                                ipChange.ipc$dispatch("18031", new Object[]{this, code, message});
                                return;
                            }
                            super.onFailure(code, message);
                            UI.showToast(AppUtils.getContext(), message);
                        }

                        @Override // me.ele.im.uikit.network.EIMHttpService.ResponseCallback.DefaultResponseCallback
                        public void onSuccess(int statusCode, CouponUserInfoDataBean response, Map<String, List<String>> headers) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "18037")) {
                                ipChange.ipc$dispatch("18037", new Object[]{this, Integer.valueOf(statusCode), response, headers});
                                return;
                            }
                            super.onSuccess(statusCode, response, headers);
                            if (response != null) {
                                if (AppUtils.isActive(context)) {
                                    // Dismisses the edit sheet before opening the confirm dialog,
                                    // and stores bizId on the shared bean because
                                    // requestSendCoupon later reads it from there.
                                    dialog.dismiss();
                                    data.bizId = response.bizId;
                                    CouponHelper.showConfirmWindow(context, data, response);
                                }
                            } else {
                                // Same null-body handling as the start request, ending in a toast
                                // through onFailure above.
                                onFailure("-1", "服务器好像出错了...");
                            }
                        }
                    });
                }
            });
            // The navigation icon only closes the sheet; edits already written into data remain on
            // that object.
            root.findViewById(R.id.iv_navi).setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "18219")) {
                        ipChange.ipc$dispatch("18219", new Object[]{this, v});
                        return;
                    }
                    dialog.dismiss();
                }
            });
            dialog.setContentView(root);
            // On show, sets the sheet's design_bottom_sheet container to BottomSheetBehavior state
            // 3, STATE_EXPANDED, so the form opens fully instead of at the peek height.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onShow(final DialogInterface thisDialog) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "18014")) {
                        ipChange.ipc$dispatch("18014", new Object[]{this, thisDialog});
                        return;
                    }
                    // Posting with zero delay to the main looper runs the expansion on a later
                    // message-loop turn, after onShow returns, rather than inside the callback.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "18021")) {
                                ipChange.ipc$dispatch("18021", new Object[]{this});
                                return;
                            }
                            BottomSheetBehavior.from((FrameLayout) ((BottomSheetDialog) thisDialog).findViewById(R.id.design_bottom_sheet)).setState(3);
                        }
                    }, 0);
                }
            });
            final TextView tvPrice = (TextView) root.findViewById(R.id.tv_price);
            final TextView tvLimit = (TextView) root.findViewById(R.id.tv_limit);
            TextView tvName = (TextView) root.findViewById(R.id.tv_coupon_name);
            TextView tvHint = (TextView) root.findViewById(R.id.tv_coupon_hint);
            final TextView tvTime = (TextView) root.findViewById(R.id.tv_time_limit);
            EditText etFull = (EditText) root.findViewById(R.id.et_full);
            EditText etMinus = (EditText) root.findViewById(R.id.et_minus);
            EditText etDay = (EditText) root.findViewById(R.id.et_day);
            // Fields and preview labels start from the server-provided values; the watchers are
            // attached afterwards, so these setText calls do not trigger them.
            tvPrice.setText("" + data.amount);
            tvLimit.setText(String.format("满%s可用", "" + data.threshold));
            tvName.setText(data.couponName);
            tvTime.setText(String.format("领取后%s天内可用", "" + data.duration));
            etFull.setText("" + data.threshold);
            etMinus.setText("" + data.amount);
            etDay.setText("" + data.duration);
            // Each watcher parses its field on every edit, writes the number into data and
            // refreshes the matching preview label; beforeTextChanged and onTextChanged do nothing
            // beyond the dispatch guard.
            etFull.addTextChangedListener(new TextWatcher() {
                private static transient IpChange $ipChange;

                @Override // android.text.TextWatcher
                public void afterTextChanged(Editable s) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "18004")) {
                        ipChange.ipc$dispatch("18004", new Object[]{this, s});
                        return;
                    }
                    // Unparseable text, including an empty field, makes BigDecimal throw and the
                    // threshold falls back to 10; the field keeps what was typed, so a blank input
                    // still previews as "满10可用".
                    try {
                        data.threshold = new BigDecimal(s.toString());
                    } catch (NumberFormatException e) {
                        data.threshold = new BigDecimal(10);
                    }
                    tvLimit.setText(String.format("满%s可用", "" + data.threshold));
                }

                @Override // android.text.TextWatcher
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "18005")) {
                        ipChange.ipc$dispatch("18005", new Object[]{this, s, Integer.valueOf(start), Integer.valueOf(count), Integer.valueOf(after)});
                    }
                }

                @Override // android.text.TextWatcher
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "18006")) {
                        ipChange.ipc$dispatch("18006", new Object[]{this, s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)});
                    }
                }
            });
            etMinus.addTextChangedListener(new TextWatcher() {
                private static transient IpChange $ipChange;

                @Override // android.text.TextWatcher
                public void afterTextChanged(Editable s) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "18225")) {
                        ipChange.ipc$dispatch("18225", new Object[]{this, s});
                        return;
                    }
                    // Same pattern for the amount, with a fallback of 5 when the field is blank or
                    // unparseable.
                    try {
                        data.amount = new BigDecimal(s.toString());
                    } catch (NumberFormatException e) {
                        data.amount = new BigDecimal(5);
                    }
                    tvPrice.setText("" + data.amount);
                }

                @Override // android.text.TextWatcher
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "18240")) {
                        ipChange.ipc$dispatch("18240", new Object[]{this, s, Integer.valueOf(start), Integer.valueOf(count), Integer.valueOf(after)});
                    }
                }

                @Override // android.text.TextWatcher
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "18247")) {
                        ipChange.ipc$dispatch("18247", new Object[]{this, s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)});
                    }
                }
            });
            etDay.addTextChangedListener(new TextWatcher() {
                private static transient IpChange $ipChange;

                @Override // android.text.TextWatcher
                public void afterTextChanged(Editable s) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "18054")) {
                        ipChange.ipc$dispatch("18054", new Object[]{this, s});
                        return;
                    }
                    // Integer.parseInt fails on blank input and on values beyond int range, e.g.
                    // "99999999999", and the duration then becomes 90.
                    try {
                        data.duration = Integer.parseInt(s.toString());
                    } catch (NumberFormatException e) {
                        data.duration = 90;
                    }
                    tvTime.setText(String.format("领取后%s天内可用", Integer.valueOf(data.duration)));
                }

                @Override // android.text.TextWatcher
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "18060")) {
                        ipChange.ipc$dispatch("18060", new Object[]{this, s, Integer.valueOf(start), Integer.valueOf(count), Integer.valueOf(after)});
                    }
                }

                @Override // android.text.TextWatcher
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "18069")) {
                        ipChange.ipc$dispatch("18069", new Object[]{this, s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)});
                    }
                }
            });
            // Shown only after all listeners and initial values are in place.
            dialog.show();
        }
    }

    /**
     * Runs every check in turn and keeps only the last failing message, since each one overwrites
     * errorMsg; the order decides which text the user sees. Returns true only when no check set a
     * message, otherwise toasts and returns false. Amount and threshold bounds are the
     * BigdecimalUtils constants tested by its between method.
     */
    private static boolean checkCouponValid(Context context, CouponDataBean coupon) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18091")) {
            return ((Boolean) ipChange.ipc$dispatch("18091", new Object[]{context, coupon})).booleanValue();
        }
        String errorMsg = "";
        if (coupon == null) {
            errorMsg = "非法参数，请更正";
        }
        if (!BigdecimalUtils.between(coupon.amount, BigdecimalUtils.MIN_AMOUNT, BigdecimalUtils.MAX_AMOUNT)) {
            errorMsg = "红包金额大于1元，小于300元";
        }
        if (!BigdecimalUtils.between(coupon.threshold, BigdecimalUtils.MIN_THRESHOLD, BigdecimalUtils.MAX_THRESHOLD)) {
            errorMsg = "门槛金额需大于1元，小于300元";
        }
        // An amount equal to the threshold passes because only compareTo > 0 fails, e.g. amount 5
        // with threshold 5 is accepted, amount 6 with threshold 5 is not.
        if (coupon.amount == null || coupon.threshold == null || coupon.amount.compareTo(coupon.threshold) > 0) {
            errorMsg = "红包金额需小于门槛金额";
        }
        // A duration of 15 passes; 14 fails.
        if (coupon.duration < 15) {
            errorMsg = "有效期需大于等于15天";
        }
        if (TextUtils.isEmpty(errorMsg)) {
            return true;
        }
        UI.showToast(context, errorMsg);
        return false;
    }

    /**
     * Fills the caller's coupon with ids before building the request, so the bean is changed even
     * if the request later fails. The callback is untyped here; showCouponWindow passes one
     * expecting CouponUserInfoDataBean.
     */
    public static void requestConfirmWindow(final Context context, final CouponDataBean coupon, EIMHttpService.ResponseCallback.DefaultResponseCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18113")) {
            ipChange.ipc$dispatch("18113", new Object[]{context, coupon, callback});
            return;
        }
        EIMUserId eimUserId = EIMClient.getCurrentIM2UserId();
        if (eimUserId != null) {
            // shopId is the uid with its first two characters removed, e.g. a 7-character uid
            // yields its last 5 characters; a null uid or one of two characters or fewer leaves
            // shopId as it was.
            coupon.imPaaSUserId = eimUserId.getUid();
            if (coupon.imPaaSUserId != null && coupon.imPaaSUserId.length() > 2) {
                coupon.shopId = coupon.imPaaSUserId.substring(2, coupon.imPaaSUserId.length());
            }
        }
        // The customer's member id becomes elemeImPaaSUserId; with no member info, the value
        // already on the bean stays and is sent.
        MemberInfo memberInfo = MemberManager.INT().getCustomerInfo();
        if (memberInfo != null) {
            coupon.elemeImPaaSUserId = memberInfo.id;
        }
        // Query parameters mirror the coupon fields as strings, with isShare fixed at "1";
        // requestSendCoupon sends the same set plus bizId.
        HashMap<String, String> params = new HashMap<>();
        params.put("amount", "" + coupon.amount);
        params.put("couponName", coupon.couponName);
        params.put("duration", "" + coupon.duration);
        params.put("isShare", "1");
        params.put("threshold", "" + coupon.threshold);
        params.put("elemeImPaaSUserId", coupon.elemeImPaaSUserId);
        EIMNetworkOptions options = new EIMNetworkOptions.Builder().setMethod("GET").setUrl(EIMHttpUtils.buildUrl("/im.api/sdk/napos/getReceiverUserInfo", params)).setType(EIMNetworkOptions.Type.json).createOptions();
        // The same options instance goes to the callback and to sendRequest.
        callback.setOptions(options);
        service.sendRequest(options, callback);
    }

    /**
     * Shows a read-only summary of the coupon and the receiver with confirm and cancel buttons;
     * confirm issues the coupon, cancel only closes. userInfo's fields are read directly, so it
     * must be non-null; the caller in showCouponWindow checks this.
     */
    public static void showConfirmWindow(final Context context, final CouponDataBean coupon, final CouponUserInfoDataBean userInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18135")) {
            ipChange.ipc$dispatch("18135", new Object[]{context, coupon, userInfo});
            return;
        }
        final AppCompatDialog dialog = new AppCompatDialog(context, R.style.Theme_Design_Light_BottomSheetDialog);
        View root = LayoutInflater.from(context).inflate(R.layout.im_window_coupon_confirm, null);
        TextView tvTitle = (TextView) root.findViewById(R.id.tv_title);
        TextView tvPrice = (TextView) root.findViewById(R.id.tv_price);
        TextView tvLimit = (TextView) root.findViewById(R.id.tv_limit);
        TextView tvName = (TextView) root.findViewById(R.id.tv_coupon_name);
        TextView tvHint = (TextView) root.findViewById(R.id.tv_coupon_hint);
        TextView tvTime = (TextView) root.findViewById(R.id.tv_time_limit);
        tvPrice.setText("" + coupon.amount);
        // The receiver's mobile4 value is shown only when NegativeRatingManager reports a negative
        // rating for the ELEME role; otherwise that part is masked with four asterisks.
        if (NegativeRatingManager.getInstance().isNegativeRating(EIMRoleModel.EIMRoleType.ELEME)) {
            tvTitle.setText(String.format("赠送给%s 尾号%s", userInfo.userTitle, userInfo.mobile4));
        } else {
            tvTitle.setText(String.format("赠送给%s 尾号****", userInfo.userTitle));
        }
        tvLimit.setText(String.format("满%s可用", "" + coupon.threshold));
        tvName.setText(coupon.couponName);
        tvTime.setText(String.format("领取后%s天内可用", "" + coupon.duration));
        root.findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "17999")) {
                    ipChange.ipc$dispatch("17999", new Object[]{this, v});
                    return;
                }
                // The issue request goes out on each tap; the dialog stays open until a success
                // response arrives.
                CouponHelper.requestSendCoupon(coupon, new EIMHttpService.ResponseCallback.DefaultResponseCallback<BaseBean>() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onFailure(String code, String message) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "18175")) {
                            ipChange.ipc$dispatch("18175", new Object[]{this, code, message});
                            return;
                        }
                        super.onFailure(code, message);
                        // The failure toast includes the raw code and message.
                        AppUtils.showToast("发送失败, code: " + code + ", msg: " + message);
                    }

                    @Override // me.ele.im.uikit.network.EIMHttpService.ResponseCallback.DefaultResponseCallback
                    public void onSuccess(int statusCode, BaseBean result, Map<String, List<String>> headers) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "18185")) {
                            ipChange.ipc$dispatch("18185", new Object[]{this, Integer.valueOf(statusCode), result, headers});
                            return;
                        }
                        super.onSuccess(statusCode, result, headers);
                        AppUtils.showToast("发送成功");
                        // Success always toasts; the dialog is closed only if the context is still
                        // reported active.
                        if (AppUtils.isActive(context)) {
                            dialog.dismiss();
                        }
                    }
                });
                // Click tracking fires right after the request is sent, whatever its outcome, and
                // carries the current user id from BizUtils under "id".
                EIMUTManager.getInstance().trackClickEvent(v, "Page_elemeIM", "HongBaoFasong-button-click", String.format("%s.%s.%s", "13908179", "c1594116594196", "d1594116594196"), new HashMap<String, String>() {
                    {
                        put("id", BizUtils.getImPaaSUserId());
                    }
                });
            }
        });
        root.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "18266")) {
                    ipChange.ipc$dispatch("18266", new Object[]{this, v});
                    return;
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(root);
        dialog.show();
    }

    /**
     * Issues the coupon with the bizId stored on the bean after the receiver lookup; called before
     * that step, bizId holds whatever the bean already had.
     */
    public static void requestSendCoupon(CouponDataBean coupon, EIMHttpService.ResponseCallback.DefaultResponseCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18122")) {
            ipChange.ipc$dispatch("18122", new Object[]{coupon, callback});
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("bizId", coupon.bizId);
        params.put("amount", "" + coupon.amount);
        params.put("couponName", coupon.couponName);
        params.put("duration", "" + coupon.duration);
        params.put("isShare", "1");
        params.put("threshold", "" + coupon.threshold);
        params.put("elemeImPaaSUserId", coupon.elemeImPaaSUserId);
        service.sendRequest(new EIMNetworkOptions.Builder().setMethod("GET").setUrl(EIMHttpUtils.buildUrl("/im.api/sdk/napos/issueCoupon", params)).setType(EIMNetworkOptions.Type.json).createOptions(), callback);
    }

    /**
     * Runs a shortcut by its code; only shortcutCode is taken from the bean and sent as a string.
     */
    public static void requestSendShortCut(ShortCutBean coupon, EIMHttpService.ResponseCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18125")) {
            ipChange.ipc$dispatch("18125", new Object[]{coupon, callback});
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("shortcutCode", "" + coupon.shortcutCode);
        service.sendRequest(new EIMNetworkOptions.Builder().setMethod("GET").setUrl(EIMHttpUtils.buildUrl("/im.api/sdk/napos/shortcut/execute", params)).setType(EIMNetworkOptions.Type.json).createOptions(), callback);
    }

    /**
     * Fetches an order list, sending type as the scene parameter.
     */
    public static void requestOrderList(String type, EIMHttpService.ResponseCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18117")) {
            ipChange.ipc$dispatch("18117", new Object[]{type, callback});
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("scene", "" + type);
        service.sendRequest(new EIMNetworkOptions.Builder().setMethod("GET").setUrl(EIMHttpUtils.buildUrl("/im.api/sdk/eleme/orderChoose", params)).setType(EIMNetworkOptions.Type.json).createOptions(), callback);
    }
}
