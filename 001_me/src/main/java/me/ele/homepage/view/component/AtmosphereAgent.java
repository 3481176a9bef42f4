/*
 * Applies the homepage navigation atmosphere theme rather than showing cells: buildCells always
 * returns null. Each build decides whether to enable the toolbar gradient and bind this block's
 * fields to HomeThemeHelper. onCreate finds the toolbar, container and background image through
 * the host's ViewFinder, builds the helper, and registers for page-appear and scroll-idle events.
 * Those events flush the helper's pending bind. onDestroyView unregisters, turns off the gradient
 * and rebinds the helper with a null config.
 */
package me.ele.homepage.view.component;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.me.ele.android.datacenter.MessageCallback;

import java.util.ArrayList;

import me.ele.altriax.launcher.log.LaunchTimeLog;
import me.ele.android.agent.core.agent.BaseAgent;
import me.ele.android.agent.core.cell.CellAdapter;
import me.ele.android.agent.core.cell.Section;
import me.ele.base.BaseApplication;
import me.ele.base.utils.CollectionUtils2;
import me.ele.component.magex.DefaultMagexHost;
import me.ele.component.magex.model.BlockModel;
import me.ele.component.magex.provider.ViewFinder;
import me.ele.homepage.HomePageFragment;
import me.ele.homepage.log.HomeLog;
import me.ele.homepage.utils.HomeBizConfig;
import me.ele.service.page.PageLoader;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;
import me.ele.shopping.utils.theme.apptheme.HomeThemeHelper;

public class AtmosphereAgent extends BaseAgent implements MessageCallback{

    public static final String VIEW_CONTAINER_KEY = "view_container";
    public static final String IMAGE_THEME_BG_KEY = "image_theme_bg";

    private ViewGroup viewContainer;
    private HomeFragmentToolbar toolbar;
    private PageLoader dataSourceConfig;
    private HomeThemeHelper themeHelper;
    private ImageView themeBgImage;
    private static final String TAG = "AtmosphereAgent";

    @Override
    public void onCreate() {
        dataSourceConfig = BaseApplication.getInstance(PageLoader.class);
        // The host is cast to DefaultMagexHost outside the try, so onCreate requires that host
        // type.
        ViewFinder viewFinder = ((DefaultMagexHost)getHost()).getEngine().getProvider(ViewFinder.class);
        // If any cast or lookup fails, themeHelper stays null. Later binds and pending-bind runs
        // are then skipped, while the toolbar, if found, can still toggle its gradient.
        try {
            Activity activity = (Activity) getContext();
            toolbar = (HomeFragmentToolbar) viewFinder.findView("tag_toolbar");
            viewContainer = (ViewGroup) viewFinder.findView(AtmosphereAgent.VIEW_CONTAINER_KEY);
            themeBgImage = (ImageView) viewFinder.findView(AtmosphereAgent.IMAGE_THEME_BG_KEY);
            themeHelper = new HomeThemeHelper(activity, toolbar, viewContainer, themeBgImage);
        } catch (Exception e) {
            HomeLog.logError(TAG, e.toString(), false);
        }
        getDataCenter().registerCallback("event_page_appear", this);
        getDataCenter().registerCallback("event_scroll_state_idle", this);
        getDataCenter().registerCallback("event_scroll_state_idle_v2", this);
    }

    /**
     * All three registered events do the same thing: apply any bind the helper held back. The
     * return value is always null.
     */
    @Override
    public Object onCalled(String s, Object o) {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        switch (s){
            case "event_page_appear":
            case "event_scroll_state_idle":
            case "event_scroll_state_idle_v2":
                if (themeHelper != null) {
                    themeHelper.runPendingBind();
                }
                break;
            default:
                break;
        }

        return null;
    }

    private void enableToolbarGradient(){
        if (toolbar != null){
            toolbar.enableGradient();
        }
    }

    private void disableToolbarGradient(){
        if (toolbar != null){
            toolbar.disableGradient();
        }
    }

    @Override
    public ArrayList<Section> buildCells() {
        // With the atmosphere switch off, nothing is bound and the toolbar gradient is left as it
        // was.
        if (!HomeBizConfig.getInstance().isEnableHomeNavigationAtmosphere()) {
            return null;
        }

        if (LaunchTimeLog.isTraceEnabled()) {
            LaunchTimeLog.logLaunch("AtmosphereAgent#refresh data type:" + (dataSourceConfig.getMode() == 1 ? "online" : "cache") );
        }
        // Mode 0 stops here. Mode 1 is logged as online, and any other non-zero mode is logged as
        // cache but still proceeds.
        if (dataSourceConfig.getMode() == 0){
            return null;
        }
        try {
            DefaultMagexHost magexHost = (DefaultMagexHost)getHost();
            JSONObject atmosphereConfig = magexHost.getBlock(getAgentTag()).getFields();

            // Without a headImg config, an existing magnetic_1t2_template_s block turns the
            // gradient off. If that block is absent, the code falls through and binds the empty
            // config. With a config, a block that sets themeSkinUrl takes precedence and turns the
            // gradient off. Otherwise the gradient is enabled and the config is bound.
            BlockModel bgChannel = magexHost.getBlock("magnetic_1t2_template_s");
            if (CollectionUtils2.isEmpty(atmosphereConfig) || !atmosphereConfig.containsKey("headImg")){
                if (bgChannel  != null) {
                    // 没有氛围配置但存在 magnetic_1t2_template_s 楼层时，关闭 toolbar 渐变
                    disableToolbarGradient();

                    return null;
                }
            } else if (bgChannel != null
                && CollectionUtils2.isNotEmpty(bgChannel.getFields())
                && bgChannel.getFields().containsKey("themeSkinUrl")) {
                // 两者均存在且楼层配置了 themeSkinUrl 时，以该楼层为准
                disableToolbarGradient();
                return null;
            }

            boolean isDistributed = false;
            // isDistributed is true only when the page parameter is a Boolean true; a missing or
            // differently typed value counts as false.
            Object isDistributedObject = magexHost.getEngine().getPageParams().get("isDistributed");
            if (isDistributedObject instanceof Boolean) {
                isDistributed = ((Boolean) isDistributedObject).booleanValue();
            }
            enableToolbarGradient();
            if (themeHelper != null) {
                themeHelper.bind(atmosphereConfig, isHomeSelected(), isDistributed);
            }
        }catch (Exception e){
            HomeLog.logError(TAG, e.toString(), false);
        }

        return null;
    }

    /**
     * Reads the hosting fragment from page params; a missing fragment or a failed cast gives
     * false.
     */
    private boolean isHomeSelected() {
        HomePageFragment fragment;
        try {
            fragment = (HomePageFragment) ((DefaultMagexHost) getHost()).getEngine().getPageParams().get("Fragment");
            return fragment != null && fragment.isSelected();
        } catch (Exception e) {
            HomeLog.logError(TAG, e.toString(), false);
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        getDataCenter().unregisterCallback("event_page_appear", this);
        getDataCenter().unregisterCallback("event_scroll_state_idle", this);
        getDataCenter().unregisterCallback("event_scroll_state_idle_v2", this);
        // Turns the gradient off and binds a null config, so the theme is reset when the view goes
        // away.
        disableToolbarGradient();
        if (themeHelper != null) {
            themeHelper.bind(null, true, false);
        }
    }
}
