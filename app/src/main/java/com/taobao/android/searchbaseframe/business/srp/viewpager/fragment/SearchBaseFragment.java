/*
 * Base fragment for one tab of a pager: it owns a child page widget that subclasses create, and it
 * builds and binds that widget only when the tab is visible and its view exists. init must run
 * first, after SCore is set, because it stores the param pack and creates the widget; the pager
 * adapter, extra params and tab arguments come in through setters. setUserVisibleHint and a
 * main-thread post from onActivityCreated both lead into doLazyLoad. doLazyLoad holds other tabs
 * back until the adapter's default tab has loaded once, then creates components, binds data and
 * shows the header. The flags below record which of these steps have already run.
 */
package com.taobao.android.searchbaseframe.business.srp.viewpager.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.srp.childpage.base.IBaseSrpChildPageWidget;
import com.taobao.android.searchbaseframe.business.srp.page.event.PageEvent;
import com.taobao.android.searchbaseframe.business.srp.viewpager.adapter.SearchPagerAdapter;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.util.SafeRunnable;

import java.util.Map;

import me.ele.base.log.LogUtil2;

/**
 * a fragment to show child page
 */
public abstract class SearchBaseFragment<WIDGET extends IBaseSrpChildPageWidget> extends Fragment {
    /**
     * When this is set and AndroidInstantRuntime reports support for a method's id, that method
     * hands its call and arguments to ipc$dispatch instead of running its own body.
     */
    private static transient IpChange $ipChange;
    private final static String LOG_TAG = "SearchBaseFragment";
    private static final String ARG_KEY_TAB_PARAM = "tabParam";
    private static final String ARG_KEY_TAB_INDEX = "tabIndex";
    /**
     * Created in init through createChildWidget and null until then, so onTabChanged and
     * updateSharedComponent must not be reached before init.
     */
    protected WIDGET mChildPageWidget;
    protected SearchPagerAdapter mAdapter;
    /**
     * Set on every onViewCreated so that a recreated view gets its components built again at the
     * next doLazyLoad, and cleared once createComponents has run.
     */
    protected boolean mNeedCreateComponents;
    protected Map<String, String> mExtraParams;
    protected SCore mSCore;
    protected BaseSrpParamPack mParamPack;
    private boolean mInited;
    /**
     * Starts true and is cleared after the first bindDataToView; this class never sets it again,
     * so data is bound once per fragment instance even if the view is recreated.
     */
    private boolean mNeedBindData = true;
    /**
     * True between onViewCreated and onDestroyView.
     */
    private boolean mIsViewCreated;

    public void setSCore(SCore sCore) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "120766")) {
            ipChange.ipc$dispatch("120766", new Object[]{this, sCore});
            return;
        }
        this.mSCore = sCore;
    }

    public SCore getSCore() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "120684")) {
            return (SCore) ipChange.ipc$dispatch("120684", new Object[]{this});
        }
        return this.mSCore;
    }

    public void init(BaseSrpParamPack baseSrpParamPack) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "120698")) {
            ipChange.ipc$dispatch("120698", new Object[]{this, baseSrpParamPack});
            return;
        }
        this.mParamPack = baseSrpParamPack;
        // The param pack is stored first because subclasses pass mParamPack to their widget
        // creator; mSCore must already be set for the same reason.
        this.mChildPageWidget = createChildWidget();
        // Hands over whatever arguments bundle exists now, so setTabArguments has to run before
        // init for the widget to see the tab param and index.
        this.mChildPageWidget.setTabArguments(getArguments());
        this.mInited = true;
    }

    @Override // androidx.fragment.app.Fragment
    public void setUserVisibleHint(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "120776")) {
            ipChange.ipc$dispatch("120776", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        super.setUserVisibleHint(z);
        // Visibility alone is not enough; if the view does not exist yet, the load is left to the
        // post queued in onActivityCreated.
        if (z && this.mIsViewCreated) {
            doLazyLoad();
        }
        LogUtil2.d("SearchBaseFragment", getTabParam() + ":setUserVisibleHint:" + z);
    }

    public void onTabChanged() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "120731")) {
            ipChange.ipc$dispatch("120731", new Object[]{this});
        } else {
            this.mChildPageWidget.onTabChanged();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "120736")) {
            ipChange.ipc$dispatch("120736", new Object[]{this, view, bundle});
            return;
        }
        super.onViewCreated(view, bundle);
        this.mIsViewCreated = true;
        this.mNeedCreateComponents = true;
        LogUtil2.d("SearchBaseFragment", getTabParam() + ":onViewCreated");
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "120725")) {
            ipChange.ipc$dispatch("120725", new Object[]{this});
            return;
        }
        super.onDestroyView();
        // Only the view flag is reset here; mNeedBindData stays false, so a returning view is not
        // rebound, while components are rebuilt because onViewCreated sets mNeedCreateComponents
        // again.
        this.mIsViewCreated = false;
        LogUtil2.d("SearchBaseFragment", getTabParam() + ":onDestroyView");
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "120719")) {
            ipChange.ipc$dispatch("120719", new Object[]{this});
            return;
        }
        super.onDestroy();
        // The widget is torn down with the fragment, not with its view; the null check covers a
        // fragment destroyed before init ran.
        WIDGET widget = this.mChildPageWidget;
        if (widget != null) {
            widget.onDestroyChildPage();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onActivityCreated(@Nullable Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "120712")) {
            ipChange.ipc$dispatch("120712", new Object[]{this, bundle});
            return;
        }
        super.onActivityCreated(bundle);
        // Posting defers the check until the current main-thread work is done, so a tab that is
        // visible and inited loads even if setUserVisibleHint ran before the view existed.
        new Handler(Looper.getMainLooper()).post(new SafeRunnable() {
            private static transient IpChange $ipChange;

            @Override // com.taobao.android.searchbaseframe.util.SafeRunnable
            public void runSafe() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "120614")) {
                    ipChange.ipc$dispatch("120614", new Object[]{this});
                } else if (SearchBaseFragment.this.getUserVisibleHint() && SearchBaseFragment.this.mInited) {
                    SearchBaseFragment.this.doLazyLoad();
                }
            }
        });
    }

    /**
     * Subclasses build the widget from mSCore and mParamPack; init calls this exactly once.
     */
    protected abstract WIDGET createChildWidget();

    public void doLazyLoad() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "120678")) {
            ipChange.ipc$dispatch("120678", new Object[]{this});
            return;
        }
        SearchPagerAdapter searchPagerAdapter = this.mAdapter;
        // Example: while the adapter's first load is not done, a non-default tab only logs and
        // returns, but the default tab goes on and sets the adapter flag, after which any tab goes
        // on. With no adapter, every call goes on.
        if (searchPagerAdapter == null || searchPagerAdapter.mIsFirstLazyLoadCompleted || this.mAdapter.isDefaultTab(getTabParam())) {
            // Needs both init and onViewCreated; otherwise it logs an error through mSCore, so
            // mSCore must be set as well.
            if (!isInited() || !isViewCreated()) {
                this.mSCore.log().e("SearchBaseFragment", "fragment is not inited or view is not created!");
                return;
            }
            // Each flag lets its step run at most once until it is reset, so repeated visibility
            // changes redo only the header and shared-component steps below.
            if (this.mNeedCreateComponents) {
                createComponents();
                this.mNeedCreateComponents = false;
            }
            if (this.mNeedBindData) {
                bindDataToView();
                this.mNeedBindData = false;
            }
            // These steps run on every lazy load that gets this far, in this order, followed by a
            // ShowHeader event to the widget.
            updateSharedComponent();
            prepareSharedContainer();
            if (this.mChildPageWidget != null) {
                this.mChildPageWidget.postEvent(PageEvent.ShowHeader.create());
            }
            SearchPagerAdapter searchPagerAdapter2 = this.mAdapter;
            // Marks the first load as done so that other tabs stop waiting; the flag lives on the
            // adapter, so every fragment given the same adapter sees it.
            if (searchPagerAdapter2 != null && !searchPagerAdapter2.mIsFirstLazyLoadCompleted) {
                this.mSCore.log().d("SearchBaseFragment", "默认tab已加载");
                this.mAdapter.mIsFirstLazyLoadCompleted = true;
                return;
            }
            return;
        }
        this.mSCore.log().d("SearchBaseFragment", "默认tab尚未加载");
    }

    /**
     * Empty hook for subclasses; doLazyLoad calls it once per created view.
     */
    protected void createComponents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "120672")) {
            ipChange.ipc$dispatch("120672", new Object[]{this});
        }
    }

    protected void updateSharedComponent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "120793")) {
            ipChange.ipc$dispatch("120793", new Object[]{this});
            return;
        }
        // Binds the header partner before showing the header widgets, then lets the widget update
        // its shared component.
        this.mChildPageWidget.bindHeaderPartner();
        this.mChildPageWidget.showHeaderWidgets();
        this.mChildPageWidget.updateSharedComponent();
    }

    /**
     * Empty hook for subclasses.
     */
    protected void destroyComponents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "120676")) {
            ipChange.ipc$dispatch("120676", new Object[]{this});
        }
    }

    protected void bindDataToView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "120667")) {
            ipChange.ipc$dispatch("120667", new Object[]{this});
            return;
        }
        this.mSCore.log().d("SearchBaseFragment", "bindDataToView: " + getArguments());
        // Passes null, so the widget binds without any data supplied by this fragment.
        this.mChildPageWidget.bindWithData(null);
    }

    protected void prepareSharedContainer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "120744")) {
            ipChange.ipc$dispatch("120744", new Object[]{this});
        }
    }

    protected String getTabParam() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "120693")) {
            return (String) ipChange.ipc$dispatch("120693", new Object[]{this});
        }
        // Returns an empty string when there are no arguments, but null when the bundle lacks the
        // key, since Bundle.getString returns null for a missing key.
        Bundle arguments = getArguments();
        if (arguments == null) {
            return "";
        }
        return arguments.getString(ARG_KEY_TAB_PARAM);
    }

    public int getTabIndex() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "120689")) {
            return ((Integer) ipChange.ipc$dispatch("120689", new Object[]{this})).intValue();
        }
        // Returns 0 both when there are no arguments and when the key is missing, since
        // Bundle.getInt defaults to 0.
        Bundle arguments = getArguments();
        if (arguments == null) {
            return 0;
        }
        return arguments.getInt(ARG_KEY_TAB_INDEX);
    }

    public void setTabArguments(String str, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "120770")) {
            ipChange.ipc$dispatch("120770", new Object[]{this, str, Integer.valueOf(i)});
            return;
        }
        // Builds a fresh bundle, so this replaces the whole arguments bundle and drops any other
        // keys set earlier.
        Bundle bundle = new Bundle();
        bundle.putString(ARG_KEY_TAB_PARAM, str);
        bundle.putInt(ARG_KEY_TAB_INDEX, i);
        setArguments(bundle);
    }

    public void setExtraParams(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "120749")) {
            ipChange.ipc$dispatch("120749", new Object[]{this, map});
            return;
        }
        // Only stored here; SearchWebFragment also forwards the map to its widget.
        this.mExtraParams = map;
    }

    public boolean isViewCreated() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "120705")) {
            return ((Boolean) ipChange.ipc$dispatch("120705", new Object[]{this})).booleanValue();
        }
        return this.mIsViewCreated;
    }

    public void setPagerAdapter(SearchPagerAdapter searchPagerAdapter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "120760")) {
            ipChange.ipc$dispatch("120760", new Object[]{this, searchPagerAdapter});
            return;
        }
        this.mAdapter = searchPagerAdapter;
    }

    public boolean isInited() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "120701")) {
            return ((Boolean) ipChange.ipc$dispatch("120701", new Object[]{this})).booleanValue();
        }
        return this.mInited;
    }
}
