/*
 * Rebuilds a vertical fee breakdown for checkout from a CheckoutInfo. It shows cart lines, extra
 * fees, discounts with a hongbao deduction, and struck-through abandoned extras, in that order.
 * Each section is framed by spacers and closed by a one-pixel divider. A section that adds no rows
 * removes its own leading spacer by deleting the last child. Because every section trims by child
 * position, bind clears all children first, and the section order must stay fixed.
 */
package me.ele.booking.ui.checkout.fee;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import java.util.List;

import me.ele.AbandonedItem;
import me.ele.AppContext;
import me.ele.CartItem;
import me.ele.CheckoutInfo;
import me.ele.CollectionUtils;
import me.ele.DiscountActivity;
import me.ele.ExtraFee;
import me.ele.R;
import me.ele.StringUtils;
import me.ele.base.ViewBinder;

public class CheckoutFeeSpecView extends LinearLayout {
    private LayoutInflater inflater;
    FeeSpecListener listener;

    public CheckoutFeeSpecView(Context context) {
        this(context, null);
    }

    public CheckoutFeeSpecView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckoutFeeSpecView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewBinder.inject(this);
        inflater = LayoutInflater.from(context);
    }

    public void setListener(FeeSpecListener listener) {
        this.listener = listener;
    }

    public void bind(CheckoutInfo checkoutInfo) {
        // Clearing first lets bind be called again with new data. The section helpers below count
        // on the child list holding only what they themselves appended.
        removeAllViews();

        addCartItems(checkoutInfo);
        addExtraFeeSection(checkoutInfo);
        addDiscountSection(checkoutInfo);
        addAbandonedSection(checkoutInfo);
    }

    private void addCartItems(CheckoutInfo checkoutInfo) {
        // The cart section always gets its spacers and divider, even with no cart rows, so
        // addAbandonedSection can count on a divider being present to remove.
        addSpacer();
        addCartGroupItems(checkoutInfo);
        addSpacer();
        addDivider();
    }

    private void addExtraFeeSection(CheckoutInfo checkoutInfo) {
        addSpacer();

        // Each add*Items call appends exactly one view per counted row. A count of zero therefore
        // means the spacer added above is still the last child.
        if (addExtraFeeItems(checkoutInfo) > 0) {
            addSpacer();
            addDivider();
        } else {
            // Nothing added: drop the leading spacer again.
            removeViewAt(getChildCount() - 1);
        }
    }

    private void addDiscountSection(CheckoutInfo checkoutInfo) {
        addSpacer();

        if (addDiscountItems(checkoutInfo) > 0) {
            addSpacer();
            addDivider();
        } else {
            // Same trimming as in the extra-fee section: with no discount rows, the last child is
            // the spacer just added.
            removeViewAt(getChildCount() - 1);
        }
    }

    private void addAbandonedSection(CheckoutInfo checkoutInfo) {
        addSpacer();

        // Example with only cart rows: the cart section leaves spacer, rows, spacer, divider. The
        // extra-fee and discount sections each add and then remove a spacer. Here the spacer and
        // then the cart divider are removed, so the list ends on the cart's trailing spacer. When
        // there are abandoned rows, the previous divider stays and separates them.
        if (addAbandonedItems(checkoutInfo) > 0) {
            addSpacer();
        } else {
            // Drop the leading spacer and the divider of the previous section.
            removeViewAt(getChildCount() - 1);
            removeViewAt(getChildCount() - 1);
        }
    }

    private int addCartGroupItems(CheckoutInfo checkoutInfo) {
        int itemCount = 0;

        // Groups are flattened into one run of rows, with no marker between groups.
        for (List<CartItem> cartGroupItems : checkoutInfo.getCartGroups()) {
            for (CartItem cartItem : cartGroupItems) {
                View view = inflater.inflate(R.layout.order_make_extra_item, this, false);
                // Example: a quantity of 3 shows as ×3. Surrounding whitespace is trimmed from the
                // name, and specs are joined with " + ", e.g. large + less ice.
                new FeeSpecItemViewHolder(view).edit()
                        .setName(cartItem.getName().trim())
                        .setQuantity(String.format("×%d", cartItem.getQuantity()))
                        .setPrice(StringUtils.formatPrice(cartItem.getTotalPrice()))
                        .setDescription(formatItemSpecs(cartItem))
                        .apply();
                addView(view);
                itemCount++;
            }
        }

        return itemCount;
    }

    private String formatItemSpecs(CartItem cartItem) {
        List<String> specs = cartItem.getSpecs();
        if (CollectionUtils.isEmpty(specs)) {
            return "";
        } else {
            return TextUtils.join(" + ", specs);
        }
    }

    private int addExtraFeeItems(CheckoutInfo checkoutInfo) {
        int feeCount = 0;

        for (ExtraFee extraFee : checkoutInfo.getExtraFees()) {
            View view = inflater.inflate(R.layout.order_make_extra_item, this, false);
            FeeSpecItemBinder itemBinder = new FeeSpecItemViewHolder(view).edit()
                    .setName(extraFee.getName())
                    .setNameColor(getResources().getColor(R.color.orange))
                    .setPrice(StringUtils.formatPrice(extraFee.getPrice()))
                    .setPriceColor(getResources().getColor(R.color.orange))
                    .setDescription(extraFee.getDescription());

            // The member tip is added only when all four conditions hold: the fee is an agent fee,
            // isDeliverByHummingBirdSpecial is true, the address is not a brand-member address,
            // and the current user is not a brand member.
            if (extraFee.isAgent() && checkoutInfo.isDeliverByHummingBirdSpecial() && !checkoutInfo.isBrandMemberDeliverAddress() && !AppContext.getInstance().getUser().isBrandMember()) {
                itemBinder.setTip(getResources().getString(R.string.make_order_memeber_tip))
                        .setTipColor(Color.parseColor("#3190E8"))
                        .setTipClickListener(new MemberTipClickListener(this));
            }

            itemBinder.apply();
            addView(view);
            feeCount++;
        }

        return feeCount;
    }

    private int addDiscountItems(CheckoutInfo checkoutInfo) {
        int discountCount = 0;

        List<DiscountActivity> discountActivities = checkoutInfo.getDiscountActivities();
        // Both branches end with the hongbao row, so a checkout with no discount activities still
        // shows a discount section when a hongbao is used.
        if (CollectionUtils.isEmpty(discountActivities)) {
            discountCount += addHongbaoItem(checkoutInfo);
        } else {
            for (DiscountActivity discountActivity : discountActivities) {
                View view = inflater.inflate(R.layout.order_make_extra_item, this, false);
                // The amount is price times quantity, passed through formatSignedPrice. For
                // example, price -3 and quantity 2 give -6, shown as -¥ followed by
                // formatAmount(6).
                new FeeSpecItemViewHolder(view).edit()
                        .setName(discountActivity.getName())
                        .setNameColor(getResources().getColor(R.color.orange))
                        .setPrice(formatSignedPrice(discountActivity.getPrice() * discountActivity.getQuantity()))
                        .setPriceColor(getResources().getColor(R.color.orange))
                        .setDescription(discountActivity.getDescription())
                        .apply();
                addView(view);
                discountCount++;
            }

            discountCount += addHongbaoItem(checkoutInfo);
        }

        return discountCount;
    }

    private int addHongbaoItem(CheckoutInfo checkoutInfo) {
        int discountCount = 0;

        if (checkoutInfo.isUseHongbao()) {
            View view = inflater.inflate(R.layout.order_make_extra_item, this, false);
            // The hongbao total is negated before formatting, so a total of 5 is shown with a
            // minus sign as a deduction.
            new FeeSpecItemViewHolder(view).edit()
                    .setName("红包抵扣")
                    .setNameColor(getResources().getColor(R.color.orange))
                    .setPrice(formatSignedPrice(-checkoutInfo.getHongbaoTotal()))
                    .setPriceColor(getResources().getColor(R.color.orange))
                    .apply();
            addView(view);
            discountCount++;
        }
        return discountCount;
    }

    private int addAbandonedItems(CheckoutInfo checkoutInfo) {
        int abandonedItemCount = 0;

        List<AbandonedItem> abandonedItemList = checkoutInfo.getCartAbandonedExtraItems();
        // When CollectionUtils.isEmpty reports the list empty, the count stays zero, and
        // addAbandonedSection then removes its spacer and the preceding divider.
        if (!CollectionUtils.isEmpty(abandonedItemList)) {
            for (AbandonedItem abandonedItem : abandonedItemList) {
                View view = inflater.inflate(R.layout.order_make_extra_item, this, false);
                // Name and signed price are struck through and greyed, while the description stays
                // unstruck and is coloured red4.
                new FeeSpecItemViewHolder(view).edit()
                        .setName(strikethrough(abandonedItem.getName()))
                        .setNameColor(getResources().getColor(R.color.color_9))
                        .setPrice(strikethrough(formatSignedPrice(abandonedItem.getPrice())))
                        .setPriceColor(getResources().getColor(R.color.color_9))
                        .setDescription(abandonedItem.getDescription())
                        .setDescriptionColor(getResources().getColor(R.color.red4))
                        .apply();
                addView(view);
                abandonedItemCount++;
            }
        }

        return abandonedItemCount;
    }

    private void addDivider() {
        View divider = new View(getContext());
        // The divider is full width and one pixel high; the height is in raw pixels, not dp.
        divider.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        divider.setBackgroundResource(R.drawable.linearlayout_divider_grey_one_px);
        addView(divider);
    }

    private void addSpacer() {
        Space space = new Space(getContext());
        // Spacer height comes from the checkout_page_fee_padding dimension, already converted to
        // pixels.
        int padding = getResources().getDimensionPixelSize(R.dimen.checkout_page_fee_padding);
        space.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, padding));
        addView(space);
    }

    private CharSequence strikethrough(String source) {
        SpannableString ss = new SpannableString(source);
        // The span covers the whole string, from index 0 to its length.
        ss.setSpan(new StrikethroughSpan(), 0, source.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    private String formatSignedPrice(double price) {
        String format = "-¥%s";
        // Only strictly positive prices drop the minus sign. For example, 12.5 gives ¥ plus
        // formatAmount(12.5), while both -4 and 0 give -¥ plus formatAmount of the absolute value.
        if (price > 0) {
            format = "¥%s";
        }
        return String.format(format, StringUtils.formatAmount(Math.abs(price)));
    }
}
