/*
 * Declares the contract for a cart popup helper: animated or instant show and hide, drag and
 * visibility queries, loading and empty-view toggles, state listeners from a sliding-down panel,
 * and view refreshes.
 */
package me.ele.cartv2.cart.view;

import androidx.annotation.ColorInt;

import java.util.Map;

import me.ele.cartv2.cart.view.widget.SlidingDownPanelLayout;

public interface CartPopupViewHelperInterface {

    boolean isDragShowing();

    void setParams(Map<String, Object> param);

    void show(boolean animated);

    void hide(boolean animated);

    boolean isShown();

    void showLoading();

    void hideLoading();

    void showEmptyView();

    void hideEmptyView();

    void addStateListener(SlidingDownPanelLayout.StateListener stateListener);

    void setTitleBackground(@ColorInt int colorId);

    void updateView();
}
