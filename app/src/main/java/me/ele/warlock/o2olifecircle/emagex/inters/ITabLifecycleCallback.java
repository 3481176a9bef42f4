/*
 * Declares tab hooks for refresh, layout, tab switch and idle scroll, plus push getters.
 */
package me.ele.warlock.o2olifecircle.emagex.inters;

public interface ITabLifecycleCallback {

  void onRefreshFoodie(Object delicious);

  void onRecommendPageLayoutComplete();

  void onTabChanged(int preIndex, boolean isLegoChanged);

  void onRecommendPageSrollIdle();

  String getPushTypeIfExist();

  String getPushContentIdIfExist();
}
