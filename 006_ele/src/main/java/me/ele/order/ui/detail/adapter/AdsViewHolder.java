package me.ele.order.ui.detail.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.Map;

import me.ele.ClickTracker;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.order.R;
import me.ele.order.biz.model.AdsInfo;
import me.ele.order.biz.model.OrderDetail2;

class AdsViewHolder extends DeliverHolderBase {

    /**
     * Cleared at the end of the first bind whatever happens there. A later rebind never reports
     * exposure, even when the first bind had an empty URL and so sent nothing.
     */
    private boolean pendingExposure = true;

    private final SimpleDraweeView adsImage;

    private AdsViewHolder(View itemView) {
        super(itemView);
        adsImage = (SimpleDraweeView) itemView.findViewById(R.id.ads_image);
    }

    public static AdsViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.od_view_detail_ads, parent, false);
        return new AdsViewHolder(view);
    }

    @Override
    public void bind(final OrderDetail2 order) {
        final AdsInfo ads = order.getAds();
        adsImage.setImageURI(ImageUrlBuilder.of(ads.getImageUrl()).build());
        final String url = ads.getUrl();
        if (pendingExposure && StringUtils2.isNotEmpty(url)) {
            Map<String, Object> map = new HashMap<>();
            map.put("order_id", order.getContent().getId());
            map.put("url", url);
            map.put("banner_id", ads.getBannerId());
            map.put("title", ads.getTitle());
            TrackUtils.track(itemView, 100748, map);
        }
        pendingExposure = false;
        // The listener is replaced on every bind and captures this bind's order, ads and url, so a
        // tap reports the data from the latest bind.
        adsImage.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // An empty link skips both the click event 1735 and navigation; only the generic
                // click tracker below still runs.
                if (StringUtils2.isNotEmpty(url)) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("order_id", order.getContent().getId());
                    map.put("url", url);
                    map.put("banner_id", ads.getBannerId());
                    map.put("title", ads.getTitle());
                    TrackUtils.track(v, 1735, map);
                    UrlRouter.route(v.getContext(), "eleme://web").with("url", url).open();
                }
                // Errors from the click tracker are printed and swallowed, so they cannot undo the
                // tracking and routing that already ran.
                try {
                    ClickTracker.track(v, this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
}
