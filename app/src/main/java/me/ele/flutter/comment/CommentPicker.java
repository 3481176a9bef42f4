/*
 * Bridges a comment media picker to a callback that receives plain maps and lists. launchShoot
 * resets the shared static selection, parses the caller's raw tag maps into Tags, registers a
 * CommentParam with CommentMediaUtil and opens the shoot launcher route. The picker reads tags
 * through getTagList and reports posted media back, and the first report builds a result map for
 * the pending callback. All state is static, so a new launch replaces the previous callback.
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
import me.ele.router.scheme.ActivitySchemeRequest;

public class CommentPicker {

    /**
     * Parsed at launch and served to the picker through getTagList.
     */
    static List<Tag> selectedTags;
    static List<EleVideo> selectedVideos;
    static List<EleImage> selectedImages;

    /**
     * Cleared after it fires once, so each launch delivers at most one result.
     */
    static ResultCallback resultCallback;

    private static CommentParam commentParam = new CommentParam() {
        @Override
        public List<Tag> getTagList() {
            return selectedTags;
        }

        @Override
        public void onPostVideoSuccess(List<EleVideo> videos) {
            selectedVideos = videos;

            // Only the first image or video report after a launch reaches the callback. A later
            // report updates its stored list but fires nothing.
            if (resultCallback != null) {
                resultCallback.onResult(buildResult());
                resultCallback = null;
            }
        }

        @Override
        public void onPostImageSuccess(List<EleImage> images) {
            selectedImages = images;

            if (resultCallback != null) {
                resultCallback.onResult(buildResult());
                resultCallback = null;
            }
        }
    };

    /**
     * Converts a list of maps with "name" and "index" into Tags. Non-List input gives an empty
     * list and non-Map entries are ignored. An entry whose name is not a String, or whose index is
     * missing or not an Integer, fails a cast and is skipped: [{name:"a",index:1},{name:"b"}]
     * yields one Tag.
     */
    private static List<Tag> parseTags(Object rawTags) {
        List<Tag> tags = new ArrayList<>();

        if (rawTags instanceof List) {
            for (Object o : (List) rawTags) {
                if (o instanceof Map) {
                    try {
                        Map map = (Map) o;
                        String tagName = (String) map.get("name");
                        int index = (int) map.get("index");

                        Tag tag = new Tag();
                        tag.setTagName(tagName);
                        tag.setIndex(index);

                        tags.add(tag);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return tags;
    }

    /**
     * Each image becomes a map with "image_hash" and "associatedItems", one entry per tag with
     * name, index and an x/y "position" map. A null or empty list yields an empty list.
     */
    private static List buildImageList(List<EleImage> images) {
        List result = new ArrayList<>();

        if (CollectionUtils2.isCollectionNotEmpty(images)) {
            for (EleImage image : images) {
                Map<String, Object> imgMap = new HashMap<>();
                imgMap.put("image_hash", image.getImageHash());

                if (CollectionUtils2.isCollectionNotEmpty(images)) {
                    List<Map> associatedItems = new ArrayList<>();

                    for (Tag tag : image.getTagList()) {
                        Map<String, Object> tagMap = new HashMap<>();
                        tagMap.put("name", tag.getTagName());
                        tagMap.put("index", tag.getIndex());

                        Map<String, Object> positionMap = new HashMap<>();
                        positionMap.put("x", tag.getPosX());
                        positionMap.put("y", tag.getPosY());

                        tagMap.put("position", positionMap);

                        associatedItems.add(tagMap);
                    }

                    imgMap.put("associatedItems", associatedItems);
                }

                result.add(imgMap);
            }
        }

        return result;
    }

    /**
     * Unlike images, video tag entries carry only name and index, with no position.
     */
    private static List buildVideoList(List<EleVideo> videos) {
        List result = new ArrayList<>();

        if (CollectionUtils2.isCollectionNotEmpty(videos)) {
            for (EleVideo video : videos) {
                Map<String, Object> videoMap = new HashMap<>();
                videoMap.put("coverUrl", video.getCoverUrl());
                videoMap.put("fileId", video.getFileId());
                videoMap.put("videoUrl", video.getVideoUrl());

                if (CollectionUtils2.isCollectionNotEmpty(videos)) {
                    List<Map> associatedItems = new ArrayList<>();

                    for (Tag tag : video.getTagList()) {
                        Map tagMap = new HashMap<String, Object>();
                        tagMap.put("name", tag.getTagName());
                        tagMap.put("index", tag.getIndex());

                        associatedItems.add(tagMap);
                    }

                    videoMap.put("associatedItems", associatedItems);
                }

                result.add(videoMap);
            }
        }

        return result;
    }

    /**
     * Both keys are always present. A selection that is still null, such as the other media type
     * after one report, maps to an empty list.
     */
    public static Map buildResult() {
        Map result = new HashMap();

        result.put("images", buildImageList(selectedImages));
        result.put("videos", buildVideoList(selectedVideos));

        return result;
    }

    public static void launchShoot(int maxVideoCount, int maxPhotoCount, int totalCount, Object rawTags, final ResultCallback callback) {
        // Clears the previous launch's media so a result built for this launch holds nothing
        // stale.
        selectedVideos = null;
        selectedImages = null;
        selectedTags = parseTags(rawTags);
        resultCallback = callback;

        // Registered before the route opens so the launched screen finds this launch's tags and
        // callbacks.
        CommentMediaUtil.getInstance().setCommentParam(commentParam);

        ActivitySchemeRequest.createFromString(ActivityTracker.getInstance2().getCurrentActivity(), "eleme://shoot_launcher")
                .putParam("source", "comment")
                .putParam("max_video_count", maxVideoCount)
                .putParam("max_photo_count", maxPhotoCount)
                .putParam("total_count", totalCount)
                .open();
    }

    public interface ResultCallback {
        public void onResult(Map result);
    }
}
