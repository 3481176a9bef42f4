/*
 * Builds the search suggestion page: it inflates a layout, binds its child views, and wires a
 * history list, a one-column hot-shop list and a two-column discovery list. Construction runs
 * initView, which also shows a first-run guide arrow and text once, using a flag stored with Hawk.
 * updateUI then fills both adapters from a HotKeywordResponse, toggles the section titles, and
 * loads an optional background image off the main thread before giving it to the hosting
 * XSearchActivity. History clicks are tracked and forwarded to onWordsClickedListener with the
 * HISTORY source.
 */
package me.ele.search.views.suggest;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.orhanobut.hawk.Hawk;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.ViewInjector;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageCallback;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.PriceUtils;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.ScreenUtil;
import me.ele.search.R;
import me.ele.search.SearchTrackManager;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.query.SearchQuery;
import me.ele.search.biz.model.HotKeywordResponse;
import me.ele.search.tracking.TrackingUtil;
import me.ele.search.main.SearchDiscoveryShopAdapter;
import me.ele.search.main.SearchHotShopAdapter;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchWordsView extends AbsSearchWordsView {

    static {
        ReportUtil.addClassCallTime(-1004980709);
    }

    @BindView(R.id.layout_title)
    public ConstraintLayout vTitleView;

    @BindView(R.id.search_title)
    public TextView vTitle;

    @BindView(R.id.search_sub_title)
    public TextView vSubTitle;

    @BindView(R.id.hot_shop_icon)
    public EleImageView vHotIcon;

    @BindView(R.id.hot_shop_desc)
    public TextView vHotTitle;

    @BindView(R.id.recommend_recycler_view)
    public RecyclerView vRecyclerView;

    /**
     * Root layout that initView hands the guide arrow and guide text to, after binding.
     */
    @BindView(R.id.search_root)
    public HotHelperLayout vRoot;

    @BindView(R.id.arrow_image)
    public ImageView vGuideArrow;

    @BindView(R.id.hot_key_desc)
    public TextView vGuideContent;

    @BindView(R.id.guide_hot_recycler_view)
    public RecyclerView vHotShopRecyclerView;

    @BindView(R.id.layout_discover_title)
    public FrameLayout vDiscoverTitleView;

    public SearchWordsView(Context context) {
        this(context, null);
    }

    public SearchWordsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor chains to this one, so initView runs once per instance whichever
     * constructor is used.
     */
    public SearchWordsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Created in initHotShops for vRecyclerView; updateUI gives it the response together with its
     * first block.
     */
    public SearchHotShopAdapter mAdapter;
    /**
     * Created in initHotShops for vHotShopRecyclerView; updateUI gives it the whole response.
     */
    public SearchDiscoveryShopAdapter mHotAdapter;

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        // The layout must be inflated before injection so that the bound fields find their views.
        inflate(getContext(), R.layout.sc_hot_words_layout, this);
        ViewInjector.inject(this);
        ViewInjector.inject((Object) this);
        setBackgroundResource(R.color.eb_page_background);
        // This wiring reads injected fields, so it has to come after inject.
        vRoot.setGuideArrow(vGuideArrow);
        vRoot.setGuideCentent(vGuideContent);
        vHistoryView.setSearchWordsView(this);
        // Hawk reads true when the key is absent, so the guide shows on the first construction
        // ever. The write below stores false, so later instances start with it hidden.
        boolean showGuide = Hawk.get("search_guide", true);
        vGuideArrow.setVisibility(showGuide ? View.VISIBLE : View.GONE);
        vGuideContent.setVisibility(showGuide ? View.VISIBLE : View.GONE);
        if (showGuide) {
            Hawk.put("search_guide", false);
        }
        // initHotShops must run here because updateUI uses mAdapter and mHotAdapter with no null
        // checks.
        initHistoryView();
        initMostSearchWords();
        initHotShops();
    }

    public void initHistoryView() {
        vHistoryView.setOnItemClickListener(new SearchHistoryView.OnItemClickListener() {
            @Override
            public void onItemClick(View v, final String history, final int position) {
                // Click tracking payload. type and refer carry the same literal, and gandalf_id is
                // a fixed value. The guide track is the one updateUI last stored in
                // SearchTrackManager.
                Map<String, String> maps = new HashMap<>(2);
                maps.put("keyword", history);
                maps.put("type", "搜索历史");
                maps.put("word_type", "0");
                maps.put("refer", "搜索历史");
                maps.put("guideTrack", SearchTrackManager.getInstance().getGuideTrack());
                maps.put("channel", "app");
                maps.put("rainbow", TrackingUtil.getRainbow());
                maps.put("gandalf_id", String.valueOf(2876));
                // spmd is the one-based position, so a tap on the first entry (position 0) reports
                // "1".
                UTTrackerUtil.trackClick("Button-Click_SearchHistoricalWord", maps, new UTTrackerUtil.SpmProvider() {

                    @Override
                    public String getSpmc() {
                        return "searchWord";
                    }

                    @Override
                    public String getSpmd() {
                        return String.valueOf(position + 1);
                    }
                });
                // The listener is optional; the click is tracked even when none is set.
                if (onWordsClickedListener != null) {
                    onWordsClickedListener.onWordsClicked(history, SearchQuery.Source.HISTORY);
                }
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        vHistoryView.update();
    }

    public void initMostSearchWords() {

    }

    public void initHotShops() {
        mAdapter = new SearchHotShopAdapter(getContext());
        // A vertical grid with span 1 lays hot shops out in a single column; sizes in the
        // decoration are dp converted to pixels.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 1, GridLayoutManager.VERTICAL, false);
        vRecyclerView.setLayoutManager(manager);
        vRecyclerView.setAdapter(mAdapter);
        vRecyclerView.addItemDecoration(new SearchHotShopAdapter.SpaceItemDecoration(2, ScreenUtil.dp2px(12f), ScreenUtil.dp2px(24f)));

        mHotAdapter = new SearchDiscoveryShopAdapter(getContext());
        // Discovery shops use a two-column vertical grid.
        GridLayoutManager managerDiscovery = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        vHotShopRecyclerView.setLayoutManager(managerDiscovery);
        vHotShopRecyclerView.setAdapter(mHotAdapter);
        vHotShopRecyclerView.addItemDecoration(new SearchDiscoveryShopAdapter.SpaceItemDecoration(2, ScreenUtil.dp2px(12f), ScreenUtil.dp2px(32f)));
    }

    @Override
    public void updateUI(HotKeywordResponse hotKeywordResponse) {
        // The response and its blocks must be non-null with at least one entry, since block 0 is
        // read without a check.
        mAdapter.setData(hotKeywordResponse, hotKeywordResponse.blocks.get(0));
        // Stored on the shared singleton so that later history-click tracking can send it.
        SearchTrackManager.getInstance().setGuideTrack(hotKeywordResponse.getGuideTrack());
        // A background is loaded only when meta, bgStyle and a non-empty image URL are all
        // present.
        if (hotKeywordResponse.meta != null && hotKeywordResponse.meta.bgStyle != null && PriceUtils.isNotEmpty(hotKeywordResponse.meta.bgStyle.image)) {
            final String imageUrl = hotKeywordResponse.meta.bgStyle.image;
            // Wraps the callback-based image load in an Observable. The load starts on the io
            // scheduler and results are delivered on the main thread, where the activity is
            // touched. A failure reaches the empty onError, so the background stays unchanged.
            Observable.create(new Observable.OnSubscribe<BitmapDrawable>() {

                @Override
                public void call(Subscriber<? super BitmapDrawable> subscriber) {
                    loadImage(subscriber);
                }

                public void loadImage(final Subscriber<? super BitmapDrawable> subscriber) {
                    // The image is requested at 375 by 90 dp, converted to pixels.
                    ImageLoader.load(ImageUrlBuilder.of(imageUrl)
                            .resize(ScreenUtil.dp2px(375f), ScreenUtil.dp2px(90f)))
                            .callback(new ImageCallback() {
                                @Override
                                public void onSuccess(@NonNull BitmapDrawable drawable) {
                                    subscriber.onNext(drawable);
                                }

                                @Override
                                public void onFailure(Throwable error) {
                                    subscriber.onError(error);
                                }
                            })
                            .fetch();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Object o) {
                            showDrawable((BitmapDrawable) o);
                        }

                        public void showDrawable(BitmapDrawable drawable) {
                            // Skips a null or recycled bitmap and applies the image only when this
                            // view's context is an XSearchActivity; in any other host the drawable
                            // is dropped. The background is set before the refresh call.
                            if (drawable != null && !drawable.getBitmap().isRecycled() && getContext() instanceof XSearchActivity) {
                                ((XSearchActivity) getContext()).setSearchBackground(drawable);
                                ((XSearchActivity) getContext()).refreshBackground();
                            }
                        }
                    });
        }

        int hotShopCount = CollectionUtils.size(hotKeywordResponse.getHotShopBlocks());
        // round down to an even count
        hotShopCount = hotShopCount % 2 != 0 ? hotShopCount - 1 : hotShopCount;
        // The even count only decides visibility: 5 shops gives 4 and shows the title, while 1
        // shop gives 0 and hides the title together with the guide.
        if (hotShopCount > 0) {
            vTitleView.setVisibility(VISIBLE);
            // The cast requires the list's parent to be a RelativeLayout; the top margin is
            // cleared while the title is shown.
            RelativeLayout.LayoutParams viewParams = (RelativeLayout.LayoutParams) vRecyclerView.getLayoutParams();
            viewParams.topMargin = 0;
            vRecyclerView.setLayoutParams(viewParams);
        } else {
            // With no hot-shop title, the guide arrow and text are hidden too, whatever the Hawk
            // flag said.
            vTitleView.setVisibility(GONE);
            vGuideContent.setVisibility(GONE);
            vGuideArrow.setVisibility(GONE);
        }

        mHotAdapter.setData(hotKeywordResponse);
        // The discovery title depends only on the recommend shop list being non-empty, independent
        // of the hot-shop count.
        boolean isDiscOpenDisplay = CollectionUtils.isNotEmpty(hotKeywordResponse.getRecommendShopList());
        if (isDiscOpenDisplay) {
            vDiscoverTitleView.setVisibility(VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vHotShopRecyclerView.getLayoutParams();
            params.topMargin = 0;
            vHotShopRecyclerView.setLayoutParams(params);
        } else
            vDiscoverTitleView.setVisibility(GONE);
    }

    @Override
    public void updateHistory() {

    }

    @Override
    public void resetGuide() {
        // The null check skips the work if the guide text was never bound; the arrow is hidden
        // along with it.
        if (vGuideContent != null) {
            RelativeLayout.LayoutParams viewParams = (RelativeLayout.LayoutParams) vGuideContent.getLayoutParams();
            viewParams.topMargin = 0;
            vGuideContent.setVisibility(GONE);
            vGuideArrow.setVisibility(GONE);
        }
    }

    @Override
    public void clearGuess() {

    }
}
