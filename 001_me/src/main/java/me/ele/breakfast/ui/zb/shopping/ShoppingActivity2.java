/*
 * Runs the order confirmation screen for one shopping id: the presenter fetches the order, and its
 * callbacks fill a list of menus and dishes, the price summary, a notice banner and the pickup
 * address. The address header and amount footer are inflated separately and added to the
 * RecyclerView around the adapter's items. Contact and pickup choices live in a ShoppingInputInfo
 * that is restored from the last order, edited on a child screen, saved on every stop, and read by
 * createBaseOrder when the order is submitted. Order results arrive through the onEvent overloads,
 * which open a result page, re-submit at a changed price, or open payment.
 */
package me.ele.breakfast.ui.zb.shopping;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.ele.AddressBuildingData;
import me.ele.AddressViewBinding;
import me.ele.AmountInfo;
import me.ele.AmountViewBinding;
import me.ele.BannerItem;
import me.ele.LastOrderInfo;
import me.ele.MyOrderMenuInfo;
import me.ele.NoticeViewBinding;
import me.ele.OrderDish;
import me.ele.OrderMenu;
import me.ele.OrderRequest;
import me.ele.PayConfig;
import me.ele.PayDto;
import me.ele.PayEvent;
import me.ele.OrderResultEvent;
import me.ele.PriceFormatUtils;
import me.ele.PriceInfo;
import me.ele.PhoneUtils;
import me.ele.RedPacketSummary;
import me.ele.ResourceUtils;
import me.ele.ServiceLocator;
import me.ele.ShoppingActivityBinding;
import me.ele.ToastUtils;
import me.ele.TakeawayInfo;
import me.ele.TakeawayUtils;
import me.ele.ViewUtils;
import me.ele.Logger;
import me.ele.RecyclerViewHelper;
import me.ele.ActionRouter;
import me.ele.ClickTracker;
import me.ele.breakfast.BreakfastTracker;
import me.ele.breakfast.R;
import me.ele.breakfast.ui.BreakfastNavigator;
import me.ele.breakfast.ui.base.mvp.MvpActivity;
import me.ele.ShoppingInfo;

public class ShoppingActivity2 extends MvpActivity<ShoppingPresenter, ShoppingPresenter.View> implements ShoppingPresenter.View {

    @NonNull
    public static final String SHOPPING_ID_KEY = "shopping_id";
    /**
     * Request codes for the two child screens, used by onActivityResult to tell their results
     * apart.
     */
    private static final int REQUEST_RED_PACKET = 100;
    private static final int REQUEST_ADDRESS = 200;
    /**
     * Alias of RESULT_OK, compared against the result code from both child screens.
     */
    private static final int RESULT_SUCCESS = RESULT_OK;
    @Nullable
    private ShoppingActivityBinding binding;
    @Nullable
    private AddressViewBinding addressBinding;
    @Nullable
    private NoticeViewBinding noticeBinding;
    @Nullable
    private AmountViewBinding amountBinding;
    @Nullable
    private ShoppingAdapter adapter;
    /**
     * Taken from the launch intent; 0 when the extra is absent, and it is sent unchanged both to
     * fetchShopping and in every OrderRequest.
     */
    private long shoppingId;
    /**
     * Current contact and pickup selection. The same instance is kept for the whole screen;
     * results from the address screen are copied into it field by field rather than replacing it.
     */
    private ShoppingInputInfo inputInfo = new ShoppingInputInfo();
    /**
     * Number of usable red packets, set from the summary callback or from the red packet screen's
     * result, and shown by refreshRedPacketView.
     */
    private int redPacketCount;

    /**
     * Delivery fee figures copied from the AmountInfo in buildItemList and read only by the
     * delivery fee tip dialog; they stay 0 until the first list build.
     */
    private double leastDelivery;
    private double largestDelivery;
    private double dayForDelivery;
    private double deliveryAmount;
    /**
     * Per-day fee times the number of menus, e.g. 2.0 per day with 3 menus gives 6.0.
     */
    private double totalDeliveryFee;

    @Override
    protected void initContentView() {
        binding = DataBindingUtil.setContentView(this, R.layout.bf_activity_shopping2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.bf_shopping_confirm_order));
        // Setup order matters: initViews inflates the address and amount bindings that
        // initAddressView and initAmountViews attach listeners to, and the fetch runs last so
        // presenter callbacks find every view in place.
        shoppingId = getIntent().getLongExtra(SHOPPING_ID_KEY, 0L);
        initViews();
        initAddressView();
        initAmountViews();
        loadShoppingInfo();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(this);
        addressBinding = AddressViewBinding.inflate(inflater);
        amountBinding = AmountViewBinding.inflate(inflater);
        // The notice layout is part of the root layout, not a separately inflated view like the
        // header and footer.
        noticeBinding = binding.noticeLayout;
        noticeBinding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                try {
                    // Tracking runs after the screen action and any exception it throws is
                    // printed, so a tracking failure never propagates out of the click handler;
                    // the same pattern repeats in every listener here.
                    ClickTracker.trackClick(view, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        RecyclerViewHelper.setup(binding.recyclerView);
        // The address view becomes the list header and the amount view the footer, so both scroll
        // with the adapter's menu and dish rows.
        binding.recyclerView.addHeaderView(addressBinding.getRoot());
        binding.recyclerView.addFooterView(amountBinding.getRoot());
        adapter = new ShoppingAdapter();
        binding.recyclerView.setAdapter(adapter);
        binding.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View view) {
                BreakfastTracker.trackViewEvent(view, 3336, null);
                submitOrder();
                try {
                    ClickTracker.trackClick(view, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initAddressView() {
        addressBinding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the input screen with the current selection and the presenter's address
                // data; its answer returns under REQUEST_ADDRESS.
                BreakfastNavigator.openInputInfo(ShoppingActivity2.this, REQUEST_ADDRESS, inputInfo, presenter.getAddress());
                try {
                    ClickTracker.trackClick(view, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initAmountViews() {
        amountBinding.deliveryFeeTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Locale l = Locale.getDefault();
                String prompt = ResourceUtils.getString(R.string.bf_shopping_fee_dialog_message);
                // When the total fee equals the delivery amount the dialog shows the single
                // per-day fee, otherwise a range. Example: dayForDelivery 2.0 with 3 menus gives
                // 6.0; if deliveryAmount is also 6.0 the text is the prompt followed by 2.0元, else
                // the prompt with least and largest, e.g. 1.5-3.0元. Before the first list build
                // all fields are 0, so the first form with 0.0 is shown.
                String context = totalDeliveryFee == deliveryAmount
                        ? String.format(l, "%s%.1f元", prompt, dayForDelivery)
                        : String.format(l, "%s%s-%s元", prompt, String.format(l, "%.1f", leastDelivery),
                        String.format(l, "%.1f", largestDelivery));
                new AlertDialog.Builder(getContext())
                        .setMessage(context)
                        .setPositiveButton(R.string.bf_shopping_fee_dialog_ok, null)
                        .show();
                try {
                    ClickTracker.trackClick(view, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        amountBinding.redPacketText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View view) {
                BreakfastTracker.trackViewEvent(view, 3335, null);
                AmountInfo amountInfo = null;
                // Nothing opens until the shopping info and its AmountInfo have loaded.
                ShoppingInfo shoppingInfo = presenter != null ? presenter.getShoppingInfo() : null;
                if (shoppingInfo != null) {
                    amountInfo = shoppingInfo.getAmountInfoOutDTO();
                }
                if (amountInfo != null) {
                    double totalPrice = amountInfo.getOrderTotalPrice();
                    double discount = amountInfo.getDiscountTotalAmout();
                    // The red packet screen gets the price after discount, e.g. 30.0 total minus
                    // 5.0 discount passes 25.0, together with the currently applied packet id.
                    double total = totalPrice - discount;
                    long redPacketId = presenter.getRedPacketId();
                    BreakfastNavigator.openRedPacket(ShoppingActivity2.this, total, redPacketId,
                            REQUEST_RED_PACKET);
                }
                try {
                    ClickTracker.trackClick(view, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadShoppingInfo() {
        if (presenter != null) {
            presenter.fetchShopping(shoppingId);
        }
    }

    /**
     * Validates with toasts shown; the school check decides whether the address text itself is
     * required.
     */
    private void submitOrder() {
        if (presenter != null) {
            AddressBuildingData addressInfo = presenter.getAddress();
            boolean needValidate = ShoppingAddressValidator.isSchool(inputInfo, addressInfo);
            if (!inputInfo.check(needValidate, presenter.isSelfPickup(), true)) {
                return;
            }
            if (presenter == null) {
                return;
            }
            // Without address data there is nothing to build a pickup order from, so the tap does
            // nothing.
            if (addressInfo == null) {
                return;
            }
            ShoppingInfo shoppingInfo = presenter.getShoppingInfo();
            // Pay info is the presenter's recalculated price after a voucher is applied; it may be
            // null, in which case buildOrder falls back to the shopping info amount.
            PriceInfo payInfo = presenter.getPayInfo();
            if (shoppingInfo != null) {
                submitWithPayInfo(addressInfo, shoppingInfo, payInfo);
            }
        }
    }

    private void submitWithPayInfo(@NonNull AddressBuildingData address, @NonNull ShoppingInfo shoppingInfo,
                                   PriceInfo payInfo) {
        if (presenter != null) {
            OrderRequest orderRequest = buildOrder(address, shoppingInfo, payInfo);
            presenter.requestOrder(orderRequest);
        }
    }

    /**
     * 价格变更时重新下单
     */
    private void submitWithPrice(@NonNull AddressBuildingData address, double payPrice) {
        if (presenter != null) {
            OrderRequest orderRequest = buildOrderWithPrice(address, payPrice);
            presenter.requestOrder(orderRequest);
        }
    }

    @NonNull
    private OrderRequest buildOrderWithPrice(@NonNull AddressBuildingData address, double payPrice) {
        OrderRequest orderRequest = createBaseOrder(address);
        orderRequest.setTotalPrice(payPrice);
        return orderRequest;
    }

    @NonNull
    private OrderRequest buildOrder(@NonNull AddressBuildingData address, @NonNull ShoppingInfo shoppingInfo,
                                    @Nullable PriceInfo payInfo) {
        OrderRequest baseOrder = createBaseOrder(address);
        // The recalculated pay total takes precedence; if neither pay info nor amount info exists,
        // the order is sent without setting a total.
        if (payInfo != null) {
            baseOrder.setTotalPrice(payInfo.getTotalAmount());
        } else {
            AmountInfo amountInfo = shoppingInfo.getAmountInfoOutDTO();
            if (amountInfo != null) {
                baseOrder.setTotalPrice(amountInfo.getTotalAmount());
            }
        }
        return baseOrder;
    }

    @Nullable
    private OrderRequest createBaseOrder(@NonNull AddressBuildingData address) {
        // With no presenter, an empty request is returned without shopping id, address or contact
        // fields.
        if (presenter == null) {
            return new OrderRequest();
        }

        OrderRequest orderRequest = new OrderRequest();
        orderRequest.setShoppingId(shoppingId);

        // Resolves the selected takeaway point from the stored index; a selection of -1 or a stale
        // index is left to TakeawayUtils, and when it yields nothing neither delivery time nor
        // company id is set.
        TakeawayInfo takeawayInfo = TakeawayUtils.getItem(address.takeawayListSafety(),
                inputInfo.getCurrentTakeawayIndex());
        if (takeawayInfo != null) {
            List<String> times = takeawayInfo.takeawayTimeExtendSafety();
            int timeIndex = inputInfo.getCurrentTakeTimeIndex();
            // The time is only set when the stored index fits the point's time list, so a stale
            // index leaves the delivery time unset rather than throwing.
            if (timeIndex >= 0 && timeIndex < times.size()) {
                orderRequest.setDeliveryTime(times.get(timeIndex));
            }
            orderRequest.setCompanyId(takeawayInfo.id());
        }
        // Delivery type 2 is sent for school addresses and 1 for all others, using the same check
        // that decided validation in submitOrder.
        if (ShoppingAddressValidator.isSchool(inputInfo, presenter.getAddress())) {
            orderRequest.setDeliveryType(2);
        } else {
            orderRequest.setDeliveryType(1);
        }
        orderRequest.setDeliveryAddress(inputInfo.getAddress());

        orderRequest.setUserId(ServiceLocator.getUserService().getUserId());

        long redPacketId = presenter == null ? 0 : presenter.getRedPacketId();
        // A packet id of 0 or below means none is applied and is sent as null instead of a number.
        orderRequest.setVoucherId(redPacketId <= 0 ? null : redPacketId);
        orderRequest.setPhoneNum(inputInfo.getPhoneNum());
        orderRequest.setCompany(inputInfo.getCompany());
        orderRequest.setContact(inputInfo.getContact());

        // The H5 return and back URLs from the pay config travel with the order; a PayEvent later
        // passes a return and back URL on to the pay route.
        PayConfig payConfig = ServiceLocator.getPayConfig();
        orderRequest.setReturnUrl(payConfig.getH5PaySuccessReturn());
        orderRequest.setBackUrl(payConfig.getH5PaySuccessBack());

        return orderRequest;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_RED_PACKET:
                // 红包变更
                if (resultCode == RESULT_SUCCESS && presenter != null && data != null) {
                    long id = data.getLongExtra("red_packet_id", 0);
                    redPacketCount = data.getIntExtra("red_packet_count", 0);
                    // The chosen id is stored first so later reads of getRedPacketId see it. A
                    // positive id asks the presenter to apply the packet; 0 or less clears it and
                    // redraws the plain amount view from the shopping info.
                    presenter.setRedPacketId(id);
                    if (id > 0) {
                        presenter.applyRedPacket(id);
                    } else {
                        presenter.clearRedPacket();
                        refreshRedPacketView();
                    }
                } else if (resultCode == RESULT_CANCELED && presenter != null && data != null) {
                    redPacketCount = data.getIntExtra("red_packet_count", 0);
                    if (presenter.getRedPacketId() <= 0) {
                        refreshRedPacketView();
                    }
                }
                break;
            case REQUEST_ADDRESS:
                if (resultCode == RESULT_SUCCESS && data != null) {
                    // The input screen returns its edited copy under the key inputInfo; each field
                    // is copied into the existing object, including both selection indices.
                    ShoppingInputInfo tmpInputInfo = (ShoppingInputInfo) data.getSerializableExtra("inputInfo");
                    if (tmpInputInfo != null) {
                        inputInfo.setAddress(tmpInputInfo.getAddress());
                        inputInfo.setCompany(tmpInputInfo.getCompany());
                        inputInfo.setPhoneNum(tmpInputInfo.getPhoneNum());
                        inputInfo.setContact(tmpInputInfo.getContact());
                        inputInfo.setCurrentTakeawayIndex(tmpInputInfo.getCurrentTakeawayIndex());
                        inputInfo.setCurrentTakeTimeIndex(tmpInputInfo.getCurrentTakeTimeIndex());
                        // The address view is refreshed only once address data has loaded; before
                        // that onInputRestored will refresh it.
                        if (presenter != null && presenter.getAddress() != null) {
                            updateAddressVisibility(inputInfo, presenter.getAddress());
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saving on every stop lets a later visit restore the same contact and pickup choice
        // through onInputRestored.
        saveInputInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // The adapter is released and all bindings dropped so they do not outlive the
            // destroyed activity.
            adapter.release();
            adapter = null;
        }
        amountBinding = null;
        noticeBinding = null;
        binding = null;
        addressBinding = null;
    }

    private void saveInputInfo() {
        LastOrderInfo lastOrderInfo = new LastOrderInfo();
        lastOrderInfo.setName(inputInfo.getContact());
        lastOrderInfo.setPhone(inputInfo.getPhoneNum());
        lastOrderInfo.setAddress(inputInfo.getAddress());
        lastOrderInfo.setCompany(inputInfo.getCompany());
        lastOrderInfo.setTakeawayIndex(inputInfo.getCurrentTakeawayIndex());
        lastOrderInfo.setTakeTimeIndex(inputInfo.getCurrentTakeTimeIndex());
        if (presenter != null) {
            presenter.saveLastOrderInfo(lastOrderInfo);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every call to finish records this event, whichever path closed the screen.
        BreakfastTracker.trackEvent(this, 3337, null);
    }

    /**
     * Flattens the order into adapter rows: one type 4 header holding the menu count, then for
     * each menu a type 1 row followed by a type 2 row per dish. Example: two menus with 2 and 1
     * dishes give header, menu, dish, dish, menu, dish, six rows, with both final dish rows marked
     * lastInGroup. A menu with an empty but non-null dish list marks its own menu row instead.
     */
    private void buildItemList() {
        List<ShoppingListItem> items = new ArrayList<>();
        ShoppingInfo shoppingInfo = presenter != null ? presenter.getShoppingInfo() : null;

        if (shoppingInfo != null) {
            AmountInfo amountInfo = shoppingInfo.getAmountInfoOutDTO();
            if (amountInfo != null) {
                leastDelivery = amountInfo.getLeastDelivery();
                largestDelivery = amountInfo.getLargestDelivery();
                deliveryAmount = amountInfo.getDeliveryAmount();
                MyOrderMenuInfo myOrderMenuInfo = shoppingInfo.getMyOrderMenuInfo();
                List<OrderMenu> menuList = myOrderMenuInfo == null ? null : myOrderMenuInfo.getList();
                if (menuList != null) {
                    dayForDelivery = amountInfo.getDayForDelivery();
                    // Only set when a menu list exists; otherwise totalDeliveryFee keeps its
                    // earlier value while the adapter still receives an empty list.
                    totalDeliveryFee = dayForDelivery * menuList.size();
                    ShoppingListItem headerItem = new ShoppingListItem();
                    headerItem.type = 4;
                    headerItem.count = menuList.size();
                    items.add(headerItem);
                    for (OrderMenu menu : menuList) {
                        ShoppingListItem menuItem = new ShoppingListItem();
                        menuItem.type = 1;
                        menuItem.menu = menu;
                        items.add(menuItem);
                        List<OrderDish> dishes = menu.getMyOrderDishList();
                        if (dishes != null) {
                            for (OrderDish dish : dishes) {
                                ShoppingListItem dishItem = new ShoppingListItem();
                                dishItem.type = 2;
                                dishItem.menu = menu;
                                dishItem.dish = dish;
                                items.add(dishItem);
                            }
                            items.get(items.size() - 1).lastInGroup = true;
                        }
                    }
                }
                // The adapter is updated only when AmountInfo exists; without it the current rows
                // stay untouched.
                if (adapter != null) {
                    adapter.setItems(items);
                }
            }
        }
    }

    /**
     * Draws the amount footer and bottom bar from the shopping info's AmountInfo, used when no
     * voucher is applied: the packet line shows the usable count in an accent color, or a
     * no-packet text in grey when the count is 0.
     */
    private void refreshRedPacketView() {
        ShoppingInfo shoppingInfo = presenter == null ? null : presenter.getShoppingInfo();
        AmountInfo amountInfo = shoppingInfo == null ? null : shoppingInfo.getAmountInfoOutDTO();
        if (amountInfo != null) {
            if (redPacketCount > 0) {
                String text = getString(R.string.bf_shopping_redpacket_count, redPacketCount + "");
                amountBinding.redPacketText.setText(text);
                amountBinding.redPacketText.setTextColor(Color.parseColor("#FF5339"));
            } else {
                amountBinding.redPacketText.setText(R.string.bf_shopping_no_redpacket);
                int color = ContextCompat.getColor(this, R.color.bf_color_666);
                amountBinding.redPacketText.setTextColor(color);
            }
            double orderPrice = amountInfo.getOrderTotalPrice();
            double discount = amountInfo.getDiscountTotalAmout();
            double total = amountInfo.getTotalAmount();
            // The promotion line is hidden when the promotion amount is 0 or less, though its text
            // is still set.
            ViewUtils.setVisible(amountBinding.promotionAmountText, amountInfo.getPromotionAmount() > 0);
            amountBinding.promotionAmountText.setText("-" + PriceFormatUtils.formatPriceWithSymbol(amountInfo.getPromotionAmount()));
            amountBinding.deliveryAmountText.setText(PriceFormatUtils.formatPriceWithSymbol(amountInfo.getDeliveryAmount()));
            amountBinding.orderTotalText.setText(String.format("总计%s", PriceFormatUtils.formatPriceWithSymbol(orderPrice)));
            String discountText = String.format("优惠%s", PriceFormatUtils.formatPriceWithSymbol(discount));
            amountBinding.discountAmountText.setText(discountText);
            amountBinding.payAmountText.setText(String.format("待支付 %s", PriceFormatUtils.formatPriceWithSymbol(total)));

            String totalText = getString(R.string.bf_shopping_pay_total_format, PriceFormatUtils.formatPriceWithSymbol(total));
            binding.payTotalText.setText(totalText);
            String redText = getString(R.string.bf_shopping_discount_total_format, PriceFormatUtils.formatPriceWithSymbol(discount));
            binding.discountTotalText.setText(redText);
            // The displayed total is pushed back to the presenter so it holds the same figure as
            // the screen.
            presenter.updateTotal(total);
        }
    }

    /**
     * Draws the same footer from the presenter's recalculated pay info after a voucher is applied;
     * the packet line shows the voucher amount instead of a count, and the promotion line's
     * visibility is left as it was.
     */
    private void refreshVoucherView() {
        PriceInfo payInfo = presenter == null ? null : presenter.getPayInfo();
        if (payInfo != null) {
            String redPacketPrice = PriceFormatUtils.formatPrice(payInfo.getVoucherAmount());
            amountBinding.redPacketText.setText(getString(R.string.bf_shopping_redpacket_discount, redPacketPrice));
            amountBinding.redPacketText.setTextColor(Color.parseColor("#FF6000"));
            double orderPrice = payInfo.getOrderTotalPrice();
            double discount = payInfo.getDiscountTotalAmout();
            double total = payInfo.getTotalAmount();
            amountBinding.promotionAmountText.setText("-" + PriceFormatUtils.formatPriceWithSymbol(payInfo.getPromotionAmount()));
            amountBinding.deliveryAmountText.setText(PriceFormatUtils.formatPriceWithSymbol(payInfo.getDeliveryAmount()));
            amountBinding.orderTotalText.setText(String.format("总计%s", PriceFormatUtils.formatPriceWithSymbol(orderPrice)));
            String discountText = String.format("优惠%s", PriceFormatUtils.formatPriceWithSymbol(discount));
            amountBinding.discountAmountText.setText(discountText);
            amountBinding.payAmountText.setText(String.format("待支付%s", PriceFormatUtils.formatPriceWithSymbol(total)));

            String totalText = getString(R.string.bf_shopping_pay_total_format, PriceFormatUtils.formatPriceWithSymbol(total));
            binding.payTotalText.setText(totalText);
            String redText = getString(R.string.bf_shopping_discount_total_format, PriceFormatUtils.formatPriceWithSymbol(discount));
            binding.discountTotalText.setText(redText);
            presenter.updateTotal(total);
        }
    }

    @Override
    public void onInputRestored() {
        if (presenter != null) {
            LastOrderInfo lastOrderInfo = presenter.getLastOrderInfo();
            AddressBuildingData address = presenter.getAddress();
            if (lastOrderInfo != null) {
                inputInfo.setCompany(lastOrderInfo.getCompany());
                inputInfo.setPhoneNum(lastOrderInfo.getPhone());
                inputInfo.setContact(lastOrderInfo.getName());
                inputInfo.setAddress(lastOrderInfo.getAddress());
            }
            if (address != null && lastOrderInfo != null) {
                List<TakeawayInfo> takeawayInfoList = address.takeawayListSafety();
                if (!presenter.hasCachedInput()) {
                    int takeawayIndex = lastOrderInfo.getTakeawayIndex();
                    int takeTimeIndex = lastOrderInfo.getTakeTimeIndex();
                    // A stored index of -1 means the last order recorded no index, so the point is
                    // found by its takeaway id and the time by equal text within that point's time
                    // list.
                    if (takeawayIndex == -1 || takeTimeIndex == -1) {
                        Logger.e("use last order index.");
                        long takeawayId = lastOrderInfo.getTakeawayId();
                        String takeTime = lastOrderInfo.getTakeawayTime();
                        for (int i = 0; i < takeawayInfoList.size(); i++) {
                            TakeawayInfo takeawayInfo = takeawayInfoList.get(i);
                            if (takeawayInfo != null && takeawayInfo.id() == takeawayId) {
                                inputInfo.setCurrentTakeawayIndex(i);
                                List<String> takeTimeList = takeawayInfo.takeawayTimeExtendSafety();
                                for (int j = 0; j < takeTimeList.size(); j++) {
                                    if (TextUtils.equals(takeTime, takeTimeList.get(j))) {
                                        inputInfo.setCurrentTakeTimeIndex(j);
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                        // After matching by id, a stored index of exactly 0 resets that selection
                        // to -1. Example: stored takeaway index 0 and time index -1 with a
                        // matching id: the matched position is set, then cleared back to -1.
                        if (lastOrderInfo.getTakeawayIndex() == 0) {
                            inputInfo.setCurrentTakeawayIndex(-1);
                        }
                        if (lastOrderInfo.getTakeTimeIndex() == 0) {
                            inputInfo.setCurrentTakeTimeIndex(-1);
                        }
                    } else {
                        Logger.e("use last select index.");
                        // Stored indices are used only when they fit the current lists; an
                        // out-of-range takeaway index leaves both selections as they were.
                        if (takeawayIndex >= 0 && takeawayIndex < takeawayInfoList.size()) {
                            inputInfo.setCurrentTakeawayIndex(takeawayIndex);
                            TakeawayInfo takeawayInfo =
                                    takeawayInfoList.get(inputInfo.getCurrentTakeawayIndex());
                            if (takeawayInfo != null) {
                                List<String> takeTimeList = takeawayInfo.takeawayTimeExtendSafety();
                                if (takeTimeIndex >= 0 && takeTimeIndex < takeTimeList.size()) {
                                    inputInfo.setCurrentTakeTimeIndex(takeTimeIndex);
                                }
                            }
                        }
                    }
                }
            }

            if (address != null) {
                List<TakeawayInfo> takeawayInfos = address.takeawayListSafety();
                if (!takeawayInfos.isEmpty()) {
                    // New users and lists with more than one point keep -1, so they must choose.
                    if (inputInfo.getCurrentTakeawayIndex() == -1 && !address.isNewUser()
                            && takeawayInfos.size() == 1) {
                        // 如果等于1选项，那么避免要求用户再选
                        inputInfo.setCurrentTakeawayIndex(0);
                    }
                    if (inputInfo.getCurrentTakeawayIndex() >= 0
                            && inputInfo.getCurrentTakeawayIndex() < takeawayInfos.size()) {
                        TakeawayInfo takeawayInfo = takeawayInfos.get(inputInfo.getCurrentTakeawayIndex());
                        List<String> timeExtends = takeawayInfo.takeawayTimeExtendSafety();
                        // The time is auto-selected only when the chosen point offers exactly one
                        // time and none is chosen yet.
                        if (inputInfo.getCurrentTakeTimeIndex() == -1 && timeExtends.size() == 1) {
                            inputInfo.setCurrentTakeTimeIndex(0);
                        }
                    }
                }
            }
            // Called even when address data is null; the validator then decides the school flag.
            updateAddressVisibility(inputInfo, address);
        }
    }

    private void updateAddressVisibility(ShoppingInputInfo inputInfo, AddressBuildingData address) {
        boolean isSchool = ShoppingAddressValidator.isSchool(inputInfo, address);
        // Validates with toasts off, only to choose between the hint and the filled-in content, so
        // restoring or editing never shows error toasts.
        if (!inputInfo.check(isSchool, presenter.isSelfPickup(), false)) {
            addressBinding.addressHint.setVisibility(View.VISIBLE);
            addressBinding.addressContent.setVisibility(View.GONE);
        } else {
            addressBinding.addressHint.setVisibility(View.GONE);
            addressBinding.addressContent.setVisibility(View.VISIBLE);
            refreshAddressView();
        }
    }

    private void refreshAddressView() {
        if (presenter != null) {
            AddressBuildingData address = presenter.getAddress();
            if (address != null) {
                addressBinding.contactText.setText(inputInfo.getContact() + "  " + inputInfo.getPhoneNum());
                List<TakeawayInfo> list = address.takeawayListSafety();
                // Indexes both lists directly with the stored indices; it is reached only after
                // check passed, which rules out -1 for both.
                TakeawayInfo takeawayInfo = list.get(inputInfo.getCurrentTakeawayIndex());
                addressBinding.locationText.setText(takeawayInfo.location());
                String time = takeawayInfo.takeawayTimeExtendSafety().get(inputInfo.getCurrentTakeTimeIndex());
                // The text appends " 取餐" to the selected time string.
                addressBinding.takeTimeText.setText(time + " 取餐");
                boolean needValidate = ShoppingAddressValidator.isSchool(inputInfo, address);
                addressBinding.schoolTag.setVisibility(needValidate ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onOrderItemsLoaded() {
        buildItemList();
    }

    @Override
    public void onRedPacketSummaryLoaded(@Nullable RedPacketSummary summary) {
        // A null summary counts as zero usable packets.
        if (summary == null) {
            redPacketCount = 0;
        } else {
            redPacketCount = summary.getTotalUsableCount();
        }
        refreshRedPacketView();
    }

    @Override
    public void onAmountLoaded() {
        // Amount loaded here means recalculated pay info, so the voucher form of the footer is
        // drawn.
        refreshVoucherView();
    }

    @Override
    public void onBannersLoaded(@Nullable List<BannerItem> banners) {
        // Only the first banner is shown; its action flag is set when the click action is nonzero,
        // and an empty or null list hides the notice.
        if (banners != null && !banners.isEmpty()) {
            noticeBinding.getRoot().setVisibility(View.VISIBLE);
            BannerItem bannerItem = banners.get(0);
            noticeBinding.setNoticeText(bannerItem.getText());
            noticeBinding.setHasAction(bannerItem.getClickAction() != 0);
        } else {
            noticeBinding.getRoot().setVisibility(View.GONE);
        }
    }

    private void openResultPage(@NonNull OrderResultEvent event) {
        // 拉起结果页
        Map<String, String> hashMap = new HashMap<>();
        // The order id goes into the tracking event before the H5 result page opens.
        hashMap.put("order_id", event.getOrderId());
        BreakfastTracker.trackEvent(this, 3348, hashMap);
        BreakfastNavigator.openUrl(getContext(), event.getResultH5Url());
    }

    /**
     * Shows the server message if any, opens and closes into the order H5 page when one is given,
     * and when a positive new total is given asks the user to confirm it.
     */
    private void handlePriceChange(@NonNull OrderResultEvent event) {
        if (!TextUtils.isEmpty(event.getMsg())) {
            showMessage(event.getMsg());
        }
        if (!TextUtils.isEmpty(event.getOrderH5Url())) {
            BreakfastNavigator.openUrl(getContext(), event.getOrderH5Url());
            finish();
        }
        if (event.getTotalAmount() > 0) {
            // The dialog cannot be dismissed by back or outside taps, so the user must either
            // cancel, which closes the screen, or accept, which re-submits at the new total.
            new AlertDialog.Builder(this)
                    .setMessage(String.format("支付信息已变更，将以%s元支付", PriceFormatUtils.formatPrice(event.getTotalAmount())))
                    .setNegativeButton("取消", (dialogInterface, i) -> finish())
                    .setPositiveButton("确定", (dialogInterface, i) -> {
                        // With no address data a re-submit is impossible, so accepting closes the
                        // screen instead.
                        AddressBuildingData address = presenter == null ? null : presenter.getAddress();
                        if (address == null) {
                            finish();
                        } else {
                            submitWithPrice(address, event.getTotalAmount());
                        }
                    })
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * A result H5 URL means the order went through; without one the event is treated as a price
     * change. The finish flag is checked after either path.
     */
    public void onEvent(@NonNull OrderResultEvent event) {
        if (!TextUtils.isEmpty(event.getResultH5Url())) {
            openResultPage(event);
        } else {
            handlePriceChange(event);
        }
        if (event.isFinish()) {
            finish();
        }
    }

    // Opens the payment page and closes this screen.
    public void onEvent(@NonNull PayEvent payEvent) {
        PayDto payDto = payEvent.getNewPayDto();
        // The pay route's return_url is itself a built route URI to the breakfast pay result page
        // carrying the return and back URLs as parameters; the shard id is sent prefixed with
        // shardid=.
        ActionRouter.from(this, "example://pay").addParam("merchant_id", payDto.getMerchantId())
                .addParam("merchant_order_no", payDto.getMerchantOrderNo())
                .addParam("x_shard", "shardid=" + payDto.getShardId())
                .addParam("return_url", ActionRouter.from(this,
                        "example://breakfast_pay_result").addParam("returnUrl", payDto.getReturnUrl())
                        .addParam("backUrl", payDto.getBackUrl()).build().toString())
                .open();
        finish();
    }

    /**
     * Serializable so it can travel as the inputInfo intent extra to and from the input screen.
     * Both index fields use -1 for no selection.
     */
    public static class ShoppingInputInfo implements Serializable {

        private String address;
        private String phoneNum;
        private String company;
        private String contact;
        private int currentTakeawayIndex = -1;
        private int currentTakeTimeIndex = -1;

        public boolean check(boolean checkAddress, boolean isSelfPickup, boolean showToast) {
            // Contact is checked before pickup and && stops at the first failure, so at most one
            // error toast appears per call.
            return checkContact(checkAddress, showToast) && checkTakeaway(isSelfPickup, checkAddress, showToast);
        }

        private boolean checkContact(boolean checkAddress, boolean showToast) {
            boolean success;
            // Order of checks: contact name, then phone validity, then address text, the last only
            // when checkAddress is true.
            if (TextUtils.isEmpty(contact)) {
                showError(R.string.bf_shopping_contact_error, showToast);
                success = false;
            } else if (!PhoneUtils.isValid(phoneNum)) {
                showError(R.string.bf_shopping_phone_error, showToast);
                success = false;
            } else if (checkAddress && TextUtils.isEmpty(address)) {
                showError(R.string.bf_shopping_school_address_error, showToast);
                success = false;
            } else {
                success = true;
            }
            return success;
        }

        private boolean checkTakeaway(boolean isSelfPickup, boolean checkAddress, boolean showToast) {
            // true if success
            if (isSelfPickup || checkAddress) {
                if (currentTakeawayIndex == -1) {
                    showError(R.string.bf_shopping_school_takeway_error, showToast);
                    return false;
                }
                if (currentTakeTimeIndex == -1) {
                    showError(R.string.bf_shopping_school_taketime_error, showToast);
                    return false;
                }
            } else {
                if (currentTakeawayIndex == -1) {
                    showError(R.string.bf_shopping_takeway_error, showToast);
                    return false;
                }
                if (currentTakeTimeIndex == -1) {
                    showError(R.string.bf_shopping_taketime_error, showToast);
                    return false;
                }
            }
            return true;
        }

        /**
         * With showToast false the message is dropped and only the return value of the check
         * matters.
         */
        private void showError(@StringRes int msgId, boolean showToast) {
            if (showToast) {
                ToastUtils.show(msgId);
            }
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public void setPhoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public int getCurrentTakeawayIndex() {
            return currentTakeawayIndex;
        }

        public void setCurrentTakeawayIndex(int currentTakeawayIndex) {
            this.currentTakeawayIndex = currentTakeawayIndex;
        }

        public int getCurrentTakeTimeIndex() {
            return currentTakeTimeIndex;
        }

        public void setCurrentTakeTimeIndex(int currentTakeTimeIndex) {
            this.currentTakeTimeIndex = currentTakeTimeIndex;
        }
    }

}
