/*
 * Presenter for a search page that hosts top headers, tab headers and one child page per tab. bind
 * stamps first-screen timing and init wires the widget, its subscriptions and the top paddings.
 * The first successful new search builds the top and tab headers from the result's layout info and
 * gives the view the page count and default tab; partial results rebuild only the named parts.
 * Child pages are created on demand, cached by tab index, and told when their tab is left or
 * entered. Header scroll offsets are forwarded to the widget and child pages, and each top
 * header's visibility is tracked so listeners hear only about changes.
 */
package com.taobao.android.searchbaseframe.xsl.page;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.SearchFrameSDK;
import com.taobao.android.searchbaseframe.business.srp.widget.PageModel;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.mod.VisibleStateListener;
import com.taobao.android.searchbaseframe.util.Pair;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.xsl.SFXslConfig;
import com.taobao.android.searchbaseframe.xsl.childpage.event.XslChildPageEvent;
import com.taobao.android.searchbaseframe.xsl.childpage.normal.BaseXslNormalChildPageWidget;
import com.taobao.android.searchbaseframe.xsl.childpage.normal.IBaseXslNormalChildPageWidget;
import com.taobao.android.searchbaseframe.eleshop.module.EleShopDatasource;
import com.taobao.android.searchbaseframe.eleshop.module.EleShopLayoutInfo;
import com.taobao.android.searchbaseframe.eleshop.module.EleShopSearchResult;
import com.taobao.android.searchbaseframe.xsl.page.event.XslPagePaddingEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Desc: Xsl主页面Presenter
 */
public class BaseXslPagePresenter extends AbsPresenter<IBaseXslPageView, BaseXslPageWidget> implements IBaseXslPagePresenter {
    /**
     * Every method below begins with the same guard: when AndroidInstantRuntime.support accepts
     * this field with the method's key, the call goes to ipc$dispatch with this and the arguments,
     * and the method's own body does not run.
     */
    private static transient IpChange $ipChange;

    /**
     * Value of bgType that makes setBackground load originalUrl as a remote image.
     */
    private final String BG_TYPE_IMAGE = "image";      //背景图片链接
    /**
     * Value of bgType that makes setBackground treat originalUrl as a local image resource name.
     */
    private final String BG_TYPE_IMAGE_LOCAL = "_image_local_"; //本地强制背景图片资源名称（逻辑不做处理,只用于唯一标识）

    private static final String LOG_TAG = "BaseXslPagePresenter";
    /**
     * Set by the first new, non-failed full search result so headers are built only once; a null
     * or failed result leaves it false so a later search can still build them.
     */
    private boolean mTabSetted = false;
    /**
     * Holds -1 before any tab change, -2 after the first change has been swallowed, and after that
     * the index of the entered tab.
     */
    private int mCurrentTabIndex = -1;
    /**
     * Upper bound for switchToTab; it stays 0 until a search sets it, so any switch before then is
     * dropped.
     */
    private int mCurrentTabCount = 0;
    /**
     * Child pages keyed by tab index; entries are only added, by ensureChildPageView, and are
     * reused afterwards.
     */
    private SparseArray<IBaseXslNormalChildPageWidget> mChildPages = new SparseArray<>();
    /**
     * Each top header widget paired with whether it was last reported visible; filled by
     * addTopWidget and emptied when a partial result rebuilds the top headers.
     */
    private final ArrayList<Pair<IViewWidget, Boolean>> mTopHeadersStates = new ArrayList<>();
    /**
     * Becomes true on any new full search event or any partial event, even when the result turns
     * out null or failed.
     */
    private boolean mInitSearchEventNotified = false;

    /**
     * 记录首屏性能起始时间后绑定view
     */
    @Override
    public void bind(IBaseXslPageView iView, BaseXslPageWidget baseXslPageWidget, SCore sCore) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119396")) {
            ipChange.ipc$dispatch("119396", new Object[]{this, iView, baseXslPageWidget, sCore});
            return;
        }
        // The activity start time may be absent or the lookup may throw; either way binding goes
        // on with only the bind time stamped below.
        try {
            Long startTime = SearchFrameSDK.getActivityStartTime().get(baseXslPageWidget.getActivity());
            if (startTime != null) {
                ((WidgetModelAdapter) baseXslPageWidget.getModel()).getPageModel()
                    .getFirstScreenPerfMeasureEvent().setPageStartTime(startTime);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        ((WidgetModelAdapter) baseXslPageWidget.getModel()).getPageModel()
            .getFirstScreenPerfMeasureEvent().setStartTime(System.currentTimeMillis());
        // Both perf timestamps are set before the base class binds the view and widget.
        super.bind(iView, baseXslPageWidget, sCore);
    }

    @Override
    public void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119435")) {
            ipChange.ipc$dispatch("119435", new Object[]{this});
            return;
        }
        // Subscribing to the init datasource and to the widget's event channel is what delivers
        // the onEventMainThread callbacks in this class.
        getWidget().attachToContainer();
        getWidget().createChituWidget();
        ((WidgetModelAdapter) getWidget().getModel()).getInitDatasource().subscribe(this);
        getWidget().subscribeEvent(this);

        // Paddings are applied once here and again on every XslPagePaddingEvent.
        updatePaddings();
    }

    public void onEventMainThread(XslPagePaddingEvent xslPagePaddingEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119454")) {
            ipChange.ipc$dispatch("119454", new Object[]{this, xslPagePaddingEvent});
            return;
        }
        updatePaddings();
    }

    private void updatePaddings() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119581")) {
            ipChange.ipc$dispatch("119581", new Object[]{this});
            return;
        }
        PageModel pageModel = ((WidgetModelAdapter) getWidget().getModel()).getPageModel();
        Object oTopPadTop = pageModel.getPageConfig("XslPageConfig_TopPaddingTop");
        // A config value that is missing or not an Integer becomes 0; for example a stored Long 12
        // yields 0, while an Integer 12 yields 12.
        int nTopPadTop = oTopPadTop instanceof Integer ? (int) oTopPadTop : 0;
        Object oTopPadBot = pageModel.getPageConfig("XslPageConfig_TopPaddingBottom");
        int nTopPadBot = oTopPadBot instanceof Integer ? (int) oTopPadBot : 0;
        getIView().setTopPaddings(nTopPadTop, nTopPadBot);

        // The color flag can only switch padding color on here; nothing in this class turns it
        // off.
        if (((SFXslConfig)c().config().xsl()).colorPadding){
            getIView().enablePaddingColor();
        }
    }

    public void onEventMainThread(SearchEvent.After event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119455")) {
            ipChange.ipc$dispatch("119455", new Object[]{this, event});
            return;
        }
        // Events that are not new are ignored entirely and do not set mInitSearchEventNotified.
        if (!event.isNew()) {
            return;
        }
        mInitSearchEventNotified = true;

        EleShopSearchResult searchResult = (EleShopSearchResult) ((WidgetModelAdapter) getWidget().getModel()).getInitDatasource().getTotalSearchResult();
        if (searchResult == null || searchResult.isFailed() || mTabSetted) {
            return;
        }
        mTabSetted = true;
        // Any tops or tabs already on the widget are removed before the headers are built from
        // this result.
        getWidget().removeAllTops();
        getWidget().removeAllTabs();
        addHeaderWidget();

        List<TabBean> tabs = searchResult.getTabs();
        // A null tab list counts as one page, while an empty list gives 0, which makes switchToTab
        // ignore every request.
        mCurrentTabCount = null == tabs ? 1 : tabs.size();
        getIView().setPageCount(mCurrentTabCount, searchResult.getDefaultTabIndex());
    }

    public void onEventMainThread(SearchEvent.PartialAfter event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119463")) {
            ipChange.ipc$dispatch("119463", new Object[]{this, event});
            return;
        }
        // Unlike the full event there is no isNew or failure check; the current total result is
        // used as is.
        mInitSearchEventNotified = true;
        Set<String> partialConfigSet = event.getPartialConfig();
        EleShopSearchResult searchResult = (EleShopSearchResult) ((WidgetModelAdapter) getWidget().getModel()).getInitDatasource().getTotalSearchResult();
        EleShopLayoutInfo layoutInfo = searchResult.getLayoutInfo();
        // Only the parts named in the partial config are rebuilt; mTabSetted and the page count
        // are left as they were.
        if (partialConfigSet.contains("topHeader")) {
            // Old states are dropped so removed widgets get no more visibility callbacks; the
            // re-added headers start as not visible.
            mTopHeadersStates.clear();
            getWidget().removeAllTops();
            addTopWidget(searchResult, layoutInfo);
        }
        if (partialConfigSet.contains("tab")) {
            getWidget().removeAllTabs();
            addTabWidget(searchResult, layoutInfo);
        }
    }

    private void addHeaderWidget() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119377")) {
            ipChange.ipc$dispatch("119377", new Object[]{this});
            return;
        }
        EleShopSearchResult searchResult = (EleShopSearchResult) ((WidgetModelAdapter) getWidget().getModel()).getInitDatasource().getTotalSearchResult();
        // Top headers are added before tab headers, both from the same layout info.
        EleShopLayoutInfo layoutInfo = searchResult.getLayoutInfo();
        addTopWidget(searchResult, layoutInfo);
        addTabWidget(searchResult, layoutInfo);
    }

    private void addTabWidget(EleShopSearchResult searchResult, EleShopLayoutInfo layoutInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119381")) {
            ipChange.ipc$dispatch("119381", new Object[]{this, searchResult, layoutInfo});
            return;
        }
        // The index counts every entry, skipped ones included, so the logged number is the
        // module's position in tabHeaders; for ["", "a"], "a" is logged as 1.
        int index = -1;
        for (String module : layoutInfo.tabHeaders) {
            index++;
            if (TextUtils.isEmpty(module)) {
                c().log().e(LOG_TAG, "empty mod field in theme");
                continue;
            }
            // A module name with no matching mod in the result is logged and skipped rather than
            // stopping the loop.
            BaseTypedBean headerBean = searchResult.getMod(module);
            if (headerBean == null) {
                c().log().e(LOG_TAG, "no mod for : " + module);
                continue;
            }
            getWidget().addTabHeader(headerBean);
            c().log().df(LOG_TAG, "Create TabHeader(%d): %s", index, headerBean.type);
        }
    }

    private void addTopWidget(EleShopSearchResult searchResult, EleShopLayoutInfo layoutInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119389")) {
            ipChange.ipc$dispatch("119389", new Object[]{this, searchResult, layoutInfo});
            return;
        }
        int index = -1;
        // Same walk as addTabWidget, over topHeaders instead of tabHeaders.
        for (String module : layoutInfo.topHeaders) {
            index++;
            if (TextUtils.isEmpty(module)) {
                c().log().e(LOG_TAG, "empty mod field in theme");
                continue;
            }
            BaseTypedBean headerBean = searchResult.getMod(module);
            if (headerBean == null) {
                c().log().e(LOG_TAG, "no mod for : " + module);
                continue;
            }
            IViewWidget widget = getWidget().addTopHeader(headerBean);
            // Only widgets the page actually created are tracked, each starting as not visible so
            // the first offset change that shows it fires onWidgetViewVisible.
            if (null != widget) {
                mTopHeadersStates.add(Pair.create(widget, false));
            }
            c().log().df(LOG_TAG, "Create TopHeader(%d): %s", index, headerBean.type);
        }
    }

    /**
     * 更换背景
     *
     * @param bgType      背景类型
     * @param originalUrl 原图url
     */
    @Override
    public void setBackground(String bgType, String originalUrl) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119567")) {
            ipChange.ipc$dispatch("119567", new Object[]{this, bgType, originalUrl});
            return;
        }
        // Constants are compared first, so a null or unknown bgType leaves the background
        // unchanged.
        if (BG_TYPE_IMAGE.equals(bgType)) {
            getIView().setBackgroundImage(originalUrl);
        } else if (BG_TYPE_IMAGE_LOCAL.equals(bgType)) {
            getIView().setBackgroundImageResource(originalUrl);
        }
    }

    /**
     * 创建children page
     */
    @Override
    public View ensureChildPageView(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119410"))
            return (View) ipChange.ipc$dispatch("119410", new Object[]{this, index});
        // A cached page is returned without creating another, so each index maps to one child
        // page.
        if (mChildPages.get(index) != null) {
            return mChildPages.get(index).getView();
        }
        // The first argument to createChildPageWidget is true for every index except the
        // datasource's current tab index.
        int currIndex = ((EleShopDatasource) ((WidgetModelAdapter) getWidget().getModel()).getInitDatasource()).getCurrentTabIndex();
        BaseXslNormalChildPageWidget childPage = (BaseXslNormalChildPageWidget) getWidget().createChildPageWidget(index != currIndex, index);
        mChildPages.put(index, childPage);
        return childPage.getView();
    }

    @Override
    public RecyclerView getChildPageRecyclerView(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119421"))
            return (RecyclerView) ipChange.ipc$dispatch("119421", new Object[]{this, index});
        // Expects the page at this index to have been created through ensureChildPageView first.
        return mChildPages.get(index).getRecyclerView();
    }

    @Override
    public void onTabChangedTo(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119530")) {
            ipChange.ipc$dispatch("119530", new Object[]{this, index});
            return;
        }
        // The first tab change only moves the state from -1 to -2 and touches no page.
        if (mCurrentTabIndex == -1) {
            mCurrentTabIndex = -2;
            return;
        }

        if (mCurrentTabIndex == index) {
            return;
        }

        // The -2 state skips onTabLeave, so the first real change only enters. Trace: -2 then 0
        // enters page 0; 0 again returns early; then 2 leaves page 0 and enters page 2.
        if (mCurrentTabIndex >= 0) {
            mChildPages.get(mCurrentTabIndex).onTabLeave();
        }

        mCurrentTabIndex = index;
        BaseXslNormalChildPageWidget childPage = (BaseXslNormalChildPageWidget) mChildPages.get(mCurrentTabIndex);
        childPage.onTabEnter();
        // Each entered page is rebound, with null data; the page at index must already exist.
        childPage.bindWithData(null);
    }

    @Override
    public void switchToTab(int index, boolean smooth) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119573")) {
            ipChange.ipc$dispatch("119573", new Object[]{this, index, smooth});
            return;
        }
        // Clamps into [0, count-1]; with 3 tabs, 5 becomes 2 and -1 becomes 0, and with 0 tabs the
        // index ends at -1 and the call is dropped.
        if (index < 0) index = 0;
        if (index >= mCurrentTabCount) index = mCurrentTabCount - 1;
        if (index < 0) return;
        getIView().switchToTab(index, smooth);
    }

    @Override
    public void onHeaderOffsetChanged(int headersPeekHeight, int headersHeight, int maxScrollY, int curScrollY, int pinnedOffsetY, int tabHeaderOffsetY, int tabTopDistance, int headerTopDistance, int tabHeightDiff, int tabHeightStableDelta) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119472")) {
            ipChange.ipc$dispatch("119472", new Object[]{this, headersPeekHeight, headersHeight, maxScrollY, curScrollY, pinnedOffsetY, tabHeaderOffsetY, tabTopDistance, headerTopDistance, tabHeightDiff, tabHeightStableDelta});
            return;
        }
        // The ten offsets pass to the widget unchanged, then every cached child page recomputes
        // its exposure location.
        getWidget().onHeaderOffsetChanged(headersPeekHeight, headersHeight, maxScrollY, curScrollY, pinnedOffsetY, tabHeaderOffsetY, tabTopDistance, headerTopDistance, tabHeightDiff, tabHeightStableDelta);
        for (int i = 0; i < mChildPages.size(); i++) {
            mChildPages.valueAt(i).updateExposeLocation();
        }

        // Header i counts as visible when the summed heights of headers 0..i exceed maxScrollY -
        // curScrollY. With heights 100 and 50, maxScrollY 200 and curScrollY 80, the limit is 120:
        // the first header (sum 100) is invisible, the second (sum 150) visible.
        int currentTopHeight = 0;
        for (Pair<IViewWidget, Boolean> headerState : mTopHeadersStates) {
            IViewWidget widget = headerState.first;
            boolean visible = headerState.second;
            currentTopHeight += widget.getView().getHeight();
            boolean currentVisible = currentTopHeight > maxScrollY - curScrollY;
            if (currentVisible) {
                if (!visible) {
                    // The pair is updated in place, so only a change of state fires a callback,
                    // and only widgets that implement VisibleStateListener are told.
                    headerState.second = true;
                    if (widget instanceof VisibleStateListener) {
                        ((VisibleStateListener) widget).onWidgetViewVisible();
                    }
                }
            } else {
                if (visible) {
                    headerState.second = false;
                    if (widget instanceof VisibleStateListener) {
                        ((VisibleStateListener) widget).onWidgetViewInvisible();
                    }
                }
            }
        }
    }

    @Override
    public boolean isChildViewCreated(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119440"))
            return (Boolean) ipChange.ipc$dispatch("119440", new Object[]{this, index});
        // True once ensureChildPageView has created and cached the page for this index.
        return mChildPages.get(index) != null;
    }

    @Override
    public boolean isInitSearchEventNotified() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119451"))
            return (Boolean) ipChange.ipc$dispatch("119451", new Object[]{this});
        return mInitSearchEventNotified;
    }

    @Override
    public BaseXslNormalChildPageWidget getChildPageWidget(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119428"))
            return (BaseXslNormalChildPageWidget) ipChange.ipc$dispatch("119428", new Object[]{this, index});
        // Returns null when no page exists yet for this index.
        return (BaseXslNormalChildPageWidget) mChildPages.get(index);
    }

    @Override
    public void onPageSelected(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119514")) {
            ipChange.ipc$dispatch("119514", new Object[]{this, index});
            return;
        }
        // Only posts a TabSelected event with the index; mCurrentTabIndex and the child pages
        // change through onTabChangedTo instead.
        getWidget().postEvent(XslChildPageEvent.TabSelected.create(index));
    }
}
