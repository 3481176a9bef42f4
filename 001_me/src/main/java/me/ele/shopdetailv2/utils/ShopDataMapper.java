/*
 * Turns image-search results and media records into the photo-album and media-group models used
 * for display. buildImageBundle makes one single-photo album per image. buildMedia fills a media
 * group's video and image lists through toVideoItems and toImageItems. Both of those use toTags to
 * copy each associated item's name and position into a tag. hasMissingPosition reports whether any
 * associated item has no position.
 */
package me.ele.shopdetailv2.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.service.media.ImageTagGroup;
import me.ele.service.media.MediaGroup;
import me.ele.service.media.TagInfo;
import me.ele.service.media.VideoInfo2;
import me.ele.service.shopping.model.PhotoAlbum;
import me.ele.shopdetailv2.model.AssociatedItem;
import me.ele.shopdetailv2.model.ImageSearchResult;
import me.ele.shopdetailv2.model.MediaInfo;

public class ShopDataMapper {

    private ShopDataMapper() {
    }

    /**
     * The loop limit is the smaller of maxSize and the list size. For example, maxSize 5 with 3
     * items gives 3 passes. Entries with an empty hash are skipped but still use up one of the
     * passes.
     */
    public static ImageBundle buildImageBundle(List<ImageSearchResult> items, int maxSize) {
        ImageBundle result = new ImageBundle();
        if (CollectionUtils2.sizeOf(items) <= maxSize) {
            maxSize = CollectionUtils2.sizeOf(items);
        }
        for (int j = 0; j < maxSize; j++) {
            ImageSearchResult imageSearchResult = items.get(j);
            String url = imageSearchResult.getImageHash();
            StringBuilder description = new StringBuilder();
            // The food names are appended one after another into the photo's description, with
            // nothing between them: ["a","b"] gives "ab".
            int length = CollectionUtils2.sizeOf(imageSearchResult.getFoodNames());
            for (int i = 0; i < length; i++) {
                description.append(imageSearchResult.getFoodNames().get(i));
                if (i < length - 1) {
                    description.append("");
                }
            }

            if (!TextUtils.isEmpty(url)) {
                PhotoAlbum photoAlbum =
                        new PhotoAlbum("", 1, "", Collections.singletonList(new PhotoAlbum.Photo(url, description.toString(), "")));

                // Each kept entry adds an album to items and its hash to imageHashes. The two
                // lists therefore stay the same length and in the same order.
                result.items.add(photoAlbum);

                result.imageHashes.add(imageSearchResult.getImageHash());
            }
        }

        return result;
    }

    /**
     * 构建视频与图片的 media 数据
     */
    public static MediaGroup buildMedia(List<MediaInfo> videoItems, List<ImageSearchResult> imageItems, int maxSize) {
        // A list whose input is empty is left unset on the group rather than filled with an empty
        // list.
        MediaGroup mediaGroup = new MediaGroup();
        if (CollectionUtils2.isNotEmpty(videoItems)) {
            mediaGroup.videoList = toVideoItems(videoItems, maxSize);
        }
        if (CollectionUtils2.isNotEmpty(imageItems)) {
            mediaGroup.imageList = toImageItems(imageItems, maxSize);
        }
        return mediaGroup;
    }

    public static List<ImageTagGroup> toImageItems(List<ImageSearchResult> imageItems, int maxSize) {
        // Returns null, not an empty list, when there are no results.
        if (!CollectionUtils2.isNotEmpty(imageItems)) {
            return null;
        }
        List<ImageTagGroup> items = new ArrayList<>();
        for (ImageSearchResult searchResult : imageItems) {
            ImageTagGroup item = new ImageTagGroup();
            item.imageHash = searchResult.getImageHash();
            item.tagList = toTags(searchResult.getAssociatedItems());
            items.add(item);
            // The counter is checked after the add, so up to maxSize + 1 items are returned. With
            // maxSize 2, the third add drives it to -1 and then the loop breaks.
            if (--maxSize < 0) {
                break;
            }
        }
        return items;
    }

    public static List<VideoInfo2> toVideoItems(List<MediaInfo> videoItems, int maxSize) {
        if (!CollectionUtils2.isNotEmpty(videoItems)) {
            return null;
        }
        List<VideoInfo2> items = new ArrayList<>();
        for (MediaInfo info : videoItems) {
            VideoInfo2 item = new VideoInfo2();
            item.coverUrl = info.getCoverUrl();
            item.dynamicUrl = info.getDynamicUrl();
            item.videoUrl = info.getVideoUrl();
            item.tagList = toTags(info.getAssociatedItems());
            items.add(item);
            // As in toImageItems, the break comes after the add, so maxSize 0 still keeps one
            // video.
            if (--maxSize < 0) {
                break;
            }
        }
        return items;
    }

    private static List<TagInfo> toTags(List<AssociatedItem> items) {
        if (!CollectionUtils2.isNotEmpty(items)) {
            return null;
        }
        List<TagInfo> result = new ArrayList<>();
        for (AssociatedItem item : items) {
            TagInfo tag = new TagInfo();
            tag.name = item.name;
            // When the position is null, posX and posY keep their field defaults.
            if (item.position != null) {
                tag.posX = item.position.x;
                tag.posY = item.position.y;
            }
            result.add(tag);
        }
        return result;
    }

    /**
     * The outer break stops the scan as soon as any result has an associated item with a null
     * position. Null results are skipped. An empty or null list gives false.
     */
    public static boolean hasMissingPosition(List<ImageSearchResult> items) {
        boolean result = false;
        if (CollectionUtils2.isNotEmpty(items)) {
            for (ImageSearchResult item : items) {
                if (item == null) {
                    continue;
                }
                if (CollectionUtils2.isNotEmpty(item.getAssociatedItems())) {
                    for (AssociatedItem associatedItem : item.getAssociatedItems()) {
                        if (associatedItem.position == null) {
                            result = true;
                            break;
                        }
                    }
                }
                if (result) {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Holds the albums and their image hashes as two parallel lists, filled only by
     * buildImageBundle.
     */
    public static class ImageBundle {
        public List<PhotoAlbum> items = new ArrayList<>(1);
        public List<String> imageHashes = new ArrayList<>();
    }
}
