/*
 * Loads one page of shop items for a store and tab with a single mtop request, and turns each
 * outcome into calls on a view callback. The callback is held only weakly, so every network
 * callback first fetches it and drops the event if the view has been collected. A start offset of
 * zero marks the page as a refresh, and that flag travels with the data to the callback. The
 * latest request is kept so that release can cancel it and forget it.
 */
package me.ele.warlock.o2olifecircle.presenter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.warlock.o2olifecircle.interfaces.IKbFoodSelectCallBack;
import me.ele.warlock.o2olifecircle.util.NetWorkAction;
import me.ele.warlock.o2olifecircle.util.NetWorkUtil;
import me.ele.warlock.o2olifecircle.util.response.KbFoodSelectSelectResponse;

public class KbFoodSelectPresenter {
    private static transient IpChange $ipChange;
    /**
     * Weak reference so the presenter does not keep the view alive; get() may return null in any
     * network callback.
     */
    private WeakReference<IKbFoodSelectCallBack> callBackRef;
    /**
     * Holds the most recent request; each loadFoodList call overwrites it, so release cancels only
     * the last one started.
     */
    private NetWorkAction netWorkAction;

    static {
        ReportUtil.addClassCallTime(-1885505227);
    }

    public KbFoodSelectPresenter(IKbFoodSelectCallBack callBack) {
        this.callBackRef = new WeakReference<>(callBack);
    }

    public void loadFoodList(String storeId, String tab, final long start, long size) {
        IpChange change = $ipChange;
        // When the runtime reports a replacement under this key, the receiver and arguments go to
        // it and the body below is skipped.
        if (AndroidInstantRuntime.support(change, "41049")) {
            change.ipc$dispatch("41049", new Object[]{this, storeId, tab, start, size});
            return;
        }
        // Offset zero means the first page, so the result is reported as a refresh; for example,
        // start 0 gives true and start 20 gives false.
        final boolean isRefresh = start == 0;
        // Offset and size are sent exactly as given, with no check for negative or zero values.
        netWorkAction = NetWorkUtil.makeBuilder()
                .setApiName("mtop.alsc.content.manager.queryKbShopItemList")
                .setVersion("1.0")
                .addParam("tab", tab)
                .addParam("storeId", storeId)
                .addParam("start", start)
                .addParam("size", size)
                .buildMtop()
                .execute(new NetWorkAction.OnNetWorkCallback<KbFoodSelectSelectResponse.Bean>() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(505676930);
                        ReportUtil.addClassCallTime(-1086645342);
                    }

                    @Override
                    public void onStart() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "41108")) {
                            change.ipc$dispatch("41108", new Object[]{this});
                            return;
                        }
                        // Each callback reads the weak reference again, because the view may have
                        // gone between the request and the response.
                        IKbFoodSelectCallBack callBack = callBackRef.get();
                        if (callBack == null) return;

                        callBack.showLoading();
                    }

                    @Override
                    public void onSuccess(KbFoodSelectSelectResponse.Bean bean) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "41109")) {
                            change.ipc$dispatch("41109", new Object[]{this, bean});
                            return;
                        }
                        IKbFoodSelectCallBack callBack = callBackRef.get();
                        if (callBack == null) return;

                        // Loading is hidden before any branch, so every success outcome leaves the
                        // spinner off, the error outcome included.
                        callBack.hideLoading();

                        // A response with no result object counts as a generic error, not as an
                        // empty list.
                        if (bean == null || bean.result == null) {
                            callBack.showDefaultErrorView();
                            return;
                        }

                        // Only a non-empty list reaches onSuccess, together with the next start
                        // offset and the hasMore flag for paging. A list that is present but
                        // empty, or null, goes to onEmpty.
                        if (bean.result.data != null && bean.result.data.size() > 0) {
                            callBack.onSuccess(bean.result.data, bean.result.nextStar, bean.result.hasMore, isRefresh);
                        } else {
                            callBack.onEmpty();
                        }
                    }

                    @Override
                    public void onFail(int responseCode, String errorCode, String errorMsg) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "41105")) {
                            change.ipc$dispatch("41105", new Object[]{this, responseCode, errorCode, errorMsg});
                            return;
                        }
                        IKbFoodSelectCallBack callBack = callBackRef.get();
                        if (callBack == null) return;

                        // Known error codes pick a specific error view. Any other code, null
                        // included, falls through to the default view, because equals on the
                        // constant returns false for null.
                        if ("limitEleTabInvoke".equals(errorCode)) {
                            callBack.showEleLimitError();
                        } else if ("ANDROID_SYS_NO_NETWORK".equals(errorCode)) {
                            callBack.showNetworkError();
                        } else if ("queryFeedsFailed".equals(errorCode)) {
                            callBack.showNoSupply();
                        } else {
                            callBack.showDefaultErrorView();
                        }
                        // On this path loading is hidden after the error view is shown, the
                        // reverse of the order on the success path.
                        callBack.hideLoading();
                    }
                }, KbFoodSelectSelectResponse.class);
    }

    /**
     * Cancels the outstanding request and clears the field, so a second release does nothing.
     */
    public void release() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41050")) {
            change.ipc$dispatch("41050", new Object[]{this});
            return;
        }
        if (netWorkAction != null) {
            netWorkAction.cancel();
            netWorkAction = null;
        }
    }
}
