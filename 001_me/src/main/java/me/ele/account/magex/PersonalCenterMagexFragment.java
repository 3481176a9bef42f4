/*
 * Hosts the personal-center page inside an LMagex tab fragment. Arguments are filled before
 * super.onCreate, so the container starts with the scene name, the lifecycle callback class and
 * pre-render options taken from remote config. The nested PageLifecycle callback stores the page
 * context in a static field. refreshPage and onConfigurationChanged later read that field, and the
 * callback adds extra data to each first-page request. The pageVisible and dataRequested flags
 * gate startMessageNotice and loadPrivacyHelper, so repeated resume or select calls do nothing
 * until the tab is unselected, stopped or resized. Each method first checks $ipChange for a
 * registered redirect and, if one is set, passes the call and its arguments to it.
 */
package me.ele.account.magex;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.account.messagenotice.MessageNoticeManager;
import me.ele.account.ui.widget.LimitErrorView;
import me.ele.account.utils.CustomerServiceFloatManager;
import me.ele.account.utils.OftenBuyUtils;
import me.ele.account.utils.PersonalCenterLog;
import me.ele.account.utils.PersonalCenterUtil;
import me.ele.android.emagex.container.EMagexTabFragment;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.callback3.BasePageCallback;
import me.ele.android.lmagex.error.NetworkException;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.PageInfo2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.havana.HavanaSubApplication;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.SettingsController;

import mtopsdk.mtop.intf.Mtop;

public class PersonalCenterMagexFragment extends EMagexTabFragment implements PageInfo2 {
    /**
     * Redirect hook that every method checks before running its own body; while it is null the
     * normal body runs.
     */
    private static transient IpChange $ipChange;

    public static final String optimizeSwitchKey = "eleme_settings_optimize_20211117_switch";
    public static final String personConfigNamespace = "android_ele_person";

    private static final String logTag = "PersonalCenterFragment";
    /**
     * Shared by lifecycle callbacks and config changes; while true, startMessageNotice returns
     * early.
     */
    private volatile boolean pageVisible = false;
    /**
     * Static and written by PageLifecycle.onCreatePageContext, so it holds the most recently
     * created page context and stays null until the first one exists.
     */
    private static PageContext2 pageContext;
    private Object trackingContext;
    /**
     * Width in pixels recorded when the view is created, used as the baseline for detecting width
     * changes in onConfigurationChanged.
     */
    private int lastScreenWidth;
    private final CustomerServiceFloatManager pageHelper = new CustomerServiceFloatManager();
    private boolean firstSelect = true;
    private MessageNoticeManager messageNoticeManager;
    private boolean reservedFlag;

    public static final String privateInfoListKey = "private_info_list";
    public static final String privateShareListKey = "private_share_list";
    public static final String privacyListConfigNamespace = "android_eleme_account_and_privacy_list_info";
    /**
     * Set once the float helper listener is registered and cleared on unselect, so
     * registerListener runs at most once per selection.
     */
    private boolean dataRequested = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52319")) {
            change.ipc$dispatch("52319", new Object[]{this, savedInstanceState});
            return;
        }
        // Must run before super.onCreate so the container reads the scene and render flags from
        // the arguments while it builds the page.
        setupFragmentArguments();
        super.onCreate(savedInstanceState);
        // Reserves 50dp at the bottom of the LMagex view, leaving room below the page content.
        int bottomMargin = ScreenUtil2.dpToPx(50.0F);

        // -1 is MATCH_PARENT for both width and height; only the bottom margin differs.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        layoutParams.bottomMargin = bottomMargin;
        getLMagexView().setLayoutParams(layoutParams);
    }


    @Override
    public void onAttach(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52314")) {
            change.ipc$dispatch("52314", new Object[]{this, context});
            return;
        }
        super.onAttach(context);
    }

    @Override
    public Object trackContext() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52334")) {
            return change.ipc$dispatch("52334", new Object[]{this});
        }
        // Falls back to the fragment itself as the tracking context when no separate context
        // object has been set.
        Object context = trackingContext;
        if (context != null) {
            return context;
        }
        return this;
    }

    @Override
    protected void onFragmentViewCreated(View contentView, Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52325")) {
            change.ipc$dispatch("52325", new Object[]{this, contentView, savedInstanceState});
            return;
        }
        super.onFragmentViewCreated(contentView, savedInstanceState);
        // Order matters: initPageHelper records the starting width and marks the page visible
        // before the config listeners are registered.
        adjustForElderMode(contentView);
        initPageHelper(contentView);
        registerConfigListener();
        PersonalCenterUtil.registerConfigListener();
    }

    /**
     * In elder mode the content view's bottom margin is widened to 100dp, replacing any margin
     * already set on it; otherwise its layout is left untouched.
     */
    private void adjustForElderMode(View contentView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52299")) {
            change.ipc$dispatch("52299", new Object[]{this, contentView});
            return;
        }
        final SettingsController settingsController = BaseApplication.getInstance(SettingsController.class);
        if (settingsController.isElderMode()) {
            // Assumes the content view sits in a FrameLayout; its existing params are reused so
            // only the margin changes.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
            layoutParams.bottomMargin = ScreenUtil2.dpToPxRounded(100.0F);
            contentView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52327")) {
            change.ipc$dispatch("52327", new Object[]{this});
            return;
        }
        super.onResume();
        // Called on every resume, but it only acts if pageVisible was cleared earlier by onStop,
        // onFragmentUnSelected or a width change.
        startMessageNotice();
        loadPrivacyHelper();
    }

    @Override
    protected void onFragmentSelected() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52322")) {
            change.ipc$dispatch("52322", new Object[]{this});
            return;
        }
        super.onFragmentSelected();
        PersonalCenterLog.logInfo(logTag, "[onFragmentSelected] enter");
        if (firstSelect) {
            firstSelect = false;
        }
        // Notifies the account service each time this tab is selected, including the first
        // selection.
        AccountFacade facade = BaseApplication.getInstance(AccountFacade.class);
        facade.onPersonalCenterShown();
        startMessageNotice();
        loadPrivacyHelper();
    }

    @Override
    protected void onFragmentUnSelected() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52324")) {
            change.ipc$dispatch("52324", new Object[]{this});
            return;
        }
        super.onFragmentUnSelected();
        // Clearing both flags lets the next selection restart the message notice and register the
        // float helper listener again.
        pageVisible = false;
        pageHelper.unregisterListener();
        dataRequested = false;
        PersonalCenterLog.logInfo(logTag, "[onFragmentUnSelected] enter");
    }

    /**
     * Runs before each page request and checks that the network and login SDKs are initialised.
     * Both switches default to "1", so each step runs unless remote config sets another value.
     */
    public static void updateAppearState() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52310")) {
            change.ipc$dispatch("52310", new Object[0]);
            return;
        }
        LogUtil2.setTag("");
        String mtopInitConfig = OrangeConfig.getInstance().getConfig("person_center_dependentInit", "isMtopInit", "1");
        String havanaInitConfig = OrangeConfig.getInstance().getConfig("person_center_dependentInit", "isHavanaInit", "1");
        PersonalCenterLog.logInfo(logTag, "[person_center_dependentInit_config_mtop] " + mtopInitConfig + "[person_center_dependentInit_config_havana]" + havanaInitConfig);
        if (mtopInitConfig.equals("1")) {
            Mtop mtop = Mtop.instance("INNER", null);
            // A null context on the INNER Mtop instance is treated as not yet initialised, and in
            // that case checkMtopSDKInit is asked to finish setup.
            if (mtop.getMtopConfig().context == null) {
                PersonalCenterLog.logInfo(logTag, "[mtop] init fail ");
                mtop.checkMtopSDKInit();
            }
        }
        if (havanaInitConfig.equals("1")) {
            HavanaSubApplication.staticHavanaInit(BaseApplication.get());
        }
        LogUtil2.init();
    }

    private void loadPrivacyHelper() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52296")) {
            change.ipc$dispatch("52296", new Object[]{this});
            return;
        }
        // Example: select registers the listener and sets the flag, so a following onResume
        // returns here without registering it a second time.
        if (dataRequested) {
            return;
        }
        if (pageHelper != null) {
            pageHelper.registerListener();
            dataRequested = true;
        }
    }


    protected void setupFragmentArguments() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52333")) {
            change.ipc$dispatch("52333", new Object[]{this});
            return;
        }
        Bundle bundle;
        // Reuses any arguments already supplied and creates a bundle only when none exist, so
        // caller values other than the keys below are kept.
        if (getArguments() == null) {
            bundle = new Bundle();
            setArguments(bundle);
        } else {
            bundle = getArguments();
        }
        bundle.putString("scene_name", "ELEME_PERSONAL_CENTER");
        bundle.putString("pageLifeCycleClass", PageLifecycle.class.getName());
        // Clears any LMagex payload passed in, so the page is built from the scene rather than
        // from serialized data.
        bundle.putSerializable("lmagex", null);
        bundle.putBoolean("forbidRealExposureRender", true);
        //开启多线程创建
        bundle.putBoolean("opConcurrencyCreateMist", true);
        //开启预渲染
        if (PersonalCenterUtil.getPersonCenterConfig("android_ele_person", "useLMagexReversePreRender", "1").equals("1")) {
            bundle.putBoolean("needReversePreRender", true);
        }
        //开启预渲染后配置item个数
        bundle.putInt("reversePreRenderBodyCount", PersonalCenterUtil.parseIntSafe(PersonalCenterUtil.getPersonCenterConfig("android_ele_person", "useLMagexReversePreRenderCount", "10")));
        //LMagex 优化
        if (PersonalCenterUtil.getPersonCenterConfig("android_ele_person", "useLMagexOptimization", "0").equals("1")) {
            bundle.putBoolean("forbidProcessCardInMainThread", true);
        }
        PersonalCenterLog.logInfo(logTag, "setupFragment:" + bundle);
    }

    @Override
    public void onStop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52329")) {
            change.ipc$dispatch("52329", new Object[]{this});
            return;
        }
        super.onStop();
        // Marks the page hidden so the next resume restarts the message notice.
        pageVisible = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52315")) {
            change.ipc$dispatch("52315", new Object[]{this, newConfig});
            return;
        }
        super.onConfigurationChanged(newConfig);
        if (getContext() != null) {
            int newScreenWidth = getResources().getDisplayMetrics().widthPixels;
            PersonalCenterLog.logInfo(logTag, "[onConfigurationChanged] enter newScreenWidth：" + newScreenWidth + ", lastScreenWidth:" + lastScreenWidth);
            // Only a real width change re-dispatches the page-appear message. For example,
            // rotating from 1080 to 2340 pixels triggers it once, then stores 2340 so later
            // callbacks at the same width do nothing.
            if (newScreenWidth != lastScreenWidth) {
                // Cleared so the next resume or select can run startMessageNotice again for the
                // new layout.
                pageVisible = false;
                pageContext.getDataLoader().dispatch(Message2.createPage("on-page-appear"));
                lastScreenWidth = newScreenWidth;
            }
        }
    }

    private void initPageHelper(View contentView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52309")) {
            change.ipc$dispatch("52309", new Object[]{this, contentView});
            return;
        }
        // Without a context no float view can be created, yet the page is still marked visible,
        // and lastScreenWidth stays at its default.
        if (getContext() == null) {
            pageVisible = true;
            return;
        }
        lastScreenWidth = getResources().getDisplayMetrics().widthPixels;
        pageHelper.initFloatView(getContext(), contentView);
        pageVisible = true;
    }

    protected void refreshPage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52312")) {
            change.ipc$dispatch("52312", new Object[]{this});
            return;
        }
        // Read into a local because the static field is set only once a page context exists, and
        // the null check covers calls made before then.
        PageContext2 context = PersonalCenterMagexFragment.pageContext;
        if (context != null) {
            context.refreshWithFlags(false, true);
        }
    }

    private void startMessageNotice() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52336")) {
            change.ipc$dispatch("52336", new Object[]{this});
            return;
        }
        // Guards against running twice, since onResume and onFragmentSelected can both fire for
        // the same appearance.
        if (pageVisible) {
            return;
        }
        pageVisible = true;
        // The notice manager is updated only if one has been assigned; the visibility flag is set
        // either way.
        if (messageNoticeManager != null) {
            messageNoticeManager.update();
        }
    }

    @Override
    public void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52320")) {
            change.ipc$dispatch("52320", new Object[]{this});
            return;
        }
        // Unregisters the float helper listener before the base fragment tears down.
        if (pageHelper != null) {
            pageHelper.unregisterListener();
        }
        super.onDestroy();
    }

    @Override
    protected void onContentViewPresent(final View contentView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52318")) {
            change.ipc$dispatch("52318", new Object[]{this, contentView});
        }
    }

    /**
     * Page callback named in the fragment arguments; it shares the outer static pageContext field,
     * which onPrepareRequest and onPageError also read.
     */
    public static class PageLifecycle extends BasePageCallback {
        private static transient IpChange $ipChange;

        @Override
        public void onCreatePageContext(PageContext2 pageContext) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52344")) {
                change.ipc$dispatch("52344", new Object[]{this, pageContext});
                return;
            }
            super.onCreatePageContext(pageContext);
            // Publishes the context to the static field before touching arguments, so refreshPage
            // and later request hooks can use it.
            PersonalCenterMagexFragment.pageContext = pageContext;
            // Writes autoZoomInForElder as true or false to match the current elder mode whenever
            // the page arguments exist.
            if (pageContext.getArguments() != null) {
                SettingsController settingsController = BaseApplication.getInstance(SettingsController.class);
                if (settingsController.isElderMode()) {
                    pageContext.getArguments().putBoolean("autoZoomInForElder", true);
                } else {
                    pageContext.getArguments().putBoolean("autoZoomInForElder", false);
                }
            }
        }

        @Override
        public void onPrepareRequest(Map<String, Object> request, boolean loadMore) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52350")) {
                change.ipc$dispatch("52350", new Object[]{this, request, loadMore});
                return;
            }
            super.onPrepareRequest(request, loadMore);
            // Makes sure the network and login SDKs are initialised before each request goes out,
            // including load-more requests.
            updateAppearState();

            PersonalCenterLog.logInfo(logTag, "onPrepareRequest:" + request);

            request.put("needEcode", BaseApplication.getInstance(AccountFacade.class).needEcode());
            // Only the first-page request gets the sort type and bizInfos fields; load-more
            // requests keep only needEcode. A request with no data object is left as it is.
            if (!loadMore) {
                JSONObject data = (JSONObject) request.get("data");
                if (data == null) {
                    return;
                }
                //个人中心首页   常点打标
                String filterOrderSelected = OftenBuyUtils.getStorageString(pageContext, "oftenBuy_page_filter_order_selection_value", "");
                // A missing value or the stored value "0" both fall back to sorting frequently
                // bought stores by "buyCount".
                if (TextUtils.isEmpty(filterOrderSelected) || "0".equals(filterOrderSelected)) {
                    filterOrderSelected = "buyCount";
                }
                JSONObject oftenBuyObject = new JSONObject();
                oftenBuyObject.put("oftenBuyStoreSortType", filterOrderSelected);
                data.put("", oftenBuyObject.toString());

                // Default storage map passed to getStorageMap, holding "user" set to true.
                Map<String, Object> bizDefaultStorageMap = new HashMap<>();
                bizDefaultStorageMap.put("user", true);
                Map<String, String> bizInfos = OftenBuyUtils.getStorageMap(pageContext, "person_page_biz_storage_map", bizDefaultStorageMap);
                Object bizInfosObject = data.get("bizInfos");
                JSONObject jBizInfos = null;
                // bizInfos may arrive as a parsed object or as a JSON string. A string that fails
                // to parse is logged, and the code then starts from an empty object.
                if (bizInfosObject instanceof JSONObject) {
                    jBizInfos = (JSONObject) bizInfosObject;
                } else if (bizInfosObject != null) {
                    try {
                        jBizInfos = JSONObject.parseObject(bizInfosObject.toString());
                    } catch (Exception e) {
                        PersonalCenterLog.logInfo(logTag, "Failed to parse bizInfos to JSONObject");
                    }
                }
                if (jBizInfos == null) {
                    jBizInfos = new JSONObject();
                }
                // Stored entries are merged over the request's own bizInfos, and entries with a
                // null key or empty value are skipped.
                if (bizInfos != null && !bizInfos.isEmpty()) {
                    for (Map.Entry<String, String> entry : bizInfos.entrySet()) {
                        if (entry == null || entry.getKey() == null || TextUtils.isEmpty(entry.getValue())) {
                            continue;
                        }
                        jBizInfos.put(entry.getKey(), entry.getValue());
                    }
                }
                // Custom entries from page params are applied last, so they overwrite stored or
                // request values with the same key. For example, a stored "user" value is replaced
                // by a custom "user" value.
                Map customBizInfoMap = (Map) PersonalCenterMagexFragment.pageContext.getParam("person_page_biz_custom_map");
                if (customBizInfoMap != null && !customBizInfoMap.isEmpty()) {
                    for (Map.Entry entry : (Set<Map.Entry>) customBizInfoMap.entrySet()) {
                        if (entry == null || entry.getKey() == null || TextUtils.isEmpty((CharSequence) entry.getValue())) {
                            continue;
                        }
                        jBizInfos.put((String) entry.getKey(), entry.getValue());
                    }
                }
                // Written back as a JSON string, whatever type the incoming bizInfos had.
                data.put("bizInfos", jBizInfos.toString());
            }
        }

        @Override
        public View provideErrorView(PageContext2 pageContext, ViewGroup container, Throwable e) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52353")) {
                return (View) change.ipc$dispatch("52353", new Object[]{this, pageContext, container, e});
            }
            // 流控错误码处理
            if (e instanceof NetworkException) {
                NetworkException mtopResponseException = (NetworkException) e;
                // A traffic-limit return code from the network response shows a full-size limit
                // error view; any other failure falls through to the default error view.
                if ("FAIL_SYS_TRAFFIC_LIMIT".equals(mtopResponseException.getResponse().retCode)) {
                    LimitErrorView errorView = new LimitErrorView(pageContext.getContext());
                    errorView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    errorView.setMagexContext(pageContext);
                    errorView.showDefaultError();
                    return errorView;
                }
            }
            return super.provideErrorView(pageContext, container, e);
        }

        @Override
        public void onPageRenderSuccess(PageStateModel pageStateModel) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52347")) {
                change.ipc$dispatch("52347", new Object[]{this, pageStateModel});
                return;
            }
            super.onPageRenderSuccess(pageStateModel);
        }

        @Override
        public void onPageError(Throwable e) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52345")) {
                change.ipc$dispatch("52345", new Object[]{this, e});
                return;
            }
            super.onPageError(e);
            // 流控错误码处理
            if (e instanceof NetworkException) {
                NetworkException mtopResponseException = (NetworkException) e;
                // Shows a long toast for the same traffic-limit code, using the static pageContext
                // field rather than a parameter.
                if ("FAIL_SYS_TRAFFIC_LIMIT".equals(mtopResponseException.getResponse().retCode)) {
                    Toast.makeText(pageContext.getContext(), "被挤爆了，请稍后再试！", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Listens on the privacy-list namespace, and on each update copies the two list strings into
     * Hawk storage, using "" when a key is absent.
     */
    private static void registerConfigListener() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52331")) {
            change.ipc$dispatch("52331", new Object[0]);
            return;
        }
        final String namespace = privacyListConfigNamespace;
        String[] namespaces = new String[]{namespace};
        OrangeConfig.getInstance().registerListener(namespaces, new OConfigListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onConfigUpdate(String namespace2, Map<String, String> map) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "52682")) {
                    change.ipc$dispatch("52682", new Object[]{this, namespace2, map});
                    return;
                }
                // Reads from the captured outer namespace rather than namespace2, the namespace
                // passed to the callback.
                String privateInfoList = OrangeConfig.getInstance().getConfig(namespace, PersonalCenterMagexFragment.privateInfoListKey, "");
                String privateShareList = OrangeConfig.getInstance().getConfig(namespace, PersonalCenterMagexFragment.privateShareListKey, "");
                Hawk.put("account_private_info_list", privateInfoList);
                Hawk.put("account_private_share_list", privateShareList);
            }
        }, true);
    }

    @Override
    public String getPageName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52305")) {
            return (String) change.ipc$dispatch("52305", new Object[]{this});
        }
        // Page name reported to tracking through PageInfo2.
        return "Page_9PersonCenter";
    }

    @Override
    public String getSpmb() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52307")) {
            return (String) change.ipc$dispatch("52307", new Object[]{this});
        }
        return "";
    }

    @Override
    public boolean isPageTrackEnable() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52311")) {
            return (Boolean) change.ipc$dispatch("52311", new Object[]{this});
        }
        // Always allows page tracking for this fragment.
        return true;
    }

}
