/*
 * Fetches the label tags used when preparing content with one mtop request that has no parameters,
 * and forwards the result to a weakly held view callback. Each network callback reads the weak
 * reference again and drops the event when the view is gone. A success response is accepted only
 * when its result code is the string "0" and data is present. Anything else is sent through the
 * same failure handler as a network error. release cancels the request stored by the last loadData
 * call.
 */
package me.ele.warlock.o2olifecircle.presenter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.warlock.o2olifecircle.interfaces.ILabelSelectCallBack;
import me.ele.warlock.o2olifecircle.util.NetWorkAction;
import me.ele.warlock.o2olifecircle.util.NetWorkUtil;
import me.ele.warlock.o2olifecircle.util.response.LabelSelectResponse;

public class LabelSelectPresenter {
    private static transient IpChange $ipChange;
    private WeakReference<ILabelSelectCallBack> callBackRef;
    /**
     * Request from the latest loadData call; release cancels it, and the field keeps the reference
     * afterwards.
     */
    private NetWorkAction netWorkAction;

    static {
        ReportUtil.addClassCallTime(-379337606);
    }

    public LabelSelectPresenter(ILabelSelectCallBack callBack) {
        this.callBackRef = new WeakReference<>(callBack);
    }

    public void loadData() {
        IpChange change = $ipChange;
        // When the runtime reports a replacement under this key, the call goes to it and the body
        // below is skipped.
        if (AndroidInstantRuntime.support(change, "41092")) {
            change.ipc$dispatch("41092", new Object[]{this});
            return;
        }
        netWorkAction = NetWorkUtil.makeBuilder()
                .setApiName("mtop.alsc.content.manager.create.prepare")
                .setVersion("1.0")
                .buildMtop()
                .execute(new NetWorkAction.OnNetWorkCallback<LabelSelectResponse.Bean>() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(528781959);
                        ReportUtil.addClassCallTime(-1086645342);
                    }

                    @Override
                    public void onStart() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "41114")) {
                            change.ipc$dispatch("41114", new Object[]{this});
                            return;
                        }
                        ILabelSelectCallBack callBack = callBackRef.get();
                        if (callBack == null) return;

                        callBack.showLoading();
                    }

                    @Override
                    public void onSuccess(LabelSelectResponse.Bean bean) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "41116")) {
                            change.ipc$dispatch("41116", new Object[]{this, bean});
                            return;
                        }
                        // Invalid responses reuse onFail with placeholder values, so the view
                        // shows the default error and hides loading, the same as for a transport
                        // failure. onFail reads the callback itself, so this check runs before the
                        // callback is fetched.
                        if (bean == null || !"0".equals(bean.resultCode) || bean.data == null) {
                            onFail(-1, "", "");
                            return;
                        }
                        ILabelSelectCallBack callBack = callBackRef.get();
                        if (callBack == null) return;

                        // The tags list itself is not checked and is handed over as received;
                        // loading is hidden only after the data has been delivered.
                        callBack.onSuccess(bean.data.tags);
                        callBack.hideLoading();
                    }

                    @Override
                    public void onFail(int responseCode, String errorCode, String errorMsg) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "41111")) {
                            change.ipc$dispatch("41111", new Object[]{this, responseCode, errorCode, errorMsg});
                            return;
                        }
                        ILabelSelectCallBack callBack = callBackRef.get();
                        if (callBack == null) return;

                        // Every failure shows the same default error view, whatever its code; the
                        // response code and message are not used.
                        callBack.showDefaultErrorView();
                        callBack.hideLoading();
                    }
                }, LabelSelectResponse.class);
    }

    public void release() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41093")) {
            change.ipc$dispatch("41093", new Object[]{this});
            return;
        }
        // Cancels only if a request was ever started.
        if (netWorkAction != null) {
            netWorkAction.cancel();
        }
    }
}
