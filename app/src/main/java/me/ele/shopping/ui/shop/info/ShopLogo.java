/*
 * Mutable holder for a logo's position, alpha and scale. The full constructor and set both assign
 * all three values at once, and the getters return them unchanged. The no-argument constructor
 * leaves point null and both floats at 0.
 */
package me.ele.shopping.ui.shop.info;

import android.graphics.Point;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ShopLogo {
    public static transient volatile IpChange $ipChange;
    private float alpha;
    private Point point;
    private float scale;

    static {
        ReportUtil.addClassCallTime(178378789);
    }

    public ShopLogo() {
    }

    public ShopLogo(Point point, float alpha, float scale) {
        // The Point is stored as passed, so later changes to that same Point object show through
        // getPoint.
        this.point = point;
        this.alpha = alpha;
        this.scale = scale;
    }

    public void set(Point point, float alpha, float scale) {
        // While $ipChange is set, the call is handed to it and the fields stay unchanged.
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("set.(Landroid/graphics/Point;FF)V", new Object[]{this, point, Float.valueOf(alpha), Float.valueOf(scale)});
            return;
        }
        this.point = point;
        this.alpha = alpha;
        this.scale = scale;
    }

    public Point getPoint() {
        return $ipChange instanceof IpChange ? (Point) $ipChange.ipc$dispatch("getPoint.()Landroid/graphics/Point;", new Object[]{this}) : this.point;
    }

    public float getAlpha() {
        return $ipChange instanceof IpChange ? ((Number) $ipChange.ipc$dispatch("getAlpha.()F", new Object[]{this})).floatValue() : this.alpha;
    }

    public float getScale() {
        return $ipChange instanceof IpChange ? ((Number) $ipChange.ipc$dispatch("getScale.()F", new Object[]{this})).floatValue() : this.scale;
    }
}
