/*
 * Fills one entrance view from an Entrance: click routing and tracking, title and description as
 * text or images, a background, a corner icon and a possibly animated main image. The constructor
 * keeps the item view and injects the annotated fields from it. bind then sets every part from one
 * entrance. Image sizes come from the views' measured sizes at the time bind runs.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;

import me.ele.ClickTracker;
import me.ele.ColorUtils;
import me.ele.PageTrackParams;
import me.ele.StringUtils2;
import me.ele.UrlRouter3;
import me.ele.ViewUtils2;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Entrance;
import me.ele.shopping.widget.IconImageView;

class FavorableVH {

    @BindView(R.id.transition_layout_save)
    protected TextView title;

    /**
     * Nullable because an item layout may lack this view, and bind checks for null before using
     * it.
     */
    @Nullable
    @BindView(R.id.goods_icon)
    protected ImageView titleImageView;

    @Nullable
    @BindView(R.id.tv_category)
    protected ImageView descImageView;

    @BindView(R.id.desc)
    protected TextView desc;

    @BindView(R.id.sms)
    protected IconImageView image;

    /**
     * Kept so bind can attach the click handler, tracking tag and background to the whole item.
     */
    private View itemView;

    FavorableVH(final View itemView) {
        this.itemView = itemView;
        ViewInjector.inject(this, itemView);
    }

    void bind(final Entrance entrance, final FavorableView.OnEntranceClickListener listener) {
        // On a click the entrance URL is opened first, then the optional listener is told, then
        // the click is tracked. Tracking exceptions are caught and printed so they don't escape
        // the handler.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter3.open(v.getContext(), entrance.getUrl());
                if (listener != null) {
                    listener.onEntranceClick(entrance);
                }
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Tags the item with page-tracking params built from a fixed label and the entrance title.
        itemView.setTag(R.id.page_view_key, PageTrackParams.create("简单入口", entrance.getTitle()));
        title.setText(entrance.getTitle());
        title.setTextColor(ColorUtils.parseColor(entrance.getTitleColor()));
        // When the view exists and a title image URL is given, the text title is hidden and the
        // image is loaded at the image view's measured size.
        if (titleImageView != null && StringUtils2.isNotEmpty(entrance.getTitleUrl())) {
            title.setVisibility(View.GONE);
            titleImageView.setVisibility(View.VISIBLE);

            ImageLoader.getInstance().load(entrance.getTitleUrl())
                .resize(titleImageView.getMeasuredWidth(), titleImageView.getMeasuredHeight())
                .into(titleImageView);
        }

        if (descImageView != null && StringUtils2.isNotEmpty(entrance.getDescriptionUrl())) {
            desc.setVisibility(View.GONE);
            descImageView.setVisibility(View.VISIBLE);

            ImageLoader.getInstance().load(entrance.getDescriptionUrl())
                .setFitSize(true)
                .resizeDp(92, 18)
                .into(descImageView);
        } else {
            // Without a description image the text is shown, and the image view is hidden if it
            // exists.
            desc.setVisibility(View.VISIBLE);
            if (descImageView != null) {
                descImageView.setVisibility(View.GONE);
            }
        }

        // The background is fetched rather than loaded into a view, and it is set on the item only
        // in the load callback, so it appears after the fetch completes.
        ImageLoader.getInstance().load(entrance.getBackground())
            .setFitSize(true)
            .resize(itemView.getMeasuredWidth(), itemView.getMeasuredHeight())
            .setListener(new ImageLoadListener() {
                @Override
                public void onLoaded(String s, View view, Drawable drawable) {
                    ViewUtils2.setBackground(itemView, drawable);
                }
            })
            .fetch();

        // The corner icon is requested at the size IconImageView reports and drawn as its
        // top-right drawable.
        ImageLoader.getInstance().load(entrance.getIconUrl())
            .resize(image.getIconWidth(), image.getIconHeight())
            .setListener(new ImageLoadListener() {
                @Override
                public void onLoaded(String s, View view, Drawable drawable) {
                    image.setTopRightIconDrawable(drawable);
                }
            })
            .fetch();

        // The main image goes through Fresco with autoplay turned on, so animated images play once
        // they load. Its URL is built for the measured size and keeps the source format.
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        builder.setUri(ImageUrlBuilder
            .from(entrance.getImageUrl())
            .size(image.getMeasuredWidth(), image.getMeasuredHeight())
            .setKeepFormat(true)
            .build());
        AbstractDraweeController controller = builder
            .setAutoPlayAnimations(true)
            .build();
        image.setController(controller);
        // The color is changed only when one is given, so an empty value keeps the current text
        // color.
        if (StringUtils2.isNotEmpty(entrance.getDescriptionColor())) {
            desc.setTextColor(ColorUtils.parseColor(entrance.getDescriptionColor()));
        }

        desc.setText(entrance.getDescription());
    }

}
