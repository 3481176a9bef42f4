/*
 * A LinearLayout card that shows one shop's summary for a searched food and slides in or out along
 * one axis using a translation animation. bind stores the shop with the food, SKU and category
 * ids, moves the card back to its hidden offset, and then fills each row from the Shop2 model. A
 * click on the card toggles between show and hide. One animator field both blocks overlapping
 * animations and sets the hidden flag, which changes only when an animation ends. Tapping the shop
 * name opens the shop through its scheme, or otherwise through a catering route built from the
 * stored ids.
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

import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.NumberUtils;
import me.ele.ResourceUtils;
import me.ele.Router;
import me.ele.SearchFoodItem;
import me.ele.shopping.biz.model.Shop2;
import me.ele.ShopRouter;
import me.ele.StringUtils;
import me.ele.TextViewUtils;
import me.ele.base.ViewInjector;
import me.ele.component.widget.SpanTextView;
import me.ele.order.R;

/**
 * Card is tucked in bottom by default, when clicked to expand.
 */
public class SearchFoodShopCardView extends LinearLayout {

    /**
     * Names the way the card moves when it is shown; onMeasure and resetPosition start it one full
     * width or height on the opposite side.
     */
    public enum Direction {
        toLeft,
        toRight,
        toTop,
        toBottom,
        toHell//无效方向
    }

    @BindView(R.id.navigation_subtitle)
    protected TextView nameView;

    @BindView(R.id.img) //基本的五个星那里
    protected RatingBar ratingView;

    @BindView(R.id.panel) //五个星旁边的分数
    protected TextView scoreView;

    @BindView(R.id.headerView) //月销
    protected TextView saleView;

    @BindView(R.id.reach_on_time) //准时
    protected View reachOnTimeView;

    @BindView(R.id.store_rating) //蜂鸟
    protected TextView hummingBirdView;

    @BindView(R.id.fee_info) //配送费
    protected TextView feeInfoView;

    @BindView(R.id.distance_time)
    protected SpanTextView distanceTimeView;
    @BindView(R.id.rating_grade) //活动容器
    protected ViewGroup promotionContainer;

    @BindView(R.id.view_pager) //活动
    protected ShopItemPromotionView promotionView;

    @BindView(R.id.currency_symbol)
    protected View fillSpaceView;

    @BindView(R.id.pull_to_next_view)
    protected View btnDismissView;

    @BindView(R.id.food_list_layout)
    protected View brandIndicator;

    /**
     * Set by bind; the update methods and onClickShopName read it without checking for null.
     */
    private Shop2 shop;
    /**
     * Never null: it starts as an idle ValueAnimator, so isRunning can be asked before the first
     * show or hide.
     */
    private Animator animator;
    /**
     * Animation length in milliseconds for show and for animated hides.
     */
    private int duration = 500;
    private Direction direction = Direction.toTop;
    /**
     * True until a show animation ends, and true again once a hide animation ends or resetPosition
     * runs; it does not change while an animation is running.
     */
    private boolean hidden = true;

    /**
     * Told before a show or hide animation starts, and only when one actually starts.
     */
    private CardViewActionListener listener;
    private String foodId;
    private String skuId;
    private String categoryId;


    /**
     * Callbacks fire before the matching animation begins, not when it ends.
     */
    interface CardViewActionListener {
        void onShow();

        void onHide();
    }

    public SearchFoodShopCardView(Context context) {
        this(context, null);
    }

    public SearchFoodShopCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Each measure pass moves the card one measured size off its resting place, based on
     * direction; for example, toTop with a height of 200 gives translationY 200, so the card sits
     * just below its slot. toHell leaves the offset at 0.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int offset = 0;
        if (direction == Direction.toLeft) {
            offset = getMeasuredWidth();
        } else if (direction == Direction.toRight) {
            offset = -1 * getMeasuredWidth();
        } else if (direction == Direction.toTop) {
            offset = getMeasuredHeight();
        } else if (direction == Direction.toBottom) {
            offset = -1 * getMeasuredHeight();
        }

        // Only one axis is translated; the other keeps whatever translation it already had.
        if (isHorizontal()) {
            setTranslationX(offset);
        } else {
            setTranslationY(offset);
        }
    }

    /**
     * Runs from the constructor, so child views are inflated and bound before any bind call.
     */
    private void initView() {
        inflate(getContext(), R.layout.od_search_food_item_shop_card, this);
        setOrientation(VERTICAL);

        // Injection must follow inflate, because the bound ids live in the inflated layout.
        ViewInjector.inject(this, this);

        // Chooses the action from hidden, which is only updated when an animation ends, so a click
        // during an animation finds the animator running and does nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hidden) {
                    show();
                } else {
                    hide();
                }

                // A tracking failure is printed and swallowed so it can't stop the toggle.
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        animator = ValueAnimator.ofFloat(0);

        // Start padding is 15dp here; showFooter later sets it to 10dp.
        setPadding(DisplayUtils.dp2px(15), DisplayUtils.dp2px(5), DisplayUtils.dp2px(10), DisplayUtils.dp2px(5));
    }

    /**
     * searchFoodItem must not be null. Each bind marks the card hidden again, so a card that is
     * reused returns to its off-screen position before its content is replaced.
     */
    public void bind(Shop2 shop, SearchFoodItem searchFoodItem) {
        this.shop = shop;
        foodId = searchFoodItem.getFoodId();
        skuId = searchFoodItem.getSkuId();
        categoryId = searchFoodItem.getCategoryId();


        // Uses getWidth/getHeight, which are 0 before the first layout; until then only onMeasure
        // places the card off-screen.
        resetPosition();

        updateName();//修改CardView的名称

        updateBrandIndicator();
        updateDistanceTime();//修改距离和时间
        updateScore();//星星

        updateSale();
        updateFee();
        updateReachOnTime();
        updateHummingBird();
        updatePromotion();//修改活动

        // Called on every bind, so the footer views are always visible after binding.
        showFooter();

    }

    public Shop2 getShop() {
        return shop;
    }

    public boolean isAnimating() {
        return animator.isRunning();
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    /**
     * Only the four exact names are accepted. Any other text, such as "toHell" or "top", throws
     * IllegalArgumentException, and a null string throws NullPointerException from the switch.
     */
    public void setDirection(String direction) {
        // This initial value is always replaced by the switch.
        Direction ins = Direction.toLeft;

        switch (direction) {
            case "toLeft":
                ins = Direction.toLeft;
                break;
            case "toRight":
                ins = Direction.toRight;
                break;
            case "toTop":
                ins = Direction.toTop;
                break;
            case "toBottom":
                ins = Direction.toBottom;
                break;
            default:
                ins = Direction.toHell;
        }

        if (ins == Direction.toHell) {
            throw new IllegalArgumentException("direction should be any one of toLeft, toRight, toTop, toBottom");
        }

        this.direction = ins;
    }

    /**
     * Uses the same offsets as onMeasure: toLeft gives +width and toRight gives -width; toTop
     * gives +height and toBottom gives -height.
     */
    private void resetPosition() {
        hidden = true;
        if (isHorizontal()) {
            setTranslationX((direction != Direction.toLeft ? -1 : 1) * getWidth());
        } else {
            setTranslationY((direction != Direction.toTop ? -1 : 1) * getHeight());
        }
    }

    private boolean isHorizontal() {
        return direction == Direction.toLeft || direction == Direction.toRight;
    }

    private void updateBrandIndicator() {
        brandIndicator.setVisibility(shop.isBrand() ? View.VISIBLE : View.GONE);
    }

    private void updateFee() {
        TextViewUtils.setColoredSeparatorText(feeInfoView, shop.getFeeInfo(), "/", "#999");
    }

    private void updateReachOnTime() {
        reachOnTimeView.setVisibility(shop.isReachOnTime() ? View.VISIBLE : View.GONE);
    }

    /**
     * Visibility comes from the model flag. Text is only replaced when it is non-empty, so an
     * empty value leaves the text from an earlier bind.
     */
    private void updateHummingBird() {
        hummingBirdView.setVisibility(shop.isHummingBirdHidden() ? View.GONE : View.VISIBLE);
        if (StringUtils.isNotEmpty(shop.getHummingBirdText())) {
            hummingBirdView.setText(shop.getHummingBirdText());
        }
    }

    private void updateName() {
        nameView.setText(shop.getName());
    }

    /**
     * The numeric score shows only for a positive rating, while the star bar always shows, with
     * zero stars for a rating of 0.
     */
    private void updateScore() {
        if (shop.getRating() > 0) {
            scoreView.setVisibility(View.VISIBLE);
            scoreView.setText(String.valueOf(NumberUtils.round(shop.getRating(), 1)));
        } else {
            scoreView.setVisibility(View.GONE);
        }
        ratingView.setVisibility(View.VISIBLE);
        ratingView.setRating(shop.getRating());
    }

    /**
     * The span list is cleared first so spans from an earlier bind don't pile up. For 30 minutes
     * the line reads "30分钟"; for 0 or fewer it is committed empty.
     */
    private void updateDistanceTime() {
        distanceTimeView.reset();
        if (shop.getDeliveryMinutes() > 0) {
            distanceTimeView.addSpan(SpanTextView.newSpan(shop.getDeliveryMinutes() + "分钟").textSize(10).textColor(ResourceUtils.getColor(R.color.color_999)));
        }
        distanceTimeView.commit();
    }

    /**
     * Hides the row for an empty sale text, so a recycled card never shows stale sales.
     */
    private void updateSale() {
        String sale = shop.getSaleText();//月售多少单的信息
        if (StringUtils.isEmpty(sale)) {
            saleView.setVisibility(View.GONE);
        } else {
            saleView.setVisibility(View.VISIBLE);
            saleView.setText(sale);
        }
    }

    /**
     * Only the first promotion is shown; the others in the list are ignored.
     */
    private void updatePromotion() {
        List<Shop2.Promotion> promotions = shop.getPromotions();//活动
        if (CollectionUtils.size(promotions) == 0) {
            promotionContainer.setVisibility(View.GONE);
        } else {
            promotionContainer.setVisibility(View.VISIBLE);
            promotionView.setVisibility(View.VISIBLE);
            // Clears every compound drawable on the description before the promotion and its style
            // are applied.
            promotionView.getDesView().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);//取消图标
            promotionView.setPromotion(promotions.get(0));
            promotionView.applyDesStyle(R.color.color_999, 10);
        }
    }

    /**
     * Does nothing while any animation is running, including a hide. The card slides from its
     * current offset back to translation 0.
     */
    public void show() {
        if (!animator.isRunning()) {
            if (listener != null) {
                listener.onShow();
            }
            // A new animator is built for each call and replaces the field, so isAnimating and the
            // guards see the latest one.
            animator = ObjectAnimator.ofFloat(this, isHorizontal() ? View.TRANSLATION_X : View.TRANSLATION_Y, 0);
            animator.setDuration(duration);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    hidden = false;
                }
            });
            animator.start();
        }
    }

    public void hide() {
        animateHide(true);
    }

    /**
     * When animated is false, a zero-length animation still runs, so hidden becomes true through
     * the same end listener and onHide fires just as for an animated hide.
     */
    public void animateHide(boolean animated) {
        if (!animator.isRunning()) {
            if (listener != null) {
                listener.onHide();
            }
            animator = ObjectAnimator.ofFloat(this, isHorizontal() ? View.TRANSLATION_X : View.TRANSLATION_Y, isHorizontal() ? getWidth() : getWidth());
            animator.setDuration(animated ? duration : 0);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    hidden = true;
                }
            });
            animator.start();
        }
    }

    /**
     * Wired to the shop name click by the generated binding class.
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.shop_name)
    public void onClickShopName() {
        // A non-empty scheme from the shop takes priority and returns early; only without one is
        // the catering route built.
        if (shop != null && StringUtils.isNotEmpty(shop.getScheme())) {
            ShopRouter.open(getContext(), shop.getScheme());
            return;
        }
        // Passes the ids stored by bind, so the shop page can target the food, SKU and category
        // that were searched.
        Router.build(getContext(), "eleme://catering")
                .with("restaurant_id", shop.getId())
                .with("target_food_id", foodId)
                .with("target_sku_id", skuId)
                .with("type", shop.getType())
                .with("category_id", categoryId)
                .start();
    }

    public void setOnCardViewActionListener(CardViewActionListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the filler and dismiss views and narrows the start padding from 15dp to 10dp.
     */
    public void showFooter() {
        fillSpaceView.setVisibility(VISIBLE);
        btnDismissView.setVisibility(VISIBLE);
        setPadding(DisplayUtils.dp2px(10), DisplayUtils.dp2px(5), DisplayUtils.dp2px(10), DisplayUtils.dp2px(5));
    }

    /**
     * Reflects the last finished animation, not one still running; use isAnimating for that.
     */
    public boolean isHidden() {
        return hidden;
    }
}
