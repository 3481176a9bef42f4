/*
 * Searches shops near a location for content upload, one page of fixed size per request, and
 * reports the results or errors to a weakly held view callback. The caller drives paging by
 * passing the start offset and a token. The callback receives the next start and token from the
 * server for use on the following call. Each network callback reads the weak reference again and
 * drops the event if the view is gone. Error codes map to a fixed set of views, with a default
 * error view for anything else.
 */
package me.ele.warlock.o2olifecircle.presenter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.warlock.o2olifecircle.interfaces.ILorreZoStoreSelectCallBack;
import me.ele.warlock.o2olifecircle.util.NetWorkAction;
import me.ele.warlock.o2olifecircle.util.NetWorkUtil;
import me.ele.warlock.o2olifecircle.util.response.LorreZoStoreSelectSelectResponse;

public class LorreZoStoreSelectPresenter {
    private static transient IpChange $ipChange;
    private WeakReference<ILorreZoStoreSelectCallBack> callBackRef;
    /**
     * Latest request; each loadStoreList call overwrites it.
     */
    private NetWorkAction netWorkAction;

    /**
     * Page size sent with every request, so each call asks for 20 shops.
     */
    private static final int PAGE_NUM = 20;

    static {
        ReportUtil.addClassCallTime(-669073342);
    }

    public LorreZoStoreSelectPresenter(ILorreZoStoreSelectCallBack callBack) {
        this.callBackRef = new WeakReference<>(callBack);
    }

    /**
     * isRefresh is never sent to the server. It is carried only to the success callback, together
     * with the page data.
     */
    public void loadStoreList(double longitude, double latitude, int cityId, String keyword, String tokenId, int start, final boolean isRefresh) {
        IpChange change = $ipChange;
        // When the runtime reports a replacement under this key, the arguments go to it and the
        // body below is skipped.
        if (AndroidInstantRuntime.support(change, "41070")) {
            change.ipc$dispatch("41070", new Object[]{this, longitude, latitude, cityId, keyword, tokenId, start, isRefresh});
            return;
        }
        // The keyword is sent under the name "query", and the origin is fixed to "content_upload".
        // The coordinates, city id and token are passed through unchanged.
        netWorkAction = NetWorkUtil.makeBuilder()
                .setApiName("mtop.ele.alsc.content.client.lorrezo.shop.query")
                .setVersion("1.0")
                .addParam("longitude", longitude)
                .addParam("latitude", latitude)
                .addParam("cityId", cityId)
                .addParam("query", keyword)
                .addParam("tokenId", tokenId)
                .addParam("from", "content_upload")
                .addParam("start", start)
                .addParam("size", PAGE_NUM)
                .setAppId("YOUR_APP_ID")
                .buildMtop()
                .execute(new NetWorkAction.OnNetWorkCallback<LorreZoStoreSelectSelectResponse.Bean>() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(1265613903);
                        ReportUtil.addClassCallTime(-1086645342);
                    }

                    @Override
                    public void onStart() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "41062")) {
                            change.ipc$dispatch("41062", new Object[]{this});
                            return;
                        }
                        ILorreZoStoreSelectCallBack callBack = callBackRef.get();
                        if (callBack == null) return;

                        callBack.showLoading();
                    }

                    @Override
                    public void onSuccess(LorreZoStoreSelectSelectResponse.Bean bean) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "41064")) {
                            change.ipc$dispatch("41064", new Object[]{this, bean});
                            return;
                        }
                        ILorreZoStoreSelectCallBack callBack = callBackRef.get();
                        if (callBack == null) return;

                        // Loading is hidden before the response is checked, so the error branch
                        // below also leaves the spinner off.
                        callBack.hideLoading();

                        // The response must wrap exactly one result group. Zero groups or several
                        // groups are treated as an error rather than merged.
                        if (bean == null || bean.result == null || bean.result.size() != 1) {
                            callBack.showDefaultErrorView();
                            return;
                        }

                        // From that single group, the shop list, the token for the next request,
                        // the next page start and the total hit count are passed on together with
                        // the refresh flag.
                        callBack.onSuccess(bean.result.get(0).result, bean.result.get(0).tokenId, bean.result.get(0).nextPageStart, bean.result.get(0).totalHits, isRefresh);
                    }

                    @Override
                    public void onFail(int responseCode, String errorCode, String errorMsg) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "41058")) {
                            change.ipc$dispatch("41058", new Object[]{this, responseCode, errorCode, errorMsg});
                            return;
                        }
                        ILorreZoStoreSelectCallBack callBack = callBackRef.get();
                        if (callBack == null) return;

                        // Error codes map to views the same way as in the food list presenter; any
                        // other code, or null, shows the default error view.
                        if ("limitEleTabInvoke".equals(errorCode)) {
                            callBack.showEleLimitError();
                        } else if ("ANDROID_SYS_NO_NETWORK".equals(errorCode)) {
                            callBack.showNetworkError();
                        } else if ("queryFeedsFailed".equals(errorCode)) {
                            callBack.showNoSupply();
                        } else {
                            callBack.showDefaultErrorView();
                        }
                        // Loading is hidden after the error view, so the view may briefly show
                        // both at once.
                        callBack.hideLoading();
                    }
                }, LorreZoStoreSelectSelectResponse.class);
    }
}
