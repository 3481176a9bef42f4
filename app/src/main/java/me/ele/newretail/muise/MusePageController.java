/*
 * Chooses how to render a retail page and builds the fragment for it: a MUS page fragment driven
 * by a route template, or an H5 fragment when the route config selects the web page. load() reads
 * the environment's config, composes routeUrl from baseUrl and that config, and stores the result
 * in fragment, which the host must fetch with getFragment after each load or reload. As render
 * listener it keeps the rendered MUS instance for sendMessage and destroyInstance, and reports
 * start, failure and fallback through LoadCallback2.
 */
package me.ele.newretail.muise;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_ability.page.MUSPageFragment;
import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.mrt.utils.JsonUtil;

import java.util.HashMap;
import java.util.Set;

import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.StringUtils2;
import me.ele.newretail.common.RetailConfig;
import me.ele.newretail.muise.bridge.RouteInfo;
import me.ele.newretail.utils.ServiceFlagHelper;

import mtopsdk.mtop.domain.EnvModeEnum;

public class MusePageController implements MUSPageFragment.OnMSDowngradeListener, IMUSRenderListener {
    private static transient IpChange $ipChange;

    /**
     * Value of isShowH5 that selects the MUS route; any other value selects the H5 page unless the
     * service flag is on.
     */
    private static final String SHOW_H5_FLAG = "0";
    /**
     * Default route config for the online environment, passed through RetailConfig.getTabUrlJson;
     * its keys isShowH5, routeUrl, elderRouteUrl and H5Url are parsed into RouteInfo.
     */
    private static final String ONLINE_CONFIG = "{\"isShowH5\": \"0\",\"routeUrl\":\"_ms_immersive_container=true&_awlays_show_loading=false&_mus_tpl=https%3A%2F%2Fcdn.retail.example%2Fcode%2Fnpm%2F%40retail%2Fshop-solution%2F0.1.65%2Fpage%2Feshop%2Fnative.mus.wlm\",\"elderRouteUrl\": \"_ms_immersive_container=true&_awlays_show_loading=false&_mus_tpl=https%3A%2F%2Fcdn.retail.example%2Fcode%2Fnpm%2F%40retail%2Fshop-solution-sunset%2F0.0.1%2Fpage%2Feshop%2Fnative.mus.wlm\",\"H5Url\":\"https://h5.retail.example/newretail/p/eshop/?\"}";
    /**
     * Same shape as ONLINE_CONFIG, used for every environment other than ONLINE.
     */
    private static final String DEV_CONFIG = "{\"isShowH5\": \"0\",\"routeUrl\": \"_ms_immersive_container=true&_awlays_show_loading=false&_FLAGS=PPE&_mus_tpl=https%3A%2F%2Fdev.cdn.retail.example%2Fcode%2Fnpm%2F%40retail%2Fshop-solution%2F0.1.81%2Fpage%2Feshop%2Fnative.mus.wlm\",\"elderRouteUrl\": \"_ms_immersive_container=true&_awlays_show_loading=false&_mus_tpl=https%3A%2F%2Fdev.cdn.retail.example%2Fcode%2Fnpm%2F%40retail%2Fshop-solution-sunset%2F0.0.1%2Fpage%2Feshop%2Fnative.mus.wlm\",\"H5Url\": \"https://h5.retail.example/newretail/p/eshop/?\"}";

    static {
        ReportUtil.addClassCallTime(1000748966);
        ReportUtil.addClassCallTime(-311268728);
        ReportUtil.addClassCallTime(1975537242);
    }

    /**
     * Optional container handed to the MUS instance on render success; it must be set before
     * rendering succeeds to take effect.
     */
    private FrameLayout overlayContainer;

    /**
     * Null until load builds a fragment; each load that gets past parsing replaces it with a new
     * MUS or H5 fragment.
     */
    private Fragment fragment = null;

    private Context context;

    /**
     * Page URL the MUS route parameters are appended to with &, so it is expected to carry a query
     * already; its query is also copied onto the H5 URL.
     */
    private String baseUrl;

    private String routeUrl;

    private LoadCallback2 callback;

    /**
     * Set on render success and kept afterwards; null before the first successful render.
     */
    private MUSInstance musInstance;

    /**
     * Parsed from the _awlays_show_loading route parameter; when true, a successful refresh does
     * not report onLoadFailed.
     */
    boolean alwaysShowLoading;

    public MusePageController(Context context, LoadCallback2 callback, String baseUrl) {
        this.context = context;
        this.baseUrl = baseUrl;
        this.callback = callback;
    }

    public void load() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17473")) {
            ipChange.ipc$dispatch("17473", new Object[]{this});
            return;
        }

        // Every load, reload included, starts by telling the callback onLoadStart before the
        // config is read.
        notifyLoadStart();
        // The built-in JSON for the current environment goes to RetailConfig, and the JSON it
        // returns is what gets parsed.
        String configJson = RetailConfig.getTabUrlJson(getConfigJson());

        RouteInfo routeInfo = null;
        try {
            routeInfo = JsonUtil.fromJson(configJson, RouteInfo.class);

            // With the service flag on, elderRouteUrl is preferred and routeUrl is used only when
            // it is empty, regardless of isShowH5.
            if (ServiceFlagHelper.isServiceFlagOn()) {
                if (StringUtils2.isNotEmpty(routeInfo.getElderRouteUrl())) {
                    // Example: baseUrl "page?id=7" and route
                    // "_ms_immersive_container=true&_mus_tpl=..." give
                    // "page?id=7&_ms_immersive_container=true&_mus_tpl=...".
                    routeUrl = baseUrl.concat("&").concat(routeInfo.getElderRouteUrl());
                } else {
                    routeUrl = baseUrl.concat("&").concat(routeInfo.getRouteUrl());
                }

                renderMus();
            } else if (routeInfo.getIsShowH5().equalsIgnoreCase(SHOW_H5_FLAG)) {
                routeUrl = baseUrl.concat("&").concat(routeInfo.getRouteUrl());

                renderMus();
            } else {
                // H5 path: only the query of baseUrl is carried over, appended straight onto
                // H5Url, e.g. an H5Url ending in "?" plus query "id=7" ends in "?id=7"; an empty
                // query leaves H5Url as is.
                Uri uri = Uri.parse(baseUrl);
                final String query = uri.getQuery();

                routeUrl = routeInfo.getH5Url();
                if (!TextUtils.isEmpty(query)) {
                    routeUrl += query;
                }
                showH5Fragment();
                notifyLoadFailed();
            }
        } catch (Exception e) {
            // Parse or config errors report onLoadFailed then onFallback, and fragment keeps what
            // the previous load left; errors inside renderMus are caught there and never reach
            // this handler.
            notifyLoadFailed();
            notifyFallback();
        }
    }

    private String getConfigJson() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17409")) {
            return (String) ipChange.ipc$dispatch("17409", new Object[]{this});
        }

        // Follows the Mtop SDK's configured environment: only ONLINE uses the online config.
        if (MtopManager.getMtopInstance().getMtopConfig().envMode == EnvModeEnum.ONLINE) {
            return ONLINE_CONFIG;
        } else {
            return DEV_CONFIG;
        }
    }

    private void notifyFallback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17642")) {
            ipChange.ipc$dispatch("17642", new Object[]{this});
            return;
        }

        if (callback != null) {
            callback.onFallback();
        }
    }

    public Fragment getFragment() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17401")) {
            return (Fragment) ipChange.ipc$dispatch("17401", new Object[]{this});
        }

        return fragment;
    }

    private void renderMus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17456")) {
            ipChange.ipc$dispatch("17456", new Object[]{this});
            return;
        }

        try {
            // The loading flag is read from routeUrl before the fragment exists, so the render
            // callbacks see the value for this route.
            parseAlwaysShowLoading();
            // getQueryParameter below returns the decoded _mus_tpl value, so the percent-encoded
            // template in the route becomes a plain URL; a route without it yields null.
            Uri uri = Uri.parse(routeUrl);
            //获取_mus_tpl=url部分
            String musTpl = uri.getQueryParameter("_mus_tpl");

            HashMap<String, String> extendParams = new HashMap<>();
            extendParams.put("largeHeapSize", "true");

            // The previous fragment, MUS or H5, gets onDestroy before its replacement is built.
            if (fragment != null) {
                fragment.onDestroy();
            }
            // The fragment receives both the template URL and the full routeUrl, and reports
            // downgrade and render events back to this controller.
            final MUSPageFragment musFragment = MUSPageFragment.newInstance(musTpl, routeUrl, null, extendParams);
            musFragment.setOnDowngradeListener(this);
            musFragment.setRenderListener(this);

            // The navigation adapter needs an AppCompatActivity for its action bar; with any other
            // context the fragment runs without one.
            if (context instanceof AppCompatActivity) {
                MuiseNavBarAdapter navBarAdapter = new MuiseNavBarAdapter(((AppCompatActivity) context));
                navBarAdapter.setMusTpl(musTpl);
                if (musFragment != null) {
                    musFragment.setNavigationAdapter(navBarAdapter);
                    musFragment.setRenderListener(this);
                }
            }

            // Assigned only after setup finishes; if anything above throws, the trace is printed
            // and fragment keeps its previous value.
            fragment = musFragment;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseAlwaysShowLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17476")) {
            ipChange.ipc$dispatch("17476", new Object[]{this});
            return;
        }

        try {
            Uri uri = Uri.parse(routeUrl);
            if (uri != null) {
                Set<String> keys = uri.getQueryParameterNames();
                // Only the key spelled _awlays_show_loading is read; an absent key leaves the
                // field at its previous value, and any value other than true sets it false.
                for (String key : keys) {
                    if (TextUtils.equals("_awlays_show_loading", key)) {
                        alwaysShowLoading = Boolean.parseBoolean(uri.getQueryParameter(key));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showH5Fragment() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17436")) {
            ipChange.ipc$dispatch("17436", new Object[]{this});
            return;
        }

        // The composed routeUrl reaches the H5Fragment as its url argument.
        H5Fragment frag = new H5Fragment();

        Bundle extras = new Bundle();
        extras.putString("url", routeUrl);
        frag.setArguments(extras);
        this.fragment = frag;
    }

    public void setOverlayContainer(FrameLayout overlayContainer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17641")) {
            ipChange.ipc$dispatch("17641", new Object[]{this, overlayContainer});
            return;
        }

        this.overlayContainer = overlayContainer;
    }

    @Override
    public void onDestroyed(MUSDKInstance musdkInstance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17491")) {
            ipChange.ipc$dispatch("17491", new Object[]{this, musdkInstance});
        }
    }

    @Override
    public void onDowngrade() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17497")) {
            ipChange.ipc$dispatch("17497", new Object[]{this});
        }
    }

    @Override
    public void onForeground(MUSInstance musInstance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17527")) {
            ipChange.ipc$dispatch("17527", new Object[]{this, musInstance});
        }
    }

    @Override
    public void onRenderSuccess(MUSInstance musInstance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17621")) {
            ipChange.ipc$dispatch("17621", new Object[]{this, musInstance});
            return;
        }

        // Kept so sendMessage and destroyInstance can reach the rendered page.
        this.musInstance = musInstance;

        // The overlay container is attached under the tag MUSOverlayContainerHolder only if it was
        // set before this callback.
        if (overlayContainer != null) {
            musInstance.setTag("MUSOverlayContainerHolder", overlayContainer);
        }
    }

    @Override
    public void onRenderFailed(MUSInstance musInstance, int i, String s, boolean b) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17611")) {
            ipChange.ipc$dispatch("17611", new Object[]{this, musInstance, i, s, b});
            return;
        }

        // Render, refresh, JS and fatal failures all become the callback's onLoadFailed, without
        // the error code or message.
        notifyLoadFailed();
    }

    @Override
    public void onRefreshSuccess(MUSInstance musInstance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17591")) {
            ipChange.ipc$dispatch("17591", new Object[]{this, musInstance});
            return;
        }

        if (!alwaysShowLoading) {
            notifyLoadFailed();
        }
    }

    @Override
    public void onRefreshFailed(MUSInstance musInstance, int i, String s, boolean b) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17562")) {
            ipChange.ipc$dispatch("17562", new Object[]{this, musInstance, i, s, b});
            return;
        }

        notifyLoadFailed();
    }

    @Override
    public void onJSException(MUSInstance musInstance, int i, String s) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17533")) {
            ipChange.ipc$dispatch("17533", new Object[]{this, musInstance, i, s});
            return;
        }

        notifyLoadFailed();
    }

    @Override
    public void onFatalException(MUSInstance musInstance, int i, String s) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17502")) {
            ipChange.ipc$dispatch("17502", new Object[]{this, musInstance, i, s});
            return;
        }

        notifyLoadFailed();
    }

    @Override
    public void onPrepareSuccess(MUSInstance musInstance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17552")) {
            ipChange.ipc$dispatch("17552", new Object[]{this, musInstance});
        }
    }

    public MUSInstance getMusInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17425")) {
            return (MUSInstance) ipChange.ipc$dispatch("17425", new Object[]{this});
        }
        return musInstance;
    }

    private void notifyLoadStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17655")) {
            ipChange.ipc$dispatch("17655", new Object[]{this});
            return;
        }

        if (callback != null) {
            callback.onLoadStart();
        }
    }

    private void notifyLoadFailed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17429")) {
            ipChange.ipc$dispatch("17429", new Object[]{this});
            return;
        }

        if (callback != null) {
            callback.onLoadFailed();
        }
    }

    /**
     * Receiver of load progress; every notify method checks for a null callback first, so the
     * controller may be built without one.
     */
    public interface LoadCallback2 {

        void onLoadStart();

        void onLoadFailed();

        void onFallback();
    }

    /**
     * Messages go out on the MUISE channel of the stored instance; before the first render success
     * the call does nothing.
     */
    public void sendMessage(String type, JSONObject message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17483")) {
            ipChange.ipc$dispatch("17483", new Object[]{this, type, message});
            return;
        }

        if (this.musInstance != null) {
            musInstance.sendInstanceMessage("MUISE", type, message);
        }
    }

    /**
     * Reruns the whole load, including onLoadStart and a new fragment, so the host must fetch
     * getFragment again.
     */
    public void reload() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17630")) {
            ipChange.ipc$dispatch("17630", new Object[]{this});
            return;
        }

        load();
    }

    public void destroyInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17390")) {
            ipChange.ipc$dispatch("17390", new Object[]{this});
            return;
        }

        // The render listener is removed before destroying, so this controller gets no further
        // events; an instance already destroyed is skipped.
        if (musInstance != null && !musInstance.isDestroyed()) {
            musInstance.removeRenderListener();
            musInstance.destroy();
        }
    }
}
