/*
 * Edits or adds one delivery address during checkout, reusing the generic address editor but
 * changing how it starts, what it shows and what follows a save. onCreate reads onlyUsePoi,
 * ComponentKey and the from-list flag from the intent. fillDetailAddress uses onlyUsePoi to hide
 * an unreliable custom POI, and onSaveConfirmed uses the from-list flag to decide whether to open
 * CheckoutDeliverAddressListActivity. The screen closes itself when a DefaultAddressHolder or
 * AddressNote event reaches it.
 */
package me.ele.echeckout.placeorder.biz.subpage.address;

import android.content.Intent;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.address.app.DeliverAddressEditActivityV3;
import me.ele.base.utils.StringUtils2;
import me.ele.echeckout.log.CheckoutLogger;
import me.ele.service.booking.wrapper.AddressNote;
import me.ele.service.booking.wrapper.DefaultAddressHolder;

public class CheckoutDeliverAddressEditActivityV3 extends DeliverAddressEditActivityV3 {

    private static transient IpChange $ipChange;

    /**
     * Intent extra that CheckoutDeliverAddressListActivity sets to true each time it opens this
     * screen, for both editing and adding.
     */
    public static final String KEY_FROM_LIST = "key_from_list";
    private static final String TAG = "CheckoutDeliverAddressEditActivity";
    public static final String DELIVER_ADDRESS_KEY = "deliver_address";

    private boolean fromList;

    private String componentKey;

    /**
     * Nonzero restricts the screen to POI-based addresses; read from the onlyUsePoi extra, 0 when
     * absent.
     */
    private int onlyUsePoi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31898")) {
            ipChange.ipc$dispatch("31898", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        onlyUsePoi = getIntent().getIntExtra("onlyUsePoi", 0);
        componentKey = getIntent().getStringExtra("ComponentKey");
        // Defaults to false, so onSaveConfirmed opens the list screen unless the list started
        // this screen.
        fromList = getIntent().getBooleanExtra(KEY_FROM_LIST, false);
        // A restored instance is closed instead of being rebuilt
        if (savedInstanceState != null) {
            finish();
            overridePendingTransition(0, 0);
        } else {
            initViews();
        }
    }

    public void initViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31897")) {
            ipChange.ipc$dispatch("31897", new Object[]{this});
            return;
        }
        // fromAddAddress and submitButton are inherited; the add flow labels the button "Save and
        // use", and editing labels it "Save".
        if (fromAddAddress) {
            submitButton.setText("保存并使用");
        } else {
            submitButton.setText("保存");
        }
    }

    @Override
    protected void fillDetailAddress() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31892")) {
            ipChange.ipc$dispatch("31892", new Object[]{this});
            return;
        }
        // With no address loaded, nothing is filled in and the display is left as it is.
        if (deliverAddress != null) {
            // An unreliable custom POI is not shown when only POI addresses may be used
            boolean mPoiOnly = StringUtils2.isNotEmpty(deliverAddress.getGeoHash()) && deliverAddress.isCustomPoi() && onlyUsePoi != 0;
            // Example: onlyUsePoi=1 with a custom POI that has a geohash and isReliable false
            // gives mPoiOnly true, so the text is blanked; the same address with onlyUsePoi=0 is
            // filled normally. When opened from the list, isReliable holds the adapter's mismatch
            // result.
            if (deliverAddress.isReliable() || !mPoiOnly) {
                super.fillDetailAddress();
            } else {
                setAddressDisplay(false, "", "", "");
            }
        }
    }

    @Override
    public void onSaveConfirmed(boolean reliable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31907")) {
            ipChange.ipc$dispatch("31907", new Object[]{this, reliable});
            return;
        }
        // When opened from the list, saving does nothing more here. Otherwise the list screen
        // starts with this screen's extras plus ComponentKey, and this editor stays open until one
        // of the events below closes it.
        if (!fromList) {
            CheckoutLogger.debug(TAG, "Add address and writeback");
            Intent intent = new Intent(getContext(), CheckoutDeliverAddressListActivity.class);
            intent.putExtras(getIntent());
            intent.putExtra("ComponentKey", componentKey);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onEvent(DefaultAddressHolder holder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31901")) {
            ipChange.ipc$dispatch("31901", new Object[]{this, holder});
            return;
        }
        // A default-address update closes the editor; the list screen handles the same event type
        // by reloading.
        finish();
    }

    @Override
    public void onEvent(AddressNote note) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31905")) {
            ipChange.ipc$dispatch("31905", new Object[]{this, note});
            return;
        }
        // An added-address note also closes the editor; the list uses the same note to select the
        // new address after it reloads.
        finish();
    }

    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31882")) {
            return (String) ipChange.ipc$dispatch("31882", new Object[]{this});
        }
        return "Page_Addressconfirm";
    }

    @Override
    public String getSpmb() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31889")) {
            return (String) ipChange.ipc$dispatch("31889", new Object[]{this});
        }
        return "b76781970";
    }

}
