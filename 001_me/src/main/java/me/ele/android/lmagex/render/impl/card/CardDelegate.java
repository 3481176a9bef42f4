/*
 * Lets one card stand in wherever a PageHost is expected by wrapping the page's host and the
 * card's CardController. Context, page id, lifecycle, parent, extras and parameter reads and
 * writes go to the wrapped host. The content view and render count come from the card controller.
 * Loading runs getSubscription → load(true) → loadPage(true, false) → CardController.render. Every
 * overridden method first consults the static $ipChange hook and, when
 * AndroidInstantRuntime.support accepts that method's key, returns ipc$dispatch's result instead
 * of running its own body.
 */
package me.ele.android.lmagex.render.impl.card;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.DisplayInfo;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.PageConfig;
import me.ele.android.lmagex.PageHost;
import me.ele.android.lmagex.api.TrackerProvider;
import me.ele.android.lmagex.error.LMagexException;
import me.ele.android.lmagex.js.JSController;
import me.ele.android.lmagex.lifecycle.PageLifecycleListener;
import me.ele.android.lmagex.message.MessageCenter;
import me.ele.android.lmagex.model.Monitor2;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PopupInsets;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.mist.MistPageController;
import me.ele.android.lmagex.render.CardController;
import me.ele.android.lmagex.render.PageManager;
import me.ele.android.lmagex.render.impl.card.mistcard.MistCardBinder;

/**
 * Card-scoped host: forwards page-level queries to the owning host and
 * card-level ones to the card controller; page-only operations are no-ops.
 */
public class CardDelegate implements PageHost {
    /**
     * Static, so one value is shared by every instance; it is private and no code in this class
     * assigns it. The anonymous callback in loadPage declares a separate field of the same name.
     */
    private static transient IpChange $ipChange;

    /**
     * Target of the page-level forwarding. getOwner hands it back unchanged. Only getRenderState
     * checks it for null; the other forwarding methods dereference it directly, so they need a
     * non-null host.
     */
    private final PageHost delegate;
    /**
     * Used by loadPage, getContentView and getRenderCount, each of which dereferences it without a
     * null check.
     */
    private final CardController renderer;
    /**
     * One MessageCenter per wrapper, constructed with this wrapper rather than the wrapped host;
     * getDataManager returns this same instance on every call.
     */
    private final MessageCenter helper;

    /**
     * Neither argument is null-checked here. The MessageCenter is created after both fields are
     * assigned, so it receives a wrapper whose fields are already set.
     */
    public CardDelegate(PageHost pageHost, CardController cardController) {
        this.delegate = pageHost;
        this.renderer = cardController;
        helper = new MessageCenter(this);
    }

    @Override
    public Context getContext() {
        IpChange ipChange = $ipChange;
        // The same guard opens every method below. The Object[] carries this first, then the
        // arguments with primitives boxed, and the dispatched value is cast to the declared return
        // type.
        if (AndroidInstantRuntime.support(ipChange, "65208")) {
            return (Context) ipChange.ipc$dispatch("65208", new Object[]{this});
        } else {
            // The card runs with the page's Context, not one of its own.
            return delegate.getContext();
        }
    }

    @Override
    public String getPageId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65281")) {
            return (String) ipChange.ipc$dispatch("65281", new Object[]{this});
        } else {
            // A card reports the same page id as the host that contains it.
            return delegate.getPageId();
        }
    }

    @Override
    public PageConfig getPageMeta() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65279")) {
            return (PageConfig) ipChange.ipc$dispatch("65279", new Object[]{this});
        } else {
            return delegate.getPageMeta();
        }
    }

    @Override
    public PageLifecycleListener getTracker() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65254")) {
            return (PageLifecycleListener) ipChange.ipc$dispatch("65254", new Object[]{this});
        } else {
            return delegate.getTracker();
        }
    }

    @Override
    public Lifecycle getLifecycle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65257")) {
            return (Lifecycle) ipChange.ipc$dispatch("65257", new Object[]{this});
        } else {
            // Observers registered through this wrapper follow the host's Lifecycle, so a card has
            // no lifecycle separate from its page.
            return delegate.getLifecycle();
        }
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65258")) {
            return (LifecycleOwner) ipChange.ipc$dispatch("65258", new Object[]{this});
        } else {
            return delegate.getLifecycleOwner();
        }
    }

    @Override
    public PageHost getParent2() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65179")) {
            return (PageHost) ipChange.ipc$dispatch("65179", new Object[]{this});
        } else {
            // Returns the wrapped host's parent, one level further up than getOwner, which returns
            // the wrapped host itself.
            return delegate.getParent2();
        }
    }

    @Override
    public PageHost getOwner() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65277")) {
            return (PageHost) ipChange.ipc$dispatch("65277", new Object[]{this});
        } else {
            return delegate;
        }
    }

    @Override
    public MessageCenter getDataManager() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65261")) {
            return (MessageCenter) ipChange.ipc$dispatch("65261", new Object[]{this});
        } else {
            return helper;
        }
    }

    @Override
    public Disposable getSubscription() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65341")) {
            return (Disposable) ipChange.ipc$dispatch("65341", new Object[]{this});
        } else {
            // Each call starts a load rather than returning an existing one. getSubscription()
            // becomes load(true), then loadPage(true, false), so every call invokes
            // CardController.render again.
            return load(true);
        }
    }

    @Override
    public Disposable load(boolean force) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65345")) {
            return (Disposable) ipChange.ipc$dispatch("65345", new Object[]{this, Boolean.valueOf(force)});
        } else {
            // force is passed on as isFirst, and entity building is always off. For example,
            // load(false) renders with isFirst=false and shouldBuildEntity=false.
            return loadPage(force, false);
        }
    }

    @Override
    public Disposable loadPage(boolean isFirst, boolean shouldBuildEntity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65348")) {
            return (Disposable) ipChange.ipc$dispatch("65348", new Object[]{this, Boolean.valueOf(isFirst), Boolean.valueOf(shouldBuildEntity)});
        } else {
            // The Disposable comes straight from the card controller. The callback's bodies do
            // nothing outside their dispatch branch, so render's success or failure is not
            // reported back through this wrapper.
            return renderer.render(isFirst, shouldBuildEntity, new CardController.Callback() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "64806")) {
                        ipChange.ipc$dispatch("64806", new Object[]{this});
                    }
                }

                // The throwable reaches only the hook's dispatch; otherwise it goes no further
                // than this method.
                @Override
                public void onError(Throwable throwable) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "64800")) {
                        ipChange.ipc$dispatch("64800", new Object[]{this, throwable});
                    }
                }
            });
        }
    }

    @Override
    public void putValue(String key, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65120")) {
            ipChange.ipc$dispatch("65120", new Object[]{this, key, value});
        } else {
            // Writes go to the wrapped host; this wrapper keeps no key/value store of its own.
            delegate.putValue(key, value);
        }
    }

    @Override
    public void updateData(Map<String, Object> data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65105")) {
            ipChange.ipc$dispatch("65105", new Object[]{this, data});
        } else {
            delegate.updateData(data);
        }
    }

    @Override
    public <T> T findExtra(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65232")) {
            // Unchecked cast to T: the caller's assignment target fixes T, and a type mismatch
            // surfaces as ClassCastException at the call site, not here.
            return (T) ipChange.ipc$dispatch("65232", new Object[]{this, key});
        } else {
            // The type of the value the host returns is decided by the call site; a wrong T fails
            // there, not inside this method.
            return delegate.findExtra(key);
        }
    }

    @Override
    public Map<String, Object> getExtras() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65188")) {
            return (Map) ipChange.ipc$dispatch("65188", new Object[]{this});
        } else {
            return delegate.getExtras();
        }
    }

    @Override
    public void setParam(String key, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65131")) {
            ipChange.ipc$dispatch("65131", new Object[]{this, key, value});
        } else {
            // Forwarded to the host, unlike setIntParam and removeParam below, which are not.
            delegate.setParam(key, value);
        }
    }

    @Override
    public void setParams2(Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65110")) {
            ipChange.ipc$dispatch("65110", new Object[]{this, params});
        } else {
            delegate.setParams2(params);
        }
    }

    @Override
    public <T> T getParam(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65245")) {
            return (T) ipChange.ipc$dispatch("65245", new Object[]{this, key});
        } else {
            // Reads the host's parameters, so values set through setParam or setParams2 on this
            // wrapper are read back from the host as well.
            return delegate.getParam(key);
        }
    }

    @Override
    public Map<String, Object> getEventParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65193")) {
            return (Map) ipChange.ipc$dispatch("65193", new Object[]{this});
        } else {
            return delegate.getEventParams();
        }
    }

    @Override
    public View getContentView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65288")) {
            return (View) ipChange.ipc$dispatch("65288", new Object[]{this});
        } else {
            // The card's own view, not the page's content view; callers measuring or attaching
            // content get only this card.
            return renderer.getCardView();
        }
    }

    @Override
    public int getRenderCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65286")) {
            return ((Integer) ipChange.ipc$dispatch("65286", new Object[]{this})).intValue();
        } else {
            // Counts renders of this card as kept by the card controller, not of the page.
            return renderer.getRenderCount();
        }
    }

    @Override
    public TrackerProvider.TrackerFactory getRenderState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65241")) {
            return (TrackerProvider.TrackerFactory) ipChange.ipc$dispatch("65241", new Object[]{this});
        } else if (delegate != null) {
            return delegate.getRenderState();
        } else {
            return TrackerProvider.DEFAULT_FACTORY;
        }
    }

    @Override
    public TrackerProvider.Tracker getRenderListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65225")) {
            return (TrackerProvider.Tracker) ipChange.ipc$dispatch("65225", new Object[]{this});
        } else {
            // Always the shared no-op tracker, independent of the wrapped host;
            // setRenderListenerHost stores nothing, so it cannot change this result.
            return TrackerProvider.NoOpTrackerFactory.NO_OP_TRACKER;
        }
    }

    @Override
    public Monitor2 getDataSource() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65264")) {
            return (Monitor2) ipChange.ipc$dispatch("65264", new Object[]{this});
        } else {
            // Returns null instead of forwarding, so code holding a card wrapper must handle a
            // missing data source.
            return null;
        }
    }

    @Override
    public DisplayInfo getDisplayInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65236")) {
            return (DisplayInfo) ipChange.ipc$dispatch("65236", new Object[]{this});
        } else {
            return null;
        }
    }

    @Override
    public PageModel2 getRenderConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65275")) {
            return (PageModel2) ipChange.ipc$dispatch("65275", new Object[]{this});
        } else {
            return null;
        }
    }

    @Override
    public boolean isAttached() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65305")) {
            return ((Boolean) ipChange.ipc$dispatch("65305", new Object[]{this})).booleanValue();
        } else {
            // Reports false whatever the card view's real state, so any check on attachment made
            // through this wrapper takes the not-attached branch.
            return false;
        }
    }

    @Override
    public MistPageController getMistController() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65262")) {
            return (MistPageController) ipChange.ipc$dispatch("65262", new Object[]{this});
        } else {
            // No Mist controller is exposed through a card wrapper; callers get null.
            return null;
        }
    }

    @Override
    public PageConfig getPageOptions() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65250")) {
            return (PageConfig) ipChange.ipc$dispatch("65250", new Object[]{this});
        } else {
            return null;
        }
    }

    @Override
    public boolean isLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65303")) {
            return ((Boolean) ipChange.ipc$dispatch("65303", new Object[]{this})).booleanValue();
        } else {
            return false;
        }
    }

    @Override
    public int getPageIndex() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65283")) {
            return ((Integer) ipChange.ipc$dispatch("65283", new Object[]{this})).intValue();
        } else {
            // Always index 0, whatever position the card holds on its page.
            return 0;
        }
    }

    @Override
    public boolean isVisible() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65307")) {
            return ((Boolean) ipChange.ipc$dispatch("65307", new Object[]{this})).booleanValue();
        } else {
            // Always false, and setVisible does not change it.
            return false;
        }
    }

    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65253")) {
            return (String) ipChange.ipc$dispatch("65253", new Object[]{this});
        } else {
            return null;
        }
    }

    @Override
    public JSController getNavigator() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65248")) {
            return (JSController) ipChange.ipc$dispatch("65248", new Object[]{this});
        } else {
            return null;
        }
    }

    @Override
    public PageHost getRootHost() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65216")) {
            return (PageHost) ipChange.ipc$dispatch("65216", new Object[]{this});
        } else {
            // Returns null and does not walk up to the wrapped host or its root.
            return null;
        }
    }

    @Override
    public boolean isPageAlive() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65300")) {
            return ((Boolean) ipChange.ipc$dispatch("65300", new Object[]{this})).booleanValue();
        } else {
            // Always false, even while the wrapped host's page is alive; callers needing the real
            // state must ask getOwner().
            return false;
        }
    }

    @Override
    public boolean isFinished() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65311")) {
            return ((Boolean) ipChange.ipc$dispatch("65311", new Object[]{this})).booleanValue();
        } else {
            return false;
        }
    }

    @Override
    public Disposable loadCards(List<RefreshItem> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65320")) {
            return (Disposable) ipChange.ipc$dispatch("65320", new Object[]{this, list});
        } else {
            // Returns null rather than a Disposable, so a caller that disposes the result must
            // check for null first.
            return null;
        }
    }

    @Override
    public Disposable loadCard(RefreshItem refreshItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65358")) {
            return (Disposable) ipChange.ipc$dispatch("65358", new Object[]{this, refreshItem});
        } else {
            return null;
        }
    }

    @Override
    public Disposable loadPageWithReason(boolean refresh, boolean patch, String reason) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65159")) {
            return (Disposable) ipChange.ipc$dispatch("65159", new Object[]{this, Boolean.valueOf(refresh), Boolean.valueOf(patch), reason});
        } else {
            // Unlike load and loadPage, this overload starts no render and yields null.
            return null;
        }
    }

    /**
     * Without the hook the status is dropped; nothing is stored for later reads.
     */
    @Override
    public void setStatus(int status) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65406")) {
            ipChange.ipc$dispatch("65406", new Object[]{this, Integer.valueOf(status)});
        }
    }

    @Override
    public void setSize(int width, int height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65410")) {
            ipChange.ipc$dispatch("65410", new Object[]{this, Integer.valueOf(width), Integer.valueOf(height)});
        }
    }

    @Override
    public void setPadding(int gravity, int offset, int padding) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65417")) {
            ipChange.ipc$dispatch("65417", new Object[]{this, Integer.valueOf(gravity), Integer.valueOf(offset), Integer.valueOf(padding)});
        }
    }

    @Override
    public void putInt(String key, int value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65399")) {
            ipChange.ipc$dispatch("65399", new Object[]{this, key, Integer.valueOf(value)});
        }
    }

    @Override
    public void putIntWithDefault(String key, int value, int defValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65401")) {
            ipChange.ipc$dispatch("65401", new Object[]{this, key, Integer.valueOf(value), Integer.valueOf(defValue)});
        }
    }

    /**
     * Tracked events are not passed to the wrapped host or the card controller.
     */
    @Override
    public void trackEvent(String event, String type, Map<String, Object> eventParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65333")) {
            ipChange.ipc$dispatch("65333", new Object[]{this, event, type, eventParams});
        }
    }

    /**
     * The callback is never invoked by this body, so a caller waiting on it gets no response.
     */
    @Override
    public void trackEventWithCallback(String event, String type, Map<String, Object> eventParams, RefreshItem.RefreshCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65329")) {
            ipChange.ipc$dispatch("65329", new Object[]{this, event, type, eventParams, callback});
        }
    }

    @Override
    public void trackEventFull(String eventName, String bizKey, boolean tolerance, Map<String, Object> params, RefreshItem.RefreshCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65325")) {
            ipChange.ipc$dispatch("65325", new Object[]{this, eventName, bizKey, Boolean.valueOf(tolerance), params, callback});
        }
    }

    /**
     * Events sent through the card do not reach the wrapped host; use getOwner() to send
     * page-level events.
     */
    @Override
    public void sendEvent(String event, Map<String, Object> eventParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65336")) {
            ipChange.ipc$dispatch("65336", new Object[]{this, event, eventParams});
        }
    }

    @Override
    public void sendEventWithCallback(String event, Map<String, Object> eventParams, RefreshItem.RefreshCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65340")) {
            ipChange.ipc$dispatch("65340", new Object[]{this, event, eventParams, callback});
        }
    }

    /**
     * The binder is not stored, so binding a card by name through this wrapper has no effect on
     * later rendering.
     */
    @Override
    public void bindCard(String cardName, MistCardBinder mistCardBinder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65354")) {
            ipChange.ipc$dispatch("65354", new Object[]{this, cardName, mistCardBinder});
        }
    }

    /**
     * Nothing is kept; getRenderListener keeps returning the no-op tracker.
     */
    @Override
    public void setRenderListenerHost(TrackerProvider.Tracker listenerHost) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65379")) {
            ipChange.ipc$dispatch("65379", new Object[]{this, listenerHost});
        }
    }

    @Override
    public void attachFeature(LMagexException feature) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65384")) {
            ipChange.ipc$dispatch("65384", new Object[]{this, feature});
        }
    }

    @Override
    public void attachFeatureWith(LMagexException feature, PopupInsets insets) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65386")) {
            ipChange.ipc$dispatch("65386", new Object[]{this, feature, insets});
        }
    }

    @Override
    public void dispatchResult(TemplateModel2 result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65322")) {
            ipChange.ipc$dispatch("65322", new Object[]{this, result});
        }
    }

    @Override
    public void reloadWith(boolean reset, PopupInsets pop, Map<String, Object> backParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65392")) {
            ipChange.ipc$dispatch("65392", new Object[]{this, Boolean.valueOf(reset), pop, backParams});
        }
    }

    @Override
    public void setRetryLimit(int retryCount) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65371")) {
            ipChange.ipc$dispatch("65371", new Object[]{this, Integer.valueOf(retryCount)});
        }
    }

    @Override
    public void setMargin(int gravity, int margin) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65377")) {
            ipChange.ipc$dispatch("65377", new Object[]{this, Integer.valueOf(gravity), Integer.valueOf(margin)});
        }
    }

    /**
     * Not forwarded, unlike setParam, so an int set here cannot be read back through getParam.
     */
    @Override
    public void setIntParam(String key, int value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65366")) {
            ipChange.ipc$dispatch("65366", new Object[]{this, key, Integer.valueOf(value)});
        }
    }

    @Override
    public void setVisible(boolean visible) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65147")) {
            ipChange.ipc$dispatch("65147", new Object[]{this, Boolean.valueOf(visible)});
        }
    }

    @Override
    public String getTemplateUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65266")) {
            return (String) ipChange.ipc$dispatch("65266", new Object[]{this});
        } else {
            return null;
        }
    }

    /**
     * The name is not stored; getPageName still returns null afterwards.
     */
    @Override
    public void setPageName(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65395")) {
            ipChange.ipc$dispatch("65395", new Object[]{this, name});
        }
    }

    /**
     * Not stored; isLoading stays false even while a render from loadPage is in flight.
     */
    @Override
    public void setLoading(boolean loading) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65382")) {
            ipChange.ipc$dispatch("65382", new Object[]{this, Boolean.valueOf(loading)});
        }
    }

    @Override
    public Bundle getArguments() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65274")) {
            return (Bundle) ipChange.ipc$dispatch("65274", new Object[]{this});
        } else {
            return null;
        }
    }

    /**
     * Not forwarded, although setParam and setParams2 are, so a parameter set through this wrapper
     * cannot be removed through it.
     */
    @Override
    public void removeParam(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65363")) {
            ipChange.ipc$dispatch("65363", new Object[]{this, key});
        }
    }

    @Override
    public void setCacheable(boolean cache) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65389")) {
            ipChange.ipc$dispatch("65389", new Object[]{this, Boolean.valueOf(cache)});
        }
    }

    /**
     * Returns null for every id, including ids of components inside this card.
     */
    @Override
    public CardModel getComponent(String id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65170")) {
            return (CardModel) ipChange.ipc$dispatch("65170", new Object[]{this, id});
        } else {
            return null;
        }
    }

    @Override
    public void setInteractive(boolean inter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65296")) {
            ipChange.ipc$dispatch("65296", new Object[]{this, Boolean.valueOf(inter)});
        }
    }

    /**
     * Returns null, not an empty list, so iterating the result needs a null check.
     */
    @Override
    public List<PageHost> getChildHosts() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65203")) {
            return (List) ipChange.ipc$dispatch("65203", new Object[]{this});
        } else {
            return null;
        }
    }

    @Override
    public PageManager getRenderer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65269")) {
            return (PageManager) ipChange.ipc$dispatch("65269", new Object[]{this});
        } else {
            return null;
        }
    }

    @Override
    public PageModel2 getLoader() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65271")) {
            return (PageModel2) ipChange.ipc$dispatch("65271", new Object[]{this});
        } else {
            return null;
        }
    }

    /**
     * Releases nothing: the card controller and MessageCenter stay referenced, and no Disposable
     * returned by loadPage is tracked here to dispose.
     */
    @Override
    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65317")) {
            ipChange.ipc$dispatch("65317", new Object[]{this});
        }
    }

    /**
     * Lifecycle callbacks stop here; they are passed neither to the card controller nor to the
     * wrapped host.
     */
    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65429")) {
            ipChange.ipc$dispatch("65429", new Object[]{this});
        }
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65425")) {
            ipChange.ipc$dispatch("65425", new Object[]{this});
        }
    }

    /**
     * Starts no render; load or getSubscription are the calls that reach CardController.render.
     */
    @Override
    public void refreshPage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65139")) {
            ipChange.ipc$dispatch("65139", new Object[]{this});
        }
    }

    @Override
    public void reset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65387")) {
            ipChange.ipc$dispatch("65387", new Object[]{this});
        }
    }

    @Override
    public void onStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65295")) {
            ipChange.ipc$dispatch("65295", new Object[]{this});
        }
    }

    @Override
    public void retry() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65290")) {
            ipChange.ipc$dispatch("65290", new Object[]{this});
        }
    }

    /**
     * Always false, independent of whether a render has completed; getRenderCount is the only
     * render progress this wrapper exposes.
     */
    @Override
    public boolean isReady() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65314")) {
            return ((Boolean) ipChange.ipc$dispatch("65314", new Object[]{this})).booleanValue();
        } else {
            return false;
        }
    }
}
