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
import me.ele.android.lmagex.PageParams;
import me.ele.android.lmagex.callback3.PageCallback;
import me.ele.android.lmagex.error.LMagexException;
import me.ele.android.lmagex.js.JSController;
import me.ele.android.lmagex.j.MessageCenter;
import me.ele.android.lmagex.loader.TrackerFactory;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.Insets2;
import me.ele.android.lmagex.model.PageConfig;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.model.TaskMonitor;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.mist.MistPageController;
import me.ele.android.lmagex.render.PageManager;
import me.ele.android.lmagex.render.TabRender;
import me.ele.android.lmagex.render.impl.card.mistcard.MistCardLifecycle;

/**
 * Page context for a card: delegates page level state to the owning page and
 * view related queries to the card renderer.
 */
public class CardContextWrapper implements PageContext2 {

    private final TabRender cardRenderer;

    private final PageContext2 context;

    private final MessageCenter pageHelper;

    public CardContextWrapper(PageContext2 context, TabRender render) {
        this.context = context;
        this.cardRenderer = render;
        // The message center is built around this wrapper rather than the owner page, so each card
        // gets its own loader, and getDataLoader returns this instance.
        this.pageHelper = new MessageCenter(this);
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public int getTabIndex() {
        return cardRenderer.getTabIndex();
    }

    @Override
    public Context getContext() {
        return context.getContext();
    }

    @Override
    public String getSource() {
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

    /**
     * Lifecycle events are ignored here. getLifecycle and getLifecycleOwner come from the owner
     * page instead.
     */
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
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onAttach() {

    }

    @Override
    public void setSource(String url) {

    }


    /**
     * The owner is the wrapped page context, while getParentPage returns null and getChildPages
     * returns null. Code walking the page tree must not assume these agree.
     */
    @Override
    public PageContext2 getOwnerPage() {
        return this.context;
    }

    @Override
    public List<PageContext2> getChildPages() {
        return null;
    }

    @Override
    public MessageCenter getDataLoader() {
        return pageHelper;
    }

    /**
     * This resolves to refreshWithFlags(true, false): a state-resetting refresh that is not marked
     * as user triggered.
     */
    @Override
    public Disposable subscribeData() {
        return refresh2(true);
    }

    /**
     * The flag becomes stateReset, and userTrigger is always false on this path.
     */
    @Override
    public Disposable refresh2(boolean para) {
        return refreshWithFlags(para, false);
    }

    /**
     * Success and failure are both swallowed here. Callers learn nothing of the outcome and can
     * only cancel through the returned Disposable.
     */
    @Override
    public Disposable refreshWithFlags(boolean stateReset, boolean userTrigger) {
        // The refresh goes to the card renderer's tab, not to the owner page, so only this card's
        // tab reloads.
        return cardRenderer.refreshTab(stateReset, userTrigger, new TabRender.ResultCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * Refreshing single cards is not supported through this context. This and several other
     * getters return null or false, so callers must handle both.
     */
    @Override
    public Disposable subscribeCards(List<RefreshItem> refreshItems) {
        return null;
    }

    @Override
    public Disposable subscribeCard(RefreshItem refreshItem) {
        return null;
    }

    /**
     * Parameters are written into the owner page's map, so they are shared with the page and any
     * other card wrapping the same owner.
     */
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
     * Replacing the whole map is ignored. Only putParam and mergeParams change the shared
     * parameters.
     */
    @Override
    public void setParams(Map<String, Object> param) {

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

    /**
     * The view and the tab index come from the card renderer, not from the owner page.
     */
    @Override
    public View getView() {
        return cardRenderer.getCardView();
    }

    @Override
    public void setIndex(int index) {

    }

    @Override
    public TrackerFactory.TrackerProvider getTrackerProvider() {
        // The field is copied to a local so the null check and the call see the same reference.
        PageContext2 context = this.context;
        if (context != null) {
            return context.getTrackerProvider();
        }
        // This is the only delegating method that tolerates a missing owner page and falls back to
        // the default provider. The other delegating methods dereference the owner directly.
        return TrackerFactory.DEFAULT_PROVIDER;
    }

    /**
     * Render state is not tracked per card. The no-op tracker is always returned, and
     * setRenderState discards its argument.
     */
    @Override
    public TrackerFactory.Tracker getRenderState() {
        return TrackerFactory.NoopTrackerFactory.NOOP_TRACKER;
    }

    @Override
    public void setRenderState(TrackerFactory.Tracker callback) {

    }

    @Override
    public boolean isTemplateReady() {
        return context.isTemplateReady();
    }

    @Override
    public boolean isDataReady() {
        return context.isDataReady();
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

    /**
     * The wrapper keeps no page state of its own, and setState and setPageId have no effect.
     */
    @Override
    public int getPageState() {
        return 0;
    }

    @Override
    public boolean isInteractive() {
        return false;
    }

    @Override
    public void setSize(int width, int height) {

    }

    @Override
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
    public String getPageId() {
        return null;
    }

    @Override
    public void setPageId(String pageId) {

    }

    @Override
    public boolean isAttached() {
        return false;
    }

    @Override
    public MistPageController getMistController() {
        return null;
    }

    @Override
    public PageParams getPageConfig() {
        return null;
    }

    @Override
    public Bundle getArguments() {
        return null;
    }

    @Override
    public JSController getJsController() {
        return null;
    }

    @Override
    public PageContext2 getParentPage() {
        return null;
    }

    @Override
    public PageManager getRenderer() {
        return null;
    }

    @Override
    public PageModel2 getDataSource() {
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
        return null;
    }

    @Override
    public Disposable refreshWithTrigger(boolean stateReset, boolean disableLoadingIndicator, String triggerKey) {
        return null;
    }

    @Override
    public void bindMistCard(String type, MistCardLifecycle cardLifecycle) {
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

    @Override
    public void setPreloadSupported(boolean preloadSupported) {

    }

    @Override
    public void setVisible(boolean isVisible) {

    }

    @Override
    public void openPage(String page, String source, Map<String, Object> params) {

    }

    @Override
    public void sendEvent(String eventName, String source, Map<String, Object> params, RefreshItem.RefreshCallback callback) {

    }

    @Override
    public void sendEvent(String bizName, String eventName, boolean isCallback, Map<String, Object> params, RefreshItem.RefreshCallback callback) {

    }

    @Override
    public void openUrl(String source, Map<String, Object> params) {

    }

    @Override
    public void dispatchEvent(String eventName, Map<String, Object> params, RefreshItem.RefreshCallback callback) {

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
}
