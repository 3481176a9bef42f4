/*
 * Handles a tap on a comment's media: it reads the tap's JSON event, converts its image and video
 * lists into typed models, and opens a viewer at the tapped index. Videos always go to the comment
 * media preview route; images go either to ShopImagesDisplayActivity with photo albums or to the
 * same preview route, depending on ShopDataMapper.hasMissingPosition. Any exception, including one
 * from a missing field, is printed and the method returns null.
 */
package me.ele.shopdetail.rating.bridge;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.ActionHandler;
import me.ele.base.GsonProvider;
import me.ele.base.log.Logger2;
import me.ele.router2.ActivityRouteBuilder;
import me.ele.service.media.MediaGroup;
import me.ele.service.shopping.model.PhotoAlbum;
import me.ele.shopdetailv2.comment.ShopImagesDisplayActivity;
import me.ele.shopdetailv2.model.ImageSearchResult;
import me.ele.shopdetailv2.model.MediaInfo;
import me.ele.shopdetailv2.utils.ShopDataMapper;

public class TapCommentImageHandler implements ActionHandler {


    public static final String TAG = "TapCommentImage";

    @Override
    public Object invoke(PageContext2 pageHost, Object event, Map event_params, ActionCallback callback) {

        Logger2.verbose(TAG, "invoke: ");

        try {
            if (event instanceof JSONObject) {

                JSONObject jsonObject = (JSONObject) event;

                boolean isImage = jsonObject.getBoolean("isImage");
                // A missing maxNum or index yields a null Integer whose unboxing throws, which
                // ends the handler in the catch block.
                int maxNum = jsonObject.getInteger("maxNum");
                int index = jsonObject.getInteger("index");

                List<ImageSearchResult> imageList = null;
                List<MediaInfo> videoList = null;
                if (jsonObject.get("imageList") != null) {
                    // Round-tripping through a JSON string turns whatever the event holds into
                    // typed ImageSearchResult objects; the list stays null when the key is absent.
                    imageList = JSONObject.parseArray(JSON.toJSONString(jsonObject.get("imageList")), ImageSearchResult.class);
                }

                if (jsonObject.get("videoList") != null) {
                    videoList = JSONObject.parseArray(JSON.toJSONString(jsonObject.get("videoList")), MediaInfo.class);
                }
                final List<PhotoAlbum> albums = ShopDataMapper.buildImageBundle(imageList, maxNum).albums;
                boolean isImagesPositionExist = ShopDataMapper.hasMissingPosition(imageList);

                MediaGroup mediaGroup = ShopDataMapper.buildMedia(videoList, imageList, maxNum);
                // A fresh group carries only the position and one media list, so the preview
                // receives either videos or images but never both.
                MediaGroup mediaGroupNew = new MediaGroup();

                if (!isImage) {
                    mediaGroupNew.position = index;
                    mediaGroupNew.videoList = mediaGroup.videoList;

                    // The group travels as a Gson-serialized string under the data key.
                    ActivityRouteBuilder.from(pageHost.getContext(), "eleme://comment_media_preview")
                            .putString("data", GsonProvider.getGson().toJson(mediaGroupNew)).start();

                } else {

                    if (isImagesPositionExist) {
                        ShopImagesDisplayActivity.launch(pageHost.getActivity(), albums, index, 0, null, "food");
                    } else {
                        mediaGroupNew.position = index;
                        mediaGroupNew.imageList = mediaGroup.imageList;

                        ActivityRouteBuilder.from(pageHost.getContext(), "eleme://comment_media_preview")
                                .putString("data", GsonProvider.getGson().toJson(mediaGroupNew)).start();
                    }
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    @Override
    public String getName() {
        // This is the action name the handler reports through ActionHandler.getName.
        return "tapCommentImage";
    }
}
