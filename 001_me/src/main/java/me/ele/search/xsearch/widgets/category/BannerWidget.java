/*
 * Shows one tappable banner image on the search page. The framework builds the widget through
 * CREATOR, inflates its layout in onCreateView and later passes a BannerBean to bindWithData.
 * Binding loads the image sized to the screen width, tags the view for exposure tracking and
 * installs a click handler that opens the banner URL and logs the click. bannerView is shared
 * between view creation and binding, so a bind that comes before the view exists does nothing.
 */
package me.ele.search.xsearch.widgets.category;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import java.util.Map;

import me.ele.R;
import me.ele.base.image.ImageLoadManager;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.DebouncedClickListener;
import me.ele.base.utils.DisplayUtils;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.router.UriRequest;
import me.ele.search.biz.model.Entrance;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.xsearch.SearchBarModelAdapter;
import me.ele.search.xsearch.widgets.SearchViewWidget;

public class BannerWidget extends SearchViewWidget {

    /**
     * Root of the inflated layout. bindBanner loads the image straight into it and casts it to
     * ImageView, so the layout's root must be an ImageView.
     */
    private View bannerView;

    /**
     * Factory the framework uses to build the widget; it casts the pack's model adapter, so this
     * widget works only with a SearchBarModelAdapter.
     */
    public static final Creator<BaseSrpParamPack, BannerWidget> CREATOR = new Creator<BaseSrpParamPack, BannerWidget>() {
        @NonNull
        @Override
        public BannerWidget create(BaseSrpParamPack param) {
            return new BannerWidget(param.activity, param.parent, (SearchBarModelAdapter) param.modelAdapter, param.container, param.setter);
        }
    };

    @Override
    protected String getLogTag() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected View onCreateView() {
        bannerView = LayoutInflater.from(getActivity()).inflate(R.layout.sc_search_banner, null, false);
        return bannerView;
    }

    @Override
    public void bindWithData(@Nullable Object data) {
        bindBanner((BannerBean) data);
    }

    /**
     * Runs the base binding first, then skips all further work while the view is not yet created
     * or the data is null.
     */
    public void bindBanner(@Nullable final BannerBean data) {
        super.bindWithData(data);
        if (bannerView != null && data != null) {
            final Entrance banner = data.getBanner();
            // the banner spans the screen width minus padding and keeps a fixed aspect ratio
            int w = DisplayUtils.getScreenWidth() - ResourceUtil.getDimension(R.dimen.sc_search_banner_padding) * 2;
            // The height is the width divided by 2.367; for example, a width of 1000 px gives a
            // height of (int) (1000 / 2.367) = 422 px.
            ImageLoadManager.load(ImageUrlBuilder.create(banner.getImageUrl()).setSize(w, (int) (w / 2.367)))
                    .loadInto((ImageView) bannerView);

            // Exposure and click events carry the same title and url parameters and the same spm
            // values, c "TopBanner" and d "0".
            Map<String, String> param = new ArrayMap<>();
            param.put("title", banner.getTitle());
            param.put("url", banner.getUrl());
            SearchTrackUtils.setExpoTagWithDefaults(bannerView, "Exposure-Show_TopBanner", param, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmd() {
                    return "0";
                }

                @Override
                public String getSpmc() {
                    return "TopBanner";
                }
            });
            // Navigation happens before the click is tracked. Both read the banner captured at
            // bind time, and a later bind replaces this listener with one for the new banner.
            bannerView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View v) {
                    UriRequest.builder(v.getContext(), banner.getUrl()).start();

                    Map<String, String> param = new ArrayMap<>();
                    param.put("title", banner.getTitle());
                    param.put("url", banner.getUrl());
                    SearchTrackUtils.trackClickWithDefaults(bannerView, "Button-Click_TopBanner", param, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmd() {
                            return "0";
                        }

                        @Override
                        public String getSpmc() {
                            return "TopBanner";
                        }
                    });

                }
            });
        }
    }

    public BannerWidget(Activity a, IWidgetHolder wh, SearchBarModelAdapter m, ViewGroup vg, ViewSetter s) {
        super(a, wh, m, vg, s);
    }
}
