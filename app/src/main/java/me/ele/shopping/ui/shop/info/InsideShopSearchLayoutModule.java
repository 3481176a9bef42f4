package me.ele.shopping.ui.shop.info;

import android.graphics.Point;

/**
 * One animation state of the shop info view: position, scale and alpha. ShopInfoEvaluator
 * interpolates between two of them.
 */
public class InsideShopSearchLayoutModule {

    private final Point position = new Point();
    private float scale = 1f;
    private float alpha = 1f;

    public InsideShopSearchLayoutModule() {
    }

    public InsideShopSearchLayoutModule(Point position, float scale, float alpha) {
        set(position, scale, alpha);
    }

    /**
     * The position is copied, so the caller may reuse its Point.
     */
    public void set(Point position, float scale, float alpha) {
        this.position.set(position.x, position.y);
        this.scale = scale;
        this.alpha = alpha;
    }

    public Point getPosition() {
        return position;
    }

    public float getScale() {
        return scale;
    }

    public float getAlpha() {
        return alpha;
    }
}
