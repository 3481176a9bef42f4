/*
 * Maps a search shop's state to a status label, a hint line, a status color and a text color. Each
 * of these four methods checks the delivery area first and only then switches on the shop status,
 * with empty stock deciding the default branch, so a shop outside the area reports that whatever
 * its status. isShopUnavailable uses its own narrower rule.
 */
package me.ele.search.utils;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.ColorInt;

import me.ele.R;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.ResourceHelper;
import me.ele.search.biz.model.SearchShop;
import me.ele.search.biz.model.SearchShopStatus;

public class ShopStatusHelper {

    public static String shopStatusText(SearchShop shop) {
        if (!shop.isInDeliveryArea()) {
            return "超出配送范围";
        }

        switch (shop.getStatus()) {
            case BOOK_ONLY:
                return "接受预订";
            case BUSY:
                return "繁忙中";
            case REST:
                return "休息中";
            case CLOSING:
                return "即将休息";
            default:
                if (shop.isStockEmpty()) {
                    return "商品售空";
                } else {
                    return "";
                }
        }
    }

    public static String shopStatusHint(SearchShop shop) {
        // Outside the delivery area the hint is empty, and the label alone reports the
        // out-of-range state.
        if (!shop.isInDeliveryArea()) {
            return "";
        }

        String servingTime = shop.getUpcomingServingTime();

        // BOOK_ONLY names when delivery starts, BUSY and CLOSING both use the open-until form, and
        // REST names the opening time only when one is known.
        switch (shop.getStatus()) {
            case BOOK_ONLY:
                return shop.getUpcomingServingTime() + "开始配送";
            case BUSY:
                return "营业至 " + servingTime;
            case REST:
                if (TextUtils.isEmpty(servingTime)) {
                    return "";
                } else {
                    return servingTime + "开始营业";
                }
            case CLOSING:
                return "营业至 " + servingTime;
            default:
                if (shop.isStockEmpty()) {
                    return "";
                } else {
                    return "";
                }
        }
    }

    /**
     * Returns parsed hex colors. The out-of-area case, REST and the default branch share one
     * color, and BUSY and CLOSING share another.
     */
    public static int shopStatusColor(SearchShop shop) {
        if (!shop.isInDeliveryArea()) {
            return Color.parseColor("#999999");
        }

        switch (shop.getStatus()) {
            case BOOK_ONLY:
                return Color.parseColor("#44D099");
            case BUSY:
                return Color.parseColor("#FF7416");
            case REST:
                return Color.parseColor("#999999");
            case CLOSING:
                return Color.parseColor("#FF7416");
            default:
                if (shop.isStockEmpty()) {
                    return Color.parseColor("#999999");
                } else {
                    return Color.parseColor("#999999");
                }
        }
    }

    /**
     * Unlike shopStatusColor, the out-of-area case uses a color resource, and a normal shop gets
     * 0, which as a color int is fully transparent.
     */
    @ColorInt
    public static int shopStatusTextColor(SearchShop shop) {
        if (!shop.isInDeliveryArea()) {
            return ResourceHelper.getColor(R.color.color_6);
        }

        switch (shop.getStatus()) {
            case BOOK_ONLY:
                return ColorUtils2.parseColor("#4FCE99");
            case BUSY:
                return ColorUtils2.parseColor("#FF7416");
            case REST:
                return ColorUtils2.parseColor("#7F7F7F");
            case CLOSING:
                return ColorUtils2.parseColor("#FF7416");
            default:
                if (shop.isStockEmpty()) {
                    return ColorUtils2.parseColor("#7F7F7F");
                } else {
                    return 0;
                }
        }
    }

    /**
     * Ignores the delivery area and the other statuses: only empty stock or REST counts, so a BUSY
     * or out-of-area shop is still treated as available here.
     */
    public static boolean isShopUnavailable(SearchShop shop) {
        return shop.isStockEmpty() || shop.getStatus() == SearchShopStatus.REST;
    }

}
