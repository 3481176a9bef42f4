/*
 * Once an ancestor NestedDragLayout is found, this layout takes every touch and forwards it to
 * either the shade view or the menu layout. Each gesture's direction is locked once it passes the
 * touch slop. Horizontal gestures go only to the menu. Vertical ones go to the shade while the
 * drag layout can still collapse, and to the menu after that. Each receiving child gets a
 * synthetic DOWN before its first event and the closing UP or CANCEL at the end, so it always sees
 * a complete stream.
 */
package me.ele.shopping.ui.shop.classic;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import butterknife.BindView;

import me.ele.ViewUtils2;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.ui.shop.classic.widget.NestedDragLayout;
import me.ele.shopping.ui.shop.classic.widget.ShopSignMealLayout;
import me.ele.shopping.utils.CartSnapshot;

public class ClassicShopMenuLayout extends FrameLayout {
    @BindView(R.id.shade)
    protected View vShade;
    @BindView(R.id.top_view)
    protected View vTop;
    @BindView(R.id.menu_layout)
    protected View vMenuLayout;
    @BindView(R.id.banner_layout)
    protected ShopBannerLayout vBannerLayout;
    @BindView(R.id.sign_meal)
    protected ShopSignMealLayout vMealLayout;
    @BindView(R.id.container)
    protected View vContainer;

    /**
     * Down position, rounded to the nearest pixel. It is recorded only while downY is 0, and downY
     * is reset to 0 at the end of each gesture.
     */
    private int downY;
    private int downX;
    /**
     * Y of the previous event, so a move can tell whether the finger is going down (current y
     * greater than lastY).
     */
    private int lastY;
    /**
     * Top of the drag layout at touch-down; on UP, its travel since then counts toward deciding
     * whether the gesture was a tap.
     */
    private int downTop;
    /**
     * -1 until init reads the scaled slop from ViewConfiguration.
     */
    private int touchSlop = -1;
    /**
     * True while the shade (or, for menuShown, the menu) has been sent a DOWN but not yet the
     * closing UP or CANCEL.
     */
    private boolean shadeShown;
    private boolean menuShown;
    private CartSnapshot dataSource;
    private NestedDragLayout.Behavior dragBehavior;
    private NestedDragLayout dragLayout;
    private static final int DIRECTION_NONE = 0;
    private static final int DIRECTION_HORIZONTAL = 1;
    private static final int DIRECTION_VERTICAL = 2;
    /**
     * Holds one of the DIRECTION_ constants, set once per gesture and reset to DIRECTION_NONE on
     * UP or CANCEL.
     */
    private int gestureDirection = 0;

    public ClassicShopMenuLayout(Context context, CartSnapshot dataSource) {
        super(context);
        this.dataSource = dataSource;
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.sp_fragment_classic_shop_menu, this);
        ViewInjector.inject(this);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        // The drag layout is looked up after the first layout pass, when the parent chain exists.
        // Until then dragLayout is null and touches are handled normally.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewUtils2.removeGlobalLayoutListener(ClassicShopMenuLayout.this, this);
                View p = ClassicShopMenuLayout.this;
                while ((p = (View) p.getParent()) != null) {
                    if (p instanceof NestedDragLayout) {
                        dragLayout = (NestedDragLayout) p;
                        // The drag layout's layout params must be CoordinatorLayout.LayoutParams
                        // holding a NestedDragLayout.Behavior, or these casts throw.
                        dragBehavior = (NestedDragLayout.Behavior) ((CoordinatorLayout.LayoutParams) dragLayout.getLayoutParams()).getBehavior();
                        return;
                    }
                }
            }
        });
        Shop2 shop = dataSource.getShop();
        // Only a shop with a poster gets its banner bound and shown, because bindData reads the
        // poster without a null check.
        if (shop.getPoster() != null) {
            vBannerLayout.bindData(shop);
            vBannerLayout.setVisibility(VISIBLE);
        }
        if (dataSource.hasBundleItems()) {
            vMealLayout.bindMeal(shop, dataSource.getCartBundle());
            vMealLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once the drag layout is known, every event is taken from the children here and rerouted
        // by onTouchEvent.
        return dragLayout == null ? super.onInterceptTouchEvent(ev) : true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragLayout == null) {
            return super.onTouchEvent(event);
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (downY == 0) {
                        downX = (int) (event.getX() + 0.5f);
                        downY = (int) (event.getY() + 0.5f);
                        downTop = dragLayout.getTop();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Finger travel plus drag-layout travel. For example, down at y=300 and up at
                    // y=303 with the drag layout unmoved gives 3, which counts as a tap when the
                    // slop is larger.
                    float tapOffset = Math.abs(event.getY() - downY + Math.abs(downTop - dragLayout.getTop()));
                    // A tap never reached the menu through moves, so it gets a synthetic DOWN here
                    // and then the real UP below, letting it handle a click.
                    if (!menuShown && tapOffset < touchSlop) {
                        vMenuLayout.dispatchTouchEvent(copyAsDown(event));
                        menuShown = true;
                    }
                    if (menuShown) {
                        vMenuLayout.dispatchTouchEvent(event);
                        menuShown = false;
                    }
                    if (shadeShown) {
                        vShade.dispatchTouchEvent(event);
                        shadeShown = false;
                    }
                    gestureDirection = DIRECTION_NONE;
                downY = 0;
                    break;
                case MotionEvent.ACTION_MOVE:

                    float xDiff = Math.abs(event.getX() - downX);
                    float yDiff = Math.abs(event.getY() - downY);
                    // Direction is fixed when either axis first exceeds the slop, and ties go
                    // vertical. For example, dx=30 and dy=30 with a slop of 24 is vertical.
                    if (gestureDirection == DIRECTION_NONE && (xDiff > touchSlop || yDiff > touchSlop)) {
                        if (Math.abs(event.getY() - downY) >= Math.abs(event.getX() - downX)) {
                            gestureDirection = DIRECTION_VERTICAL;
                            dispatchMoveGesture(event);
                        } else {
                            gestureDirection = DIRECTION_HORIZONTAL;
                            dispatchToMenuOnly(event);
                        }
                    } else if (gestureDirection == DIRECTION_HORIZONTAL) {
                        dispatchToMenuOnly(event);
                    } else if (gestureDirection == DIRECTION_VERTICAL) {
                        dispatchMoveGesture(event);
                    }
                    break;
            }
            // Recorded after dispatch so that dispatchMoveGesture compares against the previous
            // event.
            lastY = (int) (event.getY() + 0.5f);
        }
        return true;
    }

    // Vertical moves go to the shade until the drag layout is fully collapsed; then to the menu, unless pulling down at the top.
    private void dispatchMoveGesture(MotionEvent event) {
        // offsetY > lastY means the finger moved down since the last event. Pulling down while the
        // header is at its top goes back to the shade.
        if (isDragFullyCollapsed()) {
            int offsetY = (int) (event.getY() + 0.5f);
            if (isHeaderTop() && offsetY > lastY) {
                dispatchToShade(event);
            } else {
                dispatchToMenu(event);
            }
        } else {
            dispatchToShade(event);
        }
    }

    private void dispatchToMenuOnly(MotionEvent event) {
        dispatchToMenu(event);
    }

    private void dispatchToShade(MotionEvent event) {
        // The shade never saw the real DOWN, so its first event of a gesture is preceded by a copy
        // turned into DOWN.
        if (!shadeShown) {
            vShade.dispatchTouchEvent(copyAsDown(event));
            shadeShown = true;
        }
        vShade.dispatchTouchEvent(event);
    }

    private void dispatchToMenu(MotionEvent event) {
        if (!menuShown) {
            vMenuLayout.dispatchTouchEvent(copyAsDown(event));
            menuShown = true;
        }
        vMenuLayout.dispatchTouchEvent(event);
    }

    private MotionEvent copyAsDown(MotionEvent event) {
        // obtain makes a new event, so the original keeps its own action; the copy has the same
        // coordinates and time.
        MotionEvent copy = MotionEvent.obtain(event);
        copy.setAction(MotionEvent.ACTION_DOWN);
        return copy;
    }

    private boolean isHeaderTop() {
        return vTop.getTop() == 0;
    }

    private boolean isDragFullyCollapsed() {
        // Collapsed when the behavior's offset has moved up by the full pre-scroll range, e.g. a
        // range of 400 and an offset of -400.
        return -dragBehavior.getTopAndBottomOffset2() == dragLayout.getUpNestedPreScrollRange();
    }
}
