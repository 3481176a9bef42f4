/*
 * Shows a category filter panel over a background layer and forwards the list, progress and empty
 * states, item clicks, refresh clicks and skin to the NRCategoryFilterView inside it. Only the
 * open and close animations are driven here. open(int) makes the layout visible at a vertical
 * offset, fades in the background and slides the panel down to rest. close() fades it out and
 * slides the panel back up. A tap on the background does not close anything by itself; it only
 * asks the toggle listener, leaving the caller to invoke close().
 */
package me.ele.newretail.channel.widget.category;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.List;

import me.ele.R;
import me.ele.base.utils.ViewUtils;
import me.ele.newretail.channel.skin.SkinConfig;
import me.ele.newretail.channel.model.CategoryItem;

public class NRCategoryPopLayout extends FrameLayout {

    View mPopupBg;
    NRCategoryFilterView mPopupWindow;

    private OnPopToggleListener onPopToggleListener;

    public NRCategoryPopLayout(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.newretail_channel_category_pop_layout, this);
        mPopupBg = findViewById(R.id.popup_bg);
        mPopupWindow = (NRCategoryFilterView) findViewById(R.id.popup_layout);

        // Once measured, hide the popup above its own top edge so it can slide in.
        mPopupWindow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed on first use, so later layout passes cannot push the
                // panel back up while it is open.
                ViewUtils.removeGlobalLayoutListener(mPopupWindow, this);
                // For example, a panel measured at 600px sits at translationY -600, fully above
                // its resting slot, which is where open() animates it from.
                mPopupWindow.setTranslationY(-mPopupWindow.getMeasuredHeight());
            }
        });

        mPopupBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no toggle listener set, a background tap has no effect.
                if (onPopToggleListener != null) {
                    onPopToggleListener.onCloseRequested();
                }
            }
        });
    }



    public void update(List<CategoryItem> list) {
        mPopupWindow.update(list);
    }

    public void seekItem(String id) {
        mPopupWindow.seekItem(id);
    }

    /**
     * The whole layout is shifted down by viewHeight before animating; passing 120 puts its top
     * 120px below its laid-out position, while the panel slides within it.
     */
    public void open(int viewHeight) {
        setVisibility(VISIBLE);
        setTranslationY(viewHeight);
        open();
    }

    public void showProgress() {
        mPopupWindow.showProgress();
    }

    public void showEmpty() {
        mPopupWindow.showEmpty();
    }

    /**
     * Background and panel animations start together, but only the end of the background fade
     * reports onOpened.
     */
    private void open() {
        CategoryAnimator.animateIn(mPopupBg)
                .alpha(1.0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The background has to be made visible again because close() leaves it
                        // GONE.
                        mPopupBg.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (onPopToggleListener != null) {
                            onPopToggleListener.onOpened();
                        }
                    }
                })
                .start();
        CategoryAnimator.animateIn(mPopupWindow)
                .alpha(1.0f)
                .translationY(0.0f)
                .start();
    }

    /**
     * The panel returns to minus its measured height, matching its initial hidden offset. The
     * layout is hidden only when the background fade ends.
     */
    public void close() {
        CategoryAnimator.animateOut(mPopupBg)
                .alpha(0.0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mPopupBg.setVisibility(GONE);
                        setVisibility(GONE);
                    }
                })
                .start();
        CategoryAnimator.animateOut(mPopupWindow)
                .alpha(0.0f)
                .translationY(-mPopupWindow.getMeasuredHeight())
                .start();
    }

    @Override
    public boolean isShown() {
        // Follows the background's visibility rather than this layout's, so it stays true during
        // the close animation until the background becomes GONE.
        return mPopupBg.isShown();
    }

    public boolean isEmpty() {
        return mPopupWindow.isEmpty();
    }


    /**
     * Holds one listener; each call replaces the previous one, and null stops the open and
     * close-request callbacks.
     */
    public void setOnPopToggleListener(OnPopToggleListener onPopToggleListener) {
        this.onPopToggleListener = onPopToggleListener;
    }

    public void setOnPopItemClickListener(OnPopItemClickListener listener) {
        mPopupWindow.setOnPopItemClickListener(listener);
    }

    public void setOnRefreshClickListener(NRCategoryFilterView.RefreshClickListener refreshClickListener) {
        mPopupWindow.setOnRefreshClickListener(refreshClickListener);
    }

    public void setUpSkin(SkinConfig skinConfig) {
        mPopupWindow.setUpSkin(skinConfig);
    }

    public interface OnPopItemClickListener {
        void onItemClick(CategoryItem item, int position);
    }

    public interface OnPopToggleListener {
        void onOpened();
        void onCloseRequested();
    }

}
