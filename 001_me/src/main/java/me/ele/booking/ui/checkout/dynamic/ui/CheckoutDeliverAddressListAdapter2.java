/*
 * Backs the checkout screen's list for choosing a delivery address. It shows addresses that can be
 * chosen, then a header row, then addresses that cannot be chosen. Taps and long taps are mapped
 * through getItemType to one of three flows. Choosing an address may first ask the user to check
 * it, to accept a higher minimum order, or to accept a new agent fee; the change is then written
 * to OrderCache and announced with a WritebackAddressEvent. Deleting an address calls the backend
 * and posts events, and the activity reloads the lists through updateDeliverAddressList.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.android.network.Call2;
import me.ele.android.network.gateway.GatewayCallback;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.http.HttpMethod2;
import me.ele.base.BaseApplication;
import me.ele.base.EventBus;
import me.ele.base.EventBusRegistrar;
import me.ele.base.ServiceFactory;
import me.ele.base.ui.LoadingDialog;
import me.ele.base.network.NetworkClient;
import me.ele.base.utils.AbTestUtils;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.NumberUtils;
import me.ele.base.utils.SchemeUtils;
import me.ele.base.utils.StringResUtils;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.TrackUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewUtils;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.biz.api.AddressApi;
import me.ele.booking.biz.biz.AddressBiz;
import me.ele.booking.biz.biz.AddressBizImpl;
import me.ele.booking.biz.callback.AddressCallback;
import me.ele.booking.ui.address.AddressViewHolder;
import me.ele.booking.ui.checkout.dialog.CheckoutDialogHelper;
import me.ele.booking.ui.checkout.dynamic.CheckoutDynamicManager;
import me.ele.booking.ui.checkout.dynamic.model.event.WritebackAddressEvent;
import me.ele.booking.utils.callback.SimpleBookingCallback;
import me.ele.component.widget.StateDrawableBuilder;
import me.ele.design.dialog.DesignDialog;
import me.ele.router.UrlRouter;
import me.ele.router.builder.RouterBuilder;
import me.ele.UserService;
import me.ele.service.address.CacheKey;
import me.ele.service.address.LocationService;
import me.ele.service.booking.event.DeliverAddressEvent;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.wm.utils.WmLog;

/**
 * The same instance serves as the list's adapter and as its click and long-click listener, so
 * every handler reads positions with the same layout that getItemType uses.
 */
public class CheckoutDeliverAddressListAdapter2 extends BaseAdapter implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private String TAG = "CheckoutDeliverAddressListAdapter2";

    UserService userService = ServiceFactory.getUserService();

    protected LocationService addressService = BaseApplication.getInstance(LocationService.class);

    protected AddressBiz mAddressBiz = new AddressBizImpl();

    protected AddressApi addressApi;

    protected OrderCache orderCache = OrderCache.getInstance();

    protected EventBus eventBus = EventBus.getDefault();

    /**
     * Row kinds in display order: every selectable address, then one header row, then every
     * unselectable address.
     */
    private enum ItemType {SELECTABLE_ADDRESS, UNSELECTABLE_ADDRESS, UNSELECTABLE_HEAD}

    private String unSelectableListHead = "";

    private List<DeliverAddress> selectableAddressList;
    private List<DeliverAddress> unSelectableAddressList;

    /**
     * Id of the address currently used by the checkout. Zero is treated as having no current
     * address, and then the agent-fee confirmation is skipped.
     */
    private final long addressId;//当前选择地址
    /**
     * When non-zero, a custom-POI address that has a geohash still counts as needing a check.
     */
    private final int onlyUsePoi;

    private CheckoutDeliverAddressListActivity2 activity;

    private CheckoutDialogHelper dialogHelper;

    /**
     * Shown only while the gateway delete request runs, and dismissed in that request's onFinish.
     */
    private LoadingDialog loadingDialog;

    /**
     *
     * @param activity          当前界面
     * @param addressId         当前选中地址id
     * @param onlyUsePoi        非0时自定义地址需要核对
     */
    CheckoutDeliverAddressListAdapter2(CheckoutDeliverAddressListActivity2 activity, long addressId, int onlyUsePoi) {
        // Registering with the event bus here lets the adapter receive bus events for its whole
        // lifetime. The dialogs are tied to the activity so they can be shown from list callbacks.
        this.activity = activity;
        this.addressId = addressId;
        this.onlyUsePoi = onlyUsePoi;
        dialogHelper = new CheckoutDialogHelper(activity);
        EventBusRegistrar.register(this);
        loadingDialog = new LoadingDialog(activity);
    }

    @Override
    public int getCount() {
        int selectableSize = CollectionUtils.size(this.selectableAddressList);
        int unSelectableSize = CollectionUtils.size(this.unSelectableAddressList);
        // The header row is counted only when there are unselectable addresses. For example, 3
        // selectable and 2 unselectable give 3 + 2 + 1 = 6 rows, while 3 and 0 give just 3 rows
        // with no header.
        return selectableSize + unSelectableSize + (unSelectableSize == 0 ? 0 : 1);
    }

    @Override
    public Object getItem(int position) {
        int selectableSize = CollectionUtils.size(this.selectableAddressList);
        ItemType type = getItemType(position);
        if (type == ItemType.SELECTABLE_ADDRESS) {
            // Selectable rows map straight to list indexes, because they come first.
            return selectableAddressList.get(position);
        } else if (type == ItemType.UNSELECTABLE_HEAD) {
            return unSelectableListHead;
        } else {
            // Subtract the selectable rows and the one header row. With 3 selectable addresses,
            // positions 4 and 5 map to unselectable indexes 0 and 1.
            return unSelectableAddressList.get(position - selectableSize - 1);
        }
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, because rows have no stable id of their own.
        return position;
    }

    private ItemType getItemType(int position) {
        int selectableSize = CollectionUtils.size(this.selectableAddressList);
        // Positions below the selectable count are selectable addresses. The position equal to
        // that count is the header, and every later position is an unselectable address. If there
        // are no unselectable rows, getCount never reaches the header position.
        if (position < selectableSize) {
            return ItemType.SELECTABLE_ADDRESS;
        } else if (position == selectableSize) {
            return ItemType.UNSELECTABLE_HEAD;
        } else {
            return ItemType.UNSELECTABLE_ADDRESS;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The header is inflated fresh each time and is never recycled. It carries no tag, which
        // is why the tag check below refuses to reuse it as an address row.
        if (getItemType(position) == ItemType.UNSELECTABLE_HEAD) {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.bk_change_address_header, parent, false);
        }
        AddressViewHolder holder;
        // A recycled view is reused only if it holds an AddressViewHolder tag. A recycled header
        // has no tag and gets a new holder.
        if (convertView == null || convertView.getTag() == null) {
            holder = new AddressViewHolder(parent);
            convertView = holder.getItemView();
            convertView.setTag(holder);
        } else {
            holder = (AddressViewHolder) convertView.getTag();
        }
        // Binding fills in the address data first. updateAddressViewHolder then overrides colours,
        // visibility and listeners for the row kind.
        holder.bind((DeliverAddress) getItem(position), position);
        updateAddressViewHolder(holder, position);
        return convertView;
    }

    private void updateAddressViewHolder(AddressViewHolder holder, int position) {
        ItemType type = getItemType(position);
        // The background is rebuilt on every bind: white normally, and the pressed colour while
        // the row is pressed.
        StateListDrawable itemBackgroundDrawable = StateDrawableBuilder.create()
                .addState(new int[]{-android.R.attr.state_pressed}, Color.WHITE).addState(new int[]{android.R.attr.state_pressed}, StringResUtils.getColor(R.color.text_field_pressed)).build();
        ViewUtils.setBackground(holder.getItemView(), itemBackgroundDrawable);
        if (type == ItemType.SELECTABLE_ADDRESS) {
            final DeliverAddress address = (DeliverAddress) getItem(holder.getPosition());
            holder.getEditButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener looks the item up again by the position captured at bind time.
                    // It therefore edits whatever the adapter holds at that position when the
                    // click happens.
                    DeliverAddress item = (DeliverAddress) getItem(position);
                    editAddress(item);
                }
            });
            holder.getTagView().setColor(StringResUtils.getColor(R.color.color_6),
                    StringResUtils.getColor(R.color.color_6));
            holder.setTextColor(StringResUtils.getColor(R.color.color_3));
            // The server-sent check notice is preferred, and the built-in warning text is used
            // when it is empty.
            if (StringUtils.isNotEmpty(address.getAddressCheckNotice())) {
                holder.getCheckNoticeView().setText(address.getAddressCheckNotice());
            } else {
                holder.getCheckNoticeView().setText("该地址定位有误，请核对");
            }
            // Passing true makes any address that has a check notice show the notice, even if the
            // geohash rules alone would not flag it.
            holder.getCheckNoticeView().setVisibility(shouldUpgradeDeliverAddress(address, true) ? View.VISIBLE : View.GONE);
            holder.getEditIcon().setImageResource(R.drawable.bk_address_icon_edit);
            holder.getEditIcon().setColorFilter(StringResUtils.getColor(R.color.color_b));
            // These resets are needed because a recycled view may last have shown an unselectable
            // row, which is dimmed to 0.3 alpha.
            holder.getContentView().setAlpha(1.0f);
            holder.getSelectedIcon().setVisibility(View.GONE);
        } else if (type == ItemType.UNSELECTABLE_ADDRESS) {
            holder.getEditButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmLog.d(TAG, "onClick ");
                    Object item = getItem(position);
                    if (item instanceof DeliverAddress) {
                        DeliverAddress address = (DeliverAddress) item;
                        editAddress(address);
                        TrackUtils.track(activity, 2910);
                    }
                }
            });
            holder.getTagView().setColor(StringResUtils.getColor(R.color.color_b),
                    StringResUtils.getColor(R.color.color_b));
            holder.setTextColor(StringResUtils.getColor(R.color.color_b));
            holder.getEditIcon().setImageResource(R.drawable.bk_address_icon_edit);
            holder.getSelectedIcon().setVisibility(View.GONE);
            holder.getCheckNoticeView().setVisibility(View.GONE);
            // Unselectable rows stay editable but are dimmed and greyed out, and the check notice
            // is always hidden for them.
            holder.getContentView().setAlpha(0.3f);


        }
    }

    private boolean failSatisfyMinimumDeliverAmount(DeliverAddress address) {
        // True when the checkout's current amount is below the minimum this address requires. For
        // example, 15 against a minimum of 20 returns true.
        return CheckoutDynamicManager.getInstance().getCheckoutInfo().getDeliveryAmount() < address.getDeliveryAmount();
    }


    /**
     * 判断地址是否需要核对
     *
     * @param address 地址
     * @return true表示地址需要核对
     */
    boolean shouldUpgradeDeliverAddress(DeliverAddress address) {
        // Uses false, so a check notice alone does not block selection. Only the geohash, validity
        // and POI rules decide here.
        return shouldUpgradeDeliverAddress(address, false);
    }

    /**
     * 判断地址是否需要核对
     *
     * @param address     地址
     * @param forBinRange 为true且地址带有核对提示时，直接返回true
     * @return true表示地址需要核对
     */
    boolean shouldUpgradeDeliverAddress(DeliverAddress address, boolean forBinRange) {
        if (address == null) {
            return false;
        }
        // This shortcut applies only to the display path, where a notice should always be visible.
        if (forBinRange && StringUtils.isNotEmpty(address.getAddressCheckNotice())) {
            return true;
        }
        boolean upgrade;
        // An address without a geohash always needs a check, whatever onlyUsePoi is.
        if (!address.hasGeohash()) {//无geohash时需要核对
            upgrade = true;
        } else {
            // With a geohash, the address needs a check only if it is both marked invalid and
            // deliverable.
            upgrade = address.isInValid() && address.isDeliverable();
            // Otherwise, a custom-POI address still needs a check when onlyUsePoi is non-zero.
            if (!upgrade && address.isCustomPoi() && onlyUsePoi != 0) {
                return true;
            }
        }
        return upgrade;
    }

    void deleteAddress(DeliverAddress address) {
        // The address is removed from both lists because the caller does not say which list holds
        // it. Both lists must already have been set through updateDeliverAddressList.
        selectableAddressList.remove(address);
        unSelectableAddressList.remove(address);
        notifyDataSetChanged();
    }

    void updateDeliverAddressList(List<DeliverAddress> updateSelectableAddressList, List<DeliverAddress> updateUnSelectableAddressList) {
        // Null inputs become empty lists, so the count and lookups work on an empty screen.
        this.selectableAddressList = updateSelectableAddressList != null ? updateSelectableAddressList : new ArrayList<>();
        this.unSelectableAddressList = updateUnSelectableAddressList != null ? updateUnSelectableAddressList : new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ItemType type = getItemType(position);
        // Taps on the header are ignored.
        if (type == ItemType.UNSELECTABLE_HEAD) {
            return;
        }
        if (type == ItemType.SELECTABLE_ADDRESS) {
            // The address is read through the AdapterView here, while the unselectable branch
            // below reads the adapter directly.
            checkAndChangeAddress((DeliverAddress) parent.getItemAtPosition(position));
        }
        if (type == ItemType.UNSELECTABLE_ADDRESS) {
            // An unselectable address cannot be used for this order, so the user is offered to
            // switch the app's current location instead.
            alertChangeAddress((DeliverAddress) getItem(position));
        }
    }

    public void alertChangeAddress(final DeliverAddress address) {
        dialogHelper.showChangeAddressDialog(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                // On confirm, the tapped address becomes the current location address and the home
                // page is opened, leaving this checkout.
                addressService.setCurrentAddress(address, true);
                UrlRouter.from(dialog.getContext(), "app://home").open();
                TrackUtils.track(activity, 1201);
            }
        });
    }

    public void checkAndChangeAddress(final DeliverAddress selectedAddress) {
        // The checks run in a fixed order, and each blocking case returns after showing its own
        // dialog: needs checking first, then the minimum order amount, then the agent-fee change.
        // Only an address that passes all three is applied without a prompt.
        if (shouldUpgradeDeliverAddress(selectedAddress)) {
            TrackUtils.track(activity, 106354);
            DesignDialog.builder(activity).title((CharSequence) "地址有误")
                    .content("该地址与实际收货地址偏差较大，为了配送的即时和准确，请核对您的收货地址。")
                    .negativeText("取消").positiveText("核对地址")
                    .onNegative(new DesignDialog.ButtonClickListener() {
                        @Override
                        public void onClick(DesignDialog dialog) {
                            dialog.dismiss();
                            TrackUtils.trackWithParam(activity, 106353, "message", "取消");
                        }
                    }).onPositive(new DesignDialog.ButtonClickListener() {
                @Override
                public void onClick(DesignDialog dialog) {
                    dialog.dismiss();
                    editAddress(selectedAddress);
                    TrackUtils.trackWithParam(activity, 106352, "message", "核对地址");
                }
            }).cancelable(false).showCloseIcon(true).build().show();
            return;
        } else if (failSatisfyMinimumDeliverAmount(selectedAddress)) {
            // The message is built from the address's minimum amount, an agent-fee part added only
            // when the fee differs, and a closing line.
            String deliveryAmount = StringUtils.formatPrice(selectedAddress.getDeliveryAmount());
            StringBuilder amountChangeDialogConent = new StringBuilder(activity.getString(R.string.bk_fail_satisfy_minimum_deliver_amount1, deliveryAmount));

            // Type 2 means the fee also changed and type 1 means only the minimum applies. The
            // same value is passed to the dialog and to tracking.
            final int finalTrackType;
            if (isAgentFeeChanged(selectedAddress)) {
                finalTrackType = 2;
                String agentFee = StringUtils.formatPrice(selectedAddress.getAgentFee());
                amountChangeDialogConent.append(activity.getString(R.string.bk_fail_satisfy_minimum_deliver_amount2, agentFee));
            } else {
                finalTrackType = 1;
            }

            amountChangeDialogConent.append("\n").append(activity.getString(R.string.bk_fail_satisfy_minimum_deliver_amount3));

            dialogHelper.showDeliverAmountDialog(amountChangeDialogConent.toString(), new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    TrackUtils.trackWithParam(activity, 1199, "type", finalTrackType);
                    Map<String, String> properties = new HashMap<>(4);
                    properties.put("user_id", userService.getUserId());
                    properties.put("restaurant_id", CheckoutDynamicManager.getInstance().getCheckoutInfo().getRestaurantId());
                    // The tracking business type is the checkout's business type plus one.
                    properties.put("biz_type", String.valueOf(CheckoutDynamicManager.getInstance().getCheckoutInfo().getBusinessType() + 1));
                    properties.put("type", String.valueOf(finalTrackType));
                    UTTrackerUtil.trackClick("Button-deliveryfeechangenotice_confirm", properties, new UTTrackerUtil.SpmInfo() {
                        @Override
                        public String getSpmc() {
                            return "deliveryfeechangenotice_confirm";
                        }

                        @Override
                        public String getSpmd() {
                            return "1";
                        }
                    });

                    // Confirming does not apply the address to the order. It sets the current
                    // location and sends the user back to the restaurant, using its scheme when
                    // one is present and the catering route otherwise.
                    addressService.setCurrentAddress(selectedAddress, true);
                    String scheme = CheckoutDynamicManager.getInstance().getCheckoutInfo().getRestraurantScheme();
                    if (StringUtils.isNotEmpty(scheme)) {
                        SchemeUtils.open(dialog.getContext(), scheme);
                    } else {
                        RouterBuilder.from(activity, "app://catering").putParam("restaurant_id", CheckoutDynamicManager.getInstance().getCheckoutInfo().getRestaurantId()).addFlags(603979776).open();
                    }
                }
            }, finalTrackType);

            return;
        } else if (!isAgentFeeChanged(selectedAddress) || addressId == 0) {
            doChangeAddress(selectedAddress);
            return;
        }
        // The dialog shows the current fee, taken from the current address or from the checkout,
        // next to the new address's fee.
        String agentFee = StringUtils.formatPrice(findCurrentAgentFee());
        String newAgentFee = StringUtils.formatPrice(selectedAddress.getAgentFee());
        String content = activity.getString(R.string.bk_agent_fee_change_dialog_title, agentFee, newAgentFee);
        dialogHelper.showAgentFeeDialog(content, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                // The address is applied only after the user confirms the new fee. Tracking type 3
                // marks this fee-only case.
                doChangeAddress(selectedAddress);
                TrackUtils.trackWithParam(activity, 1199, "type", 3);
                Map<String, String> properties = new HashMap<>(4);
                properties.put("restaurant_id", CheckoutDynamicManager.getInstance().getCheckoutInfo().getRestaurantId());
                properties.put("biz_type", String.valueOf(CheckoutDynamicManager.getInstance().getCheckoutInfo().getBusinessType() + 1));
                properties.put("type", "3");
                UTTrackerUtil.trackClick("Button-deliveryfeechangenotice_confirm", properties, new UTTrackerUtil.SpmInfo() {
                    @Override
                    public String getSpmc() {
                        return "deliveryfeechangenotice_confirm";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });

            }
        });
    }

    private void editAddress(DeliverAddress address) {
        // A null address is ignored, so the edit page is never opened without data.
        if (address == null) {
            return;
        }
        activity.gotoEditDeliverAddressActivity(address);
        // The tracking event differs depending on whether the address has a geohash.
        TrackUtils.track(activity, StringUtils.isEmpty(address.getGeoHash()) ? 467 : 466);
    }

    private boolean isAgentFeeChanged(DeliverAddress newAddress) {
        double oldAgentFee = findCurrentAgentFee();
        double newAgentFee = NumberUtils.toDouble(newAddress.getAgentFee());
        // Fees are compared with a tolerance, so values that differ only by floating-point noise,
        // such as 5.0 and 5.000001, count as unchanged.
        return Math.abs(newAgentFee - oldAgentFee) > 1e-05;
    }

    private double findCurrentAgentFee() {
        // The checkout's fee is the fallback. A selectable address whose id matches addressId
        // overrides it, and the first match ends the search.
        double oldAgentFee = CheckoutDynamicManager.getInstance().getCheckoutInfo().getAgentFee();
        if (selectableAddressList != null) {
            for (DeliverAddress address : selectableAddressList) {
                if (address.getId() == addressId) {
                    oldAgentFee = NumberUtils.toDouble(address.getAgentFee());
                    break;
                }
            }
        }
        return oldAgentFee;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ItemType itemType = getItemType(position);
        // The header ignores long taps. Either kind of address row can be deleted after
        // confirmation.
        if (itemType == ItemType.SELECTABLE_ADDRESS || itemType == ItemType.UNSELECTABLE_ADDRESS) {
            final DeliverAddress focusAdress = (DeliverAddress) getItem(position);
            dialogHelper.showDeleteAddressDialog(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    // The A/B switch picks the delete path. When it is on, deletion goes through
                    // AddressBiz and the bound callback, and the writeback event is posted only
                    // after the delete succeeds.
                    if (AbTestUtils.isEnabled("android_address_fixed_dialog", "isOpen", "0", "1")) {
                        SimpleBookingCallback<Void> removeAddress = new SimpleBookingCallback<Void>() {
                            @Override
                            public void onSuccessSimple(Void response) {
                                eventBus.post(new DeliverAddressEvent(focusAdress));
                                // If the deleted address was the selected one, a writeback with id
                                // 0 clears the checkout's address.
                                if (focusAdress.isSelected()) {
                                    WritebackAddressEvent writebackAddressEvet = new WritebackAddressEvent();
                                    writebackAddressEvet.setAddressId(0L);
                                    EventBus.getDefault().post(writebackAddressEvet);
                                }
                            }

                            @Override
                            public void onFailureSimple(int errorCode, String message) {
                            }
                        };
                        // Binds the callback to the activity before the request is sent.
                        removeAddress.bind(activity);
                        mAddressBiz.deleteAddress(new AddressApi.AddressParams(focusAdress.getIdString(), focusAdress.getAddressIdString(), userService.getUserId()), removeAddress);
                    } else {
                        AddressCallback<Void> deleteDeliverAddressCallback = new AddressCallback<Void>() {
                            @Override
                            public void onSuccess(Call2 response, int statusCode, Void data) {
                                super.onSuccess(response, statusCode, data);
                                eventBus.post(new DeliverAddressEvent(focusAdress));
                            }

                            @Override
                            public void onFinish(Call2 response) {
                                super.onFinish(response);
                                // Dismissed in onFinish so the loading dialog closes whether the
                                // request succeeds or fails.
                                loadingDialog.dismiss();
                            }
                        };
                        // The dialog is shown before the request is enqueued, so onFinish always
                        // has a visible dialog to close.
                        loadingDialog.show();
                        deleteDeliverAddress(focusAdress, deleteDeliverAddressCallback);
                    }
                }
            });
        }
        // Returning true consumes the long click for every row, including the header.
        return true;
    }


    private void doChangeAddress(DeliverAddress address) {
        // The order cache is updated before the event is posted, so listeners of
        // WritebackAddressEvent can read the new address from the cache.
        orderCache.setCacheKey(CacheKey.USER_ADDRESS.value);
        orderCache.setAddressId(address.getId());
        orderCache.setDeliverAddress(address);
        WritebackAddressEvent event = new WritebackAddressEvent();
        event.setAddressId(address.getId());
        event.setDeliverAddress(address);
        EventBus.getDefault().post(event);
    }

    private void deleteDeliverAddress(DeliverAddress address, final GatewayCallback<Void> deleteDeliverAddressCall) {
        // Sends a DELETE to the user's address path, built from the user id and the numeric
        // address id, and reports through the given callback.
        GatewayRequest request = new GatewayRequest.Builder("/member/v1/users/{user_id}/addresses/{address_id}").pathTemplate("/member/v1/users/{user_id}/addresses/{address_id}").pathParam("user_id", userService.getUserId()).pathParam("address_id", String.valueOf(address.getId())).method(HttpMethod2.DELETE).build();
        NetworkClient.getInstance().enqueue(request, Void.class, deleteDeliverAddressCall);
        // The cache and checkout are cleared right after the request is enqueued, before any
        // response arrives, when the deleted address was the selected one.
        if (address.isSelected()) {
            orderCache.setCacheKey(CacheKey.USER_ADDRESS.value);
            orderCache.setAddressId(0L);
            orderCache.setDeliverAddress((DeliverAddress) null);
            WritebackAddressEvent event = new WritebackAddressEvent();
            event.setAddressId(0L);
            EventBus.getDefault().post(event);
        }
    }
}
