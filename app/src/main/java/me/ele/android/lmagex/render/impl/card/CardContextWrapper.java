/*
 * Gives a single card its own PageContext2 view of the page it sits in. Many page-wide reads and
 * writes (params, extras, global values, headers, lifecycle, events, the loading view) are
 * forwarded to the owning context given to the constructor. The tab index, the card view and data
 * refreshes come from the TabRender. Lifecycle hooks, navigation methods and many setters have
 * empty bodies, and many getters return null, false, 0 or a no-op tracker, so callers must handle
 * those values. The alias methods near the end call the primary members, so changing a primary
 * method also changes every alias that routes through it.
 */
package me.ele.android.lmagex.render.impl.card;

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

import me.ele.android.lmagex.PageContext2;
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
import me.ele.android.lmagex.render.TabRender;
import me.ele.android.lmagex.render.impl.card.mistcard.CardLifecycleListener;
import me.ele.android.lmagex.render.impl.card.mistcard.MistCardLifecycle;

/**
 * Page context for a card: delegates page level state to the owning page and
 * view related queries to the card renderer.
 */
public class CardContextWrapper implements PageContext2 {

    /**
     * Supplies the tab index, the card view and the refresh for this card; it is assigned once in
     * the constructor.
     */
    private final TabRender cardRenderer;

    /**
     * Owning page context that receives the forwarded calls; getRenderCallback is the only member
     * that checks it for null before use.
     */
    private final PageContext2 context;

    /**
     * Built around this wrapper rather than the owner, one per wrapper; getDataLoader and
     * getMessageCenter both return this same instance.
     */
    private final MessageCenter pageHelper;

    /**
     * Both references are assigned before the MessageCenter is built with this, so anything it
     * reads from the wrapper while being constructed already sees them.
     */
    public CardContextWrapper(PageContext2 context, TabRender render) {
        this.context = context;
        this.cardRenderer = render;
        this.pageHelper = new MessageCenter(this);
    }

    @Override
    public boolean isVisible() {
        // Always false: setVisible and setShown store nothing, so visibility set on the card is
        // never read back here.
        return false;
    }

    @Override
    public int getIndex() {
        // The index comes from the card's tab renderer, not from the owner page.
        return cardRenderer.getTabIndex();
    }

    @Override
    public Context getContext() {
        return context.getContext();
    }

    @Override
    public String getSourceUrl() {
        // Always null, because setSourceUrl discards its argument; getTag returns the same null.
        return null;
    }

    @Override
    public String getBizName() {
        return context.getBizName();
    }

    @Override
    public PageConfig getSession() {
        return context.getSession();
    }

    @Override
    public PageCallback getLayout() {
        return context.getLayout();
    }

    @Override
    public Lifecycle getLifecycle() {
        return context.getLifecycle();
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return context.getLifecycleOwner();
    }

    @Override
    public PageContext2 getRootPage() {
        return context.getRootPage();
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void attach() {

    }

    @Override
    public void setSourceUrl(String url) {

    }


    @Override
    public PageContext2 getOwnerPage() {
        // Returns the wrapped context itself, while getRootPage asks the owner for its root, so
        // the two can differ when the owner is itself nested.
        return this.context;
    }

    @Override
    public List<PageContext2> getChildPages() {
        // Null rather than an empty list; getChildContexts returns this too, so callers must check
        // for null before iterating.
        return null;
    }

    @Override
    public MessageCenter getDataLoader() {
        // Returns the same instance on every call, so listeners registered on it persist for the
        // life of the wrapper.
        return pageHelper;
    }

    @Override
    public Disposable subscribeData() {
        // Resolves to refreshWithFlags(true, false), a refresh that resets state and is not marked
        // as user triggered; refresh and refreshAll also end up here.
        return refresh2(true);
    }

    @Override
    public Disposable refresh2(boolean para) {
        // The flag is passed as stateReset, with userTrigger always false.
        return refreshWithFlags(para, false);
    }

    @Override
    public Disposable refreshWithFlags(boolean stateReset, boolean userTrigger) {
        // The callback bodies are empty, so success and errors from the tab refresh are not
        // reported through this wrapper; only the Disposable returned by refreshTab lets the
        // caller cancel.
        return cardRenderer.refreshTab(stateReset, userTrigger, new TabRender.ResultCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    @Override
    public Disposable subscribeCards(List<RefreshItem> refreshItems) {
        // No card subscription is made; bindEvents and bindEvent return this null as well.
        return null;
    }

    @Override
    public Disposable subscribeCard(RefreshItem refreshItem) {
        return null;
    }

    @Override
    public void putParam(String param, Object value) {
        context.putParam(param, value);
    }

    @Override
    public void mergeParams(Map<String, Object> params) {
        context.mergeParams(params);
    }

    @Override
    public <T> T getParam(String param) {
        return context.getParam(param);
    }

    @Override
    public Map<String, Object> getParams() {
        return context.getParams();
    }

    /**
     * Does nothing, unlike mergeParams, which writes into the owner's params.
     */
    @Override
    public void updateParams(Map<String, Object> param) {

    }

    @Override
    public void putValue(String key, Object value) {
        context.putValue(key, value);
    }

    @Override
    public <T> T getExtra(String key) {
        return context.getExtra(key);
    }

    @Override
    public void setHeaders(Map<String, Object> headers) {
        context.setHeaders(headers);
    }

    @Override
    public Map<String, Object> getExtras() {
        return context.getExtras();
    }

    @Override
    public View getView() {
        // The view comes from the card renderer, so it is the card's view, not the owner page's.
        return cardRenderer.getCardView();
    }

    @Override
    public void setTabIndex2(int index) {

    }

    @Override
    public TrackerFactory.TrackerProvider getRenderCallback() {
        // Reads the field into a local once, then falls back to DEFAULT_PROVIDER when there is no
        // owner.
        PageContext2 context = this.context;
        if (context != null) {
            return context.getRenderCallback();
        }
        return TrackerFactory.DEFAULT_PROVIDER;
    }

    @Override
    public TrackerFactory.Tracker getRenderState() {
        // Always the no-op tracker, since setRenderState discards whatever tracker it is given.
        return TrackerFactory.NoopTrackerFactory.NOOP_TRACKER;
    }

    @Override
    public void setRenderState(TrackerFactory.Tracker callback) {

    }

    @Override
    public boolean isTemplateReady() {
        return context.isTemplateReady();
    }

    public boolean isDataReady() {
        // Reports the owner's template readiness, the same value isTemplateReady returns.
        return context.isTemplateReady();
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public ViewPreloadPool getPreloadPool() {
        return context.getPreloadPool();
    }

    @Override
    public TaskMonitor getPageModel() {
        return null;
    }

    @Override
    public int getPageState() {
        // Always 0, while setPageState writes into the owner, so a state set through this wrapper
        // is not read back here.
        return 0;
    }

    @Override
    public boolean isInteractive() {
        return false;
    }

    @Override
    public void setSize(int width, int height) {

    }

    public void setState(int state) {

    }

    @Override
    public DisplayInfo getDisplayInfo() {
        return null;
    }

    @Override
    public PageStateModel getPageProps() {
        return null;
    }

    @Override
    public String getPageId2() {
        return null;
    }

    @Override
    public void setPageKey(String pageId) {

    }

    @Override
    public boolean isAttached() {
        // Always false; attach has an empty body, so nothing changes this.
        return false;
    }

    @Override
    public MistPageController getMistController() {
        return null;
    }

    @Override
    public PageLifecycleCallback getPageConfig() {
        return null;
    }

    @Override
    public Bundle getArguments() {
        return null;
    }

    @Override
    public JSController getPageInfo2() {
        return null;
    }

    @Override
    public PageContext2 getParentPage() {
        return null;
    }

    @Override
    public PageManager getRenderer() {
        // Null here, so getPageManager and getPageRendererImpl, which call this, return null too.
        return null;
    }

    @Override
    public PageModel2 getDataSource() {
        // Null here, and getModel and getStyleSheet pass the same null on.
        return null;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean isRecycled() {
        return false;
    }

    @Override
    public boolean isPreloadSupported() {
        return false;
    }

    @Override
    public CardModel getBinding(String cardName) {
        // No card lookup happens here, so getCard returns null as well; getMistCardModel, by
        // contrast, asks the owner.
        return null;
    }

    @Override
    public Disposable refreshWithTrigger(boolean stateReset, boolean disableLoadingIndicator, String triggerKey) {
        // Starts no refresh and returns null, unlike refreshWithFlags, which goes through the tab.
        return null;
    }

    @Override
    public void bindCardRenderer(String type, MistCardLifecycle cardLifecycle) {
    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public void setCallback2(TemplateModel2 model) {

    }

    @Override
    public void applyUpdate(boolean needReMeasure, Insets2 trackScope, Map<String, Object> params) {

    }

    @Override
    public void setInteractive(boolean isInteractive) {

    }

    @Override
    public void setRecycled(boolean isRecycled) {

    }

    public void setPreloadSupported(boolean preloadSupported) {

    }

    @Override
    public void setVisible(boolean isVisible) {

    }

    @Override
    public void openPage(String page, String source, Map<String, Object> params) {

    }

    @Override
    public void openPageWithCallback(String eventName, String source, Map<String, Object> params, RefreshItem.RefreshCallback callback) {

    }

    @Override
    public void openPageWithOptions(String bizName, String eventName, boolean isCallback, Map<String, Object> params, RefreshItem.RefreshCallback callback) {

    }

    @Override
    public void openUrl(String source, Map<String, Object> params) {

    }

    @Override
    public void openUrlWithCallback(String eventName, Map<String, Object> params, RefreshItem.RefreshCallback callback) {

    }

    @Override
    public void setMargin(int top, int bottom) {

    }

    @Override
    public void setPadding(int left, int middle, int end) {

    }

    @Override
    public void putIntParam(String param, int value) {

    }

    @Override
    public void putIntRangeParam(String param, int minValue, int maxValue) {

    }

    @Override
    public void putIntValue(String param, int value) {

    }

    @Override
    public void dispatchRequest(LMagexException exception) {

    }

    @Override
    public void dispatchRequestWithType(LMagexException exception, Insets2 trackScope) {

    }

    // The members LMagexController adds to PageContext2: page data, scrolling and messages belong
    // to the owner page; refreshes go through this card's tab as refreshWithFlags does.

    @Override
    public Disposable refreshWithOptions(boolean needLoading, boolean forceNet) {
        // Maps positionally: needLoading becomes stateReset and forceNet becomes userTrigger, so
        // (true, false) gives the same refresh as subscribeData.
        return refreshWithFlags(needLoading, forceNet);
    }

    @Override
    public Disposable bindEvents(List<RefreshItem> events) {
        return subscribeCards(events);
    }

    @Override
    public Disposable bindEvent(RefreshItem event) {
        return subscribeCard(event);
    }

    @Override
    public void destroy() {
        // Destroys the whole owning page, not just this card; onDestroy and release do nothing.
        context.destroy();
    }

    @Override
    public <T> T getValue(String key) {
        return context.getValue(key);
    }

    @Override
    public void putGlobalValue(String key, Object value) {
        context.putGlobalValue(key, value);
    }

    @Override
    public void putGlobalAll(Map<String, Object> data) {
        context.putGlobalAll(data);
    }

    @Override
    public <T> T getGlobalValue(String key) {
        return context.getGlobalValue(key);
    }

    @Override
    public Map<String, Object> getGlobalParams() {
        return context.getGlobalParams();
    }

    @Override
    public void putPageData(String key, Object value) {
        context.putPageData(key, value);
    }

    @Override
    public void putAllData(Map<String, Object> datas) {
        context.putAllData(datas);
    }

    @Override
    public PageContext2 getRootContext() {
        // Returns the owner itself, not the owner's getRootPage result.
        return context;
    }

    @Override
    public me.ele.android.lmagex.PageParams getPageParams() {
        return context.getPageParams();
    }

    @Override
    public List<PageContext2> getChildContexts() {
        // Null, because getChildPages returns null.
        return getChildPages();
    }

    @Override
    public void putGlobalInt(String key, int val) {
        context.putGlobalInt(key, val);
    }

    @Override
    public void setPageState(int pos) {
        // Writes the owner's state; getPageState here still returns 0.
        context.setPageState(pos);
    }

    @Override
    public void setLoadingState(int pos) {
        context.setLoadingState(pos);
    }

    @Override
    public void setLocation(int pos, int top) {
        context.setLocation(pos, top);
    }

    @Override
    public void bindCard(String key, CardLifecycleListener listener) {
        context.bindCard(key, listener);
    }

    @Override
    public me.ele.android.lmagex.message.MessageCenter getListener() {
        // Returns the owner's listener, a different MessageCenter type from the one getDataLoader
        // returns.
        return context.getListener();
    }

    @Override
    public CardModel getMistCardModel(String id) {
        return context.getMistCardModel(id);
    }

    @Override
    public TaskMonitor getPageStatus() {
        return context.getPageStatus();
    }

    @Override
    public boolean isFirstUsable() {
        return context.isFirstUsable();
    }

    // Pull-to-refresh, scrolling, card refresh events and the loading view belong to the owner page.

    @Override
    public Disposable getRefreshDisposable() {
        return context.getRefreshDisposable();
    }

    @Override
    public void resume() {
        context.resume();
    }

    @Override
    public void pause() {
        context.pause();
    }

    @Override
    public void reportError(String id) {
        context.reportError(id);
    }

    @Override
    public void putInt(String key, int duration) {
        context.putInt(key, duration);
    }

    @Override
    public void setIntPair(String id, int duration, int offset) {
        context.setIntPair(id, duration, offset);
    }

    @Override
    public void fireEvent(String cardName, Map<String, Object> data) {
        context.fireEvent(cardName, data);
    }

    @Override
    public void fireEventWithCallback(String cardName, Map<String, Object> data, RefreshItem.RefreshCallback callback) {
        context.fireEventWithCallback(cardName, data, callback);
    }

    @Override
    public void dispatchEvent(String cardName, String event, Map<String, Object> data) {
        context.dispatchEvent(cardName, event, data);
    }

    @Override
    public void dispatchEventWithCallback(String cardName, String event, Map<String, Object> data, RefreshItem.RefreshCallback callback) {
        context.dispatchEventWithCallback(cardName, event, data, callback);
    }

    @Override
    public void reload() {
        context.reload();
    }

    @Override
    public void show2() {
        context.show2();
    }

    // PageContext2 under its other names: each runs through the member above that does the same
    // job, as in PageContextImpl; page-wide state comes from the owner page.

    @Override
    public boolean isRenderEnabled() {
        return context.isRenderEnabled();
    }

    @Override
    public <T> T getData(String key) {
        // Reads the owner's extras through getExtra.
        return getExtra(key);
    }

    @Override
    public String getName() {
        return getBizName();
    }

    @Override
    public void setHeight(int height) {
        // Ends in setRetryCount, whose body is empty, so the height is neither kept nor forwarded.
        setRetryCount(height);
    }

    @Override
    public void putIntData(String key, int value) {
        // Goes to putIntValue, which is empty; putInt and putGlobalInt are the integer writers
        // that reach the owner.
        putIntValue(key, value);
    }

    @Override
    public void putData(String key, Object value) {
        putValue(key, value);
    }

    @Override
    public void updateContext(Map<String, Object> context) {
        // The parameter shadows the context field, so the map passed in is what setHeaders
        // forwards to the owner's headers.
        setHeaders(context);
    }

    @Override
    public void setCancelled(boolean cancel) {
        // Goes to setEnabled, which keeps nothing, so the cancel flag has no effect here.
        setEnabled(cancel);
    }

    @Override
    public String getTag() {
        // Null, since getSourceUrl always returns null.
        return getSourceUrl();
    }

    @Override
    public void setUrl(String url) {
        setSourceUrl(url);
    }

    @Override
    public void updateExtras(Map<String, Object> ext) {
        mergeParams(ext);
    }

    @Override
    public void setResult(boolean result) {
        // Goes to setLoading, which is empty, so isLoading stays false.
        setLoading(result);
    }

    @Override
    public void setShown(boolean shown) {
        // Goes to setVisible, which is empty, so isVisible stays false.
        setVisible(shown);
    }

    @Override
    public PageConfig getConfig() {
        return getSession();
    }

    @Override
    public CardModel getCard(String id) {
        // Null, because getBinding returns null for every id.
        return getBinding(id);
    }

    @Override
    public void setStatus(boolean status) {
        setInteractive(status);
    }

    @Override
    public PageCallback getCallback() {
        return getLayout();
    }

    @Override
    public void setNeedUpdate(boolean update) {
        setRecycled(update);
    }

    @Override
    public PageContext2 getHostPage() {
        // The owner page, through getOwnerPage.
        return getOwnerPage();
    }

    @Override
    public MessageCenter getMessageCenter() {
        return getDataLoader();
    }

    @Override
    public PageManager getPageManager() {
        return getRenderer();
    }

    @Override
    public PageModel2 getModel() {
        return getDataSource();
    }

    @Override
    public Disposable refresh() {
        // Same chain as subscribeData: refresh2(true), then refreshWithFlags(true, false) on the
        // tab.
        return subscribeData();
    }

    @Override
    public void release() {
        // Calls the empty onDestroy, so the owner is left running, unlike destroy.
        onDestroy();
    }

    @Override
    public void invalidate() {
        // Goes to refreshAll, which drops the Disposable, so the refresh started here cannot be
        // cancelled by the caller.
        refreshAll();
    }

    @Override
    public void dispatchReady() {
        // Shows the owner's loading view through showLoading.
        showLoading();
    }

    @Override
    public void detach() {
        // Hides the owner's loading view; the card itself is not detached.
        hideLoading();
    }

    @Override
    public String getPageName() {
        return getBizName();
    }

    @Override
    public PageContext2 getParentContext() {
        // Null, since getParentPage returns null even though an owner exists.
        return getParentPage();
    }

    @Override
    public PageManager getPageRendererImpl() {
        return getRenderer();
    }

    @Override
    public PageModel2 getStyleSheet() {
        return getDataSource();
    }

    @Override
    public Map<String, Object> getHeaders() {
        return context.getHeaders();
    }

    @Override
    public Map<String, Object> getParams2() {
        return context.getParams2();
    }

    @Override
    public void hideLoading() {
        context.hideLoading();
    }

    @Override
    public void showLoading() {
        context.showLoading();
    }

    @Override
    public boolean isPreloading() {
        return context.isPreloading();
    }

    @Override
    public void refreshAll() {
        // Starts the same refresh as subscribeData but discards its Disposable.
        subscribeData();
    }

    @Override
    public void removeParam(String key) {
        context.removeParam(key);
    }

    @Override
    public boolean isDestroyed() {
        return context.isDestroyed();
    }

    /**
     * The wrapper keeps no enabled flag or retry count of its own.
     */
    @Override
    public void setEnabled(boolean enabled) {
    }

    /**
     * Empty body; setHeight also ends here, so neither a count nor a height is stored.
     */
    @Override
    public void setRetryCount(int count) {
    }
}
