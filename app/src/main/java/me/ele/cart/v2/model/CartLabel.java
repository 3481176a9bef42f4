/*
 * Wraps label text that is set once in the constructor and read back through getText.
 */
package me.ele.cart.v2.model;

/**
 * Desc:
 * <p>
 * 购物车标签
 * <p>
 */
public class CartLabel {

    private String text;

    public CartLabel(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
