/*
 * Subclasses must implement onOwnerRendererPage; the general-update and before-model-update hooks
 * are optional and do nothing by default.
 */
package me.ele.echeckout.placeorder.api.interceptor.base;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.model.PageModel2;
import me.ele.echeckout.ultronage.base.PageRenderedEvent;

/**
 * Description: callbacks for page rendering and page model updates
 */
public abstract class PageUpdateHandler {

    public abstract void onOwnerRendererPage(@NonNull PageRenderedEvent event);

    public void onPageGeneralUpdated(String mutation, JSONObject updateInfo) {
    }

    /**
     * Receives the incoming and the current model together, so an override can compare them.
     */
    public void onBeforeUpdatePageModel(PageModel2 freshPageModel, PageModel2 currentPageModel) {
    }

}
