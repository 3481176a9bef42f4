/*
 * Hosts a Muise page in a full-screen transparent window and manages its loading, error and
 * back-press state. onCreate looks up the views and registers WindVane plugins and Rainbow config
 * once. It then binds the root view's JS implementation to the event bus and renders the template
 * URL through one MUSInstance made by MUSInstanceManager. Render callbacks and bus events switch a
 * loading indicator and an error panel on and off, and the panel's retry button calls
 * reloadInstance. onDestroy undoes the bus registration, the widget registry and the delayed hide
 * task.
 */
package me.ele.newretail.muise;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.mtop.wvplugin.MtopWVPlugin;
import com.taobao.search.rainbow.Rainbow;
import com.ut.device.UTDevice;

import javax.inject.Inject;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.ui.ActivityInflater;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.NetworkUtils2;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.component.ContentLoadingActivity;
import me.ele.component.errorview.EleErrorView;
import me.ele.extra.StringExtra;
import me.ele.newretail.muise.bridge.IdHolder;
import me.ele.newretail.muise.bridge.InstanceFlagHolder;
import me.ele.newretail.shop.bridge.PageWidgetRegistry;
import me.ele.newretail.shop.bridge.XslInitializer;
import me.ele.newretail.shop.xsl.muise.JsImplViewModel;
import me.ele.newretail.shop.xsl.muise.MUSEleWVApi;
import me.ele.newretail.shop.xsl.muise.MUSInstanceManager;
import me.ele.newretail.shop.xsl.muise.MuisePageRootView;
import me.ele.newretail.utils.ToastUtil2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouterAlias;
import me.ele.service.account.wrapper.UserHolder;

/**
 * Hosts a Muise page rendered from the {@code _mus_tpl} template URL.
 */
@Route
@Params({
    ":S{_mus_tpl}",
    ":S{_ms_immersive_container}"
})
@RouterAlias("eleme://muise_page_history")
public class MuiseActivity extends ContentLoadingActivity {

    // Read from the "_mus_tpl" intent extra and passed as the URL to renderByUrl.
    @Inject
    @StringExtra(key = "_mus_tpl")
    protected String templateName;

    /**
     * instance manager
     */
    protected MUSInstanceManager pageRenderer;

    // Registered as the last step of onCreate and unregistered in onDestroy.
    PageWidgetRegistry lifecycleHelper;

    MuisePageRootView rootView;

    FrameLayout errorContainer;

    EleErrorView errorView;

    private ErrorHelper errorHelper;

    // The page's single instance; null until renderPage attaches one, and null again after
    // reloadInstance releases it.
    private MUSInstance musInstance;
    // Makes initPlugins run its body once per activity object, so Rainbow and the plugins are not
    // set up twice.
    private boolean initialized;

    // Taken from the "ltracker_original_scheme" extra and passed as the second argument of
    // renderByUrl; it is null when the extra is absent.
    private String originalScheme;
    // Back is handed to the page only when this flag and loadingFinished are both true.
    private boolean renderSucceeded = false;
    private boolean loadingFinished = false;

    // Fallback that hides the spinner 15 seconds after a successful render; it is removed in
    // onDestroy and reloadInstance so it cannot fire on a released page.
    private Runnable hideLoadingTask = new Runnable() {
        @Override
        public void run() {
            hideLoading();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        StatusBarUtils2.setStatusBarColor(getWindow(), Color.TRANSPARENT);
        StatusBarUtils2.setTranslucentStatusBar(getWindow());
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The layout must be set before initViews, because bindJsImpl and renderPage use the
        // rootView and errorHelper it looks up.
        setContentView(R.layout.activity_muise);

        pageRenderer = new MUSInstanceManager();
        lifecycleHelper = new PageWidgetRegistry();

        initViews();

        initPlugins();
        bindJsImpl();
        renderPage();

        // Runs only after the first render has been started.
        lifecycleHelper.register();
    }

    @NonNull
    @Override
    protected ActivityInflater onCreateContent() {
        return new ActivityInflater(this);
    }

    private void initViews() {
        rootView = (MuisePageRootView) findViewById(R.id.fl_muise_container);
        this.errorContainer = (FrameLayout) findViewById(R.id.error_container);
        this.errorView = (EleErrorView) findViewById(R.id.error_view);
        originalScheme = getIntent().getStringExtra("ltracker_original_scheme");
        errorHelper = new ErrorHelper();
    }

    /**
     * register plugins
     */
    public void initPlugins() {
        // The flag is set before the work, so a repeat call returns at once.
        if (!initialized) {
            initialized = true;

            BaseApplication application = BaseApplication.get();

            Rainbow.init(AppUtils2.getVersionName(application), UTDevice.getUtdid(application), application);
            Rainbow.updateConfig();

            WVPluginManager.registerPlugin("MtopWVPlugin", MtopWVPlugin.class);
            WVPluginManager.registerPlugin("EleWVHybridAPI", MUSEleWVApi.class);

            XslInitializer.init(application);
        }
    }

    private void bindJsImpl() {
        // The JS implementation is registered on the bus here and unregistered in onDestroy; both
        // calls must stay paired.
        JsImplViewModel.bindJsImpl(this, rootView.getJsImpl());
        EventBusWrapper.getDefault().register(rootView.getJsImpl());
    }

    private void renderPage() {
        showLoading();

        // Attaches a new instance only when none exists, so calling renderPage again re-renders
        // the same instance.
        if (musInstance == null) {
            musInstance = pageRenderer.attachInstance(rootView, new MUSInstanceManager.RenderListenerAdapter() {
                @Override
                public void onRenderSuccess(MUSInstance instance) {
                    renderSucceeded = true;

                    // 15 * 1000 = 15000 ms; on success the spinner stays up until the page sends a
                    // disabled InstanceFlagHolder or this timer fires.
                    MainHandler2.uiHandler.postDelayed(hideLoadingTask, 15 * 1000);
                    errorHelper.hideError();
                }

                @Override
                public void onRenderFailed(MUSInstance instance, int errCode, String errorMsg, boolean fromRemote) {
                    renderSucceeded = false;
                    hideLoading();

                    ToastUtil2.showMessage((CharSequence) ("onRenderFailed, errorMsg:" + errorMsg));

                    // Error type 0 is shown while online; showError switches it to type 1 when
                    // there is no network.
                    errorHelper.showError(0);
                }

                @Override
                public void onRefreshSuccess(MUSInstance instance) {
                    renderSucceeded = true;

                    hideLoading();
                    errorHelper.hideError();
                }

                @Override
                public void onRefreshFailed(MUSInstance instance, int errCode, String errorMsg, boolean fromRemote) {
                    renderSucceeded = false;

                    hideLoading();
                    ToastUtil2.showMessage((CharSequence) ("onRefreshFailed, errorMsg:" + errorMsg));


                    errorHelper.showError(0);
                }

                @Override
                public void handleException(MUSInstance instance, int errCode, String errorMsg, boolean fromRemote) {
                    super.handleException(instance, errCode, errorMsg, fromRemote);

                    ToastUtil2.showMessage((CharSequence) ("onException, errorMsg:" + errorMsg));
                }

                @Override
                public void onDestroyed(MUSDKInstance instance) {
                    hideLoading();
                    // The destroyed instance is also released from the manager, so releaseAll in
                    // onDestroy does not meet it again.
                    if (instance != null) {
                        instance.destroy();
                        pageRenderer.releaseInstance(instance);
                    }
                }
            });
        }


        // Reset before each render, so back closes the activity until a success callback sets it
        // again.
        renderSucceeded = false;
        musInstance.renderByUrl(templateName, originalScheme, null, null);

    }

    public void onEvent(final IdHolder idHolder) {
        // The view changes are posted to the UI thread, because the event may be delivered on
        // another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                errorHelper.showError(0);
            }
        });
    }

    public void onEvent(UserHolder holder) {
        // A user-account event drops the current instance and clears the pending hide task.
        reloadInstance();
    }

    public void onEvent(InstanceFlagHolder holder) {

        // An event tagged with another instance is ignored; an event with no instance applies to
        // this page.
        if (holder.instance != null && holder.instance != musInstance) {
            return;
        }

        if (holder.enabled) {
            showLoading();
        } else {
            // Marks that the page has finished loading, which lets onBackPressed forward back to
            // the page.
            loadingFinished = true;
            hideLoading();
        }
    }

    @Override
    public void onResume() {
        // Renderers are resumed before super.onResume and paused before super.onPause.
        pageRenderer.resumeAll();
        super.onResume();
    }

    @Override
    protected void onPause() {
        pageRenderer.pauseAll();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Destroys this page's instance, then releaseAll frees whatever the manager still holds.
        if (musInstance != null) {
            musInstance.destroy();
        }

        pageRenderer.releaseAll();

        MainHandler2.uiHandler.removeCallbacks(hideLoadingTask);

        EventBusWrapper.getDefault().unregister(rootView.getJsImpl());

        lifecycleHelper.unregister();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Example: the render succeeded and the page then sent a disabled flag, so back sends
        // "nr_hide_overlay" to the page. If either flag is false, the default back behaviour runs.
        if (renderSucceeded && loadingFinished) {
            // let the page close its overlay instead of leaving
            if (musInstance != null) {
                musInstance.sendInstanceMessage("MUISE", "nr_hide_overlay", null);
            }
        } else {
            super.onBackPressed();
        }
    }

    private void reloadInstance() {
        // Removing the listener first stops callbacks from the released instance from changing
        // this page's state.
        if (musInstance != null) {
            musInstance.removeRenderListener();
            pageRenderer.releaseInstance(musInstance);
            // Setting this to null makes the next renderPage attach a fresh instance.
            musInstance = null;
            renderSucceeded = false;
        }

        MainHandler2.uiHandler.removeCallbacks(hideLoadingTask);

        initPlugins();
    }

    @Override
    public String getPageName() {
        return "retail_muise_ctn";
    }

    // Shows and hides the activity's error panel, using the activity's errorContainer and
    // errorView.
    public class ErrorHelper {

        ErrorHelper() {}

        void showError(int error_type) {
            // The spinner is hidden first, so it never covers the error panel.
            hideLoading();
            errorContainer.setVisibility(View.VISIBLE);
            // When there is no network, type 1 replaces whatever type the caller passed.
            if (!NetworkUtils2.isNetworkAvailable(getContext())) {
                errorView.setErrorType(1);
            } else {
                errorView.setErrorType(error_type);
            }
            errorView.setNegativeButtonEnable(false);
            // Retry hides the panel and then calls reloadInstance to release the current instance.
            errorView.setOnPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ErrorHelper.this.hideError();

                    reloadInstance();
                }
            });
        }

        void hideError() {
            errorContainer.setVisibility(View.GONE);
        }
    }
}
