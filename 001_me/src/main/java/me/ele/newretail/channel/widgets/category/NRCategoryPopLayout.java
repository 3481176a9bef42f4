/*
 * Hosts a category filter panel over a dimmed background and slides the panel in and out. The
 * constructor inflates the layout and binds both child views. It then waits for the first layout
 * pass and parks the panel above its slot, offset by the panel's own measured height. open(int)
 * makes the whole layout visible, shifts it by the given offset, then fades the background in and
 * slides the panel down to zero. close() runs the reverse, and the background's hide listener sets
 * the background and the layout to GONE at the end. Data, progress, the empty state, the skin and
 * the item or refresh listeners pass straight through to the filter panel.
 */
package me.ele.newretail.channel.widgets.category;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import me.ele.base.ViewBinder;
import me.ele.base.util.ViewUtil;
import me.ele.newretail.R;
import me.ele.newretail.channel.model.CategoryItem;
import me.ele.newretail.channel.skin.ChannelSkin;

/**
 * 控制内容的显示隐藏，专注显示内容
 */
public class NRCategoryPopLayout extends FrameLayout {

    @BindView(R.id.popup_bg)
    public View mPopupBg;

    @BindView(R.id.popup_layout)
    public NRCategoryFilterView mPopupWindow;

    public OnPopToggleListener onPopToggleListener;

    public NRCategoryPopLayout(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.newretail_channel_category_pop_layout, this);
        ViewBinder.bind(this);

        // The listener removes itself on its first call. Otherwise any later layout, such as one
        // after update refills the list, would push an open panel back above view.
        mPopupWindow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Once measured, detach and hide the popup above its final position
                ViewUtil.removeOnGlobalLayoutListener(NRCategoryPopLayout.this.mPopupWindow, this);
                NRCategoryPopLayout.this.mPopupWindow.setTranslationY(-NRCategoryPopLayout.this.mPopupWindow.getMeasuredHeight());
            }
        });
    }

    @OnClick(R.id.popup_bg)
    public void onBgClick() {
        // This only notifies the toggle listener and does not call close() itself; the listener
        // decides whether to close.
        if (this.onPopToggleListener != null) {
            this.onPopToggleListener.onPopClosed();
        }
    }

    /**
     * Having a click listener makes the panel consume taps, so touches on it do not reach views
     * beneath it, such as the background.
     */
    @OnClick(R.id.popup_layout)
    public void onPopupClick() {
    }

    public void update(List<CategoryItem> categoryList) {
        this.mPopupWindow.update(categoryList);
    }


    public void seekItem(final String id) {
        this.mPopupWindow.seekItem(id);
    }

    /**
     * The offset is in pixels; for example, open(120) places the layout 120 px below its laid-out
     * top before the panel animates in.
     */
    public void open(int translationY) {
        setVisibility(View.VISIBLE);
        setTranslationY(translationY);
        open();
    }

    public void showProgress() {
        this.mPopupWindow.showProgress();
    }


    public void showEmpty() {
        this.mPopupWindow.showEmpty();
    }

    private void open() {
        // Only the background animation carries a listener, so onPopOpened fires once, when the
        // background fade ends.
        PopViewAnimator.showAnimator(this.mPopupBg).alpha(1f).setListener(new PopupBgShowListener(this)).start();
        PopViewAnimator.showAnimator(this.mPopupWindow).alpha(1f).translationY(0).start();
    }

    public void close() {
        PopViewAnimator.hideAnimator(this.mPopupBg).alpha(0).setListener(new PopupBgHideListener(this)).start();
        // The current measured height is read here, so the panel ends fully above its slot even if
        // its content changed size since the first layout.
        PopViewAnimator.hideAnimator(this.mPopupWindow).alpha(0).translationY(-mPopupWindow.getMeasuredHeight()).start();
    }

    @Override
    public boolean isShown() {
        // View.isShown also requires every ancestor to be visible. The result is true from the
        // start of the background fade-in until the end of its fade-out.
        return this.mPopupBg.isShown();
    }

    public boolean isEmpty() {
        return this.mPopupWindow.isEmpty();
    }

    public void setOnPopToggleListener(OnPopToggleListener onPopToggleListener) {
        this.onPopToggleListener = onPopToggleListener;
    }

    public void setOnPopItemClickListener(final OnPopItemClickListener onPopItemClickListener) {
        this.mPopupWindow.setOnPopItemClickListener(onPopItemClickListener);
    }

    public void setOnRefreshClickListener(final NRCategoryFilterView.OnRefreshClickListener onRefreshClickListener) {
        this.mPopupWindow.setOnRefreshClickListener(onRefreshClickListener);
    }

    public void setUpSkin(ChannelSkin skin) {
        this.mPopupWindow.setUpSkin(skin);
    }

    public interface OnPopToggleListener {

        void onPopOpened();

        void onPopClosed();
    }

    public interface OnPopItemClickListener {

        void onItemClick(CategoryItem item, int pos);

    }

}
