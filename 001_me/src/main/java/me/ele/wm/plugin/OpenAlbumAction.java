/*
 * Opens a media picker route for comment posting and reports the chosen images or videos back to
 * the caller. invoke resets the per-call state, parses limits and tags from the params, installs
 * commentParam and trackPrinter on their shared utilities, and then opens the route. The picker
 * side later calls back through commentParam, which stores the posted list and answers the saved
 * callback once, with a payload built from both lists. All state lives in instance fields, so a
 * new invoke on the same handler replaces the pending callback and clears the results of the
 * earlier one.
 */
package me.ele.wm.plugin;

import com.ralrolia.android.ltracker.utils.CollectionsUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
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
import me.ele.android.lmagex.action.ActionHandler;
import me.ele.android.wm_framework.utils.WMSlsTrackUtils;
import me.ele.router2.SchemeRouteBuilder;
import me.ele.wp.apfanswers.event.LogLevel2;

public class OpenAlbumAction implements ActionHandler<Object> {

    private static transient IpChange $ipChange;

    /**
     * Callback of the pending invocation; it is set to null after the first result, so each
     * invocation is answered at most once.
     */
    private ActionCallback callback;
    private PageContext2 context;
    /**
     * Tags parsed in the latest invoke, handed to the picker through commentParam.getTagList.
     */
    private List<Tag> tagList;
    /**
     * Results received so far; both are nulled at the start of each invoke so a payload never
     * carries lists from an earlier pick.
     */
    private List<EleImage> imageList;
    private List<EleVideo> videoList;

    /**
     * Listener given to CommentMediaUtil; it reads and writes the enclosing handler's fields
     * rather than holding state of its own.
     */
    private final CommentParam commentParam = new CommentParam() {
        private static transient IpChange $ipChange;

        @Override
        public List<Tag> getTagList() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "31050")) {
                return (List) ipChange.ipc$dispatch("31050", new Object[]{this});
            } else {
                return tagList;
            }
        }

        @Override
        public void onPostVideoSuccess(List<EleVideo> list) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "31058")) {
                ipChange.ipc$dispatch("31058", new Object[]{this, list});
            } else {
                videoList = list;
                // Whichever success arrives first answers; the later one finds callback null and
                // only stores its list. For example, images first gives a payload with the images
                // and an empty videos list.
                if (callback != null) {
                    callback.onResult(context, buildMediaPayload(), null);
                    callback = null;
                }
            }
        }

        @Override
        public void onPostImageSuccess(List<EleImage> list) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "31054")) {
                ipChange.ipc$dispatch("31054", new Object[]{this, list});
            } else {
                imageList = list;
                if (callback != null) {
                    callback.onResult(context, buildMediaPayload(), null);
                    callback = null;
                }
            }
        }
    };

    /**
     * Static, so one printer object serves every handler instance; each event is logged under the
     * waimai group at Error level with an empty extra map.
     */
    static SLSTrackUtil.SLSTrackPrint trackPrinter = new SLSTrackUtil.SLSTrackPrint() {
        private static transient IpChange $ipChange;

        @Override
        public void track(String com, HashMap<String, Number> numberHashMap, HashMap<String, String> stringHashMap) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "31073")) {
                ipChange.ipc$dispatch("31073", new Object[]{this, com, numberHashMap, stringHashMap});
            } else {
                WMSlsTrackUtils.logCustomEvent("waimai", com, numberHashMap, stringHashMap, new HashMap<String, Object>(), LogLevel2.Error);
            }
        }
    };


    /**
     * Maps each image to image_hash plus associatedItems, where each tag becomes name, index,
     * itemId and a position map of x and y. When isNotEmpty reports false the result is an empty
     * list, so the payload still holds a list.
     */
    private List<Map<String, Object>> buildImageItems(List<EleImage> images) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30998")) {
            return (List) ipChange.ipc$dispatch("30998", new Object[]{this, images});
        } else {
            List<Map<String, Object>> resultList = new ArrayList<Map<String, Object>>();
            if (CollectionsUtils.isNotEmpty(images)) {
                for (EleImage image : images) {
                    Map<String, Object> resultItem = new HashMap<String, Object>();
                    resultItem.put("image_hash", image.getImageHash());

                    if (CollectionsUtils.isNotEmpty(images)) {
                        List<Map<String, Object>> tags = new ArrayList<Map<String, Object>>();
                        // Entries in associatedItems follow the order of the image's own tag list.
                        for (Tag tag : image.getTagList()) {
                            Map<String, Object> tagMap = new HashMap<String, Object>();
                            tagMap.put("name", tag.getTagName());
                            tagMap.put("index", tag.getIndex());
                            tagMap.put("itemId", tag.getItemId());
                            Map<String, Object> position = new HashMap<String, Object>();
                            position.put("x", tag.getPosX());
                            position.put("y", tag.getPosY());
                            tagMap.put("position", position);
                            tags.add(tagMap);
                        }
                        resultItem.put("associatedItems", tags);
                    }
                    resultList.add(resultItem);
                }
            }
            return resultList;
        }
    }

    /**
     * Same shape as buildImageItems, but each item carries coverUrl, fileId and videoUrl, and tag
     * entries have no position.
     */
    private List<Map<String, Object>> buildVideoItems(List<EleVideo> videos) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31011")) {
            return (List) ipChange.ipc$dispatch("31011", new Object[]{this, videos});
        } else {
            List<Map<String, Object>> resultList = new ArrayList<Map<String, Object>>();
            if (CollectionsUtils.isNotEmpty(videos)) {
                for (EleVideo video : videos) {
                    Map<String, Object> resultItem = new HashMap<String, Object>();
                    resultItem.put("coverUrl", video.getCoverUrl());
                    resultItem.put("fileId", video.getFileId());
                    resultItem.put("videoUrl", video.getVideoUrl());
                    if (CollectionsUtils.isNotEmpty(videos)) {
                        List<Map<String, Object>> tags = new ArrayList<Map<String, Object>>();
                        for (Tag tag : video.getTagList()) {
                            Map<String, Object> tagMap = new HashMap<String, Object>();
                            tagMap.put("name", tag.getTagName());
                            tagMap.put("index", tag.getIndex());
                            tagMap.put("itemId", tag.getItemId());
                            tags.add(tagMap);
                        }
                        resultItem.put("associatedItems", tags);
                    }
                    resultList.add(resultItem);
                }
            }
            return resultList;
        }
    }

    /**
     * Builds the payload for the callback from both current lists; with only images posted, videos
     * comes from buildVideoItems(null).
     */
    private Map<String, Object> buildMediaPayload() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31027")) {
            return (Map) ipChange.ipc$dispatch("31027", new Object[]{this});
        } else {
            Map<String, Object> result = new HashMap<String, Object>();
            result.put("images", buildImageItems(imageList));
            result.put("videos", buildVideoItems(videoList));
            return result;
        }
    }

    @Override
    public Object invoke(PageContext2 context, Object params, Map map, ActionCallback actionCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31035")) {
            return ipChange.ipc$dispatch("31035", new Object[]{this, context, params, map, actionCallback});
        } else {
            // Reset results and store this call's callback and page before the picker opens,
            // because the success callbacks read these fields.
            imageList = null;
            videoList = null;
            callback = actionCallback;
            this.context = context;
            tagList = new ArrayList<Tag>();

            // Counts default to 0; if parsing stops partway, counts parsed before the failure are
            // kept. For example, max_video_count "3" with no max_photo_count gives 3, 0, 0, since
            // parseInt(null) throws NumberFormatException.
            int maxVideoCount = 0;
            int maxPhotoCount = 0;
            int totalCount = 0;
            try {
                Map pageParams = (Map) params;
                // Each count must be a String; any other type throws ClassCastException, which the
                // catch below also absorbs.
                maxVideoCount = Integer.parseInt((String) pageParams.get("max_video_count"));
                maxPhotoCount = Integer.parseInt((String) pageParams.get("max_photo_count"));
                totalCount = Integer.parseInt((String) pageParams.get("total_count"));
                List<TemplateObject> tags = (List) pageParams.get("tags");
                // Each entry supplies name, index and skuId, with index parsed from a string; a
                // failing entry ends the loop and keeps the tags added before it.
                for (TemplateObject item : tags) {
                    Tag tag = new Tag();
                    tag.setTagName((String) item.get("name"));
                    tag.setIndex(Integer.valueOf((String) item.get("index")));
                    tag.setItemId((String) item.get("skuId"));
                    tagList.add(tag);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            // Installed before the route opens so the picker can read the tags and report results
            // through this handler.
            CommentMediaUtil.getInstance().setCommentParam(commentParam);
            SLSTrackUtil.setSlsTrackPrint(trackPrinter);
            // The counts are passed as Integer objects and source is fixed to comment.
            SchemeRouteBuilder.of(context.getContext(), "eleme://shoot_launcher")
                    .withParam("source", "comment")
                    .withParam("max_video_count", Integer.valueOf(maxVideoCount))
                    .withParam("max_photo_count", Integer.valueOf(maxPhotoCount))
                    .withParam("total_count", Integer.valueOf(totalCount))
                    .open();
        }

        // The picked media reach the caller later through the callback, not through this return
        // value.
        return null;
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31021")) {
            return (String) ipChange.ipc$dispatch("31021", new Object[]{this});
        } else {
            // Returned as a literal, unlike the NAME constants the sibling handlers return.
            return "wm_open_album";
        }
    }

}
