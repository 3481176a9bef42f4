/*
 * Declares the methods a cart loading view implements: showing and hiding loading, refresh and
 * load-more state, title, page lifecycle callbacks, a Context, a start time, a MageXEngineV2 page
 * update callback, a list of pending Runnables and a scroll position as a String and Integer pair.
 */
package me.ele.alsccarts.v2;

import android.content.Context;
import android.util.Pair;

import java.util.List;

import me.ele.component.magex2.engine.MageXEngineV2;

public interface CartLoadingView {
    void showLoading();

    void hideLoading();

    void setLoadingMore(boolean isLoadingMore);

    void setRefreshing(boolean isRefreshing);

    void setTitle(String title);

    void onRefresh();

    void onRetry();

    void onPageShown();

    Context getContext();

    void onStartLoad();

    void onLoadFinished();

    void onDestroyView2();

    void onPageDestroy();

    void onScrollTop();

    long getStartTime();

    boolean isLoadingMore();

    boolean isRefreshing();

    MageXEngineV2.PageUpdateCallback getEngineCallback();

    List<Runnable> getPendingTasks();

    Pair<String, Integer> getScrollPosition();
}
