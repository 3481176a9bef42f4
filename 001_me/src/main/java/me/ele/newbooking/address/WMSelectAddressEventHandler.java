/*
 * Handles the checkout "selectAddress" event raised when a user picks a delivery address from a
 * list. onEvent turns the event's address JSON into a DeliverAddress and stores its minPrice and
 * agentFee. changeAddress then chooses one of three dialogs (outside the delivery range, higher
 * minimum order, higher delivery fee) or applies the address directly. The constructor, through
 * updateCurrentAddress, sets the baseline the new values are compared against, so onEvent must
 * fill the target fields before the checks run. doChangeAddress either writes the address to
 * OrderCache and closes the list, or keeps the list open, moves the baseline to the target and
 * broadcasts the change.
 */
package me.ele.newbooking.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.LogUtil2;
import me.ele.base.utils.BigDecimalUtil;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.ui.checkout.dynamic.CheckoutDataManager;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.design.dialog.DesignDialog;
import me.ele.echeckout.ultronage.base.AlscTradeEventHandler;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.router.RouteRequest;
import me.ele.router.scheme.ActivitySchemeRequest;
import me.ele.service.address.AddressService;
import me.ele.service.address.AddressType;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.wm.utils.WmLogger;

public class WMSelectAddressEventHandler extends AlscTradeEventHandler {
    private static final String TAG = WMSelectAddressEventHandler.class.getSimpleName();
    public static final String EVENT_NAME = "selectAddress";

    protected AddressService addressService = BaseApplication.getInstance(AddressService.class);
    protected OrderCache orderCache = OrderCache.getInstance();

    /**
     * Baseline for the comparisons: the minimum order and delivery fee of the address in use,
     * loaded by updateCurrentAddress.
     */
    private float currentMinDeliveryAmount;
    private float currentDeliveryFee;
    /**
     * Values of the address just picked, set by onEvent; they stay 0 when the payload has no
     * address.
     */
    private float mSelectMinDeliveryAmount;
    private float mSelectAgentFee;
    /**
     * Raw JSON of the picked address; doChangeAddress reuses it as the new baseline when the popup
     * stays open.
     */
    private JSONObject mTargetAddress;
    private JSONObject mCurrentAddress;
    /**
     * Starts true; onEvent changes it only when the event carries a closePopup key, so a value
     * from an earlier event stays until replaced.
     */
    private boolean closePopup = true;
    /**
     * Ids sent in the changeAddressNotification broadcast; they are refreshed from the target
     * before the broadcast runs.
     */
    private long mCurrentSelectedAddressId;
    private long mCurrentSelectedUicAddressId;

    private IWMAddressListBiz iPresenter;
    private IWMAddressListView iView;

    public WMSelectAddressEventHandler(@NonNull CheckoutPage checkoutPage, JSONObject info,  IWMAddressListView iView, IWMAddressListBiz iPresenter) {
        super(checkoutPage);
        WmLogger.log(TAG, "WMSelectAddressEventHandler");
        updateCurrentAddress(info);
        this.iView = iView;
        this.iPresenter = iPresenter;

    }

    /**
     * The key names depend on the payload shape: an order-level payload is recognized by
     * selectedElemeAddressId and uses orderPrice/deliveryFee, otherwise the address-item keys
     * minPrice/agentFee/addressId/uicAddressId are read. fastjson's get*Value methods yield 0 for
     * missing keys, so absent fields become 0 rather than failing.
     */
    private void updateCurrentAddress(JSONObject info) {
        if (info != null) {
            try {
                mCurrentAddress = info;
                if (mCurrentAddress.containsKey("selectedElemeAddressId")) {
                    this.currentMinDeliveryAmount = info.getFloatValue("orderPrice");
                    this.currentDeliveryFee = info.getFloatValue("deliveryFee");
                    this.mCurrentSelectedAddressId = info.getLongValue("selectedElemeAddressId");
                    this.mCurrentSelectedUicAddressId = info.getLongValue("selectedUicAddressId");
                }
                else {
                    this.currentMinDeliveryAmount = info.getFloatValue("minPrice");
                    this.currentDeliveryFee = info.getFloatValue("agentFee");
                    this.mCurrentSelectedAddressId = info.getLongValue("addressId");
                    this.mCurrentSelectedUicAddressId = info.getLongValue("uicAddressId");
                }
            } catch (Exception e) {
                LogUtil2.error(TAG, "request params is illegal");
                e.printStackTrace();
            }
        }
    }

    /**
     * Parse failures are only printed, and changeAddress is still called with whatever address and
     * adjustParams were set before the failure.
     */
    @Override
    protected void onEvent(EventDispatcher2.EventHost host, View view, String eventName, BaseModel2 baseModel2, JSONObject info) {
        WmLogger.log(TAG, "invoke");
        DeliverAddress address = null;
        JSONObject adjustParams = null;
        try {
            if (info.containsKey("closePopup")) {
                this.closePopup = info.getBooleanValue("closePopup");
            }
            this.mTargetAddress = info.getJSONObject("address");
            if (mTargetAddress != null) {
                // The bean parse alone does not fill the ids, geohash or district, because the
                // payload uses the keys addressId, uicAddressId and geoHashStr, so they are copied
                // by hand.
                address = (DeliverAddress) JSONObject.parseObject(mTargetAddress.toJSONString(), DeliverAddress.class);
                address.setId(mTargetAddress.getLongValue("addressId"));
                address.setAddressId(mTargetAddress.getLongValue("uicAddressId"));
                address.setGeoHash(mTargetAddress.getString("geoHashStr"));
                address.setDistrictId(mTargetAddress.getString("districtId"));
                mSelectMinDeliveryAmount = mTargetAddress.getFloatValue("minPrice");
                mSelectAgentFee = mTargetAddress.getFloatValue("agentFee");
            }
            adjustParams = info.getJSONObject("adjustParams");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        changeAddress(host.getContext6(), address, adjustParams);
    }

    /**
     * Deliverability decides first; only a deliverable address goes on to the price and fee
     * checks.
     */
    protected void changeAddress(Context context, DeliverAddress address, JSONObject params) {
        if (address.isDeliverable()) {
            checkAndChangeAddress(context, address, params);
        }
        else {
            alertChangeAddress(context, address);
        }
    }

    /**
     * The minimum-order check runs before the fee check, so an address that raises both shows only
     * the minimum-order dialog. The context must be an Activity because both dialogs take one.
     */
    private void checkAndChangeAddress(Context context, DeliverAddress address, JSONObject params) {
        WmLogger.log(TAG, "checkAndChangeAddress");
        if (failSatisfyMinimumDeliverAmount() && address != null) {
            alertFailSatisfyMinimumDeliverAmount((Activity)context, address);
        } else if (isAgentFeeChanged() && mCurrentAddress != null && address != null) {
            alertAgentFeeChanged((Activity)context, address, params);
        } else {
            doChangeAddress(address, params);
        }

    }

    private void alertFailSatisfyMinimumDeliverAmount(final Activity context, final DeliverAddress address) {
        final Map<String, String> trackParams = WMAddressListPresenter.getTrackParams();
        WmLogger.log(TAG, "show 起送价变化 dialog");
        String priceText = StringUtils2.formatPrice(this.mSelectMinDeliveryAmount);
        // The prefix "切换地址后，起送价将变为" is 12 characters and the suffix "，需进店继续选购商品" is 10, so the
        // range 12 to length-10 highlights exactly the formatted price.
        SpannableStringBuilder content = new SpannableStringBuilder(String.format("切换地址后，起送价将变为%s，需进店继续选购商品", new Object[]{priceText}));
        content.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, content.length(), 17);
        content.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4B33")), 12, content.length() - 10, 17);
        // Auto-dismiss is off, so the positive listener closes the dialog itself; the negative
        // button has no listener of its own.
        DesignDialog.builder(context)
            .setTitle("起送价变化")
            .setMessage(content)
            .setCancelable(true)
            .setCanceledOnTouchOutside(true)
            .setAutoDismiss(false)
            .setNegativeText("取消")
            .setPositiveText("进店选购")
            .setButtonStyle(0)
            .setPositiveClickListener(dialog -> {
                trackClick("Page_Check_startingprice-popup-buy", trackParams, "startingprice-popup-buy");
                // The address is saved before leaving, so the store page opens with the new
                // address. The store's own scheme is preferred, and the catering route with the
                // restaurant id is the fallback.
                addressService.saveDeliverAddress(address, true);
                String schemeUrl = CheckoutDataManager.getInstance().getCheckoutCommentModel().getRestraurantScheme();
                if (StringUtils2.isNotEmpty(schemeUrl)) {
                    SchemeDispatcher.dispatchUrl(context, schemeUrl);
                } else {
                    ActivitySchemeRequest.createFromString(context, "eleme://catering")
                            .withParam("restaurant_id", CheckoutDataManager.getInstance().getCheckoutCommentModel().getRestaurantId())
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            .start();
                }
                dialog.dismiss();
            })
            .show();
        trackExpo("Exposure_startingprice-popup", trackParams, "startingprice-popup");
    }

    private void alertAgentFeeChanged(final Activity context, final DeliverAddress address, final JSONObject params) {
        WmLogger.log(TAG, "show 配送费变化 dialog");
        final Map<String, String> trackParams = WMAddressListPresenter.getTrackParams();
        // The text before the first price, "切换地址后，配送费原价将由", is 13 characters, so 13 up to the
        // index of "变为" marks the old fee, and changeIndex+2 to the end marks the new fee.
        String content = String.format("切换地址后，配送费原价将由%1$s变为%2$s", StringUtils2.formatPrice(this.currentDeliveryFee), StringUtils2.formatPrice(this.mSelectAgentFee));
        SpannableStringBuilder cSB = new SpannableStringBuilder(content);
        cSB.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, cSB.length(), 17);
        int changeIndex = content.indexOf("变为");
        cSB.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4B33")), 13, changeIndex, 18);
        cSB.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4B33")), changeIndex + 2, cSB.length(), 17);
        DesignDialog.builder(context).setTitle("配送费变化").setMessage(cSB).setCancelable(true)
                .setCanceledOnTouchOutside(true).setAutoDismiss(false).setNegativeText("取消").setPositiveText("使用该地址").setButtonStyle(0).setPositiveClickListener(dialog -> {
            // Confirming applies the address through the same path as a change that needs no
            // dialog.
            doChangeAddress(address, params);
            trackClick("Page_Check_distributionfee-popup-use", trackParams, "distributionfee-popup-use");
            dialog.dismiss();
        }).show();
        trackExpo("Exposure_distributionfee-popup", trackParams, "distributionfee-popup");
    }

    /**
     * Choosing to go home saves the picked address first, so the home page reflects it.
     */
    private void alertChangeAddress(final Context context, final DeliverAddress address) {
        final Map<String, String> trackParams = WMAddressListPresenter.getTrackParams();
        DesignDialog.builder(context)
            .setTitle("超出配送范围")
            .setMessage("需返回首页重新选择商家").setCancelable(true)
            .setCanceledOnTouchOutside(true).setAutoDismiss(false).setNegativeText("取消").setPositiveText("返回首页").setButtonStyle(0).setPositiveClickListener(dialog -> {
                addressService.saveDeliverAddress(address, true);
                RouteRequest.from(context, "eleme://home")
                    .start();
                trackExpo("Page_Check_overmatch-popup-return", trackParams, "overmatch-popup-return");
                dialog.dismiss();
            })
            .show();
        trackExpo("Exposure_overmatch-popup", trackParams, "overmatch-popup");

    }

    /**
     * A strictly higher minimum counts as a failure: current 20 and picked 25 gives true, and
     * equal amounts pass. The check is turned off when WMAddressListPresenter reports the minimum
     * price in its skip list.
     */
    private boolean failSatisfyMinimumDeliverAmount() {
        if (WMAddressListPresenter.hasMiniPriceInSkipList()) {
            return false;
        } else {
            return currentMinDeliveryAmount < this.mSelectMinDeliveryAmount;
        }
    }

    /**
     * Only an increase counts: picked 5.0 against current 4.0 gives 1.0 > 0.00001, so true; picked
     * 3.0 against 4.0 gives -1.0, so false and no dialog. The tolerance absorbs float rounding
     * when the two fees are equal.
     */
    private boolean isAgentFeeChanged() {
        return BigDecimalUtil.round(this.mSelectAgentFee) - ((double) this.currentDeliveryFee) > 0.00001D;
    }

    /**
     * With closePopup the address goes into OrderCache and the presenter posts the adjust params
     * before the list is dismissed. Without it, the target becomes the new baseline, so a later
     * pick is compared with this address, not the original.
     */
    private void doChangeAddress(DeliverAddress address, JSONObject params) {
        if (this.closePopup) {
            this.orderCache.setReservePhone(AddressType.USER_ADDRESS.value);
            this.orderCache.setNewAddressId(address.getId());
            this.orderCache.setDeliverAddress(address);
            this.iPresenter.generalPostCallback(params);
            iView.dismiss();
        } else {
            this.updateCurrentAddress(this.mTargetAddress);
            this.iPresenter.updateCurrentSelectAddressInfo(mCurrentAddress.getString("addressId"), mCurrentAddress.getString("uicAddressId"));
            // The broadcast is posted to the current thread's looper, so it runs after the current
            // event work finishes and reads the ids just set by updateCurrentAddress.
            new Handler().post(new Runnable() {
                public void run() {
                    Intent intent = new Intent("changeAddressNotification");
                    HashMap params = new HashMap();
                    params.put("addressId", mCurrentSelectedAddressId);
                    params.put("uicAddressId", mCurrentSelectedUicAddressId);
                    intent.putExtra("params", params);
                    LocalBroadcastManager.getInstance(iView.getContext()).sendBroadcast(intent);
                }
            });
        }

    }

    /**
     * Exposure and click tracking share one SPM source shape: the c segment is the given popup
     * name and the d segment is fixed at "1".
     */
    private void trackExpo(String behaviorId, Map<String, String> trackParams, final String spmc) {
        UTTrackerUtil.trackExpo(behaviorId, trackParams, new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return spmc;
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    private void trackClick(String behaviorId, Map<String, String> trackParams, final String spmc) {
        UTTrackerUtil.trackClick(behaviorId, trackParams, new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return spmc;
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    @Override
    protected String getEventName() {
        return EVENT_NAME;
    }
}
