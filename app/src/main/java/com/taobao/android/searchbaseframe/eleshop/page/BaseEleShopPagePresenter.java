/*
 * Drives a shop page that holds a stack of top headers, a tab header strip and one lazily created
 * child page per tab, all built from the search result of the widget's initial datasource. A full
 * search result builds the headers and page count once, while partial results rebuild only the top
 * headers or tabs named in the event's config set. Child pages are cached by index in a sparse
 * array that tab switching, scrolling and lookups all share. Header offset callbacks re-expose
 * every child page and flip each top header between visible and invisible from its accumulated
 * height.
 */
package com.taobao.android.searchbaseframe.eleshop.page;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.SearchFrameSDK;
import com.taobao.android.searchbaseframe.business.srp.widget.PageModel;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.eleshop.SFEleShopConfig;
import com.taobao.android.searchbaseframe.eleshop.childpage.event.EleShopChildPageEvent;
import com.taobao.android.searchbaseframe.eleshop.childpage.normal.BaseEleShopNormalChildPageWidget;
import com.taobao.android.searchbaseframe.eleshop.childpage.normal.IBaseEleShopNormalChildPageWidget;
import com.taobao.android.searchbaseframe.eleshop.module.EleShopDatasource;
import com.taobao.android.searchbaseframe.eleshop.module.EleShopLayoutInfo;
import com.taobao.android.searchbaseframe.eleshop.module.EleShopSearchResult;
import com.taobao.android.searchbaseframe.eleshop.page.event.EleShopPagePaddingEvent;
import com.taobao.android.searchbaseframe.eleshop.page.uikit.IEleScrollableChild;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.mod.VisibleStateListener;
import com.taobao.android.searchbaseframe.util.Pair;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;
import com.taobao.android.searchbaseframe.widget.IViewWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BaseEleShopPagePresenter
        extends AbsPresenter<IBaseEleShopPageView, BaseEleShopPageWidget>
        implements IBaseXslPagePresenter {

    /**
     * Log tag for the errors and debug lines written while headers are built.
     */
    private static final String LOG_TAG = "BaseXslPagePresenter";

    /**
     * Background type names accepted by setBackground; any other type is ignored.
     */
    private final String BG_TYPE_IMAGE = "image";
    private final String BG_TYPE_IMAGE_LOCAL = "_image_local_";
    /**
     * Set by the first successful full search so that later full results do not rebuild headers
     * and tabs.
     */
    private boolean mTabSetted = false;

    /**
     * -1 means no tab callback has arrived yet and -2 that the first one was absorbed; only values
     * of 0 or more name a child page to leave.
     */
    private int mCurrentTabIndex = -1;
    private int mCurrentTabCount = 0;
    /**
     * Raised by removeData so that the second child page created after the clear marks page 0 as
     * bound.
     */
    private boolean isFirstTabCreate = false;

    private SparseArray<IBaseEleShopNormalChildPageWidget> mChildPages = new SparseArray<IBaseEleShopNormalChildPageWidget>();
    /**
     * Each created top header with its last reported visibility, in creation order, which is the
     * order its heights are summed in onHeaderOffsetChanged.
     */
    private final ArrayList<Pair<IViewWidget, Boolean>> mTopHeadersStates = new ArrayList<Pair<IViewWidget, Boolean>>();

    private boolean mInitSearchEventNotified = false;
    @Override
    public void bind(IBaseEleShopPageView view, BaseEleShopPageWidget widget, SCore sCore) {
        // The activity start time may be absent or fail to resolve; any failure is printed and
        // only the page start time is skipped.
        try {
            Long time = (Long) SearchFrameSDK.getActivityStartTime().get(widget.getActivity());
            if (time != null) {
                ((WidgetModelAdapter) widget.getModel()).getPageModel().getFirstScreenPerfMeasureEvent().setPageStartTime(time.longValue());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        ((WidgetModelAdapter) widget.getModel()).getPageModel().getFirstScreenPerfMeasureEvent().setStartTime(System.currentTimeMillis());
        // Both perf timestamps are written before the superclass bind runs, so they predate
        // everything the bind triggers.
        super.bind(view, widget, sCore);
    }

    @Override
    public void init() {
        // 挂载Page
        getWidget().attachToContainer();

        // Created before the subscriptions below, so events handled here find this widget already
        // in place.
        getWidget().createChituWidget();

        ((WidgetModelAdapter) getWidget().getModel()).getInitDatasource().subscribe(this);
        // Page和Container的Events
        getWidget().subscribeEvent(this);

        // Applied once at init and again on every padding event, so a config change takes effect
        // without rebinding.
        updatePaddings();
    }

    public void onEventMainThread(EleShopPagePaddingEvent event) {
        updatePaddings();
    }

    /**
     * Reads the two paddings from page config; a missing or non-Integer value counts as 0, e.g.
     * top=48 with no bottom entry gives setTopPaddings(48, 0).
     */
    private void updatePaddings(){
        PageModel model = ((WidgetModelAdapter)getWidget().getModel()).getPageModel();
        Object top = model.getPageConfig("EleShopPageConfig_TopPaddingTop");
        int topPadding =0;
        if (top instanceof Integer) {
            topPadding = (int)top;
        }

        int bottomPadding = 0;
        Object bottom = model.getPageConfig("EleShopPageConfig_TopPaddingBottom");
        if(bottom instanceof Integer) {
            bottomPadding = (int)bottom;
        }
        getIView().setTopPaddings(topPadding, bottomPadding);
        // Padding colour can only be switched on here, never off.
        if(SFEleShopConfig.getInstance().colorPadding) {
            getIView().enablePaddingColor();
        }
    }

    public void onEventMainThread(SearchEvent.After event) {
        // Set even when the result is null or failed, so callers learn that the first search
        // finished, not that it succeeded.
        mInitSearchEventNotified = true;

        EleShopSearchResult searchResult = (EleShopSearchResult) ((WidgetModelAdapter) getWidget().getModel()).getInitDatasource().getTotalSearchResult();
        if (searchResult != null && !searchResult.isFailed() && !mTabSetted) {
            mTabSetted = true;
            getWidget().removeAllTops();
            getWidget().removeAllTabs();
            addHeaderWidget();
            List<TabBean> tabs = searchResult.getTabs();
            // A result without a tab list still gets one page; three tabs give setPageCount(3,
            // defaultTabIndex).
            mCurrentTabCount = tabs == null ? 1 : tabs.size();
            getIView().setPageCount(mCurrentTabCount, searchResult.getDefaultTabIndex());
        }
    }

    public void onEventMainThread(SearchEvent.PartialAfter event) {
        mInitSearchEventNotified = true;
        final Set<String> partialConfig = event.getPartialConfig();
        final EleShopSearchResult searchResult = (EleShopSearchResult) ((WidgetModelAdapter) getWidget().getModel()).getInitDatasource().getTotalSearchResult();
        // Unlike the full-search handler, this one has no null check, so a total search result
        // must already exist.
        final EleShopLayoutInfo layoutInfo = searchResult.getLayoutInfo();
        //如果是更新topHeader区域，则根据IndicatorIndex移除旧的topHeader，重新添加新的topHeader
        final String topHeader = getValueContains(partialConfig,"topHeader");
        if(topHeader!=null){
            if(topHeader.equals("topHeader")){
                mTopHeadersStates.clear();
                getWidget().removeAllTops();
                addTopWidget(searchResult, layoutInfo);
            } else{
                // An entry such as "topHeader[2]" yields index 2; without a well-formed bracket
                // pair the index stays 0, and non-numeric text between the brackets makes parseInt
                // throw, which is not caught here.
                int startIndex = topHeader.indexOf("[") + 1;
                int endIndex = topHeader.indexOf("]");
                int index = 0;
                if(startIndex>0 && endIndex>0 && endIndex>startIndex) {
                    index = Integer.parseInt(topHeader.substring(startIndex, endIndex));
                }
                final EleShopSearchResult localSearchResult = (EleShopSearchResult) event.getDs().getLastSearchResult();
                if(localSearchResult!=null){
                    final EleShopLayoutInfo localLayoutInfo = localSearchResult.getLayoutInfo();
                    mTopHeadersStates.subList(0,index);
                    getWidget().removeTopsFromIndex(index);
                    // The two-argument overload appends every top header of the latest result, not
                    // only those from the index on.
                    addTopWidget(localSearchResult, localLayoutInfo);
                }else{
                    getWidget().removeTopsFromIndex(index);
                }
            }
        }
        if(partialConfig.contains("tab")){
            try {
                // The new tab count comes from preLoad.result[0].tab.tabCount; a missing key,
                // wrong type or null anywhere on that path is swallowed and the old count kept.
                JSONObject tabObject = (JSONObject) event.getDs().getLastSearchResult().getSearchConfig().preLoad;
                JSONArray tabObjectArray = tabObject.getJSONArray("result");
                JSONObject newTabObject = tabObjectArray.getJSONObject(0).getJSONObject("tab");
                int newCount = newTabObject.getIntValue("tabCount");
                if(mCurrentTabCount != newCount){
                    mCurrentTabCount = newCount;
                    getIView().setPageCount(mCurrentTabCount, searchResult.getDefaultTabIndex());
                }

            } catch (Exception e) {

            }
            // Tabs are rebuilt from the total search result whether or not the count changed.
            getWidget().removeAllTabs();
            addTabWidget();
        }
    }
    /**
     * Returns the first set entry containing the substring, or null when none does; with several
     * matches the winner depends on the set's iteration order.
     */
    public String getValueContains(Set<String> set,String contain){
        for(String name : set) {
            if(name.contains(contain)) {
                return name;
            }
        }
        return null;
    }
    /**
     * Top headers are added before tab headers, both from the total result of the initial
     * datasource.
     */
    private void addHeaderWidget() {
        EleShopSearchResult searchResult = (EleShopSearchResult) ((WidgetModelAdapter) getWidget().getModel()).getInitDatasource().getTotalSearchResult();
        EleShopLayoutInfo layoutInfo = searchResult.getLayoutInfo();

        addTopWidget(searchResult, layoutInfo);

        addTabWidget(searchResult, layoutInfo);
    }

    private void addTabWidget(){
        EleShopSearchResult searchResult = (EleShopSearchResult) ((WidgetModelAdapter) getWidget().getModel()).getInitDatasource().getTotalSearchResult();
        EleShopLayoutInfo layoutInfo = searchResult.getLayoutInfo();
        addTabWidget(searchResult, layoutInfo);
    }

    /**
     * Empty names and names without a mod are logged and skipped, while the logged index still
     * counts them, so it matches the position in tabHeaders.
     */
    private void addTabWidget(EleShopSearchResult ssr, EleShopLayoutInfo layoutInfo) {
        List<String> tabHeaders = layoutInfo.tabHeaders;
        int i = -1;
        for (String name : tabHeaders) {
            i++;
            if (TextUtils.isEmpty(name)) {
                c().log().e(LOG_TAG, "empty mod field in theme");
                continue;
            }

            BaseTypedBean mod = ssr.getMod(name);
            if (mod == null) {
                c().log().e(LOG_TAG, "no mod for : " + name);
                continue;
            }
            getWidget().addTabHeader(mod);
            c().log().df(LOG_TAG, "Create TabHeader(%d): %s", i, mod.type);
        }
    }
    private void addTopWidget(EleShopSearchResult ssr, EleShopLayoutInfo layoutInfo) {
        List<String> topHeaders = layoutInfo.topHeaders;

        // 添加TopWidget
        int i = -1;
        for (String name : topHeaders) {
            ++i;
            if (TextUtils.isEmpty(name)) {
                c().log().e(LOG_TAG, "empty mod field in theme");
                continue;
            }

            BaseTypedBean mod = ssr.getMod(name);
            if (mod == null) {
                c().log().e(LOG_TAG, "no mod for : " + name);
                continue;
            }
            // Only headers that produce a widget are tracked; a null widget leaves no entry in the
            // visibility list.
            IViewWidget widget = getWidget().addTopHeader(mod);
            if (widget != null) {
                mTopHeadersStates.add(Pair.<IViewWidget, Boolean>create(widget, false));
            }
            c().log().df(LOG_TAG, "Create TopHeader(%d): %s", i, mod.type);
        }
    }

    /**
     * Adds top headers from startIndex on; a start past the last entry adds nothing, and the
     * logged index follows the layout position.
     */
    private void addTopWidget(EleShopSearchResult ssr, EleShopLayoutInfo layoutInfo,int startIndex) {
        List<String> topHeaders = layoutInfo.topHeaders;

        if(startIndex > topHeaders.size()-1){
            return;
        }
        topHeaders = topHeaders.subList(startIndex,topHeaders.size());

        //添加TopWidget
        for (String name : topHeaders) {
            if (TextUtils.isEmpty(name)) {
                c().log().e(LOG_TAG, "empty mod field in theme");
                continue;
            }

            BaseTypedBean mod = ssr.getMod(name);
            if (mod == null) {
                c().log().e(LOG_TAG, "no mod for : " + name);
                continue;
            }
            IViewWidget widget = getWidget().addTopHeader(mod);
            if (widget != null) {
                mTopHeadersStates.add(Pair.<IViewWidget, Boolean>create(widget, false));
            }
            c().log().df(LOG_TAG, "Create TopHeader(%d): %s", startIndex, mod.type);
            startIndex++;
        }
    }

    /**
     * "image" passes the value to setBackgroundImage and the local type passes it to
     * setBackgroundImageResource.
     */
    @Override
    public void setBackground(String type, String value) {
        if(BG_TYPE_IMAGE.equals(type)){
            getIView().setBackgroundImage(value);
        } else if (BG_TYPE_IMAGE_LOCAL.equals(type)) {
            getIView().setBackgroundImageResource(value);
        }
    }


    @Override
    public View ensureChildPageView(int pageIndex){
        // A cached page is returned as is, so each index builds its widget at most once until
        // removeData clears the cache.
        if (mChildPages.get(pageIndex) != null){
            return  mChildPages.get(pageIndex).getView();
        }
        int currentTabIndex = ((EleShopDatasource)((WidgetModelAdapter) getWidget().getModel()).getInitDatasource()).getCurrentTabIndex();
        // Every page other than the datasource's current tab is created with the flag set to true.
        BaseEleShopNormalChildPageWidget childPageWidget = (BaseEleShopNormalChildPageWidget)getWidget().createChildPageWidget(pageIndex != currentTabIndex,pageIndex);
        // Checked before the new page is stored: after removeData the first creation finds the
        // cache empty, and the second, e.g. page 1 after page 0, marks page 0 as bound and clears
        // the flag.
        if(isFirstTabCreate && mChildPages.size()>0 && mChildPages.get(0)!=null){
            BaseEleShopNormalChildPageWidget baseEleShopNormalChildPageWidget = (BaseEleShopNormalChildPageWidget)mChildPages.get(0);
            baseEleShopNormalChildPageWidget.changeThisBindState(true);
            isFirstTabCreate = false;
        }
        mChildPages.put(pageIndex,childPageWidget);
        return childPageWidget.getView();
    }

    /**
     * Drops all cached child pages; they are recreated on the next ensureChildPageView calls.
     */
    public void removeData(){
        isFirstTabCreate = true;
        mChildPages.clear();
    }


    @Override
    public IEleScrollableChild getChildPageRecyclerView(int childPage) {
        // The page must already be created, since SparseArray.get returns null for a missing
        // index.
        return mChildPages.get(childPage).getScrollableChild();
    }

    @Override
    public void onTabChangedTo(int tabIndex) {
        // The first callback only moves the index to -2; tracing 0 then 0, the second call sees -2
        // != 0, skips onTabLeave and enters page 0.
        if (mCurrentTabIndex == -1){
            mCurrentTabIndex = -2;
            return;
        }

        if (mCurrentTabIndex != tabIndex){
            if (mCurrentTabIndex >= 0){
                mChildPages.get(mCurrentTabIndex).onTabLeave();
            }

            mCurrentTabIndex = tabIndex;

            // The target page must already be in the cache; nothing here creates it.
            BaseEleShopNormalChildPageWidget childPageWidget = (BaseEleShopNormalChildPageWidget) mChildPages.get(mCurrentTabIndex);
            childPageWidget.onTabEnter();
            // 在tab切换时通知childWidget bind最新的数据
            childPageWidget.bindWithData(null);
        }
    }

    @Override
    public void switchToTab(int pageIndex, boolean immed) {
        // Clamps into [0, count-1]: with 3 tabs, -1 becomes 0 and 5 becomes 2; with 0 tabs the
        // result is -1 and nothing is switched.
        pageIndex = pageIndex >= 0 ? pageIndex : 0;
        pageIndex = pageIndex < mCurrentTabCount ? pageIndex : (mCurrentTabCount - 1);
        if (pageIndex < 0) {
            return;
        }
        getIView().switchToTab(pageIndex, immed);
    }

    @Override
    public void onHeaderOffsetChanged(int offset, int top, int bottom, int paddingTop, int paddingBottom
            , int topHeight, int headerHeight, int tabsHeight, int toolbarHeight, int childPageHeaderHeight) {
        getWidget().onHeaderOffsetChanged(offset, top, bottom, paddingTop, paddingBottom, topHeight
                , headerHeight, tabsHeight, toolbarHeight, childPageHeaderHeight);

        // refresh the expose location of every created child page
        for (int i = 0 ; i  < mChildPages.size() ; i++){
            // Each cached child page recomputes its expose location on every offset change.
            IBaseEleShopNormalChildPageWidget widget = mChildPages.valueAt(i);
            widget.updateExposeLocation();
        }

        int offsetHeight = 0;
        for (Pair<IViewWidget, Boolean> pair : mTopHeadersStates) {
            IViewWidget widget = pair.first;
            boolean isTopHeaderVisible = pair.second;
            // Heights accumulate in creation order, so each test uses the bottom edge of that
            // header within the stack.
            offsetHeight += widget.getView().getHeight();

            // A header is reported invisible while its bottom edge is within bottom minus
            // paddingTop; with heights 100 and 80 and a limit of 150, the first (100) turns
            // invisible and the second (180) stays visible.
            if (offsetHeight <= bottom - paddingTop) {
                // Listeners are called only on a change of state, not on every offset callback.
                if (isTopHeaderVisible) {
                    pair.second = false;

                    if (widget instanceof VisibleStateListener) {
                        ((VisibleStateListener) widget).onWidgetViewInvisible();
                    }
                }
            } else {
                if (!isTopHeaderVisible) {
                    pair.second = true;

                    if (widget instanceof VisibleStateListener) {
                        ((VisibleStateListener) widget).onWidgetViewVisible();
                    }
                }
            }
        }
    }

    @Override
    public boolean isChildViewCreated(int index){
        // True only for pages built by ensureChildPageView since the last removeData.
        return mChildPages.get(index)!=null;
    }

    @Override
    public boolean isInitSearchEventNotified(){
        return mInitSearchEventNotified;
    }

    @Override
    public BaseEleShopNormalChildPageWidget getChildPageWidget(int index){
        // Returns null when the page has not been created.
        return (BaseEleShopNormalChildPageWidget)mChildPages.get(index);
    }

    @Override
    public void onPageSelected(int position) {
        // Posts the selected position as a TabSelected event for the widget's subscribers.
        getWidget().postEvent(EleShopChildPageEvent.TabSelected.create(position));
    }
}
