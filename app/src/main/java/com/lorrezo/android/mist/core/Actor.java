/*
 * Dispatches template click events to URL handling: a clicked String is offered to the Env first,
 * and only if the Env does not claim it does it go to the client info provider configured in
 * MistCore. The template's monitor parameters travel with each URL.
 */
package com.lorrezo.android.mist.core;

import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.delegate.ViewDelegate;

import java.util.Map;

/**
 * 负责事件触发的处理，包括业务行为的分发
 */
@Deprecated
public class Actor {
    TemplateModel model;
    Map<String, String> monitorParams;

    @Deprecated
    public Actor() {
        /*no-op*/
    }

    public Actor(TemplateModel model) {
        setTemplate(model);
    }

    public Map<String, String> getMonitorParams() {
        return monitorParams;
    }

    public TemplateModel getTemplate() {
        return model;
    }

    TemplateModel getTemplateImpl() {
        return model != null ? model.getImplement() : null;
    }

    public void setTemplate(TemplateModel model) {
        this.model = model;
        if (model != null) {
            // Assumes getImplement returns a TemplateModelImpl; with a null model or implement,
            // monitorParams keeps its previous value.
            TemplateModelImpl modelImpl = (TemplateModelImpl)model.getImplement();
            if (modelImpl != null) {
                monitorParams = modelImpl.obtainMonitorParams();
            }
        }
    }

    public void onClick(Env env, ViewDelegate caller, Object clickedValue) {
        if (clickedValue instanceof String) {
            if (env != null && env.onExecuteUrl(caller, (String) clickedValue, getMonitorParams())) {
                return;
            }
            // Reached only when env is null or declines, and caller must be non-null here.
            MistCore.getInstance().getConfig().getClientInfoProvider().executeUrl(caller.getContext(), (String) clickedValue);
        }
    }
}
