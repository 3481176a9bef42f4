/*
 * Provides helpers for Mist template items and display nodes. It raises template events on a node,
 * fires named events or notifications through an item's own context, and checks validity before a
 * node or item is used. It also finds a node by id and reads typed values leniently from untyped
 * maps. The map readers return the caller's default when the key is absent or the value cannot be
 * converted.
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

import me.ele.log.LogFacade;

public final class MistUtils2 {
    private static final String TAG = "MistExtUtils";
    private static final boolean LOG_ENABLED = true;

    public static void observe(DisplayNode node,
                               String who,
                               Map<String, Object> params) {
        // The event type is the prefix plus who, so who "scroll" triggers "on-observe-scroll".
        triggerEvent(node, "on-observe-" + who, params);
    }

    public static void triggerEvent(DisplayNode node,
                                    String type,
                                    Map<String, Object> object) {
        if (node != null) {
            // A null node makes this a no-op; otherwise the event fires against the node's view
            // reference with the map as its event object.
            node.triggerTemplateEvent(node.getViewReference(), type, null, object);
        }
    }

    public static void fireEvent(MistItem item, String eventName, Object params) {
        // The context, expression context, node and view all come from the same item. Params are
        // evaluated against the item's expression context first, so template expressions inside
        // them are resolved before the event is invoked.
        NodeEvent.builder(item.getMistContext())
                .setExpressionContext(item.getExpressionContext())
                .setNode(item.getDisplayNode())
                .setView(item.getItemView())
                .setEventObject(
                        TemplateExpressionUtil.computeExpression(params,
                                item.getExpressionContext()))
                .create(eventName)
                .invoke(item);
    }

    public static void postNotification(MistItem item, String notificationName, Map params) {
        // Builds the nested object {type: "postNotification", params: {name, params: copy of
        // params}} and fires it as the event named postNotification.
        TemplateObject event = new TemplateObject();
        event.put("type", "postNotification");
        TemplateObject e = new TemplateObject();
        e.put("name", notificationName);
        TemplateObject eParam = new TemplateObject();
        eParam.putAll(params);
        e.put("params", eParam);
        event.put("params", e);
        fireEvent(item, "postNotification", event);
    }

    // CHECK if the node's item is still valid
    public static boolean isNodeValid(DisplayNode node) {
        // Returns true only when the node, its Mist context and that context's item are all
        // non-null and the item reports itself valid.
        if (node != null) {
            MistContext ctx = node.getMistContext();
            if (ctx != null &&
                    ctx.item != null &&
                    ctx.item.getIsValid()) {
                return true;
            }
        }
        return false;
    }

    // CHECK if the item is still valid
    public static boolean isItemValid(MistItem item, String function) {
        boolean valid = item != null && item.getIsValid();
        return valid;
    }

    public static DisplayNode findNodeById(MistItem item, String id) {

        DisplayNode retNode = null;
        // An empty id, a null item or an invalid item all yield null without a lookup.
        if (TextUtils.isEmpty(id) == false && item != null && item.getIsValid() == true) {
            Map<String, List<DisplayNode>> id2Nodes = item.getId2Nodes();
            if (id2Nodes != null) {
                // Ids are stored under "#"-prefixed keys, so id "title" is looked up as "#title".
                // The first non-null node in the list wins.
                String key = "#" + id;
                List<DisplayNode> value = id2Nodes.get(key);
                if (value != null && value.isEmpty() == false) {
                    for (DisplayNode node : value) {
                        if (node != null) {
                            retNode = node;
                            break;
                        }
                    }
                }
            }
        }
        return retNode;
    }

    public static boolean isViewAttached(View view) {
        return view != null &&
                ViewCompat.isAttachedToWindow(view);
    }

    public static Object getValue(Map map, String key) {
        if (map != null) {
            return map.get(key);
        }
        return null;
    }

    public static String getString(Map map, String key) {
        Object v = getValue(map, key);
        if (v != null) {
            // Non-string values are stringified, so an Integer 5 becomes "5"; a missing key or
            // null map gives null.
            return String.valueOf(v);
        }
        return null;
    }

    public static int getInteger(Map map, String key, int def) {
        Object v = getValue(map, key);
        if (v != null) {
            // Numbers are narrowed by intValue, so 3.9 gives 3. Other values are parsed from their
            // text: "42" gives 42, while "4.2" fails, is logged and returns def.
            if (v instanceof Number) {
                return ((Number) v).intValue();
            } else {
                try {
                    return Integer.valueOf(v.toString());
                } catch (Throwable e) {
                    logError("---[getInteger]---error---" + e);
                }
            }
        }
        return def;
    }

    public static long getLong(Map map, String key, long def) {
        Object v = getValue(map, key);
        if (v != null) {
            // Same as getInteger but widened to long: 7.8 gives 7 and "123" gives 123, while
            // unparsable text is logged and returns def.
            if (v instanceof Number) {
                return ((Number) v).longValue();
            } else {
                try {
                    return Long.valueOf(v.toString());
                } catch (Throwable e) {
                    logError("---[getLong]---error---" + e);
                }
            }
        }
        return def;
    }

    public static boolean getBoolean(Map map, String key, boolean def) {
        Object v = getValue(map, key);
        if (v != null) {
            if (v instanceof Boolean) {
                return (Boolean) v;
            } else {
                try {
                    // Text parses as true only for "true" in any case, so "yes" or "1" give false
                    // rather than def.
                    return Boolean.valueOf(v.toString());
                } catch (Exception e) {
                    // may not be boolean value
                }
            }
        }
        return def;
    }

    private static void logError(@NonNull String msg) {
        // The message goes both to LogFacade and to logcat at error level.
        if (LOG_ENABLED) {
            LogFacade.logLong("component", TAG, Log.INFO, msg);
            // also print the log to logcat
            Log.e(TAG, msg);
        }
    }
}
