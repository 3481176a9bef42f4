/*
 * Base class for view layers. Each layer wraps one item's root view together with its Context and
 * a flat-mode flag, all fixed at construction. Subclasses find child views inside that root with
 * findViewById and reach the host with getContext or getActivity. They recolor text with
 * switchToBlack and switchToWhite, which pass the stored context to DimenUtil.
 */
package com.taobao.taopai.custom.imp.defaultCustom.templeteVideo;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.util.DimenUtil;

public abstract class BasicViewLayer {
    /**
     * Static hook that every method except the constructor checks first. When
     * AndroidInstantRuntime reports that it supports the method's id, the call is forwarded to it
     * with the receiver and arguments, and the body below is skipped.
     */
    private static transient IpChange $ipChange;
    private Context mContext;
    private View mContentView;
    private boolean isFlatMode;

    static {
        ReportUtil.addClassCallTime(-2082722200);
    }

    public BasicViewLayer(Context context, View itemView, boolean flatMode) {
        mContext = context;
        mContentView = itemView;
        isFlatMode = flatMode;
    }

    public boolean isFlatMode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141065")) {
            return (Boolean) change.ipc$dispatch("141065", new Object[]{this});
        }
        return isFlatMode;
    }

    /**
     * Searches only the content view's subtree. T is inferred from the caller's assignment and the
     * cast is unchecked, so naming the wrong view type fails with ClassCastException at the
     * caller.
     */
    public <T extends View> T findViewById(int resId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141038")) {
            return (T) change.ipc$dispatch("141038", new Object[]{this, resId});
        }
        return mContentView.findViewById(resId);
    }

    public Context getContext() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141061")) {
            return (Context) change.ipc$dispatch("141061", new Object[]{this});
        }
        return mContext;
    }

    public View getContentView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141053")) {
            return (View) change.ipc$dispatch("141053", new Object[]{this});
        }
        return mContentView;
    }

    /**
     * Casts the stored context, so this works only when the layer was built with an Activity; any
     * other Context throws ClassCastException.
     */
    public Activity getActivity() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141048")) {
            return (Activity) change.ipc$dispatch("141048", new Object[]{this});
        }
        return (Activity) mContext;
    }

    public void switchToBlack(TextView textView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141073")) {
            change.ipc$dispatch("141073", new Object[]{this, textView});
            return;
        }
        DimenUtil.switchToBlack(getContext(), textView);
    }

    public void switchToWhite(TextView textView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141076")) {
            change.ipc$dispatch("141076", new Object[]{this, textView});
            return;
        }
        DimenUtil.switchToWhite(getContext(), textView);
    }
}
