/*
 * Builds the search middle page, with history, guess words, most-searched words, channels, a
 * horizontal hot board and a header, and shows all of it through one recycler view driven by
 * MidSearchAdapterV2. The constructor first inflates a layout and hands its section views to the
 * adapter, then newstyleInit replaces the inflated tree with the recycler view alone. Responses go
 * through updateUI, where the adapter loads templates before doUpdateUI updates the header
 * controller, the sticky items, the adapter rows, rankId and the page background. Word clicks send
 * a click tracking event on SearchExecutor and forward to onWordsClickedListener with a source
 * code: 11 for guess words, 4 for history and 5 for entities. A global layout listener measures
 * how much of the screen bottom is hidden and passes that height to sticky feedback items.
 */
package me.ele.search.views.hotwords;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrolia.android.ltracker.ext.ITrackPage;
import com.ralrolia.android.ltracker.ext.ITrackSwitch;
import com.taobao.android.searchbaseframe.util.SafeRunnable;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.android.lmagex.container.widget.RoundedFrameLayout;
import me.ele.search.SearchGlobal;
import me.ele.search.biz.model.HistoryItem;
import me.ele.search.biz.model.HotKeywordResponse;
import me.ele.search.biz.request.SearchParams;
import me.ele.search.newsearch.view.CustomLinearLayoutManger;
import me.ele.search.newsearch.view.CustomRecyclerView;
import me.ele.search.newsearch.view.StickyItem;
import me.ele.search.newsearch.view.StickyManager;
import me.ele.search.page.HotKeywordCallback;
import me.ele.search.page.config.AbTestManager;
import me.ele.search.page.flag.PageCacheSwitch;
import me.ele.search.utils.SearchExecutor;
import me.ele.search.utils.SearchFirstScreenMonitor;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.utils.history.HistoryUtil;
import me.ele.search.views.hotwords.bdx.feeds.FeedsContainer;
import me.ele.search.views.hotwords.hotBoard.HotBoardAdapter;
import me.ele.search.views.hotwords.innovation.AskpetManager;
import me.ele.search.views.hotwords.innovation.HotWordsInnovationController;
import me.ele.search.views.lottie.LottieResourceManager;
import me.ele.search.views.suggestion.view.AbsSearchGuessView;
import me.ele.search.xsearch.predict.SrpPredictClickHelper;

import org.jetbrains.annotations.NotNull;

public class SearchHotWordsViewV2 extends AbsSearchWordsView implements ITrackPage, ITrackSwitch, HotWordsCallback {

    /**
     * Registered on the view tree observer in originalinitView. dealWithHeader adds sticky
     * callback items to its frameListeners so they receive the hidden bottom height.
     */
    private GlobalLayoutListener mIMEListener;

    protected MostSearchWordsView mostSearchWordsView;
    protected SearchGuessView vSearchGuessView;
    protected LinearLayout vRoot;
    protected CoordinatorLayout mCoordinatorLayout;
    public HotWordsInnovationController mHeaderView;
    protected CustomRecyclerView mRecycleView;
    private MidSearchAdapterV2 mAdapter;
    protected HotBoardAdapter mHotBoardAdapter;
    protected RecyclerView mHotShopRecycleView;
    @Nullable
    private View mLTrackerView;
    private HotKeywordCallback searchHotWordPage;

    private FrameLayout mAskpetContainer;
    private FrameLayout mDownWordsContainer;

    private AskpetManager mAskpetManager;

    /**
     * One-shot callbacks that run on the next ACTION_UP or ACTION_CANCEL and are then dropped.
     */
    private List<Runnable> mNextFocusLostWatchers = new ArrayList<>();
    protected SearchChannelView vChannelView;
    /**
     * Rank id of the last response passed to doUpdateUI; it stays null until the first update.
     */
    private String rankId;

    public String getRankId() {
        return rankId;
    }

    /**
     * The order matters: newstyleInit reads mRecycleView, which only originalinitView creates.
     */
    public SearchHotWordsViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        originalinitView();
            newstyleInit();
    }

    public SearchHotWordsViewV2(Context context) {
        this(context, null);
    }

    public SearchHotWordsViewV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void originalinitView() {
        // Passing this as the root attaches the layout's children directly to this view, so
        // findViewById below can find them.
        inflate(getContext(), R.layout.sc_search_hot_words_view, this);

        mCoordinatorLayout = findViewById(R.id.sc_hot_root);

        vRoot = findViewById(R.id.sc_hot_word_container_root);
        vHistoryView = findViewById(R.id.search_history_list_layout);
        vSearchGuessView = findViewById(R.id.search_guess_layout);
        mostSearchWordsView = findViewById(R.id.search_most_keywords_list_layout);
        vChannelView = findViewById(R.id.sc_channel_layout);
        mHotShopRecycleView = findViewById(R.id.sc_hotshop_rv);
        NestedScrollView mNestedScrollView = findViewById(R.id.sc_hot_word_scroll_view);
        mNestedScrollView.setClipToPadding(false);

        // Under the mid-style experiment flag, the history and most-searched sections lose their
        // margins and the hot shop list gets a 16dp top margin; other layout params types are left
        // unchanged.
        if (AbTestManager.getInstance(getContext()).getMidFlag(PageCacheSwitch.MidStyleExperimentA2409Cache)) {
            if (vHistoryView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) vHistoryView.getLayoutParams()).bottomMargin = 0;
            }
            if (mostSearchWordsView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) mostSearchWordsView.getLayoutParams()).topMargin = 0;
                ((ViewGroup.MarginLayoutParams) mostSearchWordsView.getLayoutParams()).bottomMargin = 0;
            }
            if (mHotShopRecycleView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) mHotShopRecycleView.getLayoutParams()).topMargin = ScreenUtil2.dpToPx(16f);
            }
        }

        RoundedFrameLayout container = findViewById(R.id.sc_hot_word_rounded_container);

        int radius = ScreenUtil2.dpToPx(6f);
        int color = Color.WHITE;
        container.setBackgroundColor(color);
        // 仅上方两个角为圆角
        container.setRadius(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});

        //初始化RecycleView
        mRecycleView = new CustomRecyclerView(getContext());

        // Height is the screen height minus 44dp. For example, a 2000px screen at density 3 gives
        // about 2000 - 132 = 1868px. newstyleInit later moves the view into a MATCH_PARENT slot.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtil2.getScreenHeight() - ScreenUtil2.dpToPxRounded(44f));

        // Clears whatever the layout placed in the rounded container, so the recycler view is its
        // only child.
        container.removeAllViews();
        container.addView(mRecycleView, layoutParams);

        CustomLinearLayoutManger customLinearLayoutManger = new CustomLinearLayoutManger(getContext(), mRecycleView);
        mRecycleView.setLayoutManager(customLinearLayoutManger);

        // Initial sticky source with only the rounded frame provider; dealWithHeader rebuilds it
        // for each response.
        List<StickyItem> staticList = new ArrayList<>();
        staticList.add(new RoundedFrameViewProvider(false));
        customLinearLayoutManger.setStickyDataSource(StickyManager.create(customLinearLayoutManger, staticList));

        initHotBoard();

        // Returning true for WeexCardVHolder makes the animator animate a change on the same
        // holder instead of on a separate copy, so a card view is not rebound into a second
        // holder.
        mRecycleView.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(@NonNull @NotNull RecyclerView.ViewHolder viewHolder, @NonNull @NotNull List<Object> payloads) {
                if (viewHolder instanceof FeedsContainer.WeexCardVHolder) {
                    return true;
                }
                return super.canReuseUpdatedViewHolder(viewHolder, payloads);
            }
        });
        // initHotBoard must already have run, so that mHotBoardAdapter is non-null when the
        // adapter receives it together with the inflated section views and the header container.
        mAdapter = new MidSearchAdapterV2(customLinearLayoutManger, mRecycleView,
                getContext(), this, vHistoryView,
                mostSearchWordsView, mHotShopRecycleView,
                mHotBoardAdapter, vChannelView, vSearchGuessView, this, (ViewGroup) findViewById(R.id.sc_hot_word_header_view));

        mRecycleView.setAdapter(mAdapter);
        // Assigning inside the call keeps the reference that dealWithHeader later needs to add
        // frame listeners.
        getViewTreeObserver().addOnGlobalLayoutListener(mIMEListener = new GlobalLayoutListener());
        initHeaderView();
        // Set only after initHeaderView, which is where mHeaderView is created.
        mHeaderView.autoScrollBack = true;
        updateElderUI();
    }

    private void newstyleInit() {
        removeAllViews();

        // A view can have only one parent, so the recycler view is removed from the rounded
        // container before addView, or addView would throw.
        View recycleView = mRecycleView;
        ((ViewGroup) recycleView.getParent()).removeView(recycleView);
        FrameLayout.LayoutParams containerLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(recycleView, containerLayoutParams);
    }


    public void setLTrackerView(@Nullable View ltrackerView) {
        this.mLTrackerView = ltrackerView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Watchers run when a gesture ends, before the event reaches the children. The list is
        // then cleared, so each watcher fires at most once.
        if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP) {
            for (Runnable runnable : mNextFocusLostWatchers) {
                runnable.run();
            }
            mNextFocusLostWatchers.clear();
        }
        return super.dispatchTouchEvent(ev);
    }

    public void addFocusLostWatcher(Runnable runnable) {
        // Duplicates are checked with equals, so a runnable added twice before a gesture ends
        // still runs once.
        if (!mNextFocusLostWatchers.contains(runnable)) {
            mNextFocusLostWatchers.add(runnable);
        }
    }

    public CustomRecyclerView getRecycleView() {
        return mRecycleView;
    }

    private void updateElderUI() {
        // Makes no change unless the user flag in SearchGlobal is set.
        if (!SearchGlobal.getInstance(getContext()).isUserFlagSet()) {
            return;
        }

        // The -1.5dp top margin applies only when vRoot sits in a FrameLayout.
        if (vRoot.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) vRoot.getLayoutParams()).topMargin = ScreenUtil2.dpToPx(-1.5f);
        }
        applyElderMargin(vSearchGuessView);
        applyElderMargin(vHistoryView);
        applyElderMargin(mostSearchWordsView);
    }

    private void applyElderMargin(View view) {
        // Null views are skipped. Only RelativeLayout params are changed, to an 11dp bottom margin
        // and no top margin.
        if (view == null) { return; }
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) view.getLayoutParams()).bottomMargin = ScreenUtil2.dpToPx(11f);
            ((RelativeLayout.LayoutParams) view.getLayoutParams()).topMargin = 0;
        }
    }

    public void setISearchPage(HotKeywordCallback searchHotWordPage) {
        this.searchHotWordPage = searchHotWordPage;
    }

    @Override
    public Object trackContext() {
        // Returns the view given to setLTrackerView, or null if none was set.
        return mLTrackerView;
    }

    @Override
    public void updateGuessView(HotKeywordResponse hotKeywordResponse) {
        // The listener is replaced on every update and captures this response, so click tracking
        // uses its rank id and the rec word at the clicked position.
        vSearchGuessView.setOnItemClickListener(new AbsSearchGuessView.ItemClickListener() {
            @Override
            public void onItemClick(View v, String word, int position, Object mergedData) {
                SearchFirstScreenMonitor.beginFirstScreen();
                SearchExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> params = new HashMap<>();
                        params.put("keyword", SearchGlobal.getInstance(getContext()).getSubTrack());
                        params.put("word", StringUtils2.nullToEmpty(word));
                        params.put("refer", "猜你想搜");
                        params.put("rank_id", StringUtils2.nullToEmpty(hotKeywordResponse.getRankId()));
                        // index is 1-based: position 0 is tracked as "1".
                        params.put("index", String.valueOf(position + 1));
                        params.put("pageType", "0");
                        params.put("guideTrack", SearchGlobal.getInstance(getContext()).getKeyword());
                        params.put("channel", "app");
                        params.put("rainbow", SearchTrackUtils.getEncodedRainbowBuckets());
                        // Extra and string params are added after the fixed keys, so they replace
                        // any key with the same name. gandalf_id is put last and is never
                        // overridden.
                        params.putAll(SearchGlobal.getInstance(getContext()).getExtraParams());
                        params.putAll(SearchGlobal.getInstance(getContext()).getStringParams());
                        // 合并猜你想搜的trackParams
                        SearchViewUtils.mergeMap(params, hotKeywordResponse.getRecWords().get(position).trackParams);
                        params.put("gandalf_id", String.valueOf(2876));
                        UTTrackerUtil.trackClick("Page_Search", "Button-Click_AssociativeSearch", params, new UTTrackerUtil.SpmSource() {
                            @Override
                            public String getSpmd() {
                                return String.valueOf(position + 1);
                            }

                            @Override
                            public String getSpmc() {
                                return "AssociativeSearch";
                            }
                        });
                    }
                }, true);
                if (onWordsClickedListener != null) {
                    // factors stays empty and searchExtraParams stays null unless a response is
                    // present.
                    String factors = "";
                    HashMap<String, Object> searchExtraParams = null;
                    if (hotKeywordResponse != null) {
                        factors = hotKeywordResponse.getRecWords().get(position).factors;
                        searchExtraParams = hotKeywordResponse.getRecWords().get(position).searchExtraParams;
                    }
                    // Source code 11 identifies a guess-word click to the listener.
                    onWordsClickedListener.onSearchWordClick(word, factors, 11, searchExtraParams, null, null);
                }
            }
        });
        vSearchGuessView.update(hotKeywordResponse.getRecWords(), hotKeywordResponse.getRecWordsMeta(), hotKeywordResponse.getRankId(), hotKeywordResponse.getGuideTrack());

    }

    private void initHeaderView() {
        mHeaderView = new HotWordsInnovationController();
        FrameLayout rounedContainer = findViewById(R.id.sc_hot_word_rounded_container);
        FrameLayout companyContainer = findViewById(R.id.sc_hot_word_header_view);
        FrameLayout askpetContainer = findViewById(R.id.sc_hot_word_lottie_container_askpet);

        mAskpetContainer = askpetContainer;
        mDownWordsContainer = companyContainer;

        // The header controller gets the coordinator, the rounded container, the header container
        // and the askpet container; null is passed for the two other slots.
        mHeaderView.bind(mCoordinatorLayout, rounedContainer, companyContainer, null, null, askpetContainer);
    }

    public void setOnWordsClickedListener(WordsClickListener onWordsClickedListener) {
        this.onWordsClickedListener = onWordsClickedListener;
        // The header controller gets the same listener, so header word clicks go to the same
        // place. mHeaderView already exists once construction has finished.
        mHeaderView.setSearchListener(onWordsClickedListener);
    }

    @Override
    public void initHistoryView() {
        vHistoryView.setOnItemClickListener(new SearchHistoryView.ItemClickListener() {
            @Override
            public void onItemClick(View v, String keyword, int position, SrpPredictClickHelper helper, @NonNull final HistoryItem item) {
                SearchFirstScreenMonitor.beginFirstScreen();
                SafeRunnable runnable = new SafeRunnable() {
                    @Override
                    public void runSafe() {
                        // Capacity 2 is only a starting size; the map grows as more than a dozen
                        // keys are added.
                        Map<String, String> params = new HashMap<>(2);
                        params.putAll(SearchGlobal.getInstance(getContext()).getExtraParams());
                        params.put("keyword", keyword);
                        params.put("type", "搜索历史");
                        params.put("word_type", "0");
                        params.put("refer", "搜索历史");
                        // This second putAll lets extra params override keyword, type, word_type
                        // and refer. Keys put after it, such as guideTrack and channel, still win.
                        params.putAll(SearchGlobal.getInstance(getContext()).getExtraParams());
                        params.put("guideTrack", SearchGlobal.getInstance(getContext()).getKeyword());
                        params.put("channel", "app");
                        params.put("rainbow", SearchTrackUtils.getEncodedRainbowBuckets());
                        params.put("gandalf_id", String.valueOf(2876));
                        params.put("bgWordTrack", SearchGlobal.getInstance(getContext()).getTrackParams());
                        // Sources and timestamps are joined from index 0 and URL-encoded as UTF-8.
                        // If encoding fails, the stack trace is printed and the event is sent
                        // without these two keys.
                        try {
                            params.put("sources", URLEncoder.encode(HistoryUtil.joinFrom(item.sources, 0), "utf-8"));
                            params.put("timestamps", URLEncoder.encode(HistoryUtil.joinFrom(item.times, 0), "utf-8"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        UTTrackerUtil.trackClick("Page_Search", "Button-Click_SearchHistoricalWord", params, new UTTrackerUtil.BaseSpmTrackable() {
                            @Override
                            public String getSpma() {
                                return "a2ogi";
                            }

                            @Override
                            public String getSpmb() {
                                return "11834787";
                            }

                            @Override
                            public String getSpmc() {
                                return "SearchHistoricalWord";
                            }

                            @Override
                            public String getSpmd() {
                                return String.valueOf(position + 1);
                            }
                        });
                    }
                };
                // Tracking runs on the executor, so the search dispatch below does not wait for
                // it.
                SearchExecutor.getInstance().execute(runnable, true);
                SearchParams searchParams = null;
                String factors = "";
                // Only when the history-upgrade flag is on are search params built from the
                // HistoryItem, with their factors. Otherwise the listener gets null params and
                // empty factors.
                if (AbTestManager.getInstance(getContext()).getMidFlag(PageCacheSwitch.EnableHistoryUpgradeCache)) {
                    searchParams = new SearchParams.Builder().fromSource(item).build();
                    factors = searchParams.factors;
                }
                if (onWordsClickedListener != null) {
                    // Source code 4 marks a history click.
                    onWordsClickedListener.onSearchWordClick(keyword, factors, 4, null, searchParams, helper);
                }
            }

            @Override
            public void onItemPress(View v, String keyword, int position, SrpPredictClickHelper helper, @NonNull HistoryItem item) {
                // A press uses the same params rule as a click but sends no tracking event and
                // does not start the first-screen monitor.
                if (onWordsClickedListener != null) {
                    SearchParams searchParams = null;
                    String factors = "";
                    if (AbTestManager.getInstance(getContext()).getMidFlag(PageCacheSwitch.EnableHistoryUpgradeCache)) {
                        searchParams = new SearchParams.Builder().fromSource(item).build();
                        factors = searchParams.factors;
                    }
                    onWordsClickedListener.onSearchWordClickNonNull(keyword, factors, 4, null, searchParams, helper);
                }
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void clear() {
        // Delegates to the adapter, which removes its transient items.
        mAdapter.removeTransientItems();
    }

    private void initHotBoardAdapter() {
        // Created at most once. The item decoration checks this field, so spacing changes once it
        // is set.
        if (mHotBoardAdapter == null) {
            mHotBoardAdapter = new HotBoardAdapter(mHotShopRecycleView);
            mHotShopRecycleView.setAdapter(mHotBoardAdapter);
        }
    }

    private void initHotBoard() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        manager.setInitialPrefetchItemCount(3);
        mHotShopRecycleView.setItemViewCacheSize(3);
        mHotShopRecycleView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Left offset is 12dp for the first item and 6dp for the others once the hot board adapter
        // exists. Right offset is 12dp only for the last item. With three items: item0 gets 12/0,
        // item1 gets 6/0 and item2 gets 6/12. A single item gets 12/12.
        mHotShopRecycleView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int normalSpace = ScreenUtil2.dpToPx(12f);
                int lastSpace = 0;
                int itemSpace = ScreenUtil2.dpToPx(12f);
                if (mHotBoardAdapter != null) {
                    itemSpace = ScreenUtil2.dpToPx(6f);
                }
                int firstSpace = normalSpace;
                int divideSpaceLeft = 0;
                int divideSpaceRight = 0;

                int itemPosition = parent.getChildAdapterPosition(view);

                if (itemPosition == parent.getAdapter().getItemCount() - 1) {
                    lastSpace = normalSpace;
                }
                if (itemPosition == 0) {
                    itemSpace = firstSpace;
                }
                outRect.set(itemSpace, divideSpaceLeft, lastSpace, divideSpaceRight);
            }
        });

        initHotBoardAdapter();
    }


    @Override
    public void updateHistory() {
        // Refreshes history with default arguments.
        vHistoryView.update();
    }

    public void updateHistory(boolean blankBack, String prevKeyword) {
        // Passes through blankBack and the previous keyword, for the history view to decide how it
        // refreshes.
        vHistoryView.update(blankBack, prevKeyword);
    }

    private void updateSenceAreaUI(final HotKeywordResponse response) {
        // A background image load starts only if the response carries a bgStyle image.
        updateActivityBackground(response);

        // Lottie config is saved only when the response header and its meta are both present.
        if (response.header != null && response.header.meta != null) {
            LottieResourceManager.saveConfig(response.header.meta.lotties, getContext());
        }
    }

    @Override
    public void updateUI(final HotKeywordResponse response) {
        // doUpdateUI runs as the adapter's callback once templates are loaded, so its timing and
        // thread depend on loadTemplates.
        mAdapter.loadTemplates(response, new Runnable() {
            @Override
            public void run() {
                doUpdateUI(response);
            }
        });
    }

    public void doUpdateUI(final HotKeywordResponse response) {
        // The header is updated first because updateHotWords returns the height passed on here.
        // dealWithHeader always returns null, so the adapter gets a null align state.
        final CustomLinearLayoutManger.AlignState headTopHeight = dealWithHeader(response, mHeaderView.updateHotWords(response));

        mAdapter.updateItems(response, headTopHeight);
        rankId = response.getRankId();

        updateSenceAreaUI(response);
    }

    /**
     * 处理头部
     */
    private CustomLinearLayoutManger.AlignState dealWithHeader(HotKeywordResponse hotKeywordResponse, int headerHeight) {
        // Only the first FEEDBACK_COMPONENT block whose meta allows floating counts. Its link
        // becomes the label of the sticky callback item.
        String imeTextLabel = null;
        boolean hasIMETextLabel = false;

        if (hotKeywordResponse.blocks != null && hotKeywordResponse.blocks.size() > 0) {
            for (HotKeywordResponse.Block b : hotKeywordResponse.blocks) {
                if (TextUtils.equals("FEEDBACK_COMPONENT", b.code) && b.meta != null && b.meta.allowFloating) {
                    imeTextLabel = b.meta.link;
                    hasIMETextLabel = true;
                    break;
                }
            }
        }

        // The sticky list is rebuilt on each call: the rounded frame provider, plus the feedback
        // item when one was found.
        List<StickyItem> staticList = new ArrayList<>();
        staticList.add(new RoundedFrameViewProvider(false));

        if (hasIMETextLabel) {
            StickyCallbackItem imeTextLabelProvider = new StickyCallbackItem(imeTextLabel);
            // Registering the item as a frame listener lets it follow the hidden bottom height,
            // such as the soft keyboard, reported by onGlobalLayout.
            mIMEListener.frameListeners.add(imeTextLabelProvider);
            staticList.add(imeTextLabelProvider);
        }
        CustomLinearLayoutManger layout = (CustomLinearLayoutManger) mRecycleView.getLayoutManager();
        layout.setStickyDataSource(StickyManager.create(layout, staticList));
        // Clears any head alignment held by the adapter.
        mAdapter.setHeadAlign(null);
        return null;
    }

    /**
     * 重设header样式
     */
    public void restoreHeaderBg() {
        // Has the header controller apply its pending background style.
        mHeaderView.applyPendingBgStyle();
    }

    private void updateActivityBackground(final HotKeywordResponse response) {
        if (response.meta != null && response.meta.bgStyle != null && StringUtils2.isNotEmpty(response.meta.bgStyle.image)) {
            // On success, the response and the loaded bitmap go to the page callback, if one was
            // set; a failed load is ignored.
            EleImageLoader.load(ImageUrlBuilder.of(response.meta.bgStyle.image)).withListener(new ImageLoadListener() {
                @Override
                public void onSuccess(@NonNull BitmapDrawable resource) {
                    if (searchHotWordPage != null) {
                        searchHotWordPage.onHotKeywordReady(response, resource);
                    }
                }

                @Override
                public void onFailure(Throwable cause) {

                }
            }).fetch();
        }
    }

    public void onLeaveHotWordPage(boolean isLeave) {
        if (mHeaderView != null) {
            // Has the header restore itself, passing whether the page is being left.
            mHeaderView.restoreHeader(isLeave);
        }
    }

    public void onPageDisappear() {
        if (mAdapter != null) {
            // Has the adapter refresh its dynamic blocks when the page disappears.
            mAdapter.refreshDynamicBlocks();
        }
    }

    public void onDestroy() {
        // Both releases are null-guarded, so they are skipped for any part that was never created.
        if (mAdapter != null) {
            mAdapter.destroy();
        }
        if (mHeaderView != null) {
            mHeaderView.release();
        }
    }

    @Override
    public void scrollToTop() {
        // Jumps to the first row without a smooth scroll.
        mRecycleView.scrollToPosition(0);
    }

    @Override
    public void onWordClick(HotKeywordResponse.Entity entity, SrpPredictClickHelper helper) {
        if (onWordsClickedListener != null) {
            SearchFirstScreenMonitor.beginFirstScreen();
            // Params come from the entity, with its label copied on. Source code 5 marks a hot
            // word click.
            SearchParams searchParams = SearchParams.newBuilder().fromSource(entity).build();
            searchParams.label = entity.label;
            onWordsClickedListener.onSearchWordClick(entity.getWord(), entity.factors, 5, entity.searchExtraParams, searchParams, helper);
        }
    }

    @Override
    public void onPredictWordClick(HotKeywordResponse.Entity entity, @NonNull SrpPredictClickHelper helper) {
        SearchParams searchParams = SearchParams.newBuilder().fromSource(entity).build();
        // The listener must already be set here, since it is used without a null check. This path
        // also skips the first-screen monitor.
        onWordsClickedListener.onSearchWordClickNonNull(entity.getWord(), entity.factors, 5, entity.searchExtraParams, searchParams, helper);
    }

    @Override
    public boolean isPageTrackEnable() {
        // Page tracking is always enabled for this view.
        return true;
    }

    @Override
    public boolean isViewExpoTrackEnable() {
        // View exposure tracking is always enabled.
        return true;
    }

    /**
     * The private constructor means only the outer view creates this listener; originalinitView
     * does so.
     */
    public class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private final Rect visibleFrame = new Rect();
        private List<VisibleFrameListener> frameListeners = new ArrayList<>();

        private GlobalLayoutListener() {}

        @Override
        public void onGlobalLayout() {
            // If the visible frame cannot be read, the trace is printed and the values from the
            // previous layout pass are used.
            try {
                getWindowVisibleDisplayFrame(visibleFrame);
            } catch (Exception e) {
                e.printStackTrace();
            }

            int[] location = new int[2];
            mRecycleView.getLocationOnScreen(location);
            // The top is replaced by the recycler view's on-screen y, so listeners see the area
            // from the list's top down to the visible bottom.
            visibleFrame.top = location[1];

            // 可见区域下方被遮挡的高度（如软键盘）
            int expoHeight = ScreenUtil2.getScreenHeight() - visibleFrame.bottom;

            // The same Rect instance is passed on every layout pass, so a listener that needs the
            // values later must copy them.
            if (frameListeners.size() > 0) {
                for (VisibleFrameListener listener : frameListeners) {
                    listener.onVisibleFrameChanged(expoHeight, visibleFrame);
                }
            }
        }
    }

    public interface VisibleFrameListener {
        /**
         * expoHeight is the screen height minus the visible bottom. For example, a 2000px screen
         * with a keyboard up to y=1200 gives 800, and with no keyboard it gives 0.
         */
        void onVisibleFrameChanged(int expoHeight, Rect visibleFrame);
    }
}
