/*
 * Sizes gallery images against a row width equal to the screen width minus 27 dp on each side,
 * returning a two-across or three-across image width.
 */
package me.ele.shopping.ui.shop.widget;

import android.content.Context;
import android.util.AttributeSet;

import me.ele.base.utils.DensityUtils;
import me.ele.shopping.ui.ugc.FoodImageGallery;

public class ImageGallery extends FoodImageGallery {

    private static final int VIEW_WIDTH = DensityUtils.screenWidth() - DensityUtils.dp2px(27f) * 2;

    private static final int IMAGE_MARGIN = DensityUtils.dp2px(5f);

    /**
     * Three images share the row with two margins between them; for example, a 990 px row with 15
     * px margins gives (990 - 30) / 3 = 320 px, and integer division drops any remainder.
     */
    private static final int IMAGE_WIDTH_SMALL = (VIEW_WIDTH - IMAGE_MARGIN * 2) / 3;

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
        // Values 1 and 2 get the two-across width; any other value, including 0, gets the
        // three-across width.
        switch (mImageSize) {
            case 1:
            case 2:
                return IMAGE_WIDTH_BIG;
            default:
                return IMAGE_WIDTH_SMALL;
        }
    }

}
