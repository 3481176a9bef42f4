/*
 * Sends the requests behind a video feed and video detail screen: the video list, video details,
 * comments and replies, likes, following, reporting, related food items, share links and deletion.
 * Each public method builds a gateway request with NetWorkUtil.makeBuilder(), runs it
 * asynchronously with buildMtop().execute() and a response class, and passes the typed result or
 * error to the caller's onVideoResListener. The only shared state is a lazily fetched
 * AddressService, which supplies the location and city that several requests send. The methods do
 * not depend on each other, so they can be called in any order; every result arrives later,
 * through the listener.
 */
package me.ele.warlock.o2olifecircle.video.ui;

import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;

import me.ele.android.network.gateway.util.UserAgentUtil;
import me.ele.base.BaseApplication;
import me.ele.base.DeviceInfo;
import me.ele.service.address.AddressService;
import me.ele.warlock.o2olifecircle.mist.MistConstantUtils;
import me.ele.warlock.o2olifecircle.net.response.FollowResponse;
import me.ele.warlock.o2olifecircle.net.response.ShareLinkResponse;
import me.ele.warlock.o2olifecircle.util.NetWorkAction;
import me.ele.warlock.o2olifecircle.util.NetWorkUtil;
import me.ele.warlock.o2olifecircle.utils.FollowPrizeUtils;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;
import me.ele.warlock.o2olifecircle.video.response.VideoCommentResponse;
import me.ele.warlock.o2olifecircle.video.response.VideoFoodsResponse;
import me.ele.warlock.o2olifecircle.video.response.VideoInfoResponse;
import me.ele.warlock.o2olifecircle.video.response.VideoListInfoResponse;
import me.ele.warlock.o2olifecircle.video.response.VideoNewCommentResponse;
import me.ele.warlock.o2olifecircle.video.response.VideoPraiseResponse;
import me.ele.warlock.o2olifecircle.video.response.VideoReportResponse;
import me.ele.warlock.o2olifecircle.video.response.VideoSubCommentResponse;
import me.ele.warlock.o2olifecircle.video.response.onVideoResListener;

public class VideoPostPresenter {
    /**
     * Tag used for the debug logs written in the success and failure callbacks below.
     */
    private final String LOG_TAG = "VideoPostPresenter";
    /**
     * Gateway API names reused as constants; the other methods pass their API names as inline
     * literals or take them as an argument.
     */
    private final String VIDEO_DETAIL_API_NAME = "mtop.ele.alsc.content.client.videodetail.query";
    private final String VIDEO_FETCH_COMMENT_API_NAME = "mtop.ele.alsc.contentinteract.client.comment.queryCommentList";
    /**
     * Cached on first use by getAddressService() and never reset afterwards.
     */
    private AddressService addressService;

    /**
     * Looks the service up from BaseApplication only while the field is null, so the first call
     * fetches it and later calls reuse it.
     */
    private AddressService getAddressService() {
        if (this.addressService == null) {
            this.addressService = BaseApplication.getInstance(AddressService.class);
        }
        return this.addressService;
    }

    /**
     * Requests a page of videos, described by videoListInfo, for the given shop. The location is
     * sent as latitude and longitude, and the paging fields (pageNo, pageSize, nextOffset) are
     * copied straight from videoListInfo, so the caller must advance them between pages.
     */
    public void getVideoListInfo(VideoListInfoResponse.PageInfo videoListInfo, String shopId, final onVideoResListener onVideoResListener) {
        double latitude = 0.0d;
        double longitude = 0.0d;
        // If the service has no location, or the array length is anything other than 2, both
        // coordinates are sent as 0.0.
        double[] latlng = getAddressService().getLatLng();
        if (latlng != null && latlng.length == 2) {
            latitude = latlng[0];
            longitude = latlng[1];
        }
        String cityId = getAddressService().getCityId();
        String userAgent = UserAgentUtil.getUserAgent(BaseApplication.get(), DeviceInfo.from(BaseApplication.get()));
        // The user agent comes from the app context and its DeviceInfo, so it describes this
        // device rather than a fixed string.
        NetWorkAction.RequestBuilder rb = NetWorkUtil.makeBuilder().setApiName("mtop.ele.alsc.content.client.video.play").setVersion("1.0").setNeedEncode(false).setNeedSession(false).addParam("userAgent", userAgent).addParam("longitude", longitude).addParam("latitude", latitude).addParam("cityId", cityId).addParam("shopId", shopId).addParam("itemId", videoListInfo.itemId).addParam("targetHavanaId", videoListInfo.targetHavanaId).addParam("sceneCode", videoListInfo.sceneCode).addParam("pageNo", videoListInfo.pageNo).addParam("pageSize", videoListInfo.pageSize).addParam("nextOffset", videoListInfo.nextOffset).addParam("rankId", videoListInfo.rankId);
        // Only one of the two id parameters is sent. A non-empty contentIds list takes precedence;
        // otherwise the single contentId is sent, even if it is null.
        if (!TextUtils.isEmpty(videoListInfo.contentIds)) {
            rb.addParam("contentIds", videoListInfo.contentIds);
        } else {
            rb.addParam("contentId", videoListInfo.contentId);
        }
        // extParam is added only when it is non-empty, so an empty string and null both leave it
        // out of the request.
        if (!TextUtils.isEmpty(videoListInfo.extParam)) {
            rb.addParam("extParam", videoListInfo.extParam);
        }
        rb.buildMtop().execute(new NetWorkAction.OnNetWorkCallback<VideoListInfoResponse.Bean>() {
            public void onStart() {
            }

            // Logging t.toString() assumes the callback never delivers null here; a null bean
            // would throw before the listener is called.
            public void onSuccess(VideoListInfoResponse.Bean t) {
                Log.d(VideoPostPresenter.this.LOG_TAG, "VideoListInfoResponse.Bean: " + t.toString());
                onVideoResListener.onSuccess(t);
            }

            public void onFail(int errorCode, String errorName, String errMsg) {
                Log.d(VideoPostPresenter.this.LOG_TAG, "errMsg: " + errMsg);
                onVideoResListener.onFail(errorCode, errorName, errMsg);
            }
        }, VideoListInfoResponse.class);
    }

    /**
     * Fetches the details of one video, sending videoId as contentId together with the shop, item
     * and SKU ids and the current location. Missing coordinates default to 0.0, as in
     * getVideoListInfo.
     */
    public void getVideoInfo(String videoId, String shopId, String skuId, String itemId, final onVideoResListener onVideoResListener) {
        double latitude = 0.0d;
        double longitude = 0.0d;
        double[] latlng = getAddressService().getLatLng();
        if (latlng != null && latlng.length == 2) {
            latitude = latlng[0];
            longitude = latlng[1];
        }
        String userAgent = UserAgentUtil.getUserAgent(BaseApplication.get(), DeviceInfo.from(BaseApplication.get()));
        NetWorkUtil.makeBuilder().setApiName(VIDEO_DETAIL_API_NAME).setVersion("1.0").setNeedEncode(false).setNeedSession(false).addParam("contentId", videoId).addParam("longitude", longitude).addParam("latitude", latitude).addParam("shopId", shopId).addParam("itemId", itemId).addParam("skuId", skuId).addParam("userAgent", userAgent).buildMtop().execute(new NetWorkAction.OnNetWorkCallback<VideoInfoResponse.Bean>() {
            // As with the list call, t is dereferenced for logging, so a null bean would throw
            // before it reaches the listener.
            public void onSuccess(VideoInfoResponse.Bean t) {
                Log.d(VideoPostPresenter.this.LOG_TAG, "VideoInfoResponse.Bean: " + t.toString());
                onVideoResListener.onSuccess(t);
            }

            public void onFail(int errorCode, String errorName, String errMsg) {
                Log.d(VideoPostPresenter.this.LOG_TAG, "errMsg: " + errMsg);
                onVideoResListener.onFail(errorCode, errorName, errMsg);
            }

            public void onStart() {
            }
        }, VideoInfoResponse.class);
    }

    /**
     * Requests the replies under the comment parentId. beginId and beginScore are always sent as
     * given, including nulls, unlike fetchComment, which omits its cursor fields.
     */
    public void fetchSubComment(Long parentId, Long contentId, Long beginId, String beginScore, final onVideoResListener onVideoResListener) {
        NetWorkUtil.makeBuilder().setApiName("mtop.alsc.contentinteract.client.comment.subCommentLIst").setVersion("1.0").setNeedEncode(false).setNeedSession(false).addParam("parentId", parentId).addParam("contentId", contentId).addParam("beginId", beginId).addParam("beginScore", beginScore).buildMtop().execute(new NetWorkAction.OnNetWorkCallback<VideoSubCommentResponse.Bean>() {
            public void onStart() {
            }

            public void onSuccess(VideoSubCommentResponse.Bean t) {
                onVideoResListener.onSuccess(t);
            }

            public void onFail(int errorCode, String errorName, String errMsg) {
                onVideoResListener.onFail(errorCode, errorName, errMsg);
            }
        }, VideoSubCommentResponse.class);
    }

    /**
     * Requests the top-level comments of a video. beginId and beginScore form the paging cursor,
     * and beginId must not be null because it is unboxed with longValue().
     */
    public void fetchComment(Long contentId, final onVideoResListener onVideoResListener, Long beginId, String beginScore) {
        NetWorkAction.RequestBuilder rb = NetWorkUtil.makeBuilder().setApiName(VIDEO_FETCH_COMMENT_API_NAME).setVersion("1.0").setNeedEncode(false).setNeedSession(false).addParam("contentId", contentId);
        // A beginId of 0 or less means "from the start", so it is left out. For example, beginId 0
        // asks for the first page, while beginId 42 continues after the comment with that id.
        if (beginId.longValue() > 0) {
            rb.addParam("beginId", beginId);
        }
        // beginScore is added only when it is non-null. An empty string is still sent.
        if (beginScore != null) {
            rb.addParam("beginScore", beginScore);
        }
        rb.buildMtop().execute(new NetWorkAction.OnNetWorkCallback<VideoCommentResponse.Bean>() {
            public void onStart() {
            }

            public void onSuccess(VideoCommentResponse.Bean t) {
                Log.d(VideoPostPresenter.this.LOG_TAG, "VideoCommentResponse.Bean: " + t.toString());
                onVideoResListener.onSuccess(t);
            }

            public void onFail(int errorCode, String errorName, String errMsg) {
                Log.d(VideoPostPresenter.this.LOG_TAG, "errMsg: " + errMsg);
                onVideoResListener.onFail(errorCode, errorName, errMsg);
            }
        }, VideoCommentResponse.class);
    }

    /**
     * Performs operateType on the comment commentId. The request sends contentType "COMMENT" and
     * is encoded (setNeedEncode(true)), unlike the read-only queries.
     */
    public void operatecomment(String operateType, long commentId, long contentId, final onVideoResListener onVideoResListener) {
        NetWorkUtil.makeBuilder().setApiName("mtop.alsc.contentinteract.client.comment.operatecomment").setVersion("1.0").setNeedEncode(true).setNeedSession(false).addParam("operateType", operateType).addParam("commentId", Long.valueOf(commentId)).addParam("contentId", Long.valueOf(contentId)).addParam("contentType", "COMMENT").buildMtop().execute(new NetWorkAction.OnNetWorkCallback<VideoPraiseResponse.Bean>() {
            public void onStart() {
            }

            public void onSuccess(VideoPraiseResponse.Bean t) {
                onVideoResListener.onSuccess(t);
            }

            public void onFail(int errorCode, String errorName, String errMsg) {
                // A failure named ANDROID_SYS_LOGIN_CANCEL is swallowed, so the listener gets
                // neither onSuccess nor onFail. Callers must not wait for a callback after that
                // failure.
                if (!"ANDROID_SYS_LOGIN_CANCEL".equals(errorName)) {
                    onVideoResListener.onFail(errorCode, errorName, errMsg);
                }
            }
        }, VideoPraiseResponse.class);
    }

    /**
     * Likes or unlikes a video, depending on which apiName the caller passes. The response bean is
     * forwarded as is, without checking businessSuccess.
     */
    public void praiseContent(String apiName, Long contentId, final onVideoResListener onVideoResListener) {
        NetWorkUtil.makeBuilder().setApiName(apiName).setVersion("1.0").setNeedEncode(true).setNeedSession(false).addParam("contentId", contentId).buildMtop().execute(new NetWorkAction.OnNetWorkCallback<VideoPraiseResponse.Bean>() {
            public void onStart() {
            }

            public void onSuccess(VideoPraiseResponse.Bean t) {
                onVideoResListener.onSuccess(t);
            }

            public void onFail(int errorCode, String errorName, String errMsg) {
                if (!"ANDROID_SYS_LOGIN_CANCEL".equals(errorName)) {
                    onVideoResListener.onFail(errorCode, errorName, errMsg);
                }
            }
        }, VideoPraiseResponse.class);
    }

    /**
     * Unfollows the publisher uid through the caller-supplied apiName. The location and cityId are
     * read at call time and sent as strings, so a null cityId is sent as the text "null".
     */
    public void removeFollow(String apiName, Long uid, String source, final onVideoResListener onVideoResListener) {
        double lat = 0.0d;
        double lng = 0.0d;
        String cityId = getAddressService().getCityId();
        double[] latlng = getAddressService().getLatLng();
        if (latlng == null || latlng.length != 2) {
            lat = 0.0d;
        } else {
            lng = latlng[0];
            lat = latlng[1];
            LifeTrackerUtils.trackLog(LOG_TAG, 5, "当前纬度：" + lng + ", 经度：" + lat);
        }
        NetWorkUtil.makeBuilder().setApiName(apiName).setVersion("1.0").setNeedEncode(true).setNeedSession(false).addParam("longitude", "" + lat).addParam("latitude", "" + lng).addParam("cityId", "" + cityId).addParam("publisherHavanaId", uid).addParam("type", source).buildMtop().execute(new NetWorkAction.OnNetWorkCallback<FollowResponse.Bean>() {
            public void onStart() {
            }

            // A null bean, or a business failure with any other result code, is reported as
            // onSuccess(null). Callers must therefore treat a null success as "not done", not as
            // an error.
            public void onSuccess(FollowResponse.Bean t) {
                if (t == null) {
                    onVideoResListener.onSuccess(null);
                } else if (t.businessSuccess) {
                    onVideoResListener.onSuccess(t);
                } else if ("CANNOT_FOLLOW".equals(t.resultCode) || "FOLLOW_DAY_MAX_NUM".equals(t.resultCode)) {
                    onVideoResListener.onFail(0, t.resultCode, t.resultDesc);
                } else {
                    onVideoResListener.onSuccess(null);
                }
            }

            // Apart from the swallowed login cancel, network failures reach the listener with an
            // empty message, so the server's errMsg is never shown.
            public void onFail(int errorCode, String errorName, String errMsg) {
                if (!"ANDROID_SYS_LOGIN_CANCEL".equals(errorName)) {
                    onVideoResListener.onFail(errorCode, errorName, "");
                }
            }
        }, FollowResponse.class);
    }

    /**
     * Follows the publisher uid. Compared with removeFollow, the request also carries a random
     * requestId, the asac value as both a header and a parameter, the target author and shop
     * activity ids, and userWua(true).
     */
    public void follow(String apiName, Long uid, String source, String authorId, String shopId, final onVideoResListener onVideoResListener) {
        double lat = 0.0d;
        double lng = 0.0d;
        String cityId = getAddressService().getCityId();
        double[] latlng = getAddressService().getLatLng();
        if (latlng == null || latlng.length != 2) {
            lat = 0.0d;
        } else {
            lng = latlng[0];
            lat = latlng[1];
            LifeTrackerUtils.trackLog(LOG_TAG, 5, "当前纬度：" + lng + ", 经度：" + lat);
        }
        // An empty authorId is turned into null, so "" and null produce the same targetId
        // parameter.
        if (TextUtils.isEmpty(authorId)) {
            authorId = null;
        }
        // A new UUID is generated for every call, so two taps on follow send two requests with
        // different requestIds.
        NetWorkUtil.makeBuilder().setApiName(apiName).setVersion("1.0").setNeedEncode(true).setNeedSession(false).addHeader("asac", MistConstantUtils.FOLLOW_SECURITY_SECRET_KEY).addParam("longitude", "" + lat).addParam("latitude", "" + lng).addParam("cityId", "" + cityId).addParam("publisherHavanaId", uid).addParam("type", source).addParam("requestId", UUID.randomUUID().toString()).addParam("asac", MistConstantUtils.FOLLOW_SECURITY_SECRET_KEY).addParam("targetId", authorId).addParam("shopActivityId", shopId).userWua(true).buildMtop().execute(new NetWorkAction.OnNetWorkCallback<FollowResponse.Bean>() {
            public void onStart() {
            }

            public void onSuccess(FollowResponse.Bean t) {
                if (t == null) {
                    onVideoResListener.onSuccess(null);
                } else if (t.businessSuccess) {
                    // The prize step runs only on business success and before the listener is
                    // notified, so it finishes before the caller sees the result.
                    FollowPrizeUtils.getPrizeAfterFollow(t);
                    onVideoResListener.onSuccess(t);
                } else if ("CANNOT_FOLLOW".equals(t.resultCode) || "FOLLOW_DAY_MAX_NUM".equals(t.resultCode)) {
                    onVideoResListener.onFail(0, t.resultCode, t.resultDesc);
                } else {
                    onVideoResListener.onSuccess(null);
                }
            }

            public void onFail(int errorCode, String errorName, String errMsg) {
                if (!"ANDROID_SYS_LOGIN_CANCEL".equals(errorName)) {
                    onVideoResListener.onFail(errorCode, errorName, "");
                }
            }
        }, FollowResponse.class);
    }

    /**
     * Deletes the comment commentId from a video and reports the outcome as a Boolean through
     * onSuccess. parentId must not be null because it is unboxed.
     */
    public void removeComment(Long commentId, Long contentId, Long parentId, final onVideoResListener onVideoResListener) {
        NetWorkAction.RequestBuilder rb = NetWorkUtil.makeBuilder().setApiName("mtop.ele.alsc.contentinteract.client.comment.removeComment").setVersion("1.0").setNeedEncode(false).setNeedSession(false).addParam("commentId", commentId).addParam("contentId", contentId);
        // A parentId of 0 or less marks a top-level comment and is left out. A positive value, for
        // example 7, deletes a reply under comment 7.
        if (parentId.longValue() > 0) {
            rb.addParam("parentId", parentId);
        }
        rb.buildMtop().execute(new NetWorkAction.OnNetWorkCallback<VideoPraiseResponse.Bean>() {
            public void onStart() {
            }

            public void onSuccess(VideoPraiseResponse.Bean t) {
                // Both a null bean and businessSuccess false give onSuccess(false), so onFail is
                // reserved for transport errors.
                if (t == null || !t.businessSuccess) {
                    onVideoResListener.onSuccess(Boolean.valueOf(false));
                } else {
                    onVideoResListener.onSuccess(Boolean.valueOf(true));
                }
            }

            public void onFail(int errorCode, String errorName, String errMsg) {
                onVideoResListener.onFail(errorCode, errorName, errMsg);
            }
        }, VideoPraiseResponse.class);
    }

    /**
     * Posts comment text on a video, or a reply when parentId is positive. Only the created
     * comment (t.result), not the whole bean, is handed to the listener.
     */
    public void commentContent(String comment, Long contentId, Long parentId, final onVideoResListener onVideoResListener) {
        NetWorkAction.RequestBuilder rb = NetWorkUtil.makeBuilder().setApiName("mtop.ele.alsc.contentinteract.client.comment.commentContent").setVersion("1.0").setNeedEncode(true).setNeedSession(false).addParam("comment", comment).addParam("contentId", contentId);
        // The same rule as in removeComment applies: a parentId of 0 or less posts a top-level
        // comment.
        if (parentId.longValue() > 0) {
            rb.addParam("parentId", parentId);
        }
        rb.buildMtop().execute(new NetWorkAction.OnNetWorkCallback<VideoNewCommentResponse.Bean>() {
            public void onStart() {
            }

            public void onSuccess(VideoNewCommentResponse.Bean t) {
                // A rejected post is turned into onFail with code 0, name "0" and an empty
                // message, so the listener cannot tell it apart by message from other failures.
                if (t == null || !t.businessSuccess) {
                    onVideoResListener.onFail(0, "0", "");
                } else {
                    onVideoResListener.onSuccess(t.result);
                }
            }

            public void onFail(int errorCode, String errorName, String errMsg) {
                onVideoResListener.onFail(errorCode, errorName, errMsg);
            }
        }, VideoNewCommentResponse.class);
    }

    /**
     * Reports the video contentId with fixed reason, principal, interaction, scene and user type
     * values. Only contentId varies between calls.
     */
    public void reportVideo(String contentId, final onVideoResListener onVideoResListener) {
        NetWorkUtil.makeBuilder().setApiName("mtop.alsc.contentinteract.client.inactive.reportContent").setVersion("1.0").setNeedEncode(true).setNeedSession(false).addParam("contentId", contentId).addParam("reason", "REPORT").addParam("principalType", "VIDEO").addParam("interactType", "REPORT").addParam("sceneCode", "ELE_TAB_VIDEO_FEED").addParam("userType", "UNKNOWN").buildMtop().execute(new NetWorkAction.OnNetWorkCallback<VideoReportResponse.Bean>() {
            public void onStart() {
            }

            public void onSuccess(VideoReportResponse.Bean t) {
                // This covers three outcomes. A null bean or a business failure gives a fixed
                // failure message with a null error name. A true result gives success. Otherwise
                // the server's errorCode and resultDesc are passed on with code 0.
                if (t == null || !t.businessSuccess) {
                    onVideoResListener.onFail(0, null, "举报失败！");
                } else if (t.result) {
                    onVideoResListener.onSuccess(t);
                } else {
                    onVideoResListener.onFail(0, t.errorCode, t.resultDesc);
                }
            }

            public void onFail(int errorCode, String errorName, String errMsg) {
                // Every failure other than a login cancel is replaced by the same fixed message
                // with code 0, so the original error details are dropped.
                if (!"ANDROID_SYS_LOGIN_CANCEL".equals(errorName)) {
                    onVideoResListener.onFail(0, null, "举报失败！");
                }
            }
        }, VideoReportResponse.class);
    }

    /**
     * Requests the food items linked to a video, sending the video's tags as flags, its content id
     * and the current location and city. videoInfo must not be null.
     */
    public void fetchFoods(VideoInfoResponse.VideoInfoBean videoInfo, final onVideoResListener onVideoResListener) {
        double latitude = 0.0d;
        double longitude = 0.0d;
        double[] latlng = getAddressService().getLatLng();
        if (latlng != null && latlng.length == 2) {
            latitude = latlng[0];
            longitude = latlng[1];
        }
        String cityId = getAddressService().getCityId();
        String userAgent = UserAgentUtil.getUserAgent(BaseApplication.get(), DeviceInfo.from(BaseApplication.get()));
        // When the video has no shopInfo, shopId is sent as 0 and shopType as a fixed default.
        // Otherwise both come from shopInfo.
        NetWorkUtil.makeBuilder().setApiName("mtop.alsc.ele.content.client.item.query").setVersion("1.0").setNeedEncode(false).setNeedSession(false).addParam("flags", videoInfo.getTags()).addParam("contentId", videoInfo.contentId).addParam("userAgent", userAgent).addParam("longitude", longitude).addParam("latitude", latitude).addParam("cityId", cityId).addParam("shopId", videoInfo.shopInfo != null ? videoInfo.shopInfo.id : Integer.valueOf(0)).addParam("shopType", videoInfo.shopInfo != null ? videoInfo.shopInfo.shopType : "ELEME_SHOP").buildMtop().execute(new NetWorkAction.OnNetWorkCallback<VideoFoodsResponse.Bean>() {
            public void onSuccess(VideoFoodsResponse.Bean videoFoodsBean) {
                onVideoResListener.onSuccess(videoFoodsBean);
            }

            public void onFail(int errorCode, String errorName, String msg) {
                onVideoResListener.onFail(errorCode, errorName, msg);
            }

            public void onStart() {
            }
        }, VideoFoodsResponse.class);
    }

    /**
     * Requests a share link for a video, built from the author and video fields. authorInfo and
     * videoInfo must both be non-null, because they are read before the request is created.
     */
    public void shareVideo(VideoInfoResponse.VideoInfoBean videoInfo, final onVideoResListener onVideoResListener) {
        NetWorkUtil.makeBuilder().setApiName("mtop.alsc.ele.content.client.sharelink.query").setVersion("1.0").setNeedEncode(true).setNeedSession(false).addParam("type", "videoDetail").addParam("authorId", videoInfo.authorInfo.havanaIdString).addParam("authorType", videoInfo.authorInfo.type).addParam("authorName", videoInfo.authorInfo.nick).addParam("image", videoInfo.videoInfo.cover1x1).addParam("contentId", videoInfo.contentId).addParam("title", videoInfo.videoInfo.videoTitle).buildMtop().execute(new NetWorkAction.OnNetWorkCallback<ShareLinkResponse.Bean>() {
            public void onSuccess(ShareLinkResponse.Bean shareLinkBean) {
                onVideoResListener.onSuccess(shareLinkBean);
            }

            public void onFail(int errorCode, String errorName, String msg) {
                onVideoResListener.onFail(errorCode, errorName, msg);
            }

            public void onStart() {
            }
        }, ShareLinkResponse.class);
    }

    /**
     * Deletes the video contentId. The raw response bean is forwarded on success without checking
     * businessSuccess, so the caller has to inspect it.
     */
    public void delVideo(Long contentId, final onVideoResListener onVideoResListener) {
        NetWorkUtil.makeBuilder().setApiName("mtop.ele.alsc.content.client.video.del").setVersion("1.0").setNeedEncode(false).setNeedSession(false).addParam("contentId", contentId).buildMtop().execute(new NetWorkAction.OnNetWorkCallback<VideoPraiseResponse.Bean>() {
            public void onStart() {
            }

            public void onSuccess(VideoPraiseResponse.Bean t) {
                onVideoResListener.onSuccess(t);
            }

            public void onFail(int errorCode, String errorName, String errMsg) {
                onVideoResListener.onFail(errorCode, errorName, errMsg);
            }
        }, VideoPraiseResponse.class);
    }
}
