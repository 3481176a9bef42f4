/*
 * Exposes one accessor that returns a DefaultMagexHost as configuration.
 */
package me.ele.shopdetailv2.magex;

import me.ele.component.magex.DefaultMagexHost;

public interface ShopMagexConfigProvider {
    DefaultMagexHost getMagexConfig();
}
