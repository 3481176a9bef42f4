/*
 * A flow layout that shows a list of image URLs as square thumbnails, three per row with 5dp gaps.
 * setImages sizes each cell from the current width, or from a screen-based estimate before layout.
 * It builds one Fresco-backed view per URL with a center-cropped placeholder and reports each
 * click to a listener with the view, cell size and index. clear hides the layout and removes every
 * thumbnail.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;

import java.util.List;

import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.base.image.AppDraweeView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.component.widget.FlowLayout;
import me.ele.shopping.R;

public class FoodImageFlowLayout extends FlowLayout {
    /**
     * Serves as the flow spacing in both directions and in the cell-size arithmetic, so gaps and
     * cell widths stay consistent.
     */
    private final int itemSpacing = DisplayUtils.dp2px(5.0F);
    private final int maxNum = 9;

    public FoodImageFlowLayout(Context context) {
        super(context);
        applySpacing();
    }

    public FoodImageFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applySpacing();
    }

    public FoodImageFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applySpacing();
    }

    private void applySpacing() {
        setHorizontalSpacing(itemSpacing);
        setVerticalSpacing(itemSpacing);
    }

    public void clear() {
        setVisibility(GONE);
        removeAllViews();
    }

    /**
     * When CollectionUtils reports the list empty nothing changes; otherwise new thumbnails are
     * appended after any views already present.
     */
    public void setImages(List<String> images, final OnImageClickListener listener) {
        if (CollectionUtils.isEmpty(images)) {
            return;
        }
        final int itemSize = computeItemSize();
        int num = images.size();
        for (int i = 0; i < num; i++) {
            final AppDraweeView imageView = new AppDraweeView(getContext());
            // Converts the cell size back to dp for the URL's square size.
            String url = ImageUrlBuilder.of(images.get(i)).setSquareDp(DisplayUtils.px2dp(itemSize)).build();
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(url)
                    .build();
            imageView.setHierarchy(new GenericDraweeHierarchyBuilder(getResources())
                    .setPlaceholderImage(R.drawable.default_food_img)
                    .setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    .build());
            imageView.setController(controller);
            addView(imageView, new LayoutParams(itemSize, itemSize));

            // Copied to a final local because the click listener captures it; the listener is
            // checked on each click, so null is allowed.
            final int index = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageClick(imageView, itemSize, index);
                    }
                }
            });
        }
    }

    public int getMaxNum() {
        return maxNum;
    }

    private int computeItemSize() {
        int itemSize;
        int width = getWidth();
        // Before the first layout the width is 0, so it is estimated as screen width minus 70dp.
        if (width == 0) {
            width = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(70.0F);
        }
        // Three cells share the width minus two gaps; e.g. width 1010 and spacing 15 give (1010 -
        // 30) / 3 = 326, with integer division dropping any remainder.
        itemSize = (width - itemSpacing * 2) / 3;
        return itemSize;
    }

    public interface OnImageClickListener {
        void onImageClick(View view, int size, int position);
    }
}
