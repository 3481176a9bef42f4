/*
 * Static helpers for the Mist template layer: firing template events on nodes and items, checking
 * that a node or item is still valid, finding nodes by id, and reading typed values from loosely
 * typed maps. The event helpers build on one another: triggerObserve prefixes a name for
 * fireNodeEvent, and postNotification wraps its arguments into an event object for fireEvent.
 * Every map reader goes through getValue, so a null map behaves like a missing key, and the
 * numeric readers keep the caller's default when parsing fails, logging it through logError.
 */
package me.ele.component.mist.support;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.util.TemplateExpressionUtil;

import java.util.List;
import java.util.Map;

import me.ele.base.log.Logger2;
import me.ele.log.LogFacade;

public final class MistUtils2 {

    private static final String TAG = "MistExtUtils";

    private static final boolean LOG_ENABLED = true;

    /**
     * 触发节点上的 "on-observe-" + event 事件
     *
     * @param event    Observed change name,
     * @param params   Observed change parameter
     */
    public static void triggerObserve(DisplayNode node, String event, Map<String, Object> params) {
        // For example, event "change" fires the template event "on-observe-change".
        fireNodeEvent(node, "on-observe-"+event, params);
    }

    /**
     * 触发DisplayNode的eventName模板事件
     */
    public static void fireNodeEvent(DisplayNode node, String eventName, Map<String, Object> params) {
        // A null node is ignored, so callers need not check it first.
        if (node != null) {
            node.triggerTemplateEvent(node.getViewReference(), eventName, null, params);
        }
    }

    /**
     * 触发MistItem的eventName事件，eventName在模板代码中需要进行代码绑定
     */
    public static void fireEvent(MistItem item, String eventName, Object eventObj) {
        // The event object is evaluated as a template expression in the item's expression context
        // before it becomes the payload, and the event is bound to the item's own node and view.
        NodeEvent.builder(item.getMistContext())
                .setExpressionContext(item.getExpressionContext())
                .setNode(item.getDisplayNode())
                .setView(item.getItemView())
                .setEventObject(TemplateExpressionUtil.computeExpression(eventObj, item.getExpressionContext()))
                .create(eventName)
                .invoke(item);
    }

    /**
     * 发送postNotification事件
     */
    public static void postNotification(MistItem item, String name, Map params) {
        // Builds the nested payload {type: "postNotification", params: {name, params: {entries of
        // params}}}, copying the caller's entries into a fresh TemplateObject.
        TemplateObject eventObj = new TemplateObject();
        eventObj.put("type", "postNotification");
        TemplateObject paramsObj = new TemplateObject();
        paramsObj.put("name", name);
        TemplateObject userInfoObj = new TemplateObject();
        userInfoObj.putAll(params);
        paramsObj.put("params", userInfoObj);
        eventObj.put("params", paramsObj);
        fireEvent(item, "postNotification", eventObj);
    }

    /**
     * 是否有效Context
     */
    public static boolean hasValidContext(DisplayNode node) {
        boolean result = false;
        if (node != null) {
            MistContext mistContext = node.getMistContext();
            // Valid only when the node has a MistContext, that context has an item, and that item
            // reports itself valid.
            result = mistContext != null && mistContext.item != null && mistContext.item.getIsValid();
        }
        return result;
    }

    /**
     * 是否item有效
     */
    public static boolean isItemValid(MistItem item, String dsl) {
        boolean result = item != null && item.getIsValid();
        return result;
    }

    /**
     * 查找item节点
     */
    public static DisplayNode findNodeById(MistItem item, String name) {
        if (!TextUtils.isEmpty(name)
                && item != null && item.getIsValid()) {
            // Ids are keyed with a leading "#", so name "title" is looked up as "#title". The
            // first non-null node in that list is returned. An empty name, an invalid item or an
            // unknown id yields null.
            Map<String, List<DisplayNode>> ids = item.getId2Nodes();
            if (ids != null) {
                List<DisplayNode> nodes = ids.get("#" + name);
                if (nodes != null && !nodes.isEmpty()) {
                    for (DisplayNode node : nodes) {
                        if (node != null) {
                            return node;
                        }
                    }
                }
            }
        }
        return null;
    }

    public static boolean isViewAttached(View view) {
        boolean result = view != null && ViewCompat.isAttachedToWindow(view);
        return result;
    }

    /**
     * 从map中取值，map为null时返回null
     */
    public static Object getValue(Map params, String key) {
        Object value = null;
        if (params != null) {
            value = params.get(key);
        }
        return value;
    }

    public static String getString(Map params, String key) {
        String result = null;
        Object obj = getValue(params, key);
        if (obj != null) {
            // Non-string values are converted with String.valueOf, so the number 5 returns "5".
            result = String.valueOf(obj);
        }
        return result;
    }

    public static int getInteger(Map params, String key, int defaultValue) {
        int result = defaultValue;
        Object obj = getValue(params, key);
        if (obj != null) {
            if (obj instanceof Number) {
                // Numbers are narrowed with intValue, so 12.9 becomes 12. Other values are parsed
                // from their text, so "12.5" throws and defaultValue is kept.
                result = ((Number)obj).intValue();
            } else {
                try {
                    result = Integer.valueOf(obj.toString());
                } catch (Throwable exp) {
                    logError("---[getInteger]---error---"+exp);
                }
            }
        }
        return result;
    }

    public static long getLong(Map params, String key, long defaultValue) {
        long result = defaultValue;
        Object obj = getValue(params, key);
        if (obj != null) {
            if (obj instanceof Number) {
                // Same rule as getInteger, using longValue for numbers and Long parsing for
                // everything else.
                result = ((Number)obj).longValue();
            } else {
                try {
                    result = Long.valueOf(obj.toString());
                } catch (Throwable exp) {
                    logError("---[getLong]---error---"+exp);
                }
            }
        }
        return result;
    }

    public static boolean getBoolean(Map params, String key, boolean defaultValue) {
        boolean result = defaultValue;
        Object obj = getValue(params, key);
        if (obj != null) {
            if (obj instanceof Boolean) {
                result = ((Boolean)obj).booleanValue();
            } else {
                try {
                    // Boolean.valueOf yields true only for "true" in any letter case, so a
                    // non-null value such as "yes" or 1 returns false rather than defaultValue.
                    result = Boolean.valueOf(obj.toString());
                } catch (Exception exp) {
                }
            }
        }
        return result;
    }

    /**
     * 打印错误日志
     */
    private static void logError(@NonNull String message) {
        // Each message goes both to LogFacade under the "component" category and to Logger2.
        LogFacade.logMessage("component", TAG, Log.INFO, message);
        Logger2.error(TAG, message);
    }

}
