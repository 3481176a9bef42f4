/*
 * Supplies an ItemBinder to whoever needs one.
 */
package me.ele.search.newsearch.view;

public interface BinderProvider {

  public ItemBinder getBinder();

}
