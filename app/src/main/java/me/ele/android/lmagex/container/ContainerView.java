/*
 * Defines what a page container must offer to callers. Callers can scroll to a list position or to
 * a card by its id, with an optional pixel offset, and smooth scrolls by position can also take a
 * duration. The contract also covers showing and hiding loading and error states, controlling
 * pull-to-refresh and vertical scrolling, and applying page UI configuration.
 */
package me.ele.android.lmagex.container;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import me.ele.android.lmagex.exception.SimpleException;
import me.ele.android.lmagex.model.OffsetConfig;
import me.ele.android.lmagex.model.PageConfig;

public interface ContainerView {

    LifecycleOwner getLifecyleOwner();

    void scrollToPosition(int index);

    void scrollToPosition(int index, int offset);

    void scrollToCard(String cardId);

    void scrollToCard(String cardId, int offset);

    void smoothScrollToPosition(int index);

    void smoothScrollToPosition(int index, int offset);

    void smoothScrollToPosition(int index, int offset, int duration);

    /**
     * Unlike the instant scrollToCard methods, all three smooth card scrolls declare
     * SimpleException, so callers must handle it.
     */
    void smoothScrollToCard(String cardId) throws SimpleException;

    void smoothScrollToCard(String cardId, int offset) throws SimpleException;

    void smoothScrollToCard(String cardId, int offset, int duration) throws SimpleException;

    View getContainerView();

    void showLoading();

    void showError(Throwable e);

    void hideLoading();

    void hideError();

    void updateRefresh(OffsetConfig config);

    void stopPullToRefresh();

    void setScrollVerticallyEnable(boolean enable);

    void triggerPullToRefresh();

    void updateBySceneConfigUI(PageConfig.UiConfig uiConfig);
}
