/*
 * Handles the tapCommentImage page action by opening a viewer for tapped comment media. The JSON
 * parameters become image and video lists, and CommentImageUtils builds an album and a media
 * bundle from them and chooses the image viewer. Video taps open the comment_media_preview scheme.
 * Image taps open either ShopImagesDisplayActivity or that same scheme. Any exception is printed
 * and dropped, and the action returns null in every case.
 */
package me.ele.shopdetail.rating.imagetap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.base.GsonProvider;
import me.ele.base.log.LogUtil2;
import me.ele.router.scheme.SchemeRequest;
import me.ele.service.media.MediaBundle;
import me.ele.service.shopping.model.PhotoAlbum;
import me.ele.shopdetailv2.comment.ShopImagesDisplayActivity;
import me.ele.shopdetailv2.model.ImageSearchResult;
import me.ele.shopdetailv2.model.MediaInfo;
import me.ele.shopdetailv2.utils.CommentImageUtils;

public class TapCommentImageHandler implements Action3 {
    public static final String TAG = "TapCommentImage";

    @Override
    public Object invoke(PageContext2 pageNode, Object biz_params, Map originMap, Action3.ActionCallback actionCallback) {
        LogUtil2.info(TAG, "invoke: " );
        try {
            // Parameters of any other type are ignored and nothing is opened.
            if (biz_params instanceof JSONObject) {
                JSONObject args = (JSONObject) biz_params;
                List<PhotoAlbum> shopAlbum = null;
                List<MediaInfo> videoList = null;
                List<ImageSearchResult> imageList = null;
                // isImage, maxNum and index must be present: a missing one unboxes null and
                // throws, and the catch below ends the action with nothing opened.
                boolean isImageList = args.getBoolean("isImage");
                int maxNum = args.getInteger("maxNum");
                int position = args.getInteger("index");
                boolean haveGetCurrent = true;
                //转换imageList JSONObject转ImageSearchResult
                if (args.get("imageList") != null) {
                    // Writing the raw value to a JSON string and parsing it back turns its generic
                    // map entries into typed objects; the same is done for videoList.
                    imageList = JSONObject.parseArray(JSON.toJSONString(args.get("imageList")), ImageSearchResult.class);
                }
                //转换videoList JSONObject转MediaInfo
                if (args.get("videoList") != null) {
                    videoList = JSONObject.parseArray(JSON.toJSONString(args.get("videoList")), MediaInfo.class);
                }

                shopAlbum = CommentImageUtils.buildAlbum(imageList, maxNum).albums;
                // For image taps, this result picks ShopImagesDisplayActivity when true and the
                // scheme preview when false.
                haveGetCurrent = CommentImageUtils.shouldUseLegacyViewer(imageList);
                MediaBundle param1 = CommentImageUtils.buildMediaBundle(videoList, imageList, maxNum);
                // A fresh bundle gets only the position and one list, so the preview receives
                // videos for video taps and images for image taps, never both.
                MediaBundle mediaBundle = new MediaBundle();

                if (!isImageList) {
                    mediaBundle.position = position;
                    mediaBundle.videoList = param1.videoList;
                    String pat = "eleme://comment_media_preview";
                    SchemeRequest.SchemeRequestBuilder request = SchemeRequest.createFromString(pageNode.getContext(), pat);
                    // The bundle is sent as a Gson JSON string under the data parameter.
                    request.addParam("data", GsonProvider.getGson().toJson(mediaBundle)).navigate();
                } else if (haveGetCurrent){
                    // The album built from the image list is opened at the tapped index, with a
                    // start value of 0 and the source food.
                    ShopImagesDisplayActivity.launch(pageNode.getView(), shopAlbum, position, 0, null, "food");
                    return null;
                } else {
                    mediaBundle.position = position;
                    mediaBundle.imageList = param1.imageList;
                    String pat = "eleme://comment_media_preview";
                    SchemeRequest.SchemeRequestBuilder request = SchemeRequest.createFromString(pageNode.getContext(), pat);
                    request.addParam("data", GsonProvider.getGson().toJson(mediaBundle)).navigate();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getName() {
        return "tapCommentImage";
    }
}
