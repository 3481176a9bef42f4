/*
 * Clips a view group to rounded corners through an outline provider, on API 22 and above only.
 * Equal radii round all four corners. When one side's two corners share a radius and the other two
 * corners are zero, the outline rect is stretched by that radius past the opposite edge, so those
 * corners fall outside the view and are clipped away. Any other combination, and older platforms,
 * leave the view untouched.
 */
package com.taobao.android.stdpop.gesture;

import android.annotation.SuppressLint;
import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

public class RoundCornerUtil {
    RoundCornerUtil() {}

    public static void setRadius(ViewGroup view, float radius) {
        setRadius(view, radius, radius, radius, radius);
    }

    public static void setRadius(ViewGroup view, float topLeft, float topRight, float bottomLeft, float bottomRight) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (topLeft == topRight && topLeft == bottomLeft && bottomLeft == bottomRight) {
                // Float radii are truncated to whole pixels, so 8.9 becomes 8.
                int radius = (int) topLeft;
                view.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    @SuppressLint("NewApi")
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                    }
                });
                view.setClipToOutline(true);
            } else if (topLeft == topRight && bottomLeft == 0 && bottomRight == 0) {
                int radius = (int) topLeft;
                view.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    @SuppressLint("NewApi")
                    public void getOutline(View view, Outline outline) {
                        // Example for radius 12 on a 100x50 view: the rect starts as 0,-12 to
                        // 100,50, and the offset moves it to 0,0 to 100,62, so only the top
                        // corners lie inside the view.
                        outline.setRoundRect(0, -radius, view.getWidth(), view.getHeight(), radius);
                        outline.offset(0, radius);
                    }
                });
                view.setClipToOutline(true);
            } else if (bottomLeft == bottomRight && topLeft == 0 && topRight == 0) {
                int radius = (int) bottomLeft;
                view.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    @SuppressLint("NewApi")
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() + radius, radius);
                        // Shifting up by the radius puts the top corners above the view, leaving
                        // only the bottom ones visible.
                        outline.offset(0, -radius);
                    }
                });
                view.setClipToOutline(true);
            } else if (topLeft == bottomLeft && topRight == 0 && bottomRight == 0) {
                int radius = (int) topLeft;
                view.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    @SuppressLint("NewApi")
                    public void getOutline(View view, Outline outline) {
                        // The rect is widened to the left and then shifted right, so it ends one
                        // radius past the right edge and only the left corners are rounded.
                        outline.setRoundRect(-radius, 0, view.getWidth(), view.getHeight(), radius);
                        outline.offset(radius, 0);
                    }
                });
                view.setClipToOutline(true);
            } else if (topRight == bottomRight && topLeft == 0 && bottomLeft == 0) {
                int radius = (int) topRight;
                view.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    @SuppressLint("NewApi")
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, view.getWidth() + radius, view.getHeight(), radius);
                        // Mirror of the left case: the rect runs from minus radius to the width,
                        // which hides the left corners.
                        outline.offset(-radius, 0);
                    }
                });
                view.setClipToOutline(true);
            }
        }
    }
}
