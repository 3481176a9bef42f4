/*
 * Shows a bottom-sheet style popup that hosts an MUS page fragment rendering the template named in
 * the route parameters. onCreate reads the intent extras first, then sizes the container, loads
 * the fragment, shows a loading indicator and slides the container up. The fragment reports
 * render, refresh and exception callbacks back to this activity. Those callbacks hide the loading
 * indicator, remember the rendered instance and report to MuiseMonitor. Render and refresh
 * failures also show an error view whose retry button reloads the fragment. Back, a tap outside
 * the container, or a long enough downward drag finishes the activity with no transition
 * animation.
 */
package me.ele.muise.page;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_ability.page.MUSPageFragment;
import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.monitor.procedure.ViewToken;

import java.util.HashMap;

import me.ele.R;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.NetworkUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.muise.MuiseInitializer;
import me.ele.muise.monitor.MuiseMonitor;
import me.ele.router.Page;
import me.ele.router.Params;
import me.ele.router.Route;

@Page
@Params(value = { ":S{_mus_tpl}", ":S{_page_height}", ":S{_monitor_page}", ":S{_ut_page_params}" })
@Route(value = "eleme://muise_popup")
public class MuisePopupActivity extends BaseActivity implements MUSPageFragment.OnMSDowngradeListener,
        IMUSRenderListener {

    // Every method first reads this field. When AndroidInstantRuntime.support accepts it for that
    // method's key, the call goes to ipc$dispatch and the method's own body is skipped.
    private static transient IpChange $ipChange;
    private static final String TAG = "MUSPageActivity";
    // Popup height in pixels. parseIntent derives it from the dp string and caps it. It is used
    // both as the container height and as the slide-in start offset.
    private int pageHeight;
    private String template;
    private String monitorPage;
    private String originalScheme;
    private MUSPageFragment pageFragment;
    // Raw screen y of the last ACTION_DOWN on the container. -1 marks no drag in progress, and it
    // is reset to -1 when a drag snaps back.
    private float touchStartY = -1;
    // 130dp converted to pixels when the activity is constructed. A drag that ends further down
    // than this closes the popup.
    private final int dismissThreshold = DensityUtils.dp2px(130f);

    private ViewGroup rootView;
    private ContentLoadingLayout loadingLayout;
    private EleErrorView errorView;
    // Set from the _always_show_loading query parameter of the original scheme. When true, success
    // callbacks leave the loading indicator on screen.
    private boolean alwaysShowLoading;
    // Set in onRenderSuccess. The retry button clears it after removing its render listener.
    private MUSInstance instance;

    // pageName and pageId come from the _ut_page_params JSON and are returned by the tracking
    // getters at the end. Both stay null if the extra is absent or parsing throws first.
    private String pageName;
    private String pageId;

    static {
        ReportUtil.addClassCallTime(-148036668);
        ReportUtil.addClassCallTime(1975537242);
        ReportUtil.addClassCallTime(-311268728);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32197")) {
            ipChange.ipc$dispatch("32197", new Object[]{this, savedInstanceState});
            return;
        }

        // The framework is initialised, and the intent fields are filled, before super.onCreate
        // runs.
        MuiseInitializer.init(getApplication(), null);
        parseIntent();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sc_activity_muise_popup);

        loadingLayout = (ContentLoadingLayout) findViewById(R.id.muise_popup_frame);
        errorView = (EleErrorView) findViewById(R.id.muise_popup_error_view);
        rootView = (ViewGroup) findViewById(R.id.muise_popup_root);
        // Mutates the existing layout params before the first layout pass, so the container starts
        // at pageHeight pixels tall.
        loadingLayout.getLayoutParams().height = this.pageHeight;
        // If the template is empty, loadFragment adds nothing, yet the loading indicator and
        // slide-in still run on the empty container.
        loadFragment();
        showLoading();
        animateIn();

        setupListeners();
    }

    @Override
    public void onBackPressed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32184")) {
            ipChange.ipc$dispatch("32184", new Object[]{this});
            return;
        }
        // super.onBackPressed is not called. closePopup already finishes without a transition, and
        // the second overridePendingTransition repeats that.
        closePopup();
        overridePendingTransition(0, 0);
    }

    @SuppressLint({"ClickableViewAccessibility"})
    private void setupListeners() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32170")) {
            ipChange.ipc$dispatch("32170", new Object[]{this});
            return;
        }
        // A tap on the root area outside the container closes the popup.
        rootView.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-529316015);
                ReportUtil.addClassCallTime(-1201612728);
            }

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "32414")) {
                    ipChange.ipc$dispatch("32414", new Object[]{this, v});
                    return;
                }
                closePopup();
            }
        });
        // The touch listener below returns true for every event. Touches on the container are
        // therefore consumed there and never reach the root's close listener.
        loadingLayout.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-529316014);
                ReportUtil.addClassCallTime(-1201612728);
            }

            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "32026")) {
                    ipChange.ipc$dispatch("32026", new Object[]{this, view});
                    return;
                }
            }
        });
        // Dragging the popup down past the threshold dismisses it
        loadingLayout.setOnTouchListener(new View.OnTouchListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-529316013);
                ReportUtil.addClassCallTime(-468432129);
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "32057")) {
                    return ((Boolean) ipChange.ipc$dispatch("32057", new Object[]{this, v, event})).booleanValue();
                }
                // Example: down at raw y 1000 and a move to 1200 gives a drag of 200px, which
                // shifts both views. With 3x density the threshold is 390px, so releasing at 1200
                // snaps back and releasing at 1500 closes. Upward drags are ignored during the
                // move.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dragY = event.getRawY() - touchStartY;
                        if (dragY > 0) {
                            // The error view moves with the container so both stay aligned while
                            // dragging.
                            loadingLayout.setTranslationY(dragY);
                            errorView.setTranslationY(dragY);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        float endY = event.getRawY() - touchStartY;
                        if (endY > dismissThreshold) {
                            closePopup();
                        } else {
                            // Snaps straight back to the resting position with no animation.
                            touchStartY = -1;
                            loadingLayout.setTranslationY(0);
                            errorView.setTranslationY(0);
                        }
                        break;
                    default:
                        break;
                }
                // Claiming every action keeps the whole gesture on the container.
                return true;
            }
        });
    }

    private void parseIntent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32341")) {
            ipChange.ipc$dispatch("32341", new Object[]{this});
            return;
        }
        // A throw at any step skips everything after it. For example, a missing or non-numeric
        // _page_height makes parseInt fail. pageHeight then stays 0, the cap is never applied, and
        // the tracking params are never read.
        try {
            this.template = getIntent().getStringExtra("_mus_tpl");
            this.originalScheme = getIntent().getStringExtra("ltracker_original_scheme");
            monitorPage = getIntent().getStringExtra("_monitor_page");
            String muisePageHeight = getIntent().getStringExtra("_page_height");

            Uri uri = Uri.parse(originalScheme);
            if (uri != null) {
                // Only the _always_show_loading key matters. Boolean.parseBoolean yields true only
                // for "true", ignoring case, and false for anything else, including null.
                for (String key : uri.getQueryParameterNames()) {
                    if (TextUtils.equals("_always_show_loading", key)) {
                        alwaysShowLoading = Boolean.parseBoolean(uri.getQueryParameter(key));
                    }
                }
            }

            // Example: "400" becomes 400dp, which is 1200px at 3x density. For a 2340px screen,
            // maxHeight is 2340/10*8 = 1872, so 1200 is kept. A value of 0 or less, or 800dp
            // (2400px), becomes 1872. The division comes before the multiplication, so a 2345px
            // screen also gives 1872.
            this.pageHeight = Integer.parseInt(muisePageHeight);
            this.pageHeight = DensityUtils.dp2px((float) pageHeight);
            int screenHeight = DensityUtils.getScreenHeight(this);
            // Height is capped at 80% of the screen
            int maxHeight = screenHeight / 10 * 8;
            if (pageHeight <= 0 || pageHeight > maxHeight) {
                pageHeight = maxHeight;
            }
            // The JSON carries pageName, pageId and an optional pageExtras object. Each extra
            // value is read as a string and pushed as a page property through
            // UTTrackerUtil.updatePageProperties.
            String utParamsStr = getIntent().getStringExtra("_ut_page_params");
            if (!TextUtils.isEmpty(utParamsStr)) {
                JSONObject utPageParams = JSONObject.parseObject(utParamsStr);
                this.pageName = utPageParams.getString("pageName");
                this.pageId = utPageParams.getString("pageId");
                if (utPageParams.containsKey("pageExtras")) {
                    JSONObject utPageExtraParams = utPageParams.getJSONObject("pageExtras");
                    HashMap<String, String> params = new HashMap<>();
                    for (String k : utPageExtraParams.keySet()) {
                        params.put(k, utPageExtraParams.getString(k));
                    }
                    UTTrackerUtil.updatePageProperties(this, params);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadFragment() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32087")) {
            ipChange.ipc$dispatch("32087", new Object[]{this});
            return;
        }
        // Shared with retry: with no template there is nothing to render, so no fragment is
        // created.
        if (TextUtils.isEmpty(template)) {
            return;
        }
        // The previous fragment gets onDestroy called directly before the replacement is built.
        // The replace below then removes it from the container.
        if (pageFragment != null) {
            pageFragment.onDestroy();
        }
        HashMap<String, String> config = new HashMap<>();
        config.put("largeHeapSize", "true");
        // The activity registers itself as both the downgrade and the render listener, so every
        // callback below comes from the fragment created here.
        pageFragment = MUSPageFragment.newInstance(template, originalScheme, null, config);
        pageFragment.setOnDowngradeListener(this);
        pageFragment.setRenderListener(this);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // muise_popup_frame is the loadingLayout's id. The rendered page therefore sits inside the
        // view that is dragged and animated. The tag lets the fragment be looked up by name.
        ft.replace(R.id.muise_popup_frame, pageFragment, "ali_mus_fragment_tag");
        ft.commit();
    }

    private void showLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32375")) {
            ipChange.ipc$dispatch("32375", new Object[]{this});
            return;
        }
        loadingLayout.showAlscLoading();
    }

    private void hideLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32148")) {
            ipChange.ipc$dispatch("32148", new Object[]{this});
            return;
        }
        loadingLayout.hideLoading();
    }

    private void closePopup() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32103")) {
            ipChange.ipc$dispatch("32103", new Object[]{this});
            return;
        }
        finish();
        overridePendingTransition(0, 0);
    }

    private void animateIn() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32381")) {
            ipChange.ipc$dispatch("32381", new Object[]{this});
            return;
        }
        // Slides from pageHeight pixels below its resting place up to 0 over 500 ms. Only the
        // container animates, not the error view.
        ObjectAnimator animator = ObjectAnimator.ofFloat(loadingLayout, "translationY", new float[]{this.pageHeight, 0});
        animator.setDuration(500);
        animator.start();
    }

    private void showError(final int errorCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32368")) {
            ipChange.ipc$dispatch("32368", new Object[]{this, errorCode});
            return;
        }
        // Hides the loading indicator and tags the container before the error view is shown.
        resetLoadingLayout();
        this.errorView.setVisibility(View.VISIBLE);
        // Without a network connection the error type is forced to 0, whatever code the callback
        // gave.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            this.errorView.setErrorType(0);
        } else {
            this.errorView.setErrorType(errorCode);
        }
        // The title, subtitle and retry button text are fixed strings. Only the positive button is
        // enabled.
        this.errorView.setErrorTitle("出错了");
        this.errorView.setErrorSubtitle("哎呀出错了，小宝正在检修中…");
        this.errorView.setPositiveButtonText("重新加载");
        this.errorView.setNegativeButtonEnable(false);
        this.errorView.setPositiveButtonEnable(true);
        // Each call installs a new positive-click listener in place of the previous one. A click
        // hides the error view, drops the stored instance and its render listener, then rebuilds
        // the fragment.
        this.errorView.setOnPositiveClickListener(new View.OnClickListener() {

            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-529316012);
                ReportUtil.addClassCallTime(-1201612728);
            }

            @Override
            public void onClick(View source) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "32405")) {
                    ipChange.ipc$dispatch("32405", new Object[]{this, source});
                    return;
                }
                errorView.setVisibility(View.GONE);
                if (instance != null) {
                    instance.removeRenderListener();
                    instance = null;
                }
                retry();
            }
        });
    }

    private void retry() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32361")) {
            ipChange.ipc$dispatch("32361", new Object[]{this});
            return;
        }
        // Returns before showLoading, so an empty template never leaves a spinner with no fragment
        // coming.
        if (TextUtils.isEmpty(this.template)) {
            return;
        }
        loadFragment();
        showLoading();
    }

    private void resetLoadingLayout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32159")) {
            ipChange.ipc$dispatch("32159", new Object[]{this});
            return;
        }
        hideLoading();
        if (loadingLayout != null) {
            // Marks the container with the "valid_view" value under the APM_VIEW_TOKEN key of the
            // monitor's view token.
            loadingLayout.setTag(ViewToken.APM_VIEW_TOKEN, "valid_view");
        }
    }

    @Override
    protected void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32205")) {
            ipChange.ipc$dispatch("32205", new Object[]{this});
            return;
        }
        // super.onDestroy runs first, then the hosted fragment's onDestroy. If the activity is
        // being destroyed without finishing, closePopup calls finish. Any Throwable during this
        // teardown is printed instead of propagating.
        super.onDestroy();
        try {
            if (pageFragment != null) {
                pageFragment.onDestroy();
            }
            if (!isFinishing()) {
                closePopup();
            }
        } catch (final Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onDowngrade() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32230")) {
            ipChange.ipc$dispatch("32230", new Object[]{this});
            return;
        }
        // MUSPageFragment通知降级
        MUSLog.e(TAG, "错误, 降级!");
    }

    @Override
    public void onRenderSuccess(MUSInstance instance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32329")) {
            ipChange.ipc$dispatch("32329", new Object[]{this, instance});
            return;
        }
        // Keeps the loading indicator when alwaysShowLoading is true. The instance is stored so
        // the retry path can detach it later, and success is reported under monitorPage.
        if (!alwaysShowLoading) {
            hideLoading();
        }
        this.instance = instance;

        MuiseMonitor.getInstance().reportSuccess(this.monitorPage);
    }


    @Override
    public void onRenderFailed(MUSInstance instance, int i, String error, boolean criticalErr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32312")) {
            ipChange.ipc$dispatch("32312", new Object[]{this, instance, Integer.valueOf(i), error, Boolean.valueOf(criticalErr)});
            return;
        }
        // The error code i goes both to the error view type and to the monitor, together with the
        // stage label "onRenderFailed".
        hideLoading();
        showError(i);

        MuiseMonitor.getInstance().reportError(this.monitorPage, this.template, i, error, "onRenderFailed");
    }

    @Override
    public void onRefreshSuccess(MUSInstance instance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32302")) {
            ipChange.ipc$dispatch("32302", new Object[]{this, instance});
            return;
        }
        if (!alwaysShowLoading) {
            hideLoading();
        }
    }

    @Override
    public void onRefreshFailed(MUSInstance instance, int i, String error, boolean criticalErr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32286")) {
            ipChange.ipc$dispatch("32286", new Object[]{this, instance, Integer.valueOf(i), error, Boolean.valueOf(criticalErr)});
            return;
        }
        // Same path as a render failure, with the stage label "onRefreshFailed".
        hideLoading();
        showError(i);

        MuiseMonitor.getInstance().reportError(this.monitorPage, this.template, i, error, "onRefreshFailed");
    }

    @Override
    public void onJSException(MUSInstance instance, int errCode, String error) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32255")) {
            ipChange.ipc$dispatch("32255", new Object[]{this, instance, Integer.valueOf(errCode), error});
            return;
        }
        // JS exceptions only hide the loading indicator and report. No error view is shown, so
        // whatever was rendered stays visible.
        hideLoading();

        MuiseMonitor.getInstance().reportError(this.monitorPage, this.template, errCode, error, "onJSException");
    }

    @Override
    public void onFatalException(MUSInstance instance, int errCode, String error) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32234")) {
            ipChange.ipc$dispatch("32234", new Object[]{this, instance, Integer.valueOf(errCode), error});
            return;
        }
        // Handled like a JS exception: no error view and no retry, just the report under the
        // "onFatalException" label.
        hideLoading();

        MuiseMonitor.getInstance().reportError(this.monitorPage, this.template, errCode, error, "onFatalException");
    }

    @Override
    public void onDestroyed(MUSDKInstance instance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32221")) {
            ipChange.ipc$dispatch("32221", new Object[]{this, instance});
            return;
        }
        // Destruction of the instance only hides the loading indicator.
        hideLoading();
    }

    @Override
    public void onForeground(MUSInstance instance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32251")) {
            // The guard has no return here, but nothing follows it, so both paths end the same
            // way. The same holds for the two callbacks below.
            ipChange.ipc$dispatch("32251", new Object[]{this, instance});
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32265")) {
            ipChange.ipc$dispatch("32265", new Object[]{this, Boolean.valueOf(hasCapture)});
        }
    }

    @Override
    public void onPrepareSuccess(MUSInstance instance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32275")) {
            ipChange.ipc$dispatch("32275", new Object[]{this, instance});
        }
    }

    @Override
    public String getUTPageId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32139")) {
            return (String) ipChange.ipc$dispatch("32139", new Object[]{this});
        }
        // pageId comes from _ut_page_params and is null when that extra was absent.
        return pageId;
    }

    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32113")) {
            return (String) ipChange.ipc$dispatch("32113", new Object[]{this});
        }
        return pageName;
    }

    @Override
    public String getSpmb() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32126")) {
            return (String) ipChange.ipc$dispatch("32126", new Object[]{this});
        }
        // Returns the same pageId as getUTPageId.
        return pageId;
    }
}
