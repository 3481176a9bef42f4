/*
 * Declares what a page object offers its callers: state queries, parameter and data stores,
 * refresh and event entry points, navigation, lifecycle hooks, and links to parent, root, host and
 * child pages. Most members are abstract. The default methods near the end hold no state. Most of
 * them forward to an abstract member under another name, a few derive a value from one, and
 * getRenderCount returns a constant 0. Refresh, subscribe and load methods return an RxJava
 * Disposable, which the caller keeps so it can cancel that work.
 */
package me.ele.android.lmagex;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.lorrezo.android.mist.api.DisplayInfo;
import com.lorrezo.android.mist.flex.node.pool.ViewPreloadPool;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.callback3.PageCallback;
import me.ele.android.lmagex.error.LMagexException;
import me.ele.android.lmagex.js.JSController;
import me.ele.android.lmagex.j.MessageCenter;
import me.ele.android.lmagex.lifecycle2.PageLifecycleCallback;
import me.ele.android.lmagex.loader.TrackerFactory;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.Insets2;
import me.ele.android.lmagex.model.PageConfig;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.PerformanceMonitor;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.model.TaskMonitor;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.mist.MistPageController;
import me.ele.android.lmagex.render.PageManager;
import me.ele.android.lmagex.render.impl.card.mistcard.CardLifecycleListener;
import me.ele.android.lmagex.render.impl.card.mistcard.MistCardLifecycle;

/**
 * Callers reach one page through several aliases, so behaviour lives in the abstract member that
 * an alias calls; change that member, not the alias, to change every name at once.
 */
public interface PageContext2 {

    boolean isAttached();

    DisplayInfo getDisplayInfo();

    PageStateModel getPageProps();

    MistPageController getMistController();

    TaskMonitor getPageModel();

    /**
     * The page lifecycle callback, as LMagexController keeps it.
     */
    PageLifecycleCallback getPageConfig();

    /**
     * The page's options, as LMagexView reads them from the page's bundle.
     */
    PageParams getPageParams();

    boolean isLoading();

    int getPageState();

    boolean isInteractive();

    String getPageId2();

    JSController getPageInfo2();

    int getIndex();

    PageContext2 getParentPage();

    boolean isReady();

    boolean isRecycled();

    TrackerFactory.TrackerProvider getRenderCallback();

    TrackerFactory.Tracker getRenderState();

    boolean isRenderEnabled();

    ViewPreloadPool getPreloadPool();

    boolean isPreloadSupported();

    boolean isTemplateReady();

    Context getContext();

    /**
     * The list form of subscribeCard; loadCard forwards to the single-item form.
     */
    Disposable subscribeCards(List<RefreshItem> items);

    Disposable subscribeCard(RefreshItem item);

    /**
     * Three refresh entry points that differ only in their flags: loadPage forwards to
     * refreshWithFlags and loadPageWithReason to refreshWithTrigger, passing their arguments in
     * order.
     */
    Disposable refresh2(boolean showLoading);

    Disposable refreshWithFlags(boolean showLoading, boolean internal);

    Disposable refreshWithTrigger(boolean showLoading, boolean useCache, String source);

    <T> T getParam(String key);

    void setTabIndex2(int index);

    void setMargin(int top, int bottom);

    void setPadding(int top, int pt, int l);

    void putIntParam(String key, int value);

    void putIntRangeParam(String key, int min, int max);

    void putParam(String key, Object val);

    /**
     * Each wider openPage form adds parameters: first a completion callback, then a biz string and
     * a persist flag; trackEventFull at the end forwards to the widest one.
     */
    void openPage(String url, String title, Map<String, Object> params);

    void openPageWithCallback(String url, String title, Map<String, Object> params, RefreshItem.RefreshCallback callback);

    void openPageWithOptions(String url, String biz, boolean persist, Map<String, Object> params, RefreshItem.RefreshCallback callback);

    /**
     * Unlike openPage, these take an extras map and no title.
     */
    void openUrl(String url, Map<String, Object> ext);

    void openUrlWithCallback(String url, Map<String, Object> ext, RefreshItem.RefreshCallback callback);

    /**
     * Binds a MistCardLifecycle by id; bindCard further down takes a CardLifecycleListener
     * instead, so the two register different listener types.
     */
    void bindCardRenderer(String id, MistCardLifecycle renderer);

    void updateParams(Map<String, Object> params);

    void setRenderState(TrackerFactory.Tracker state);

    void dispatchRequest(LMagexException exception);

    void dispatchRequestWithType(LMagexException exception, Insets2 append);

    void setCallback2(TemplateModel2 model);

    void applyUpdate(boolean inner, Insets2 options, Map<String, Object> params);

    <T> T getData(String key);

    String getName();

    void setHeight(int height);

    void setSize(int width, int depth);

    void putIntData(String key, int value);

    void putData(String key, Object value);

    void updateContext(Map<String, Object> context);

    void setCancelled(boolean cancel);

    String getTag();

    void setUrl(String url);

    void updateExtras(Map<String, Object> ext);

    void setResult(boolean result);

    Bundle getArguments();

    void setPageKey(String key);

    void setShown(boolean shown);

    PageConfig getConfig();

    /**
     * getCard, getBinding and getMistCardModel are three separate abstract lookups by id; the
     * defaults getComponent and findCardModel route to the last two, never to this one.
     */
    CardModel getCard(String id);

    void setStatus(boolean status);

    PageCallback getCallback();

    void setNeedUpdate(boolean update);

    Lifecycle getLifecycle();

    /**
     * PageRegistry files and finds a page by the hashCode of this owner, so it must stay the same
     * owner while the page is registered, or unregister and getPages look in another group; a null
     * owner makes those calls throw NullPointerException.
     */
    LifecycleOwner getLifecycleOwner();

    PageContext2 getRootPage();

    /**
     * A non-null host makes PageRegistry.register skip the page, so only host-less pages are
     * grouped there.
     */
    PageContext2 getHostPage();

    /**
     * getControllers forwards here; getChildContexts is a separate abstract list.
     */
    List<PageContext2> getChildPages();

    /**
     * Returns the MessageCenter from the j package, the same type as getDataLoader; getListener
     * returns the one from the message package, a different class.
     */
    MessageCenter getMessageCenter();

    PageManager getPageManager();

    PageModel2 getModel();

    void attach();

    /**
     * The no-argument refresh returns a Disposable; the four-argument refresh near the end is an
     * overload that dispatches a card event and returns nothing.
     */
    Disposable refresh();

    void show();

    void hide();

    void release();

    Map<String, Object> getParams();

    Map<String, Object> getExtras();

    void invalidate();

    void dispatchReady();

    void detach();

    View getView();

    boolean isVisible();

    // The same page under the names most callers use; PageContextImpl backs each of them.

    String getBizName();

    PageModel2 getDataSource();

    /**
     * getPageManager, getRenderer and getPageRendererImpl are three abstract accessors of the same
     * PageManager type.
     */
    PageManager getRenderer();

    CardModel getBinding(String id);

    MessageCenter getDataLoader();

    <T> T getExtra(String key);

    Map<String, Object> getHeaders();

    PageCallback getLayout();

    PageContext2 getOwnerPage();

    Map<String, Object> getParams2();

    PageConfig getSession();

    String getSourceUrl();

    void hideLoading();

    boolean isPreloading();

    void mergeParams(Map<String, Object> params);

    void onCreate();

    void onDestroy();

    void onPause();

    void onResume();

    void putIntValue(String key, int value);

    void putValue(String key, Object value);

    void refreshAll();

    void removeParam(String key);

    void setEnabled(boolean enabled);

    void setHeaders(Map<String, Object> headers);

    void setInteractive(boolean interactive);

    void setLoading(boolean loading);

    void setRecycled(boolean recycled);

    void setRetryCount(int count);

    void setSourceUrl(String sourceUrl);

    void setVisible(boolean visible);

    void showLoading();

    Disposable subscribeData();

    String getPageName();

    PageContext2 getParentContext();

    PageManager getPageRendererImpl();

    /**
     * getModel, getDataSource and getStyleSheet all return PageModel2; getLoader forwards to
     * getDataSource only.
     */
    PageModel2 getStyleSheet();

    boolean isDestroyed();

    // Members that LMagexController implements and that callers reach through this interface.

    Disposable refreshWithOptions(boolean needLoading, boolean forceNet);

    Disposable bindEvents(List<RefreshItem> events);

    Disposable bindEvent(RefreshItem event);

    void destroy();

    <T> T getValue(String key);

    /**
     * putGlobalValue, putGlobalAll and putGlobalInt write the global store that getGlobalValue and
     * getGlobalParams read.
     */
    void putGlobalValue(String key, Object value);

    void putGlobalAll(Map<String, Object> data);

    <T> T getGlobalValue(String key);

    Map<String, Object> getGlobalParams();

    void putPageData(String key, Object value);

    void putAllData(Map<String, Object> datas);

    /**
     * The direct parent container, or null for a top-level page.
     */
    PageContext2 getRootContext();

    List<PageContext2> getChildContexts();

    void putGlobalInt(String key, int val);

    void setPageState(int pos);

    void setLoadingState(int pos);

    void setLocation(int pos, int top);

    void bindCard(String key, CardLifecycleListener listener);

    /**
     * The fully qualified name separates this MessageCenter from the one in the j package that
     * getMessageCenter returns; getDataManager forwards here.
     */
    me.ele.android.lmagex.message.MessageCenter getListener();

    CardModel getMistCardModel(String id);

    /**
     * Same return type as getPageModel, but a separate abstract accessor.
     */
    TaskMonitor getPageStatus();

    boolean isFirstUsable();

    // Pull-to-refresh, scroll-to-card, card refresh events and the loading view, as LMagexController
    // implements them.

    Disposable getRefreshDisposable();

    void resume();

    void pause();

    void reportError(String id);

    void putInt(String key, int duration);

    void setIntPair(String id, int duration, int offset);

    /**
     * The two fire forms take a card name and data; the two dispatch forms also take an event
     * name. sendEventWithCallback and refreshCard end in fireEventWithCallback, and refresh(4
     * args) and trackEventWithCallback end in dispatchEventWithCallback.
     */
    void fireEvent(String cardName, Map<String, Object> data);

    void fireEventWithCallback(String cardName, Map<String, Object> data, RefreshItem.RefreshCallback callback);

    void dispatchEvent(String cardName, String event, Map<String, Object> data);

    void dispatchEventWithCallback(String cardName, String event, Map<String, Object> data, RefreshItem.RefreshCallback callback);

    void reload();

    void show2();

    // The same page under the names the PageHost callers use; each one forwards to its
    // counterpart above.

    default me.ele.android.lmagex.message.MessageCenter getDataManager() { return getListener(); }

    /**
     * Forwards to getParentPage, not to getParentContext or getRootContext, which are separate
     * abstract members.
     */
    default PageContext2 getParent2() { return getParentPage(); }

    default PageContext2 getOwner() { return getOwnerPage(); }

    /**
     * Goes through getRootPage; getRootContext is not used by any alias.
     */
    default PageContext2 getRootHost() { return getRootPage(); }

    default PageModel2 getLoader() { return getDataSource(); }

    default String getBizScene() { return getBizName(); }

    default PageCallback getTracker() { return getLayout(); }

    default JSController getNavigator() { return getPageInfo2(); }

    default View getContentView() { return getView(); }

    // The child pages (one controller per tab) under the name the lifecycle callers use.
    default List<PageContext2> getControllers() { return getChildPages(); }

    // The page's context as an Activity, or null when the page lives in another context.
    default Activity getActivity() { return getContext() instanceof Activity ? (Activity) getContext() : null; }

    // A Mist page is one rendered by a Mist page controller.
    default boolean isMistPage() { return getMistController() != null; }

    // The body list's vertical scroll offset in px, as its adapter keeps it (0 before any card is laid out).
    default int getScrollOffset() { return ((me.ele.android.lmagex.render.impl.RecyclerViewLayoutAdapter) getPageManager().getBodyRenderer()).updateCardIndexes(); }
    // Rendered height; 0 for a page that renders nothing itself. LMagexController overrides it.
    default int getRenderCount() { return 0; }

    /**
     * Looks the card up through getBinding, not getCard.
     */
    default CardModel getComponent(String key) { return getBinding(key); }

    // A card looked up by id here and up through the parent pages, as getMistCardModel does.
    default CardModel findCardModel(String id) { return getMistCardModel(id); }

    // The counterpart of getExtra: an int stored in the global values, as putIntValue does.
    default void putExtra(String key, int value) { putIntValue(key, value); }

    // Scrolls without animation to the position, as setLocation(pos, 0) does (it logs "scrollToPosition").
    default void scrollToPosition(int pos) { setLocation(pos, 0); }

    // Vertical scrolling on or off, as setVisible sets it on the page container.
    default void setScrollEnabled(boolean enable) { setVisible(enable); }

    /**
     * A second name for setScrollEnabled; both pass the flag straight to setVisible, so
     * retargeting one without the other splits their behaviour.
     */
    default void setVerticallyScrollEnable(boolean enable) { setVisible(enable); }

    /**
     * Reads the PageConfig through getSession; getConfig is a separate accessor of the same type.
     */
    default PageConfig getPageMeta() { return getSession(); }

    /**
     * Reads through getParam, not getExtra, so it sees whatever store getParam reads.
     */
    default <T> T findExtra(String key) { return getParam(key); }

    /**
     * Routes to mergeParams, not updateParams.
     */
    default void updateData(Map<String, Object> params) { mergeParams(params); }

    default void setCacheable(boolean cacheable) { setEnabled(cacheable); }

    /**
     * Overloads the abstract setStatus(boolean): a boolean argument picks that one, and an int
     * picks this default, which passes the code to setPageState.
     */
    default void setStatus(int code) { setPageState(code); }

    /**
     * Arguments map in order to showLoading, useCache and source.
     */
    default Disposable loadPageWithReason(boolean page, boolean field, String reason) { return refreshWithTrigger(page, field, reason); }

    /**
     * Arguments map in order to showLoading and internal.
     */
    default Disposable loadPage(boolean refresh, boolean byUser) { return refreshWithFlags(refresh, byUser); }

    default Disposable loadCard(RefreshItem refresh) { return subscribeCard(refresh); }

    /**
     * Calls subscribeData on every call, so it returns what that call produces rather than a
     * stored handle; getRefreshDisposable is the separate getter.
     */
    default Disposable getSubscription() { return subscribeData(); }

    /**
     * Unlike refresh(), this returns no Disposable, so the caller cannot cancel it.
     */
    default void refreshPage() { refreshAll(); }

    default void sendEventWithCallback(String key, Map<String, Object> params, RefreshItem.RefreshCallback callback) { fireEventWithCallback(key, params, callback); }

    // A card refresh ("refreshCard") and a refresh with its own event, as the card callers name them.
    default void refreshCard(String cardId, Map<String, Object> params, RefreshItem.RefreshCallback callback) { fireEventWithCallback(cardId, params, callback); }

    /**
     * Same forwarding as trackEventWithCallback below; both reach dispatchEventWithCallback with
     * the arguments unchanged.
     */
    default void refresh(String cardId, String event, Map<String, Object> params, RefreshItem.RefreshCallback callback) { dispatchEventWithCallback(cardId, event, params, callback); }

    default void trackEventWithCallback(String cardId, String event, Map<String, Object> params, RefreshItem.RefreshCallback callback) { dispatchEventWithCallback(cardId, event, params, callback); }

    /**
     * Passes all five arguments, in order, to openPageWithOptions, whose parameters are url, biz,
     * persist, params and callback.
     */
    default void trackEventFull(String cardId, String event, boolean autoTrigger, Map<String, Object> params, RefreshItem.RefreshCallback callback) { openPageWithOptions(cardId, event, autoTrigger, params, callback); }
}
