/*
 * Overlay that shows a CategoryFilterView as a drop-down panel over a dimmed background. Data and
 * state calls pass straight through to the panel. show moves the whole overlay to the given
 * vertical offset; animateIn then fades the background in and slides the panel down to
 * translationY 0, calling onPopShown when the background fade ends. animateOut reverses both and
 * sets the overlay to GONE at the end. A background tap only asks the PopToggleListener to hide
 * it.
 */
package me.ele.shopping.ui.shops.cate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import me.ele.ViewUtils2;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Category;
import me.ele.shopping.biz.model.RestaurantCategory;

public class CategoryPopLayout extends FrameLayout {

    @BindView(R.id.activity_init)
    View mPopupBg;
    @BindView(R.id.popup_layout)
    CategoryFilterView mPopupWindow;
    private int popOffset;
    private PopToggleListener toggleListener;

    public CategoryPopLayout(Context context, int popOffset) {
        super(context);
        this.popOffset = popOffset;
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.sp_category_pop_layout, this);
        ViewInjector.inject(this);

        // Once the panel has been measured, it is moved up by its own height so it starts hidden
        // above its slot; for example, a 400 px panel sits at translationY -400. The listener
        // removes itself at once so later layouts do not push the panel back up while it is
        // showing.
        mPopupWindow.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ViewUtils2.removeGlobalLayoutListener(mPopupWindow, this);
                        mPopupWindow.setTranslationY(-mPopupWindow.getMeasuredHeight());
                    }
                });
    }

    @OnClick(R.id.popup_bg)
    void onBgClick() {
        if (toggleListener != null) {
            toggleListener.onPopHidden();
        }
    }

    @OnClick(R.id.popup_layout)
    void onPopupClick() {
        // Do nothing here, just to handle the click event.
    }

    public void setCategories(List<Category> categories) {
        mPopupWindow.setCategories(categories);
    }

    public void selectById(String id) {
        mPopupWindow.selectById(id);
    }

    public void show(int offset) {
        setVisibility(View.VISIBLE);
        setTranslationY(offset);
        animateIn();
    }

    public void showLoading() {
        mPopupWindow.showLoading();
    }

    public void showEmpty() {
        mPopupWindow.showEmpty();
    }

    private void animateIn() {
        // The background becomes visible only when its fade starts, and onPopShown fires only
        // after that fade ends, not when show returns.
        ViewAnimations.fadeIn(mPopupBg).alpha(1).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mPopupBg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (toggleListener != null) {
                    toggleListener.onPopShown();
                }
            }
        }).start();

        ViewAnimations.fadeIn(mPopupWindow).alpha(1).translationY(0).start();
    }

    public void animateOut() {
        // The overlay goes to GONE only in the end callback of the background fade, so it keeps
        // covering the screen until that fade finishes.
        ViewAnimations.fadeOut(mPopupBg).alpha(0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mPopupBg.setVisibility(GONE);
                setVisibility(GONE);
            }
        }).start();

        ViewAnimations.fadeOut(mPopupWindow)
                .alpha(0)
                .translationY(-mPopupWindow.getMeasuredHeight())
                .start();
    }

    /**
     * isShown follows the background view, so the overlay counts as shown only while the
     * background and all of its ancestors are visible.
     */
    @Override
    public boolean isShown() {
        return mPopupBg.isShown();
    }

    public boolean hasCategories() {
        return mPopupWindow.isCategoriesEmpty();
    }

    public void setOnPopToggleListener(PopToggleListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    public void setOnPopItemClickListener(PopItemClickListener popItemClickListener) {
        mPopupWindow.setOnPopItemClickListener(popItemClickListener);
    }

    public void setOnRefreshClickListener(CategoryFilterView.RefreshClickListener refreshClickListener) {
        mPopupWindow.setOnRefreshClickListener(refreshClickListener);
    }

    public interface PopToggleListener {
        void onPopShown();

        void onPopHidden();
    }

    public interface PopItemClickListener {
        void onPopItemClick(List<RestaurantCategory> restaurantCategories, @Nullable String name, int position);
    }
}
