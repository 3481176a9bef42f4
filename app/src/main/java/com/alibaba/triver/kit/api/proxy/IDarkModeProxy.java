package com.alibaba.triver.kit.api.proxy;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.alibaba.ariver.kernel.common.Proxiable;

/** Whether the host shows dark mode, and keeps the system's forced dark off a view. */
public interface IDarkModeProxy extends Proxiable {

    boolean isDarkModeEnable(Context context);

    void disableForceDark(View view);

    /** Lets the dialog follow the host's dark mode. */
    void enableAutoDark(AlertDialog dialog);
}
