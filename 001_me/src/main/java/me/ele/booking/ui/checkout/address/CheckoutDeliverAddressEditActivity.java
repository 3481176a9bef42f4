/*
 * Edits a delivery address inside the checkout flow, reusing the general address editor and adding
 * checkout rules. On create it closes itself unless it is a fresh start with checkout info
 * present, and otherwise sets the submit label. After a save or add event it either finishes, or,
 * when needSetCartAddress is set, pushes the address into the checkout through CheckoutManager and
 * finishes once that succeeds. Deleting the address the checkout currently uses first clears it
 * from the checkout and then deletes it on the server. A CheckoutRequiredException from the
 * manager closes the page.
 */
package me.ele.booking.ui.checkout.address;

import android.content.Intent;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import javax.inject.Inject;

import me.ele.base.ui.BaseActionBarActivity;
import me.ele.base.utils.StringUtils2;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.api.AddressApi;
import me.ele.booking.biz.exception.CheckoutRequiredException;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.ui.address.DeliverAddressEditActivity;
import me.ele.booking.ui.checkout.dynamic.model.CloseCheckoutPageEvent;
import me.ele.ExtraKey;
import me.ele.service.account.AccountService;
import me.ele.service.booking.event.AddressAddedEvent;
import me.ele.service.booking.event.AddressSavedEvent;
import me.ele.service.booking.model.DeliverAddress;
import retrofit2.y;

public class CheckoutDeliverAddressEditActivity extends DeliverAddressEditActivity {
    public static transient volatile IpChange $ipChange = null;
    /**
     * This is the intent extra key read into needSetCartAddress.
     */
    public static final String KEY_NEED_SET_CART_ADDRESS = "need_set_cart_address";

    @Inject
    public CheckoutManager checkoutBiz;

    /**
     * When true, a saved or added address is also set as the checkout's address before leaving.
     * When false, the page just closes.
     */
    @ExtraKey(KEY_NEED_SET_CART_ADDRESS)
    @Inject
    public boolean needSetCartAddress;

    static {
        ReportUtil.addClassCallTime(789493813);
    }

    /**
     * These static accessors let the anonymous delete callback reach the inherited userAccount and
     * addressApi through the activity instance.
     */
    public static AccountService getUserAccount(CheckoutDeliverAddressEditActivity activity) {
        return activity.userAccount;
    }

    public static AddressApi getAddressApi(CheckoutDeliverAddressEditActivity activity) {
        return activity.addressApi;
    }

    /**
     * Skips the label refresh and closes when the activity is recreated from saved state or when
     * the checkout has no info.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        CheckoutInfo checkoutInfo = this.checkoutBiz.getCheckoutInfo();
        if (savedInstanceState != null || checkoutInfo == null) {
            finish();
            // Passing zero for both animations closes the page without a transition.
            overridePendingTransition(0, 0);
            return;
        }
        refreshAirportAddress();
    }

    /**
     * Only updates the submit label: "保存并使用" (save and use) when the page was opened to add an
     * address, otherwise "保存" (save).
     */
    public void refreshAirportAddress() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("e.()V", new Object[]{this});
        } else if (this.fromAddAddress) {
            this.mSubmit.setText("保存并使用");
        } else {
            this.mSubmit.setText("保存");
        }
    }

    /**
     * Fills the address line and the door detail from selectedAddress, and does nothing when no
     * address is selected.
     */
    @Override
    public void fillAddressViews() {
        boolean z = false;
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.()V", new Object[]{this});
        } else if (this.selectedAddress != null) {
            // z is set only for a custom POI that has a geohash while the current checkout reports
            // onlyUsePoi.
            if (StringUtils2.isNotEmpty(this.selectedAddress.getGeoHash()) && this.selectedAddress.isCustomPoi() && this.checkoutBiz.getCheckoutInfo() != null && this.checkoutBiz.getCheckoutInfo().onlyUsePoi()) {
                z = true;
            }
            // Example: an unreliable custom POI with a geohash under an onlyUsePoi checkout gets
            // an empty address line. A reliable one, or any address when z is false, shows its
            // address if it has a geohash and an empty line if it does not. The door detail is
            // filled in every case.
            if (this.selectedAddress.isReliable() || !z) {
                this.mAddressText.setText(StringUtils2.isNotEmpty(this.selectedAddress.getGeoHash()) ? this.selectedAddress.getAddress() : "");
            } else {
                this.mAddressText.setText("");
            }
            this.mDoorEditor.setText(this.selectedAddress.getAddressDetail());
        }
    }

    /**
     * After the base handling, opens the checkout address list with no transition if the checkout
     * holds info but no address.
     */
    @Override
    public void onAddressChecked(boolean checked) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Z)V", new Object[]{this, new Boolean(checked)});
            return;
        }
        super.onAddressChecked(checked);
        // Reads the checkout info through biz. No new screen opens when biz has no checkout info.
        if (this.biz.getCheckoutInfo() != null && !this.biz.getCheckoutInfo().haveAddress()) {
            startActivity(new Intent(getContext(), CheckoutDeliverAddressListActivity.class));
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Saved and added addresses are handled the same way. With needSetCartAddress set, the address
     * goes to checkAndSave, which finishes only after the checkout accepts it; otherwise the page
     * closes at once.
     */
    @Override
    public void onEvent(AddressSavedEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onEvent.(Lme/ele/service/booking/a/d;)V", new Object[]{this, event});
        } else if (this.needSetCartAddress) {
            checkAndSave(event.getAddress());
        } else {
            finish();
        }
    }

    @Override
    public void onEvent(AddressAddedEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onEvent.(Lme/ele/service/booking/a/b;)V", new Object[]{this, event});
        } else if (this.needSetCartAddress) {
            checkAndSave(event.getAddress());
        } else {
            finish();
        }
    }

    /**
     * Builds a checkout callback bound to this activity that finishes the page on success, shows a
     * "setting address" loading message, and then asks CheckoutManager to set the address.
     */
    private void checkAndSave(DeliverAddress address) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("e.(Lme/ele/service/booking/model/DeliverAddress;)V", new Object[]{this, address});
            return;
        }
        CheckoutManager.CheckoutCallback callback = new CheckoutManager.CheckoutCallback((BaseActionBarActivity) getActivity()) {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onSuccess(CheckoutInfo checkoutInfo) {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 instanceof IpChange) {
                    ipChange2.ipc$dispatch("d.(Lme/ele/booking/biz/model/CheckoutInfo;)V", new Object[]{this, checkoutInfo});
                } else {
                    CheckoutDeliverAddressEditActivity.this.finish();
                }
            }
        };
        callback.bind(this).withLoading("正在设置地址...", false);
        // If the manager throws CheckoutRequiredException, the page closes immediately.
        try {
            this.checkoutBiz.setAddress(address, callback);
        } catch (CheckoutRequiredException e) {
            finish();
        }
    }

    /**
     * Deleting the selected address takes two steps: clearAddress removes it from the checkout,
     * and only on success is the server delete made with the caller's callback. An unselected
     * address is deleted directly.
     */
    @Override
    public void deleteAddress(final DeliverAddress toDelete, final y<Void> callback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lme/ele/service/booking/model/DeliverAddress;Lretrofit2/y;)V", new Object[]{this, toDelete, callback});
        } else if (toDelete.isSelected()) {
            CheckoutManager.CheckoutCallback deleteCallback = new CheckoutManager.CheckoutCallback(getActivity()) {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onSuccess(CheckoutInfo checkoutInfo) {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 instanceof IpChange) {
                        ipChange2.ipc$dispatch("d.(Lme/ele/booking/biz/model/CheckoutInfo;)V", new Object[]{this, checkoutInfo});
                    } else {
                        // The caller's callback is handed to the delete request only here, after
                        // the checkout has dropped the address.
                        CheckoutDeliverAddressEditActivity.getAddressApi(CheckoutDeliverAddressEditActivity.this).deleteAddress(CheckoutDeliverAddressEditActivity.getUserAccount(CheckoutDeliverAddressEditActivity.this).getUserId(), toDelete.getId()).a(callback);
                    }
                }
            };
            deleteCallback.bind(this).withLoading("正在删除");
            try {
                this.checkoutBiz.clearAddress(deleteCallback);
            } catch (CheckoutRequiredException e) {
                // If clearAddress throws CheckoutRequiredException, the page closes and the
                // address is not deleted.
                finish();
            }
        } else {
            this.addressApi.deleteAddress(this.userAccount.getUserId(), toDelete.getId()).a(callback);
        }
    }

    /**
     * Closes this editor whenever a CloseCheckoutPageEvent arrives.
     */
    public void onEvent(CloseCheckoutPageEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onEvent.(Lme/ele/booking/ui/checkout/dynamic/model/CloseCheckoutPageEvent;)V", new Object[]{this, event});
        } else {
            finish();
        }
    }

    // Instant-reload entry point that forwards to the superclass implementations.
    public static Object ipc$super(CheckoutDeliverAddressEditActivity activity, String signature, Object... args)
            throws InstantReloadException {
        // Picks the superclass method by the hash code of the signature string. One hash reaches
        // super.onAddressChecked with the unboxed Boolean, and the other reaches super.onCreate.
        switch (signature.hashCode()) {
            case -1474178196:
                activity.super$onAddressChecked(((Boolean) args[0]).booleanValue());
                break;
            case -641568046:
                activity.super$onCreate((Bundle) args[0]);
                break;
            // Any other signature throws InstantReloadException naming the signature, its hash and
            // this class.
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        signature, Integer.valueOf(signature.hashCode()),
                        "me/ele/booking/ui/checkout/address/CheckoutDeliverAddressEditActivity"));
        }
        return null;
    }

    /**
     * These private wrappers give the static ipc$super a way to call the superclass versions on a
     * given instance.
     */
    private void super$onAddressChecked(boolean checked) {
        super.onAddressChecked(checked);
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
