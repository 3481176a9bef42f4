/*
 * Shows a shop's summary card that slides along one axis between an offset position and its
 * resting position, and fills its child views from a ShopItem plus the ids of a target food.
 * bindData stores the shop and food ids, resets the translation, then runs each update step over
 * the bound views. show and hideWithAnimation each replace the single animator with an
 * ObjectAnimator on TRANSLATION_X or TRANSLATION_Y, and set the shared shown flag when it ends.
 * Both do nothing while an animation runs, and they tell the optional listener before starting.
 * Tapping the shop name opens the shop's scheme or a catering route.
 */
package me.ele.order.ui.promotion;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import me.ele.ActionRouter;
import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.FoodItem;
import me.ele.NumberUtils;
import me.ele.ResourceUtils2;
import me.ele.SchemeRouter;
import me.ele.SeparatorTextUtils;
import me.ele.ShopItem;
import me.ele.StringUtils;
import me.ele.base.ViewInjector;
import me.ele.component.widget.SpanTextView;
import me.ele.order.R;

public class SearchFoodShopCardView extends LinearLayout {

    @BindView(R.id.btn_dismiss)
    protected View btnDismissView;

    /**
     * Called by show and hideWithAnimation just before they start an animation, and never while
     * one is already running.
     */
    interface OnCardViewActionListener {

        void onShow();

        void onHide();
    }

    /**
     * Holds the latest translation animation, and isAnimating and the guards in show and hide read
     * it.
     */
    private Animator animator;
    /**
     * These three ids come from the target food in bindData and are only passed on by the catering
     * route in onClickShopName.
     */
    private String targetFoodId;
    private String targetSkuId;
    private String categoryId;
    /**
     * Duration in milliseconds for show and for hide; hideWithAnimation(false) uses 0 instead, so
     * the end listener still runs at once.
     */
    private int animationDuration = 500;

    /**
     * toHell only serves as the no-match marker in setDirection(String); if it is set through
     * setDirection(Direction), onMeasure applies no offset and the card is treated as vertical.
     */
    public enum Direction {
        toLeft, toRight, toTop, toBottom, toHell
    }

    /**
     * With the default toTop, onMeasure sets translationY to the measured height.
     */
    private Direction direction = Direction.toTop;

    @BindView(R.id.brand_indicator)
    protected View brandIndicator;

    @BindView(R.id.shop_name)
    protected TextView nameView;

    @BindView(R.id.rate)
    protected RatingBar ratingView;

    @BindView(R.id.score)
    protected TextView scoreView;

    @BindView(R.id.sale)
    protected TextView saleView;

    @BindView(R.id.reach_on_time)
    protected View reachOnTimeView;

    @BindView(R.id.humming_bird)
    protected TextView hummingBirdView;

    @BindView(R.id.fee_info)
    protected TextView feeInfoView;

    @BindView(R.id.distance_time)
    protected SpanTextView distanceTimeView;

    @BindView(R.id.promotion_container)
    protected ViewGroup promotionContainer;

    @BindView(R.id.promotion_view)
    protected ShopItemPromotionView promotionView;

    @BindView(R.id.fill_space_view)
    protected View fillSpaceView;

    public SearchFoodShopCardView(Context context) {
        this(context, null);
    }

    private OnCardViewActionListener actionListener;

    private ShopItem shop;

    public SearchFoodShopCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    // Keeps the card translated off-screen on the side given by the direction.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: with toRight and a measured width of 300, translationX becomes -300. toHell
        // leaves 0. Every measure pass applies this again, including a pass after show has
        // finished.
        int translationParam = 0;
        if (direction == Direction.toLeft) {
            translationParam = getMeasuredWidth();
        } else if (direction == Direction.toRight) {
            translationParam = -1 * getMeasuredWidth();
        } else if (direction == Direction.toTop) {
            translationParam = getMeasuredHeight();
        } else if (direction == Direction.toBottom) {
            translationParam = -1 * getMeasuredHeight();
        }
        if (isHorizontal()) {
            setTranslationX(translationParam);
        } else {
            setTranslationY(translationParam);
        }
    }

    /**
     * Starts true and is set true again by resetPosition and by the end of a hide; the end of a
     * show sets it false. The card's click listener reads it to choose between show and hide.
     */
    private boolean shown = true;

    private void initView() {
        inflate(getContext(), R.layout.od_search_food_item_shop_card, this);
        setOrientation(VERTICAL);
        ViewInjector.inject(this, this);
        // A tap on the card calls show while shown is true and hide otherwise. Exceptions from
        // tracking are only printed, so a tracker failure never undoes the animation that has
        // already started.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shown) {
                    show();
                } else {
                    hide();
                }
                try {
                    ClickTracker.track(view, this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        // An unstarted animator, so isRunning returns false before the first show or hide.
        animator = ValueAnimator.ofFloat(0);
        // Left padding is 15dp here, and showDismissArea later changes it to 10dp.
        setPadding(DisplayUtils.dp2px(15), DisplayUtils.dp2px(5), DisplayUtils.dp2px(10), DisplayUtils.dp2px(5));
    }

    /**
     * targetFood must not be null, because its ids are read right away. The position is reset
     * before the views are filled, so a reused card starts from its offset again.
     */
    public void bindData(ShopItem data, FoodItem targetFood) {
        this.shop = data;
        targetFoodId = targetFood.getFoodId();
        targetSkuId = targetFood.getSkuId();
        categoryId = targetFood.getCategoryId();
        resetPosition();

        updateName();
        updateBrandIndicator();
        updateDistanceTime();
        updateRating();
        updateSale();
        updateFeeInfo();
        updateReachOnTime();
        updateHummingBird();
        updatePromotion();
        showDismissArea();
    }

    public ShopItem getShop() {
        return shop;
    }

    public boolean isAnimating() {
        return animator.isRunning();
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    /**
     * A null string throws NullPointerException from the String switch, and any other unmatched
     * text throws IllegalArgumentException. The new direction only takes effect on the next
     * measure or bind.
     */
    public void setDirection(String direction) {
        Direction temp = Direction.toHell;
        switch (direction) {
            case "toLeft":
                temp = Direction.toLeft;
                break;
            case "toRight":
                temp = Direction.toRight;
                break;
            case "toTop":
                temp = Direction.toTop;
                break;
            case "toBottom":
                temp = Direction.toBottom;
                break;
        }
        if (temp != Direction.toHell) {
            this.direction = temp;
        } else {
            throw new IllegalArgumentException("direction should be any one of toLeft, toRight, toTop, toBottom");
        }
    }

    private void resetPosition() {
        shown = true;
        if (isHorizontal()) {
            // Before the first layout, getWidth and getHeight are 0, so this sets no offset until
            // onMeasure runs. Example: toLeft with a width of 300 gives 300, and toRight gives
            // -300; vertically, toTop gives +height, while toBottom and toHell give -height.
            int factor = direction == Direction.toLeft ? 1 : -1;
            setTranslationX(factor * getWidth());
        } else {
            int factor = direction == Direction.toTop ? 1 : -1;
            setTranslationY(factor * getHeight());
        }
    }

    private boolean isHorizontal() {
        return direction == Direction.toLeft || direction == Direction.toRight;
    }

    private void updateBrandIndicator() {
        brandIndicator.setVisibility(shop.isBrand() ? VISIBLE : GONE);
    }

    private void updateFeeInfo() {
        SeparatorTextUtils.setText(feeInfoView, shop.getFeeInfo(), "/", "#999");
    }


    private void updateReachOnTime() {
        reachOnTimeView.setVisibility(shop.isReachOnTime() ? VISIBLE : GONE);
    }

    private void updateHummingBird() {
        // The label's text is only replaced when the shop gives a non-empty text; otherwise the
        // text from an earlier bind stays.
        hummingBirdView.setVisibility(shop.isHummingBirdHidden() ? GONE : VISIBLE);
        if (StringUtils.isNotEmpty(shop.getHummingBirdText())) {
            hummingBirdView.setText(shop.getHummingBirdText());
        }
    }

    private void updateName() {
        nameView.setText(shop.getName());
    }

    private void updateRating() {
        // The numeric score is hidden when the rating is 0 or less, but the rating bar stays
        // visible and shows that value.
        if (shop.getRating() > 0) {
            scoreView.setVisibility(VISIBLE);
            scoreView.setText(String.valueOf(NumberUtils.round(shop.getRating(), 1)));
        } else {
            scoreView.setVisibility(GONE);
        }
        ratingView.setVisibility(VISIBLE);
        ratingView.setRating(shop.getRating());
    }

    private void updateDistanceTime() {
        // reset clears spans from an earlier bind. A positive minute count such as 30 adds "30分钟"
        // at size 10, and commit still runs when no span was added.
        distanceTimeView.reset();
        if (shop.getDeliveryMinutes() > 0) {
            distanceTimeView.addSpan(SpanTextView.newSpan(shop.getDeliveryMinutes() + "分钟")
                .textSize(10)
                .textColor(ResourceUtils2.getColor(R.color.color_999)));
        }
        distanceTimeView.commit();
    }

    private void updateSale() {
        String sale = shop.getSaleText();
        // A null or empty sale text hides the view.
        if (StringUtils.isEmpty(sale)) {
            saleView.setVisibility(GONE);
        } else {
            saleView.setVisibility(VISIBLE);
            saleView.setText(sale);
        }
    }

    private void updatePromotion() {
        final List<ShopItem.Promotion> promotions = shop.getPromotions();
        // Only the first promotion is shown. Its description's compound drawables are cleared, and
        // its text is set to grey at size 10.
        if (CollectionUtils.size(promotions) == 0) {
            promotionContainer.setVisibility(GONE);
        } else {
            promotionView.setVisibility(VISIBLE);
            promotionView.getDesView().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            promotionView.setPromotion(promotions.get(0));
            promotionView.setDesTextStyle(R.color.color_999, 10);
        }
    }

    public void show() {
        if (!animator.isRunning()) {
            if (actionListener != null) {
                actionListener.onShow();
            }
            // Animates toward 0 on the active axis, which is the resting position, and sets shown
            // to false when the animation ends.
            animator = ObjectAnimator.ofFloat(this, isHorizontal() ? TRANSLATION_X : TRANSLATION_Y, 0);
            animator.setDuration(animationDuration);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    shown = false;
                }
            });
            animator.start();
        }
    }

    public void hide() {
        hideWithAnimation(true);
    }

    public void hideWithAnimation(boolean animation) {
        if (!animator.isRunning()) {
            if (actionListener != null) {
                actionListener.onHide();
            }
            // On either axis, the target offset is the view's current width. The end listener sets
            // shown back to true.
            animator = ObjectAnimator.ofFloat(this, isHorizontal() ? TRANSLATION_X : TRANSLATION_Y, isHorizontal() ? getWidth() : getWidth());
            animator.setDuration(animation ? animationDuration : 0);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    shown = true;
                }
            });
            animator.start();
        }
    }

    @OnClick(R.id.shop_name)
    public void onClickShopName() {
        // The method returns when no shop has been bound yet, because the shop supplies both the
        // scheme and the route ids.
        if (shop == null) {
            return;
        }
        // A non-empty shop scheme takes priority; otherwise the catering route gets the shop id
        // and type plus the target food, sku and category ids.
        if (StringUtils.isNotEmpty(shop.getScheme())) {
            SchemeRouter.open(getContext(), shop.getScheme());
        } else {
            ActionRouter.create(getContext(), "eleme://catering")
                .put("restaurant_id", shop.getId())
                .put("target_food_id", targetFoodId)
                .put("target_sku_id", targetSkuId)
                .put("type", shop.getType())
                .put("category_id", categoryId)
                .start();
        }
    }

    public void setOnCardViewActionListener(OnCardViewActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Shows the filler view and the dismiss button, and sets the left padding to 10dp in place of
     * the 15dp from initView.
     */
    public void showDismissArea() {
        fillSpaceView.setVisibility(VISIBLE);
        btnDismissView.setVisibility(VISIBLE);
        setPadding(DisplayUtils.dp2px(10), DisplayUtils.dp2px(5), DisplayUtils.dp2px(10), DisplayUtils.dp2px(5));
    }

    public boolean isCardShown() {
        return shown;
    }
}
