/*
 * Lays out a list of food photos in a grid whose column count and tile size depend on how many
 * images there are. setImages records the count and the list, sets the columns, then builds one
 * image view per URL with an explicit cell, size and spacing. Tile sizes are fixed at class load
 * from the screen width minus the rate content margins, not from the view's measured width. Clicks
 * report the tapped view, the total count and the position to an optional listener.
 */
package me.ele.shopping.ui.ugc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;

import java.util.List;

import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.SafeClickListener;
import me.ele.base.image.AppDraweeView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.shopping.R;

public class FoodImageGallery extends GridLayout {
    private static final int IMAGE_AREA_WIDTH = (DisplayUtils.getScreenWidth() - ResourceUtils.getDimensionPixelSize(R.dimen.sp_order_rate_content_margin_left)) - ResourceUtils.getDimensionPixelSize(R.dimen.sp_order_rate_content_margin_right);
    private static final int IMAGE_SPACING = DisplayUtils.dp2px(5.0f);
    /**
     * Two tiles and one gap fill the area: e.g. a 700 px area with 10 px spacing gives (700 - 10)
     * / 2 = 345 px.
     */
    private static final int LARGE_IMAGE_SIZE = ((IMAGE_AREA_WIDTH - IMAGE_SPACING) / 2);
    private static final int MAX_IMAGE_COUNT = 9;
    /**
     * Three tiles and two gaps: the same 700 px area gives (700 - 20) / 3 = 226 px, integer
     * division dropping the remainder.
     */
    private static final int SMALL_IMAGE_SIZE = ((IMAGE_AREA_WIDTH - (IMAGE_SPACING * 2)) / 3);
    private int imageCount;
    private List<String> imageUrls;

    public interface ImageClickListener {
        void onImageClick(View view, int i, int i2);
    }

    public FoodImageGallery(Context context) {
        this(context, null);
    }

    public FoodImageGallery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodImageGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.imageCount = 0;
    }

    public void setImages(List<String> imageUrls, ImageClickListener listener) {
        removeAllViews();
        // The count and column count must be set before views are added, since tile size, margins
        // and cell positions all read them.
        this.imageCount = CollectionUtils.size(imageUrls);
        this.imageUrls = imageUrls;
        setColumnCount(columnsFor(this.imageCount));
        addImageViews(listener);
    }

    private void addImageViews(final ImageClickListener listener) {
        for (int i = 0; i < this.imageUrls.size(); i++) {
            String url = this.imageUrls.get(i);
            AppDraweeView imageView = new AppDraweeView(getContext());
            loadImage(imageView, url);
            final int position = i;
            imageView.setOnClickListener(new SafeClickListener() {
                public void onSafeClick(View v) {
                    if (listener != null) {
                        listener.onImageClick(v, FoodImageGallery.this.imageUrls.size(), position);
                    }
                    try {
                        ClickTracker.track(v, this);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            addView(imageView, createImageParams(i));
        }
    }

    private LayoutParams createImageParams(int index) {
        // Called before addView, so getChildCount() equals the new view's index; e.g. with 3
        // columns the fifth image (count 4) goes to row 1, column 1.
        LayoutParams params = new LayoutParams(GridLayout.spec(getChildCount() / getColumnCount()), GridLayout.spec(getChildCount() % getColumnCount()));
        params.height = getImageSize();
        params.width = getImageSize();
        // Margins use the 1-based position.
        if (hasRightMargin(index + 1)) {
            params.rightMargin = IMAGE_SPACING;
        }
        if (hasBottomMargin(index + 1)) {
            params.bottomMargin = IMAGE_SPACING;
        }
        return params;
    }

    private int getImageSize() {
        // Only one or two images get the large tile; three or more, including four laid in two
        // columns, use the small one.
        switch (this.imageCount) {
            case 1:
            case 2:
                return LARGE_IMAGE_SIZE;
            default:
                return SMALL_IMAGE_SIZE;
        }
    }

    private boolean hasRightMargin(int index) {
        // With 3 columns, positions 1 and 2 get right spacing and position 3, last in its row,
        // does not.
        return index % getColumnCount() != 0;
    }

    // Every row except the last one gets spacing below it
    private boolean hasBottomMargin(int index) {
        int columnCount = getColumnCount();
        // E.g. 5 images in 3 columns: the last row is ceil(5/3) = 2, so positions 1 to 3 in row 1
        // get bottom spacing and positions 4 and 5 do not.
        return Math.ceil((float) index / columnCount) != Math.ceil((float) this.imageCount / columnCount);
    }

    private void loadImage(AppDraweeView imageView, String url) {
        ((GenericDraweeHierarchy) imageView.getHierarchy()).setPlaceholderImage(R.drawable.sp_food_icon_photo_default);
        ((GenericDraweeHierarchy) imageView.getHierarchy()).setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        // The URL is requested at the tile size, with a placeholder while loading and center crop
        // filling the square.
        imageView.setController(Fresco.newDraweeControllerBuilder().setUri(ImageUrlBuilder.from(url).size(getImageSize()).build()).build());
    }

    private int columnsFor(int imageCount) {
        // One column for 0 or 1 image, two for 2 or 4 so four form a 2 by 2 grid, and three for
        // any other count.
        switch (imageCount) {
            case 0:
            case 1:
                return 1;
            case 2:
            case 4:
                return 2;
            default:
                return 3;
        }
    }

    /**
     * Callers use this as the cap when building the list; setImages itself does not cut a longer
     * list.
     */
    public int getMaxNum() {
        return 9;
    }
}
