/*
 * Wraps an IUILoadProxy.ActionView so it can sit in the navigation bar as an Action, passing view
 * creation and resume and pause calls on to the wrapped object.
 */
package me.ele.eriver.kit_windmill.ui;

import android.content.Context;
import android.view.View;

import com.taobao.windmill.bundle.container.widget.navbar.Action;

import me.ele.eriver.api.basic.IUILoadProxy;

public class MiniLoadingAction extends Action {
    private IUILoadProxy.ActionView actionView;

    public MiniLoadingAction(IUILoadProxy.ActionView actionView) {
        this.actionView = actionView;
    }

    @Override
    public View getView(Context context) {
        return actionView.getView();
    }

    @Override
    public void onResume() {
        actionView.onResume();
    }

    @Override
    public void onPause() {
        actionView.onPause();
    }

    /**
     * The style string is not used, so the wrapped view keeps its own look.
     */
    @Override
    public void setStyle(String style) {

    }
}
