/*
 * Feeds a list of delivery addresses laid out as the selectable addresses first, then a header row
 * and the unselectable addresses if any exist. getItemType maps each flat position to one of these
 * three kinds, and getItem and getView follow it. The adapter is also the item click and
 * long-click listener. Taps on selectable rows either open a warning dialog or report the address
 * id to the OnAddressChangeListener, and taps on unselectable rows offer an out-of-range dialog.
 * Long presses offer deletion through a gateway DELETE request that posts a DeliverAddressHolder
 * event on success. setAddresses must run before the list reads the adapter, since both lists
 * start null.
 */
package me.ele.echeckout.placeorder.biz.subpage.address;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.ele.R;
import me.ele.android.network.Call2;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.http.HttpMethod2;
import me.ele.base.Injector;
import me.ele.base.EventCenter;
import me.ele.base.network.NetworkManager;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.ViewUtils3;
import me.ele.component.widget.StateDrawableBuilder;
import me.ele.design.dialog.DesignDialog;
import me.ele.design.loading.LoadingDialog2;
import me.ele.echeckout.placeorder.biz.network.BaseNetworkCallback;
import me.ele.echeckout.util2.LogUtils2;
import me.ele.router.UriRequest;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;
import me.ele.service.booking.holder.DeliverAddressHolder;
import me.ele.service.booking.model.DeliverAddress;

/**
 * 更改地址列表界面data adapter
 */

public class DeliverAddressAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Log tag passed to LogUtils2 when an address change is written back.
     */
    private static final String TAG = "CheckoutDeliverAddressListAdapter";
    /**
     * Compared with 0 in isSelectable: any non-zero mode lets a custom POI with a geohash count as
     * selectable.
     */
    private final int addressMode;
    /**
     * Returned by getItem for the header row; it stays empty because nothing here assigns it.
     */
    private String headerText = "";
    /**
     * Both lists are null until setAddresses runs and are then held by reference, so removeAddress
     * also edits the caller's lists.
     */
    private List<DeliverAddress> selectableAddresses;
    private List<DeliverAddress> unselectableAddresses;
    /**
     * Filled by Injector.inject at the end of the constructor and null before that.
     */
    @Inject
    protected AddressManager addressService;

    @Inject
    protected AccountFacade accountService;
    protected EventCenter eventBus = EventCenter.getInstance();


    /**
     * Optional single receiver of results; every call site checks it for null.
     */
    private OnAddressChangeListener listener;
    private Activity activity;
    private AddressDialogHelper dialogHelper;

    /**
     * Injection runs last, so nothing earlier in the constructor may touch addressService or
     * accountService.
     */
    DeliverAddressAdapter(Activity activity, int addressMode) {
        this.activity = activity;
        this.addressMode = addressMode;
        this.dialogHelper = new AddressDialogHelper(activity);
        Injector.inject(this);
    }

    @Override
    public int getCount() {
        // one header row precedes the unselectable addresses, if there are any
        return CollectionUtils2.size(selectableAddresses) + CollectionUtils2.size(unselectableAddresses) + (CollectionUtils2.size(unselectableAddresses) == 0 ? 0 : 1);
    }

    @Override
    public Object getItem(int position) {
        int selectableSize = CollectionUtils2.size(selectableAddresses);

        AddressType type = getItemType(position);

        if (type == AddressType.SELECTABLE_ADDRESS) {
            return selectableAddresses.get(position);
        }

        if (type == AddressType.UNSELECTABLE_HEAD) {
            return this.headerText;
        }

        // Skips the selectable rows and the one header row. With 3 selectable and 2 unselectable
        // addresses, positions 4 and 5 map to unselectable indexes 0 and 1.
        return this.unselectableAddresses.get(position - selectableSize - 1);
    }

    private enum AddressType {
        SELECTABLE_ADDRESS, UNSELECTABLE_ADDRESS, UNSELECTABLE_HEAD
    }

    /**
     * Only valid for positions below getCount. When the unselectable list is empty, position
     * selectableSize lies past the end yet would still be reported as the header.
     */
    private AddressType getItemType(int position) {
        int selectableSize = CollectionUtils2.size(selectableAddresses);

        if (position < selectableSize) {
            return AddressType.SELECTABLE_ADDRESS;
        } else if (position == selectableSize) {
            return AddressType.UNSELECTABLE_HEAD;
        } else {
            return AddressType.UNSELECTABLE_ADDRESS;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever rows are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The header is inflated fresh on every call and carries no tag. That is why the check
        // below treats an untagged convertView as unusable and builds a new holder instead of
        // casting.
        if (getItemType(position) == AddressType.UNSELECTABLE_HEAD) {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.ecc_change_address_header, parent, false);
        }
        if (convertView == null || convertView.getTag() == null) {
            DeliverAddressViewHolder holder = new DeliverAddressViewHolder(parent);
            View view = holder.getItemView();
            view.setTag(holder);
            convertView = view;
        }
        DeliverAddressViewHolder holder = (DeliverAddressViewHolder) convertView.getTag();
        // bind fills the row from the address; bindItemView then styles it by section.
        holder.bind((DeliverAddress) getItem(position), position);

        bindItemView(holder, position);
        return convertView;
    }

    private void bindItemView(DeliverAddressViewHolder holder, final int position) {
        AddressType type = getItemType(position);
        // A new background is built on each bind: white when idle, the pressed colour while
        // touched.
        StateListDrawable drawable = StateDrawableBuilder.create()
                .addState(new int[]{-android.R.attr.state_pressed}, Color.WHITE)
                .addState(new int[]{android.R.attr.state_pressed}, ResourceUtil.getColor(R.color.text_field_pressed))
                .build();
        ViewUtils3.setBackground(holder.getItemView(), drawable);
        if (type == AddressType.SELECTABLE_ADDRESS) {
            final DeliverAddress address = (DeliverAddress) getItem(holder.getPosition());
            // The editor area reports the row's address straight to onAddressSelected, without the
            // isSelectable check that row taps go through.
            holder.getEditorContainer().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeliverAddress clicked = (DeliverAddress) getItem(position);
                    notifyAddressSelected(clicked);
                }
            });
            holder.getPhoneMemberView().setColor(ResourceUtil.getColor(R.color.color_6), ResourceUtil.getColor(R.color.color_6));
            holder.setPoiAddressColor(ResourceUtil.getColor(R.color.color_3));
            // The conflict note shows exactly when isSelectable returns true, the same case in
            // which selectAddress shows the warning dialog.
            holder.getConflictNoteView().setVisibility(isSelectable(address) ? View.VISIBLE : View.GONE);
            holder.getEditorIcon().setImageResource(R.drawable.ecc_address_icon_edit);
            holder.getEditorIcon().setColorFilter(ResourceUtil.getColor(R.color.color_b));
            holder.getTagView().setAlpha(1f);
            holder.getHintView().setVisibility(View.GONE);
        } else if (type == AddressType.UNSELECTABLE_ADDRESS) {
            holder.getEditorContainer().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeliverAddress clicked = (DeliverAddress) getItem(position);
                    notifyAddressSelected(clicked);
                }
            });
            // Unselectable rows get greyed text and a faded tag. The hint and conflict note are
            // hidden explicitly because a recycled view may still show them from an earlier bind.
            holder.getPhoneMemberView().setColor(ResourceUtil.getColor(R.color.color_b), ResourceUtil.getColor(R.color.color_b));
            holder.setPoiAddressColor(ResourceUtil.getColor(R.color.color_b));

            holder.getEditorIcon().setImageResource(R.drawable.ecc_address_icon_edit);

            holder.getHintView().setVisibility(View.GONE);
            holder.getConflictNoteView().setVisibility(View.GONE);
            holder.getTagView().setAlpha(0.3f);
        }
    }

    /**
     * Null is never selectable, and an address without a geohash always is. With a geohash, it is
     * selectable when isInValid and isDeliverable are both true, or otherwise when it is a custom
     * POI and addressMode is not 0. For example, a custom POI in mode 0 that fails the first test
     * gives false.
     */
    boolean isSelectable(DeliverAddress address) {
        if (address == null) {
            return false;
        }
        if (address.hasGeohash()) {
            if (address.isInValid() && address.isDeliverable()) {
                return true;
            } else {
                return address.isCustomPoi() && this.addressMode != 0;

            }
        } else {
            return true;
        }
    }

    /**
     * Requires setAddresses to have run, since both lists are dereferenced. Removing from both
     * lists means the caller need not know which section holds the address, and List.remove drops
     * only the first equal element.
     */
    void removeAddress(DeliverAddress address) {
        this.selectableAddresses.remove(address);
        this.unselectableAddresses.remove(address);
        notifyDataSetChanged();
    }

    void setAddresses(List<DeliverAddress> selectableAddresses, List<DeliverAddress> unselectableAddresses) {

        // Null lists become empty ones, so getCount, getItem and removeAddress never see null
        // afterwards.
        if (selectableAddresses == null) {
            selectableAddresses = new ArrayList<>();
        }

        this.selectableAddresses = selectableAddresses;

        if (unselectableAddresses == null) {
            unselectableAddresses = new ArrayList<>();
        }

        this.unselectableAddresses = unselectableAddresses;
        notifyDataSetChanged();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        AddressType type = getItemType(position);

        // The header row does nothing when tapped.
        if (type == AddressType.UNSELECTABLE_HEAD) {
            return;
        }

        if (type == AddressType.SELECTABLE_ADDRESS) {
            DeliverAddress clicked = (DeliverAddress) parent.getItemAtPosition(position);
            // isNewAddress is false because the address comes from the existing list.
            selectAddress(clicked, false);
        }

        if (type == AddressType.UNSELECTABLE_ADDRESS) {
            DeliverAddress address = (DeliverAddress) getItem(position);
            showUnselectableAddressDialog(address);
        }
    }

    /**
     * On confirm, the address is handed to the address manager with the flag true and the home
     * page is opened through the router. Only the positive button has a callback.
     */
    public void showUnselectableAddressDialog(final DeliverAddress address) {
        dialogHelper.showOutOfRangeDialog(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                addressService.selectDeliverAddress(address, true);
                UriRequest.builder(dialog.getContext(), "eleme://home").open();
            }
        });
    }

    /**
     * When isSelectable is true, the user sees a warning dialog whose positive button dismisses it
     * and then reports the whole address through onAddressSelected. Otherwise only the id is
     * reported through onAddressIdChanged. autoDismiss is off, so each button dismisses the dialog
     * itself, and cancelable lets it close with no callback.
     */
    public void selectAddress(DeliverAddress address, boolean isNewAddress) {
        if (isSelectable(address)) {
            DesignDialog.builder(activity)
                    .title((CharSequence) "地址有误")
                    .message("该地址与实际收货地址偏差较大，为了配送的即时和准确，请核对您的收货地址。")
                    .negativeText("取消")
                    .positiveText("核对地址")
                    .onNegative(new DesignDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(DesignDialog dialog) {
                            dialog.dismiss();
                        }
                    })
                    .onPositive(new DesignDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(DesignDialog dialog) {
                            dialog.dismiss();
                            notifyAddressSelected(address);
                        }
                    }).autoDismiss(false).cancelable(true).build().show();

        } else {
            notifyAddressChanged(address, isNewAddress);
        }
    }

    /**
     * Ignores null addresses and does nothing without a listener.
     */
    private void notifyAddressSelected(DeliverAddress address) {
        if (address == null) {
            return;
        }

        if (listener != null) {
            listener.onAddressSelected(address);
        }
    }

    /**
     * Always returns true so the long press is consumed, even on the header, which gets no dialog.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        AddressType type = getItemType(position);

        if (type == AddressType.SELECTABLE_ADDRESS || type == AddressType.UNSELECTABLE_ADDRESS) {
            final DeliverAddress address = (DeliverAddress) getItem(position);
            dialogHelper.showDeleteDialog(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    deleteAddress(address);
                }
            });
        }

        return true;
    }

    /**
     * Unlike notifyAddressSelected it has no null check, so the address must be non-null when a
     * listener is set; isNewAddress is only logged.
     */
    private void notifyAddressChanged(final DeliverAddress address, boolean isNewAddress) {
        LogUtils2.infoTracked(TAG, "doChangeAddress writeback isNewAdd=" + isNewAddress);
        if (listener != null) {
            listener.onAddressIdChanged(address.getId());
        }
    }

    private void deleteAddress(final DeliverAddress address) {
        // The path combines the signed-in user's id and the address id; for example, user 42 and
        // address 7 give /member/v1/users/42/addresses/7.
        String url = "/member/v1/users/" + accountService.getUserId() + "/addresses/" + address.getId();


        final GatewayRequest request = new GatewayRequest.Builder(url)
                .method(HttpMethod2.DELETE)
                .build();

        // The loading dialog is shown in initRequest when the request starts and dismissed in
        // onRequestFinished.
        final LoadingDialog2 loadingDialog = LoadingDialog2.builder(activity)
                .message("")
                .build();

        NetworkManager.getInstance().requestAsyncByClass(request, Void.class, new BaseNetworkCallback<Void>() {

            @Override
            protected void initRequest() {
                loadingDialog.show();
            }

            @Override
            public void onSuccess(Call2 call, int code, Void entity) {
                // Success only posts the event. This method does not remove the row, so the list
                // changes only when removeAddress or setAddresses is later called.
                eventBus.post(new DeliverAddressHolder(address));
            }

            @Override
            protected void onRequestFinished() {
                super.onRequestFinished();
                loadingDialog.dismiss();
            }

        }.bind(activity));

    }

    /**
     * onAddressSelected carries the whole address, from the warning dialog or an editor tap.
     * onAddressIdChanged carries only the id of an address picked without a warning.
     */
    public interface OnAddressChangeListener {
        void onAddressSelected(DeliverAddress address);

        void onAddressIdChanged(long id);
    }

    /**
     * Replaces any earlier listener; null is allowed and silences both callbacks.
     */
    public void setListener(OnAddressChangeListener listener) {
        this.listener = listener;
    }
}
