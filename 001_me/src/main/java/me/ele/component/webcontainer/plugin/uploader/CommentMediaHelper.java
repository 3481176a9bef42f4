/*
 * Keeps the state of one comment media shoot in static fields and turns its results into plain
 * maps for the caller. startShoot clears earlier images and videos, sets the tag list to empty,
 * stores the caller's weak callback, registers commentParam with CommentMediaUtil and opens the
 * shoot launcher screen. The shoot screen then reports through commentParam, whose post handlers
 * store their list and hand collectResults() to the callback once. All fields are static, so a
 * second startShoot replaces the first one's callback and lists.
 */
package me.ele.component.webcontainer.plugin.uploader;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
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
import me.ele.router.scheme.ActivitySchemeRequest;

public class CommentMediaHelper {
    /**
     * Patch hook used by every method here: when AndroidInstantRuntime reports support for a
     * method's key, the call goes to ipc$dispatch and the method's own body is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * The single CommentParam given to CommentMediaUtil; the shoot screen reads tags through it
     * and reports posted images and videos back through it.
     */
    private static CommentParam commentParam = new CommentParam() {
        private static transient /* synthetic */ IpChange $ipChange;

        public List<Tag> getTagList() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "66240")) {
                return (List) ipChange.ipc$dispatch("66240", new Object[]{this});
            }
            // Gives the list set by startShoot, which is always an empty list because startShoot
            // parses null.
            return CommentMediaHelper.tags;
        }

        public void onPostVideoSuccess(List<EleVideo> list) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "66249")) {
                ipChange.ipc$dispatch("66249", new Object[]{this, list});
                return;
            }
            // The list is stored before delivery so collectResults() below already includes it.
            CommentMediaHelper.videos = list;
            // The first post that finds a live callback delivers and then clears it, so the later
            // post only stores its list; if the callback was collected, nothing is sent and the
            // reference stays set.
            if (CommentMediaHelper.callback != null && CommentMediaHelper.callback.get() != null) {
                CommentMediaHelper.callback.get().onResult(CommentMediaHelper.collectResults());
                CommentMediaHelper.callback = null;
            }
        }

        public void onPostImageSuccess(List<EleImage> list) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "66247")) {
                ipChange.ipc$dispatch("66247", new Object[]{this, list});
                return;
            }
            // Same pattern as the video handler: store first, then deliver once to a still
            // reachable callback and drop it.
            CommentMediaHelper.images = list;
            if (CommentMediaHelper.callback != null && CommentMediaHelper.callback.get() != null) {
                CommentMediaHelper.callback.get().onResult(CommentMediaHelper.collectResults());
                CommentMediaHelper.callback = null;
            }
        }
    };
    /**
     * Held weakly, so the caller must keep its own strong reference to the callback or the result
     * may never be delivered.
     */
    static WeakReference<ShootResultCallback> callback;
    static List<EleImage> images;
    static List<Tag> tags;
    static List<EleVideo> videos;

    public interface ShootResultCallback {
        void onResult(Map map);
    }

    /**
     * Builds Tag objects from a list of maps with a String "name" and an Integer "index"; anything
     * that is not a List gives an empty list. Example: [{name:"a",index:2}, "x", {name:"b"}]
     * yields one tag: "x" is not a Map and skipped, and the missing index throws inside the try,
     * so that entry is logged and skipped.
     */
    private static List<Tag> parseTags(Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66218")) {
            return (List) ipChange.ipc$dispatch("66218", new Object[]{obj});
        }
        ArrayList arrayList = new ArrayList();
        if (obj instanceof List) {
            for (Object next : (List) obj) {
                if (next instanceof Map) {
                    try {
                        Map map = (Map) next;
                        String name = (String) map.get("name");
                        int intValue = ((Integer) map.get("index")).intValue();
                        Tag tag = new Tag();
                        tag.setTagName(name);
                        tag.setIndex(intValue);
                        arrayList.add(tag);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * Turns each image into a map with "imageUrl" (taken from getImageHash()), "imageId" and
     * "associatedItems", where each item holds the tag's name, index and an x/y "position" map.
     */
    private static List toImageMaps(List<EleImage> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66223")) {
            return (List) ipChange.ipc$dispatch("66223", new Object[]{list});
        }
        ArrayList arrayList = new ArrayList();
        if (CollectionUtils2.isCollectionNotEmpty(list)) {
            for (EleImage image : list) {
                HashMap hashMap = new HashMap();
                hashMap.put("imageUrl", image.getImageHash());
                hashMap.put("imageId", image.getFileId());
                if (CollectionUtils2.isCollectionNotEmpty(list)) {
                    ArrayList tagMaps = new ArrayList();
                    for (Tag tag : (List<Tag>) (List) image.getTagList()) {
                        HashMap tagMap = new HashMap();
                        tagMap.put("name", tag.getTagName());
                        tagMap.put("index", tag.getIndex());
                        HashMap position = new HashMap();
                        position.put("x", tag.getPosX());
                        position.put("y", tag.getPosY());
                        tagMap.put("position", position);
                        tagMaps.add(tagMap);
                    }
                    hashMap.put("associatedItems", tagMaps);
                }
                arrayList.add(hashMap);
            }
        }
        return arrayList;
    }

    /**
     * Same as toImageMaps but for videos: cover URL and id, video id and URL, and tag items with
     * only name and index, without a position.
     */
    private static List toVideoMaps(List<EleVideo> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66225")) {
            return (List) ipChange.ipc$dispatch("66225", new Object[]{list});
        }
        ArrayList arrayList = new ArrayList();
        if (CollectionUtils2.isCollectionNotEmpty(list)) {
            for (EleVideo video : list) {
                HashMap hashMap = new HashMap();
                hashMap.put("coverUrl", video.getCoverUrl());
                hashMap.put("coverId", video.getCoverId());
                hashMap.put("videoId", video.getFileId());
                hashMap.put("videoUrl", video.getVideoUrl());
                if (CollectionUtils2.isCollectionNotEmpty(list)) {
                    ArrayList tagMaps = new ArrayList();
                    for (Tag tag : (List<Tag>) (List) video.getTagList()) {
                        HashMap tagMap = new HashMap();
                        tagMap.put("name", tag.getTagName());
                        tagMap.put("index", tag.getIndex());
                        tagMaps.add(tagMap);
                    }
                    hashMap.put("associatedItems", tagMaps);
                }
                arrayList.add(hashMap);
            }
        }
        return arrayList;
    }

    /**
     * Reads the current static lists, so a call made after only one post returns the other list as
     * startShoot or an earlier post left it.
     */
    public static Map collectResults() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66227")) {
            return (Map) ipChange.ipc$dispatch("66227", new Object[0]);
        }
        HashMap hashMap = new HashMap();
        hashMap.put("images", toImageMaps(images));
        hashMap.put("videos", toVideoMaps(videos));
        return hashMap;
    }

    /**
     * totalCount is passed on as given; ELMPhoto supplies the sum of the two maximums.
     */
    public static void startShoot(int maxVideoCount, int maxPhotoCount, int totalCount, String videoBizCode, String imageBizCode, WeakReference<ShootResultCallback> resultCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66229")) {
            ipChange.ipc$dispatch("66229", new Object[]{Integer.valueOf(maxVideoCount), Integer.valueOf(maxPhotoCount), Integer.valueOf(totalCount), videoBizCode, imageBizCode, resultCallback});
            return;
        }
        // Results from an earlier shoot are cleared so they cannot leak into this one.
        videos = null;
        images = null;
        // parseTags(null) always yields a new empty list, so the shoot screen starts with no
        // preset tags.
        tags = parseTags((Object) null);
        callback = resultCallback;
        // Registered before the screen opens so the screen can reach the param and the post
        // handlers above.
        CommentMediaUtil.getInstance().setCommentParam(commentParam);
        // Opens the launcher from the activity ActivityTracker reports as current and passes the
        // limits and upload biz codes as scheme parameters.
        ActivitySchemeRequest.createFromString(ActivityTracker.getInstance2().getCurrentActivity(), "eleme://shoot_launcher")
                .putParam("source", "comment")
                .putParam("max_video_count", Integer.valueOf(maxVideoCount))
                .putParam("max_photo_count", Integer.valueOf(maxPhotoCount))
                .putParam("total_count", Integer.valueOf(totalCount))
                .putParam("upload_video_biz_code", videoBizCode)
                .putParam("upload_image_biz_code", imageBizCode)
                .start();
    }
}
