/*
 * Builds lists of styled text pieces for a SpanTextView showing a shop's minimum order price,
 * delivery fee tip and struck-through original delivery fee. buildSpans chooses between the full
 * layout and the compact one by a flag, and getShopSpans is the full layout with the minimum order
 * shown. buildFeeSpans gives only the fee tip in small text. Each builder returns a new list,
 * which is empty when the model has nothing to show. Colors and strings come from ResourceHelper.
 */
package me.ele.search.utils;

import android.graphics.Color;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.widget.SpanTextView;
import me.ele.search.biz.model.SearchShop;

public class ShopSpanBuilder {
    /**
     * Private constructor, because the class only holds static builders.
     */
    private ShopSpanBuilder() {
    }

    /**
     * 店铺文案，主要是起送价和配送费文案
     */
    public static List<SpanTextView.SpanPiece> getShopSpans(SearchShop item) {
        return buildFullSpans(item, true);
    }

    /**
     * With shopTagExp true, showMinOrder is passed on as showAggRtsa, so the minimum order text
     * follows the fee tip instead of leading.
     */
    public static List<SpanTextView.SpanPiece> buildSpans(SearchShop model, boolean showMinOrder, boolean shopTagExp) {
        return shopTagExp ? buildCompactSpans(model, showMinOrder) : buildFullSpans(model, showMinOrder);
    }

    public static List<SpanTextView.SpanPiece> buildFullSpans(SearchShop model, boolean showMinOrder) {
        List<SpanTextView.SpanPiece> pieceList = new ArrayList<>();
        if (showMinOrder) {
            int defaultCorlor = ResourceHelper.getColor(R.color.color_6);
            // An exact zero minimum turns the price blue: 0 is formatted and drawn in #02B6FD,
            // while any other amount keeps color_6.
            if (model.getMinDeliverAmount() == 0.00) {
                defaultCorlor = Color.parseColor("#02B6FD");
            }
            pieceList.add(
                    SpanTextView.newPiece(ResourceHelper.getFormattedString(R.string.sc_min_order_text_format, StringUtils2.formatPrice(model.getMinDeliverAmount())))
                            .setTextSize(12)
                            .setTextColor(defaultCorlor)
            );
        }

        if (StringUtils2.isNotEmpty(model.getDeliveryFeeTips())) {
            int defaultCorlor = ResourceHelper.getColor(R.color.color_6);
            // Any tip that contains the character "免" ("free") is drawn blue; other tips keep
            // color_6.
            if(model.getDeliveryFeeTips().contains("免")){
                defaultCorlor = Color.parseColor("#02B6FD");
            }
            // The 6dp spacer is added only when a minimum order piece is already present, so the
            // list does not begin with a gap.
            if (CollectionUtils2.isCollectionNotEmpty(pieceList)) {
                pieceList.add(
                        SpanTextView.newPiece()
                                .spacing(ScreenUtil2.dpToPxRounded(6.0F))
                                .blank(true)
                );
            }

            pieceList.add(
                    SpanTextView.newPiece(model.getDeliveryFeeTips())
                            .setTextSize(12)
                            .setTextColor(defaultCorlor)
            );
        }

        // The original fee needs both a piecewise agent fee and a non-empty origin fee. It always
        // gets a 4dp spacer first, even as the first piece. A full result reads: min order, 6dp,
        // tip, 4dp, struck 11sp fee in color_9.
        if (model.getPiecewiseAgentFee() != null && StringUtils2.isNotEmpty(model.getPiecewiseAgentFee().getOriginDeliveryFee())) {
            pieceList.add(
                    SpanTextView.newPiece()
                            .spacing(ScreenUtil2.dpToPxRounded(4.0F))
                            .blank(true)
            );
            pieceList.add(
                    SpanTextView.newPiece(model.getPiecewiseAgentFee().getOriginDeliveryFee())
                            .setTextSize(11)
                            .setTextColor(ResourceHelper.getColor(R.color.color_9))
                            .strikeThrough()
            );
        }

        return pieceList;
    }

    public static List<SpanTextView.SpanPiece> buildCompactSpans(SearchShop model, boolean showAggRtsa) {
        List<SpanTextView.SpanPiece> pieceList = new ArrayList<>();
        if (StringUtils2.isNotEmpty(model.getDeliveryFeeTips())) {
            if (CollectionUtils2.isCollectionNotEmpty(pieceList)) {
                pieceList.add(
                        SpanTextView.newPiece()
                                .spacing(ScreenUtil2.dpToPxRounded(6.0F))
                                .blank(true)
                );
            }
            pieceList.add(
                    SpanTextView.newPiece(model.getDeliveryFeeTips())
                            .setTextSize(12)
                            .setTextColor(ResourceHelper.getColor(R.color.sc_food_fee_text_gary))
            );
        }
        if (showAggRtsa) {
            // Three spaces separate the fee tip from the minimum order text, and they are added
            // even when no tip precedes them.
            pieceList.add(
                    SpanTextView.newPiece("   ")
                            .setTextSize(12)
                            .setTextColor(ResourceHelper.getColor(R.color.sc_food_fee_text_gary))
            );
            pieceList.add(
                    SpanTextView.newPiece(ResourceHelper.getFormattedString(R.string.sc_min_order_text_format, StringUtils2.formatPrice(model.getMinDeliverAmount())))
                            .setTextSize(12)
                            .setTextColor(ResourceHelper.getColor(R.color.sc_food_fee_text_gary))
            );
        }
        return pieceList;
    }

    public static List<SpanTextView.SpanPiece> buildFeeSpans(SearchShop model) {
        List<SpanTextView.SpanPiece> pieceList = new ArrayList<>();
        if (StringUtils2.isNotEmpty(model.getDeliveryFeeTips())) {
            if (CollectionUtils2.isCollectionNotEmpty(pieceList)) {
                pieceList.add(
                        SpanTextView.newPiece()
                                .spacing(ScreenUtil2.dpToPxRounded(6.0F))
                                .blank(true)
                );
            }
            // The tip is drawn at 9sp. Only an exact "免配送费" gets sc_suggest_highlight; any other
            // tip uses sc_food_fee_text_wf.
            pieceList.add(
                    SpanTextView.newPiece(model.getDeliveryFeeTips())
                            .setTextSize(9)
                            .setTextColor("免配送费".equals(model.getDeliveryFeeTips())
                                    ? ResourceHelper.getColor(R.color.sc_suggest_highlight)
                                    : ResourceHelper.getColor(R.color.sc_food_fee_text_wf))
            );
        }
        return pieceList;
    }

    /**
     * The cost gets two leading spaces so it can be appended after other text; null or empty cost
     * gives "".
     */
    public static String getAverageCostText(SearchShop item) {
        String cost = item.getAverageCost();
        return TextUtils.isEmpty(cost) ? "" : "  " + cost;
    }
}
