package me.ele.newretail.vo;

import java.util.List;

/**
 * A shop cell's showcase: the image URLs shown in its row of showcase images, in order.
 */
public interface ShopShowcase {
    List<String> imageUrls();
}
