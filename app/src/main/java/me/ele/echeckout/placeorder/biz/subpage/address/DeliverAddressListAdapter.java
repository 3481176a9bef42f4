/*
 * Feeds a list of delivery addresses split into a selectable group and an out-of-range group, and
 * handles taps and long presses on them. getItemType maps a flat position onto selectable rows,
 * one header row and unselectable rows; getView and bindViewHolder build and style rows through
 * AddressViewHolder. A tap on a selectable row goes through selectAddress, which warns about a
 * mismatched address or passes its id to the AddressListener; an out-of-range row offers going
 * back home, and a long press offers deletion by network request. setAddresses must run before
 * removeAddress, and setListener before results reach the caller.
 */
package me.ele.echeckout.placeorder.biz.subpage.address;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.EventBusWrapper;
import me.ele.base.LeakWatcher;
import me.ele.base.ServiceLocator;
import me.ele.base.http.mtop.LoadingCallback;
import me.ele.base.http.mtop.MtopRequestBuilder;
import me.ele.base.http.mtop.MtopRetCode;
import me.ele.base.http.mtop.MtopVoidMapper;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ViewUtils4;
import me.ele.component.widget.StateDrawableBuilder;
import me.ele.design.dialog.DesignDialog;
import me.ele.echeckout.log.CheckoutLogger;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.RouteRequest;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.service.booking.wrapper.AddressHolder;

public class DeliverAddressListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private static transient IpChange $ipChange;
    private static final String TAG = "CheckoutDeliverAddressListAdapter";
    private AddressDialogHelper dialogHelper;
    /**
     * Set at construction; in isAddressMismatch any value other than 0 makes a custom-POI address
     * count as a mismatch.
     */
    private final int deliverMode;
    /**
     * Receives the outcome of a selection; it may stay null, in which case pickAddress and
     * writeBackAddress do nothing further.
     */
    private AddressListener listener;
    /**
     * Held by reference: setAddresses stores the caller's lists as given and removeAddress mutates
     * them.
     */
    private List<DeliverAddress> selectableAddresses;
    private List<DeliverAddress> unselectableAddresses;
    private FragmentActivity activity = null;

    protected AccountFacade accountService = ServiceLocator.getAccountService();

    protected AddressService addressService = ServiceLocator.getCommonService();
    /**
     * Returned by getItem for the header row; getView ignores it and inflates the header layout
     * instead.
     */
    private String headerText = "";
    protected EventBusWrapper eventBus = EventBusWrapper.getDefault();

    /**
     * Row kinds in list order: all selectable addresses, then a single header, then all
     * unselectable addresses.
     */
    private enum ItemType {
        SELECTABLE_ADDRESS,
        UNSELECTABLE_ADDRESS,
        UNSELECTABLE_HEAD
    }

    /**
     * Implemented by whoever calls setListener: finishWithAddressId gets the id of an address
     * accepted without a mismatch, onAddressClicked gets an address picked from an edit icon or
     * from the mismatch dialog.
     */
    public interface AddressListener {
        void finishWithAddressId(long addressId);

        void onAddressClicked(DeliverAddress deliverAddress);
    }

    DeliverAddressListAdapter(FragmentActivity fragmentActivity, int i) {
        this.activity = fragmentActivity;
        this.deliverMode = i;
        this.dialogHelper = new AddressDialogHelper(fragmentActivity);
        LeakWatcher.watchObject(this);
    }

    @Override
    public int getCount() {
        IpChange instantPatch = $ipChange;
        if (AndroidInstantRuntime.support(instantPatch, "32009")) {
            return ((Integer) instantPatch.ipc$dispatch("32009", new Object[]{this})).intValue();
        }
        int iCollectionSize = CollectionUtils2.collectionSize(this.selectableAddresses);
        int iCollectionSize2 = CollectionUtils2.collectionSize(this.unselectableAddresses);
        // one extra row for the header above the unselectable addresses
        return iCollectionSize + iCollectionSize2 + (iCollectionSize2 != 0 ? 1 : 0);
    }

    @Override
    public Object getItem(int i) {
        IpChange instantPatch = $ipChange;
        if (AndroidInstantRuntime.support(instantPatch, "32012")) {
            return instantPatch.ipc$dispatch("32012", new Object[]{this, Integer.valueOf(i)});
        }
        int iCollectionSize = CollectionUtils2.collectionSize(this.selectableAddresses);
        ItemType itemType = getItemType(i);
        ItemType itemType2 = ItemType.SELECTABLE_ADDRESS;
        // Example with 3 selectable and 2 unselectable addresses: positions 0 to 2 return
        // selectable items 0 to 2, position 3 returns headerText, and positions 4 and 5 map to
        // unselectable index 4-3-1=0 and 5-3-1=1; the -1 skips the header row.
        return itemType == itemType2 ? this.selectableAddresses.get(i) : itemType == ItemType.UNSELECTABLE_HEAD ? this.headerText : this.unselectableAddresses.get((i - iCollectionSize) - 1);
    }

    private ItemType getItemType(int i) {
        IpChange instantPatch = $ipChange;
        if (AndroidInstantRuntime.support(instantPatch, "32027")) {
            return (ItemType) instantPatch.ipc$dispatch("32027", new Object[]{this, Integer.valueOf(i)});
        }
        int iCollectionSize = CollectionUtils2.collectionSize(this.selectableAddresses);
        if (i < iCollectionSize) {
            return ItemType.SELECTABLE_ADDRESS;
        }
        // With no unselectable addresses, getCount stops at the selectable size, so the header
        // position is never requested.
        return i == iCollectionSize ? ItemType.UNSELECTABLE_HEAD : ItemType.UNSELECTABLE_ADDRESS;
    }

    @Override
    public long getItemId(int i) {
        IpChange instantPatch = $ipChange;
        if (AndroidInstantRuntime.support(instantPatch, "32024")) {
            return ((Long) instantPatch.ipc$dispatch("32024", new Object[]{this, Integer.valueOf(i)})).longValue();
        }
        // The position doubles as the id, so ids shift whenever setAddresses or removeAddress
        // changes the lists.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        IpChange instantPatch = $ipChange;
        if (AndroidInstantRuntime.support(instantPatch, "32035")) {
            return (View) instantPatch.ipc$dispatch("32035", new Object[]{this, Integer.valueOf(i), view, viewGroup});
        }
        if (getItemType(i) == ItemType.UNSELECTABLE_HEAD) {
            // Header rows are inflated fresh every time and never get a tag.
            return LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ecc_change_address_header, viewGroup, false);
        }
        // A convert view with no tag, which includes a recycled header, cannot serve as an address
        // row, so a new holder is created and stored as the tag; otherwise the existing holder is
        // rebound.
        if (view == null || view.getTag() == null) {
            AddressViewHolder addressViewHolder = new AddressViewHolder(viewGroup);
            view = addressViewHolder.getItemView();
            view.setTag(addressViewHolder);
        }
        AddressViewHolder addressViewHolder2 = (AddressViewHolder) view.getTag();
        // bind must precede bindViewHolder, which reads the stored position back through
        // getPosition.
        addressViewHolder2.bind((DeliverAddress) getItem(i), i);
        bindViewHolder(addressViewHolder2, i);
        return view;
    }

    private void bindViewHolder(final AddressViewHolder addressViewHolder, final int i) {
        IpChange instantPatch = $ipChange;
        if (AndroidInstantRuntime.support(instantPatch, "32066")) {
            instantPatch.ipc$dispatch("32066", new Object[]{this, addressViewHolder, Integer.valueOf(i)});
            return;
        }
        ItemType itemType = getItemType(i);
        ItemType selectableType = ItemType.SELECTABLE_ADDRESS;
        // 16842919 is android.R.attr.state_pressed; the negated entry matches the unpressed state,
        // giving -1 (opaque white) normally and the text_field_pressed color while pressed.
        ViewUtils4.setBackground(addressViewHolder.getItemView(), StateDrawableBuilder.create().addState(new int[]{-16842919}, -1).addState(new int[]{16842919}, ResourceHelper.getColor(R.color.text_field_pressed)).build());
        if (itemType == selectableType) {
            // getPosition returns i here, since bind just stored it.
            final DeliverAddress deliverAddress = (DeliverAddress) getItem(addressViewHolder.getPosition());
            // The listener captures i, so it stays tied to this binding; it is replaced on every
            // rebind of a recycled row.
            addressViewHolder.getEditorContainer().setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    IpChange instantPatch2 = $ipChange;
                    if (AndroidInstantRuntime.support(instantPatch2, "31871")) {
                        instantPatch2.ipc$dispatch("31871", new Object[]{this, view});
                        return;
                    }
                    DeliverAddress deliverAddress2 = (DeliverAddress) DeliverAddressListAdapter.this.getItem(i);
                    DeliverAddressListAdapter.this.pickAddress(deliverAddress2);
                }
            });
            // Both branches set phone/member colors, POI color, hint, conflict note and tag alpha,
            // so a recycled row does not keep the look of the other row type.
            addressViewHolder.getPhoneMemberView().setColor(ResourceHelper.getColor(R.color.color_6), ResourceHelper.getColor(R.color.color_6));
            addressViewHolder.setPoiAddressColor(ResourceHelper.getColor(R.color.color_3));
            // 0 and 8 are View.VISIBLE and View.GONE; the conflict note shows only when
            // isAddressMismatch flags this address.
            addressViewHolder.getConflictNoteView().setVisibility(isAddressMismatch(deliverAddress) ? 0 : 8);
            addressViewHolder.getEditorIcon().setImageResource(R.drawable.ecc_address_icon_edit);
            addressViewHolder.getEditorIcon().setColorFilter(ResourceHelper.getColor(R.color.color_b));
            addressViewHolder.getTagView().setAlpha(1.0f);
            addressViewHolder.getHintView().setVisibility(8);
            return;
        }
        if (itemType == ItemType.UNSELECTABLE_ADDRESS) {
            addressViewHolder.getEditorContainer().setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    IpChange instantPatch2 = $ipChange;
                    if (AndroidInstantRuntime.support(instantPatch2, "31941")) {
                        instantPatch2.ipc$dispatch("31941", new Object[]{this, view});
                        return;
                    }
                    DeliverAddress deliverAddress2 = (DeliverAddress) DeliverAddressListAdapter.this.getItem(i);
                    DeliverAddressListAdapter.this.pickAddress(deliverAddress2);
                }
            });
            // Out-of-range rows use color_b for all text and a 0.3 tag alpha, and never show the
            // conflict note.
            addressViewHolder.getPhoneMemberView().setColor(ResourceHelper.getColor(R.color.color_b), ResourceHelper.getColor(R.color.color_b));
            addressViewHolder.setPoiAddressColor(ResourceHelper.getColor(R.color.color_b));
            addressViewHolder.getEditorIcon().setImageResource(R.drawable.ecc_address_icon_edit);
            addressViewHolder.getHintView().setVisibility(8);
            addressViewHolder.getConflictNoteView().setVisibility(8);
            addressViewHolder.getTagView().setAlpha(0.3f);
        }
    }

    /**
     * Decides whether an address needs checking before use: null gives false, a missing geohash
     * gives true, and isInValid and isDeliverable both true give true. Otherwise it is a mismatch
     * only for a custom POI while deliverMode is not 0; for example a custom POI with a geohash
     * and isInValid false is a mismatch with deliverMode 1 and not with deliverMode 0.
     */
    boolean isAddressMismatch(DeliverAddress deliverAddress) {
        IpChange instantPatch = $ipChange;
        if (AndroidInstantRuntime.support(instantPatch, "32058")) {
            return ((Boolean) instantPatch.ipc$dispatch("32058", new Object[]{this, deliverAddress})).booleanValue();
        }
        if (deliverAddress == null) {
            return false;
        }
        if (!deliverAddress.hasGeohash()) {
            return true;
        }
        if (!deliverAddress.isInValid() || !deliverAddress.isDeliverable()) {
            return deliverAddress.isCustomPoi() && this.deliverMode != 0;
        }
        return true;
    }

    void removeAddress(DeliverAddress deliverAddress) {
        IpChange instantPatch = $ipChange;
        if (AndroidInstantRuntime.support(instantPatch, "31991")) {
            instantPatch.ipc$dispatch("31991", new Object[]{this, deliverAddress});
        } else {
            // Removes from both lists since the caller does not say which group holds the address;
            // setAddresses must have run first, or the lists are null.
            this.selectableAddresses.remove(deliverAddress);
            this.unselectableAddresses.remove(deliverAddress);
            notifyDataSetChanged();
        }
    }

    void setAddresses(List<DeliverAddress> list, List<DeliverAddress> list2) {
        IpChange instantPatch = $ipChange;
        if (AndroidInstantRuntime.support(instantPatch, "32079")) {
            instantPatch.ipc$dispatch("32079", new Object[]{this, list, list2});
            return;
        }
        // Null inputs become empty lists, so later getItem and removeAddress calls never meet null
        // lists.
        if (list == null) {
            list = new ArrayList<>();
        }
        this.selectableAddresses = list;
        this.unselectableAddresses = list2 == null ? new ArrayList<>() : list2;
        notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        IpChange instantPatch = $ipChange;
        if (AndroidInstantRuntime.support(instantPatch, "32042")) {
            instantPatch.ipc$dispatch("32042", new Object[]{this, adapterView, view, Integer.valueOf(i), new Long(j)});
            return;
        }
        ItemType itemType = getItemType(i);
        ItemType itemType2 = ItemType.UNSELECTABLE_HEAD;
        if (itemType == itemType2) {
            return;
        }
        ItemType selectableType = ItemType.SELECTABLE_ADDRESS;
        // Selectable rows read the item through the AdapterView rather than getItem, then go
        // through the mismatch check with the flag false.
        if (itemType == selectableType) {
            selectAddress((DeliverAddress) adapterView.getItemAtPosition(i), false);
        }
        ItemType itemType3 = ItemType.UNSELECTABLE_ADDRESS;
        if (itemType == itemType3) {
            onUnselectableAddressClick((DeliverAddress) getItem(i));
        }
    }

    /**
     * Only the positive button has an action: it saves the address through AddressService with the
     * flag true and then routes to the home page; cancelling leaves the list unchanged.
     */
    public void onUnselectableAddressClick(final DeliverAddress deliverAddress) {
        IpChange instantPatch = $ipChange;
        if (AndroidInstantRuntime.support(instantPatch, "31978")) {
            instantPatch.ipc$dispatch("31978", new Object[]{this, deliverAddress});
        } else {
            this.dialogHelper.showOutOfRangeDialog(new MaterialDialog.ButtonCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onPositive(MaterialDialog materialDialog) {
                    IpChange instantPatch2 = $ipChange;
                    if (AndroidInstantRuntime.support(instantPatch2, "31843")) {
                        instantPatch2.ipc$dispatch("31843", new Object[]{this, materialDialog});
                    } else {
                        DeliverAddressListAdapter.this.addressService.saveDeliverAddress(deliverAddress, true);
                        RouteRequest.newBuilder(materialDialog.getContext(), "eleme://home").open();
                    }
                }
            });
        }
    }

    /**
     * If isAddressMismatch flags the address, a dialog asks the user to check it: the negative
     * button only dismisses, the positive one dismisses and hands the address to pickAddress, and
     * nothing is written back. Otherwise the id goes straight to writeBackAddress, with z passed
     * through only for logging.
     */
    public void selectAddress(final DeliverAddress deliverAddress, boolean z) {
        IpChange instantPatch = $ipChange;
        if (AndroidInstantRuntime.support(instantPatch, "31983")) {
            instantPatch.ipc$dispatch("31983", new Object[]{this, deliverAddress, Boolean.valueOf(z)});
        } else {
            if (isAddressMismatch(deliverAddress)) {
                DesignDialog.builder(this.activity).setTitle("地址有误").setContent("该地址与实际收货地址偏差较大，为了配送的即时和准确，请核对您的收货地址。").setNegativeText("取消").setPositiveText("核对地址").setNegativeListener(new DesignDialog.DialogClickListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(DesignDialog designDialog) {
                        IpChange instantPatch2 = $ipChange;
                        if (AndroidInstantRuntime.support(instantPatch2, "31910")) {
                            instantPatch2.ipc$dispatch("31910", new Object[]{this, designDialog});
                        } else {
                            designDialog.dismiss();
                        }
                    }
                }).setPositiveListener(new DesignDialog.DialogClickListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(DesignDialog designDialog) {
                        IpChange instantPatch2 = $ipChange;
                        if (AndroidInstantRuntime.support(instantPatch2, "31894")) {
                            instantPatch2.ipc$dispatch("31894", new Object[]{this, designDialog});
                            return;
                        }
                        designDialog.dismiss();
                        DeliverAddressListAdapter.this.pickAddress(deliverAddress);
                    }
                }).setCancelable(false).setCanceledOnTouchOutside(true).build().show();
                return;
            }
            writeBackAddress(deliverAddress, z);
        }
    }

    /**
     * Forwards an address to onAddressClicked; reached from the edit icon on either row type and
     * from the mismatch dialog.
     */
    private void pickAddress(DeliverAddress deliverAddress) {
        IpChange instantPatch = $ipChange;
        if (AndroidInstantRuntime.support(instantPatch, "32003")) {
            instantPatch.ipc$dispatch("32003", new Object[]{this, deliverAddress});
            return;
        }
        if (deliverAddress == null) {
            return;
        }
        AddressListener addressListener = this.listener;
        if (addressListener != null) {
            addressListener.onAddressClicked(deliverAddress);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
        IpChange instantPatch = $ipChange;
        if (AndroidInstantRuntime.support(instantPatch, "32047")) {
            return ((Boolean) instantPatch.ipc$dispatch("32047", new Object[]{this, adapterView, view, Integer.valueOf(i), new Long(j)})).booleanValue();
        }
        ItemType itemType = getItemType(i);
        ItemType selectableType = ItemType.SELECTABLE_ADDRESS;
        // Only address rows offer deletion; a long press on the header does nothing.
        if (itemType == selectableType || itemType == ItemType.UNSELECTABLE_ADDRESS) {
            final DeliverAddress deliverAddress = (DeliverAddress) getItem(i);
            this.dialogHelper.showDeleteDialog(new MaterialDialog.ButtonCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onPositive(MaterialDialog materialDialog) {
                    IpChange instantPatch2 = $ipChange;
                    if (AndroidInstantRuntime.support(instantPatch2, "31827")) {
                        instantPatch2.ipc$dispatch("31827", new Object[]{this, materialDialog});
                    } else {
                        DeliverAddressListAdapter deliverAddressListAdapter = DeliverAddressListAdapter.this;
                        // The ids come from the long-pressed address; bizType is fixed to
                        // CART_SUBMIT_ORDER and the request is tied to the activity lifecycle.
                        deliverAddressListAdapter.deleteAddressRequest(deliverAddressListAdapter.activity.getLifecycle(), deliverAddress.getIdString(), deliverAddress.getAddressIdString(), "CART_SUBMIT_ORDER", new LoadingCallback(DeliverAddressListAdapter.this.activity) {
                            private static transient IpChange $ipChange;

                            // Casts the generic result to Void and passes it to handleSuccess.
                            @Override
                            public void onSuccess(Object obj) {
                                handleSuccess((Void) obj);
                            }

                            public void handleSuccess(Void r3) {
                                IpChange instantPatch3 = $ipChange;
                                if (AndroidInstantRuntime.support(instantPatch3, "31867")) {
                                    instantPatch3.ipc$dispatch("31867", new Object[]{this, r3});
                                } else {
                                    // On success the deleted address is posted in an AddressHolder
                                    // on the event bus; the adapter's own lists are left
                                    // unchanged, so removing the row takes a separate
                                    // removeAddress call.
                                    DeliverAddressListAdapter.this.eventBus.post(new AddressHolder(deliverAddress));
                                }
                            }

                            @Override
                            public void onFailure(int i2, Map map, MtopRetCode mtopRetCode) {
                                IpChange instantPatch3 = $ipChange;
                                if (AndroidInstantRuntime.support(instantPatch3, "31862")) {
                                    instantPatch3.ipc$dispatch("31862", new Object[]{this, Integer.valueOf(i2), map, mtopRetCode});
                                } else {
                                    super.onFailure(i2, map, mtopRetCode);
                                    NaiveToast.makeActivityToast(mtopRetCode.getRetMsg(), 2500).cancel();
                                }
                            }
                        });
                    }
                }
            });
        }
        // Returns true for every position, header included, so the long press is always consumed
        // and no item click follows.
        return true;
    }

    private void writeBackAddress(DeliverAddress deliverAddress, boolean z) {
        IpChange instantPatch = $ipChange;
        if (AndroidInstantRuntime.support(instantPatch, "31997")) {
            instantPatch.ipc$dispatch("31997", new Object[]{this, deliverAddress, Boolean.valueOf(z)});
            return;
        }
        // z is only logged; the listener receives just the address id.
        CheckoutLogger.debug(TAG, String.format("doChangeAddress writeback isNewAdd=%b", Boolean.valueOf(z)));
        AddressListener addressListener = this.listener;
        if (addressListener != null) {
            // With no listener set, the selection is logged and dropped.
            addressListener.finishWithAddressId(deliverAddress.getId());
        }
    }

    private void deleteAddressRequest(Lifecycle lifecycle, String str, String str2, String str3, LoadingCallback loadingCallback) {
        IpChange instantPatch = $ipChange;
        if (AndroidInstantRuntime.support(instantPatch, "31994")) {
            instantPatch.ipc$dispatch("31994", new Object[]{this, lifecycle, str, str2, str3, loadingCallback});
        } else {
            // Sends the delete call asynchronously as an MTOP request with ecode required;
            // MtopVoidMapper means success carries no data, and the loading callback receives the
            // result.
            MtopRequestBuilder.create("mtop.alsc.personal.address.delete").addData("sourceFrom", "ELEME").addData("addressId", str).addData("uicAddressId", str2).addData("bizType", str3).setBusinessType("guide").setNeedEcode(true).toAsync().setMapper(new MtopVoidMapper()).execute(lifecycle, loadingCallback);
        }
    }

    public void setListener(AddressListener addressListener) {
        IpChange instantPatch = $ipChange;
        if (AndroidInstantRuntime.support(instantPatch, "32054")) {
            instantPatch.ipc$dispatch("32054", new Object[]{this, addressListener});
        } else {
            // Replaces any earlier listener; passing null makes selection results go nowhere.
            this.listener = addressListener;
        }
    }
}
