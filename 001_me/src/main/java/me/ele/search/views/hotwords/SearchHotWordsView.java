/*
 * Builds the search landing screen shown before a query is run. It is a coordinator layout with a
 * rounded white panel holding one vertical RecyclerView, whose MidSearchAdapter combines the
 * history, guess, most-searched, hot-board, channel and discovery-shop section views. The
 * constructor inflates the layout, sets up the horizontal hot-board list and the two-column
 * discovery grid, builds the adapter from those views and then creates the header controller. Each
 * HotKeywordResponse passed to updateUI then flows through the header, the adapter, the stored
 * rank id and the background and lottie scene. Clicks in the sections queue a tracking task on
 * SearchExecutor and then call onWordsClickedListener, while each touch up or cancel drains
 * one-shot focus-lost watchers.
 */
package me.ele.search.views.hotwords;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrolia.android.ltracker.ext.ITrackPage;
import com.ralrolia.android.ltracker.ext.ITrackSwitch;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.util.SafeRunnable;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.ele.R;
import me.ele.base.image.ImageLoadCallback;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageRequestFactory;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.DisplayUtils;
import me.ele.base.utils.StringUtils;
import me.ele.android.lmagex.container.widget.RoundedFrameLayout;
import me.ele.router.UrlRouter;
import me.ele.search.SearchConfig;
import me.ele.search.biz.params.SearchParamsBuilder;
import me.ele.search.biz.model.HistoryItem;
import me.ele.search.biz.model.HotKeywordResponse;
import me.ele.search.main.NewSearchDiscoveryShopAdapter;
import me.ele.search.newsearch.view.CustomLinearLayoutManger;
import me.ele.search.newsearch.view.CustomRecyclerView;
import me.ele.search.page.ISearchPage;
import me.ele.search.utils.RainbowUtils;
import me.ele.search.utils.SearchExecutor;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.utils.SearchUrlUtils;
import me.ele.search.utils.history.HistoryCodec;
import me.ele.search.utils.history.HistoryItemHelper;
import me.ele.search.views.lottie.LottieUtils;
import me.ele.search.views.hotwords.bdx.feeds.FeedsContainer;
import me.ele.search.views.hotwords.hotBoard.HotBoardAdapter;
import me.ele.search.views.hotwords.innovation.HotHeaderController;
import me.ele.search.views.suggestion.view.AbsSearchGuessView;
import me.ele.search.xsearch.track.SearchTrackInfo;

import org.jetbrains.annotations.NotNull;

/**
 * The view passes itself into MidSearchAdapter and implements SearchPageCallback, so word clicks
 * raised inside adapter sections come back through onWordClick and onPredictWordClick below;
 * ITrackPage and ITrackSwitch let the tracker read this view's page context and switches.
 */
public class SearchHotWordsView extends AbsSearchWordsView implements ITrackPage, ITrackSwitch, SearchPageCallback {

    /**
     * Patch hook used by every method in this class: when AndroidInstantRuntime.support reports a
     * replacement for a method's key, the method returns whatever ipc$dispatch gives back and
     * skips its own body.
     */
    private static transient IpChange $ipChange;
    protected CoordinatorLayout mCoordinatorLayout;
    protected NewSearchDiscoveryShopAdapter mDiscoveryAdapter;
    /**
     * Created by initHeaderView during construction, so it is non-null once the constructor
     * returns; setOnWordsClickedListener, restoreHeaderBg and updateUI rely on that and
     * dereference it without a check.
     */
    public HotHeaderController mHeaderView;
    /**
     * Created by initHotBoard before MidSearchAdapter is built, and that same instance is handed
     * to the adapter, so the hot-board data set in updateHotShops shows up inside the main list.
     */
    protected HotBoardAdapter mHotBoardAdapter;
    protected RecyclerView mHotShopRecycleView;
    protected MostSearchWordsView mostSearchWordsView;
    /**
     * The only vertical list on the screen; it is built in code rather than inflated, and it
     * replaces every child the rounded container held.
     */
    protected CustomRecyclerView mRecycleView;
    protected LinearLayout vRoot;
    protected RecyclerView vRecommendShopRecyclerView;
    protected TextView vDiscoverTitle;
    protected LinearLayout vDiscoverTitleView;
    protected SearchChannelView vChannelView;
    protected SearchGuessView vSearchGuessView;
    @Nullable
    private View mLTrackerView;
    /**
     * Copied from the last response passed to updateUI; null before the first update.
     */
    private String rankId;
    private ISearchPage searchHotWordPage;
    /**
     * One-shot callbacks: each is run on the next touch up or cancel and then dropped.
     */
    private List<Runnable> mNextFocusLostWatchers = new ArrayList();
    /**
     * Starts true and is set to false by KeyboardLayoutListener the first time the visible window
     * frame is shorter than the screen; exposure is refreshed only after that change.
     */
    private boolean inputFirst = true;
    private boolean isFirstUpdateUI = true;
    private MidSearchAdapter mAdapter;

    public SearchHotWordsView(Context context) {
        this(context, null);
    }

    public SearchHotWordsView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Both shorter constructors end here, so initView runs exactly once for each instance,
     * whichever constructor is used.
     */
    public SearchHotWordsView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initView();
    }

    /**
     * Returns the rank id stored by the most recent updateUI, or null if no update has happened
     * yet.
     */
    public String getRankId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "23646") ? (String) ipChange.ipc$dispatch("23646", new Object[]{this}) : this.rankId;
    }

    @SuppressLint({"ClickableViewAccessibility"})
    private void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23660")) {
            ipChange.ipc$dispatch("23660", new Object[]{this});
            return;
        }
        // Inflating with this as the root attaches the layout's children to this view, which is
        // what lets the findViewById calls below find them.
        inflate(getContext(), R.layout.sc_search_hot_words_view, this);
        this.mCoordinatorLayout = (CoordinatorLayout) findViewById(R.id.sc_hot_root);
        this.vRoot = (LinearLayout) findViewById(R.id.sc_hot_word_container_root);
        this.vHistoryView = (SearchHistoryView) findViewById(R.id.search_history_list_layout);
        this.vSearchGuessView = (SearchGuessView) findViewById(R.id.search_guess_layout);
        this.mostSearchWordsView = (MostSearchWordsView) findViewById(R.id.search_most_keywords_list_layout);
        this.vChannelView = (SearchChannelView) findViewById(R.id.sc_channel_layout);
        this.vDiscoverTitleView = (LinearLayout) findViewById(R.id.sc_discover_layout);
        this.vRecommendShopRecyclerView = (RecyclerView) findViewById(R.id.recommend_shop_recycler_view);
        this.mHotShopRecycleView = (RecyclerView) findViewById(R.id.sc_hotshop_rv);
        this.vDiscoverTitle = (TextView) findViewById(R.id.sc_discover_titile);
        ((NestedScrollView) findViewById(R.id.sc_hot_word_scroll_view)).setClipToPadding(false);
        RoundedFrameLayout roundedFrameLayout = (RoundedFrameLayout) findViewById(R.id.sc_hot_word_rounded_container);
        // dp holds 12dp in pixels; it fills the first four entries of the radius array and the
        // last four are 0.
        int dp = DisplayUtils.dp(12.0f);
        // -1 is the ARGB value 0xFFFFFFFF, which is opaque white.
        roundedFrameLayout.setBackgroundColor(-1);
        roundedFrameLayout.setRadius(new float[]{dp, dp, dp, dp, 0.0f, 0.0f, 0.0f, 0.0f});
        this.mRecycleView = new CustomRecyclerView(getContext());
        // -1 is MATCH_PARENT for the width. The height is fixed at the screen height minus 44dp;
        // for example, if dpLength(44) returns 132 on a 2400px screen, the list is 2268px tall.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, DisplayUtils.screenHeight() - DisplayUtils.dpLength(44.0f));
        // Clearing the container first leaves the new list as its only child.
        roundedFrameLayout.removeAllViews();
        roundedFrameLayout.addView(this.mRecycleView, layoutParams);
        this.mRecycleView.setLayoutManager(new CustomLinearLayoutManger(getContext(), this.mRecycleView));
        // Both init calls must run before the adapter is built below, because MidSearchAdapter
        // receives mHotBoardAdapter and mDiscoveryAdapter; running them later would pass it nulls.
        initHotBoard();
        initRecommendShop();
        this.mRecycleView.setItemAnimator(new DefaultItemAnimator() {
            private static transient IpChange $ipChange;

            @Override
            public boolean canReuseUpdatedViewHolder(@NonNull @NotNull RecyclerView.ViewHolder viewHolder, @NonNull @NotNull List<Object> list) {
                IpChange ipChange2 = $ipChange;
                return AndroidInstantRuntime.support(ipChange2, "23524") ? ((Boolean) ipChange2.ipc$dispatch("23524", new Object[]{this, viewHolder, list})).booleanValue() : viewHolder instanceof FeedsContainer.WeexCardVHolder ? true : super.canReuseUpdatedViewHolder(viewHolder, list);
            }
        });
        // The adapter is stored in mAdapter, which updateUI, clear, onPageDisappear and onDestroy
        // all go through later.
        this.mRecycleView.setAdapter(this.mAdapter = new MidSearchAdapter(this.mRecycleView, getContext(), this, this.vHistoryView, this.mostSearchWordsView, this.mHotShopRecycleView, this.mHotBoardAdapter, this.vChannelView, this.vDiscoverTitleView, this.mDiscoveryAdapter, this.vSearchGuessView));
        // RecycledViewPool keeps 5 spare holders per view type by default; raising the two card
        // types to 30 lets long runs of cards scroll without building new holders.
        this.mRecycleView.getRecycledViewPool().setMaxRecycledViews(MidSearchAdapter.VIEW_TYPE_HORIZONTAL_CARD, 30);
        this.mRecycleView.getRecycledViewPool().setMaxRecycledViews(MidSearchAdapter.VIEW_TYPE_COMPACT_CARD, 30);
        // initHeaderView is what creates mHeaderView, so the expanded flag can only be set after
        // this call.
        initHeaderView();
        this.mHeaderView.expanded = true;
        // This runs during construction, before the first layout pass, so margins written directly
        // into existing layout params take effect on that pass without a requestLayout call.
        updateElderUI();
    }

    public void setLTrackerView(@Nullable View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23700")) {
            ipChange.ipc$dispatch("23700", new Object[]{this, view});
        } else {
            this.mLTrackerView = view;
        }
    }

    @Override // android.view.ViewGroup, android.view.View
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23642")) {
            return ((Boolean) ipChange.ipc$dispatch("23642", new Object[]{this, motionEvent})).booleanValue();
        }
        // Action 1 is ACTION_UP and action 3 is ACTION_CANCEL, and every gesture ends with one of
        // them. The watchers run before the event reaches the children.
        if (motionEvent.getAction() == 3 || motionEvent.getAction() == 1) {
            for (Runnable runnable : this.mNextFocusLostWatchers) {
                runnable.run();
            }
            // Clearing the list after running it means each registered runnable runs at most once
            // per registration.
            this.mNextFocusLostWatchers.clear();
        }
        // The event is always passed on; the watchers never consume it.
        return super.dispatchTouchEvent(motionEvent);
    }

    public void addFocusLostWatcher(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23634")) {
            ipChange.ipc$dispatch("23634", new Object[]{this, runnable});
        } else if (!this.mNextFocusLostWatchers.contains(runnable)) {
            this.mNextFocusLostWatchers.add(runnable);
        }
    }

    /**
     * Gives callers the main vertical list, for example to scroll it or read its state.
     */
    public CustomRecyclerView getRecycleView() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "23648") ? (CustomRecyclerView) ipChange.ipc$dispatch("23648", new Object[]{this}) : this.mRecycleView;
    }

    private void updateElderUI() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23716")) {
            ipChange.ipc$dispatch("23716", new Object[]{this});
        } else if (!SearchConfig.getInstance().isElder()) {
        } else {
            // The negative top margin is applied only when vRoot sits in a FrameLayout; any other
            // parameter type is left untouched.
            if (this.vRoot.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) this.vRoot.getLayoutParams()).topMargin = DisplayUtils.dp(-1.5f);
            }
            applyElderMargin(this.vSearchGuessView);
            applyElderMargin(this.vHistoryView);
            applyElderMargin(this.mostSearchWordsView);
        }
    }

    /**
     * Skips null views and views whose params are not RelativeLayout params; otherwise it sets a
     * bottom margin of 11dp and a top margin of 0.
     */
    private void applyElderMargin(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23638")) {
            ipChange.ipc$dispatch("23638", new Object[]{this, view});
        } else if (view != null && (view.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
            ((RelativeLayout.LayoutParams) view.getLayoutParams()).bottomMargin = DisplayUtils.dp(11.0f);
            ((RelativeLayout.LayoutParams) view.getLayoutParams()).topMargin = 0;
        }
    }

    /**
     * The page stored here receives the loaded background in updateActivityBackground; if none is
     * set, a loaded image is dropped.
     */
    public void setISearchPage(ISearchPage iSearchPage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23695")) {
            ipChange.ipc$dispatch("23695", new Object[]{this, iSearchPage});
        } else {
            this.searchHotWordPage = iSearchPage;
        }
    }

    @Override
    public Object trackContext() {
        // Returns the view registered through setLTrackerView as the tracking context, which may
        // be null.
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "23707") ? ipChange.ipc$dispatch("23707", new Object[]{this}) : this.mLTrackerView;
    }

    /**
     * Watches the visible window frame; once the soft keyboard has been shown and hidden again,
     * refreshes the discovery shop exposure.
     */
    public class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private static transient IpChange $ipChange;
        /**
         * A single Rect is reused on every layout pass, so no new object is allocated per
         * callback.
         */
        private final Rect visibleFrame;

        /**
         * The private constructor means only SearchHotWordsView can create this listener.
         */
        private KeyboardLayoutListener() {
            this.visibleFrame = new Rect();
        }

        @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
        public void onGlobalLayout() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "23759")) {
                ipChange.ipc$dispatch("23759", new Object[]{this});
                return;
            }
            try {
                // If this throws, the exception is printed and the rect keeps its previous values.
                // On the very first call those are all zero, so bottom 0 is treated as a shorter
                // frame.
                SearchHotWordsView.this.getWindowVisibleDisplayFrame(this.visibleFrame);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Example: on a 2400px screen, a frame bottom of 1500 gives 900, which is above 0, so
            // the keyboard-shown branch runs; the first time it clears inputFirst, and later times
            // it returns with no action. A bottom of 2400 gives 0 and falls through to the refresh
            // check.
            if (Math.abs(DisplayUtils.screenHeight() - this.visibleFrame.bottom) > 0) {
                if (SearchHotWordsView.this.inputFirst) {
                    SearchHotWordsView.this.inputFirst = false;
                    return;
                }
                return;
            }
            // Exposure is refreshed only once the keyboard has been seen at least once and the
            // discovery adapter exists.
            if (!SearchHotWordsView.this.inputFirst && SearchHotWordsView.this.mDiscoveryAdapter != null) {
                SearchHotWordsView.this.mDiscoveryAdapter.refreshExposure();
            }
        }
    }

    @Override
    public void updateGuessView(HotKeywordResponse hotKeywordResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23719")) {
            ipChange.ipc$dispatch("23719", new Object[]{this, hotKeywordResponse});
            return;
        }
        // Each call installs a new listener bound to this call's response, so clicks always read
        // the word list that was last passed to update below.
        this.vSearchGuessView.setOnItemClickListener(new AbsSearchGuessView.GuessItemClickListener() {

            private static transient IpChange $ipChange;

            @Override
            public void onItemClick(View view, String str, int i, Object obj) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "23563")) {
                    ipChange2.ipc$dispatch("23563", new Object[]{this, view, str, Integer.valueOf(i), obj});
                    return;
                }
                // The tracking cache is cleared before the click is tracked and the search starts.
                SearchTrackUtils.clearTrackCache();
                Runnable trackTask = new Runnable() {

                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange3 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange3, "23619")) {
                            ipChange3.ipc$dispatch("23619", new Object[]{this});
                            return;
                        }
                        HashMap hashMap = new HashMap();
                        // Order matters here: the fixed keys go in first, the two putAll calls
                        // then overwrite any keys with the same names, the clicked word's own
                        // track params are appended next, and gandalf_id is written last so
                        // nothing can override it.
                        hashMap.put("keyword", SearchConfig.getInstance().getKeyword());
                        hashMap.put("word", StringUtils.nullToEmpty(str));
                        hashMap.put("refer", "猜你想搜");
                        hashMap.put("rank_id", StringUtils.nullToEmpty(hotKeywordResponse.getRankId()));
                        // The index is one-based: a click on position 0 is reported as "1".
                        hashMap.put("index", String.valueOf(i + 1));
                        hashMap.put("pageType", "0");
                        hashMap.put("guideTrack", SearchConfig.getInstance().getGuideTrack());
                        hashMap.put("channel", "app");
                        hashMap.put("rainbow", RainbowUtils.getRainbow());
                        hashMap.putAll(SearchConfig.getInstance().getTrackParams());
                        hashMap.putAll(SearchConfig.getInstance().getExtraTrackParams());
                        // get(i) assumes the guess view's item positions match getRecWords, which
                        // holds because the same list is passed to update at the end of this
                        // method.
                        SearchUrlUtils.appendTrackParams(hashMap, hotKeywordResponse.getRecWords().get(i).trackParams);
                        hashMap.put("gandalf_id", String.valueOf(2876));
                        // The spmc is a constant and the spmd is the same one-based index as
                        // above.
                        UTTrackerUtil.trackClick("Page_Search", "Button-Click_AssociativeSearch", hashMap, new UTTrackerUtil.SpmcProvider() {

                            private static transient IpChange $ipChange;

                            @Override
                            public String getSpmd() {
                                IpChange ipChange4 = $ipChange;
                                return AndroidInstantRuntime.support(ipChange4, "23778") ? (String) ipChange4.ipc$dispatch("23778", new Object[]{this}) : String.valueOf(i + 1);
                            }

                            @Override
                            public String getSpmc() {
                                IpChange ipChange4 = $ipChange;
                                return AndroidInstantRuntime.support(ipChange4, "23773") ? (String) ipChange4.ipc$dispatch("23773", new Object[]{this}) : "AssociativeSearch";
                            }
                        });
                    }
                };
                // Tracking is queued on SearchExecutor; the search below starts right away without
                // waiting for it to finish.
                SearchExecutor.getInstance().execute(trackTask, true);
                // With no listener set, the click is only tracked and no search is started.
                if (SearchHotWordsView.this.onWordsClickedListener != null) {
                    String str2 = "";
                    HotKeywordResponse hotKeywordResponse2 = hotKeywordResponse;
                    HashMap<String, Object> map = null;
                    if (hotKeywordResponse2 != null) {
                        // Factors and searchExtraParams come from the same recWords entry as the
                        // clicked word. The listener receives 11 as the source for this section,
                        // while history passes 4 and most-searched words pass 5.
                        str2 = hotKeywordResponse2.getRecWords().get(i).factors;
                        map = hotKeywordResponse.getRecWords().get(i).searchExtraParams;
                    }
                    SearchHotWordsView.this.onWordsClickedListener.onWordClicked(str, str2, 11, map, null, null);
                }
            }
        });
        // Passes the words, their meta, the rank id and the guide track from the response into the
        // guess view.
        this.vSearchGuessView.update(hotKeywordResponse.getRecWords(), hotKeywordResponse.getRecWordsMeta(), hotKeywordResponse.getRankId(), hotKeywordResponse.getGuideTrack());
    }

    private void initHeaderView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23651")) {
            ipChange.ipc$dispatch("23651", new Object[]{this});
            return;
        }
        this.mHeaderView = new HotHeaderController();
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.sc_hot_word_rounded_container);
        FrameLayout frameLayout2 = (FrameLayout) findViewById(R.id.sc_hot_word_header_view);
        FrameLayout frameLayout3 = (FrameLayout) findViewById(R.id.sc_hot_word_fold_view);
        FrameLayout frameLayout4 = (FrameLayout) findViewById(R.id.sc_hot_word_lottie_container);
        FrameLayout frameLayout5 = (FrameLayout) findViewById(R.id.sc_hot_word_lottie_container_askpet);
        // The header controller is given the coordinator layout and five containers: the rounded
        // panel, the header slot, the fold slot and two lottie slots.
        this.mHeaderView.bindViews(this.mCoordinatorLayout, frameLayout, frameLayout2, frameLayout3, frameLayout4, frameLayout5);
    }

    public void setOnWordsClickedListener(AbsSearchWordsView.OnWordsClickedListener onWordsClickedListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23703")) {
            ipChange.ipc$dispatch("23703", new Object[]{this, onWordsClickedListener});
            return;
        }
        this.onWordsClickedListener = onWordsClickedListener;
        // The listener is stored both here and in the header controller, so words clicked in the
        // header reach the same receiver.
        this.mHeaderView.setWordsClickListener(onWordsClickedListener);
    }

    @Override
    public void initHistoryView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23652")) {
            ipChange.ipc$dispatch("23652", new Object[]{this});
        } else {
            this.vHistoryView.setOnItemClickListener(new SearchHistoryView.HistoryItemClickListener() {

                private static transient IpChange $ipChange;

                @Override
                public void onItemClick(View view, String str, int i, SearchTrackInfo searchTrackInfo) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "23546")) {
                        ipChange2.ipc$dispatch("23546", new Object[]{this, view, str, Integer.valueOf(i), searchTrackInfo});
                        return;
                    }
                    SearchTrackUtils.clearTrackCache();
                    // The history entry is looked up on the calling thread before the task is
                    // queued; for a word not found in history it is null, and sources and
                    // timestamps are then left out of the tracking data.
                    final HistoryItem findItem = HistoryItemHelper.findItem(SearchHotWordsView.this.getContext(), str);
                    SafeRunnable trackTask = new SafeRunnable() {

                        private static transient IpChange $ipChange;

                        @Override
                        public void runSafe() {
                            IpChange ipChange3 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange3, "23569")) {
                                ipChange3.ipc$dispatch("23569", new Object[]{this});
                                return;
                            }
                            HashMap hashMap = new HashMap(2);
                            hashMap.putAll(SearchConfig.getInstance().getTrackParams());
                            hashMap.put("keyword", str);
                            hashMap.put("type", "搜索历史");
                            hashMap.put("word_type", "0");
                            hashMap.put("refer", "搜索历史");
                            hashMap.putAll(SearchConfig.getInstance().getTrackParams());
                            hashMap.put("guideTrack", SearchConfig.getInstance().getGuideTrack());
                            hashMap.put("channel", "app");
                            hashMap.put("rainbow", RainbowUtils.getRainbow());
                            hashMap.put("gandalf_id", String.valueOf(2876));
                            hashMap.put("bgWordTrack", SearchConfig.getInstance().getBgWordTrack());
                            if (findItem != null) {
                                try {
                                    // Each list is encoded by HistoryCodec and then URL-encoded as
                                    // UTF-8. Any exception is printed and swallowed, so the click
                                    // is still tracked without these two keys.
                                    hashMap.put("sources", URLEncoder.encode(HistoryCodec.encodeList(findItem.sources, 0), "utf-8"));
                                    hashMap.put("timestamps", URLEncoder.encode(HistoryCodec.encodeList(findItem.times, 0), "utf-8"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // All four spm segments are supplied: three fixed strings and a
                            // one-based position as spmd.
                            UTTrackerUtil.trackClick("Page_Search", "Button-Click_SearchHistoricalWord", hashMap, new UTTrackerUtil.SpmProvider() {

                                private static transient IpChange $ipChange;

                                @Override
                                public String getSpmd() {
                                    IpChange ipChange4 = $ipChange;
                                    return AndroidInstantRuntime.support(ipChange4, "23540") ? (String) ipChange4.ipc$dispatch("23540", new Object[]{this}) : String.valueOf(i + 1);
                                }

                                @Override
                                public String getSpma() {
                                    IpChange ipChange4 = $ipChange;
                                    return AndroidInstantRuntime.support(ipChange4, "23534") ? (String) ipChange4.ipc$dispatch("23534", new Object[]{this}) : "a2ogi";
                                }

                                @Override
                                public String getSpmb() {
                                    IpChange ipChange4 = $ipChange;
                                    return AndroidInstantRuntime.support(ipChange4, "23536") ? (String) ipChange4.ipc$dispatch("23536", new Object[]{this}) : "11834787";
                                }

                                @Override
                                public String getSpmc() {
                                    IpChange ipChange4 = $ipChange;
                                    return AndroidInstantRuntime.support(ipChange4, "23537") ? (String) ipChange4.ipc$dispatch("23537", new Object[]{this}) : "SearchHistoricalWord";
                                }
                            });
                        }
                    };
                    SearchExecutor.getInstance().execute(trackTask, true);
                    if (SearchHotWordsView.this.onWordsClickedListener != null) {
                        // History clicks pass source 4 with no factors, extra params or search
                        // params, and forward the item's SearchTrackInfo.
                        SearchHotWordsView.this.onWordsClickedListener.onWordClicked(str, "", 4, null, null, searchTrackInfo);
                    }
                }

                @Override
                public void onItemExpose(View view, String str, int i, SearchTrackInfo searchTrackInfo) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "23552")) {
                        ipChange2.ipc$dispatch("23552", new Object[]{this, view, str, Integer.valueOf(i), searchTrackInfo});
                    }
                }
            });
        }
    }

    @Override
    public void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23668")) {
            ipChange.ipc$dispatch("23668", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
    }

    protected void initMostSearchWordsView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23656")) {
            ipChange.ipc$dispatch("23656", new Object[]{this});
        } else {
            this.mostSearchWordsView.setOnItemClickListener(new MostSearchWordsView.OnMostSearchWordClickListener() {

                private static transient IpChange $ipChange;

                @Override
                public void onItemClick(View view, HotKeywordResponse.Entity entity, SearchTrackInfo searchTrackInfo) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "23573")) {
                        ipChange2.ipc$dispatch("23573", new Object[]{this, view, entity, searchTrackInfo});
                    } else if (entity.hasUrl()) {
                        UrlRouter.from(SearchHotWordsView.this.getContext(), entity.getUrl());
                        SearchConfig.getInstance().saveFlag("SEARCH_HOT_WORDS", true);
                    } else if (SearchHotWordsView.this.onWordsClickedListener != null) {
                        SearchTrackUtils.clearTrackCache();
                        SearchParamsBuilder searchParams = SearchParamsBuilder.create().withEntity(entity).build();
                        SearchHotWordsView.this.onWordsClickedListener.onWordClicked(entity.getWord(), entity.factors, 5, entity.searchExtraParams, searchParams, null);
                    }
                }

                @Override
                public void onItemExpose(View view, HotKeywordResponse.Entity entity, @NonNull SearchTrackInfo searchTrackInfo) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "23576")) {
                        ipChange2.ipc$dispatch("23576", new Object[]{this, view, entity, searchTrackInfo});
                    }
                }
            });
        }
    }

    public void clear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23639")) {
            ipChange.ipc$dispatch("23639", new Object[]{this});
        } else {
            // Delegates to the adapter's removeDynamicBlocks; nothing else on this view changes.
            this.mAdapter.removeDynamicBlocks();
        }
    }

    public void updateRecommend(HotKeywordResponse hotKeywordResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23735")) {
            ipChange.ipc$dispatch("23735", new Object[]{this, hotKeywordResponse});
            return;
        }
        NewSearchDiscoveryShopAdapter newSearchDiscoveryShopAdapter = this.mDiscoveryAdapter;
        // The discovery adapter is created during construction, so this check only matters if a
        // call arrives before construction has finished.
        if (newSearchDiscoveryShopAdapter != null) {
            newSearchDiscoveryShopAdapter.setData(hotKeywordResponse);
        }
    }

    private void initHotBoardAdapter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23655")) {
            ipChange.ipc$dispatch("23655", new Object[]{this});
        } else if (this.mHotBoardAdapter == null) {
            this.mHotBoardAdapter = new HotBoardAdapter(this.mHotShopRecycleView);
            this.mHotShopRecycleView.setAdapter(this.mHotBoardAdapter);
        }
    }

    protected void updateHotShops(HotKeywordResponse hotKeywordResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23733")) {
            ipChange.ipc$dispatch("23733", new Object[]{this, hotKeywordResponse});
            return;
        }
        // After construction the adapter already exists, so this call does nothing there; the same
        // response then feeds both the hot board and the discovery grid.
        initHotBoardAdapter();
        this.mHotBoardAdapter.setData(hotKeywordResponse);
        updateRecommend(hotKeywordResponse);
    }

    private void initHotBoard() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23654")) {
            ipChange.ipc$dispatch("23654", new Object[]{this});
            return;
        }
        new LinearLayoutManager(getContext(), 0, false).setInitialPrefetchItemCount(3);
        // Keeps three off-screen item views bound, so scrolling back a short way does not rebind
        // them.
        this.mHotShopRecycleView.setItemViewCacheSize(3);
        // Orientation 0 is horizontal and the list is not reversed.
        this.mHotShopRecycleView.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
        this.mHotShopRecycleView.addItemDecoration(new RecyclerView.ItemDecoration() {

            private static transient IpChange $ipChange;

            @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
            public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "23789")) {
                    ipChange2.ipc$dispatch("23789", new Object[]{this, rect, view, recyclerView, state});
                    return;
                }
                int dp = DisplayUtils.dp(12.0f);
                int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
                int dp2 = DisplayUtils.dp(12.0f);
                if (SearchHotWordsView.this.mHotBoardAdapter != null) {
                    // Compact items get an 8dp leading gap and all other items get 12dp; if the
                    // adapter is missing, 12dp is used.
                    dp2 = DisplayUtils.dp(SearchHotWordsView.this.mHotBoardAdapter.isCompactItem(childAdapterPosition) ? 8.0f : 12.0f);
                }
                // only the last item gets a trailing gap
                int right = childAdapterPosition == recyclerView.getAdapter().getItemCount() - 1 ? dp : 0;
                // Example with three items where the middle one is compact: position 0 gets left
                // 12dp and right 0, position 1 gets left 8dp and right 0, and position 2 gets left
                // 12dp and right 12dp.
                rect.set(recyclerView.getChildAdapterPosition(view) == 0 ? dp : dp2, 0, right, 0);
            }
        });
        // The adapter is attached after the layout manager and the decoration have been set.
        initHotBoardAdapter();
    }

    private void initRecommendShop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23658")) {
            ipChange.ipc$dispatch("23658", new Object[]{this});
            return;
        }
        this.mDiscoveryAdapter = new NewSearchDiscoveryShopAdapter(getContext());
        // Two spans in a vertical grid (orientation 1). canScrollVertically returns false, so the
        // grid never scrolls by itself and leaves scrolling to the lists around it.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2, 1, false) {

            private static transient IpChange $ipChange;

            @Override
            public boolean canScrollVertically() {
                IpChange ipChange2 = $ipChange;
                return AndroidInstantRuntime.support(ipChange2, "23596") ? ((Boolean) ipChange2.ipc$dispatch("23596", new Object[]{this})).booleanValue() : false;
            }
        };
        this.vRecommendShopRecyclerView.setLayoutManager(gridLayoutManager);
        this.vRecommendShopRecyclerView.setAdapter(this.mDiscoveryAdapter);
        // The spacing decoration gets the same span count of 2 as the grid, along with a 12dp
        // value.
        this.vRecommendShopRecyclerView.addItemDecoration(new NewSearchDiscoveryShopAdapter.GridSpacingItemDecoration(2, 0, DisplayUtils.dp(12.0f)));
    }

    @Override
    public void updateHistory() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23721")) {
            ipChange.ipc$dispatch("23721", new Object[]{this});
        } else {
            // Refreshes the history section from its own data; no response object is needed.
            this.vHistoryView.update();
        }
    }

    public void updateHistory(boolean z, String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23724")) {
            ipChange.ipc$dispatch("23724", new Object[]{this, Boolean.valueOf(z), str});
        } else {
            // Passes the flag and the string straight through to the history view's two-argument
            // update.
            this.vHistoryView.update(z, str);
        }
    }

    private void updateSenceAreaUI(final HotKeywordResponse hotKeywordResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23741")) {
            ipChange.ipc$dispatch("23741", new Object[]{this, hotKeywordResponse});
            return;
        }
        // The background is always attempted first; lotties play only when both header and
        // header.meta are present.
        updateActivityBackground(hotKeywordResponse);
        if (!(hotKeywordResponse.header == null || hotKeywordResponse.header.meta == null)) {
            LottieUtils.playLotties(hotKeywordResponse.header.meta.lotties, getContext());
        }
    }

    @Override
    public void updateUI(HotKeywordResponse hotKeywordResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23743")) {
            ipChange.ipc$dispatch("23743", new Object[]{this, hotKeywordResponse});
            return;
        }
        // The response must not be null, since it is dereferenced right away. The header is
        // updated first, then the list sections, then the stored rank id, and finally the
        // background and lotties.
        this.mHeaderView.updateHeader(hotKeywordResponse);
        this.mAdapter.applyResponse(hotKeywordResponse);
        this.rankId = hotKeywordResponse.getRankId();
        updateSenceAreaUI(hotKeywordResponse);
    }

    public void restoreHeaderBg() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23686")) {
            ipChange.ipc$dispatch("23686", new Object[]{this});
        } else {
            // Asks the header controller to restore its own background; no response is involved.
            this.mHeaderView.restoreBackground();
        }
    }

    private void updateActivityBackground(final HotKeywordResponse hotKeywordResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23710")) {
            ipChange.ipc$dispatch("23710", new Object[]{this, hotKeywordResponse});
        } else if (hotKeywordResponse.meta != null && hotKeywordResponse.meta.bgStyle != null && StringUtils.isNotEmpty(hotKeywordResponse.meta.bgStyle.image)) {
            ImageLoader.load(ImageRequestFactory.create(hotKeywordResponse.meta.bgStyle.image)).listener(new ImageLoadCallback() {

                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(@NonNull BitmapDrawable bitmapDrawable) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "22962")) {
                        ipChange2.ipc$dispatch("22962", new Object[]{this, bitmapDrawable});
                    } else if (SearchHotWordsView.this.searchHotWordPage != null) {
                        SearchHotWordsView.this.searchHotWordPage.onBackgroundReady(hotKeywordResponse, bitmapDrawable);
                    }
                }

                @Override
                public void onFailure(Throwable th) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "22955")) {
                        ipChange2.ipc$dispatch("22955", new Object[]{this, th});
                    }
                }
            }).start();
        }
    }

    public void onLeaveHotWordPage(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23673")) {
            ipChange.ipc$dispatch("23673", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        HotHeaderController hotHeaderController = this.mHeaderView;
        // The flag is passed on unchanged, and nothing happens if the header is null.
        if (hotHeaderController != null) {
            hotHeaderController.onPageLeave(z);
        }
    }

    public void onPageDisappear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23679")) {
            ipChange.ipc$dispatch("23679", new Object[]{this});
            return;
        }
        MidSearchAdapter midSearchAdapter = this.mAdapter;
        if (midSearchAdapter != null) {
            // When the page disappears, the list adapter re-runs its exposure pass.
            midSearchAdapter.refreshExposure();
        }
    }

    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23670")) {
            ipChange.ipc$dispatch("23670", new Object[]{this});
            return;
        }
        // Tears down the adapter's instances first and then releases the header; both steps are
        // null-checked, so calling this on a partly built view does not throw.
        MidSearchAdapter midSearchAdapter = this.mAdapter;
        if (midSearchAdapter != null) {
            midSearchAdapter.destroyMusInstances();
        }
        HotHeaderController hotHeaderController = this.mHeaderView;
        if (hotHeaderController != null) {
            hotHeaderController.release();
        }
    }

    @Override
    public void scrollToTop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23691")) {
            ipChange.ipc$dispatch("23691", new Object[]{this});
        } else {
            // scrollToPosition jumps straight to the first item with no scroll animation.
            this.mRecycleView.scrollToPosition(0);
        }
    }

    @Override
    public void onWordClick(HotKeywordResponse.Entity entity, SearchTrackInfo searchTrackInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23684")) {
            ipChange.ipc$dispatch("23684", new Object[]{this, entity, searchTrackInfo});
        } else if (this.onWordsClickedListener != null) {
            SearchTrackUtils.clearTrackCache();
            SearchParamsBuilder searchParams = SearchParamsBuilder.create().withEntity(entity).build();
            this.onWordsClickedListener.onWordClicked(entity.getWord(), entity.factors, 5, entity.searchExtraParams, searchParams, null);
        }
    }

    @Override
    public boolean isPageTrackEnable() {
        IpChange ipChange = $ipChange;
        // Page tracking is always on unless a patch returns otherwise.
        return AndroidInstantRuntime.support(ipChange, "23663") ? ((Boolean) ipChange.ipc$dispatch("23663", new Object[]{this})).booleanValue() : true;
    }

    @Override
    public boolean isViewExpoTrackEnable() {
        IpChange ipChange = $ipChange;
        // View exposure tracking is likewise always on unless a patch says otherwise.
        return AndroidInstantRuntime.support(ipChange, "23665") ? ((Boolean) ipChange.ipc$dispatch("23665", new Object[]{this})).booleanValue() : true;
    }

    @Override
    public void onPredictWordClick(HotKeywordResponse.Entity entity, @NonNull SearchTrackInfo searchTrackInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23682")) {
            ipChange.ipc$dispatch("23682", new Object[]{this, entity, searchTrackInfo});
        }
    }
}
