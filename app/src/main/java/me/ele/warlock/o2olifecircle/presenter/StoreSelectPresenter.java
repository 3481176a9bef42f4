/*
 * Queries a page of shops for a location, city and keyword through an MTOP gateway call and
 * reports the outcome to a weakly held IStoreSelectCallBack. loadStoreList builds and starts a new
 * request on every call. In the network callback, onStart shows loading, onSuccess unpacks a
 * single result group, and onFail maps known error messages to specific views.
 */
package me.ele.warlock.o2olifecircle.presenter;

import com.alibaba.motu.tbrest.utils.DeviceUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.base.BaseApplication;
import me.ele.warlock.o2olifecircle.interfaces.IStoreSelectCallBack;
import me.ele.warlock.o2olifecircle.util.NetWorkAction;
import me.ele.warlock.o2olifecircle.util.NetWorkUtil;
import me.ele.warlock.o2olifecircle.util.response.StoreSelectSelectResponse;

public class StoreSelectPresenter {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Holds the latest request; it is reassigned on each call but not cancelled before a new one
     * starts, so an earlier response can still reach the view.
     */
    private NetWorkAction netWorkAction;
    /**
     * Weak so the presenter does not keep the screen alive; each callback returns early once the
     * reference has been cleared.
     */
    private WeakReference<IStoreSelectCallBack> callBackRef;
    /**
     * Sent as limit, so each request asks for at most 20 shops starting at offset; for example,
     * the third page would use offset 40 if the caller advances by 20.
     */
    private static final int PAGE_NUM = 20;

    static {
        ReportUtil.addClassCallTime(1803653869);
    }

    public StoreSelectPresenter(IStoreSelectCallBack iStoreSelectCallBack) {
        this.callBackRef = new WeakReference<>(iStoreSelectCallBack);
    }

    /**
     * Paging is driven by the caller: offset and rankId are passed through unchanged, and
     * isRefresh is only handed back to onSuccess.
     */
    public void loadStoreList(double longitude, double latitude, int cityId, String keyword, String rankId,
                              int offset, boolean isRefresh) {
        if (AndroidInstantRuntime.support($ipChange, "41097")) {
            $ipChange.ipc$dispatch("41097", new Object[]{this, Double.valueOf(longitude),
                Double.valueOf(latitude), Integer.valueOf(cityId), keyword,
                rankId, Integer.valueOf(offset), Boolean.valueOf(isRefresh)});
            return;
        }
        netWorkAction = NetWorkUtil.makeBuilder()
                .setApiName("mtop.ele.alsc.content.client.shop.query")
                .setVersion("1.0")
                .addParam("longitude", longitude)
                .addParam("latitude", latitude)
                .addParam("cityId", cityId)
                .addParam("keyword", keyword)
                .addParam("rankId", rankId)
                .addParam("deviceId", DeviceUtils.getUtdid(BaseApplication.get()))
                .addParam("fromPage", "content_upload")
                .addParam("offset", offset)
                .addParam("limit", PAGE_NUM)
                .setAppId("YOUR_APP_ID")
                .buildMtop()
                .execute(new NetWorkAction.OnNetWorkCallback<StoreSelectSelectResponse.Bean>() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-1855418310);
                        ReportUtil.addClassCallTime(-1086645342);
                    }

                    @Override
                    public void onStart() {
                        if (AndroidInstantRuntime.support($ipChange, "41135")) {
                            $ipChange.ipc$dispatch("41135", new Object[]{this});
                            return;
                        }
                        IStoreSelectCallBack callBack = callBackRef.get();
                        if (callBack == null) {
                            return;
                        }
                        callBack.showLoading();
                    }

                    @Override
                    public void onSuccess(StoreSelectSelectResponse.Bean data) {
                        if (AndroidInstantRuntime.support($ipChange, "41136")) {
                            $ipChange.ipc$dispatch("41136", new Object[]{this, data});
                            return;
                        }
                        IStoreSelectCallBack callBack = callBackRef.get();
                        if (callBack == null) {
                            return;
                        }
                        callBack.hideLoading();
                        // Any response without exactly one result group, including null data or an
                        // empty list, is treated as an error; otherwise that group's shops, rank
                        // id and total hit count go to the view.
                        if (data == null || data.result == null || data.result.size() != 1) {
                            callBack.showDefaultErrorView();
                        } else {
                            callBack.onSuccess(data.result.get(0).result, data.result.get(0).rankId,
                                    data.result.get(0).totalHits, isRefresh);
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg, String detailMsg) {
                        if (AndroidInstantRuntime.support($ipChange, "41132")) {
                            $ipChange.ipc$dispatch("41132", new Object[]{this, Integer.valueOf(errorCode), errorMsg, detailMsg});
                            return;
                        }
                        IStoreSelectCallBack callBack = callBackRef.get();
                        if (callBack == null) {
                            return;
                        }
                        // errorMsg is compared against fixed codes by calling equals on the
                        // constant, so a null errorMsg falls through to the default error view.
                        if ("limitEleTabInvoke".equals(errorMsg)) {
                            callBack.showEleLimitError();
                        } else if ("ANDROID_SYS_NO_NETWORK".equals(errorMsg)) {
                            callBack.showNetworkError();
                        } else if ("queryFeedsFailed".equals(errorMsg)) {
                            callBack.showNoSupply();
                        } else {
                            callBack.showDefaultErrorView();
                        }
                        // Loading is hidden after the error view in every branch, whereas
                        // onSuccess hides it before showing anything.
                        callBack.hideLoading();
                    }
                }, StoreSelectSelectResponse.class);
    }
}
