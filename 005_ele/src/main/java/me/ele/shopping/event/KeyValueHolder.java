/*
 * Pairs a string key with a FoodMenuItem; only the constructor assigns either, and the getters
 * return them unchanged.
 */
package me.ele.shopping.event;

import me.ele.shopping.ui.shop.view.menu.FoodMenuItem;

public class KeyValueHolder {
  private String key;
  private FoodMenuItem value;

  public KeyValueHolder(String key, FoodMenuItem value) {
    this.key = key;
    this.value = value;
  }

  public String getKey() {
    return key;
  }

  public FoodMenuItem getValue() {
    return value;
  }
}
