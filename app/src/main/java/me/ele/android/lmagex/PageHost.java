/*
 * Declares the contract for a hosted page. It covers loading the page or single cards, reading and
 * writing parameters and extras, lifecycle callbacks, event dispatch and tracking, and access to
 * the page's collaborators such as its PageConfig, loader, renderer, message center and
 * controllers. Hosts can be linked into a tree through the parent, owner, child and root
 * accessors. As an interface it fixes only signatures, so any call order or shared state is up to
 * the implementation.
 */
package me.ele.android.lmagex;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.lorrezo.android.mist.api.DisplayInfo;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.api.TrackerProvider;
import me.ele.android.lmagex.error.LMagexException;
import me.ele.android.lmagex.lifecycle.PageLifecycleListener;
import me.ele.android.lmagex.message.MessageCenter;
import me.ele.android.lmagex.mist.MistPageController;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.Monitor2;
import me.ele.android.lmagex.js.JSController;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.PopupInsets;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.render.PageManager;
import me.ele.android.lmagex.render.impl.card.mistcard.MistCardLifecycle;

public interface PageHost {
    //获取链接
    String getTemplateUrl();

    void setPageName(String pageName);

    int getRenderCount();

    boolean isVisible();

    void setVisible(boolean visible);

    boolean isLoading();

    Context getContext();

    /**
     * Every load method returns an RxJava Disposable, so a caller can dispose it to drop the
     * pending load. This variant also carries a reason string alongside its two flags.
     */
    Disposable loadPageWithReason(boolean page, boolean field, String reason);
    Disposable load(boolean reLoad);
    Disposable loadPage(boolean refresh, boolean byUser);
    /**
     * loadCard and loadCards are the single and list forms of the same RefreshItem-driven load.
     */
    Disposable loadCard(RefreshItem refresh);
    Disposable loadCards(List<RefreshItem> refresh);


    void setLoading(boolean loading);

    Bundle getArguments();

    <T> T findExtra(String key);

    /**
     * getParam and findExtra infer T at the call site. Because of erasure, a stored value of the
     * wrong type fails with ClassCastException where the caller assigns it, not inside the method.
     */
    void setParams2(Map<String, Object> params);
    <T> T getParam(String name);
    void setParam(String key, Object val);
    void removeParam(String key);
    void setIntParam(String key, int value);

    void setCacheable(boolean cacheable);

    void setMargin(int width, int height);

    void setSize(int width, int height);

    /**
     * Returns the PageConfig that holds this page's settings.
     */
    PageConfig getPageMeta();

    void setPadding(int width, int height, int bottom);

    CardModel getComponent(String key);

    void reloadWith(boolean reload, PopupInsets weex, Map<String, Object> options);

    void dispatchResult(TemplateModel2 result);

    void attachFeatureWith(LMagexException provider, PopupInsets weex);

    void attachFeature(LMagexException provider);

    void setInteractive(boolean interactive);

    void setRetryLimit(int retryLimit);

    String getBizScene();

    boolean isReady();
    /**
     * onResume, onPause and onStop are the lifecycle hooks. The interface itself imposes no order
     * on them or on isReady and isAttached.
     */
    void onResume();
    void onPause();
    boolean isAttached();
    void refreshPage();

    void setStatus(int code);

    int getStatus();

    String getPageName();

    void release();

    PageLifecycleListener getTracker();

    Map<String, Object> getExtras();
    JSController getNavigator();

    PageStateModel getRenderConfig();

    Lifecycle getLifecycle();

    LifecycleOwner getLifecycleOwner();

    /**
     * These accessors, with getOwner, getChildHosts and getRootHost, return other hosts, so a tree
     * of hosts can be walked both up and down.
     */
    PageHost getParent2();

    PageHost getOwner();

    List<PageHost> getChildHosts();

    MessageCenter getDataManager();
    PageManager getRenderer();

    PageModel2 getLoader();

    Disposable getSubscription();
    void reset();

    //分发事件
    void sendEvent(String messageId, Map<String, Object> event);

    Map<String, Object> getEventParams();

    void onStop();
    void updateData(Map<String, Object> params);

    void retry();

    void bindCard(String cardId, MistCardLifecycle binder);

    /**
     * Takes a RefreshItem.RefreshCallback, the same callback type that the callback forms of
     * trackEvent take.
     */
    void sendEventWithCallback(String key, Map<String, Object> params, RefreshItem.RefreshCallback callback);

    void putIntWithDefault(String key, int value, int defaultValue);

    void trackEvent(String cardId, String event, Map<String, Object> params);

    void trackEventWithCallback(String cardId, String event, Map<String, Object> params, RefreshItem.RefreshCallback callback);

    /**
     * The widest of the three trackEvent forms. Only it takes autoTrigger, and its arguments
     * include all of those of the other two.
     */
    void trackEventFull(String cardId, String event, boolean autoTrigger, Map<String, Object> params, RefreshItem.RefreshCallback callback);

    void putInt(String selected, int selectedIndex);

    void putValue(String key, Object value);

    PageModel2 getDataSource();

    /**
     * Takes the same TrackerProvider.Tracker type that PageConfig stores through its own
     * setRenderListener.
     */
    void setRenderListener(TrackerProvider.Tracker listener);

    MistPageController getMistController();

    TrackerProvider.TrackerFactory getRenderState();

    TrackerProvider.Tracker getRenderListener();

    View getContentView();

    /**
     * isPageAlive and isFinished are separate queries; the interface does not say whether one
     * implies the other.
     */
    boolean isPageAlive();

    boolean isFinished();

    Monitor2 getMonitor();

    PageHost getRootHost();

    DisplayInfo getDisplayInfo();

}
