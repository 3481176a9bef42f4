/*
 * Base class for view layers that holds a Context and a root View handed in at construction.
 * findViewById searches only below that root. getActivity assumes the Context is an Activity. Each
 * accessor first defers to $ipChange when support reports its key.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.record.module.hub.layer;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class BasicViewLayer {
    private static transient IpChange $ipChange;
    private Context mContext;
    private View mContentView;

    static {
        ReportUtil.addClassCallTime(-1646730461);
    }

    public BasicViewLayer(Context context, View contentView) {
        this.mContext = context;
        this.mContentView = contentView;
    }

    /**
     * The generic cast is unchecked, so asking for the wrong view type fails with
     * ClassCastException where the result is assigned, not here. The id is boxed because dispatch
     * takes an Object[]. View.findViewById returns null when no view under the root has that id.
     */
    public <T extends View> T findViewById(int id) {
        IpChange ipChange = $ipChange;
        return (T) (AndroidInstantRuntime.support(ipChange, "140435")
                ? ipChange.ipc$dispatch("140435", new Object[]{this, new Integer(id)})
                : mContentView.findViewById(id));
    }

    public Context getContext() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "140444")
                ? (Context) ipChange.ipc$dispatch("140444", new Object[]{this})
                : mContext;
    }

    public View getContentView() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "140440")
                ? (View) ipChange.ipc$dispatch("140440", new Object[]{this})
                : mContentView;
    }

    /**
     * A plain cast with no instanceof check, so a non-Activity Context such as the application
     * context throws ClassCastException.
     */
    public Activity getActivity() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "140438")
                ? (Activity) ipChange.ipc$dispatch("140438", new Object[]{this})
                : (Activity) mContext;
    }
}
