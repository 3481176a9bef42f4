/*
 * Shop rating card for editing an existing rating. bindRating restores the saved star level, the
 * second sub view and the saved comment text, colours any saved highlight tags, and hides the
 * checkbox. The view registers itself as ContentChangeListener on both the sub view and the
 * comment field. modified becomes true on the first call to dismissExpandKeyboard, which a user
 * star tap triggers, and only that call posts an EmptyInputEvent. While the fold keyboard shows, a
 * negative top margin pulls the card up; dismissing the keyboard resets it. getOrderRating adds
 * the saved anonymous flag to the base payload.
 */
package me.ele.order.ui.rate.adapter.shop;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.CollectionUtils;
import me.ele.TrackUtils;
import me.ele.base.EventBus2;
import me.ele.order.biz.api.RatingApi;
import me.ele.order.biz.model.rating.OrderRating;
import me.ele.order.biz.model.rating.OrderRatingDetail;
import me.ele.order.event.EmptyInputEvent;
import me.ele.order.ui.rate.adapter.view.CommentInputField;

public class ShopModifyRatingView extends ShopBaseItemView implements ContentChangeListener {

    /**
     * This flag goes from false to true once in dismissExpandKeyboard, is never reset here, and is
     * exposed through isModified.
     */
    private boolean modified = false;

    public ShopModifyRatingView(Context context) {
        this(context, null);
    }

    public ShopModifyRatingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        shopRatingBar.setOnRatingClickListener(new ShopRatingBar.OnRatingClickListener() {
            @Override
            public void onRatingChanged(ShopRatingBar bar, ShopRatingBar.RatingLevel level, boolean
                    byUser) {

                Map<String, Object> ratingEventMap = new HashMap<>();
                // A bound rating with a restaurant is required here, as in ShopItemView, since the
                // id is read on every change.
                ratingEventMap.put("restaurant_id", rating.getRestaurant().getId());
                ratingEventMap.put("star_num", level.getPoint());
                TrackUtils.track(shopRatingBar, 503, ratingEventMap);

                // Only user taps count as a change; a call with byUser false, such as the
                // programmatic setRating in bindRating, does not set modified.
                if (byUser) {
                    dismissExpandKeyboard();
                }

                ratingLevel.setText(level.getText());
                ratingLevel.setTextColor(level.getColor());

                if (commentInputField != null)
                    commentInputField.updateHint(level.getPoint());

                EventBus2.getDefault().post(new EmptyInputEvent());
            }
        });
    }

    @Override
    public void bindRating(OrderRatingDetail orderRatingDetail) {
        // The base binding runs even for null. The helpers below read the inherited rating field,
        // not orderRatingDetail.
        super.bindRating(orderRatingDetail);
        if (orderRatingDetail == null) {
            return;
        }

        final OrderRating orderRating = orderRatingDetail.getOrderRating();
        if (orderRating == null) {
            return;
        }

        // The saved numeric rating is mapped to a level, then applied with false as the second
        // argument, so the level text and colour are set directly below.
        ShopRatingBar.RatingLevel ratingLevel = shopRatingBar.getRatingForPoint(orderRating.getRating());
        shopRatingBar.setRating(ratingLevel, false);
        checkBox.setVisibility(View.GONE);
        this.ratingLevel.setText(ratingLevel.getText());
        this.ratingLevel.setTextColor(ratingLevel.getColor());
        bindSecondView();
        bindCommentInput();
    }

    private void bindSecondView() {
        secondView.setVisibility(View.VISIBLE);
        // Passes true as the second argument here, where ShopItemView passes false.
        secondView.bindRating(rating, true);
        secondView.setContentChangeListener(this);
    }

    private void bindCommentInput() {
        commentInputField.bindShopRating(rating, shopRatingBar.getRatingState(), true);
        final OrderRating orderRating = rating.getOrderRating();
        // This method is called only from bindRating, after orderRatingDetail.getOrderRating() has
        // been checked non-null.
        setCommentText(orderRating.getRatingText(), orderRating.getHighlights());
        // Adding images is disabled while editing a rating.
        commentInputField.setImageRateEnable(false);
        commentInputField.setContentChangeListener(this);
        commentInputField.setVisibility(View.VISIBLE);
    }

    private void setCommentText(String origin, Map<String, Long> highlights) {
        EditText editText = commentInputField.getEditText();
        // With no highlights, the text is set plain, without spans.
        if (CollectionUtils.isEmpty(highlights)) {
            editText.setText(origin);
        } else {
            final Set<String> keys = highlights.keySet();
            final SpannableString result = new SpannableString(origin);
            for (String key : keys) {
                // Each key matches only when followed by one space, and the span covers that space
                // too. For example, in "tasty nice " the key "nice" marks indexes 6 to 11. The
                // map's Long values are not read.
                String tagString = key + " ";
                int index = origin.indexOf(tagString);
                while (index >= 0) {
                    result.setSpan(new CommentInputField.TagSpan(), index, index + tagString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    result.setSpan(new ForegroundColorSpan(CommentInputField.highlightColor), index, index + tagString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The search resumes after the matched range, so overlapping matches are
                    // skipped, and the loop ends when indexOf returns -1.
                    index = origin.indexOf(tagString, index + tagString.length());
                }
            }
            editText.setText(result);
        }
    }

    @Override
    public void dismissExpandKeyboard() {
        // The guard means the event is posted only on the first call for this view.
        if (!modified) {
            modified = true;
            EventBus2.getDefault().post(new EmptyInputEvent());
        }
    }

    @Override
    protected void showFoldKeyboard(int height) {
        super.showFoldKeyboard(height);
        // The cast requires the parent to supply LinearLayout.LayoutParams; any other parent type
        // throws ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
        int pt = getHeight() - getPaddingBottom() - card.getPaddingBottom();
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) commentInputField.getLayoutParams();
        // pt is the height minus the outer and card bottom padding, and ct then removes the
        // comment input's height and vertical margins. For example, height 800, paddings 20 and
        // 10, and an input of 200 with margins 15 and 15 give pt 770, ct 540 and topMargin -540.
        int ct = pt - commentInputField.getHeight() - marginParams.topMargin - marginParams.bottomMargin;
        params.topMargin = -ct;
        setLayoutParams(params);
    }

    @Override
    protected void dismissFoldKeyboard() {
        super.dismissFoldKeyboard();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
        // The margin is reset and a new layout requested only when a margin was actually applied.
        if (params.topMargin != 0) {
            params.topMargin = 0;
            setLayoutParams(params);
        }
    }

    @Override
    public RatingApi.RatingPayload.OrderRate getOrderRating() throws Exception {
        // The base builds the payload and any exception it throws propagates; only the anonymous
        // flag from the bound rating is added here.
        RatingApi.RatingPayload.OrderRate orderRate = super.getOrderRating();
        orderRate.setAnonymous(rating.getOrderRating().isAnonymous());
        return orderRate;
    }

    public boolean isModified() {
        return modified;
    }
}
