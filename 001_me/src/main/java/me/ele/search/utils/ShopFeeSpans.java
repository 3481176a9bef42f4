/*
 * Builds lists of styled text pieces for a SpanTextView that show a search shop's minimum order,
 * delivery fee tip and struck-through original delivery fee, plus a padded average-cost string.
 * buildDefaultFeeSpans and buildFeeSpans dispatch to the delivery or food builders. Each builder
 * reads only getters of the given SearchShop, starts a fresh list and appends pieces in a fixed
 * order, putting blank spacing pieces between them. Callers must pass a non-null shop, because
 * every builder dereferences it directly.
 */
package me.ele.search.utils;

import android.graphics.Color;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.widget.SpanTextView;
import me.ele.search.biz.model.SearchShop;

public class ShopFeeSpans {

    private ShopFeeSpans() {}

    /**
     * Uses the delivery layout with the minimum-order piece always shown.
     */
    public static List<SpanTextView.SpanPiece> buildDefaultFeeSpans(SearchShop targetShop) {
        return buildDeliveryFeeSpans(targetShop, true);
    }

    /**
     * When isFood is true, the food layout is used, which puts the fee tip before the minimum
     * order. Otherwise the delivery layout puts the minimum order first.
     */
    public static List<SpanTextView.SpanPiece> buildFeeSpans(SearchShop targetShop, boolean isShowMinOrder, boolean isFood) {
        return isFood ? buildFoodFeeSpans(targetShop, isShowMinOrder) : buildDeliveryFeeSpans(targetShop, isShowMinOrder);
    }


    public static List<SpanTextView.SpanPiece> buildDeliveryFeeSpans(SearchShop targetShop, boolean isShowMinOrder) {
        List<SpanTextView.SpanPiece> spans = new ArrayList<>();
        if (isShowMinOrder) {
            int minOrderColor = ResourceUtil.getColor(R.color.color_6);

            // A minimum order of exactly zero gets a fixed highlight color instead of the default
            // color resource.
            if (targetShop.getMinDeliverAmount() == 0) {
                minOrderColor = Color.parseColor("#02B6FD");
            }

            spans.add(SpanTextView.newPiece(
                    ResourceUtil.getString(R.string.sc_min_order_text_format,
                            StringUtils2.formatPrice(targetShop.getMinDeliverAmount())))
                    .setTextSize(12).setTextColor(minOrderColor));
        }

        if (StringUtils2.isNotEmpty(targetShop.getDeliveryFeeTips())) {
            int deliveryColor = ResourceUtil.getColor(R.color.color_6);
            // Any tip containing the character 免 gets the same highlight color as a zero minimum
            // order.
            if (targetShop.getDeliveryFeeTips().contains("免")) {
                deliveryColor = Color.parseColor("#02B6FD");
            }
            // The 6dp spacer is added only when the minimum-order piece came first, so the tip
            // never starts the list with a gap.
            if (CollectionUtils2.isNotEmpty(spans)) {
                spans.add(SpanTextView.newPiece().spacing(ScreenUtil2.dpToPxDirect(6.0f)).blank(true));
            }
            spans.add(SpanTextView.newPiece(targetShop.getDeliveryFeeTips())
                    .setTextSize(12).setTextColor(deliveryColor));
        }

        // Unlike the 6dp spacer above, this 4dp gap is added without checking the list, so if
        // neither earlier piece exists the list begins with a blank.
        if (targetShop.getPiecewiseAgentFee() != null
                && StringUtils2.isNotEmpty(targetShop.getPiecewiseAgentFee().getOriginDeliveryFee())) {
            spans.add(SpanTextView.newPiece().spacing(ScreenUtil2.dpToPxDirect(4.0f)).blank(true));
            spans.add(SpanTextView.newPiece(
                    targetShop.getPiecewiseAgentFee().getOriginDeliveryFee())
                    .setTextSize(11).setTextColor(ResourceUtil.getColor(R.color.color_9)).strikethrough());
        }

        return spans;
    }

    public static List<SpanTextView.SpanPiece> buildFoodFeeSpans(SearchShop targetShop, boolean isShowMinOrder) {
        List<SpanTextView.SpanPiece> spans = new ArrayList<>();
        if (StringUtils2.isNotEmpty(targetShop.getDeliveryFeeTips())) {
            if (CollectionUtils2.isNotEmpty(spans)) {
                spans.add(SpanTextView.newPiece().spacing(ScreenUtil2.dpToPxDirect(6.0f)).blank(true));
            }
            spans.add(SpanTextView.newPiece(targetShop.getDeliveryFeeTips())
                    .setTextSize(12).setTextColor(ResourceUtil.getColor(R.color.sc_food_fee_text_gary)));
        }

        // A three-space text piece separates the tip from the minimum order, using the same size
        // and gray as the text instead of a blank spacing piece.
        if (isShowMinOrder) {
            //TODO 处理间距
            spans.add(SpanTextView.newPiece("   ")
                    .setTextSize(12).setTextColor(ResourceUtil.getColor(R.color.sc_food_fee_text_gary)));

            spans.add(SpanTextView.newPiece(
                    ResourceUtil.getString(R.string.sc_min_order_text_format,
                            StringUtils2.formatPrice(targetShop.getMinDeliverAmount())))
                    .setTextSize(12).setTextColor(ResourceUtil.getColor(R.color.sc_food_fee_text_gary)));
        }

        return spans;
    }


    public static List<SpanTextView.SpanPiece> buildWfFeeSpans(SearchShop targetShop) {
        List<SpanTextView.SpanPiece> spans = new ArrayList<>();
        if (StringUtils2.isNotEmpty(targetShop.getDeliveryFeeTips())) {
            if (CollectionUtils2.isNotEmpty(spans)) {
                spans.add(SpanTextView.newPiece().spacing(ScreenUtil2.dpToPxDirect(6.0f)).blank(true));
            }
            // Text size here is 9. The highlight color is used only when the tip equals 免配送费
            // exactly, unlike the contains check in buildDeliveryFeeSpans.
            spans.add(SpanTextView.newPiece(targetShop.getDeliveryFeeTips())
                    .setTextSize(9).setTextColor(ResourceUtil.getColor("免配送费".equals(targetShop.getDeliveryFeeTips()) ? R.color.sc_suggest_highlight : R.color.sc_food_fee_text_wf)));
        }
        return spans;
    }

    /**
     * Returns an empty string for a null or empty cost, otherwise the cost prefixed by two spaces
     * so callers can append it straight after other text.
     */
    public static String getAverageCostText(SearchShop targetShop) {
        String averageCost = targetShop.getAverageCost();
        if (TextUtils.isEmpty(averageCost)) {
            return "";
        }

        return "  " + averageCost;
    }

}
