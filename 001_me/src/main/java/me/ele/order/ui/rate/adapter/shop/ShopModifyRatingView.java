/*
 * Shows a shop rating that was already submitted so the user can edit it, and reports whether the
 * user has changed it. updateView saves the stored score, package score, quality score and comment
 * text. It then restores the star bar, the secondary rating view and the comment field from that
 * rating, highlighting tagged friends in the text. Star clicks that change the level, and edits in
 * both sub-views, call onContentChanged. That method rebuilds the current values, compares them
 * with the saved copy, and posts a modified or unmodified event only when that state flips.
 */
package me.ele.order.ui.rate.adapter.shop;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.base.EventBus2;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.ViewTrackUtil;
import me.ele.order.R;
import me.ele.order.biz.api.rating.ModifyRatingRequest;
import me.ele.order.biz.api.rating.RatingRequest;
import me.ele.order.biz.model.rating.OrderRating;
import me.ele.order.biz.model.rating.ShopRating;
import me.ele.order.event.FoodRateModifiedEvent;
import me.ele.order.event.FoodRateUnmodifiedEvent;
import me.ele.order.ui.rate.adapter.food.ModifyRecommendFoodItemView;
import me.ele.order.ui.rate.adapter.view.CommentInputField;

public class ShopModifyRatingView extends ShopBaseItemView implements RateContentListener {

    public ModifyRecommendFoodItemView foodItemView;

    /**
     * Copy of the rating as loaded by updateView. Every later comparison is made against this
     * copy; it stays null until a rating with a shop rating arrives.
     */
    private ModifyRatingRequest.ModifyOrderRating originalModifyOrderRating;
    /**
     * Remembers which event was posted last, so that onContentChanged posts a modified or
     * unmodified event once per transition rather than on every edit.
     */
    private boolean rateContentModified = false;

    /**
     * Binds the child views by hand. The constructor calls it before the listener that reads other
     * fields is installed.
     */
    void initButterKnife_ShopModifyRatingView(View view) {
        foodItemView = (ModifyRecommendFoodItemView) view.findViewById(R.id.item_recommend);
    }

    public ShopModifyRatingView(Context context) {
        this(context, null);
    }

    public ShopModifyRatingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initButterKnife_ShopModifyRatingView(this);
        shopRatingBar.setOnRatingClickListener(new ShopRatingBar.OnRatingClickListener() {
            @Override
            public void onClick(ShopRatingBar ratingBar, View view, ShopRatingBar.RatingLevel level, boolean changed) {
                // Tracks each star click as event 503 with the restaurant id and the chosen star
                // count, whether or not the level changed.
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("restaurant_id", mOrderRating.getRestaurant().getId());
                params.put("star_num", level.getPoint());
                ViewTrackUtil.track(shopRatingBar, 503, params);
                if (changed) {
                    onContentChanged();
                }
                // Below 3 points the tip is shown; otherwise it becomes INVISIBLE rather than
                // GONE, so it keeps its space and the layout does not jump.
                downVoteTips.setVisibility(level.getPoint() < 3 ? View.VISIBLE : View.INVISIBLE);

                ratingLevel.setText(level.getText());
                ratingLevel.setTextColor(level.getColor());

                if (commentInputField != null) {
                    // The comment field adapts to the new point value, and only allows comments if
                    // the order rating says comments are enabled.
                    commentInputField.updateView(level.getPoint(), mOrderRating != null && mOrderRating.isCommentEnabled());
                }
                EventBus2.getInstance().post(new FoodRateModifiedEvent());
            }
        });
    }

    @Override
    public void updateView(OrderRating orderRating) {
        super.updateView(orderRating);
        if (orderRating == null) {
            return;
        }
        ShopRating shopRating = orderRating.getShopRating();
        if (shopRating == null) {
            return;
        }
        // The copy is taken before the views are restored, so it reflects the stored rating and
        // not anything the user has since typed.
        originalModifyOrderRating = ratingChange(shopRating);
        // A tip hidden with GONE is switched to INVISIBLE, so that later toggling by the star
        // listener does not change the card's height.
        if (downVoteTips != null && View.GONE == downVoteTips.getVisibility()) {
            downVoteTips.setVisibility(View.INVISIBLE);
        }

        ShopRatingBar.RatingLevel level = shopRatingBar.getRatingStateWithScore(shopRating.getScore());
        shopRatingBar.setRateLevel(level, false);

        checkBox.setVisibility(View.GONE);
        ratingLevel.setText(level.getText());
        ratingLevel.setTextColor(level.getColor());

        // Both sub-views read mOrderRating, the field the superclass holds, rather than the
        // parameter.
        addSecondSubView();
        addThirdSubView();
    }

    private void addSecondSubView() {
        secondView.setVisibility(View.VISIBLE);
        secondView.updateView(mOrderRating, true, shopRatingBar.getRatingState());
        // Registering this view routes package and quality edits into onContentChanged.
        secondView.setContentChangeListener(this);
    }

    private void addThirdSubView() {
        commentInputField.updateView(mOrderRating, shopRatingBar.getRatingState(), true);
        ShopRating shopRating = mOrderRating.getShopRating();
        fillUserComment(shopRating.getContent(), shopRating.getTaggedFriends());

        commentInputField.setImageRateEnable(true);
        // Comment edits also reach onContentChanged through this listener.
        commentInputField.setContentChangeListener(this);
        commentInputField.setVisibility(View.VISIBLE);
    }

    private void fillUserComment(String content, Map<String, Long> friends) {
        EditText editText = commentInputField.getEditText();

        // With no tagged friends the raw text is set, and no spans are built.
        if (CollectionUtils.isEmpty(friends)) {
            editText.setText(content);
            return;
        }

        // highlight every tagged friend found in the comment
        Set<String> keys = friends.keySet();
        Spannable spannable = new SpannableString(content);
        for (String key : keys) {
            // A tag only matches when a space follows the name. For example, content "@Ann hi" and
            // key "@Ann" give a match at 0 with endIndex 5, so the span covers the name and its
            // space.
            String atKey = key + " ";
            int keyIndex = content.indexOf(atKey);
            while (keyIndex >= 0 && keyIndex < content.length()) {
                int endIndex = keyIndex + atKey.length();
                // The end is clamped into the text, so setSpan never receives an index past the
                // content.
                if (endIndex >= content.length()) {
                    endIndex = content.length() - 1;
                }
                if (endIndex < 0) {
                    break;
                }
                spannable.setSpan(new CommentInputField.TagSpan(), keyIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(CommentInputField.TAG_COLOR), keyIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Searching again from endIndex finds later occurrences of the same friend without
                // matching the same one twice.
                keyIndex = content.indexOf(key, endIndex);
            }
        }
        editText.setText(spannable);
    }

    @Override
    public void onContentChanged() {
        // Runs on every reported change, but the flag limits event posts to state changes.
        if (isRateModified()) {
            if (!rateContentModified) {
                rateContentModified = true;
                EventBus2.getInstance().post(new FoodRateModifiedEvent());
            }
        } else {
            if (rateContentModified) {
                rateContentModified = false;
                EventBus2.getInstance().post(new FoodRateUnmodifiedEvent());
            }
        }

    }

    @Override
    protected void showFoldKeyboardPopup(int keyboardTop) {
        super.showFoldKeyboardPopup(keyboardTop);
        ViewGroup.MarginLayoutParams headParam = (ViewGroup.MarginLayoutParams) getLayoutParams();
        // Height of the card's content, with the view's bottom padding and twice the card's bottom
        // padding removed.
        int cardHeight = getHeight() - getPaddingBottom() - card.getPaddingBottom() * 2;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) commentInputField.getLayoutParams();
        // The view is pulled up by everything in the card apart from the comment field, the food
        // item and the field's margins. For example, cardHeight 1000, field 300, food 100 and
        // margins 20+20 give a top margin of -560.
        int topMargin = -(cardHeight - commentInputField.getHeight() - foodItemView.getHeight() - params.topMargin - params.bottomMargin);
        headParam.topMargin = topMargin;
        setLayoutParams(headParam);
    }

    @Override
    protected void hideFoldKeyboardPopup() {
        super.hideFoldKeyboardPopup();
        ViewGroup.MarginLayoutParams headParam = (ViewGroup.MarginLayoutParams) getLayoutParams();
        // Skips a relayout when the view was never shifted.
        if (headParam.topMargin == 0) {
            return;
        }
        headParam.topMargin = 0;
        setLayoutParams(headParam);
    }

    @Override
    public RatingRequest.OrderRatingData getOrderRating() throws Exception {
        RatingRequest.OrderRatingData result = super.getOrderRating();
        // Adds the id of the existing shop rating so the request targets that rating; exceptions
        // from the superclass pass through to the caller.
        result.setRatingId(mOrderRating.getShopRating().getRatingId());
        return result;
    }

    private ModifyRatingRequest.ModifyOrderRating ratingChange(ShopRating shopRating) {
        if (shopRating != null) {
            // Keeps only the four values that isRateModified compares. A null input yields null,
            // and with no saved copy isRateModified always reports no change.
            return new ModifyRatingRequest.ModifyOrderRating(shopRating.getScore(), shopRating.getPackageScore(), shopRating.getQualityScore(), shopRating.getContent());
        }
        return null;
    }

    // builds a rating from the current state of the views, falling back to the original values
    private ModifyRatingRequest.ModifyOrderRating getOriginalModifyOrderRating() {
        String originalContent = "";
        int newShopScore = 0;
        int packageScore = 0;
        int qualityScore = 0;
        if (originalModifyOrderRating != null) {
            originalContent = originalModifyOrderRating.getContent();
            newShopScore = originalModifyOrderRating.getScore();
            packageScore = originalModifyOrderRating.getPackageScore();
            qualityScore = originalModifyOrderRating.getQualityScore();
        }
        if (shopRatingBar != null) {
            newShopScore = shopRatingBar.getRatingState().getPoint();
        }
        if (secondView != null) {
            packageScore = secondView.getPackageRating();
            qualityScore = secondView.getQualityRating();
        }
        if (commentInputField != null) {
            originalContent = commentInputField.getText();
        }
        // Empty or null text is normalized to "", so isRateModified can compare content with
        // equals.
        return new ModifyRatingRequest.ModifyOrderRating(newShopScore, packageScore, qualityScore, TextUtils.isEmpty(originalContent) ? "" : originalContent);
    }

    private boolean isRateModified() {
        ModifyRatingRequest.ModifyOrderRating newModifyOrderRating = getOriginalModifyOrderRating();
        boolean ratingChange;
        if (originalModifyOrderRating != null) {
            ratingChange = originalModifyOrderRating.getScore() != newModifyOrderRating.getScore() || originalModifyOrderRating.getPackageScore() != newModifyOrderRating.getPackageScore() || originalModifyOrderRating.getQualityScore() != newModifyOrderRating.getQualityScore();

            String originalContent = originalModifyOrderRating.getContent();
            String newContent = newModifyOrderRating.getContent();
            // Null and "" count as the same empty comment. Content that was empty is only modified
            // if new text appears or a score changes.
            if (TextUtils.isEmpty(originalContent)) {
                return ratingChange || !TextUtils.isEmpty(newContent);
            }
            return ratingChange || !originalContent.equals(newContent);
        }
        // Without a saved copy nothing is ever reported as modified.
        return false;
    }

    public boolean isRateContentModified() {
        // && binds tighter than ||, so image changes count only when image rating is enabled,
        // while a text or score change counts on its own.
        return rateContentModified || commentInputField.isImageRatingEnable() && commentInputField.isRateImageModified();
    }

    public List<RatingRequest.ImageRating> getImageRatings() {
        return commentInputField.getImageRatings();
    }

    public List<ModifyRatingRequest.ImageRating> getModifyImageRatings() {
        return commentInputField.getModifyImageRatings();
    }

    @Override
    protected int getContentViewID() {
        return R.layout.od_rate_shop_modify_detail;
    }
}
