/*
 * Stacks a food image above an info section, and routes the info section's cart actions to
 * tracking and to the SKU picker. bind takes effect only once: it wires an add-food animator and
 * hands the shop and food to vFoodInfo. The image's Y position in the window decides the branch.
 * Above zero, the SKU picker is opened with a FoodViewCache request id, and adds notify the
 * listener instead of animating. Every touch is reported to OnFoodHeaderListener before normal
 * dispatch.
 */
package me.ele.shopping.ui.food;

import android.animation.Animator;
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

import me.ele.ActivityUtils;
import me.ele.ColorHelper;
import me.ele.FoodOperationListener;
import me.ele.SkuClickListener;
import me.ele.TrackUtils;
import me.ele.base.ViewInjector;
import me.ele.service.cart.model.CartEvent;
import me.ele.service.cart.model.CartFoodEvent;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.FoodWithSpecs;
import me.ele.shopping.biz.model.Shop2;

public class FoodHeaderLayout extends LinearLayout {

    @BindView(R.id.food_image)
    FoodImageLayout vFoodImage;
    @BindView(R.id.sticky_head_container)
    FoodInfoLayout vFoodInfo;

    /**
     * Acts as the bound-once flag: bind does nothing once this is set. A null argument leaves it
     * unset, so a later bind still runs.
     */
    private FoodViewCache.CachedView animationCallback;
    private Shop2 restaurant;
    private OnFoodHeaderListener foodHeaderListener;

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
        inflate(getContext(), R.layout.sp_food_header_layout, this);
        ViewInjector.inject(this);

        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Being clickable lets the layout claim touches that no child handles.
        setClickable(true);

        // Each tracking callback reads restaurant, so bind must run before any cart action fires.
        vFoodInfo.setOnFoodItemOperationListener(new FoodOperationListener() {
            @Override
            public void onFoodAdded(CartFoodEvent cartFoodEvent) {
                ArrayMap<String, String> parameter = new ArrayMap<>();
                parameter.put("restaurant_id", restaurant.getId());
                parameter.put("dish_id", cartFoodEvent.getFoodId());

                TrackUtils.trackEvent(FoodHeaderLayout.this, 191, parameter);
            }

            @Override
            public void onFoodRemoved(final CartFoodEvent cartFoodEvent) {
                ArrayMap<String, String> parameter = new ArrayMap<>();
                parameter.put("restaurant_id", restaurant.getId());
                parameter.put("dish_id", cartFoodEvent.getFoodId());

                TrackUtils.trackEvent(FoodHeaderLayout.this, 192, parameter);
            }

            @Override
            public void onCartClick(CartEvent cartEvent) {
                TrackUtils.trackEvent((Activity) getContext(), 753, "restaurant_id", restaurant.getId());
            }
        });

        vFoodInfo.setOnSkuClickListener(new SkuClickListener() {
            @Override
            public void onSkuClick(Context context, CartEvent cartEvent) {
                // With y above zero, animationCallback is registered in FoodViewCache under a
                // millisecond timestamp, and that id and y go to the picker. At zero or below, the
                // picker opens without them and the operation view is recorded instead. The cast
                // requires the event to be a FoodWithSpecs.
                int y = getFoodImageLocationY();
                int sourceTYPE = cartEvent.isTyingFood() ? 2 : 0;
                if (y > 0) {
                    long requestID = System.currentTimeMillis();
                    FoodViewCache.getInstance().putView(requestID, animationCallback);
                    SelectFoodSkuActivity.start(getContext(), (FoodWithSpecs) cartEvent, requestID, y, sourceTYPE);
                } else {
                    SelectFoodSkuActivity.start(getContext(), (FoodWithSpecs) cartEvent, sourceTYPE);
                    AddViewTracker.recordAddView(vFoodInfo.getOperationView());
                }
            }
        });
    }

    /**
     * Downward positions (positive curY) count as 0. A negative curY is negated, divided by
     * scrollableMax and capped at 1. curY -50 with a max of 200 gives 0.25, and -300 gives 1. With
     * scrollableMax 0, a negative curY gives Infinity, capped to 1, and curY 0 gives NaN.
     */
    public void setScrollOffset(int curY, int scrollableMax) {
        float delta = ((float) -(curY > 0 ? 0 : curY)) / scrollableMax;
        if (delta > 1.0f) {
            delta = 1.0f;
        }

        vFoodInfo.setDividerAlpha(delta);
    }

    public void loadFoodImage(FoodWithSpecs foodWithSpecs, int size) {
        vFoodImage.loadImage(foodWithSpecs, size);
    }

    public void loadFoodImage(FoodWithSpecs foodWithSpecs) {
        vFoodImage.loadImage(foodWithSpecs);
    }

    public void loadFoodImageWithPlaceholder(FoodWithSpecs foodWithSpecs) {
        vFoodImage.loadImageWithPlaceholder(foodWithSpecs);
    }

    /**
     * While the image's Y is above zero, the animator skips ColorHelper's add animation and calls
     * onHeaderVisibilityChanged(true). Otherwise it falls back to the superclass animation.
     */
    public void bind(FoodViewCache.CachedView animationCallback, Shop2 restaurant, FoodWithSpecs food) {
        if (this.animationCallback == null) {
            this.animationCallback = animationCallback;
            this.restaurant = restaurant;

            vFoodInfo.setAddFoodAnimator(new ColorHelper(ActivityUtils.getActivity(vFoodInfo)) {
                @Override
                public void animateAdd(CartFoodEvent cartFoodEvent, View target, Animator.AnimatorListener animatorListener, int type) {
                    if (getFoodImageLocationY() > 0) {
                        if (foodHeaderListener != null) {
                            foodHeaderListener.onHeaderVisibilityChanged(true);
                        }
                    } else {
                        super.animateAdd(cartFoodEvent, target, animatorListener, type);
                    }
                }
            });
            vFoodInfo.bind(restaurant, food);
        }
    }

    /**
     * Top edge of vFoodImage in window coordinates. It becomes zero or negative once the image
     * reaches or passes the window top.
     */
    private int getFoodImageLocationY() {
        int[] view_location = new int[2];
        vFoodImage.getLocationInWindow(view_location);

        return view_location[1];
    }

    /**
     * The listener sees every event, including ones children consume. It cannot veto dispatch,
     * because the superclass result is always returned.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (foodHeaderListener != null) {
            foodHeaderListener.onHeaderTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public int getInfoLayoutHeight() {
        return vFoodInfo.getHeight();
    }

    public void setOnFoodHeaderListener(OnFoodHeaderListener listener) {
        this.foodHeaderListener = listener;
    }

    /**
     * This class only ever passes true to onHeaderVisibilityChanged.
     */
    public interface OnFoodHeaderListener {

        void onHeaderTouch(MotionEvent event);

        void onHeaderVisibilityChanged(boolean fading);
    }
}
