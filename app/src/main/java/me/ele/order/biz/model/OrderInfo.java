/*
 * Models one order as Gson maps it from server JSON, with nested types for the description color,
 * extra status text, timeline node and status bar. Most integer flags from the server are exposed
 * as booleans, where nonzero means true. The formatted amount, the highest-priced basket item and
 * the total basket quantity are derived on demand from the basket's groups. The last two are
 * cached once computed.
 */
package me.ele.order.biz.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import com.crashlytics.android.Crashlytics;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;

import me.ele.CollectionUtils;
import me.ele.ColorUtils;
import me.ele.DisplayUtils;
import me.ele.StringUtils2;
import me.ele.order.widget.KeywordColorBuilder;
import me.ele.service.booking.model.OrderRequest;

public class OrderInfo {
    /**
     * Maps the server codes "0", "1" and "2" to display colors, which are parsed once when the
     * enum loads.
     */
    public enum DescColor {
        @SerializedName("0")
        GRAY(ColorUtils.parseColor("#333333")),
        @SerializedName("1")
        RED(ColorUtils.parseColor("ff5339")),
        @SerializedName("2")
        BLUE(ColorUtils.parseColor("#2396ff"));

        private int color;

        DescColor(int color) {
            this.color = color;
        }

        public int getColor() {
            return color;
        }
    }

    public static class ExtraStatus {
        @SerializedName("text")
        private String text;
        @SerializedName("highlight_fields")
        private List<String> highlightFields;

        /**
         * Returns the plain text when there are no highlight keywords. Otherwise each keyword is
         * passed to KeywordColorBuilder with the same blue that DescColor.BLUE uses.
         */
        public CharSequence buildHighlightedText() {
            if (CollectionUtils.isEmpty(highlightFields)) {
                return text;
            }

            KeywordColorBuilder builder = new KeywordColorBuilder(text);
            for (String keyword : highlightFields) {
                builder.addColorRange(ColorUtils.parseColor("#2396ff"), keyword);
            }
            return builder.build();
        }
    }

    public static class TimelineNode {
        @SerializedName("title")
        String title;

        public String getTitle() {
            return title;
        }
    }

    public static class StatusBar {
        @SerializedName("is_highlight")
        int highlight;

        /**
         * Only the value 1 counts as highlighted; 0 or any other number gives false.
         */
        public boolean isHighlight() {
            return highlight == 1;
        }
    }

    @SerializedName("id")
    private String orderId;
    @SerializedName("restaurant_id")
    private String restaurantId;
    @SerializedName("restaurant_name")
    private String restaurantName;
    @SerializedName("timeline_node")
    private TimelineNode timelineNode;
    @SerializedName("formatted_created_at")
    private String formattedCreatedAt;
    @SerializedName("total_amount")
    private double totalAmount;
    @SerializedName("total_quantity")
    private int totalQuantity;
    @SerializedName("is_pindan")
    private int isPindan;
    @SerializedName("restaurant_image_hash")
    private String restaurantImageHash;
    @SerializedName("restaurant_is_brand")
    private int restaurantIsBrand;
    @SerializedName("is_deletable")
    private int isDeletable;
    @SerializedName("remind_reply_count")
    private int remindReplyCount;
    @SerializedName("operation_pay")
    private int operationPay;
    @SerializedName("operation_rate")
    private int operationRate;
    @SerializedName("operation_upload_photo")
    private int operationUploadPhoto;
    @SerializedName("operation_confirm")
    private int operationConfirm;
    @SerializedName("chat_status")
    private ChatStatus chatStatus;
    @SerializedName("restaurant_valid")
    private int restaurantValid = 1;
    @SerializedName("pay_remain_seconds")
    private long payRemainSeconds;
    @SerializedName("scheme")
    private String scheme;
    @SerializedName("basket")
    private OrderDetail.Basket basket;
    @SerializedName("transactions")
    private OrderRequest transactions;
    @SerializedName("refund_detail_url")
    private String refundDetailUrl;
    @SerializedName("rated_point")
    private int ratedPoint;
    @SerializedName("is_new_pay")
    private int isNewPay;
    @SerializedName("show_similar_shop")
    private int showSimilarShop;
    @SerializedName("top_show")
    private int topShow;
    @SerializedName("operation_rebuy")
    private int operationRebuy;
    @SerializedName("restaurant_type")
    private int restaurantType;
    @SerializedName("status_bar")
    private StatusBar statusBar;
    @SerializedName("desc_color")
    private DescColor descColor;
    @SerializedName("extra_status")
    private ExtraStatus extraStatus;

    /**
     * The transient modifier keeps this client-side flag out of Gson reading and writing, so
     * server data never sets it.
     */
    private transient boolean pendingRefresh;
    /**
     * Cache for getMaxBasketItem. It stays null while the basket has no items.
     */
    private OrderDetail.OrderFood maxBasketItem;
    /**
     * getBasketTotalCount treats -1 as "not yet computed".
     */
    private int cachedQuantity = -1;

    public boolean isPendingRefresh() {
        return pendingRefresh;
    }

    public void setPendingRefresh(boolean pendingRefresh) {
        this.pendingRefresh = pendingRefresh;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getRestaurantId() {
        return restaurantId;
    }

    public TimelineNode getTimelineNode() {
        return timelineNode;
    }

    public String getFormattedCreatedAt() {
        return formattedCreatedAt;
    }

    private double getTotalAmount() {
        return totalAmount;
    }

    public SpannableString getFormattedTotalAmount() {
        // Locale.US forces a dot as the decimal separator, which the trimming regexes below rely
        // on.
        String formattedAmount = String.format(Locale.US, "￥%.2f", getTotalAmount());
        if (formattedAmount.indexOf(".") > 0) {
            // Example: 12.50 becomes ￥12.5 and 10.00 becomes ￥10. The zero in 10 is kept because
            // the pattern only removes zeros at the end of the string.
            formattedAmount = formattedAmount.replaceAll("0+?$", "");//去掉多余的0
            formattedAmount = formattedAmount.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        SpannableString ss = new SpannableString(formattedAmount);
        // The first character, the currency sign, is sized from 11 and the remaining characters
        // from 14, both through DisplayUtils.toPx.
        ss.setSpan(new AbsoluteSizeSpan(DisplayUtils.toPx(11.0F)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(DisplayUtils.toPx(14.0F)), 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public int getTotalQuantity() {
        return totalQuantity;
    }

    public boolean isPindan() {
        return isPindan != 0;
    }

    public String getRestaurantImageHash() {
        return restaurantImageHash;
    }

    public String getRestaurantName() {
        return restaurantName;
    }

    public boolean isRestaurantBrand() {
        return restaurantIsBrand != 0;
    }

    public boolean isOperationPay() {
        return operationPay != 0;
    }

    public boolean isOperationConfirm() {
        return operationConfirm != 0;
    }

    public boolean isOperationRate() {
        return operationRate != 0;
    }

    public boolean isOperationUploadPhoto() {
        return operationUploadPhoto != 0;
    }

    public boolean isOperationRebuy() {
        return operationRebuy != 0;
    }

    /**
     * Unlike the other flags, only positive values count here, so a negative show_similar_shop
     * gives false.
     */
    public boolean isShowSimilarShop() {
        return showSimilarShop > 0;
    }

    public boolean isDeletable() {
        return isDeletable != 0;
    }

    public int getRemindReplyCount() {
        return remindReplyCount;
    }

    public OrderDetail.Basket getBasket() {
        return basket;
    }

    public boolean isNewPay() {
        return isNewPay != 0;
    }

    public ChatStatus getChatStatus() {
        return chatStatus;
    }

    public long getPayRemainSeconds() {
        return payRemainSeconds;
    }

    public boolean hasRefundUrl() {
        return StringUtils2.isNotEmpty(refundDetailUrl);
    }

    public String getRefundDetailUrl() {
        return refundDetailUrl;
    }

    public void setPayRemainSeconds(long payRemainSeconds) {
        this.payRemainSeconds = payRemainSeconds;
    }

    public int getRatedPoint() {
        return ratedPoint;
    }

    public boolean isTopShow() {
        return topShow != 0;
    }

    /**
     * Picks the item with the highest price across all basket groups. Collections.max throws on an
     * empty list; that case is logged and null is returned. Because null is not cached, the search
     * runs again on the next call.
     */
    public OrderDetail.OrderFood getMaxBasketItem() {
        if (maxBasketItem == null) {
            try {
                maxBasketItem = Collections.max(getBasketItems(), new Comparator<OrderDetail.OrderFood>() {
                    @Override
                    public int compare(OrderDetail.OrderFood d1, OrderDetail.OrderFood d2) {
                        return Double.compare(d1.getPrice(), d2.getPrice());
                    }
                });
            } catch (NoSuchElementException e) {
                Crashlytics.log("The basket items list of order " + orderId + " is empty.");
            }
        }
        return maxBasketItem;
    }

    /**
     * Sums item quantities across all groups on the first call and caches the result. An empty or
     * missing basket caches 0.
     */
    public int getBasketTotalCount() {
        if (cachedQuantity == -1) {
            cachedQuantity = 0;
            for (OrderDetail.OrderFood d : getBasketItems()) {
                cachedQuantity += d.getQuantity();
            }
        }
        return cachedQuantity;
    }

    public int getRestaurantType() {
        return restaurantType;
    }

    public boolean isStatusBarHighlighted() {
        return statusBar != null && statusBar.isHighlight();
    }

    public boolean isRestaurantValid() {
        return restaurantValid == 1;
    }

    public String getScheme() {
        return scheme;
    }

    public DescColor getDescColor() {
        return descColor;
    }

    public ExtraStatus getExtraStatus() {
        return extraStatus;
    }

    /**
     * Returns a new empty list when there is no basket. With exactly one group it returns that
     * group's own list without copying. Otherwise it builds a new list that joins every group in
     * order, so groups of 2 and 3 items give 5 items.
     */
    private List<OrderDetail.OrderFood> getBasketItems() {
        if (basket == null) {
            return new ArrayList<>();
        }
        List<List<OrderDetail.OrderFood>> basketItemsList = basket.getGroup();
        if (basketItemsList.size() == 1) {
            return basketItemsList.get(0);
        }

        List<OrderDetail.OrderFood> allItems = new ArrayList<>();
        for (List<OrderDetail.OrderFood> items : basketItemsList) {
            allItems.addAll(items);
        }
        return allItems;
    }

    public OrderRequest getTransactions() {
        return transactions;
    }
}
