/*
 * Header of a food detail screen that combines an image pager, an info panel, a member-card view
 * and a divider inflated from a layout. It sends cart add and reduce events to tracking. It sends
 * SKU clicks to the SKU selection screen, with a transition when the image is still on screen and
 * without one otherwise. While the image is visible it also replaces the add-to-cart animation
 * with a listener callback. Touch events go to an optional listener, and move events are forwarded
 * only once the gesture has been judged vertical.
 */
package me.ele.shopping.ui.food;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import me.ele.base.ViewInjector;
import me.ele.base.utils.ActivityUtils2;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.TrackUtils;
import me.ele.cart.operation.custom.FoodOperationListener;
import me.ele.cart.operation.custom.SkuClickListener;
import me.ele.service.cart.model.CartActionResult;
import me.ele.service.cart.model.CartFood;
import me.ele.shopping.biz.model.Food;
import me.ele.shopping.biz.model.MemberCardInfo;
import me.ele.shopping.biz.model.Shop2;

import android.animation.Animator;
import me.ele.cart.view.utils.AddFoodAnimationHelper;

public class FoodHeaderLayout extends LinearLayout {
    @BindView(R.id.v_food_image)
    public FoodImageLayout vFoodImage;
    @BindView(R.id.v_food_info)
    public FoodInfoLayout vFoodInfo;
    @BindView(R.id.v_member_card_view)
    public FoodMemberCardView vMemberCardView;
    @BindView(R.id.v_divider)
    public View vDivider;

    /**
     * Set by the first updateInfo call; while it is non-null, later updateInfo calls do not
     * replace the shop or the add animator.
     */
    private FoodSkuManager.FoodTransitionInfo mDecorViewTransition;

    OnFoodHeaderListener onFoodHeaderListener;

    /**
     * The gesture axis is locked on the first move past the slop. It is reset on every
     * ACTION_DOWN.
     */
    private int mScrollAlex = 0; // 0:no, 1:h, 2:v

    private float mActionDownX = 0;
    private float mActionDownY = 0;
    private Shop2 mShop;
    /**
     * The 6dp slop is converted to pixels once, when the view is constructed.
     */
    private float mTouchSlop = DensityUtils.dp2px(6f);

    public FoodHeaderLayout(@NonNull Context context) {
        this(context, null);
    }

    public FoodHeaderLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodHeaderLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The layout is inflated before injection so that the bound fields exist; the listener
        // setup below dereferences vFoodInfo.
        inflate(getContext(), R.layout.shop_header_food_bottom, this);
        ViewInjector.inject(this);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        setClickable(true);
        vFoodInfo.setOnFoodItemOperationListener(new FoodOperationListener() {
            @Override
            public void onFoodAdded(CartFood cartFood) {
                ArrayMap<String, Object> properties = new ArrayMap<>();
                // mShop is only set in updateInfo, so these tracking callbacks rely on updateInfo
                // having run first.
                properties.put("restaurant_id", mShop.getId());
                properties.put("dish_id", cartFood.getFoodId());
                TrackUtils.track(FoodHeaderLayout.this, 191, properties);
            }

            @Override
            public void onFoodReduced(CartFood cartFood) {
                ArrayMap<String, Object> properties = new ArrayMap<>();
                properties.put("restaurant_id", mShop.getId());
                properties.put("dish_id", cartFood.getFoodId());
                TrackUtils.track(FoodHeaderLayout.this, 192, properties);
            }

            @Override
            public void onFoodAction(CartActionResult result) {
                TrackUtils.trackWithParam((Activity) getContext(), 753, "restaurant_id", mShop.getId());
            }
        });
        vFoodInfo.setOnSkuClickListener(new SkuClickListener() {

            @Override
            public void onSkuClick(Context context, CartActionResult result) {
                // A positive Y means the image's top edge is still below the window top, so the
                // transition info is stored in FoodSkuManager under a timestamp key and that key
                // is passed to the launch.
                int mFrom = getFoodImageLocationY();
                // The tying flag is passed as 2 when set and 0 when not.
                int mIsTyingFood = result.isTyingFood() ? 2 : 0;
                if (mFrom > 0) {
                    long mId = System.currentTimeMillis();
                    FoodSkuManager.getInstance().putTransition(mId, mDecorViewTransition);
                    SelectFoodSkuActivity2.launch(getContext(), (Food) result, mId, mFrom, mIsTyingFood, "");

                } else {
                    SelectFoodSkuActivity2.launch(getContext(), (Food) result, mIsTyingFood, "");
                    FoodViewHelper.onSkuClicked(vFoodInfo.getOperationView());
                }
            }
        });

    }

    public void update(int scrollY, int maxScrollY) {
        int diffY = scrollY > 0 ? 0 : scrollY;
        // The division is done on ints before the float conversion, so factor is a whole number.
        // For example, with maxScrollY 100, scrollY -50 gives 0, -100 gives 1, and -250 gives 2,
        // which is then clamped to 1. maxScrollY must be non-zero. Positive scrollY always yields
        // 0.
        float factor = -diffY / maxScrollY;
        factor = factor > 1 ? 1 : factor;
        // The divider is either fully shown (only once the pull reaches maxScrollY) or fully
        // hidden; there is no partial fade.
        vDivider.setAlpha(factor == 1 ? 1 : 0);
    }

    public void updateVagueImage(Food food, int imgSize) {
        vFoodImage.updateVague(food, imgSize);
    }

    public void updateImage(Food food) {
        vFoodImage.update(food);
    }

    public void updateMemberCard(String guiGe, MemberCardInfo memberCardInfo) {
        vMemberCardView.update(guiGe, memberCardInfo);
    }

    /**
     * The first call stores the transition, stores the shop and installs the animator. Any later
     * call only refreshes the info panel, and only when rollback is true.
     */
    public void updateInfo(FoodSkuManager.FoodTransitionInfo transitionInfo, Shop2 shop, Food foodServer, boolean hideDecorView, boolean rollback) {
        if (mDecorViewTransition != null) {
            if (rollback) {
                vFoodInfo.update(shop, foodServer, hideDecorView);
            }
            return;
        }

        mDecorViewTransition = transitionInfo;
        mShop = shop;
        vFoodInfo.setAddFoodAnimator(new AddFoodAnimationHelper(ActivityUtils2.getActivity(vFoodInfo)) {
            @Override
            public void startAnimation(CartFood cartFood, View ball, Animator.AnimatorListener listener, int thresHold) {
                // While the image is on screen, the fly-to-cart animation is skipped and the
                // listener is told with true instead.
                if (getFoodImageLocationY() > 0) {
                    if (onFoodHeaderListener != null) {
                        onFoodHeaderListener.onAddFoodIntercepted(true);
                    }
                } else {
                    super.startAnimation(cartFood, ball, listener, thresHold);
                }
            }
        });
        vFoodInfo.update(shop, foodServer, hideDecorView);

    }

    /**
     * Returns the image's top edge in window coordinates; it is 0 or negative once the image has
     * scrolled off the top.
     */
    final int getFoodImageLocationY() {
        int[] l = {0, 0};
        vFoodImage.getLocationInWindow(l);
        return l[1];
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // DOWN and UP always reach the listener. Other events reach it only when
        // onInterceptTouchEvent returns true, and that call also updates the axis state. Normal
        // dispatch then runs either way.
        if (onFoodHeaderListener != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_UP:
                    onFoodHeaderListener.onTouch(event);
                    break;
                default:
                    if (onInterceptTouchEvent(event)) {
                        onFoodHeaderListener.onTouch(event);
                        break;
                    }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        boolean isIntercept = false;

        // Recomputes state when the axis is undecided or the event is not a move; a move on a
        // locked axis takes the else branch.
        if (mScrollAlex == 0 || action != MotionEvent.ACTION_MOVE) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mScrollAlex = 0;
                    mActionDownX = ev.getX();
                    mActionDownY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = Math.abs(ev.getX() - mActionDownX);
                    float dy = Math.abs(ev.getY() - mActionDownY);
                    if (dx >= mTouchSlop || dy >= mTouchSlop) {
                        // Vertical wins only when dy is strictly larger: for example, dx 10 and dy
                        // 10 locks the gesture horizontal.
                        isIntercept = dx < dy;
                        mScrollAlex = isIntercept ? 2 : 1;
                    }
                    break;
            }
        } else {
            // Once locked, vertical gestures keep being intercepted for the rest of the gesture,
            // while horizontal ones are left to the children, such as the pager.
            isIntercept = mScrollAlex != 1;
        }
        return isIntercept;
    }

    public int getInfoLayoutHeight() {
        return vFoodInfo.getHeight();
    }

    public void setOnFoodHeaderListener(OnFoodHeaderListener onFoodHeaderListener) {
        this.onFoodHeaderListener = onFoodHeaderListener;
    }

    /**
     * Receives forwarded touch events and is told when an add-to-cart animation was suppressed
     * because the image was visible.
     */
    public interface OnFoodHeaderListener {
        void onTouch(MotionEvent event);

        void onAddFoodIntercepted(boolean yes);
    }
}
