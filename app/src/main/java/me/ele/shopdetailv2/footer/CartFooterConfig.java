/*
 * Magex engine config that carries only the cart key string, through a getter and setter.
 */
package me.ele.shopdetailv2.footer;

import me.ele.component.magex.MagexConfig;

public class CartFooterConfig extends MagexConfig {
    String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
