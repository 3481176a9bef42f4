/*
 * Answers a page query with a snapshot of the home page's state. invoke posts the work to the main
 * handler and returns null at once, so the result reaches the caller only through
 * callback.onResult. The runnable reads the fragment found for the page, the mutual-task helper,
 * the shared HomepageState, the pop manager and the magnetic card's static flag, then packs them
 * all into one JSONObject. If anything throws before onResult, the stack trace is printed and the
 * caller gets no result.
 */
package me.ele.homepage.emagex.action;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.ActionHandler;
import me.ele.base.AppConfig3;
import me.ele.base.utils.MainHandler2;
import me.ele.homepage.HomePageFragment;
import me.ele.homepage.emagex.HomePageMagexUtils;
import me.ele.homepage.state2.HomepageState;
import me.ele.homepage.utils.Log;
import me.ele.homepage.utils.MutualTaskHelper;
import me.ele.homepage.view.component.magnetic.Magnetic1t2TemplateSCard;
import me.ele.pops2.PopManager;

public class HomePageStateAction implements ActionHandler {

    private static final String EMPTY = "";

    @Override
    public Object invoke(final PageContext2 page, Object s, Map map, final ActionCallback callback) {
        Log.i(EMPTY, "invoke, result, start receive");

        // Posting here means the fragment and its view state are read on the main thread, after
        // invoke has already returned.
        MainHandler2.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean isHomePage = false;
                    boolean isPullDowning = false;
                    boolean isLoading = false;
                    boolean isRefreshing = false;
                    boolean isFloorRefreshPending = false;
                    final HomePageFragment fragment = HomePageMagexUtils.getFragment(page);
                    // With no fragment for the page, all five fragment flags stay false, so
                    // isHomePage, isRefreshing, isSecondFloorAutoPulling and inFloor are all
                    // reported false.
                    if (fragment != null) {
                        isHomePage = fragment.isSelected();
                        isPullDowning = fragment.isSwipeRefreshMoved();
                        isLoading = fragment.isFloorRefreshing();
                        isRefreshing = fragment.isSwipeRefreshing();
                        isFloorRefreshPending = fragment.isFloorLoading();
                    }
                    boolean isPopupShowing = MutualTaskHelper.getInstance().isPopShowing();
                    boolean isThreeDSceneShowing = MutualTaskHelper.getInstance().isCurrentTask("3d_scene_card_animation");
                    boolean isAdSceneShowing = MutualTaskHelper.getInstance().isOtherPopShowing();//广告弹窗正在显示
                    boolean isSticky = HomepageState.getInstance().isTipShown();

                    JSONObject jsonObject = new JSONObject();
                    // True only when the fragment is selected and not floor refreshing. For
                    // example, a selected fragment whose isFloorRefreshing is true gives false
                    // here, and that refreshing state is reported separately as inFloor.
                    jsonObject.put("isHomePage", isHomePage && !isLoading);
                    jsonObject.put("isSticky", isSticky);
                    jsonObject.put("popupShowing", isPopupShowing);
                    jsonObject.put("threeDSceneShowing", isThreeDSceneShowing);
                    jsonObject.put("adSceneShowing", isAdSceneShowing);//广告弹窗正在显示
                    // True if a swipe refresh is running or isSwipeRefreshMoved reports that the
                    // refresh view has been moved.
                    jsonObject.put("isRefreshing", isRefreshing || isPullDowning);
                    jsonObject.put("homepageOffsetY", HomepageState.getInstance().getMode());
                    jsonObject.put("isSecondFloorAutoPulling", isFloorRefreshPending);
                    // Inverted: true when the pop manager reports no scene showing for the page's
                    // context.
                    jsonObject.put("mutexQueueEmpty", !PopManager.getInstance().isContextSceneShowing((Context) page.getContext()));
                    // Sent as an int, 1 or 0, unlike the boolean fields around it.
                    jsonObject.put("hasMagneticHome", Magnetic1t2TemplateSCard.magneticHomeShown ? 1 : 0);
                    jsonObject.put("inFloor", isLoading);

                    callback.onResult(page, jsonObject, null);
                    if (AppConfig3.debug) {
                        Log.i(EMPTY, "invoke, result=" + jsonObject.toString() + "\uff0c isPullDowning=" + isPullDowning);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
        return null;
    }

    @Override
    public String getName() {
        return "getHomePageState";
    }
}
