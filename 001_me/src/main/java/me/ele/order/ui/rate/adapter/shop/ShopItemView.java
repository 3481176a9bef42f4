/*
 * Drives the shop-rating card of an order-rating screen, reacting to star taps, the anonymity
 * checkbox, completion of the second sub view and the soft keyboard. The constructor binds child
 * views and wires the listeners; updateView reads the reward points into point and decides whether
 * the comment field shows at once. A star tap records analytics, shows the down-vote tips for low
 * scores, reveals the second sub view and posts coin, modification and popup events. When the
 * keyboard opens in a reward mode, showFoldKeyboardPopup lifts the card with a negative top margin
 * and hideFoldKeyboardPopup restores it, paired through isKeyBoardFirstPopuped.
 */
package me.ele.order.ui.rate.adapter.shop;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.EventBus2;
import me.ele.base.utils.ActivityUtils;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.DisplayUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewTrackUtil;
import me.ele.order.biz.api.OrderRateApi;
import me.ele.order.biz.model.rating.OrderRating;
import me.ele.order.event.CoinChangeEvent;
import me.ele.order.event.CoinPopupEvent;
import me.ele.order.event.FoodRateModifiedEvent;
import me.ele.order.event.FoodRatingEvent;
import me.ele.order.event.ScrollEvent;
import me.ele.order.ui.rate.adapter.extra.CoinType;
import me.ele.order.ui.rate.adapter.extra.CoinType2;
import me.ele.order.ui.rate.adapter.extra.ExtraRateGroup;
import me.ele.order.ui.rate.adapter.food.RecommendFoodItemView;
import me.ele.order.ui.rate.adapter.view.RedpackTips;
import me.ele.order.utils.LayoutTransitions;
import me.ele.order.utils.RatingUtils;
import me.ele.order.utils.SoftInputManager;

public class ShopItemView extends ShopBaseItemView {

    /**
     * Its height is subtracted when working out how far to scroll or lift the card.
     */
    public RecommendFoodItemView foodItemView;

    protected LinearLayout topLayout;

    /**
     * Limits the coin popup to one post per view instance; nothing in this class clears it again.
     */
    private boolean hasShowCoinPopup;
    /**
     * Reward points for the shop rating, filled by updateView; it stays 0 when no source gives a
     * value, and a popup is posted only when it is positive.
     */
    private int point;

    /**
     * True while a keyboard-driven margin shift is in place, so a repeated keyboard-shown callback
     * does not shift the card twice.
     */
    protected boolean isKeyBoardFirstPopuped;
    protected RedpackTips redpackTips;
    /**
     * Delay in milliseconds before posting the scroll event after the second sub view finishes.
     */
    private static final int DURATION = 300;

    /**
     * Binds three child views by resource id; it must run before any listener or calculation uses
     * foodItemView, topLayout or redpackTips.
     */
    void initButterKnife_ShopItemView(View view) {
        foodItemView = (RecommendFoodItemView) view.findViewById(2131297975);
        topLayout = (LinearLayout) view.findViewById(2131301200);
        redpackTips = (RedpackTips) view.findViewById(2131299797);
    }

    public ShopItemView(Context context) {
        this(context, null);
    }

    public ShopItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initButterKnife_ShopItemView(this);
        // Animates visibility changes inside the card, such as the second sub view and comment
        // field appearing.
        card.setLayoutTransition(LayoutTransitions.create());

        shopRatingBar.setOnRatingClickListener(new ShopRatingBar.OnRatingClickListener() {
            @Override
            public void onClick(ShopRatingBar ratingBar, View v, ShopRatingBar.RatingLevel oldLevel, boolean isRatingDismiss) {
                Map<String, Object> odata = new HashMap<>();
                odata.put("restaurant_id", mOrderRating.getRestaurant().getId());
                odata.put("star_num", oldLevel.getPoint());
                ViewTrackUtil.trackEvent(shopRatingBar, 503, odata);

                Map<String, String> props = new HashMap<>();
                // The try lets the click still be tracked with whatever properties were filled if
                // the restaurant lookup throws.
                try {
                    props.put("shop_id", mOrderRating.getRestaurant().getId());
                    props.put("restaurant_id", mOrderRating.getRestaurant().getId());
                    props.put("score_type", oldLevel.getText());
                    props.put("shopscore", String.valueOf(oldLevel.getPoint()));
                } catch (Throwable ignored) {

                }
                UTTrackerUtil.trackClick("Page_comment_shopscore", props, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "shopscore";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });

                // Scores below 3 force anonymity on and show the down-vote tips, e.g. 2 stars
                // checks the box; 3 or more hides the tips but leaves the checkbox as the user set
                // it.
                if (oldLevel.getPoint() < 3) {
                    checkBox.setChecked(true);
                    downVoteTips.setVisibility(VISIBLE);
                } else {
                    downVoteTips.setVisibility(GONE);
                }

                ratingLevel.setText(oldLevel.getText());
                ratingLevel.setTextColor(oldLevel.getColor());

                ShopItemView.this.addSecondSubView();

                if (commentInputField != null) {
                    // In a reward mode the constructor hid the comment field, so the first star
                    // tap reveals it and sets up picture adding; the score is pushed to it on
                    // every tap.
                    if (!commentInputField.isShown() && (isCanPea() || isCanPeaNew())) {
                        commentInputField.setVisibility(VISIBLE);
                        commentInputField.initAddPictureView();
                    }
                    commentInputField.updateView(oldLevel.getPoint(), mOrderRating != null && mOrderRating.isRated());
                }

                if (redpackTips != null) {
                    redpackTips.updateView(mOrderRating, isOrderRatingFinished());
                }

                // The legacy coin reward takes precedence over extra points; the new coin reward
                // is posted independently of both.
                if (mOrderRating.getCoinReward() != null && mOrderRating.getCoinReward().isAvailable()) {
                    EventBus2.getInstance().post(new CoinChangeEvent<>(CoinType.SHOP));
                } else if (mOrderRating.getExtraPoints() != null) {
                    EventBus2.getInstance().post(new CoinChangeEvent<>(ExtraRateGroup.ExtraRateType.SHOP));
                }
                if (mOrderRating.getNewCoinReward() != null && mOrderRating.getNewCoinReward().isAvailable()) {
                    EventBus2.getInstance().post(new CoinChangeEvent<CoinType2>(CoinType2.SERVICE));
                }
                EventBus2.getInstance().post(new FoodRateModifiedEvent());

                // The popup is centred on the tapped view: a view at x 100 and 40 wide gives x
                // 120, at the view's top edge.
                if (point > 0 && !hasShowCoinPopup) {
                    hasShowCoinPopup = true;
                    int[] positions = new int[2];
                    v.getLocationOnScreen(positions);
                    EventBus2.getInstance().post(new CoinPopupEvent(point, positions[0] + v.getWidth() / 2, positions[1]));
                }
            }
        });

        // Stays hidden until updateView or the first star tap decides to show it.
        commentInputField.setVisibility(GONE);
        secondView.setOnFinishListener(new ShopSecondSubView.OnFinishListener() {
            @Override
            public void onFinish(boolean autoClicked) {
                EventBus2.getInstance().post(new FoodRatingEvent());
                EventBus2.getInstance().post(new FoodRateModifiedEvent());

                // padding is the card space left after the food item, comment field and bottom
                // padding, e.g. 800 − 300 − 200 − 20 = 280; an automatic finish subtracts another
                // 62dp, visible tips subtract their height and margins, and the scroll target is
                // the field's screen top minus that offset.
                if (isCanPea() || isCanPeaNew()) {
                    // Scroll so the comment field stays in view once the sub view has expanded.
                    int[] pos = new int[2];
                    commentInputField.getLocationOnScreen(pos);
                    final int top = pos[1];
                    int padding = card.getHeight() - foodItemView.getHeight() - commentInputField.getHeight()
                            - card.getPaddingBottom();

                    final int offset;
                    if (autoClicked) {
                        offset = padding - DisplayUtils2.dp2px(62.0F);
                    } else if (downVoteTips.getVisibility() == VISIBLE) {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) downVoteTips.getLayoutParams();
                        offset = padding - downVoteTips.getHeight() - params.topMargin - params.bottomMargin;
                    } else {
                        offset = padding;
                    }
                    // The offset is measured now but posted after DURATION, once the card's layout
                    // transition has had time to run.
                    secondView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus2.getInstance().post(new ScrollEvent(top - offset));
                        }
                    }, DURATION);
                }
            }
        });

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The anonymity toggle only records analytics; the checked state itself is read
                // elsewhere.
                Map<String, String> props = new HashMap<>();
                try {
                    props.put("shop_id", mOrderRating.getRestaurant().getId());
                    props.put("restaurant_id", mOrderRating.getRestaurant().getId());
                    props.put("state", isChecked ? "1" : "0");
                } catch (Throwable ignored) {
                }
                UTTrackerUtil.trackClick("Page_comment_anonymous", props, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "anonymous";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });
            }
        });
    }

    /**
     * Needs the view to be in an activity window, since it takes the window from ActivityUtils;
     * each call creates and registers a new manager.
     */
    public void registerListener() {
        mSoftInputManager = SoftInputManager.create();
        mSoftInputManager.register(ActivityUtils.getActivity(ShopItemView.this).getWindow(), new SoftInputManager.SoftInputListener() {
            @Override
            public void onKeyboardShown(int height) {
                // Only a keyboard opened for the comment text shifts the card; hiding always runs
                // the restore path.
                if (commentInputField != null && commentInputField.getEditText().isFocused()) {
                    showFoldKeyboardPopup(height);
                    commentInputField.setLengthCounterVisible(VISIBLE);
                }
            }

            @Override
            public void onKeyboardHidden() {
                hideFoldKeyboardPopup();
                if (commentInputField != null) {
                    commentInputField.setLengthCounterVisible(INVISIBLE);
                }
            }
        });
    }


    /**
     * point comes from the new reward's shop point, else the legacy reward's point, else the extra
     * points list at the SHOP ordinal; an index past the list end or an exception from missing
     * detail leaves point as it was.
     */
    @Override
    public void updateView(OrderRating orderRating) {
        super.updateView(orderRating);

        if (orderRating.getNewCoinReward() != null) {
            try {
                point = orderRating.getNewCoinReward().getDetail().getShopPoint();
            } catch (Exception ignored) {
            }
        } else if (orderRating.getCoinReward() != null) {
            try {
                point = orderRating.getCoinReward().getDetail().getPoint();
            } catch (Exception ignored) {
            }
        } else if (orderRating.getExtraPoints() != null) {
            List<Integer> points = orderRating.getExtraPoints();
            if (CollectionUtils.isNotEmpty(points)) {
                int index = ExtraRateGroup.ExtraRateType.SHOP.ordinal();
                if (index < points.size()) {
                    point = points.get(index);
                }
            }
        }

        // Without any reward mode the comment field is shown straight away rather than after a
        // star tap.
        if (!isCanPea() && !isCanPeaNew()) {
            commentInputField.setVisibility(VISIBLE);
        }
        commentInputField.updateView(orderRating, shopRatingBar.getRatingState(), false);
    }

    /**
     * Does nothing without a rating, and the shown check keeps the sub view from being
     * re-initialised on later taps.
     */
    private void addSecondSubView() {
        if (mOrderRating == null) {
            return;
        }
        if (!secondView.isShown()) {
            secondView.setVisibility(VISIBLE);
            secondView.updateView(mOrderRating, false, shopRatingBar.getRatingState());
        }
    }

    public List<OrderRateApi.RatingRequest.ImageRating> getImageRatings() {
        return commentInputField.getImageRatings();
    }

    public boolean isOrderExtraRatingFinished() {
        return secondView.isRated();
    }

    /**
     * On the first keyboard show in a reward mode, sets a negative top margin that pulls the whole
     * card up so the comment field clears the keyboard.
     */
    @Override
    protected void showFoldKeyboardPopup(int height) {
        super.showFoldKeyboardPopup(height);

        if ((isCanPea() || isCanPeaNew()) && !isKeyBoardFirstPopuped) {
            isKeyBoardFirstPopuped = true;
            ViewGroup.MarginLayoutParams selfParams = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
            // Used only in the final branch: own height less own bottom padding and twice the
            // card's bottom padding.
            int padding = this.getHeight() - this.getPaddingBottom() - card.getPaddingBottom() * 2;
            ViewGroup.MarginLayoutParams commentInputFieldParams = (ViewGroup.MarginLayoutParams) commentInputField.getLayoutParams();
            int downVoteTipsHeight = 0;
            if (downVoteTips.getVisibility() == VISIBLE) {
                ViewGroup.MarginLayoutParams downVoteParams = (ViewGroup.MarginLayoutParams) downVoteTips.getLayoutParams();
                downVoteTipsHeight = downVoteTips.getHeight() + downVoteParams.topMargin + downVoteParams.bottomMargin;
            }

            // New-reward mode and a visible food item share one formula: with the field at y 900,
            // value 280 and no tips, topMargin becomes −620.
            if (isCanPeaNew()) {
                int[] location1 = new int[2];
                this.getLocationOnScreen(location1);
                int y1 = location1[1];

                int[] location2 = new int[2];
                commentInputField.getLocationOnScreen(location2);
                int y2 = location2[1];

                int value = card.getHeight() - foodItemView.getHeight() - commentInputField.getHeight()
                        - card.getPaddingBottom();
                // When the card's top is within 152dp of the screen top, the field's top margin is
                // taken off value, lifting the card further.
                if (y1 < DisplayUtils2.dp2px(152.0F)) {
                    value -= commentInputFieldParams.topMargin;
                }
                selfParams.topMargin = -(y2 - value + downVoteTipsHeight);
                setLayoutParams(selfParams);
            } else if (foodItemView.getVisibility() == VISIBLE) {
                int[] location1 = new int[2];
                this.getLocationOnScreen(location1);
                int y1 = location1[1];

                int[] location2 = new int[2];
                commentInputField.getLocationOnScreen(location2);
                int y2 = location2[1];

                int value = card.getHeight() - foodItemView.getHeight() - commentInputField.getHeight()
                        - card.getPaddingBottom();
                if (y1 < DisplayUtils2.dp2px(152.0F)) {
                    value -= commentInputFieldParams.topMargin;
                }

                selfParams.topMargin = -(y2 - value + downVoteTipsHeight);
                setLayoutParams(selfParams);
            } else {
                // Without a food item, the lift is the remaining height after the comment field
                // and its vertical margins.
                selfParams.topMargin = -(padding - commentInputField.getHeight() - commentInputFieldParams.topMargin
                        - commentInputFieldParams.bottomMargin);
                setLayoutParams(selfParams);
            }
        }
    }

    @Override
    protected void hideFoldKeyboardPopup() {
        super.hideFoldKeyboardPopup();

        // Undoes a shift only if one was applied, returning the top margin to 12dp; a margin of 0
        // is left as it is.
        if ((isCanPea() || isCanPeaNew()) && isKeyBoardFirstPopuped) {
            isKeyBoardFirstPopuped = false;
            ViewGroup.MarginLayoutParams selfParams = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
            if (selfParams.topMargin == 0) {
                return;
            }
            selfParams.topMargin = DisplayUtils2.dp2px(12.0F);
            setLayoutParams(selfParams);
        }
    }

    /**
     * Legacy reward mode: a coin reward is available and the order is not yet rated.
     */
    private boolean isCanPea() {
        return mOrderRating != null && mOrderRating.getCoinReward() != null && mOrderRating.getCoinReward().isAvailable()
                && !mOrderRating.isRated();
    }

    /**
     * New reward mode: RatingUtils must accept the rating and a new coin reward must be available;
     * unlike isCanPea the rated state is not checked.
     */
    private boolean isCanPeaNew() {
        return RatingUtils.supportsNewRating(mOrderRating) && mOrderRating != null && mOrderRating.getNewCoinReward() != null
                && mOrderRating.getNewCoinReward().isAvailable();
    }
}
