/*
 * Lays out a list of remote images as equal square thumbnails, three per row with a fixed gap,
 * inside a FlowLayout. setImages builds one drawee view per URL, requests each image at the
 * thumbnail size, and reports clicks with the view, its size and its index. setImages only
 * appends, so callers clear() before binding a new list. clear also hides the layout, and
 * setImages does not make it visible again.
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

import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.base.image.AppDraweeView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.component.widget.FlowLayout;
import me.ele.shopping.R;

public class FoodImageFlowLayout extends FlowLayout {

    /**
     * Exposed through getMaxNum; setImages itself adds every URL it is given.
     */
    private final int maxNum = 9;
    /**
     * Used for both the horizontal and vertical gap and in the three-column width calculation.
     */
    private final int spacing = DisplayUtils.dp(5.0F);

    public FoodImageFlowLayout(Context context) {
        super(context);
        applySpacing();
    }

    public FoodImageFlowLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        applySpacing();
    }

    public FoodImageFlowLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        applySpacing();
    }

    private void applySpacing() {
        setHorizontalSpacing(spacing);
        setVerticalSpacing(spacing);
    }

    public void clear() {
        setVisibility(GONE);
        removeAllViews();
    }

    public void setImages(List<String> images, final OnImageClickListener listener) {
        if (!CollectionUtils.isEmpty(images)) {
            // Computed once, so every thumbnail added in this call has the same size.
            final int size = getItemSize();
            final int _size = images.size();
            for (int i = 0; i < _size; i++) {
                final AppDraweeView imageView = new AppDraweeView(getContext());
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(ImageUrlBuilder.of(images.get(i)).size(DisplayUtils.pxToDp(size)).build())
                        .build();

                imageView.setHierarchy(new GenericDraweeHierarchyBuilder(getResources())
                        .setPlaceholderImage(R.drawable.sp_food_icon_photo_default)
                        .setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                        .build());
                imageView.setController(controller);
                addView(imageView, new FlowLayout.LayoutParams(size, size));

                // Copied into a final local so each click listener reports its own index.
                final int position = i;
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onImageClick(imageView, size, position);
                        }

                        // Any exception from tracking is caught and printed, so it never breaks
                        // the click.
                        try {
                            ClickTracker.track(v, this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    public int getMaxNum() {
        return maxNum;
    }

    /**
     * Fits three columns and two gaps into the width. Before the first layout the width is 0, so
     * the screen width minus 70dp is used as an estimate. Example: a width of 1000 px and a 15 px
     * gap give (1000 - 30) / 3 = 323 px per thumbnail.
     */
    private int getItemSize() {
        int width = getWidth();
        if (width == 0) {
            width = DisplayUtils.screenWidth() - DisplayUtils.dp(70.0F);
        }
        return (width - spacing * 2) / 3;
    }


    public interface OnImageClickListener {
        void onImageClick(View v, int size, int index);
    }
}
