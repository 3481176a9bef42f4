/*
 * Hosts a Muise page fragment for a template URL taken from the intent, or, on the debugger path,
 * only switches on the debugger and connects it to pageUrl before finishing. In the normal path,
 * onCreate resolves templateUrl and pageUrl, runs the parent onCreate, then sets the layout, finds
 * the container, sets up the status bar, adds the fragment and shows loading. The fragment's
 * render listener callbacks hide that loading view again. An empty templateUrl stops setup after
 * onDowngrade, which only logs. The analytics page name and properties are saved in onPause and
 * restored in onResume. Each method first hands its call to $ipChange when that field is set.
 */
package me.ele.search.xsearch.muise;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_ability.page.MUSPageFragment;
import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.chrome.XSDebugger;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTPageHitHelper;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.ui.ActivityContent;
import me.ele.base.utils.ImmersiveUtils;
import me.ele.component.ContentLoadingActivity;
import me.ele.router.Routable;
import me.ele.router.Params;
import me.ele.router.RouterAlias;
import me.ele.search.R;

@Routable
@Params(value = {"", ":S{_ms_immersive_container}"})
@RouterAlias("eleme://muise_scan")
public class MuiseRemoteActivity extends ContentLoadingActivity implements
        MUSPageFragment.OnMSDowngradeListener, IMUSRenderListener {
    static {
        ReportUtil.addClassCallTime(1137795422);
        ReportUtil.addClassCallTime(1975537242);
        ReportUtil.addClassCallTime(-311268728);
    }

    public static transient volatile IpChange $ipChange;
    private final static String TAG = "MUSPageActivity";

    private FrameLayout container;

    // Read from the intent in resolveUrl. When it is empty, no fragment is created and onCreate
    // stops after onDowngrade.
    public String templateUrl;
    // Captured in onPause and pushed back to the tracker in onResume. Both are null before the
    // first pause, so the first resume skips the properties and passes a null page name.
    private Map<String, String> pageProperties;
    private String pageName;

    private MUSPageFragment pageFragment;
    private MuiseNavigationAdapter navigationAdapter;

    private static final String EMPTY_EXTRA_KEY = "";

    // Passed to the fragment, or on the debugger path to XSDebugger.connect. A subclass may set it
    // before onCreate, but in the normal path resolveUrl overwrites it.
    public String pageUrl;
    // Chooses the branch in onCreate. Only "/xsdebugger_connect" takes the debugger branch; any
    // other value builds the page.
    public String path = "/muise_scan";
    private static final String BIZ_CODE = "wh_muise";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("", new Object[]{this, savedInstanceState});
            return;
        }
        // Runs before either branch.
        MuiseEnvironment.init(getApplication());
        try {
            // The debugger branch still runs the parent onCreate before finish. A Throwable here
            // is only printed, and onCreate carries on below.
            if (path != null && path.equals("/xsdebugger_connect")) {
                super.onCreate(savedInstanceState);
                XSDebugger.turnOn();
                XSDebugger.getInstance().connect(pageUrl);
                finish();
                return;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Fills templateUrl and pageUrl from the intent. The emptiness check and initFragment
        // below both depend on them.
        resolveUrl();

        super.onCreate(savedInstanceState);

        // With no template there is nothing to render, so the method returns before the layout,
        // the fragment and loading are set up.
        if (TextUtils.isEmpty(templateUrl)) {
            MUSLog.i(TAG, EMPTY_EXTRA_KEY);
            onDowngrade();
            return;
        }

        setContentView(2131494265);

        // Must follow setContentView, because the container view exists only once the layout is
        // set.
        findContainer();

        setupStatusBar();

        initFragment();

        navigationAdapter = new MuiseNavigationAdapter(this);
        navigationAdapter.setUrl(this.templateUrl);

        // The null check covers the case where initFragment returned early and left pageFragment
        // unset.
        if (this.pageFragment != null) {
            this.pageFragment.setNavigationAdapter(this.navigationAdapter);
            this.pageFragment.setRenderListener(this);
        }

        setupViews();

        // Loading stays visible until a render, refresh, exception or destroyed callback calls
        // hideLoading.
        showLoading();
    }

    private void resolveUrl() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("", new Object[]{this});
            return;
        }
        // The template address comes from the extra keyed by EMPTY_EXTRA_KEY, the same key used
        // below as the query parameter name.
        templateUrl = getIntent().getStringExtra(EMPTY_EXTRA_KEY);
        pageUrl = getIntent().getStringExtra("ltracker_original_scheme");
        if (TextUtils.isEmpty(pageUrl)) {
            Uri.Builder builder = Uri.parse("eleme://muise_scan/muise_scan_dev").buildUpon();
            builder.appendQueryParameter(EMPTY_EXTRA_KEY, templateUrl);
            pageUrl = builder.toString();
        } else {
            try {
                Uri uri = Uri.parse(pageUrl);
                uri = uri.buildUpon().path("muise_scan_dev").build();
                pageUrl = uri.toString();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    // Does nothing for an empty templateUrl and leaves pageFragment null. The null checks in
    // onCreate, onActivityResult, handleBackPressed and onDestroy handle that case.
    private void initFragment() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("", new Object[]{this});
            return;
        }
        if (TextUtils.isEmpty(this.templateUrl)) {
            return;
        }
        pageFragment = MUSPageFragment.newInstance(this.templateUrl, this.pageUrl, null, null);
        // set listeners
        pageFragment.setOnDowngradeListener(this);

        // init fragment
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.container, pageFragment, "ali_mus_fragment_tag");
        // commit() is asynchronous, so the fragment attaches to the container after this method
        // returns.
        ft.commit();
    }

    private void setupStatusBar() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("", new Object[]{this});
            return;
        }
        // Immersive pages get a transparent, translucent status bar.
        if (isImmersive()) {
            ImmersiveUtils.setStatusBarColor(getWindow(), 0);
            ImmersiveUtils.setTranslucentStatusBar(getWindow());
        }
    }

    @Override
    public ActivityContent onCreateContent() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (ActivityContent) ipChange.ipc$dispatch("", new Object[]{this});
        }
        // Immersive pages use a plain ActivityContent built on this activity instead of the
        // parent's default content.
        if (isImmersive()) {
            return new ActivityContent(this);
        }
        return super.onCreateContent();
    }

    private boolean isImmersive() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("", new Object[]{this})).booleanValue();
        }
        // Immersive only on API 19 and above, and only when the _ms_immersive_container extra
        // equals "true" exactly. A missing extra or a read failure gives false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                String immersive = getIntent().getStringExtra("_ms_immersive_container");
                if (TextUtils.equals(immersive, "true")) {
                    return true;
                }
            } catch (Exception e) {
                MUSLog.e(TAG, e);
            }
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("", new Object[]{this, item})).booleanValue();
        }
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button first offers the back action to the page fragment. The default
                // handling runs only if the fragment does not consume it.
                return handleBackPressed() || super.onOptionsItemSelected(item);
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Try to handle back pressed action in the page fragment
     *
     * @return true if handled, false otherwise
     */
    public boolean handleBackPressed() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("", new Object[]{this})).booleanValue();
        }
        // Returns false when there is no fragment or it is detached, so callers fall back to
        // default back handling.
        return pageFragment != null && !pageFragment.isDetached() && pageFragment.onBackPressed();
    }

    private void findContainer() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("", new Object[]{this});
            return;
        }
        container = (FrameLayout) findViewById(R.id.container);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data});
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the page fragment after the parent has handled it.
        if (pageFragment != null) {
            pageFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("", new Object[]{this});
            return;
        }
        if (pageProperties != null) {
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(this, pageProperties);
        }
        // Restores what onPause saved before super.onResume runs.
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(this, pageName);
        super.onResume();
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("", new Object[]{this});
            return;
        }
        // Copies the tracker's current properties into a new map, so later changes to the tracker
        // do not alter the saved set.
        pageProperties = new HashMap<String, String>(UTAnalytics.getInstance().getDefaultTracker().getPageProperties(this));
        pageName = UTPageHitHelper.getInstance().getCurrentPageName();

        super.onPause();
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("", new Object[]{this});
            return;
        }
        // The fragment is destroyed after the activity's own teardown. Any Throwable it throws is
        // swallowed, so onDestroy still completes.
        super.onDestroy();
        try {
            if (pageFragment != null) {
                pageFragment.onDestroy();
            }
        } catch (Throwable e) {

        }
    }

    @Override
    public void onDowngrade() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("", new Object[]{this});
            return;
        }
        // Only logs; no fallback page is opened.
        MUSLog.e(TAG, "");
    }

    @Override
    public void onPrepareSuccess(MUSInstance instance) {
        // Does no local work; the call only goes to $ipChange when that field is set.
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("", new Object[]{this, instance});
        }
    }

    // Every outcome, whether success, failure, exception or destroy, hides the loading view shown
    // at the end of onCreate.
    @Override
    public void onRenderSuccess(MUSInstance instance) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("", new Object[]{this, instance});
            return;
        }
        hideLoading();
    }

    // A failure also only hides loading; no error view is shown here.
    @Override
    public void onRenderFailed(MUSInstance instance, int errCode, String msg, boolean isRefresh) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("", new Object[]{this, instance, Integer.valueOf(errCode), msg, Boolean.valueOf(isRefresh)});
            return;
        }
        hideLoading();
    }

    @Override
    public void onRefreshSuccess(MUSInstance instance) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("", new Object[]{this, instance});
            return;
        }
        hideLoading();
    }

    @Override
    public void onRefreshFailed(MUSInstance instance, int errCode, String msg, boolean isRefresh) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("", new Object[]{this, instance, Integer.valueOf(errCode), msg, Boolean.valueOf(isRefresh)});
            return;
        }
        hideLoading();
    }

    @Override
    public void onJSException(MUSInstance instance, int errCode, String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("", new Object[]{this, instance, Integer.valueOf(errCode), msg});
            return;
        }
        hideLoading();
    }

    @Override
    public void onFatalException(MUSInstance instance, int errCode, String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("", new Object[]{this, instance, Integer.valueOf(errCode), msg});
            return;
        }
        hideLoading();
    }

    // A destroyed instance also hides loading, so the loading view is not left showing.
    @Override
    public void onDestroyed(MUSDKInstance instance) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("", new Object[]{this, instance});
            return;
        }
        hideLoading();
    }

    // Has no local work beyond handing the call to $ipChange.
    private void setupViews() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("", new Object[]{this});
        }
    }

    // Has no local work beyond handing the call to $ipChange.
    @Override
    public void onForeground(MUSInstance instance) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("", new Object[]{this, instance});
        }
    }
}
