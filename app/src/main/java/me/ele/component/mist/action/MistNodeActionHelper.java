/*
 * Static helpers shared by mist node actions: showing a toast, re-submitting an item's state with
 * a fresh timestamp, and reading and writing the "bizData" entry of an item's common cache. Its
 * main job is resolving a MistConfigViewModel from whatever a caller holds. A NodeEvent is walked
 * through its item, controller, MistItem and MistContext to a Context. A ResParam yields a
 * ViewDelegate from its "view" entry and then that delegate's Context. Both paths end in the
 * Context overload, and every getter returns null rather than throwing when a link in its chain is
 * missing.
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

public class MistNodeActionHelper {

    public static final String LOG_TAG = "MistNodeAction";

    /**
     * A null or empty message shows nothing, so callers can pass an optional text without checking
     * it first.
     */
    public static void showToast(Context context, String message) {
        if (!TextUtils.isEmpty(message)) {
            NaiveToast.makeText(context, message, 1500).show();
        }
    }

    /**
     * The current state is copied and a currentTimestamp entry set to the current time is added,
     * so each call hands updateState a map that differs from the last one even when nothing else
     * changed. mistItem, its state and its controller must be non-null, since HashMap.putAll
     * throws on a null map.
     */
    public static void refreshItemState(MistItem mistItem) {
        Map<String, Object> refreshMap = new HashMap<>();
        refreshMap.putAll(mistItem.getState());
        refreshMap.put("currentTimestamp", System.currentTimeMillis());
        mistItem.getController().updateState(refreshMap);
    }

    /**
     * Reads the entry that setBizData stores; returns null when the item or its cache is missing,
     * and throws ClassCastException if something other than a JSONObject sits under "bizData".
     */
    public static JSONObject getBizData(MistItem mistItem) {
        if (mistItem != null && mistItem.commonCache != null) {
            return (JSONObject) mistItem.commonCache.get("bizData");
        }
        return null;
    }

    /**
     * Silently does nothing when the result, its item or the cache is null, so the later
     * getBizData then returns null.
     */
    public static void setBizData(MistManager.RenderResult result, JSONObject bizData) {
        if (result != null && result.item != null && result.item.commonCache != null) {
            result.item.commonCache.put("bizData", bizData);
        }
    }

    /**
     * A null context from getContext is fine here: the Context overload returns null for anything
     * that is not a FragmentActivity.
     */
    public static MistConfigViewModel getViewModel(NodeEvent event) {
        @SuppressWarnings("UnnecessaryLocalVariable") Context context = getContext(event);
        return getViewModel(context);
    }

    public static Context getContext(NodeEvent event) {
        ItemController itemController = getController(event);
        if (itemController != null) {
            MistItem mistItem = itemController.getMistItem();
            if (mistItem != null) {
                MistContext mistContext = mistItem.getMistContext();
                if (mistContext != null) {
                    return mistContext.context;
                }
            }
        }
        return null;
    }

    /**
     * Guards each link of event.context.item, so a partly built event gives null instead of
     * throwing.
     */
    public static ItemController getController(NodeEvent event) {
        if (event != null && event.context != null && event.context.item != null) {
            return event.context.item.getController();
        }
        return null;
    }

    public static MistConfigViewModel getViewModel(Config.ResProvider.ResParam setting) {
        @SuppressWarnings("UnnecessaryLocalVariable") ViewDelegate viewDelegate = getViewDelegate(setting);
        if (viewDelegate == null) {
            return null;
        }
        return getViewModel(viewDelegate.getContext());
    }

    /**
     * A model is returned only for a FragmentActivity that is neither destroyed nor finishing.
     * ViewModelProviders scopes it to that activity, so callers from the same activity share one
     * instance. Any Throwable from the provider is swallowed and yields null.
     */
    public static MistConfigViewModel getViewModel(final Context context) {
        try {
            if (context instanceof FragmentActivity && !((FragmentActivity) context).isDestroyed()
                    && !((FragmentActivity) context).isFinishing()) {
                return ViewModelProviders.of(((FragmentActivity) context)).get(MistConfigViewModel.class);
            }
        } catch (Throwable ignore) {
        }
        return null;
    }

    /**
     * Returns null for a null setting or when the "view" entry is absent or not a ViewDelegate.
     */
    public static ViewDelegate getViewDelegate(Config.ResProvider.ResParam setting) {
        if (setting == null) {
            return null;
        }
        Object view = setting.get("view");
        if (view instanceof ViewDelegate) {
            return (ViewDelegate) view;
        }
        return null;
    }
}
