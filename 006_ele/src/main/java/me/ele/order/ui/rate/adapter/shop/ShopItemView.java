/*
 * Shop rating card that reveals its parts step by step. Choosing a star level tracks the event,
 * updates the level text, colour and comment hint, and reveals the second sub view. When that sub
 * view reports it is finished, the comment input is revealed. Each reveal is guarded by isShown,
 * and 300 ms later it posts a ScrollOffsetEvent sized from the revealed view's height. The bound
 * rating is the inherited rating field.
 */
package me.ele.order.ui.rate.adapter.shop;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.DisplayUtils;
import me.ele.TrackUtils;
import me.ele.base.EventBus2;
import me.ele.order.R;
import me.ele.order.biz.api.RatingApi;
import me.ele.order.event.CoinToolBarEvent;
import me.ele.order.event.CommentInputShowEvent;
import me.ele.order.event.EmptyInputEvent;
import me.ele.order.event.ScrollOffsetEvent;
import me.ele.order.ui.rate.adapter.extra.CoinToolBarViewHolder;
import me.ele.order.ui.rate.adapter.view.CommentInputField;
import me.ele.order.utils.TransitionUtils;

public class ShopItemView extends ShopBaseItemView {
    /**
     * Delay before reading a newly revealed view's height, giving layout time to measure it so
     * getHeight is less likely to be zero.
     */
    private static final int postDelayMs = 300;
    @BindView(R.id.btn_audio)
    protected LinearLayout card;

    @BindView(R.id.scrollView)
    protected CheckBox checkBox;

    @BindView(R.id.phrases_list)
    protected ImageView logo;

    @BindView(R.id.voice_board)
    protected ShopRatingBar shopRatingBar;

    @BindView(R.id.btn_extension)
    protected ShopSecondSubView secondView;

    @BindView(R.id.btn_phrases)
    protected TextView ratingLevel;

    @BindView(R.id.error_notice_second_text)
    protected TextView name;

    @BindView(R.id.menu)
    CommentInputField commentInputField;


    public ShopItemView(Context context) {
        this(context, null);
    }

    public ShopItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Layout changes inside card, such as children becoming visible, animate with a fade
        // transition.
        card.setLayoutTransition(TransitionUtils.createFadeTransition());

        shopRatingBar.setOnRatingClickListener(new ShopRatingBar.OnRatingClickListener() {
            @Override
            public void onRatingChanged(ShopRatingBar bar, ShopRatingBar.RatingLevel level, boolean
                    byUser) {
                Map<String, Object> ratingEventMap = new HashMap<>();
                // This requires a rating with a restaurant to be bound before any star tap,
                // because the id is read unconditionally.
                ratingEventMap.put("restaurant_id", rating.getRestaurant().getId());
                ratingEventMap.put("star_num", level.getPoint());
                TrackUtils.track(shopRatingBar, 503, ratingEventMap);

                // A rating of 1 or 2 forces the checkbox on, while 3 and above leave it as it was.
                if (level.getPoint() < 3) {
                    checkBox.setChecked(true);
                }
                ratingLevel.setText(level.getText());
                ratingLevel.setTextColor(level.getColor());
                // Only the first change shows the sub view; later changes stop at its isShown
                // check while it is visible.
                showSecondView();

                if (commentInputField != null)
                    commentInputField.updateHint(level.getPoint());
                // Both events are posted on every rating change, not only the first.
                EventBus2.getDefault().post(new CoinToolBarEvent(CoinToolBarViewHolder.CoinSource.SHOP));
                EventBus2.getDefault().post(new EmptyInputEvent());
            }
        });
    }

    private void showSecondView() {
        // Returning when the view is already shown stops a second finish listener and a second
        // scroll event from being added.
        if (rating == null || secondView.isShown())
            return;
        secondView.setVisibility(VISIBLE);
        secondView.bindRating(rating, false);
        secondView.setOnFinishListener(new ShopSecondSubView.OnFinishListener() {
            @Override
            public void onFinish() {
                showCommentInput();
                EventBus2.getDefault().post(new EmptyInputEvent());
            }
        });
        secondView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The scroll equals the sub view height plus 100dp; for example, a 300px view at
                // density 2 gives 300 + 200 = 500px.
                EventBus2.getDefault().post(new ScrollOffsetEvent(secondView.getHeight() + DisplayUtils.dp2px(100.0F)));
            }
        }, postDelayMs);
    }

    private void showCommentInput() {
        if (rating == null || commentInputField.isShown())
            return;

        // The comment field is bound before it is made visible, with the current rating bar state
        // and false as the last flag, where ShopModifyRatingView passes true.
        commentInputField.bindShopRating(rating, shopRatingBar.getRatingState(), false);
        EventBus2.getDefault().post(new CommentInputShowEvent());
        commentInputField.setVisibility(VISIBLE);
        card.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Uses a 200dp margin on top of the input's height, double the sub view's 100dp.
                EventBus2.getDefault().post(new ScrollOffsetEvent(commentInputField.getHeight() + DisplayUtils.dp2px(200.0F)));
            }
        }, postDelayMs);
    }

    public List<RatingApi.RatingPayload.OrderImage> getImageRatings() {
        return commentInputField.getImageRatings();
    }

    /**
     * The all-rated state comes entirely from the second sub view.
     */
    public boolean isAllRated() {
        return secondView.isAllRated();
    }
}
