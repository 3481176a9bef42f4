/*
 * Turns food recognition results and associated media into display models: a bundle of
 * single-photo albums with their image hashes, and a media group of image and video items carrying
 * named tags with coordinates. buildMediaInfo fills each of its two lists only when the matching
 * source list is non-empty, delegating to buildImageList and buildVideoList. Both of those build
 * their tags through buildTagList, and the video path then copies them into ImageTag objects.
 * hasItemWithoutPosition lets callers find out beforehand whether any recognised item lacks
 * coordinates. The only shared state is the static dispatch hook checked at the top of each public
 * method.
 */
package me.ele.shopping.utils;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.service.media.ImageItem;
import me.ele.service.media.ImageTag;
import me.ele.service.media.MediaGroup;
import me.ele.service.media.TagItem;
import me.ele.service.media.VideoItem;
import me.ele.service.shopping.model.PhotoAlbum;
import me.ele.shopping.biz.model.AssociatedMedia;
import me.ele.shopping.biz.model.FoodItemInfo;
import me.ele.shopping.biz.model.FoodRecognitionResult;

public class ShopMediaUtils {
    /**
     * Static hook; when a runtime replacement is registered for a method id, that method forwards
     * its boxed arguments to it and returns its result instead of running the body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-2105111504);
    }

    private ShopMediaUtils() {
    }

    /**
     * Reads at most imageLimit results, or the whole list if it is shorter, so a limit larger than
     * the list never indexes past its end; a negative limit yields an empty bundle.
     */
    public static ImageBundle buildImageBundle(List<FoodRecognitionResult> recognitionResult, int imageLimit) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6460")) {
            return (ImageBundle) ipChange.ipc$dispatch("6460", new Object[]{recognitionResult, Integer.valueOf(imageLimit)});
        }
        ImageBundle imageBundle = new ImageBundle();
        int i = 0;
        if (CollectionUtils2.size(recognitionResult) <= imageLimit) {
            imageLimit = CollectionUtils2.size(recognitionResult);
        }
        while (i < imageLimit) {
            FoodRecognitionResult result = recognitionResult.get(i);
            String imageHash = result.getImageHash();
            // Food names are joined with the separator "、" between entries only, so names A, B, C
            // become "A、B、C", and a result with no names gives an empty caption.
            StringBuilder foodNames = new StringBuilder();
            int size = CollectionUtils2.size(result.getFoodNames());
            int j = 0;
            while (j < size) {
                foodNames.append(result.getFoodNames().get(j));
                if (j < size - 1) {
                    foodNames.append("、");
                }
                j++;
            }
            // A result with an empty or null hash adds nothing but still uses up one slot of the
            // limit, so with limit 3 and the second hash empty, only two albums come back.
            if (!TextUtils.isEmpty(imageHash)) {
                List<PhotoAlbum.Photo> photos = Collections.singletonList(new PhotoAlbum.Photo(imageHash, foodNames.toString(), ""));
                // Each album wraps exactly one photo, and the hash is appended in the same step,
                // so images and imageHashes stay index-aligned.
                imageBundle.images.add(new PhotoAlbum("", 1, "", photos));
                imageBundle.imageHashes.add(result.getImageHash());
            }
            i++;
        }
        return imageBundle;
    }

    /**
     * Either list of the returned group is left unassigned when its source is null or empty; the
     * same imageLimit value is passed to both builders, so videos and images are capped
     * independently, not jointly.
     */
    public static MediaGroup buildMediaInfo(List<AssociatedMedia> videos, List<FoodRecognitionResult> images, int imageLimit) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6471")) {
            return (MediaGroup) ipChange.ipc$dispatch("6471", new Object[]{videos, images, Integer.valueOf(imageLimit)});
        }
        MediaGroup mediaGroup = new MediaGroup();
        if (CollectionUtils2.isNotEmpty(videos)) {
            mediaGroup.videoList = buildVideoList(videos, imageLimit);
        }
        if (CollectionUtils2.isNotEmpty(images)) {
            mediaGroup.imageList = buildImageList(images, imageLimit);
        }
        return mediaGroup;
    }

    public static List<ImageItem> buildImageList(List<FoodRecognitionResult> images, int imageLimit) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6475")) {
            return (List) ipChange.ipc$dispatch("6475", new Object[]{images, Integer.valueOf(imageLimit)});
        }
        // Null or empty input returns null rather than an empty list.
        if (!CollectionUtils2.isNotEmpty(images)) {
            return null;
        }
        List<ImageItem> hashes = new ArrayList<>();
        for (FoodRecognitionResult image : images) {
            ImageItem imageInfo = new ImageItem();
            imageInfo.imageHash = image.getImageHash();
            // The tag list is null when the image has no associated items.
            imageInfo.tagList = buildTagList(image.getAssociatedItems());
            hashes.add(imageInfo);
            int i = imageLimit - 1;
            imageLimit = i;
            if (i < 0) {
                break;
            }
        }
        return hashes;
    }

    public static List<VideoItem> buildVideoList(List<AssociatedMedia> videos, int imageLimit) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6486")) {
            return (List) ipChange.ipc$dispatch("6486", new Object[]{videos, Integer.valueOf(imageLimit)});
        }
        if (!CollectionUtils2.isNotEmpty(videos)) {
            return null;
        }
        List<VideoItem> videoItems = new ArrayList<>();
        for (AssociatedMedia video : videos) {
            VideoItem videoItem = new VideoItem();
            videoItem.coverUrl = video.getCoverUrl();
            videoItem.dynamicUrl = video.getDynamicUrl();
            videoItem.videoUrl = video.getVideoUrl();
            // Tags are built as TagItem first and then copied to ImageTag, because VideoItem holds
            // the latter type.
            videoItem.tagList = toImageTags(buildTagList(video.getAssociatedItems()));
            videoItems.add(videoItem);
            int i = imageLimit - 1;
            imageLimit = i;
            if (i < 0) {
                break;
            }
        }
        return videoItems;
    }

    /**
     * Copies the tags into the ImageTag type that VideoItem holds. Null stays null.
     */
    private static List<ImageTag> toImageTags(List<TagItem> tags) {
        if (tags == null) {
            return null;
        }
        List<ImageTag> imageTags = new ArrayList<>();
        for (TagItem tag : tags) {
            imageTags.add(new ImageTag(tag.name, tag.posX, tag.posY));
        }
        return imageTags;
    }

    /**
     * Empty input gives null, not an empty list. An item without a position still yields a tag
     * with its name, but its coordinates are left at whatever TagItem holds by default.
     */
    private static List<TagItem> buildTagList(List<FoodItemInfo> items) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6491")) {
            return (List) ipChange.ipc$dispatch("6491", new Object[]{items});
        }
        if (!CollectionUtils2.isNotEmpty(items)) {
            return null;
        }
        List<TagItem> tagList = new ArrayList<>();
        for (FoodItemInfo item : items) {
            TagItem tagItem = new TagItem();
            tagItem.name = item.name;
            if (item.position != null) {
                tagItem.posX = item.position.x;
                tagItem.posY = item.position.y;
            }
            tagList.add(tagItem);
        }
        return tagList;
    }

    /**
     * Returns true as soon as any non-null result has an associated item whose position is null.
     * Null results and results with no associated items are skipped, and null or empty input gives
     * false.
     */
    public static boolean hasItemWithoutPosition(List<FoodRecognitionResult> recognitionResult) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6496")) {
            return ((Boolean) ipChange.ipc$dispatch("6496", new Object[]{recognitionResult})).booleanValue();
        } else if (!CollectionUtils2.isNotEmpty(recognitionResult)) {
            return false;
        } else {
            boolean positionMiss = false;
            Iterator it2 = recognitionResult.iterator();
            while (true) {
                if (!it2.hasNext()) {
                    break;
                }
                FoodRecognitionResult item = (FoodRecognitionResult) it2.next();
                if (item != null && CollectionUtils2.isNotEmpty(item.getAssociatedItems())) {
                    boolean missing = false;
                    Iterator it3 = item.getAssociatedItems().iterator();
                    while (true) {
                        if (!it3.hasNext()) {
                            break;
                        }
                        FoodItemInfo itemInfo = (FoodItemInfo) it3.next();
                        if (itemInfo.position == null) {
                            missing = true;
                            // Leaving the inner loop early is enough here, since a single item
                            // without a position decides the answer.
                            break;
                        }
                    }
                    if (missing) {
                        positionMiss = true;
                    }
                    // The outer loop stops at the first result that had a missing position, so the
                    // remaining results are not scanned.
                    if (positionMiss) {
                        break;
                    }
                }
            }
            return positionMiss;
        }
    }

    /**
     * Output of buildImageBundle: two parallel lists where the hash at each index belongs to the
     * album at the same index.
     */
    public static class ImageBundle {
        public List<String> imageHashes = new ArrayList();
        public List<PhotoAlbum> images = new ArrayList(1);

        static {
            ReportUtil.addClassCallTime(37739555);
        }
    }
}
