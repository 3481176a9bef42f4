/*
 * Handles one show-or-hide request for a native loading dialog, coming either as an lmagex action
 * or as a Mist node action. Both entry points read show and title from a map parameter and dismiss
 * the dialog held in the shared field. They build and show a new cancelable dialog only when show
 * parses as true.
 */
package me.ele.wm.album;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.action.CallbackableNodeAction;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.design.loading.LoadingDialog2;

/**
 * Shows or hides a native loading dialog for both Mist node events and lmagex actions.
 */
public class WmNativeLoadingAction extends CallbackableNodeAction implements Action3 {
    public static final String NATIVE_LOADING_NAME = "wmNativeLoading";

    @Override
    public String name() {
        return NATIVE_LOADING_NAME;
    }

    /**
     * One field serves both entry points, so a call from either side dismisses a dialog the other
     * showed.
     */
    private Dialog loadingDialog;

    @Override
    public String getName() {
        return NATIVE_LOADING_NAME;
    }

    @Override
    public Object invoke(PageContext2 pageContext2, Object param, Map options, ActionCallback cb) {
        String title = null;
        boolean isShow = false;
        Context context = pageContext2.getContext();
        if (param instanceof Map) {
            Object titleObj = ((Map) param).get("title");
            Object showObj = ((Map) param).get("show");
            if (showObj != null) {
                // Boolean.parseBoolean on the string form means only true, in any letter case,
                // shows the dialog; a missing key or a non-map parameter hides it.
                isShow = Boolean.parseBoolean(showObj.toString());
            }
            if (titleObj != null) {
                title = titleObj.toString();
            }
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (!isShow) {
            return null;
        }
        // An empty or missing title falls back to the builder's default message.
        if (!TextUtils.isEmpty(title)) {
            loadingDialog = LoadingDialog2.createBuilder(context).setMessage(title).build();
        } else {
            loadingDialog = LoadingDialog2.createBuilder(context).build();
        }
        // Cancelable, so the back key can close it.
        loadingDialog.setCancelable(true);
        loadingDialog.show();
        return null;
    }

    @Override
    public void invoke(NodeEvent nodeEvent, String s, Object o, NodeActionCallback nodeActionCallback) {
        // Without an event or its Mist context there is no Android context, so the call returns
        // before touching the current dialog.
        if (nodeEvent == null) {
            return;
        }
        MistContext mistContext = nodeEvent.context;
        if (mistContext == null) {
            return;
        }
        Context context = mistContext.context;
        String title = null;
        boolean isShow = false;
        if (o instanceof Map) {
            Object titleObj = ((Map) o).get("title");
            Object showObj = ((Map) o).get("show");
            if (showObj != null) {
                isShow = Boolean.parseBoolean(showObj.toString());
            }
            if (titleObj != null) {
                title = titleObj.toString();
            }
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (!isShow) {
            return;
        }
        // Unlike the lmagex path, the title is passed to setMessage even when it is null or empty.
        loadingDialog = LoadingDialog2.createBuilder(context).setMessage(title).build();
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }
}
