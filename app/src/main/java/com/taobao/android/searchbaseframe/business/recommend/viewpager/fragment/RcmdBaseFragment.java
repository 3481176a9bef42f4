/*
 * Abstract Fragment base for one tab page of a recommendation view pager, where the tab's content
 * lives in a list widget that the subclass builds. Callers set the tab arguments, the SCore and
 * the pager adapter, then call init, which stores the param pack, creates the widget and hands it
 * the arguments Bundle. Loading is lazy: doLazyLoad runs from setUserVisibleHint once a view
 * exists, or from onActivityCreated once init has run. It creates components once per view, binds
 * data once per fragment and prepares the shared container on each pass. A flag on the shared
 * adapter holds back every tab except the default tab until one lazy load has finished.
 */
package com.taobao.android.searchbaseframe.business.recommend.viewpager.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.recommend.list.BaseRcmdTabListWidget;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.adapter.RcmdPagerAdapter;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.util.SearchLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

/**
 * 推荐Fragment的基类。
 * 在支持该框架的Activity中，以Tab中的内容可以使用该Fragment作为基类。
 *
 * @param <WIDGET> Tab内容对应的WIDGET的类型
 */
public abstract class RcmdBaseFragment<WIDGET extends BaseRcmdTabListWidget> extends Fragment {
    /**
     * When AndroidInstantRuntime.support reports this field can handle a method's string id, that
     * method passes itself and its arguments to ipc$dispatch instead of running the body below.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String LOG_TAG = "RcmdBaseFragment";
    /**
     * Both keys are written by setTabArguments and read back by getTabParam and getTabIndex.
     */
    private static final String ARG_KEY_TAB_PARAM = "tabParam";
    private static final String ARG_KEY_TAB_INDEX = "tabIndex";

    static {
        ReportUtil.addClassCallTime(1854310371);
    }

    /**
     * Tab内容的WIDGET
     */
    protected WIDGET mChildPageWidget;

    /**
     * Kept so subclasses can read it inside createChildWidget, as RcmdNativeFragment does.
     */
    protected BaseSrpParamPack mParamPack;

    /**
     * Set on every onViewCreated and cleared after createComponents, so components are rebuilt for
     * each new view.
     */
    protected boolean mNeedCreateComponents;

    /**
     * SCORE
     */
    protected SCore mSCore;

    /**
     * 是否已经初始化
     */
    private boolean mInited;

    /**
     * view是否已经创建
     */
    private boolean mIsViewCreated;

    /**
     * 是否还需要绑定数据
     */
    private boolean mNeedBindData = true;

    /**
     * 设置SCORE
     *
     * @param SCore {@link SCore}
     */
    public void setSCore(SCore SCore) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81570")) {
            ipChange.ipc$dispatch("81570", new Object[]{this, SCore});
            return;
        }

        mSCore = SCore;
    }

    public SCore getSCore() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81464")) {
            return (SCore) ipChange.ipc$dispatch("81464", new Object[]{this});
        }

        return mSCore;
    }

    /**
     * 初始化，创建Tab内容的WIDGET
     *
     * @param paramPack {@link BaseSrpParamPack}
     */
    public void init(BaseSrpParamPack paramPack) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81486")) {
            ipChange.ipc$dispatch("81486", new Object[]{this, paramPack});
            return;
        }

        // Must be assigned before createChildWidget, because the subclass builds the widget from
        // mParamPack.
        mParamPack = paramPack;

        mChildPageWidget = createChildWidget();

        // setTabArguments has to be called before init; otherwise the widget receives null, since
        // a Fragment has no arguments until setArguments is called.
        mChildPageWidget.setTabArguments(getArguments());

        // 初始化结束
        mInited = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81593")) {
            ipChange.ipc$dispatch("81593", new Object[]{this, Boolean.valueOf(isVisibleToUser)});
            return;
        }

        super.setUserVisibleHint(isVisibleToUser);

        // If the view does not exist yet, nothing happens here; onActivityCreated triggers the
        // load later.
        if (isVisibleToUser && mIsViewCreated) {
            doLazyLoad();
        }
        SearchLog.logD(LOG_TAG, getTabParam() + ":setUserVisibleHint:" + isVisibleToUser);
    }

    public void onTabChanged() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81530")) {
            ipChange.ipc$dispatch("81530", new Object[]{this});
            return;
        }
        // Requires init to have run; mChildPageWidget is null until then.
        mChildPageWidget.onTabChanged();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81534")) {
            ipChange.ipc$dispatch("81534", new Object[]{this, view, savedInstanceState});
            return;
        }

        super.onViewCreated(view, savedInstanceState);

        // Lets doLazyLoad pass its view check from now until onDestroyView.
        mIsViewCreated = true;

        mNeedCreateComponents = true;
        SearchLog.logD(LOG_TAG, getTabParam() + ":onViewCreated");
    }

    @Override
    public void onDestroyView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81527")) {
            ipChange.ipc$dispatch("81527", new Object[]{this});
            return;
        }

        super.onDestroyView();

        // Blocks doLazyLoad until the next onViewCreated; mNeedBindData is not reset here, so a
        // recreated view does not rebind data.
        mIsViewCreated = false;
        SearchLog.logD(LOG_TAG, getTabParam() + ":onDestroyView");
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81523")) {
            ipChange.ipc$dispatch("81523", new Object[]{this});
            return;
        }

        super.onDestroy();
        // init may never have run, in which case there is no widget to destroy.
        if (mChildPageWidget != null) {
            mChildPageWidget.onDestroyChildPage();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81512")) {
            ipChange.ipc$dispatch("81512", new Object[]{this, savedInstanceState});
            return;
        }

        super.onActivityCreated(savedInstanceState);

        SearchLog.logD(LOG_TAG, getTabParam() + ":onActivityCreated");

        // 启动时需要界面加载完成后触发懒加载
        if (getUserVisibleHint() && this.mInited) {
            doLazyLoad();
        }
    }

    public void doLazyLoad() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81447")) {
            ipChange.ipc$dispatch("81447", new Object[]{this});
            return;
        }

        // While the shared adapter's first load is unfinished, only the default tab may continue.
        // Another tab returns here without changing any flag, so a later call retries it.
        if (mAdapter != null && !mAdapter.mIsFirstLazyLoadCompleted && !mAdapter.isDefaultTab(getTabParam())) {
            SearchLog.logD(LOG_TAG, "默认tab尚未加载");
            return;
        }

        // Both init and onViewCreated are required. The order of the checks means the default-tab
        // gate is applied first.
        if (!isInited() || !isViewCreated()) {
            SearchLog.logD(LOG_TAG, "fragment is not inited or view is not created!");
            return;
        }

        // Runs once per created view, because onViewCreated sets the flag again.
        if (mNeedCreateComponents) {
            createComponents();
            mNeedCreateComponents = false;
        }

        // Runs at most once for the fragment's lifetime, because nothing sets mNeedBindData back
        // to true.
        if (mNeedBindData) {
            bindDataToView();
            mNeedBindData = false;
        }

        // Unlike the two steps above, this hook runs on every lazy load that passes the gates.
        prepareSharedContainer();

        // Only a pass that reaches this point sets the flag, and while it is unset only the
        // default tab can get here. The default tab therefore releases the other tabs.
        if (mAdapter != null && !mAdapter.mIsFirstLazyLoadCompleted) {
            SearchLog.logD(LOG_TAG, "默认tab已加载");
            mAdapter.mIsFirstLazyLoadCompleted = true;
        }
    }

    /**
     * 将数据绑定到View
     */
    protected void bindDataToView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81418")) {
            ipChange.ipc$dispatch("81418", new Object[]{this});
            return;
        }

        SearchLog.logD(LOG_TAG, "bindDataToView: " + getArguments());
        // Requires init; bindDataWithChild is called on the widget that init created.
        mChildPageWidget.bindDataWithChild();
    }

    /**
     * 创建Tab内容的WIDGET
     *
     * @return {@link WIDGET}
     */
    protected abstract WIDGET createChildWidget();

    /**
     * 创建组件
     * 由子类实现，进行组件的创建和初始化
     */
    protected void createComponents() {
        // Default no-op hook called from doLazyLoad; subclasses override it to build their
        // components.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81430")) {
            ipChange.ipc$dispatch("81430", new Object[]{this});
        }
    }

    /**
     * 销毁组件
     * 由子类实现
     */
    protected void destroyComponents() {
        // Default no-op hook; doLazyLoad does not call it.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81437")) {
            ipChange.ipc$dispatch("81437", new Object[]{this});
        }
    }

    /**
     * 准备共享容器
     * 由子类实现
     */
    protected void prepareSharedContainer() {
        // Default no-op hook called on every successful doLazyLoad.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81550")) {
            ipChange.ipc$dispatch("81550", new Object[]{this});
        }
    }

    /**
     * 获取Tab参数
     *
     * @return Tab参数
     */
    protected String getTabParam() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81481")) {
            return (String) ipChange.ipc$dispatch("81481", new Object[]{this});
        }

        Bundle arguments = getArguments();
        if (arguments == null) {
            // Returns an empty string when no arguments were set. getString returns null when the
            // Bundle lacks the key, so the log lines can print "null".
            return "";
        }
        return arguments.getString(ARG_KEY_TAB_PARAM);
    }

    public int getTabIndex() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81470")) {
            return ((Integer) ipChange.ipc$dispatch("81470", new Object[]{this})).intValue();
        }

        Bundle arguments = getArguments();
        if (arguments == null) {
            // Returns 0 both without arguments and, through Bundle.getInt's default, when the key
            // is absent.
            return 0;
        }
        return arguments.getInt(ARG_KEY_TAB_INDEX);
    }

    /**
     * 设置Tab相关参数
     *
     * @param tabParam Tab的参数
     * @param tabIndex Tab的Index
     */
    public void setTabArguments(String tabParam, int tabIndex) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81574")) {
            ipChange.ipc$dispatch("81574", new Object[]{this, tabParam, Integer.valueOf(tabIndex)});
            return;
        }

        // Builds a new Bundle each time, replacing any earlier arguments rather than merging with
        // them.
        Bundle bundle = new Bundle();
        bundle.putString(ARG_KEY_TAB_PARAM, tabParam);
        bundle.putInt(ARG_KEY_TAB_INDEX, tabIndex);
        setArguments(bundle);
    }

    protected Map<String, String> mExtraParams;

    public void setExtraParams(Map<String, String> extraParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81558")) {
            ipChange.ipc$dispatch("81558", new Object[]{this, extraParams});
            return;
        }
        mExtraParams = extraParams;
    }

    public boolean isViewCreated() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81500")) {
            return ((Boolean) ipChange.ipc$dispatch("81500", new Object[]{this})).booleanValue();
        }

        return mIsViewCreated;
    }

    /**
     * Shared by the tab fragments; its mIsFirstLazyLoadCompleted flag coordinates their first lazy
     * loads in doLazyLoad.
     */
    protected RcmdPagerAdapter mAdapter;

    public void setPagerAdapter(RcmdPagerAdapter adapter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81560")) {
            ipChange.ipc$dispatch("81560", new Object[]{this, adapter});
            return;
        }
        mAdapter = adapter;
    }

    public boolean isInited() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81494")) {
            return ((Boolean) ipChange.ipc$dispatch("81494", new Object[]{this})).booleanValue();
        }

        return mInited;
    }

    public WIDGET getChildPageWidget() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81453")) {
            return (WIDGET) ipChange.ipc$dispatch("81453", new Object[]{this});
        }
        return mChildPageWidget;
    }
}
