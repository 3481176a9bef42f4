/*
 * Renders a search-list cell that shows one top banner image taken from a BannerModel's Entrance.
 * The framework builds the widget through the static creator and later calls onBind, which passes
 * the data to bindBanner. bindBanner sizes the cell by list style, loads the image scaled to the
 * screen width less padding, reports an exposure event and sets a click listener that opens the
 * banner URL and reports a click event.
 */
package me.ele.search.xsearch.widgets.insertcell;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.taobao.android.searchbaseframe.list.CellFactory;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;

import java.util.Map;

import me.ele.R;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.router.UrlRouter;
import me.ele.search.data.BannerModel;
import me.ele.search.biz.model.Entrance;
import me.ele.search.utils.RainbowHelper;
import me.ele.search.xsearch.SearchBarModelAdapter;
import me.ele.search.xsearch.widgets.SearchWidgetViewHolder;

public class EntryBannerCellWidget extends SearchWidgetViewHolder {
    /**
     * The layout is inflated without attaching it, so the parent list adds the view itself; the
     * pack's model adapter is cast to SearchBarModelAdapter.
     */
    public static final CellFactory.CellWidgetCreator CELL_WIDGET_CREATOR = new CellFactory.CellWidgetCreator() {
        @NonNull
        @Override
        public EntryBannerCellWidget create(CellFactory.CellWidgetParamsPack pack) {
            View view =
                    LayoutInflater.from(pack.activity).inflate(R.layout.sc_search_banner, pack.viewGroup, false);
            return new EntryBannerCellWidget(view, pack.activity, pack.parent, pack.listStyle, pack.boundWidth,
                    (SearchBarModelAdapter) pack.modelAdapter);
        }
    };

    private View bannerView;

    @Override
    protected void onBind(int position, Object data) {
        // The data is cast without a check, so only BannerModel objects may be bound here; a null
        // still passes the cast and is then ignored by bindBanner.
        bindBanner(position, ((BannerModel) data));
    }

    private EntryBannerCellWidget(View view,
                                  @NonNull Activity activity,
                                  @NonNull IWidgetHolder parent,
                                  @NonNull ListStyle listStyle,
                                  int boundWidth,
                                  SearchBarModelAdapter modelAdapter) {
        super(view, activity, parent, listStyle, boundWidth, modelAdapter);
        // itemView is cast to ImageView when the image loads, so the inflated banner view has to
        // be an ImageView.
        bannerView = view;
        view.setTag(this);
    }

    protected void bindBanner(int position, BannerModel data) {
        if (bannerView == null || data == null) {
            return;
        }

        ListStyle listStyle = getListStyle();
        // Waterfall ListStyle will never be visible
        if (listStyle == ListStyle.WATERFALL) {
            // A height of zero hides the cell without taking it out of the list.
            this.itemView.getLayoutParams().height = 0;
        } else {
            // Setting this explicitly matters because a recycled holder may still carry the zero
            // height from an earlier waterfall bind.
            this.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        final Entrance banner = data.getBanner();
        // With a 1080 px screen and 24 px padding, width is 1032 and the requested height is (int)
        // (1032 / 2.367) = 435.
        int width = DensityUtils.getScreenWidth() - ResourceUtils.getDimensionPixelSize(R.dimen.sc_search_banner_padding) * 2;
        // the banner image keeps a fixed width-to-height ratio of 2.367
        ImageLoader.load(ImageUrlBuilder.of(banner.getImageUrl()).resize(width, (int) (width / 2.367)))
                .into(((ImageView) itemView));
        // Exposure and click events carry the same title and url fields, and both report spmc
        // "TopBanner" with spmd "0".
        Map<String, String> map = new ArrayMap<>();
        map.put("title", banner.getTitle());
        map.put("url", banner.getUrl());
        RainbowHelper.trackExposure(itemView, "Exposure-Show_TopBanner", map, new UTTrackerUtil.SpmProvider() {

            @Override
            public String getSpmc() {
                return "TopBanner";
            }

            @Override
            public String getSpmd() {
                return "0";
            }
        });
        // The listener captures the banner from this bind, so each rebind replaces it. Routing
        // runs first, and the click is tracked with a newly built map.
        itemView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                UrlRouter.from(v.getContext(), banner.getUrl()).open();
                Map<String, String> map = new ArrayMap<>();
                map.put("title", banner.getTitle());
                map.put("url", banner.getUrl());
                RainbowHelper.trackClick(EntryBannerCellWidget.this.itemView, "Button-Click_TopBanner", map, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "TopBanner";
                    }

                    @Override
                    public String getSpmd() {
                        return "0";
                    }
                });
            }
        });
    }

    @Override
    protected String getLogTag() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onDetachedFromWindow() {

    }
}
