/*
 * Builds the rows of styled pieces a SpanTextView shows for a shop: minimum order amount, delivery
 * fee tips and a struck original delivery fee, or, for self pick-up shops, distance and walking
 * time. Each build method returns a new list in display order. Between text pieces it puts pieces
 * with no text, each marked clickable and given a click tag set to a dp value converted to pixels.
 * parseColorOrDefault turns a hex string into a color, and the two text helpers prefix the average
 * cost with a gap.
 */
package me.ele.shopping.utils;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.widget.SpanTextView;
import me.ele.shopping.agent.shoplist.ShoplistTypes;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.vo.home.HomeShop;

public class ShopSpanBuilder {

    private ShopSpanBuilder() {
    }

    /**
     * Trims the input and adds a missing '#', so "b2b2b2" and " #b2b2b2 " parse alike. Any parse
     * failure is logged to Crashlytics and gives Color.BLACK instead of throwing.
     */
    public static int parseColorOrDefault(@NonNull String color) {
        color = color.trim();
        if (!color.startsWith("#")) {
            color = "#" + color;
        }
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        return Color.BLACK;
    }

    /**
     * The minimum order piece always comes first. A 6 dp piece and the fee tips follow only when
     * the tips are non-empty. A 4 dp piece and the original delivery fee, at size 11 and struck
     * through, follow only when the price set exists and holds a non-empty original fee. The list
     * therefore has one, three or five pieces.
     */
    public static List<SpanTextView.SpanPiece> buildDeliverySpans(Shop2 shop) {
        List<SpanTextView.SpanPiece> spanPieces = new ArrayList<>();
        SpanTextView.SpanPiece piece = SpanTextView
                .newPiece(ResourceHelper.getFormattedString(R.string.sp_min_order_text_format,
                        StringUtils2.formatPrice(shop.getMinDeliverAmount())))
                .textSize(12).textColor(ResourceHelper.getColor(R.color.sp_shop_cell_text_gary));
        spanPieces.add(piece);
        if (StringUtils2.isNotEmpty(shop.getDeliveryFeeTips())) {
            spanPieces.add(SpanTextView.newPiece().setClickTag(ScreenUtil2.dpToPxRounded(6f)).setClickable(true));
            spanPieces.add(
                    SpanTextView.newPiece(shop.getDeliveryFeeTips()).textSize(12)
                            .textColor(ResourceHelper.getColor(R.color.sp_shop_cell_text_gary)));
        }
        if (shop.getDeliveryPriceSet() != null
                && StringUtils2.isNotEmpty(shop.getDeliveryPriceSet().getOriginDeliveryFee())) {
            spanPieces.add(SpanTextView.newPiece().setClickTag(ScreenUtil2.dpToPxRounded(4f)).setClickable(true));
            spanPieces.add(
                    SpanTextView.newPiece(shop.getDeliveryPriceSet().getOriginDeliveryFee()).textSize(11)
                            .textColor(parseColorOrDefault("#b2b2b2")).setStrikethrough());
        }
        return spanPieces;
    }


    public static List<SpanTextView.SpanPiece> buildShopSpans(HomeShop shop) {
        List<SpanTextView.SpanPiece> spanPieces = new ArrayList<>();

        // A self pick-up shop gets its prefixed distance text and a 6 dp piece, then walking
        // minutes unless its label marks it as take-by-self, so the list has two or three pieces.
        if (shop.isSelfPickUp()) {
            SpanTextView.SpanPiece piece =
                    SpanTextView.newPiece("\u8ddd\u4f60" + shop.getDistanceText())
                            .textSize(12).textColor(ResourceHelper.getColor(R.color.sp_shop_cell_text_gary));
            spanPieces.add(piece);
            spanPieces.add(SpanTextView.newPiece().setClickTag(ScreenUtil2.dpToPxRounded(6f)).setClickable(true));
            if (!ShoplistTypes.isTakeByself(shop.getLabel())) {
                spanPieces.add(SpanTextView
                        .newPiece(ResourceHelper
                                .getFormattedString(R.string.sp_work_minutes, shop.getWalkTime()))
                        .textSize(12).textColor(ResourceHelper.getColor(R.color.sp_shop_cell_text_gary)));
            }
        } else {
            // Other shops get the same pieces in the same order as buildDeliverySpans, read from
            // the HomeShop fields.
            SpanTextView.SpanPiece piece = SpanTextView
                    .newPiece(ResourceHelper.getFormattedString(R.string.sp_min_order_text_format,
                            StringUtils2.formatPrice(shop.getMinDeliverAmount())))
                    .textSize(12).textColor(ResourceHelper.getColor(R.color.sp_shop_cell_text_gary));
            spanPieces.add(piece);
            if (StringUtils2.isNotEmpty(shop.getDeliveryFeeTips())) {
                spanPieces.add(SpanTextView.newPiece().setClickTag(ScreenUtil2.dpToPxRounded(6f)).setClickable(true));
                spanPieces.add(
                        SpanTextView.newPiece(shop.getDeliveryFeeTips()).textSize(12)
                                .textColor(ResourceHelper.getColor(R.color.sp_shop_cell_text_gary)));
            }
            if (shop.getDeliveryPriceSet() != null
                    && StringUtils2.isNotEmpty(shop.getDeliveryPriceSet().getOriginDeliveryFee())) {
                spanPieces.add(SpanTextView.newPiece().setClickTag(ScreenUtil2.dpToPxRounded(4f)).setClickable(true));
                spanPieces.add(
                        SpanTextView.newPiece(shop.getDeliveryPriceSet().getOriginDeliveryFee())
                                .textSize(11).textColor(parseColorOrDefault("#b2b2b2")).setStrikethrough());
            }
        }
        return spanPieces;
    }

    public static String averageCostText(Shop2 shop) {
        // Two leading spaces separate the cost from the preceding text; a null or empty cost gives
        // an empty string, so nothing visible is appended.
        String averageCost = shop.getAverageCost();
        if (TextUtils.isEmpty(averageCost)) {
            return "";
        } else {
            return "  " + averageCost;
        }
    }

    public static String extraInfoText(HomeShop shop) {
        // Applies the same rule as averageCostText to a HomeShop.
        String averageCost = shop.getAverageCost();
        if (TextUtils.isEmpty(averageCost)) {
            return "";
        } else {
            return "  " + averageCost;
        }
    }
}
