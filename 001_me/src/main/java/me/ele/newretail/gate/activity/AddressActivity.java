/*
 * Base activity that makes sure an address exists before the subclass goes on. If the address
 * service has none at creation, it starts locating, shows a blocking "locate failed" dialog at
 * once, and calls onAddressReady a single time on the first address change. Listeners are keyed to
 * this activity and removed in onDestroy together with the dialog. If an address already exists at
 * onCreate, nothing is registered and onAddressReady is not called from here.
 */
package me.ele.newretail.gate.activity;

import android.os.Bundle;
import android.text.TextUtils;

import javax.inject.Inject;

import me.ele.base.utils.DialogUtils;
import me.ele.component.ContentLoadingActivity;
import me.ele.design.dialog.DesignDialog;
import me.ele.location.LocationData;
import me.ele.navigation.Navigator;
import me.ele.service.address.AddressService;
import me.ele.service.address.model.Address;
import me.ele.service.address.model.LocateError;

public abstract class AddressActivity extends ContentLoadingActivity {

    /**
     * Set on the first address change so that later changes don't run onAddressReady again; it is
     * never reset.
     */
    private boolean addressHandled;

    @Inject
    protected AddressService addressService;

    private DesignDialog locateErrorDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkAddress();
    }

    private void checkAddress() {
        // Locating is set up only when no address is stored yet; subclasses with an address at
        // start must handle readiness themselves.
        if (TextUtils.isEmpty(addressService.getAddress())) {
            addressService.addLocateListener(this, new AddressService.LocateListener() {
                @Override
                public void onLocateError(LocateError error) {
                    showLocateError();
                }

                @Override
                public void onLocateSucceed(LocationData location) {

                }
            });
            addressService.addAddressChangeListener(this, new AddressService.AddressChangeListener() {
                @Override
                public void onAddressChange(Address address) {
                    // 只处理第一次地址变化
                    if (!addressHandled) {
                        addressHandled = true;
                        dismissLocateError();
                        onAddressReady();
                    }
                }
            });
            // The dialog is shown right after locating starts, not only on a locate error. It
            // stays until the first address change dismisses it, or until the user presses a
            // button.
            addressService.locate(this);
            showLocateError();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops both listeners registered with this activity as the key, so no location or address
        // callback reaches a destroyed activity.
        addressService.removeListeners(this);
        dismissLocateError();
    }

    /**
     * Returns false and starts a new locate when no address is stored. The result arrives later
     * through the listeners, so callers must check again.
     */
    public boolean hasAddress() {
        if (TextUtils.isEmpty(addressService.getAddress())) {
            addressService.locate(this);
            return false;
        }
        return true;
    }

    protected abstract void onAddressReady();

    private void showLocateError() {
        // Built once and then reused; the isShowing check below keeps repeated calls from showing
        // it twice.
        if (locateErrorDialog == null) {
            locateErrorDialog = DesignDialog.builder(getContext())
                    .title((CharSequence) "定位获取失败")
                    .message("请先选择地址信息")
                    .negativeText("取消")
                    .positiveText("手动选择").cancelable(false).canceledOnTouchOutside(false)
                    .onNegative(new DesignDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(DesignDialog dialog) {
                            dismissLocateError();
                        }
                    })
                    .onPositive(new DesignDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(DesignDialog dialog) {
                            // Opens the manual address picker; the dialog is closed on both
                            // buttons, since it can't be cancelled by back or an outside touch.
                            Navigator.with(getContext(), "eleme://change_address").open();
                            dismissLocateError();
                        }
                    })
                    .build();
        }
        if (!locateErrorDialog.isShowing()) {
            DialogUtils.show(locateErrorDialog);
        }
    }

    private void dismissLocateError() {
        if (locateErrorDialog != null && locateErrorDialog.isShowing()) {
            DialogUtils.dismiss(locateErrorDialog);
        }
    }
}
