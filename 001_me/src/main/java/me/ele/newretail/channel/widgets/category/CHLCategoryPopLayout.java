/*
 * A full-size overlay that shows a category filter panel above a dimmed background, sliding the
 * panel down into view and back up out of view. Once layout completes, the panel is shifted up by
 * its own measured height. open() then animates it to a translation of zero, and close() animates
 * it back to minus its height. A background click only notifies the toggle listener and does not
 * close anything, so the listener is expected to call close(). Data, progress, empty state, item
 * clicks, refresh and theme calls are all passed straight to the panel.
 */
package me.ele.newretail.channel.widgets.category;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import me.ele.base.Injector;
import me.ele.base.utils.ViewUtils;
import me.ele.newretail.R;
import me.ele.newretail.channel.theme.CHLSubTabTheme;
import me.ele.newretail.channel.model.CHLCategory;

public class CHLCategoryPopLayout extends FrameLayout {

    @BindView(R.id.popup_bg)
    public View mPopupBg;

    @BindView(R.id.popup_layout)
    public CHLCategoryFilterView mPopupWindow;

    public OnPopToggleListener onPopToggleListener;

    public CHLCategoryPopLayout(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.newretail_channel_category_pop_layout, this);
        Injector.inject(this);
        mPopupWindow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Removing the listener first means the offset is applied only on the first layout
                // pass; otherwise any later relayout would snap an open panel back to its hidden
                // position.
                ViewUtils.removeGlobalLayoutListener(mPopupWindow, this);
                // Once measured, park the popup just above its own top edge.
                mPopupWindow.setTranslationY(-mPopupWindow.getMeasuredHeight());
            }

        });
    }

    @OnClick(R.id.popup_bg)
    public void onBgClick() {
        // With no listener set, a background click does nothing, because this method never calls
        // close() itself.
        if (this.onPopToggleListener != null) {
            this.onPopToggleListener.onClose();
        }
    }

    // Consumes clicks on the popup so they do not reach the background.
    @OnClick(R.id.popup_layout)
    public void onPopupClick() {

    }

    public void update(List<CHLCategory> categories) {
        mPopupWindow.update(categories);
    }

    public void seekItem(String categoryId) {
        mPopupWindow.seekItem(categoryId);
    }

    /**
     * The top value moves the whole overlay down by that many pixels, so background and panel
     * start below that offset. The view is made visible before the animations begin.
     */
    public void open(int top) {
        setVisibility(VISIBLE);
        setTranslationY(top);
        open();
    }

    public void showProgress() {
        mPopupWindow.showProgress();
    }

    public void showEmpty() {
        mPopupWindow.showEmpty();
    }

    private void open() {
        // onOpen is reported when the background fade ends, not when the panel slide ends. The
        // background is made visible at animation start so it is on screen while its alpha rises
        // to 1.
        CategoryAnimator.fadeIn(mPopupBg).alpha(1).setListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                mPopupBg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (onPopToggleListener != null) {
                    onPopToggleListener.onOpen();
                }
            }

        }).start();

        // The panel slides from its parked offset, minus its measured height, down to zero.
        CategoryAnimator.fadeIn(mPopupWindow).alpha(1).translationY(0).start();
    }

    public void close() {
        // The overlay is set to GONE only after the background fade ends, so the panel's upward
        // slide stays visible until then.
        CategoryAnimator.fadeOut(mPopupBg).alpha(0).setListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                mPopupBg.setVisibility(View.GONE);
                setVisibility(View.GONE);
            }

        }).start();

        // Uses the current measured height, matching the hidden offset set in initView.
        CategoryAnimator.fadeOut(mPopupWindow).alpha(0).translationY(-mPopupWindow.getMeasuredHeight()).start();
    }

    /**
     * Reports the background's state rather than this layout's, so this turns false once close()
     * has hidden the background.
     */
    @Override
    public boolean isShown() {
        return mPopupBg.isShown();
    }

    public boolean isEmpty() {
        return mPopupWindow.isEmpty();
    }

    /**
     * Only one toggle listener is kept, and each call replaces the previous one.
     */
    public void setOnPopToggleListener(OnPopToggleListener onPopToggleListener) {
        this.onPopToggleListener = onPopToggleListener;
    }

    public void setOnPopItemClickListener(OnPopItemClickListener onPopItemClickListener) {
        mPopupWindow.setOnPopItemClickListener(onPopItemClickListener);
    }

    public void setOnRefreshClickListener(CHLCategoryFilterView.OnRefreshClickListener onRefreshClickListener) {
        mPopupWindow.setOnRefreshClickListener(onRefreshClickListener);
    }

    public void setUpSkin(CHLSubTabTheme theme) {
        mPopupWindow.setUpSkin(theme);
    }

    public interface OnPopToggleListener {
        void onOpen();

        void onClose();
    }

    public interface OnPopItemClickListener {
        void onItemClick(CHLCategory cat, int index);
    }

}
