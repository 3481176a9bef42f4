/*
 * Renders the bill card of an order detail screen: bindOrder fills the shop header, the itemised
 * bill sheet, the total price, a contact-shop button, a tips label and an e-invoice link from one
 * OrderDetail. The bill takes one of two shapes. Normal orders get a flat list where each combo,
 * food, update, online-payment, discount, fee and extra line sits in its own padded container.
 * Pindan orders get one group per sheet name plus a trailing "other" group for discounts and fees.
 * Each nested static holder inflates one row layout, fills it from a model and returns the root
 * view, and all of them share the money-span helpers at the end of the class. The two margin
 * constants and the avatar colour array are shared by several holders and by the group badges.
 */
package me.ele.order.ui.detail.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.EventBus;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ColorDrawableUtil;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.ScreenUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TextViewUtil;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewBackgroundUtil;
import me.ele.base.utils.ViewTracker;
import me.ele.design.dialog.DialogBuilder;
import me.ele.router.UrlRouter;
import me.ele.order.biz.model.BillComboItem;
import me.ele.order.biz.model.OrderDetail;
import me.ele.order.biz.model.OrderInfo;
import me.ele.order.biz.model.OrderInfo.BillDetail;
import me.ele.order.biz.model.OrderInfo.BillExtraItem;
import me.ele.order.biz.model.OrderInfo.BillFoodItem;
import me.ele.order.biz.model.OrderInfo.BillLine;
import me.ele.order.biz.model.OrderInfo.TagStyle;
import me.ele.order.event.AfterSaleEvent;
import me.ele.order.listener.OnViewClickListener;
import me.ele.order.widget.SheetView;

/**
 * Binds one order to the inflated bill layout. The child views are looked up once in the
 * constructor and then rewritten on every bindOrder call, so each branch that can hide a view also
 * makes it visible again for reuse.
 */
public class OrderBillViewHolder extends BaseViewHolder {

    /**
     * Right margin of a quantity label when the bill is flagged high quality; NARROW_RIGHT_MARGIN
     * below is half of it and is used otherwise. Both are converted to pixels once, when the class
     * loads.
     */
    static final int WIDE_RIGHT_MARGIN = ScreenUtils.dp2px(116.0f);
    static final int NARROW_RIGHT_MARGIN = ScreenUtils.dp2px(58.0f);

    private SheetView foodSheet;

    private OrderShopView shopView;

    private TextView costText;

    private TextView liangpiaoTips;

    private View contactShopButton;

    private TextView eInvoiceText;

    private String contactPhone;

    /**
     * Badge colours for pindan groups, read once from resources; group N (N ≥ 1) uses entry (N -
     * 1) modulo the array length.
     */
    private int[] avatarColors;

    private View divider;

    /**
     * Inflates the menu layout without attaching it, because a holder's item view is attached by
     * its parent container and not here.
     */
    public static OrderBillViewHolder create(ViewGroup parent) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.od_order_detail_menu, parent, false);
        return new OrderBillViewHolder(root);
    }

    private OrderBillViewHolder(View itemView) {
        super(itemView);
        foodSheet = (SheetView) itemView.findViewById(R.id.order_detail_food_sheet);
        shopView = (OrderShopView) itemView.findViewById(R.id.sheet_view_header);
        costText = (TextView) itemView.findViewById(R.id.order_detail_order_cost);
        contactShopButton = itemView.findViewById(R.id.btn_contact_shop);
        // The colour array is loaded here rather than per bind, so every later groupBadgeDrawable
        // call indexes the same array.
        avatarColors = getResources2().getIntArray(R.array.od_avatar_colors);
        liangpiaoTips = (TextView) itemView.findViewById(R.id.liangpiao_tips);
        divider = itemView.findViewById(R.id.divider);
        eInvoiceText = (TextView) itemView.findViewById(R.id.e_invoice);
    }

    /**
     * Rewrites every part of the card from the given order, so an earlier bind leaves nothing
     * behind. The order must carry a non-null OrderInfo, which is dereferenced straight away; a
     * null BillDetail is allowed and gives an empty sheet.
     */
    @Override
    public void bindOrder(final OrderDetail order) {
        shopView.updateView(order);
        OrderInfo orderInfo = order.getOrderInfo();
        BillDetail billDetail = orderInfo.getBillDetail();
        // Pindan orders are grouped by sheet name, and all other orders use the flat itemised
        // list.
        if (orderInfo.isPindanOrder()) {
            fillNamedSheet(billDetail);
        } else {
            fillSheet(billDetail);
        }

        // The formatted total gets a 14dp pixel-size span on its first character only, so that
        // character shows smaller than the rest of the cost text.
        String costString = StringUtils2.formatPrice(orderInfo.getTotalPrice());
        SpannableString spannable = new SpannableString(costString);
        spannable.setSpan(new AbsoluteSizeSpan(ScreenUtils.dp2px(14.0f)), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        costText.setText(spannable);

        contactPhone = order.getOrderInfo().getShopPhone();
        // INVISIBLE instead of GONE keeps the button's space in the layout. The listener is also
        // cleared so a reused holder cannot dial a previous shop.
        if (StringUtils2.isBlank(contactPhone)) {
            contactShopButton.setVisibility(View.INVISIBLE);
            contactShopButton.setOnClickListener(null);
        } else {
            contactShopButton.setVisibility(View.VISIBLE);
            // The click posts an after-sale event flagged large-order only when service info
            // exists and says so, then sends two tracking records, one with the restaurant id and
            // one with the order id.
            contactShopButton.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    AfterSaleEvent afterSaleEvent = new AfterSaleEvent(true);
                    afterSaleEvent.setLargeOrder(order.getServiceInfo() != null && order.getServiceInfo().isLargeOrder());
                    EventBus.getInstance()
                            .post(afterSaleEvent);
                    Map<String, Object> data = new HashMap<>();
                    data.put("restaurant_id", order.getOrderInfo().getRestaurantId());
                    data.put("from", 1);
                    ViewTracker.track(view, 225, data);

                    Map<String, String> stringStringMap = new HashMap<>(2);
                    stringStringMap.put("order_id", order.getOrderInfo().getOrderId());
                    stringStringMap.put("from", "1");
                    UTTrackerUtil.trackClick("button-contactrest", stringStringMap, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "contactrest";
                        }

                        @Override
                        public String getSpmd() {
                            return "1";
                        }
                    });
                }
            });
        }
        // The tips label shows only for orders that report liangpiao, and it collapses fully
        // otherwise.
        liangpiaoTips.setVisibility(order.getOrderInfo().isLiangpiao() ? View.VISIBLE : View.GONE);

        final String eInvoice = orderInfo.getEInvoiceUrl();
        // The divider and the invoice text are shown and hidden together, so a blank URL leaves no
        // stray separator. The URL is captured as final for the click handler, which opens it
        // through the router.
        if (StringUtils2.isBlank(eInvoice)) {
            divider.setVisibility(View.GONE);
            eInvoiceText.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
            eInvoiceText.setVisibility(View.VISIBLE);
            eInvoiceText.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    UrlRouter.from(getContext2(), eInvoice).open();
                }
            });
        }
    }

    /**
     * Builds the flat bill in a fixed order: combos, then every food of every group, then the
     * update line, the online-payment line, discounts, fees and extras. Existing content is
     * removed first so that rebinding does not duplicate rows. Each row is wrapped in a vertical
     * container with 15dp padding on both sides.
     */
    private void fillSheet(BillDetail billDetail) {
        foodSheet.removeContentViews();
        if (billDetail == null) {
            return;
        }
        boolean highQuality = billDetail.isHighQuality();
        List<List<BillFoodItem>> foodsList = billDetail.getFoodGroups();
        List<BillComboItem> combosList = billDetail.getComboItems();

        // Combo rows come before food rows, and each one is drawn with the image-and-spec layout
        // of MermaidItemHolder.
        if (CollectionUtils.isNotEmpty(combosList)) {
            for (BillComboItem item : combosList) {
                ViewGroup itemContainer = newItemContainer();
                int leftMargin = ScreenUtils.dp2px(15.0f);
                itemContainer.setPadding(leftMargin, 0, leftMargin, 0);
                itemContainer.addView(MermaidItemHolder.createMermaidItem(itemContainer, item, highQuality));
                foodSheet.addView(itemContainer);
            }
        }

        // Food groups are flattened here: a group boundary adds no header, so two groups of 2 and
        // 3 items give 5 consecutive rows.
        if (CollectionUtils.isNotEmpty(foodsList)) {
            for (List<BillFoodItem> foods : foodsList) {
                for (BillFoodItem item : foods) {
                    ViewGroup itemContainer = newItemContainer();
                    int leftMargin = ScreenUtils.dp2px(15.0f);
                    itemContainer.setPadding(leftMargin, 0, leftMargin, 0);
                    itemContainer.addView(OrderItemHolder.createOrderItem(itemContainer, item, highQuality));
                    foodSheet.addView(itemContainer);
                }
            }

            // The update line sits inside the food branch, so it is shown only when food groups
            // exist; with no food groups it is skipped even if present.
            BillLine updates = billDetail.getUpdateLine();
            if (updates != null) {
                ViewGroup itemContainer = newItemContainer();
                int leftMargin = ScreenUtils.dp2px(15.0f);
                itemContainer.setPadding(leftMargin, 0, leftMargin, 0);
                itemContainer.addView(
                        TaggedItemHolder.createTaggedItem(itemContainer, updates, false, highQuality));
                foodSheet.addView(itemContainer);
            }
        }

        // The online-payment line is not highlighted, so its price is drawn in the neutral colour
        // without a minus sign.
        BillLine payOnline = billDetail.getPayOnlineLine();
        if (payOnline != null) {
            ViewGroup itemContainer = newItemContainer();
            int leftMargin = ScreenUtils.dp2px(15.0f);
            itemContainer.setPadding(leftMargin, 0, leftMargin, 0);
            itemContainer.addView(TaggedItemHolder.createTaggedItem(itemContainer, payOnline, false, highQuality));
            foodSheet.addView(itemContainer);
        }

        // Discounts are the only lines passed highlight = true, which gives them the orange price
        // and a leading minus when their unit price is negative.
        List<BillLine> discounts = billDetail.getDiscounts();
        if (CollectionUtils.isNotEmpty(discounts)) {
            for (BillLine discount : discounts) {
                ViewGroup itemContainer = newItemContainer();
                int leftMargin = ScreenUtils.dp2px(15.0f);
                itemContainer.setPadding(leftMargin, 0, leftMargin, 0);
                itemContainer.addView(TaggedItemHolder.createTaggedItem(itemContainer, discount, true, highQuality));
                foodSheet.addView(itemContainer);
            }
        }

        // Fees use the same padded wrapper as the other lines. Only a fee of type 6 with a
        // positive reward count switches to the reward-count row; every other fee is an ordinary
        // tagged line.
        List<BillLine> fees = billDetail.getFees();
        if (CollectionUtils.isNotEmpty(fees)) {
            for (BillLine fee : fees) {
                ViewGroup itemContainer = newItemContainer();
                int leftMargin = ScreenUtils.dp2px(15.0f);
                itemContainer.setPadding(leftMargin, 0, leftMargin, 0);
                // type 6 lines with a reward amount are shown as the delivery service row
                if (fee.getType() == 6 && fee.getRewardCount() > 0) {
                    itemContainer.addView(OntimeItemHolder.createOntimeItem(itemContainer, fee, false));
                } else {
                    itemContainer.addView(TaggedItemHolder.createTaggedItem(itemContainer, fee, false, highQuality));
                }
                foodSheet.addView(itemContainer);
            }
        }

        // Extras have no price, and each becomes a name-and-tag row with the price area hidden.
        List<BillExtraItem> extras = billDetail.getExtras();
        if (CollectionUtils.isNotEmpty(extras)) {
            for (BillExtraItem extraItem : extras) {
                ViewGroup itemContainer = newItemContainer();
                int leftMargin = ScreenUtils.dp2px(15.0f);
                itemContainer.setPadding(leftMargin, 0, leftMargin, 0);
                itemContainer.addView(TaggedItemHolder.createSimpleTaggedItem(itemContainer, extraItem));
                foodSheet.addView(itemContainer);
            }
        }
    }

    /**
     * A fresh vertical LinearLayout for each row, using the holder's context; callers set the
     * padding and add exactly one child.
     */
    private ViewGroup newItemContainer() {
        Context context = getContext2();
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        return container;
    }

    /**
     * Builds the grouped bill for pindan orders: one group view per sheet name, then an optional
     * "other" group. Nothing is drawn when the bill, its sheet names or its food groups are
     * missing or empty, even if combos exist.
     */
    private void fillNamedSheet(BillDetail billDetail) {
        ((SheetView) itemView).removeContentViews();
        if (billDetail == null) {
            return;
        }
        List<String> sheetNames = billDetail.getSheetNames();
        List<List<BillFoodItem>> foodsList = billDetail.getFoodGroups();
        List<BillComboItem> combosList = billDetail.getComboItems();
        // With an empty sheet-name or food-group list this returns before the discount and fee
        // group as well, so those lines are not shown either.
        if (CollectionUtils.isEmpty(sheetNames) || CollectionUtils.isEmpty(foodsList)) {
            return;
        }

        int sheetCount = sheetNames.size();
        // The loop runs over sheet names, not food groups. Example: 3 names and 2 food groups
        // means group 2 gets only the combos whose group index is 2, and any food groups past the
        // last name are never drawn.
        for (int position = 0; position < sheetCount; position++) {
            List<BillFoodItem> foods = new ArrayList<>();
            // The foods are copied into a new list so that appending combos cannot change the
            // model's own lists.
            if (position < foodsList.size()) {
                foods.addAll(foodsList.get(position));
            }
            // A combo joins the group whose position equals its group index, after that group's
            // plain foods; a combo with an index that matches no position is dropped.
            if (CollectionUtils.isNotEmpty(combosList)) {
                for (BillComboItem combo : combosList) {
                    if (combo.getGroupIndex() == position) {
                        foods.add(combo);
                    }
                }
            }

            // A group that ends up with no foods and no combos returns null and is left out, so
            // empty sheets take no space.
            View groupView = createGroupView(position, sheetNames.get(position), foods);
            if (groupView != null) {
                foodSheet.addView(groupView);
            }
        }

        // Discounts, takeaway online-payment lines and fees are gathered into one trailing group,
        // which is added only if at least one of the three lists has entries.
        List<BillLine> discounts = billDetail.getDiscounts();
        List<BillLine> payOnlineTakeAway = billDetail.getPayOnlineTakeAway();
        List<BillLine> extraFees = billDetail.getFees();
        View otherGroupView = createOtherGroupView(discounts, payOnlineTakeAway, extraFees);
        if (otherGroupView != null) {
            foodSheet.addView(otherGroupView);
        }
    }

    /**
     * Inflates one named group, sets its badge text and colour from the position, and adds one
     * compact row per food; returns null for an empty list so the caller can skip it.
     */
    private View createGroupView(int position, String sheetName, List<BillFoodItem> foods) {
        if (CollectionUtils.isEmpty(foods)) {
            return null;
        }
        PindanGroupHolder holder = new PindanGroupHolder(foodSheet);
        // Position 0 gets no initial text, because its badge is a fixed icon drawable rather than
        // a coloured circle with a letter.
        holder.shortNameText.setText(groupInitial(position, sheetName));
        TextViewUtil.setBackground(holder.shortNameText, groupBadgeDrawable(position));
        holder.nameText.setText(sheetName);
        for (BillFoodItem food : foods) {
            holder.foodContainer.addView(WeixinItemHolder.createItemFromModel(holder.foodContainer, food));
        }
        return holder.rootView;
    }

    /**
     * Returns the first character of the sheet name, or null for position 0 or a blank name; null
     * clears the badge text.
     */
    private String groupInitial(int position, String sheetName) {
        if (position == 0 || StringUtils2.isBlank(sheetName)) {
            return null;
        }
        return sheetName.substring(0, 1);
    }

    /**
     * Builds the trailing "other" group, with an icon badge and an orange title. Discounts and
     * takeaway lines show name, quantity and price; fees also show their description. Returns null
     * when all three lists are empty.
     */
    private View createOtherGroupView(List<BillLine> discounts, List<BillLine> payOnlineTakeAway,
            List<BillLine> extraFees) {
        if (CollectionUtils.isEmpty(discounts) && CollectionUtils.isEmpty(payOnlineTakeAway)
                && CollectionUtils.isEmpty(extraFees)) {
            return null;
        }
        PindanGroupHolder holder = new PindanGroupHolder(foodSheet);
        // The badge background is replaced by a fixed icon here, and no text is set on it, unlike
        // the per-person groups.
        holder.shortNameText.setBackgroundResource(R.drawable.od_food_icon_other);
        holder.nameText.setText(R.string.od_other);
        holder.nameText.setTextColor(getResources2().getColor(R.color.orange));
        ViewGroup foodsContainer = holder.foodContainer;

        // Discount rows go through createSimpleItem, which has no description and hides the
        // quantity, so only name and signed total remain.
        if (CollectionUtils.isNotEmpty(discounts)) {
            for (BillLine line : discounts) {
                foodsContainer
                        .addView(WeixinItemHolder.createSimpleItem(foodsContainer, line.getName(), line.getQuantity(),
                                line.getPrice()));
            }
        }

        if (CollectionUtils.isNotEmpty(payOnlineTakeAway)) {
            for (BillLine line : payOnlineTakeAway) {
                foodsContainer
                        .addView(WeixinItemHolder.createSimpleItem(foodsContainer, line.getName(), line.getQuantity(),
                                line.getPrice()));
            }
        }

        // Inside the group, a type 6 fee with a positive reward count uses the compact orange
        // reward row (inCombine = true); other fees keep their description line.
        if (CollectionUtils.isNotEmpty(extraFees)) {
            for (BillLine line : extraFees) {
                foodsContainer.addView(line.getType() == 6 && line.getRewardCount() > 0 ?
                                OntimeItemHolder.createOntimeItem(foodsContainer, line, true) :
                                WeixinItemHolder.createItemWithDesc(foodsContainer, line.getName(),
                                        line.getDescription(), line.getQuantity(), line.getPrice()));
            }
        }
        return holder.rootView;
    }

    /**
     * Position 0 always uses the fixed icon drawable. Later positions cycle through the avatar
     * colours: with 5 colours, position 1 uses index 0, position 5 uses index 4 and position 6
     * wraps back to index 0.
     */
    private Drawable groupBadgeDrawable(int position) {
        if (position == 0) {
            return (ResourceUtils.getDrawable(R.drawable.od_food_icon_promoters));
        }
        int avatarColor = avatarColors[(position - 1) % avatarColors.length];
        return ColorDrawableUtil.create(avatarColor);
    }

    /**
     * Views of one inflated group layout: a badge, a title and a vertical container into which the
     * caller adds item rows.
     */
    private static class PindanGroupHolder {
        private View rootView;
        private TextView shortNameText;
        private TextView nameText;
        private LinearLayout foodContainer;

        /**
         * Inflated without attaching to the parent, so the caller decides whether and where the
         * root view is added.
         */
        PindanGroupHolder(ViewGroup parent) {
            rootView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.od_item_pindan_group, parent, false);
            shortNameText = (TextView) rootView.findViewById(R.id.short_name);
            nameText = (TextView) rootView.findViewById(R.id.name);
            foodContainer = (LinearLayout) rootView.findViewById(R.id.food_container);
        }
    }

    /**
     * Colour resource shared by every compact row built through createItemWithDesc.
     */
    @ColorRes
    private static final int ORANGE_RES_ID = R.color.orange;

    /**
     * Compact rows used inside pindan groups: a name, optional description lines, a quantity label
     * and a price equal to unit price times quantity.
     */
    public static class WeixinItemHolder {
        private View rootView;
        private LinearLayout descContainer;
        private TextView nameText;
        private TextView sizeText;
        private TextView priceText;

        WeixinItemHolder(ViewGroup parent) {
            rootView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.od_item_weixin_item, parent, false);
            nameText = (TextView) rootView.findViewById(R.id.order_item_name);
            descContainer = (LinearLayout) rootView.findViewById(R.id.desc_container);
            sizeText = (TextView) rootView.findViewById(R.id.order_item_size);
            priceText = (TextView) rootView.findViewById(R.id.order_item_price);
        }

        /**
         * Same as createItemWithDesc with no description, so no description line is added.
         */
        static View createSimpleItem(ViewGroup container, String name, int quantity, double price) {
            return createItemWithDesc(container, name, null, quantity, price);
        }

        /**
         * Builds an orange row, shrinks the name to 12sp and hides the quantity label, even though
         * buildItem has already filled that label.
         */
        static View createItemWithDesc(ViewGroup container, String name, String desc, int quantity, double price) {
            WeixinItemHolder holder = buildItem(container, ORANGE_RES_ID, name, desc, quantity, price);
            holder.nameText.setTextSize(12.0f);
            holder.sizeText.setVisibility(View.GONE);
            return holder.rootView;
        }

        /**
         * Builds a row for one food or combo. The price shown is unit price times quantity, and a
         * negative unit price is written as a leading minus plus the absolute total: price -2.5
         * with quantity 2 gives "-" followed by the span for 5.0.
         */
        static View createItemFromModel(ViewGroup container, BillFoodItem item) {
            WeixinItemHolder holder = new WeixinItemHolder(container);
            holder.nameText.setText(item.getName());
            int quantity = item.getQuantity();
            double price = item.getPrice();
            if (price < 0) {
                holder.priceText.setText(TextUtils.concat("-", formatMoneySpan(-price * quantity)));
            } else {
                holder.priceText.setText(formatMoneySpan(price * quantity));
            }

            holder.sizeText.setText(item.getQuantityText());
            // A non-blank description replaces all other detail. Only without one are the spec
            // description, the ingredients and, for a combo, each sub-item's spec name added, each
            // as its own line.
            if (StringUtils2.isNotBlank(item.getDescription())) {
                holder.descContainer.addView(createDescView(container, item.getDescription()));
            } else {
                if (StringUtils2.isNotBlank(item.getSpecDescription())) {
                    holder.descContainer.addView(createDescView(container, item.getSpecDescription()));
                }
                if (StringUtils2.isNotBlank(item.getIngredients())) {
                    holder.descContainer.addView(createDescView(container, item.getIngredients()));
                }

                // A combo's sub-item list is iterated without an emptiness check, so it is
                // expected to be non-null here.
                if (item instanceof BillComboItem) {
                    List<BillComboItem> specList = ((BillComboItem) item).getSubItems();
                    for (BillComboItem spec : specList) {
                        holder.descContainer.addView(createDescView(container, spec.getSpecName()));
                    }
                }
            }
            return holder.rootView;
        }

        /**
         * Inflates one description line into the given container's layout parameters but does not
         * attach it; the caller adds it to the row's description container.
         */
        static View createDescView(ViewGroup container, String desc) {
            TextView descText = (TextView) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.od_item_weixin_desc_item, container, false);
            descText.setText(desc);
            return descText;
        }

        /**
         * Shared builder for the coloured compact row: the name, quantity and price labels all
         * take the given colour, a description line is added only for non-empty text, and the
         * quantity is formatted through a string resource.
         */
        static WeixinItemHolder buildItem(ViewGroup container, @ColorRes int colorRes, String name, String desc,
                int quantity, double price) {
            WeixinItemHolder holder = new WeixinItemHolder(container);
            int color = ResourceUtils.getColor(colorRes);
            holder.nameText.setTextColor(color);
            holder.priceText.setTextColor(color);
            holder.nameText.setText(name);
            holder.sizeText.setTextColor(color);

            if (!TextUtils.isEmpty(desc)) {
                holder.descContainer.addView(createDescView(container, desc));
            }
            holder.sizeText.setText(ResourceUtils.getString(R.string.od_multi_size, quantity));

            // The sign is handled here because formatMoneySpan always formats the absolute amount.
            if (price < 0) {
                holder.priceText.setText(TextUtils.concat("-", formatMoneySpan(-price * quantity)));
            } else {
                holder.priceText.setText(formatMoneySpan(price * quantity));
            }
            return holder;
        }
    }

    /**
     * A fee row that shows a reward count instead of a money amount, used for type 6 fees with
     * rewards in both bill shapes.
     */
    public static class OntimeItemHolder {
        private View rootView;
        private TextView nameText;
        private TextView priceText;

        private OntimeItemHolder(ViewGroup parent) {
            rootView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.od_item_ontime_item, parent, false);
            nameText = (TextView) rootView.findViewById(R.id.od_item_name);
            priceText = (TextView) rootView.findViewById(R.id.od_item_price);
        }

        /**
         * inCombine = true gives the compact form used inside a pindan group: no padding, 13sp
         * orange text, the fee's own name and the reward count as plain text. inCombine = false
         * gives the flat form, with an icon in the name and a two-size reward label.
         */
        static View createOntimeItem(ViewGroup container, BillLine fee, boolean inCombine) {
            OntimeItemHolder holder = new OntimeItemHolder(container);
            if (inCombine) {
                final int color = ResourceUtils.getColor(R.color.orange);
                holder.rootView.setPadding(0, 0, 0, 0);
                holder.nameText.setTextSize(13f);
                holder.nameText.setTextColor(color);
                holder.priceText.setTextSize(13f);
                holder.priceText.setTextColor(color);
                holder.nameText.setText(fee.getName());
                holder.priceText.setText(StringUtils2.formatNumber(fee.getRewardCount()) + "个奖励金");
            } else {
                // The span's first character, "#", is covered by an ImageSpan from 0 to 1, so the
                // icon is drawn in its place and the rest of the text follows it.
                SpannableString span = new SpannableString("#配送增值服务");
                Drawable ontime = ResourceUtils.getDrawable(R.drawable.od_detail_e_delivery_logo);
                // ImageSpan draws using the drawable's bounds, so they are set to its intrinsic
                // size first; without this the icon would have zero size.
                ontime.setBounds(0, 0, ontime.getIntrinsicWidth(), ontime.getIntrinsicHeight());
                span.setSpan(new ImageSpan(ontime, DynamicDrawableSpan.ALIGN_BOTTOM), 0, 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.nameText.setText(span);
                // The reward count is drawn at 16sp and the suffix at 12sp by formatPriceSpan.
                SpannableString priceSpan = formatPriceSpan(fee.getRewardCount(), "个奖励金");
                holder.priceText.setText(priceSpan);
            }
            return holder.rootView;
        }
    }

    /**
     * Row for one combo in the flat bill: name, a list of sub-item spec names, quantity, an
     * optional struck-through original price, the current price and an optional image.
     */
    public static class MermaidItemHolder {
        private View rootView;
        private ImageView imageView;
        private TextView nameText;
        private LinearLayout specContainer;
        private LinearLayout foodContainer;
        private TextView priceText;
        private TextView originPriceText;
        private TextView sizeText;

        MermaidItemHolder(ViewGroup parent) {
            rootView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.od_item_mermaid_item, parent, false);
            imageView = (ImageView) rootView.findViewById(R.id.order_item_image);
            foodContainer = (LinearLayout) rootView.findViewById(R.id.food_container);
            specContainer = (LinearLayout) rootView.findViewById(R.id.spec_container);
            nameText = (TextView) rootView.findViewById(R.id.order_item_name);
            priceText = (TextView) rootView.findViewById(R.id.order_item_price);
            originPriceText = (TextView) rootView.findViewById(R.id.order_item_origin_price);
            sizeText = (TextView) rootView.findViewById(R.id.order_item_size);
        }

        static View createMermaidItem(ViewGroup container, BillComboItem item, boolean highQuality) {
            final MermaidItemHolder holder = new MermaidItemHolder(container);
            holder.nameText.setText(item.getName());

            // The spec container is cleared before filling, and it is hidden entirely when the
            // combo has no sub-items.
            List<BillComboItem> specList = item.getSubItems();
            if (CollectionUtils.isNotEmpty(specList)) {
                holder.specContainer.setVisibility(View.VISIBLE);
                holder.specContainer.removeAllViews();
                for (BillComboItem spec : specList) {
                    TextView descText = (TextView) LayoutInflater.from(holder.specContainer.getContext())
                            .inflate(R.layout.od_item_mermaid_spec_item, holder.specContainer, false);
                    descText.setText(spec.getSpecName());
                    holder.specContainer.addView(descText);
                }
            } else {
                holder.specContainer.setVisibility(View.GONE);
            }

            // Deferred with post so that the food container's top is read after it has been laid
            // out; read at this point, before layout, it would still be 0. That top becomes the
            // spec list's top margin.
            holder.foodContainer.post(new Runnable() {
                @Override
                public void run() {
                    int top = holder.foodContainer.getTop();
                    MarginLayoutParams params = (MarginLayoutParams) holder.specContainer.getLayoutParams();
                    params.topMargin = top;
                }
            });

            holder.sizeText.setText(item.getQuantityText());
            // The quantity label is pushed in from the right edge by 116dp or 58dp, depending on
            // highQuality.
            MarginLayoutParams params = (MarginLayoutParams) holder.sizeText.getLayoutParams();
            params.rightMargin = highQuality ? WIDE_RIGHT_MARGIN : NARROW_RIGHT_MARGIN;

            // Any original price of zero or more is shown, struck through and multiplied by
            // quantity, so an original price of exactly 0 still appears; only negative values hide
            // it.
            if (item.getOriginalPrice() >= 0) {
                holder.originPriceText.setVisibility(View.VISIBLE);
                SpannableString span = formatMoneySpan(item.getOriginalPrice() * item.getQuantity());
                span.setSpan(new StrikethroughSpan(), 0, span.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.originPriceText.setText(span);
            } else {
                holder.originPriceText.setVisibility(View.GONE);
            }

            holder.priceText.setText(formatMoneySpan(item.getPrice() * item.getQuantity()));

            // The image is requested at size 36 from its hash, with a placeholder while loading,
            // and is hidden for a blank hash.
            if (StringUtils2.isNotBlank(item.getImageHash())) {
                holder.imageView.setVisibility(View.VISIBLE);
                ImageLoader.load(ImageUrlBuilder.from(item.getImageHash()).size(36))
                        .placeholder(R.drawable.od_logo_default_rect_round)
                        .into(holder.imageView);
            } else {
                holder.imageView.setVisibility(View.GONE);
            }
            return holder.rootView;
        }
    }

    /**
     * Row for one food in the flat bill, with optional description, gift line, original price,
     * image, ingredients and a price-difference note.
     */
    public static class OrderItemHolder {
        private View rootView;
        private TextView nameText;
        private TextView descText;
        private TextView giftText;
        private TextView sizeText;
        private TextView priceText;
        private TextView originPriceText;
        private ImageView imageView;
        private TextView ingredientText;
        private LinearLayout priceDiffContainer;
        private TextView priceDiffTipsText;
        /**
         * Prefix placed before the gift name; only its own characters get the gift colour span.
         */
        private static final String GIFT_PREFIX = "[赠品] ";

        OrderItemHolder(ViewGroup parent) {
            rootView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.od_item_order_item, parent, false);
            nameText = (TextView) rootView.findViewById(R.id.order_item_name);
            descText = (TextView) rootView.findViewById(R.id.order_item_desc);
            giftText = (TextView) rootView.findViewById(R.id.order_item_gift);
            sizeText = (TextView) rootView.findViewById(R.id.order_item_size);
            priceText = (TextView) rootView.findViewById(R.id.order_item_price);
            originPriceText = (TextView) rootView.findViewById(R.id.order_item_origin_price);
            imageView = (ImageView) rootView.findViewById(R.id.order_item_image);
            ingredientText = (TextView) rootView.findViewById(R.id.ingredient);
            priceDiffContainer = (LinearLayout) rootView.findViewById(R.id.price_diff);
            priceDiffTipsText = (TextView) rootView.findViewById(R.id.price_diff_tips);
        }

        static View createOrderItem(ViewGroup container, BillFoodItem item, boolean highQuality) {
            OrderItemHolder holder = new OrderItemHolder(container);
            holder.nameText.setText(item.getName());
            // Only one description is shown: the item description if non-blank, otherwise the spec
            // description, otherwise none.
            if (StringUtils2.isNotBlank(item.getDescription())) {
                holder.descText.setVisibility(View.VISIBLE);
                holder.descText.setText(item.getDescription());
            } else if (StringUtils2.isNotBlank(item.getSpecDescription())) {
                holder.descText.setVisibility(View.VISIBLE);
                holder.descText.setText(item.getSpecDescription());
            } else {
                holder.descText.setVisibility(View.GONE);
            }

            // The colour span covers exactly the prefix length, so the gift name keeps the default
            // text colour.
            if (StringUtils2.isNotBlank(item.getGiftName())) {
                holder.giftText.setVisibility(View.VISIBLE);
                SpannableString giftSpannable = new SpannableString(GIFT_PREFIX + item.getGiftName());
                giftSpannable.setSpan(new ForegroundColorSpan(ColorUtils.parseColor("#eb6551")), 0,
                        GIFT_PREFIX.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                int giftCount = item.getGiftQuantity();
                // A count suffix appears only above 1: a gift quantity of 2 gives the coloured
                // prefix, the name and then "x2", while 1 or 0 shows the name alone.
                if (giftCount > 1) {
                    holder.giftText.setText(TextUtils.concat(giftSpannable, "x", String.valueOf(giftCount)));
                } else {
                    holder.giftText.setText(giftSpannable);
                }
            } else {
                holder.giftText.setVisibility(View.GONE);
            }

            holder.sizeText.setText(item.getQuantityText());
            MarginLayoutParams params = (MarginLayoutParams) holder.sizeText.getLayoutParams();
            params.rightMargin = highQuality ? WIDE_RIGHT_MARGIN : NARROW_RIGHT_MARGIN;

            // Same rule as the combo row: any original price of zero or more is shown struck
            // through, multiplied by quantity.
            if (item.getOriginalPrice() >= 0) {
                holder.originPriceText.setVisibility(View.VISIBLE);
                SpannableString span = formatMoneySpan(item.getOriginalPrice() * item.getQuantity());
                span.setSpan(new StrikethroughSpan(), 0, span.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.originPriceText.setText(span);
            } else {
                holder.originPriceText.setVisibility(View.GONE);
            }

            holder.priceText.setText(formatMoneySpan(item.getPrice() * item.getQuantity()));

            if (StringUtils2.isNotBlank(item.getImageHash())) {
                holder.imageView.setVisibility(View.VISIBLE);
                ImageLoader.load(ImageUrlBuilder.from(item.getImageHash()).size(36))
                        .placeholder(R.drawable.od_logo_default_rect_round)
                        .into(holder.imageView);
            } else {
                holder.imageView.setVisibility(View.GONE);
            }

            if (StringUtils2.isBlank(item.getIngredients())) {
                holder.ingredientText.setVisibility(View.GONE);
            } else {
                holder.ingredientText.setVisibility(View.VISIBLE);
                holder.ingredientText.setText(item.getIngredients());
            }

            // The note row appears only for non-blank tip text. Its question icon and explanation
            // dialog are added only when a structured tip object also exists.
            String priceDiffTips = item.getPriceDiffTips();
            final BillFoodItem.PriceDiffTip priceDiffTip = item.getPriceDiffTip();
            if (StringUtils2.isNotBlank(priceDiffTips)) {
                holder.priceDiffContainer.setVisibility(View.VISIBLE);
                ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) holder.priceDiffContainer
                        .getLayoutParams();
                // This depends on the image visibility set a few steps above: the note is indented
                // 44dp to line up past a visible image, and starts at 0 when there is no image.
                params1.leftMargin = holder.imageView.getVisibility() == View.GONE ?
                        0 : ScreenUtils.dp2px(44f);
                holder.priceDiffContainer.setLayoutParams(params1);
                holder.priceDiffTipsText.setText(priceDiffTips);
                // The dialog shows the tip's title and content and can only be closed with its
                // button, since cancelling and touching outside are both disabled.
                if (priceDiffTip != null) {
                    holder.priceDiffTipsText
                            .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.od_icon_question, 0);
                    holder.priceDiffContainer.setOnClickListener(new SingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            DialogBuilder.with(v.getContext())
                                    .title((CharSequence) priceDiffTip.getTitle())
                                    .titleColor(ResourceUtils.getColor(R.color.color_3))
                                    .content(priceDiffTip.getContent())
                                    .contentColor(ResourceUtils.getColor(R.color.color_6))
                                    .positiveText("知道了")
                                    .cancelable(false)
                                    .canceledOnTouchOutside(false)
                                    .show();
                        }
                    });
                } else {
                    // Without a structured tip, any earlier icon and click handler are cleared, so
                    // the text alone remains and is not clickable.
                    holder.priceDiffTipsText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    holder.priceDiffContainer.setOnClickListener(null);
                }
            } else {
                holder.priceDiffContainer.setVisibility(View.GONE);
            }

            return holder.rootView;
        }
    }

    /**
     * General bill line with an optional styled tag, a name, an optional quantity and a price;
     * also used, with the price hidden, for extra items.
     */
    public static class TaggedItemHolder {
        private View rootView;
        private TextView tagText;
        private TextView nameText;
        private TextView sizeText;
        private TextView priceText;
        private ViewGroup priceContainer;

        TaggedItemHolder(ViewGroup parent) {
            rootView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.od_item_order_tagged_item, parent, false);
            tagText = (TextView) rootView.findViewById(R.id.tag);
            nameText = (TextView) rootView.findViewById(R.id.name);
            sizeText = (TextView) rootView.findViewById(R.id.size);
            priceText = (TextView) rootView.findViewById(R.id.price);
            priceContainer = (ViewGroup) rootView.findViewById(R.id.price_container);
        }

        /**
         * highlight gives an orange price with a minus sign when the unit price is negative;
         * otherwise the price uses the neutral colour. The amount is always unit price times
         * quantity.
         */
        static View createTaggedItem(ViewGroup container, BillLine line, boolean highlight, boolean highQuality) {
            TaggedItemHolder holder = new TaggedItemHolder(container);
            final TagStyle style = line.getTag();
            if (style != null) {
                holder.tagText.setVisibility(View.VISIBLE);
                GradientDrawable tagDrawable = createTagDrawable(style);
                ViewBackgroundUtil.setBackground(holder.tagText, tagDrawable);
                holder.tagText.setText(style.getText());
                holder.tagText.setTextColor(style.getTextColor());
            } else {
                holder.tagText.setVisibility(View.GONE);
            }
            holder.nameText.setText(line.getName());
            // The quantity label appears only for free lines with a positive quantity: price 0 and
            // quantity 3 shows the quantity, while any non-zero price hides it.
            if (line.getPrice() == 0 && line.getQuantity() > 0) {
                holder.sizeText.setVisibility(View.VISIBLE);
                MarginLayoutParams params = (MarginLayoutParams) holder.sizeText.getLayoutParams();
                params.rightMargin = highQuality ? WIDE_RIGHT_MARGIN : NARROW_RIGHT_MARGIN;
                holder.sizeText.setText(ResourceUtils.getString(R.string.od_multi_size, line.getQuantity()));
            } else {
                holder.sizeText.setVisibility(View.GONE);
            }
            // formatMoneySpan formats the absolute value, so a minus sign appears only where it is
            // added here for negative unit prices.
            if (highlight) {
                holder.priceText.setTextColor(ResourceUtils.getColor(R.color.orange));
                CharSequence spanPrice = formatMoneySpan(line.getPrice() * line.getQuantity());
                if (line.getPrice() < 0) {
                    spanPrice = TextUtils.concat("-", spanPrice);
                }
                holder.priceText.setText(spanPrice);
            } else {
                // No sign is added on this path, so a negative amount is shown by its absolute
                // value.
                holder.priceText.setTextColor(ResourceUtils.getColor(R.color.color_3));
                holder.priceText.setText(formatMoneySpan(line.getPrice() * line.getQuantity()));
            }
            return holder.rootView;
        }

        /**
         * Name-and-tag row with the whole price area hidden. The name colour is parsed from the
         * item's colour string.
         */
        static View createSimpleTaggedItem(ViewGroup container, BillExtraItem item) {
            TaggedItemHolder holder = new TaggedItemHolder(container);
            holder.priceContainer.setVisibility(View.GONE);
            holder.nameText.setText(item.getName());
            holder.nameText.setTextColor(ColorUtils.parseColor(item.getNameColor()));

            TagStyle style = item.getTag();
            if (style != null) {
                holder.tagText.setVisibility(View.VISIBLE);
                GradientDrawable tagDrawable = createTagDrawable(style);
                ViewBackgroundUtil.setBackground(holder.tagText, tagDrawable);
                holder.tagText.setText(style.getText());
                holder.tagText.setTextColor(style.getTextColor());
            } else {
                holder.tagText.setVisibility(View.GONE);
            }
            return holder.rootView;
        }

        /**
         * Builds a tag background from the style: two or more colours give a left-to-right
         * gradient, one colour a solid fill, none an empty fill. All of these get a 1dp corner
         * radius and a 1px border in the style's border colour.
         */
        private static GradientDrawable createTagDrawable(TagStyle style) {
            // A null style returns a bare drawable without the corner radius or the border.
            if (style == null) {
                return new GradientDrawable();
            }

            GradientDrawable background;
            int colors[] = style.getBackgroundColors();
            if (colors.length >= 2) {
                background = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                        colors);
            } else if (colors.length == 1) {
                background = new GradientDrawable();
                background.setColor(colors[0]);
            } else {
                background = new GradientDrawable();
            }
            background.setCornerRadius(ScreenUtils.dp2px(1f));
            background.setStroke(1, style.getBorderColor());
            return background;
        }
    }

    /**
     * Formats a number followed by a suffix, with the number at 16sp and the suffix at 12sp (sizes
     * in dip). Example: if formatNumber gives "3", then with a four-character suffix characters 0
     * to 1 are large and 1 to 5 are small.
     */
    static SpannableString formatPriceSpan(float price, String suffix) {
        String priceString = StringUtils2.formatNumber(price);
        SpannableString span = new SpannableString(priceString + suffix);
        span.setSpan(new AbsoluteSizeSpan(16, true), 0,
                priceString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(12, true), priceString.length(), span.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Formats the absolute amount, so the sign is always lost and callers add any minus
     * themselves. The first character is drawn at 12sp and the rest at 16sp, which is the same
     * split bindOrder uses for the total.
     */
    static SpannableString formatMoneySpan(double amount) {
        SpannableString result = new SpannableString(StringUtils2.formatPrice(Math.abs(amount)));
        int len = result.length();
        // The spans assume the formatted string has at least one character: 0 to 1 marks the first
        // character and 1 to len marks the rest.
        result.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.setSpan(new AbsoluteSizeSpan(16, true), 1, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }
}
