package com.taobao.themis.kernel.page;

import com.alibaba.fastjson.JSONObject;
import com.taobao.themis.kernel.TMSInstance;
import com.taobao.themis.kernel.container.context.PageContext;
import com.taobao.themis.kernel.extension.page.IExtensionRegisteredListener;
import com.taobao.themis.kernel.extension.page.IPageExtension;

/**
 * One page of a mini-app instance: its params, its extensions, its context once bound to a
 * container, and the lifecycle and render events its listeners receive.
 */
public interface ITMSPage {

    TMSInstance getInstance();

    TMSPageParams getPageParams();

    String getPageUrl();

    /** Identifies the page while it lives. */
    String getToken();

    String getRenderType();

    PageContext getPageContext();

    void bindContext(PageContext pageContext);

    <T> T getExtension(Class<T> clazz);

    void registerExtension(IPageExtension extension);

    void addExtensionRegisteredListener(IExtensionRegisteredListener listener);

    void removeExtensionRegisteredListener(IExtensionRegisteredListener listener);

    void addLifeCycleListener(LifeCycleListener listener);

    void removeLifeCycleListener(LifeCycleListener listener);

    void addRenderListener(RenderListener listener);

    void sendTargetEventToRender(String target, String event, JSONObject data);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void destroy();

    boolean isDestroyed();

    /** Receives the page's lifecycle; each callback is optional. */
    interface LifeCycleListener {

        default void onStart(ITMSPage page) {
        }

        default void onResume(ITMSPage page) {
        }

        default void onViewAppear(ITMSPage page) {
        }

        default void onViewDisappear(ITMSPage page) {
        }

        default void onPause(ITMSPage page) {
        }

        default void onStop(ITMSPage page) {
        }
    }

    /** Receives the render state of the page; each callback is optional. */
    interface RenderListener {

        default void onRenderReady(ITMSPage page) {
        }

        default void onRenderSuccess(ITMSPage page) {
        }
    }
}
