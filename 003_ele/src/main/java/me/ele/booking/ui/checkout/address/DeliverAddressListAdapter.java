/*
 * Backs the checkout address list. Selectable addresses come first; then, if any unselectable ones
 * exist, a single header row followed by those addresses, so each row position maps onto two lists
 * plus an optional header. A tap on a selectable row runs a chain of checks (location accuracy,
 * minimum order, agent-fee change) before the address is applied through CheckoutManager. A tap on
 * an unselectable row offers to leave checkout. A long press deletes an address through AddressApi
 * and, on success, posts an event. The injected services are used by binding as well as by clicks,
 * so they must be set before rows are shown.
 */
package me.ele.booking.ui.checkout.address;

import android.content.Intent;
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

import me.ele.ResultCallback;
import me.ele.UrlRouter;
import me.ele.ActivityRouter;
import me.ele.ClickTracker;
import me.ele.UserService;
import me.ele.UserService2;
import me.ele.AddressDeletedEvent;
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.base.ui.DialogBuilder;
import me.ele.booking.R;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.api.AddressApi;
import me.ele.booking.biz.exception.CheckoutRequiredException;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.ui.address.DeliverAddressViewHolder;
import me.ele.booking.ui.checkout.CheckoutActivity;
import me.ele.booking.ui.checkout.dialog.CheckoutAddressDialogs;
import me.ele.CollectionUtils;
import me.ele.NumberUtils;
import me.ele.ResourceUtils;
import me.ele.UrlRouter3;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.ViewUtils2;
import me.ele.component.widget.DrawableBuilder;
import me.ele.service.booking.model.DeliverAddress;

import retrofit2.ad;

public class DeliverAddressListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Row kinds are derived purely from position, and getAddressType is the one place that maps a
     * position to a kind.
     */
    private enum AddressType {
        SELECTABLE_ADDRESS,
        UNSELECTABLE_ADDRESS,
        UNSELECTABLE_HEAD
    }

    /**
     * Both lists are null until setAddresses runs, which replaces a null argument with an empty
     * list; removeAddress and getItem rely on that having happened.
     */
    private List<DeliverAddress> selectableAddresses;
    private List<DeliverAddress> unselectableAddresses;
    /**
     * Returned by getItem for the header row; it starts empty and nothing in this class changes
     * it.
     */
    private String headText = "";
    @Inject
    protected CheckoutManager checkoutManager;
    @Inject
    protected UserService accountService;
    @Inject
    protected UserService2 addressService;
    @Inject
    protected AddressApi checkoutApi;
    /**
     * Deletion events are posted through this field, while selectAddress posts through
     * EventBus2.getInstance() directly.
     */
    protected EventBus2 eventBus = EventBus2.getInstance();
    private CheckoutDeliverAddressListActivity activity;
    private CheckoutAddressDialogs dialogs;

    DeliverAddressListAdapter(CheckoutDeliverAddressListActivity context) {
        activity = context;
        dialogs = new CheckoutAddressDialogs(context);
        ViewInjector.inject(this);
    }

    @Override
    public int getCount() {
        // Adds one row for the header only when there is at least one unselectable address. For
        // example, 3 selectable and 2 unselectable give 3 + 2 + 1 = 6 rows, while 3 and 0 give 3.
        int selectable = CollectionUtils.size(selectableAddresses);
        int unable = CollectionUtils.size(unselectableAddresses);
        return selectable + unable + (unable == 0 ? 0 : 1);
    }

    @Override
    public Object getItem(int position) {
        int selectable = CollectionUtils.size(selectableAddresses);
        AddressType type = getAddressType(position);
        // Positions after the header are shifted by selectable + 1. With 3 selectable addresses,
        // position 3 is the header and position 4 maps to unselectableAddresses.get(0).
        return type == AddressType.SELECTABLE_ADDRESS ? selectableAddresses.get(position)
                : type == AddressType.UNSELECTABLE_HEAD ? headText
                : unselectableAddresses.get(position - selectable - 1);
    }

    private AddressType getAddressType(int position) {
        int selectable = CollectionUtils.size(selectableAddresses);
        // Compares only against the selectable count, so any position past the list end is still
        // classified. Position == selectable is reported as the header even when there are no
        // unselectable rows, which bindViewHolder's one-row look-ahead can hit.
        return position < selectable ? AddressType.SELECTABLE_ADDRESS
                : position == selectable ? AddressType.UNSELECTABLE_HEAD
                : AddressType.UNSELECTABLE_ADDRESS;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever rows are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeliverAddressViewHolder holder;
        // The header is inflated fresh each time and never gets a tag. When such a view comes back
        // as convertView for an address row, the null-tag check below replaces it with a new
        // holder.
        if (getAddressType(position) == AddressType.UNSELECTABLE_HEAD) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bk_change_address_header, parent, false);
        } else {
            if (convertView == null || convertView.getTag() == null) {
                holder = new DeliverAddressViewHolder(parent);
                convertView = holder.getItemView();
                convertView.setTag(holder);
            }

            holder = (DeliverAddressViewHolder) convertView.getTag();
            // bind fills the shared fields, then bindViewHolder applies the per-type styling and
            // click handling; both run on every reuse to overwrite whatever the row's previous
            // type left behind.
            holder.bind((DeliverAddress) getItem(position), position);
            bindViewHolder(holder, position);
        }
        return convertView;
    }

    private void bindViewHolder(DeliverAddressViewHolder holder, final int position) {
        AddressType type = getAddressType(position);
        // A new background drawable is built on every bind, with R.color.text_field_pressed shown
        // while the row is pressed.
        StateListDrawable background = DrawableBuilder.create()
                .addState(new int[]{-android.R.attr.state_pressed}, -1)
                .addState(new int[]{android.R.attr.state_pressed}, ResourceUtils.getColor(R.color.text_field_pressed))
                .build();
        ViewUtils2.setBackground(holder.getItemView(), background);

        // Looks one row ahead: the divider is hidden on the last selectable row before the header
        // and on the final row. With 3 selectable and 2 unselectable addresses, rows 2 and 5 have
        // no divider and all others do.
        AddressType typeNext = getAddressType(position + 1);
        holder.setDividerVisible(typeNext != AddressType.UNSELECTABLE_HEAD && position != getCount() - 1);

        if (type == AddressType.SELECTABLE_ADDRESS) {
            // addr is read through the holder's own position and is used only to decide the
            // location warning; the click handlers read the row through the captured position
            // instead.
            final DeliverAddress addr = (DeliverAddress) getItem(holder.getPosition());
            // The listener is replaced on every bind, so the captured position always matches the
            // row currently shown. The edit button opens the editor for the address instead of
            // selecting it.
            holder.getEditButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeliverAddress address = (DeliverAddress) getItem(position);
                    useAddress(address);
                    // Tracking errors are caught and printed so an exception there does not escape
                    // the click handler after the editor has already been opened.
                    try {
                        ClickTracker.trackClick(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            holder.getTitleView().setColors(ResourceUtils.getColor(R.color.color_6), ResourceUtils.getColor(R.color.color_6));
            holder.setTextColor(ResourceUtils.getColor(R.color.color_3));
            holder.getLocationWarningView().setVisibility(needsLocationCorrection(addr) ? View.VISIBLE : View.GONE);
            holder.getEditIcon().setImageResource(R.drawable.bk_address_icon_edit);
            holder.getEditIcon().setColorFilter(ResourceUtils.getColor(R.color.color_b));
            // Alpha, tag view and icon are reset here because a recycled view may last have shown
            // a faded, unselectable row.
            holder.getContentView().setAlpha((float) 1.0);
            holder.getTagView().setVisibility(View.GONE);

        } else if (type == AddressType.UNSELECTABLE_ADDRESS) {
            holder.getEditButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeliverAddress address = (DeliverAddress) getItem(position);
                    useAddress(address);
                    // Unselectable rows also record event 2910 before the click tracker runs.
                    TrackUtils.track(activity, 2910);
                    try {
                        ClickTracker.trackClick(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            holder.getTitleView().setColors(ResourceUtils.getColor(R.color.color_b), ResourceUtils.getColor(R.color.color_b));
            holder.setTextColor(ResourceUtils.getColor(R.color.color_b));
            holder.getEditIcon().setImageResource(R.drawable.bk_address_icon_edit);
            holder.getTagView().setVisibility(View.GONE);
            holder.getLocationWarningView().setVisibility(View.GONE);
            // Fades the content to 30% opacity. The location warning is hidden because these rows
            // are never checked for it.
            holder.getContentView().setAlpha(0.3F);
        }
    }

    /**
     * Returns false when no checkout info is loaded. Otherwise it is true when the order total
     * from totalCost(false) is below the address's delivery minimum, for example a total of 15
     * against a minimum of 20.
     */
    private boolean isBelowDeliveryAmount(DeliverAddress address) {
        CheckoutInfo checkoutInfo = checkoutManager.getCheckoutInfo();
        return checkoutInfo != null && checkoutInfo.totalCost(false) < address.getDeliveryAmount();
    }

    /**
     * Three outcomes: a null address gives false; an address without a geohash always needs
     * correction; an address with a geohash needs it only when it is a custom POI and the current
     * checkout reports onlyUsePoi. Missing checkout info counts as no correction.
     */
    boolean needsLocationCorrection(DeliverAddress address) {
        boolean result = false;
        if (address == null) {
            return false;
        } else if (!address.hasGeohash()) {
            result = true;
        } else {
            CheckoutInfo info = checkoutManager.getCheckoutInfo();
            if (address.isCustomPoi() && info != null && info.onlyUsePoi()) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Removes the first equal entry from whichever list holds it, then redraws. This requires
     * setAddresses to have run, since both lists are null before that.
     */
    void removeAddress(DeliverAddress address) {
        selectableAddresses.remove(address);
        unselectableAddresses.remove(address);
        notifyDataSetChanged();
    }

    void setAddresses(List<DeliverAddress> selectable, List<DeliverAddress> unselectable) {
        // The given lists are kept, not copied, so later removeAddress calls change the caller's
        // lists as well.
        this.selectableAddresses = selectable == null ? new ArrayList<DeliverAddress>() : selectable;
        this.unselectableAddresses = unselectable == null ? new ArrayList<DeliverAddress>() : unselectable;
        notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AddressType type = getAddressType(position);
        // The header row ignores taps. Selectable rows go through the checks in selectAddress, and
        // unselectable rows only get the out-of-range dialog.
        if (type != AddressType.UNSELECTABLE_HEAD) {
            if (type == AddressType.SELECTABLE_ADDRESS)
                selectAddress((DeliverAddress) parent.getItemAtPosition(position));
            if (type == AddressType.UNSELECTABLE_ADDRESS)
                showUnavailableAddressDialog((DeliverAddress) getItem(position));
        }
    }

    public void showUnavailableAddressDialog(final DeliverAddress address) {
        // On confirm, checkoutManager.clearPindan() runs, addressService stores the address as the
        // selected one, the home route is opened, and event 1201 is recorded.
        dialogs.showOutOfRangeDialog(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                checkoutManager.clearPindan();
                addressService.setSelectedAddress(address, true);
                UrlRouter.from(dialog.getContext(), "eleme://home").open();

                TrackUtils.track(activity, 1201);
            }
        });
    }

    /**
     * The checks run in a fixed order, and the first one that applies ends the chain. A location
     * error offers to edit the address and returns; next comes an order below the address's
     * minimum; then a changed agent fee. Only when all three pass is the address applied directly.
     * The fee checks read getCheckoutInfo() without a null check, so they expect checkout info to
     * be loaded.
     */
    public void selectAddress(final DeliverAddress address) {
        if (needsLocationCorrection(address)) {
            // Confirming this dialog opens the editor through useAddress rather than selecting the
            // address. Both buttons dismiss the dialog and record event 100597 with their own
            // label as the message.
            new DialogBuilder(activity)
                    .title("\u5730\u5740\u5b9a\u4f4d\u6709\u8bef")
                    .content("\u8be5\u5730\u5740\u4e0e\u5b9e\u9645\u6536\u8d27\u5730\u5740\u504f\u5dee\u8f83\u5927, \u4e3a\u4e86\u914d\u9001\u7684\u5373\u65f6\u548c\u51c6\u786e, \u8bf7\u6838\u5bf9\u60a8\u7684\u6536\u8d27\u5730\u5740\u3002")
                    .negativeText("\u53d6\u6d88")
                    .positiveText("\u6838\u5bf9\u5730\u5740")
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            dialog.dismiss();
                            TrackUtils.trackWithExtra(activity, 100597,
                                    "message", "\u53d6\u6d88");
                        }

                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            dialog.dismiss();
                            useAddress(address);
                            TrackUtils.trackWithExtra(activity, 100597,
                                    "message", "\u6838\u5bf9\u5730\u5740");
                        }
                    })
                    .show();
            return;
        }
        if (isBelowDeliveryAmount(address)) {
            // The message is built from up to three strings: the minimum amount; a sentence with
            // the new agent fee, added only when the fee differs; and a closing line after a line
            // break. trackType records which case applied, 2 with the fee sentence and 1 without,
            // and is final so the callback can read it.
            String minAmountText = StringUtils2.formatPrice(address.getDeliveryAmount());
            StringBuilder message = new StringBuilder(activity.getString(R.string.bk_fail_satisfy_minimum_deliver_amount1, minAmountText));
            final int trackType;
            if (hasAgentFeeChanged(address)) {
                String newAgentFee = StringUtils2.formatPrice(address.getAgentFee());
                message.append(activity.getString(R.string.bk_fail_satisfy_minimum_deliver_amount2, newAgentFee));
                trackType = 2;
            } else {
                trackType = 1;
            }
            message.append("\n")
                    .append(activity.getString(R.string.bk_fail_satisfy_minimum_deliver_amount3));
            dialogs.showMinimumAmountDialog(message.toString(), new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    TrackUtils.trackWithExtra(activity, 1199, "type", trackType);
                    // Confirming stores the address as selected and then leaves checkout. With a
                    // pindan, a CloseEvent is posted. Otherwise the restaurant's own scheme is
                    // opened, or, if that is empty, the catering route with the shop id.
                    addressService.setSelectedAddress(address, true);
                    if (checkoutManager.hasPindan()) {
                        EventBus2.getInstance().post(new CheckoutActivity.CloseEvent());
                    } else {
                        String scheme = checkoutManager.getCheckoutInfo().getRestaurantScheme();
                        if (StringUtils2.isNotEmpty(scheme)) {
                            UrlRouter3.open(dialog.getContext(), scheme);
                        } else {
                            // CLEAR_TOP combined with SINGLE_TOP brings back an existing instance
                            // of the target screen and drops the activities above it, instead of
                            // stacking a new one.
                            ActivityRouter.from(activity, "eleme://catering")
                                    .putExtra("restaurant_id", checkoutManager.getCheckoutInfo().getShopId())
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                    .open();
                        }
                    }
                }
            }, trackType);
        } else if (hasAgentFeeChanged(address)) {
            // The dialog title shows the old and new fees. Confirming applies the address and
            // records type 3, which completes the 1/2/3 set used by the minimum-amount dialog.
            String oldFee = StringUtils2.formatPrice(checkoutManager.getCheckoutInfo().getAgentFee());
            String currentFee = StringUtils2.formatPrice(address.getAgentFee());
            String agentFeeChangeTitle = activity.getString(R.string.bk_agent_fee_change_dialog_title, oldFee, currentFee);
            dialogs.showAgentFeeChangeDialog(agentFeeChangeTitle, new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    setDeliverAddress(address);
                    TrackUtils.trackWithExtra(activity, 1199, "type", 3);
                }
            });
        } else {
            setDeliverAddress(address);
        }
    }

    /**
     * Ignores null. Otherwise it opens the editor for the address and records event 467 when the
     * address has no geohash, 466 when it has one.
     */
    private void useAddress(DeliverAddress address) {
        if (address != null) {
            activity.openEditor(address);
            TrackUtils.track(activity, StringUtils2.isEmpty(address.getGeoHash()) ? 467 : 466);
        }
    }

    private boolean hasAgentFeeChanged(DeliverAddress address) {
        double currentFee = NumberUtils.toDouble(checkoutManager.getCheckoutInfo().getAgentFee());
        double newFee = NumberUtils.toDouble(address.getAgentFee());
        return newFee != currentFee;
    }

    void setDeliverAddress(DeliverAddress address) {
        // The activity finishes once checkout is ready with the new address, and a loading
        // indicator is shown in the meantime.
        CheckoutManager.CheckoutCallback callback = new CheckoutManager.CheckoutCallback(activity) {
            @Override
            public void onCheckoutReady(CheckoutInfo info) {
                activity.finish();
            }
        };
        callback.bind(this.activity).showLoading("正在设置地址...", false);
        try {
            checkoutManager.setAddress(address, callback);
        } catch (CheckoutRequiredException e) {
            activity.finish();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        AddressType type = getAddressType(position);
        // Only address rows offer deletion, but the method returns true in every case, consuming
        // the long press even on the header row.
        if (type == AddressType.SELECTABLE_ADDRESS || type == AddressType.UNSELECTABLE_ADDRESS) {
            dialogs.showDeleteAddressDialog(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    ResultCallback<Void> callback = new ResultCallback<Void>() {
                        @Override
                        protected void onSuccess(Void result) {
                            // The event is posted only on success and looks the row up again
                            // through the captured position.
                            eventBus.post(new AddressDeletedEvent((DeliverAddress) getItem(position)));
                        }
                    };
                    callback.bind(activity).showLoading();
                    deleteAddress((DeliverAddress) getItem(position), callback);
                }
            });
        }
        return true;
    }

    private void deleteAddress(DeliverAddress address, ad<Void> callback) {
        // A selected address is first cleared from checkout; then it is deleted through
        // checkoutApi using the user id and the address id, with the callback passed to the
        // returned call's a method.
        if (address.isSelected()) {
            clearDeliverAddress();
        }
        checkoutApi.deleteAddress(accountService.getUserId(), address.getId()).a(callback);
    }

    public void clearDeliverAddress() {
        // Nothing needs to happen when the cleared checkout is ready, so onCheckoutReady is empty,
        // but the callback is still bound to the activity. deleteAddress calls this method, so
        // deleting the selected address can finish the screen through the exception below.
        CheckoutManager.CheckoutCallback callback = new CheckoutManager.CheckoutCallback(activity) {
            @Override
            public void onCheckoutReady(CheckoutInfo info) {

            }
        };
        callback.bind(activity);
        try {
            checkoutManager.clearAddress(callback);
        } catch (CheckoutRequiredException e) {
            activity.finish();
        }
    }

}
