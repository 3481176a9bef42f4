/*
 * Contract for a cart controller that sets counts and limits and updates items by id with a count,
 * quantity or extras map. It also looks items up as CartParams, clears, and refreshes.
 */
package me.ele.service.cart.control;

import java.util.HashMap;

import me.ele.service.cart.model.CartParams;

public interface CartController {

    void setLimit(int limit);

    void setCount(int count);

    void refresh();

    void updateItem(String id, int count);

    void updateItemQuantity(String id, int quantity, int count);

    void updateItemWithExtras(String id, int quantity, HashMap<String, Object> extras);

    CartParams findItem(String id);

    void clear();

    int getCount();
}
