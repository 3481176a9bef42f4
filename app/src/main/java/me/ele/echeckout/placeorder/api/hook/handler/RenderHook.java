/*
 * Groups render callbacks for a page. Subclasses must implement onOwnerRendererPage, which
 * receives a non-null ContextHolder. The page-update and model-update callbacks do nothing by
 * default beyond offering the call to the $ipChange dispatcher.
 */
package me.ele.echeckout.placeorder.api.hook.handler;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.component.magex2.model.ModelContainer;
import me.ele.echeckout.ultronage.base.ContextHolder;

public abstract class RenderHook {

    private static transient IpChange $ipChange;

    public abstract void onOwnerRendererPage(@NonNull ContextHolder holder);

    public void onPageGeneralUpdated(String pageName, JSONObject data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32349")) {
            change.ipc$dispatch("32349", new Object[]{this, pageName, data});
        }
    }

    /**
     * Receives both the old and the new ModelContainer. The default ignores them, so only an
     * override can compare the two.
     */
    public void onBeforeUpdatePageModel(ModelContainer oldContainer, ModelContainer newContainer) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32344")) {
            change.ipc$dispatch("32344", new Object[]{this, oldContainer, newContainer});
        }
    }
}
