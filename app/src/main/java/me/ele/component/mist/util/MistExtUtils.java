/*
 * Static helpers for Mist template items and nodes: firing template events, building and
 * dispatching NodeEvents such as postNotification, checking validity, finding nodes by id, and
 * reading typed values from loosely typed maps. The typed getters fall back to the caller's
 * default on a null map, a missing key or an unparsable value.
 */
package me.ele.component.mist.util;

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

import me.ele.log.LogUtil;

public final class MistExtUtils {

    private static final String TAG = "MistExtUtils";
    private static final boolean DEBUG_ENABLED = true;

    public static void fireObserveEvent(DisplayNode displayNode, String eventType, Map<String, Object> value) {
        // Prefixes the type, so "expose" fires the template event "on-observe-expose".
        fireTemplateEvent(displayNode,"on-observe-" + eventType, value);
    }

    public static void fireTemplateEvent(DisplayNode displayNode, String eventType, Map<String, Object> value) {
        if (displayNode != null) {
            // A null node is ignored, and the event is fired against the node's own view
            // reference.
            displayNode.triggerTemplateEvent(displayNode.getViewReference(), eventType, null, value);
        }
    }
    
    public static void dispatchEvent(MistItem mistItem, String eventName, Object fireValue) {
        // fireValue is first evaluated as a template expression in the item's expression context,
        // and the result becomes the event object.
        NodeEvent event = NodeEvent.builder(mistItem.getMistContext())
                .setExpressionContext(mistItem.getExpressionContext())
                .setNode(mistItem.getDisplayNode())
                .setView(mistItem.getItemView())
                .setEventObject(TemplateExpressionUtil.computeExpression(fireValue, mistItem.getExpressionContext()))
                .create(eventName);
        event.invoke(mistItem);
    }

    public static void postNotification(MistItem mistItem, String name, Map param) {
        // Builds {type: "postNotification", params: {name, params: copy of param}} and dispatches
        // it under the event name "postNotification".
        TemplateObject notification = new TemplateObject();
        notification.put("type", "postNotification");
        TemplateObject params = new TemplateObject();
        params.put("name", name);
        TemplateObject obj = new TemplateObject();
        obj.putAll(param);
        params.put("params", obj);
        notification.put("params", params);
        dispatchEvent(mistItem, "postNotification", notification);
    }

    public static boolean isNodeValid(DisplayNode displayNode) {
        // True only when the node, its MistContext and that context's item all exist and the item
        // reports itself valid.
        if(displayNode != null) {
            MistContext mistContext = displayNode.getMistContext();
            if(mistContext != null) {
                MistItem mistItem = mistContext.item;
                if (null != mistItem && mistItem.getIsValid()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isItemValid(MistItem mistItem, String msg) {
        return null != mistItem && mistItem.getIsValid();
    }

    public static DisplayNode findNodeById(MistItem item, String id) {
        // Ids are keyed with a leading "#", so id "title" looks up "#title". The first non-null
        // node in that list is returned; an empty id, an invalid item or no match gives null.
        if (!TextUtils.isEmpty(id) && item != null && item.getIsValid()) {
            Map<String, List<DisplayNode>> map = item.getId2Nodes();
            if (map != null) {
                List<DisplayNode> nodes = map.get("#" + id);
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
        return view != null && ViewCompat.isAttachedToWindow(view);
    }

    public static Object getValue(Map paramsMap, String key) {
        if (paramsMap != null) {
            return paramsMap.get(key);
        }
        return null;
    }

    public static String getString(Map paramsMap, String key) {
        // A non-null value is turned into text, so the number 5 gives "5"; null stays null.
        Object object = getValue(paramsMap, key);
        if (object != null) {
            return String.valueOf(object);
        }
        return null;
    }

    public static int getInteger(Map paramsMap, String key, int defValue) {
        Object value = getValue(paramsMap, key);
        if (value != null) {
            if (value instanceof Number) {
                // Numbers are narrowed by intValue, so 3.9 gives 3. Other values are parsed from
                // their text: "12" gives 12, while "3.9" or "abc" throw, are logged and yield
                // defValue.
                return ((Number) value).intValue();
            } else {
                try {
                    return Integer.valueOf(value.toString());
                } catch (Throwable e) {
                    logError("---[getInteger]---error---" + e);
                }
            }
        }
        return defValue;
    }

    public static long getLong(Map paramsMap, String key, long defValue) {
        Object value = getValue(paramsMap, key);
        if (value != null) {
            if (value instanceof Number) {
                // Same rules as getInteger widened to long: "12" gives 12L, and unparsable text is
                // logged and yields defValue.
                return ((Number) value).longValue();
            } else {
                try {
                    return Long.valueOf(value.toString());
                } catch (Throwable e) {
                    logError("---[getLong]---error---" + e);
                }
            }
        }
        return defValue;
    }

    public static boolean getBoolean(Map paramsMap, String key, boolean defValue) {
        Object value = getValue(paramsMap, key);
        if (value != null) {
            if (value instanceof Boolean) {
                return (boolean) value;
            } else {
                try {
                    // Boolean.valueOf does not throw; any text other than "true" in any case gives
                    // false. So defValue is returned only for a null map or a missing or null
                    // value.
                    return Boolean.valueOf(value.toString());
                } catch (Exception e) {
                    //NOTES 忽略异常
                }
            }
        }
        return defValue;
    }

    private static void logError(@NonNull String msg) {
        // Each message goes both to the component log channel at INFO level and to the base Logger
        // as an error.
        LogUtil.log("component", TAG, Log.INFO, msg);
        me.ele.base.log.Logger.error(TAG, msg);
    }
}
