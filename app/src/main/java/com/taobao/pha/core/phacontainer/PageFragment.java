/*
 * Hosts one web page inside a container as a Fragment. onCreate reads the page model from the
 * arguments and asks the global container adapter's factory for a web view wrapper. onCreateView
 * then wraps that web view in a SwipeRefreshLayout under a root layout that can also hold a tab
 * header, and starts loading the page from inline html or from its path. Lifecycle callbacks are
 * forwarded to the wrapper. Appear and disappear are reported to registered listeners, to the
 * worker and to the page view. The page model, the web view and the refresh layout are shared by
 * all of these, so the web view must be created before the view is built.
 */
package com.taobao.pha.core.phacontainer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.tabcontainer.ITabContainerConfig;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

/**
 * @ClassName PageFragment
 * Page Module in container
 */
public class PageFragment extends AbstractPageFragment implements IPageFragment, IPullRefreshHandler {
    /**
     * Set from outside this class. Every method first asks AndroidInstantRuntime.support whether
     * this holds a replacement for that method's id; if it does, the call and its arguments go to
     * it and the method body is skipped.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "PageFragment";
    /**
     * Built once by onCreateView and returned again on later calls, so the web view and its loaded
     * page survive view recreation; null before the first onCreateView.
     */
    private ViewGroup mRootView;
    /**
     * Created in onCreate only when an adapter, a factory and a non-null instance are all
     * available, and set back to null by destroy, so every use checks it first.
     */
    private IWebView mPageWebView;
    /**
     * Read from the arguments under key_page_model; later merged by updatePageModel, and its title
     * is overwritten when the web view reports a page title.
     */
    private PHAContainerModel.Page mPageModel;
    /**
     * Told to refresh after onReceivedTitle writes a new title into the page model.
     */
    private IUpdateModel mUpdateModel;
    /**
     * When true and the model carries inline html, the page is loaded from that html with pagePath
     * as base URL instead of fetching pagePath; onCreate overwrites it from the tab container
     * config when one exists.
     */
    private boolean         enableWebViewTemplate = true;
    /**
     * Passed to the appear and disappear listeners and to the tab header fragment; -1 until
     * setPageIndex is called.
     */
    private int             mPageIndex = -1;
    /**
     * Listeners are added by the register methods, never removed here, and called in registration
     * order.
     */
    private List<OnPageAppearListener>    mAppearListeners = new ArrayList<>();
    private List<OnPageDisappearListener> mDisappearListeners = new ArrayList<>();
    /**
     * Sole wrapper around the web view, created in onCreateView; its enabled and refreshing state
     * is changed by updatePageModel and by the web view listener.
     */
    private SwipeRefreshLayout mOldRefreshLayout;

    static {
        // Records the class with ReportUtil once, when the class is initialized.
        ReportUtil.addClassCallTime(-396358145);
        ReportUtil.addClassCallTime(415810824);
        ReportUtil.addClassCallTime(68685277);
    }

    /**
     * Sets up everything that does not need a view: model, activity title, template switch and web
     * view. onCreateView only wraps the web view made here, so if the adapter, factory or factory
     * result is missing, the page is built with no web view at all.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange,"109706")) {
            $ipChange.ipc$dispatch("109706", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without this key mPageModel stays null, and each later step that needs the model skips
        // its work.
        if (args != null && args.containsKey("key_page_model")) {
            mPageModel = (PHAContainerModel.Page)args.getSerializable("key_page_model");
        }
        if (mPageModel != null && !TextUtils.isEmpty(mPageModel.title) && getActivity() != null) {
            getActivity().setTitle(mPageModel.title);
        }
        ITabContainerConfig config = PHAGlobal.instance().tabContainerConfig();
        if (config != null) {
            enableWebViewTemplate = config.enableWebViewTemplate();
        }

        PHAContainerAdapter containerAdapter = PHAGlobal.instance().phaContainerAdapter();
        if (containerAdapter != null) {
            IWebViewFactory webViewFactory = containerAdapter.getWebViewFactory();
            if (webViewFactory != null) {
                createPageWebView(webViewFactory);
            }
        }
    }

    /**
     * Builds root -> optional header frame -> SwipeRefreshLayout -> web view once and starts the
     * first load. Any later call hands back the same root, so the page is not reloaded when the
     * fragment's view is recreated.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange,"109711")) {
            return (View)$ipChange.ipc$dispatch("109711", new Object[]{this, inflater, container, savedInstanceState});
        }
        // Reuse the existing root view, detaching it from its previous parent first
        if (mRootView != null) {
            ViewParent parent = mRootView.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup group = ((ViewGroup)parent);
                // endViewTransition releases a view held by a pending disappear transition.
                // removeAllViews then detaches it, and any siblings, so the root can be attached
                // to the new container without the "already has a parent" IllegalStateException.
                group.endViewTransition(mRootView);
                group.removeAllViews();
            }
            return mRootView;
        }
        // Its callbacks read mPageModel and mPageWebView when they fire, not when they are
        // installed, so they see later model updates and a destroyed web view.
        mOldRefreshLayout = new SwipeRefreshLayout(getContext());
        mOldRefreshLayout.setColorSchemeResources(R.color.swipe_color_1, R.color.swipe_color_2, R.color.swipe_color_3, R.color.swipe_color_4);
        mOldRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1351913164);
                ReportUtil.addClassCallTime(-1742210620);
            }

            // Reloads using the same choice as the first load, but with the plain load calls
            // instead of the pre-render ones. If the template is off or the html is empty, and
            // pagePath is also empty, nothing is loaded.
            @Override
            public void onRefresh() {
                if (AndroidInstantRuntime.support($ipChange,"109795")) {
                    $ipChange.ipc$dispatch("109795", new Object[]{this});
                    return;
                }
                if (mPageModel == null || mPageWebView == null) {
                    return;
                }
                String html = mPageModel.html;
                if (enableWebViewTemplate && !TextUtils.isEmpty(html)) {
                    mPageWebView.loadDataWithBaseURL(mPageModel.pagePath, html);
                } else {
                    if (!TextUtils.isEmpty(mPageModel.pagePath)) {
                        mPageWebView.loadUrl(getContext(), mPageModel.pagePath);
                    }
                }
            }
        });
        mOldRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1351913165);
                ReportUtil.addClassCallTime(642454846);
            }

            // Returning false lets the layout start a pull gesture; true leaves the drag to the
            // web view. For example, scrollY 0 gives false (pull allowed), scrollY 120 gives true,
            // and no web view gives false.
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, @Nullable View child) {
                if (AndroidInstantRuntime.support($ipChange,"109646")) {
                    return (Boolean)$ipChange.ipc$dispatch("109646", new Object[]{this, parent, child});
                }
                if (mPageWebView != null) {
                    if (mPageWebView.getScrollY() <= 0){
                        return false;
                    }else {
                        return true;
                    }
                }
                return false;
            }
        });
        // default is true
        mOldRefreshLayout.setEnabled(true);
        // enableRefreshOld returns false unless its call is replaced, so the layout is disabled
        // right after the line above enabled it; only updatePageModel can enable it again.
        if (!enableRefreshOld()) {
            mOldRefreshLayout.setEnabled(false);
        }
        mOldRefreshLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // <view> -> TabHeader -> pull-refresh -> Web
        ViewGroup tempViewGroup;
        // A header with position "static" gets a vertical LinearLayout, so the header frame takes
        // its own space above the refresh layout. Otherwise the root FrameLayout itself carries
        // the header container id and the header is stacked in the same frame as the content.
        if (mPageModel != null && mPageModel.tabHeader != null && TextUtils.equals(mPageModel.tabHeader.position, "static")) {
            tempViewGroup = new LinearLayout(getContext());
            ((LinearLayout)tempViewGroup).setOrientation(LinearLayout.VERTICAL);
            // tab header add view
            FrameLayout headerContainerView = new FrameLayout(getContext());
            // addTabHeaderView adds the header fragment into whichever view carries this id.
            headerContainerView.setId(R.id.pha_view_pager_root_view);
            tempViewGroup.addView(headerContainerView);
        } else {
            tempViewGroup = new FrameLayout(getContext());
            tempViewGroup.setId(R.id.pha_view_pager_root_view);
        }
        tempViewGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        // add webview
        if (mPageWebView != null) {
            // Measures only the instanceWebView call, for the log line below.
            long start = System.currentTimeMillis();

            String key = null;
            String path = null;
            if (mPageModel != null) {
                key = mPageModel.key;
                path = mPageModel.pagePath;
            }

            // Gets the Android view for this page's path and key; both are null when there is no
            // model.
            View view = mPageWebView.instanceWebView(getContext(), path, key, "main", true);
            long end = System.currentTimeMillis();
            long time = end - start;

            LogUtils.logi("PageFragment init webView cost =" + time);

            if (mPageModel != null) {
                if (!TextUtils.isEmpty(mPageModel.backgroundColor)) {
                    // The same parsed color is applied to both the root and the web view's own
                    // view.
                    tempViewGroup.setBackgroundColor(CommonUtils.parseColor(mPageModel.backgroundColor));
                    view.setBackgroundColor(CommonUtils.parseColor(mPageModel.backgroundColor));
                }
                String html = mPageModel.html;
                // First load, using the pre-render variants. Html wins when the template is on and
                // html is non-empty, otherwise pagePath is used; with neither, nothing is loaded.
                if (enableWebViewTemplate && !TextUtils.isEmpty(html)) {
                    mPageWebView.loadDataWithBaseURLOrPreRender(mPageModel.pagePath, html);
                } else {
                    if (!TextUtils.isEmpty(mPageModel.pagePath)) {
                        mPageWebView.loadUrlOrPreRender(getContext(), mPageModel.pagePath);
                    }
                }
            }

            // The web view is the refresh layout's only child, so it is the view the layout asks
            // about scrolling.
            mOldRefreshLayout.addView(view);
        }

        // Without a web view the refresh layout is still added, but it stays empty.
        tempViewGroup.addView(mOldRefreshLayout);

        // Runs after the root holds the id the header fragment is added into. The early return
        // above means it is not called again when the view is reused.
        addTabHeaderView();

        // Kept so the next onCreateView takes the reuse branch.
        mRootView = tempViewGroup;
        return mRootView;
    }

    /**
     * Adds a TabHeaderFragment when the model has a tab header with html or a url, passing it the
     * header model and this page's index. The tag lookup keeps a second header from being added
     * when a fragment with that tag already exists in the child manager.
     */
    private void addTabHeaderView() {
        if (AndroidInstantRuntime.support($ipChange,"109667")) {
            $ipChange.ipc$dispatch("109667", new Object[]{this});
            return;
        }
        if (mPageModel != null && mPageModel.tabHeader != null && (!TextUtils.isEmpty(mPageModel.tabHeader.html) || !TextUtils.isEmpty(mPageModel.tabHeader.url))) {
            Fragment tabHeader = getChildFragmentManager().findFragmentByTag("tag_tab_header_fragment");
            if (tabHeader != null) {
                return;
            }
            // add tab header fragment
            Bundle args = new Bundle();
            args.putSerializable("key_tab_header_model", mPageModel.tabHeader);
            args.putInt("key_tab_header_page_index", mPageIndex);
            Fragment headerFragment = Fragment.instantiate(getContext(), TabHeaderFragment.class.getName(), args);
            FragmentTransaction tr = getChildFragmentManager().beginTransaction();
            if (tr != null) {
                // commitAllowingStateLoss does not throw when the state has already been saved;
                // the add may then be lost if that state is restored.
                tr.add(R.id.pha_view_pager_root_view, headerFragment, "tag_tab_header_fragment").commitAllowingStateLoss();
            }
        }
    }

    /**
     * The web view is resumed before the super call whether or not the page is visible. Appear
     * events are sent only when the user-visible hint is set and the fragment is not hidden, so
     * pages resumed off screen stay silent.
     */
    @Override
    public void onResume() {
        if (AndroidInstantRuntime.support($ipChange,"109726")) {
            $ipChange.ipc$dispatch("109726", new Object[]{this});
            return;
        }
        if (mPageWebView != null) {
            mPageWebView.onResume();
        }
        super.onResume();
        if (!getUserVisibleHint() || isHidden()) {
            return;
        }

        for (OnPageAppearListener listener : mAppearListeners) {
            listener.onAppear(mPageIndex);
        }

        // Payload {url, key, type: "web"}; url and key are left out when there is no model.
        JSONObject data = new JSONObject();
        if (mPageModel != null) {
            data.put("url", mPageModel.pagePath);
            data.put("key", mPageModel.key);
        }
        data.put("type", "web");
        sendEventToPHAWorker("pageappear", data);
        sendEventToPageView("pageappear", data, null);
    }

    /**
     * Covers show and hide done by fragment transactions, which do not pass through onResume or
     * onPause. On show, the web view becomes visible before the events go out. On hide, the events
     * go out first and the view is made invisible last.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (AndroidInstantRuntime.support($ipChange,"109718")) {
            $ipChange.ipc$dispatch("109718", new Object[]{this, hidden});
            return;
        }
        super.onHiddenChanged(hidden);
        JSONObject argument = new JSONObject();
        if (mPageModel != null) {
            argument.put("url", mPageModel.pagePath);
            argument.put("key", mPageModel.key);
        }
        argument.put("type", "web");
        if (!hidden) {
            setWebViewVisible();
            for (OnPageAppearListener listener : mAppearListeners) {
                listener.onAppear(mPageIndex);
            }
            sendEventToPHAWorker("pageappear", argument);
            sendEventToPageView("pageappear", argument, null);
        } else {
            for (OnPageDisappearListener listener : mDisappearListeners) {
                listener.onDisappear(mPageIndex);
            }
            sendEventToPHAWorker("pagedisappear", argument);
            sendEventToPageView("pagedisappear", argument, null);
            setWebViewInVisible();
        }
    }

    /**
     * Mirrors onResume: the web view is always paused, but disappear events are sent only for a
     * page that is user-visible and not hidden.
     */
    @Override
    public void onPause() {
        if (AndroidInstantRuntime.support($ipChange,"109723")) {
            $ipChange.ipc$dispatch("109723", new Object[]{this});
            return;
        }
        if (mPageWebView != null) {
            mPageWebView.onPause();
        }
        super.onPause();
        if (!getUserVisibleHint() || isHidden()) {
            return;
        }
        for (OnPageDisappearListener listener : mDisappearListeners) {
            listener.onDisappear(mPageIndex);
        }
        JSONObject data = new JSONObject();
        if (mPageModel != null) {
            data.put("url", mPageModel.pagePath);
            data.put("key", mPageModel.key);
        }
        data.put("type", "web");
        sendEventToPHAWorker("pagedisappear", data);
        sendEventToPageView("pagedisappear", data, null);
    }

    /**
     * Visibility follows start and stop, as well as hide and show.
     */
    @Override
    public void onStart() {
        if (AndroidInstantRuntime.support($ipChange,"109727")) {
            $ipChange.ipc$dispatch("109727", new Object[]{this});
            return;
        }
        super.onStart();
        setWebViewVisible();
    }

    @Override
    public void onStop() {
        if (AndroidInstantRuntime.support($ipChange,"109728")) {
            $ipChange.ipc$dispatch("109728", new Object[]{this});
            return;
        }
        super.onStop();
        setWebViewInVisible();
    }

    /**
     * The web view is torn down before the Fragment's own onDestroy runs.
     */
    @Override
    public void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange,"109716")) {
            $ipChange.ipc$dispatch("109716", new Object[]{this});
            return;
        }
        destroy();
        super.onDestroy();
        LogUtils.logi("Page Fragment destroy");
    }

    /**
     * The script is dropped when there is no web view.
     */
    @Override
    protected void evaluateSourceCodeToPage(String source) {
        if (AndroidInstantRuntime.support($ipChange,"109684")) {
            $ipChange.ipc$dispatch("109684", new Object[]{this, source});
            return;
        }
        if (mPageWebView != null) {
            mPageWebView.evaluateJavascript(source);
        }
    }

    /**
     * Results are handed to the web view only; without one they are dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (AndroidInstantRuntime.support($ipChange,"109697")) {
            $ipChange.ipc$dispatch("109697", new Object[]{this, requestCode, resultCode, data});
            return;
        }
        if (mPageWebView != null) {
            mPageWebView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The new listener is called at once with the current index, whether or not the page is
     * visible and even while the index is still -1. After that it is called on every appear.
     */
    @Override
    public void registerPageAppearListener(OnPageAppearListener listener) {
        if (AndroidInstantRuntime.support($ipChange,"109729")) {
            $ipChange.ipc$dispatch("109729", new Object[]{this, listener});
            return;
        }
        mAppearListeners.add(listener);
        listener.onAppear(mPageIndex);
    }

    /**
     * Unlike appear registration, the listener is not called right away.
     */
    @Override
    public void registerPageDisappearListener(OnPageDisappearListener listener) {
        if (AndroidInstantRuntime.support($ipChange,"109732")) {
            $ipChange.ipc$dispatch("109732", new Object[]{this, listener});
            return;
        }
        mDisappearListeners.add(listener);
    }

    /**get webview
     * @return the class object of IWebView.this means the application`s developers can access this instance of the webview, or null if none
     */
    @Override
    public IWebView getWebView() {
        if (AndroidInstantRuntime.support($ipChange,"109692")) {
            return (IWebView)$ipChange.ipc$dispatch("109692", new Object[]{this});
        }
        // Null before onCreate creates the web view, or when no factory supplied one, and null
        // again after destroy.
        return mPageWebView;
    }

    /**get page model
     * @return the class object of page model.this means the application`s developers can access this instance of the pagemodel, or null if none
     */
    @Override
    public PHAContainerModel.Page getPageModel() {
        if (AndroidInstantRuntime.support($ipChange,"109688")) {
            return (PHAContainerModel.Page)$ipChange.ipc$dispatch("109688", new Object[]{this});
        }
        return mPageModel;
    }

    /**
     * Merges into the existing model rather than replacing it. Each string field is copied only
     * when the incoming value is non-empty, so an empty value never clears a field. Nothing
     * happens if either model is null. The page is not reloaded here; only the refresh layout's
     * enabled state can change.
     */
    @Override
    public void updatePageModel(PHAContainerModel.Page page) {
        if (AndroidInstantRuntime.support($ipChange,"109755")) {
            $ipChange.ipc$dispatch("109755", new Object[]{this, page});
            return;
        }
        if (mPageModel == null || page == null) {
            return;
        }
        if (!TextUtils.isEmpty(page.pagePath)) {
            // url and pagePath are kept equal after an update.
            mPageModel.url = mPageModel.pagePath = page.pagePath;
        }
        if (!TextUtils.isEmpty(page.backgroundColor)) {
            mPageModel.backgroundColor = page.backgroundColor;
        }
        if (!TextUtils.isEmpty(page.titleBarBtnColor)) {
            mPageModel.titleBarBtnColor = page.titleBarBtnColor;
        }
        if (!TextUtils.isEmpty(page.titleBarColor)) {
            mPageModel.titleBarColor = page.titleBarColor;
        }
        if (!TextUtils.isEmpty(page.titleImage)) {
            mPageModel.titleImage = page.titleImage;
        }
        if (!TextUtils.isEmpty(page.titleImageClickUrl)) {
            mPageModel.titleImageClickUrl = page.titleImageClickUrl;
        }
        if (!TextUtils.isEmpty(page.titleTextColor)) {
            mPageModel.titleTextColor = page.titleTextColor;
        }
        // enablePullRefresh takes precedence; the legacy pullRefresh flag is used only when it is unset
        if (mPageModel.enablePullRefresh == null) {
            // For example, current pullRefresh false and incoming true: the field becomes true and
            // the layout is enabled right away.
            if (mPageModel.pullRefresh != page.pullRefresh) {
                mPageModel.pullRefresh = page.pullRefresh;
                if (mOldRefreshLayout != null) {
                    mOldRefreshLayout.setEnabled(mPageModel.pullRefresh);
                }
            }
        }else{
            // Only a non-null incoming value replaces the current one, and the refresh layout is
            // left as it is in this branch.
            if (page.enablePullRefresh != null &&
                    (mPageModel.enablePullRefresh != page.enablePullRefresh)) {
                mPageModel.enablePullRefresh = page.enablePullRefresh;
            }
        }
    }

    /**
     * @return the page index, -1 until it is set
     */
    @Override
    public int getPageIndex() {
        if (AndroidInstantRuntime.support($ipChange,"109685")) {
            return (Integer)$ipChange.ipc$dispatch("109685", new Object[]{this});
        }
        return mPageIndex;
    }

    /**
     * @param pageIndex set the page index
     */
    @Override
    public void setPageIndex(int pageIndex) {
        if (AndroidInstantRuntime.support($ipChange,"109740")) {
            $ipChange.ipc$dispatch("109740", new Object[]{this, pageIndex});
            return;
        }
        mPageIndex = pageIndex;
    }

    /**
     * @description : destroy the page fragment
     */
    @Override
    public void destroy() {
        if (AndroidInstantRuntime.support($ipChange,"109677")) {
            $ipChange.ipc$dispatch("109677", new Object[]{this});
            return;
        }
        // Nulling the field makes a second call do nothing, and sends every later use of the web
        // view into its null branch.
        if (mPageWebView != null) {
            mPageWebView.onDestroy();
            mPageWebView = null;
        }
    }

    /**
     * On back pressed
     *
     * @return the boolean
     */
    public boolean onBackPressed() {
        if (AndroidInstantRuntime.support($ipChange,"109702")) {
            return (Boolean)$ipChange.ipc$dispatch("109702", new Object[]{this});
        }
        // Returns the web view's answer; with no web view it returns false, leaving back handling
        // to the caller.
        if (mPageWebView != null) {
            return mPageWebView.onBackPressed();
        } else {
            return false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (AndroidInstantRuntime.support($ipChange,"109743")) {
            $ipChange.ipc$dispatch("109743", new Object[]{this, isVisibleToUser});
            return;
        }
        // The hint stored here is what onResume and onPause check before they send events.
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.logi("PageFragment setUserVisibleHint " + isVisibleToUser + " " + mPageIndex);
    }

    @Override
    public void setWebViewVisible() {
        if (AndroidInstantRuntime.support($ipChange,"109747")) {
            $ipChange.ipc$dispatch("109747", new Object[]{this});
            return;
        }
        // Needs both the wrapper and its inner Android view; otherwise nothing happens.
        if (mPageWebView == null ) return;
        if ( mPageWebView.getWebView() == null ) return;
        LogUtils.logi("PageFragment setWebViewVisible " + mPageIndex);
        mPageWebView.getWebView().setVisibility(View.VISIBLE);
    }

    @Override
    public void setWebViewInVisible() {
        if (AndroidInstantRuntime.support($ipChange,"109745")) {
            $ipChange.ipc$dispatch("109745", new Object[]{this});
            return;
        }
        if (mPageWebView == null ) return;
        if ( mPageWebView.getWebView() == null ) return;
        LogUtils.logi("PageFragment setWebViewInVisible " + mPageIndex);
        // INVISIBLE keeps the view's layout space while hiding its content.
        mPageWebView.getWebView().setVisibility(View.INVISIBLE);
    }

    /**
     * True when there is no model, or when the model leaves enablePullRefresh unset; that is the
     * same case in which updatePageModel applies pullRefresh.
     */
    private boolean isRefreshOld() {
        if (AndroidInstantRuntime.support($ipChange,"109694")) {
            return (Boolean)$ipChange.ipc$dispatch("109694", new Object[]{this});
        }
        if (mPageModel != null) {
            if (mPageModel.enablePullRefresh == null) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Asks the factory for a wrapper built from the current model, which may be null here. If the
     * factory returns null, mPageWebView and its listener are left unset.
     */
    private void createPageWebView(final IWebViewFactory webViewFactory) {
        if (AndroidInstantRuntime.support($ipChange,"109672")) {
            $ipChange.ipc$dispatch("109672", new Object[]{this, webViewFactory});
            return;
        }
        IWebView webView = webViewFactory.newInstance(mPageModel);
        if (webView != null) {
            mPageWebView = webView;
            mPageWebView.setWebViewListener(new IWebView.AbstractWebViewListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1351913166);
                }

                // Ignored once the fragment has no activity or when the title is empty. Otherwise
                // the title is written into the model, mUpdateModel is told, and the activity
                // title is set.
                @Override
                public void onReceivedTitle(String pageTitle) {
                    if (AndroidInstantRuntime.support($ipChange,"109784")) {
                        $ipChange.ipc$dispatch("109784", new Object[]{this, pageTitle});
                        return;
                    }
                    if (getActivity() == null || TextUtils.isEmpty(pageTitle)) {
                        return;
                    }
                    // 回调更新PageModel
                    mPageModel.title = pageTitle;
                    if (mUpdateModel != null) {
                        mUpdateModel.updatemodel();
                    }
                    // 回调父类更新标题
                    getActivity().setTitle(pageTitle);
                }

                // Stops the spinner only when progress is exactly 100, and only when
                // enableRefreshOld is true.
                @Override
                public void onProgressChanged(View webView, int progress) {
                    if (AndroidInstantRuntime.support($ipChange,"109777")) {
                        $ipChange.ipc$dispatch("109777", new Object[]{this, webView, progress});
                        return;
                    }
                    if (enableRefreshOld()) {
                        if (mOldRefreshLayout != null && progress == 100) {
                            mOldRefreshLayout.setRefreshing(false);
                        }
                    }
                }

                // Shows the spinner whenever a page load starts, including loads not started by a
                // pull.
                @Override
                public void onPageStarted(View webView, String url, Bitmap favicon) {
                    if (AndroidInstantRuntime.support($ipChange,"109774")) {
                        $ipChange.ipc$dispatch("109774", new Object[]{this, webView, url, favicon});
                        return;
                    }
                    if (enableRefreshOld()) {
                        if (mOldRefreshLayout != null) {
                            mOldRefreshLayout.setRefreshing(true);
                        }
                    }
                }

                @Override
                public void onPageFinished(View webView, String url) {
                    if (AndroidInstantRuntime.support($ipChange,"109771")) {
                        $ipChange.ipc$dispatch("109771", new Object[]{this, webView, url});
                        return;
                    }
                    if (enableRefreshOld()) {
                        if (mOldRefreshLayout != null) {
                            mOldRefreshLayout.setRefreshing(false);
                        }
                    }
                }

                @Override
                public void onReceivedError(View webView) {
                    if (AndroidInstantRuntime.support($ipChange,"109780")) {
                        $ipChange.ipc$dispatch("109780", new Object[]{this, webView});
                        return;
                    }
                    if (enableRefreshOld()) {
                        if (mOldRefreshLayout != null) {
                            mOldRefreshLayout.setRefreshing(false);
                        }
                    }
                }

                // On finger down the refresh layout is disabled; on finger up it is enabled again
                // and its spinner cleared. Other actions pass through unchanged. All of this runs
                // only when enableRefreshOld is true, and the event always goes on to super.
                @Override
                public boolean dispatchTouchEvent(MotionEvent event) {
                    if (AndroidInstantRuntime.support($ipChange,"109767")) {
                        return (Boolean)$ipChange.ipc$dispatch("109767", new Object[]{this, event});
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (enableRefreshOld()) {
                            if (mOldRefreshLayout != null) {
                                mOldRefreshLayout.setEnabled(false);
                            }
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (enableRefreshOld()) {
                            if (mOldRefreshLayout != null) {
                                mOldRefreshLayout.setEnabled(true);
                                mOldRefreshLayout.setRefreshing(false);
                            }
                        }
                    }
                    return super.dispatchTouchEvent(event);
                }

                // Any overscroll enables the refresh layout again and clears its spinner, when
                // enableRefreshOld is true; the values are then passed to super unchanged.
                @Override
                public boolean overScrollBy(int deltaX, int deltaY,
                                            int scrollX, int scrollY,
                                            int scrollRangeX, int scrollRangeY,
                                            int maxOverScrollX, int maxOverScrollY,
                                            boolean isTouchEvent) {
                    if (AndroidInstantRuntime.support($ipChange,"109785")) {
                        return (Boolean)$ipChange.ipc$dispatch("109785", new Object[]{this, deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent});
                    }
                    if (enableRefreshOld()) {
                        if (mOldRefreshLayout != null) {
                            mOldRefreshLayout.setEnabled(true);
                            mOldRefreshLayout.setRefreshing(false);
                        }
                    }
                    return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
                }
            });
        }
    }

    /**
     * Replaces any earlier callback; null stops the notifications.
     */
    public void setIupdateModel(IUpdateModel iUpdateModel) {
        if (AndroidInstantRuntime.support($ipChange,"109738")) {
            $ipChange.ipc$dispatch("109738", new Object[]{this, iUpdateModel});
            return;
        }
        this.mUpdateModel = iUpdateModel;
    }

    /**
     * Null before the first onCreateView.
     */
    @Override
    public ViewGroup getRootView() {
        if (AndroidInstantRuntime.support($ipChange,"109690")) {
            return (ViewGroup)$ipChange.ipc$dispatch("109690", new Object[]{this});
        }
        return mRootView;
    }

    /**
     * Returns false unless the call is replaced, so every refresh step guarded by it is skipped.
     */
    private boolean enableRefreshOld() {
        if (AndroidInstantRuntime.support($ipChange,"109680")) {
            return (Boolean)$ipChange.ipc$dispatch("109680", new Object[]{this});
        }
        return false;
    }

    private boolean enableSoftRefresh() {
        if (AndroidInstantRuntime.support($ipChange,"109682")) {
            return (Boolean)$ipChange.ipc$dispatch("109682", new Object[]{this});
        }
        return false;
    }

    /**
     * This and the three pull-refresh methods below change nothing and report false unless the
     * call is replaced.
     */
    @Override
    public boolean setBackgroundColor(int backgroundColor) {
        if (AndroidInstantRuntime.support($ipChange,"109733")) {
            return (Boolean)$ipChange.ipc$dispatch("109733", new Object[]{this, backgroundColor});
        }
        return false;
    }

    @Override
    public boolean setColorScheme(int colorScheme) {
        if (AndroidInstantRuntime.support($ipChange,"109736")) {
            return (Boolean)$ipChange.ipc$dispatch("109736", new Object[]{this, colorScheme});
        }
        return false;
    }

    @Override
    public boolean startPullRefresh() {
        if (AndroidInstantRuntime.support($ipChange,"109750")) {
            return (Boolean)$ipChange.ipc$dispatch("109750", new Object[]{this});
        }
        return false;
    }

    @Override
    public boolean stopPullRefresh() {
        if (AndroidInstantRuntime.support($ipChange,"109753")) {
            return (Boolean)$ipChange.ipc$dispatch("109753", new Object[]{this});
        }
        return false;
    }
}
