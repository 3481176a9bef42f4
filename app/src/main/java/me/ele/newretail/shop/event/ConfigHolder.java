/*
 * Holds one ShopStatus value in a public field.
 */
package me.ele.newretail.shop.event;

import me.ele.newretail.shop.model.ShopStatus;

public class ConfigHolder {

    public ShopStatus config;

    public ConfigHolder(ShopStatus config) {
        this.config = config;
    }

}
