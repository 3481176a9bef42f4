/*
 * Exposes JS-callable methods that work on the Mist render instances of the page bound to this
 * module's contextId. A call first resolves an instance: a non-empty componentId is looked up
 * among the page's components and accepted only for cards of type "mist", while an empty id falls
 * back to the page's own Mist item, and only on Mist pages. Callers then read the instance's
 * business data or state, replace its state, or run a named action or expression function through
 * its controller. Actions and functions reuse the page's current NodeEvent when there is one,
 * build a fresh event when there is none, and rebuild it with the page view when the current event
 * has no view.
 */
package me.ele.android.lmagex.jsplugin.module;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.ExpressionNodeFactory;
import com.lorrezo.android.mist.core.expression.function.FunctionExecutor;
import com.lorrezo.android.mist.core.expression.function.FunctionExecutorFactoryManager;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.android.ljsmanager.LJSManager;
import me.ele.android.ljsmanager.module.JSCallback2;
import me.ele.android.ljsmanager.module.JSMethod2;
import me.ele.android.ljsmanager.module.JSModule;
import me.ele.android.ljsmanager.utils.JsLogger;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.jsplugin.LMagexJSEnv;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.mist.LMagexMistItemController;
import me.ele.android.lmagex.mist.LMagexMistInstance;

/**
 * LMagex 的 JS Module
 *
 */
public class LMagexModule extends JSModule {

    @JSMethod2
    public void setPageState(JSONObject state) {
        // Only Mist pages have a page-level item, and findRenderResult(null) returns exactly that
        // item; on other pages the call does nothing.
        if (getPageContext().isMistPage()) {
            // 更新组件对应的 controller
            findRenderResult(null).getController().updateState(state);
        }
    }

    @JSMethod2
    public void setComponentState(String id, JSONObject state) {
        // 更新组件对应的 controller
        findRenderResult(id).getController().updateState(state);
    }

    @JSMethod2
    public Map<String, Object> getData(String componentId) {
        // 数据model
        LMagexMistInstance mistInstance = findRenderResult(componentId);
        // Null reaches JS when the id names no Mist card, or when the id is empty and the page is
        // not a Mist page.
        if (mistInstance == null) {
            return null;
        }
        // The business data is cast straight to a map, so it must already be map-shaped.
        return (Map<String, Object>) mistInstance.getBizData();
    }

    /**
     * 获取组件的 state, componentId 为空时取页面的 state
     */
    @JSMethod2
    public Map<String, Object> getState(String componentId) {
        // 数据model
        LMagexMistInstance mistInstance = findRenderResult(componentId);
        if (mistInstance == null) {
            return null;
        }
        return mistInstance.getState();
    }

    @JSMethod2
    public void executeAction(String actionName, String componentId, JSONObject params, final JSCallback2 successCallback, final JSCallback2 errorCallback) {

        LMagexMistInstance mistInstance = findRenderResult(componentId);
        // findController calls findRenderResult again, so the same lookup runs twice and both
        // results come from the same page context.
        LMagexMistItemController controller = findController(componentId);

        // Both pieces are required, because the instance supplies the event context and the
        // controller runs the action; failure is logged and also reported to JS through
        // errorCallback.
        if (mistInstance == null || controller == null) {
            String msg = "LMagexModule.executeAction " + actionName + " error, Not found MistItem or Controller, componentId = " + componentId;
            JsLogger.logError(msg);
            errorCallback.invokeWith(msg);
        } else {
            // Reusing the page's current event lets the action run with the context of the event
            // that led to this JS call.
            NodeEvent nodeEvent = getPageContext().getPageInfo2().getNodeEvent();
            if (nodeEvent == null) {
                // 没有当前事件时新建一个
                nodeEvent = NodeEvent.builder(mistInstance.getMistContext())
                        .setExpressionContext(mistInstance.getExpressionContext())
                        .setView(getPageContext().getView())
                        .create("jsExecuteActionEvent");
            } else if (nodeEvent.view == null) {
                // 当前事件没有 view 时用页面的 view 重建
                nodeEvent = NodeEvent.builder(mistInstance.getMistContext())
                        .setView(getPageContext().getView()) // 替换原来的 nodeEvent.view
                        .setExpressionContext(nodeEvent.expressionContext)
                        .setCallback(nodeEvent.callback)
                        .setParent(nodeEvent.parent)
                        .setEventObject(nodeEvent.eventParams)
                        .setNode(nodeEvent.node)
                        .create(nodeEvent.eventName);
            }

            // The action reports its outcome asynchronously, and the data it returns is passed
            // unchanged to the matching JS callback.
            controller.invokeAction(nodeEvent, actionName, params, new NodeActionCallback() {
                @Override
                public void success(NodeEvent event, Object data) {
                    successCallback.invokeWith(data);
                }

                @Override
                public void error(NodeEvent event, Object data) {
                    errorCallback.invokeWith(data);
                }
            });
        }
    }

    @JSMethod2
    public Object executeMethod(String methodName, String componentId, Object[] params) {

        LMagexMistItemController controller = findController(componentId);
        LMagexMistInstance mistInstance = findRenderResult(componentId);

        if (mistInstance == null || controller == null) {
            String msg = "LMagexModule.executeMethod " + methodName + " error, Not found MistItem or Controller, componentId = " + componentId;
            JsLogger.logError(msg);
        } else {
            // The executor comes from the global factory and is tied to both this instance's
            // expression context and its controller.
            FunctionExecutor functionExecutor = FunctionExecutorFactoryManager.getInstance().getFactory().getExecutor(mistInstance.getExpressionContext(), controller);

            if (functionExecutor == null) {
                String msg = "LMagexModule.executeMethod " + methodName + " error, Not found functionExecutor, componentId = " + componentId;
                JsLogger.logError(msg);
                return null;
            }

            NodeEvent nodeEvent = getPageContext().getPageInfo2().getNodeEvent();

            if (nodeEvent == null) {
                nodeEvent = NodeEvent.builder(mistInstance.getMistContext())
                        .setExpressionContext(mistInstance.getExpressionContext())
                        .setView(getPageContext().getView())
                        .create("jsExecuteMethodEvent");
            } else if (nodeEvent.view == null) {
                nodeEvent = NodeEvent.builder(mistInstance.getMistContext())
                        .setView(getPageContext().getView())
                        .setExpressionContext(nodeEvent.expressionContext)
                        .setCallback(nodeEvent.callback)
                        .setParent(nodeEvent.parent)
                        .setEventObject(nodeEvent.eventParams)
                        .setNode(nodeEvent.node)
                        .create(nodeEvent.eventName);
            }

            // Wrapping the raw params as literal nodes hands them to the function as values that
            // are already evaluated.
            ExpressionListNode node = ExpressionNodeFactory.createLiteralExpressionListNode(params);

            // The event's expression context is used here, so a reused page event supplies its own
            // context rather than the instance's.
            return functionExecutor.invoke(nodeEvent.expressionContext, controller, methodName, false, node).getValue();
        }

        return null;
    }

    /**
     * Shared lookup behind every JS method; each call re-reads the page context from the bundle
     * registered under contextId.
     */
    private LMagexMistInstance findRenderResult(String componentId) {

        LMagexJSEnv env = (LMagexJSEnv) LJSManager.getInstance().findBundle(contextId).getBridge().env;

        PageContext2 lMagexContext = env.getlMagexContext();

        // For example, an id missing from the component map, or a card whose type is "native",
        // yields null, and the caller then treats it as not found.
        if (!TextUtils.isEmpty(componentId)) {
            Map<String, ?> cardsMap = lMagexContext.getPageInfo2().getComponents();
            CardModel cardModel = (CardModel) cardsMap.get(componentId);
            if (cardModel == null || !TextUtils.equals(cardModel.getType(), "mist")) {
                return null;
            }

            return (LMagexMistInstance) cardModel.getRenderResult();
        }

        // With an empty id, only a Mist page has a page-level item to return.
        if (!lMagexContext.isMistPage()) {
            return null;
        }

        return lMagexContext.getMistController().getMistItem();
    }

    /**
     * Uses the same bundle and env lookup as findRenderResult.
     */
    private PageContext2 getPageContext() {
        LMagexJSEnv env = (LMagexJSEnv) LJSManager.getInstance().findBundle(contextId).getBridge().env;
        return env.getlMagexContext();
    }

    private LMagexMistItemController findController(String componentId) {

        LMagexMistInstance mistInstance = findRenderResult(componentId);

        if (mistInstance == null) {
            return null;
        }
        // The controller is taken from the resolved instance and cast to the LMagex controller
        // type, so it is null exactly when no instance is found.
        return (LMagexMistItemController) mistInstance.getController();
    }

    @Override
    public String getModuleName() {
        return "lmageX";
    }
}
