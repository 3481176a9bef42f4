/*
 * Address editor shown during checkout, layered on the general address editor. It closes at once
 * unless it is freshly created while a checkout is in progress. When the intent asks for it, an
 * address reported by the editor's save or change events is sent to the checkout through
 * CheckoutManager.setAddress behind a loading dialog, and the screen closes once the checkout
 * reports ready. Without that request, the same events just close the screen. When the checkout
 * only accepts POI addresses, an unreliable custom POI is not prefilled in the address field.
 */
package me.ele.booking.ui.checkout.address;

import android.content.Intent;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.address.app.DeliverAddressEditActivityV3;
import me.ele.android.network.Call2;
import me.ele.base.BaseApplication;
import me.ele.base.ui.LoadingDialog;
import me.ele.base.utils.StringUtils;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.exception.CheckoutRequiredException;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.ui.checkout.dynamic.model.CloseCheckoutPageEvent;
import me.ele.service.booking.event.DeliverAddressChangedEvent;
import me.ele.service.booking.event.DeliverAddressEvent;
import me.ele.service.booking.model.DeliverAddress;

public class CheckoutDeliverAddressEditActivityV3 extends DeliverAddressEditActivityV3 {
    /**
     * Checked at the start of every method here; when the runtime reports support for that
     * method's key, the call is handed over with the same arguments and the rest of the body is
     * skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Intent extra read in onCreate, defaulting to false; when true, addresses from the editor's
     * events are pushed into the checkout instead of only closing the screen.
     */
    public static final String needSetCartAddressKey = "need_set_cart_address";
    /**
     * Shared checkout state from the application; most decisions below depend on whether it
     * currently holds a CheckoutInfo.
     */
    protected CheckoutManager checkoutBiz = BaseApplication.getInstance(CheckoutManager.class);
    /**
     * Created only on the normal onCreate path, shown in saveCartAddress and dismissed from the
     * checkout callback's onFinish.
     */
    private LoadingDialog loadingDialog;
    private boolean cartAddressRequested;

    static {
        ReportUtil.addClassCallTime(-1505654382);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "687992800")) {
            change.ipc$dispatch("687992800", new Object[]{this, savedInstanceState});
            return;
        }

        super.onCreate(savedInstanceState);
        cartAddressRequested = getIntent().getBooleanExtra(needSetCartAddressKey, false);
        CheckoutInfo checkoutInfo = checkoutBiz.getCheckoutInfo();
        // A restored instance is closed even when checkout info exists, and so is a fresh instance
        // with no checkout.
        if (savedInstanceState == null && checkoutInfo != null) {
            updateSubmitButtonText();
            loadingDialog = new LoadingDialog(this);
        } else {
            // Restored from saved state or no checkout in progress: close without animation
            finish();
            overridePendingTransition(0, 0);
        }
    }

    public void updateSubmitButtonText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-1186179558")) {
            change.ipc$dispatch("-1186179558", new Object[]{this});
            return;
        }

        // Adding a new address labels the button "save and use"; editing an existing one labels it
        // just "save".
        if (mFromAddAddress) {
            mBtnSubmit.setText("保存并使用");
        } else {
            mBtnSubmit.setText("保存");
        }
    }

    @Override
    protected void initAddressAndDetailAddress() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-80998933")) {
            change.ipc$dispatch("-80998933", new Object[]{this});
            return;
        }

        // With no address being edited nothing is prefilled here. onlyUsePoi is true only when the
        // address has a non-blank geohash, is a custom POI, and the current checkout requires POI
        // addresses.
        if (mEditAddress != null) {
            DeliverAddress deliverAddress = mEditAddress;
            boolean onlyUsePoi;
            if (StringUtils.isNotBlank(deliverAddress.getGeoHash())
                    && deliverAddress.isCustomPoi()
                    && checkoutBiz.getCheckoutInfo() != null
                    && checkoutBiz.getCheckoutInfo().onlyUsePoi()) {
                onlyUsePoi = true;
            } else {
                onlyUsePoi = false;
            }
            // For example, an unreliable custom POI under a POI-only checkout takes the else
            // branch: the address line is cleared and only the detail text is kept. Any reliable
            // address uses the parent's prefill.
            if (mEditAddress.isReliable() || !onlyUsePoi) {
                super.initAddressAndDetailAddress();
            } else {
                setupAddressLayout(false, "", "");
                mEdtAddressDoor.setText(deliverAddress.getAddressDetail());
            }
        }

    }

    @Override
    public void onSubmitAction(boolean isMapAddress) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "58161042")) {
            change.ipc$dispatch("58161042", new Object[]{this, Boolean.valueOf(isMapAddress)});
            return;
        }

    		// Acts only while a checkout exists but has no address: it opens another instance of
    		// this editor with no extras and no transition animation. In every other case the call
    		// does nothing.
    		if (checkoutBiz.getCheckoutInfo() != null && !checkoutBiz.getCheckoutInfo().haveAddress()) {
    			Intent intent = new Intent(this.getContext(), CheckoutDeliverAddressEditActivityV3.class);
    			this.startActivity(intent);
    			this.overridePendingTransition(0, 0);
    		}        
    }

    @Override
    public void onEvent(final DeliverAddressEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1740488870")) {
            change.ipc$dispatch("1740488870", new Object[]{this, event});
            return;
        }

        // Same branching as the DeliverAddressChangedEvent handler below. Without the cart flag
        // the editor simply closes.
        if (cartAddressRequested) {
            saveCartAddress(event.getAddress());
        } else {
            finish();
        }
    }

    @Override
    public void onEvent(final DeliverAddressChangedEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-1426047189")) {
            change.ipc$dispatch("-1426047189", new Object[]{this, event});
            return;
        }

        if (cartAddressRequested) {
            saveCartAddress(event.getAddress());
        } else {
            finish();
        }
    }

    private void saveCartAddress(DeliverAddress address) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1179054992")) {
            change.ipc$dispatch("1179054992", new Object[]{this, address});
            return;
        }

        // The callback closes the editor when the checkout reports ready, and it dismisses the
        // loading dialog in onFinish after the base handling.
        CheckoutManager.CheckoutCallback callback = new CheckoutManager.CheckoutCallback(getActivity()) {
            private static transient IpChange $ipChange;

            @Override
            public void onCheckoutReady(CheckoutInfo checkoutInfo) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "-1071884499")) {
                    change.ipc$dispatch("-1071884499", new Object[]{this, checkoutInfo});
                    return;
                }

                CheckoutDeliverAddressEditActivityV3.this.finish();
            }

            @Override
            public void onFinish(Call2 response) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "1875974800")) {
                    change.ipc$dispatch("1875974800", new Object[]{this, response});
                    return;
                }

                super.onFinish(response);
                loadingDialog.dismiss();
            }

        };
        // The dialog is shown before the request so onFinish can dismiss it. If setAddress throws
        // because a checkout is required, the screen finishes directly.
        loadingDialog.show("正在设置地址...");
        try {
            checkoutBiz.setAddress(address, callback);
        } catch (CheckoutRequiredException ignored) {
            finish();
        }
    }

    /**
     * Lets the checkout flow close this editor together with its other pages.
     */
    public void onEvent(CloseCheckoutPageEvent pageEvent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-319148750")) {
            change.ipc$dispatch("-319148750", new Object[]{this, pageEvent});
            return;
        }

        finish();
    }
}
