package me.ele.newretail.vo;

/**
 * A shop cell's logo: its image, an optional ad indicator placed over it, and the promotion or
 * plain shop label shown above it (either may be empty).
 */
public interface ShopLogo {
    String imageUrl();

    boolean hasAdIndicator();

    AdIndicator adIndicator();

    String promotionLabel();

    String shopLabel();

    interface AdIndicator {
        String imageUrl();

        /** A {@link android.view.Gravity} value for where the indicator sits on the logo. */
        int gravity();
    }
}
