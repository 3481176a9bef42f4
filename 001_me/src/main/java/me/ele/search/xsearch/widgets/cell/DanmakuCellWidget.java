/*
 * Hosts a horizontally scrolling danmaku strip of recommended search words as a list cell in the
 * search results. A static creator builds the 100 dp cell view. Binding collapses the cell when it
 * has fewer than six words, routes word exposures and clicks to tracking and a new keyword search,
 * feeds the words, and schedules a scroll start after 600 ms. Every start or stop goes through
 * updateScroll, which scrolls only while the cell is attached, its page's data source is current
 * and the list is idle. Scroll-state changes, resume and data-change events retry starting; pause
 * and destroy stop it, and detach clears the attached flag.
 */
package me.ele.search.xsearch.widgets.cell;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.list.CellFactory;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;

import java.util.HashMap;

import me.ele.R;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.UiHandler;
import me.ele.im.location.DpConverter;
import me.ele.search.GuideTracker;
import me.ele.search.XSearchActivity;
import me.ele.search.model.DanmakuCellModel;
import me.ele.search.biz.bus.events.DataChangedEvent;
import me.ele.search.biz.model.SearchIPResponse;
import me.ele.search.page.result.SearchPageManager;
import me.ele.search.page.result.XSearchLayout;
import me.ele.search.utils.SearchUtils;
import me.ele.search.views.cell.DanmakuCellView;
import me.ele.search.views.hotwords.innovation.danmaku.DanmakuListener;
import me.ele.search.views.hotwords.innovation.danmaku.InnoDanmakuView;
import me.ele.search.xsearch.SearchBarModelAdapter;
import me.ele.search.xsearch.widgets.SearchWidgetViewHolder;

public class DanmakuCellWidget extends SearchWidgetViewHolder {

    /**
     * When AndroidInstantRuntime.support reports a handler for a method's key, that method
     * forwards its arguments through this object's ipc$dispatch and skips its own body; every
     * method below follows that pattern.
     */
    private static transient IpChange $ipChange;
    /**
     * Fixed cell height, also the height restored in bindCell when the cell has enough words.
     */
    private static final int cellHeight = DpConverter.dp(100);
    /**
     * True from bind or window attach until detach or destroy; updateScroll refuses to start
     * scrolling while false.
     */
    private boolean attached = false;
    /**
     * Taken from the bound cell view in bindCell; null until the first bind, which makes
     * updateScroll return early.
     */
    private InnoDanmakuView danmakuView;

    public static final CellFactory.CellWidgetCreator creator = new CellFactory.CellWidgetCreator() {

        @NonNull
        public WidgetViewHolder<DanmakuCellModel, SearchBarModelAdapter> createWidget(CellFactory.CellWidgetParamsPack params) {
            final IpChange $ipChange = DanmakuCellWidget.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "20254")) {
                return (WidgetViewHolder) $ipChange.ipc$dispatch("20254", new Object[]{this, params});
            }
            // Times how long building the cell view takes; the elapsed milliseconds are stored as
            // a view tag under xs_cell_view_create_time.
            final long l = SystemClock.elapsedRealtime();
            final DanmakuCellView danmakuCellView = new DanmakuCellView(params.activity);
            final InnoDanmakuView danmakuView = danmakuCellView.getDanmakuView();
            // Every freshly created danmaku view gets disableInsert before it is wrapped.
            danmakuView.disableInsert();
            danmakuCellView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, cellHeight));
            danmakuCellView.setTag(R.id.xs_cell_view_create_time, SystemClock.elapsedRealtime()
                    - l);
            return new DanmakuCellWidget(danmakuCellView, params.activity, params.parent, params.listStyle, params.boundWidth,
                    (SearchBarModelAdapter) params.modelAdapter);
        }

        @NonNull
        @Override
        public Object create(Object params) {
            return createWidget((CellFactory.CellWidgetParamsPack) params);
        }
    };

    /**
     * Delivered because the constructor subscribes this widget to the scope data source; any data
     * change retries starting the scroll.
     */
    public void onEventMainThread(DataChangedEvent eventInfo) {
        final IpChange $ipChange = DanmakuCellWidget.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "20344")) {
            $ipChange.ipc$dispatch("20344", new Object[]{this, eventInfo});
            return;
        }
        startDanmakuScroll();
    }

    /**
     * Guide-tracking value from the bound cell, never null after binding, reported to GuideTracker
     * on each word click.
     */
    private String guideTrack;

    /**
     * Precondition: cell.danmakuWords must be non-null, since its size decides visibility.
     */
    protected void bindCell(final int position, final DanmakuCellModel cell) {
        final IpChange $ipChange = DanmakuCellWidget.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "20314")) {
            $ipChange.ipc$dispatch("20314", new Object[]{this, position, cell});
            return;
        }
        // Calls the parent's onBind directly, because this class's onBind forwards back into
        // bindCell and would recurse.
        super.onBind(position, cell);
        prepareCell();
        final DanmakuCellView danmakuCellView = (DanmakuCellView) this.itemView;
        final ViewGroup.LayoutParams layoutParams2;
        final ViewGroup.LayoutParams layoutParams = layoutParams2 = this.itemView.getLayoutParams();
        final StaggeredGridLayoutManager.LayoutParams layoutParams3;
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            layoutParams3 = (StaggeredGridLayoutManager.LayoutParams) layoutParams2;
        } else {
            layoutParams3 = null;
        }
        // Six or more words show the cell at full height; with five words it collapses to height 0
        // and goes GONE. This applies only under a StaggeredGridLayoutManager; other layout params
        // leave size and visibility untouched.
        final boolean b = cell.danmakuWords.size() >= 6;
        if (layoutParams3 != null) {
            layoutParams3.height = (b ? cellHeight : 0);
            danmakuCellView.setVisibility(b ? View.VISIBLE : View.GONE);
        }
        final SearchBarModelAdapter xSearchModelAdapter = (SearchBarModelAdapter) this.getModel();
        // A transparent page background config removes the cell's own background so the page shows
        // through.
        if (xSearchModelAdapter.getScopeDatasource().getPageConfig().isBackgroundTransparent()) {
            danmakuCellView.setBackground(null);
        }
        this.guideTrack = StringUtils.nullToEmpty(cell.guideTrack);
        danmakuView = danmakuCellView.getDanmakuView();
        danmakuView.setDanmakuListener(new DanmakuListener() {
            @Override
            public boolean onWordExposure(final View view, @NonNull final SearchIPResponse.Word word) {
                final IpChange $ipChange = DanmakuCellWidget.$ipChange;
                if (AndroidInstantRuntime.support($ipChange, "20208")) {
                    return (boolean) $ipChange.ipc$dispatch("20208", new Object[]{this, view, word});
                }
                DanmakuCellWidget.this.trackWordExposure(view, word);
                return true;
            }

            @Override
            public int getMaxWidth() {
                final IpChange $ipChange = DanmakuCellWidget.$ipChange;
                if (AndroidInstantRuntime.support($ipChange, "20198")) {
                    return (int) $ipChange.ipc$dispatch("20198", new Object[]{this});
                }
                // Caps each danmaku item at maxDanmakuWidth.
                return DanmakuCellWidget.this.maxDanmakuWidth;
            }

            // Start, stop, show and hide callbacks do nothing beyond the dispatch check.
            @Override
            public void onDanmakuStart() {
                final IpChange $ipChange = DanmakuCellWidget.$ipChange;
                if (AndroidInstantRuntime.support($ipChange, "20217")) {
                    $ipChange.ipc$dispatch("20217", new Object[]{this});
                    return;
                }
            }

            @Override
            public void onDanmakuStop() {
                final IpChange $ipChange = DanmakuCellWidget.$ipChange;
                if (AndroidInstantRuntime.support($ipChange, "20213")) {
                    $ipChange.ipc$dispatch("20213", new Object[]{this});
                    return;
                }
            }

            @Override
            public void onDanmakuShow() {
                final IpChange $ipChange = DanmakuCellWidget.$ipChange;
                if (AndroidInstantRuntime.support($ipChange, "20222")) {
                    $ipChange.ipc$dispatch("20222", new Object[]{this});
                    return;
                }
            }

            @Override
            public void onDanmakuHide() {
                final IpChange $ipChange = DanmakuCellWidget.$ipChange;
                if (AndroidInstantRuntime.support($ipChange, "20229")) {
                    $ipChange.ipc$dispatch("20229", new Object[]{this});
                    return;
                }
            }

            @Override
            public void onWordClick(final View view, @NonNull final SearchIPResponse.Word word) {
                final IpChange $ipChange = DanmakuCellWidget.$ipChange;
                if (AndroidInstantRuntime.support($ipChange, "20219")) {
                    $ipChange.ipc$dispatch("20219", new Object[]{this, view, word});
                    return;
                }
                DanmakuCellWidget.this.trackWordClick(view, word);
                // The click is tracked first, then the search runs with the word's extra params,
                // and finally the stored guideTrack is reported for the word view's context.
                searchKeyword(word.keyword, word.searchExtraParams, 22);
                GuideTracker.get(view.getContext()).track(DanmakuCellWidget.this.guideTrack);
            }
        });
        onBindReady();
        // Set before setData and the delayed start so the posted start passes the attached check.
        this.attached = true;
        danmakuView.setData(cell.danmakuWords);
        // Delayed 600 ms. By then the cell may be detached or the list scrolling, in which case
        // updateScroll stops instead of starting.
        UiHandler.handler.postDelayed((Runnable) new Runnable() {
            @Override
            public void run() {
                final IpChange $ipChange = DanmakuCellWidget.$ipChange;
                if (AndroidInstantRuntime.support($ipChange, "20270")) {
                    $ipChange.ipc$dispatch("20270", new Object[]{this});
                    return;
                }
                DanmakuCellWidget.this.startDanmakuScroll();
            }
        }, 600L);
        bindItemView(this.itemView);
    }

    @Override
    public void onCtxPause() {
        final IpChange $ipChange = DanmakuCellWidget.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "20330")) {
            $ipChange.ipc$dispatch("20330", new Object[]{this});
            return;
        }
        super.onCtxPause();
        // Passing false always takes the stop branch, whatever the other conditions.
        updateScroll(false);
    }

    @Override
    public void onCtxResume() {
        final IpChange $ipChange = DanmakuCellWidget.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "20335")) {
            $ipChange.ipc$dispatch("20335", new Object[]{this});
            return;
        }
        super.onCtxResume();
        // Resume only starts scrolling if updateScroll's conditions hold.
        startDanmakuScroll();
    }

    private void startDanmakuScroll() {
        final IpChange $ipChange = DanmakuCellWidget.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "20347")) {
            $ipChange.ipc$dispatch("20347", new Object[]{this});
            return;
        }
        updateScroll(true);
    }

    /**
     * 70% of screen width, so a 1080 px wide screen gives 756 px. Field initialisers run before
     * the constructor body, so this is set before any bind.
     */
    private int maxDanmakuWidth = (int) (DpConverter.screenWidth() * 0.7f);

    private void updateScroll(final boolean b) {
        final IpChange $ipChange = DanmakuCellWidget.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "20351")) {
            $ipChange.ipc$dispatch("20351", new Object[]{this, b});
            return;
        }
        // Precondition: the host activity must be an XSearchActivity, or this cast throws.
        final XSearchActivity xSearchActivity = (XSearchActivity) this.getActivity();
        final SearchPageManager searchPageManager = SearchUtils.getSearchPageManager(xSearchActivity);
        // A missing recycler view, danmaku view or page manager leaves the danmaku untouched.
        if (this.getRecyclerView() == null || this.danmakuView == null || searchPageManager == null) {
            return;
        }
        final XSearchLayout currentXSearchLayout = searchPageManager.getCurrentXSearchLayout();
        // With no current search layout, neither start nor stop happens.
        if (currentXSearchLayout != null) {
            // Starts only when asked to, when the visible layout's data source is this cell's own,
            // when attached, and when the list scroll state is 0 (idle). Any other case stops, so
            // dragging or flinging pauses the danmaku.
            if (b && currentXSearchLayout.getDataSource() == ((SearchBarModelAdapter) getModel()).getScopeDatasource() && this.attached && this.getRecyclerView().getScrollState() == 0) {
                this.danmakuView.startScroll();
            } else {
                this.danmakuView.stop();
            }
        }
    }

    /**
     * Registered on window attach and removed on detach and on destroy.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull final RecyclerView recyclerView, final int n) {
            final IpChange $ipChange = DanmakuCellWidget.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "20361")) {
                $ipChange.ipc$dispatch("20361", new Object[]{this, recyclerView, n});
                return;
            }
            super.onScrollStateChanged(recyclerView, n);
            // Re-evaluated on every state change: it stops when scrolling begins and restarts when
            // the list settles idle.
            DanmakuCellWidget.this.startDanmakuScroll();
        }

        @Override
        public void onScrolled(@NonNull final RecyclerView recyclerView, final int n, final int n2) {
            final IpChange $ipChange = DanmakuCellWidget.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "20367")) {
                $ipChange.ipc$dispatch("20367", new Object[]{this, recyclerView, n, n2});
                return;
            }
            // Scroll offsets are ignored; only state changes affect the danmaku.
            super.onScrolled(recyclerView, n, n2);
        }
    };

    /**
     * A null view or word skips tracking.
     */
    public void trackWordClick(final View view, final SearchIPResponse.Word word) {
        final IpChange $ipChange = DanmakuCellWidget.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "20352")) {
            $ipChange.ipc$dispatch("20352", new Object[]{this, view, word});
            return;
        }
        if (word == null || view == null) {
            return;
        }
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        addTrackParams(hashMap);
        // Word track params go in as one JSON string under "content", only when non-empty.
        if (CollectionUtils.isNotEmpty(word.trackParams)) {
            hashMap.put("content", JSON.toJSONString((Object) word.trackParams));
        }
        // Click event on the search result page; the first three SPM segments are fixed and the
        // last comes from the word's spmd.
        UTTrackerUtil.trackClick("Page_SearchResult", "Button-Click_RecommendWords", hashMap, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpma() {
                final IpChange $ipChange = DanmakuCellWidget.$ipChange;
                if (AndroidInstantRuntime.support($ipChange, "20159")) {
                    return (String) $ipChange.ipc$dispatch("20159", new Object[]{this});
                }
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                final IpChange $ipChange = DanmakuCellWidget.$ipChange;
                if (AndroidInstantRuntime.support($ipChange, "20164")) {
                    return (String) $ipChange.ipc$dispatch("20164", new Object[]{this});
                }
                return "11834799";
            }

            @Override
            public String getSpmc() {
                final IpChange $ipChange = DanmakuCellWidget.$ipChange;
                if (AndroidInstantRuntime.support($ipChange, "20168")) {
                    return (String) $ipChange.ipc$dispatch("20168", new Object[]{this});
                }
                return "RecommendWords";
            }

            @Override
            public String getSpmd() {
                final IpChange $ipChange = DanmakuCellWidget.$ipChange;
                if (AndroidInstantRuntime.support($ipChange, "20185")) {
                    return (String) $ipChange.ipc$dispatch("20185", new Object[]{this});
                }
                return String.valueOf(word.spmd);
            }
        });
    }

    /**
     * Builds the same parameter map as trackWordClick but tags the view for exposure instead of
     * sending an event immediately.
     */
    public void trackWordExposure(final View view, final SearchIPResponse.Word word) {
        final IpChange $ipChange = DanmakuCellWidget.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "20354")) {
            $ipChange.ipc$dispatch("20354", new Object[]{this, view, word});
            return;
        }
        if (word == null || view == null) {
            return;
        }
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        addTrackParams(hashMap);
        if (CollectionUtils.isNotEmpty(word.trackParams)) {
            hashMap.put("content", JSON.toJSONString((Object) word.trackParams));
        }
        // setExpoTag attaches the event to the view, using the same SPM segments as the click.
        UTTrackerUtil.setExpoTag(view, "Exposure-Show_RecommendWords", hashMap, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpma() {
                final IpChange $ipChange = DanmakuCellWidget.$ipChange;
                if (AndroidInstantRuntime.support($ipChange, "20380")) {
                    return (String) $ipChange.ipc$dispatch("20380", new Object[]{this});
                }
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                final IpChange $ipChange = DanmakuCellWidget.$ipChange;
                if (AndroidInstantRuntime.support($ipChange, "20384")) {
                    return (String) $ipChange.ipc$dispatch("20384", new Object[]{this});
                }
                return "11834799";
            }

            @Override
            public String getSpmc() {
                final IpChange $ipChange = DanmakuCellWidget.$ipChange;
                if (AndroidInstantRuntime.support($ipChange, "20392")) {
                    return (String) $ipChange.ipc$dispatch("20392", new Object[]{this});
                }
                return "RecommendWords";
            }

            @Override
            public String getSpmd() {
                final IpChange $ipChange = DanmakuCellWidget.$ipChange;
                if (AndroidInstantRuntime.support($ipChange, "20396")) {
                    return (String) $ipChange.ipc$dispatch("20396", new Object[]{this});
                }
                return String.valueOf(word.spmd);
            }
        });
    }

    @Override
    protected void onComponentDestroy() {
        final IpChange $ipChange = DanmakuCellWidget.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "20326")) {
            $ipChange.ipc$dispatch("20326", new Object[]{this});
            return;
        }
        super.onComponentDestroy();
        // Teardown removes the scroll listener, clears attached and stops the danmaku. It also
        // unsubscribes from the data source, only if subscribed, undoing the constructor's
        // subscription.
        if (this.getRecyclerView() != null) {
            this.getRecyclerView().removeOnScrollListener(this.scrollListener);
        }
        this.attached = false;
        if (this.danmakuView != null) {
            this.danmakuView.stop();
        }
        if (((SearchBarModelAdapter) this.getModel()).getScopeDatasource().isSubscribed(this)) {
            ((SearchBarModelAdapter) this.getModel()).getScopeDatasource().unsubscribe(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        final IpChange $ipChange = DanmakuCellWidget.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "20308")) {
            $ipChange.ipc$dispatch("20308", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        this.attached = true;
        if (this.getRecyclerView() != null) {
            // Removing before adding keeps a single registration if attach happens more than once.
            this.getRecyclerView().removeOnScrollListener(this.scrollListener);
            this.getRecyclerView().addOnScrollListener(this.scrollListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        final IpChange $ipChange = DanmakuCellWidget.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "20337")) {
            $ipChange.ipc$dispatch("20337", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        // Clearing attached makes later start attempts take the stop branch; the running danmaku
        // itself is not stopped here.
        this.attached = false;
        if (this.getRecyclerView() != null) {
            this.getRecyclerView().removeOnScrollListener(this.scrollListener);
        }
    }

    @Override
    protected String getLogTag() {
        final IpChange $ipChange = DanmakuCellWidget.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "20296")) {
            return (String) $ipChange.ipc$dispatch("20296", new Object[]{this});
        }
        return this.getClass().getSimpleName();
    }

    @Override
    protected String getWidgetName() {
        final IpChange $ipChange = DanmakuCellWidget.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "20301")) {
            return (String) $ipChange.ipc$dispatch("20301", new Object[]{this});
        }
        return "nt_danmaku-words-cell";
    }

    /**
     * Framework bind entry; the cast requires the bound model to be a DanmakuCellModel.
     */
    @Override
    protected void onBind(final int n, final Object o) {
        this.bindCell(n, (DanmakuCellModel) o);
    }

    public DanmakuCellWidget(final DanmakuCellView view, @NonNull final Activity activity, @NonNull final IWidgetHolder widgetInfoHolder, @NonNull final ListStyle listStyle, final int maxWidth, final SearchBarModelAdapter xSearchModelAdapter) {
        super(view, activity, widgetInfoHolder, listStyle, maxWidth, xSearchModelAdapter);
        // Subscription makes onEventMainThread receive DataChangedEvent; it is undone in
        // onComponentDestroy.
        xSearchModelAdapter.getScopeDatasource().subscribe(this);
    }
}
