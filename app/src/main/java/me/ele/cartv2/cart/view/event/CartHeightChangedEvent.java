/*
 * Event reporting a shop's banner and cart heights along with their sum, which getHeight returns.
 */
package me.ele.cartv2.cart.view.event;

public class CartHeightChangedEvent {


    private String shopId;
    private int totalHeight;
    private int bannerHeight;
    private int cartHeight;

    public CartHeightChangedEvent(int banner, int height, String shopId) {
        this.bannerHeight = banner;
        this.cartHeight = height;
        // The total is set here from the two parts, e.g. banner 40 and cart 120 give 160; a later
        // setTotalHeight call can make it differ from the sum.
        setTotalHeight(cartHeight + bannerHeight);
        this.shopId = shopId;
    }

    public String getShopId() {
        return shopId;
    }

    public int getHeight() {
        return totalHeight;
    }

    public int getBannerHeight() {
        return bannerHeight;
    }

    public int getCartHeight() {
        return cartHeight;
    }

    public void setTotalHeight(int totalHeight) {
        this.totalHeight = totalHeight;
    }
}
