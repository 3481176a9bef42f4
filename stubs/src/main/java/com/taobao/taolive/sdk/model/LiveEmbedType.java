// Stand-in for the live SDK's embedding kinds (com.taobao.taolive.sdk.model.LiveEmbedType).
package com.taobao.taolive.sdk.model;

/** How a live room is shown: on its own, or inside a shop as a card or full screen. */
public enum LiveEmbedType {
    NORMAL,
    SHOP_CARD,
    SHOP_FULLSCREEN
}
