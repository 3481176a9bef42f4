/*
 * Binds the thirteen view fields of OrderCommentViewHolder to views found by id under a source
 * view, and unbind later clears them all. Each lookup is required and typed, so a layout lacking
 * one of these ids, or holding a view of another class there, makes construction fail with the
 * field name quoted in the error. Binding happens in the constructor, so the fields are usable as
 * soon as it returns, and unbind can run only once per binding.
 */
package me.ele.shopping.ui.ugc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.base.image.AppDraweeView;
import me.ele.component.widget.FlowLayout;
import me.ele.shopping.R;
import me.ele.shopping.widget.RatingBar;

public class OrderCommentViewHolder_ViewBinding implements Unbinder {
    /**
     * Kept only so unbind can reach the holder; it is null after unbind.
     */
    private OrderCommentViewHolder target;

    @UiThread
    public OrderCommentViewHolder_ViewBinding(OrderCommentViewHolder target, View source) {
        this.target = target;
        // The lookups are independent, but a failing one stops the rest and leaves the earlier
        // fields already set.
        target.userAvatarImage = (AppDraweeView) Utils.findRequiredViewAsType(source, R.id.item_rate_new_user_avatar, "field 'userAvatarImage'", AppDraweeView.class);
        target.userNameText = (TextView) Utils.findRequiredViewAsType(source, R.id.item_rate_new_user_name, "field 'userNameText'", TextView.class);
        target.commentedTimeText = (TextView) Utils.findRequiredViewAsType(source, R.id.item_rate_order_commented_time, "field 'commentedTimeText'", TextView.class);
        target.orderCommentText = (TextView) Utils.findRequiredViewAsType(source, R.id.item_new_rate_order_comment, "field 'orderCommentText'", TextView.class);
        target.replyText = (TextView) Utils.findRequiredViewAsType(source, R.id.reply_text, "field 'replyText'", TextView.class);
        target.imageContainer = (FoodImageGallery) Utils.findRequiredViewAsType(source, R.id.image_container, "field 'imageContainer'", FoodImageGallery.class);
        target.orderRating = (RatingBar) Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'orderRating'", RatingBar.class);
        target.orderRatingText = (TextView) Utils.findRequiredViewAsType(source, R.id.rating_text, "field 'orderRatingText'", TextView.class);
        target.recommendFoodFlowLayout = (FlowLayout) Utils.findRequiredViewAsType(source, R.id.recommend_food_container, "field 'recommendFoodFlowLayout'", FlowLayout.class);
        target.recommendContainer = (ViewGroup) Utils.findRequiredViewAsType(source, R.id.recommend_container, "field 'recommendContainer'", ViewGroup.class);
        target.ratingContainer = (ViewGroup) Utils.findRequiredViewAsType(source, R.id.rating_container, "field 'ratingContainer'", ViewGroup.class);
        target.foodImpression = (TextView) Utils.findRequiredViewAsType(source, R.id.user_food_comment_impression, "field 'foodImpression'", TextView.class);
        target.superVip = (TextView) Utils.findRequiredViewAsType(source, R.id.super_vip, "field 'superVip'", TextView.class);
    }

    @CallSuper
    public void unbind() {
        OrderCommentViewHolder target = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The binding forgets the holder first; the local copy is then used to null each view
        // field so the holder no longer references those views.
        this.target = null;
        target.userAvatarImage = null;
        target.userNameText = null;
        target.commentedTimeText = null;
        target.orderCommentText = null;
        target.replyText = null;
        target.imageContainer = null;
        target.orderRating = null;
        target.orderRatingText = null;
        target.recommendFoodFlowLayout = null;
        target.recommendContainer = null;
        target.ratingContainer = null;
        target.foodImpression = null;
        target.superVip = null;
    }
}
