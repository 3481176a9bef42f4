/*
 * Holds a UINode's animation and accessibility properties in the key-value store inherited from
 * MUSNodeProperty, and adds typed setters and getters over fixed keys. The constructor seeds a
 * default for each transform key, so reads work before any setter has run. Translate values are
 * stored as Integer, and rotation, scale and skew are stored as Float. Each getter casts to that
 * boxed type, so every write to a key must keep its type.
 */
package com.taobao.android.weex_uikit.ui;

import androidx.annotation.NonNull;

/**
 * 属性装饰类，满足动画使用到的属性。
 */
public class AnimUINodeInfo extends MUSNodeProperty<AnimUINodeInfo> {

    public AnimUINodeInfo(@NonNull UINode node) {
        super(node);
        // The int literal 0 boxes to Integer, which matches the Integer cast in getTranslateX and
        // getTranslateY. The 0f and 1.0f literals below box to Float for the same reason.
        setDefault("translateX", 0);
        setDefault("translateY", 0);
        setDefault("rotate", 0f);
        setDefault("rotateX", 0f);
        setDefault("rotateY", 0f);
        setDefault("scaleX", 1.0f);
        setDefault("scaleY", 1.0f);

        // The class seeds defaults for ariaLabel and ariaHidden but has no accessors for them.
        setDefault("ariaLabel", "");
        setDefault("ariaHidden", false);

        setDefault("skewX", 0f);
        setDefault("skewY", 0f);
    }

    public void setDrawOpacity(float opacity) {
        put("drawOpacity", opacity);
    }

    public void setTranslateX(int translateX) {
        put("translateX", translateX);
    }

    public void setTranslateY(int translateY) {
        put("translateY", translateY);
    }

    public void setRotate(float rotate) {
        put("rotate", rotate);
    }

    public void setRotateX(float rotateX) {
        put("rotateX", rotateX);
    }

    public void setRotateY(float rotateY) {
        put("rotateY", rotateY);
    }

    public void setScaleX(float scaleX) {
        put("scaleX", scaleX);
    }

    public void setScaleY(float scaleY) {
        put("scaleY", scaleY);
    }

    public void setSkewX(float skewX) {
        put("skewX", skewX);
    }

    public void setSkewY(float skewY) {
        put("skewY", skewY);
    }

    /**
     * This getter casts and unboxes with no null or NaN fallback, so it depends on the Float
     * default seeded in the constructor.
     */
    public float getSkewX() {
        return (Float) get("skewX");
    }

    public float getSkewY() {
        return (Float) get("skewY");
    }

    public int getTranslateX() {
        return (Integer) get("translateX");
    }

    public int getTranslateY() {
        return (Integer) get("translateY");
    }

    /**
     * A null or NaN rotation reads as 0. For example, a stored Float.NaN returns 0f.
     */
    public float getRotate() {
        Float rotate = (Float) get("rotate");
        return rotate == null || Float.isNaN(rotate) ? 0f : rotate;
    }

    public float getRotateX() {
        Float rotate = (Float) get("rotateX");
        return rotate == null || Float.isNaN(rotate) ? 0f : rotate;
    }

    public float getRotateY() {
        Float rotate = (Float) get("rotateY");
        return rotate == null || Float.isNaN(rotate) ? 0f : rotate;
    }

    /**
     * A null or NaN scale falls back to 1, the identity scale, rather than 0, which would collapse
     * the node.
     */
    public float getScaleX() {
        Float scaleX = (Float) get("scaleX");
        return scaleX == null || Float.isNaN(scaleX) ? 1f : scaleX;
    }

    public float getScaleY() {
        Float scaleY = (Float) get("scaleY");
        return scaleY == null || Float.isNaN(scaleY) ? 1f : scaleY;
    }

    /**
     * drawOpacity has no constructor default, so an unset value reads as 1, fully opaque. Unlike
     * rotation and scale, a NaN value is returned unchanged.
     */
    public float getDrawOpacity() {
        Float drawOpacity = (Float) get("drawOpacity");
        return drawOpacity == null ? 1 : drawOpacity;
    }
}
