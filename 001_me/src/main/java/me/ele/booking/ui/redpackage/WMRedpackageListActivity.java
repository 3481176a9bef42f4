/*
 * Shows the red-packet and coupon selection page on the Ultron base activity, and lets the user
 * redeem an exchange from it. onCreate runs the base setup, then initToolbar builds a bold
 * centered title and a clickable right-side view that opens the link from getDuihuanma. An
 * "exchangePopup" Mist event sends the exchange request. When a result comes back, the page
 * rewrites the caller's selectedCouponMap for the matched group, hands it to refreshRoot and
 * closes itself. A web notification named "redPacketRefresh" reloads the page instead. Each method
 * first asks AndroidInstantRuntime whether a handler is registered for its key, and if so
 * delegates to $ipChange and skips its own body.
 */
package me.ele.booking.ui.redpackage;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.booking.ui.checkout.dynamic.entertao.request.CheckoutException;
import me.ele.booking.ui.checkout.dynamic.entertao.request.CheckoutMtopCallback;
import me.ele.booking.ui.checkout.dynamic.entertao.secondary.redpacket.ExchangePopupRequester;
import me.ele.booking.ui.checkout.dynamic.model.event.ActionCodeEvent;
import me.ele.booking.ui.checkout.dynamic.model.event.WritebackActionCodeEvent;
import me.ele.booking.ui.checkout.dynamic.util.CheckoutEventUtils;
import me.ele.booking.ui.redpackage.request.WMBasePresenter;
import me.ele.booking.ui.redpackage.request.WMRedpackagePresenter;
import me.ele.component.mist.action.model.MistParams;
import me.ele.router.Params;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.service.bridge.StringTriple;
import me.ele.wm.utils.SlsUtils;
import me.ele.wm.utils.WmLogger;

/**
 * Declares three string route parameters, params, dynamicComponentKey and title, and binds the
 * page to its router alias.
 */
@Params({":S{params}", ":S{dynamicComponentKey}", ":S{title}"})
@RouterAlias(value = "eleme://wmRedpackageList")
public class WMRedpackageListActivity extends WMUltronBaseActivity {
    // Checked at the top of every method: when AndroidInstantRuntime.support is true for that
    // method's key, the call goes through this handler and the local code does not run.
    private static transient IpChange $ipChange;
    // Default value passed to the A/B lookup in getDuihuanma.
    private static final String DUIHUANMA;
    private String TAG;
    // Created once per activity instance in the constructor and used for every exchange request
    // this page sends.
    ExchangePopupRequester exchangePopupRequester;

    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "31569") ? "coupon_select_new" : (String) ipChange.ipc$dispatch("31569", new Object[]{this});
    }

    @Override
    public String getSpmb() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "31582") ? "" : (String) ipChange.ipc$dispatch("31582", new Object[]{this});
    }

    public WMRedpackageListActivity() {
        this.TAG = "WMRedpackageListActivity";
        this.exchangePopupRequester = new ExchangePopupRequester();
    }

    static {
        DUIHUANMA = "eleme://web?url=https%3a%2f%2fh5.shop.example%2fexchangehongbao%2f";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31615")) {
            ipChange.ipc$dispatch("31615", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        initToolbar();
        // Logs the milliseconds elapsed since mBeginTime on the elapsedRealtime clock.
        WmLogger.log(this.TAG, "onCreate end " + (SystemClock.elapsedRealtime() - this.mBeginTime));
    }

    // Fills both toolbar slots: a centered, bold, 17sp black title in the custom content area, and
    // a LinearLayout on the right holding the exchange view.
    private void initToolbar() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31608")) {
            ipChange.ipc$dispatch("31608", new Object[]{this});
            return;
        }
        // A null or empty title falls back to the fixed default text, so the toolbar does not show
        // a blank title.
        if (StringUtils2.isEmpty(this.title)) {
            this.title = "选择红包/抵用券";
        }
        TextView title = new TextView(this);
        title.setTextSize(17.0f);
        title.setText(this.title);
        // -16777216 is 0xFF000000, opaque black; typeface style 1 is Typeface.BOLD and gravity 17
        // is Gravity.CENTER.
        title.setTextColor(-16777216);
        title.setTypeface(null, 1);
        title.setGravity(17);
        setCustomToolbarContent(title);
        TextView subTitle = new TextView(this);
        subTitle.setTextSize(17.0f);
        subTitle.setText("");
        subTitle.setTextColor(-16777216);
        subTitle.setGravity(17);
        // Tags the view for exposure tracking with spmc "convert" and spmd "1"; the click handler
        // below reports the same pair.
        UTTrackerUtil.setExpoTag(subTitle, "exposure-convert", new UTTrackerUtil.SpmSource() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpmc() {
                IpChange ipChange2 = $ipChange;
                return !AndroidInstantRuntime.support(ipChange2, "31083") ? "convert" : (String) ipChange2.ipc$dispatch("31083", new Object[]{this});
            }

            @Override
            public String getSpmd() {
                IpChange ipChange2 = $ipChange;
                return !AndroidInstantRuntime.support(ipChange2, "31086") ? "1" : (String) ipChange2.ipc$dispatch("31086", new Object[]{this});
            }
        });
        subTitle.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "31864")) {
                    ipChange2.ipc$dispatch("31864", new Object[]{this, v});
                    return;
                }
                // The link is resolved through getDuihuanma on every click, not once at build
                // time; the click is tracked after the route opens.
                RouteRequest.newBuilder(v.getContext(), WMRedpackageListActivity.this.getDuihuanma()).open();
                UTTrackerUtil.trackClick("click-convert", new UTTrackerUtil.SpmSource() {
                    private static transient IpChange $ipChange;

                    @Override
                    public String getSpmc() {
                        IpChange ipChange3 = $ipChange;
                        return !AndroidInstantRuntime.support(ipChange3, "31872") ? "convert" : (String) ipChange3.ipc$dispatch("31872", new Object[]{this});
                    }

                    @Override
                    public String getSpmd() {
                        IpChange ipChange3 = $ipChange;
                        return !AndroidInstantRuntime.support(ipChange3, "31878") ? "1" : (String) ipChange3.ipc$dispatch("31878", new Object[]{this});
                    }
                });
            }
        });
        LinearLayout linearLayout = new LinearLayout(this);
        // -2 is WRAP_CONTENT for both dimensions; the 16dp right margin is converted to rounded
        // pixels for the current screen density.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2);
        lp.setMargins(0, 0, ScreenUtil2.dpToPxRounded(16.0f), 0);
        linearLayout.addView(subTitle, lp);
        linearLayout.setGravity(17);
        setCustomToolBarRight(linearLayout);
    }

    // Reads the A/B value for config "exchange_link", key "url", with DUIHUANMA as the default,
    // and logs the result before returning it.
    private String getDuihuanma() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31559")) {
            return (String) ipChange.ipc$dispatch("31559", new Object[]{this});
        }
        String duihuanma = (String) AbTestHelper.getActivatedValueNew("exchange_link", "url", DUIHUANMA);
        WmLogger.log(this.TAG, "" + duihuanma);
        return duihuanma;
    }

    // Only events named "exchangePopup" are acted on; any other name is just logged.
    public void onEvent(MistParams event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31623")) {
            ipChange.ipc$dispatch("31623", new Object[]{this, event});
            return;
        }
        WmLogger.log(this.TAG, "PostMistEvent");
        String arg = event.getName();
        if ("exchangePopup".equals(arg)) {
            final String exchangeParams = event.getString("exchangeParams", "");
            final String matchGroupCode = event.getString("matchGroupCode", "");
            // exchangeSuccessAction defaults to 2 when absent. selectedCouponMap is taken straight
            // from the event and may be null, which gotoCheckoutAndRefresh handles.
            final int successAction = event.getInt("exchangeSuccessAction", 2);
            final JSONObject selectedCouponMap = (JSONObject) event.getObject("selectedCouponMap");
            // Both the request payload and the group code are required; if either is empty, no
            // request is sent and no loading indicator appears.
            if (!StringUtils2.isEmpty(exchangeParams) && !StringUtils2.isEmpty(matchGroupCode)) {
                // The indicator shown here is hidden in the callback's onFinish.
                showLoading();
                this.exchangePopupRequester.sendRequest(exchangeParams, new CheckoutMtopCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "31652")) {
                            ipChange2.ipc$dispatch("31652", new Object[]{this, jsonObject});
                            return;
                        }
                        super.onSuccess(jsonObject);
                        // The exchange is applied only when the response holds a non-null
                        // data.result object; any other shape leaves the page open and posts no
                        // message.
                        if (jsonObject != null && jsonObject.containsKey("data")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            if (data != null && data.containsKey("result")) {
                                JSONObject result = data.getJSONObject("result");
                                if (result != null) {
                                    CheckoutEventUtils.postMessage("");
                                    // Flag 1 makes the group hold the new result instead of an
                                    // empty list. The map is handed back before finish() closes
                                    // this page.
                                    WMRedpackageListActivity.this.gotoCheckoutAndRefresh(1, matchGroupCode, result.toJSONString(), successAction, selectedCouponMap);
                                    WMRedpackageListActivity.this.finish();
                                    // Success logs the timing metric with status 1; the failure
                                    // path logs the same metric with 0.
                                    SlsUtils.slsTiming("buy2CheckoutTime", 1, "redPacketExchange");
                                    SlsUtils.road("redPacketExchangeSuccess", new HashMap(jsonObject));
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(CheckoutException exception) {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "31644")) {
                            ipChange2.ipc$dispatch("31644", new Object[]{this, exception});
                            return;
                        }
                        super.onFailure(exception);
                        // Shows the exception's readable message, then logs failure timing and the
                        // return code, both as an argument and inside the map.
                        CheckoutEventUtils.postMessage(exception.readableMessage());
                        SlsUtils.slsTiming("buy2CheckoutTime", 0, "redPacketExchange");
                        HashMap<String, Object> slsMap = new HashMap<>();
                        slsMap.put("redPacketExchangeError", exception.getRetCode());
                        SlsUtils.road("redPacketExchangeError", exception.getRetCode(), new HashMap(slsMap));
                    }

                    @Override
                    public void onFinish() {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "31648")) {
                            ipChange2.ipc$dispatch("31648", new Object[]{this});
                            return;
                        }
                        super.onFinish();
                        // Clears the indicator that was shown just before sendRequest.
                        WMRedpackageListActivity.this.hideLoading();
                    }
                });
            }
        }
    }

    // Changes the caller's selectedCouponMap in place. The matchGroupCode entry becomes a
    // JSONArray holding resultJson as a string when updateSelectedCouponMap2Ultron is 1, or an
    // empty array otherwise. Example: with {"A":[x],"B":[y]}, group "A", flag 1 and result R, A
    // maps to ["R"] and B keeps [y]. An empty group code writes the map back unchanged. A null map
    // leaves the event without a writeback, but refreshRoot still runs.
    private void gotoCheckoutAndRefresh(int updateSelectedCouponMap2Ultron, String matchGroupCode, String resultJson, int successAction, JSONObject selectedCouponMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31591")) {
            ipChange.ipc$dispatch("31591", new Object[]{this, Integer.valueOf(updateSelectedCouponMap2Ultron), matchGroupCode, resultJson, Integer.valueOf(successAction), selectedCouponMap});
            return;
        }
        WmLogger.log(this.TAG, "gotoCheckoutAndRefresh");
        WritebackActionCodeEvent writebackActionCodeEvent = new WritebackActionCodeEvent();
        if (selectedCouponMap != null) {
            // Replace the group's selected coupons with the exchanged result
            if (StringUtils2.isNotEmpty(matchGroupCode)) {
                if (selectedCouponMap.containsKey(matchGroupCode)) {
                    selectedCouponMap.remove(matchGroupCode);
                }
                JSONArray jsonArray = new JSONArray();
                if (updateSelectedCouponMap2Ultron == 1) {
                    jsonArray.add(resultJson);
                }
                selectedCouponMap.put(matchGroupCode, jsonArray);
            }
            // The map is stored as serialized text, not as a nested object.
            writebackActionCodeEvent.writeback("selectedCouponMap", selectedCouponMap.toJSONString());
        }
        refreshRoot(writebackActionCodeEvent);
    }

    // Every web notification is first forwarded to CheckoutEventUtils; only "redPacketRefresh"
    // also reloads the page through the refresh-page action code.
    public void onEvent(StringTriple triple) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31630")) {
            ipChange.ipc$dispatch("31630", new Object[]{this, triple});
            return;
        }
        WmLogger.log(this.TAG, "onEvent OnWebNotification name=" + triple.getSecondary());
        CheckoutEventUtils.postNotification(triple);
        String name = triple.getSecondary();
        if ("redPacketRefresh".equals(name)) {
            refresh(new ActionCodeEvent("ACTION_CODE_REFRESH_PAGE"));
        }
    }

    // Returns a new WMRedpackagePresenter on each call unless a handler supplies one.
    @Override
    protected WMBasePresenter getPresenter() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "31576") ? new WMRedpackagePresenter() : (WMBasePresenter) ipChange.ipc$dispatch("31576", new Object[]{this});
    }
}
