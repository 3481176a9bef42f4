/*
 * A card cell that inflates the fixed layout sp_anonymous_cell and otherwise does no work. Its
 * model-update, lifecycle, pre-render and sticky callbacks have empty bodies, and updateView
 * reports false. Each method first checks $ipChange and, when that object supports the method's
 * string id, forwards the call to it instead of running the local body.
 */
package me.ele.homepage.emagex;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.render.impl.card.ViewCard;

public class AnonymousCardCell extends ViewCard<View> {
    /**
     * Holds a replacement implementation; when it is set and supports a method's id, that method
     * hands its arguments to it and uses its result.
     */
    private static transient IpChange $ipChange;

    static {
        // Records the class with the code-tracking utility once, when the class is initialised.
        ReportUtil.addClassCallTime(651281426);
    }

    @Override
    protected void onUpdateCardModel(CardModel card) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8522")) {
            change.ipc$dispatch("8522", new Object[]{this, card});
        }
        // ignore
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8505")) {
            return (View) change.ipc$dispatch("8505", new Object[]{this, parent});
        }
        // attachToRoot is false, so the inflated view takes its layout params from parent but is
        // left for the caller to add.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.sp_anonymous_cell, parent, false);
    }

    @Override
    protected boolean updateView(View view, CardModel card) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8525")) {
            return (Boolean) change.ipc$dispatch("8525", new Object[]{this, view, card});
        }
        // Returns false for any view and card; neither is read or changed.
        return false;
    }

    @Override
    protected void onCreate(PageContext2 pageCard) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8502")) {
            change.ipc$dispatch("8502", new Object[]{this, pageCard});
        }
    }

    @Override
    protected void onDestroy(CardModel card) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8507")) {
            change.ipc$dispatch("8507", new Object[]{this, card});
        }
    }

    @Override
    protected Object onPreRender() throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8512")) {
            return change.ipc$dispatch("8512", new Object[]{this});
        }
        // Nothing is prepared before rendering, so the result is null.
        return null;
    }

    @Override
    protected void onStickyChanged(View view, boolean isSticky) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8515")) {
            change.ipc$dispatch("8515", new Object[]{this, view, isSticky});
        }
    }
}
