/*
 * Fills an order-detail screen from one OrderDetail. bind writes the total and the spaced order
 * id, then shows or hides the rating row, builds the food sheet, the delivery rows and the info
 * rows, and last hands the detail to the restaurant header and the order and user ids to the rebuy
 * button. Group orders get one section per owner plus an "other" section for surcharges and
 * discounts. Other orders get up to three flat blocks. Every view is looked up once in init, so
 * bind can run again for a new detail, and each sheet has clear called on it before it is
 * refilled.
 */
package me.ele.order.ui.detail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.StringUtils;
import me.ele.TimeUtils;
import me.ele.order.biz.model.OrderDetail;
import me.ele.Order;
import me.ele.FoodPlanGroups;
import me.ele.FoodSurcharge;
import me.ele.FoodItem2;
import me.ele.OrderDiscount;
import me.ele.RateStatus;
import me.ele.ImageShape;
import me.ele.ImageLoader2;
import me.ele.CollectionUtils;
import me.ele.TextStyler;
import me.ele.DisplayUtils;
import me.ele.ColorUtils2;
import me.ele.omniknight.Injector;
import me.ele.order.ui.detail.status.RebuyButton;
import me.ele.order.widget.SheetView;

public class OrderContentView extends LinearLayout {

    private OrderRestaurantView restaurantView;

    private TextView foodSizeText;

    private TextView orderCostText;

    private TextView orderIdText;

    private SheetView foodSheet;

    private SheetView infoSheet;

    private SheetView deliverSheet;

    private RebuyButton rebuyButton;

    /**
     * Colours from the avatar_colors array resource, cycled through by avatarDrawable for every
     * owner after the first. The array must not be empty, or the modulo there throws
     * ArithmeticException.
     */
    private int[] avatarColors;

    private ViewGroup rateContainer;

    private TextView rateDescText;

    public OrderContentView(Context context) {
        super(context);
        init(context);
    }

    public OrderContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OrderContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors call this. It makes the layout vertical with a spacer drawable
     * between children, inflates order_content_view into this view and resolves each child once,
     * so the fields are set before bind as long as the layout holds every id.
     */
    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.spacer_8));
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        inflate(context, R.layout.order_content_view, this);

        foodSizeText = (TextView) findViewById(R.id.order_detail_food_size);
        orderCostText = (TextView) findViewById(R.id.order_detail_order_cost);
        orderIdText = (TextView) findViewById(R.id.order_id_text_view);

        rebuyButton = (RebuyButton) findViewById(R.id.order_rebuy_btn);

        deliverSheet = (SheetView) findViewById(R.id.order_detail_deliver_sheet);
        foodSheet = (SheetView) findViewById(R.id.order_detail_food_sheet);
        infoSheet = (SheetView) findViewById(R.id.order_detail_info_sheet);

        // The restaurant header is searched for inside foodSheet under the sheet's header id, not
        // among this layout's other ids.
        restaurantView = (OrderRestaurantView) foodSheet.findViewById(R.id.sheet_view_header);

        rateContainer = (ViewGroup) findViewById(R.id.my_rate);
        rateDescText = (TextView) findViewById(R.id.my_rate_desc);

        avatarColors = this.getResources().getIntArray(R.array.avatar_colors);

        Injector.inject(this);
    }

    /**
     * Requires detail.getOrder() and detail.getState() to be non-null: the cost line and bindRate
     * dereference them without checks.
     */
    public void bind(OrderDetail detail) {
        setVisibility(VISIBLE);

        Order order = detail.getOrder();

        // The total passes through StringUtils.formatPrice before it is placed into the
        // order_total format string.
        orderCostText.setText(getFormattedString(R.string.order_total, StringUtils.formatPrice(order.getTotal())));
        orderIdText.setText(getFormattedString(R.string.order_detail_id, formatId(order.getId())));

        bindRate(detail);

        FoodPlanGroups planGroups = order.getFoodGroups();
        // isGroupOrder picks the layout. bindFoodPlan builds per-owner sections and bindFoodSheet
        // builds flat blocks, and both read the same FoodPlanGroups.
        if (order.isGroupOrder()) {
            bindFoodPlan(planGroups);
        } else {
            bindFoodSheet(planGroups);
        }

        bindDelivery(order);
        bindInfo(order);

        restaurantView.bind(detail);

        rebuyButton.bind(order.getId(), order.getUserId());
    }

    private void bindRate(OrderDetail detail) {
        RateStatus rateStatus = detail.getState().getRateStatus();
        String orderId = detail.getOrder().getId();
        String restaurantId = detail.getOrder().getRestaurant().getId();
        boolean evaluated = detail.getState().getRateInfo().isEnabled();

        // The rating row appears only for PARTLY_RATED or ALL_RATED, and any other status,
        // including null, hides it. Inside it the description shows only for PARTLY_RATED with
        // isEnabled true.
        if (rateStatus != RateStatus.PARTLY_RATED && rateStatus != RateStatus.ALL_RATED) {
            rateContainer.setVisibility(GONE);
        } else {
            rateContainer.setVisibility(VISIBLE);
            rateDescText.setVisibility(rateStatus == RateStatus.ALL_RATED || !evaluated ? GONE : VISIBLE);
            // Every bind installs a new listener carrying this view, the order id and the
            // restaurant id, replacing the earlier one.
            rateContainer.setOnClickListener(new RateClickListener(this, orderId, restaurantId));
        }
    }

    //format order id
    private String formatId(String orderId) {
        // A null id is returned as null, not formatted.
        if (orderId == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(orderId);
        final int step = 4;

        // Spaces go in from the highest position down, so earlier insert positions don't shift.
        // "123456789012" gets spaces at 12, 8 and 4, giving "1234 5678 9012 ", and trim drops the
        // trailing one. "1234567890" becomes "1234 5678 90" with nothing to trim.
        for (int chars = orderId.length() / step; chars > 0; chars--) {
            sb.insert(chars * step, " ");
        }

        return sb.toString().trim();
    }

    /**
     * Adds one plain row with the delivery description, then an avatar row with the rider's name
     * and phone only when hasRider is true.
     */
    private void bindDelivery(Order order) {
        deliverSheet.clear();
        String deliveredAt = getFormattedString(R.string.order_detail_deliver, order.getDeliverDescription());
        deliverSheet.addView(createInfoItem(deliverSheet, deliveredAt));

        if (order.hasRider()) {
            String deliver = getFormattedString(R.string.order_detail_rider, order.getRiderName(), order.getRiderPhone());
            deliverSheet.addView(createAvatarItem(deliverSheet, order.getRiderAvatar(), deliver));
        }
    }

    /**
     * Collects the rows as strings first, then inflates one row each in list order. Consignee
     * comes first when non-empty; phone, address, pay method, creation time and expected delivery
     * time are always added; invoice and remarks follow only when non-empty. A bare order
     * therefore yields five rows and a full one eight.
     */
    private void bindInfo(Order order) {
        infoSheet.clear();
        List<String> infos = new ArrayList<>();
        String consignee = order.getConsignee();
        if (StringUtils.isNotEmpty(consignee)) {
            String consigneeDesc = getFormattedString(R.string.order_detail_consignee, consignee);
            infos.add(consigneeDesc);
        }

        String phone = getFormattedString(R.string.order_detail_phone, order.getPhone());
        infos.add(phone);

        String address = getFormattedString(R.string.order_detail_address, order.getAddress());
        infos.add(address);

        String paymethod = getFormattedString(R.string.order_detail_paymethod, order.getPayMethod());
        infos.add(paymethod);

        String createdAt = getFormattedString(R.string.order_detail_created_at, TimeUtils.formatDateTime(order.getCreatedAt()));
        infos.add(createdAt);

        String expectedDeliverAt = getFormattedString(R.string.order_detail_deliver_time, order.getDeliverTime());
        infos.add(expectedDeliverAt);

        String invoice = order.getInvoice();
        if (StringUtils.isNotEmpty(invoice)) {
            String invoiceInfo = getFormattedString(R.string.order_detail_invoice, invoice);
            infos.add(invoiceInfo);
        }

        String remarks = order.getRemarks();

        if (StringUtils.isNotEmpty(remarks)) {
            String remarksInfo = getFormattedString(R.string.order_detail_remarks, remarks);
            infos.add(remarksInfo);
        }

        for (String info : infos) {
            infoSheet.addView(createInfoItem(infoSheet, info));
        }

    }

    /**
     * Inflates with attachToRoot false, so parent only supplies layout params and the caller must
     * add the returned view.
     */
    private View createInfoItem(ViewGroup parent, String text) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_detail_info_item, parent, false);
        TextView textView = (TextView) view.findViewById(R.id.text);
        textView.setText(text);

        return view;
    }

    /**
     * Uses the same inflation rule as createInfoItem with the avatar layout. When a URL is
     * present, the icon is loaded at size 34 as an oval with the default avatar as placeholder.
     */
    private View createAvatarItem(ViewGroup parent, String avatarUrl, String text) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_detail_info_item_with_avatar, parent, false);
        TextView textView = (TextView) view.findViewById(R.id.text);
        textView.setText(text);

        ImageView avatar = (ImageView) view.findViewById(R.id.icon);
        if (StringUtils.isNotEmpty(avatarUrl)) {
            avatar.setVisibility(VISIBLE);
            ImageLoader2.create()
                    .size(34).placeholder(R.drawable.user_center_default_avatar).shape(ImageShape.OVAL).url(avatarUrl)
                    .into(avatar);
        } else {
            // Without a URL the icon is hidden and its bitmap is set to null.
            avatar.setVisibility(GONE);
            avatar.setImageBitmap(null);
        }

        return view;
    }

    /**
     * Handles non-group orders. Every food item from all groups goes into one block, surcharges
     * into a second and discounts into a third. Each block is added only when its list is
     * non-empty, so the sheet holds zero to three blocks. A null planGroups leaves the sheet with
     * only clear applied.
     */
    private void bindFoodSheet(FoodPlanGroups planGroups) {
        foodSheet.clear();
        if (planGroups == null) {
            return;
        }

        List<List<FoodItem2>> foodGroups = planGroups.getGroups();
        if (CollectionUtils.isNotEmpty(foodGroups)) {
            ViewGroup viewGroup = createFoodGroupLayout();

            for (List<FoodItem2> foodItems : foodGroups) {
                for (FoodItem2 food : foodItems) {
                    // Passing false here and true in createFoodSection is the only difference in
                    // how flat and grouped orders call createFoodView.
                    viewGroup.addView(ItemViewFactory.createFoodView(viewGroup, food, false));
                }
            }

            foodSheet.addView(viewGroup);
        }

        List<FoodSurcharge> surcharges = planGroups.getSurcharges();
        if (CollectionUtils.isNotEmpty(surcharges)) {
            ViewGroup viewGroup = createFoodGroupLayout();

            for (FoodSurcharge surcharge : surcharges) {
                viewGroup.addView(ItemViewFactory.createItemView(viewGroup, surcharge.getName(), surcharge.getQuantity(), surcharge.getPrice()));
            }

            foodSheet.addView(viewGroup);
        }

        // getDiscountInfo is dereferenced without a null check, so planGroups must carry discount
        // info even when it has no discounts.
        List<OrderDiscount> discounts = planGroups.getDiscountInfo().getDiscounts();
        if (CollectionUtils.isNotEmpty(discounts)) {
            ViewGroup viewGroup = createFoodGroupLayout();

            for (OrderDiscount discount : discounts) {
                viewGroup.addView(ItemViewFactory.createItemView(viewGroup, discount.getName(), discount.getDescription(), discount.getAmount()));
            }

            foodSheet.addView(viewGroup);
        }
    }

    /**
     * Builds each block container: a vertical LinearLayout with 15dp padding on every side,
     * converted to pixels by DisplayUtils.dp2px, and spacer_10 drawn only between children.
     */
    private ViewGroup createFoodGroupLayout() {
        Context context = getContext();
        LinearLayout viewGroup = new LinearLayout(context);
        int padding = DisplayUtils.dp2px(context, 15.0F);
        viewGroup.setPadding(padding, padding, padding, padding);
        viewGroup.setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.spacer_10));
        viewGroup.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        viewGroup.setOrientation(LinearLayout.VERTICAL);
        return viewGroup;
    }

    /**
     * Pairs owners.get(i) with groups.get(i). If either list is empty or their sizes differ, it
     * returns right after clear, adding no section and leaving foodSizeText untouched.
     */
    private void bindFoodPlan(FoodPlanGroups planGroups) {
        foodSheet.clear();
        if (planGroups == null) {
            return;
        }

        List<String> owners = planGroups.getOwners();
        List<List<FoodItem2>> groupLists = planGroups.getGroups();
        if (CollectionUtils.isEmpty(owners) || CollectionUtils.isEmpty(groupLists) || owners.size() != groupLists.size()) {
            return;
        }
        int size = owners.size();
        int totalCount = 0;
        // Example: three owners with groups [[A x2], [], [B x1, C x3]] produce two sections,
        // because the empty group returns null from createFoodSection. The count line still
        // reports 3 owners and 6 items, since size counts owners and totalCount sums quantities
        // over every group.
        for (int i = 0; i < size; i++) {
            List<FoodItem2> foods = groupLists.get(i);
            View section = createFoodSection(i, owners.get(i), foods);
            if (foods != null) {
                for (FoodItem2 item : foods) {
                    totalCount += item.getQuantity();
                }
            }
            if (section != null) {
                foodSheet.addView(section);
            }
        }

        // Only this path touches the count line; bindFoodSheet never changes its visibility.
        foodSizeText.setVisibility(VISIBLE);
        foodSizeText.setText(getFormattedString(R.string.weixin_order_owner_count, size, totalCount));

        // Surcharges and discounts share one trailing section, which is omitted when both lists
        // are empty.
        View otherSection = createOtherSection(planGroups.getSurcharges(), planGroups.getDiscountInfo().getDiscounts());
        if (otherSection != null) {
            foodSheet.addView(otherSection);
        }
    }

    /**
     * Returns null for a null or empty list so the caller skips it. Otherwise it builds a holder
     * against foodSheet, sets the avatar text and background from the index, sets the owner name
     * and adds one food view per item.
     */
    private View createFoodSection(int index, String owner, List<FoodItem2> foodItems) {
        if (CollectionUtils.isEmpty(foodItems)) {
            return null;
        }

        FoodSectionHolder foodSectionHolder = new FoodSectionHolder(foodSheet);

        foodSectionHolder.avatarView.setText(avatarInitial(index, owner));
        TextStyler.setBackground(foodSectionHolder.avatarView, avatarDrawable(index));

        foodSectionHolder.ownerView.setText(owner);

        for (FoodItem2 foodItem : foodItems) {
            foodSectionHolder.itemsContainer.addView(ItemViewFactory.createFoodView(foodSectionHolder.itemsContainer, foodItem, true));
        }

        return foodSectionHolder.rootView;
    }

    /**
     * The trailing section uses a fixed icon as avatar background and the "other" string in orange
     * as title. Surcharge rows are added before discount rows.
     */
    private View createOtherSection(List<FoodSurcharge> surcharges, List<OrderDiscount> discounts) {
        if (CollectionUtils.isEmpty(surcharges) && CollectionUtils.isEmpty(discounts)) {
            return null;
        }

        FoodSectionHolder foodSectionHolder = new FoodSectionHolder(foodSheet);

        foodSectionHolder.avatarView.setBackgroundResource(R.drawable.food_icon_other);

        foodSectionHolder.ownerView.setText(R.string.other);
        foodSectionHolder.ownerView.setTextColor(getResources().getColor(R.color.orange));

        ViewGroup contentView = foodSectionHolder.itemsContainer;

        if (CollectionUtils.isNotEmpty(surcharges)) {
            for (FoodSurcharge surcharge : surcharges) {
                contentView.addView(ItemViewFactory.createItemView(contentView, surcharge.getName(), surcharge.getQuantity(), surcharge.getPrice()));
            }
        }

        if (CollectionUtils.isNotEmpty(discounts)) {
            for (OrderDiscount discount : discounts) {
                contentView.addView(ItemViewFactory.createItemView(contentView, discount.getName(), discount.getDescription(), discount.getAmount()));
            }
        }


        return foodSectionHolder.rootView;
    }

    /**
     * Index 0 and owners with an empty name get null text, so their avatar shows only its
     * background. Every other owner shows the first character of the name, so "Ann" gives "A".
     */
    private String avatarInitial(int index, String owner) {
        if (index == 0 || StringUtils.isEmpty(owner)) {
            return null;
        }

        return owner.substring(0, 1);
    }

    /**
     * Index 0 gets a fixed drawable. Later indices cycle through avatarColors from its first
     * entry: with 5 colours, index 1 maps to colour 0, index 5 to colour 4, and index 6 back to
     * colour 0.
     */
    private Drawable avatarDrawable(int index) {
        if (index == 0) {
            return ContextCompat.getDrawable(getContext(), R.drawable.food_icon_promoters);
        }
        int color = avatarColors[(index - 1) % avatarColors.length];
        return ColorUtils2.createDrawable(color);
    }

    /**
     * Forwards the varargs to Context.getString as format arguments, so each resource string needs
     * matching placeholders. For example, weixin_order_owner_count takes the owner count, then the
     * item count.
     */
    private String getFormattedString(@StringRes int resId, Object... inputs) {
        return getContext().getString(resId, inputs);
    }
}
