/*
 * Runs a food detail screen: a scrolling list with image and info headers, a toolbar, a cart bar,
 * and a card layer that can float above the list. In FLOAT state, setFoods hides the list and
 * toolbar and shows the card. The card's DragListener callbacks then fade and slide the list in,
 * move the cart, and scale the card as it scrolls. onInterceptTouchEvent watches vertical moves
 * while floating and swaps card and list by toggling visibility, then re-dispatching the gesture
 * as a fresh down event. List scrolling drives the headers, toolbar and status bar through
 * ScrollHelper. onFinishInflate must run before the other methods, since they all use the views it
 * binds and creates.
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

import me.ele.DeviceUtil;
import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils2;
import me.ele.EventTracker;
import me.ele.ContextUtils;
import me.ele.shopping.biz.model.FoodItem2;
import me.ele.Promotion2;
import me.ele.shopping.biz.model.Food;
import me.ele.ShopRepository;
import me.ele.ShopInfo3;
import me.ele.base.ViewInjector;
import me.ele.cart.view.LocalCartView;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.shopping.R;
import me.ele.shopping.ui.shop.widget.ShopStatusBottomUpView;

public class FoodDetailFrameLayout extends FrameLayout {
    /**
     * Pixel distance the list sits below its resting place in FLOAT state; onTranslationChanged
     * shrinks it linearly to zero as progress reaches 1.
     */
    private static final int SLIDE_OFFSET = DisplayUtils.dp2px(80);
    private OnRequestListener onRequestListener;
    @BindView(me.ele.R.id.image)
    protected Toolbar mFoodDetailToolbar;
    @BindView(R.id.default_activity_button)
    protected TextView mFoodDetailName;
    @BindView(R.id.action_mode_close_button)
    protected CardViewGroup mCardViewGroup;
    @BindView(me.ele.R.id.btn_login_operate)
    protected EMRecyclerView mSpDetailListView;
    @BindView(R.id.list_item)
    protected FoodOperationHeaderView mStickOperationHeader;
    @BindView(me.ele.R.id.account_setting_user_point)
    protected LocalCartView mLocalCartView;
    @BindView(R.id.activity_chooser_view_content)
    protected View mFakeStatusBar;
    @BindView(R.id.expand_activities_button)
    protected View mToolbarGradualBg;
    @BindView(R.id.action_bar_subtitle)
    protected ShopStatusBottomUpView vBottomUp;
    private FoodImageHeaderView headerImage;
    private FoodInfoHeaderView infoHeader;
    private float downX;
    private float downY = 0f;
    /**
     * Decides which touch handling and which card bindings apply; only setUIState changes it.
     */
    private UiState uiState = UiState.NORMAL;
    /**
     * True while the cart-hide animation runs, so repeated callbacks with progress below 1 start
     * that animation only once.
     */
    private boolean animating = false;
    /**
     * When false, onAlphaChanged leaves the list background alone instead of clearing it to
     * transparent while faded.
     */
    private boolean needRvTransparent = true;
    private boolean useDarkTheme;
    /**
     * Receives the card's drag and scroll callbacks; onFinishInflate registers it on
     * mCardViewGroup.
     */
    private DragListener dragListener = new DragListener() {
        @Override
        public void onBackgroundColorChanged(int color) {
            // Skips redundant setBackgroundColor calls; the cast requires the card's background to
            // be a ColorDrawable.
            if (color != ((ColorDrawable) mCardViewGroup.getBackground()).getColor()) {
                mCardViewGroup.setBackgroundColor(color);
            }
        }

        @Override
        public void onAlphaChanged(float alpha) {
            mSpDetailListView.setAlpha(alpha);
            mFoodDetailToolbar.setAlpha(alpha);
            // At full opacity the list gets its gray background; below that it is cleared to 0
            // (transparent) so the card shows through, but only if it is not already 0 and
            // needRvTransparent is set.
            if (alpha == 1f) {
                mSpDetailListView.setBackgroundColor(ResourceUtils2.getColor(R.color.gray_bg));
            } else if (((ColorDrawable) mSpDetailListView.getBackground()).getColor() != 0 && needRvTransparent) {
                mSpDetailListView.setBackgroundColor(0);
            }
        }

        @Override
        public void onTranslationChanged(float progress, int offset) {
            // Example: progress 0.25 gives trans = SLIDE_OFFSET * 0.75, so the list is still three
            // quarters of the offset below rest.
            int trans = (int) (SLIDE_OFFSET * (1 - progress));
            mSpDetailListView.setTranslationY(trans);

            // Progress 1 means the list is fully in place: the bottom-up view is allowed to show,
            // the list becomes opaque and gray, and the cart slides back to 0 over 300 ms.
            if (progress == 1f) {
                vBottomUp.setCanAnimationShow(true);
                vBottomUp.show(false);
                mSpDetailListView.setAlpha(1f);
                mSpDetailListView.setBackgroundColor(ResourceUtils2.getColor(R.color.gray_bg));
                // show cart with animation
                mLocalCartView.animate().translationY(0).setDuration(300).start();

            } else {
                if (vBottomUp.isShown()) {
                    vBottomUp.setVisibility(GONE);
                }
                // Hides the cart by moving it down its own height; onAnimationEnd clears the flag
                // so a later hide can start.
                if (!animating) {
                    animating = true;
                    mLocalCartView.animate().translationY(mLocalCartView.getCartHeight())
                            .setDuration(300).setListener
                            (new AnimatorListenerAdapter() {
                                public void onAnimationEnd(Animator animation) {
                                    animating = false;
                                }
                            }).start();
                }
            }
        }

        @Override
        public void onScrollProgress(int scroll, int range) {

            if (getCurrentDragLayout().canScale()) {
                float max = CardScaleHelper.getMaxScale(getCurrentDragLayout().getCardView());
                // Scale grows linearly as scroll falls: scroll = range gives 1, scroll = 0 gives
                // max. Example: max 1.2, range 100, scroll 50 gives 1.1. A negative scroll would
                // exceed max, hence the clamp.
                float scale = (range - scroll) * ((max - 1.0f) / range) + 1.0f;
                if (scale > max) {
                    scale = max;
                }
                float factor = CardScaleHelper.getScaleProgress(scale, max);
                getCurrentDragLayout().setScaleX(scale);
                getCurrentDragLayout().setScaleY(scale);
                // The card also drops by up to 20 dp, in proportion to the scale progress factor.
                getCurrentDragLayout().setTranslationY(DisplayUtils.dp2px
                        (20) * factor);
                getCurrentDragLayout().getCardView().updateScale(scale, factor);
            }

            // The toolbar is hidden only when scroll equals range exactly.
            if (scroll == range) {
                mFoodDetailToolbar.setVisibility(GONE);
            } else {
                mFoodDetailToolbar.setVisibility(VISIBLE);
            }
        }

        @Override
        public void onDragReset() {
            setHeaderViewAlpha(1);
            mCardViewGroup.setVisibility(INVISIBLE);
            try {
                if (lastTouchEvent != null) {
                    lastTouchEvent.setAction(MotionEvent.ACTION_DOWN);
                    dispatchTouchEvent(lastTouchEvent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCartTranslated(int trans) {
            mLocalCartView.setTranslationY(trans);
        }
    };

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
        // Binding must come first: adjustFakeStatusBar, initHeaderViews and the listeners below
        // all read the bound fields. headerImage must exist before the scroll listener can fire.
        super.onFinishInflate();
        ViewInjector.inject(this, this);
        adjustFakeStatusBar();
        initHeaderViews();
        mCardViewGroup.setOnUIChangedListener(dragListener);
        // One-shot pre-draw listener: it removes itself, then pushes the name down by the
        // toolbar's measured height. Returning false cancels that frame's draw.
        mFoodDetailName.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        mFoodDetailName.getViewTreeObserver().removeOnPreDrawListener(this);
                        mFoodDetailName.setTranslationY(mFoodDetailToolbar.getHeight());
                        return false;
                    }
                });
        mSpDetailListView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running sum of negative dy: 0 at the top, negative as the content scrolls up.
            int scrollOffset = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollOffset = scrollOffset - dy;

                // An offset at or above 0 means the list is back at the top. The parent may
                // intercept again, and a list that can still scroll up means the sum drifted, so
                // it is reset to 0. The drag layout is reset only once the list has no slide
                // offset left.
                if (scrollOffset >= 0) {
                    requestDisallowInterceptTouchEvent(false);
                    if (ViewCompat.canScrollVertically(mSpDetailListView.getRecyclerView(), -1)) {
                        scrollOffset = 0;
                    }
                    mFoodDetailName.setTranslationY(DisplayUtils.getActionBarHeight((Activity) getContext()));
                    if (mSpDetailListView.getTranslationY() == 0f) {
                        getCurrentDragLayout().resetPosition();
                    }
                }

                // Both the list and the sticky operation header get progress from the same offset,
                // but against different ranges: the image height and getHeaderViewHeight.
                ScrollHelper.applyScrollProgress(scrollOffset, headerImage.getMeasuredHeight(), mSpDetailListView.getRecyclerView());
                ScrollHelper.applyScrollProgress(scrollOffset, getHeaderViewHeight(), mStickOperationHeader);

                // Dark theme uses color_3 for both ends; otherwise blue and blue_dark. The status
                // bar takes the end color on every scroll, and the start color goes to
                // applyHeaderScroll.
                int startColor = useDarkTheme ? R.color.color_3 : R.color.blue;
                int endColor = useDarkTheme ? R.color.color_3 : R.color.blue_dark;
                mFakeStatusBar.setBackgroundColor(ResourceUtils2.getColor(endColor));

                // The header scroll range is the image height minus the action bar height, so the
                // effect completes when the image's bottom reaches the toolbar.
                ScrollHelper.applyHeaderScroll(scrollOffset, headerImage.getMeasuredHeight() -
                        DisplayUtils.getActionBarHeight(ContextUtils.getActivity(FoodDetailFrameLayout.this)), mFoodDetailToolbar, headerImage, mToolbarGradualBg, mFakeStatusBar, mFoodDetailName, startColor);
            }
        });
        // The bottom-up view stays off until onTranslationChanged reports progress 1.
        vBottomUp.setCanAnimationShow(false);
    }

    private void initHeaderViews() {
        // Headers are added in order, image above info; addBottomSpacer appends after them.
        headerImage = new FoodImageHeaderView(getContext());
        infoHeader = new FoodInfoHeaderView(getContext());
        infoHeader.setTitleStyle(1);
        mSpDetailListView.addHeaderView(headerImage);
        mSpDetailListView.addHeaderView(infoHeader);
    }

    @TargetApi(21)
    private void adjustFakeStatusBar() {
        ViewGroup.LayoutParams params = mFakeStatusBar.getLayoutParams();
        // Sizes the placeholder view to the system status bar height.
        params.height = DisplayUtils.getStatusBarHeight();
        mFakeStatusBar.setLayoutParams(params);
    }

    public void setFoods(String shopId, List<FoodItem2> foods, boolean showFloating) {

        // If the shop is not found, useDarkTheme keeps its previous value.
        ShopInfo3 shop = (ShopInfo3) ShopRepository.getShop(shopId);
        if (shop != null) {
            useDarkTheme = shop.isDarkTheme();
        }
        if (showFloating) {
            ScrollHelper.prepareFloat(this);
            setUIState(UiState.FLOAT);
        } else {
            setUIState(UiState.NORMAL);
            mSpDetailListView.setBackgroundColor(ResourceUtils2.getColor(R.color.gray_bg));
        }
        // Only the first id is loaded into the card, and the listener is notified only when at
        // least one id exists. An empty list loads nothing and sends no request.
        List<String> foodIds = new ArrayList<>();
        for (int i = 0, size = CollectionUtils.size(foods); i < size; i++) {
            foodIds.add(foods.get(i).getFoodId());
        }

        if (!CollectionUtils.isEmpty(foodIds)) {
            final String firstId = foodIds.get(0);
            mCardViewGroup.loadFood(shopId, firstId);
            if (onRequestListener != null) {
                onRequestListener.onRequest();
            }
        }
    }

    private void setUIState(UiState state) {
        // NORMAL only records the state. FLOAT also logs a tracking event, hides the toolbar,
        // headers and list, and places the list at SLIDE_OFFSET.
        this.uiState = state;
        if (state == UiState.FLOAT) {
            EventTracker.track(ContextUtils.getActivity(this), 3426);
            mCardViewGroup.setVisibility(VISIBLE);
            mFoodDetailToolbar.setAlpha(0);
            mFoodDetailToolbar.setVisibility(GONE);
            headerImage.setAlpha(0);
            infoHeader.setAlpha(0);
            mSpDetailListView.setAlpha(0);
            mSpDetailListView.setY(SLIDE_OFFSET);
            // The cart is pushed down by its height at the next pre-draw, after layout has run.
            mLocalCartView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mLocalCartView.getViewTreeObserver().removeOnPreDrawListener(this);
                    mLocalCartView.setTranslationY(mLocalCartView.getCartHeight());
                    return false;
                }
            });
        }
    }

    private DragLayout getCurrentDragLayout() {
        // Looked up anew on every call rather than cached.
        return mCardViewGroup.getDragLayout();
    }

    /**
     * A reference to the last event seen by onInterceptTouchEvent, not a copy; onDragReset and
     * animateCard rewrite its action.
     */
    private MotionEvent lastTouchEvent;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Stored before the state check, so onDragReset has an event in either state.
        lastTouchEvent = ev;

        if (uiState == UiState.FLOAT) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float currentX = ev.getX();
                    float currentY = ev.getY();
                    float deltaY = Math.abs(currentY - downY);
                    float deltaX = Math.abs(currentX - downX);
                    // Keeps the ratio below finite: a purely vertical 30 px move gives
                    // deltaY/deltaX = 30.
                    if (deltaX == 0) {
                        deltaX = 1;
                    }

                    // With the cart expanded, this breaks before updating downX/downY, so the
                    // reference point stays put.
                    if (mLocalCartView.isCartExpanded()) {
                        break;
                    }

                    if (mSpDetailListView.getTranslationY() == 0f) {
                        getCurrentDragLayout().resetPosition();
                    }

                    // Acts only when the list is at its top, the drag layout allows dragging, and
                    // the move is more vertical than horizontal.
                    if (!ViewCompat.canScrollVertically(mSpDetailListView.getRecyclerView(), -1)

                            && getCurrentDragLayout().canDrag() && deltaY / deltaX > 1
                            ) {
                        // Inside the combined header heights, a swap needs 200 ms since the last
                        // one. An upward move with the card visible reveals the list; a downward
                        // move with the card hidden brings the card back. Below the headers, any
                        // qualifying move with the card visible reveals the list, with no time
                        // check.
                        if (ev.getY() < (headerImage.getMeasuredHeight() + infoHeader.getMeasuredHeight() + mStickOperationHeader.getMeasuredHeight())) {
                            if (mCardViewGroup.getVisibility() == VISIBLE) {
                                if (System.currentTimeMillis() - lastAnimTime > 200 && currentY < downY) {
                                    animateCard(1.0f, ev);
                                }
                            } else {
                                if (System.currentTimeMillis() - lastAnimTime > 200 && currentY >
                                        downY) {
                                    animateCard(0.0f, ev);
                                }
                            }
                        } else {
                            if (mCardViewGroup.getVisibility() == VISIBLE) {
                                animateCard(1.0f, ev);
                            }
                        }
                    }

                    // The reference point follows each MOVE, so deltas are per event, not measured
                    // from the first down.
                    downX = currentX;
                    downY = currentY;

                    break;
                default:
                    break;
            }

        }
        // Interception itself is left to FrameLayout; swaps happen by re-dispatching instead.
        return super.onInterceptTouchEvent(ev);
    }

    private void setHeaderViewAlpha(float alpha) {
        headerImage.setAlpha(alpha);
        infoHeader.setAlpha(alpha);
    }

    private long lastAnimTime;

    /**
     * alpha 1 shows the list headers and hides the card; alpha 0 shows the card and makes the
     * headers transparent. Either way the time is stamped and the given event is rewritten to
     * ACTION_DOWN and dispatched, so the newly visible view starts the gesture afresh.
     */
    private void animateCard(float alpha, MotionEvent motionEvent) {

        if (alpha == 1.0f) {
            setHeaderViewAlpha(alpha);
            mCardViewGroup.setVisibility(INVISIBLE);
        } else if (alpha == 0.0f) {
            mCardViewGroup.setVisibility(VISIBLE);
            setHeaderViewAlpha(alpha);
        }

        lastAnimTime = System.currentTimeMillis();
        motionEvent.setAction(MotionEvent.ACTION_DOWN);
        dispatchTouchEvent(motionEvent);
    }

    public void setOnRequestListener(OnRequestListener listener) {
        this.onRequestListener = listener;
    }

    public void resetHeader() {
        headerImage.reset();
    }

    public void collapseCard() {
        mCardViewGroup.getDragLayout().collapse();
    }

    public void setNeedRvTransparent(boolean need) {
        this.needRvTransparent = need;
        // Also resets the list background to gray at once, whatever the flag.
        mSpDetailListView.setBackgroundColor(ResourceUtils2.getColor(R.color.gray_bg));
    }

    public EMRecyclerView getRecyclerView() {
        return mSpDetailListView;
    }

    public Toolbar getFoodDetailToolbar() {
        return mFoodDetailToolbar;
    }

    public FoodOperationHeaderView getStickOperationHeader() {
        return mStickOperationHeader;
    }

    public int getHeaderViewHeight() {
        // Example: image 600 + info 300 - toolbar 150 - status bar 60 (translucent) = 690 px of
        // scroll before the sticky header settles.
        return headerImage.getMeasuredHeight() + infoHeader.getMeasuredHeight() -
                mFoodDetailToolbar.getMeasuredHeight() - (DeviceUtil.hasTranslucentStatusBar() ?
                DisplayUtils.getStatusBarHeight() : 0);
    }


    public void bindFood(Food food, Promotion2 promotion) {
        mFoodDetailName.setText(food.getName());

        // The list headers are always bound; the card's copies are bound only in FLOAT.
        headerImage.setFood(food);
        infoHeader.bindFood(food);
        infoHeader.bindCategoryPromotion(promotion);
        if (uiState == UiState.FLOAT) {
            getCurrentDragLayout().getFoodImageHeaderView().setFood(food);
            getCurrentDragLayout().getFoodImageHeaderView().bindShareButton(food);
            getCurrentDragLayout().getFoodInfoHeaderView().bindFood(food);
            getCurrentDragLayout().getFoodInfoHeaderView().bindCategoryPromotion(promotion);
        }
    }

    public void bindHeaderImage(String url) {
        headerImage.loadImage(url);
        if (uiState == UiState.FLOAT) {
            getCurrentDragLayout().getFoodImageHeaderView().loadImage(url);
        }
    }

    public void bindOperation(String shopId, boolean canPurchase, boolean isInSkuList, Food
            mFood) {
        // Does nothing in NORMAL state.
        if (uiState == UiState.FLOAT) {
            getCurrentDragLayout().getOperationHeaderView().bindFood(shopId, canPurchase,
                    isInSkuList, mFood);
        }
    }

    public void addBottomSpacer() {
        // Adds a white, half-screen-tall view as one more list header, after those already added.
        View view = new View(getContext());
        view.setBackgroundColor(ResourceUtils2.getColor(R.color.white));
        view.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(), DisplayUtils.getScreenHeight() / 2));
        mSpDetailListView.addHeaderView(view);
    }

    public enum UiState {
        /**
         * FLOAT shows the card over a hidden list; NORMAL shows the list directly.
         */
        FLOAT, NORMAL
    }

    public static interface OnRequestListener {
        void onRequest();
    }

    /**
     * Implemented only by dragListener; mCardViewGroup calls it as the card is dragged or
     * scrolled.
     */
    public interface DragListener {

        void onDragReset();

        void onAlphaChanged(float alpha);

        void onTranslationChanged(float progress, int offset);

        void onBackgroundColorChanged(int color);

        void onScrollProgress(int scroll, int range);

        void onCartTranslated(int nTrans);

    }
}
