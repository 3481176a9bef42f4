package me.ele.shopdetail.rating.tapimage;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.bridge.BridgeHandler;
import me.ele.base.GsonProvider;
import me.ele.router.scheme.SchemeRequest;
import me.ele.service.media.MediaGroup;
import me.ele.service.shopping.model.PhotoAlbum;
import me.ele.shopdetailv2.comment.ShopImagesDisplayActivity;
import me.ele.shopdetailv2.model.ImageSearchResult;
import me.ele.shopdetailv2.model.MediaInfo;
import me.ele.shopdetailv2.utils.ShopDetailConverter;

/**
 * Handles tap comment image actions from LMagex pages.
 */
public class TapCommentImageHandler implements BridgeHandler {
    public static final String TAG = "TapCommentImage";

    @Override
    public Object handle(PageContext2 pageContext, Object data, Map params, Callback callback) {
        Log.i(TAG, "invoke: ");
        try {
            if (data instanceof JSONObject) {
                JSONObject json = (JSONObject) data;
                // getBoolean and getInteger return boxed values, so a missing isImage, maxNum or
                // index key unboxes null and throws; the catch below swallows this and no screen
                // is opened.
                boolean isImage = json.getBoolean("isImage");
                int maxNum = json.getInteger("maxNum");
                int position = json.getInteger("index");

                // Each list is serialized back to a JSON string and parsed into typed beans; an
                // absent key yields null, which is passed on to the converter.
                List<ImageSearchResult> imageSearchResults =
                        json.get("imageList") != null ? JSONObject.parseArray(JSON.toJSONString(json.get("imageList")), ImageSearchResult.class) : null;
                List<MediaInfo> videoCoverUrls =
                        json.get("videoList") != null ? JSONObject.parseArray(JSON.toJSONString(json.get("videoList")), MediaInfo.class) : null;
                List<PhotoAlbum> imgList = ShopDetailConverter.buildImages(imageSearchResults, maxNum).images;
                boolean needTransfer = ShopDetailConverter.hasMissingPositions(imageSearchResults);

                MediaGroup group = ShopDetailConverter.buildMedia(videoCoverUrls, imageSearchResults, maxNum);
                // Only one list is copied into this fresh group, so the preview gets either images
                // or videos, never both.
                MediaGroup mediaGroup = new MediaGroup();

                if (isImage) {
                    if (needTransfer) {
                        ShopImagesDisplayActivity.launch(pageContext.getView(),
                                imgList, position, 0, null, "food");
                    } else {
                        mediaGroup.position = position;
                        mediaGroup.imageList = group.imageList;
                        SchemeRequest.newBuilder(pageContext.getContext(), "eleme://comment_media_preview")
                                .putParam("data", GsonProvider.getGson().toJson(mediaGroup))
                                .dispatch();
                    }
                } else {
                    mediaGroup.position = position;
                    mediaGroup.videoList = group.videoList;
                    SchemeRequest.newBuilder(pageContext.getContext(), "eleme://comment_media_preview")
                            .putParam("data", GsonProvider.getGson().toJson(mediaGroup))
                            .dispatch();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The callback is never called, and the result is always null.
        return null;
    }

    @Override
    public String getName() {
        return "tapCommentImage";
    }
}
