/*
 * Static helpers shared by the node actions. They show toasts, refresh an item's timestamp state
 * and keep business data in an item's common cache. Their main job is to walk from a node event or
 * resource parameter to the Android context and then to the activity-scoped config view model.
 * Each lookup returns null as soon as any link in its chain is missing, so callers must handle
 * null results.
 */
package me.ele.component.mist.action;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.delegate.ViewDelegate;
import com.lorrezo.android.mist.flex.ItemController;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.HashMap;
import java.util.Map;

import me.ele.component.mist.MistConfigViewModel;
import me.ele.component.mist.MistManager;
import me.ele.naivetoast.NaiveToast;

public class MistActionUtils {
    public static final String LOG_TAG = "MistNodeAction";

    /**
     * A null or empty message shows no toast.
     */
    public static void showToast(Context context, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            NaiveToast.makeText(context, msg, 1500).enqueue();
        }
    }

    /**
     * Copies the whole current state and changes only "currentTimestamp" (epoch milliseconds), so
     * the pushed state keeps every existing key. The item and its controller must be non-null.
     */
    public static void refreshTimestamp(MistItem item) {
        Map<String, Object> state = new HashMap<>();
        state.putAll(item.getState());
        state.put("currentTimestamp", System.currentTimeMillis());
        item.getController().updateState(state);
    }

    //region 获取或设置缓存的biz Data
    public static JSONObject getBizData(MistItem item) {
        // Returns null when the item, its cache or the "bizData" entry is missing. A stored value
        // that is not a JSONObject makes the cast throw.
        if (item != null && item.commonCache != null) {
            return (JSONObject) item.commonCache.get("bizData");
        }
        return null;
    }

    /**
     * Write side of getBizData under the same "bizData" key. It does nothing if the result, its
     * item or the cache is null.
     */
    public static void setBizData(MistManager.RenderResult result, JSONObject data) {
        if (result != null && result.item != null && result.item.commonCache != null) {
            result.item.commonCache.put("bizData", data);
        }
    }
    //endregion

    //region getViewModel
    public static MistConfigViewModel getConfigViewModel(NodeEvent nodeEvent) {
        // Resolves the event's context first, so a null context yields a null view model.
        return getConfigViewModel(getContext(nodeEvent));
    }

    /**
     * Follows the chain event, controller, MistItem, MistContext, context, and stops with null at
     * the first null link.
     */
    public static Context getContext(NodeEvent event) {
        ItemController controller = getController(event);
        if (controller != null) {
            MistItem mistItem = controller.getMistItem();
            if (mistItem != null) {
                MistContext mc = mistItem.getMistContext();
                if (mc != null) {
                    return mc.context;
                }
            }
        }
        return null;
    }

    public static ItemController getController(NodeEvent nodeEvent) {
        if (nodeEvent != null && nodeEvent.context != null && nodeEvent.context.item != null) {
            return nodeEvent.context.item.getController();
        }
        return null;
    }

    /**
     * Takes the context from the ViewDelegate stored under "view" in the parameter.
     */
    public static MistConfigViewModel getConfigViewModel(Config.ResProvider.ResParam param) {
        ViewDelegate viewDelegate = getViewDelegate(param);
        if (viewDelegate == null) {
            return null;
        }
        return getConfigViewModel(viewDelegate.getContext());
    }

    /**
     * Only a FragmentActivity that is neither destroyed nor finishing is used. Any other context,
     * or any throwable from the provider, gives null. The view model is scoped to that activity,
     * so all callers in one activity share it.
     */
    public static MistConfigViewModel getConfigViewModel(Context context) {
        try {
            if (context instanceof FragmentActivity && !((FragmentActivity) context).isDestroyed()
                    && !((FragmentActivity) context).isFinishing()) {
                return ViewModelProviders.of((FragmentActivity) context).get(MistConfigViewModel.class);
            }
        } catch (Throwable t) {
            //ignore
        }
        return null;
    }

    public static ViewDelegate getViewDelegate(Config.ResProvider.ResParam param) {
        // Returns null when the param is null or its "view" value is not a ViewDelegate.
        if (param == null) return null;
        Object viewDelegate = param.get("view");
        if (viewDelegate instanceof ViewDelegate) {
            return (ViewDelegate) viewDelegate;
        }
        return null;
    }
    //endregion
}
