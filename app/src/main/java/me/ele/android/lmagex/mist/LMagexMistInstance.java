/*
 * Card-level Mist item that turns page events into template actions. bindPage must come first,
 * because every register and unregister method reads the page through getPage(). bindPage also
 * subscribes to the root page's "onDestroyCalled" so the item clears itself when that message
 * arrives. Events are delivered to onMessage, which forwards them to runAction, and runAction
 * drops any action the template does not define. clear() removes all subscriptions this item owns
 * on both data loaders, then calls each ClearListener once and forgets it.
 */
package me.ele.android.lmagex.mist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.LambdaExpressionNode;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.state.PageState;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.res.model.ResModel;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.dynamic.mistx.CoreMistItem;

/**
 * 一个卡片实例模型，负责管理mist实例相关逻辑。
 */
public class LMagexMistInstance extends CoreMistItem implements MessageListener {

    private PageContext2 page;
    private CardModel cardModel;

    /**
     * Derived from the card type in setCardModel; while true, on-tab-changed and on-tab-scrolling
     * are not subscribed.
     */
    private boolean tabMode;
    /**
     * Guards registerScrollEvents so the scroll subscriptions are added at most once until
     * unregisterScrollEvents resets it.
     */
    private boolean scrollRegistered;

    @Nullable
    private ResModel resInfo;
    private TemplateModel2 template;

    private boolean attached = false;

    /**
     * Listeners are added and dispatched while holding lock, and the list is emptied after
     * dispatch, so each registered listener runs at most once.
     */
    private CopyOnWriteArrayList<ClearListener> clearListeners = new CopyOnWriteArrayList<>();
    private final Object lock = new Object();

    /**
     * Set in clear() and never reset, so a cleared instance reports destroyed for the rest of its
     * life.
     */
    private boolean destroyed = false;

    public LMagexMistInstance(Context context, Env env, TemplateModel templateModel, Object px) {
        super(context, env, templateModel, px);
    }

    /**
     * @deprecated 请改用 {@link #LMagexMistInstance(Context, Env, TemplateModel, Object)}。
     */
    @Deprecated
    public LMagexMistInstance(Context context, Env env, String module, String template, Object px) {
        super(context, env, module, template, px);
    }

    /**
     * 绑定当前卡片模型
     */
    public LMagexMistInstance setCardModel(CardModel cardModel) {
        this.cardModel = cardModel;
        // The card model must be non-null. TextUtils.equals treats a null type as no match, so
        // only the exact type "tab" enables tab mode; call this before registerEvents or
        // registerScrollEvents for the tab checks there to take effect.
        this.tabMode = TextUtils.equals(cardModel.getType(), "tab");
        return this;
    }

    /**
     * 返回当前绑定的卡片模型
     */
    public CardModel buildContextDisplayData() {
        // Returns the bound card model as-is, with nothing built; it is null until setCardModel is
        // called.
        return cardModel;
    }

    public LMagexMistInstance setResInfo(ResModel resInfo) {
        this.resInfo = resInfo;
        return this;
    }

    @Nullable
    public ResModel getResInfo() {
        return this.resInfo;
    }

    public void setTemplate(TemplateModel2 template) {
        this.template = template;
    }

    public TemplateModel2 getTemplate() {
        return this.template;
    }

    public LMagexMistInstance bindPage(PageContext2 page, boolean tabMode) {
        this.page = page;
        // This listener goes on the root page's data loader, not the bound page's loader; clear()
        // removes owners from both loaders for that reason. The listener casts env to
        // LMagexMistEnv, so it requires that environment type.
        this.page.getRootPage().getDataLoader().addSubscriber(this, "onDestroyCalled", new MessageListener() {
            @Override
            public void onMessage(PageContext2 page, Message2 message) {
                LMagexMistEnv env = (LMagexMistEnv) getMistContext().env;
                CardModel cardModel = env.getCardModel();
                MagexLogger.logWarn("MistInstance", "unDestroy instance name = " + getTemplateModel().getName() + (cardModel != null ? (", cardId = " + cardModel.getId()) : ""));
                clear();
            }
        });
        // Passes the bindPage argument, which can differ from the tabMode field that setCardModel
        // derives.
        registerEvents(tabMode);
        return this;
    }

    public PageContext2 getPage() {
        return this.page;
    }

    public void registerEvents(boolean tabMode) {

        // Two flags are in play here. The parameter gates appear and disappear, while the field
        // gates on-tab-changed. For example, a card of type "tab" bound with tabMode=false still
        // receives appear and disappear, but not on-tab-changed.
        if (!tabMode) {
            getPage().getDataLoader().addSubscriber(this, "on-page-appear", this);
            getPage().getDataLoader().addSubscriber(this, "on-page-disappear", this);
        }

        // tab 类型的卡片不注册 on-tab-changed
        if (!this.tabMode) {
            getPage().getDataLoader().addSubscriber(this, "on-tab-changed", this);
        }

        getPage().getDataLoader().addSubscriber(this, "on-tab-refreshed", this);

        // The on-login payload is a PageState, which onMessage unpacks into a map.
        getPage().getDataLoader().addSubscriber(this, "on-login", this);
        getPage().getDataLoader().addSubscriber(this, "on-logout", this);
        getPage().getDataLoader().addSubscriber(this, "on-click-back", this);

        logMessage("registEvents ");
    }

    //注册滑动相关事件，注册和注销成对出现，所以加了个flag避免重复注册
    public void registerScrollEvents() {
        if (scrollRegistered) {
            return;
        }
        scrollRegistered = true;

        getPage().getDataLoader().addSubscriber(this, "on-page-scroll", this);
        getPage().getDataLoader().addSubscriber(this, "on-page-scroll-start", this);
        getPage().getDataLoader().addSubscriber(this, "on-page-scroll-end", this);

        if (!this.tabMode) {
            getPage().getDataLoader().addSubscriber(this, "on-tab-scrolling", this);
        }

        getPage().getDataLoader().addSubscriber(this, "on-page-changed", this);
        getPage().getDataLoader().addSubscriber(this, "on-page-render-finish", this);
        getPage().getDataLoader().addSubscriber(this, "on-page-render-finish-once", this);
    }

    /**
     * This method has no guard, so it is safe to call from clear() even if the scroll events were
     * never registered; each removal is attempted and the flag is reset.
     */
    public void unregisterScrollEvents() {
        getPage().getDataLoader().removeSubscriber(this, "on-page-scroll", this);
        getPage().getDataLoader().removeSubscriber(this, "on-page-scroll-start", this);
        getPage().getDataLoader().removeSubscriber(this, "on-page-scroll-end", this);

        // This mirrors the condition used at registration, reading the current field, so the card
        // type should not change between the register and unregister calls or the on-tab-scrolling
        // subscription will not be matched.
        if (!this.tabMode) {
            getPage().getDataLoader().removeSubscriber(this, "on-tab-scrolling", this);
        }

        getPage().getDataLoader().removeSubscriber(this, "on-page-changed", this);
        getPage().getDataLoader().removeSubscriber(this, "on-page-render-finish", this);
        getPage().getDataLoader().removeSubscriber(this, "on-page-render-finish-once", this);

        scrollRegistered = false;
    }

    @Override
    public void clear() {
        // The order matters: the base item clears first, then the instance is marked destroyed,
        // then scroll and all owned subscriptions on both loaders are removed, and listeners are
        // notified last. page must already be bound, or the removals throw NullPointerException.
        super.clear();
        this.destroyed = true;
        logMessage("clear");
        unregisterScrollEvents();
        page.getDataLoader().removeOwner(this);
        page.getRootPage().getDataLoader().removeOwner(this);
        dispatchClearListeners();
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    private void dispatchClearListeners() {
        synchronized (lock) {
            for (ClearListener listener : clearListeners) {
                // Each listener runs inside its own try block, so one listener that throws is
                // logged and does not stop the rest or the final clear.
                try {
                    listener.onClear();
                } catch (Throwable r) {
                    MagexLogger.logDebugThrowable("LMagexMistItem", "dispatchClearListener", r);
                }
            }
            clearListeners.clear();
        }
    }

    @Override
    public void onMessage(PageContext2 page, Message2 message) {
        logMessage("onMessage type = " + message.getType());
        // Each handled type except on-login forwards its own name and its payload as the action
        // data. A non-Map payload throws ClassCastException at the cast, while a null payload
        // passes through as null.
        switch (message.getType()) {
            case "on-page-scroll-start":
                runAction(message.getType(), (Map<String, Object>) message.getPayload());
                break;
            case "on-page-scroll-end":
                runAction(message.getType(), (Map<String, Object>) message.getPayload());
                break;
            case "on-page-scroll":
                runAction(message.getType(), (Map<String, Object>) message.getPayload());
                break;
            case "on-page-appear":
                runAction(message.getType(), (Map<String, Object>) message.getPayload());
                break;
            case "on-page-disappear":
                runAction(message.getType(), (Map<String, Object>) message.getPayload());
                break;
            case "on-tab-scrolling":
                runAction(message.getType(), (Map<String, Object>) message.getPayload());
                break;
            case "on-tab-changed":
                runAction(message.getType(), (Map<String, Object>) message.getPayload());
                break;
            case "on-page-changed":
                runAction(message.getType(), (Map<String, Object>) message.getPayload());
                break;
            case "on-tab-refreshed":
                runAction(message.getType(), (Map<String, Object>) message.getPayload());
                break;
            case "on-logout":
                runAction(message.getType(), (Map<String, Object>) message.getPayload());
                break;
            case "on-click-back":
                runAction(message.getType(), (Map<String, Object>) message.getPayload());
                break;
            case "on-page-render-finish":
                runAction(message.getType(), (Map<String, Object>) message.getPayload());
                break;
            case "on-page-render-finish-once":
                runAction(message.getType(), (Map<String, Object>) message.getPayload());
                break;
            case "on-login":
                // The template reads the keys isLogined, userId, userName, mobile, havanaId and
                // avatar, which are filled from the PageState fields in the order shown. A null
                // payload throws NullPointerException at the first field read.
                PageState pageState = (PageState) message.getPayload();
                HashMap<String, Object> map = new HashMap<>();
                map.put("isLogined", pageState.enabled);
                map.put("userId", pageState.pageName);
                map.put("userName", pageState.url);
                map.put("mobile", pageState.title);
                map.put("havanaId", pageState.source);
                map.put("avatar", pageState.errorMsg);
                runAction(message.getType(), map);
                break;
            // Types not listed are ignored, including "onDestroyCalled", which the anonymous
            // listener in bindPage handles.
            default:
                break;
        }
    }

    /**
     * 可以传递执行时使用的 view，为空时使用 convertView
     */
    @Override
    public void runAction(String actionName, Map<String, Object> data, View convertView) {
        // Undefined actions return before the base call, so unsubscribed or unused events cost
        // only this check.
        if (!isActionDefined(actionName)) {
            return;
        }
        // The contains check matches both "on-page-render-finish" and
        // "on-page-render-finish-once".
        if (actionName.contains("on-page-render-finish")) {
            logMessage("runAction " + actionName);
        }
        super.runAction(actionName, data, convertView != null ? convertView : getConvertView());
    }

    @Override
    public void runAction(String actionName, Map<String, Object> data) {
        runAction(actionName, data, getConvertView());
    }

    @Override
    public void postUpdateState(Map data, ExpressionContext context) {
        super.postUpdateState(data, context);
    }

    /**
     * 查询是否存在内置的接口
     */
    public LambdaExpressionNode findApi(String name) {
        // This returns null when the controller holds no "_ApiFactory_" map or the map has no
        // entry for the name; a value of another type throws ClassCastException.
        Map apis = (Map) getController().getValue("_ApiFactory_");
        if (apis == null) {
            return null;
        }
        return (LambdaExpressionNode) apis.get(name);
    }

    public void addClearListener(ClearListener clearListener) {
        // When getIsValid() is false, the listener is dropped silently and will never be called.
        if (!getIsValid()) {
            return;
        }
        synchronized (lock) {
            clearListeners.add(clearListener);
        }
    }

    public interface ClearListener {
        void onClear();
    }

    private void logMessage(String msg) {
    }

    @Override
    public void onAfterUpdateState() {
    }

    @Override
    public void onBeforeUpdateState() {
    }
}
