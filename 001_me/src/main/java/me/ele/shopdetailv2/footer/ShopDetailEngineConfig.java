/*
 * Page context for the footer engine that carries a business key. The footer controller fills it
 * with its scene id.
 */
package me.ele.shopdetailv2.footer;

import me.ele.component.magex.MagexPageContext;

public class ShopDetailEngineConfig extends MagexPageContext {
    String bizKey;

    public String getBizKey() {
        return bizKey;
    }

    public void setBizKey(String bizKey) {
        this.bizKey = bizKey;
    }
}
