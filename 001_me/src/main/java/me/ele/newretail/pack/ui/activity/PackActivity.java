/*
 * Hosts a tabbed channel page. The tab list comes from TabProviderImpl, and each tab gets one
 * fragment, shown through NRFragmentSwitcher and PackTab. onCreate loads the tabs, builds
 * index-aligned pageModels and fragments lists (via dismissLocationDialog, createFragments and
 * createPageFragment), then setupTabs either wires the tab bar or hides it when there is a single
 * page. Tab clicks, event-bus handlers and the tracking getters all read that shared state, and
 * onEvent(Holder) rebuilds it from a fresh tab list. The activity also relays WindVane events of
 * type 3005 as local broadcasts, and lets a Weex page take over the back button through
 * interceptScrollEvent.
 */
package me.ele.newretail.pack.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.ralrolia.android.ltracker.switcher.UTMonitorSwitcher;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.R;
import me.ele.base.EventBusWrapper;
import me.ele.base.ui.ActivityInflater;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.muise.page.WeexCommonFragment;
import me.ele.muise.page.InterceptScrollHost;
import me.ele.muise.expand.PageRegistry;
import me.ele.newretail.common.model.Holder;
import me.ele.newretail.common.biz.api.ChannelActivity;
import me.ele.newretail.common.RetailSwitches;
import me.ele.newretail.common.channel.PreloadManager;
import me.ele.newretail.common.channel.PreloadTask;
import me.ele.newretail.common.tab.TabProviderImpl;
import me.ele.newretail.emagex.ScrollToTopEvent;
import me.ele.newretail.emagex.T3ErrorPageTitleEnum;
import me.ele.newretail.emagex.fragment.EMagexAreaFragment;
import me.ele.newretail.emagex.fragment.EMagexBaseFragment;
import me.ele.newretail.emagex.fragment.EMagexBrandFragment;
import me.ele.newretail.emagex.fragment.EMagexMarketFragment;
import me.ele.newretail.emagex.fragment.EMagexMineFragment;
import me.ele.newretail.muise.MuiseBigMarketFragment;
import me.ele.newretail.muise.RetailWeexLifecycleListener;
import me.ele.newretail.muise.WeexSuperCommonFragment;
import me.ele.newretail.muise.utils.EShopUtils;
import me.ele.newretail.muise.bridge.NamedCallback;
import me.ele.newretail.pack.model.TabInfo;
import me.ele.newretail.pack.ui.adapter.PackSwitchAdapter;
import me.ele.newretail.pack.ui.fragment.PackStubFragment;
import me.ele.newretail.pack.ui.fragment.RetailTabFragment;
import me.ele.newretail.pack.ui.fragment.RetailWebFragment;
import me.ele.newretail.pack.ui.tab.PackTab;
import me.ele.newretail.pack.ui.tab.TabContainerManager;
import me.ele.newretail.pack.ui.tab.PageResumeEvent;
import me.ele.newretail.pack.ui.tab.TabItem;
import me.ele.newretail.utils.RetailConfig;
import me.ele.newretail.widget.NRFragmentSwitcher;
import me.ele.newretail.widget.NRFragmentSwitcherAdapter;
import me.ele.extra.StringExtra;
import me.ele.router.Params;
import me.ele.router.RouterAlias;

import org.jetbrains.annotations.NotNull;

@Params(value = {":S{theme_color}", ":S{theme_mid_color}", ":S{selected_color}", ":S{from}", ":S{extInfo}", ":S{anchor_card}",
        ":S{tab_name}", ":S{isAutoSignIn}", ":S{source_page}"})
@RouterAlias(value = "eleme://retail_supermarket_internal_pack")
public class PackActivity extends AddressActivity implements InterceptScrollHost, ChannelActivity, PackTab.TabClickListener {

    // Each method first checks this field: when AndroidInstantRuntime reports support for the
    // method's key, the call goes to ipc$dispatch and the method's own body does not run.
    private static transient IpChange $ipChange;
    // Used both as a query-parameter name read from the Weex URL and as the bundle key the value
    // is moved into.
    private static final String PKG_SDK_DATA_PREFETCH_ID = "PKG_SDK_DATA_PREFETCH_ID";
    // Defaults here and below are six-digit hex strings with no leading #.
    @Inject
    @StringExtra(key = "theme_color", defaultValue = "009EFE")
    protected String themeColor;
    @Inject
    @StringExtra(key = "theme_mid_color", defaultValue = "169CFD")
    protected String themeMidColor;
    @Inject
    @StringExtra(key = "selected_color", defaultValue = "E9F4FF")
    protected String selectedColor;
    // Public and mutable: buildArguments replaces an empty value with "kingkong", so after the
    // first fragment is built, getClickFrom and the brand preload see that value.
    @Inject
    @StringExtra(key = "from")
    @Nullable
    public String from;
    // Compared case-insensitively against tab page names in initLocation to pick the starting tab.
    @Inject
    @StringExtra(key = "tab_name")
    @Nullable
    protected String tabName;
    @Inject
    @StringExtra(key = "extInfo")
    @Nullable
    protected String extInfo;

    // Passed to the market fragment as sourcePage; createMarketFragment uses "supermarket" when
    // this is empty.
    @Inject
    @StringExtra(key = "source_page")
    @Nullable
    protected String sourcePage;
    // Sent to every fragment built by buildArguments under the key template_name.
    @Inject
    @StringExtra(key = "anchor_card")
    @Nullable
    protected String anchorCard;
    // Tab descriptions; the entry at index i describes the fragment at index i of fragments, and
    // both lists are replaced together in onEvent(Holder).
    private List<TabInfo> pageModels;
    private List<Fragment> fragments;

    // Updated on each tab change; read by showLocationFailDialog, scrollToTop and the
    // NamedCallback handler.
    private Fragment currentFragment;
    private PackTab packTab;


    private WVEventListener wvEventListener;
    private NRFragmentSwitcher fragmentSwitcher;
    private PackSwitchAdapter switchAdapter;

    // Becomes true only at the end of onCreate; onEvent(Holder) ignores rebuild requests until
    // then.
    private boolean created;
    // Owned by this activity: it is released when interceptScrollEvent replaces it, and in
    // onDestroy.
    private MUSCallback musCallback;
    // Starts true and turns false after the first brand preload, so the preload runs at most once
    // per activity instance.
    private boolean brandPreloadPending = true;

    // Remembered tab position, used by initLocation when tabName is empty or matches no tab.
    private int selectedIndex = 0;
    // When true and musCallback is set, the back button is routed to the Weex callback instead of
    // closing the activity.
    private boolean interceptBack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13903")) {
            ipChange.ipc$dispatch("13903", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Registration lets the onEvent overloads below receive bus events; onDestroy unregisters.
        EventBusWrapper.getDefault().register(this);
        StatusBarUtils2.setTranslucentStatusBar(getWindow());
        setContentView(R.layout.activity_pack);
        this.packTab = findViewById(R.id.pack_tab);
        this.fragmentSwitcher = findViewById(R.id.switcher);
        // Fragments are created before setupTabs, because tab-bar callbacks index into fragments.
        this.switchAdapter = new PackSwitchAdapter(getSupportFragmentManager());
        this.pageModels = TabProviderImpl.getInstance().getTabs(this);

        dismissLocationDialog();
        setupTabs();

        registerWvEventListener();
        // Disabled for as long as this activity lives; onDestroy turns it back on.
        TabContainerManager.getInstance().setEnabled(false);

        // Set last, so a Holder event that arrives during setup cannot trigger a second build.
        this.created = true;
    }

    // Builds the fragment list, makes the first one current, and binds the list to the switcher.
    // It expects at least one fragment, since get(0) throws on an empty list.
    private void dismissLocationDialog() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13773")) {
            ipChange.ipc$dispatch("13773", new Object[]{this});
            return;
        }
        this.fragments = createFragments(this.pageModels);
        setCurrentFragment(this.fragments.get(0));
        this.switchAdapter.setData(this.pageModels, this.fragments);
        this.fragmentSwitcher.setAdapter(this.switchAdapter);
    }

    // Chooses by tab type, compared case-insensitively: "mist" goes through createPageFragment,
    // "h5" becomes a web fragment for this channel, and any other type becomes a stub fragment.
    public Fragment createFragment(TabInfo info) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13712")) {
            return (Fragment) ipChange.ipc$dispatch("13712", new Object[]{this, info});
        }
        if (info.getType().equalsIgnoreCase("mist")) {
            return createPageFragment(info);
        }
        if (info.getType().equalsIgnoreCase("h5")) {
            return RetailWebFragment.newInstance(getChannel(), this.from, info);
        }
        return PackStubFragment.newInstance("smile");
    }

    @NonNull
    private List<Fragment> createFragments(List<TabInfo> tabs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14148")) {
            return (List) ipChange.ipc$dispatch("14148", new Object[]{this, tabs});
        }
        List<Fragment> fragments = new ArrayList<>();
        // True only for exactly one tab; only this branch falls back to createMarketFragment when
        // no fragment results.
        if (CollectionUtils2.isCollectionNotEmpty(tabs) && tabs.size() <= 1) {
            TabInfo info = tabs.get(0);
            // Reuses a fragment the FragmentManager already holds under this page's switcher tag,
            // so a rebuild does not add a second copy.
            Fragment fragment = findExistingFragment(info);
            if (fragment == null) {
                fragment = createFragment(info);
            }
            if (fragment == null) {
                fragment = createMarketFragment();
            }
            fragments.add(fragment);
        } else {
            for (TabInfo info2 : tabs) {
                Fragment fragment2 = findExistingFragment(info2);
                if (fragment2 == null) {
                    fragment2 = createFragment(info2);
                }
                fragments.add(fragment2);
            }
        }
        return fragments;
    }

    // Maps page names to fragments: Page_tmall to the area fragment, Page_Brand to the brand
    // fragment, Page_Mine to the mine fragment. Any other name takes the Weex-or-market path.
    private Fragment createPageFragment(TabInfo info) {
        IpChange ipChange = $ipChange;
        Fragment fragment;
        if (AndroidInstantRuntime.support(ipChange, "13728")) {
            return (Fragment) ipChange.ipc$dispatch("13728", new Object[]{this, info});
        }
        String str = info.getPageName();
        char c = '\uffff';
        // The hash picks a candidate name and equals confirms it, since different strings can
        // share a hash code.
        switch (str.hashCode()) {
            case -1408282621:
                if (str.equals("Page_Mine")) {
                    c = 2;
                    break;
                }
                break;
            case -716991017:
                if (str.equals("Page_Brand")) {
                    c = 1;
                    break;
                }
                break;
            case -670963976:
                if (str.equals("Page_tmall")) {
                    c = 0;
                    break;
                }
                break;
        }
        if (c != 0) {
            if (c != 1) {
                if (c != 2) {
                    // The Weex fragment is used only when this type switch allows it and the
                    // scheme carries a non-empty weex_tpl. Otherwise the market fragment is built
                    // and the choice is logged as "emagex".
                    if (EShopUtils.isWeexTypeOrDefault("WeexChannelSupermarket")) {
                        Intent i = getIntent();
                        // Takes the scheme from the ltracker_original_scheme extra, or passes null
                        // when the intent or its extras are missing.
                        String originalScheme = EShopUtils.buildWeexUrl(i != null && i.getExtras() != null ? i.getExtras().getString("ltracker_original_scheme") : null);
                        Uri uri = Uri.parse(originalScheme);
                        if (uri != null && !TextUtils.isEmpty(uri.getQueryParameter("weex_tpl"))) {
                            // Registers the lifecycle listener under the same "supermarket" key
                            // that newInstance4 receives below.
                            PageRegistry.register("supermarket", RetailWeexLifecycleListener.class);
                            WeexSuperCommonFragment f = null;
                            // This call sets from to "kingkong" if it was empty, so the check
                            // below then sees a non-empty from. A URL without a from parameter
                            // therefore gets from=kingkong appended.
                            Bundle bundle = buildArguments();
                            // Later lookups still read the original uri, not the rebuilt string.
                            if (!TextUtils.isEmpty(this.from) && TextUtils.isEmpty(uri.getQueryParameter("from"))) {
                                originalScheme = uri.buildUpon().appendQueryParameter("from", this.from).build().toString();
                            }
                            // Moves the prefetch id from the URL into the bundle. For example,
                            // "...?a=1&PKG_SDK_DATA_PREFETCH_ID=p1" becomes "...?a=1", and the
                            // bundle holds p1. Only the form preceded by & is removed from the
                            // string.
                            String prefetchId = uri.getQueryParameter(PKG_SDK_DATA_PREFETCH_ID);
                            if (!TextUtils.isEmpty(prefetchId)) {
                                bundle.putString(PKG_SDK_DATA_PREFETCH_ID, prefetchId);
                                originalScheme = originalScheme.replace("&" + PKG_SDK_DATA_PREFETCH_ID + "=" + prefetchId, "");
                            }
                            // Handled the same way as the prefetch id: the value goes into the
                            // bundle and "&engine_mode=value" is cut from the URL.
                            String engineMode = uri.getQueryParameter("engine_mode");
                            if (!TextUtils.isEmpty(engineMode)) {
                                bundle.putString("engine_mode", engineMode);
                                originalScheme = originalScheme.replace("&engine_mode=" + engineMode, "");
                            }
                            // Defaults custom_visible to true only when the URL does not set it.
                            if (TextUtils.isEmpty(uri.getQueryParameter("custom_visible"))) {
                                bundle.putBoolean("custom_visible", true);
                            }
                            f = WeexSuperCommonFragment.newInstance4(uri.getQueryParameter("weex_tpl"), originalScheme, "supermarket", bundle);
                            fragment = f;
                            EShopUtils.logChannelOrange("WeexChannelSupermarket", "weex");
                        } else {
                            fragment = createMarketFragment();
                            EShopUtils.logChannelOrange("WeexChannelSupermarket", "emagex");
                        }
                    } else {
                        fragment = createMarketFragment();
                        EShopUtils.logChannelOrange("WeexChannelSupermarket", "emagex");
                    }
                } else {
                    fragment = new EMagexMineFragment();
                    fragment.setArguments(buildArguments());
                }
            } else {
                fragment = new EMagexBrandFragment();
                fragment.setArguments(buildArguments());
            }
        } else {
            fragment = new EMagexAreaFragment();
            fragment.setArguments(buildArguments());
        }
        return fragment;
    }

    // Market fragment arguments are the common ones plus the cache flag from RetailConfig and
    // sourcePage.
    private Fragment createMarketFragment() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13657")) {
            return (Fragment) ipChange.ipc$dispatch("13657", new Object[]{this});
        }
        Fragment fragment = new EMagexMarketFragment();
        Bundle bundle = buildArguments();
        bundle.putBoolean("useCache", RetailConfig.isMarketPageCacheEnabled());
        bundle.putString("sourcePage", TextUtils.isEmpty(this.sourcePage) ? "supermarket" : this.sourcePage);
        fragment.setArguments(bundle);
        return fragment;
    }


    @NotNull
    private Bundle buildArguments() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13613")) {
            return (Bundle) ipChange.ipc$dispatch("13613", new Object[]{this});
        }
        Bundle bundle = new Bundle();
        // Every fragment from this helper gets the NON_TITLE error-page title type.
        bundle.putSerializable("error_page_title_type", T3ErrorPageTitleEnum.NON_TITLE);
        bundle.putString("template_name", this.anchorCard);
        bundle.putString("extInfo", this.extInfo);
        if (StringUtils2.isEmpty(this.from)) {
            this.from = "kingkong";
        }
        bundle.putString("from", this.from);
        return bundle;
    }

    private void registerWvEventListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13785")) {
            ipChange.ipc$dispatch("13785", new Object[]{this});
            return;
        }
        // Re-sends WindVane events of type 3005 as local broadcasts
        this.wvEventListener = new WVEventListener() {
            private static transient IpChange $ipChange;

            @Override
            public WVEventResult onEvent(int eventType, WVEventContext wVEventContext, Object... objects) {
                IpChange ipChange = $ipChange;
                JSONObject jsonObject;
                Intent intent;
                if (AndroidInstantRuntime.support(ipChange, "13531")) {
                    return (WVEventResult) ipChange.ipc$dispatch("13531", new Object[]{this, eventType, wVEventContext, objects});
                }
                try {
                    // Other event types, or a non-string first argument, are ignored. An empty
                    // objects array throws, and the catch below absorbs it.
                    if (eventType == 3005 && (objects[0] instanceof String)) {
                        jsonObject = JSON.parseObject((String) objects[0]);
                        String event = jsonObject.getString("event");
                        intent = new Intent();
                        intent.setAction(event);
                        JSONObject data = jsonObject.getJSONObject("param");
                        HashMap<String, Object> params = new HashMap<>();
                        if (data != null) {
                            Map<String, Object> map = data.getInnerMap();
                            if (map != null) {
                                // The param values are copied into a HashMap, which putExtra
                                // accepts as a Serializable; both branches yield the same entries.
                                if (map instanceof HashMap) {
                                    params.putAll(map);
                                } else {
                                    for (String key : map.keySet()) {
                                        params.put(key, map.get(key));
                                    }
                                }
                            }
                        }
                        intent.putExtra("param", params);
                        intent.putExtra("params", params);
                        LocalBroadcastManager.getInstance(PackActivity.this).sendBroadcast(intent);
                    }
                } catch (Exception e) {
                    // Parsing failures are only printed; no broadcast is sent for that event.
                    e.printStackTrace();
                }
                // Always returns a result constructed with false, whether or not a broadcast was
                // sent.
                return new WVEventResult(false);
            }
        };
        WVEventService.getInstance().addEventListener(this.wvEventListener);
    }

    // Runs in onCreate and again after each rebuild in onEvent(Holder).
    private void setupTabs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13801")) {
            ipChange.ipc$dispatch("13801", new Object[]{this});
            return;
        }
        // An empty or multi-entry tab list configures the tab bar with this activity as listener,
        // then selects the starting tab; exactly one tab skips to hiding the bar.
        if (!CollectionUtils2.isCollectionNotEmpty(this.pageModels) || this.pageModels.size() > 1) {
            this.packTab.setPageAdapter(this.pageModels);
            this.packTab.reloadTabs(this);
            this.packTab.setTabOnClickListener(this);
            initLocation();
            return;
        }
        // A single page needs no tab bar: let the content fill the screen
        this.fragmentSwitcher.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "14199")) {
                    ipChange.ipc$dispatch("14199", new Object[]{this});
                    return;
                }
                // -1 is MATCH_PARENT in both directions, and the zero bottom margin clears any
                // margin the switcher had.
                FrameLayout.LayoutParams contentLP = new FrameLayout.LayoutParams(-1, -1);
                contentLP.bottomMargin = 0;
                PackActivity.this.fragmentSwitcher.setLayoutParams(contentLP);
            }
        });
        // 8 is View.GONE, so the hidden tab bar also takes up no layout space.
        this.packTab.setVisibility(8);
    }

    // Selects the first tab whose page name equals tabName, ignoring case, or selectedIndex
    // otherwise. For example, tabName "page_brand" with pages [Page_tmall, Page_Brand] selects 1.
    public void initLocation() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13595")) {
            ipChange.ipc$dispatch("13595", new Object[]{this});
        } else if (TextUtils.isEmpty(this.tabName)) {
            this.packTab.setSelectPage(this.selectedIndex);
        } else {
            int i = 0;
            while (i < this.pageModels.size()) {
                String pageName = this.pageModels.get(i).getPageName();
                // Tabs with an empty page name are skipped and never match.
                if (TextUtils.isEmpty(pageName) || !pageName.equalsIgnoreCase(this.tabName)) {
                    i++;
                } else {
                    this.packTab.setSelectPage(i);
                    return;
                }
            }
            this.packTab.setSelectPage(this.selectedIndex);
        }
    }

    public void setCurrentFragment(Fragment fragment) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14122")) {
            ipChange.ipc$dispatch("14122", new Object[]{this, fragment});
            return;
        }
        this.currentFragment = fragment;
    }

    // Returns the current fragment, or null before onCreate has run; onAddressAvailable relies on
    // this.
    public Fragment showLocationFailDialog() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13649")) {
            return (Fragment) ipChange.ipc$dispatch("13649", new Object[]{this});
        }
        return this.currentFragment;
    }

    @Override
    @NonNull
    protected ActivityInflater onCreateContent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13921")) {
            return (ActivityInflater) ipChange.ipc$dispatch("13921", new Object[]{this});
        }
        return new ActivityInflater(this, true);
    }


    @Override
    public void onChangeTab(int index, TabInfo tab) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13873")) {
            ipChange.ipc$dispatch("13873", new Object[]{this, index, tab});
            return;
        }
        if (RetailSwitches.isExperimentEnabledDefaultOff("android_brand_downgrade", "brand_downgrade") && TextUtils.equals(tab.getPageName(), "Page_Brand")) {
            if (this.brandPreloadPending) {
                PreloadTask preloadTask = PreloadManager.getInstance().create("pre_load_brand");
                preloadTask.setFrom(this.from);
                preloadTask.setExtInfo(this.extInfo);
                preloadTask.execute();
                this.brandPreloadPending = false;
            }
        }
        // The switcher page and currentFragment are updated together, so other handlers see the
        // same fragment the user sees.
        this.fragmentSwitcher.setCurrentItem(index);
        setCurrentFragment((Fragment) this.fragments.get(index));
    }

    @Override
    public void onSingleClick(int index, TabInfo tab) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14108")) {
            ipChange.ipc$dispatch("14108", new Object[]{this, index, tab});
            return;
        }
        if (StringUtils2.isNotEmpty(tab.getLottieJson())) {
            Fragment fragment = (Fragment) this.fragments.get(index);
            if (fragment instanceof EMagexMarketFragment) {
                ((EMagexMarketFragment) fragment).onSingleClick(index, tab);
            } else if ((fragment instanceof WeexCommonFragment) && ((TabInfo) this.pageModels.get(this.packTab.getCurrentIndex())).getPageSpmName().equals("emart")) {
                scrollToTop(new ScrollToTopEvent("pack_back_to_top.json".equals(tab.getCurrentLottieJson()) ? ScrollToTopEvent.TYPE.TOP : ScrollToTopEvent.TYPE.EXPAND));
            }
        }
    }

    @Override
    public void onDoubleClick(int index, TabInfo info) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13953")) {
            ipChange.ipc$dispatch("13953", new Object[]{this, index, info});
        }
    }

    @Override
    public void onLongClick(int index, TabInfo info) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14061")) {
            ipChange.ipc$dispatch("14061", new Object[]{this, index, info});
        }
    }


    @Override
    protected void onAddressAvailable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13853")) {
            ipChange.ipc$dispatch("13853", new Object[]{this});
        } else if (showLocationFailDialog() != null && (showLocationFailDialog() instanceof RetailTabFragment)) {
            ((RetailTabFragment) showLocationFailDialog()).onAddressChanged();
        }
    }

    @Override
    public String getSpmb() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13704")) {
            return (String) ipChange.ipc$dispatch("13704", new Object[]{this});
        }
        if (this.fragmentSwitcher == null || this.fragmentSwitcher.getCurrentFragment() == null) {
            return super.getSpmb();
        }
        if (this.fragmentSwitcher.getCurrentFragment() instanceof RetailTabFragment) {
            return ((RetailTabFragment) this.fragmentSwitcher.getCurrentFragment()).getSpmb();
        }
        if (this.fragmentSwitcher.getCurrentFragment() instanceof EMagexBaseFragment) {
            return ((EMagexBaseFragment) this.fragmentSwitcher.getCurrentFragment()).getSpmb();
        }
        return "";
    }

    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13693")) {
            return (String) ipChange.ipc$dispatch("13693", new Object[]{this});
        }
        if (this.fragmentSwitcher == null || this.fragmentSwitcher.getCurrentFragment() == null) {
            return super.getPageName();
        }
        if (this.fragmentSwitcher.getCurrentFragment() instanceof RetailTabFragment) {
            return ((RetailTabFragment) this.fragmentSwitcher.getCurrentFragment()).getPageName();
        }
        if (this.fragmentSwitcher.getCurrentFragment() instanceof EMagexBaseFragment) {
            return ((EMagexBaseFragment) this.fragmentSwitcher.getCurrentFragment()).getPageName();
        }
        return "";
    }

    @Override
    public String getClickFrom() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13638")) {
            return (String) ipChange.ipc$dispatch("13638", new Object[]{this});
        }
        return this.from;
    }

    @Override
    protected void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13939")) {
            ipChange.ipc$dispatch("13939", new Object[]{this});
            return;
        }
        super.onDestroy();
        EventBusWrapper.getDefault().unregister(this);
        TabContainerManager.getInstance().setEnabled(true);
        WVEventService.getInstance().removeEventListener(this.wvEventListener);
        if (this.packTab != null) {
            this.packTab.onDestroy();
        }
        if (this.musCallback != null) {
            this.musCallback.release();
        }
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14102")) {
            ipChange.ipc$dispatch("14102", new Object[]{this});
            return;
        }
        super.onResume();
        if (this.fragmentSwitcher != null && (this.fragmentSwitcher.getCurrentFragment() instanceof EMagexBaseFragment)) {
            EMagexBaseFragment fragment = (EMagexBaseFragment) this.fragmentSwitcher.getCurrentFragment();
            if (fragment.isSelected()) {
                if (!UTMonitorSwitcher.isLTrackerEnable("ltracker_switch_fix_fragment_spmab")) {
                    UTTrackerUtil.pageAppear(fragment);
                }
                EventBusWrapper.getDefault().post(new PageResumeEvent());
            }
        }
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14092")) {
            ipChange.ipc$dispatch("14092", new Object[]{this});
            return;
        }
        super.onPause();
        if (this.fragmentSwitcher != null && (this.fragmentSwitcher.getCurrentFragment() instanceof EMagexBaseFragment)) {
            EMagexBaseFragment fragment = (EMagexBaseFragment) this.fragmentSwitcher.getCurrentFragment();
            if (fragment.isSelected() && !UTMonitorSwitcher.isLTrackerEnable("ltracker_switch_fix_fragment_spmab")) {
                UTTrackerUtil.pageDisappear(fragment);
            }
        }
    }

    // Event-bus handler. The Holder's contents are not read; any such event rebuilds the tabs and
    // fragments on the UI thread.
    public void onEvent(Holder status) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14008")) {
            ipChange.ipc$dispatch("14008", new Object[]{this, status});
            return;
        }
        runOnUiThread(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "13552")) {
                    ipChange.ipc$dispatch("13552", new Object[]{this});
                    return;
                }
                try {
                    // Skips the rebuild after the FragmentManager is destroyed or before onCreate
                    // has finished.
                    if (!PackActivity.this.getSupportFragmentManager().isDestroyed() && PackActivity.this.created) {
                        // Saves the current page so that setupTabs, through initLocation,
                        // re-selects it when tabName does not apply.
                        PackActivity.this.selectedIndex = PackActivity.this.fragmentSwitcher.getCurrentItem();
                        List<TabInfo> pages = TabProviderImpl.getInstance().getTabs(PackActivity.this);
                        // The new fragments are built from the new tab list, and existing
                        // fragments are reused by tag. The adapter is updated before pageModels is
                        // replaced, and setupTabs then reads the new list.
                        PackActivity.this.fragments = PackActivity.this.createFragments(pages);
                        PackActivity.this.switchAdapter.setData(pages, PackActivity.this.fragments);
                        PackActivity.this.switchAdapter.notifyDataSetChanged();
                        PackActivity.this.pageModels = pages;
                        PackActivity.this.setupTabs();
                    }
                } catch (Exception e) {
                    // Any failure in the rebuild is reported to AppMonitor under
                    // newretail_TabCachedEvent and otherwise dropped.
                    AppMonitor.Alarm.commitSuccess("newretail_TabCachedEvent", "PackActivity initFragment error");
                }
            }
        });
    }

    // Returns null when the switcher, tab or page name is missing. Otherwise it looks up the tag
    // built from the switcher id and the page name's hash.
    private Fragment findExistingFragment(TabInfo tabInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13604")) {
            return (Fragment) ipChange.ipc$dispatch("13604", new Object[]{this, tabInfo});
        }
        if (this.fragmentSwitcher == null || tabInfo == null || tabInfo.getPageName() == null) {
            return null;
        }
        return getSupportFragmentManager().findFragmentByTag(NRFragmentSwitcherAdapter.makeTag(this.fragmentSwitcher.getId(), tabInfo.getPageName().hashCode()));
    }

    // Only a Weex current fragment is messaged. The card name is pageTop for TOP and stickyTab for
    // any other type, and exceptions are swallowed.
    public void scrollToTop(@NonNull ScrollToTopEvent e) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14170")) {
            ipChange.ipc$dispatch("14170", new Object[]{this, e});
        } else if (this.currentFragment != null && (this.currentFragment instanceof WeexCommonFragment)) {
            try {
                MUSInstance instance;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("cardName", e.type == ScrollToTopEvent.TYPE.TOP ? "pageTop" : "stickyTab");
                if (this.currentFragment != null) {
                    WeexCommonFragment fragment = (WeexCommonFragment) this.currentFragment;
                    instance = fragment.getInstance();
                } else {
                    instance = null;
                }
                if (instance != null) {
                    instance.sendInstanceMessage("MUISE", "nr_scroll_to_card", jsonObject);
                }
            } catch (Exception e2) {
            }
        }
    }

    // Passes a tab state change to the Weex instance at the event's index, only for key "emart"
    // and an index within fragments.
    public void onEvent(@NonNull final TabItem event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14030")) {
            ipChange.ipc$dispatch("14030", new Object[]{this, event});
        } else if (event.getKey().equals("emart") && event.getIndex() >= 0 && event.getIndex() < this.fragments.size()) {
            Fragment fragment = (Fragment) this.fragments.get(event.getIndex());
            if (fragment instanceof WeexCommonFragment) {
                WeexCommonFragment fragment2 = (WeexCommonFragment) fragment;
                MUSInstance instance = fragment2 != null ? fragment2.getInstance() : null;
                if (instance != null) {
                    instance.sendInstanceMessage("MUISE", "mus_nr_tab_change", new JSONObject() {
                        {
                            put("state", (Object) event.getOwner().state);
                        }
                    });
                }
            }
        }
    }

    // Answers only the two named pages, and only when a callback is present. For example, it
    // replies {"visible":true,"isTab":true,"page":"SuperMarketTab"} when the shown page is a Weex
    // fragment on an emart tab.
    public void onEvent(final NamedCallback namedCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14044")) {
            ipChange.ipc$dispatch("14044", new Object[]{this, namedCallback});
        } else if (!TextUtils.isEmpty(namedCallback.name)
                && (namedCallback.name.equals("SuperMarketTab") || namedCallback.name.equals("retail_supermarket_channel"))
                && namedCallback.callback != null) {
            JSONObject jsonObject = new JSONObject();
            boolean z = (this.currentFragment instanceof WeexCommonFragment) && ((TabInfo) this.pageModels.get(this.packTab.getCurrentIndex())).getPageSpmName().equals("emart");
            jsonObject.put("visible", Boolean.valueOf(z));
            jsonObject.put("isTab", Boolean.valueOf(true));
            jsonObject.put("page", namedCallback.name);
            namedCallback.callback.invoke(jsonObject);
        }
    }

    // Returns the Weex instance for the two Weex-backed fragment types, and null for an index at
    // or past the end or for other fragments.
    public MUSInstance getInstanceAt(int currentIndex) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13673")) {
            return (MUSInstance) ipChange.ipc$dispatch("13673", new Object[]{this, currentIndex});
        } else if (currentIndex >= this.fragments.size()) {
            return null;
        } else {
            Fragment fragment = (Fragment) this.fragments.get(currentIndex);
            if (fragment instanceof WeexCommonFragment) {
                return ((WeexCommonFragment) fragment).getInstance();
            }
            if (fragment instanceof MuiseBigMarketFragment) {
                return ((MuiseBigMarketFragment) fragment).getMusInstance();
            }
            return null;
        }
    }

    @Override
    public void interceptScrollEvent(boolean intercept, MUSCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14134")) {
            ipChange.ipc$dispatch("14134", new Object[]{this, intercept, callback});
            return;
        }
        if (this.musCallback != null) {
            this.musCallback.release();
        }
        this.interceptBack = intercept;
        this.musCallback = callback;
    }

    @Override
    public void onBackPressed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13864")) {
            ipChange.ipc$dispatch("13864", new Object[]{this});
        } else if (!this.interceptBack || this.musCallback == null) {
            super.onBackPressed();
        } else {
            this.musCallback.invokeAndKeepAlive();
        }
    }

    @Override
    public String getChannel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13627")) {
            return (String) ipChange.ipc$dispatch("13627", new Object[]{this});
        }
        return "supermarket";
    }

    @Override
    public boolean isPageTrackEnable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13833")) {
            return ((Boolean) ipChange.ipc$dispatch("13833", new Object[]{this})).booleanValue();
        }
        return false;
    }
}
