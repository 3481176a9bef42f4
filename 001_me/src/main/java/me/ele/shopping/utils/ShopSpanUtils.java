/*
 * Builds the styled pieces and short strings shown in shop cells: delivery rows as ordered lists
 * of SpanTextView pieces for a Restaurant2 or a home ShopCard, the average-cost suffix for either,
 * and a lenient hex color parser. Optional texts are each preceded by an empty clickable piece
 * whose click tag holds a dp gap converted to pixels, so the pieces read in display order. Each
 * method first hands the call to $ipChange when AndroidInstantRuntime.support accepts its key.
 */
package me.ele.shopping.utils;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.crashlytics.android.Crashlytics;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.ScreenUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.widget.SpanTextView;
import me.ele.shopping.agent.shoplist.ShopListUtils;
import me.ele.shopping.biz.model.Restaurant2;
import me.ele.shopping.vo.home.ShopCard;

public class ShopSpanUtils {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-293272731);
    }

    private ShopSpanUtils() {
    }

    /**
     * Always starts with the minimum-order text, then adds the fee tips and the struck-through
     * original fee only when each is present.
     */
    public static List<SpanTextView.SpanPiece> buildDeliverySpans(Restaurant2 restaurant) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6494")) {
            return (List) ipChange.ipc$dispatch("6494", new Object[]{restaurant});
        }
        List<SpanTextView.SpanPiece> spanList = new ArrayList<>();
        spanList.add(SpanTextView.newPiece(ResourceUtil.getString(R.string.sp_min_order_text_format, StringUtils2.formatPrice(restaurant.getMinDeliverAmount()))).setTextSize(12).setTextColor(ResourceUtil.getColor(R.color.sp_shop_cell_text_gary)));
        if (StringUtils2.isNotEmpty(restaurant.getDeliveryFeeTips())) {
            // Empty piece carrying 6dp in pixels as its click tag, placed before the tips text.
            spanList.add(SpanTextView.newPiece().setClickTag(ScreenUtils2.dp2pxRounded(6.0f)).setClickable(true));
            spanList.add(SpanTextView.newPiece(restaurant.getDeliveryFeeTips()).setTextSize(12).setTextColor(ResourceUtil.getColor(R.color.sp_shop_cell_text_gary)));
        }
        // True only when the price set exists and its original fee is non-empty.
        if (!(restaurant.getDeliveryPriceSet() == null || !StringUtils2.isNotEmpty(restaurant.getDeliveryPriceSet().getOriginDeliveryFee()))) {
            spanList.add(SpanTextView.newPiece().setClickTag(ScreenUtils2.dp2pxRounded(4.0f)).setClickable(true));
            // Original fee in grey at size 11 with a strikethrough, one size below the other
            // pieces.
            spanList.add(SpanTextView.newPiece(restaurant.getDeliveryPriceSet().getOriginDeliveryFee()).setTextSize(11).setTextColor(parseHexColor("#b2b2b2")).setStrikethrough());
        }
        return spanList;
    }

    /**
     * Self-pickup cards show distance and walk time; other cards get the same delivery pieces as
     * buildDeliverySpans, read from the card.
     */
    public static List<SpanTextView.SpanPiece> buildHomeDeliverySpans(ShopCard card) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6503")) {
            return (List) ipChange.ipc$dispatch("6503", new Object[]{card});
        }
        List<SpanTextView.SpanPiece> spanList = new ArrayList<>();
        if (card.isSelfPickUp()) {
            // Distance text gets a fixed prefix, so an empty distance still yields a visible
            // piece.
            spanList.add(SpanTextView.newPiece("距你" + card.getDistanceText()).setTextSize(12).setTextColor(ResourceUtil.getColor(R.color.sp_shop_cell_text_gary)));
            spanList.add(SpanTextView.newPiece().setClickTag(ScreenUtils2.dp2pxRounded(6.0f)).setClickable(true));
            // Walk time is left out when the extra info marks the shop as take-by-self, though the
            // gap piece above is still added.
            if (!ShopListUtils.isTakeBySelf(card.getExtraInfo())) {
                spanList.add(SpanTextView.newPiece(ResourceUtil.getString(R.string.sp_work_minutes, Integer.valueOf(card.getWalkTime()))).setTextSize(12).setTextColor(ResourceUtil.getColor(R.color.sp_shop_cell_text_gary)));
            }
        } else {
            spanList.add(SpanTextView.newPiece(ResourceUtil.getString(R.string.sp_min_order_text_format, StringUtils2.formatPrice(card.getMinDeliverAmount()))).setTextSize(12).setTextColor(ResourceUtil.getColor(R.color.sp_shop_cell_text_gary)));
            if (StringUtils2.isNotEmpty(card.getDeliveryFeeTips())) {
                spanList.add(SpanTextView.newPiece().setClickTag(ScreenUtils2.dp2pxRounded(6.0f)).setClickable(true));
                spanList.add(SpanTextView.newPiece(card.getDeliveryFeeTips()).setTextSize(12).setTextColor(ResourceUtil.getColor(R.color.sp_shop_cell_text_gary)));
            }
            if (!(card.getDeliveryPriceSet() == null || !StringUtils2.isNotEmpty(card.getDeliveryPriceSet().getOriginDeliveryFee()))) {
                spanList.add(SpanTextView.newPiece().setClickTag(ScreenUtils2.dp2pxRounded(4.0f)).setClickable(true));
                spanList.add(SpanTextView.newPiece(card.getDeliveryPriceSet().getOriginDeliveryFee()).setTextSize(11).setTextColor(parseHexColor("#b2b2b2")).setStrikethrough());
            }
        }
        return spanList;
    }

    /**
     * Returns the average cost with two leading spaces so it can be appended to other text, or an
     * empty string when there is none.
     */
    public static String getAverageCostText(Restaurant2 restaurant) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6474")) {
            return (String) ipChange.ipc$dispatch("6474", new Object[]{restaurant});
        }
        String averageCostTag = restaurant.getAverageCost();
        if (TextUtils.isEmpty(averageCostTag)) {
            return "";
        }
        return "  " + averageCostTag;
    }

    /**
     * Same rule as getAverageCostText, read from a ShopCard.
     */
    public static String getSecondaryText(ShopCard shopItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6487")) {
            return (String) ipChange.ipc$dispatch("6487", new Object[]{shopItem});
        }
        String averageCost = shopItem.getAverageCost();
        if (TextUtils.isEmpty(averageCost)) {
            return "";
        }
        return "  " + averageCost;
    }

    /**
     * Accepts colors with or without the leading '#', e.g. " b2b2b2 " becomes "#b2b2b2"; color
     * must not be null since it is trimmed first.
     */
    public static int parseHexColor(@NonNull String color) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6467")) {
            return ((Integer) ipChange.ipc$dispatch("6467", new Object[]{color})).intValue();
        }
        String color2 = color.trim();
        if (!color2.startsWith("#")) {
            color2 = "#" + color2;
        }
        try {
            return Color.parseColor(color2);
        } catch (Exception e) {
            Crashlytics.logException(e);
            // On a string Color.parseColor rejects, the exception is logged and opaque black
            // (0xFF000000) is returned instead of throwing.
            return -16777216;
        }
    }
}
