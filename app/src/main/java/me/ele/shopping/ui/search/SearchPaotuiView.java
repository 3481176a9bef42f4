/*
 * Displays one entrance as a banner image that spans the screen minus side margins, and makes the
 * whole view a link. The constructors add the image view at a fixed size. bindItem then loads the
 * entrance image and decides whether a divider is drawn at the end. It also installs a debounced
 * click that routes to the entrance URL and logs a tracking event carrying the type.
 */
package me.ele.shopping.ui.search;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import me.ele.ClickTracker;
import me.ele.DisplayUtils;
import me.ele.shopping.biz.model.Entrance;
import me.ele.EventTracker;
import me.ele.ResourceUtils2;
import me.ele.SchemeRouter;
import me.ele.base.image.AppDraweeView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.shopping.R;

public class SearchPaotuiView extends LinearLayout {

    private AppDraweeView imageView;

    /**
     * Field initializers run before the constructor body, so initViews can already use these
     * sizes.
     */
    private final int horizontalPadding = DisplayUtils.dp2px(10.0F);
    /**
     * Screen width minus both side margins, matching the margins set in initViews; a 1080 px
     * screen with 30 px padding gives 1020 px.
     */
    private final int imageWidth = DisplayUtils.getScreenWidth() - horizontalPadding * 2;
    private final int imageHeight = DisplayUtils.dp2px(55.0F);
    /**
     * Height passed to ImageUrlBuilder for that width at the 4.92 ratio: 1020 / 4.92 truncates to
     * 207 px. The view itself is laid out at imageHeight, and CENTER_CROP fills the difference.
     */
    private final int imageAspectHeight = (int) (imageWidth / getAspectRatio());

    @Retention(RetentionPolicy.SOURCE)
    public @interface PaotuiStyle {
    }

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
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);
        imageView = new AppDraweeView(getContext());
        LayoutParams lParams = new LayoutParams(imageWidth, imageHeight);
        lParams.setMargins(horizontalPadding, 0, horizontalPadding, DisplayUtils.dp2px(10.0F));
        addView(imageView, lParams);
        // SHOW_DIVIDER_END draws nothing until bindItem sets a divider drawable.
        setShowDividers(SHOW_DIVIDER_END);
    }

    public void bindItem(final Entrance entrance, @PaotuiStyle final int type, boolean isFirstPaoTui) {
        // Only the first item of type 1 gets the gray divider. Every other bind sets null, which
        // clears a divider left by an earlier bind.
        setDividerDrawable(type == 1 && isFirstPaoTui ? ResourceUtils2.getDrawable(R.drawable.sp_divider_vertical_6_dp_gray) : null);
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(ImageUrlBuilder.of(entrance.getImageUrl()).size(imageWidth, imageAspectHeight).build()).setAutoPlayAnimations(true).build();
        // A new hierarchy is built on each bind; it shows the local placeholder, center-cropped,
        // until the remote image arrives.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources()).setPlaceholderImage(R.drawable.sp_search_paotui).setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).build();
        imageView.setHierarchy(hierarchy);
        imageView.setController(controller);
        // The debounced listener drops rapid repeat taps, so a burst of taps opens the route once.
        setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                SchemeRouter.route(SearchPaotuiView.this.getContext(), entrance.getUrl());
                EventTracker.trackEvent(SearchPaotuiView.this, 100458, "type", Integer.valueOf(type));
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private float getAspectRatio() {
        return 4.92f;
    }

    private void applyStyle(int style) {
    }

}
