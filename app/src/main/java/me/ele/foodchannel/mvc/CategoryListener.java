/*
 * Callback notified with the category string a user selects.
 */
package me.ele.foodchannel.mvc;

public interface CategoryListener {

  void onCategorySelected(String category);

}
