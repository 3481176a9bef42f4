package me.ele.shopdetail.ui.shop.classic.model;

/**
 * One row of the shop menu's "more" pop-up: an icon and a name.
 */
public class MenuMoreItem {

    private final int imageId;
    private final String name;

    public MenuMoreItem(int imageId, String name) {
        this.imageId = imageId;
        this.name = name;
    }

    public int getImageId() {
        return imageId;
    }

    public String getName() {
        return name;
    }
}
