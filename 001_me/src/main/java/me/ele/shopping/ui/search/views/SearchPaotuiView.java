/*
 * A full-width banner for a SearchEntry: one Fresco image inside a white vertical layout. A
 * divider follows it only for index 1. Tapping navigates to the entry URL and logs a click. The
 * image size is worked out once in the constructor from the screen width. bindItem rebuilds the
 * image hierarchy, the controller and the click listener each time.
 */
package me.ele.shopping.ui.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;

import me.ele.DisplayUtils;
import me.ele.Navigator;
import me.ele.ResourceUtils;
import me.ele.TrackUtils;
import me.ele.base.image.AppDraweeView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.shopping.biz.model.SearchEntry;

public class SearchPaotuiView extends LinearLayout {
    private AppDraweeView draweeView;
    private final int imageHeight;
    private final int itemHeight;
    private final int margin;
    private final int contentWidth;

    public SearchPaotuiView(Context context) {
        this(context, null);
    }

    public SearchPaotuiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchPaotuiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.margin = DisplayUtils.dp(10.0f);
        // The screen width minus a 10dp margin on each side. For example, on a 1080px screen where
        // 10dp is 30px, this gives 1020.
        this.contentWidth = DisplayUtils.getScreenWidth() - (this.margin * 2);
        // A fixed 55dp view height. The image is drawn centre-cropped into this box.
        this.itemHeight = DisplayUtils.dp(55.0f);
        // The image height requested from the server, from the 4.92 width-to-height ratio. With a
        // width of 1020 this gives (int)(1020 / 4.92) = 207.
        this.imageHeight = (int) (this.contentWidth / getAspectRatio());
        init();
    }

    private void init() {
        setOrientation(1);
        setBackgroundColor(-1);
        this.draweeView = new AppDraweeView(getContext());
        // The drawee is contentWidth wide and itemHeight tall, with side margins and a 10dp bottom
        // margin.
        LayoutParams layoutParams = new LayoutParams(this.contentWidth, this.itemHeight);
        layoutParams.setMargins(this.margin, 0, this.margin, DisplayUtils.dp(10.0f));
        addView(this.draweeView, layoutParams);
        // SHOW_DIVIDER_END (4): the divider is drawn after the last child, but only when bindItem
        // has set a drawable.
        setShowDividers(4);
    }

    public void bindItem(final SearchEntry entry, final int index) {
        // Only index 1 gets the divider. Any other index clears it, so a reused view drops one set
        // by an earlier bind.
        setDividerDrawable(index == 1 ? ResourceUtils.getDrawable(2130838897) : null);
        // The URL asks for contentWidth by imageHeight, and animated images start playing by
        // themselves.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(ImageUrlBuilder.from(entry.getImageUrl()).size(this.contentWidth, this.imageHeight).options().build()).setAutoPlayAnimations(true).build();
        this.draweeView.setHierarchy(new GenericDraweeHierarchyBuilder(getResources()).setPlaceholderImage(2130839026).setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).build());
        this.draweeView.setController(controller);
        // The listener captures this call's entry and index. The index is also sent as the
        // tracking type for event 100458.
        setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                Navigator.navigate(SearchPaotuiView.this.getContext(), entry.getUrl());
                TrackUtils.trackClick(SearchPaotuiView.this, 100458, "type", Integer.valueOf(index));
            }
        });
    }

    private void applyDivider(int dividerRes) {
    }

    private float getAspectRatio() {
        // Width divided by height of the banner image, used to derive imageHeight.
        return (float) 4.92;
    }
}
