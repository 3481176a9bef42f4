/*
 * Shows a banner pager of promotion entries over a full-width background image. bindData hands the
 * entry list to the inner adapter and loads the first entry's background. The adapter builds a
 * Fresco image view per page, with click routing and tracking. Auto-scroll is started and stopped
 * with window attachment, and only while the adapter allows it. Image height comes from a
 * dimension resource read once in initView.
 */
package me.ele.shopping.ui.home.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;

import java.util.List;

import me.ele.ClickTracker;
import me.ele.DisplayUtils;
import me.ele.CollectionUtils;
import me.ele.TrackUtils;
import me.ele.UrlRouter3;
import me.ele.base.ViewInjector;
import me.ele.base.image.AppDraweeView;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.components.banner.BannerAdapter;
import me.ele.components.banner.BannerCircleIndicator;
import me.ele.components.banner.BannerLayout;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Entrance;
import me.ele.shopping.biz.model.EntranceGroup;

public class BigPromotionView extends FrameLayout {
    @BindView(R.id.banner_pager) protected BannerLayout pager;
    @BindView(R.id.banner_indicator) protected BannerCircleIndicator indicator;
    @BindView(R.id.promotion_background) protected ImageView background;

    /**
     * Created in initBanner during construction, so it is non-null by the time bindData or
     * attach/detach run.
     */
    private PromotionAdapter adapter;

    /**
     * Used as the target height in both image resize calls; the width is the screen width.
     */
    private int imageWidth;

    public BigPromotionView(Context context) {
        this(context, null);
    }

    public BigPromotionView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BigPromotionView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.sp_entrance_big_promotion, this);
        ViewInjector.inject(this);
        TypedValue value = new TypedValue();
        getResources().getValue(R.dimen.sp_home_big_promotion_entrance, value, true);
        // The dimension holds a ratio: a 1080px-wide screen with a value of 3.0 gives 360px.
        imageWidth = (int) (DisplayUtils.screenWidth() / value.getFloat());
        initBanner();
    }

    /**
     * Returns false without touching any view when there are no entries, so the caller can decide
     * what to show instead.
     */
    public boolean bindData(EntranceGroup group) {
        List<Entrance> list = group.getEntrances();
        if (CollectionUtils.isEmpty(list)) {
            return false;
        }
        // A single entry cannot rotate, so auto-scroll is stopped, disabled in the adapter for
        // later attaches, and the pager margins are cleared.
        if (CollectionUtils.size(list) == 1) {
            pager.stopAutoScroll();
            adapter.setAutoScrollEnabled(false);
            ((LayoutParams) pager.getLayoutParams()).setMargins(0, 0, 0, 0);
        }

        pager.setVisibility(VISIBLE);
        adapter.setEntrances(list);
        // Only the first entry's background is loaded, whatever the number of entries.
        ImageLoader.getInstance().load(list.get(0).getBackground())
                .resize(DisplayUtils.screenWidth(), imageWidth)
                .into(background);
        return true;
    }

    private void initBanner() {
        adapter = new PromotionAdapter();
        pager.setAdapter(adapter);
        // Pages advance every 4000 ms while auto-scroll runs.
        pager.setInterval(4000L);
    }

    @Override
    protected void onAttachedToWindow() {
        // Resumes Fresco's pipeline globally when this view attaches, which affects other image
        // loads too.
        Fresco.getImagePipeline().resume();
        if (adapter.isAutoScrollEnabled()) {
            pager.startAutoScroll();
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pauses the global pipeline on detach, which mirrors the resume on attach.
        Fresco.getImagePipeline().pause();
        if (adapter.isAutoScrollEnabled()) {
            pager.stopAutoScroll();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Non-static, so it reads imageWidth and getResources from the enclosing view. setEntrances
     * must run before pages are requested.
     */
    private class PromotionAdapter extends BannerAdapter {
        private List<Entrance> entrances;

        public void setEntrances(List<Entrance> entrances) {
            this.entrances = entrances;
            super.notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent, LayoutInflater layoutInflater) {
            // Recycles convertView when given, but replaces the hierarchy and controller every
            // time.
            View convert = convertView == null ? new AppDraweeView(parent.getContext()) : convertView;
            final Entrance item = entrances.get(position);
            AppDraweeView draweeView = (AppDraweeView) convert;
            AbstractDraweeController controller = ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                    .setUri(ImageUrlBuilder.from(item.getImageUrl())
                            .resize(DisplayUtils.screenWidth(), imageWidth)
                            .withDefaults()
                            .toUrl())
                    .setAutoPlayAnimations(true)).build();
            // FIT_XY stretches the image to fill the page, so the aspect ratio follows the view
            // rather than the image.
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources()).build();
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            draweeView.setHierarchy(hierarchy);
            draweeView.setController(controller);
            draweeView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    UrlRouter3.open(parent.getContext(), item.getUrl());
                    // Click event 2634 is reported with the entry title, after routing to its URL.
                    TrackUtils.track(BigPromotionView.this, 2634, "title", item.getTitle());
                    try {
                        // Click-tracking failures are printed and swallowed, so they never block
                        // the click.
                        ClickTracker.trackClick(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Exposure event 2633 is sent on every getView call, so a page rebuilt by the pager
            // reports again.
            TrackUtils.track(BigPromotionView.this, 2633, "title", item.getTitle());
            return convert;
        }

        @Override
        public int getCount() {
            return CollectionUtils.size(entrances);
        }
    }
}
