/*
 * Lays the processed home theme bitmap across two views so they read as one picture. The bottom
 * part goes into an ImageView whose height reaches the container's bottom, and the strip just
 * above it becomes the anchor view's background. The offset field carries the number of bottom
 * rows already used from the container step to the anchor step, so bindThemeBackground runs the
 * container first and resets offset on each call. The setters chain and must run before binding,
 * and setContainer ignores views that are not a ViewGroup.
 */
package me.ele.shopping.utils.theme;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import me.ele.android.lmagex.PageContext2;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.homepage.utils.Log;
import me.ele.shopping.biz.model.HomeTheme;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;

public class BackgroundInjectorV99 {
    private static final String LOG_TAG = "BackgroundInjectorV99";

    private PageContext2 layoutHelper;
    private View anchorView;
    private ViewGroup container;
    private ImageView imageView;

    private List<String> pageTags = new ArrayList<>();

    // Height of the theme bitmap already consumed from the bottom
    private int offset;


    public BackgroundInjectorV99 setLayoutHelper(PageContext2 layoutHelper) {
        this.layoutHelper = layoutHelper;
        return this;
    }

    public BackgroundInjectorV99 setImageView(ImageView imageView) {
        this.imageView = imageView;
        return this;
    }

    public BackgroundInjectorV99 setAnchorView(View anchorView) {
        this.anchorView = anchorView;
        return this;
    }

    public BackgroundInjectorV99 setContainer(View container) {
        if (container instanceof ViewGroup) {
            this.container = (ViewGroup) container;
        }
        return this;
    }

    public BackgroundInjectorV99 addPageTag(String tag) {
        pageTags.add(tag);
        return this;
    }

    public void bindThemeBackground(Activity activity, @Nullable Bitmap originThemeBitmap, int status, @Nullable HomeTheme homeTheme) {
        // Zeroing offset makes each bind crop from the bitmap's bottom again instead of stacking
        // on the rows used by the previous call.
        offset = 0;
        Log.i(LOG_TAG, "begin bind theme background");
        Bitmap themeBitmap = ThemeBitmapHelper.processThemeBitmap(originThemeBitmap, status);
        if (container != null) {
            applyContainerBackground(themeBitmap);
        }
        if (anchorView != null) {
            safeBindBackground(anchorView, themeBitmap);
        }
        if (activity != null) {
            // Here the status bar light flag is passed as false, and homeTheme is not read.
            StatusBarUtils2.setStatusBarTransparent(activity.getWindow(), false);
        }
    }

    private void applyContainerBackground(Bitmap themeBitmap) {
        if (container == null) {
            return;
        }
        try {
            // Any Throwable from the image step is logged, and the anchor step still runs with
            // offset left at 0. Causes include an unset imageView or anchorView, or image layout
            // params that are not MarginLayoutParams.
            bindImageBitmap(container, themeBitmap);
        } catch (Throwable e) {
            Log.e(LOG_TAG, e);
        }
    }

    private void safeBindBackground(View backGroundView, Bitmap themeBitmap) {
        try {
            bindViewBackground(backGroundView, themeBitmap);
        } catch (Exception e) {
            Log.e(LOG_TAG, "safeBindBackground error", e);
        }
    }

    private void bindViewBackground(View backGroundView, Bitmap themeBitmap) {

        int width = backGroundView.getWidth();
        int height = backGroundView.getHeight();

        if ((height == 0 || width == 0) && backGroundView.getLayoutParams() != null) {
            width = backGroundView.getLayoutParams().width;
            height = backGroundView.getLayoutParams().height;
        }
        // The strip height is the toolbar's normal height. The view's own height matters only for
        // the zero-size fallback and is not checked afterwards.
        int bitmapHeight = HomeFragmentToolbar.getToolBarNormalHeight();

        if (width != 0 && bitmapHeight != 0 && themeBitmap != null) {
            int themeBitmapWidth = themeBitmap.getWidth();
            int themeBitmapHeight = themeBitmap.getHeight();

            // Crop above the part already used by the container image
            int cropY = themeBitmapHeight - bitmapHeight - offset;
            // With a 1000-pixel bitmap, 600 rows used by the image and a 120-pixel toolbar, cropY
            // is 280, which gives rows 280 to 399 directly above the image part. A negative result
            // is pinned to 0.
            if (cropY < 0) {
                cropY = 0;
            }

            if (themeBitmapWidth >= 0 && (width + 0) <= themeBitmapWidth
                    && cropY <= themeBitmapHeight
                    && (cropY + bitmapHeight) <= themeBitmapHeight) {
                backGroundView.setBackgroundDrawable(new BitmapDrawable(Bitmap.createBitmap(themeBitmap, 0, cropY, width, bitmapHeight)));
                // Advancing offset places any later strip above this one.
                offset += bitmapHeight;
            }
        } else {
            backGroundView.setBackground(null);
        }
    }

    private void bindImageBitmap(View backGroundView, Bitmap themeBitmap) {
        // The image height is the container's bottom, shifted by the top of the page context's
        // view when that view exists.
        int bottom = backGroundView.getBottom();
        if (layoutHelper != null && layoutHelper.getView() != null) {
            bottom += layoutHelper.getView().getTop();
        }
        int height = bottom;
        int width = imageView.getWidth();
        // The image starts below the anchor view, so its top margin is the anchor's height, or the
        // anchor's declared layout height before layout.
        int marginTop = anchorView.getHeight();

        if (marginTop == 0 && anchorView.getLayoutParams() != null) {
            marginTop = anchorView.getLayoutParams().height;
        }

        if (width == 0 && backGroundView.getLayoutParams() != null) {
            width = imageView.getLayoutParams().width;
        }

        if (width > 0 && height > 0 && themeBitmap != null) {

            int themeBitmapWidth = themeBitmap.getWidth();
            int themeBitmapHeight = themeBitmap.getHeight();

            // Crop the bottom part of the theme bitmap
            int cropY = themeBitmapHeight - height;
            if (cropY < 0) {
                // When the bitmap is shorter than height, cropY becomes 0 but the guard below then
                // fails, so the image stays unchanged and offset stays 0.
                cropY = 0;
            }

            if (themeBitmapWidth >= 0 && (width + 0) <= themeBitmapWidth
                    && cropY <= themeBitmapHeight
                    && (cropY + height) <= themeBitmapHeight) {
                Bitmap bitmap = Bitmap.createBitmap(themeBitmap, 0, cropY, width, height);
                Log.i(LOG_TAG, "image src set success, width = " + width + ", height = " + height);
                imageView.setImageBitmap(bitmap);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
                params.height = height;
                params.topMargin = marginTop;
                imageView.setLayoutParams(params);
                imageView.requestLayout();
                Log.i(LOG_TAG, "image rest layoutparam, height = " + height + ", marginTop = " + marginTop);
                // Recording the image's height tells bindViewBackground where its strip must end.
                offset += height;
            }
        } else {
            Log.e(LOG_TAG, "image src set fail, width = " + width + ", height = " + height + ", bitmap = " + (themeBitmap == null ? "null" : "not null"));
            // A zero size or a null bitmap clears the image.
            imageView.setImageBitmap(null);
        }
    }

}
