package me.ele.newretail.pack.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.DialogDisplayer;
import me.ele.location.ELMLocation;
import me.ele.design.dialog.DesignDialog;
import me.ele.router.RouteRequest;
import me.ele.service.address.AddressService;
import me.ele.service.address2.AddressResolveException;
import me.ele.service.address2.AddressSuggestion;

/**
 * Waits for an address when the activity starts without a city id. onAddressAvailable() runs at
 * most once, and only on that path.
 */
public abstract class AddressActivity extends BaseActivity {
    private static transient IpChange $ipChange;
    protected AddressService addressManager;
    private boolean addressResolved;
    private DesignDialog locationDialog;

    protected abstract void onAddressAvailable();

    @Override
    protected void onCreate(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13494")) {
            ipChange.ipc$dispatch("13494", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
        // Must be set before initLocation(), which reads the city id from it.
        this.addressManager = BaseApplication.getInstance(AddressService.class);
        initLocation();
    }

    private void initLocation() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13480")) {
            ipChange.ipc$dispatch("13480", new Object[]{this});
        } else if (TextUtils.isEmpty(this.addressManager.getCityId())) {
            this.addressManager.addLocationListener(this, new AddressService.LocationListener2() {
                private static transient IpChange $ipChange;

                @Override
                public void onResolveError(AddressResolveException e) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "13434")) {
                        ipChange.ipc$dispatch("13434", new Object[]{this, e});
                    } else {
                        AddressActivity.this.showLocationDialog();
                    }
                }

                @Override
                public void onLocation(ELMLocation location) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "13438")) {
                        ipChange.ipc$dispatch("13438", new Object[]{this, location});
                    }
                }
            });
            this.addressManager.addAddressChangeListener(this, new AddressService.AddressChangeListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onAddressChange(AddressSuggestion addressSuggestion) {
                    IpChange ipChange = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange, "13446")) {
                        // The flag keeps repeated address changes from calling
                        // onAddressAvailable() more than once.
                        if (!AddressActivity.this.addressResolved) {
                            AddressActivity.this.addressResolved = true;
                            AddressActivity.this.dismissLocationDialog();
                            AddressActivity.this.onAddressAvailable();
                        }
                    } else {
                        ipChange.ipc$dispatch("13446", new Object[]{this, addressSuggestion});
                    }
                }
            });
            this.addressManager.register(this);
            // The dialog shows at once while resolving. A later resolve failure calls
            // showLocationDialog again, but the isShowing check prevents a second window.
            showLocationDialog();
        }
    }

    @Override
    protected void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13497")) {
            ipChange.ipc$dispatch("13497", new Object[]{this});
            return;
        }
        super.onDestroy();
        // Matches the register() calls made in initLocation and hasValidAddress. The dialog is
        // also dismissed so no window outlives the activity.
        this.addressManager.unregister(this);
        dismissLocationDialog();
    }

    public boolean hasValidAddress() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13488")) {
            return ((Boolean) ipChange.ipc$dispatch("13488", new Object[]{this})).booleanValue();
        }
        if (!TextUtils.isEmpty(this.addressManager.getCityId())) {
            return true;
        }
        // Side effect: when no city id is known, this registers the activity with the address
        // service before returning false.
        this.addressManager.register(this);
        return false;
    }

    private void showLocationDialog() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13501")) {
            ipChange.ipc$dispatch("13501", new Object[]{this});
            return;
        }
        // Built once on first use and reused after that.
        if (this.locationDialog == null) {
            // Back and outside touches cannot close the dialog, so only its two buttons do. The
            // negative button just dismisses it. The positive button opens the change_address
            // route first.
            this.locationDialog = DesignDialog.builder(getContext()).setTitle((CharSequence) "\u5b9a\u4f4d\u83b7\u53d6\u5931\u8d25").setContent("\u8bf7\u5148\u9009\u62e9\u5730\u5740\u4fe1\u606f").setNegativeText("\u53d6\u6d88").setPositiveText("\u624b\u52a8\u9009\u62e9").setCancelable(false).setCanceledOnTouchOutside(false).setNegativeListener(new DesignDialog.DialogClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(DesignDialog designDialog) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "13506")) {
                        ipChange.ipc$dispatch("13506", new Object[]{this, designDialog});
                        return;
                    }
                    AddressActivity.this.dismissLocationDialog();
                }
            }).setPositiveListener(new DesignDialog.DialogClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(DesignDialog designDialog) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "13424")) {
                        ipChange.ipc$dispatch("13424", new Object[]{this, designDialog});
                        return;
                    }
                    RouteRequest.newBuilder(AddressActivity.this.getContext(), "eleme://change_address").open();
                    AddressActivity.this.dismissLocationDialog();
                }
            }).build();
        }
        if (!this.locationDialog.isShowing()) {
            DialogDisplayer.showDialog(this.locationDialog);
        }
    }

    private void dismissLocationDialog() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13485")) {
            ipChange.ipc$dispatch("13485", new Object[]{this});
            return;
        }
        DesignDialog designDialog = this.locationDialog;
        // locationDialog stays null until the first showLocationDialog call.
        if (designDialog != null && designDialog.isShowing()) {
            DialogDisplayer.dismissDialog(this.locationDialog);
        }
    }
}
