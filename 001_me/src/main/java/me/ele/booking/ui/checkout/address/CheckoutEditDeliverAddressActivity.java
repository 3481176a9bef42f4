/*
 * Extends the address-editing screen for checkout by tying it to the current cart. Manual address
 * entry is turned off when the cart only accepts POI addresses, and the address text is chosen
 * from the geohash and POI state. A selected or updated address is either pushed into the cart
 * through the cart manager while a progress dialog shows, or the screen simply closes. Deleting
 * the selected address clears the cart's address before the delete API call.
 */
package me.ele.booking.ui.checkout.address;

import android.os.Bundle;

import com.squareup.okhttp.Response;

import javax.inject.Inject;

import me.ele.AddressException;
import me.ele.Cart;
import me.ele.CartChangeListener;
import me.ele.CartManager;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.ExtraKey;
import me.ele.StringUtils;
import me.ele.account.ui.deliveraddress.AddressSelectedEvent;
import me.ele.account.ui.deliveraddress.AddressUpdatedEvent;
import me.ele.account.ui.deliveraddress.EditDeliverAddressActivity;

public class CheckoutEditDeliverAddressActivity extends EditDeliverAddressActivity {

    public static final String NEED_SET_CART_ADDRESS = "need_set_cart_address";
    public static final String NEED_UPDATE = "need_update";

    @Inject
    @ExtraKey(value = NEED_SET_CART_ADDRESS)
    protected boolean needSetCartAddress;

    @Inject
    @ExtraKey(value = NEED_UPDATE)
    protected boolean needUpdate;

    @Inject
    protected CartManager cartManager;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Cart cart = cartManager.getCart();
        // Without a cart the screen closes right after super.onCreate, and allowManualAddress
        // keeps whatever value the parent gave it.
        if (cart == null) {
            finish();
        } else {
            allowManualAddress = !cart.onlyUsePoi();
        }
    }

    @Override
    protected void bindAddress() {
        if (address != null) {
            // All four checks must pass: a non-empty geohash, a custom POI, an existing cart, and
            // that cart restricted to POI addresses.
            boolean showPoi = StringUtils.isNotEmpty(address.getGeoHash()) && address.isCustomPoi() && cartManager.getCart() != null && cartManager.getCart().onlyUsePoi();
            // With needUpdate and showPoi both true, the main line is blanked and address plus
            // detail are joined into the sub line. Any other case falls to the geohash check.
            if (needUpdate && showPoi) {
                mAddress.setText("");
                subDetailAddress.setText(address.getAddress() + address.getAddressDetail());
            } else {
                // An address without a geohash shows both lines empty, even if it has address
                // text.
                boolean hasGeoHash = StringUtils.isNotEmpty(address.getGeoHash());
                mAddress.setText(hasGeoHash ? address.getAddress() : "");
                subDetailAddress.setText(hasGeoHash ? address.getAddressDetail() : "");
            }
        }
    }

    @Override
    public void onEvent(AddressSelectedEvent event) {
        // needSetCartAddress decides whether a selection is applied to the cart or the screen just
        // closes.
        if (needSetCartAddress) {
            updateAddress(event.getAddress());
        } else {
            finish();
        }
    }

    @Override
    public void onEvent(AddressUpdatedEvent event) {
        if (needSetCartAddress) {
            updateAddress(event.getAddress());
        } else {
            finish();
        }
    }

    private void updateAddress(DeliverAddress address) {
        // The dialog listener gets the address as edited on screen, while the cart update below is
        // sent the address carried by the event.
        CartChangeListener listener = new AddressUpdateDialog(this, getEditedAddress());
        listener.bind(this).showProgress("正在更改地址...", false);
        cartManager.updateDeliverAddress(address, listener);
    }

    @Override
    protected void deleteAddress(final DeliverAddress deliverAddress, final retrofit.a<Response> callback) {
        // Only a selected address is cleared from the cart first. If clearing throws
        // AddressException the screen finishes, but the delete request below is still sent.
        if (deliverAddress.isSelected()) {
            try {
                cartManager.clearDeliverAddress();
            } catch (AddressException exception) {
                finish();
            }
        }
        addressApi.deleteAddress(userManager.getUserId(), deliverAddress.getId(), callback);
    }

}
