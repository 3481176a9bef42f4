/*
 * Sends a POST to the content-creation MTOP API to publish a user's video, then passes the result
 * to a callback that is held only weakly. The constructor stores the callback and the user
 * service. postVideo combines fixed scene, account and type parameters with the caller's title,
 * cover, tags, shop ids and file id, then runs the request asynchronously. Each network handler
 * first dereferences the weak reference and drops the event if the callback has been collected.
 * Success and failure both reach the caller through onSuccess, with failure passing false.
 */
package me.ele.warlock.o2olifecircle.presenter;

import java.lang.ref.WeakReference;
import java.util.List;

import me.ele.base.BaseApplication;
import me.ele.UserService;
import me.ele.warlock.o2olifecircle.interfaces.IPostVideoCallBack;
import me.ele.warlock.o2olifecircle.util.NetWorkAction;
import me.ele.warlock.o2olifecircle.util.NetWorkUtil;
import me.ele.warlock.o2olifecircle.util.response.PostVideoResponse;

import mtopsdk.mtop.domain.MethodEnum;

public class PostVideoPresenter {

    public PostVideoPresenter(IPostVideoCallBack callBack) {
        // Held weakly so a pending request does not keep the callback's owner alive, which is why
        // every handler checks for null before using it.
        callBackRef = new WeakReference<>(callBack);
        userService = BaseApplication.getInstance(UserService.class);
    }

    public void postVideo(String videoTitle, String coverUrl, List<String> tags, List<String> shopIds,
            String fileId) {

        // The account id comes from the user service captured in the constructor, and the title is
        // sent twice, as both title and contentDesc. The reply is parsed through
        // PostVideoResponse, and its Bean reaches onSuccess.
        netWorkAction = NetWorkUtil.makeBuilder().method(MethodEnum.POST).setApiName("mtop.alsc.content.manager.create").setVersion
                ("1.0").addParam("bizSceneCode", "alsc_wireless_daren_video").addParam
                ("accountType", "ACCOUNT_STAR").addParam("accountId", userService.getUserId()).addParam("title", videoTitle)
                .addParam("contentDesc", videoTitle).addParam("snapshotUrl", coverUrl).addParam("shopType",
                "SIMPLE_SHOP").addParam("bizType", "POST").addParam("subBizType", "ELE_VIDEO").addParam("source",
                "STAR_VIDEO").addParam("tags", tags).addParam("fileId", fileId).addParam("shops", shopIds).buildMtop()
                .execute(new NetWorkAction.OnNetWorkCallback<PostVideoResponse.Bean>() {

                    @Override
                    public void onSuccess(PostVideoResponse.Bean response) {

                        IPostVideoCallBack cb = callBackRef.get();
                        if (null == cb) {
                            return;
                        }
                        //请求接口成功
                        cb.onSuccess(response.businessSuccess, response.resultCode, response
                                .resultMessage);
                    }

                    @Override
                    public void onFail(int i, String errorCode, String message) {

                        IPostVideoCallBack cb = callBackRef.get();
                        if (null == cb) {
                            return;
                        }

                        // Failure reuses onSuccess with businessSuccess false and the transport
                        // error code and message, then hides loading; the success path only
                        // forwards the bean's three fields.
                        cb.onSuccess(false, errorCode, message);
                        cb.hideLoading();
                    }

                    @Override
                    public void onStart() {
                        IPostVideoCallBack cb = callBackRef.get();
                        if (null == cb) {
                            return;
                        }
                        // Loading is shown only when the request starts and the callback is still
                        // reachable.
                        cb.showLoading();
                    }
                }, PostVideoResponse.class);

    }

    private WeakReference<IPostVideoCallBack> callBackRef;

    /**
     * Assigned only in postVideo, so it keeps the most recently built action.
     */
    private NetWorkAction netWorkAction;

    private UserService userService;

}
