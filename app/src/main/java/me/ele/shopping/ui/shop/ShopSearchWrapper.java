/*
 * Adds no members of its own and only gives SearchHeaderAnimator a name in the shop package.
 */
package me.ele.shopping.ui.shop;

import me.ele.shopping.ui.search.SearchHeaderAnimator;

public class ShopSearchWrapper extends SearchHeaderAnimator {
}
