/*
 * Binds one promotional Entrance to a search-page row whose root view is an ImageView. create
 * inflates the row layout. bind loads the entrance image at a size derived from the screen width,
 * records an exposure event with the entrance's title and URL, and installs a click listener. A
 * click opens the entrance URL through UrlRouter, records a second event with the same title and
 * URL, and then reports the click to ClickTracker.
 */
package me.ele.shopping.ui.search;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

import me.ele.ClickTracker;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.SafeClickListener;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageLoader2;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Entrance;

public class BannerViewHolder extends RecyclerView.ViewHolder {

    /**
     * Fetched once per holder and reused on every bind.
     */
    private ImageLoader2 imageLoader = ImageLoader.get();

    public BannerViewHolder(View itemView) {
        super(itemView);
    }

    public static BannerViewHolder create(ViewGroup parent) {
        return new BannerViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sp_search_banner, parent, false));
    }

    public void bind(final Entrance entrance) {
        int gap = ResourceUtils.getDimensionPixelSize(R.dimen.sp_search_banner_padding);
        // Width is the screen width minus the banner padding on both sides, and height divides it
        // by a fixed 2.367; with a 1080 px screen and 30 px padding, width is 1020 and height is
        // 1020 / 2.367 = 430.9, truncated to 430.
        int width = DisplayUtils.getScreenWidth() - gap * 2;
        // The cast on the target requires the inflated layout's root to be an ImageView.
        imageLoader.load(ImageUrlBuilder.build(entrance.getImageUrl()))
                .override(width, (int) (width / 2.367))
                .into((ImageView) itemView);

        Map<String, Object> data = new HashMap<>(2);
        data.put("title", entrance.getTitle());
        data.put("url", entrance.getUrl());
        // An exposure event is recorded on every bind, so a recycled holder records one for each
        // entrance it shows.
        TrackUtils.trackEvent(itemView, 103069,data);

        // Each bind replaces the previous listener, so a click uses the entrance from the latest
        // bind.
        itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View view) {
                UrlRouter.open(view.getContext(), entrance.getUrl())
                        .start();

                Map<String, Object> data = new HashMap<>(2);
                data.put("title", entrance.getTitle());
                data.put("url", entrance.getUrl());
                TrackUtils.trackEvent(itemView, 103070,data);
                // Errors from click tracking are printed and swallowed so they cannot interrupt
                // the navigation that has already started.
                try {
                    ClickTracker.trackClick(view, this);
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            }
        });
    }

}
