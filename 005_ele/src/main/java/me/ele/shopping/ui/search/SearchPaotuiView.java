/*
 * Shows one tappable banner image for an Entrance. A white vertical layout holds an AppDraweeView
 * as wide as the screen minus 10 dp margins on each side, at a fixed 55 dp height. bindItem loads
 * the entrance image through Fresco, sets or clears the end divider, and routes clicks to the
 * entrance URL with a tracking event. Each call replaces the divider, image and click listener, so
 * the same view can be bound again.
 */
package me.ele.shopping.ui.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import me.ele.ClickTracker;
import me.ele.DisplayUtils;
import me.ele.base.image.AppDraweeView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.ResourceUtils;
import me.ele.UrlRouter3;
import me.ele.TrackUtils;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Entrance;

public class SearchPaotuiView extends LinearLayout {

    private AppDraweeView imageView;

    private final int horizontalPadding = DisplayUtils.dp2px(10.0F);
    /**
     * Field initializers run in declaration order, so horizontalPadding is set before imageWidth,
     * and imageWidth before imageHeight.
     */
    private final int imageWidth = DisplayUtils.getScreenWidth() - horizontalPadding * 2;
    private final int itemHeight = DisplayUtils.dp2px(55.0F);
    /**
     * The requested image height is width / 4.92. Example: a 1080 px screen with 30 px padding
     * gives imageWidth 1020 and imageHeight 207. The view itself is only itemHeight tall, and
     * CENTER_CROP crops the rest.
     */
    private final int imageHeight = (int) (imageWidth / getAspectRatio());

    public SearchPaotuiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    public SearchPaotuiView(Context context) {
        this(context, null);
    }

    public SearchPaotuiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews() {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        imageView = new AppDraweeView(getContext());

        LayoutParams imageViewLP = new LayoutParams(imageWidth, itemHeight);
        imageViewLP.setMargins(horizontalPadding, 0, horizontalPadding, DisplayUtils.dp2px(10.0F));
        addView(imageView, imageViewLP);

        setShowDividers(SHOW_DIVIDER_END);
    }

    public void bindItem(final Entrance entrance, final int position, boolean showDivider) {
        Drawable divider;
        // The divider drawable is set only for position 1 with showDivider true; any other bind
        // sets it to null, and SHOW_DIVIDER_END from initViews then has nothing to draw.
        if (position == 1 && showDivider) {
            divider = ResourceUtils.getDrawable(R.drawable.sp_divider_vertical_6_dp_gray);
        } else {
            divider = null;
        }
        setDividerDrawable(divider);

        DraweeController mDc = Fresco.newDraweeControllerBuilder()
                .setUri(ImageUrlBuilder.from(entrance.getImageUrl())
                        .resize(imageWidth, imageHeight)
                        .build()
                        .getUrl())
                .setAutoPlayAnimations(true)
                .build();
        GenericDraweeHierarchy mHierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setPlaceholderImage(R.drawable.sp_search_paotui)
                .setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .build();
        imageView.setHierarchy(mHierarchy);
        imageView.setController(mDc);

        // The debounced listener keeps rapid repeat taps from opening the URL more than once;
        // position is sent as the tracked "type" value.
        setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                UrlRouter3.open(getContext(), entrance.getUrl());
                TrackUtils.trackViewEvent(SearchPaotuiView.this, 100458, "type", position);
                try {
                    ClickTracker.track(view, this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    private float getAspectRatio() {
        return 4.92F;
    }

    private void onPositionChanged(int newPosition) {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewMarker {
    }
}
