/*
 * Loads the tag list for the current account through an mtop request and passes it to a weakly
 * held view callback. onStart shows loading. On success the tags are delivered and then loading is
 * hidden. On any failure the default error view is shown and loading is hidden. release cancels
 * the last request that loadData started.
 */
package com.taobao.taopai.business.publish.presenter;

import com.taobao.taopai.business.publish.ShootUtil;
import com.taobao.taopai.business.publish.interfaces.ILabelSelectCallBack;
import com.taobao.taopai.business.publish.util.NetWorkAction;
import com.taobao.taopai.business.publish.util.NetWorkUtil;
import com.taobao.taopai.business.publish.util.response.LabelSelectResponse;

import java.lang.ref.WeakReference;

// 标签
// mtop.alsc.content.manager.create.prepare
public class LabelSelectPresenter {

    private WeakReference<ILabelSelectCallBack> callBackRef;
    private NetWorkAction netWorkAction;

    public LabelSelectPresenter(ILabelSelectCallBack back) {
        callBackRef = new WeakReference<>(back);
    }

    public void loadData() {
        netWorkAction = NetWorkUtil.makeBuilder()
            .setApiName("mtop.alsc.content.manager.create.prepare")
            .setVersion("1.0")
            .addParam("accountId", ShootUtil.getInstance().getAccountId())
            .buildMtop()
            .execute(new NetWorkAction.OnNetWorkCallback<LabelSelectResponse.Bean>() {
                @Override
                public void onSuccess(LabelSelectResponse.Bean bean) {
                    // Only a null body, a resultCode other than "0" or null data counts as
                    // failure; data.tags itself is passed on unchecked, so it may be null or
                    // empty.
                    if (bean == null || !"0".equals(bean.resultCode) || bean.data == null) {
                        onFail(-1, "", "");
                        return;
                    }
                    ILabelSelectCallBack callBack = callBackRef.get();
                    if (callBack == null) return;
                    callBack.onSuccess(bean.data.tags);
                    callBack.hideLoading();
                }

                @Override
                public void onFail(int code, String errorCode, String errorMessage) {
                    // The error code is not inspected, so every failure looks the same to the
                    // view.
                    ILabelSelectCallBack callBack = callBackRef.get();
                    if (callBack == null) return;
                    callBack.showDefaultErrorView();
                    callBack.hideLoading();
                }

                @Override
                public void onStart() {
                    ILabelSelectCallBack callBack = callBackRef.get();
                    if (callBack == null) return;
                    callBack.showLoading();
                }
            }, LabelSelectResponse.class);
    }

    public void release() {
        if (netWorkAction != null) netWorkAction.cancel();
    }
}
