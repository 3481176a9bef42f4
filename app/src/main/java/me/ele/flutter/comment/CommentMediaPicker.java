/*
 * Opens a media-capture screen for writing a comment and returns the images and videos it posts as
 * plain maps to one caller callback. The state lives in static fields shared by launchShoot and a
 * single CommentParam instance. launchShoot clears the old selections, parses the tags, stores the
 * callback, installs the CommentParam and then routes to the capture screen. When an image or
 * video post succeeds, the payload is built from both lists and delivered once, and the callback
 * is then cleared. Only one launch can be pending at a time, because a new launch replaces the
 * stored callback.
 */
package me.ele.flutter.comment;

import com.taobao.taopai.business.image.edit.tag.Tag;
import com.taobao.taopai.business.image.elealbum.entities.EleImage;
import com.taobao.taopai.business.image.elealbum.entities.EleVideo;
import com.taobao.taopai.business.image.elealbum.utils.CommentMediaUtil;
import com.taobao.taopai.business.image.elealbum.utils.CommentParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.ActivityTracker;
import me.ele.base.utils.CollectionUtils2;
import me.ele.router2.ActivityRouteBuilder;

public class CommentMediaPicker {

    /**
     * Receives a map with "images" and "videos" lists built by buildPayload.
     */
    public interface ResultCallback {
        void onResult(Map result);
    }

    /**
     * Static fields shared across launches, so a second launchShoot overwrites the callback and
     * selections of an earlier pending one.
     */
    static ResultCallback resultCallback;
    static List<Tag> selectedTags;
    static List<EleImage> selectedImages;
    static List<EleVideo> selectedVideos;

    private static CommentParam commentParam = new CommentParam() {
        @Override
        public List<Tag> getTagList() {
            // Hands the capture screen the tags parsed by the most recent launchShoot.
            return selectedTags;
        }

        @Override
        public void onPostImageSuccess(List<EleImage> list) {
            selectedImages = list;
            // The callback is cleared after its first use, so if both image and video posts
            // succeed, only the first one reaches the caller. The other list in that payload is
            // still null at that point, because launchShoot reset it.
            if (resultCallback != null) {
                resultCallback.onResult(buildPayload());
                resultCallback = null;
            }
        }

        @Override
        public void onPostVideoSuccess(List<EleVideo> list) {
            selectedVideos = list;
            if (resultCallback != null) {
                resultCallback.onResult(buildPayload());
                resultCallback = null;
            }
        }
    };

    /**
     * Accepts a List of Maps with a String "name" and an Integer "index". Entries that fail the
     * casts are logged and skipped, as are non-Map entries, and a non-List gives an empty list.
     * For example, [{"name":"a","index":2}, "x", {"name":"b"}] yields one tag, a at index 2,
     * because casting the missing index to int throws and is caught.
     */
    private static List<Tag> parseTags(Object tagsObJ){
        List<Tag> tagList = new ArrayList<>();
        if(tagsObJ instanceof List){
            for(Object o : ((List) tagsObJ)){
                if(o instanceof Map){
                    try {
                        Map map =(Map) o;
                        String tagName = (String)map.get("name");
                        int index = (int)map.get("index");
                        Tag tag = new Tag();
                        tag.setTagName(tagName);
                        tag.setIndex(index);
                        tagList.add(tag);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

        }
        return tagList;
    }

    /**
     * Each image becomes {"image_hash", "associatedItems": [{name, index, position: {x, y}}]}, one
     * item per tag on that image.
     */
    private static List imageMaps(List<EleImage> list) {
        List imgJsonList = new ArrayList();
        if (CollectionUtils2.isNotEmpty(list)) {
            for (EleImage img : list) {
                Map imgJson = new HashMap();
                imgJson.put("image_hash", img.getImageHash());
                if (CollectionUtils2.isNotEmpty(list)) {
                    List tJsonList = new ArrayList();
                    for (Tag tag : img.getTagList()) {
                        Map tJson = new HashMap();
                        tJson.put("name", tag.getTagName());
                        tJson.put("index", tag.getIndex());

                        Map tagPos = new HashMap();
                        tagPos.put("x", tag.getPosX());
                        tagPos.put("y", tag.getPosY());

                        tJson.put("position", tagPos);
                        tJsonList.add(tJson);
                    }

                    imgJson.put("associatedItems", tJsonList);
                }

                imgJsonList.add(imgJson);
            }
        }
        return imgJsonList;
    }

    /**
     * Each video becomes its cover URL, file id and video URL plus "associatedItems" holding the
     * name and index of each tag, without the position that images carry.
     */
    private static List videoMaps(List<EleVideo> list) {
        List videoJsonList = new ArrayList();
        if (CollectionUtils2.isNotEmpty(list)) {
            for (EleVideo img : list) {
                Map videoJson = new HashMap();
                videoJson.put("coverUrl", img.getCoverUrl());
                videoJson.put("fileId", img.getFileId());
                videoJson.put("videoUrl", img.getVideoUrl());

                if (CollectionUtils2.isNotEmpty(list)) {
                    List tJsonList = new ArrayList();
                    for (Tag tag : img.getTagList()) {
                        Map tJson = new HashMap();
                        tJson.put("name", tag.getTagName());
                        tJson.put("index", tag.getIndex());
                        tJsonList.add(tJson);
                    }

                    videoJson.put("associatedItems", tJsonList);
                }

                videoJsonList.add(videoJson);
            }
        }
        return videoJsonList;
    }

    public static Map buildPayload() {
        Map result = new HashMap();
        result.put("images", imageMaps(selectedImages));
        result.put("videos", videoMaps(selectedVideos));
        return result;
    }

    /**
     * The selections are reset and the callback is stored before routing starts, so the post
     * callbacks from this launch never see lists or a callback left over from an earlier one.
     */
    public static void launchShoot(int maxVideoCount, int maxImageCount, int totalCount, Object tagsObJ, ResultCallback callback) {
        selectedImages = null;
        selectedVideos = null;
        selectedTags = parseTags(tagsObJ);
        resultCallback = callback;

        // The shared CommentParam is installed before the screen starts, and the three counts are
        // passed to it as route parameters.
        CommentMediaUtil.getInstance().setCommentParam(commentParam);
        ActivityRouteBuilder.of(ActivityTracker.getInstance().getCurrentActivity(), "eleme://shoot_launcher")
                .appendObject("source", "comment")
                .appendObject("max_video_count", maxVideoCount)
                .appendObject("max_photo_count", maxImageCount)
                .appendObject("total_count", totalCount)
                .start();

    }

}
