/*
 * Runs the order-confirmation screen: a list of ordered dishes grouped by menu group, a header
 * form for contact, phone, company, delivery location, time and address, and a footer of fees, red
 * packet and totals. The activity is the View of a ShoppingPresenter. onCreate asks the presenter
 * to load by shopping id, and the presenter calls back onOrderLoaded, onDishListLoaded,
 * onRedPacketLoaded, onVoucherLoaded and onBannersLoaded to fill the views. takeawayIndex and
 * takeTimeIndex are shared by the pickers, validation, form saving and request building.
 * Submitting validates the form, builds an OrderRequest and passes it to the presenter, while
 * payment start and result events drive navigation afterwards.
 */
package me.ele.breakfast.ui.za.shopping;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.ele.AccountManager;
import me.ele.AddressBuildingData;
import me.ele.AmountBinding;
import me.ele.AmountInfo;
import me.ele.AppConfig;
import me.ele.BannerItem;
import me.ele.ContentBinding;
import me.ele.DiscountedAmountInfo;
import me.ele.FormState;
import me.ele.ListUtils;
import me.ele.MenuDish;
import me.ele.MenuGroup;
import me.ele.MenuInfo;
import me.ele.NewPayDto;
import me.ele.NoticeViewBinding;
import me.ele.OrderInfo;
import me.ele.OrderRequest;
import me.ele.PayResultEvent;
import me.ele.PayStartEvent;
import me.ele.PhoneUtils;
import me.ele.PriceFormatUtils;
import me.ele.RedPacketInfo;
import me.ele.ResourceUtils;
import me.ele.ShoppingBinding;
import me.ele.TakeawayInfo;
import me.ele.ToastUtils;
import me.ele.ViewUtils;
import me.ele.Logger;
import me.ele.RecyclerViewHelper;
import me.ele.ActionRouter;
import me.ele.ClickTracker;
import me.ele.breakfast.BreakfastTracker;
import me.ele.breakfast.R;
import me.ele.breakfast.ui.BreakfastNavigator;
import me.ele.breakfast.ui.base.mvp.MvpActivity;
import me.ele.breakfast.ui.view.item.ItemGroupEditView;
import me.ele.breakfast.ui.view.item.ItemGroupView;

/**
 * The inherited presenter field is null-checked before use, either directly or through a non-null
 * value already fetched from it, so every callback tolerates a missing presenter by doing nothing.
 */
public class ShoppingActivity extends MvpActivity<ShoppingPresenter, ShoppingPresenter.View> implements ShoppingPresenter.View {
    /**
     * Intent extra read in onCreate; a launch without it yields shopping id 0.
     */
    @NonNull
    public static final String SHOPPING_ID_KEY = "shopping_id";
    /**
     * Request code for the red packet picker, matched in onActivityResult.
     */
    private static final int REQUEST_RED_PACKET = 100;
    /**
     * Passed to TextView.setTextSize(float), so it is in scaled pixels.
     */
    private static final int FEE_TEXT_SIZE = 13;
    /**
     * Sentinel for both selection indices meaning nothing chosen; the code also compares against
     * the literal -1, so both must stay equal.
     */
    private static final int NO_SELECTION = -1;
    /**
     * Maximum number of characters accepted by the company field.
     */
    private static final int MAX_INPUT_LENGTH = 30;

    /**
     * Root binding set in initContentView; initViews reads noticeView and recyclerView from it,
     * and it is nulled in onDestroy.
     */
    @Nullable
    private ShoppingBinding binding;
    /**
     * Header form inflated in initViews and added as the recycler's header view.
     */
    @Nullable
    private ContentBinding contentBinding;
    /**
     * Notice bar taken from the root binding; onBannersLoaded shows or hides it.
     */
    @Nullable
    private NoticeViewBinding bottomBinding;
    /**
     * Footer with fee, promotion, red packet and total rows, added as the recycler's footer view.
     */
    @Nullable
    private AmountBinding amountBinding;
    /**
     * Released and nulled in onDestroy so no dish list is pushed to it afterwards.
     */
    @Nullable
    private OrderItemAdapter orderItemAdapter;

    private long shoppingId;
    /**
     * Usable red packet count, set by onRedPacketLoaded or the picker result; above zero the red
     * packet row shows the count, otherwise a none label.
     */
    private int redPacketCount;
    /**
     * contactName, contactPhone and companyName are captured from the form by checkContactInfo on
     * each submit and then copied into the request.
     */
    private String contactName;
    private String contactPhone;
    private String companyName;
    /**
     * Read from the address field only after name and phone pass validation.
     */
    private String deliveryAddress;
    /**
     * leastDelivery, largestDelivery, deliveryAmount and dayForDelivery are cached by
     * updateDishList for the delivery fee tip dialog.
     */
    private double leastDelivery;
    private double largestDelivery;
    private double dayForDelivery;
    private double deliveryAmount;
    /**
     * dayForDelivery times the number of menu groups; when it equals deliveryAmount the fee tip
     * shows the single per-day fee instead of a range.
     */
    private double menuTotalPrice;
    // 当前选择的外送地址下标
    private int takeawayIndex = NO_SELECTION;
    // 当前选择的外送时间下标
    private int takeTimeIndex = NO_SELECTION;

    /**
     * Must run before initViews, which dereferences binding without a null check.
     */
    @Override
    protected void initContentView() {
        binding = DataBindingUtil.setContentView(this, R.layout.bf_activity_shopping);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // initViews must come first because initInputs and initTakeawayItems use the bindings it
        // creates, and loadOrder comes last so presenter callbacks find the views ready.
        super.onCreate(bundle);
        setTitle(getString(R.string.bf_shopping_confirm_order));
        // Defaults to 0 when the extra is absent.
        shoppingId = getIntent().getLongExtra(SHOPPING_ID_KEY, 0);
        initViews();
        initInputs();
        initTakeawayItems();
        loadOrder();
    }

    /**
     * Builds the bindings, wires the recycler with the form as header and amounts as footer, and
     * attaches the close and submit handlers.
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(this);
        contentBinding = ContentBinding.inflate(inflater);
        amountBinding = AmountBinding.inflate(inflater);
        bottomBinding = binding.noticeView;
        // The location text can be long, so it wraps over several lines and sits right-aligned.
        TextView tvItemValue = contentBinding.itemTakeaway.getTvItemValue();
        tvItemValue.setSingleLine(false);
        tvItemValue.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // Closing goes through finish(), which this class overrides to record a tracking event.
        bottomBinding.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // Tracking failures are caught and printed so they never break the click itself.
                try {
                    ClickTracker.trackClick(view, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        RecyclerViewHelper.setup(binding.recyclerView);
        binding.recyclerView.addHeaderView(contentBinding.getRoot());
        binding.recyclerView.addFooterView(amountBinding.getRoot());
        // The adapter starts empty and receives rows in updateDishList.
        orderItemAdapter = new OrderItemAdapter();
        binding.recyclerView.setAdapter(orderItemAdapter);
        // Submit records a tracking event and then runs validation and request building in
        // submitOrder.
        binding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View view) {
                BreakfastTracker.track(view, 3336, null);
                ShoppingActivity.this.submitOrder();
                try {
                    ClickTracker.trackClick(view, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sets input types, the company length limit, promotion styling and the click handlers of the
     * amount section.
     */
    private void initInputs() {
        // Phone field uses the phone keypad; validity is checked later by PhoneUtils on submit.
        contentBinding.itemPhone.getTvItemValue().setInputType(InputType.TYPE_CLASS_PHONE);
        // Company input is cut at MAX_INPUT_LENGTH characters while typing.
        InputFilter[] filters = {new InputFilter.LengthFilter(MAX_INPUT_LENGTH)};
        contentBinding.itemCompany.getTvItemValue().setFilters(filters);
        int parseColor = Color.parseColor("#ff6000");
        amountBinding.itemPromotion.getTvItemValue().setTextColor(parseColor);
        amountBinding.itemPromotion.getTvItemValue().setTextSize(FEE_TEXT_SIZE);
        contentBinding.itemContact.setOnItemClickCallback(new ItemGroupEditView.OnItemClickCallback() {
            @Override
            public void onItemClick(@NonNull ItemGroupEditView view) {
                BreakfastTracker.track(view, 3330, null);
            }
        });
        contentBinding.itemPhone.setOnItemClickCallback(new ItemGroupEditView.OnItemClickCallback() {
            @Override
            public void onItemClick(@NonNull ItemGroupEditView view) {
                BreakfastTracker.track(view, 3331, null);
            }
        });
        // The fee tip shows either one fee or a range. Example: with menuTotalPrice equal to
        // deliveryAmount and dayForDelivery 3, the text is the message plus "3.0元". Otherwise with
        // least 2 and largest 5 it is the message plus "2.0-5.0元".
        amountBinding.deliveryFeeTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Locale locale = Locale.getDefault();
                String message = ResourceUtils.getString(R.string.bf_shopping_fee_dialog_message);

                String messageText;
                // Exact double comparison of two values computed in updateDishList.
                if (menuTotalPrice == deliveryAmount) {
                    messageText = String.format(locale, "%s%.1f元", message, dayForDelivery);
                } else {
                    String leastDeliveryStr = String.format(locale, "%.1f", leastDelivery);
                    String largestDeliveryStr = String.format(locale, "%.1f", largestDelivery);
                    messageText = String.format(locale, "%s%s-%s元", message, leastDeliveryStr, largestDeliveryStr);
                }

                new AlertDialog.Builder(getActivityContext())//
                        .setMessage(messageText)//
                        .setPositiveButton(R.string.bf_shopping_fee_dialog_ok, null)//
                        .show();
                try {
                    ClickTracker.trackClick(view, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Opens the red packet picker with the amount still payable and the current selection.
        // Example: order total 30 and discount 5 give 25. The picker's answer arrives in
        // onActivityResult under REQUEST_RED_PACKET. Nothing happens until order and amount info
        // are loaded.
        amountBinding.itemRedPacket.setOnItemClickCallback(new ItemGroupView.OnItemClickCallback() {
            @Override
            public void onItemClick(@NonNull ItemGroupView view) {
                BreakfastTracker.track(view, 3335, null);
                OrderInfo orderInfo = presenter != null ? presenter.getOrderInfo() : null;
                if (orderInfo != null) {
                    AmountInfo amountInfoOutDTO = orderInfo.getAmountInfoOutDTO();
                    if (amountInfoOutDTO != null) {
                        double dinnerTotalPrice = amountInfoOutDTO.getOrderTotalPrice();
                        double discountAmout = amountInfoOutDTO.getDiscountTotalAmout();
                        long selectedRedId = presenter.getSelectedRedPacketId();
                        BreakfastNavigator.startRedPacketsForResult(ShoppingActivity.this,//
                                dinnerTotalPrice - discountAmout, selectedRedId, REQUEST_RED_PACKET);
                    }
                }
            }
        });
    }

    /**
     * Wires the two pickers that set takeawayIndex and takeTimeIndex from the presenter's location
     * list.
     */
    private void initTakeawayItems() {
        // 外卖地址
        contentBinding.itemTakeaway.setOnItemClickCallback(new ItemGroupView.OnItemClickCallback() {
            @Override
            public void onItemClick(@NonNull ItemGroupView view) {
                BreakfastTracker.track(view, 3333, null);
                AddressBuildingData addressData = presenter != null ? presenter.getAddressData() : null;
                if (addressData != null) {
                    // The code treats the returned list as non-null and only opens the dialog when
                    // it has entries.
                    final List<TakeawayInfo> list = addressData.takeawayListSafety();
                    if (!list.isEmpty()) {
                        List<String> locationValues = new ArrayList<>();
                        for (TakeawayInfo next : list) {
                            locationValues.add(next.location());
                        }
                        // Pulls a stale index back to 0 if the list shrank. An index of -1 is left
                        // alone, so the dialog opens with no item checked.
                        if (takeawayIndex >= list.size()) {
                            takeawayIndex = 0;
                        }
                        showChoiceDialog(contentBinding.itemTakeaway.getTvItemTitle().getText().toString(),//
                                locationValues, takeawayIndex, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(@NonNull DialogInterface di, int which) {
                                        // The tapped position becomes the new location index.
                                        // takeTimeIndex is kept, and updateTakeawayViews only
                                        // shows it if it fits the new location's time list.
                                        takeawayIndex = which;
                                        di.dismiss();
                                        updateTakeawayViews();
                                    }
                                });
                    }
                }
            }
        });
        // 送餐时间
        contentBinding.itemTakeTime.setOnItemClickCallback(new ItemGroupView.OnItemClickCallback() {
            @Override
            public void onItemClick(@NonNull ItemGroupView view) {
                BreakfastTracker.track(view, 3334, null);
                // The time picker does nothing until a location has been chosen, because the times
                // belong to the selected location.
                if (takeawayIndex == -1) {
                    return;
                }
                AddressBuildingData addressData = presenter != null ? presenter.getAddressData() : null;
                if (addressData != null) {
                    List<TakeawayInfo> list = addressData.takeawayListSafety();
                    if (!list.isEmpty()) {
                        if (takeawayIndex >= list.size()) {
                            takeawayIndex = 0;
                        }
                        // A null entry in the list ends the click without showing a dialog.
                        TakeawayInfo takeawayInfo = list.get(takeawayIndex);
                        if (takeawayInfo == null) {
                            return;
                        }
                        List<String> timeList = takeawayInfo.takeawayTimeExtendSafety();
                        if (!timeList.isEmpty()) {
                            List<String> choiceList = new ArrayList<>();
                            for (String next : timeList) {
                                choiceList.add(next);
                            }
                            // Same clamp as the location picker; -1 stays and opens with nothing
                            // checked.
                            if (takeTimeIndex >= choiceList.size()) {
                                takeTimeIndex = 0;
                            }
                            showChoiceDialog(contentBinding.itemTakeTime.getTvItemTitle().getText().toString(), choiceList, takeTimeIndex, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(@NonNull DialogInterface di, int which) {
                                    takeTimeIndex = which;
                                    di.dismiss();
                                    updateTakeawayViews();
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * A selection of -1 shows no checked item. The listener is called on every tap and must
     * dismiss the dialog itself, as both callers do.
     */
    private void showChoiceDialog(String title, @NonNull List<String> itemList, int selection, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(getActivityContext())//
                .setTitle(title)//
                .setSingleChoiceItems(itemList.toArray(new String[itemList.size()]), selection, listener)//
                .create()//
                .show();
    }

    /**
     * Results come back asynchronously through the View callbacks, starting with onOrderLoaded and
     * onDishListLoaded.
     */
    private void loadOrder() {
        if (presenter != null) {
            presenter.loadShopping(shoppingId);
        }
    }

    /**
     * Contact validation runs first because it also stores the form text in the fields that
     * createBaseOrderRequest copies into the request.
     */
    private void submitOrder() {
        // 检查填写的信息
        if (!checkContactInfo()) {
            return;
        }

        // 检查外送地址和送餐时间
        if (!checkTakeawayChoice()) {
            return;
        }
        if (presenter == null) {
            return;
        }
        // If the address or order data has not loaded yet, submit silently does nothing.
        AddressBuildingData addressData = presenter.getAddressData();

        if (addressData != null) {
            OrderInfo orderInfo = presenter.getOrderInfo();
            DiscountedAmountInfo discountedInfo = presenter.getDiscountedAmountInfo();
            if (orderInfo != null) {
                sendOrder(addressData, orderInfo, discountedInfo);
            }
        }
    }

    /**
     * Stops at the first error and shows a toast for it. Example: an empty name shows the contact
     * error and the phone is not checked. The address is only required when the chosen location
     * delivers to the door.
     */
    private boolean checkContactInfo() {
        boolean result = false;
        // contact
        contactName = contentBinding.itemContact.getTvItemValue().getText().toString();
        // phone
        contactPhone = contentBinding.itemPhone.getTvItemValue().getText().toString();
        // company
        companyName = contentBinding.itemCompany.getTvItemValue().getText().toString();

        if (TextUtils.isEmpty(contactName)) {
            ToastUtils.show(R.string.bf_shopping_contact_error);
        } else if (!PhoneUtils.isValidPhone(contactPhone)) {
            ToastUtils.show(R.string.bf_shopping_phone_error);
        } else {
            // address
            deliveryAddress = contentBinding.itemAddress.getTvItemValue().getText().toString();
            // The early return leaves result false, so a door delivery with an empty address is
            // rejected.
            if (isGotoHomeTakeaway() && TextUtils.isEmpty(deliveryAddress)) {
                ToastUtils.show(R.string.bf_shopping_school_address_error);
                return result;
            }
            result = true;
        }
        return result;
    }

    /**
     * Both branches require a location and a time and differ only in the toast wording. Because
     * isGotoHomeTakeaway is false when no location is chosen, a non-school order with no selection
     * gets the regular wording.
     */
    private boolean checkTakeawayChoice() {
        if ((presenter != null && presenter.isSchoolOrder()) || isGotoHomeTakeaway()) {
            if (takeawayIndex == -1) {
                ToastUtils.show(R.string.bf_shopping_school_takeway_error);
                return false;
            }
            if (takeTimeIndex == -1) {
                ToastUtils.show(R.string.bf_shopping_school_taketime_error);
                return false;
            }
        } else {
            if (takeawayIndex == -1) {
                ToastUtils.show(R.string.bf_shopping_takeway_error);
                return false;
            }
            if (takeTimeIndex == -1) {
                ToastUtils.show(R.string.bf_shopping_taketime_error);
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the normal request, where the total comes from the loaded amounts.
     */
    private void sendOrder(@NonNull AddressBuildingData addressData, @NonNull OrderInfo orderInfo, DiscountedAmountInfo discountedInfo) {
        if (presenter == null) {
            return;
        }
        OrderRequest request = createOrderRequest(addressData, orderInfo, discountedInfo);
        presenter.createOrder(request);
    }

    /**
     * Resubmits with a total given by the server after a payment change, used by the confirm
     * button in showPayChangedDialog.
     */
    private void sendOrderWithTotal(@NonNull AddressBuildingData addressData, double total) {
        if (presenter == null) {
            return;
        }
        OrderRequest request = createOrderRequestWithTotal(addressData, total);
        presenter.createOrder(request);
    }

    @NonNull
    private OrderRequest createOrderRequestWithTotal(@NonNull AddressBuildingData addressData, double total) {
        OrderRequest request = createBaseOrderRequest(addressData);
        request.setTotalPrice(total);
        return request;
    }

    @NonNull
    private OrderRequest createOrderRequest(@NonNull AddressBuildingData addressData, @NonNull OrderInfo orderInfo, @Nullable DiscountedAmountInfo discountedInfo) {
        OrderRequest request = createBaseOrderRequest(addressData);
        if (discountedInfo != null) {
            request.setTotalPrice(discountedInfo.getTotalAmount());
        } else {
            AmountInfo amountInfoOutDTO = orderInfo.getAmountInfoOutDTO();
            if (amountInfoOutDTO != null) {
                request.setTotalPrice(amountInfoOutDTO.getTotalAmount());
            }
        }
        return request;
    }

    @NonNull
    private OrderRequest createBaseOrderRequest(@NonNull AddressBuildingData addressData) {
        OrderRequest request = new OrderRequest();
        request.setShoppingId(shoppingId);
        // If no entry is found at takeawayIndex, neither delivery time nor company id is set.
        TakeawayInfo extend = ListUtils.getOrNull(addressData.takeawayListSafety(), takeawayIndex);
        if (extend != null) {
            List<String> takeawayTimeList = extend.takeawayTimeExtendSafety();
            // The time is sent only when takeTimeIndex is inside this location's time list, so a
            // stale index from another location is not sent.
            if (takeTimeIndex >= 0 && takeTimeIndex < takeawayTimeList.size()) {
                request.setDeliveryTime(takeawayTimeList.get(takeTimeIndex));
            }
            // The selected location's id is sent as the company id.
            request.setCompanyId(extend.id());
        }
        // 设置配送方式 1 外卖送餐， 2 送到寝室
        if (isGotoHomeTakeaway()) {
            request.setDeliveryType(2);
        } else {
            request.setDeliveryType(1);
        }
        request.setDeliveryAddress(deliveryAddress);
        request.setUserId(AccountManager.getInstance().getUserId());
        // A selected id of 0 or below, or a missing presenter, sends a null voucher id, meaning no
        // red packet.
        long selectedRedId = (presenter == null) ? 0L : presenter.getSelectedRedPacketId();
        request.setVoucherId(selectedRedId <= 0 ? null : selectedRedId);
        request.setPhoneNum(contactPhone);
        request.setCompany(companyName);
        request.setContact(contactName);
        // Return and back URLs for the payment pages come from the app config.
        AppConfig appConfig = AccountManager.getAppConfig();
        request.setReturnUrl(appConfig.getH5PaySuccessReturn());
        request.setBackUrl(appConfig.getH5PaySuccessBack());
        return request;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {
            case REQUEST_RED_PACKET:
                if (resultCode == Activity.RESULT_OK && presenter != null && intent != null) {
                    long selectedId = intent.getLongExtra("red_packet_id", 0);
                    redPacketCount = intent.getIntExtra("red_packet_count", 0);
                    // 保存选择
                    presenter.setSelectedRedPacketId(selectedId);
                    if (selectedId > 0) {
                        presenter.loadDiscount(selectedId);
                    } else {
                        presenter.clearDiscount();
                        updateRedPacketAndAmount();
                    }
                } else if (resultCode == 0 && presenter != null && intent != null) {
                    redPacketCount = intent.getIntExtra("red_packet_count", 0);
                    if (presenter.getSelectedRedPacketId() <= 0) {
                        updateRedPacketAndAmount();
                    }
                }
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        saveFormState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (orderItemAdapter != null) {
            orderItemAdapter.release();
            orderItemAdapter = null;
        }
        binding.btnSubmit.setOnClickListener(null);
        contentBinding.itemTakeaway.setOnItemClickCallback(null);
        contentBinding.itemTakeTime.setOnItemClickCallback(null);
        amountBinding.itemRedPacket.setOnItemClickCallback(null);
        bottomBinding.btnClose.setOnClickListener(null);
        amountBinding = null;
        bottomBinding = null;
        binding = null;
        contentBinding = null;
    }

    /**
     * Stores the current text fields and both indices; onOrderLoaded and restoreLastSelection read
     * them back through presenter.getFormState().
     */
    private void saveFormState() {
        String contact = contentBinding.itemContact.getTvItemValue().getText().toString();
        String phone = contentBinding.itemPhone.getTvItemValue().getText().toString();
        String address = contentBinding.itemAddress.getTvItemValue().getText().toString();
        String company = contentBinding.itemCompany.getTvItemValue().getText().toString();
        FormState form = new FormState();
        form.setName(contact);
        form.setPhone(phone);
        form.setAddress(address);
        form.setCompany(company);
        form.setTakeawayIndex(takeawayIndex);
        form.setTakeTimeIndex(takeTimeIndex);
        if (presenter != null) {
            presenter.saveFormState(form);
        }
    }

    @Override
    public void finish() {
        super.finish();
        BreakfastTracker.track(this, 3337, null);
    }

    /**
     * True only when takeawayIndex points at a non-null entry whose isDeliveryGotoHome is true.
     * Example: index 2 with a list of two entries gives false. Any missing presenter, data or
     * entry also gives false.
     */
    private boolean isGotoHomeTakeaway() {
        boolean ret;
        if (takeawayIndex == -1) {
            ret = false;
        } else {
            AddressBuildingData addressData = presenter != null ? presenter.getAddressData() : null;
            if (addressData == null) {
                ret = false;
            } else {
                List<TakeawayInfo> list = addressData.takeawayListSafety();
                if (list.isEmpty()) {
                    ret = false;
                } else if (takeawayIndex >= 0) {
                    if (takeawayIndex >= list.size()) {
                        ret = false;
                    } else {
                        TakeawayInfo takeawayInfo = list.get(takeawayIndex);
                        if (takeawayInfo == null) {
                            ret = false;
                        } else {
                            ret = takeawayInfo.isDeliveryGotoHome();
                        }
                    }
                } else {
                    ret = false;
                }
            }
        }
        Logger.log("isCurrentTakeawayGotoHome ret = " + ret);
        return ret;
    }

    /**
     * Shows the chosen location and time and switches the form between door delivery and pickup.
     * The auto-select rules only fill an index that is still -1, so a user's choice is never
     * replaced.
     */
    private void updateTakeawayViews() {
        if (presenter != null) {
            AddressBuildingData addressData = presenter.getAddressData();
            if (addressData != null) {
                List<TakeawayInfo> list = addressData.takeawayListSafety();
                if (!list.isEmpty()) {
                    // 没选过地址 && 不是新用户 && 地址只有一条， 自动选中
                    if (takeawayIndex == -1 && !addressData.isNewUser() && list.size() == 1) {
                        takeawayIndex = 0;
                    }
                    if (takeawayIndex >= 0 && takeawayIndex < list.size()) {
                        TakeawayInfo takeawayInfo = list.get(takeawayIndex);
                        contentBinding.itemTakeaway.setItemValue(takeawayInfo.location());
                        List<String> timeList = takeawayInfo.takeawayTimeExtendSafety();
                        // 没选过时间 && 时间只有一条， 自动选中
                        if (takeTimeIndex == -1 && timeList.size() == 1) {
                            takeTimeIndex = 0;
                        }
                        // A time index that does not fit this location's list leaves the old time
                        // text on screen.
                        if (takeTimeIndex >= 0 && takeTimeIndex < timeList.size()) {
                            contentBinding.itemTakeTime.setItemValue(timeList.get(takeTimeIndex));
                        }
                    }
                }
            }
            // Door delivery is decided after the auto-select above, so an automatic pick also
            // switches the address section.
            Logger.logFormat("updateTake currentTakeawayIndex = %s , currentTakeTimeIndex = %s", takeawayIndex, takeTimeIndex);
            boolean schoolTakeway = isGotoHomeTakeaway();
            if (schoolTakeway) {
                contentBinding.addressHeader.getRoot().setVisibility(View.VISIBLE);
                contentBinding.itemAddress.setVisibility(View.VISIBLE);
                contentBinding.addressDivider.setVisibility(View.VISIBLE);
                contentBinding.itemTakeaway.setItemTitle(R.string.bf_shopping_school_takeaway_label);
                contentBinding.itemTakeTime.setItemTitle(R.string.bf_shopping_scholl_taketime_label);
            } else {
                // Clearing the hidden address makes a non-door request carry an empty address
                // instead of text typed for a door location.
                contentBinding.itemAddress.setItemValue("");
                contentBinding.addressHeader.getRoot().setVisibility(View.GONE);
                contentBinding.itemAddress.setVisibility(View.GONE);
                contentBinding.addressDivider.setVisibility(View.GONE);
                contentBinding.itemTakeaway.setItemTitle(R.string.bf_shopping_takeaway_label);
                contentBinding.itemTakeTime.setItemTitle(R.string.bf_shopping_taketime_label);
            }
        }
    }

    /**
     * Flattens the order into adapter rows: one type 4 header with the group count, then each
     * group as a type 1 row followed by its dishes as type 2 rows. Example: two groups with 3 and
     * 1 dishes give 1 + 4 + 2 = 7 rows. It also caches the fee values used by the tip dialog.
     */
    private void updateDishList() {
        List<OrderItem> list = new ArrayList<>();
        OrderInfo orderInfo = presenter != null ? presenter.getOrderInfo() : null;
        if (orderInfo != null) {
            AmountInfo amountInfoOutDTO = orderInfo.getAmountInfoOutDTO();
            if (amountInfoOutDTO != null) {
                leastDelivery = amountInfoOutDTO.getLeastDelivery();
                largestDelivery = amountInfoOutDTO.getLargestDelivery();
                deliveryAmount = amountInfoOutDTO.getDeliveryAmount();

                MenuInfo myOrderMenuInfo = orderInfo.getMyOrderMenuInfo();
                List<MenuGroup> groups = myOrderMenuInfo != null ? myOrderMenuInfo.getList() : null;
                if (groups != null) {
                    dayForDelivery = amountInfoOutDTO.getDayForDelivery();
                    // Example: dayForDelivery 3.0 and two groups give menuTotalPrice 6.0.
                    menuTotalPrice = dayForDelivery * groups.size();
                    OrderItem headerItem = new OrderItem();
                    headerItem.type = 4;
                    headerItem.groupCount = groups.size();
                    list.add(headerItem);
                    for (MenuGroup group : groups) {
                        OrderItem item = new OrderItem();
                        item.type = 1;
                        item.group = group;
                        list.add(item);
                        List<MenuDish> myOrderDishList = group.getMyOrderDishList();
                        if (myOrderDishList != null) {
                            for (MenuDish dish : myOrderDishList) {
                                OrderItem dishItem = new OrderItem();
                                dishItem.type = 2;
                                dishItem.group = group;
                                dishItem.dish = dish;
                                list.add(dishItem);
                            }
                            // Marks the last row of the group; when the group's dish list is
                            // empty, that row is the group row itself.
                            list.get(list.size() - 1).isLast = true;
                        }
                    }
                }
                // The adapter is updated only when amount info exists; with no groups it receives
                // an empty list.
                if (orderItemAdapter != null) {
                    orderItemAdapter.setData(list);
                }
            }
        }
    }

    /**
     * Redraws the red packet row, the fee and promotion rows and every total from the base
     * amounts, without a voucher. The promotion row and its divider are hidden when the promotion
     * is 0 or less. The payable total is also handed to the presenter.
     */
    private void updateRedPacketAndAmount() {
        OrderInfo orderInfo = presenter != null ? presenter.getOrderInfo() : null;
        if (orderInfo != null) {
            AmountInfo amountInfoOutDTO = orderInfo.getAmountInfoOutDTO();
            if (amountInfoOutDTO != null) {
                if (redPacketCount > 0) {
                    String count = getString(R.string.bf_shopping_redpacket_count, redPacketCount + "");
                    amountBinding.itemRedPacket.setItemValue(count);
                    amountBinding.itemRedPacket.getTvItemValue().setTextColor(Color.parseColor("#FF6000"));
                } else {
                    amountBinding.itemRedPacket.setItemValue(R.string.bf_shopping_no_redpacket);
                    int color1 = ContextCompat.getColor(this, R.color.bf_color_666);
                    amountBinding.itemRedPacket.getTvItemValue().setTextColor(color1);
                }
                double orderTotalPrice = amountInfoOutDTO.getOrderTotalPrice();
                double discountAmout = amountInfoOutDTO.getDiscountTotalAmout();
                double totalAmount = amountInfoOutDTO.getTotalAmount();
                ViewUtils.setVisible(amountBinding.itemPromotion, amountInfoOutDTO.getPromotionAmount() > 0);
                ViewUtils.setVisible(amountBinding.promotionDivider.getRoot(), amountInfoOutDTO.getPromotionAmount() > 0);
                amountBinding.itemPromotion.setItemValue("-" + PriceFormatUtils.formatPriceWithUnit(amountInfoOutDTO.getPromotionAmount()));
                amountBinding.itemDeliveryFee.setItemValue(PriceFormatUtils.formatPriceWithUnit(amountInfoOutDTO.getDeliveryAmount()));
                amountBinding.tvOrderTotal.setText(String.format("总计%s", PriceFormatUtils.formatPriceWithUnit(orderTotalPrice)));
                String discountText = String.format("优惠%s", PriceFormatUtils.formatPriceWithUnit(discountAmout));
                amountBinding.tvDiscount.setText(discountText);
                amountBinding.tvToPay.setText(String.format("待支付%s", PriceFormatUtils.formatPriceWithUnit(totalAmount)));
                String payTotalText = getString(R.string.bf_shopping_pay_total_format, PriceFormatUtils.formatPriceWithUnit(totalAmount));
                binding.tvPayTotal.setText(payTotalText);
                String discountTotalText = getString(R.string.bf_shopping_discount_total_format, PriceFormatUtils.formatPriceWithUnit(discountAmout));
                binding.tvDiscountTotal.setText(discountTotalText);

                // presenter is non-null here because orderInfo came from it.
                presenter.setTotalAmount(totalAmount);
            }
        }
    }

    /**
     * Same layout as updateRedPacketAndAmount, but fed from the discounted amounts, and the red
     * packet row shows the voucher amount instead of the count.
     */
    private void updateVoucherAmount() {
        DiscountedAmountInfo discountedInfo = presenter != null ? presenter.getDiscountedAmountInfo() : null;
        if (discountedInfo != null) {
            String voucherText = PriceFormatUtils.formatPrice(discountedInfo.getVoucherAmount());
            amountBinding.itemRedPacket.setItemValue(getString(R.string.bf_shopping_redpacket_discount, voucherText));
            amountBinding.itemRedPacket.getTvItemValue().setTextColor(Color.parseColor("#FF6000"));

            double orderTotalPrice = discountedInfo.getOrderTotalPrice();
            double discountAmout = discountedInfo.getDiscountTotalAmout();
            double totalAmount = discountedInfo.getTotalAmount();
            ViewUtils.setVisible(amountBinding.itemPromotion, discountedInfo.getPromotionAmount() > 0);
            ViewUtils.setVisible(amountBinding.promotionDivider.getRoot(), discountedInfo.getPromotionAmount() > 0);
            amountBinding.itemPromotion.setItemValue("-" + PriceFormatUtils.formatPriceWithUnit(discountedInfo.getPromotionAmount()));
            amountBinding.itemDeliveryFee.setItemValue(PriceFormatUtils.formatPriceWithUnit(discountedInfo.getDeliveryAmount()));
            amountBinding.tvOrderTotal.setText(String.format("总计%s", PriceFormatUtils.formatPriceWithUnit(orderTotalPrice)));
            String discountText = String.format("优惠%s", PriceFormatUtils.formatPriceWithUnit(discountAmout));
            amountBinding.tvDiscount.setText(discountText);
            amountBinding.tvToPay.setText(String.format("待支付%s", PriceFormatUtils.formatPriceWithUnit(totalAmount)));
            String payTotalText = getString(R.string.bf_shopping_pay_total_format, PriceFormatUtils.formatPriceWithUnit(totalAmount));
            binding.tvPayTotal.setText(payTotalText);
            String discountTotalText = getString(R.string.bf_shopping_discount_total_format, PriceFormatUtils.formatPriceWithUnit(discountAmout));
            binding.tvDiscountTotal.setText(discountTotalText);

            presenter.setTotalAmount(totalAmount);
        }
    }

    @Override
    public void onOrderLoaded() {
        FormState lastOrder = (presenter != null) ? presenter.getFormState() : null;
        if (lastOrder != null) {
            contentBinding.itemContact.setItemValue(lastOrder.getName());
            contentBinding.itemPhone.setItemValue(lastOrder.getPhone());
            contentBinding.itemCompany.setItemValue(lastOrder.getCompany());
            // presenter is non-null here because lastOrder came from it.
            if (!presenter.shouldResetSelection()) {
                contentBinding.itemAddress.setItemValue(lastOrder.getAddress());
            }
        }
        // 恢复上次选择
        restoreLastSelection();
    }

    @Override
    public void onDishListLoaded() {
        updateDishList();
    }

    /**
     * Chooses the indices from one of two sources. If either stored index is -1, it searches the
     * list for the last submitted location id and time; otherwise it uses the stored indices when
     * they are in range. With a reset requested, the indices are left alone, but the views are
     * still refreshed so auto-select can apply.
     */
    private void restoreLastSelection() {
        AddressBuildingData addressData = null;
        FormState lastForm = null;
        if (presenter != null) {
            addressData = presenter.getAddressData();
            lastForm = presenter.getFormState();
        }
        if (addressData != null && lastForm != null) {
            final List<TakeawayInfo> list = addressData.takeawayListSafety();
            if (!presenter.shouldResetSelection()) {
                // 恢复最后一次点击的结果
                int storedIndex = lastForm.getTakeawayIndex();
                int storedTime = lastForm.getTakeTimeIndex();
                if (storedIndex == -1 || storedTime == -1) {
                    Logger.log("use last order index.");
                    // 恢复最后一次提交订单的结果
                    long lastAddressId = lastForm.getTakeawayId();
                    String lastTakeTime = lastForm.getTakeawayTime();
                    // Example: ids [7, 9], last id 9, times ["7:30", "8:00"] and last time "8:00"
                    // give takeawayIndex 1 and takeTimeIndex 1. If the time is not found,
                    // takeTimeIndex keeps its value.
                    for (int i1 = 0; i1 < list.size(); i1++) {
                        TakeawayInfo extend = list.get(i1);
                        if (extend == null || extend.id() != lastAddressId) {
                            continue;
                        }
                        takeawayIndex = i1;
                        List<String> takeawayTimeList = extend.takeawayTimeExtendSafety();
                        for (int i = 0; i < takeawayTimeList.size(); i++) {
                            String time = takeawayTimeList.get(i);
                            if (TextUtils.equals(lastTakeTime, time)) {
                                takeTimeIndex = i;
                                break;
                            }
                        }
                        break;
                    }
                } else {
                    Logger.log("use last select index.");
                    if (storedIndex >= 0 && storedIndex < list.size()) {
                        takeawayIndex = storedIndex;
                        TakeawayInfo extend = list.get(takeawayIndex);
                        if (extend != null) {
                            List<String> takeawayTimeList = extend.takeawayTimeExtendSafety();
                            if (storedTime >= 0 && storedTime < takeawayTimeList.size()) {
                                takeTimeIndex = storedTime;
                            }
                        }
                    }
                }
            }
            updateTakeawayViews();
        }
    }

    @Override
    public void onRedPacketLoaded(@Nullable RedPacketInfo redPacketInfo) {
        if (redPacketInfo == null) {
            redPacketCount = 0;
        } else {
            redPacketCount = redPacketInfo.getTotalUsableCount();
        }
        updateRedPacketAndAmount();
    }

    @Override
    public void onVoucherLoaded() {
        updateVoucherAmount();
    }

    @Override
    public void onBannersLoaded(@Nullable List<BannerItem> bannerItems) {
        if (bannerItems != null && !bannerItems.isEmpty()) {
            bottomBinding.getRoot().setVisibility(View.VISIBLE);
            BannerItem bannerItem = bannerItems.get(0);
            bottomBinding.setNoticeText(bannerItem.getText());
            bottomBinding.setHasAction(bannerItem.getClickAction() != 0);
        } else {
            bottomBinding.getRoot().setVisibility(View.GONE);
        }
    }

    /**
     * Records the order id with the tracking event and opens the result page.
     */
    private void showResultPage(@NonNull PayResultEvent event) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", event.getOrderId());
        BreakfastTracker.track(this, 3348, params);
        BreakfastNavigator.openWebPage(getActivityContext(), event.getResultH5Url());
    }

    /**
     * Shows the event message if there is one, and opens the order page and finishes if an order
     * URL is present. A positive total shows a dialog that cannot be dismissed by back: OK
     * resubmits with that total and Cancel closes the screen. Example: a total of 12.5 shows that
     * amount formatted by PriceFormatUtils.
     */
    private void showPayChangedDialog(@NonNull final PayResultEvent event) {
        if (!TextUtils.isEmpty(event.getMsg())) {
            showMessage(event.getMsg());
        }
        if (!TextUtils.isEmpty(event.getOrderH5Url())) {
            BreakfastNavigator.openWebPage(getActivityContext(), event.getOrderH5Url());
            finish();
        }
        if (event.getTotalAmount() > 0) {
            new AlertDialog.Builder(this)//
                    .setMessage(String.format("支付信息已变更，将以%s元支付", PriceFormatUtils.formatPrice(event.getTotalAmount())))//
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int which) {
                            finish();
                        }
                    })//
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int which) {
                            // Without address data the order cannot be rebuilt, so the screen
                            // closes instead.
                            AddressBuildingData addressData = (presenter != null) ? presenter.getAddressData() : null;
                            if (addressData == null) {
                                finish();
                            } else {
                                sendOrderWithTotal(addressData, event.getTotalAmount());
                            }
                        }
                    }).setCancelable(false)
                    .show();
        }
    }

    /**
     * A result URL shows the result page; otherwise the changed-payment handling runs. The event's
     * finish flag closes the screen in either case.
     */
    public void onEvent(@NonNull PayResultEvent event) {
        if (!TextUtils.isEmpty(event.getResultH5Url())) {
            showResultPage(event);
        } else {
            showPayChangedDialog(event);
        }
        if (event.isFinish()) {
            finish();
        }
    }

    /**
     * Opens the payment route with the merchant id, merchant order number and a shard value of the
     * form "shardid=" plus the id, so shard 3 gives "shardid=3". The return_url parameter is
     * itself a built route carrying the return and back URLs. The screen then closes.
     */
    public void onEvent(@NonNull PayStartEvent startEvent) {
        NewPayDto newPayDto = startEvent.getNewPayDto();
        ActionRouter//
                .from(this, "eleme://pay")//
                .param("merchant_id", newPayDto.getMerchantId())//
                .param("merchant_order_no", newPayDto.getMerchantOrderNo())//
                .param("x_shard", "shardid=" + newPayDto.getShardId())//
                .param("return_url", ActionRouter.from(this, "eleme://breakfast_pay_result")//
                        .param("returnUrl", newPayDto.getReturnUrl())//
                        .param("backUrl", newPayDto.getBackUrl())//
                        .build().toString()) //
                .open();
        finish();
    }
}
