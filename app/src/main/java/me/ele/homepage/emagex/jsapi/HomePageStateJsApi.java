/*
 * Answers the getHomePageState JS action asynchronously. invoke posts a task to the main handler
 * and returns null at once, and that task later passes a JSON snapshot of home page state to
 * callback.onComplete. When the Weex home page config is on, the flags come from the
 * HomeToolbarState singleton. Otherwise they come from the HomePageFragment found through the page
 * context, with fixed defaults when there is none. Popup, spotlight, 3D-scene and pop-manager
 * queries are added in every case. An exception inside the task is only printed, so the callback
 * is then not called.
 */
package me.ele.homepage.emagex.jsapi;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.base.DebugConfig;
import me.ele.base.utils.MainHandler2;
import me.ele.homepage.HomePageFragment;
import me.ele.homepage.emagex.HomePageMagexHelper;
import me.ele.homepage.state.HomeToolbarState;
import me.ele.homepage.utils.HomeMutualTaskHelper;
import me.ele.homepage.utils.JarvisHomePageConfig;
import me.ele.homepage.utils.Log;
import me.ele.homepage.view.component.magnetic.template.MagneticTemplateSCard;
import me.ele.pops2.PopManager;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;

public class HomePageStateJsApi implements Action3 {
    private static final String fragmentTag = "";

    @Override
    public String getName() {
        return "getHomePageState";
    }

    @Override
    public Object invoke(final PageContext2 context, Object param, Map nativeParam, final ActionCallback callback) {
        Log.i("", "invoke, result, start receive");

        // The work runs later on the UI handler, so callers must wait for the callback rather than
        // use the return value.
        MainHandler2.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean isHomePage, isPullDowning, isInFloor, currentHomePull, isFirstColdLaunchToday, autoPlay;

                    int toolBarStickyHeight;

                    // Each local takes the getter on its own line, and the result keys below are
                    // built from these locals. Changing an assignment here changes what the
                    // matching key reports.
                    if (JarvisHomePageConfig.getInstance().enableWeexHomePage()) {
                        isHomePage = HomeToolbarState.getInstance().getReady();
                        isPullDowning = HomeToolbarState.getInstance().getCampusEnabled();
                        isInFloor = HomeToolbarState.getInstance().getDismissed();
                        currentHomePull = HomeToolbarState.getInstance().getCampusMode();
                        autoPlay = HomeToolbarState.getInstance().getAutoPlay();
                        toolBarStickyHeight = HomeFragmentToolbar.getToolBarStickyHeight();
                        isFirstColdLaunchToday = HomeMutualTaskHelper.getInstance().isStartedToday();
                    } else {
                        HomePageFragment fragment = HomePageMagexHelper.getHomePageFragment(context);
                        if (fragment != null) {
                            isHomePage = fragment.isSelected();
                            isPullDowning = fragment.isSwipeRefreshMoved();
                            isInFloor = fragment.isFloorRefreshing();
                            currentHomePull = fragment.isSwipeRefreshing();
                            autoPlay = fragment.isFloorLoading();
                            toolBarStickyHeight = HomeFragmentToolbar.getToolBarStickyHeight();
                            isFirstColdLaunchToday = HomeMutualTaskHelper.getInstance().isStartedToday();
                        } else {
                            // 如果fragment为空，则以首页初始化为准，这些变量的初始状态
                            isHomePage = false;
                            isPullDowning = false;
                            isInFloor = false;
                            currentHomePull = false;
                            autoPlay = false;
                            toolBarStickyHeight = 0;
                            // Without a fragment, isFirstColdLaunchToday is the only flag that
                            // defaults to true.
                            isFirstColdLaunchToday = true;
                        }
                    }

                    boolean popupShowing = HomeMutualTaskHelper.getInstance().isPopShowing();
                    boolean threeDSceneShowing = HomeMutualTaskHelper.getInstance().isCurrentTask("3d_scene_card_animation");
                    boolean adSceneShowing = HomeMutualTaskHelper.getInstance().isSpotlightShowing();
                    boolean isSticky = HomeToolbarState.getInstance().getTipShown();

                    JSONObject result = new JSONObject();
                    // isHomePage is reported true only when the first flag is set and isInFloor is
                    // not. For example, true with isInFloor true gives false.
                    result.put("isHomePage", isHomePage && !isInFloor);
                    result.put("isSticky", isSticky);
                    result.put("popupShowing", popupShowing);
                    result.put("toolBarStickyHeight", toolBarStickyHeight);
                    result.put("threeDSceneShowing", threeDSceneShowing);
                    result.put("adSceneShowing", adSceneShowing);
                    // isRefreshing is true if either pull flag is set. For example,
                    // currentHomePull false and isPullDowning true gives true.
                    result.put("isRefreshing", currentHomePull || isPullDowning);
                    result.put("homepageOffsetY", HomeToolbarState.getInstance().getIndex());
                    result.put("isSecondFloorAutoPulling", autoPlay);
                    result.put("isFirstColdLaunchToday", isFirstColdLaunchToday);
                    // mutexQueueEmpty negates whether PopManager shows a pop for this page's
                    // context. The cast requires context.getContext() to be an Android Context.
                    result.put("mutexQueueEmpty", !PopManager.getInstance().isContextShowingPop((Context) context.getContext()));
                    // Sent as 1 or 0 from the static template flag, unlike the boolean keys around
                    // it.
                    result.put("hasMagneticHome", MagneticTemplateSCard.isTemplateShown ? 1 : 0);
                    result.put("inFloor", isInFloor);
                    callback.onComplete(context, result, null);
                    // The log runs only when DebugConfig.DEBUG is set. It comes after the
                    // callback, so it shows the values already sent.
                    if (DebugConfig.DEBUG) {
                        Log.i("", "invoke, result=" + result.toString() + "，" + " isPullDowning=" + isPullDowning);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        return null;
    }
}
