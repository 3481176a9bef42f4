/*
 * Turns a SearchShop's minimum order amount, delivery fee tips and piecewise agent fee into
 * ordered lists of styled SpanTextView pieces. buildFeePiecesFor picks between a full layout and a
 * compact one. The full layout uses highlight colours for a zero minimum and for fee tips
 * containing 免, and ends with a struck-through original fee. In the compact layout every piece is
 * the same grey. Empty pieces sized from a fixed dp value sit between text pieces, and
 * formatAverageCost returns a padded string rather than pieces.
 */
package me.ele.search.utils;

import android.graphics.Color;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.ScreenUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.widget.SpanTextView;
import me.ele.search.biz.model.SearchShop;

/**
 * Builds SpanTextView.SpanPiece lists for shop fee display.
 */
public class ShopFeeTexts {

    private ShopFeeTexts() {}

    /**
     * True when there is no piecewise agent fee, no rule list, or at most one rule; an empty rule
     * list counts as single.
     */
    public static boolean isSingleAgentRule(SearchShop shop) {
        return shop.getPiecewiseAgentFee() == null
                || shop.getPiecewiseAgentFee().ruleList == null
                || shop.getPiecewiseAgentFee().ruleList.size() <= 1;
    }

    /**
     * Full layout with the minimum-order piece turned on.
     */
    public static List<SpanTextView.SpanPiece> buildFeePieces(SearchShop shop) {
        return buildFullFeePieces(shop, true);
    }

    /**
     * is315 chooses the compact layout; isNewFoodFee5170 is passed through and decides whether the
     * minimum-order text appears.
     */
    public static List<SpanTextView.SpanPiece> buildFeePiecesFor(SearchShop shop, boolean isNewFoodFee5170, boolean is315) {
        return is315 ? buildCompactFeePieces(shop, isNewFoodFee5170) : buildFullFeePieces(shop, isNewFoodFee5170);
    }

    public static List<SpanTextView.SpanPiece> buildFullFeePieces(SearchShop shop, boolean isNewFoodFee5170) {
        List<SpanTextView.SpanPiece> pieces = new ArrayList<>();
        // Minimum order comes first; a minimum of exactly 0.0 uses the highlight colour instead of
        // color_6.
        if (isNewFoodFee5170) {
            int minOrderColor = ResourceUtil.getColor(R.color.color_6);
            if (shop.getMinDeliverAmount() == 0.0) {
                minOrderColor = Color.parseColor("#02B6FD");
            }
            pieces.add(SpanTextView.newPiece(ResourceUtil.getString(R.string.sc_min_order_text_format, StringUtils2.formatPrice(shop.getMinDeliverAmount()))).setTextSize(12).setTextColor(minOrderColor));
        }
        if (StringUtils2.isNotEmpty(shop.getDeliveryFeeTips())) {
            int feeColor = ResourceUtil.getColor(R.color.color_6);
            if (shop.getDeliveryFeeTips().contains("免")) {
                feeColor = Color.parseColor("#02B6FD");
            }
            // The 6dp spacer is added only when the minimum-order piece precedes it, so the list
            // never starts with this spacer.
            if (CollectionUtils2.isNotEmpty(pieces)) {
                pieces.add(SpanTextView.newPiece().setRelativeSize(ScreenUtils2.dp2pxRounded(6.0F)).setClickable(true));
            }
            pieces.add(SpanTextView.newPiece(shop.getDeliveryFeeTips()).setTextSize(12).setTextColor(feeColor));
        }
        // The original delivery fee is appended at size 11 in color_9, struck through, after a 4dp
        // spacer that is added even when no piece precedes it.
        if (shop.getPiecewiseAgentFee() != null && StringUtils2.isNotEmpty(shop.getPiecewiseAgentFee().getOriginDeliveryFee())) {
            pieces.add(SpanTextView.newPiece().setRelativeSize(ScreenUtils2.dp2pxRounded(4.0F)).setClickable(true));
            pieces.add(SpanTextView.newPiece(shop.getPiecewiseAgentFee().getOriginDeliveryFee()).setTextSize(11).setTextColor(ResourceUtil.getColor(R.color.color_9)).setStrikethrough());
        }
        return pieces;
    }

    /**
     * Order is reversed from the full layout: fee tips first, then three spaces and the minimum
     * order. All pieces use sc_food_fee_text_gary, with no highlight for a zero minimum and no
     * original fee.
     */
    public static List<SpanTextView.SpanPiece> buildCompactFeePieces(SearchShop shop, boolean isNewFoodFee5170) {
        List<SpanTextView.SpanPiece> pieces = new ArrayList<>();
        if (StringUtils2.isNotEmpty(shop.getDeliveryFeeTips())) {
            if (CollectionUtils2.isNotEmpty(pieces)) {
                pieces.add(SpanTextView.newPiece().setRelativeSize(ScreenUtils2.dp2pxRounded(6.0F)).setClickable(true));
            }
            pieces.add(SpanTextView.newPiece(shop.getDeliveryFeeTips()).setTextSize(12).setTextColor(ResourceUtil.getColor(R.color.sc_food_fee_text_gary)));
        }
        if (isNewFoodFee5170) {
            pieces.add(SpanTextView.newPiece("   ").setTextSize(12).setTextColor(ResourceUtil.getColor(R.color.sc_food_fee_text_gary)));
            pieces.add(SpanTextView.newPiece(ResourceUtil.getString(R.string.sc_min_order_text_format, StringUtils2.formatPrice(shop.getMinDeliverAmount()))).setTextSize(12).setTextColor(ResourceUtil.getColor(R.color.sc_food_fee_text_gary)));
        }
        return pieces;
    }

    public static List<SpanTextView.SpanPiece> buildFreeDeliveryPieces(SearchShop shop) {
        List<SpanTextView.SpanPiece> pieces = new ArrayList<>();
        if (StringUtils2.isNotEmpty(shop.getDeliveryFeeTips())) {
            if (CollectionUtils2.isNotEmpty(pieces)) {
                pieces.add(SpanTextView.newPiece().setRelativeSize(ScreenUtils2.dp2pxRounded(6.0F)).setClickable(true));
            }
            // Only tips equal to "免配送费" get sc_suggest_highlight; any other tips, even ones
            // containing 免, use sc_food_fee_text_wf.
            pieces.add(SpanTextView.newPiece(shop.getDeliveryFeeTips()).setTextSize(9).setTextColor(ResourceUtil.getColor("免配送费".equals(shop.getDeliveryFeeTips()) ? R.color.sc_suggest_highlight : R.color.sc_food_fee_text_wf)));
        }
        return pieces;
    }

    /**
     * Always yields exactly one piece, even when the minimum amount is zero.
     */
    public static List<SpanTextView.SpanPiece> buildMinOrderPieces(SearchShop shop) {
        List<SpanTextView.SpanPiece> pieces = new ArrayList<>();
        pieces.add(SpanTextView.newPiece(ResourceUtil.getString(R.string.sc_min_order_text_format, StringUtils2.formatPrice(shop.getMinDeliverAmount()))).setTextSize(9).setTextColor(ResourceUtil.getColor(R.color.color_9)));
        return pieces;
    }

    public static String formatAverageCost(SearchShop shop) {
        String cost = shop.getAverageCost();
        // Null or empty cost gives ""; otherwise two leading spaces separate it from the text it
        // follows.
        if (TextUtils.isEmpty(cost)) return "";
        return "  " + cost;
    }
}
