/*
 * Crops a strip from the bottom of the processed home theme bitmap, sets it as one view's
 * background, and then sets the status bar transparent; resetTheme undoes this with a white
 * background. The setter chains, and each bind or reset acts on the view set last, skipping it
 * when that view is null.
 */
package me.ele.shopping.utils.theme;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import me.ele.base.utils.StatusBarUtils2;
import me.ele.homepage.utils.Log;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;

/**
 * Applies the home theme bitmap as the background of a target view.
 */
public class BackgroundInjector {
    private static final String LOG_TAG = "BackgroundInjector";

    private View targetView;

    public BackgroundInjector setTargetView(View view) {
        targetView = view;
        return this;
    }

    /**
     * Restores the plain look with a white background on the target view and a transparent status
     * bar whose light flag is true.
     */
    public void resetTheme(Activity activity) {
        if (targetView != null) {
            targetView.setBackground(new ColorDrawable(Color.WHITE));
        }
        if (activity != null) {
            StatusBarUtils2.setStatusBarTransparent(activity.getWindow(), true);
        }
    }

    public void bindThemeBackground(Activity activity, Bitmap originThemeBitmap, int status, boolean isLightStatus) {
        Log.i(LOG_TAG, "begin bind theme background");
        Bitmap themeBitmap = ThemeBitmapHelper.processThemeBitmap(originThemeBitmap, status);
        if (targetView != null) {
            safeBindBackground(targetView, themeBitmap);
        }
        if (activity != null) {
            StatusBarUtils2.setStatusBarTransparent(activity.getWindow(), isLightStatus);
        }
    }

    private void safeBindBackground(View backGroundView, Bitmap themeBitmap) {
        try {
            int width = backGroundView.getWidth();
            int height = backGroundView.getHeight();

            // Before layout, getWidth and getHeight return 0, so the declared layout size is used
            // instead.
            if ((height == 0 || width == 0) && backGroundView.getLayoutParams() != null) {
                width = backGroundView.getLayoutParams().width;
                height = backGroundView.getLayoutParams().height;
            }

            if (width != 0 && height != 0 && themeBitmap != null) {
                // The strip height comes from the toolbar sizes, not from the view's height. For
                // example, a 600-pixel-tall bitmap and a 200-pixel strip give cropY 400, which
                // covers rows 400 to 599.
                int bitmapHeight = HomeFragmentToolbar.getToolBarAtmosphereHeight() + HomeFragmentToolbar.getToolBarPlaceOtherAddHeight();
                int themeBitmapWidth = themeBitmap.getWidth();
                int themeBitmapHeight = themeBitmap.getHeight();

                // Crop the bottom part of the theme bitmap
                int cropY = Math.max(themeBitmapHeight - bitmapHeight, 0);
                // If the strip is wider or taller than the bitmap (for example, bitmap height 150
                // and strip 200), nothing is set and the old background stays; only a zero size or
                // a null bitmap clears it.
                if (themeBitmapWidth >= 0 && (width + 0) <= themeBitmapWidth
                        && cropY <= themeBitmapHeight
                        && (cropY + bitmapHeight) <= themeBitmapHeight) {
                    backGroundView.setBackground(new BitmapDrawable(backGroundView.getResources(), Bitmap.createBitmap(themeBitmap, 0, cropY, width, bitmapHeight)));
                }
            } else {
                backGroundView.setBackground(null);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "safeBindBackground error", e);
        }
    }
}
