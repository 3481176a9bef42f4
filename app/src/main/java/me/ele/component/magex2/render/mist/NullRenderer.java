/*
 * Component handler whose own bodies support no template, create no holder and bind nothing, so
 * all real behavior comes only from the AndroidInstantRuntime dispatch in each method. supports,
 * create and bind each check their own key and, when it is supported, forward this and every
 * argument to ipc$dispatch, casting the result for the first two.
 */
package me.ele.component.magex2.render.mist;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.magex2.agent.TypedViewHolder;
import me.ele.component.magex2.event.EventCenter;
import me.ele.component.magex2.model.Cell2;
import me.ele.component.magex2.model.TemplateInfo;
import me.ele.component.magex2.handler.ComponentHandler;

public class NullRenderer implements ComponentHandler {
    private static transient IpChange $ipChange;
    /**
     * The EventCenter handed in at construction, stored without a null check.
     */
    private EventCenter eventListener;

    static {
        ReportUtil.addClassCallTime(-186489982);
        ReportUtil.addClassCallTime(2090858577);
    }

    public NullRenderer(EventCenter eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public boolean supports(String templateUri) {
        IpChange ipChange = $ipChange;
        // Falls back to false for any template URI, null included.
        return AndroidInstantRuntime.support(ipChange, "50135") ? ((Boolean) ipChange.ipc$dispatch("50135", new Object[]{this, templateUri})).booleanValue() : false;
    }

    @NonNull
    @Override
    public TypedViewHolder create(Context context, String templateUri, TemplateInfo templateInfo, ViewGroup parent) {
        IpChange ipChange = $ipChange;
        // Falls back to null without a dispatched replacement, so no TypedViewHolder is built.
        return AndroidInstantRuntime.support(ipChange, "50136") ? (TypedViewHolder) ipChange.ipc$dispatch("50136", new Object[]{this, context, templateUri, templateInfo, parent}) : null;
    }

    @Override
    public void bind(Context context, TypedViewHolder holder, Cell2 cell) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50138")) {
            ipChange.ipc$dispatch("50138", new Object[]{this, context, holder, cell});
        }
    }
}
