/*
 * Opens the comment shoot launcher screen from a page action and later reports the media the user
 * posts back to the page. invoke reads the limits and tag list from the page parameters, registers
 * this instance's CommentParam and the static track printer with shared utilities, then opens the
 * route with those limits. The opened screen reads the tags through getTagList and reports uploads
 * through the two success hooks. Each hook stores its list and answers the saved callback with all
 * stored media converted to plain maps. The fields carry state from invoke to those later hooks,
 * so a new invoke replaces the pending request.
 */
package me.ele.wm.album;

import com.ralrolia.android.ltracker.utils.CollectionsUtils;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.taobao.taopai.business.image.edit.tag.Tag;
import com.taobao.taopai.business.image.elealbum.entities.EleImage;
import com.taobao.taopai.business.image.elealbum.entities.EleVideo;
import com.taobao.taopai.business.image.elealbum.utils.CommentMediaUtil;
import com.taobao.taopai.business.image.elealbum.utils.CommentParam;
import com.taobao.taopai.business.image.elealbum.utils.SLSTrackUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.android.wm_framework.utils.SlsTrackUtils;
import me.ele.router.scheme.ActivitySchemeRequest;
import me.ele.wp.apfanswers.event.LogLevel2;

public class CommentAlbumAction implements Action3<Object> {

    /**
     * Rebuilt on every invoke and handed by reference to the media screen through getTagList.
     */
    private List<Tag> tagList;
    private List<EleImage> imageList;
    private List<EleVideo> videoList;
    /**
     * Set by invoke and cleared after the first completion, so each request is answered at most
     * once.
     */
    private ActionCallback callback;
    private PageContext2 pageContext;

    @Override
    public String getName() {
        return "wm_open_album";
    }

    @Override
    public Object invoke(PageContext2 pageContext2, Object param, Map options, ActionCallback cb) {
        // Clearing both lists keeps media from an earlier request out of this request's result.
        imageList = null;
        videoList = null;
        callback = cb;
        pageContext = pageContext2;
        tagList = new ArrayList<>();
        // The parses run in order, so a missing or non-numeric value leaves that count and every
        // later one at zero and also skips the tag loop.
        int maxVideo = 0;
        int maxImage = 0;
        int totalCount =0;
        try {
            Map<String, Object> map = (Map<String, Object>) param;
            maxVideo = Integer.parseInt((String) map.get("max_video_count"));
            maxImage = Integer.parseInt((String) map.get("max_photo_count"));
            totalCount = Integer.parseInt((String) map.get("total_count"));
            List<TemplateObject> tags = (List <TemplateObject>)map.get("tags");
            // Each entry needs name, index as a decimal string and skuId, which becomes the item
            // id; a bad index ends the loop but keeps the tags already added.
            for (TemplateObject tmp : tags) {
                Tag tag = new Tag();
                tag.setTagName((String)tmp.get("name"));
                tag.setIndex(Integer.valueOf((String)tmp.get("index")));
                tag.setItemId((String)tmp.get("skuId"));
                tagList.add(tag);
            }
        } catch (Exception e) {
            // Failures are only printed, so the route still opens with whatever was parsed before
            // the failure.
            e.printStackTrace();
        }
        // Registered before the route opens so the opened screen finds this request's tags and
        // hooks.
        CommentMediaUtil.getInstance().setCommentParam(commentParam);
        SLSTrackUtil.setSlsTrackPrint(trackPrinter);
        ActivitySchemeRequest.createFromString(pageContext2.getContext(), "eleme://shoot_launcher")
                .withParam("source", "comment")
                .withParam("max_video_count", Integer.valueOf(maxVideo))
                .withParam("max_photo_count", Integer.valueOf(maxImage))
                .withParam("total_count", Integer.valueOf(totalCount))
                .open();
        // The result arrives later through the callback.
        return null;
    }

    // The first successful upload answers the pending callback once.
    private final CommentParam commentParam = new CommentParam() {
        @Override
        public List<Tag> getTagList() {
            return tagList;
        }

        @Override
        public void onPostVideoSuccess(List<EleVideo> videos) {
            // The result reads both list fields, so a first video upload reports an empty images
            // list unless images were stored earlier.
            videoList = videos;
            if (callback != null) {
                callback.onComplete(pageContext, buildResultMap(), null);
                callback = null;
            }
        }

        @Override
        public void onPostImageSuccess(List<EleImage> images) {
            imageList = images;
            if (callback != null) {
                callback.onComplete(pageContext, buildResultMap(), null);
                callback = null;
            }
        }
    };

    /**
     * A null or empty list yields an empty list under its key.
     */
    private Map<String, Object> buildResultMap() {
        Map<String, Object> res = new HashMap<>();
        res.put("images", buildImageItems(imageList));
        res.put("videos", buildVideoItems(videoList));
        return res;
    }

    private List<Map<String, Object>> buildVideoItems(List<EleVideo> list) {
        List<Map<String, Object>> videoItems = new ArrayList<>();
        if (CollectionsUtils.isNotEmpty(list)) {
            Map<String, Object> videoItem = null;
            // Each video becomes coverUrl, fileId, videoUrl and associatedItems, with one map of
            // name, index and itemId per tag.
            for (EleVideo video : list) {
                videoItem = new HashMap<>();
                videoItem.put("coverUrl", video.getCoverUrl());
                videoItem.put("fileId", video.getFileId());
                videoItem.put("videoUrl", video.getVideoUrl());
                if (CollectionsUtils.isNotEmpty(list)) {
                    List<Map<String, Object>> tagItems = new ArrayList<>();
                    Map<String, Object> tagItem;
                    for (Tag tag : video.getTagList()) {
                        tagItem = new HashMap<>();
                        tagItem.put("name", tag.getTagName());
                        tagItem.put("index", tag.getIndex());
                        tagItem.put("itemId", tag.getItemId());
                        tagItems.add(tagItem);
                    }
                    videoItem.put("associatedItems", tagItems);
                }
                videoItems.add(videoItem);

            }
        }
        return videoItems;
    }

    private List<Map<String, Object>> buildImageItems(List<EleImage> list) {
        List<Map<String, Object>> imageItems = new ArrayList<>();
        if (CollectionsUtils.isNotEmpty(list)) {
            Map<String, Object> imageItem;
            for (EleImage image : list) {
                imageItem = new HashMap<>();
                // Image tags also carry position as an x and y map; an image with two tags yields
                // one item whose associatedItems holds two maps.
                imageItem.put("image_hash", image.getImageHash());
                if (CollectionsUtils.isNotEmpty(list)) {
                    List<Map<String, Object>> tagItems = new ArrayList<>();
                    Map<String, Object> tagItem;
                    for (Tag tag : image.getTagList()) {
                        tagItem = new HashMap<>();
                        tagItem.put("name", tag.getTagName());
                        tagItem.put("index", tag.getIndex());
                        tagItem.put("itemId", tag.getItemId());
                        Map<String, Object> posItem = new HashMap<>();
                        posItem.put("x", tag.getPosX());
                        posItem.put("y", tag.getPosY());
                        tagItem.put("position", posItem);
                        tagItems.add(tagItem);
                    }
                    imageItem.put("associatedItems", tagItems);
                }
                imageItems.add(imageItem);
            }
        }
        return imageItems;
    }




    /**
     * Static, so every instance shares it; each tracking event is reported as a custom waimai
     * error at Error level with an empty exception map.
     */
    static SLSTrackUtil.SLSTrackPrint trackPrinter = new SLSTrackUtil.SLSTrackPrint() {
        @Override
        public void track(String event, HashMap<String, Number> values, HashMap<String, String> data) {
            HashMap<String, Object> exceptionMap = new HashMap<>();
            SlsTrackUtils.reportCustomError("waimai", event, values, data, exceptionMap, LogLevel2.Error);
        }
    };
}
