/*
 * A rating overview from JSON: count, total points, a hongbao amount, upload permission, the
 * restaurant and an optional popup order. PopupOrder is private, so callers reach it only through
 * the three popup getters. These return 0 or null when popup_order is absent.
 */
package me.ele.order.biz.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import me.ele.order.biz.model.rating.Shop;

public class RatingSummary {

    @SerializedName("count")
    private int count;

    @SerializedName("total_point")
    private int totalPoint;

    @SerializedName("rating_hongbao_v2")
    private double ratingHongbaoV2;

    @SerializedName("is_taste_order_v2")
    private boolean tasteOrderV2;

    @SerializedName("popup_order")
    private PopupOrder popupOrder;

    @SerializedName("can_upload_image")
    private boolean canUploadImage;

    @SerializedName("restaurant")
    private Shop restaurant;

    public int getCount() {
        return count;
    }

    public int getTotalPoint() {
        return totalPoint;
    }

    public int getPopupPoints() {
        return popupOrder != null ? popupOrder.points : 0;
    }

    @Nullable
    public Shop getRestaurant() {
        return restaurant;
    }

    public boolean isCanUploadImage() {
        return canUploadImage;
    }

    @Nullable
    public String getPopupOrderId() {
        return popupOrder != null ? popupOrder.orderId : null;
    }

    public String getPopupCreatedDesc() {
        return popupOrder != null ? popupOrder.createdDesc : null;
    }

    /**
     * Needs both the taste-order flag and a positive amount. For example, tasteOrderV2 true with
     * ratingHongbaoV2 0.0 gives false.
     */
    public boolean isHongbaoEligible() {
        return tasteOrderV2 && ratingHongbaoV2 > 0;
    }

    public double getRatingHongbaoV2() {
        return ratingHongbaoV2;
    }

    private static class PopupOrder {

        @SerializedName("order_id")
        public String orderId;

        @SerializedName("points")
        public int points;

        @SerializedName("created_desc")
        public String createdDesc;

    }

}
