/*
 * Hosts a script-rendered page in a fragment, or acts as a one-shot debugger connector. onCreate
 * initializes the muise runtime, and when path holds the debugger value it connects and finishes.
 * Otherwise parseIntent reads the template and derives url, then the layout, status bar and page
 * fragment are set up in that order, and loading is shown until a render or refresh callback hides
 * it. The fragment receives activity results, back presses from the home item and destruction.
 * Analytics page name and properties are saved in onPause and restored in onResume.
 */
package me.ele.muise.tools;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_ability.page.MUSPageFragment;
import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSEnvironment;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.chrome.XSDebugger;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTPageHitHelper;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.ui.ActivityContent;
import me.ele.base.utils.StatusBarUtils;
import me.ele.component.ContentLoadingActivity;
import me.ele.muise.MuiseInitializer;
import me.ele.muise.NavigationAdapter;
import me.ele.router.Routable;
import me.ele.router.RouteAlias;
import me.ele.router.RouteMapping;

/**
 * Hosts a {@link MUSPageFragment} that renders the template given by the {@code _mus_tpl} intent extra.
 */
@Routable
@RouteAlias(value = {":S{_mus_tpl}", ":S{_ms_immersive_container}"})
@RouteMapping(value = "eleme://muise_scan")
public class MuiseRemoteActivity extends ContentLoadingActivity implements MUSPageFragment.OnMSDowngradeListener, IMUSRenderListener {
    private static transient IpChange $ipChange;
    private static final String LOG_TAG = "MUSPageActivity";
    private static final String TEMPLATE_KEY = "_mus_tpl";
    private static final String MUSE_FLAG_KEY = "wh_muise";
    // Stays null unless addPageFragment ran with a non-empty template, so every later use checks
    // for null first.
    private MUSPageFragment pageFragment;
    // Looked up by the same view id that the fragment transaction adds into.
    private FrameLayout container;
    private NavigationAdapter navigationAdapter;
    // Copy of the tracker's page properties taken in onPause and reapplied in onResume; null until
    // the first pause.
    private Map<String, String> pageProperties;
    // Page name captured in onPause; still null on the first onResume.
    private String pageName;
    // Filled either by a subclass before super.onCreate or by parseIntent; it becomes the
    // fragment's url or the debugger connection target.
    protected String url;
    protected String template;
    // Only the value "/xsdebugger_connect" changes the behaviour of onCreate; subclasses assign it
    // before calling super.onCreate.
    protected String path = "/muise_scan";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        // When the runtime has a replacement registered for this method id, the call and its
        // arguments go there and the body below is skipped; every method in this class follows the
        // same pattern.
        if (AndroidInstantRuntime.support(change, "-216650006")) {
            change.ipc$dispatch("-216650006", new Object[]{this, savedInstanceState});
        } else {
            // Runs before either branch, so initialization happens for the debugger case and for
            // page rendering alike.
            MuiseInitializer.init(this.getApplication(), null);

            try {
                // Debugger mode shows nothing and closes at once; the connection is attempted only
                // when the environment reports a debuggable build.
                if (this.path != null && this.path.equals("/xsdebugger_connect")) {
                    super.onCreate(savedInstanceState);
                    if (MUSEnvironment.isDebuggable()) {
                        XSDebugger.turnOn();
                        XSDebugger.getInstance().connect(this.url);
                    }
                    this.finish();
                    return;
                }
            } catch (Throwable e) {
                // A Throwable in the debugger branch is printed, and control falls through to the
                // normal page setup below.
                e.printStackTrace();
            }

            // parseIntent fills template and url, which the emptiness check and addPageFragment
            // below depend on.
            this.parseIntent();
            super.onCreate(savedInstanceState);
            // With no _mus_tpl extra (null or empty), no layout or fragment is set up; onDowngrade
            // only logs, so the activity stays open.
            if (TextUtils.isEmpty(this.template)) {
                MUSLog.i("MUSPageActivity", "没有wh_muise=true 或 _mus_tpl, 降级h5");
                this.onDowngrade();
            } else {
                // Order matters: findContainer and addPageFragment need the inflated layout, which
                // holds the fragment's container view.
                this.setContentView(2131494265);
                this.findContainer();
                this.applyImmersive();
                this.addPageFragment();
                this.navigationAdapter = new NavigationAdapter(this);
                this.navigationAdapter.setTemplateUrl(this.template);
                // onCreate only reaches this point with a non-empty template, so addPageFragment
                // has created the fragment; the render listener set here is what later hides the
                // loading view.
                if (this.pageFragment != null) {
                    this.pageFragment.setNavigationAdapter(this.navigationAdapter);
                    this.pageFragment.setRenderListener(this);
                }

                // prepareRender has no body beyond its dispatch check, so loading is shown
                // straight after the fragment transaction is committed.
                this.prepareRender();
                this.showLoading();
            }
        }
    }

    private void parseIntent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1039953942")) {
            change.ipc$dispatch("1039953942", new Object[]{this});
        } else {
            this.template = this.getIntent().getStringExtra("_mus_tpl");
            this.url = this.getIntent().getStringExtra("ltracker_original_scheme");
            if (TextUtils.isEmpty(this.url)) {
                this.url = Uri.parse("eleme://muise_scan/muise_scan_dev").buildUpon().appendQueryParameter("_mus_tpl", this.template).toString();
            } else {
                // An incoming scheme keeps its scheme, host and query, but its path is replaced by
                // muise_scan_dev; if rebuilding throws, the original string is kept.
                try {
                    this.url = Uri.parse(this.url).buildUpon().path("muise_scan_dev").build().toString();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

        }
    }

    private void addPageFragment() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-784851762")) {
            change.ipc$dispatch("-784851762", new Object[]{this});
        } else if (!TextUtils.isEmpty(this.template)) {
            // The fragment is added to the container with a fixed tag and with this activity as
            // downgrade listener; commit schedules the transaction instead of running it at once.
            this.pageFragment = MUSPageFragment.newInstance(this.template, this.url, null, null);
            this.pageFragment.setOnDowngradeListener(this);
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(2131297909, this.pageFragment, "ali_mus_fragment_tag");
            transaction.commit();
        }
    }

    private void applyImmersive() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-685626485")) {
            change.ipc$dispatch("-685626485", new Object[]{this});
        } else {
            if (this.isImmersiveContainer()) {
                // Colour 0 is fully transparent, and together with the translucent flag the page
                // content draws under the status bar.
                StatusBarUtils.setStatusBarColor(this.getWindow(), 0);
                StatusBarUtils.setTranslucentStatus(this.getWindow());
            }

        }
    }

    @Override
    protected ActivityContent onCreateContent() {
        IpChange change = $ipChange;
        // Immersive containers get a plain ActivityContent built from this activity instead of the
        // parent's default content.
        return AndroidInstantRuntime.support(change, "-480038102") ? (ActivityContent) change.ipc$dispatch("-480038102", new Object[]{this}) : (this.isImmersiveContainer() ? new ActivityContent(this) : super.onCreateContent());
    }

    private boolean isImmersiveContainer() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1381422506")) {
            return ((Boolean) change.ipc$dispatch("1381422506", new Object[]{this})).booleanValue();
        } else {
            // True only on API 19 or later when the _ms_immersive_container extra is exactly the
            // string "true"; any other value, a missing extra or an exception while reading it
            // yields false.
            if (Build.VERSION.SDK_INT >= 19) {
                try {
                    if (TextUtils.equals(this.getIntent().getStringExtra("_ms_immersive_container"), "true")) {
                        return true;
                    }
                } catch (Exception e) {
                    MUSLog.e("MUSPageActivity", e);
                }
            }

            return false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        IpChange change = $ipChange;
        // For the one item id checked here, the fragment gets the first chance to consume the
        // selection through handleBack; if it does not, the parent's handling runs. Other items go
        // straight to the parent.
        return AndroidInstantRuntime.support(change, "-661582223") ? ((Boolean) change.ipc$dispatch("-661582223", new Object[]{this, item})).booleanValue() : (item.getItemId() == 16908332 ? this.handleBack() || super.onOptionsItemSelected(item) : super.onOptionsItemSelected(item));
    }

    public boolean handleBack() {
        IpChange change = $ipChange;
        // Returns true only when a fragment exists, is not detached, and its own onBackPressed
        // consumed the event.
        return AndroidInstantRuntime.support(change, "121262204") ? ((Boolean) change.ipc$dispatch("121262204", new Object[]{this})).booleanValue() : this.pageFragment != null && !this.pageFragment.isDetached() && this.pageFragment.onBackPressed();
    }

    private void findContainer() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "1123098960")) {
            this.container = (FrameLayout) this.findViewById(2131297909);
        } else {
            change.ipc$dispatch("1123098960", new Object[]{this});
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2071032631")) {
            change.ipc$dispatch("2071032631", new Object[]{this, requestCode, resultCode, data});
        } else {
            // The parent handles the result first, then the fragment receives the same request
            // code, result code and data.
            super.onActivityResult(requestCode, resultCode, data);
            if (this.pageFragment != null) {
                this.pageFragment.onActivityResult(requestCode, resultCode, data);
            }

        }
    }

    @Override
    public void onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-887181095")) {
            change.ipc$dispatch("-887181095", new Object[]{this});
        } else {
            // Restores what onPause saved before the parent's onResume runs; on the first resume
            // the properties are skipped and the name passed is null.
            if (this.pageProperties != null) {
                UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(this, this.pageProperties);
            }

            UTAnalytics.getInstance().getDefaultTracker().updatePageName(this, this.pageName);
            super.onResume();
        }
    }

    @Override
    protected void onPause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-1882888466")) {
            change.ipc$dispatch("-1882888466", new Object[]{this});
        } else {
            // The HashMap copy keeps the values as they were at pause time, so later changes to
            // the tracker's own map do not alter the saved copy.
            this.pageProperties = new HashMap<>(UTAnalytics.getInstance().getDefaultTracker().getPageProperties(this));
            this.pageName = UTPageHitHelper.getInstance().getCurrentPageName();
            super.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "285666986")) {
            change.ipc$dispatch("285666986", new Object[]{this});
        } else {
            // The fragment's onDestroy is called after the parent's, and any Throwable it throws
            // is ignored.
            super.onDestroy();

            try {
                if (this.pageFragment != null) {
                    this.pageFragment.onDestroy();
                }
            } catch (Throwable ignored) {
            }

        }
    }

    @Override
    public void onDowngrade() {
        // Reached from the fragment's downgrade callback and from onCreate when no template is
        // given; it only writes an error log.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "368683151")) {
            change.ipc$dispatch("368683151", new Object[]{this});
        } else {
            MUSLog.e("MUSPageActivity", "错误, 降级!");
        }
    }

    @Override
    public void onRenderSuccess(MUSInstance instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-1424682618")) {
            change.ipc$dispatch("-1424682618", new Object[]{this, instance});
        } else {
            // Success and each failure callback below only hide the loading view shown at the end
            // of onCreate, and do nothing else.
            this.hideLoading();
        }
    }

    @Override
    public void onRenderFailed(MUSInstance instance, int errCode, String msg, boolean fatalError) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-2121554095")) {
            change.ipc$dispatch("-2121554095", new Object[]{this, instance, errCode, msg, fatalError});
        } else {
            this.hideLoading();
        }
    }

    @Override
    public void onRefreshSuccess(MUSInstance instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "930522655")) {
            change.ipc$dispatch("930522655", new Object[]{this, instance});
        } else {
            this.hideLoading();
        }
    }

    @Override
    public void onRefreshFailed(MUSInstance instance, int errCode, String msg, boolean fatalError) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-1355632104")) {
            change.ipc$dispatch("-1355632104", new Object[]{this, instance, errCode, msg, fatalError});
        } else {
            this.hideLoading();
        }
    }

    @Override
    public void onJSException(MUSInstance instance, int errCode, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "464885390")) {
            change.ipc$dispatch("464885390", new Object[]{this, instance, errCode, msg});
        } else {
            this.hideLoading();
        }
    }

    @Override
    public void onFatalException(MUSInstance instance, int errCode, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "938630251")) {
            change.ipc$dispatch("938630251", new Object[]{this, instance, errCode, msg});
        } else {
            this.hideLoading();
        }
    }

    @Override
    public void onDestroyed(MUSDKInstance instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "604900587")) {
            change.ipc$dispatch("604900587", new Object[]{this, instance});
        } else {
            this.hideLoading();
        }
    }

    @Override
    public void onPrepareSuccess(MUSInstance instance) {
        // The prepare and foreground callbacks do no work beyond the dispatch check.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-1068997261")) {
            change.ipc$dispatch("-1068997261", new Object[]{this, instance});
        }
    }

    @Override
    public void onForeground(MUSInstance instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-1727719046")) {
            change.ipc$dispatch("-1727719046", new Object[]{this, instance});
        }
    }

    private void prepareRender() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2085134169")) {
            change.ipc$dispatch("2085134169", new Object[]{this});
        }
    }

    static {
        // Runs once when the class is initialized and passes three fixed ids to
        // ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(-955980752);
        ReportUtil.addClassCallTime(1975537242);
        ReportUtil.addClassCallTime(-311268728);
    }
}
