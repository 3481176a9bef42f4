/*
 * Submits a new video post as a single POST mtop request and relays the server's answer to a
 * weakly held callback. postVideo first picks platform-dependent values for scene, account type
 * and source, normalises shop type and scene, and then sends the arguments as request parameters.
 * Both success and failure end in the callback's onSuccess with a business flag, so callers tell
 * the outcomes apart by that flag. A click event is tracked after a response when the GenPai flag
 * is set.
 */
package com.taobao.taopai.business.publish.presenter;

import android.text.TextUtils;

import com.taobao.taopai.business.publish.ShootParam;
import com.taobao.taopai.business.publish.ShootUtil;
import com.taobao.taopai.business.publish.interfaces.IPostVideoCallBack;
import com.taobao.taopai.business.publish.util.NetWorkAction;
import com.taobao.taopai.business.publish.util.NetWorkUtil;
import com.taobao.taopai.business.publish.util.response.PostVideoResponse;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.MethodEnum;

// mtop.alsc.content.manager.create
public class PostVideoPresenter {

    private WeakReference<IPostVideoCallBack> callBackRef;
    private NetWorkAction netWorkAction;

    public PostVideoPresenter(IPostVideoCallBack back) {
        callBackRef = new WeakReference<>(back);
    }

    // 创建视频
    public void postVideo(String title,
                          String snapshotUrl,
                          List<String> tags,
                          List<String> shopIds,
                          String fileId,
                          String startTime,
                          List<String> itemList,
                          List<String> extendApiList,
                          String source,// 视频来源
                          List<String> topicIdList,// 话题id合集
                          String shopType,// 店铺类型，默认 SIMPLE_SHOP
                          String bizScene,
                          String topicActivityId,
                          String pkId) {
        String useBizScene;
        String bizAccountType;
        String videoSource;
        // Platform B posts under the seller scene with SHOP_ID and keeps the caller's source; any
        // other platform uses the daren scene, ACCOUNT_STAR and the fixed source STAR_VIDEO, and
        // ignores the source argument.
        if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B) {
            useBizScene = "alsc_wireless_seller_video";
            bizAccountType = "SHOP_ID";
            videoSource = source;
        } else {
            useBizScene = "alsc_wireless_daren_video";
            bizAccountType = "ACCOUNT_STAR";
            videoSource = "STAR_VIDEO";
        }
        String useShopType;
        // The literal string "null" is treated as missing, so a null, empty or "null" shopType all
        // become SIMPLE_SHOP; any other value is sent unchanged.
        if (!TextUtils.isEmpty(shopType)) {
            useShopType = "null".equals(shopType) ? "SIMPLE_SHOP" : shopType;
        } else useShopType = "SIMPLE_SHOP";
        // The same rule applies to bizScene: a real caller value wins, otherwise the platform
        // default is used. For example, an empty bizScene on platform B sends
        // alsc_wireless_seller_video.
        if ("null".equals(bizScene) || TextUtils.isEmpty(bizScene)) {
            bizScene = useBizScene;
        }
        // The title is sent twice, as title and as contentDesc; the account id is read from
        // ShootUtil at call time.
        netWorkAction = NetWorkUtil.makeBuilder()
            .method(MethodEnum.POST)
            .setApiName("mtop.alsc.content.manager.create")
            .setVersion("1.0")
            .addParam("bizSceneCode", bizScene)
            .addParam("accountType", bizAccountType)
            .addParam("accountId", ShootUtil.getInstance().getAccountId())
            .addParam("title", title)
            .addParam("contentDesc", title)
            .addParam("snapshotUrl", snapshotUrl)
            .addParam("bizType", "POST")
            .addParam("subBizType", "ELE_VIDEO")
            .addParam("source", videoSource)
            .addParam("tags", tags)
            .addParam("fileId", fileId)
            .addParam("shops", shopIds)
            .addParam("startTime", startTime)
            .addParam("items", itemList)
            .addParam("itemCards", extendApiList)
            .addParam("topicIdList", topicIdList)
            .addParam("shopType", useShopType)
            .addParam("topic_activity_id", topicActivityId)
            .addParam("pkId", pkId)
            .buildMtop()
            .execute(new NetWorkAction.OnNetWorkCallback<PostVideoResponse.Bean>() {
                @Override
                public void onSuccess(PostVideoResponse.Bean bean) {
                    IPostVideoCallBack callBack = callBackRef.get();
                    if (callBack == null) return;
                    // The flag, code, message and data come straight from the response body;
                    // tracking below runs only while the callback is still alive.
                    callBack.onSuccess(bean.businessSuccess, bean.resultCode, bean.resultMessage,
                        bean.data);
                    if (ShootUtil.getInstance().getGenPai()) {
                        ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK,
                            "2101", "Click-release",
                            "a2f12",
                            "b25670",
                            "c64528",
                            "d132962",
                            new HashMap<String, Object>() {{
                                // The anonymous HashMap subclass records the shop id list, the
                                // returned data and ShootUtil's temp id converted to a string.
                                put("restaurant_id", shopIds);
                                put("avid", bean.data);
                                put("id", "" + ShootUtil.getInstance().getTempId());
                            }});
                    }
                }

                @Override
                public void onFail(int code, String errorCode, String errorMessage) {
                    IPostVideoCallBack callBack = callBackRef.get();
                    if (callBack == null) return;
                    // A failure reuses onSuccess with false, the mtop error code and message, and
                    // empty data, then hides loading.
                    callBack.onSuccess(false, errorCode, errorMessage, "");
                    callBack.hideLoading();
                }

                @Override
                public void onStart() {
                    IPostVideoCallBack callBack = callBackRef.get();
                    if (callBack == null) return;
                    callBack.showLoading();
                }
            }, PostVideoResponse.class);
    }
}
