/*
 * Declares cart operations. Items are addressed either by a SKU string with a quantity or by an
 * int type. There are also whole-cart refresh and clear, and a per-SKU lookup that returns
 * CartParams.
 */
package me.ele.service.cart.controller;

import java.util.HashMap;

import me.ele.service.cart.model.CartParams;

public interface CartController {
    void refresh();

    void clear();

    void selectItem(int type);

    void addItem(String sku, int quantity, int type);

    void addItemWithExtras(String sku, int quantity, HashMap<String, Object> params);

    void removeItem(int type);

    void setQuantity(String sku, int quantity);

    CartParams getItem(String sku);
}
