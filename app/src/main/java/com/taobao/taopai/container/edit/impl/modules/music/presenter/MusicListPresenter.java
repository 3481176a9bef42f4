/*
 * Fetches one page of songs for a category through an mtop request and reports to an
 * IMusicListCallBack that is held only weakly, so a request still in flight does not keep the view
 * alive. The callback gets showLoading when the request starts, then either onSuccess followed by
 * hideLoading or showDefaultErrorView followed by hideLoading. loadData stores the running action
 * so that release can cancel it; each call overwrites the stored action, so release cancels only
 * the latest one.
 */
package com.taobao.taopai.container.edit.impl.modules.music.presenter;

import com.taobao.taopai.business.publish.util.NetWorkAction;
import com.taobao.taopai.business.publish.util.NetWorkUtil;
import com.taobao.taopai.container.edit.impl.modules.music.interfaces.IMusicListCallBack;
import com.taobao.taopai.container.edit.impl.modules.music.response.MusicListResponse;

import java.lang.ref.WeakReference;

public class MusicListPresenter {
    private WeakReference<IMusicListCallBack> callBackRef;
    private NetWorkAction netWorkAction;

    public MusicListPresenter(IMusicListCallBack callBack) {
        callBackRef = new WeakReference<>(callBack);
    }

    public void loadData(int categoryId, int pageNo, int pageSize) {

        // The category id is sent as collectId, and the page number and page size go out as given.
        netWorkAction = NetWorkUtil.makeBuilder()
                .setApiName("mtop.alsc.content.business.course.queryCustomizedSongs")
                .setVersion("1.0")
                .addParam("collectId", categoryId)
                .addParam("pageNo", pageNo)
                .addParam("pageSize", pageSize)
                .buildMtop()
                .execute(new NetWorkAction.OnNetWorkCallback<MusicListResponse.Bean>() {
                    @Override
                    public void onSuccess(MusicListResponse.Bean data) {
                        // A missing body or a null data list goes through onFail so the view shows
                        // its error state; a data list that is present but empty still reaches
                        // onSuccess as an empty list.
                        if (data == null || data.data == null) {
                            onFail(-1, "", "");
                            return;
                        }
                        // If the callback has already been collected, the result is dropped
                        // without notice.
                        IMusicListCallBack callBack = callBackRef.get();
                        if (callBack == null) return;
                        callBack.onSuccess(data.result2MusicInfo());
                        callBack.hideLoading();
                    }

                    @Override
                    public void onFail(int errorCode, String msg, String cause) {
                        IMusicListCallBack callBack = callBackRef.get();
                        if (callBack == null) return;
                        callBack.showDefaultErrorView();
                        callBack.hideLoading();
                    }

                    @Override
                    public void onStart() {
                        IMusicListCallBack callBack = callBackRef.get();
                        if (callBack == null) return;
                        callBack.showLoading();
                    }
                }, MusicListResponse.class);
    }

    /**
     * Does nothing if loadData has not run yet.
     */
    public void release() {
        if (null != netWorkAction) {
            netWorkAction.cancel();
        }
    }
}
