/*
 * Runs a named API defined in the page's Mist template as an action. It passes the call
 * parameters, a map of the models around the calling card, and two lambda callbacks that route the
 * script's result back to the Java ActionCallback. invoke finds the API by the action name and
 * runs it in the expression context of the triggering event if one exists, with four arguments in
 * a fixed order. buildModelMap reads "pageModel" from the Mist instance state and narrows it to
 * the current tab's container page when the page state is a non-negative index. It then looks up
 * the card and its parent by id. CallbackNode reports the script's "ret" value as completion or
 * error.
 */
package me.ele.android.lmagex.action.card;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.LambdaExpressionNode;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.core.expression.regex.TargetLoc;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.android.lmagex.mist.LMagexMistInstance;
import me.ele.android.lmagex.model.CardModel;

public class MistExpressionAction implements Action3 {

    /**
     * The action name is also the name of the Mist API looked up on every call.
     */
    private String name;

    public MistExpressionAction(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Object invoke(PageContext2 pageContext, Object params, Map extend, ActionCallback callback) {
        // Without a Mist instance the callback gets the error "UNKNOWN". When the instance has no
        // API by this name, invoke returns without calling the callback.
        LMagexMistInstance mistInstance = pageContext.getMistController().getMistItem();
        if (mistInstance == null) {
            if (callback != null) {
                callback.onError(pageContext, "UNKNOWN", null);
            }
            return null;
        }
        LambdaExpressionNode mistApi = mistInstance.findApi(name);
        if (mistApi == null) {
            return null;
        }
        // The event's own expression context lets the lambda see the variables of the element that
        // fired it. Without an event, the context of the whole instance is used. extend must be
        // non-null here.
        NodeEvent nodeEvent = (NodeEvent) extend.get("MistEvent");
        ExpressionContext expressionContext = mistInstance.getExpressionContext();
        ExpressionContext currentContext = nodeEvent != null ? nodeEvent.expressionContext : expressionContext;

        Map<String, Object> modelMap = buildModelMap(mistInstance, pageContext, extend);

        // The lambda receives its arguments by position: params, the model map, the success
        // callback, then the error callback. invoke always returns null, so the outcome arrives
        // only through the callback.
        List<Object> paramList = new ArrayList<>();
        paramList.add(params);
        paramList.add(modelMap);
        paramList.add(new CallbackNode(pageContext, callback, true));
        paramList.add(new CallbackNode(pageContext, callback, false));

        mistApi.callAsLambda(currentContext, paramList);

        return null;
    }

    private Map<String, Object> buildModelMap(LMagexMistInstance mistInstance, PageContext2 pageContext, Map<String, Object> extend) {
        CardModel cardModel = (CardModel) extend.get("cardModel");
        // The page state is used as the tab index, and a negative value skips the tab narrowing.
        int tabIndex = pageContext.getPageState();

        Map<String, Object> pageModel = (Map<String, Object>) mistInstance.getState().get("pageModel");
        Map<String, Object> containerCardModel = null;
        // with a tab index, look the cards up inside that tab's container page
        if (tabIndex >= 0 && pageModel != null) {
            // Example: with tabIndex 1 and a tab card holding three children, the second child
            // becomes containerCardModel, and its containerPageModel becomes the page searched
            // below. A missing tab card or an index past the children sets pageModel to null. No
            // card lookups follow, and the map then carries only tabIndex and any container card.
            Map<String, Object> tab = FindCardByTypeTransformer.findByType("tab", pageModel);
            if (tab != null) {
                List<Map<String, Object>> children = (List<Map<String, Object>>) tab.get("children");
                if (children != null && children.size() > tabIndex) {
                    containerCardModel = children.get(tabIndex);
                    if (containerCardModel != null) {
                        pageModel = (Map<String, Object>) containerCardModel.get("containerPageModel");
                    } else {
                        pageModel = null;
                    }
                } else {
                    pageModel = null;
                }
            } else {
                pageModel = null;
            }
        }

        Map<String, Object> tempCardModel = null;
        if (pageModel != null && cardModel != null) {
            // The card and its parent are matched by the ids of the CardModel objects passed in
            // extend, within whichever page model was chosen above.
            tempCardModel = FindCardByIdTransformer.findById(cardModel.getId(), pageModel);
        }

        Map<String, Object> parentCardModel = null;
        if (pageModel != null && cardModel != null && cardModel.getParentCard() != null) {
            parentCardModel = FindCardByIdTransformer.findById(cardModel.getParentCard().getId(), pageModel);
        }

        // tabIndex is always present. Each other entry is put only when it was found, so the
        // script sees an absent key rather than a null value.
        Map<String, Object> modelMap = new HashMap<>();
        modelMap.put("tabIndex", tabIndex);
        if (pageModel != null) {
            modelMap.put("pageModel", pageModel);
        }
        if (tempCardModel != null) {
            modelMap.put("cardModel", tempCardModel);
        }
        if (parentCardModel != null) {
            modelMap.put("parentCardModel", parentCardModel);
        }
        if (containerCardModel != null) {
            modelMap.put("containerCardModel", containerCardModel);
        }
        return modelMap;
    }

    /**
     * A one-parameter lambda named "ret" that the script calls with its result. The success flag
     * fixed at construction picks onComplete or onError.
     */
    public static class CallbackNode extends LambdaExpressionNode {
        boolean success;
        private ActionCallback callback;
        PageContext2 context;

        public CallbackNode(PageContext2 context, ActionCallback callback, boolean success) {
            super(Collections.singletonList("ret"), null);
            this.callback = callback;
            this.success = success;
            this.context = context;
        }

        @Override
        protected Value evaluate(ExpressionContext expressionContext, String module, TargetLoc targetLoc) {

            // The script's argument is read back under the parameter name "ret". The lambda itself
            // yields Value.NULL.
            Value value = expressionContext.valueForKey("ret");

            if (success) {
                callback.onComplete(context, value.getValue(), null);
            } else {
                callback.onError(context, value.getValue(), null);
            }

            return Value.NULL;
        }
    }
}
