/*
 * Shows the search-suggestion panel: search history, guessed words, most-searched words, channel
 * entries, a horizontally scrolled row of hot-shop cards and a two-column grid of recommended
 * shops. updateUI is the entry point. It reorders the sections to match the response's block order
 * and passes the response to the hosting page. It then loads an optional background image off the
 * main thread, rebuilds the hot-shop cards and refreshes every other section. Word clicks are
 * logged and forwarded to onWordsClickedListener with the matching search entry. Hot-shop cards
 * share one height through posted runnables, scrolling marks cards that come on screen as visible,
 * and a global-layout listener reports the keyboard closing to the recommended-shop adapter.
 */
package me.ele.search.views.suggest;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.ViewInjector;
import me.ele.base.image.ImageCallback;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageRequest;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtils;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.router.UrlRouter;
import me.ele.search.R;
import me.ele.search.SearchConfig;
import me.ele.search.biz.mtop.SearchRequest;
import me.ele.search.biz.model.HotKeywordResponse;
import me.ele.search.page.SearchHotWordPage;
import me.ele.search.utils.RainbowHelper;
import me.ele.search.util.SearchActionLogger;
import me.ele.search.main.NewSearchDiscoveryShopAdapter;
import me.ele.search.main.SearchDiscoveryShopAdapter;
import me.ele.search.main.SearchHotShopAdapter;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Also acts as the scroll listener of its own horizontal hot-shop strip, so onScrollChanged runs
 * whenever that strip scrolls.
 */
public class NewSearchWordsView extends AbsSearchWordsView implements HotShopHorizontalScrollView.ScrollListener {

    /**
     * Top margin in pixels (12dp converted at class load) set on the discover-title view when a
     * hot-shop card is expanded or collapsed.
     */
    public static final int TOP_MARGIN = ScreenUtils.dp(12.0F);
    @BindView(2131494583)
    public SearchHistoryView vHistoryView;
    @BindView(2131494404)
    public LinearLayout vRoot;
    @BindView(2131494582)
    public SearchGuessView vSearchGuessView;
    @BindView(2131494489)
    public HotShopHorizontalScrollView mHorizontalScrollView;
    @BindView(2131494490)
    public LinearLayout mHotShopLayout;
    /**
     * Holds one RecyclerView per hot-shop card, in block order, so index i here matches block i of
     * the last response.
     */
    public List<RecyclerView> mHotShopListViews = new ArrayList<>();
    /**
     * Holds the card containers in the same order as mHotShopListViews; the height-equalizing and
     * visibility passes iterate this list.
     */
    public List<FrameLayout> mHotShopLayoutList = new ArrayList<>();
    @BindView(2131494344)
    public RecyclerView vRecommendShopRecyclerView;
    @BindView(2131494588)
    public MostSearchWordsView mostSearchWordsView;
    @BindView(2131494463)
    public TextView vDiscoverTitle;
    @BindView(2131494462)
    public LinearLayout vDiscoverTitleView;
    @BindView(2131494458)
    public SearchChannelView vChannelView;
    /**
     * Created once in initRecommendShop and attached to vRecommendShopRecyclerView; updateUI and
     * updateRecommend push new data into it.
     */
    public NewSearchDiscoveryShopAdapter mDiscoveryAdapter;
    private SearchHotWordPage searchHotWordPage;
    /**
     * Rank id of the last response given to updateUI; it stays null until the first update.
     */
    private String rankId;

    /**
     * 键盘首次弹出前为 true
     */
    private boolean inputFirst = true;

    public NewSearchWordsView(Context context) {
        this(context, null);
    }

    public NewSearchWordsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor chains here, so initView runs exactly once per instance whichever
     * constructor is used.
     */
    public NewSearchWordsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public String getRankId() {
        return rankId;
    }

    /**
     * Inflates the layout into this view and binds the annotated fields. The binding must come
     * before any of the init calls below, because they all dereference the bound views.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        inflate(getContext(), R.layout.search_word_view, this);
        ViewInjector.bind(this);
        ViewInjector.inject((Object) this);
        setBackgroundResource(R.color.white);
        mHorizontalScrollView.setMyScrollListener(this);
        // The guide flag defaults to true and is switched off on the first construction, so it
        // reads false from then on.
        if (Hawk.get("search_guide", true)) {
            Hawk.put("search_guide", false);
        }

        initHistoryView();
        initMostSearchWordsView();
        initRecommendShop();

        // Installs the keyboard watcher; it runs on every layout pass of the window's view tree,
        // not only when the keyboard changes.
        getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener());

        updateElderUI();
    }

    /**
     * In elder mode, shifts the root up by 1.5dp when it sits in a FrameLayout and replaces the
     * vertical margins of three sections; nothing changes otherwise.
     */
    private void updateElderUI() {
        if (SearchConfig.getInstance().isElder()) {
            if (vRoot.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) vRoot.getLayoutParams()).topMargin = ScreenUtils.dp(-1.5F);
            }
            applyElderMargin(vSearchGuessView);
            applyElderMargin(vHistoryView);
            applyElderMargin(mostSearchWordsView);
        }
    }

    /**
     * 设置view的上下margin
     */
    private void applyElderMargin(View view) {
        // Acts only on views laid out in a RelativeLayout; for any other parent type the margins
        // are left unchanged.
        if (view != null && view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) view.getLayoutParams()).bottomMargin = ScreenUtils.dp(11.0F);
            ((RelativeLayout.LayoutParams) view.getLayoutParams()).topMargin = 0;
        }
    }

    /**
     * The page receives every response in updateUI and any background image that loads; while this
     * is null, both are skipped.
     */
    public void setISearchPage(SearchHotWordPage iSearchPage) {
        this.searchHotWordPage = iSearchPage;
    }

    /**
     * Replaces the click listener on every call so that the tracking data reports the rank id of
     * the latest response. It then hands the guessed words, rank id and guide track to the guess
     * view.
     */
    public void updateGuessView(HotKeywordResponse response) {
        vSearchGuessView.setOnItemClickListener(new AbsSearchGuessView.ItemClickListener() {
            @Override
            public void onItemClick(View view, String word, int position) {
                SearchActionLogger.logClick();

                Map<String, String> map = new HashMap<>();
                map.put("keyword", SearchConfig.getInstance().getKeyword());
                map.put("word", StringUtils.nullToEmpty(word));
                map.put("refer", "猜你想搜");
                map.put("rank_id", StringUtils.nullToEmpty(response.getRankId()));
                // Positions are 0-based in the callback but reported 1-based, so the third word is
                // logged with index "3" and spmd "3".
                map.put("index", String.valueOf(position + 1));
                map.put("pageType", "0");
                map.put("guideTrack", SearchConfig.getInstance().getGuideTrack());
                map.put("channel", "app");
                map.put("rainbow", RainbowHelper.getRainbow());
                map.putAll(SearchConfig.getInstance().getExtraParams());
                map.put("gandalf_id", String.valueOf(2876));

                UTTrackerUtil.trackClick("Page_Search", "Button-Click_AssociativeSearch", map, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "AssociativeSearch";
                    }

                    @Override
                    public String getSpmd() {
                        return String.valueOf(position + 1);
                    }
                });
                if (onWordsClickedListener != null) {
                    onWordsClickedListener.onWordsClicked(word, SearchRequest.SearchEntry.GUESS_WORDS);
                }
            }
        });
        vSearchGuessView.update(response.getRecWords(), response.getRankId(), response.getGuideTrack());
    }

    /**
     * Logs a click on a history word and forwards it as a HISTORY search. The tracking event uses
     * the history spm names instead of a page name.
     */
    public void initHistoryView() {
        vHistoryView.setOnItemClickListener(new SearchHistoryView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String word, int position) {
                SearchActionLogger.logClick();

                Map<String, String> map = new HashMap<>(2);
                // Extra params are added both before and after keyword, type, word_type and refer.
                // For any key those four share with the extra params, the extra-param value is the
                // one that gets sent.
                map.putAll(SearchConfig.getInstance().getExtraParams());
                map.put("keyword", word);
                map.put("type", "搜索历史");
                map.put("word_type", "0");
                map.put("refer", "搜索历史");
                map.putAll(SearchConfig.getInstance().getExtraParams());
                map.put("guideTrack", SearchConfig.getInstance().getGuideTrack());
                map.put("channel", "app");
                map.put("rainbow", RainbowHelper.getRainbow());
                map.put("gandalf_id", String.valueOf(2876));


                UTTrackerUtil.trackClick("Button-Click_SearchHistoricalWord", map, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "SearchHistoricalWord";
                    }

                    @Override
                    public String getSpmd() {
                        return String.valueOf(position + 1);
                    }
                });
                if (onWordsClickedListener != null) {
                    onWordsClickedListener.onWordsClicked(word, SearchRequest.SearchEntry.HISTORY);
                }


            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * A hot word that carries a URL is routed to that URL and never starts a search. Otherwise the
     * click is logged and forwarded as a DISCOVERY search, but only when a listener is set.
     */
    public void initMostSearchWordsView() {
        mostSearchWordsView.setOnItemClickListener(new MostSearchWordsView.ItemClickListener() {
            @Override
            public void onItemClick(View view, HotKeywordResponse.Entity entity) {
                if (entity.hasUrl()) {
                    UrlRouter.from(getContext(), entity.getUrl());
                } else if (onWordsClickedListener != null) {
                    SearchActionLogger.logClick();

                    onWordsClickedListener.onWordsClicked(entity.getWord(), SearchRequest.SearchEntry.DISCOVERY);
                }
            }
        });
    }

    /**
     * Hides the guess, most-searched and channel sections and drops all hot-shop cards. The
     * history and recommended-shop sections are left as they are.
     */
    public void clear() {
        clearGuess();
        if (mostSearchWordsView != null) {
            mostSearchWordsView.setVisibility(GONE);
        }
        if (vChannelView != null) {
            vChannelView.setVisibility(GONE);
        }
        clearHotShopList();
    }

    /**
     * Empties the card container and both parallel lists together so that they stay index-aligned;
     * updateHotShops relies on this before rebuilding.
     */
    public void clearHotShopList() {
        if (mHotShopLayout != null) {
            mHotShopLayout.removeAllViews();
        }
        if (!CollectionUtils2.isEmpty(mHotShopListViews)) {
            mHotShopListViews.clear();
        }
        if (!CollectionUtils2.isEmpty(mHotShopLayoutList)) {
            mHotShopLayoutList.clear();
        }
    }

    /**
     * Rebuilds one card per hot-shop block. Styling, title, description and fold state all come
     * from that block's meta. Afterwards the recommended shops are refreshed and a pass is posted
     * to equalize card heights.
     */
    public void updateHotShops(HotKeywordResponse response) {
        clearHotShopList();
        if (response.hotShopBlock != null && response.hotShopBlock.blocks != null) {
            if (CollectionUtils2.isEmpty(mHotShopListViews)) {
                LayoutInflater inflater = LayoutInflater.from(getContext());


                GradientDrawable divider1 = new GradientDrawable();
                divider1.setSize(ScreenUtils.dp(12.0F), 1);
                mHotShopLayout.setDividerDrawable(divider1);
                // The value 2 is LinearLayout.SHOW_DIVIDER_MIDDLE, so the 12dp-wide transparent
                // divider appears only between cards, not before the first or after the last.
                mHotShopLayout.setShowDividers(2);

                for (int i = 0; i < response.hotShopBlock.blocks.size(); i++) {


                    FrameLayout view = (FrameLayout) inflater.inflate(R.layout.search_hotshop_item, mHotShopLayout, false);

                    // A single card spans the screen minus 12dp on each side. With several cards,
                    // each is another 89dp narrower. On a 360dp-wide screen that gives 336dp for
                    // one card and 247dp each when there are more.
                    if (response.hotShopBlock.blocks.size() == 1) {
                        view.getLayoutParams().width = ScreenUtils.getScreenWidth() - ScreenUtils.dp(12.0F) * 2;
                    } else {
                        view.getLayoutParams().width = ScreenUtils.getScreenWidth() - ScreenUtils.dp(12.0F) * 2 - ScreenUtils.dp(89.0F);
                    }

                    // A block with no entities still gets a card, kept GONE, so the card lists
                    // stay aligned with the block indices.
                    if (CollectionUtils2.isEmpty(response.hotShopBlock.blocks.get(i).entities)) {
                        view.setVisibility(View.GONE);
                    }

                    mHotShopLayoutList.add(view);

                    // The border colour is the block's hex string with "#" prepended. If parsing
                    // fails or a field is null, the error is printed and the card keeps its
                    // default border.
                    try {
                        GradientDrawable bordDrawable = (GradientDrawable) view.getBackground();
                        bordDrawable.setStroke(ScreenUtils.dp(0.5F), Color.parseColor("#" + ((HotKeywordResponse.Block) response.getHotShopBlocks().get(i)).meta.bgStyle.border));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    try {
                        FrameLayout bgLayout = (FrameLayout) view.findViewById(R.id.hotshop_item_bg_layout);
                        // mutate() gives this card its own copy of the gradient, so setting its
                        // colours does not change the shared resource drawable or other cards.
                        GradientDrawable drawable = (GradientDrawable) getContext().getResources().getDrawable(R.drawable.hotshop_item_bg).mutate();

                        int[] colors = new int[2];
                        colors[0] = Color.parseColor("#" + ((HotKeywordResponse.Block) response.getHotShopBlocks().get(i)).meta.bgStyle.rgbFrom);
                        colors[1] = Color.parseColor("#" + ((HotKeywordResponse.Block) response.getHotShopBlocks().get(i)).meta.bgStyle.rgbTo);
                        drawable.setColors(colors);


                        bgLayout.setBackground(drawable);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.hotshop_recyclerView);
                    mHotShopListViews.add(recyclerView);

                    recyclerView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                    recyclerView.setFocusableInTouchMode(false);
                    // One span with orientation 1 (VERTICAL) makes a single column. Vertical
                    // scrolling is turned off so the card's list grows with its content and the
                    // page scroll is not contested.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1, 1, false) {

                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
                    recyclerView.setLayoutManager(gridLayoutManager);
                    SearchHotShopAdapter adapter = new SearchHotShopAdapter(getContext());
                    // The adapter is told its block index i so it can find its own block within
                    // the full response passed to updateData.
                    adapter.setBlockIndex(i);
                    recyclerView.setAdapter(adapter);
                    recyclerView.addItemDecoration(new SearchHotShopAdapter.GridSpacingDecoration(1, ScreenUtils.dp(12.0F), ScreenUtils.dp(12.0F)));
                    adapter.updateData(response, response.hotShopBlock.blocks.get(i));

                    View showMoreButton = view.findViewById(R.id.hotshop_show_more);

                    if (showMoreButton != null) {
                        showMoreButton.setVisibility(View.GONE);
                    }
                    TextView hotShopTitle = (TextView) view.findViewById(R.id.hotshop_title);
                    hotShopTitle.setText(((HotKeywordResponse.Block) response.getHotShopBlocks().get(i)).meta.title);
                    try {
                        hotShopTitle.setTextColor(Color.parseColor("#" + ((HotKeywordResponse.Block) response.getHotShopBlocks().get(i)).meta.titleStyle.color));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    TextView tipsView = (TextView) view.findViewById(R.id.hotshop_word);
                    tipsView.setText(((HotKeywordResponse.Block) response.getHotShopBlocks().get(i)).meta.desc);

                    RelativeLayout hotTipsLayout = (RelativeLayout) view.findViewById(R.id.hotshop_show_more_layout);

                    // Sets up the fold or description area using the same block i that fed the
                    // adapter above.
                    updateHotTips(view, (HotKeywordResponse.Block) response.getHotShopBlocks().get(i), tipsView, hotTipsLayout, recyclerView);

                    mHotShopLayout.addView(view);

                }
            }
        }


        // Runs even when the response has no hot-shop blocks, so the recommended shops still
        // refresh.
        updateRecommend(response);

        reLayoutHotShopList();
    }

    public void updateRecommend(HotKeywordResponse response) {
        if (mDiscoveryAdapter != null) {
            mDiscoveryAdapter.updateData(response);
        }
    }

    /**
     * Two columns with vertical orientation and no internal scrolling. The adapter is attached to
     * the RecyclerView after it is set, presumably for its own visibility handling.
     */
    private void initRecommendShop() {
        mDiscoveryAdapter = new NewSearchDiscoveryShopAdapter(getContext());
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2, 1, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        vRecommendShopRecyclerView.setLayoutManager(layoutManager);
        vRecommendShopRecyclerView.setAdapter(mDiscoveryAdapter);
        mDiscoveryAdapter.attachRecyclerView(vRecommendShopRecyclerView);
        vRecommendShopRecyclerView.addItemDecoration(new SearchDiscoveryShopAdapter.GridSpacingDecoration(2, 0, ScreenUtils.dp(12.0F)));
    }

    @Override
    public void updateHistory() {
        vHistoryView.update();
    }

    /**
     * Does nothing for a null response. The section order is adjusted before any content is
     * filled, and rankId is stored before the page sees the response.
     */
    @Override
    public void updateUI(final HotKeywordResponse response) {
        if (response == null) {
            return;
        }
        adjustViewIndex(response);
        this.rankId = response.getRankId();
        if (searchHotWordPage != null) {
            searchHotWordPage.updateData(response);
        }

        // The background image is requested only when the response meta names one; otherwise the
        // current background is left alone.
        if (response.meta != null && response.meta.bgStyle != null && StringUtils.isNotEmpty(response.meta.bgStyle.image)) {
            final String imageUrl = response.meta.bgStyle.image;

            // Wraps the callback-based image loader in an Observable. Loading is requested on the
            // io scheduler, and the result is delivered on the main thread, where the page may
            // update its views.
            Observable.create(new Observable.OnSubscribe() {
                @Override
                public void call(Object o) {
                    loadImage((Subscriber<? super BitmapDrawable>) o);
                }

                public void loadImage(final Subscriber<? super BitmapDrawable> subscriber) {
                    // The image is requested at 375dp by 90dp converted to pixels.
                    ImageLoader.load(ImageRequest.load(imageUrl).resize(ScreenUtils.dp(375.0F), ScreenUtils.dp(90.0F))).into(new ImageCallback() {
                        @Override
                        public void onSuccess(@NonNull BitmapDrawable drawable) {
                            subscriber.onNext(drawable);
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            subscriber.onError(throwable);
                        }
                    }).start();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                @Override
                public void onCompleted() {

                }

                // A failed image load is ignored, so the page keeps its previous background.
                @Override
                public void onError(Throwable throwable) {

                }

                @Override
                public void onNext(Object o) {
                    showBackground((BitmapDrawable) o);
                }

                // Drops the image if the page was never set.
                public void showBackground(BitmapDrawable drawable) {
                    if (drawable != null && searchHotWordPage != null) {
                        searchHotWordPage.updateBackground(response, drawable);
                    }
                }
            });
        }


        updateHotShops(response);
        updateGuessView(response);

        vChannelView.update(response);


        // Recommended shops and most-searched words are refreshed only while a context is
        // available.
        if (getContext() != null) {

            if (CollectionUtils2.isNotEmpty(response.getRecommendShopList())) {
                if (mDiscoveryAdapter == null) {
                    mDiscoveryAdapter = new NewSearchDiscoveryShopAdapter(getContext());
                }
                mDiscoveryAdapter.updateData(response);
                // The title is replaced only when the recommend block has a non-empty title;
                // otherwise the previous text stays, while the title row is still shown.
                if (response.recommendBlock != null && StringUtils.isNotEmpty(response.recommendBlock.meta.title)) {
                    vDiscoverTitle.setText(response.recommendBlock.meta.title);
                }
                vDiscoverTitleView.setVisibility(VISIBLE);
            } else {
                vDiscoverTitleView.setVisibility(GONE);
            }

            if (CollectionUtils2.isNotEmpty(response.getSearchHotWordList())) {
                List<HotKeywordResponse.Entity> words = new ArrayList<>(response.getSearchHotWordList());
                // A first hot word containing "@" is left out, so a list such as [a@, b, c] is
                // shown as [b, c]. The copy is taken first so the response's own list is not
                // changed.
                if (words.get(0).getWord().contains("@")) {
                    words = words.subList(1, words.size());
                }
                mostSearchWordsView.update(words, response.getGuideTrack(), response.getRankId());
            } else {
                mostSearchWordsView.setVisibility(GONE);
            }
        }


    }

    /**
     * Maps each block code to its section and moves that section to the block's position among the
     * root's children. For blocks [REC_WORDS, HISTORY], the guess view goes to index 0 and then
     * the history view to index 1. Unknown codes move nothing but still take up a position. A
     * repeated block takes the index of its first occurrence.
     */
    private void adjustViewIndex(@NonNull HotKeywordResponse response) {
        //按 blocks 的顺序动态调整布局顺序
        if (response.blocks != null && response.blocks.size() >= 1) {
            for (HotKeywordResponse.Block block : response.blocks) {
                int index = response.blocks.indexOf(block);
                switch (block.code) {
                    case "HISTORY":
                        updateRootChildIndex(vHistoryView, index);
                        break;
                    case "REC_WORDS":
                        updateRootChildIndex(vSearchGuessView, index);
                        break;
                    case "SEARCH_HOT_WORDS":
                        updateRootChildIndex(mostSearchWordsView, index);
                        break;
                    case "HOT_BOARDS":
                    case "TOP_RESTAURANTS":
                        updateRootChildIndex(mHorizontalScrollView, index);
                        break;
                    case "CHANNEL_ITEMS":
                        updateRootChildIndex(vChannelView, index);
                        break;
                    case "RESTAURANTS":
                        updateRootChildIndex(vDiscoverTitleView, index);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Moves a view only if it is already a direct child of vRoot and is not at the wanted index.
     * Sections placed elsewhere are left untouched.
     */
    private void updateRootChildIndex(View view, int index) {
        int oldIndex = vRoot.indexOfChild(view);
        if (oldIndex >= 0 && oldIndex != index) {
            vRoot.removeView(view);
            vRoot.addView(view, index);
        }
    }


    /**
     * Chooses between the plain description and the show-more layout, based on the block's fold
     * flag. The show-more layout becomes clickable only for blocks with at least four entities.
     * Smaller blocks always show the description, whatever the fold flag says.
     */
    private void updateHotTips(final FrameLayout blockLayout, final HotKeywordResponse.Block block, TextView tipsView, RelativeLayout layout, final RecyclerView recyclerView) {
        boolean showFoldButton = block.meta.fold;

        if (showFoldButton) {
            tipsView.setVisibility(GONE);
            layout.setVisibility(VISIBLE);
        } else {
            tipsView.setVisibility(VISIBLE);
            tipsView.setText(block.meta.desc);
            layout.setVisibility(GONE);
        }

        if (CollectionUtils2.size(block.entities) >= 4) {
            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The adapter is looked up again through the card view instead of using the
                    // recyclerView argument. Its expanded flag decides whether this click expands
                    // or collapses the card.
                    boolean hasExpand = false;
                    if (blockLayout != null) {
                        SearchHotShopAdapter adapter = (SearchHotShopAdapter) ((RecyclerView) blockLayout.findViewById(R.id.hotshop_recyclerView)).getAdapter();


                        hasExpand = adapter.isExpanded();

                        TextView tipsView = (TextView) blockLayout.findViewById(R.id.hotshop_word);
                        RelativeLayout layout = (RelativeLayout) blockLayout.findViewById(R.id.hotshop_show_more_layout);
                        View viewHoreLine = blockLayout.findViewById(R.id.hotshop_show_more); //可能为空
                        if (viewHoreLine != null) {
                            viewHoreLine.setVisibility(GONE);
                        }
                        // On expanding, the description replaces the show-more layout. On
                        // collapsing, neither view's visibility is changed here.
                        if (!hasExpand && tipsView != null) {
                            tipsView.setVisibility(VISIBLE);
                        }

                        if (!hasExpand && layout != null) {
                            layout.setVisibility(GONE);
                        }

                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vDiscoverTitleView.getLayoutParams();
                        layoutParams.topMargin = TOP_MARGIN;

                        // The adapter is only ever switched to expanded here; collapsing just
                        // re-notifies it and resets the card heights below.
                        if (!hasExpand) {
                            adapter.setExpanded(true);
                        }
                        adapter.notifyDataSetChanged();

                    }
                    if (!hasExpand) {
                        reLayoutHotShopList();
                    } else {
                        recoverHotShopList();
                    }

                }
            });
        } else {
            tipsView.setVisibility(VISIBLE);
            tipsView.setText(block.meta.desc);
            layout.setVisibility(GONE);
        }
    }

    /**
     * Posting with no delay defers the pass until after the current layout, so getHeight returns
     * measured heights. Every card gets the tallest card's height as its minimum: cards of 200 and
     * 260 pixels both end up at least 260. The scroll check then runs so that newly laid-out cards
     * report their visibility.
     */
    private void reLayoutHotShopList() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                int maxHeight = 0;
                for (FrameLayout layout : mHotShopLayoutList) {
                    maxHeight = Math.max(maxHeight, layout.getHeight());
                }
                for (FrameLayout layout : mHotShopLayoutList) {
                    layout.setMinimumHeight(maxHeight);
                }

                onScrollChanged();
            }
        }, 0);

    }

    /**
     * Undoes reLayoutHotShopList. The minimum height goes back to 0 and the height to
     * WRAP_CONTENT, so each card shrinks to its own content on the next layout.
     */
    private void recoverHotShopList() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                for (FrameLayout layout : mHotShopLayoutList) {
                    layout.setMinimumHeight(0);
                    layout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            }
        }, 0);

    }

    @Override
    public void resetGuide() {

    }

    @Override
    public void clearGuess() {
        vSearchGuessView.setVisibility(GONE);
    }

    /**
     * Dismisses the history view's dialog if it is still showing, so it does not outlive the page.
     */
    public void onDestroy() {
        if (vHistoryView.getMaterialDialog() != null && vHistoryView.getMaterialDialog().isShowing()) {
            vHistoryView.getMaterialDialog().dismiss();
        }
    }

    /**
     * The visible right edge is the scroll offset plus the screen width. With scrollX 0 on a
     * 1080-pixel screen, cards at x 0 and 800 are marked visible and a card at 1600 is not.
     * onVisible runs again for every qualifying card on each scroll event.
     */
    @Override
    public void onScrollChanged() {
        int maxWidth = mHorizontalScrollView.getScrollX() + ScreenUtils.getScreenWidth();
        for (FrameLayout layout : mHotShopLayoutList) {
            RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.hotshop_recyclerView);
            SearchHotShopAdapter adapter = (SearchHotShopAdapter) recyclerView.getAdapter();
            if (maxWidth >= layout.getX()) {
                adapter.onVisible();
            }
        }
    }

    /**
     * 监听键盘显示与隐藏
     */
    public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Screen height in pixels, read from the default display on first use and then cached; 0
         * means not yet read.
         */
        public int screenHeight = 0;
        /**
         * Reused on every layout pass to receive the window's visible frame, so no Rect is
         * allocated per callback.
         */
        public Rect visibleFrame = new Rect();

        private KeyboardVisibilityListener() {
        }

        private int getScreenHeight() {
            if (screenHeight > 0) {
                return screenHeight;
            }
            screenHeight = ((WindowManager) NewSearchWordsView.this.getContext()
                    .getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay()
                    .getHeight();
            return screenHeight;
        }

        @Override
        public void onGlobalLayout() {
            // The keyboard counts as shown whenever the visible frame's bottom differs from the
            // screen height, and as hidden when they match.
            NewSearchWordsView.this.getWindowVisibleDisplayFrame(visibleFrame);
            if (Math.abs(getScreenHeight() - visibleFrame.bottom) > 0) {
                if (inputFirst) {
                    inputFirst = false;
                }
            } else if (!inputFirst && mDiscoveryAdapter != null) {
                mDiscoveryAdapter.onKeyboardHidden();
            }
        }
    }
}
