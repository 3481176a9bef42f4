/*
 * Shows the horizontal brand filter strip in the search results header and reports the height of
 * its scene layer. onCreateView inflates the header and sets up the recycler view. bindWithData
 * then hands each bean's filter result to one lazily created BrandHeadAdapter, along with the
 * scope event bus and datasource. On the first bind that carries style, applyStyle pads the
 * header, sets a background image or color after a delay and may derive sceneLayerHeight, which
 * replaces the 80 dp default. The widget subscribes to the scope datasource on construction and
 * unsubscribes when it is removed.
 */
package me.ele.search.xsearch.widgets.category;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.business.srp.childpage.event.ChildPageEvent;
import com.taobao.android.searchbaseframe.business.srp.childpage.scene.ISceneLayerHeightProvider;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.util.ParseUtil;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import me.ele.R;
import me.ele.base.http.MainHandler2;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.search.XSearchActivity;
import me.ele.search.main.BrandHeadAdapter;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.xsearch.SearchBarModelAdapter;
import me.ele.search.xsearch.widgets.SearchWidget;

/**
 * 一级搜索筛选 的 widget
 */
public class BrandHeadWidget extends SearchWidget implements ISceneLayerHeightProvider {

    /**
     * Assigned in onCreateView; bindBrandData and applyStyle use it without a null check, so the
     * view must exist before binding.
     */
    private RecyclerView recyclerView;

    /**
     * Root of the inflated layout; it receives the top padding and the background image or color
     * from the style data.
     */
    private View headerView;

    public BrandHeadWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, SearchBarModelAdapter model, @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(activity, parent, model, container, setter);
        try {
            // A failed subscription is logged and swallowed so construction still completes.
            getModel().getScopeDatasource().subscribe(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the widget from a param pack; the pack's model adapter must be a
     * SearchBarModelAdapter or the cast throws.
     */
    public static final Creator<BaseSrpParamPack, BrandHeadWidget> CREATOR = new Creator<BaseSrpParamPack, BrandHeadWidget>() {
        @Override
        public BrandHeadWidget create(BaseSrpParamPack baseSrpParamPack) {
            return new BrandHeadWidget(
                    baseSrpParamPack.activity,
                    baseSrpParamPack.parent,
                    (SearchBarModelAdapter) baseSrpParamPack.modelAdapter,
                    baseSrpParamPack.container,
                    baseSrpParamPack.setter
            );
        }
    };

    @Override
    public void bindWithData(@Nullable Object data) {
        // Data of any other type throws ClassCastException here; null passes through and is
        // ignored in bindBrandData.
        BrandHeadBean brandData = (BrandHeadBean) data;
        bindBrandData(brandData);
    }

    /**
     * Created once on the first non-null bind; later binds reuse it and only replace its search
     * result.
     */
    private BrandHeadAdapter adapter;

    public void bindBrandData(@Nullable BrandHeadBean brandData) {
        // The timer restarts even for null data, but reportDuration at the end is reached only
        // when a bean is bound.
        restartTimer();

        if (brandData == null) {
            return;
        }
        if (adapter == null) {
            // The adapter title is taken from the first bean only; titles in later beans are not
            // applied.
            adapter = new BrandHeadAdapter(getActivity(), brandData.filterItem.getTitle());
            adapter.setHasStableIds(true);
            recyclerView.setAdapter(adapter);
        }

        adapter.setSearchResult(brandData.filterItem);
        adapter.setEventBus(getRoot().obtainScopeEventBus());

        adapter.setDatasource(((SearchBarModelAdapter) getModel()).getScopeDatasource());
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Style is forwarded only when present, and applyStyle itself ignores every call after its
        // first.
        if (brandData.styleJOSNObject != null) {
            applyStyle(brandData.styleJOSNObject);
        }

        reportDuration();
    }

    /**
     * One-shot guard so the header is styled once per widget, however many times data is rebound.
     */
    private boolean styleApplied = false;

    public void applyStyle(JSONObject styleJson) {
        if (styleApplied) {
            return;
        }
        // The flag is set before the null checks, so a first call made while headerView is still
        // null uses up the one chance to style.
        styleApplied = true;
        if (styleJson == null || headerView == null) {
            return;
        }
        // Top padding comes from the tab-aware offset; the activity must be an XSearchActivity for
        // this cast.
        headerView.setPadding(0, SearchViewUtils.getTopOffsetWithTab((XSearchActivity)getActivity(), true), 0, 0);
        String width = styleJson.getString("width");
        String height = styleJson.getString("height");
        final String imageUrl = styleJson.getString("mboxImageUrl");
        final String mboxColor = styleJson.getString("mboxColor");
        // fastjson's getBooleanValue yields false when the key is missing.
        final boolean isDark = styleJson.getBooleanValue("isMboxDark");

        // The background is set 200 ms later on the main handler; an image URL takes precedence
        // over a color, and a failed image load leaves the background unchanged.
        MainHandler2.MAIN_HANDLER.postDelayed((new Runnable() {
            @Override
            public void run() {
                if (StringUtils2.isNotEmpty(imageUrl)) {
                    EleImageLoader.load(ImageUrlBuilder.of(imageUrl).setFullQuality())
                            .listener(new ImageLoadListener() {
                                @Override
                                public void onSuccess(@NonNull BitmapDrawable d) {
                                    if (headerView != null) {
                                        headerView.setBackground(d);
                                    }
                                }

                                @Override
                                public void onFailure(Throwable throwable) {

                                }
                            })
                            .start();
                } else if (StringUtils2.isNotEmpty(mboxColor)) {
                    try {
                        // The color is stored without '#', so "FF6600" becomes "#FF6600"; an
                        // unparsable value throws, is caught and logged, and leaves the background
                        // as it was.
                        int color = Color.parseColor('#' + mboxColor);
                        headerView.setBackgroundColor(color);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }), 200) ;
        // Runs at once, not after the delay, so the header background shows through the list once
        // it is set.
        recyclerView.setBackground(null);
        getModel().getScopeDatasource().setSecondaryFilterShown(isDark);

        // Layer height is derived only when both width and height are given.
        if (!TextUtils.isEmpty(width) && !TextUtils.isEmpty(height)) {
            int wid = ParseUtil.parseInt(width, -1);
            int hei = ParseUtil.parseInt(height, -1);
            // A non-numeric or non-positive height returns early and keeps the earlier or default
            // layer height.
            if (hei <= 0) {
                return;
            }
            int windowWidth = ScreenUtil2.getScreenWidth();
            if (wid > 0) {
                // Keeps the width-to-height ratio at full screen width: width 750, height 160,
                // screen 1080 px gives 160 / 750 × 1080 = 230.4, truncated to 230 px.
                sceneLayerHeight = (int) (hei / (float)wid * windowWidth);
            } else {
                // Without a usable width, the height is read as dp.
                sceneLayerHeight = ScreenUtil2.dpToPx(hei);
            }
        }
    }

    @Override
    protected View onCreateView() {
        // startTimer and stopTimer bracket view creation to time it.
        startTimer();
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.sc_brand_layout, null, false);
        recyclerView = headerView.findViewById(R.id.sc_category_recyclerview);
        LinearLayoutManager lm = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(lm);

        // A transparent result delegate clears the header background; otherwise the strip is
        // painted light grey.
        if (getModel().getScopeDatasource().getResultDelegate().isTransparent()) {
            headerView.setBackground(null);
        } else {
            recyclerView.setBackgroundColor(ColorUtils2.parseColor("#F5F5F5"));
        }
        recyclerView.addItemDecoration(new BrandItemDecoration());
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Tags the header with a fixed height of 77 dp under the xs_mod_fixed_height key.
        headerView.setTag(R.id.xs_mod_fixed_height, ScreenUtil2.dpToPx(77.0f));
        stopTimer();
        return headerView;
    }

    @Override
    public void destroyAndRemoveFromParent() {
        // The parent is torn down first; an unsubscribe failure is then logged and swallowed.
        super.destroyAndRemoveFromParent();
        try {
            getModel().getScopeDatasource().unsubscribe(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getLogTag() {
        return "BrandHeadWidget";
    }

    @Override
    protected String getTrackName() {
        // Same string as BrandHeadModParser.TYPE_NAME.
        return "nt_header-comprehensiveFilterHeader";
    }

    @Override
    public boolean isImmerse() {
        return true;
    }


    /**
     * Zero means not yet derived from style data; getSceneLayerHeight then falls back to 80 dp.
     */
    private int sceneLayerHeight = 0;

    @Override
    public int getSceneLayerHeight() {
        if (sceneLayerHeight > 0) {
            return sceneLayerHeight;
        }
        return ScreenUtil2.dpToPx(80);
    }

    /**
     * The layer never expands, so the expand height is always 0.
     */
    @Override
    public boolean canExpand() {
        return false;
    }

    @Override
    public int getExpandHeight() {
        return 0;
    }

    /**
     * Spaces the brand items: 6 dp above and below each, 12 dp before the first item, 12 dp after
     * the last, and 8 dp after every other item.
     */
    public static class BrandItemDecoration extends RecyclerView.ItemDecoration {

        private int verticalMarginTop = ScreenUtil2.dpToPx(4);
        private int verticalMarginBottom = ScreenUtil2.dpToPx(5);


        private final static int edgeMarginStart = ScreenUtil2.dpToPx(12);
        private final static int edgeMarginEnd = ScreenUtil2.dpToPx(8);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Both vertical margins are reset to 6 dp on each call, so every item gets 6 dp above
            // and below.
            verticalMarginTop = ScreenUtil2.dpToPx(6);
            verticalMarginBottom = ScreenUtil2.dpToPx(6);
            // With a single item, the first-item branch wins, so that item gets 12 dp start and 8
            // dp end.
            if (isFirstItem(parent, view)) {
                outRect.set(edgeMarginStart, verticalMarginTop, edgeMarginEnd, verticalMarginBottom);
            } else if (isLastItem(parent, view)) {
                outRect.set(0, verticalMarginTop, edgeMarginStart, verticalMarginBottom);
            } else {
                outRect.set(0, verticalMarginTop, edgeMarginEnd, verticalMarginBottom);
            }
        }

        private boolean isLastItem(RecyclerView parent, View view) {
            // Relies on the recycler view having an adapter while offsets are measured.
            return parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1;
        }

        private boolean isFirstItem(RecyclerView parent, View view) {
            return parent.getChildAdapterPosition(view) == 0;
        }
    }

    public void onEventMainThread(ChildPageEvent.HeaderWidgetChanged event) {

    }
}
