/*
 * Holds home banner data in one lazily created instance: a list of BannerModel items and a map of
 * CpmAdItem banners keyed by string.
 */
package me.ele.shopping.ads.homebanner;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import me.ele.o2oads.cpm.CpmAdItem;
import me.ele.shopping.biz.model.BannerModel;

public class HomeBannerHolder {

  private static HomeBannerHolder instance;

  private List<BannerModel> items = new LinkedList<>();

  /**
   * Package-private, so classes in this package read it directly.
   */
  Map<String, CpmAdItem> banners = new HashMap<>();

  private HomeBannerHolder() {
    // 防止初始化
  }

  public static HomeBannerHolder getInstance() {
    if (instance == null) {
      instance = new HomeBannerHolder();
    }
    return instance;
  }

  /**
   * Clears, then copies the elements; a null argument throws after the clear, leaving items empty.
   */
  public void setItems(List<BannerModel> items) {
    this.items.clear();
    this.items.addAll(items);
  }

  public void setBanners(Map<String, CpmAdItem> banners) {
    this.banners.clear();
    this.banners.putAll(banners);
  }
}
