/*
 * Declares what a Weex page's host screen must support: closing, exit handling, sharing, event
 * dispatch, title and bar styling, immersive mode and menu items, with map parameters passing
 * values untyped.
 */
package me.ele.eleweex.weex;

import java.util.List;
import java.util.Map;

import me.ele.component.web.ExitDialogConfig;
import me.ele.component.web.TabInfo;

public interface WeexContainer {
    void closePage();

    void setupShareMenu(Map<String, Object> params);

    void showSharePanel(Map<String, Object> params);

    void sendEvent(String event, Map<String, Object> params);

    void setExitEvent(String event);

    void setExitConfirm(ExitDialogConfig config);

    void setTitle(String title);

    void setLightStatusBar(Map<String, Object> params);

    void setNavBgColor(Map<String, Object> params);

    void setNavTextColor(Map<String, Object> params);

    void setImmersiveMode(boolean immersive);

    void setTriggerHeight(int height);

    void onShowMenuItems(List<TabInfo> tabInfoList);

    void onHideMenuItems();
}
