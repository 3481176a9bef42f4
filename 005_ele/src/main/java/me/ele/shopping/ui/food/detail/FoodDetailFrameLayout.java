/*
 * Hosts the food detail screen as a frame layout that switches between a draggable card and a
 * scrolling list. After inflation it builds the list headers, hands uiCallback to the card group,
 * and follows list scrolling to drive the toolbar, sticky header and status bar colors. bindData
 * chooses the FLOAT or NORMAL state and asks the listener to load data. bindFoodInfo, bindImage
 * and bindOperationHeader then fill the list headers, and in FLOAT also the card's copies. In
 * FLOAT, touch interception toggles between card and list, while uiCallback moves the list, the
 * cart and the bottom-up view as the card slides or scales.
 */
package me.ele.shopping.ui.food.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import me.ele.ActivityUtils;
import me.ele.DeviceUtils;
import me.ele.EventTracker;
import me.ele.ListUtils;
import me.ele.ResourceUtils;
import me.ele.ScreenUtils;
import me.ele.base.ViewInjector;
import me.ele.cart.view.LocalCartView;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.CategoryPromotion;
import me.ele.shopping.biz.model.Food;
import me.ele.shopping.biz.model.FoodDetail;
import me.ele.shopping.ui.shop.widget.ShopStatusBottomUpView;
import me.ele.shopping.utils.CacheManager;
import me.ele.shopping.utils.CartFoodState;

public class FoodDetailFrameLayout extends FrameLayout {

    /**
     * 80dp in pixels, computed once when the class loads. In FLOAT state the list sits this far
     * down and slides up in proportion to the card's slide offset.
     */
    private static final int HEADER_OFFSET_PX = ScreenUtils.dp2px(80f);

    public interface OnRequestListener {
        void onRequest();
    }

    /**
     * Implemented by uiCallback below and given to the card group, which reports its slide, scale,
     * color and reset events through it.
     */
    public interface UiCallback {
        void onReset();

        void onAlphaChanged(float alpha);

        void onSlideOffset(float offset, int orientation);

        void onBackgroundColorChanged(int color);

        void onScrollProgress(int height, int bottomMargin);

        void onCartTranslated(int tranY);
    }

    @BindView(2131821330)
    protected Toolbar mFoodDetailToolbar;
    @BindView(2131821331)
    protected TextView mFoodDetailName;
    @BindView(2131821327)
    protected CardViewGroup mCardViewGroup;
    @BindView(R.id.transition_position)
    protected EMRecyclerView mSpDetailListView;
    @BindView(R.id.food_popup_view)
    protected FoodOperationHeaderView mStickOperationHeader;
    @BindView(R.id.bfViewPager)
    protected LocalCartView mLocalCartView;
    @BindView(2131821328)
    protected View mFakeStatusBar;
    @BindView(2131821329)
    protected View mToolbarGradualBg;
    @BindView(R.id.clear_cart)
    protected ShopStatusBottomUpView vBottomUp;

    private FoodImageHeaderView headerView;
    private FoodInfoHeaderView infoHeaderView;

    /**
     * FLOAT shows the draggable card over a faded list, and NORMAL shows the list alone. Touch
     * interception and card-side binding act only in FLOAT.
     */
    public static enum UiState {
        FLOAT, NORMAL,
    }

    private UiState uiState = UiState.NORMAL;
    private OnRequestListener onRequestListener;
    /**
     * Guards the cart slide-down animation, so repeated onSlideOffset calls below 1.0 start it
     * only once until it ends.
     */
    private boolean cartAnimating = false;
    /**
     * Read from the restaurant's cached CartFoodState in bindData. It chooses the toolbar and
     * status bar colors on each scroll event.
     */
    private boolean darkMode;
    /**
     * When false, onAlphaChanged keeps the list background instead of clearing it while the card
     * is partly faded.
     */
    private boolean needRvTransparent = true;

    public FoodDetailFrameLayout(Context context) {
        this(context, null);
    }

    public FoodDetailFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodDetailFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ViewInjector.inject(this, this);
        adjustFakeStatusBarHeight();
        initHeaderViews();
        mCardViewGroup.setOnUIChangedListener(uiCallback);
        // Waits for the first pre-draw, when the toolbar has been measured, to push the name down
        // by the toolbar height. The listener removes itself so it runs once, and returning false
        // cancels that drawing pass.
        mFoodDetailName.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mFoodDetailName.getViewTreeObserver().removeOnPreDrawListener(this);
                mFoodDetailName.setTranslationY(mFoodDetailToolbar.getHeight());
                return false;
            }
        });
        mSpDetailListView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Tracks the list position as the negated sum of dy, so scrolling down makes it
            // negative. For example, after scrolling 300px down it is -300, and scrolling 300px
            // back returns it to 0.
            public int scrolledOffset = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                this.scrolledOffset -= dy;
                // Zero or above means the list is back at or past its start. Ancestors may then
                // intercept touches again, and the count is snapped to 0 whenever the list can
                // still scroll up.
                if (this.scrolledOffset >= 0) {
                    requestDisallowInterceptTouchEvent(false);
                    if (ViewCompat.canScrollVertically(mSpDetailListView.getRecyclerView(), -1)) {
                        this.scrolledOffset = 0;
                    }
                    mFoodDetailName.setTranslationY((float) ScreenUtils.getActionBarHeight((Activity) FoodDetailFrameLayout.this.getContext()));
                    // The card is reset only when the list has slid fully into place, at
                    // translation 0.
                    if (mSpDetailListView.getTranslationY() == 0.0f) {
                        getCurrentDragLayout().resetCard();
                    }
                }
                // The three helpers get the offset together with, in order, the image header
                // height, the threshold from getHeaderViewHeight, and the image header height
                // minus the action bar height.
                FoodDetailScrollHelper.updateListScroll(this.scrolledOffset, FoodDetailFrameLayout.this.headerView.getMeasuredHeight(), mSpDetailListView.getRecyclerView());
                FoodDetailScrollHelper.updateStickHeader(this.scrolledOffset, FoodDetailFrameLayout.this.getHeaderViewHeight(), mStickOperationHeader);
                int toolbarColorRes = darkMode ? R.color.color_3 : R.color.blue;
                int statusBarColorRes = darkMode ? R.color.color_3 : R.color.blue_dark;
                mFakeStatusBar.setBackgroundColor(ResourceUtils.getColor(statusBarColorRes));
                FoodDetailScrollHelper.updateToolbar(this.scrolledOffset, FoodDetailFrameLayout.this.headerView.getMeasuredHeight() - ScreenUtils.getActionBarHeight(ActivityUtils.getActivity(FoodDetailFrameLayout.this)), mFoodDetailToolbar, headerView, mToolbarGradualBg, mFakeStatusBar, mFoodDetailName, toolbarColorRes);
            }
        });
        this.vBottomUp.setCanAnimationShow(false);
    }

    private void initHeaderViews() {
        this.headerView = new FoodImageHeaderView(getContext());
        this.infoHeaderView = new FoodInfoHeaderView(getContext());
        this.infoHeaderView.setTitleStyle(1);
        mSpDetailListView.addHeaderView(this.headerView);
        mSpDetailListView.addHeaderView(this.infoHeaderView);
    }

    @TargetApi(21)
    private void adjustFakeStatusBarHeight() {
        ViewGroup.LayoutParams layoutParams = mFakeStatusBar.getLayoutParams();
        layoutParams.height = ScreenUtils.getStatusBarHeight();
        mFakeStatusBar.setLayoutParams(layoutParams);
    }

    public void bindData(String restaurantId, List<Food> foods, boolean floating) {
        // The cached state is optional. Without it, darkMode keeps its previous value, which is
        // false at first.
        CartFoodState cartFoodState = (CartFoodState) CacheManager.get(restaurantId);
        if (cartFoodState != null) {
            this.darkMode = cartFoodState.isDarkMode();
        }
        if (floating) {
            // The helper runs before setUIState, so the alpha and position values that setUIState
            // sets are applied last.
            FoodDetailScrollHelper.applyFloatState(this);
            setUIState(UiState.FLOAT);
        } else {
            setUIState(UiState.NORMAL);
            mSpDetailListView.setBackgroundColor(ResourceUtils.getColor(R.color.gray_bg));
        }
        // Only the first food's id reaches the card group. With an empty list no ids are set and
        // onRequest is not fired, so the listener must be registered before this call to be
        // notified.
        List<String> foodIds = new ArrayList();
        int count = ListUtils.size((List) foods);
        for (int i = 0; i < count; i++) {
            foodIds.add(((Food) foods.get(i)).getFoodId());
        }
        if (!ListUtils.isEmpty((List) foodIds)) {
            String index = (String) foodIds.get(0);
            this.mCardViewGroup.setIds(restaurantId, index);
            if (this.onRequestListener != null) {
                this.onRequestListener.onRequest();
            }
        }
    }

    private void setUIState(UiState uiState) {
        this.uiState = uiState;
        // Only FLOAT changes views here. NORMAL just records the state, and bindData sets the list
        // background itself.
        if (uiState == UiState.FLOAT) {
            EventTracker.track(ActivityUtils.getActivity(this), 3426);
            mCardViewGroup.setVisibility(View.VISIBLE);
            mFoodDetailToolbar.setAlpha(0.0f);
            mFoodDetailToolbar.setVisibility(View.GONE);
            this.headerView.setAlpha(0.0f);
            this.infoHeaderView.setAlpha(0.0f);
            mSpDetailListView.setAlpha(0.0f);
            // Starts the list 80dp down and fully transparent. onSlideOffset later moves it back
            // up, and onAlphaChanged fades it in.
            mSpDetailListView.setY((float) HEADER_OFFSET_PX);
            // Keep the cart hidden below the screen until the card is expanded
            mLocalCartView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // This runs on pre-draw because the cart height is known only after layout.
                    // The listener runs once.
                    mLocalCartView.getViewTreeObserver().removeOnPreDrawListener(this);
                    mLocalCartView.setTranslationY((float) mLocalCartView.getCartHeight());
                    return false;
                }
            });
        }
    }

    private DragLayout getCurrentDragLayout() {
        return this.mCardViewGroup.getDragLayout();
    }

    /**
     * Position of the previous down or move event in FLOAT mode, used to measure the direction and
     * slope of the next move.
     */
    private float lastTouchX;
    private float lastTouchY = 0.0f;
    /**
     * Time of the last card/list toggle. A new toggle inside the header area needs 200ms to have
     * passed since then.
     */
    private long lastDragTime;
    /**
     * Last intercepted event, kept so that onReset can replay it as a new down event.
     */
    private MotionEvent lastMotionEvent;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Stored for every event, even outside FLOAT, so onReset always has the latest one.
        this.lastMotionEvent = event;
        if (this.uiState == UiState.FLOAT) {
            float deltaY;
            float x;
            switch (event.getAction()) {
                case 0:
                    this.lastTouchX = event.getX();
                    this.lastTouchY = event.getY();
                    break;
                // ACTION_MOVE. When the cart is expanded nothing is checked and the last position
                // is left as it was.
                case 2:
                    x = event.getX();
                    float y = event.getY();
                    deltaY = Math.abs(y - this.lastTouchY);
                    float deltaX = Math.abs(x - this.lastTouchX);
                    // Clamped to 1 so the slope below never divides by zero. A purely vertical
                    // move of 5px then gives a ratio of 5.
                    if (deltaX == 0.0f) {
                        deltaX = 1.0f;
                    }
                    if (!this.mLocalCartView.isCartExpanded()) {
                        if (mSpDetailListView.getTranslationY() == 0.0f) {
                            getCurrentDragLayout().resetCard();
                        }
                        // Mostly vertical drag at the top of the list switches between card and list
                        if (!ViewCompat.canScrollVertically(this.mSpDetailListView.getRecyclerView(), -1) && getCurrentDragLayout().isFullyOpen() && deltaY / deltaX > 1.0f) {
                            // Inside the combined image, info and sticky header height, a toggle
                            // needs 200ms since the last one and a matching direction: an upward
                            // move hides the card and a downward move shows it. Below that area, a
                            // visible card is hidden without the time or direction checks.
                            if (event.getY() < ((float) ((this.headerView.getMeasuredHeight() + this.infoHeaderView.getMeasuredHeight()) + this.mStickOperationHeader.getMeasuredHeight()))) {
                                if (this.mCardViewGroup.getVisibility() == View.VISIBLE) {
                                    if (System.currentTimeMillis() - this.lastDragTime > 200 && y < this.lastTouchY) {
                                        dispatchDragEvent(1.0f, event);
                                    }
                                } else if (System.currentTimeMillis() - this.lastDragTime > 200 && y > this.lastTouchY) {
                                    dispatchDragEvent(0.0f, event);
                                }
                            } else if (this.mCardViewGroup.getVisibility() == View.VISIBLE) {
                                dispatchDragEvent(1.0f, event);
                            }
                        }
                        this.lastTouchX = x;
                        this.lastTouchY = y;
                        break;
                    }

            }
        }
        // Returns the parent's decision. The switch itself happens through dispatchDragEvent, not
        // by intercepting.
        return super.onInterceptTouchEvent(event);
    }

    private void setHeaderViewAlpha(float alpha) {
        this.headerView.setAlpha(alpha);
        this.infoHeaderView.setAlpha(alpha);
    }

    /**
     * Progress 1.0 makes the headers opaque before hiding the card, and 0.0 shows the card before
     * fading the headers. Any other value changes nothing here but the event is still
     * redispatched.
     */
    private void dispatchDragEvent(float dragProgress, MotionEvent event) {
        if (dragProgress == 1.0f) {
            setHeaderViewAlpha(dragProgress);
            this.mCardViewGroup.setVisibility(View.INVISIBLE);
        } else if (dragProgress == 0.0f) {
            this.mCardViewGroup.setVisibility(View.VISIBLE);
            setHeaderViewAlpha(dragProgress);
        }
        this.lastDragTime = System.currentTimeMillis();
        // Rewrites the same event as ACTION_DOWN and sends it back through this view, so children
        // start a new gesture from the current point.
        event.setAction(0);
        dispatchTouchEvent(event);
    }

    public void setOnRequestListener(OnRequestListener onRequestListener) {
        this.onRequestListener = onRequestListener;
    }

    public void resetImageHeader() {
        this.headerView.resetImage();
    }

    public void collapseCardView() {
        this.mCardViewGroup.getDragLayout().enableDrag();
    }

    public void setNeedRvTransparent(boolean needRvTransparent) {
        this.needRvTransparent = needRvTransparent;
        this.mSpDetailListView.setBackgroundColor(ResourceUtils.getColor(R.color.gray_bg));
    }

    public EMRecyclerView getRecyclerView() {
        return this.mSpDetailListView;
    }

    public Toolbar getFoodDetailToolbar() {
        return this.mFoodDetailToolbar;
    }

    public FoodOperationHeaderView getStickOperationHeader() {
        return this.mStickOperationHeader;
    }

    public int getHeaderViewHeight() {
        // Image plus info header height, minus the toolbar and, with a translucent status bar, the
        // status bar height. For example, 600 + 200 - 168 - 72 = 560px. It serves as the sticky
        // header threshold.
        return ((this.headerView.getMeasuredHeight() + this.infoHeaderView.getMeasuredHeight()) - this.mFoodDetailToolbar.getMeasuredHeight()) - (DeviceUtils.isTranslucentStatusBarEnabled() ? ScreenUtils.getStatusBarHeight() : 0);
    }

    public void bindFoodInfo(FoodDetail food, CategoryPromotion categoryPromotion) {
        // List headers are always bound. The card's header copies are bound only in FLOAT, and
        // only the card gets the share binding.
        this.mFoodDetailName.setText(food.getName());
        this.headerView.bindDescription(food);
        this.infoHeaderView.bindFood(food);
        this.infoHeaderView.bindCategoryPromotion(categoryPromotion);
        if (this.uiState == UiState.FLOAT) {
            getCurrentDragLayout().getFoodImageHeaderView().bindDescription(food);
            getCurrentDragLayout().getFoodImageHeaderView().bindShare(food);
            getCurrentDragLayout().getFoodInfoHeaderView().bindFood(food);
            getCurrentDragLayout().getFoodInfoHeaderView().bindCategoryPromotion(categoryPromotion);
        }
    }

    public void bindImage(String imageUrl) {
        this.headerView.loadImage(imageUrl);
        if (this.uiState == UiState.FLOAT) {
            getCurrentDragLayout().getFoodImageHeaderView().loadImage(imageUrl);
        }
    }

    public void bindOperationHeader(String restaurantId, boolean deliveryModeAvailable, boolean orderMode, FoodDetail food) {
        // In NORMAL the call does nothing, and the sticky operation header is not bound by this
        // method.
        if (this.uiState == UiState.FLOAT) {
            getCurrentDragLayout().getOperationHeaderView().bind(restaurantId, deliveryModeAvailable, orderMode, food);
        }
    }

    private UiCallback uiCallback = new UiCallback() {
        @Override
        public void onBackgroundColorChanged(int color) {
            // Assumes the card group background is a ColorDrawable. The color is set only when it
            // actually differs.
            if (color != ((ColorDrawable) mCardViewGroup.getBackground()).getColor()) {
                mCardViewGroup.setBackgroundColor(color);
            }
        }

        @Override
        public void onAlphaChanged(float alpha) {
            mSpDetailListView.setAlpha(alpha);
            mFoodDetailToolbar.setAlpha(alpha);
            // Full alpha restores the gray background. Below that, the background is cleared to
            // transparent only if it is not already 0 and needRvTransparent is true.
            if (alpha == 1.0f) {
                mSpDetailListView.setBackgroundColor(ResourceUtils.getColor(R.color.gray_bg));
            } else if (((ColorDrawable) mSpDetailListView.getBackground()).getColor() != 0 && needRvTransparent) {
                mSpDetailListView.setBackgroundColor(0);
            }
        }

        @Override
        public void onSlideOffset(float offset, int orientation) {
            // Moves the list up as the card opens. With 240px (80dp at 3x density) and offset
            // 0.25, tranY is 240 * 0.75 = 180px, and offset 1 gives 0.
            int tranY = (int) (((float) FoodDetailFrameLayout.HEADER_OFFSET_PX) * (1.0f - offset));
            mSpDetailListView.setTranslationY((float) tranY);
            // When fully open, the bottom-up view may animate again, the list becomes opaque and
            // gray, and the cart slides back into view over 300ms.
            if (offset == 1.0f) {
                vBottomUp.setCanAnimationShow(true);
                vBottomUp.updateVisibility(false);
                mSpDetailListView.setAlpha(1f);
                mSpDetailListView.setBackgroundColor(ResourceUtils.getColor(R.color.gray_bg));
                mLocalCartView.animate().translationY(0f).setDuration(300).start();
            } else {
                // Any other offset hides the bottom-up view and slides the cart down by its own
                // height, starting that animation only if none is running.
                if (vBottomUp.isShown()) {
                    vBottomUp.setVisibility(View.GONE);
                }
                if (!cartAnimating) {
                    cartAnimating = true;
                    mLocalCartView.animate().translationY((float) mLocalCartView.getCartHeight()).setDuration(300).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            cartAnimating = false;
                        }
                    }).start();
                }
            }
        }

        @Override
        public void onScrollProgress(int height, int bottomMargin) {
            if (getCurrentDragLayout().isExpanded()) {
                float maxScale = DragPhysics.getMaxScale(getCurrentDragLayout().getCardView());
                float MIN_SCALE = 1.0f;
                // Scale grows linearly from 1, when height equals bottomMargin, to maxScale at
                // height 0. For example, bottomMargin 400, height 100 and maxScale 1.2 give 300 *
                // 0.2 / 400 + 1 = 1.15. A negative height would go past maxScale, which the clamp
                // prevents.
                float tempScaleY = ((float) (bottomMargin - height)) * ((maxScale - MIN_SCALE) / ((float) bottomMargin)) + MIN_SCALE;
                if (tempScaleY > maxScale) {
                    tempScaleY = maxScale;
                }
                // The progress from DragPhysics is used as the alpha and moves the drag layout
                // down by up to 20dp.
                float alpha = DragPhysics.getProgress(tempScaleY, maxScale);
                getCurrentDragLayout().setScaleX(tempScaleY);
                getCurrentDragLayout().setScaleY(tempScaleY);
                getCurrentDragLayout().setTranslationY(alpha * ((float) ScreenUtils.dp2px(20.0f)));
                getCurrentDragLayout().getCardView().updateScale(tempScaleY, alpha);
            }
            // The toolbar is hidden only at the exact end point, where height equals bottomMargin.
            if (height == bottomMargin) {
                mFoodDetailToolbar.setVisibility(View.GONE);
            } else {
                mFoodDetailToolbar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReset() {
            // Shows the list headers and hides the card, then replays the last intercepted event
            // as a down event so the list takes over the gesture. Any exception from the replay is
            // printed and ignored.
            FoodDetailFrameLayout.this.setHeaderViewAlpha(1.0f);
            mCardViewGroup.setVisibility(View.INVISIBLE);
            try {
                if (lastMotionEvent != null) {
                    lastMotionEvent.setAction(0);
                    dispatchTouchEvent(lastMotionEvent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCartTranslated(int tranY) {
            mLocalCartView.setTranslationY((float) tranY);
        }
    };

    public void addSpacerView() {
        // Adds a white list header as wide as the screen and half as tall.
        View view = new View(getContext());
        view.setBackgroundColor(ResourceUtils.getColor(R.color.white));
        view.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight() / 2));
        mSpDetailListView.addHeaderView(view);
    }
}
