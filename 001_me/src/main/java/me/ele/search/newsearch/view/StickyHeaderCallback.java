package me.ele.search.newsearch.view;

/**
 * Called after the item's sticky view is laid out, with its final top.
 */
public interface StickyHeaderCallback extends StickyItem {
  /**
   * @param topY 粘到的位置
   * @param adapterConfig 粘性配置，可能为 null
   */
  public void onStickyLayout(int topY, StickyManager.StickyConfig adapterConfig);
}
