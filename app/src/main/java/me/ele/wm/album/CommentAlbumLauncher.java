/*
 * Opens the comment shoot launcher screen for a caller that invokes launch directly instead of
 * going through the page action registry. launch resets the stored media, reads limits and tags
 * from the page parameters, and registers a new CommentParam bound to this launcher with the
 * shared CommentMediaUtil. It then installs the static track printer and opens the route. The
 * CommentParam's upload hooks store the posted media and answer the saved callback once with a map
 * of images and videos.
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

public class CommentAlbumLauncher {

    /**
     * Filled by launch and returned to the media screen through the registered CommentParam.
     */
    private List<Tag> tagList;
    private List<EleImage> imageList;
    private List<EleVideo> videoList;
    /**
     * Answered by whichever upload hook fires first, then cleared so later uploads only update the
     * stored lists.
     */
    private Action3.ActionCallback callback;
    private PageContext2 pageContext;

    public void launch(PageContext2 pageContext2, Object param, Map options, Action3.ActionCallback cb) {
        // Resetting both lists keeps a previous launch's media out of this launch's result.
        imageList = null;
        videoList = null;
        tagList = new ArrayList<>();
        callback = cb;
        pageContext = pageContext2;
        // The counts stay zero for any value that fails to parse; parsing stops at the first
        // failure, so later counts and the tags are skipped too.
        int maxVideo = 0;
        int maxImage = 0;
        int totalCount =0;
        try {
            Map<String, Object> map = (Map<String, Object>) param;
            maxVideo = Integer.parseInt((String) map.get("max_video_count"));
            maxImage = Integer.parseInt((String) map.get("max_photo_count"));
            totalCount = Integer.parseInt((String) map.get("total_count"));
            List<TemplateObject> tags = (List <TemplateObject>)map.get("tags");
            // Tag index must be a decimal string and skuId becomes the item id; a failure part way
            // keeps the tags already added.
            for (TemplateObject tmp : tags) {
                Tag tag = new Tag();
                tag.setTagName((String)tmp.get("name"));
                tag.setIndex(Integer.valueOf((String)tmp.get("index")));
                tag.setItemId((String)tmp.get("skuId"));
                tagList.add(tag);
            }
        } catch (Exception e) {
            // The error is only printed and the launch continues with what was parsed.
            e.printStackTrace();
        }
        // A new CommentParam is built on every launch and replaces the one held by the shared
        // singleton, so only the latest launch receives uploads.
        CommentMediaUtil.getInstance().setCommentParam(new CommentParam() {
            @Override
            public List<Tag> getTagList() {
                return tagList;
            }

            @Override
            public void onPostVideoSuccess(List<EleVideo> videos) {
                // buildResultMap reads both fields, so an images list is included only if images
                // arrived before this video upload.
                videoList = videos;
                if (callback != null) {
                    callback.onComplete(pageContext, buildResultMap(), null);
                    callback = null;
                }
            }

            @Override
            public void onPostImageSuccess(List<EleImage> images) {
                // Mirrors the video hook: store the list, then answer the pending callback if one
                // is still waiting.
                imageList = images;
                if (callback != null) {
                    callback.onComplete(pageContext, buildResultMap(), null);
                    callback = null;
                }
            }
        });

        // Installed before the route opens so events from the media screen reach the tracker.
        SLSTrackUtil.setSlsTrackPrint(trackPrinter);
        ActivitySchemeRequest.createFromString(pageContext2.getContext(), "eleme://shoot_launcher")
                .withParam("source", "comment")
                .withParam("max_video_count", Integer.valueOf(maxVideo))
                .withParam("max_photo_count", Integer.valueOf(maxImage))
                .withParam("total_count", Integer.valueOf(totalCount))
                .open();
    }

    /**
     * Produces images and videos keys; null or empty lists become empty lists.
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
            // Each video maps to coverUrl, fileId, videoUrl and associatedItems, with each tag as
            // name, index and itemId.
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
            // Each image maps to image_hash and associatedItems; image tags also carry a position
            // map of x and y, so one tag at 10 and 20 yields position with x 10 and y 20.
            for (EleImage image : list) {
                imageItem = new HashMap<>();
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
     * Shared by all launchers; each event becomes a waimai custom error at Error level with an
     * empty exception map.
     */
    static SLSTrackUtil.SLSTrackPrint trackPrinter = new SLSTrackUtil.SLSTrackPrint() {
        @Override
        public void track(String event, HashMap<String, Number> values, HashMap<String, String> data) {
            HashMap<String, Object> exceptionMap = new HashMap<>();
            SlsTrackUtils.reportCustomError("waimai", event, values, data, exceptionMap, LogLevel2.Error);
        }
    };
}
