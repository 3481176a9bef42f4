/*
 * Static helpers for node actions. They walk from a node event to its controller, item and Android
 * context, and read and write the bizData entry of an item's common cache. They also push a
 * refreshed timestamp into item state and look up the activity-scoped MistConfigViewModel. The
 * lookup helpers return null when a link in the chain is missing.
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

public class MistNodeUtils {
    public static final String LOG_TAG = "MistNodeAction";

    public static void showToast(Context context, String message){
        if (!TextUtils.isEmpty(message)) {
            NaiveToast.makeText(context, message, 1500).cancel();
        }
    }

    public static void updateTimestamp(MistItem item){
        Map<String, Object> stateChanges = new HashMap<>();
        // The whole current state is copied and submitted again with currentTimestamp added, so
        // item and its controller must be non-null.
        stateChanges.putAll(item.getState());
        stateChanges.put("currentTimestamp", System.currentTimeMillis());
        item.getController().updateState(stateChanges);
    }

    public static JSONObject getBizData(MistItem item){
        if (item != null && item.commonCache != null) {
            // The cast expects a fastjson JSONObject under bizData; a missing key gives null.
            return (JSONObject) item.commonCache.get("bizData");
        }
        return null;
    }

    public static void setBizData(MistManager.RenderResult renderResult, JSONObject bizData){
        // Skipped without notice when the result, its item or the cache is null.
        if (renderResult != null && renderResult.item != null && renderResult.item.commonCache != null) {
            renderResult.item.commonCache.put("bizData", bizData);
        }
    }

    public static MistConfigViewModel getViewModel(NodeEvent event){
        // Returns null when the event has no reachable context, because the Context overload
        // accepts only a FragmentActivity.
        return getViewModel(getEventContext(event));
    }

    public static Context getEventContext(NodeEvent event){
        // Walks from the event to the controller, item and MistContext, returning null at the
        // first missing link.
        ItemController controller = getEventController(event);
        if(controller != null){
            MistItem item = controller.getMistItem();
            if(item != null){
                MistContext mistContext = item.getMistContext();
                if(mistContext != null){
                    return mistContext.context;
                }
            }
        }
        return null;
    }

    public static ItemController getEventController(NodeEvent event){
        if(event != null){
            if(event.context != null && event.context.item != null){
                return event.context.item.getController();
            }
        }
        return null;
    }

    public static MistConfigViewModel getViewModel(Config.ResProvider.ResParam resParam){
        ViewDelegate viewDelegate = getViewDelegate(resParam);
        if (viewDelegate == null) {
            return null;
        }
        Context context = viewDelegate.getContext();
        return getViewModel(context);
    }

    public static MistConfigViewModel getViewModel(Context context){
        try {
            // Only a live FragmentActivity yields a model. ViewModelProviders scopes it to that
            // activity, so calls from the same activity get the same instance, and any thrown
            // error becomes null.
            if (context instanceof FragmentActivity && !((FragmentActivity) context).isDestroyed()
                    && !((FragmentActivity) context).isFinishing()) {
                FragmentActivity fragmentActivity = (FragmentActivity) context;
                return ViewModelProviders.of(fragmentActivity).get(MistConfigViewModel.class);
            }
        }catch (Throwable throwable){
            //pass
        }
        return null;
    }

    public static ViewDelegate getViewDelegate(Config.ResProvider.ResParam param) {
        if(param == null){
            return null;
        }
        // The delegate is expected under the "view" key; any other type there gives null.
        Object currentObject = param.get("view");
        if(currentObject instanceof ViewDelegate){
            return (ViewDelegate) currentObject;
        }
        return null;
    }
}
