/*
 * Drives the opening of popup windows for a checkout page, from an incoming event to a shown
 * dialog. init must run first: it registers this object on the app event bus so onEvent receives
 * OpenPopupWindowEvent, and it creates the requester. onEvent drops events from other contexts or
 * caught by the interceptor, then showPopup finds the matching event, parses a config, optionally
 * fetches popup data behind a loading dialog, and passes a request to popupManager, which owns the
 * dialog stack. Most other presenter methods delegate to popupManager or to the writeback cache,
 * and destroy unregisters and dismisses every popup.
 */
package me.ele.echeckout.ultronage.biz.ultronpopup;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.IDMEvent;
import com.taobao.android.ultron.datamodel.imp.DMContext;

import java.util.ArrayList;
import java.util.Map;
import java.util.Stack;

import me.ele.base.BaseApplication;
import me.ele.component.magex2.events.EventHandler2;
import me.ele.echeckout.json.AppEventBusUtil;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.echeckout.log.CheckoutLogger;
import me.ele.echeckout.ultronage.base.CheckoutException2;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.echeckout.ultronage.base.EventInterceptor;
import me.ele.echeckout.ultronage.base.PopupFactory;
import me.ele.echeckout.ultronage.base.PopupPresenter;
import me.ele.echeckout.ultronage.base.RequestTracker;
import me.ele.echeckout.ultronage.biz.b.GeneralAdjustEventHandler;
import me.ele.echeckout.ultronage.biz.update.GeneralUpdateEventHandler;
import me.ele.echeckout.ultronage.biz.ultronpopup.handler.GeneralPopupAdjustHandler;
import me.ele.echeckout.ultronage.biz.ultronpopup.handler.GeneralPopupUpdateHandler;
import me.ele.echeckout.ultronage.biz.ultronpopup.handler.PopupCloseHandler;
import me.ele.echeckout.ultronage.biz.ultronpopup.lookup.EventLookup;
import me.ele.echeckout.ultronage.biz.ultronpopup.data.GeneralPopupConfig;
import me.ele.echeckout.ultronage.biz.ultronpopup.data.PopupRequester;
import me.ele.echeckout.ultronage.entrypoint.UltronView;
import me.ele.echeckout.ultronage.mtop.MtopDomain;
import me.ele.echeckout.ultronage.utils.ComponentDataUtil;
import me.ele.echeckout.ultronage.utils.action.ActionHandler;
import me.ele.naivetoast.NaiveToast;
import me.ele.wm.utils.WmLogger;

/**
 * 职责：开小蜂窝弹窗的流程控制
 * <p>
 * 1、接收OpenPopupWindowEvent事件
 * 2、对有效事件发起网络请求，并且处理网络异步结果
 * 3、创建并弹出弹窗
 * 4、通过{@link #updateDialog(DMContext)}刷新弹窗
 * 5、关闭弹窗
 */
public class OpenPopupWindowBiz implements PopupPresenter {

    private static final String TAG = "OpenPopupWindowBiz";

    @NonNull
    protected final Context context;

    @NonNull
    protected final CheckoutPage bizContext;

    @NonNull
    protected final UltronView entryPoint;

    /**
     * 事件拦截器，拦截后不再响应弹窗事件
     */
    EventInterceptor interceptor;

    /**
     * Read by the show runnable only when it runs, so a factory set through addPopupFactory while
     * a network request is in flight is used for that popup.
     */
    @NonNull
    private PopupFactory popupCallback = new PopupDialogFactory();

    /**
     * 传给默认事件处理器的openUrl额外参数
     */
    private String openUrlExtraParam;

    /**
     * 网络请求模块
     */
    private PopupRequester requester;

    /**
     * Owns the stack of open dialogs; the stack size decides in onEvent whether a popup is the
     * first one.
     */
    @NonNull
    BatchOrderUltronPopupWindowDialogHelper popupManager;

    /**
     * Collects writeback values from popups; registered against the context in init, emptied right
     * before each popup is created, and read by getPopupData.
     */
    @NonNull
    WritebackCache eventManager;

    @NonNull
    protected final ActionHandler dataHelper;

    /**
     * 是否使用导航栈
     */
    private boolean useNavigation;

    /**
     * The constructor does not register for events; onEvent stays silent until init is called.
     */
    public OpenPopupWindowBiz(@NonNull Context context, @NonNull CheckoutPage bizContext
            , @NonNull UltronView entryPoint, @NonNull ActionHandler dataHelper) {
        this.context = context;
        this.bizContext = bizContext;
        this.entryPoint = entryPoint;
        this.dataHelper = dataHelper;
        this.popupManager = new BatchOrderUltronPopupWindowDialogHelper();
        this.eventManager = new WritebackCache();
    }


    /**
     * Until this runs, requester is null and showPopup shows popups directly without any network
     * request.
     */
    public void init(String openUrlExtraParam, @NonNull MtopDomain mtopDomain) {
        logInfo("init openUrlExtraParam=" + openUrlExtraParam + " mtopDomain=" + mtopDomain);
        AppEventBusUtil.register(this);
        eventManager.register(getContext());
        this.openUrlExtraParam = openUrlExtraParam;
        this.requester = new PopupRequester(mtopDomain);
    }

    /**
     * Undoes init in reverse order, then dismisses any dialogs still open.
     */
    public void destroy() {
        logInfo("destroy");
        eventManager.unregister(getContext());
        AppEventBusUtil.unregister(this);
        clearPopups2();
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Filters the event in order: config present, same context, not intercepted, host is an
     * Activity; then it settles the navigation flag and shows the popup.
     */
    public void onEvent(final OpenPopupWindowEvent event) {
        logInfo("onEvent OpenPopupWindowEvent");

        // 事件校验
        if (event == null || event.getConfig() == null) {
            logError("onEvent OpenPopupWindowEvent error, null pointer event=" + event);
            return;
        }

        // The local context declared below shadows the field only inside this block; an event with
        // no component skips the page check.
        if (event.getComponent() != null) {
            Context context = event.getComponent().getContext();
            Context baseContext = null;
            if (context instanceof ContextThemeWrapper) {
                baseContext = ((ContextThemeWrapper) context).getBaseContext();
            }
            // Accepts the event when the component's context is this page's context or the base of
            // its theme wrapper; events from other pages are ignored silently.
            if (this.context != context && this.context != baseContext) {
                return;
            }
        }

        // An interceptor that returns true consumes the event and no popup is shown.
        if (interceptor != null && interceptor.handleEvent(event.getComponent(), event.getView(), event.getTag(), event.getConfig(), event.getExtraParams())) {
            logDebug("onEvent OpenPopupWindowEvent intercepted");
            return;
        }

        //明确必须要context是activity
        if (!(context instanceof Activity)) {
            logError("onEvent OpenPopupWindowEvent error, context is not activity");
            return;
        }


        ShowPopupParam popupParam = ShowPopupParam.fromData(event.getExtraParams());
        // While any dialog is open, the stored flag overrides the event's: if the first popup used
        // navigation and a nested one asks for none, the nested one still uses it.
        if (popupManager.getDialogStack().size() > 0) {
            popupParam.setUseNavigation(useNavigation);
        } else {
            //第一次弹窗，记录是否使用导航栈
            useNavigation = popupParam.isUseNavigation();
        }
        showPopup(event.getConfig().idmComponent, popupParam);
    }

    public void clearPopups2() {
        popupManager.dismissPopup();
    }

    public void updateDialog(DMContext context) {
        CheckoutLogger.logInfo(TAG, "updateDialog");
        popupManager.updateDialog(context);
    }

    @Override
    public void setEventInterceptor(EventInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public void addPopupFactory(@NonNull PopupFactory popupFactory) {
        this.popupCallback = popupFactory;
    }

    @Override
    public void setPopupData(String id, Map<String, Object> data) {
        // Forwards to popupManager.sendEvent; updatePopupData and putPopupData forward the same
        // arguments to postEvent and notifyEvent instead.
        popupManager.sendEvent(id, data);
    }

    @Override
    public JSONObject getPopupJson(String key) {
        return popupManager.getPopupData(key);
    }

    /**
     * 校验参数，查找事件并生成配置；需要时先发起网络请求，再创建弹窗
     */
    @Override
    public void showPopup(IDMComponent component, ShowPopupParam showPopupParam) {

        logInfo("showPopup showPopupParam=" + showPopupParam);

        // A null or empty placeholder, or a null component, ends the call with only an error log.
        if (showPopupParam == null
                || showPopupParam.getMagexPlaceholder() == null
                || TextUtils.isEmpty(showPopupParam.getMagexPlaceholder())
                || component == null) {
            logError("showPopup error, showPopupParam=" + showPopupParam);
            return;
        }

        // Final copy so the runnable and request callbacks below can capture it.
        final IDMComponent dataModel = component;

        //根据placeholder和datamodel匹配事件
        final IDMEvent dmEvent = EventLookup.findEvent(showPopupParam.getMagexPlaceholder(), component);
        // No event in the component matches the placeholder, so there is nothing to open.
        if (dmEvent == null) {
            logError("showPopup error, dmEvent is null");
            return;
        }

        //根据datamodel和弹窗参数生成配置参数
        final GeneralPopupConfig generalPopupConfig = GeneralPopupConfig.parse(component, showPopupParam);
        logDebug("showPopup generalPopupConfig=" + generalPopupConfig);


        //生成开启弹窗的runnable
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Clearing the writeback cache first keeps values from an earlier popup out of
                // this one.
                logInfo("showPopup showPopupWindowDialog");
                WmLogger.log(TAG, "showPopup showPopupWindowDialog");
                //清除小蜂窝数据
                eventManager.clear();
                //创建弹窗
                BatchOrderUltronPopupWindowDialogHelper.PopupRequest popupRequest = new BatchOrderUltronPopupWindowDialogHelper.PopupRequest(
                        (Activity) context,
                        bizContext,
                        entryPoint,
                        dataModel,
                        dmEvent,
                        popupCallback,
                        new ArrayList<EventHandler2>() {{
                            // Each popup gets the default extensions, then handlers for close,
                            // adjust and update bound to this data model, writeback handlers, and
                            // an open handler that lets a popup open further popups through the
                            // event bus and back into onEvent.
                            addAll(ComponentDataUtil.createDefaultExtensions(openUrlExtraParam, bizContext, dataHelper));

                            //弹窗关闭事件处理
                            add(new PopupCloseHandler(bizContext));

                            //小蜂窝弹窗相关的事件处理
                            add(new GeneralPopupAdjustHandler(bizContext, dataModel));
                            add(new GeneralPopupUpdateHandler(bizContext, dataModel));

                            //小蜂窝写回事件处理
                            add(new GeneralAdjustEventHandler(bizContext));
                            add(new GeneralUpdateEventHandler(bizContext));

                            //小蜂窝open弹窗事件处理
                            add(new OpenPopupWindowEventHandler2(bizContext));

                        }},
                        showPopupParam.getMagexPlaceholder(),
                        generalPopupConfig,
                        showPopupParam.normalPopupStyle)
                        .setBgColor(showPopupParam.getBgColor())
                        .setExtraParams(showPopupParam.getExtraInfo())
                        .setPersistent(showPopupParam.isUseNavigation());
                // setPersistent uses the navigation flag, which onEvent may already have replaced
                // for nested popups.
                popupManager.showPopup(popupRequest);
            }
        };

        // Without an api action, or before init, the popup opens at once with whatever data the
        // parsed config holds.
        if (generalPopupConfig == null || generalPopupConfig.apiAction == null || requester == null) {
            runnable.run();
            return;
        }
        //发送请求
        entryPoint.showLoadingDialog();

        // The loading dialog shown above is hidden again in finish.
        requester.sendRequest(generalPopupConfig.apiAction, new RequestTracker() {


            @Override
            public void onData(JSONObject jsonObject) {
                String traceId = JsonUtils2.getString(jsonObject, "x-eagleeye-id");
                logInfo("generalPopupRequester.sendRequest onSuccess jsonObject=" + jsonObject + " traceId=" + traceId);

                // The response must nest the payload as data.data; a missing level becomes a parse
                // exception and no popup opens.
                if (jsonObject == null || !jsonObject.containsKey("data")) {
                    CheckoutException2 checkoutException = CheckoutException2.buildCheckoutException("CLIENT_DEFINE_HANDLE_ONSUCCESS_ERROR", "解析异常");
                    checkoutException.setXEagleeyeId(JsonUtils2.getString(jsonObject, "x-eagleeye-id"));
                    onException(checkoutException);
                    return;
                }

                JSONObject dataJson = JsonUtils2.getJsonObject(jsonObject, "data");
                if (dataJson == null || !dataJson.containsKey("data")) {
                    CheckoutException2 checkoutException = CheckoutException2.buildCheckoutException("CLIENT_DEFINE_HANDLE_ONSUCCESS_ERROR", "解析异常");
                    checkoutException.setXEagleeyeId(JsonUtils2.getString(jsonObject, "x-eagleeye-id"));
                    onException(checkoutException);
                    return;
                }

                // 注入网络数据
                generalPopupConfig.popupData = JsonUtils2.getJsonObject(dataJson, "data");

                logDebug("generalPopupRequester.sendRequest onSuccess traceId=" + traceId);

                // The runnable captured this same config object, so the payload injected above
                // reaches the popup request.
                runnable.run();

            }

            @Override
            public void onException(CheckoutException2 e) {
                // A null exception is replaced by a generic one so the message and codes below can
                // still be read; the toast shows for 1500 ms only when a readable message exists.
                super.onException(e);
                if (e == null) {
                    e = CheckoutException2.buildCheckoutException("CLIENT_DEFINE_UNKNOW_ERROR", "哪里出错了");
                }
                String readableMessage = e.readableMessage();
                if (!TextUtils.isEmpty(readableMessage)) {
                    NaiveToast.makeText(BaseApplication.get(), readableMessage, 1500).show();
                }
                logWarning("generalPopupRequester.sendRequest onFailure traceId=" + e.getXEagleeyeId() + " errCode=" + e.getRetCode() + " errMsg=" + readableMessage);
            }

            @Override
            public void finish() {
                // Hides the loading dialog shown before the request was sent.
                super.finish();
                entryPoint.hideLoadingDialog();
            }
        });
    }

    /**
     * 接收PopupPresenter接口指令，清除弹窗
     */
    @Override
    public void clearPopups() {
        // Same effect as clearPopups2: every dialog held by popupManager is dismissed.
        clearPopups2();
    }

    @Override
    public String getCurrentPopupId() {
        // Identifies the dialog at the top of popupManager's stack; getPopupFields reads that
        // dialog's extra info.
        return popupManager.getTopPopupId();
    }

    @Override
    public JSONObject getPopupFields() {
        return popupManager.getTopPopupExtraInfo();
    }

    /**
     * 取出小蜂窝触发的写回数据
     */
    @NonNull
    @Override
    public Map<String, Object> getPopupData() {
        // Values written back by popups since the last popup was created, as the cache is emptied
        // on each show.
        return eventManager.getWritebackValues();
    }

    @NonNull
    @Override
    public Stack<UltronPopupWindowDialog> getPopupStack() {
        // Exposes popupManager's own stack, so changes made through it affect which dialog is on
        // top.
        return popupManager.getDialogStack();
    }

    @Override
    public void updatePopupData(String key, Map<String, Object> value) {
        popupManager.postEvent(key, value);
    }

    @Override
    public void putPopupData(String id, Map<String, Object> data) {
        popupManager.notifyEvent(id, data);
    }

    @Override
    public void removePopup(String key) {
        // Closes the popup that popupManager holds under this key.
        popupManager.closePopupByKey(key);
    }


    protected void logInfo(String log) {
        bizContext.getLogger().logInfo(getTag(), log);
    }

    /**
     * logVerbose and logTrace both write at debug level, and logError goes through the logger's
     * exception channel.
     */
    protected void logVerbose(String log) {
        bizContext.getLogger().logDebug(getTag(), log);
    }

    protected void logTrace(String log) {
        bizContext.getLogger().logDebug(getTag(), log);
    }

    protected void logDebug(String log) {
        bizContext.getLogger().logDebug(getTag(), log);
    }

    protected void logError(String log) {
        bizContext.getLogger().logException(getTag(), log);
    }

    protected void logWarning(String log) {
        bizContext.getLogger().logWarning(getTag(), log);
    }

    /**
     * Subclasses can override this to log under their own tag.
     */
    protected String getTag() {
        return TAG;
    }
}
