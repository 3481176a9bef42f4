/*
 * Binds one order comment to a list row. It shows the user's avatar, name and time, a super-VIP
 * badge, the highlighted comment text, the shop reply, order images, and a rating or food
 * impression chosen by the comment type, plus tappable recommended-food tags. bind stores the
 * comment, restaurant id and type in fields and resets the optional views. It then runs one helper
 * per section, and each helper reads those fields and shows its view only when there is data. Taps
 * on images and food tags read restaurantId from the field at click time and open other screens.
 */
package me.ele.shopping.ui.ugc;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;

import java.util.ArrayList;
import java.util.List;

import me.ele.ActivityUtils;
import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.ImageUtil;
import me.ele.ResourceUtils;
import me.ele.SafeClickListener;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.base.GsonProvider;
import me.ele.base.image.AppDraweeView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.component.widget.BaseViewHolder;
import me.ele.component.widget.FlowLayout;
import me.ele.shopping.R;
import me.ele.cartv2.ui.food.FoodSkuRef;
import me.ele.shopping.biz.model.OrderComment;
import me.ele.shopping.ui.shop.ShopImagesDisplayActivity;
import me.ele.shopping.utils.CartSnapshot;
import me.ele.shopping.utils.ObjectRegistry;
import me.ele.shopping.utils.TagBuilder;
import me.ele.shopping.widget.RatingBar;

public class OrderCommentViewHolder extends BaseViewHolder {
    private Context context;
    @BindView(2131820891)
    protected FoodImageGallery imageContainer;
    @BindView(2131821353)
    protected TextView commentedTimeText;
    @BindView(2131821357)
    protected TextView foodImpression;
    @BindView(R.id.share_curl)
    protected TextView superVip;
    @BindView(2131821358)
    protected TextView orderCommentText;
    @BindView(2131821355)
    protected RatingBar orderRating;
    @BindView(2131821356)
    protected TextView orderRatingText;
    /**
     * Set by bind and read by every bind helper, so bind must assign it before calling them.
     */
    private OrderComment orderComment;
    @BindView(2131821362)
    protected FlowLayout recommendFoodFlowLayout;
    @BindView(2131821360)
    protected ViewGroup recommendContainer;
    /**
     * Read by the image and food-tag click listeners when they fire, not when they are created.
     */
    private String restaurantId;
    @BindView(2131821359)
    protected TextView replyText;
    @BindView(2131821354)
    protected ViewGroup ratingContainer;
    @BindView(2131821363)
    protected AppDraweeView userAvatarImage;
    @BindView(R.id.share_text)
    protected TextView userNameText;
    private CommentType commentType;

    public enum CommentType {
        SHOP,
        FOOD
    }

    /**
     * Inflates without attaching to parent, since the hosting list attaches the row itself.
     */
    public static OrderCommentViewHolder create(ViewGroup parent) {
        return new OrderCommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sp_item_rate, parent, false));
    }

    public OrderCommentViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
    }

    /**
     * Holders are reused for other comments, and the matching helpers only ever make these views
     * visible. Hiding them first stops an earlier comment's reply, text, images, recommendations
     * or badge from leaking into this row.
     */
    private void hideOptionalViews() {
        this.replyText.setVisibility(8);
        this.orderCommentText.setVisibility(8);
        this.imageContainer.setVisibility(8);
        this.recommendContainer.setVisibility(8);
        this.superVip.setVisibility(8);
    }

    private void bindImages() {
        // The builder is capped at the gallery's maximum image count. Its tags go to the
        // full-screen viewer, and its tagNames go to the thumbnail gallery.
        TagBuilder.Result result = TagBuilder.buildTags(this.orderComment.getOrderImages(), this.imageContainer.getMaxNum());
        // Declared final so the click listener below can capture this bind's list.
        final List tags = result.tags;
        List<String> tagNames = result.tagNames;
        if (CollectionUtils.isNotEmpty(tagNames)) {
            this.imageContainer.setImages(tagNames, new FoodImageGallery.ImageClickListener() {
                public void onImageClick(View v, int size, int position) {
                    ShopImagesDisplayActivity.start(v, tags, position, size, OrderCommentViewHolder.this.restaurantId, "food");
                    TrackUtils.onEvent(ActivityUtils.getActivity(OrderCommentViewHolder.this.context), 1378);
                }
            });
            this.imageContainer.setVisibility(0);
        }
    }

    private void bindHighlightedComment() {
        CharSequence content = this.orderComment.getHighlightedComment(this.restaurantId, this.commentType);
        if (StringUtils2.isNotEmpty(content)) {
            this.orderCommentText.setVisibility(0);
            this.orderCommentText.setText(content);
            // Needed for any clickable spans in the highlighted text to respond to taps.
            this.orderCommentText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void bindReply() {
        // Trimming makes a whitespace-only reply count as empty, so "  " leaves the reply hidden.
        String reply = StringUtils2.trim(this.orderComment.getReply());
        if (!TextUtils.isEmpty(reply)) {
            this.replyText.setVisibility(0);
            // The reply is inserted into a formatted string resource rather than shown raw.
            this.replyText.setText(ResourceUtils.getString(R.string.sp_reply_text, new Object[]{reply}));
        }
    }

    /**
     * The fields are assigned first because the helpers read them. hideOptionalViews must run
     * before the helpers, or it would hide what they just showed.
     */
    public void bind(OrderComment order, String restaurantId, CommentType commentType) {
        this.orderComment = order;
        this.restaurantId = restaurantId;
        this.commentType = commentType;
        hideOptionalViews();
        this.userAvatarImage.setController(Fresco.newDraweeControllerBuilder().setUri(ImageUrlBuilder.from(order.getAvatarUrl()).sizeDp(32).build()).build());
        ((GenericDraweeHierarchy) this.userAvatarImage.getHierarchy()).setPlaceholderImage(ImageUtil.getAvatarPlaceholder(order.getOrderId()));
        this.userNameText.setText(order.getUserName());
        this.commentedTimeText.setText(order.getCommentedTime());
        if (order.isSuperVip()) {
            this.superVip.setVisibility(0);
        }
        bindHighlightedComment();
        bindReply();
        bindImages();
        bindRating();
        bindFoodImpression();
        bindRecommendFood();
    }

    private void bindFoodImpression() {
        // The impression appears only for FOOD comments with a non-blank impression. Both branches
        // set visibility, which is why this view is absent from hideOptionalViews.
        if (this.commentType != CommentType.FOOD || !this.orderComment.isImpressionNotBlank()) {
            this.foodImpression.setVisibility(8);
        } else {
            this.foodImpression.setText(this.orderComment.getFoodImpression());
            // The impression drawable goes on the left of the text, sized to its intrinsic bounds.
            this.foodImpression.setCompoundDrawablesWithIntrinsicBounds(this.orderComment.getImpressionDrawable(), null, null, null);
            this.foodImpression.setVisibility(0);
        }
    }

    private void bindRecommendFood() {
        // Clears tags from the previous comment so a reused holder does not pile up old ones.
        this.recommendFoodFlowLayout.removeAllViews();
        final List<OrderComment.FoodComment> foods = this.orderComment.getRecommendFood();
        if (CollectionUtils.isNotEmpty(foods)) {
            LayoutInflater layoutInflater = LayoutInflater.from(this.itemView.getContext());
            // Each recommended food gets its own inflated tag, and its click listener captures
            // that food.
            for (final OrderComment.FoodComment comment : foods) {
                TextView recommendFoodTagView = (TextView) layoutInflater.inflate(R.layout.sp_order_rating_recommend_tag, this.recommendFoodFlowLayout, false);
                recommendFoodTagView.setText(comment.getRateName());
                recommendFoodTagView.setOnClickListener(new SafeClickListener() {
                    public void onSafeClick(View v) {
                        // Navigation needs a cart snapshot registered under this restaurant id.
                        // Without one the tap opens nothing, but it is still tracked below.
                        CartSnapshot snapshot = (CartSnapshot) ObjectRegistry.get(OrderCommentViewHolder.this.restaurantId);
                        if (snapshot != null) {
                            List<FoodSkuRef> foodItemParams = new ArrayList<>();
                            FoodSkuRef foodSkuParam = new FoodSkuRef();
                            foodSkuParam.setSkuId(comment.getSkuId());
                            foodItemParams.add(foodSkuParam);
                            // Sends the food detail route a JSON list holding a single SKU
                            // reference, with the snapshot's source id as rank_id.
                            UrlRouter.create(OrderCommentViewHolder.this.itemView.getContext(), "eleme://food_detail").param("restaurant_id", OrderCommentViewHolder.this.restaurantId).param("food_identities", GsonProvider.get().toJson(foodItemParams)).param("rank_id", snapshot.getSourceId()).open();
                        }
                        // Tracking failures are caught and printed so they cannot break the tap.
                        try {
                            ClickTracker.track(v, this);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
                this.recommendFoodFlowLayout.addView(recommendFoodTagView, new FlowLayout.FlowLayoutParams(-2, -2));
            }
            this.recommendContainer.setVisibility(0);
        }
    }

    private void bindRating() {
        // The star rating and its text show only for SHOP comments. Every other type hides the
        // rating container explicitly.
        if (this.commentType == CommentType.SHOP) {
            this.orderRating.setRating(this.orderComment.getRating());
            this.orderRatingText.setText(this.orderComment.getRatingText(this.commentType));
            this.orderRatingText.setTextColor(this.orderComment.getRatingTextColor());
            this.ratingContainer.setVisibility(0);
            return;
        }
        this.ratingContainer.setVisibility(8);
    }
}
