/*
 * Shows the address list as a dialog whose body, header and footer views are handed to a presenter
 * that renders the server-built page into them. The constructor looks up the three containers,
 * casts the presenter returned by getAlscUltronPresenter to the address-list presenter, starts a
 * normal build and registers on the event bus; dismiss unregisters. Address events from the bus
 * (added, deleted, default changed, or selection events from the order-submit flow) are forwarded
 * to the presenter, and each one leads to a rebuild of the list. Back press also sends a local
 * broadcast after the default handling.
 */
package me.ele.newbooking.address;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import me.ele.R;
import me.ele.address.entity.event.AddressSelectEvent;
import me.ele.base.EventBusWrapper;
import me.ele.component.magex2.layout.LayoutTypeProvider;
import me.ele.component.magex2.layouts.RecyclerLayoutHolder;
import me.ele.echeckout.ultronage.entrypoint.AlscUltronBasePresenter;
import me.ele.echeckout.ultronage.entrypoint.AlscUltronDialog;
import me.ele.service.booking.wrapper.AddressHolder;
import me.ele.service.booking.wrapper.AddressNote;
import me.ele.service.booking.wrapper.DefaultAddressHolder;
import me.ele.wm.utils.WmLogger;

public class WMAddressListDialog extends AlscUltronDialog implements IWMAddressListView {

    private static final String TAG = WMAddressListDialog.class.getName();

    private WMAddressListPresenter mPresenter;
    private RecyclerView mBodyContainer;
    private LinearLayout mHeaderContainer;
    private LinearLayout mFooterContainer;

    public WMAddressListDialog(@NonNull Activity activity, Intent intent) {
        super(activity, intent);
        WmLogger.log(TAG, "WMAddressListDialog");
        // A touch outside the dialog does not cancel it, so it closes only through back or
        // dismiss.
        setCanceledOnTouchOutside(false);
        mBodyContainer = findViewById(R.id.body_container);
        mHeaderContainer = findViewById(R.id.header_container);
        mFooterContainer = findViewById(R.id.footer_container);

        // The cast holds because createPresenter below returns a WMAddressListPresenter; the
        // normal build renders the list for the first time.
        mPresenter = (WMAddressListPresenter) getAlscUltronPresenter();
        mPresenter.build(WMAddressListPresenter.NORMAL_BUILD);

        // Must stay balanced by the unregister in dismiss, or the bus keeps delivering address
        // events to this dialog after it is gone.
        EventBusWrapper.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bk_wm_address_list_activity;
    }

    @NonNull
    @Override
    protected AlscUltronBasePresenter createPresenter(Intent intent) {
        // Always reports INITIALIZED and drops every observer, so nothing added to it is ever told
        // of a state change.
        Lifecycle lifecycle = new Lifecycle() {
            @NonNull
            @Override
            public State getCurrentState() {
                return State.INITIALIZED;
            }

            @Override
            public void addObserver(@NonNull LifecycleObserver observer) {
            }

            @Override
            public void removeObserver(@NonNull LifecycleObserver observer) {
            }
        };
        // The dialog is passed twice: as the UltronView and as the IWMAddressListView that the
        // presenter uses for its context and hands to the select handler.
        return new WMAddressListPresenter(this, getActivity(), lifecycle, createContainer(), intent, this);
    }

    /**
     * Relies on the three container fields having been set by the view lookups in the constructor.
     */
    private LayoutTypeProvider createContainer() {
        RecyclerLayoutHolder container = new RecyclerLayoutHolder();
        container.recyclerView = mBodyContainer;
        container.headerLayout = mHeaderContainer;
        container.footerLayout = mFooterContainer;
        return container;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        WmLogger.log(TAG, "dismiss");
        EventBusWrapper.getDefault().unregister(this);
    }

    /**
     * The bus picks the onEvent overload by event type; each overload maps one event to a
     * presenter call that rebuilds the list.
     */
    public void onEvent(AddressNote addressNote) {
        mPresenter.addAddress(addressNote.getAddress());
    }

    public void onEvent(AddressHolder holder) {
        WmLogger.log(TAG, "DeliverAddressDeletedEvent");
        mPresenter.deleteAddress(holder.getAddress());
    }

    public void onEvent(DefaultAddressHolder defaultHolder) {
        mPresenter.updateAddress(defaultHolder.getAddress());
    }

    public void onEvent(AddressSelectEvent selectEvent) {
        // Events with any other name are ignored; an action type of -1 is treated as a delete, any
        // other as add or edit.
        if (selectEvent.matchesName("WAIMAI_SUBMIT_ORDER_EDIT") || selectEvent.matchesName("WAIMAI_SUBMIT_ORDER_ADD")) {
            if (selectEvent.getActionType() != -1) {
                // Persistent events and events without an address cause no rebuild.
                if (selectEvent.isPersistent() || selectEvent.getAddress() == null) {
                    return;
                }
                if (selectEvent.matchesName("WAIMAI_SUBMIT_ORDER_ADD")) {
                    mPresenter.addAddress(selectEvent.getAddress());
                } else {
                    mPresenter.updateAddress(selectEvent.getAddress());
                }
            } else {
                JSONObject object = selectEvent.getData();
                // The id from the event data goes in as the UIC id with an empty eleme id, so only
                // the UIC id can match the selected address; with no data both ids are empty and
                // nothing counts as current, though the list is still rebuilt.
                String addressId = object != null ? object.getString("addressId") : "";
                mPresenter.deleteAddress(addressId, "");
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent("UltronPagePopupBackgroundTapped");
        // Sent through the activity's local broadcast manager, so only receivers registered
        // locally for this action hear it.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    @Override
    public String getPageType() {
        return super.getPageType();
    }
}
