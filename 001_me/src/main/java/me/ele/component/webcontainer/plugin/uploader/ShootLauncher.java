/*
 * Opens the shoot screen for comment media and returns what the user uploaded to a caller as a
 * plain map. launchShoot clears the static lists, stores the caller's weak callback and registers
 * commentParam with the CommentMediaUtil singleton before routing. When the media library reports
 * a video or image upload success, the matching static list is set and buildResult turns both
 * lists into an "images"/"videos" map for the callback. Because all state is static and shared, a
 * new launch replaces the pending callback and lists of an earlier one.
 */
package me.ele.component.webcontainer.plugin.uploader;

import com.taobao.taopai.business.image.edit.tag.Tag;
import com.taobao.taopai.business.image.elealbum.entities.EleImage;
import com.taobao.taopai.business.image.elealbum.entities.EleVideo;
import com.taobao.taopai.business.image.elealbum.utils.CommentMediaUtil;
import com.taobao.taopai.business.image.elealbum.utils.CommentParam;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.ActivityTracker;
import me.ele.base.utils.CollectionUtils2;
import me.ele.router2.ActivityRouteBuilder;

public class ShootLauncher {

    public interface ShootCallback {
        void onShootResult(Map map);
    }

    /**
     * Held weakly so a pending shoot does not keep the caller alive; if it has been collected,
     * results are stored but never delivered.
     */
    static WeakReference<ShootCallback> callbackRef;
    /**
     * Tags offered to the shoot screen through getTagList; launchShoot sets this to an empty list
     * on every launch.
     */
    static List<Tag> tagList;
    static List<EleVideo> videoList;
    static List<EleImage> imageList;

    /**
     * Bridge the media library calls back into; each success handler stores its list, then reports
     * once.
     */
    private static CommentParam commentParam = new CommentParam() {
        @Override
        public List<Tag> getTagList() {
            return tagList;
        }

        @Override
        public void onPostVideoSuccess(List<EleVideo> result) {
            videoList = result;
            // The reference is cleared after the first delivery, so whichever upload succeeds
            // first triggers the only callback and later successes just update the static list.
            // The map then holds the other kind as an empty list if it had not arrived yet.
            if (callbackRef != null && callbackRef.get() != null) {
                callbackRef.get().onShootResult(buildResult());
                callbackRef = null;
            }
        }

        @Override
        public void onPostImageSuccess(List<EleImage> result) {
            imageList = result;
            if (callbackRef != null && callbackRef.get() != null) {
                callbackRef.get().onShootResult(buildResult());
                callbackRef = null;
            }
        }
    };

    /**
     * Turns a list of maps like {name: "A", index: 2} into Tag objects; anything that is not a
     * List gives an empty list, and non-map entries are ignored.
     */
    private static List<Tag> parseTags(Object ss) {
        List<Tag> result = new ArrayList<>();
        if (ss instanceof List) {
            List list = (List) ss;
            for (Object s : list) {
                if (s instanceof Map) {
                    try {
                        Map map = (Map) s;
                        String name = (String) map.get("name");
                        // A name that is not a String or an index that is not an Integer throws
                        // here, and the catch drops just that entry.
                        int index = (int) map.get("index");
                        Tag tag = new Tag();
                        tag.setTagName(name);
                        tag.setIndex(index);
                        result.add(tag);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Each image becomes {imageUrl, imageId, associatedItems}, where every associated item carries
     * name, index and a position map of x and y.
     */
    private static List buildImageItems(List<EleImage> images) {
        List imageItems = new ArrayList<>();
        if (CollectionUtils2.isNotEmpty(images)) {
            for (EleImage image : images) {
                Map imageItem = new HashMap<String, Object>();
                imageItem.put("imageUrl", image.getImageHash());
                imageItem.put("imageId", image.getFileId());
                if (CollectionUtils2.isNotEmpty(images)) {
                    List associatedItems = new ArrayList();
                    List<Tag> tags = image.getTagList();
                    for (Tag tag : tags) {
                        Map associatedItem = new HashMap<String, Object>();
                        associatedItem.put("name", tag.getTagName());
                        associatedItem.put("index", tag.getIndex());
                        Map position = new HashMap<String, Object>();
                        position.put("x", tag.getPosX());
                        position.put("y", tag.getPosY());
                        associatedItem.put("position", position);
                        associatedItems.add(associatedItem);
                    }
                    imageItem.put("associatedItems", associatedItems);
                }
                imageItems.add(imageItem);
            }
        }
        return imageItems;
    }

    /**
     * Same shape as the image items but with cover and video fields, and associated items carry
     * only name and index, without a position.
     */
    private static List buildVideoItems(List<EleVideo> videos) {
        List videoItems = new ArrayList();
        if (CollectionUtils2.isNotEmpty(videos)) {
            for (EleVideo video : videos) {
                Map videoItem = new HashMap<String, Object>();
                videoItem.put("coverUrl", video.getCoverUrl());
                videoItem.put("coverId", video.getCoverId());
                videoItem.put("videoId", video.getFileId());
                videoItem.put("videoUrl", video.getVideoUrl());
                if (CollectionUtils2.isNotEmpty(videos)) {
                    List associatedItems = new ArrayList();
                    List<Tag> tags = video.getTagList();
                    for (Tag tag : tags) {
                        Map associatedItem = new HashMap<String, Object>();
                        associatedItem.put("name", tag.getTagName());
                        associatedItem.put("index", tag.getIndex());
                        associatedItems.add(associatedItem);
                    }
                    videoItem.put("associatedItems", associatedItems);
                }
                videoItems.add(videoItem);
            }
        }
        return videoItems;
    }

    /**
     * Rebuilt from the current static lists on every call, so it reflects whichever uploads have
     * completed so far.
     */
    public static Map buildResult() {
        Map resultMap = new HashMap<String, Object>();
        resultMap.put("images", buildImageItems(imageList));
        resultMap.put("videos", buildVideoItems(videoList));
        return resultMap;
    }


    /**
     * State is reset and commentParam registered before the route opens, so callbacks from the
     * shoot screen always land in this launch's state.
     */
    public static void launchShoot(int maxVideoCount, int maxPhotoCount, int totalCount, String videoCode, String imageCode, WeakReference<ShootCallback> weakReference) {
        imageList = null;
        videoList = null;
        // Passing null makes parseTags return an empty list, so no preset tags are offered.
        tagList = parseTags(null);
        callbackRef = weakReference;
        CommentMediaUtil.getInstance().setCommentParam(commentParam);
        ActivityRouteBuilder.of(ActivityTracker.getInstance().getCurrentActivity(), "eleme://shoot_launcher")
                .withParam("source", "comment")
                .withParam("max_video_count", maxVideoCount)
                .withParam("max_photo_count", maxPhotoCount)
                .withParam("total_count", totalCount)
                .withParam("upload_video_biz_code", videoCode)
                .withParam("upload_image_biz_code", imageCode)
                .open();


    }
}
