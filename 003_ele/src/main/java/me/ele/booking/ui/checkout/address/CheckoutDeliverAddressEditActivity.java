/*
 * Checkout version of the address editor. It reuses the base editor, but stays open only on a
 * fresh launch while the checkout manager holds checkout info. It labels the submit button by
 * whether the saved address is used right away. Selected or saved address events either push the
 * address into checkout and close once checkout is ready, or just close, depending on an injected
 * flag. A currently selected address is cleared from checkout before its user-service update is
 * sent.
 */
package me.ele.booking.ui.checkout.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import javax.inject.Inject;

import me.ele.AddressSavedEvent;
import me.ele.AddressSelectedEvent;
import me.ele.ExtraKey;
import me.ele.StringUtils2;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.exception.CheckoutRequiredException;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.ui.address.DeliverAddressEditActivity;
import me.ele.service.booking.model.DeliverAddress;

import retrofit2.ad;

public class CheckoutDeliverAddressEditActivity extends DeliverAddressEditActivity {

    /**
     * Must match the literal in CheckoutDeliverAddressEditModule's provider, which resolves the
     * flag the field below receives.
     */
    public static final String needSetCartAddressKey = "need_set_cart_address";

    @Inject
    protected CheckoutManager checkoutService;

    @Inject
    @ExtraKey(needSetCartAddressKey)
    protected boolean needSetCartAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CheckoutInfo info = checkoutService.getCheckoutInfo();
        // A restored instance is closed even when checkout info exists, and so is any launch
        // without checkout info.
        if (savedInstanceState == null && info != null) {
            updateSubmitButton();
        } else {
            finish();
            // Zero animations make the immediate close invisible.
            overridePendingTransition(0, 0);
        }
    }

    public void updateSubmitButton() {
        if (useAfterSave) {
            mSubmit.setText("保存并使用");
        } else {
            mSubmit.setText("保存");
        }
    }

    @Override
    protected void updateAddressViews() {
        if (deliverAddress == null) {
            return;
        }
        // The else branch below is taken only for a custom POI with a geohash, under a checkout
        // that asks for POI-only addresses, and then only when the address is not reliable.
        boolean useOnlyPoi = StringUtils2.isNotEmpty(deliverAddress.getGeoHash())
                && deliverAddress.isCustomPoi()
                && checkoutService.getCheckoutInfo() != null
                && checkoutService.getCheckoutInfo().onlyUsePoi();
        if (deliverAddress.isReliable() || !useOnlyPoi) {
            boolean hasGeoHash = StringUtils2.isNotEmpty(deliverAddress.getGeoHash());
            mAddressText.setText(hasGeoHash ? deliverAddress.getAddress() : "");
            mDetailAddressEditor.setText(hasGeoHash ? deliverAddress.getAddressDetail() : "");
            // Without a geohash both fields are blanked and the detail editor is hidden.
            mDetailAddressEditor.setVisibility(hasGeoHash ? View.VISIBLE : View.GONE);
        } else {
            mAddressText.setText("");
            // Address and detail are joined with no separator, e.g. "A" and "B" give "AB", so the
            // text is kept while the location field starts empty.
            mDetailAddressEditor.setText(deliverAddress.getAddress() + deliverAddress.getAddressDetail());
        }
    }

    @Override
    public void ensureAddress() {
        super.ensureAddress();
        // Runs after the base check; with no address in checkout, the list screen opens on top
        // with no transition animation.
        if (!checkoutManager.getCheckoutInfo().haveAddress()) {
            Intent intent = new Intent(getActivity(), CheckoutDeliverAddressListActivity.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onEvent(AddressSelectedEvent event) {
        // The flag comes from the launching intent's extra; without it the event only closes the
        // editor.
        if (needSetCartAddress) {
            saveAddress(event.getAddress());
        } else {
            finish();
        }
    }

    @Override
    public void onEvent(AddressSavedEvent event) {
        if (needSetCartAddress) {
            saveAddress(event.getAddress());
        } else {
            finish();
        }
    }

    private void saveAddress(DeliverAddress deliverAddress) {
        CheckoutManager.CheckoutCallback callback = new CheckoutManager.CheckoutCallback(getBaseActivity()) {
            @Override
            public void onCheckoutReady(CheckoutInfo checkoutInfo) {
                CheckoutDeliverAddressEditActivity.this.finish();
            }
        };
        // The callback is attached to this activity and shows a progress message before the
        // request starts; the editor closes once checkout info is ready.
        callback.attach(this).show("正在设置地址...", false);
        try {
            checkoutService.setAddress(deliverAddress, callback);
        } catch (CheckoutRequiredException e) {
            finish();
        }
    }

    @Override
    protected void submit(DeliverAddress address, ad<Void> callback) {
        //选中地址，需要重新请求
        if (address.isSelected()) {
            // The clear request's callback does nothing on success; the update below is sent right
            // after clearAddress returns, without waiting for it.
            CheckoutManager.CheckoutCallback checkoutCallback = new CheckoutManager.CheckoutCallback(getBaseActivity()) {
                @Override
                public void onCheckoutReady(CheckoutInfo checkoutInfo) {
                }
            };
            checkoutCallback.attach(this);
            try {
                checkoutService.clearAddress(checkoutCallback);
            } catch (CheckoutRequiredException e) {
                finish();
            }
        }
        userService.updateAddress(userSession.getToken(), address.getId()).a(callback);
    }

}
