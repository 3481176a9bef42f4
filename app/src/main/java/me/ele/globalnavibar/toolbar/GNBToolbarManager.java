/*
 * Wraps a GNBToolbar and turns page-level calls into toolbar updates: title, style, middle and
 * bottom search, back button, right menu, listeners and heights. Each public method first checks
 * that a toolbar exists. Most setters run inline on the main thread and post to the toolbar from
 * any other thread; hideToolbar and showToolbar always post, and the listener setters and
 * initToolbox call straight through. bindToolbarData decides whether the ding component is shown
 * and, when a guide is allowed, registers one-shot DingManager callbacks. A ding result then flows
 * through dispatchDingResult to handleDingDisplay, which runs on the ChannelDbProxy executor and
 * uses per-day visit and guide records to pick a bubble or a retain-dialog listener. The toolbar
 * reference, the stored ding callback and the last retain dialog are instance state shared by
 * these paths.
 */
package me.ele.globalnavibar.toolbar;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.ali.alidatabasees.ResultSet;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.LogLevel;
import com.taobao.tao.log.TLogController;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import me.ele.base.BaseApplication;
import me.ele.globalnavibar.ding.DingManager;
import me.ele.globalnavibar.ding.DingRetainDialog;
import me.ele.globalnavibar.ding.DingState;
import me.ele.globalnavibar.store.NaviBarSwitchStore;
import me.ele.globalnavibar.toolbox.GNBToolboxController;
import me.ele.globalnavibar.util.GlobalNaviBarLog;
import me.ele.log.LogUtil2;
import me.ele.service.account.AccountFacade;

public class GNBToolbarManager {
    public static final String TAG = "GNBToolbarManager";
    /**
     * Shared formatter for the yyyyMMdd day keys. handleDingDisplay parses its output to a long,
     * so a later day is always a larger number, across month and year rollover too.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    /**
     * Volatile because ensureToolbar may create it lazily under a lock while other threads read it
     * through the null checks in the public methods.
     */
    private volatile GNBToolbar toolbar;
    private Context context;
    /**
     * Read once from NaviBarSwitchStore at construction, so this instance does not see a later
     * switch change. When false, bindToolbarData hides the ding component and getDingState returns
     * null.
     */
    private boolean globalNavigationEnable;
    /**
     * Kept so that bindToolbarData can attach it each time data is bound, even when
     * setDingCallback ran before the toolbar existed.
     */
    private GNBToolbar.ContentChangeListener dingCallback;

    /**
     * Receives the outcome of DingManager.tryRightDing. bindToolbarData registers a one-shot
     * implementation that forwards the outcome to dispatchDingResult.
     */
    public interface DingStateCallback {
        void onDingResult(boolean dingResult, JSONObject errorInfo);
    }

    /**
     * The last dialog handed over by DingManager's retain callback, and null until one arrives.
     * The provider from setDingRetainListener reads this field only when it is asked, so a dialog
     * that arrives after the listener is set is still returned.
     */
    private DingRetainDialog retainDialog;

    public interface DingRetainDialogCallback {
        void onDialogReady(DingRetainDialog dialog);
    }

    /**
     * Receives the JSON built by notifyResult: a success flag, plus an errorCode when success is
     * false.
     */
    public interface ResultCallback {
        public void result(JSONObject result);
    }

    static {
        // Runs once at class load, so the debug-level filter for the GNB module is in place before
        // any instance logs under it.
        TLogController.getInstance().addModuleFilter("GNB", LogLevel.D);
    }

    /**
     * 小二服务后台配置字段 disable_ding_guide_list ，配置频道 ID 数组，符合当前频道的不展示权益点。
     */
    public GNBToolbarManager(GNBToolbar toolbar, String pageChannelCode, String pageChannelName, String pageSpm) {
        // The toolbar is assigned and the switch is read before initToolbar, because
        // bindToolbarData reads globalNavigationEnable to decide whether the ding component is
        // shown.
        this.toolbar = toolbar;
        initGlobalNavigation();
        initToolbar(pageChannelCode, pageChannelName, pageSpm);
    }

    private void initGlobalNavigation() {
        globalNavigationEnable = NaviBarSwitchStore.getInstance().isEnabled();
        LogUtil2.logContent("GNB", TAG, Log.WARN, "global navigation enable:" + globalNavigationEnable);
    }


    /**
     * Builds a new toolbar from the context and binds data at once. The context field stays null
     * on this path, so the height getters take their context from the toolbar.
     */
    public GNBToolbarManager(Context context, String pageChannelCode, String pageChannelName, String pageSpm) {
        this(new GNBToolbar(context), pageChannelCode, pageChannelName, pageSpm);
    }

    /**
     * Defers toolbar creation by storing only the context. ensureToolbar builds the toolbar on the
     * first initToolbarData or getNavBarHeight call, and setters called before then return without
     * effect.
     */
    public GNBToolbarManager(Context context) {
        this.context = context;
        initGlobalNavigation();
    }

    /**
     * Creates the toolbar if needed, then binds the data on the main thread, either inline or by
     * posting to the toolbar. initData is passed to withNotNullInitData unchanged.
     */
    public void initToolbarData(String pageChannelCode, String pageChannelName, String pageSpm, Object initData) {
        long start = SystemClock.uptimeMillis();
        ensureToolbar();
        GlobalNaviBarLog.logCost("delayInitToolbar", SystemClock.uptimeMillis() - start);

        // ensureToolbar leaves the toolbar null when the manager was given neither a toolbar nor a
        // context, and the call ends here.
        if (isToolbarNull(getToolbar())) {
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            bindToolbarData(pageChannelCode, pageChannelName, pageSpm, initData);
        } else {
            // Off the main thread the bind is posted to the toolbar instead of running inline. The
            // lambda captures the arguments as they were passed.
            toolbar.post(() -> postInitToolbarData(pageChannelCode, pageChannelName, pageSpm, initData));
        }
    }

    private void postInitToolbarData(String pageChannelCode, String pageChannelName, String pageSpm, Object initData) {
        bindToolbarData(pageChannelCode, pageChannelName, pageSpm, initData);
    }

    public void initToolbar(String channelCode, String channelName, String pageSpm) {
        initToolbarData(channelCode, channelName, pageSpm, null);
    }

    /**
     * Binds the channel data, then sets up the ding component. It is hidden when the channel code
     * is empty, when the switch is off, or when the channel's DingState is not enabled; otherwise
     * it is shown with the DingState's ding flag. Any Throwable, including one from DingManager,
     * is logged here and not passed to the caller.
     */
    private void bindToolbarData(String pageChannelCode, String pageChannelName, String pageSpm, Object initData) {
        try {
            long time = SystemClock.uptimeMillis();
            toolbar.withNotNullInitData(pageChannelCode, pageChannelName, pageSpm, initData);
            GlobalNaviBarLog.logCost("withNotNullInitData", SystemClock.uptimeMillis() - time);
            time = SystemClock.uptimeMillis();
            GlobalNaviBarLog.logCost("bindNews", SystemClock.uptimeMillis() - time);

            time = SystemClock.uptimeMillis();
            if (TextUtils.isEmpty(pageChannelCode) || !globalNavigationEnable) {
                toolbar.hideCompDing();
                GlobalNaviBarLog.info("DingManager", "withNotNullInitDataInner hideCompDing channelCode = " + pageChannelCode + ", globalNavigationEnable = " + globalNavigationEnable);
            } else {
                DingState dingState = DingManager.getInstance().getDingState(pageChannelCode);
                GlobalNaviBarLog.logCost("getDingState", SystemClock.uptimeMillis() - time);
                time = SystemClock.uptimeMillis();
                if (!dingState.isEnable()) {
                    toolbar.hideCompDing();
                } else {
                    toolbar.showCompDing(dingState.isDing());

                    GlobalNaviBarLog.logCost("showCompDing", SystemClock.uptimeMillis() - time);
                    time = SystemClock.uptimeMillis();
                    // Reattaches the callback stored by setDingCallback, or null if none was set.
                    toolbar.bindDingCallback(dingCallback);
                    // A guide is tried only for a channel that is not yet dinged; shouldShowDing
                    // also applies the country, channel-name and config filters.
                    if (shouldShowDing(pageChannelCode, pageChannelName, dingState.isDing())) {
                        // Each of the two callbacks unregisters itself after its first result,
                        // which makes it one-shot for this bind.
                        DingManager.getInstance().setDingCallback(new DingStateCallback() {
                            @Override
                            public void onDingResult(boolean dingResult, JSONObject errorInfo) {
                                // Uses isAuto true, no ResultCallback and a delay of 2000L, which
                                // is passed on to GuideBubble.showDelayed, so no result JSON is
                                // built on this path.
                                dispatchDingResult(true, null, dingResult, errorInfo, 2000L);
                                DingManager.getInstance().setDingCallback(null);
                            }
                        });
                        DingManager.getInstance().setRetainCallback(new DingRetainDialogCallback() {
                            @Override
                            public void onDialogReady(DingRetainDialog dialog) {
                                retainDialog = dialog;
                                DingManager.getInstance().setRetainCallback(null);
                            }
                        });
                        // Cleared before fetching so a dialog from a previous bind is not served.
                        // Both callbacks are registered before tryRightDing and
                        // showRetainDialog, so results from either call are caught.
                        retainDialog = null;
                        GuideBubble.clear();
                        DingManager.getInstance().tryRightDing(pageChannelCode);
                        DingManager.getInstance().showRetainDialog(pageChannelCode, toolbar.getContext());
                    }
                    GlobalNaviBarLog.logCost("ShowGuide", SystemClock.uptimeMillis() - time);
                }
            }
        } catch (Throwable e) {
            LogUtil2.log("GNB", TAG, Log.WARN, "withNotNullInitData error：" + Log.getStackTraceString(e));
        }
    }

    /**
     * Returns true only when the channel is not dinged, the account country code is not "886", the
     * channel name is non-empty, and the disable_ding_guide_list config contains neither "all" nor
     * the channel code. For example, a config of ["all"] returns false, ["c1","c2"] with channel
     * c2 returns false, and an absent or empty config returns true.
     */
    private boolean shouldShowDing(String channelCode, String channelName, boolean bDing) {
        if (!bDing && !"886".equalsIgnoreCase(AccountCountry.getCountryCode()) && !TextUtils.isEmpty(channelName)) {
            String filterId = OrangeConfig.getInstance().getConfig("global_navigation_bar", "disable_ding_guide_list", null);
            if (TextUtils.isEmpty(filterId)) {
                return true;
            }
            try {
                // A config that does not parse as a JSON array throws inside this try. The catch
                // logs the error and falls through to true, so a malformed list disables no
                // channel.
                JSONArray idArray = JSON.parseArray(filterId);
                int len = idArray.size();
                for (int i = 0; i < len; i++) {
                    // "all" matches in any letter case, but a channel code must match exactly.
                    // channelCode is non-null here because bindToolbarData calls this only after
                    // checking that the code is non-empty.
                    if ("all".equalsIgnoreCase(idArray.getString(i)) || channelCode.equals(idArray.getString(i))) {
                        return false;
                    }
                }
            } catch (Throwable e) {
                GlobalNaviBarLog.error(TAG, "enableShowRights error：" + Log.getStackTraceString(e));
            }
            return true;
        }
        return false;
    }

    public GNBToolbar getToolbar() {
        return toolbar;
    }

    /**
     * Double-checked creation. The first null check skips the lock on the common path, and the
     * second check inside the lock stops two threads from each building a toolbar. The lock is the
     * class object, so it is shared by all manager instances.
     */
    private void ensureToolbar() {
        if (!isToolbarNull(toolbar)) {
            return;
        }
        if (context != null) {
            synchronized (GNBToolbarManager.class) {
                if (toolbar == null) {
                    LogUtil2.log("GNB", TAG, Log.WARN, "delayInitToolbar");
                    toolbar = new GNBToolbar(context);
                }
            }
        }
    }

    public void setTitle(String titleId, String titleImgURL) {
        if (isToolbarNull(toolbar)) {
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            applyTitle(titleId, titleImgURL);
        } else {
            toolbar.post(() -> postSetTitle(titleId, titleImgURL));
        }
    }

    private void postSetTitle(String titleId, String titleImgURL) {
        applyTitle(titleId, titleImgURL);
    }

    /**
     * A non-empty image URL takes precedence over the text title; titleId is passed to both forms.
     */
    private void applyTitle(String titleId, String titleImgURL) {
        if (!TextUtils.isEmpty(titleImgURL)) {
            toolbar.showCompTitleIMG(titleImgURL, titleId);
        } else {
            toolbar.showCompTitle(titleId);
        }
    }

    public void updateStyle(JSONObject navBarStyle) {
        if (isToolbarNull(toolbar)) {
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            try {
                applyStyle(navBarStyle);
            } catch (Throwable e) {
                LogUtil2.log("GNB", TAG, Log.WARN, Log.getStackTraceString(e));
            }
        } else {
            toolbar.post(() -> postUpdateStyle(navBarStyle));
        }
    }

    private void postUpdateStyle(JSONObject navBarStyle) {
        try {
            applyStyle(navBarStyle);
        } catch (Throwable e) {
            LogUtil2.log("GNB", TAG, Log.WARN, Log.getStackTraceString(e));
        }
    }

    /**
     * Only the keys present in navBarStyle are applied, so an omitted key leaves that part of the
     * current style unchanged. A navBgIcon key with any non-null value takes precedence over
     * navBgColor even when the icon string is empty, and then no background is set; for example,
     * {"navBgIcon":"","navBgColor":"#fff"} changes neither.
     */
    private void applyStyle(JSONObject navBarStyle) {
        if (navBarStyle.get("navBgIcon") != null) {
            // 导航背景图片
            String navBgIcon = navBarStyle.getString("navBgIcon");
            boolean asyncNavBgIcon = navBarStyle.getBooleanValue("asyncNavBgIcon");
            if (!TextUtils.isEmpty(navBgIcon)) {
                toolbar.styleBackgroundIMG(navBgIcon, asyncNavBgIcon);
            }
        } else if (navBarStyle.containsKey("navBgColor")) {
            //导航背景色
            String navBgColor = navBarStyle.getString("navBgColor");
            if (!TextUtils.isEmpty(navBgColor)) {
                toolbar.styleBackground(navBgColor);
            }
        }

        if (navBarStyle.containsKey("navTextColor")) {
            // 导航字体色
            String navTextColor = navBarStyle.getString("navTextColor");
            if (!TextUtils.isEmpty(navTextColor)) {
                toolbar.styleCompColor(navTextColor);
            }
        }

        if (navBarStyle.containsKey("searchBarStyle")) {
            // 搜索栏样式
            JSONObject searchBarStyle = navBarStyle.getJSONObject("searchBarStyle");
            if (searchBarStyle != null) {
                toolbar.styleBottomSearch(searchBarStyle);
                toolbar.styleMiddleSearch(searchBarStyle);
            }
        }

        // getBoolean returns a Boolean, so a key that is present with a null value throws a
        // NullPointerException on unboxing. The caller's catch logs it, and the keys after it are
        // not applied.
        if (navBarStyle.containsKey("fakeStatusBar")) {
            boolean fakeStatusBar = navBarStyle.getBoolean("fakeStatusBar");
            toolbar.setShowFakeStatusBar(fakeStatusBar);
        }

        if (navBarStyle.containsKey("pin")) {
            boolean pin = navBarStyle.getBoolean("pin");
            toolbar.pin(pin);
        }

        if (navBarStyle.containsKey("showTitleOnPin")) {
            boolean showTitleOnPin = navBarStyle.getBoolean("showTitleOnPin");
            toolbar.showTitleOnPin(showTitleOnPin);
        }

        if (navBarStyle.containsKey("titlePenetrate")) {
            boolean titlePenetrate = navBarStyle.getBoolean("titlePenetrate");
            toolbar.setEnablePenetrate(titlePenetrate);
        }
    }

    public void setMiddleItem(JSONObject middle, GNBToolbar.MiddleItemEventListener listener) {
        if (isToolbarNull(toolbar)) {
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            applyMiddleItem(middle, listener);
        } else {
            toolbar.post(() -> postSetMiddleItem(middle, listener));
        }
    }

    private void postSetMiddleItem(JSONObject middle, GNBToolbar.MiddleItemEventListener listener) {
        applyMiddleItem(middle, listener);
    }

    private void applyMiddleItem(JSONObject middle, GNBToolbar.MiddleItemEventListener listener) {
        // A missing itemType reads as 0 and hides every middle component. Each case that shows an
        // item first hides the other two, so only one middle item is visible; an itemType outside
        // 0 to 3 changes nothing.
        int itemType = middle.getIntValue("itemType");
        String itemContent;
        // 0: none, 1: address, 2: slogan, 3: search
        switch (itemType) {
            case 0:
                toolbar.setMiddleItemEventListener(null);
                toolbar.hideCompAddress();
                toolbar.hideCompSlogan();
                toolbar.hideCompMiddleSearch();
                break;
            case 1:
                itemContent = middle.getString("itemContent");
                toolbar.setMiddleItemEventListener(listener);
                toolbar.hideCompSlogan();
                toolbar.hideCompMiddleSearch();
                toolbar.showCompAddress(itemContent);
                break;
            case 2:
                itemContent = middle.getString("itemContent");
                toolbar.setMiddleItemEventListener(listener);
                toolbar.hideCompAddress();
                toolbar.hideCompMiddleSearch();
                toolbar.showCompSlogan(itemContent);
                break;
            // Showing the middle search hides the bottom one, and applyBottomSearch does the
            // reverse, so whichever call runs last decides which search bar remains.
            case 3:
                toolbar.setMiddleItemEventListener(listener);
                toolbar.hideCompAddress();
                toolbar.hideCompSlogan();

                try {
                    JSONArray arrItem = filterKeywordItems(middle);
                    toolbar.showCompMiddleSearch(arrItem, middle);
                    toolbar.hideCompBottomSearch();
                } catch (Throwable e) {
                    LogUtil2.log("GNB", TAG, Log.WARN, Log.getStackTraceString(e));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Unlike most setters, this does not switch threads. It forwards straight to the more-menu,
     * and returns without effect when the toolbar has no more-menu.
     */
    public void initToolbox(JSONArray toolArr, GNBToolboxController.CustomButtonListener callback) {
        if (isToolbarNull(toolbar)) {
            return;
        }

        if (isToolbarNull(toolbar.getGNBMoreMenu())) {
            return;
        }

        toolbar.getGNBMoreMenu().initToolbox(toolArr, callback);
    }

    public void setBottomSearch(JSONObject searchItem) {
        if (isToolbarNull(toolbar)) {
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            applyBottomSearch(searchItem);
        } else {
            toolbar.post(() -> postSetBottomSearch(searchItem));
        }
    }

    private void postSetBottomSearch(JSONObject searchItem) {
        applyBottomSearch(searchItem);
    }

    /**
     * A null item leaves both search bars as they are; otherwise the bottom bar is shown with the
     * filtered keyword items.
     */
    private void applyBottomSearch(JSONObject searchItem) {
        if (null == searchItem) {
            return;
        }

        JSONArray arrItem = filterKeywordItems(searchItem);
        toolbar.showCompBottomSearch(arrItem, searchItem);
        toolbar.hideCompMiddleSearch();
    }

    /**
     * Always returns a new array, which may be empty, and drops items whose keywords field is
     * missing or empty. For [{"keywords":"a"},{"keywords":""},{"keywords":"b"}] the result holds
     * the a and b items. An element that cannot be read as an object throws inside the loop; the
     * items before it are kept and the rest are skipped.
     */
    private JSONArray filterKeywordItems(JSONObject searchItem) {
        JSONArray arrItems = new JSONArray();

        try {
            JSONArray arrSrcItems = searchItem.getJSONArray("itemContent");
            if (arrSrcItems != null && !arrSrcItems.isEmpty()) {
                // filter empty keywords item
                try {
                    int count = arrSrcItems.size();
                    for (int i = 0; i < count; ++i) {
                        JSONObject item = arrSrcItems.getJSONObject(i);
                        String keywords = item.getString("keywords");
                        if (!TextUtils.isEmpty(keywords)) {
                            arrItems.add(item);
                        }
                    }
                } catch (Throwable e) {
                    LogUtil2.log("GNB", TAG, Log.WARN, "keywords filter error：" + Log.getStackTraceString(e));
                }
            }
        } catch (Throwable e) {
            LogUtil2.log("GNB", TAG, Log.WARN, "setBottomSearchInner error：" + Log.getStackTraceString(e));
        }

        return arrItems;
    }

    public void setStatusBarStyle(JSONObject statusBarStyle) {
        if (isToolbarNull(toolbar)) {
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            applyStatusBarStyle(statusBarStyle);
        } else {
            toolbar.post(() -> postSetStatusBarStyle(statusBarStyle));
        }
    }

    private void postSetStatusBarStyle(JSONObject statusBarStyle) {
        applyStatusBarStyle(statusBarStyle);
    }

    /**
     * statusBarStyle must be non-null. Its style string, which may be null, is passed to the
     * toolbar as it is.
     */
    private void applyStatusBarStyle(JSONObject statusBarStyle) {
        String style = statusBarStyle.getString("style");
        toolbar.setStatusBarTextColors(style);
    }

    public void setSearchButtonImage(JSONObject iconImage) {
        if (isToolbarNull(toolbar)) {
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            applySearchButtonImage(iconImage);
        } else {
            toolbar.post(() -> postSetSearchButtonImage(iconImage));
        }
    }

    private void postSetSearchButtonImage(JSONObject iconImage) {
        applySearchButtonImage(iconImage);
    }

    private void applySearchButtonImage(JSONObject iconImage) {
        String buttonImageUrl = iconImage.getString("buttonImageUrl");
        toolbar.setSearchButton(buttonImageUrl);
    }

    /**
     * Apart from initToolbarData, this is the only method that creates a lazy toolbar. It returns
     * 0 when no toolbar can be built.
     */
    public int getNavBarHeight() {
        if (isToolbarNull(toolbar)) {
            ensureToolbar();
        }

        if (isToolbarNull(toolbar)) {
            return 0;
        }
        return toolbar.getNavBarHeight();
    }

    /**
     * The static helpers take a context and use the toolbar's when one exists; the constructor's
     * context is used only before a toolbar exists.
     */
    public int getPinHeight() {
        return toolbar == null ? GNBToolbar.getPinHeight(context) : GNBToolbar.getPinHeight(toolbar.getContext());
    }

    public int getStatusBarHeight() {
        return toolbar == null ? GNBToolbar.getStatusBarHeight(context) : GNBToolbar.getStatusBarHeight(toolbar.getContext());
    }

    /**
     * Always posts, even when called on the main thread, whereas most setters run inline there.
     */
    public void hideToolbar() {
        if (isToolbarNull(toolbar)) {
            return;
        }
        toolbar.post(() -> doHideToolbar());
    }

    private void doHideToolbar() {
        toolbar.hide();
    }

    public void showToolbar() {
        if (isToolbarNull(toolbar)) {
            return;
        }

        toolbar.post(() -> doShowToolbar());
    }

    private void doShowToolbar() {
        toolbar.show();
    }

    public void hideBackButton() {
        if (isToolbarNull(toolbar)) {
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            applyHideBackButton();
        } else {
            toolbar.post(() -> postHideBackButton());
        }
    }

    private void postHideBackButton() {
        applyHideBackButton();
    }

    public void hideBackButtonCompat() {
        hideBackButton();
    }

    private void applyHideBackButton() {
        toolbar.hideCompBackBtn();
    }

    public void showBackButton() {
        if (isToolbarNull(toolbar)) {
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            applyShowBackButton();
        } else {
            toolbar.post(() -> postShowBackButton());
        }
    }

    private void postShowBackButton() {
        applyShowBackButton();
    }

    public void showBackButtonCompat() {
        showBackButton();
    }

    private void applyShowBackButton() {
        toolbar.showCompBackBtn();
    }

    public void onContentScrollChanged(int position) {
        if (isToolbarNull(toolbar)) {
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            toolbar.onContentScrollChanged(position);
        } else {
            toolbar.post(() -> applyContentScrollChanged(position));
        }
    }

    private void applyContentScrollChanged(int position) {
        toolbar.onContentScrollChanged(position);
    }

    /**
     * The checks run in order, and the first one that fails reports its skip reason: no toolbar,
     * an empty channel code, ding disabled, and then already dinged or not logged in, which share
     * HAD_DING. Only when every check passes does the decision move to the ChannelDbProxy
     * executor. The country code is read here on the calling thread and handed to that task.
     */
    private void dispatchDingResult(boolean isAuto, ResultCallback callback,
                                    boolean dingResult, JSONObject errorInfo, long delay) {
        if (isToolbarNull(toolbar)) {
            notifyResult(false, GnbConstants.DingSkipReason.TOOLBAR_NULL, callback);
            return;
        }

        String countryCode = AccountCountry.getCountryCode();

        String pageChannelId = toolbar.getChannelCode();
        if (TextUtils.isEmpty(pageChannelId)) {
            notifyResult(false, GnbConstants.DingSkipReason.CHANNEL_ID_EMPTY, callback);
            return;
        }
        DingState dingState = DingManager.getInstance().getDingState(pageChannelId);
        if (!dingState.isEnable()) {
            notifyResult(false, GnbConstants.DingSkipReason.DISABLE_DING, callback);
            return;
        }
        AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        if (dingState.isDing() || !accountFacade.isLogin()) {
            notifyResult(false, GnbConstants.DingSkipReason.HAD_DING, callback);
            return;
        }

        // The database-backed decision runs inside the executor task, and its notifyResult calls
        // are made from that task rather than from the caller's thread.
        ChannelDbProxy.getExecutor().execute(() -> handleDingDisplay(dingResult, errorInfo, countryCode, pageChannelId, delay, isAuto, callback));
    }

    /**
     * Guide records are keyed by country, channel, day and a type number. This class saves type 1
     * for the bubble built from errorInfo, 12 for the revisit bubble and 13 for the first-visit
     * bubble, and it only reads type 3. The errorInfo bubble is tried first; otherwise the visit
     * history picks first visit, revisit or normal visit, each limited by fatigue checks, and a
     * skipped bubble may install the retain-dialog listener instead.
     */
    private void handleDingDisplay(boolean dingResult, JSONObject errorInfo,
                                   String countryCode, String pageChannelId, long delay,
                                   boolean isAuto, ResultCallback callback) {
        ChannelDbProxy manager = ChannelDbProxy.getInstance(toolbar.getContext());

        int visitType = 0;  //0: 正常访问，1: 复访，2: 首访
        Calendar calendar = Calendar.getInstance();
        // today is the yyyyMMdd text parsed to a long, the same key format as sinceDay below.
        long today = Long.valueOf(dateFormat.format(calendar.getTime()));

        // Reached only from the automatic path, because queryDingState passes dingResult false and
        // a null errorInfo. On the automatic path the ResultCallback is null, so returning here
        // without notifyResult drops no result.
        if (dingResult && errorInfo != null) {
            if (!(manager.hasGuideExact(countryCode, pageChannelId, today, 12) ||
                    manager.hasGuideExact(countryCode, pageChannelId, today, 13) ||
                    manager.hasGuideExact(countryCode, pageChannelId, today, 3))) {
                GlobalNaviBarLog.info(TAG, pageChannelId + "频道：展示权益钉");
                manager.saveVisit(countryCode, pageChannelId, today);
                GuideBubble.showDelayed(toolbar, errorInfo, countryCode, pageChannelId, delay, 1);
                manager.saveGuide(countryCode, pageChannelId, today, 1);
                return;
            } else {
                GlobalNaviBarLog.info(TAG, pageChannelId + "频道：" + "已展示过行为钉或挽留弹窗，不再展示权益钉");
            }
        }

        // visitType becomes 2 when the channel has no visit record. This check runs before today's
        // visit is saved below, so the first call for a channel still finds no visit.
        if (!manager.hasVisit(countryCode, pageChannelId)) {
            visitType = 2;
        }

        // Only the automatic path records a visit; queryDingState never calls saveVisit, though it
        // can still save guide records further down.
        if (isAuto) {
            manager.saveVisit(countryCode, pageChannelId, today);
        }

        ResultSet visitCount = manager.queryVisitCount(countryCode, pageChannelId);
        if (visitCount != null && visitCount.next()) {
            GlobalNaviBarLog.info(TAG, pageChannelId + "频道的访问天数为：" + visitCount.getInt("nums"));
        }

        // Going back 13 days through DAY_OF_MONTH relies on Calendar's lenient rollover. For
        // example, day 5 minus 13 gives day -8, which Calendar normalises into the previous month.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 13);
        long sinceDay = Long.valueOf(dateFormat.format(calendar.getTime()));
        // A visit since sinceDay sets visitType to 1, overriding the first-visit value set above.
        if (manager.hasVisitsSince(countryCode, pageChannelId, sinceDay)) {
            visitType = 1;
        }

        if (visitType == 1) {
            // A type-1 bubble already shown today blocks the revisit bubble, and a type-12 guide
            // on any day since sinceDay counts as revisit fatigue.
            if (!manager.hasGuideExact(countryCode, pageChannelId, today, 1)) {
                if (!manager.hasGuideSince(countryCode, pageChannelId, sinceDay, 12)) {
                    GlobalNaviBarLog.info(TAG, pageChannelId + "频道：复访");
                    GuideBubble.showDelayed(toolbar, null, countryCode, pageChannelId, delay, 2);
                    manager.saveGuide(countryCode, pageChannelId, today, 12);
                    notifyResult(true, null, callback);
                } else {
                    // After revisit fatigue, the retain listener is still installed unless a type
                    // 12 or type 13 guide was already recorded today.
                    if (!(manager.hasGuideExact(countryCode, pageChannelId, today, 12) ||
                            manager.hasGuideExact(countryCode, pageChannelId, today, 13))) {
                        GlobalNaviBarLog.info(TAG, today + ": 未展示过行为钉，可展示挽留弹窗");
                        setDingRetainListener();
                    }
                    notifyResult(false, GnbConstants.DingSkipReason.REACH_RETURN_FATIGUE, callback);
                    GlobalNaviBarLog.info(TAG, today + ": 达到复访疲劳度，不展示行为钉复访");
                }
            } else {
                notifyResult(false, GnbConstants.DingSkipReason.HAD_SHOW, callback);
                GlobalNaviBarLog.info(TAG, today + ": 已展示过权益钉，不展示行为钉复访");
            }
        } else if (visitType == 2) {
            if (!manager.hasGuideExact(countryCode, pageChannelId, today, 1)) {
                // The first-visit bubble is shown when canShowGuide returns false for type 13.
                // This check is made by country and day, without the channel.
                if (!manager.canShowGuide(countryCode, today, 13)) {
                    GlobalNaviBarLog.info(TAG, pageChannelId + "频道：首访");
                    GuideBubble.showDelayed(toolbar, null, countryCode, pageChannelId, delay, 3);
                    manager.saveGuide(countryCode, pageChannelId, today, 13);
                    notifyResult(true, null, callback);
                } else {
                    if (!(manager.hasGuideExact(countryCode, pageChannelId, today, 12) ||
                            manager.hasGuideExact(countryCode, pageChannelId, today, 13))) {
                        GlobalNaviBarLog.info(TAG, today + ": 未展示过行为钉，可展示挽留弹窗");
                        setDingRetainListener();
                    }
                    notifyResult(false, GnbConstants.DingSkipReason.REACH_FIRST_FATIGUE, callback);
                    GlobalNaviBarLog.info(TAG, today + ": 达到首访疲劳度，不展示行为钉首访");
                }
            } else {
                notifyResult(false, GnbConstants.DingSkipReason.HAD_SHOW, callback);
                GlobalNaviBarLog.info(TAG, today + ": 已展示过权益钉，不展示行为钉首访");
            }
        } else {
            // On a normal visit no bubble is shown. The retain listener is installed only if no
            // type 1, 12 or 13 guide was recorded today for this channel.
            if (!(manager.hasGuideExact(countryCode, pageChannelId, today, 1) ||
                    manager.hasGuideExact(countryCode, pageChannelId, today, 12) ||
                    manager.hasGuideExact(countryCode, pageChannelId, today, 13))) {
                GlobalNaviBarLog.info(TAG, today + ": 未展示过权益钉和行为钉，可展示挽留弹窗");
                setDingRetainListener();
            }
            notifyResult(false, GnbConstants.DingSkipReason.LESS_THEN_DAYS, callback);
            GlobalNaviBarLog.info(TAG, pageChannelId + "频道" + "正常访问");
        }
    }

    /**
     * The provider returns retainDialog as it stands when the toolbar asks, which may still be
     * null if DingManager has not delivered a dialog.
     */
    private void setDingRetainListener() {
        toolbar.setDingRetainClickListener(new GNBToolbar.DingRetainProvider() {
            @Override
            public DingRetainDialog getRetainDialog() {
                return retainDialog;
            }
        });
    }

    /**
     * errorCode is the ordinal of the reason, so reordering DingSkipReason changes the codes that
     * callers receive. Every failing call in this class passes a non-null reason, which
     * reason.ordinal() requires.
     */
    private void notifyResult(boolean dingResult, GnbConstants.DingSkipReason reason, ResultCallback callback) {
        if (callback != null) {
            JSONObject result = new JSONObject();
            result.put("success", dingResult);
            if (!dingResult) {
                result.put("errorCode", reason.ordinal());
            }
            callback.result(result);
        }
    }

    /**
     * The toolbar's current height, the same as getNavBarHeight.
     */
    public int getToolbarHeight() {
        return getNavBarHeight();
    }

    /**
     * Height of the bottom search bar; falls back to the constructor's context when no toolbar
     * exists yet.
     */
    public int getSearchBarHeight() {
        return GNBToolbar.getBtmSearchHeight(toolbar == null ? context : toolbar.getContext());
    }

    public int getExpandHeight() {
        return GNBToolbar.getExpandHeight(toolbar == null ? context : toolbar.getContext());
    }

    /*
      ======================================
       Event Callback
       ======================================
     **/

    public void setOnBackClickListener(GNBToolbar.ItemClickListener onBackClickListener) {
        if (isToolbarNull(toolbar)) {
            return;
        }
        toolbar.setOnBackClickListener(onBackClickListener);
    }

    public void setOnAddressClickListener(GNBToolbar.ItemClickListener onAddressClickListener) {
        if (isToolbarNull(toolbar)) {
            return;
        }
        toolbar.setOnAddressClickListener(onAddressClickListener);
    }

    public void setOnDingClickListener(GNBToolbar.ItemClickListener listener) {
        if (isToolbarNull(toolbar)) {
            return;
        }
        toolbar.setOnDingClickListener(listener);
    }

    public void setOnMoreClickListener(GNBToolbar.ItemClickListener onMoreClickListener) {
        if (isToolbarNull(toolbar)) {
            return;
        }
        toolbar.setOnMoreClickListener(onMoreClickListener);
    }

    @Deprecated
    public void setOnBtmSearchClickListener(GNBToolbar.ItemClickListener onBtmSearchClickListener) {
        if (isToolbarNull(toolbar)) {
            return;
        }
        toolbar.setOnBtmSearchClickListener(onBtmSearchClickListener);
    }

    /**
     * One listener serves both the bottom and the middle search bar, whereas the deprecated setter
     * sets only the bottom one.
     */
    public void setOnSearchClickListeners(GNBToolbar.ItemClickListener onSearchClickListener) {
        if (isToolbarNull(toolbar)) {
            return;
        }
        toolbar.setOnBtmSearchClickListener(onSearchClickListener);
        toolbar.setOnMIDSearchClickListener(onSearchClickListener);
    }

    /**
     * 设置搜索按钮的监听
     */
    public void setOnSearchBtnClickListener(GNBToolbar.ItemClickListener onSearchBtnClickListener) {
        if (isToolbarNull(toolbar)) {
            return;
        }
        toolbar.setOnSearchBtnClickListener(onSearchBtnClickListener);
    }

    public void setOnKeywordsExposureListener(GNBToolbar.KeywordsExposureListener keywordsExposureListener) {
        if (isToolbarNull(toolbar)) {
            return;
        }
        toolbar.setOnKeywordsExposureListener(keywordsExposureListener);
    }

    public void setOnTitleClickListener(GNBToolbar.ItemClickListener onTitleClickListener) {
        if (isToolbarNull(toolbar)) {
            return;
        }
        toolbar.setOnTitleClickListener(onTitleClickListener);
    }

    public String getChannelCode() {
        if (isToolbarNull(toolbar)) {
            return null;
        }
        return toolbar.getChannelCode();
    }

    public String getPageSpm() {
        if (isToolbarNull(toolbar)) {
            return null;
        }
        return toolbar.getPageSpm();
    }

    /**
     * Returns null when there is no toolbar, when the channel code is empty, or when the switch is
     * off, so callers must handle null.
     */
    public DingState getDingState() {
        if (isToolbarNull(toolbar)) {
            return null;
        }

        String pageChannelCode = getChannelCode();
        if (TextUtils.isEmpty(pageChannelCode)) {
            return null;
        }

        if (!globalNavigationEnable) {
            return null;
        }

        return DingManager.getInstance().getDingState(pageChannelCode);
    }

    public boolean isGlobalNavigationEnabled() {
        return globalNavigationEnable;
    }

    /**
     * Stored before the null check, so a later bindToolbarData attaches it even when no toolbar
     * exists yet.
     */
    public void setDingCallback(GNBToolbar.ContentChangeListener onDingClickListener) {
        dingCallback = onDingClickListener;

        if (isToolbarNull(toolbar)) {
            return;
        }
        toolbar.bindDingCallback(dingCallback);
    }

    private volatile boolean enabled = true;

    public void setDingEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Runs the same checks as the automatic path, but with isAuto false, dingResult false and a
     * zero delay, so no visit is recorded and the errorInfo bubble is never considered.
     */
    public void queryDingState(JSONObject params, ResultCallback callback) {
        setDingEnabled(true);
        dispatchDingResult(false, callback, false, null, 0L);
    }

    public void showRightMenu(JSONObject menu, GNBToolbar.ItemClickListener onRightClickListener) {
        if (isToolbarNull(toolbar)) {
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            applyRightMenu(menu, onRightClickListener);
        } else {
            toolbar.post(() -> postShowRightMenu(menu, onRightClickListener));
        }
    }

    private void postShowRightMenu(JSONObject menu, GNBToolbar.ItemClickListener onRightClickListener) {
        applyRightMenu(menu, onRightClickListener);
    }

    /**
     * The use mode is set before the menu is shown, and a failure in either call is logged and not
     * passed on.
     */
    private void applyRightMenu(JSONObject menu, GNBToolbar.ItemClickListener onRightClickListener) {
        try {
            toolbar.setUseMode((byte) 1);
            toolbar.showCompRightMenu(menu, onRightClickListener);
        } catch (Throwable e) {
            LogUtil2.log("GNB", TAG, Log.WARN, Log.getStackTraceString(e));
        }
    }

    /**
     * Takes Object so that the same check serves both the toolbar and its more-menu.
     */
    private boolean isToolbarNull(Object toolbar) {
        return toolbar == null;
    }
}
