/*
 * Declares the callbacks a carts list screen offers to whatever drives it: page title, loading
 * display, empty and error states, pull-to-refresh and load-more paging, recycling, and a list of
 * pending Runnable tasks, with every behavior left to implementations.
 */
package me.ele.alsccarts.v2;

import android.content.Context;
import android.util.Pair;

import java.util.List;

import me.ele.component.magex2.engine.MageXEngineV2;

/**
 * V2 View
 */
public interface CartsListView {

  void onCreate2();

  void setPageTitle(String pageTitle); //title 设置

  /**
   * Returns the MageX engine's page update callback rather than an engine object, despite the
   * method name.
   */
  MageXEngineV2.PageUpdateCallback getEngine();

  void showLoading(); //展示 loading 样式

  void hideLoading(); // 去掉 loading 样式

  void onEmpty();

  void onError();

  void onRetry();

  void setLoadEnabled(boolean canLoadMore);

  void onDetach();

  Context getContext();

  boolean isEmpty();

  Pair<String, Integer> getErrorInfo();

  void setRefreshing(boolean refreshing);

  void onRefresh();

  void onRecycle();

  void onLoadMore();

  List<Runnable> getPendingTasks();

    boolean canLoadMore();
}
