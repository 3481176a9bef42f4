/*
 * Builds the bill section of an order detail screen: the shop header, the ordered item rows, the
 * bill lines, the total paid, an optional discount, a contact button and a coupon tip. bindOrder
 * is the entry point. It picks a group-order layout, with one block per named group plus an
 * "other" block, or a flat layout that gathers item rows into foodViews and folds them behind an
 * expand/collapse button once they pass the fold limit. The fold state lives in foodViews,
 * totalCount, foldLimit, foldable, expanded and foodContainer. bindSheetContent fills these before
 * refreshFoodList reads them, and the expand button's clicks flip expanded and call
 * refreshFoodList again. The nested static holders each inflate one row layout and fill it from a
 * bill model, sharing buildAmountSpan for formatted prices.
 */
package me.ele.order.ui.detail.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.log.TLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.EventBus;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ColorDrawableUtil;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.ScreenUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TextViewUtil;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.UrlRouter;
import me.ele.base.utils.ViewBackgroundUtil;
import me.ele.base.utils.ViewTracker;
import me.ele.order.biz.model.BillComboItem;
import me.ele.order.biz.model.OrderDetail;
import me.ele.order.biz.model.OrderInfo;
import me.ele.order.event.AfterSaleEvent;
import me.ele.order.listener.OnViewClickListener;
import me.ele.order.ui.detail.span.RoundedTagSpan;
import me.ele.order.utils.AbTestUtils2;
import me.ele.order.widget.SheetView;
import me.ele.service.account.AccountService;

/**
 * Instances come only from create(). The constructor looks up the fixed views once, so bindOrder
 * can run again on the same inflated layout and rebuild the changing parts.
 */
public class OrderBillViewHolderV2 extends BaseViewHolder {

    /**
     * Every method first asks AndroidInstantRuntime.support whether a handler exists for its id
     * string. If one does, the arguments are forwarded to this object, its result is returned, and
     * the method's own body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Computed once in the static block as 116dp by 58dp converted to pixels, so the values
     * reflect the screen density at class load.
     */
    static final int ICON_WIDTH;
    static final int ICON_HEIGHT;
    private SheetView sheetView;
    private OrderShopView shopView;
    private TextView costText;
    private View contactButton;
    /**
     * Colors from the od_avatar_colors array resource. getGroupIcon cycles through them for group
     * indexes from 1 upward.
     */
    private int[] avatarColors;
    private TextView couponTips;
    private TextView discountText;
    private TextView discountNameText;
    /**
     * A new column is created by each bindSheetContent call and added to the sheet.
     * refreshFoodList empties and refills it, so it must be set before the first refresh or any
     * expand button click.
     */
    private ViewGroup foodContainer;
    /**
     * Sum of getQuantity over all item rows from the last bindSheetContent, shown on the expand
     * button. It can exceed foodViews.size() when an item has a quantity above one.
     */
    private int totalCount;
    /**
     * Prebuilt row wrappers in display order. They are kept so folding can re-add them without
     * rebuilding, and the list is cleared at the start of bindSheetContent.
     */
    private List<View> foodViews;
    /**
     * True when there are more rows than foldLimit. Only then does refreshFoodList append the
     * expand/collapse button.
     */
    private boolean foldable;
    /**
     * Whether all rows are shown or only the first foldLimit. The expand and collapse listeners
     * set it before refreshing.
     */
    private boolean expanded;
    /**
     * Number of rows shown while collapsed. bindSheetContent replaces a non-positive value from
     * the bill with Integer.MAX_VALUE, which turns folding off.
     */
    private int foldLimit;
    /**
     * Shop order id read during bindOrder. An empty value keeps the contact button hidden.
     */
    private String orderId;

    static {
        ReportUtil.addClassCallTime(-1922982794);
        ICON_WIDTH = ScreenUtils.dp2px(116.0f);
        ICON_HEIGHT = ScreenUtils.dp2px(58.0f);
    }

    /**
     * Private so holders are made through create(). The shop header's separator is hidden here
     * once instead of on every bind.
     */
    private OrderBillViewHolderV2(View itemView) {
        super(itemView);

        this.totalCount = 0;
        this.foodViews = new ArrayList();
        this.sheetView = (SheetView) itemView.findViewById(R.id.order_detail_food_sheet);
        this.shopView = (OrderShopView) itemView.findViewById(R.id.sheet_view_header);
        this.shopView.setSeperatorVisible(false);
        this.costText = (TextView) itemView.findViewById(R.id.order_detail_order_cost);
        this.contactButton = itemView.findViewById(R.id.btn_contact_shop);
        this.avatarColors = getResources2().getIntArray(R.array.od_avatar_colors);
        this.couponTips = (TextView) itemView.findViewById(R.id.liangpiao_tips);
        this.discountText = (TextView) itemView.findViewById(R.id.tv_total_discount);
        this.discountNameText = (TextView) itemView.findViewById(R.id.tv_total_discount_name);
    }

    /**
     * Inflates the menu layout with attachToRoot false, so the view gets the parent's layout
     * params but attaching it is left to the list that owns the holder.
     */
    public static OrderBillViewHolderV2 create(ViewGroup parent) {
        View view;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40704")) {
            return (OrderBillViewHolderV2) ipChange.ipc$dispatch("40704", new Object[]{parent});
        }
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.od_order_detail_menu_v2, parent, false);
        return new OrderBillViewHolderV2(view);
    }

    /**
     * Fills the whole section from one order. order and its OrderInfo are dereferenced without
     * checks. The item area is rebuilt by one of two paths, and the total, discount, contact
     * button and coupon tip are then set the same way for both.
     */
    @Override
    public void bindOrder(final OrderDetail order) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40766")) {
            ipChange.ipc$dispatch("40766", new Object[]{this, order});
            return;
        }

        this.shopView.updateView(order);

        OrderInfo orderInfo = order.getOrderInfo();

        OrderInfo.BillDetail res = orderInfo.getBillDetail();
        // Group orders get one block per group with no folding. All other orders get the flat list
        // with folding.
        if (orderInfo.isGroupOrder()) {
            //order-groups
            bindSheetGroups(res);
        } else {
            bindSheetContent(res, order);
        }

        //cost
        String apayAmount = "¥" + StringUtils2.formatAmount(orderInfo.getTotalAmount());
        // If formatAmount returns 23.5, the text is ¥23.5. The spans below shrink only index 0,
        // the ¥ sign, while making the whole string bold.
        SpannableString amountText = new SpannableString(apayAmount);
        //set ¥ AbsoluteSizeSpan 14dp,
        final int yuanSize = ScreenUtils.dp2px(14);
        // AbsoluteSizeSpan without the dip flag takes pixels, which is why the 14dp is converted
        // with dp2px first.
        amountText.setSpan(new AbsoluteSizeSpan(yuanSize), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        amountText.setSpan(new StyleSpan(Typeface.BOLD), 0, amountText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.costText.setText(amountText);

        //discount
        double discountAmount = 0;
        discountAmount = orderInfo.getDiscountAmount();
        // Only a negative discount is shown; zero or a positive value hides both the label and the
        // value. The amount is negated before formatting, so -5 is displayed as the formatted 5.
        if (discountAmount >= 0) {
            this.discountNameText.setVisibility(View.GONE);
            this.discountText.setVisibility(View.GONE);
        } else {
            this.discountNameText.setVisibility(View.VISIBLE);
            this.discountText.setVisibility(View.VISIBLE);
            String disountAmountStr = StringUtils2.formatPrice(-discountAmount);
            SpannableString disountText = new SpannableString(disountAmountStr);
            disountText.setSpan(new StyleSpan(Typeface.BOLD), 0, disountText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.discountText.setText(disountText);
        }

        //btn contact
        boolean isAbTest = !AbTestUtils2.isSwitchOn("android_user_edit_info", "isClose");
        orderId = order.getOrderInfo().getShopOrderId();
        if (isAbTest || StringUtils2.isEmpty(orderId)) {
            // INVISIBLE rather than GONE keeps the button's space in the layout. The listener is
            // cleared so a button left visible by an earlier bind of this holder cannot fire.
            this.contactButton.setVisibility(View.INVISIBLE);
            this.contactButton.setOnClickListener(null);
        } else {
            this.contactButton.setVisibility(View.VISIBLE);
            this.contactButton.setOnClickListener(new OnViewClickListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1150526589);
                }

                @Override
                public void onViewClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "40833")) {
                        ipChange.ipc$dispatch("40833", new Object[]{this, v});
                        return;
                    }

                    // Posts on the shared EventBus. The event is marked after-sale only when the
                    // order has extra info and that info says so.
                    AfterSaleEvent afterSaleEvent = new AfterSaleEvent(true);
                    afterSaleEvent.setAfterSaleOrder(order.getExtraInfo() != null && order.getExtraInfo().isAfterSaleOrder());
                    EventBus.getDefault().post(afterSaleEvent);

                    // Two tracking calls follow. ViewTracker gets event 225 with the restaurant
                    // id, and a UT click gets the order id; both record the source as 1.
                    Map<String, Object> properties = new HashMap<>();
                    properties.put("restaurant_id", order.getOrderInfo().getRestaurantId());
                    properties.put("from", 1);
                    ViewTracker.track(v, 225, properties);

                    Map<String, String> args = new HashMap<>(2);
                    args.put("order_id", order.getOrderInfo().getOrderId());
                    args.put("from", "1");
                    UTTrackerUtil.trackClick("button-contactrest", args,
                            new UTTrackerUtil.SpmProvider() {

                                private static transient IpChange $ipChange;

                                static {
                                    ReportUtil.addClassCallTime(-1849455792);
                                    ReportUtil.addClassCallTime(974942724);
                                }

                                @Override
                                public String getSpmc() {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "40874")) {
                                        return (String) ipChange.ipc$dispatch("40874", new Object[]{this});
                                    }

                                    return "contactrest";

                                }

                                @Override
                                public String getSpmd() {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "40877")) {
                                        return (String) ipChange.ipc$dispatch("40877", new Object[]{this});
                                    }

                                    return "1";
                                }
                            });
                }
            });
        }

        //couponTips
        couponTips.setVisibility(order.getOrderInfo().isShowCouponTips() ? View.VISIBLE : View.GONE);
    }

    /**
     * Rebuilds foodContainer's children from foodViews: all rows when expanded, otherwise the
     * first foldLimit. For example, 5 rows with quantities 2,1,1,1,1 and foldLimit 3 give
     * totalCount 6, so the collapsed state shows 3 rows and a button counting 6.
     */
    private void refreshFoodList(OrderDetail orderDetail) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40769")) {
            ipChange.ipc$dispatch("40769", new Object[]{this, orderDetail});
            return;
        }
        // Removing everything first lets the same row views be re-added without being attached to
        // two parents.
        foodContainer.removeAllViews();
        int childCount = expanded ? foodViews.size() : Math.min(foodViews.size(), foldLimit);
        for (int i = 0; i < childCount; i++) {
            final View foodView = foodViews.get(i);
            foodContainer.addView(foodView);
        }
        if (foldable) {
            // The button count is the larger of the quantity sum and the row count. A new button
            // is made on each refresh so its label, arrow and listener match the current expanded
            // value.
            View buttonView = createExpandButton(Math.max(totalCount, foodViews.size()), foodContainer, orderDetail);
            foodContainer.addView(buttonView);
        }
    }

    /**
     * Returns a new button whose label, arrow direction and click action depend on expanded. The
     * listeners capture order so each click can rebuild the list and track with the order's ids.
     */
    private View createExpandButton(int count, ViewGroup parent, final OrderDetail order) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40714")) {
            return (View) ipChange.ipc$dispatch("40714", new Object[]{this, Integer.valueOf(count), parent, order});
        }
        final View view = LayoutInflater.from(getContext2()).inflate(R.layout.od_item_order_expand_btn, parent, false);
        TextView tv = (TextView) view.findViewById(R.id.tv_total_count);
        if (!expanded) {
            // Collapsed state: the label carries the total count, and a click expands.
            tv.setText("展开(共" + count + "件)");
            view.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1150526588);
                    ReportUtil.addClassCallTime(-1201612728);
                }

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "40893")) {
                        ipChange.ipc$dispatch("40893", new Object[]{this, v});
                        return;
                    }
                    // The state is set before the refresh so refreshFoodList shows every row and
                    // builds a collapse-style button in place of this one.
                    expanded = true;
                    refreshFoodList(order);

                    Map<String, String> args = new HashMap<>();
                    args.put("order_id", order.getOrderId());
                    if (order.getOrderInfo() != null) {
                        args.put("restaurant_id", order.getOrderInfo().getRestaurantId());
                    }
                    // Expand clicks are tracked with spmd 1. The collapse branch uses 2 so the two
                    // actions can be told apart.
                    UTTrackerUtil.trackClick("Button-ProductFold",
                            args, new UTTrackerUtil.SpmProvider() {
                                private static transient IpChange $ipChange;

                                static {
                                    ReportUtil.addClassCallTime(-1849454831);
                                    ReportUtil.addClassCallTime(974942724);
                                }

                                @Override
                                public String getSpmc() {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "40819")) {
                                        return (String) ipChange.ipc$dispatch("40819", new Object[]{this});
                                    }

                                    return "ProductFold";
                                }

                                @Override
                                public String getSpmd() {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "40820")) {
                                        return (String) ipChange.ipc$dispatch("40820", new Object[]{this});
                                    }

                                    return "1";
                                }
                            });
                }
            });
        } else {
            // Expanded state: the label carries the same count, and a click collapses.
            tv.setText("收起(共" + count + "件)");
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_arrow);
            // Flips the arrow. The drawable's bitmap is drawn into a new ARGB_8888 bitmap of the
            // same size while the canvas is rotated 180 degrees about its center, and the copy
            // replaces the image.
            Bitmap srcBitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
            Bitmap newBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBitmap);
            canvas.rotate(180, srcBitmap.getWidth() / 2, srcBitmap.getHeight() / 2);
            canvas.drawBitmap(srcBitmap, 0, 0, null);
            imageView.setImageBitmap(newBitmap);

            view.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1150526587);
                    ReportUtil.addClassCallTime(-1201612728);
                }

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "40500")) {
                        ipChange.ipc$dispatch("40500", new Object[]{this, v});
                        return;
                    }
                    // Collapsing goes back to showing foldLimit rows, and the refresh adds an
                    // expand-style button.
                    expanded = false;
                    refreshFoodList(order);

                    Map<String, String> args = new HashMap<>();
                    args.put("order_id", order.getOrderId());
                    if (order.getOrderInfo() != null) {
                        args.put("restaurant_id", order.getOrderInfo().getRestaurantId());
                    }
                    UTTrackerUtil.trackClick("Button-ProductFold",
                            args,
                            new UTTrackerUtil.SpmProvider() {
                                private static transient IpChange $ipChange;

                                static {
                                    ReportUtil.addClassCallTime(-1849453870);
                                    ReportUtil.addClassCallTime(974942724);
                                }

                                @Override
                                public String getSpmc() {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "40408")) {
                                        return (String) ipChange.ipc$dispatch("40408", new Object[]{this});
                                    }

                                    return "ProductFold";
                                }

                                @Override
                                public String getSpmd() {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "40414")) {
                                        return (String) ipChange.ipc$dispatch("40414", new Object[]{this});
                                    }

                                    return "2";
                                }
                            });
                }
            });
        }
        // Exposure tracking is attached to every button built, in either state, with the same
        // order and restaurant ids as the click events.
        Map<String, String> args = new HashMap<>();
        args.put("order_id", order.getOrderId());
        if (order.getOrderInfo() != null) {
            args.put("restaurant_id", order.getOrderInfo().getRestaurantId());
        }
        UTTrackerUtil.setExpoTag(view, "Exposure-ProductFold",
                args,
                new UTTrackerUtil.SpmProvider() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-1150526586);
                        ReportUtil.addClassCallTime(974942724);
                    }

                    @Override
                    public String getSpmc() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "40375")) {
                            return (String) ipChange.ipc$dispatch("40375", new Object[]{this});
                        }

                        return "ProductFold";
                    }

                    @Override
                    public String getSpmd() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "40383")) {
                            return (String) ipChange.ipc$dispatch("40383", new Object[]{this});
                        }

                        return "1";
                    }
                });
        return view;
    }

    /**
     * Builds the flat layout. It clears old content and fold state, and collects item rows in a
     * fixed order: combos, then each food group's items flattened, then loose items. It then adds
     * the foldable item column and a separate bill column below it. A null bill leaves the sheet
     * empty with totalCount 0.
     */
    private void bindSheetContent(OrderInfo.BillDetail res, OrderDetail orderDetail) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40773")) {
            ipChange.ipc$dispatch("40773", new Object[]{this, res, orderDetail});
            return;
        }

        // Clearing the sheet, foodViews and totalCount first keeps rows from a previous bind from
        // being shown twice or counted again.
        sheetView.removeContentViews();
        foodViews.clear();
        totalCount = 0;
        if (res == null) {
            return;
        }

        boolean supportRefund = res.isSupportRefund();
        //child items
        List<BillComboItem> combos = res.getComboItems();
        if (CollectionUtils.isNotEmpty(combos)) {
            for (BillComboItem item : combos) {
                // Each row sits in its own column with 12dp side padding, so folding adds and
                // removes whole wrappers.
                ViewGroup container = createColumn();
                int paddingX = ScreenUtils.dp2px(12);
                container.setPadding(paddingX, 0, paddingX, 0);
                container.addView(SubItemViewHolder.createSubItemView(container, item, supportRefund));
                foodViews.add(container);
                // A BillComboItem is accepted where a BillFoodItem is expected, so combos count
                // toward the total by the same quantity rule as plain items.
                totalCount += getQuantity(item);
            }
        }

        //groups
        List<List<OrderInfo.BillFoodItem>> groups = res.getFoodGroups();
        if (CollectionUtils.isNotEmpty(groups)) {
            for (List<OrderInfo.BillFoodItem> group : groups) {
                for (OrderInfo.BillFoodItem item : group) {
                    ViewGroup container = createColumn();
                    int paddingX = ScreenUtils.dp2px(12);
                    container.setPadding(paddingX, 0, paddingX, 0);
                    container.addView(OrderItemViewHolder.createItemView(container, item, supportRefund));
                    foodViews.add(container);
                    totalCount += getQuantity(item);
                }
            }
        }

        //items
        List<OrderInfo.BillFoodItem> items = res.getFoodItems();
        if (CollectionUtils.isNotEmpty(items)) {
            for (OrderInfo.BillFoodItem item : items) {
                ViewGroup container = createColumn();
                int paddingX = ScreenUtils.dp2px(12);
                container.setPadding(paddingX, 0, paddingX, 0);
                container.addView(OrderItemViewHolder.createItemView(container, item, supportRefund));
                foodViews.add(container);
                totalCount += getQuantity(item);
            }
        }

        //fold item
        foldLimit = res.getFoldLimit();
        if (foldLimit <= 0) {
            foldLimit = Integer.MAX_VALUE;
        }
        // foldLimit 0 becomes MAX_VALUE, so foldable is false for any row count. foldLimit 4 with
        // 6 rows makes it true.
        foldable = foodViews.size() > foldLimit;
        // The item column is added before the bill column so items sit above the bill lines.
        // refreshFoodList runs only after foodContainer is set.
        foodContainer = createColumn();
        sheetView.addView(foodContainer);
        refreshFoodList(orderDetail);

        LinearLayout billContainer = new LinearLayout(getContext2());
        billContainer.setOrientation(LinearLayout.VERTICAL);
        // The bill column gets 10dp top and 8dp bottom padding, which separates it from the item
        // rows above.
        billContainer.setPadding(0, ScreenUtils.dp2px(10), 0, ScreenUtils.dp2px(8));
        //food discounts
        if (CollectionUtils.isNotEmpty(groups)) {
            OrderInfo.BillLine totalDiscount = res.getFoodDiscountLine();
            if (totalDiscount != null) {
                ViewGroup container = createColumn();
                int paddingX = ScreenUtils.dp2px(12);
                container.setPadding(paddingX, 0, paddingX, 0);
                // The flags mean: not red, no tag, not a fee and not a service. The result is the
                // line name with a dark price and no badge.
                container.addView(TaggedItemViewHolder.createTaggedItemView(container, totalDiscount, false, false, false, false));
                billContainer.addView(container);
            }
        }

        //total
        OrderInfo.BillLine summary = res.getSummaryLine();
        if (summary != null) {
            ViewGroup container = createColumn();
            int paddingX = ScreenUtils.dp2px(12);
            container.setPadding(paddingX, 0, paddingX, 0);
            container.addView(TaggedItemViewHolder.createTaggedItemView(container, summary, false, false, false, false));
            billContainer.addView(container);
        }

        //promite & discount
        List<OrderInfo.BillLine> lines = res.getBillLines();
        if (CollectionUtils.isNotEmpty(lines)) {
            for (OrderInfo.BillLine line : lines) {
                ViewGroup container = createColumn();
                int paddingX = ScreenUtils.dp2px(12);
                container.setPadding(paddingX, 0, paddingX, 0);
                // Type 13 becomes a promotion row that may link somewhere. Type 6 becomes an
                // on-time row only when its reward amount is positive; otherwise it falls through
                // to a tagged row. Tagged rows here may show the line's TagStyle badge.
                if (line.getType() == 13) {
                    container.addView(PromotionViewHolder.createPromotionView(container, line, orderDetail));
                } else if (line.getType() == 6 && line.getRewardAmount() > 0) {
                    container.addView(OnTimeViewHolder.createOnTimeView(container, line, false));
                } else {
                    container.addView(TaggedItemViewHolder.createTaggedItemView(container, line, false, true, false, false));
                }
                billContainer.addView(container);
            }
        }

        //fees
        List<OrderInfo.BillFeeItem> fees = res.getFeeItems();
        if (CollectionUtils.isNotEmpty(fees)) {
            for (OrderInfo.BillFeeItem f : fees) {
                // Only fees with both a name and a promotion tag get a row; others are left out of
                // the bill column.
                if (!StringUtils2.isEmpty(f.getName()) && f.getPromotionTag() != null) {
                    ViewGroup container = createColumn();
                    int paddingX = ScreenUtils.dp2px(12);
                    container.setPadding(paddingX, 0, paddingX, 0);
                    container.addView(TaggedItemViewHolder.createFeeView(container, f));
                    billContainer.addView(container);
                }
            }
        }

        //service
        OrderInfo.BillLine service = res.getServiceLine();
        // A service row needs a service name and a promotion tag. It is shown with a red price,
        // the promotion tag styling used for fees, and the service name in place of the line name.
        if (service != null && StringUtils2.isNotEmpty(service.getServiceName()) && service.getPromotionTag() != null) {
            ViewGroup container = createColumn();
            int paddingX = ScreenUtils.dp2px(12);
            container.setPadding(paddingX, 0, paddingX, 0);
            container.addView(TaggedItemViewHolder.createTaggedItemView(container, service, true, true, true, true));
            billContainer.addView(container);
        }

        //extras
        List<OrderInfo.BillExtraItem> extras = res.getExtraItems();
        if (CollectionUtils.isNotEmpty(extras)) {
            for (OrderInfo.BillExtraItem extra : extras) {
                // Extras follow the same rule as fees: a row only when both a name and a promotion
                // tag are present.
                if (!StringUtils2.isEmpty(extra.getName()) && extra.getPromotionTag() != null) {
                    ViewGroup container = createColumn();
                    int paddingX = ScreenUtils.dp2px(12);
                    container.setPadding(paddingX, 0, paddingX, 0);
                    container.addView(TaggedItemViewHolder.createExtraView(container, extra));
                    billContainer.addView(container);
                }
            }
        }

        // The bill column is appended last, after the item column, even if none of the sections
        // above added a row.
        sheetView.addView(billContainer);

    }

    /**
     * Null counts as 0, and a quantity of 0 or less counts as 1, so every listed item adds at
     * least one. For example, quantities 3, 0 and -1 sum to 5.
     */
    private int getQuantity(OrderInfo.BillFoodItem item) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40756")) {
            return (int) ipChange.ipc$dispatch("40756", new Object[]{this, item});
        }
        if (item != null) {
            int ret = item.getQuantity();
            return ret > 0 ? ret : 1;
        }
        return 0;
    }

    /**
     * Plain vertical LinearLayout on the holder's context. Callers set its padding and children.
     */
    private ViewGroup createColumn() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40724")) {
            return (ViewGroup) ipChange.ipc$dispatch("40724", new Object[]{this});
        }

        Context ctx = getContext2();
        LinearLayout l = new LinearLayout(ctx);
        l.setOrientation(LinearLayout.VERTICAL);
        return l;
    }

    /**
     * 拼单展示
     */
    private void bindSheetGroups(OrderInfo.BillDetail res) {
        // Group-order layout. For each group name at index i, the block lists the i-th food group
        // when that index exists, plus every combo whose group index is i; blocks with no items
        // are skipped. An "other" block for the remaining lines comes last. None of the folding
        // fields are touched.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40781")) {
            ipChange.ipc$dispatch("40781", new Object[]{this, res});
            return;
        }

        ((SheetView) itemView).removeContentViews();
        if (res == null) {
            return;
        }
        List<String> groupNames = res.getGroupNames();
        List<List<OrderInfo.BillFoodItem>> groups = res.getFoodGroups();
        List<BillComboItem> combos = res.getComboItems();

        // Without group names or food groups nothing is drawn, not even the other block.
        if (CollectionUtils.isEmpty(groupNames) || CollectionUtils.isEmpty(groups)) {
            return;
        }

        // Iteration follows groupNames, so food groups beyond the last name are not shown. A name
        // without a matching food group may still show its combos.
        for (int i = 0, size = groupNames.size(); i < size; i++) {

            // A new list per group, so combos can be appended without changing the bill's own
            // group lists.
            List<OrderInfo.BillFoodItem> subItems = new ArrayList<>();

            if (i < groups.size()) {
                subItems.addAll(groups.get(i));
            }

            if (CollectionUtils.isNotEmpty(combos)) {
                final int index = i;
                for (BillComboItem item : combos) {
                    if (item.getGroupIndex() == index) {
                        subItems.add(item);
                    }
                }
            }

            View groupView = createGroupView(i, groupNames.get(i), subItems);
            if (groupView != null) {
                sheetView.addView(groupView);
            }

        }

        View otherGroupView = createOtherGroupView(res.getOtherLines(), res.getOtherExtraLines(), res.getBillLines());
        if (otherGroupView != null) {
            sheetView.addView(otherGroupView);
        }

    }

    /**
     * Returns null for an empty item list, so the caller adds nothing. The block is inflated
     * against sheetView only for layout params; the caller attaches it.
     */
    private View createGroupView(int index, String groupName, List<OrderInfo.BillFoodItem> subItems) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40736")) {
            return (View) ipChange.ipc$dispatch("40736",
                    new Object[]{this, Integer.valueOf(index), groupName, subItems});
        }

        if (CollectionUtils.isEmpty(subItems)) {
            return null;
        }
        PindanGroupViewHolder holder = new PindanGroupViewHolder(this.sheetView);

        // Index 0 gets no letter and the promoter icon. Every other index gets the first letter of
        // its name on a color from the cycling palette.
        holder.shortNameText.setText(getGroupLabel(index, groupName));
        TextViewUtil.setBackground(holder.shortNameText, getGroupIcon(index));

        holder.nameText.setText(groupName);

        for (OrderInfo.BillFoodItem item : subItems) {
            holder.foodContainer.addView(WeixinItemViewHolder.createFoodItemView(holder.foodContainer, item));
        }

        return holder.rootView;
    }

    /**
     * Index 2 with the name "Xyz" gives "X". Index 0 or an empty name gives null, which leaves the
     * short label without text.
     */
    private String getGroupLabel(int index, String groupName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40760")) {
            return (String) ipChange.ipc$dispatch("40760", new Object[]{this, Integer.valueOf(index), groupName});
        }

        if (index == 0 || StringUtils2.isEmpty(groupName)) {
            return null;
        }
        return groupName.substring(0, 1);
    }

    /**
     * Returns null when all three lists are empty. Otherwise it builds one orange "other" block
     * with rows in this order: other lines, extra lines, then bill lines.
     */
    private View createOtherGroupView(List<OrderInfo.BillLine> lines, List<OrderInfo.BillLine> extras, List<OrderInfo.BillLine> percentGifts) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40727")) {
            return (View) ipChange.ipc$dispatch("40727", new Object[]{this, lines, extras, percentGifts});
        }

        if (CollectionUtils.isEmpty(lines) && CollectionUtils.isEmpty(extras) && CollectionUtils.isEmpty(percentGifts)) {
            return null;
        }

        PindanGroupViewHolder holder = new PindanGroupViewHolder(this.sheetView);

        holder.shortNameText.setBackgroundResource(R.drawable.od_food_icon_other);
        holder.nameText.setText(R.string.od_other);
        holder.nameText.setTextColor(this.getResources2().getColor(R.color.orange));
        LinearLayout container = holder.foodContainer;
        if (CollectionUtils.isNotEmpty(lines)) {
            for (OrderInfo.BillLine line : lines) {
                // Each plain line becomes a row showing its name, its quantity and the price times
                // quantity, with no description.
                container.addView(
                        WeixinItemViewHolder.createSimpleItem(container, line.getName(), line.getQuantity(), line.getPrice()));
            }
        }
        if (CollectionUtils.isNotEmpty(extras)) {
            for (OrderInfo.BillLine line : extras) {
                container.addView(
                        WeixinItemViewHolder.createSimpleItem(container, line.getName(), line.getQuantity(), line.getPrice()));
            }
        }
        if (CollectionUtils.isNotEmpty(percentGifts)) {
            for (OrderInfo.BillLine line : percentGifts) {
                // Same type 6 rule as in bindSheetContent, but with used set to true, which gives
                // the compact orange style that matches the group rows.
                if (line.getType() == 6 && line.getRewardAmount() > 0) {
                    container.addView(OnTimeViewHolder.createOnTimeView(container, line, true));
                } else {
                    // Other bill lines keep their description as a second text line under the
                    // name.
                    container.addView(
                            WeixinItemViewHolder.createItemWithSpec(container, line.getName(), line.getDescription(), line.getQuantity(),
                                    line.getPrice()));
                }
            }
        }

        return holder.rootView;
    }

    /**
     * With 4 palette colors, index 1 maps to colors[0], index 4 to colors[3] and index 5 back to
     * colors[0]. Index 0 always uses the promoter drawable.
     */
    private Drawable getGroupIcon(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40740")) {
            return (Drawable) ipChange.ipc$dispatch("40740", new Object[]{this, Integer.valueOf(index)});
        }

        if (index == 0) {
            return ResourceUtils.getDrawable(R.drawable.od_food_icon_promoters);
        }
        return ColorDrawableUtil.createColorDrawable(avatarColors[(index - 1) % avatarColors.length]);
    }

    /**
     * Formats the number and appends the suffix. The number part is 16dp and the suffix 12dp,
     * where the true flag makes the sizes dip units rather than pixels.
     */
    static SpannableString buildPriceSpan(float price, String preffix) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40747")) {
            return (SpannableString) ipChange.ipc$dispatch("40747", new Object[]{price, preffix});
        }

        // The span boundary is the formatted number's length, so the suffix always starts at
        // priceText.length() whatever the suffix text is.
        String priceText = StringUtils2.formatNumber(price);
        SpannableString spannableString = new SpannableString(priceText + preffix);
        spannableString.setSpan(new AbsoluteSizeSpan(16, true), 0, priceText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), priceText.length(),
                spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Formats the absolute value, so the sign is dropped and callers that need it prepend "-"
     * themselves. The first character is 12dp, the rest 16dp, and the whole string is bold.
     */
    static SpannableString buildAmountSpan(double amount) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40752")) {
            return (SpannableString) ipChange.ipc$dispatch("40752", new Object[]{amount});
        }

        SpannableString spannableString = new SpannableString(StringUtils2.formatPrice(Math.abs(amount)));
        int len = spannableString.length();
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(16, true), 1, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Row for a combo item. It shares the item row layout with OrderItemViewHolder but takes its
     * description from the sub-items' names.
     */
    public static class SubItemViewHolder {
        private static transient IpChange $ipChange;

        private View rootView;
        private TextView nameText;
        private TextView sizeText;
        private TextView descText;
        private TextView priceText;
        private TextView originPriceText;
        private ImageView imageView;

        static {
            ReportUtil.addClassCallTime(505552237);
        }

        SubItemViewHolder(ViewGroup container) {
            this.rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.od_item_order_item_v2,
                    container, false);
            this.nameText = (TextView) this.rootView.findViewById(R.id.order_item_name);
            this.descText = (TextView) this.rootView.findViewById(R.id.order_item_desc);
            this.sizeText = (TextView) this.rootView.findViewById(R.id.order_item_size);
            this.priceText = (TextView) this.rootView.findViewById(R.id.order_item_price);
            this.originPriceText = (TextView) this.rootView.findViewById(R.id.order_item_origin_price);
            this.imageView = (ImageView) this.rootView.findViewById(R.id.order_item_image);
        }

        static View createSubItemView(ViewGroup container, BillComboItem item, boolean supportRefund) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "40794")) {
                return (View) ipChange.ipc$dispatch("40794", new Object[]{container, item, Boolean.valueOf(supportRefund)});
            }

            SubItemViewHolder holder = new SubItemViewHolder(container);
            // Sub-item names are joined with " / ", so sub-items A, B and C give "A / B / C". With
            // no sub-items the description line is hidden.
            List<BillComboItem> subItems = item.getSubItems();
            if (CollectionUtils.isNotEmpty(subItems)) {
                holder.descText.setVisibility(View.VISIBLE);
                StringBuilder subNames = new StringBuilder();

                for (int index = 0; index < subItems.size(); index++) {
                    BillComboItem itemT = subItems.get(index);
                    subNames.append(itemT.getSubName());
                    if (index != subItems.size() - 1) {
                        subNames.append(" / ");
                    }
                }
                holder.descText.setText(subNames);
            } else {
                holder.descText.setVisibility(View.GONE);

            }
            holder.sizeText.setText(item.getSizeText());

            //origin price
            if (item.getOriginalPrice() > 0f) {
                holder.originPriceText.setVisibility(View.VISIBLE);
                String origin = StringUtils2.formatPrice(Math.abs(item.getOriginalPrice() * item.getQuantity()));
                SpannableString spannableString = new SpannableString(origin);
                spannableString.setSpan(new StrikethroughSpan(), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.originPriceText.setText(spannableString);
            } else {
                holder.originPriceText.setVisibility(View.GONE);
            }
            //price
            holder.priceText.setText(OrderBillViewHolderV2.buildAmountSpan(item.getPrice() * item.getQuantity()));

            // The image is requested at size 36 only when a URL is present; otherwise the image
            // view is removed from the layout.
            if (StringUtils2.isNotEmpty(item.getImageUrl())) {
                holder.imageView.setVisibility(View.VISIBLE);
                ImageLoader.load(ImageUrlBuilder.of(item.getImageUrl()).size(36)).placeholder(R.drawable.od_logo_default_rect_round).into(holder.imageView);
            } else {
                holder.imageView.setVisibility(View.GONE);
            }

            // The name is first set plainly, so it stays that way when there is no tag, the tag
            // text is null or a color fails to parse.
            holder.nameText.setText(item.getName());
            if (item.getPromotionTag() != null) {
                String tagName = item.getPromotionTag().getText();

                try {
                    // Colors arrive as hex digits without alpha. Prefixing FF makes them opaque,
                    // so FF5128 becomes 0xFFFF5128 after the long-to-int cast. Going through Long
                    // avoids the overflow Integer.parseInt would hit above 0x7FFFFFFF.
                    int tagColor = (int) Long.parseLong("FF" + item.getPromotionTag().getTextColor(), 16);
                    String tagBgColor = "FF" + item.getPromotionTag().getBackgroundColor();
                    GradientDrawable promotionTagBg = (GradientDrawable) holder.rootView.getContext().getDrawable(R.drawable.od_bg_promotion_tag);
                    promotionTagBg.setColor((int) Long.parseLong(tagBgColor, 16));
                    // The tag text is put in front of the name. The span covers only the tag's
                    // characters and draws them as a badge with 4dp corners, a 16dp box and 10dp
                    // text.
                    if (tagName != null) {
                        SpannableString spannableString = new SpannableString(tagName + item.getName());
                        RoundedTagSpan roundedTagSpan = new RoundedTagSpan(promotionTagBg, 0, ScreenUtils.dp2px(4));
                        roundedTagSpan.setSize(ScreenUtils.dp2px(16), ScreenUtils.dp2px(16));
                        roundedTagSpan.setTextColor(tagColor);
                        roundedTagSpan.setTextSize(ScreenUtils.dp2px(10));
                        spannableString.setSpan(roundedTagSpan, 0, tagName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        holder.nameText.setText(spannableString);
                    }
                } catch (NumberFormatException ignored) {
                }

            }
            return holder.rootView;
        }

    }

    /**
     * Row for a regular food item, in the same layout as combo rows but with its description built
     * from the item's own fields.
     */
    public static class OrderItemViewHolder {
        private static transient IpChange $ipChange;

        private View rootView;
        private TextView nameText;
        private TextView sizeText;
        private TextView descText;
        private TextView priceText;
        private TextView originPriceText;
        private ImageView imageView;

        static {
            ReportUtil.addClassCallTime(230663620);
        }

        OrderItemViewHolder(ViewGroup container) {
            this.rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.od_item_order_item_v2,
                    container, false);

            this.nameText = (TextView) this.rootView.findViewById(R.id.order_item_name);
            this.descText = (TextView) this.rootView.findViewById(R.id.order_item_desc);
            this.sizeText = (TextView) this.rootView.findViewById(R.id.order_item_size);
            this.priceText = (TextView) this.rootView.findViewById(R.id.order_item_price);
            this.originPriceText = (TextView) this.rootView.findViewById(R.id.order_item_origin_price);
            this.imageView = (ImageView) this.rootView.findViewById(R.id.order_item_image);
        }

        static View createItemView(ViewGroup container, OrderInfo.BillFoodItem item, boolean supportRefund) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "40681")) {
                return (View) ipChange.ipc$dispatch("40681", new Object[]{container, item, Boolean.valueOf(supportRefund)});
            }

            OrderItemViewHolder holder = new OrderItemViewHolder(container);

            // A description wins when present. Otherwise specs and attributes are shown, joined
            // with " / " when both exist, so "Large" and "Iced" give "Large / Iced". With neither,
            // the line is hidden.
            if (StringUtils2.isNotEmpty(item.getDescription())) {
                holder.descText.setVisibility(View.VISIBLE);
                holder.descText.setText(item.getDescription());
            } else if (StringUtils2.isNotEmpty(item.getSpecs()) || StringUtils2.isNotEmpty(item.getAttributes())) {
                holder.descText.setVisibility(View.VISIBLE);
                StringBuilder descText = new StringBuilder();
                descText.append(item.getSpecs());
                if (StringUtils2.isNotEmpty(item.getAttributes())) {
                    if (StringUtils2.isNotEmpty(item.getSpecs())) {
                        descText.append(" / ");
                    }
                    descText.append(item.getAttributes());
                }
                holder.descText.setText(descText.toString());
            } else {
                holder.descText.setVisibility(View.GONE);

            }
            holder.sizeText.setText(item.getSizeText());

            //origin price
            if (item.getOriginalPrice() > 0f) {
                holder.originPriceText.setVisibility(View.VISIBLE);
                String origin = StringUtils2.formatPrice(Math.abs(item.getOriginalPrice() * item.getQuantity()));
                SpannableString spannableString = new SpannableString(origin);
                spannableString.setSpan(new StrikethroughSpan(), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.originPriceText.setText(spannableString);
            } else {
                holder.originPriceText.setVisibility(View.GONE);
            }
            //price
            holder.priceText.setText(OrderBillViewHolderV2.buildAmountSpan(item.getPrice() * item.getQuantity()));

            // Unlike combo rows, the image is always shown, requested at size 50 with the default
            // item placeholder as fallback.
            holder.imageView.setVisibility(View.VISIBLE);
            ImageLoader.load(ImageUrlBuilder.of(item.getImageUrl()).size(50)).placeholder(R.drawable.od_icon_item_default).into(holder.imageView);

            holder.nameText.setText(item.getName());
            if (item.getPromotionTag() != null) {
                String tagName = item.getPromotionTag().getText();

                try {
                    // Same FF-prefix parsing as in combo rows. Any NumberFormatException drops the
                    // badge and keeps the plain name.
                    int tagColor = (int) Long.parseLong("FF" + item.getPromotionTag().getTextColor(), 16);
                    GradientDrawable promotionTagBg = (GradientDrawable) holder.rootView.getContext().getDrawable(R.drawable.od_bg_promotion_tag);
                    promotionTagBg.setColor((int) Long.parseLong("FF" + item.getPromotionTag().getBackgroundColor(), 16));
                    if (tagName != null) {
                        SpannableString spannableString = new SpannableString(tagName + item.getName());
                        RoundedTagSpan roundedTagSpan = new RoundedTagSpan(promotionTagBg, 0, ScreenUtils.dp2px(4));
                        roundedTagSpan.setTextColor(tagColor);
                        roundedTagSpan.setTextSize(ScreenUtils.dp2px(10));
                        roundedTagSpan.setSize(ScreenUtils.dp2px(16), ScreenUtils.dp2px(16));
                        spannableString.setSpan(roundedTagSpan, 0, tagName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        holder.nameText.setText(spannableString);
                    }
                } catch (NumberFormatException ignored) {
                }

            }
            return holder.rootView;
        }

    }

    //tag the items,lines,extra
    public static class TaggedItemViewHolder {
        private static transient IpChange $ipChange;

        private View rootView;
        private TextView nameText;
        private TextView priceText;
        private TextView tagText;

        static {
            ReportUtil.addClassCallTime(-655606192);
        }

        /**
         * One layout serves bill lines, fees and extras: an optional tag badge, a name and a
         * price.
         */
        TaggedItemViewHolder(ViewGroup parent) {
            this.rootView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.od_item_order_tagged_item_v2, parent, false);
            this.tagText = (TextView) this.rootView.findViewById(R.id.tag);
            this.nameText = (TextView) this.rootView.findViewById(R.id.name);
            this.priceText = (TextView) this.rootView.findViewById(R.id.price);
        }

        /**
         * canTag turns on the badge, and isFee picks its source: the line's TagStyle when false,
         * its PromotionTag when true. isService shows the service name, and isRed colors the price
         * red and adds a minus for negative prices.
         */
        static View createTaggedItemView(ViewGroup container, OrderInfo.BillLine line, boolean isRed, boolean canTag, boolean isFee, boolean isService) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "40538")) {
                return (View) ipChange.ipc$dispatch("40538",
                        new Object[]{container, line, Boolean.valueOf(isRed), Boolean.valueOf(canTag), Boolean.valueOf(isFee), Boolean.valueOf(isService)});
            }

            TaggedItemViewHolder holder = new TaggedItemViewHolder(container);
            if (canTag) {
                if (!isFee) {
                    // TagStyle carries ready color ints, so no parsing is needed here, unlike the
                    // PromotionTag branch below.
                    OrderInfo.TagStyle tagStyle = line.getTagStyle();
                    if (tagStyle != null) {
                        holder.tagText.setVisibility(View.VISIBLE);
                        GradientDrawable tagBg = createTagBackground(tagStyle);
                        ViewBackgroundUtil.setBackground(holder.tagText, tagBg);
                        holder.tagText.setText(tagStyle.getText());
                        holder.tagText.setTextColor(tagStyle.getTextColor());
                    } else {
                        holder.tagText.setVisibility(View.GONE);

                    }
                } else {
                    OrderInfo.PromotionTag tag = line.getPromotionTag();
                    if (tag != null) {
                        holder.tagText.setVisibility(View.VISIBLE);
                        holder.tagText.setText(tag.getText());
                        try {
                            // PromotionTag colors use the same FF-prefix hex parsing as item rows.
                            // A bad value leaves the badge text shown with the layout's default
                            // colors.
                            String colorText = "FF" + tag.getTextColor();
                            holder.tagText.setTextColor((int) Long.parseLong(colorText, 16));
                            String tagBgColor = "FF" + tag.getBackgroundColor();
                            GradientDrawable promotionTagBg = (GradientDrawable) holder.rootView.getContext().getDrawable(R.drawable.od_bg_promotion_tag);
                            promotionTagBg.setColor((int) Long.parseLong(tagBgColor, 16));
                            holder.tagText.setBackground(promotionTagBg);
                        } catch (NumberFormatException e) {
                            //  ignore
                        }
                    } else {
                        holder.tagText.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.tagText.setVisibility(View.GONE);
            }

            if (isService) {
                holder.nameText.setText(line.getServiceName());
            } else {
                holder.nameText.setText(line.getName());
            }
            if (isRed) {
                holder.priceText.setTextColor(0xFFFF5128);
                // A price of -3 with quantity 2 gives buildAmountSpan(-6), which shows the
                // formatted 6. The check below then prefixes "-".
                CharSequence prices = OrderBillViewHolderV2.buildAmountSpan(line.getPrice() * line.getQuantity());
                if (line.getPrice() < 0) {
                    prices = TextUtils.concat("-", prices);

                }
                holder.priceText.setText(prices);
            } else {
                // The dark branch never adds a minus, so a negative price shows as its absolute
                // value.
                holder.priceText.setTextColor(0xFF191919);
                holder.priceText.setText(OrderBillViewHolderV2.buildAmountSpan(line.getPrice() * line.getQuantity()));
            }
            return holder.rootView;

        }

        /**
         * Fee row. Colors are parsed as "#" plus hex through ColorUtils.parseColor rather than the
         * FF-prefix form, and a NumberFormatException leaves the badge with default colors.
         */
        static View createFeeView(ViewGroup container, OrderInfo.BillFeeItem fee) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "40566")) {
                return (View) ipChange.ipc$dispatch("40566", new Object[]{container, fee});
            }

            TaggedItemViewHolder holder = new TaggedItemViewHolder(container);

            OrderInfo.PromotionTag tag = fee.getPromotionTag();
            if (tag != null) {
                holder.tagText.setVisibility(View.VISIBLE);
                holder.tagText.setText(tag.getText());
                try {
                    String colorText = "#" + tag.getTextColor();
                    holder.tagText.setTextColor(ColorUtils.parseColor(colorText));
                    String tagBgColor = "#" + tag.getBackgroundColor();
                    GradientDrawable promotionTagBg = (GradientDrawable) holder.rootView.getContext().getDrawable(R.drawable.od_bg_promotion_tag);
                    promotionTagBg.setColor(ColorUtils.parseColor(tagBgColor));
                    holder.tagText.setBackground(promotionTagBg);
                } catch (NumberFormatException e) {
                    //  ignore
                }
            } else {
                holder.tagText.setVisibility(View.GONE);
            }

            holder.nameText.setText(fee.getName());
            // A negative amount turns the price red and adds a minus in front, so -2 shows as "-"
            // and the formatted 2. Other amounts stay dark with no sign.
            holder.priceText.setTextColor(fee.getAmount() < 0 ? 0xFFFF5128 : 0xFF191919);
            CharSequence prices = OrderBillViewHolderV2.buildAmountSpan(fee.getAmount());
            if (fee.getAmount() < 0) {
                prices = TextUtils.concat("-", prices);

            }
            holder.priceText.setText(prices);
            return holder.rootView;

        }

        /**
         * Extra row. The price is the extra's own ready-made amount text and is always red, so no
         * number formatting or sign handling happens here.
         */
        static View createExtraView(ViewGroup container, OrderInfo.BillExtraItem extra) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "40571")) {
                return (View) ipChange.ipc$dispatch("40571", new Object[]{container, extra});
            }

            TaggedItemViewHolder holder = new TaggedItemViewHolder(container);
            OrderInfo.PromotionTag tag = extra.getPromotionTag();
            if (tag != null) {
                holder.tagText.setVisibility(View.VISIBLE);
                holder.tagText.setText(tag.getText());
                try {
                    String colorText = "FF" + tag.getTextColor();
                    holder.tagText.setTextColor((int) Long.parseLong(colorText, 16));
                    String tagBgColor = "FF" + tag.getBackgroundColor();
                    GradientDrawable promotionTagBg = (GradientDrawable) holder.rootView.getContext().getDrawable(R.drawable.od_bg_promotion_tag);
                    promotionTagBg.setColor((int) Long.parseLong(tagBgColor, 16));
                    holder.tagText.setBackground(promotionTagBg);
                } catch (NumberFormatException e) {
                    //  ignore
                }
            } else {
                holder.tagText.setVisibility(View.GONE);
            }

            holder.nameText.setText(extra.getName());
            holder.priceText.setTextColor(0xFFFF5128);
            holder.priceText.setText(extra.getAmountText());
            return holder.rootView;

        }

        /**
         * Two or more background colors make a left-to-right gradient, one makes a solid fill, and
         * none leaves the fill unset. Each case gets a 1dp corner and a 1 pixel border in the
         * tag's border color.
         */
        private static GradientDrawable createTagBackground(OrderInfo.TagStyle tag) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "40576")) {
                return (GradientDrawable) ipChange.ipc$dispatch("40576", new Object[]{tag});
            }

            if (tag == null) {
                return new GradientDrawable();
            }
            GradientDrawable tagBg;
            int[] colors = tag.getBackgroundColors();
            if (colors.length >= 2) {
                tagBg = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            } else if (colors.length == 1) {
                tagBg = new GradientDrawable();
                tagBg.setColor(colors[0]);
            } else {
                tagBg = new GradientDrawable();
            }
            tagBg.setCornerRadius(ScreenUtils.dp2px(1));
            tagBg.setStroke(1, tag.getBorderColor());
            return tagBg;

        }

    }

    /**
     * Rows used inside group blocks. Each description is a separate small text view added to
     * descContainer, so an item can show several lines.
     */
    public static class WeixinItemViewHolder {
        private static transient IpChange $ipChange;

        private View rootView;
        private TextView nameText;
        private LinearLayout descContainer;
        private TextView sizeText;
        private TextView priceText;

        static {
            ReportUtil.addClassCallTime(-641622348);
        }

        WeixinItemViewHolder(ViewGroup container) {
            this.rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.od_item_weixin_item, container, false);
            this.nameText = (TextView) this.rootView.findViewById(R.id.order_item_name);
            this.descContainer = (LinearLayout) this.rootView.findViewById(R.id.desc_container);
            this.sizeText = (TextView) this.rootView.findViewById(R.id.order_item_size);
            this.priceText = (TextView) this.rootView.findViewById(R.id.order_item_price);
        }

        /**
         * Same row as createItemWithSpec with no description line.
         */
        static View createSimpleItem(ViewGroup container, String name, int quantity, double price) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "40850")) {
                return (View) ipChange.ipc$dispatch("40850", new Object[]{container, name, Integer.valueOf(quantity), Double.valueOf(price)});
            }

            return createItemWithSpec(container, name, null, quantity, price);
        }

        static View createItemWithSpec(ViewGroup container, String name, String desc, int quantity, double price) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "40855")) {
                return (View) ipChange.ipc$dispatch("40855",
                        new Object[]{container, name, desc, Integer.valueOf(quantity), Double.valueOf(price)});
            }

            // The orange row is shown with 12sp name text. The size text set by bindItemRow is
            // hidden here, so the quantity shows only through the price.
            WeixinItemViewHolder holder = bindItemRow(container, R.color.orange, name, desc, quantity, price);
            holder.nameText.setTextSize(12);
            holder.sizeText.setVisibility(View.GONE);
            return holder.rootView;
        }

        /**
         * Food row inside a group block, keeping the layout's default colors and showing the
         * item's size text.
         */
        static View createFoodItemView(ViewGroup container, OrderInfo.BillFoodItem food) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "40865")) {
                return (View) ipChange.ipc$dispatch("40865", new Object[]{container, food});
            }

            WeixinItemViewHolder holder = new WeixinItemViewHolder(container);

            holder.nameText.setText(food.getName());
            int quantity = food.getQuantity();
            double price = food.getPrice();
            // A negative price keeps its minus by negating before formatting. For example, price
            // -2 with quantity 3 shows "-" followed by the formatted 6.
            if (price < 0) {
                holder.priceText.setText(
                        TextUtils.concat("-", OrderBillViewHolderV2.buildAmountSpan(-price * quantity)));
            } else {
                holder.priceText.setText(OrderBillViewHolderV2.buildAmountSpan(price * quantity));

            }
            holder.sizeText.setText(food.getSizeText());

            // A description wins and is the only line. Otherwise specs, attributes and, for
            // combos, each sub-item's name are added as separate lines in that order.
            if (StringUtils2.isNotEmpty(food.getDescription())) {
                holder.descContainer.addView(createDescView(container, food.getDescription()));
            } else {
                if (StringUtils2.isNotEmpty(food.getSpecs())) {
                    holder.descContainer.addView(createDescView(container, food.getSpecs()));
                }
                if (StringUtils2.isNotEmpty(food.getAttributes())) {
                    holder.descContainer.addView(createDescView(container, food.getAttributes()));
                }
                // Combos are recognised with instanceof because group lists hold combos as food
                // items after bindSheetGroups merges them.
                if (food instanceof BillComboItem) {
                    List<BillComboItem> items = ((BillComboItem) food).getSubItems();
                    for (BillComboItem item : items) {
                        holder.descContainer.addView(createDescView(container, item.getSubName()));
                    }
                }
            }

            return holder.rootView;

        }

        /**
         * Inflates one description line against the container for layout params, without attaching
         * it. The caller adds it.
         */
        static View createDescView(ViewGroup container, String description) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "40846")) {
                return (View) ipChange.ipc$dispatch("40846", new Object[]{container, description});
            }

            TextView tv = (TextView) LayoutInflater.from(container.getContext()).inflate(R.layout.od_item_weixin_desc_item, container, false);
            tv.setText(description);
            return tv;
        }

        /**
         * Colors the name, size and price with one color resource. The size text is the
         * od_multi_size string formatted with quantity, and the price is price times quantity with
         * a minus kept for negative prices.
         */
        static WeixinItemViewHolder bindItemRow(ViewGroup container, @ColorRes int colorResId, String name, String desc, int quantity, double price) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "40860")) {
                return (WeixinItemViewHolder) ipChange.ipc$dispatch("40860",
                        new Object[]{container, Integer.valueOf(colorResId), name, desc, Integer.valueOf(quantity),
                                Double.valueOf(price)});
            }

            WeixinItemViewHolder holder = new WeixinItemViewHolder(container);

            final int color = ResourceUtils.getColor(colorResId);
            holder.nameText.setTextColor(color);
            holder.priceText.setTextColor(color);

            holder.nameText.setText(name);
            holder.sizeText.setTextColor(color);

            if (!TextUtils.isEmpty(desc)) {
                holder.descContainer.addView(createDescView(container, desc));
            }
            holder.sizeText.setText(ResourceUtils.getString(R.string.od_multi_size, quantity));

            if (price < 0) {
                holder.priceText.setText(
                        TextUtils.concat("-", OrderBillViewHolderV2.buildAmountSpan(-price * quantity)));
            } else {
                holder.priceText.setText(OrderBillViewHolderV2.buildAmountSpan(price * quantity));
            }
            return holder;
        }

    }

    /**
     * Block layout for one group: a short label or icon, the group name, and a column that
     * receives its rows. It has no listeners.
     */
    private static class PindanGroupViewHolder {
        private View rootView;
        private TextView shortNameText;
        private TextView nameText;
        private LinearLayout foodContainer;

        static {
            ReportUtil.addClassCallTime(-1499828606);
        }

        PindanGroupViewHolder(ViewGroup parent) {
            this.rootView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.od_item_pindan_group, parent, false);
            this.shortNameText = (TextView) this.rootView.findViewById(R.id.short_name);
            this.nameText = (TextView) this.rootView.findViewById(R.id.name);
            this.foodContainer = (LinearLayout) this.rootView.findViewById(R.id.food_container);
        }

    }

    /**
     * Row for a promotion bill line. It may open a link when tapped.
     */
    public static class PromotionViewHolder {
        private static transient IpChange $ipChange;

        private View rootView;
        private TextView nameText;
        private TextView priceText;
        private View arrowView;
        private View containerView;

        static {
            ReportUtil.addClassCallTime(-1312248200);
        }

        private PromotionViewHolder(ViewGroup container) {
            this.rootView = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.od_item_price_promotions_item, container, false);
            this.nameText = (TextView) this.rootView.findViewById(R.id.od_item_name);
            this.priceText = (TextView) this.rootView.findViewById(R.id.od_item_price);
            this.arrowView = this.rootView.findViewById(R.id.arrow);
            this.containerView = this.rootView.findViewById(R.id.od_container);
        }

        static View createPromotionView(ViewGroup container, OrderInfo.BillLine line, OrderDetail order) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "40823")) {
                return (View) ipChange.ipc$dispatch("40823", new Object[]{container, line, order});
            }
            PromotionViewHolder holder = new PromotionViewHolder(container);
            holder.nameText.setText(line.getName());
            // Unlike tagged rows, the price is the line price alone, not multiplied by quantity.
            holder.priceText.setText(OrderBillViewHolderV2.buildAmountSpan(line.getPrice()));
            final String url = line.getSchemeUrl();
            // The arrow and click handling appear only when the line carries a scheme URL;
            // otherwise the arrow is removed and no listener is set.
            if (StringUtils2.isNotEmpty(url)) {
                holder.arrowView.setVisibility(View.VISIBLE);

                holder.containerView.setOnClickListener(new OnViewClickListener() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(1649865989);
                    }

                    @Override
                    public void onViewClick(View v) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "40673")) {
                            ipChange.ipc$dispatch("40673", new Object[]{this, v});
                            return;
                        }
                        // Opens the link first, then logs it and tracks the click with the user id
                        // from the account service plus the order's id and status.
                        UrlRouter.open(v.getContext(), url);
                        TLog.logd("order", "jump", "getPayScheme " + url);
                        AccountService accountService = BaseApplication.getInstance(AccountService.class);
                        Map<String, String> map = new HashMap<>();
                        map.put("user_id", accountService.getUserId());
                        map.put("order_id", order.getOrderId());
                        map.put("orderstatus", order.getOrderStatus());
                        UTTrackerUtil.trackClick("coupondetail", map, new UTTrackerUtil.SpmProvider() {

                            private static transient IpChange $ipChange;

                            static {
                                ReportUtil.addClassCallTime(678284370);
                                ReportUtil.addClassCallTime(974942724);
                            }

                            @Override
                            public String getSpmc() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "40813")) {
                                    return (String) ipChange.ipc$dispatch("40813", new Object[]{this});
                                }
                                return "coupondetail";
                            }

                            @Override
                            public String getSpmd() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "40816")) {
                                    return (String) ipChange.ipc$dispatch("40816", new Object[]{this});
                                }
                                return "1";
                            }

                        });
                    }
                });
            } else {
                holder.arrowView.setVisibility(View.GONE);
            }
            return holder.rootView;
        }

    }

    /**
     * Row for an on-time reward line, in two styles chosen by the used flag.
     */
    public static class OnTimeViewHolder {
        private static transient IpChange $ipChange;

        private View rootView;
        private TextView nameText;
        private TextView priceText;

        static {
            ReportUtil.addClassCallTime(-1138902613);
        }

        private OnTimeViewHolder(ViewGroup container) {
            this.rootView = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.od_item_ontime_item, container, false);
            this.nameText = (TextView) this.rootView.findViewById(R.id.od_item_name);
            this.priceText = (TextView) this.rootView.findViewById(R.id.od_item_price);
        }

        static View createOnTimeView(ViewGroup container, OrderInfo.BillLine line, boolean used) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "40886")) {
                return (View) ipChange.ipc$dispatch("40886", new Object[]{container, line, Boolean.valueOf(used)});
            }
            OnTimeViewHolder holder = new OnTimeViewHolder(container);
            // Used style: no padding, 13sp orange text, and the line's own name, with the reward
            // shown as the formatted number followed by a fixed suffix.
            if (used) {
                final int color = ResourceUtils.getColor(R.color.orange);
                holder.rootView.setPadding(0, 0, 0, 0);
                holder.nameText.setTextSize(13);
                holder.nameText.setTextColor(color);
                holder.priceText.setTextSize(13);
                holder.priceText.setTextColor(color);
                holder.nameText.setText(line.getName());
                holder.priceText.setText(StringUtils2.formatNumber(line.getRewardAmount()) + "个奖励金");
            } else {
                // The leading "#" is a placeholder covered by the image span over index 0..1, so
                // the logo is drawn in its place. Bounds are set to the intrinsic size so the span
                // draws the logo at full size.
                SpannableString nameText = new SpannableString("#配送增值服务");
                Drawable avsLogo = ResourceUtils.getDrawable(R.drawable.od_detail_e_delivery_logo);
                avsLogo.setBounds(0, 0, avsLogo.getIntrinsicWidth(), avsLogo.getIntrinsicHeight());
                nameText.setSpan(new ImageSpan(avsLogo, DynamicDrawableSpan.ALIGN_BOTTOM), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.nameText.setText(nameText);
                // The reward amount goes through buildPriceSpan, so the number is 16dp and the
                // suffix 12dp.
                SpannableString amountText = buildPriceSpan(line.getRewardAmount(), "个奖励金");
                holder.priceText.setText(amountText);
            }
            return holder.rootView;
        }

    }

}
