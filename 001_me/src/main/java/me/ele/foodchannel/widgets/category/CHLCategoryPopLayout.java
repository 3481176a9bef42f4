/*
 * A drop-down category overlay: a background layer that dims and takes taps, plus a
 * CHLCategoryFilterView that slides down from above its own height. open(areaHeight) shows the
 * overlay, shifts it down by areaHeight, then fades the background in while the popup slides to
 * its resting place; close() runs the reverse and hides the whole layout when the background fade
 * ends. The toggle listener learns when opening has finished and is asked to close on background
 * taps. Data, progress, empty state, skin and item or refresh listeners are passed straight to the
 * inner filter view.
 */
package me.ele.foodchannel.widgets.category;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.List;

import me.ele.R;
import me.ele.base.utils.CardBackgroundUtils;
import me.ele.foodchannel.model.ChannelItem;
import me.ele.foodchannel.skin.SkinConfig;
import me.ele.foodchannel.widgets.tablayout.provider.TabProvider;

public class CHLCategoryPopLayout extends FrameLayout {
    /**
     * Receives onOpened after the open fade and onCloseRequested on background taps; it may be
     * null, and both calls check for that.
     */
    private OnPopToggleListener onPopToggleListener;
    private TabProvider mProvider;

    public interface OnPopToggleListener {
        public void onOpened();

        public void onCloseRequested();
    }

    public interface OnPopItemClickListener {
        void onPopItemClick(ChannelItem item, int position);
    }

    public CHLCategoryPopLayout(Context context) {
        super(context);
        initView();
    }

    /**
     * The inner view already exists here because the constructor inflates it, so this can be
     * called any time after construction.
     */
    public void setProvider(TabProvider mProvider) {
        this.mProvider = mProvider;
        mPopupWindow.setProvider(mProvider);
    }

    /**
     * Both views come from the inflated layout in initView and are used by every open and close
     * animation.
     */
    View mPopupBg;
    CHLCategoryFilterView mPopupWindow;

    private void initView() {
        inflate(getContext(), R.layout.channel_category_pop_layout, this);
        mPopupBg = findViewById(R.id.popup_bg);
        mPopupBg.setOnClickListener((view) -> onBgClick());
        mPopupWindow = (CHLCategoryFilterView) findViewById(R.id.popup_layout);
        mPopupWindow.setOnClickListener((view) -> onPopupClick());
        mPopupWindow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs once: the popup starts hidden above its own height.
                CardBackgroundUtils.removeOnGlobalLayoutListener(mPopupWindow, this);
                mPopupWindow.setTranslationY(-mPopupWindow.getMeasuredHeight());
            }
        });

    }

    /**
     * A tap only notifies the listener; the overlay stays open until someone calls close().
     */
    void onBgClick() {
        if (onPopToggleListener != null) {
            onPopToggleListener.onCloseRequested();
        }
    }

    void onPopupClick() {

    }


    public void update(List<ChannelItem> shops) {
        mPopupWindow.update(shops);
    }

    public void seekItem(String shopId) {
        mPopupWindow.seekItem(shopId);
    }

    /**
     * The translation moves the overlay's top down by areaHeight pixels, so with areaHeight 120
     * the popup drops in from 120 px below the layout's own top.
     */
    public void open(int areaHeight) {
        setVisibility(VISIBLE);
        setTranslationY(areaHeight);
        open();
    }

    public void showProgress() {
        mPopupWindow.showProgress();
    }

    public void showEmpty() {
        mPopupWindow.showEmpty();
    }

    /**
     * Two separate animations run together, and only the background one has a listener, so
     * onOpened fires when the background fade ends, whether or not the slide has finished.
     */
    private void open() {
        PopAnimator.animateOpen(mPopupBg).alpha(1).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The background is made visible at animation start so the fade from transparent
                // can be seen.
                mPopupBg.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (onPopToggleListener != null) {
                    onPopToggleListener.onOpened();
                }
            }
        }).start();
        PopAnimator.animateOpen(mPopupWindow).alpha(1).translationY(0).start();
    }

    /**
     * The popup slides back up by its measured height, returning to where the global layout
     * listener first placed it.
     */
    public void close() {
        PopAnimator.animateClose(mPopupBg).alpha(0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mPopupBg.setVisibility(GONE);
                // The overlay itself goes GONE only after the background fade ends, so taps still
                // reach it while it is closing.
                setVisibility(GONE);
            }
        }).start();
        PopAnimator.animateClose(mPopupWindow).alpha(0).translationY(-mPopupWindow.getMeasuredHeight()).start();
    }

    /**
     * Visibility follows the background layer, which is VISIBLE from the start of opening until
     * the end of closing.
     */
    @Override
    public boolean isShown() {
        return mPopupBg.isShown();
    }

    public boolean isEmpty() {
        return mPopupWindow.isEmpty();
    }

    public void setOnPopToggleListener(OnPopToggleListener onPopToggleListener) {
        this.onPopToggleListener = onPopToggleListener;
    }

    public void setOnPopItemClickListener(OnPopItemClickListener l) {
        mPopupWindow.setOnPopItemClickListener(l);
    }

    public void setOnRefreshClickListener(CHLCategoryFilterView.OnRefreshClickListener listener) {
        mPopupWindow.setOnRefreshClickListener(listener);
    }

    public void setUpSkin(SkinConfig skinConfig) {
        mPopupWindow.setUpSkin(skinConfig);
    }
}
