/*
 * Root list of the home page. It pauses the fragment's banner and the toolbar's text rotation
 * while a finger is down and resumes both on release. It also intercepts downward drags that start
 * over the toolbar area, and keeps the sticky floating view at the toolbar's drawn height after
 * each scroll. setFragment must be called before the touch hooks act, and views are injected in
 * onFinishInflate.
 */
package me.ele.shopping.ui.home;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import butterknife.BindView;

import me.ele.ActivityUtils;
import me.ele.base.ViewInjector;
import me.ele.components.recyclerview.EMStickyRecyclerView;
import me.ele.shopping.R;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;

public class HomePageFragmentRootView extends EMStickyRecyclerView {
    @BindView(R.id.vp)
    protected CoordinatorLayout col;
    @BindView(R.id.texture_view)
    protected HomeFragmentToolbar toolbar;
    @BindView(R.id.id_sticky_container)
    View floatingView;

    private HomePageFragment fragment;
    /**
     * Read at construction from the configuration of the activity that hosts this view.
     */
    private int touchSlop = ViewConfiguration.get(ActivityUtils.getActivity(this)).getScaledTouchSlop();

    /**
     * Y of the last ACTION_DOWN inside the toolbar area; -1 until one occurs.
     */
    private float downY = -1;
    /**
     * True while the current gesture began inside the toolbar area; reset by any action other than
     * down or move.
     */
    private boolean touchingToolbar = false;

    public HomePageFragmentRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HomePageFragmentRootView(Context context) {
        this(context, null);
    }

    public HomePageFragmentRootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ViewInjector.inject(this);
        // After each scroll of the inner RecyclerView, moves the floating view to the toolbar's
        // draw height.
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                syncFloatingView();
            }

            private void syncFloatingView() {
                floatingView.setY(toolbar.getToolbarDrawHeight());
            }
        });
    }

    public HomePageFragmentRootView setFragment(HomePageFragment fragment) {
        this.fragment = fragment;
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Without a fragment, touches pass through with no side effects. The full action value is
        // compared, so secondary-pointer events match neither branch.
        if (fragment != null) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                onTouchStart();
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                onTouchEnd();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Resumes the banner and re-enables toolbar text rotation, but only when a fragment is set.
     */
    public void onTouchEnd() {
        if (fragment != null) {
            fragment.resumeBanner();
            toolbar.setTextRotationEnabled(true);
        }
    }

    /**
     * Pauses the banner and stops toolbar text rotation for the duration of the touch.
     */
    public void onTouchStart() {
        if (fragment != null) {
            fragment.pauseBanner();
            toolbar.setTextRotationEnabled(false);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = super.onInterceptTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchingToolbar = isInToolbarArea(ev);
                if (touchingToolbar) {
                    downY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchingToolbar && ev.getY() - downY > touchSlop) {
                    result = true;
                }
                break;
            default:
                touchingToolbar = false;
                break;
        }
        return result;
    }

    /**
     * The area spans the toolbar's horizontal bounds, and vertically runs from the coordinator's
     * top down by the toolbar behavior's height plus the floating view's height.
     */
    private boolean isInToolbarArea(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        int height = floatingView.getHeight();
        return x >= toolbar.getLeft() && x <= toolbar.getRight() && y >= col.getTop() && y <= col.getTop() + toolbar.getBehavior().getToolbarHeight() + height;
    }
}
