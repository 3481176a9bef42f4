/*
 * Maps a search shop's delivery-area flag, status and stock flag to display strings and colours.
 * Each method checks the delivery area first, so an out-of-area shop gets that result whatever its
 * status. Next comes a switch on the status, and the default branch looks at the empty-stock flag.
 * A null status makes the enum switch throw NullPointerException.
 */
package me.ele.search.utils;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.ColorInt;

import me.ele.R;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.ResourceUtil;
import me.ele.search.biz.model.SearchShop;
import me.ele.search.biz.model.SearchShopStatus;

public class ShopStatusUtils {
    public static String getStatusText(SearchShop shop) {
        if (!shop.isInDeliveryArea()) {
            return "超出配送范围";
        }
        String upComingServingTime = null;

        switch (shop.getStatus()) {
            case BUSY:
                return "本店繁忙中";
            case REST:
                upComingServingTime = shop.getUpcomingServingTime();
                // Example: an upcoming time of "10:30" gives "本店已休息 10:30开始营业"; a null or empty
                // time gives just "本店已休息".
                return TextUtils.isEmpty(upComingServingTime) ? ("本店已休息") : ("本店已休息" + " " + upComingServingTime + "开始营业");
            case CLOSING:
                return "本店即将休息";
            case BOOK_ONLY:
                return "预订中" + " " + shop.getUpcomingServingTime() + "配送";
            default:
                // Stock is only checked for statuses not listed above, so a busy shop with empty
                // stock still shows the busy text.
                if (shop.isStockEmpty()) {
                    return "商品已售空";
                }
                return "";
        }
    }

    /**
     * Short labels, in the same priority order as getStatusText.
     */
    public static String getStatusLabel(SearchShop shop) {
        if (!shop.isInDeliveryArea()) {
            return "超出配送范围";
        }

        switch (shop.getStatus()) {
            case BUSY:
                return "繁忙中";
            case REST:
                return "休息中";
            case CLOSING:
                return "即将休息";
            case BOOK_ONLY:
                return "接受预订";
            default:
                if (shop.isStockEmpty()) {
                    return "商品售空";
                }
                return "";
        }
    }

    public static String getServingTimeText(SearchShop shop) {
        // Out of area gives an empty string here rather than the area message.
        if (!shop.isInDeliveryArea()) {
            return "";
        }

        String upComingServingTime = shop.getUpcomingServingTime();

        switch (shop.getStatus()) {
            case BUSY:
                return "营业至 " + upComingServingTime;
            case REST:
                return TextUtils.isEmpty(upComingServingTime) ? "" : (upComingServingTime + "开始营业");
            case CLOSING:
                return "营业至 " + upComingServingTime;
            case BOOK_ONLY:
                return shop.getUpcomingServingTime() + "开始配送";
            // Any unlisted status returns an empty string, whatever the stock flag.
            default:
                if (shop.isStockEmpty()) {

                }
                break;
        }

        return "";
    }

    /**
     * Grey for out of area, resting and every unlisted status; orange for busy or closing; green
     * for booking only.
     */
    public static int getStatusColor(SearchShop shop) {
        if (!shop.isInDeliveryArea()) {
            return Color.parseColor("#999999");
        }

        switch (shop.getStatus()) {
            case BUSY:
            case CLOSING:
                return Color.parseColor("#FF7416");
            case REST:
                return Color.parseColor("#999999");
            case BOOK_ONLY:
                return Color.parseColor("#44D099");
            default:
                if (shop.isStockEmpty()) {
                    return Color.parseColor("#999999");
                }

                return Color.parseColor("#999999");
        }
    }

    /**
     * Out of area uses a colour resource. An unlisted status with stock in hand falls through to
     * 0, a fully transparent ARGB value.
     */
    @ColorInt
    public static int getStatusTextColor(SearchShop shop) {
        if (!shop.isInDeliveryArea()) {
            return ResourceUtil.getColor(R.color.color_6);
        }

        switch (shop.getStatus()) {
            case BUSY:
            case CLOSING:
                return ColorUtils2.parseColor("#FF7416");
            case REST:
                return ColorUtils2.parseColor("#7F7F7F");
            case BOOK_ONLY:
                return ColorUtils2.parseColor("#4FCE99");
            default:
                if (shop.isStockEmpty()) {
                    return ColorUtils2.parseColor("#7F7F7F");
                }
        }

        return 0;
    }

    /**
     * Returns a two-element array of opaque ARGB colours. An unlisted status with stock in hand
     * gets new int[2], which is two zeros.
     */
    public static int[] getStatusGradientColors(SearchShop shop) {
        if (!shop.isInDeliveryArea()) {
            return new int[]{0xFF9D9D9D, 0xFF828282};
        }

        switch (shop.getStatus()) {
            case BUSY:
            case CLOSING:
                return new int[]{0xFFFD8E4F, 0xFFFB6E59};
            case REST:
                return new int[]{0xFF9D9D9D, 0xFF828282};
            case BOOK_ONLY:
                return new int[]{0xFF52DEA8, 0xFF30D896};
            default:
                if (shop.isStockEmpty()) {
                    return new int[]{0xFF9D9D9D, 0xFF828282};
                }

        }

        return new int[2];
    }

    /**
     * True for empty stock or a resting shop only; the delivery area and busy or closing states
     * are not considered.
     */
    public static boolean isUnavailable(SearchShop shop) {
        return shop.isStockEmpty()
                || shop.getStatus() == SearchShopStatus.REST;
    }

}
