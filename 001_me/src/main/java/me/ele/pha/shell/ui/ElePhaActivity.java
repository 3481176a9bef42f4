/*
 * Hosts PHA pages in an activity that sets up the status bar, listens on the event bus for
 * page-data, login and logout events, and records a page name on its launch intent. onCreate
 * creates the prefetcher and registers on the bus, and onDestroy clears the prefetcher and
 * unregisters, so the two stay paired. On exit it looks for a JsEventDispatcher tagged on the
 * current page's view and, if that dispatcher re-fires its stored event into the page, it cancels
 * the exit. Page appear and disappear reporting in onResume and onPause runs only while the
 * ltracker switch is off, and isPageTrackEnable returns that same switch.
 */
package me.ele.pha.shell.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.analytics.utils.StringUtils;
import com.ralrolia.android.ltracker.UTMonitor.LTrackerPageHelper;
import com.ralrolia.android.ltracker.ext.ITrackSwitch;
import com.ralrolia.android.ltracker.switcher.UTMonitorSwitcher;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.controller.PageViewController;
import com.taobao.pha.core.phacontainer.IPageFragment;
import com.taobao.pha.core.phacontainer.PageFragment;
import com.taobao.pha.core.phacontainer.ViewPagerFragment;
import com.taobao.pha.core.ui.view.IPageView;
import com.taobao.pha.core.utils.LogUtils;

import me.ele.base.EventBusWrapper;
import me.ele.component.web.api.extension.HybridExtension;
import me.ele.component.webcontainer.event.PageData;
import me.ele.component.webcontainer.plugin.FragmentProvider;
import me.ele.log.LogUtil2;
import me.ele.pha.shell.prefetch.PagePrefetcher;
import me.ele.pha.shell.webview.EleWebView;
import me.ele.pha.ui.AlscBasePhaActivity;
import me.ele.pha.util.StatusBarUtils2;
import me.ele.service.account.wrapper.LoginEvent;
import me.ele.service.account.wrapper.LogoutEvent;

public class ElePhaActivity extends AlscBasePhaActivity implements ITrackSwitch, FragmentProvider {
    /**
     * Checked at the top of every method: when AndroidInstantRuntime.support accepts the method
     * id, the call goes to ipc$dispatch with the receiver and arguments, and the local body is
     * skipped.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "ElePhaActivity";
    /**
     * Created in onCreate and cleared in onDestroy, so getShellHelper returns null before onCreate
     * has run.
     */
    private PagePrefetcher shellHelper;
    private EventBusWrapper eventBus;

    @Override
    public boolean isPageTrackEnable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "149101")) {
            return (Boolean) ipChange.ipc$dispatch("149101", new Object[]{this});
        }
        // The same switch, when on, makes onResume and onPause skip their manual appear and
        // disappear reporting.
        return UTMonitorSwitcher.isLTrackerEnable("ltracker_switch_pha_use_origin_context");
    }

    @Override
    public boolean isViewExpoTrackEnable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "149105")) {
            return (Boolean) ipChange.ipc$dispatch("149105", new Object[]{this});
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "149110")) {
            ipChange.ipc$dispatch("149110", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);

        // 新版状态栏沉浸写法
        if (canUseImmersiveStatusBar()) {
            // 设置状态栏的图标和字符是深色还是浅色
            StatusBarUtils2.setTranslucentStatus(getWindow());
            StatusBarUtils2.setStatusBarColor(getWindow(), Color.TRANSPARENT);
            StatusBarUtils2.setStatusBarLightMode(getWindow(), false);
        } else {
            // Without immersion the bar gets an opaque white background, and light mode is turned
            // on to match it.
            StatusBarUtils2.setStatusBarColor(getWindow(), Color.WHITE);
            StatusBarUtils2.setStatusBarLightMode(getWindow(), true);
        }
        shellHelper = new PagePrefetcher();

        this.eventBus = EventBusWrapper.getDefault();
        // Registering makes the three onEvent overloads receive PageData, LoginEvent and
        // LogoutEvent; onDestroy must unregister to stop delivery.
        eventBus.register(this);

        putPageName(getIntent());
    }

    // 将页面名称挂到intent上，便于其他模块获取
    private void putPageName(Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148841")) {
            ipChange.ipc$dispatch("148841", new Object[]{this, intent});
            return;
        }
        try {
            // If the extra is missing, Uri.parse gets null and throws; the catch below then prints
            // the error and the intent gets no page name.
            String pageUrl = intent.getStringExtra("manifestUrl");
            Uri uri = Uri.parse(pageUrl);
            String pageName = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
            intent.putExtra("WEB_CONTAINER_PAGE_NAME", pageName);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "149116")) {
            ipChange.ipc$dispatch("149116", new Object[]{this});
            return;
        }
        super.onDestroy();
        // clearRecent drops the prefetcher's recent state when the activity goes away.
        if (shellHelper != null) {
            shellHelper.clearRecent();
        }

        if (eventBus != null) {
            eventBus.unregister(this);
        }
    }


    @Override
    protected boolean isExitIntercepted() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "149097")) {
            return (Boolean) ipChange.ipc$dispatch("149097", new Object[]{this});
        }
        // Walks from the app controller to the current page's view and reads the tag that
        // EleWebView.setupUserAgent stored under hybridExtensionTagId.
        if (appController != null) {
            PageViewController controller = appController.getCurrentPageViewController();
            if (controller != null) {
                IPageView pageView = controller.getPageView();
                if (pageView.getView() != null) {
                    Object obj = pageView.getView().getTag(HybridExtension.hybridExtensionTagId);
                    if (obj instanceof EleWebView.JsEventDispatcher) {
                        // fireLastEvent returns true only when a stored event name exists and was
                        // sent to the page, and then the exit is cancelled; otherwise the base
                        // class decides.
                        if (((EleWebView.JsEventDispatcher) obj).fireLastEvent()) {
                            return true;
                        }
                    }
                }
            }
        }
        return super.isExitIntercepted();
    }

    @Override
    public Fragment getFragment() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148865")) {
            return (Fragment) ipChange.ipc$dispatch("148865", new Object[]{this});
        }
        // Unwraps the current page: a PageFragment is returned as is, a ViewPagerFragment yields
        // its current child, and any other type gives null.
        IPageFragment pageFragment = appController.getCurrentPageViewController().getPageFragment();
        Fragment fragment = null;
        try {
            if (pageFragment instanceof PageFragment) {
                fragment = (Fragment) pageFragment;
            } else if (pageFragment instanceof ViewPagerFragment) {
                fragment = (Fragment) ((ViewPagerFragment) pageFragment).getCurrentFragment();
            }
        } catch (Throwable e) {
            // A failing cast is printed and swallowed, so callers get null rather than an
            // exception.
            e.printStackTrace();
        }
        return fragment;
    }

    public PagePrefetcher getShellHelper() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "149078")) {
            return (PagePrefetcher) ipChange.ipc$dispatch("149078", new Object[]{this});
        }
        return this.shellHelper;
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "149156")) {
            ipChange.ipc$dispatch("149156", new Object[]{this});
            return;
        }
        super.onResume();
        // 新方案开启后由新方案统一处理
        if (!UTMonitorSwitcher.isLTrackerEnable("ltracker_switch_pha_use_origin_context")) {
            IPageFragment pageFragment = getTopPageFragment();
            if (pageFragment != null) {
                LTrackerPageHelper.pageAppearDonotSkip(pageFragment);
            }
        }
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "149150")) {
            ipChange.ipc$dispatch("149150", new Object[]{this});
            return;
        }
        // 新方案开启后由新方案统一处理
        if (!UTMonitorSwitcher.isLTrackerEnable("ltracker_switch_pha_use_origin_context")) {
            IPageFragment pageFragment = getTopPageFragment();
            if (pageFragment != null) {
                // Disappear is reported before super.onPause, mirroring onResume, which reports
                // appear after super.onResume.
                LTrackerPageHelper.pageDisAppear(pageFragment);
            }
        }
        super.onPause();
    }

    private IPageFragment getTopPageFragment() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "149087")) {
            return (IPageFragment) ipChange.ipc$dispatch("149087", new Object[]{this});
        }
        // Returns null when there is no controller, no top page view or a blank page key;
        // otherwise it looks up the fragment that is registered under that key.
        if (appController != null) {
            IPageView topPageView = appController.getTopPageView();
            if (topPageView != null) {
                String pagekey = topPageView.getPageKey();
                if (appController != null && StringUtils.isNotBlank(pagekey)) {
                    return appController.getPageFragmentWithKey(pagekey);
                }
            }
        }
        return null;
    }

    public void onEvent(PageData pageData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "149140")) {
            ipChange.ipc$dispatch("149140", new Object[]{this, pageData});
        } else if (pageData != null) {
            try {
                String url = pageData.getUrl();
                View topPageView = appController.getTopPageView().getView();
                LogUtils.loge(TAG, "触发登录，重新load页面");
                if (topPageView != null && (topPageView instanceof WVUCWebView) && url.equals(((WVUCWebView) topPageView).getUrl())) {
                    LogUtil2.log("WindVane", TAG, 6, "WebViewConfig 关闭触发ANR卡死进程的H5容器.");
                    finish();
                }
            } catch (Exception e) {
                // A null URL or a missing top page view throws inside the try and is only printed,
                // so the activity stays open.
                e.printStackTrace();
            }
        }
    }

    public void onEvent(LoginEvent loginEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "149120")) {
            ipChange.ipc$dispatch("149120", new Object[]{this, loginEvent});
            return;
        }
        try {
            View topPageView = appController.getTopPageView().getView();
            LogUtils.loge(TAG, "触发登录，重新load页面");
            // Only a WVUCWebView top page is reloaded so it picks up the new login state; other
            // page views are left untouched.
            if (topPageView != null && (topPageView instanceof WVUCWebView)) {
                ((WVUCWebView) topPageView).reload();
                PHASDK.adapter().getLogHandler().logi(TAG, "触发登录，重新load页面:" + ((WVUCWebView) topPageView).getCurrentUrl());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEvent(LogoutEvent logoutEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "149130")) {
            ipChange.ipc$dispatch("149130", new Object[]{this, logoutEvent});
            return;
        }
        try {
            PHASDK.adapter().getLogHandler().logi(TAG, "触发登出，重新load页面");
            View topPageView = appController.getTopPageView().getView();
            // Same reload as the login case, so the page redraws without the account.
            if (topPageView != null && (topPageView instanceof WVUCWebView)) {
                ((WVUCWebView) topPageView).reload();
                PHASDK.adapter().getLogHandler().logi(TAG, "触发登出，重新load页面" + ((WVUCWebView) topPageView).getCurrentUrl());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
