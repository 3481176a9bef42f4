/*
 * Abstract base for ad-loading callbacks, parameterised by the type T carried in FetchContext.
 * Subclasses must supply four operations: dispatch of an AdResponse with its context and load
 * record, a canHandle test on a request and its ad list, loadBatch for a list at an index, and
 * onError with a code and message. onUpdate, onFinish and notifyItemState do nothing unless a
 * dispatch handler is installed, so subclasses override only the hooks they need.
 */
package com.lorradex.callback2;

import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.AdInfo;
import com.lorradex.autotest.AdResponse;
import com.lorradex.autotest.CoreContext;
import com.lorradex.autotest.LoadRecord;
import com.lorradex.predict.AdDislikeImpl;
import com.lorradex.predict.FetchContext;
import com.lorradex.predict.ResultCallback;
import com.lorradex.request.AdRequest;

import java.util.List;

@VersionInfo(value = {0, 1, 1945, 39})
public abstract class BaseCallback<T> {
    // Static handler checked at the top of each method; when AndroidInstantRuntime.support accepts
    // it for the method's key, the receiver and arguments go to ipc$dispatch in place of the
    // method body.
    private static transient IpChange $ipChange;

    public abstract void dispatch(int i, AdResponse adResponse, CoreContext coreContext, LoadRecord loadRecord, AdRequest adRequest, FetchContext<T> fetchCtx, AdDislikeImpl adDislike);

    public abstract boolean canHandle(AdRequest request, List<AdInfo> list);

    // Default hook: with no dispatch handler it returns without touching request, adInfo or
    // callback.
    public void onUpdate(AdRequest request, AdInfo adInfo, ResultCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193062")) {
            change.ipc$dispatch("193062", new Object[]{this, request, adInfo, callback});
        }
    }

    public abstract void loadBatch(int index, List<AdInfo> list, AdRequest request, FetchContext<T> fetchCtx, Bundle bundle, AdDislikeImpl adDislike);

    public void onFinish(AdRequest request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193070")) {
            change.ipc$dispatch("193070", new Object[]{this, request});
        }
    }

    public void notifyItemState(int index, AdRequest request, AdInfo adInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193053")) {
            Object[] objArr = {this, Integer.valueOf(index), request, adInfo};
            change.ipc$dispatch("193053", objArr);
        }
    }

    public abstract void onError(AdRequest request, int i, String str, CoreContext coreContext);
}
