/*
 * Specialises the base address edit screen for the checkout flow. onCreate reads launch flags from
 * the Intent, and those flags later decide what submitting and address events do. A submit may
 * open the checkout address list. An AddressSelectedEvent or AddressChangedEvent either finishes
 * the screen or writes the address id back to the checkout component named by componentKey. The
 * write-back is posted as a WritebackActionCodeEvent on EventBus2, and the screen closes from that
 * event's onFinish callback.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.address.app.DeliverAddressEditActivityV3;
import me.ele.base.EventBus2;
import me.ele.base.support.ReadableException;
import me.ele.base.utils.StringUtils2;
import me.ele.booking.ui.checkout.dynamic.model.CloseCheckoutPageEvent;
import me.ele.booking.ui.checkout.dynamic.model.event.ActionCodeEvent;
import me.ele.booking.ui.checkout.dynamic.model.event.WritebackActionCodeEvent;
import me.ele.booking.ui.checkout.dynamic.model.event.WritebackAddressEvent;
import me.ele.performance.core.AppMethodBeat;
import me.ele.service.booking.event.AddressChangedEvent;
import me.ele.service.booking.event.AddressSelectedEvent;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.wm.utils.WmLogger;

public class CheckoutDeliverAddressEditActivity2V3 extends DeliverAddressEditActivityV3 {
    private static transient IpChange $ipChange;
    public static final String AUTO_CHECK = "autoCheck";
    public static final String COME_FROM = "come_from";
    /**
     * The code compares comeFrom with the literal 1 in applyEditInfo, onSubmitAction and the
     * AddressSelectedEvent handler, so changing this value alone changes none of those checks.
     */
    public static final int COME_FROM_CHECK_OUT = 1;
    public static final String FROM_LIST = "key_from_list";
    public static final String KEY_ONLY_USE_POI = "onlyUsePoi";
    public static final String NEED_SET_CART_ADDRESS = "need_set_cart_address";
    static {
        AppMethodBeat.i(30068);
        ReportUtil.addClassCallTime(-170170494);
        AppMethodBeat.o(30068);
    }

    protected int autoCheck;
    protected int comeFrom;
    /**
     * When 1, an AddressSelectedEvent finishes the screen before any other flag is considered, so
     * no cart write-back happens.
     */
    private int comeFromAddressPopup;

    private String TAG = "CheckoutDeliverAddressEditActivity2V3";
    /**
     * Read from the "ComponentKey" extra; it is forwarded to the list screen and set on every
     * write-back event, and stays null if the extra is absent.
     */
    private String componentKey;
    private boolean fromList;
    private boolean needSetCartAddress;
    /**
     * When 1, all extras of this screen's Intent are copied into the Intent that opens the address
     * list.
     */
    private int newApi;
    private int onlyUsePoi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(30058);
        // When a replacement implementation is registered for this method id, the call is
        // forwarded to it and the local body is skipped; every method here follows the same
        // pattern.
        if (AndroidInstantRuntime.support($ipChange, "20013")) {
            $ipChange.ipc$dispatch("20013", new Object[]{this, savedInstanceState});
            AppMethodBeat.o(30058);
            return;
        }
        super.onCreate(savedInstanceState);
        // Extras are read before the saved-state check, and a missing extra leaves its default: 0
        // for ints and false for booleans.
        autoCheck = getIntent().getIntExtra(AUTO_CHECK, 0);
        comeFrom = getIntent().getIntExtra(COME_FROM, 0);
        needSetCartAddress = getIntent().getBooleanExtra(NEED_SET_CART_ADDRESS, false);
        onlyUsePoi = getIntent().getIntExtra(KEY_ONLY_USE_POI, 0);
        componentKey = getIntent().getStringExtra("ComponentKey");
        fromList = getIntent().getBooleanExtra(FROM_LIST, false);
        newApi = getIntent().getIntExtra("newApi", 0);
        comeFromAddressPopup = getIntent().getIntExtra("comeFromAddressPopup", 0);
        // a restored instance is closed right away
        if (savedInstanceState != null) {
            finish();
            // Zero animation ids make the immediate close happen without a transition.
            overridePendingTransition(0, 0);
            AppMethodBeat.o(30058);
            return;
        }
        // Only a freshly created instance reaches initView, so the button label is set only once
        // the base onCreate has built the views.
        initView();
        AppMethodBeat.o(30058);
    }

    public void initView() {
        AppMethodBeat.i(30059);
        if (AndroidInstantRuntime.support($ipChange, "20005")) {
            $ipChange.ipc$dispatch("20005", new Object[]{this});
        } else if (this.mFromAddAddress) {
            this.mBtnSubmit.setText("保存并使用");
        } else {
            this.mBtnSubmit.setText("保存");
        }
        AppMethodBeat.o(30059);
    }

    @Override
    protected void applyEditInfo() {
        AppMethodBeat.i(30060);
        if (AndroidInstantRuntime.support($ipChange, "19991")) {
            $ipChange.ipc$dispatch("19991", new Object[]{this});
            AppMethodBeat.o(30060);
            return;
        }
        super.applyEditInfo();
        // Both flags must equal 1. The click runs after the base class has filled the fields, so
        // the automatic submit sees the applied edit info.
        if (this.comeFrom == 1 && this.autoCheck == 1) {
            this.mBtnSubmit.performClick();
        }
        AppMethodBeat.o(30060);
    }

    @Override
    protected void initAddressAndDetailAddress() {
        AppMethodBeat.i(30061);
        if (AndroidInstantRuntime.support($ipChange, "19999")) {
            $ipChange.ipc$dispatch("19999", new Object[]{this});
            AppMethodBeat.o(30061);
            return;
        }
        // With no address being edited, neither the base initialisation nor the fallback runs.
        if (this.mEditAddress != null) {
            // True only when the address has a non-empty geohash, is a custom POI, and the screen
            // was opened with onlyUsePoi non-zero.
            boolean customPoiOnly = StringUtils2.isNotEmpty(this.mEditAddress.getGeoHash()) && this.mEditAddress.isCustomPoi() && this.onlyUsePoi != 0;
            // Only an unreliable address that also meets customPoiOnly skips the base
            // initialisation. For example, isReliable false, a custom POI with a geohash and
            // onlyUsePoi 1 takes the else branch, which clears the address line but keeps the door
            // detail.
            if (this.mEditAddress.isReliable() || !customPoiOnly) {
                super.initAddressAndDetailAddress();
            } else {
                setupAddressLayout(false, "", "");
                this.mEdtAddressDoor.setText(this.mEditAddress.getAddressDetail());
            }
        }
        AppMethodBeat.o(30061);
    }

    @Override
    public void onSubmitAction(boolean autoSubmit) {
        AppMethodBeat.i(30062);
        if (AndroidInstantRuntime.support($ipChange, "20061")) {
            $ipChange.ipc$dispatch("20061", new Object[]{this, autoSubmit});
            AppMethodBeat.o(30062);
            return;
        }
        super.onSubmitAction(autoSubmit);
        WmLogger.log(this.TAG, "onSubmitAction");
        // Coming from checkout ends the override after the base submit and the log line, so no
        // list screen is opened.
        if (this.comeFrom == 1) {
            AppMethodBeat.o(30062);
            return;
        }
        if (!this.fromList) {
            Intent intent = new Intent(getContext(), CheckoutDeliverAddressListActivity2.class);
            // The copied extras go in first, so the bizType and ComponentKey put afterwards
            // replace any copied values under the same keys.
            if (this.newApi == 1) {
                intent.putExtras(getIntent());
            }
            intent.putExtra("bizType", "WAIMAI_SUBMIT_ORDER");
            intent.putExtra("ComponentKey", this.componentKey);
            startActivity(intent);
            // Passing 0 for both animations opens the list without a transition; this screen
            // itself is not finished here.
            overridePendingTransition(0, 0);
        }
        AppMethodBeat.o(30062);
    }

    @Override
    public void onEvent(AddressSelectedEvent event) {
        AppMethodBeat.i(30063);
        if (AndroidInstantRuntime.support($ipChange, "20020")) {
            $ipChange.ipc$dispatch("20020", new Object[]{this, event});
        } else if (this.comeFromAddressPopup == 1) {
            finish();
        } else if (this.comeFrom == 1 && event.getAddress() != null) {
            setAddressForCart(event.getAddress());
            finish();
        } else if (this.needSetCartAddress) {
            setAddressForCart(event.getAddress());
        } else {
            finish();
        }
        AppMethodBeat.o(30063);
    }

    @Override
    public void onEvent(AddressChangedEvent event) {
        AppMethodBeat.i(30064);
        if (AndroidInstantRuntime.support($ipChange, "20031")) {
            $ipChange.ipc$dispatch("20031", new Object[]{this, event});
        } else if (this.needSetCartAddress) {
            setAddressForCart(event.getAddress());
        } else {
            finish();
        }
        AppMethodBeat.o(30064);
    }

    private void setAddressForCart(DeliverAddress address) {
        AppMethodBeat.i(30065);
        if (AndroidInstantRuntime.support($ipChange, "20112")) {
            $ipChange.ipc$dispatch("20112", new Object[]{this, address});
            AppMethodBeat.o(30065);
            return;
        }
        // Only the address id is carried into the write-back.
        WritebackAddressEvent event = new WritebackAddressEvent();
        event.setAddressId(address.getId());
        sendWritebackAddressEvent(event, new ActionCodeEvent.Callback() {
            private static transient IpChange $ipChange;

            static {
                AppMethodBeat.i(30057);
                ReportUtil.addClassCallTime(-325086321);
                ReportUtil.addClassCallTime(-946834423);
                AppMethodBeat.o(30057);
            }

            @Override
            public void onSuccess(JSONObject paramMap) {
                AppMethodBeat.i(30054);
                if (AndroidInstantRuntime.support($ipChange, "20144")) {
                    $ipChange.ipc$dispatch("20144", new Object[]{this, paramMap});
                }
                AppMethodBeat.o(30054);
            }

            @Override
            public void onFailure(boolean scrollToTop, ReadableException error) {
                AppMethodBeat.i(30055);
                if (AndroidInstantRuntime.support($ipChange, "20132")) {
                    $ipChange.ipc$dispatch("20132", new Object[]{this, Boolean.valueOf(scrollToTop), error});
                }
                AppMethodBeat.o(30055);
            }

            @Override
            public void onFinish() {
                AppMethodBeat.i(30056);
                if (AndroidInstantRuntime.support($ipChange, "20142")) {
                    $ipChange.ipc$dispatch("20142", new Object[]{this});
                    AppMethodBeat.o(30056);
                    return;
                }
                // The outer activity is reached through the qualified this, because this anonymous
                // callback has its own this.
                CheckoutDeliverAddressEditActivity2V3.this.finish();
                AppMethodBeat.o(30056);
            }
        });
        AppMethodBeat.o(30065);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    /**
     * Finishes unconditionally whenever a CloseCheckoutPageEvent reaches this screen.
     */
    public void onEvent(CloseCheckoutPageEvent event) {
        AppMethodBeat.i(30066);
        if (AndroidInstantRuntime.support($ipChange, "20047")) {
            $ipChange.ipc$dispatch("20047", new Object[]{this, event});
        } else {
            finish();
        }
        AppMethodBeat.o(30066);
    }

    public void sendWritebackAddressEvent(WritebackAddressEvent event, ActionCodeEvent.Callback callback) {
        AppMethodBeat.i(30067);
        if (AndroidInstantRuntime.support($ipChange, "20099")) {
            $ipChange.ipc$dispatch("20099", new Object[]{this, event, callback});
            AppMethodBeat.o(30067);
            return;
        }
        WritebackActionCodeEvent actionEvent = new WritebackActionCodeEvent();
        // Three values are written back: the id, and the fixed markers "user" for addressSelectBy
        // and "manual" for addressFrom.
        actionEvent.writeback("addressId", event.getAddressId());
        actionEvent.writeback("addressSelectBy", "user");
        actionEvent.writeback("addressFrom", "manual");
        // The component key tells the receiver which checkout component the write-back is for. The
        // callback travels on the event, so the receiver decides when onFinish runs.
        actionEvent.setComponentKey(this.componentKey);
        actionEvent.setCallback(callback);
        EventBus2.getInstance().post(actionEvent);
        AppMethodBeat.o(30067);
    }
}
