/*
 * Hosts the medical tab pages. On create, it builds one switcher entry per loaded tab (a Weex
 * page, a web page, or a placeholder for link tabs) and wires the tab bar to select among them.
 * Pages send BindingRequest2 events named "MEDICAL" over the event bus to toggle tab bubbles,
 * replace the whole tab list, or register per-tab events whose stored callbacks are fired on later
 * clicks. A tab click either shows the matching fragment or, for link tabs, dispatches the tab's
 * scheme as a new navigation. tabList, the adapter data and the tab bar are kept in the same order
 * and replaced together when tabs are updated.
 */
package me.ele.newretail.muise.medical;

import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSInstance;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.ele.R;
import me.ele.base.EventBusWrapper;
import me.ele.base.ui.ActivityInflater;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.extra.StringExtra;
import me.ele.muise.adapter.toolbar.EleWeeXToolbar;
import me.ele.muise.expand.PageRegistry;
import me.ele.muise.page.WeexCommonFragment;
import me.ele.newretail.emagex.ScrollToTopEvent;
import me.ele.newretail.muise.BaseTabWeexFragment;
import me.ele.newretail.muise.RetailWeexLifecycleListener;
import me.ele.newretail.muise.jsplugin.RetailWindvanceApi;
import me.ele.newretail.muise.module.BindingRequest2;
import me.ele.newretail.pack.model.ContainerConfigResponse;
import me.ele.newretail.pack.model.TabInfo;
import me.ele.newretail.pack.ui.adapter.PackSwitchAdapter;
import me.ele.newretail.pack.ui.fragment.RetailTabFragment;
import me.ele.newretail.pack.ui.fragment.RetailWebFragment;
import me.ele.newretail.pack.ui.tab.PackTab;
import me.ele.newretail.pack.ui.tab.TabPlaceholder;
import me.ele.newretail.widget.NRFragmentSwitcher;
import me.ele.newretail.widget.NRFragmentSwitcherAdapter;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouterAlias;

@Route
@Params(":S{selectedTabId}")
@RouterAlias("eleme://retail_weex_medical_page")
public class WeexMedicalActivity extends BaseActivity implements PackTab.TabClickListener {
    private static transient IpChange $ipChange;
    public static final String MEDICAL_TYPE = "MEDICAL";
    private PackTab tabBar;
    private NRFragmentSwitcher fragmentSwitcher;
    /**
     * Index i here matches index i in the adapter's fragment list and in the tab bar.
     */
    private List<TabInfo> tabList;
    /**
     * Assigned only in setupSwitcher. Its first element is the only target of the double-click and
     * scroll-to-top messages.
     */
    private List<Fragment> fragments;
    private PackSwitchAdapter switchAdapter;
    private EleWeeXToolbar toolbar;
    private final int defaultIndex = 0;

    /**
     * Filled from the route's selectedTabId parameter. An empty value or a value that matches no
     * tab falls back to the first tab.
     */
    @StringExtra(key = "selectedTabId")
    @Inject
    public String selectedTabId;

    public WeexMedicalActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When AndroidInstantRuntime supports this key, the call goes to $ipChange instead; every
        // method below follows the same pattern.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11293")) {
            change.ipc$dispatch("11293", new Object[]{this, savedInstanceState});
        } else {
            super.onCreate(savedInstanceState);
            MedicalTabManager.getInstance().requestTabs();
            // Registered before any page can send a BindingRequest2, and unregistered in
            // onDestroy.
            EventBusWrapper.getDefault().register(this);
            WVPluginManager.registerPlugin("NNRHybridAPI", RetailWindvanceApi.class);
            this.setContentView(R.layout.activity_medical);
            this.tabBar = (PackTab)this.findViewById(R.id.medical_tab);
            this.fragmentSwitcher = (NRFragmentSwitcher)this.findViewById(R.id.medical_switcher);
            this.toolbar = (EleWeeXToolbar)this.findViewById(R.id.translucentToolbar);
            // setupSwitcher iterates this list without a null check, so loadTabs must return a
            // non-null list here.
            this.tabList = MedicalTabManager.getInstance().loadTabs();
            // Without the switcher view, neither setup runs: fragments stays null and the tab bar
            // gets no listener. The try blocks in onDoubleClick and scrollToTop absorb the null
            // list.
            if (this.fragmentSwitcher != null) {
                // The adapter is installed before the tabs are set up and the initial tab is
                // selected.
                this.setupSwitcher();
                this.setupTabs();
            }
        }
    }

    @Override
    public void onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11385")) {
            change.ipc$dispatch("11385", new Object[]{this});
        } else {
            super.onResume();
            // Posted on every resume, not only on the first one.
            EventBusWrapper.getDefault().post(new TabPlaceholder());
        }
    }

    private void setupSwitcher() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11237")) {
            change.ipc$dispatch("11237", new Object[]{this});
        } else {
            this.fragments = this.createFragments(this.tabList);
            this.switchAdapter = new PackSwitchAdapter(this.getSupportFragmentManager());
            // The tab list and fragment list are passed in the same order, so adapter position i
            // pairs tab i with fragment i.
            this.switchAdapter.setData(this.tabList, this.fragments);
            this.fragmentSwitcher.setAdapter(this.switchAdapter);
        }
    }

    private void setupTabs() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "11244")) {
            // Exactly one tab hides the bar. An empty list fails the not-empty check and takes the
            // other branch, so an empty tab bar is still set up and index 0 is selected.
            if (CollectionUtils2.isCollectionNotEmpty(this.tabList) && this.tabList.size() <= 1) {
                // a single tab hides the tab bar, so the pages take the full height
                this.fragmentSwitcher.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "11121")) {
                            change.ipc$dispatch("11121", new Object[]{this});
                        } else {
                            // -1 is MATCH_PARENT for both width and height. The change is posted
                            // so that it runs from the view's message queue rather than inside
                            // onCreate.
                            android.widget.FrameLayout.LayoutParams pageParams = new android.widget.FrameLayout.LayoutParams(-1, -1);
                            pageParams.bottomMargin = 0;
                            WeexMedicalActivity.this.fragmentSwitcher.setLayoutParams(pageParams);
                        }
                    }
                });
                // 8 is View.GONE, so the hidden bar takes no space.
                this.tabBar.setVisibility(8);
            } else {
                this.tabBar.setPageAdapter(this.tabList);
                this.tabBar.reloadTabs(this);
                this.tabBar.setTabOnClickListener(this);
                this.tabBar.setTabClickSpmB("13893704");
                this.selectInitialTab();
            }
        } else {
            change.ipc$dispatch("11244", new Object[]{this});
        }
    }

    public void selectInitialTab() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11197")) {
            change.ipc$dispatch("11197", new Object[]{this});
        } else {
            // Example: selectedTabId "HOME" with tabs [home, cart] matches index 0 ignoring case,
            // and only the first match is selected.
            boolean defaultTab = false;
            if (!TextUtils.isEmpty(this.selectedTabId)) {
                for(int i = 0; i < this.tabList.size(); ++i) {
                    String tabId = this.tabList.get(i).getTabId();
                    if (!TextUtils.isEmpty(tabId) && tabId.equalsIgnoreCase(this.selectedTabId)) {
                        defaultTab = true;
                        this.tabBar.setSelectPage(i);
                        break;
                    }
                }
            }

            if (!defaultTab) {
                this.tabBar.setSelectPage(0);
            }

        }
    }

    public void onEvent(BindingRequest2 bindingRequest) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "11340")) {
            // Requests for any other name are ignored. The type string picks one of three
            // handlers, and an unknown type does nothing.
            if (bindingRequest != null && !TextUtils.isEmpty(bindingRequest.name) && "MEDICAL".equalsIgnoreCase(bindingRequest.name)) {
                if (bindingRequest.type.equalsIgnoreCase("changeBubbleState")) {
                    this.changeBubbleState(bindingRequest.params);
                } else if (bindingRequest.type.equalsIgnoreCase("updateTabData")) {
                    this.updateTabData(bindingRequest.params);
                } else if (bindingRequest.type.equalsIgnoreCase("changeTabEventInfo")) {
                    this.registerTabEvent(bindingRequest.params, bindingRequest.callBackContext);
                }
            }

        } else {
            change.ipc$dispatch("11340", new Object[]{this, bindingRequest});
        }
    }

    private void registerTabEvent(JSONObject data, final WVCallBackContext callBackContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11421")) {
            change.ipc$dispatch("11421", new Object[]{this, data, callBackContext});
        } else if (data.containsKey("tabId") && data.containsKey("event") && this.tabBar != null) {
            String tabId = data.getString("tabId");
            TabInfo tabInfo = this.tabBar.containsTab(tabId);
            if (tabInfo == null) {
                if (callBackContext != null) {
                    // An unknown tab id reports an error back to the page.
                    callBackContext.error();
                }

            } else {
                String event = data.getString("event");
                String eventType = data.getString("style");
                // A missing event or style leaves the tab unchanged and sends no callback at all.
                if (!TextUtils.isEmpty(event) && !TextUtils.isEmpty(eventType)) {
                    tabInfo.registerTabEvent(event);
                    tabInfo.setTabEventType(eventType);
                    if (callBackContext != null) {
                        // Stored on the tab so that onSingleClick can later fire
                        // "changeTabEventInfo" through it.
                        tabInfo.setWVCallBackContext(callBackContext);
                    }

                    String url = data.getString("tabUrl");
                    tabInfo.setCurrentLottieJson(url);
                    tabInfo.setUseWindvanceMethod(true);
                    int currentIndex = this.tabBar.getCurrentIndex();
                    List<TabInfo> tabInfoList = this.tabBar.getTabInfoList();
                    // The tab bar's look is refreshed only when the registered tab is the one
                    // currently selected. A non-empty tabUrl shows the animated style; otherwise
                    // the default style is shown.
                    if (!tabInfoList.isEmpty() && currentIndex >= 0 && currentIndex < tabInfoList.size() && tabInfoList.get(currentIndex).getTabId().equals(tabId)) {
                        if (!TextUtils.isEmpty(url)) {
                            this.tabBar.showCurrentTabLottieStyle(url);
                        } else {
                            this.tabBar.showCurrentDefaultStyle();
                        }
                    }

                }
            }
        }
    }

    private void updateTabData(JSONObject data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11504")) {
            change.ipc$dispatch("11504", new Object[]{this, data});
        } else {
            String jsonString = data.getString("tabInfo");
            // The selected index and tab id are captured before the list is replaced, so the same
            // tab can be selected again by id afterwards.
            final int currentIndex = this.tabBar.getCurrentIndex();
            final String currentTabId = this.tabList.get(currentIndex).getTabId();
            if (!TextUtils.isEmpty(jsonString)) {
                MedicalTabManager.getInstance().setListener(new MedicalTabManager.TabsListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onTabsChanged(List<TabInfo> tabInfoList) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "11148")) {
                            change.ipc$dispatch("11148", new Object[]{this, tabInfoList});
                        } else {
                            // The index is looked up in the new list before tabList is reassigned.
                            int index = WeexMedicalActivity.this.indexOfTab(tabInfoList, currentTabId);
                            WeexMedicalActivity.this.tabList = tabInfoList;
                            WeexMedicalActivity.this.tabBar.setPageAdapter(tabInfoList);
                            WeexMedicalActivity.this.tabBar.reloadTabs(WeexMedicalActivity.this);
                            List<Fragment> fragments = WeexMedicalActivity.this.createFragments(WeexMedicalActivity.this.tabList);
                            WeexMedicalActivity.this.switchAdapter.setData(WeexMedicalActivity.this.tabList, fragments);
                            WeexMedicalActivity.this.switchAdapter.notifyDataSetChanged();
                            // Example: "cart" was at index 1 and the new list is [home, promo,
                            // cart], so index is 2 and the bar and switcher move to it. If the id
                            // is gone, index is 0. An unchanged index needs no explicit selection.
                            if (index != currentIndex) {
                                WeexMedicalActivity.this.tabBar.setSelectPage(index);
                                WeexMedicalActivity.this.fragmentSwitcher.setCurrentItem(index);
                            }

                        }
                    }
                });
                // An empty tabInfo string skips both the listener and the update.
                MedicalTabManager.getInstance().updateTabs(jsonString);
            }

        }
    }

    /**
     * Compares ignoring case and returns 0 for an empty id or when no tab matches.
     */
    private int indexOfTab(List<TabInfo> tabInfoList, String currentTabId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11217")) {
            return (Integer)change.ipc$dispatch("11217", new Object[]{this, tabInfoList, currentTabId});
        } else if (TextUtils.isEmpty(currentTabId)) {
            return 0;
        } else {
            for(int i = 0; i < tabInfoList.size(); ++i) {
                if (currentTabId.equalsIgnoreCase(tabInfoList.get(i).getTabId())) {
                    return i;
                }
            }

            return 0;
        }
    }

    private void changeBubbleState(JSONObject params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11202")) {
            change.ipc$dispatch("11202", new Object[]{this, params});
        } else {
            String id = params.getString("id");
            // Any visibility other than 0 shows the bubble: 0 maps to View.GONE (8) and, for
            // example, 1 maps to View.VISIBLE (0).
            int visibility = params.getInteger("visibility");
            String content = params.getString("content");
            int targetIndex = -1;

            for(int i = 0; i < this.tabList.size(); ++i) {
                // Unlike the other lookups, this match is case-sensitive and stops at the first
                // hit.
                if (this.tabList.get(i).getTabId().equals(id)) {
                    targetIndex = i;
                    break;
                }
            }

            // An id that matches no tab changes nothing.
            if (targetIndex >= 0) {
                this.tabBar.changeBubbleVisibility(targetIndex, visibility == 0 ? 8 : 0, content);
            }

        }
    }

    /**
     * An existing fragment found by tag is reused first. Tabs with a null, empty or "container"
     * tabType are built from their type: "weex" gives a Weex fragment and any other type gives a
     * web fragment. A "link" tabType gets a placeholder. Any other tabType keeps only the reused
     * fragment, which may be null.
     */
    @NonNull
    private List<Fragment> createFragments(List<TabInfo> tabInfoList) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11441")) {
            return (List)change.ipc$dispatch("11441", new Object[]{this, tabInfoList});
        } else {
            List<Fragment> fragmentList = new ArrayList<>();

            for (TabInfo pageInfo : tabInfoList) {
                Fragment fragment = this.findFragment(pageInfo);
                if (pageInfo.getTabType() != null && !TextUtils.isEmpty(pageInfo.getTabType()) && !"container".equalsIgnoreCase(pageInfo.getTabType())) {
                    if (!TextUtils.isEmpty(pageInfo.getTabType()) && "link".equalsIgnoreCase(pageInfo.getTabType()) && fragment == null) {
                        fragment = new RetailTabFragment();
                    }
                } else if (pageInfo.getType().equalsIgnoreCase("weex")) {
                    if (fragment == null && pageInfo.getTabData() != null) {
                        String pageScheme = pageInfo.getTabData().getPageScheme();
                        // The launching intent's original scheme lends its query parameters to the
                        // page URI, but only when both strings are non-empty.
                        Bundle bundle = this.getIntent().getExtras();
                        String originalScheme = "";
                        if (bundle != null) {
                            originalScheme = bundle.getString("ltracker_original_scheme");
                        }

                        Uri uri = Uri.parse(pageScheme);
                        if (!TextUtils.isEmpty(originalScheme) && !TextUtils.isEmpty(pageScheme)) {
                            uri = buildUriWithParams(pageScheme, originalScheme);
                        }

                        if (uri != null) {
                            String pageName = uri.getQueryParameter("page_name");
                            String schemeUrl = uri.toString();
                            if (!TextUtils.isEmpty(pageName)) {
                                // The lifecycle listener is registered only when the URI names a
                                // page.
                                PageRegistry.register(pageName, RetailWeexLifecycleListener.class);
                            }

                            Bundle arguments = new Bundle();
                            arguments.putBoolean("custom_visible", true);
                            arguments.putString("page_spm", pageInfo.getTabData().getSpmb());
                            String prefetch = uri.getQueryParameter("PKG_SDK_DATA_PREFETCH_ID");
                            if (!TextUtils.isEmpty(prefetch)) {
                                arguments.putString("PKG_SDK_DATA_PREFETCH_ID", prefetch);
                                // The prefetch id moves from the URL into the fragment arguments.
                                // Example: "...?a=1&PKG_SDK_DATA_PREFETCH_ID=p" becomes "...?a=1".
                                // The text is removed only when it follows an "&" with exactly
                                // this value.
                                schemeUrl = schemeUrl.replace("&" + "PKG_SDK_DATA_PREFETCH_ID" + "=" + prefetch, "");
                            }

                            String engineMode = uri.getQueryParameter("engine_mode");
                            if (!TextUtils.isEmpty(engineMode)) {
                                arguments.putString("engine_mode", engineMode);
                                // engine_mode is moved out of the URL the same way.
                                schemeUrl = schemeUrl.replace("&engine_mode=" + engineMode, "");
                            }

                            String tplUrl = uri.getQueryParameter("weex_tpl");
                            BaseTabWeexFragment tabWeexFragment = BaseTabWeexFragment.newTabInstance(tplUrl, schemeUrl, pageName, arguments);
                            // The fragment receives the activity's toolbar.
                            tabWeexFragment.setTabData(this.toolbar);
                            fragment = tabWeexFragment;
                        }
                    }
                } else if (fragment == null) {
                    String data = pageInfo.getTabData().getPageScheme();
                    // Web tabs use their page scheme as both the tab's stored data and the URL
                    // handed to the web fragment.
                    pageInfo.getTabData().setData(data);
                    fragment = RetailWebFragment.newInstance(data, pageInfo);
                    ((RetailWebFragment) fragment).setSpmB(pageInfo.getTabData().getSpmb());
                }

                // The entry is added even when it is null, which keeps each index aligned with
                // tabList.
                fragmentList.add(fragment);
            }

            return fragmentList;
        }
    }

    // Appends every query parameter of params to tabUrl.
    public static Uri buildUriWithParams(String tabUrl, String params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11183")) {
            return (Uri)change.ipc$dispatch("11183", new Object[]{tabUrl, params});
        } else {
            Uri tempUri = Uri.parse(params);
            Uri uri = Uri.parse(tabUrl);
            Uri.Builder builder = uri.buildUpon();

            for (String key : tempUri.getQueryParameterNames()) {
                builder.appendQueryParameter(key, tempUri.getQueryParameter(key));
            }

            return builder.build();
        }
    }

    /**
     * Rebuilds the tag from the switcher's id and the hash of the page name, matching
     * NRFragmentSwitcherAdapter.makeTag. It returns null when the switcher, the tab or the page
     * name is missing.
     */
    private Fragment findFragment(TabInfo pageInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11228")) {
            return (Fragment)change.ipc$dispatch("11228", new Object[]{this, pageInfo});
        } else if (this.fragmentSwitcher != null && pageInfo != null && pageInfo.getPageName() != null) {
            int containId = this.fragmentSwitcher.getId();
            String tag = NRFragmentSwitcherAdapter.makeTag(containId, pageInfo.getPageName().hashCode());
            return this.getSupportFragmentManager().findFragmentByTag(tag);
        } else {
            return null;
        }
    }

    @Override
    public void onChangeTab(int index, TabInfo pageInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11260")) {
            change.ipc$dispatch("11260", new Object[]{this, index, pageInfo});
        } else if (pageInfo.getTabType() != null && pageInfo.getTabType().equalsIgnoreCase("link")) {
            ContainerConfigResponse.TabData tabData = pageInfo.getTabData();
            if (tabData != null) {
                String pageScheme = tabData.getPageScheme();
                if (pageScheme != null && !TextUtils.isEmpty(pageScheme)) {
                    try {
                        Bundle bundle = this.getIntent().getExtras();
                        String originalScheme = "";
                        if (bundle != null) {
                            originalScheme = bundle.getString("ltracker_original_scheme");
                        }

                        Uri uri = Uri.parse(pageScheme);
                        // The query parameters are merged only when the launching intent carried
                        // an original scheme.
                        if (!TextUtils.isEmpty(originalScheme)) {
                            uri = buildUriWithParams(pageScheme, originalScheme);
                        }

                        SchemeDispatcher.dispatchUrl(this.getContext(), uri.toString());
                    } catch (Exception ex) {
                        // If building the merged URI or dispatching it throws, the raw page scheme
                        // is dispatched instead.
                        SchemeDispatcher.dispatchUrl(this.getContext(), pageScheme);
                    }

                }
            }
        } else {
            this.fragmentSwitcher.setCurrentItem(index);
            if (this.tabBar != null) {
                this.tabBar.changeNormalTab(index);
            }

        }
    }

    @Override
    public void onSingleClick(int index, TabInfo pageInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11397")) {
            change.ipc$dispatch("11397", new Object[]{this, index, pageInfo});
        } else {
            // Clicking the home tab asks the page to scroll. The tab bar's go-top state picks TOP,
            // which scrollToTop sends as "pageTop", or EXPAND, which it sends as "stickyTab".
            if (pageInfo != null && "home".equals(pageInfo.getTabId())) {
                this.scrollToTop(new ScrollToTopEvent(this.tabBar.isTabGoTop() ? ScrollToTopEvent.TYPE.TOP : ScrollToTopEvent.TYPE.EXPAND));
            }

            // The page is notified only when the clicked tab is already selected, has registered a
            // "click" event, and its stored callback still has a webview.
            if (pageInfo != null && this.tabBar != null && pageInfo.containsTabEvent("click") && index == this.tabBar.getCurrentIndex()) {
                WVCallBackContext callBackContext = pageInfo.getWVCallBackContext();
                if (callBackContext != null && callBackContext.getWebview() != null) {
                    JSONObject param = new JSONObject();
                    param.put("tabId", pageInfo.getTabId());
                    param.put("event", "click");
                    param.put("style", pageInfo.getTabEventType());
                    callBackContext.fireEvent("changeTabEventInfo", param.toJSONString());
                }

            }
        }
    }

    @Override
    public void onDoubleClick(int index, TabInfo pageInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11312")) {
            change.ipc$dispatch("11312", new Object[]{this, index, pageInfo});
        } else {
            try {
                // Always the first fragment, whatever index was clicked. An empty or null fragment
                // list throws and is swallowed.
                Fragment fragment = this.fragments.get(0);
                if (fragment != null && fragment instanceof WeexCommonFragment) {
                    JSONObject data = new JSONObject();
                    MUSInstance instance = ((WeexCommonFragment)fragment).getInstance();
                    if (instance != null) {
                        instance.sendInstanceMessage("MUISE", "nr_tab_double_click", data);
                    }
                }
            } catch (Exception ignored) {
            }

        }
    }

    @Override
    public void onLongClick(int index, TabInfo pageInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11365")) {
            change.ipc$dispatch("11365", new Object[]{this, index, pageInfo});
        }
    }

    public void scrollToTop(ScrollToTopEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11517")) {
            change.ipc$dispatch("11517", new Object[]{this, event});
        } else {
            try {
                // Like onDoubleClick, this targets the first fragment, and it acts only when that
                // fragment is a WeexCommonFragment with a live instance.
                Fragment fragment = this.fragments.get(0);
                if (fragment != null && fragment instanceof WeexCommonFragment) {
                    JSONObject data = new JSONObject();
                    data.put("cardName", event.type == ScrollToTopEvent.TYPE.TOP ? "pageTop" : "stickyTab");
                    MUSInstance instance = ((WeexCommonFragment)fragment).getInstance();
                    if (instance != null) {
                        instance.sendInstanceMessage("MUISE", "nr_scroll_to_card", data);
                    }
                }
            } catch (Exception ignored) {
            }

        }
    }

    @Override
    @NonNull
    protected ActivityInflater onCreateContent() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "11303") ? (ActivityInflater)change.ipc$dispatch("11303", new Object[]{this}) : new ActivityInflater(this, true);
    }

    @Override
    protected void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11307")) {
            change.ipc$dispatch("11307", new Object[]{this});
        } else {
            super.onDestroy();
            // The tab bar is torn down before the activity leaves the event bus.
            if (this.tabBar != null) {
                this.tabBar.onDestroy();
            }

            EventBusWrapper.getDefault().unregister(this);
        }
    }

    @Override
    public boolean isPageTrackEnable() {
        IpChange change = $ipChange;
        // Page tracking is turned off for this activity unless the call is handed to $ipChange.
        return AndroidInstantRuntime.support(change, "11253") ? (Boolean)change.ipc$dispatch("11253", new Object[]{this}) : false;
    }
}
