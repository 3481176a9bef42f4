/*
 * Builds the order's menu card: a shop header, a sheet of item rows, the total paid and a
 * contact-shop button. bind picks one of two layouts for the basket. Ordinary orders get one row
 * per food, followed by packing, delivery, tying and hongbao rows. Pindan orders get one group per
 * entry of the basket's pindan name list, each with a badge, then one orange group for extras,
 * fees and tying items. Nested static holders inflate and fill each row type. Every price passes
 * through formatPrice, which drops the sign, so callers add a minus themselves.
 */
package me.ele.order.ui.detail.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.BadgeProvider;
import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.ColorUtils;
import me.ele.DisplayUtils;
import me.ele.DrawableHelper;
import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.ViewUtils2;
import me.ele.base.EventBus2;
import me.ele.base.image.ImageLoader;
import me.ele.order.R;
import me.ele.order.biz.model.OrderDetail;
import me.ele.order.biz.model.OrderDetail2;
import me.ele.order.event.ContactShopEvent;
import me.ele.order.widget.SheetView;

public class MenuViewHolder extends DeliverHolderBase {

    private OrderShopView shopHeader;
    private SheetView foodSheet;
    private TextView costText;
    private View contactButton;
    /**
     * Refreshed from the order on each bind; an empty value hides the contact button.
     */
    private String shopPhone;

    /**
     * Right margins for the quantity text in food and tagged rows. The large one applies when the
     * basket has an original-price item, the small one otherwise, so all such rows of one basket
     * share one margin.
     */
    static final int LARGE_MARGIN = DisplayUtils.dp(116.0F);
    static final int SMALL_MARGIN = DisplayUtils.dp(58.0F);
    /**
     * Badge colors for pindan groups after the first, read once from resources and cycled by
     * avatarDrawable.
     */
    private int[] avatarColors;

    public static MenuViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.od_order_detail_menu, parent, false);
        return new MenuViewHolder(view);
    }

    private MenuViewHolder(View itemView) {
        super(itemView);
        foodSheet = (SheetView) itemView.findViewById(R.id.order_detail_food_sheet);
        shopHeader = (OrderShopView) itemView.findViewById(R.id.sheet_view_header);
        costText = (TextView) itemView.findViewById(R.id.order_detail_order_cost);
        contactButton = itemView.findViewById(R.id.btn_contact_shop);
        avatarColors = getResources2().getIntArray(R.array.od_avatar_colors);
    }

    @Override
    public void bind(final OrderDetail2 order) {
        shopHeader.bind(order);

        OrderDetail orderDetail = order.getContent();
        OrderDetail.Basket basket = orderDetail.getBasket();

        // Both branches begin with a rearrangeHeaderFooter call on a SheetView before adding rows.
        if (orderDetail.isPindan()) addNamedSections(basket);
        else addFoodSections(basket);

        String payment = StringUtils2.formatPrice(orderDetail.getTotalAmount());
        SpannableString paymentSpan = new SpannableString(payment);
        // Only the first character of the total gets an absolute size of dp(14) pixels; the rest
        // keeps the TextView's own size.
        paymentSpan.setSpan(new AbsoluteSizeSpan(DisplayUtils.dp(14.0F)), 0, 1,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        costText.setText(paymentSpan);

        shopPhone = order.getContent().getRestaurantPhone();
        // INVISIBLE rather than GONE keeps the button's space in the layout, and the listener from
        // an earlier bind is dropped.
        if (StringUtils2.isEmpty(shopPhone)) {
            contactButton.setVisibility(View.INVISIBLE);
            contactButton.setOnClickListener(null);

        } else {
            contactButton.setVisibility(View.VISIBLE);
            contactButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // Posts ContactShopEvent(true) on the default bus instead of contacting the
                    // shop here, then tracks event 225 with the restaurant id and a from value of
                    // 1.
                    EventBus2.getDefault().post(new ContactShopEvent(true));
                    Map<String, Object> attrs = new HashMap<>();
                    attrs.put("restaurant_id", order.getContent().getRestaurantId());
                    attrs.put("from", 1);
                    TrackUtils.track(v, 225, attrs);
                    try {
                        ClickTracker.track(v, this);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Appends rows in a fixed order: each food of each group, then the packing fee, the delivery
     * fee, each tying-group item and each hongbao extra. Every row is wrapped in its own vertical
     * LinearLayout with 15dp side padding before it is added to the sheet. A null basket adds
     * nothing after the rearrange call.
     */
    private void addFoodSections(OrderDetail.Basket basket) {
        foodSheet.rearrangeHeaderFooter();

        if (basket != null) {
            // Computed once and passed to every row, so food and fee rows pick the same quantity
            // margin.
            final boolean hasOriginItem = basket.hasOriginalPriceItem();
            List<List<OrderDetail.BasketFood>> groups = basket.getGroups();
            if (CollectionUtils.isNotEmpty(groups)) {
                for (List<OrderDetail.BasketFood> group : groups) {
                    for (OrderDetail.BasketFood item : group) {
                        final ViewGroup itemContainer = newItemContainer();
                        int padding = DisplayUtils.dp(15.0F);
                        itemContainer.setPadding(padding, 0, padding, 0);
                        itemContainer.addView(OrderItemHolder.bindOrderItem(itemContainer, item, hasOriginItem));
                        foodSheet.addView(itemContainer);
                    }
                }

                // The packing fee is read only inside this block, so it is skipped when the basket
                // has no food groups; the delivery fee below is not.
                final OrderDetail.ExtraItem packingFee = basket.getPackingFee();
                if (packingFee != null) {
                    final ViewGroup itemContainer = newItemContainer();
                    int padding = DisplayUtils.dp(15.0F);
                    itemContainer.setPadding(padding, 0, padding, 0);
                    itemContainer.addView(TaggedItemHolder.bindTaggedItem(itemContainer, packingFee, false, hasOriginItem));
                    foodSheet.addView(itemContainer);
                }
            }

            final OrderDetail.ExtraItem deliveryFee = basket.getDeliverFee();
            if (deliveryFee != null) {
                final ViewGroup itemContainer = newItemContainer();
                int padding = DisplayUtils.dp(15.0F);
                itemContainer.setPadding(padding, 0, padding, 0);
                itemContainer.addView(TaggedItemHolder.bindTaggedItem(itemContainer, deliveryFee, false, hasOriginItem));
                foodSheet.addView(itemContainer);
            }

            List<OrderDetail.ExtraItem> discountFees = basket.getTyingGroup();
            if (CollectionUtils.isNotEmpty(discountFees)) {
                for (OrderDetail.ExtraItem item : discountFees) {
                    final ViewGroup itemContainer = newItemContainer();
                    int padding = DisplayUtils.dp(15.0F);
                    itemContainer.setPadding(padding, 0, padding, 0);
                    itemContainer.addView(TaggedItemHolder.bindTaggedItem(itemContainer, item, false, hasOriginItem));
                    foodSheet.addView(itemContainer);
                }
            }

            List<OrderDetail.ExtraItem> hongbaoFee = basket.getExtrasWithHongbao();
            if (CollectionUtils.isNotEmpty(hongbaoFee)) {
                for (OrderDetail.ExtraItem item : hongbaoFee) {
                    final ViewGroup itemContainer = newItemContainer();
                    int padding = DisplayUtils.dp(15.0F);
                    itemContainer.setPadding(padding, 0, padding, 0);
                    // Hongbao rows pass openDetail true, which gives them orange prices and a
                    // leading minus for negative amounts; the other tagged rows pass false.
                    itemContainer.addView(TaggedItemHolder.bindTaggedItem(itemContainer, item, true, hasOriginItem));
                    foodSheet.addView(itemContainer);
                }
            }
        }
    }

    /**
     * Creates a fresh vertical container for one row; callers set its padding and add the row
     * view.
     */
    private ViewGroup newItemContainer() {
        final Context context = getContext();
        LinearLayout itemContainer = new LinearLayout(context);
        itemContainer.setOrientation(LinearLayout.VERTICAL);
        return itemContainer;
    }

    /**
     * Adds one group per pindan name, pairing names with food groups by index, then one group for
     * extras, fees and tying items. It returns early, adding no groups at all, when either list is
     * empty or their sizes differ. For example, 3 names with 2 food groups adds nothing, not even
     * the other group.
     */
    private void addNamedSections(OrderDetail.Basket basket) {
        ((SheetView) itemView).rearrangeHeaderFooter();

        if (basket != null) {
            List<String> pindanList = basket.getPindanMap();
            List<List<OrderDetail.BasketFood>> pindanMap = basket.getGroups();

            if (CollectionUtils.isEmpty(pindanList) || CollectionUtils.isEmpty(pindanMap)) return;
            if (pindanList.size() != pindanMap.size()) return;

            int totalCount = 0;

            int groupSize = pindanList.size();
            for (int i = 0; i < groupSize; ++i) {
                List<OrderDetail.BasketFood> airplaneDishesEntityList = pindanMap.get(i);
                View group = buildPindanGroup(i, pindanList.get(i), airplaneDishesEntityList);
                int count;
                if (airplaneDishesEntityList != null) {
                    for (OrderDetail.BasketFood dish : airplaneDishesEntityList) {
                        count = dish.getQuantity();
                        totalCount += count;
                    }
                }
                // A name with no dishes yields null and is left out, while later groups keep their
                // own index for badge text and color.
                if (group != null) foodSheet.addView(group);
            }

            View otherGroup = buildOtherGroup(basket.getExtrasWithHongbao(), basket.getFeeList(), basket.getTyingGroup());
            if (otherGroup != null) foodSheet.addView(otherGroup);
        }
    }

    /**
     * Inflates one group, sets its badge and full name, and adds one dish row per food; position
     * decides the badge text and background.
     */
    private View buildPindanGroup(int position, String name, List<OrderDetail.BasketFood> dishes) {
        if (CollectionUtils.isEmpty(dishes)) return null;

        PindanGroupHolder holder = new PindanGroupHolder(foodSheet);
        holder.shortNameView.setText(shortNameOf(position, name));
        DrawableHelper.setBackground(holder.shortNameView, avatarDrawable(position));
        holder.nameView.setText(name);

        for (OrderDetail.BasketFood dish : dishes) {
            holder.foodContainer.addView(WeixinItemHolder.createFromDish(holder.foodContainer, dish));
        }

        return holder.rootView;
    }

    /**
     * Position 0 gets no initial, matching the promoter icon avatarDrawable gives it. Other
     * positions use the first character of the name, or none when the name is empty.
     */
    private String shortNameOf(int position, String name) {
        return position == 0 ? null : (StringUtils2.isEmpty(name) ? null : name.substring(0, 1));
    }

    /**
     * Returns null when all three lists are empty. Otherwise it builds one group with an orange
     * name that lists extras, then fees, then discount fees with their descriptions; any one list
     * may be null or empty on its own.
     */
    private View buildOtherGroup(List<OrderDetail.ExtraItem> list,
        List<OrderDetail.ExtraItem> fees,
        List<OrderDetail.ExtraItem> discountFees) {

        if (CollectionUtils.isEmpty(list) && CollectionUtils.isEmpty(fees) && CollectionUtils.isEmpty(discountFees)) {
            return null;
        }
        PindanGroupHolder holder = new PindanGroupHolder(foodSheet);
        holder.shortNameView.setBackgroundResource(R.drawable.od_food_icon_other);
        holder.nameView.setText(R.string.od_other);
        holder.nameView.setTextColor(getResources2().getColor(R.color.orange));

        final ViewGroup itemContainer = holder.foodContainer;

        if (CollectionUtils.isNotEmpty(list)) {
            for (OrderDetail.ExtraItem item : list) {
                itemContainer.addView(
                    WeixinItemHolder.createItem(
                        itemContainer,
                        item.getName(),
                        item.getQuantity(),
                        item.getPrice()));
            }
        }

        if (CollectionUtils.isNotEmpty(fees)) {
            for (OrderDetail.ExtraItem fee : fees) {
                itemContainer.addView(
                    WeixinItemHolder.createItem(
                        itemContainer,
                        fee.getName(),
                        fee.getQuantity(),
                        fee.getPrice()));
            }
        }

        if (CollectionUtils.isNotEmpty(discountFees)) {
            for (OrderDetail.ExtraItem discountFee : discountFees) {
                itemContainer.addView(WeixinItemHolder.createItemWithDesc(itemContainer, discountFee.getName(),
                    discountFee.getDescription(), discountFee.getQuantity(), discountFee.getPrice()));
            }
        }

        return holder.rootView;
    }

    /**
     * Position 0 uses the promoter drawable, and position n uses color (n - 1) modulo the array
     * length. For example, with 4 colors, positions 1 and 5 both get the first color and position
     * 4 the last.
     */
    private Drawable avatarDrawable(int position) {
        return position == 0 ?
            ContextCompat.getDrawable(getContext(), R.drawable.od_food_icon_promoters) :
            BadgeProvider.createBackground(avatarColors[(position - 1) % avatarColors.length]);
    }

    /**
     * Formats the absolute value, so the sign is lost and callers prepend a minus where needed.
     * The first character is drawn at 12 and the rest at 16, both in dip because the span flag is
     * true.
     */
    static SpannableString formatPrice(double price) {
        String s = StringUtils2.formatPrice(Math.abs(price));
        SpannableString spannable = new SpannableString(s);
        int len = spannable.length();
        spannable.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(16, true), 1, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Inflates and fills one food row: name, optional spec text, optional gift line, quantity,
     * struck-through original total, current total and an optional thumbnail.
     */
    private static class OrderItemHolder {

        private static final String GIFT_PREFIX = "[赠品] ";

        private View rootView;
        private TextView nameView;
        private TextView descView;
        private TextView giftView;
        private TextView sizeView;
        private TextView priceView;
        private TextView originPriceView;
        private ImageView imageView;

        OrderItemHolder(ViewGroup wrapper) {
            rootView = LayoutInflater.from(wrapper.getContext()).inflate(
                R.layout.od_item_order_item, wrapper, false);
            nameView = (TextView) rootView.findViewById(R.id.order_item_name);
            descView = (TextView) rootView.findViewById(R.id.order_item_desc);
            giftView = (TextView) rootView.findViewById(R.id.order_item_gift);
            sizeView = (TextView) rootView.findViewById(R.id.order_item_size);
            priceView = (TextView) rootView.findViewById(R.id.order_item_price);
            originPriceView = (TextView) rootView.findViewById(R.id.order_item_origin_price);
            imageView = (ImageView) rootView.findViewById(R.id.order_item_image);
        }

        static View bindOrderItem(ViewGroup wrapper, OrderDetail.BasketFood food, boolean hasOriginItem) {
            OrderItemHolder holder = new OrderItemHolder(wrapper);
            holder.nameView.setText(food.getName());

            if (StringUtils2.isNotEmpty(food.getSpecText())) {
                holder.descView.setVisibility(View.VISIBLE);
                holder.descView.setText(food.getSpecText());
            } else {
                holder.descView.setVisibility(View.GONE);
            }

            if (StringUtils2.isNotEmpty(food.getGift())) {
                holder.giftView.setVisibility(View.VISIBLE);
                // Only the prefix is tinted. A gift quantity above 1 appends "x" and the number,
                // so quantity 3 gives the prefix, the gift name, then x3.
                SpannableString giftSeStringBuilder = new SpannableString(GIFT_PREFIX + food.getGift());
                giftSeStringBuilder.setSpan(new ForegroundColorSpan(
                    ColorUtils.parseColor("#eb6551")), 0, GIFT_PREFIX.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                int giftQuantity = food.getGiftQuantity();
                if (giftQuantity > 1) {
                    holder.giftView.setText(TextUtils.concat(giftSeStringBuilder, "x", String.valueOf(giftQuantity)));
                } else {
                    holder.giftView.setText(giftSeStringBuilder);
                }
            } else {
                holder.giftView.setVisibility(View.GONE);
            }

            holder.sizeView.setText(ResourceUtils.getString(R.string.od_multi_size, food.getQuantity()));
            ViewGroup.MarginLayoutParams sizeViewLayoutParams = (ViewGroup.MarginLayoutParams) holder.sizeView
                .getLayoutParams();
            sizeViewLayoutParams.rightMargin = hasOriginItem ? LARGE_MARGIN : SMALL_MARGIN;

            // A negative original price hides the struck line. Zero or more shows the original
            // price times quantity crossed out; for example, 12.5 and 2 gives formatPrice(25.0).
            if (food.getOriginalPrice() >= 0) {
                holder.originPriceView.setVisibility(View.VISIBLE);
                final SpannableString priceSpanned = formatPrice(food.getOriginalPrice() * food.getQuantity());
                priceSpanned.setSpan(new StrikethroughSpan(), 0, priceSpanned.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.originPriceView.setText(priceSpanned);
            } else {
                holder.originPriceView.setVisibility(View.GONE);
            }
            // The current total is always set, from current price times quantity.
            holder.priceView.setText(formatPrice(food.getCurrentPrice() * food.getQuantity()));

            // With an image hash, the image is loaded at size 36 with a rounded default logo as
            // placeholder; without one, the image view is hidden.
            if (StringUtils2.isNotEmpty(food.getImageHash())) {
                holder.imageView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().load(food.getImageHash()).size(36)
                    .placeholder(R.drawable.od_logo_default_rect_round).into(holder.imageView);
            } else {
                holder.imageView.setVisibility(View.GONE);
            }
            return holder.rootView;
        }
    }

    private static class TaggedItemHolder {

        private TextView tagView;
        private TextView nameView;
        private TextView sizeView;
        private TextView priceView;
        private View rootView;

        TaggedItemHolder(ViewGroup wrapper) {
            rootView = LayoutInflater.from(wrapper.getContext()).inflate(
                R.layout.od_item_order_tagged_item, wrapper, false);
            tagView = (TextView) rootView.findViewById(R.id.tag);
            nameView = (TextView) rootView.findViewById(R.id.name);
            sizeView = (TextView) rootView.findViewById(R.id.size);
            priceView = (TextView) rootView.findViewById(R.id.price);
        }

        /**
         * Builds a fee or discount row with an optional colored tag. hasDesc only chooses the
         * quantity margin, and callers pass the basket's original-price flag for it.
         */
        static View bindTaggedItem(ViewGroup wrapper, OrderDetail.ExtraItem item, boolean openDetail, boolean hasDesc) {
            TaggedItemHolder holder = new TaggedItemHolder(wrapper);

            final OrderDetail.TagStyle tagStyle = item.getIcon();
            if (tagStyle != null) {
                holder.tagView.setVisibility(View.VISIBLE);
                GradientDrawable tagBg = tagBackground(tagStyle);
                ViewUtils2.setBackground(holder.tagView, tagBg);
                holder.tagView.setText(tagStyle.getText());
                holder.tagView.setTextColor(tagStyle.getTextColor());
            } else {
                holder.tagView.setVisibility(View.GONE);
            }

            holder.nameView.setText(item.getName());

            // Quantity is shown only for free items with a positive quantity. For example, price
            // 0.0 with quantity 2 shows it, while price 3.0 hides it.
            if (item.getPrice() == 0.0 && item.getQuantity() > 0) {
                holder.sizeView.setVisibility(View.VISIBLE);
                ViewGroup.MarginLayoutParams sizeViewLayoutParams = (ViewGroup.MarginLayoutParams) holder.sizeView
                    .getLayoutParams();
                sizeViewLayoutParams.rightMargin = hasDesc ? LARGE_MARGIN : SMALL_MARGIN;
                holder.sizeView.setText(
                    ResourceUtils.getString(R.string.od_multi_size, item.getQuantity()));
            } else {
                holder.sizeView.setVisibility(View.GONE);
            }

            // With openDetail, the price is orange and a negative price regains a leading minus:
            // price -3 with quantity 2 gives a minus before formatPrice(-6), which formats 6.
            // Without openDetail, the amount is shown unsigned in color_3.
            if (openDetail) {
                holder.priceView.setTextColor(ResourceUtils.getColor(R.color.orange));
                CharSequence priceSpanned = formatPrice(item.getPrice() * item.getQuantity());
                if (item.getPrice() < 0) {
                    priceSpanned = TextUtils.concat("-", priceSpanned);
                }
                holder.priceView.setText(priceSpanned);
            } else {
                holder.priceView.setTextColor(ResourceUtils.getColor(R.color.color_3));
                holder.priceView.setText(formatPrice(item.getPrice() * item.getQuantity()));
            }

            return holder.rootView;
        }

        /**
         * Two or more background colors make a left-to-right gradient, one makes a solid fill, and
         * none leaves the drawable unfilled. A non-null style also gets a 1dp corner radius and a
         * 1px stroke in the frame color. A null style yields a bare drawable, though
         * bindTaggedItem only calls this with a non-null one.
         */
        private static GradientDrawable tagBackground(OrderDetail.TagStyle tagStyle) {
            GradientDrawable bg;
            if (tagStyle == null) {
                bg = new GradientDrawable();
            } else {
                int[] bgColors = tagStyle.getBgColors();
                if (bgColors.length >= 2) {
                    bg = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, bgColors);
                } else if (bgColors.length == 1) {
                    bg = new GradientDrawable();
                    bg.setColor(bgColors[0]);
                } else {
                    bg = new GradientDrawable();
                }
                bg.setCornerRadius(DisplayUtils.dp(1.0F));
                bg.setStroke(1, tagStyle.getFrameColor());
            }

            return bg;
        }
    }

    /**
     * Fills the compact rows used inside pindan groups. Dish rows use color_8 with a visible
     * quantity; extra and fee rows use orange, 12sp names and no quantity.
     */
    private static class WeixinItemHolder {

        private View rootView;
        private TextView nameView;
        private TextView descView;
        private TextView sizeView;
        private TextView priceView;

        WeixinItemHolder(ViewGroup wrapper) {
            rootView = LayoutInflater.from(wrapper.getContext()).inflate(
                R.layout.od_item_weixin_item, wrapper, false);
            nameView = (TextView) rootView.findViewById(R.id.order_item_name);
            descView = (TextView) rootView.findViewById(R.id.order_item_desc);
            sizeView = (TextView) rootView.findViewById(R.id.order_item_size);
            priceView = (TextView) rootView.findViewById(R.id.order_item_price);
        }

        static View createItem(ViewGroup wrapper, String name, int count, double price) {
            // Same as createItemWithDesc with a null description, so the description view keeps
            // its layout default.
            return createItemWithDesc(wrapper, name, null, count, price);
        }

        static View createItemWithDesc(ViewGroup wrapper, String name, String desc, int count, double price) {
            WeixinItemHolder holder = bindItem(wrapper, R.color.orange, name, desc, count, price);

            holder.nameView.setTextSize(12);
            holder.sizeView.setVisibility(View.GONE);

            return holder.rootView;
        }

        static View createFromDish(ViewGroup wrapper, OrderDetail.BasketFood dish) {
            return bindItem(wrapper, R.color.color_8,
                dish.getName(), dish.getSpecText(), dish.getQuantity(), dish.getPrice()).rootView;
        }

        /**
         * Colors the name, price and quantity alike and sets the quantity text; a description is
         * applied only when non-empty. A negative price is negated before formatting and a minus
         * prepended, so price -2.5 with count 2 shows a minus and formatPrice(5.0).
         */
        static WeixinItemHolder bindItem(ViewGroup wrapper, @ColorRes int colorRes, String name, String desc, int count, double price) {
            WeixinItemHolder holder = new WeixinItemHolder(wrapper);

            final int color = ContextCompat.getColor(wrapper.getContext(), colorRes);

            holder.nameView.setTextColor(color);
            holder.priceView.setTextColor(color);
            holder.nameView.setText(name);
            holder.sizeView.setTextColor(color);

            if (!TextUtils.isEmpty(desc)) {
                holder.descView.setVisibility(View.VISIBLE);
                holder.descView.setText(desc);
            }

            holder.sizeView.setText(wrapper.getContext().getString(R.string.od_multi_size, count));
            if (price < 0) {
                holder.priceView.setText(TextUtils.concat("-", formatPrice(-price * count)));
            } else {
                holder.priceView.setText(formatPrice(count * price));
            }
            return holder;
        }
    }

    /**
     * Holds one group view inflated without attaching it to its parent; callers fill the badge,
     * name and food container, then add rootView themselves.
     */
    private static class PindanGroupHolder {

        private View rootView;

        private TextView shortNameView;
        private TextView nameView;
        private LinearLayout foodContainer;

        PindanGroupHolder(ViewGroup wrapper) {
            rootView = LayoutInflater.from(wrapper.getContext()).inflate(
                R.layout.od_item_pindan_group, wrapper, false);
            shortNameView = (TextView) rootView.findViewById(R.id.short_name);
            nameView = (TextView) rootView.findViewById(R.id.name);
            foodContainer = (LinearLayout) rootView.findViewById(R.id.food_container);
        }
    }
}
