/*
 * Turns image search results and media info records into the display models used for photo albums
 * and media viewing. buildImages produces PhotoAlbum entries and their hashes for a capped number
 * of images. buildMedia fills a MediaGroup through buildVideoMedia and buildImageMedia, which both
 * turn each record's associated food items into tags with buildTags; toImageTags then copies video
 * tags into ImageTag. hasMissingPositions separately scans results for any food item without a
 * position, and all methods are static on a class that cannot be instantiated.
 */
package me.ele.shopdetailv2.utils;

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
import me.ele.shopdetailv2.model.ImageSearchResult;
import me.ele.shopdetailv2.model.MediaInfo;
import me.ele.shopdetailv2.model.FoodItem;

public class ShopDetailConverter {
    private static transient IpChange $ipChange;

    /**
     * Two parallel lists: after buildImages, pictures.get(i) holds the album built from
     * imageHashes.get(i).
     */
    public static class ImageResult2 {

        public List<PhotoAlbum> pictures;
        public List<String> imageHashes;

        static {
            ReportUtil.addClassCallTime(1191807870);
        }

        public ImageResult2() {
            // Initial capacity of 1 only; the list grows as albums are added.
            this.pictures = new ArrayList(1);
            this.imageHashes = new ArrayList();
        }
    }

    static {
        ReportUtil.addClassCallTime(1203529419);
    }

    public static ImageResult2 buildImages(List<ImageSearchResult> images, int maxImages) {
        IpChange $ipChange = ShopDetailConverter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1415")) {
            return (ImageResult2) $ipChange.ipc$dispatch("1415", new Object[]{images, Integer.valueOf(maxImages)});
        }
        ImageResult2 result = new ImageResult2();
        // Clamps the loop bound to the list size: 5 images with maxImages 3 loop 3 times, while 2
        // images with maxImages 3 loop 2 times.
        if (CollectionUtils2.size(images) <= maxImages) {
            maxImages = CollectionUtils2.size(images);
        }
        for (int i = 0; i < maxImages; i++) {
            ImageSearchResult image = images.get(i);
            String hash = image.getImageHash();
            // All food names of the image are joined into one caption string with no separator.
            StringBuilder foodName = new StringBuilder();
            int size = CollectionUtils2.size(image.getFoodNames());
            for (int i2 = 0; i2 < size; i2++) {
                foodName.append(image.getFoodNames().get(i2));
                if (i2 < size - 1) {
                    foodName.append("");
                }
            }
            // Images with a null or empty hash are skipped, so the result can hold fewer entries
            // than the loop bound while both lists stay the same length.
            if (!TextUtils.isEmpty(hash)) {
                // Each album wraps exactly one photo, which carries the hash and the joined
                // caption.
                PhotoAlbum album = new PhotoAlbum("", 1, "", Collections.singletonList(new PhotoAlbum.Photo(hash, foodName.toString(), "")));
                result.pictures.add(album);
                result.imageHashes.add(image.getImageHash());
            }
        }
        return result;
    }

    public static MediaGroup buildMedia(List<MediaInfo> videos, List<ImageSearchResult> images, int maxImages) {
        IpChange $ipChange = ShopDetailConverter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1432")) {
            return (MediaGroup) $ipChange.ipc$dispatch("1432", new Object[]{videos, images, Integer.valueOf(maxImages)});
        }
        MediaGroup mediaGroup = new MediaGroup();
        // Each list is set only when its input is non-empty, so a missing kind of media leaves
        // that field at whatever MediaGroup starts with.
        if (CollectionUtils2.isNotEmpty(videos)) {
            // Videos and images share the same maxImages value, but each list counts down its own
            // copy.
            mediaGroup.videoList = buildVideoMedia(videos, maxImages);
        }
        if (CollectionUtils2.isNotEmpty(images)) {
            mediaGroup.imageList = buildImageMedia(images, maxImages);
        }
        return mediaGroup;
    }

    public static List<ImageItem> buildImageMedia(List<ImageSearchResult> images, int maxImages) {
        IpChange $ipChange = ShopDetailConverter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1446")) {
            return (List) $ipChange.ipc$dispatch("1446", new Object[]{images, Integer.valueOf(maxImages)});
        } else if (CollectionUtils2.isNotEmpty(images)) {
            List<ImageItem> ret = new ArrayList<>();
            for (ImageSearchResult image : images) {
                ImageItem item = new ImageItem();
                item.imageHash = image.getImageHash();
                item.tagList = buildTags(image.getAssociatedItems());
                ret.add(item);
                // The counter is decremented after each add, and the loop stops once it drops
                // below zero.
                maxImages--;
                if (maxImages < 0) {
                    break;
                }
            }
            return ret;
        } else {
            // Returns null, not an empty list, when there are no images.
            return null;
        }
    }

    public static List<VideoItem> buildVideoMedia(List<MediaInfo> videos, int maxImages) {
        IpChange $ipChange = ShopDetailConverter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1463")) {
            return (List) $ipChange.ipc$dispatch("1463", new Object[]{videos, Integer.valueOf(maxImages)});
        } else if (CollectionUtils2.isNotEmpty(videos)) {
            List<VideoItem> ret = new ArrayList<>();
            for (MediaInfo video : videos) {
                VideoItem item = new VideoItem();
                item.coverUrl = video.getCoverUrl();
                item.dynamicUrl = video.getDynamicUrl();
                item.videoUrl = video.getVideoUrl();
                // buildTags may return null, and toImageTags passes null through, so a video
                // without associated items gets a null tag list.
                item.tagList = toImageTags(buildTags(video.getAssociatedItems()));
                ret.add(item);
                maxImages--;
                if (maxImages < 0) {
                    break;
                }
            }
            return ret;
        } else {
            return null;
        }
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
            // Copies only the name and the two coordinates.
            imageTags.add(new ImageTag(tag.name, tag.posX, tag.posY));
        }
        return imageTags;
    }

    private static List<TagItem> buildTags(List<FoodItem> items) {
        IpChange $ipChange = ShopDetailConverter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1478")) {
            return (List) $ipChange.ipc$dispatch("1478", new Object[]{items});
        }
        if (CollectionUtils2.isNotEmpty(items)) {
            List<TagItem> result = new ArrayList<>();
            for (FoodItem selection : items) {
                TagItem item = new TagItem();
                item.name = selection.name;
                // Items without a position still become tags, but with posX and posY left at their
                // defaults; hasMissingPositions lets callers detect this case ahead of time.
                if (selection.position != null) {
                    item.posX = selection.position.x;
                    item.posY = selection.position.y;
                }
                result.add(item);
            }
            return result;
        }
        // Null or empty input yields null rather than an empty list.
        return null;
    }

    public static boolean hasMissingPositions(List<ImageSearchResult> imageSearchResults) {
        IpChange $ipChange = ShopDetailConverter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1483")) {
            return ((Boolean) $ipChange.ipc$dispatch("1483", new Object[]{imageSearchResults})).booleanValue();
        }
        if (CollectionUtils2.isNotEmpty(imageSearchResults)) {
            Iterator<ImageSearchResult> it = imageSearchResults.iterator();
            while (it.hasNext()) {
                ImageSearchResult result = it.next();
                // Skips null results and results with no associated items, so only populated item
                // lists are scanned.
                if (!(result == null || !CollectionUtils2.isNotEmpty(result.getAssociatedItems()))) {
                    Iterator<FoodItem> it2 = result.getAssociatedItems().iterator();
                    boolean missingPosition = false;
                    while (true) {
                        if (it2.hasNext()) {
                            // Stops at the first item that lacks a position. For results [A with
                            // items {pos, pos}, B with items {pos, null}], A finishes without a
                            // hit and B returns true on its second item.
                            if (it2.next().position == null) {
                                missingPosition = true;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    if (missingPosition) {
                        return true;
                    }
                }
            }
            // Reached when every scanned item has a position, or when no result had any items.
            return false;
        }
        return false;
    }

    /**
     * Private, so the class only serves as a holder for the static converters.
     */
    private ShopDetailConverter() {
    }
}
