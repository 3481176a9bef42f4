/*
 * Shows address search results for a typed keyword, with an optional horizontal strip of district
 * tabs that filters those results, a notice banner, an error view with retry, and an animated tip
 * that points the user to adding a missing place. requestAddressSuggestions stores the query
 * parameters in fields and calls AddressApiClient.keywordSearch. Its callback fills the result
 * adapter and the tab strip. A tab click either restores the full cached list (tab 0) or filters
 * it locally by district and offers a district-limited search through searchInArea, which reuses
 * those stored fields. The tip is driven by shared state (inputCompleteTimes, toastFlag,
 * positionGlobal) and by runnables posted to MainHandler2.UiHandler, so every path that hides it
 * must also remove those callbacks.
 */
package me.ele.application.ui.address;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.address.app.AddressPage;
import me.ele.address.util.AddressApiClient;
import me.ele.address.util.AddressConfig;
import me.ele.address.util.AddressDeliveryUtil;
import me.ele.base.AppLogger;
import me.ele.base.EventBusWrapper;
import me.ele.base.http.mtop.MtopRetCode;
import me.ele.base.http.mtop.ResponseCallback;
import me.ele.base.ut.ParamsBuilder;
import me.ele.base.ut.SpmTail;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.errorview.EleErrorView;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.delivery.model.ContextHolder;
import me.ele.service.address2.District;
import me.ele.service.address2.PoiSearchResult;
import me.ele.service.address2.SearchResponse2;
import me.ele.shopdetailv2.mist.view.CenterLayoutManager;

public class SearchDeliverAddressView extends FrameLayout {

    /**
     * A banner message paired with a priority. showNotice only lets a notice replace the current
     * one when its priority is not higher than the current notice's priority.
     */
    public   static  class Notice{
        public static final int LEVEL_DEFAULT = 0;
        public static final int LEVEL_URGENT = 1;

        /**
         * Banner text. An empty or null text means the banner stays hidden even when the notice is
         * accepted.
         */
        public String   text;
        public int priority;

        public Notice(String text,int priority){
            this.text = text;
            this.priority = priority;
        }
    }
    private static final String TAG = "SearchDeliverAddressView";
    protected SearchAddressHistoryView   searchAddressHistoryView;
    private CurrentCity currentCity;
    protected EMRecyclerView recyclerView;
    private EleErrorView errorView;
    private TabAdapter tabAdapter;
    private HistoryClickListener historyViewClickListener;
    private AddressSearchResultAdapter adapter;
    protected RecyclerView tabView;
    protected TextView search_bt;
    private View footer;
    /**
     * Index of the selected district tab. 0 is the unfiltered list, and showDigPoiTip refuses to
     * show the tip when this is greater than 0.
     */
    private int positionGlobal;
    /**
     * District id of the selected tab, as a string. It is compared against
     * PoiSearchResult.getDistrictId() when filtering and is passed to searchInArea when the button
     * is clicked.
     */
    private String districtId;
    private String cityId;
    /**
     * Query parameters saved by requestAddressSuggestions, so the tab button can repeat the search
     * with searchInArea without the caller passing them again.
     */
    private Double lat;
    private Double lng;
    private Double gpsLat;
    private Double gpsLng;
    private String keyWord;
    private Lifecycle lifecycle;
    /**
     * Districts returned with the last successful result. Tab positions index directly into this
     * list, so it must stay in step with the labels given to tabAdapter.
     */
    private List<District> keyWordFilterItems;
    protected TextView digPoiTipView;
    /**
     * Counts calls to requestAddressSuggestions since the last clearDigPoiTip. A value of 2 or
     * more is read as the user having typed and searched repeatedly, which makes the tip show
     * sooner.
     */
    private int inputCompleteTimes = 0;
    /**
     * True once the tip has been shown. It blocks any further showDigPoiTip call until a non-zero
     * tab click resets it.
     */
    private boolean toastFlag = false;
    /**
     * Records that the 130dp spacer footer has been added, so the tab-0 branch does not add it a
     * second time.
     */
    private boolean footerFlag = false;
    private String bizType;
    /**
     * Full, unfiltered result list from the last keyword search. Tab 0 restores it and the other
     * tabs filter it.
     */
    private List<PoiSearchResult> poiSearchResultsList;
    private Notice currentNotice;
    private TextView noticeTextView;
    protected LinearLayout  noticeLayout;
    /**
     * Posted on the second and later searches. By the time it runs, the counter has already been
     * incremented past 2, so it shows the tip unless showDigPoiTip's guards block it.
     */
    private Runnable inputCompleteDetectRunnable = new Runnable() {
        @Override
        public void run() {
            if (inputCompleteTimes >= 2) {
                showDigPoiTip();
            }
        }
    };
    private View search_btView;
    /**
     * Unconditional tip trigger, posted with delays of 1 s, 10 s or none. showDigPoiTip's own
     * guards stop it when the tip is not wanted.
     */
    private Runnable poiTipShowRunnable = new Runnable() {
        @Override
        public void run() {
            showDigPoiTip();
        }
    };
    public SearchDeliverAddressView(Context context) {
        this(context, null);
    }

    public SearchDeliverAddressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchDeliverAddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Runs from the constructor, so every view reference and listener exists before any public
     * method can be called. The layout has to be inflated before initView can look up child views.
     */
    private void init() {
        inflate(getContext(), R.layout.address_widget_search_deliver_address, this);
        initView(this);
        currentCity = CurrentCity.getInstance();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        tabAdapter = new TabAdapter();
        // Overrides click tracking so that a tapped suggestion is saved to search history instead.
        adapter = new AddressSearchResultAdapter(R.layout.address_item_suggestion_item_with_icon) {
            @Override
            protected void trackItemClick(View view, int position, PoiSearchResult poi, String searchKeyWord) {
                SearchHistoryListAdapter.HistoryStore2.recordHistory(poi);
            }
        };
        // When the tab strip stops scrolling, logs one exposure for each fully visible tab. It
        // uses the tab position as the index into keyWordFilterItems.
        tabView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取 LayoutManager
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if(layoutManager == null){
                        return;
                    }
                    //找到第一个和最后一个完全可见的 item 位置
                    int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                    int firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (keyWordFilterItems == null || keyWordFilterItems.isEmpty()) {
                        return;
                    }
                    for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                        UTTrackerUtil.trackExpo(tabView, "", ParamsBuilder.create()
                                .put("contenttext",keyWordFilterItems.get(i).getName())
                                .build(),new SpmTail("cx172499","dx237987"));
                    }
                }
            }
        });
        // Replaces the plain horizontal manager set in initView with a CenterLayoutManager, which
        // the tab click handler needs in order to scroll the chosen tab to the middle.
        CenterLayoutManager manager = new CenterLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false);
        tabView.setLayoutManager(manager);
        tabAdapter.setOnTabClickListener(position -> {
            positionGlobal = position;
            tabAdapter.setSelectedIndex(position);
            UTTrackerUtil.trackClick(tabView, "", ParamsBuilder.create()
                    .put("contenttext",keyWordFilterItems.get(position).getName())
                    .build(),new SpmTail("cx172499","dx237987"));
            // Tab 0 means "all results". It restores the full list, hides the district-search
            // button and re-arms the tip: immediately after more than two searches, otherwise
            // after 10 s.
            if(position == 0){
                if (!footerFlag){
                    recyclerView.addFooterView(footer);
                    footerFlag = true;
                }
                if(inputCompleteTimes > 2){
                    MainHandler2.UiHandler.post(poiTipShowRunnable);
                }else {
                    MainHandler2.UiHandler.postDelayed(poiTipShowRunnable,10_000);
                }
                adapter.setItems(poiSearchResultsList);
                search_btView.setVisibility(GONE);
            }else {
                // Any other tab hides the tip and resets its animation state, so that
                // translationYBy and alpha start again from 0 the next time it shows. Pending tip
                // runnables are also cancelled.
                if(digPoiTipView.getVisibility() == View.VISIBLE){
                    digPoiTipView.setVisibility(GONE);
                    //恢复动画状态
                    digPoiTipView.setTranslationY(0);
                    digPoiTipView.setAlpha(0.0f);
                }
                MainHandler2.UiHandler.removeCallbacks(poiTipShowRunnable);
                MainHandler2.UiHandler.removeCallbacks(inputCompleteDetectRunnable);
                // Clearing toastFlag allows the tip to show again once the user returns to tab 0.
                toastFlag = false;
                districtId = String.valueOf(keyWordFilterItems.get(position).getDistrictId());
                // Local filter with no network call. Results whose district id is null are
                // dropped. Example: with results in districts "12", "12" and "7", choosing the
                // "12" tab leaves two items.
                List<PoiSearchResult> list = new ArrayList<>();
                for (PoiSearchResult poiSearchResult : poiSearchResultsList){
                    if (districtId != null && poiSearchResult.getDistrictId() != null){
                        if (poiSearchResult.getDistrictId().equals(districtId)){
                            list.add(poiSearchResult);
                        }
                    }
                }
                adapter.setItems(list);
                if (tabView.getLayoutManager() != null) {
                    int firstVisibleView = ((LinearLayoutManager) tabView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                    manager.scrollToCenter(tabView, new RecyclerView.State(), firstVisibleView, position);
                }
                search_btView.setVisibility(VISIBLE);
                UTTrackerUtil.trackExpo(search_bt, "", ParamsBuilder.create().build(), new SpmTail("cx172507", ""));
                UTTrackerUtil.trackExpo(search_bt, "", ParamsBuilder.create().build(), new SpmTail("cx172507", "dx237995"));
                // The listener reads the fields at click time, so the district-limited search
                // always uses the latest tab choice and query parameters.
                search_bt.setOnClickListener(v -> {
                    searchInArea(lifecycle, lat, lng, gpsLat, gpsLng, keyWord, cityId, districtId, bizType);
                    UTTrackerUtil.trackClick(search_bt, "", ParamsBuilder.create().build(), new SpmTail("cx172507", "dx237995"));
                });
            }

        });
        searchAddressHistoryView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (historyViewClickListener != null) {
                    historyViewClickListener.onHistoryClick();
                }
            }
        });
        // Loads extra address data before selection. Only after it completes does the history
        // item, marked with select source "4", go out on the event bus; from
        // ConfirmAddressActivity it also carries code "1".
        searchAddressHistoryView.setOnItemClickListener(new SearchAddressHistoryView.ItemClickListener() {
            @Override
            public void onItemClick(View view, final PoiSearchResult poi) {
                AddressDeliveryUtil.fetchAddressExtras(getContext(), poi, new AddressDeliveryUtil.ActionCallback() {
                    @Override
                    public void onComplete() {
                        poi.setSelectFrom("4");
                        ContextHolder contextHolder = new ContextHolder(poi, getContext());
                        if (getContext() instanceof ConfirmAddressActivity) {
                            contextHolder.setCode("1");
                        }
                        EventBusWrapper.getDefault().post(contextHolder);
                    }
                });
            }
        });
        // The district-search button is a permanent footer whose visibility is toggled instead of
        // being added and removed.
        recyclerView.addFooterView(search_btView);
        toastBottom();
    }

    /**
     * Adds a 130dp blank footer and a scroll listener that shows the tip when the user scrolls
     * deep into the results. It then prepares the tip's clickable text. If the inner RecyclerView
     * is null, both the footer and the listener are skipped.
     */
    private void toastBottom() {
        final RecyclerView rv = recyclerView.getRecyclerView();
        if(rv != null){
            footer = new View(getContext());
            if (!footerFlag){
                footer.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil2.dpToPx(130.0F)));
                recyclerView.addFooterView(footer);
                footerFlag = true;
            }
            //设置监听
            rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    //只有在有数据时才触发
                    if (adapter != null && adapter.getItemCount() > 0) {
                        RecyclerView.LayoutManager layoutManager =recyclerView.getLayoutManager();
                        //保证是线性布局
                        if(layoutManager instanceof LinearLayoutManager){
                            LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                            //获得屏幕第一个可见的item
                            int firstItemPosition =linearManager.findFirstVisibleItemPosition();
                            //判断大于屏幕显示数量一半的item，如果为多布局取总数量的一半做判断   获取的数量等于所有总数 / 2
                            if(firstItemPosition >= adapter.getItemCount()/2){
                                showDigPoiTip();
                            }
                        }
                    }
                }

                //每当RecyclerView的滚动状态发生变化的时候回调
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        //只有在有数据时才触发
                        if (adapter != null && adapter.getItemCount() > 0) {
                            Rect footerVisibleRect = new Rect();
                            //判断脚布局是否展示完全
                            footer.getGlobalVisibleRect(footerVisibleRect);
                            // The footer counts as fully shown when its visible height on screen
                            // equals its full height, meaning the list has been scrolled to the
                            // bottom.
                            boolean isSlideToBottom = footerVisibleRect.bottom - footerVisibleRect.top == footer.getHeight();
                            if(isSlideToBottom){
                                showDigPoiTip();
                            }
                        }
                    }
                }
            });
        }
        // Must run after digPoiTipView has been found in initView.
        initDigPoiTip();
    }


    /**
     * Only looks up and wires views. The search button layout is inflated without a parent because
     * it is attached later as a RecyclerView footer.
     */
    void initView(View view) {

        searchAddressHistoryView = (SearchAddressHistoryView) view.findViewById(R.id.search_address_history_view);
        recyclerView = (EMRecyclerView) view.findViewById(R.id.address_list_search);
        errorView = (EleErrorView)  view.findViewById(R.id.error_view);
        digPoiTipView = findViewById(R.id.dig_poi_tip);
        //区域提示
        noticeLayout = (LinearLayout) findViewById(R.id.similar_notice_text);
        noticeTextView = (TextView)findViewById(R.id.search_tip);
        //在区域内查找
        search_btView = LayoutInflater.from(getContext()).inflate(R.layout.address_segment_search_address_seatch_bt, null);
        search_bt = (TextView) search_btView.findViewById(R.id.search_bt);
        //标签列表
        tabView = (RecyclerView) view.findViewById(R.id.tab_view);
        tabView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
    }

    /**
     * Repeats the keyword search limited to one district, with page size "30". A successful result
     * replaces the items shown under the current tab, while the tab strip and the cached full list
     * stay unchanged.
     */
    private void searchInArea(Lifecycle lifecycle, Double lat, Double lng, Double gpsLat, Double gpsLng, String keyWord, String cityId,
                              String districtId, String businessType) {
        final ResponseCallback callback = new ResponseCallback<SearchResponse2>() {
            @Override
            public void onSuccess(SearchResponse2 object) {
                handleSearchResult(object);
            }

            public void handleSearchResult(SearchResponse2 object) {
                errorView.setVisibility(GONE);
                // The adapter is attached on the first result instead of in init, so the list
                // stays empty until a search returns.
                if (!recyclerView.hasSetAdapter()) {
                    recyclerView.setAdapter(adapter);
                }
                // A null result list only triggers a toast and an analytics event carrying the
                // keyword and current city name. The items already shown stay in place.
                if (object.getPoiSearchResults() == null) {
                    NaiveToast.makeText(getContext(), "系统开了个小差，请点击重试", 1000).cancel();
                    if (!TextUtils.isEmpty(keyWord)) {
                        UTAnalytics.getInstance().getDefaultTracker().send(new UTHitBuilders.UTCustomHitBuilder("eleme_search_result").setProperty("keyword", keyWord).setProperty
                                ("cityName", (currentCity != null && currentCity.get() != null) ? currentCity.get().getName() : "").build());
                    }
                } else {
                    List<PoiSearchResult> poiSearchResults = object.getPoiSearchResults();
                    adapter.setSearchKeyword(keyWord);
                    adapter.setItems(poiSearchResults);
                    search_btView.setVisibility(GONE);
                }
            }

            @Override
            public void onFailure(MtopRetCode resultStatus) {
                if (resultStatus.isNetworkError()) {
                    NaiveToast.makeText(getContext(), "网络在开小差", 1000).cancel();
                } else {
                    NaiveToast.makeText(getContext(), "系统开了个小差，请点击重试", 1000).cancel();
                }
            }

            @Override
            public void onEnd() {
                recyclerView.hideProgress();
                searchAddressHistoryView.setVisibility(View.GONE);
            }
        };
        AddressApiClient.getInstance()
                .keywordSearchWithType(lifecycle, keyWord, "30", false, lat, lng, gpsLat, gpsLng, cityId, districtId, true, businessType,
                        callback);
    }
    /**
     * Main entry point for a keyword search. location must hold latitude at index 0 and longitude
     * at index 1. It stores every argument in fields for later tab and retry use, and posts the
     * tip runnable with a 1 s delay.
     */
    public void requestAddressSuggestions(final Lifecycle lifecycle, final double[] location, final String keyword, final String cityId,
                                          final double gpsLatitude, final double gpsLongitude, String tabId, Boolean resetOffset, String businessType) {
        MainHandler2.UiHandler.postDelayed(poiTipShowRunnable,1000);
        bizType = businessType;
        this.gpsLng = gpsLongitude;
        this.gpsLat = gpsLatitude;
        this.lat = location[0];
        this.lng = location[1];
        this.cityId = cityId;
        this.lifecycle = lifecycle;
        this.keyWord = keyword;
        final ResponseCallback callback = new ResponseCallback<SearchResponse2>() {
            @Override
            public void onSuccess(SearchResponse2 object) {
                handleSearchResult(object);
            }

            public void handleSearchResult(SearchResponse2 object) {
                errorView.setVisibility(GONE);
                if (!recyclerView.hasSetAdapter()) {
                    recyclerView.setAdapter(adapter);
                }
                // The tab adapter is set again on every result, so the tab strip always reflects
                // the latest tabAdapter items.
                tabView.setAdapter(tabAdapter);
                List<PoiSearchResult> poiSearchResults = object.getPoiSearchResults();
                // A null result list clears the results, the tabs and the banner, then logs a
                // search-result analytics event when the keyword is not empty.
                if (poiSearchResults == null) {
                    hideNotice();
                    adapter.clearItems();
                    tabAdapter.clearItems();
                    if (!TextUtils.isEmpty(keyword)) {
                        UTAnalytics.getInstance().getDefaultTracker().send(new UTHitBuilders.UTCustomHitBuilder("eleme_search_result").setProperty("keyword", keyword).setProperty
                                ("cityName", (currentCity != null && currentCity.get() != null) ? currentCity.get().getName() : "").build());
                    }
                } else {
                    poiSearchResultsList = object.getPoiSearchResults();
                    keyWordFilterItems = object.getFilterItems();
                    //聚合搜索逻辑
                    if(keyWordFilterItems != null && !keyWordFilterItems.isEmpty() && poiSearchResultsList != null){
                        //区域提示
                        if(object.getNoticeInfo().getTitle() != null){
                            showNotice(new Notice(object.getNoticeInfo().getTitle(),Notice.LEVEL_URGENT));
                        }
                        tabView.setVisibility(VISIBLE);
                        List<String> filterItems = new ArrayList<>();
                        for (District name : keyWordFilterItems){
                            String districtName = name.getName();
                            // Labels longer than five characters are cut to four plus "...".
                            // Example: a six-character name becomes four characters followed by
                            // "...", while a five-character name is kept whole.
                            if(districtName.length() > 5){
                                filterItems.add(districtName.substring(0,4) + "...");
                            }else{
                                filterItems.add(districtName);
                            }
                        }
                        tabAdapter.setItems(filterItems);
                        tabAdapter.setSelectedIndex(0);
                        positionGlobal = 0;
                        UTTrackerUtil.trackExpo(tabView, "",ParamsBuilder.create().build(), new SpmTail("cx172499", ""));
                        // Logs exposure for at most the first four tabs, which is the amount
                        // assumed to fit on screen before any scrolling.
                        for(int i=0;i < keyWordFilterItems.size() && i < 4;i++){
                            UTTrackerUtil.trackExpo(tabView,"",ParamsBuilder.create().put("contenttext",keyWordFilterItems.get(i).getName()).build(),new SpmTail("cx172499","dx237987"));
                        }
                    }else {
                        tabView.setVisibility(GONE);
                        // Without district tabs, an urgent notice with empty text is offered. When
                        // accepted, it hides the banner.
                        showNotice(new Notice("",Notice.LEVEL_URGENT));
                        positionGlobal = 0;
                    }
                    adapter.setSearchKeyword(keyword);
                    adapter.setItems(poiSearchResultsList);
                    // showNotice ran before setItems, so it may have hidden the banner while the
                    // adapter still had no items. checkNotice shows the stored notice now that
                    // results are present.
                    checkNotice();
                    search_btView.setVisibility(GONE);
                }
            }

            @Override
            public void onFailure(MtopRetCode resultStatus) {
                // 102 marks a network error and 0 any other failure; utErrorType turns these into
                // the tracking values "2" and "1".
                int errorType = resultStatus.isNetworkError() ? 102 : 0;
                showErrorView(errorType, location, keyword, cityId, gpsLatitude, gpsLongitude);
            }

            @Override
            public void onEnd() {
                recyclerView.hideProgress();
                searchAddressHistoryView.setVisibility(View.GONE);
            }
        };
        // Runs only from the second search onward and only while the tip has not yet been shown.
        // The counter is incremented before the posted runnable runs, so it sees a value of at
        // least 2.
        if (toastFlag != true && inputCompleteTimes > 0){
            MainHandler2.UiHandler.post(inputCompleteDetectRunnable);
        }
        inputCompleteTimes = inputCompleteTimes + 1;
        AddressApiClient.getInstance()
                .keywordSearch(lifecycle, keyword, tabId, resetOffset, lat, lng, gpsLat, gpsLng, cityId, businessType, callback);

    }

    /**
     * Shows the error view. Its retry button calls requestAddressSuggestions again with the same
     * location and keyword, page size "30", resetOffset true, and the stored lifecycle and
     * business type.
     */
    private void showErrorView(int errorType, final double[] location, final String keyword, final String cityId, final double gpsLatitude, final double
            gpsLongitude) {
        errorView.reset();
        errorView.setVisibility(VISIBLE);
        errorView.setErrorType(errorType);
        errorView.setOnPositiveClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAddressSuggestions(lifecycle, location, keyword, cityId, gpsLatitude, gpsLongitude, "30", true,bizType);
                // UT埋点：错误页面“重新加载”按钮点击
                UTTrackerUtil.trackClick(errorView, "", ParamsBuilder.buildParams("type", utErrorType(errorType)), new SpmTail("Abnormal", "dx119027"));
            }
        });
        // UT埋点：错误页面显示
        UTTrackerUtil.trackExpo(errorView, "", ParamsBuilder.buildParams("type", utErrorType(errorType)), new SpmTail("Abnormal", "dx119027"));
    }

    /**
     * Empties the results, refreshes the history view and hides any error, for example when the
     * keyword is cleared.
     */
    public void clearSearchResults() {
        adapter.clearItems();
        searchAddressHistoryView.update();
        errorView.setVisibility(GONE);
    }

    public void setHistoryViewClickListener(HistoryClickListener historyViewClickListener) {
        this.historyViewClickListener = historyViewClickListener;
    }

    public static interface HistoryClickListener {
        public void onHistoryClick();
    }

    private boolean enableDigPoiTip() {
        Context ctx = getContext();
        if (ctx instanceof ConfirmAddressActivity) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Besides changing visibility, this refreshes history when there are no results. Showing the
     * view restarts the 10 s tip timer, and hiding it clears the tip and resets the search
     * counter.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (adapter.getItemCount() == 0) searchAddressHistoryView.update();

        AppLogger.logInfo("Address", TAG, "setVisibility, visibility=" + visibility);
        isVisibleInPage = (visibility == VISIBLE);
        if (isVisibleInPage) {
            MainHandler2.UiHandler.removeCallbacks(poiTipShowRunnable);
            MainHandler2.UiHandler.postDelayed(poiTipShowRunnable, 10_000);
        } else {
            clearDigPoiTip();
        }
    }

    /**
     * Records whether this view itself was last set VISIBLE through setVisibility, as opposed to
     * being shown because an ancestor became visible.
     */
    private boolean isVisibleInPage = false;

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        AppLogger.logInfo("Address", TAG, "onVisibilityChanged, visibility=" + visibility);
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE && isVisibleInPage) {
            MainHandler2.UiHandler.removeCallbacks(poiTipShowRunnable);
            MainHandler2.UiHandler.postDelayed(poiTipShowRunnable, 10_000);
        } else {
            MainHandler2.UiHandler.removeCallbacks(poiTipShowRunnable);
        }
    }

    /**
     * Turns the "新增地点" part of the tip text into a link to the add-place page. LinkMovementMethod
     * is required for the span to receive taps.
     */
    private void initDigPoiTip() {
        String message = "找不到？请尝试只搜索地址名称，门牌号稍后输入。还可以新增地点反馈缺失地点";
        String link = "新增地点";
        int spanIndex = message.indexOf(link);
        SpannableString spannableString = new SpannableString(message);
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                SchemeDispatcher.dispatchUrl(getContext(), AddressConfig.getInstance().buildAddPoiUrl(AddressPage.pageSource));
                UTTrackerUtil.trackClick(widget, "", ParamsBuilder.create().build(), new SpmTail("cx146331", "dx190123"));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Link drawn in a fixed color with no underline.
                ds.setColor(0xffff6200);
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(span, spanIndex, spanIndex + link.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        digPoiTipView.setText(spannableString);
        digPoiTipView.setMovementMethod(LinkMovementMethod.getInstance());
        digPoiTipView.setHintTextColor(Color.TRANSPARENT);
    }

    /**
     * Shows the tip at most once per toastFlag cycle, and only on tab 0. The view slides up 50dp
     * while fading in, starting from the alpha 0 and translation 0 that the reset paths leave it
     * at.
     */
    private void showDigPoiTip() {
        /**
         * 只在首页展示
         */
        if(digPoiTipView.getVisibility() == VISIBLE || positionGlobal > 0 || toastFlag == true){
            return;
        }
        digPoiTipView.setVisibility(VISIBLE);
        digPoiTipView.animate()
                .translationYBy(-ScreenUtil2.dpToPx(50.0F))
                .alpha(1.0f)
                .setDuration(350L)
                .setInterpolator(new AccelerateInterpolator())
                .start();
        UTTrackerUtil.trackExpo(digPoiTipView, "",ParamsBuilder.create().build(),new SpmTail("cx146331", "dx190123"));
        toastFlag = true;
    }

    /**
     * Hides the tip and restores the pre-animation state. It resets the search counter and cancels
     * both tip runnables, but leaves toastFlag unchanged.
     */
    private void clearDigPoiTip() {
        AppLogger.logInfo("Address", TAG, "clearDigPoiTip");
        if (digPoiTipView.getVisibility() == VISIBLE) {
            digPoiTipView.setVisibility(GONE);

            //恢复动画状态
            digPoiTipView.setTranslationY(0);
            digPoiTipView.setAlpha(0.0f);
        }
        inputCompleteTimes = 0;
        MainHandler2.UiHandler.removeCallbacks(poiTipShowRunnable);
        MainHandler2.UiHandler.removeCallbacks(inputCompleteDetectRunnable);
    }
    /**
     * 区域提示
     * @param notice
     */
    public void showNotice(Notice notice) {
        if(notice == null){
            return;
        }
        // Example: with an urgent notice (1) stored, a default notice (0) is accepted because 1 >=
        // 0. With a default notice stored, an urgent one is rejected because 0 >= 1 is false.
        if (!(currentNotice == null || currentNotice.priority >= notice.priority)) {
            return;
        }
        currentNotice = notice;

        // The notice is stored even when the banner stays hidden because the text is empty or
        // there are no results yet. This lets checkNotice show it later.
        if (TextUtils.isEmpty(currentNotice.text) || adapter == null || adapter.getItemCount() <=0) {
            noticeLayout.setVisibility(GONE);
            return;
        }

        noticeLayout.setVisibility(VISIBLE);
        noticeTextView.setText(currentNotice.text);
        trackNoticeExpo();
    }
    private void hideNotice() {
        noticeLayout.setVisibility(GONE);
    }
    /**
     * Shows the stored notice if the banner is currently hidden and the notice has text. It does
     * nothing if the banner is already showing.
     */
    private void checkNotice() {
        if(noticeLayout.getVisibility() == VISIBLE){
            return;
        }
        if (currentNotice != null && !TextUtils.isEmpty(currentNotice.text)) {
            noticeLayout.setVisibility(VISIBLE);
            noticeTextView.setText(currentNotice.text);
            trackNoticeExpo();
        }
    }

    /**
     * Clears the stored notice only when its priority equals level. The banner text is emptied
     * only if the banner was visible.
     */
    public void clearNotice(int level) {
        if (!(currentNotice == null || currentNotice.priority != level)) {
            currentNotice = null;
            if (noticeLayout.getVisibility() == VISIBLE) {
                noticeTextView.setText("");
                noticeLayout.setVisibility(GONE);
            }
        }
    }

    private void trackNoticeExpo() {
        UTTrackerUtil.trackExpo(noticeTextView, "", ParamsBuilder.buildParams("contenttext", String.valueOf(noticeTextView.getText())), new SpmTail("Abnormal", "dx256691"));
    }

    /**
     * Maps the error codes from onFailure to tracking values: 102 gives "2", 0 gives "1", and
     * anything else gives "3".
     */
    private String utErrorType(int errorType) {
        switch (errorType) {
            case 102:
                return "2";
            case 0:
                return "1";
            default:
                return "3";
        }
    }
}
