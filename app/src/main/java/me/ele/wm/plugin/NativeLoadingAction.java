/*
 * Shows or hides a cancelable loading dialog, reachable through two entry points: a node-event
 * invoke and a page-context invoke. Both read show and title from map params, dismiss the dialog
 * of any earlier call, and build a new one only when show parses as true. Both paths share the one
 * dialog field, so either can dismiss a dialog the other showed.
 */
package me.ele.wm.plugin;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.action.CallbackableNodeAction;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.ActionHandler;
import me.ele.design.loading.AlscLoadingDialog;

public class NativeLoadingAction extends CallbackableNodeAction implements ActionHandler {

    private static transient IpChange $ipChange;

    public static final String NAME = "wmNativeLoading";

    /**
     * Dialog from the latest show; it is not cleared after dismiss, so a later call dismisses it
     * again.
     */
    private Dialog loadingDialog;

    @Override
    public void invoke(NodeEvent nodeEvent, String name, Object params, NodeActionCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31013")) {
            ipChange.ipc$dispatch("31013", new Object[]{this, nodeEvent, name, params, callback});
            return;
        }

        // Without an event or its context there is nothing to build a dialog with, so the call
        // returns without even dismissing the current dialog.
        if (nodeEvent == null) {
            return;
        }

        if (nodeEvent.context == null) {
            return;
        }

        Context context = nodeEvent.context.context;

        String title = null;
        boolean show = false;
        if (params instanceof Map) {
            Object showObj = ((Map) params).get("show");
            Object titleObj = ((Map) params).get("title");
            // Boolean.parseBoolean accepts only "true", ignoring case, so "1" or "yes" hides;
            // params that are not a map leave show false, which only hides.
            show = showObj != null ? Boolean.parseBoolean(showObj.toString()) : false;
            title = titleObj != null ? titleObj.toString() : null;
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        if (!show) {
            return;
        }

        // Unlike the page-context path, the title is passed even when it is null or empty.
        loadingDialog = AlscLoadingDialog.createBuilder(context).setTitle(title).build();
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    @Override
    public Object invoke(PageContext2 host, Object params, Map map, ActionHandler.ActionCallback actionCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31026")) {
            return ipChange.ipc$dispatch("31026", new Object[]{this, host, params, map, actionCallback});
        }
        // This path has no null checks on host, so a null host throws here.
        Context context = host.getContext();
        String title = null;
        boolean show = false;
        if (params instanceof Map) {
            Object showObj = ((Map) params).get("show");
            Object titleObj = ((Map) params).get("title");
            show = showObj != null ? Boolean.parseBoolean(showObj.toString()) : false;
            title = titleObj != null ? titleObj.toString() : null;
        }

        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }

        if (!show) {
            return null;
        }

        // A null or empty title builds the dialog without setting a title.
        if (!TextUtils.isEmpty(title)) {
            this.loadingDialog = AlscLoadingDialog.createBuilder(context).setTitle(title).build();
        } else {
            this.loadingDialog = AlscLoadingDialog.createBuilder(context).build();
        }

        this.loadingDialog.setCancelable(true);
        this.loadingDialog.show();
        return null;
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31004")) {
            return (String) ipChange.ipc$dispatch("31004", new Object[]{this});
        } else {
            return NAME;
        }
    }

    @Override
    public String name() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31032")) {
            return (String) ipChange.ipc$dispatch("31032", new Object[]{this});
        } else {
            return NAME;
        }
    }

}
