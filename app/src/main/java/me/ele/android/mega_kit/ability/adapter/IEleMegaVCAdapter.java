package me.ele.android.mega_kit.ability.adapter;

import java.util.List;
import java.util.Map;

/**
 * A page host whose navigation bar and page events abilities drive. The methods with a default
 * body are ones a host may lack: there they change nothing and report nothing.
 */
public interface IEleMegaVCAdapter {

    void setNavType(int type);

    void setNavTitle(Map<String, Object> params);

    void setNavTitleColor(Map<String, Object> params);

    void setNavImmersiveMode(boolean enabled);

    void setNavRightBarItems(List<Map<String, String>> items);

    void removeNavRightBarItems();

    void setNavTriggerHeight(float triggerHeight);

    Boolean isNavImmersiveMode();

    Map<String, Object> defaultHeightOfTopBar();

    void hookGoback(String event);

    void addEventListener(String eventName, ELMPageEventListenerCallback listener);

    void removeEventListener(String eventName);

    default Map<String, Object> getNavStyle() {
        return null;
    }

    default void setNaviBarHidden(boolean hidden) {
    }

    default void setNavBgColor(Map<String, Object> params) {
    }

    default void setLightStatusBar(Map<String, Object> params) {
    }

    /** Sends a page event with its data to the page's listeners. */
    default void dispatchEvent(String eventName, Object params) {
    }

    /** Told of a page event, with the page id under "pageId". */
    interface ELMPageEventListenerCallback {

        void onEvent(Map<String, Object> event);
    }
}
