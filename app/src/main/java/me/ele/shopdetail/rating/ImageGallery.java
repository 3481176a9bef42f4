/*
 * Sizes gallery image tiles from the screen width minus 27dp padding on each side, choosing
 * between a half-row tile and a third-row tile.
 */
package me.ele.shopdetail.rating;

import android.content.Context;
import android.util.AttributeSet;

import me.ele.base.utils.DensityUtils;
import me.ele.shopping.ui.ugc.FoodImageGallery;

public class ImageGallery extends FoodImageGallery {

    private static final int VIEW_WIDTH = DensityUtils.getScreenWidth() - (2 * DensityUtils.dp2px(27.0f));
    private static final int IMAGE_MARGIN = DensityUtils.dp2px(5.0f);
    /**
     * Fits three tiles with two 5dp gaps; for example, a 1000px row with 15px margins gives (1000
     * - 30) / 3 = 323px, and integer division drops the remainder.
     */
    private static final int IMAGE_WIDTH_SMALL = (VIEW_WIDTH - (2 * IMAGE_MARGIN)) / 3;
    private static final int IMAGE_WIDTH_BIG = (VIEW_WIDTH - IMAGE_MARGIN) / 2;

    public ImageGallery(Context context) {
        super(context);
    }

    public ImageGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageGallery(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getImageSize() {
        // An mImageSize of 1 or 2 gets the half-row tile; any other value gets the third-row tile.
        return (this.mImageSize == 1 || this.mImageSize == 2) ? IMAGE_WIDTH_BIG : IMAGE_WIDTH_SMALL;
    }

}
