/*
 * Hosts a tab-style container page in a full-screen FrameLayout and hands almost all work to a
 * RootViewController built from the intent's manifestUrl and originUrl extras. Lifecycle callbacks
 * are relayed to that controller after the matching super call, except onDestroy, which tears the
 * controller down first and clears the field. The BridgeHost methods and canSwitchTo let the
 * controller and web code drive the page: canSwitchTo swaps fragments into the host layout, while
 * the other calls forward to controller methods, often under different names. Those forwarding
 * calls become no-ops, or return null or false, once the field is null.
 */
package me.ele.android.elmlegocontainer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.log.TLog;

import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.android.elmlegocontainer.fragment.FragmentSwitcher2;
import me.ele.android.elmlegocontainer.fragment.LegoWebPageFragment;
import me.ele.android.elmlegocontainer.holder.PageController;
import me.ele.android.elmlegocontainer.holder.RootViewController;
import me.ele.component.web.ActivityResultCallback;
import me.ele.component.web.TabInfo;
import me.ele.component.web.ToolbarStyle;
import me.ele.component.web.UrlConsumer;
import me.ele.component.webcontainer.bridge.BridgeHost;

public class ELMTabPageActivity extends AppCompatActivity implements FragmentSwitcher2, BridgeHost {
    /**
     * Shared hook checked at the top of every method; when AndroidInstantRuntime.support accepts
     * it for that method's string key, the arguments, with this first, go to ipc$dispatch and the
     * method's own body is skipped.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "ELMTabPageActivity";
    /**
     * Owns the page's views and fragments; assigned in onCreate and set to null in onDestroy,
     * which is why each forwarding method checks it for null first.
     */
    private RootViewController tabController;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63369")) {
            ipChange.ipc$dispatch("63369", new Object[]{this, savedInstanceState});
            return;
        }
        // The host layout gets the tab_fragment_host id so that canSwitchTo can find it and
        // replace fragments into it.
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setId(R.id.tab_fragment_host);
        setContentView(frameLayout);

        // Both extras are put on the intent by TabPageRouter under the same keys when it opens
        // this screen.
        final Intent intent = getIntent();
        if (intent == null) {
            TLog.loge("ELMLego", TAG, "intent is null");
            finish();
        }
        final String manifestUrl = intent.getStringExtra("manifestUrl");
        final String url = intent.getStringExtra("originUrl");
        if (TextUtils.isEmpty(manifestUrl)) {
            TLog.loge("ELMLego", TAG, "manifestUrl is null");
            finish();
        }
        // The controller is constructed before super.onCreate, with this activity as its fragment
        // switcher, and its own onCreate runs afterwards with the same saved state.
        tabController = new RootViewController(this, manifestUrl, url, this);
        // FragmentActivity restores any saved fragment state during this call.
        super.onCreate(savedInstanceState);
        if (tabController != null) {
            tabController.onCreate(savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63381")) {
            ipChange.ipc$dispatch("63381", new Object[]{this});
            return;
        }
        super.onStart();
        if (tabController != null) {
            tabController.onStart();
        }
    }

    @Override
    protected void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63377")) {
            ipChange.ipc$dispatch("63377", new Object[]{this});
            return;
        }
        super.onResume();
        if (tabController != null) {
            tabController.onResume();
        }
    }

    @Override
    protected void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63375")) {
            ipChange.ipc$dispatch("63375", new Object[]{this});
            return;
        }
        super.onPause();
        if (tabController != null) {
            tabController.onPause();
        }
    }

    @Override
    protected void onStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63383")) {
            ipChange.ipc$dispatch("63383", new Object[]{this});
            return;
        }
        super.onStop();
        if (tabController != null) {
            tabController.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63372")) {
            ipChange.ipc$dispatch("63372", new Object[]{this});
            return;
        }
        // The controller is released before super.onDestroy and the field cleared, so any bridge
        // call arriving afterwards falls through its null check.
        if (tabController != null) {
            tabController.onDestroy();
            tabController = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63357")) {
            ipChange.ipc$dispatch("63357", new Object[]{this});
            return;
        }
        // Back is given to the current fragment only when it is a LegoWebPageFragment, and the
        // default handling is then skipped; with no controller, no page controller or another
        // fragment type, super.onBackPressed runs.
        if (tabController != null) {
            PageController pageController = tabController.getPageController();
            if (pageController != null) {
                Fragment fragment = pageController.getCurrentFragment();
                if (fragment instanceof LegoWebPageFragment) {
                    ((LegoWebPageFragment) fragment).handleBackPressed();
                    return;
                }
            }
        }
        super.onBackPressed();
    }

    /**
     * Replaces whatever sits in the host layout with fragment and commits synchronously;
     * commitNowAllowingStateLoss also permits this after the state has been saved, at the cost of
     * the change possibly not being kept. Returns false only when the host view is not found, and
     * true even if no transaction was made.
     */
    @Override
    public boolean canSwitchTo(Fragment fragment) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63274")) {
            return (boolean) ipChange.ipc$dispatch("63274", new Object[]{this, fragment});
        }
        View rootView = findViewById(R.id.tab_fragment_host);
        if (rootView == null) {
            return false;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.tab_fragment_host, fragment).commitNowAllowingStateLoss();
        }
        return true;
    }

    /**
     * Finishes the activity and reports true; no switching state is queried.
     */
    @Override
    public boolean isSwitching() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63289")) {
            return (boolean) ipChange.ipc$dispatch("63289", new Object[]{this});
        }
        finish();
        return true;
    }

    /**
     * Hands uri and callback to the controller's loadUri; once the controller is gone the call is
     * dropped and callback is not used.
     */
    @Override
    public void loadUrl(Uri uri, @NonNull ActivityResultCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63431")) {
            ipChange.ipc$dispatch("63431", new Object[]{this, uri, callback});
            return;
        }
        if (tabController != null) {
            tabController.loadUri(uri, callback);
        }
    }

    /**
     * enabled is applied as the navigation bar's visibility, not as an enabled state.
     */
    @Override
    public void setEnabled(boolean enabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63411")) {
            ipChange.ipc$dispatch("63411", new Object[]{this, Boolean.valueOf(enabled)});
            return;
        }
        if (tabController != null) {
            tabController.setNavigationBarVisible(enabled);
        }
    }

    @Override
    public void reload() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63338")) {
            ipChange.ipc$dispatch("63338", new Object[]{this});
            return;
        }
        if (tabController != null) {
            tabController.reload();
        }
    }

    /**
     * jsFuncName and callback are passed to executeJs; with no controller the callback is never
     * invoked here.
     */
    @Override
    public void evaluateJs(String jsFuncName, UrlConsumer callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63259")) {
            ipChange.ipc$dispatch("63259", new Object[]{this, jsFuncName, callback});
            return;
        }
        if (tabController != null) {
            tabController.executeJs(jsFuncName, callback);
        }
    }

    /**
     * Returns the controller's current URL, or null after onDestroy has cleared it.
     */
    @Override
    public String getUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63307")) {
            return (String) ipChange.ipc$dispatch("63307", new Object[]{this});
        }
        if (tabController != null) {
            return tabController.getCurrentUrl();
        }
        return null;
    }

    /**
     * Forwards the flag unchanged to the controller's setRefreshEnabled.
     */
    @Override
    public void setRefreshEnabled(boolean enabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63405")) {
            ipChange.ipc$dispatch("63405", new Object[]{this, Boolean.valueOf(enabled)});
            return;
        }
        if (tabController != null) {
            tabController.setRefreshEnabled(enabled);
        }
    }

    /**
     * Reports false when there is no controller, so callers see no history after onDestroy.
     */
    @Override
    public boolean canGoBack() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63353")) {
            return (boolean) ipChange.ipc$dispatch("63353", new Object[]{this});
        }
        if (tabController != null) {
            return tabController.canGoBack();
        }
        return false;
    }

    /**
     * Forwards the offset unchanged to the controller's setTopOffset.
     */
    @Override
    public void setTopOffset(int offset) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63401")) {
            ipChange.ipc$dispatch("63401", new Object[]{this, Integer.valueOf(offset)});
            return;
        }
        if (tabController != null) {
            tabController.setTopOffset(offset);
        }
    }

    /**
     * The timeout value is applied as the controller's bottom offset; no timer is started here.
     */
    @Override
    public void setTimeout(int timeout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63415")) {
            ipChange.ipc$dispatch("63415", new Object[]{this, Integer.valueOf(timeout)});
            return;
        }
        if (tabController != null) {
            tabController.setBottomOffset(timeout);
        }
    }

    /**
     * Returns the controller's page parameters, or null once the controller is gone.
     */
    @Override
    public Map<String, Object> getParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63298")) {
            return (Map<String, Object>) ipChange.ipc$dispatch("63298", new Object[]{this});
        }
        if (tabController != null) {
            return tabController.getPageParams();
        }
        return null;
    }

    /**
     * scrollable sets the visibility of the controller's loading view; nothing is made scrollable
     * here.
     */
    @Override
    public void setScrollable(boolean scrollable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63389")) {
            ipChange.ipc$dispatch("63389", new Object[]{this, Boolean.valueOf(scrollable)});
            return;
        }
        if (tabController != null) {
            tabController.setLoadingVisible(scrollable);
        }
    }

    /**
     * params go to setPageParams, while setExtras and setHeaders below use updatePageParams and
     * mergePageParams on the same page parameters.
     */
    @Override
    public void setParams(Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63392")) {
            ipChange.ipc$dispatch("63392", new Object[]{this, params});
            return;
        }
        if (tabController != null) {
            tabController.setPageParams(params);
        }
    }

    /**
     * extras are handed to updatePageParams on the controller.
     */
    @Override
    public void setExtras(Map<String, Object> extras) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63394")) {
            ipChange.ipc$dispatch("63394", new Object[]{this, extras});
            return;
        }
        if (tabController != null) {
            tabController.updatePageParams(extras);
        }
    }

    /**
     * headers are merged into the page parameters through mergePageParams rather than kept as
     * request headers.
     */
    @Override
    public void setHeaders(Map<String, Object> headers) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63398")) {
            ipChange.ipc$dispatch("63398", new Object[]{this, headers});
            return;
        }
        if (tabController != null) {
            tabController.mergePageParams(headers);
        }
    }

    /**
     * The int is passed to the controller as a background color.
     */
    @Override
    public void setCacheMode(int modeCache) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63420")) {
            ipChange.ipc$dispatch("63420", new Object[]{this, Integer.valueOf(modeCache)});
            return;
        }
        if (tabController != null) {
            tabController.setBackgroundColor(modeCache);
        }
    }

    /**
     * Each TabInfo in tabs becomes input to the controller's setMenuItems.
     */
    @Override
    public void setPlugins(List<TabInfo> tabs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63428")) {
            ipChange.ipc$dispatch("63428", new Object[]{this, tabs});
            return;
        }
        if (tabController != null) {
            tabController.setMenuItems(tabs);
        }
    }

    /**
     * Scrolls the page to the top through the controller; unlike onBackPressed it does not move
     * back through pages.
     */
    @Override
    public void goBack() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63327")) {
            ipChange.ipc$dispatch("63327", new Object[]{this});
            return;
        }
        if (tabController != null) {
            tabController.scrollToTop();
        }
    }

    /**
     * toolbarStyle is passed to the controller's setWebClient.
     */
    @Override
    public void setWebSettings(ToolbarStyle toolbarStyle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63384")) {
            ipChange.ipc$dispatch("63384", new Object[]{this, toolbarStyle});
            return;
        }
        if (tabController != null) {
            tabController.setWebClient(toolbarStyle);
        }
    }

    /**
     * The given string is shown as the page title.
     */
    @Override
    public void setUserAgent(String userAgent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63386")) {
            ipChange.ipc$dispatch("63386", new Object[]{this, userAgent});
            return;
        }
        if (tabController != null) {
            tabController.setTitle(userAgent);
        }
    }

    /**
     * title is shown as the subtitle, not through the activity's own title.
     */
    @Override
    public void setTitle(String title) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63316")) {
            ipChange.ipc$dispatch("63316", new Object[]{this, title});
            return;
        }
        if (tabController != null) {
            tabController.setSubtitle(title);
        }
    }

    /**
     * Always reports false.
     */
    @Override
    public boolean canSwitch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63345")) {
            return (boolean) ipChange.ipc$dispatch("63345", new Object[]{this});
        }
        return false;
    }

    /**
     * Refreshes the page through the controller; it neither finishes the activity nor releases the
     * controller, which only onDestroy does.
     */
    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63322")) {
            ipChange.ipc$dispatch("63322", new Object[]{this});
            return;
        }
        if (tabController != null) {
            tabController.refreshPage();
        }
    }
}
