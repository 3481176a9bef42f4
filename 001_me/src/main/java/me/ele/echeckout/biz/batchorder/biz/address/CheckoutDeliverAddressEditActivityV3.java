/*
 * Edits a delivery address during checkout on top of the shared address edit screen. onCreate
 * reads the only-POI flag, component key and from-list flag from the launching intent, and then
 * either closes at once (restored instance) or sets the submit label. With only-POI mode on,
 * initAddressAndDetailAddress starts an unreliable custom POI that has no geohash with an empty
 * address. On submit, unless opened from the list, it opens CheckoutDeliverAddressListActivity
 * with the same extras. It finishes on address saved or added events. Every method first checks
 * $ipChange and, when it is set, forwards the call there instead of running its body.
 */
package me.ele.echeckout.biz.batchorder.biz.address;

import android.content.Intent;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.StringUtils2;
import me.ele.booking.ui.address.DeliverAddressEditActivityV3;
import me.ele.echeckout.log.Logger2;
import me.ele.service.booking.event.AddressAddedEvent;
import me.ele.service.booking.event.AddressSavedEvent;

public class CheckoutDeliverAddressEditActivityV3 extends DeliverAddressEditActivityV3 {
    /**
     * When non-null, each method passes its signature string and arguments to this handler and
     * returns its result, skipping the local body.
     */
    public static transient volatile IpChange $ipChange;

    private static final String logTag = "CheckoutDeliverAddressEditActivity";
    public static final String deliverAddressKey = "deliver_address";
    /**
     * Intent extra key that onCreate reads into fromList; it defaults to false when absent.
     */
    public static final String fromListKey = "key_from_list";

    /**
     * Read from the "ComponentKey" extra and written again onto the intent for the list screen on
     * submit.
     */
    private String componentKey;
    /**
     * Non-zero turns on only-POI handling in initAddressAndDetailAddress; it is 0 when the extra
     * is missing.
     */
    private int onlyUsePoi;
    /**
     * When true, onSubmitAction does nothing, because the screen was opened from the list.
     */
    private boolean fromList;

    static {
        ReportUtil.addClassCallTime(-256395947);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        onlyUsePoi = getIntent().getIntExtra("onlyUsePoi", 0);
        componentKey = getIntent().getStringExtra("ComponentKey");
        fromList = getIntent().getBooleanExtra(fromListKey, false);
        // A restored instance closes itself with no transition animation instead of showing the
        // form again, so the submit label is set only on a fresh start.
        if (savedInstanceState != null) {
            finish();
            overridePendingTransition(0, 0);
        } else {
            updateSubmitText();
        }

    }

    public void updateSubmitText() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("a.()V", new Object[]{this});
            return;
        }
        // mFromAddAddress comes from the base screen and picks the label: "save and use" when
        // adding, plain "save" otherwise.
        if (mFromAddAddress) {
            mBtnSubmit.setText("保存并使用");
        } else {
            mBtnSubmit.setText("保存");
        }
    }

    @Override
    public void initAddressAndDetailAddress() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("initAddressAndDetailAddress.()V", new Object[]{this});
            return;
        }
        if (mEditAddress == null) {
            return;
        }
        // In only-POI mode an unreliable custom POI without geohash starts with an empty address
        boolean needShowOnlyPoi = StringUtils2.isBlank(mEditAddress.getGeoHash()) && mEditAddress.isCustomPoi() &&
                onlyUsePoi != 0;
        // Worked case: not reliable, geohash blank, custom POI and onlyUsePoi = 1 leads to the
        // empty layout. If any one of those differs, or the address is reliable, the base
        // initialisation runs.
        if (mEditAddress.isReliable() || !needShowOnlyPoi) {
            super.initAddressAndDetailAddress();
        } else {
            setupAddressLayout(false, "", "");
        }
    }

    @Override
    public void onSubmitAction(boolean send) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onSubmitAction.(Z)V", new Object[]{this, new Boolean(send)});
            return;
        }
        // This override does not call the base submit, so the only effect here is opening the list
        // screen.
        if (!fromList) {
            Logger2.d(logTag, "Add address and writeback");
            Intent intent = new Intent(getContext(), CheckoutDeliverAddressListActivity.class);
            // Copying every extra lets the list screen get the same inputs; the component key is
            // then written from the field.
            intent.putExtras(getIntent());
            intent.putExtra("ComponentKey", componentKey);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onEvent(AddressSavedEvent event) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onEvent.(Lme/ele/service/booking/a/d;)V", new Object[]{this, event});
            return;
        }
        // A saved address closes this screen.
        finish();
    }

    @Override
    public void onEvent(AddressAddedEvent event) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onEvent.(Lme/ele/service/booking/a/b;)V", new Object[]{this, event});
            return;
        }
        // An added address also closes this screen.
        finish();
    }

    @Override
    public String getPageName() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getPageName.()Ljava/lang/String;", new Object[]{this});
        }
        return "Page_Addressconfirm";
    }

    @Override
    public String getSpmb() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getSpmb.()Ljava/lang/String;", new Object[]{this});
        }
        return "b76781970";
    }

    /**
     * Lets the forwarding handler reach the superclass versions of onCreate and
     * initAddressAndDetailAddress, by matching the method name's hash code. An unmatched name
     * throws InstantReloadException with the name, hash and class path. Matched calls return null.
     */
    public static Object ipc$super(CheckoutDeliverAddressEditActivityV3 activity, String methodName, Object... args)
            throws InstantReloadException {
        switch (methodName.hashCode()) {
            case -641568046:
                activity.super$onCreate((Bundle) args[0]);
                break;
            case 1088806711:
                activity.super$initAddressAndDetailAddress();
                break;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()),
                        "me/ele/echeckout/biz/batchorder/biz/address/CheckoutDeliverAddressEditActivityV3"));
        }
        return null;
    }

    /**
     * Private bridges exist so the static ipc$super can reach the superclass bodies, which a
     * static method cannot call through super.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void super$initAddressAndDetailAddress() {
        super.initAddressAndDetailAddress();
    }
}
