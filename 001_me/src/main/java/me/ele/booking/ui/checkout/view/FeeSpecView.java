/*
 * Builds the checkout fee list from one CheckoutInfo. update() stores the info, then refreshes the
 * shop-name header and the tip. It then clears the container and appends rows in screen order:
 * food items, packing fee, charged extra fees, and then either the discount, conditional and
 * abandoned-offer rows or one incompatibility row, depending on activity compatibility. Last, the
 * red-packet view and the footer holder are refreshed from the same info. Every private step reads
 * the checkoutInfo field, so update() must set it before any step runs.
 */
package me.ele.booking.ui.checkout.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.ViewInjector;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.ListUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils2;
import me.ele.booking.R;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.ui.checkout.fee.FeeSpecAbandonItemViewHolder;
import me.ele.booking.ui.checkout.fee.FeeSpecActivityViewHolder;
import me.ele.booking.ui.checkout.fee.FeeSpecFooterViewHolder;
import me.ele.booking.ui.checkout.fee.FeeSpecItemViewHolder;
import me.ele.booking.ui.checkout.fee.FeeSpecTipViewHolder;
import me.ele.booking.ui.checkout.utils.LabelUtils;
import me.ele.booking.ui.checkout.utils.PriceUtils;
import me.ele.service.shopping.model.CartAbandonedExtraItem;
import me.ele.service.shopping.model.CartConditionalExtraItem;
import me.ele.service.shopping.model.ServerCartExtras;
import me.ele.service.shopping.model.ServerCartFoodItem;

/**
 * 费用清单
 */
public class FeeSpecView extends LinearLayout {
    /**
     * Footer view bound from the inflated layout; initLayout wraps it in footerVH, which binds the
     * whole info at the end of each update.
     */
    @BindView(R.id.fee_spec_footer)
    public View footer;

    @BindView(R.id.fee_spec_header)
    public TextView header;

    /**
     * Fixed tip area bound from the layout; initLayout wraps it in tipVH, and it is rebound in
     * place on each update rather than rebuilt.
     */
    @BindView(R.id.fee_spec_tip_container)
    public View tipContainer;

    public FeeSpecFooterViewHolder footerVH;

    public FeeSpecTipViewHolder tipVH;

    /**
     * Holds every dynamically built row; it is cleared at the start of each update, so repeated
     * updates replace rows instead of stacking them.
     */
    @BindView(R.id.fee_spec_container)
    public LinearLayout container;

    /**
     * Hidden only when the info carries disabled discount info; otherwise it is refreshed from the
     * same CheckoutInfo after the rows are built.
     */
    @BindView(R.id.fee_spec_hongbao)
    public HongbaoView hongbaoView;

    public LayoutInflater inflater;

    /**
     * Latest info passed to update; every load and check step reads it, so it is null until the
     * first update call.
     */
    public CheckoutInfo checkoutInfo;

    public FeeSpecView(Context context) {
        this(context, null);
    }

    public FeeSpecView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout with this view as the attached parent and injects the bindings before
     * initLayout, because initLayout needs the bound footer and tipContainer views.
     */
    public FeeSpecView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.bk_checkout_fee_spec, this, true);
        ViewInjector.inject(this, this);

        initLayout();
    }

    private void initLayout() {
        // When InstantFixClassMap returns a change for this method id, the call is handed to it
        // and the body below is skipped; the other methods start with the same guard.
        final IncrementalChange change = InstantFixClassMap.get(16708, 84171);
        if (change != null) {
            change._access$dispatch(84171, this);
            return;
        }

        footerVH = new FeeSpecFooterViewHolder(footer);
        tipVH = new FeeSpecTipViewHolder(tipContainer);
    }

    public void update(final CheckoutInfo checkoutInfo) {
        final IncrementalChange change = InstantFixClassMap.get(16708, 84172);
        if (change != null) {
            change._access$dispatch(84172, this, checkoutInfo);
            return;
        }

        // The whole view is made visible on every update, whatever the info contains.
        setVisibility(VISIBLE);

        this.checkoutInfo = checkoutInfo;

        checkHeader();
        checkTipPart();
        // The header and tip are fixed views updated in place; only the rows inside container are
        // rebuilt, and the order of the following calls is the on-screen order.
        container.removeAllViews();
        loadFoodSpecPart();
        loadExtraFeePart();

        // When activities are incompatible, the discount, conditional and abandoned rows are all
        // skipped, and a single row built from getCompatibility() takes their place.
        if (checkoutInfo.isActivityCompatible()) {
            loadDiscountSpecPart();
            loadConditionalExtraPart();
            loadAbandonedDiscountSpecPart();
        } else {
            loadIncompatiblePart();
        }
        checkHongbaoPart();
        checkFooter();

    }

    private void checkHeader() {
        final IncrementalChange change = InstantFixClassMap.get(16708, 84173);
        if (change != null) {
            change._access$dispatch(84173, this);
            return;
        }

        // An empty shop name hides the header instead of showing a blank line.
        if (StringUtils2.isEmpty(checkoutInfo.getShopName())) {
            header.setVisibility(GONE);
        } else {
            header.setText(checkoutInfo.getShopName());
            header.setVisibility(VISIBLE);
        }
    }

    private void checkTipPart() {
        final IncrementalChange change = InstantFixClassMap.get(16708, 84174);
        if (change != null) {
            change._access$dispatch(84174, this);
            return;
        }

        tipVH.bind(checkoutInfo.getFriendlyTip());
    }

    private void loadIncompatiblePart() {
        final IncrementalChange change = InstantFixClassMap.get(16708, 84175);
        if (change != null) {
            change._access$dispatch(84175, this);
            return;
        }

        // The view is inflated against this view only for layout params (attach false), then added
        // to container so it is cleared with the other rows.
        View view = inflater.inflate(R.layout.bk_fee_spec_abandon_item, this, false);
        FeeSpecAbandonItemViewHolder holder = new FeeSpecAbandonItemViewHolder(view);
        holder.bind(checkoutInfo.getCompatibility());
        container.addView(view);
    }


    private void checkHongbaoPart() {
        final IncrementalChange change = InstantFixClassMap.get(16708, 84176);
        if (change != null) {
            change._access$dispatch(84176, this);
            return;
        }

        // A null discount info still shows and updates the red-packet view; only non-null disabled
        // info hides it.
        if (checkoutInfo.getDiscountInfo() != null && checkoutInfo.getDiscountInfo().isDisable()) {
            hongbaoView.setVisibility(GONE);
        } else {
            hongbaoView.setVisibility(VISIBLE);
            hongbaoView.update(checkoutInfo);
        }
    }

    private void loadFoodSpecPart() {
        final IncrementalChange change = InstantFixClassMap.get(16708, 84177);
        if (change != null) {
            change._access$dispatch(84177, this);
            return;
        }

        // The original-price flag is a static setting on FeeSpecItemViewHolder, so it is set once
        // from all cart groups before any food row is built, and every row uses the same value.
        FeeSpecItemViewHolder.setShowOriginalPrice(shouldDisplayOriginalPrice(checkoutInfo.getCartGroups()));

        for (List<ServerCartFoodItem> itemList : checkoutInfo.getCartGroups()) {
            for (ServerCartFoodItem item : itemList) {
                List<ServerCartExtras.Extra> giftActivities = item.getActivities();

                View view = inflater.inflate(R.layout.bk_order_make_extra_item, this, false);
                FeeSpecItemViewHolder holder = new FeeSpecItemViewHolder(view);
                // The quantity text prefers the display weight: a non-empty weight is shown after
                // an x, otherwise the count is used, e.g. quantity 2 gives x2.
                String text = StringUtils2.isNotEmpty(item.getDisplayWeight()) ? "x" + item.getDisplayWeight() : "x" + item.getQuantity();
                // A discounted item shows its discounted total as the price and its original total
                // as the original price; an item without a discount shows the original total and
                // an empty original price.
                holder.builder().name((CharSequence) item.getName().trim()).icon(item.getImageHash()).quantity(text)
                        .price(PriceUtils.format(hasDiscount(item) ? item.getTotalDiscountPrice() : item.getTotalOriginalPrice()))
                        .originalPrice(hasDiscount(item) ? PriceUtils.format(item.getTotalOriginalPrice()) : "")
                        .valueColor(ResourceUtils.getColor(R.color.color_333))
                        .labels(LabelUtils.fromFoodItem(item))
                        .gift(generateGift(giftActivities))
                        .apply();

                container.addView(view);
            }
        }

        // The packing fee row goes directly after the food rows and before the extra fees added by
        // loadExtraFeePart.
        loadExtraPackingFee();
    }

    /**
     * Returns the trimmed name of the first activity of type 5, with ×quantity appended when the
     * quantity is above 1 (quantity 3 gives name×3); an empty list or no type 5 entry gives an
     * empty string.
     */
    private String generateGift(List<ServerCartExtras.Extra> extras) {
        final IncrementalChange change = InstantFixClassMap.get(16708, 84178);
        if (change != null) {
            return (String) change._access$dispatch(84178, this, extras);
        }

        if (ListUtils.isNotEmpty(extras)) {
            for (ServerCartExtras.Extra extra : extras) {
                if (extra.getType() == 5) {
                    String name = extra.getName().trim();
                    return extra.getQuantity() > 1 ? name + String.format("×%d", extra.getQuantity()) : name;
                }
            }
        }

        return "";
    }

    private boolean hasDiscount(ServerCartFoodItem item) {
        final IncrementalChange change = InstantFixClassMap.get(16708, 84179);
        // A negative total discount amount marks the item as discounted; zero or a positive amount
        // does not.
        return change != null ? (boolean) change._access$dispatch(84179, this, item) : item.getTotalDiscountAmount() < 0;
    }

    /**
     * Returns true as soon as one item has a negative discount amount and no type 5 activity;
     * discounted items that carry a type 5 activity are skipped, so a cart whose only discounted
     * items have one returns false, as does an empty group list.
     */
    private boolean shouldDisplayOriginalPrice(List<List<ServerCartFoodItem>> cartGroups) {
        final IncrementalChange change = InstantFixClassMap.get(16708, 84180);
        if (change != null) {
            return (boolean) change._access$dispatch(84180, this, cartGroups);
        }

        if (!ListUtils.isEmpty(cartGroups)) {
            for (List<ServerCartFoodItem> itemList : cartGroups) {
                for (ServerCartFoodItem item : itemList) {
                    if (item.getTotalDiscountAmount() < 0) {
                        //带有类型 5 活动的商品不计入
                        boolean hasGift = false;
                        if (ListUtils.isNotEmpty(item.getActivities())) {
                            for (ServerCartExtras.Extra extra : item.getActivities()) {
                                if (extra.getType() == 5) {
                                    hasGift = true;
                                    break;
                                }
                            }
                        }
                        if (!hasGift) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    private void loadExtraFeePart() {
        final IncrementalChange change = InstantFixClassMap.get(16708, 84181);
        if (change != null) {
            change._access$dispatch(84181, this);
            return;
        }

        ServerCartExtras extraFees = checkoutInfo.getExtraFees();
        if (extraFees == null) {
            return;
        }

        // The agent fee, when present, is always added first, which lets the loop below tie the
        // explanation bubble to index 0.
        boolean hasAgentFee = false;

        List<ServerCartExtras.Extra> extras = new ArrayList<>();

        if (extraFees.getAgentExtra() != null) {
            extras.add(extraFees.getAgentExtra());
            hasAgentFee = true;
        }

        if (ListUtils.isNotEmpty(extraFees.getOthersExtra())) {
            for (ServerCartExtras.Extra extra : extraFees.getOthersExtra()) {
                // Only others with a positive price are listed as fees; entries priced zero or
                // below are shown as activity rows by loadDiscountSpecPart.
                if (extra.getPrice() > 0) {
                    extras.add(extra);
                }
            }
        }

        for (int i = 0; i < extras.size(); i++) {
            View view = inflater.inflate(R.layout.bk_order_make_extra_item, this, false);
            // The bubble appears only on row 0, and only when that row is the agent fee; without
            // an agent fee, index 0 is an ordinary fee and gets no bubble.
            boolean showBubble = hasAgentFee && i == 0;

            ServerCartExtras.Extra extra = extras.get(i);
            FeeSpecItemViewHolder.Builder holder = new FeeSpecItemViewHolder(view).builder()
                    .name((CharSequence) extra.getName())
                    .price(PriceUtils.format(extra.getPrice()))
                    .icon(extra.getIcon())
                    .bubble(showBubble && StringUtils2.isNotEmpty(checkoutInfo.getServiceFeeExplanation()), new FeeSpecItemViewHolder.OnBubbleClickListener() {
                        @Override
                        public void onBubbleClick() {
                            IncrementalChange change = InstantFixClassMap.get(16707, 84167);
                            if (change != null) {
                                change._access$dispatch(84167, this);
                                return;
                            }

                            // The explanation is checked again at click time, reading checkoutInfo
                            // as it is then, before the rule dialog is shown and the click event
                            // is tracked.
                            if (!StringUtils2.isEmpty(checkoutInfo.getServiceFeeExplanation())) {
                                buildDialog(checkoutInfo.getServiceFeeExplanation()).show();
                                TrackUtils2.trackEvent(FeeSpecView.this, 2575);
                            }
                        }
                    }).labels(LabelUtils.fromDescription(extra.getDes()));

            // The original price is set only when it is higher than the charged price: 5 against 3
            // shows both values, 3 against 3 shows only the price.
            if (extra.getOriginalPrice() > extra.getPrice()) {
                holder.originalPrice(PriceUtils.format(extra.getOriginalPrice()));
            }

            holder.apply();

            container.addView(view);
        }
    }

    /**
     * Builds but does not show a dialog with a centred title and body, using the delivery-fee-rule
     * string as title and the given text as body; the bubble click shows it.
     */
    private MaterialDialog buildDialog(String content) {
        final IncrementalChange change = InstantFixClassMap.get(16708, 84182);
        return change != null ? (MaterialDialog) change._access$dispatch(84182, this, content)
                : new StableAlertDialogBuilder(getContext())
                .title(ResourceUtils.getString(R.string.bk_deliver_fee_rule))
                .titleGravity(GravityEnum.CENTER)
                .contentGravity(GravityEnum.CENTER)
                .content(content)
                .positiveText(getResources().getString(R.string.i_see))
                .build();
    }

    private void loadExtraPackingFee() {
        final IncrementalChange change = InstantFixClassMap.get(16708, 84183);
        if (change != null) {
            change._access$dispatch(84183, this);
            return;
        }

        ServerCartExtras extraFees = checkoutInfo.getExtraFees();
        // No row is added when the extra fees or the packing extra are missing.
        if (extraFees == null || extraFees.getPackingExtra() == null) {
            return;
        }

        //打包费
        ServerCartExtras.Extra packingExtra = extraFees.getPackingExtra();
        View view = inflater.inflate(R.layout.bk_order_make_extra_item, this, false);
        new FeeSpecItemViewHolder(view).builder().name((CharSequence) packingExtra.getName())
                .icon(packingExtra.getIcon()).nameColor(ResourceUtils.getColor(R.color.color_333))
                .price(PriceUtils.format(packingExtra.getPrice()))
                .valueColor(ResourceUtils.getColor(R.color.color_333))
                .apply();

        container.addView(view);
    }


    private void loadDiscountSpecPart() {
        final IncrementalChange change = InstantFixClassMap.get(16708, 84184);
        if (change != null) {
            change._access$dispatch(84184, this);
            return;
        }

        ServerCartExtras extraFees = checkoutInfo.getExtraFees();
        if (extraFees == null || ListUtils.isEmpty(extraFees.getOthersExtra())) {
            return;
        }

        List<ServerCartExtras.Extra> extras = new ArrayList<>();
        for (ServerCartExtras.Extra extra : extraFees.getOthersExtra()) {
            // This is the complement of the filter in loadExtraFeePart: each other-extra priced at
            // zero or less becomes an activity row through FeeSpecActivityViewHolder instead of a
            // fee row.
            if (extra.getPrice() <= 0) {
                extras.add(extra);
            }
        }

        for (ServerCartExtras.Extra extra : extras) {
            View view = inflater.inflate(R.layout.bk_order_activity_item, this, false);
            new FeeSpecActivityViewHolder(view).bind(extra);
            container.addView(view);
        }
    }

    private void loadConditionalExtraPart() {
        final IncrementalChange change = InstantFixClassMap.get(16708, 84185);
        if (change != null) {
            change._access$dispatch(84185, this);
            return;
        }

        List<CartConditionalExtraItem> items = checkoutInfo.getCartConditionalExtraItems();
        if (ListUtils.isEmpty(items)) {
            return;
        }

        // Each conditional item becomes a name-only row in orange with its icon and no price.
        for (CartConditionalExtraItem item : items) {
            View view = inflater.inflate(R.layout.bk_order_make_extra_item, this, false);
            new FeeSpecItemViewHolder(view).builder()
                    .name((CharSequence) item.getDescription())
                    .nameColor(ResourceUtils.getColor(R.color.orange))
                    .icon(item.getIcon())
                    .apply();
            container.addView(view);
        }
    }

    //只显示第一条
    private void loadAbandonedDiscountSpecPart() {
        final IncrementalChange change = InstantFixClassMap.get(16708, 84186);
        if (change != null) {
            change._access$dispatch(84186, this);
            return;
        }

        List<CartAbandonedExtraItem> items = checkoutInfo.getCartAbandonedExtraItems();
        if (ListUtils.isEmpty(items)) {
            return;
        }
        // The abandoned item row shows only its description, in grey, with no icon or price.
        for (CartAbandonedExtraItem item : items) {
            View view = inflater.inflate(R.layout.bk_order_make_extra_item, this, false);
            new FeeSpecItemViewHolder(view).builder()
                    .name((CharSequence) item.getDescription())
                    .nameColor(ResourceUtils.getColor(R.color.color_9))
                    .apply();
            container.addView(view);
            break;
        }
    }

    private void checkFooter() {
        final IncrementalChange change = InstantFixClassMap.get(16708, 84187);
        if (change != null) {
            change._access$dispatch(84187, this);
            return;
        }

        // The footer is bound last, from the whole info, after all rows are in place.
        footerVH.bind(checkoutInfo);
    }

}
