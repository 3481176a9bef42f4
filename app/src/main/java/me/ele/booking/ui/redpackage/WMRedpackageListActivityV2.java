/*
 * Shows the red-packet and coupon selection page as a subpage activity driven by
 * WMRedpackagePresenterV2, and lets the user redeem an exchange. parseIntent stores the
 * showExchange extra. initHeader adds the exchange entry to the header's right text only when that
 * value is "1", and tapping the entry opens the link from getDuihuanma. An "exchangePopup" Mist
 * event sends the exchange request; on a result, the page rewrites the selected-coupon map for the
 * matched group, posts it through the subpage presenter and closes itself. Each method first lets
 * a registered $ipChange handler take the call in place of its own body.
 */
package me.ele.booking.ui.redpackage;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.booking.ui.checkout.dynamic.entertao.request.CheckoutException;
import me.ele.booking.ui.checkout.dynamic.entertao.request.CheckoutMtopCallback;
import me.ele.booking.ui.checkout.dynamic.entertao.secondary.redpacket.ExchangePopupRequester;
import me.ele.booking.ui.checkout.dynamic.util.CheckoutEventUtils;
import me.ele.booking.ui.redpackage.request.WMRedpackagePresenterV2;
import me.ele.component.mist.action.model.MistParams;
import me.ele.echeckout.ultronage.entrypoint.AlscUltronBasePresenter;
import me.ele.echeckout.ultronage.entrypoint.UltronView;
import me.ele.echeckout.ultronage.subpage.alscsubpage.AlscSubpageActivity;
import me.ele.echeckout.ultronage.subpage.alscsubpage.AlscSubpageViews;
import me.ele.router.RouteRequest;
import me.ele.service.bridge.StringTriple;
import me.ele.wm.utils.SlsUtils;
import me.ele.wm.utils.WmLogger;

public class WMRedpackageListActivityV2 extends AlscSubpageActivity implements UltronView {
    private static transient IpChange $ipChange;
    /**
     * Default value passed to the A/B lookup in getDuihuanma.
     */
    private static final String DUIHUANMA;
    private static final String TAG;
    /**
     * Created with the activity and used for every exchange request it sends.
     */
    private ExchangePopupRequester exchangePopupRequester;
    /**
     * Raw showExchange intent extra. It stays null when the intent or its extras are missing, and
     * a null value keeps the exchange entry out of the header.
     */
    private String showExchange;

    static {
        TAG = "WMRedpackageListActivityV2";
        DUIHUANMA = "eleme://web?url=https%3a%2f%2fh5.shop.example%2fexchangehongbao%2f";
    }

    public WMRedpackageListActivityV2() {
        this.exchangePopupRequester = new ExchangePopupRequester();
    }

    /**
     * Returns false unless a handler is registered for its key.
     */
    @Override
    public boolean isInjectWithoutViews() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "31627") ? false : ((Boolean) ipChange.ipc$dispatch("31627", new Object[]{this})).booleanValue();
    }

    /**
     * Adds nothing to the base initialization beyond the handler check.
     */
    @Override
    protected void bizInit(Intent intent, @NonNull AlscSubpageViews alscSubpageViews) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31556")) {
            ipChange.ipc$dispatch("31556", new Object[]{this, intent, alscSubpageViews});
            return;
        }
        super.bizInit(intent, alscSubpageViews);
    }

    @Override
    public String getPageType() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "31586") ? super.getPageType() : (String) ipChange.ipc$dispatch("31586", new Object[]{this});
    }

    @Override
    protected void parseIntent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31645")) {
            ipChange.ipc$dispatch("31645", new Object[]{this});
            return;
        }
        // Base parsing runs first. showExchange is read only when the intent has extras, so an
        // intent without extras leaves the field as it was.
        super.parseIntent();
        Intent intent = getIntent();
        if (!(intent == null || intent.getExtras() == null)) {
            this.showExchange = intent.getStringExtra("showExchange");
        }
    }

    @Override
    protected void initHeader() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31618")) {
            ipChange.ipc$dispatch("31618", new Object[]{this});
            return;
        }
        super.initHeader();
        // Only the exact string "1" enables the entry; null, "0" or "true" leave the header as the
        // base built it.
        if ("1".equals(this.showExchange)) {
            this.mSubpageHeader.setRightText("");
            // Exposure is tagged with spmc "convert" and spmd "1", the same pair the click handler
            // reports.
            UTTrackerUtil.setExpoTag(this.mSubpageHeader.getRightText(), "exposure-convert", new UTTrackerUtil.SpmSource() {
                private static transient IpChange $ipChange;

                @Override
                public String getSpmc() {
                    IpChange ipChange2 = $ipChange;
                    return !AndroidInstantRuntime.support(ipChange2, "31659") ? "convert" : (String) ipChange2.ipc$dispatch("31659", new Object[]{this});
                }

                @Override
                public String getSpmd() {
                    IpChange ipChange2 = $ipChange;
                    return !AndroidInstantRuntime.support(ipChange2, "31665") ? "1" : (String) ipChange2.ipc$dispatch("31665", new Object[]{this});
                }
            });
            // Inside this lambda, this is the activity, so a registered handler receives the
            // activity and the clicked view.
            this.mSubpageHeader.getRightText().setOnClickListener(v -> {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "31632")) {
                    ipChange2.ipc$dispatch("31632", new Object[]{this, v});
                    return;
                }
                // The link is resolved on every tap, then the click is tracked.
                RouteRequest.newBuilder(v.getContext(), getDuihuanma()).open();
                UTTrackerUtil.trackClick("click-convert", new UTTrackerUtil.SpmSource() {
                    private static transient IpChange $ipChange;

                    @Override
                    public String getSpmc() {
                        IpChange ipChange3 = $ipChange;
                        return !AndroidInstantRuntime.support(ipChange3, "31082") ? "convert" : (String) ipChange3.ipc$dispatch("31082", new Object[]{this});
                    }

                    @Override
                    public String getSpmd() {
                        IpChange ipChange3 = $ipChange;
                        return !AndroidInstantRuntime.support(ipChange3, "31084") ? "1" : (String) ipChange3.ipc$dispatch("31084", new Object[]{this});
                    }
                });
            });
        }
    }

    @NonNull
    @Override
    protected AlscUltronBasePresenter createPresenter(Intent intent) {
        IpChange ipChange = $ipChange;
        // The activity is passed as both of the first two arguments, followed by its lifecycle, a
        // container from createContainer called anew for each presenter built here, the intent,
        // and the inherited config model and build parameters.
        return !AndroidInstantRuntime.support(ipChange, "31571") ? new WMRedpackagePresenterV2(this, this, getLifecycle(), createContainer(), intent, this.mConfigModel, this.buildParams) : (AlscUltronBasePresenter) ipChange.ipc$dispatch("31571", new Object[]{this, intent});
    }

    private String getDuihuanma() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31579")) {
            return (String) ipChange.ipc$dispatch("31579", new Object[]{this});
        }
        // Reads the A/B value for config "exchange_link", key "url", with DUIHUANMA as the
        // default, and logs it before returning.
        String duihuanma = (String) AbTestHelper.getActivatedValueNew("exchange_link", "url", DUIHUANMA);
        WmLogger.log(TAG, "" + duihuanma);
        return duihuanma;
    }

    /**
     * Only events named "exchangePopup" are acted on; any other name is just logged.
     */
    public void onEvent(MistParams event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31635")) {
            ipChange.ipc$dispatch("31635", new Object[]{this, event});
            return;
        }
        WmLogger.log(TAG, "PostMistEvent");
        String arg = event.getName();
        if ("exchangePopup".equals(arg)) {
            String exchangeParams = event.getString("exchangeParams", "");
            final String matchGroupCode = event.getString("matchGroupCode", "");
            // exchangeSuccessAction defaults to 2. selectedCouponMap may be null, which
            // gotoCheckoutAndRefresh handles.
            final int successAction = event.getInt("exchangeSuccessAction", 2);
            final JSONObject selectedCouponMap = (JSONObject) event.getObject("selectedCouponMap");
            // Both the payload and the group code must be non-empty; otherwise no request is sent
            // and no loading indicator appears.
            if (!StringUtils2.isEmpty(exchangeParams) && !StringUtils2.isEmpty(matchGroupCode)) {
                showLoading();
                this.exchangePopupRequester.sendRequest(exchangeParams, new CheckoutMtopCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSuccess(JSONObject data) {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "31689")) {
                            ipChange2.ipc$dispatch("31689", new Object[]{this, data});
                            return;
                        }
                        super.onSuccess(data);
                        // The exchange is applied only when the response holds a non-null
                        // data.result object; any other shape leaves the page open.
                        if (data != null && data.containsKey("data")) {
                            JSONObject data1 = data.getJSONObject("data");
                            if (data1 != null && data1.containsKey("result")) {
                                JSONObject result = data1.getJSONObject("result");
                                if (result != null) {
                                    CheckoutEventUtils.postMessage("");
                                    // Flag 1 stores the new result for the group. The map is
                                    // posted before finish() closes this page.
                                    WMRedpackageListActivityV2.this.gotoCheckoutAndRefresh(1, matchGroupCode, result.toJSONString(), successAction, selectedCouponMap);
                                    WMRedpackageListActivityV2.this.finish();
                                    // Success logs the timing metric with status 1; the failure
                                    // path logs it with 0.
                                    SlsUtils.slsTiming("buy2CheckoutTime", 1, "redPacketExchange");
                                    // The whole response is copied into a new HashMap for the
                                    // success log.
                                    SlsUtils.road("redPacketExchangeSuccess", new HashMap(data));
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(CheckoutException exception) {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "31678")) {
                            ipChange2.ipc$dispatch("31678", new Object[]{this, exception});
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
                        if (AndroidInstantRuntime.support(ipChange2, "31686")) {
                            ipChange2.ipc$dispatch("31686", new Object[]{this});
                            return;
                        }
                        super.onFinish();
                        // Clears the indicator that was shown just before sendRequest.
                        WMRedpackageListActivityV2.this.hideLoading();
                    }
                });
            }
        }
    }

    /**
     * Every web notification is forwarded to CheckoutEventUtils; the name "redPacketRefresh" also
     * calls adjust on the presenter's writebacker.
     */
    public void onEvent(StringTriple triple) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31639")) {
            ipChange.ipc$dispatch("31639", new Object[]{this, triple});
            return;
        }
        WmLogger.log(TAG, "onEvent OnWebNotification name=" + triple.getSecondary());
        CheckoutEventUtils.postNotification(triple);
        if ("redPacketRefresh".equals(triple.getSecondary())) {
            getAlscUltronPresenter().getWritebacker().adjust("");
        }
    }

    /**
     * Changes the caller's selectedCouponMap in place. The matchGroupCode entry becomes a
     * JSONArray holding resultJson as a string when updateSelectedCouponMap2Ultron is 1, or an
     * empty array otherwise. Example: with {"A":[x],"B":[y]}, group "A", flag 1 and result R, A
     * maps to ["R"] and B keeps [y]. An empty group code posts the map unchanged. A null map means
     * an empty writeBack object is still posted through generalPostCallback.
     */
    private void gotoCheckoutAndRefresh(int updateSelectedCouponMap2Ultron, String matchGroupCode, String resultJson, int successAction, JSONObject selectedCouponMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31602")) {
            ipChange.ipc$dispatch("31602", new Object[]{this, Integer.valueOf(updateSelectedCouponMap2Ultron), matchGroupCode, resultJson, Integer.valueOf(successAction), selectedCouponMap});
            return;
        }
        WmLogger.log(TAG, "gotoCheckoutAndRefresh");
        JSONObject writeBack = new JSONObject();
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
            // The map is stored as serialized text under "selectedCouponMap", not as a nested
            // object.
            writeBack.put("selectedCouponMap", selectedCouponMap.toJSONString());
        }
        getAlscSubpagePresenter().generalPostCallback(writeBack);
    }
}
