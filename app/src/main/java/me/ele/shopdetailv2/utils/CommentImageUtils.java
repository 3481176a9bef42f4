package me.ele.shopdetailv2.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.service.media.ImageInfo2;
import me.ele.service.media.ImageTag;
import me.ele.service.media.MediaBundle;
import me.ele.service.media.VideoItem;
import me.ele.service.shopping.model.PhotoAlbum;
import me.ele.shopdetailv2.model.FoodItem;
import me.ele.shopdetailv2.model.ImageSearchResult;
import me.ele.shopdetailv2.model.MediaInfo;

/**
 * Turns the images and videos of a shop comment into what the media viewers take: albums for the
 * plain image viewer, or a MediaBundle with the food tags for the media preview.
 */
public final class CommentImageUtils {

    private CommentImageUtils() {
    }

    /**
     * One album per image among the first maxSize; images with an empty hash are skipped but still
     * use up a slot. The food names of an image become its description.
     */
    public static AlbumBundle buildAlbum(List<ImageSearchResult> images, int maxSize) {
        AlbumBundle bundle = new AlbumBundle();
        int count = Math.min(CollectionUtils2.collectionSize(images), maxSize);
        for (int i = 0; i < count; i++) {
            ImageSearchResult image = images.get(i);
            String imageHash = image.getImageHash();
            if (TextUtils.isEmpty(imageHash)) {
                continue;
            }
            String names = image.getFoodNames() == null ? "" : TextUtils.join("、", image.getFoodNames());
            bundle.albums.add(new PhotoAlbum("", 1, "", Collections.singletonList(new PhotoAlbum.Photo(imageHash, names, ""))));
        }
        return bundle;
    }

    /**
     * Each list is set only when its input is non-empty.
     */
    public static MediaBundle buildMediaBundle(List<MediaInfo> videos, List<ImageSearchResult> images, int maxSize) {
        MediaBundle mediaBundle = new MediaBundle();
        if (CollectionUtils2.isCollectionNotEmpty(videos)) {
            mediaBundle.videoList = toVideoList(videos, maxSize);
        }
        if (CollectionUtils2.isCollectionNotEmpty(images)) {
            mediaBundle.imageList = toImageList(images, maxSize);
        }
        return mediaBundle;
    }

    /**
     * Null for an empty input.
     */
    public static List<ImageInfo2> toImageList(List<ImageSearchResult> images, int maxSize) {
        if (!CollectionUtils2.isCollectionNotEmpty(images)) {
            return null;
        }
        List<ImageInfo2> list = new ArrayList<>();
        for (ImageSearchResult image : images) {
            if (list.size() >= maxSize) {
                break;
            }
            list.add(new ImageInfo2(image.getImageHash(), toTagList(image.getAssociatedItems())));
        }
        return list;
    }

    /**
     * Null for an empty input.
     */
    public static List<VideoItem> toVideoList(List<MediaInfo> videos, int maxSize) {
        if (!CollectionUtils2.isCollectionNotEmpty(videos)) {
            return null;
        }
        List<VideoItem> list = new ArrayList<>();
        for (MediaInfo media : videos) {
            if (list.size() >= maxSize) {
                break;
            }
            VideoItem item = new VideoItem(media.getCoverUrl(), media.getVideoUrl(), toTagList(media.getAssociatedItems()));
            item.dynamicUrl = media.getDynamicUrl();
            list.add(item);
        }
        return list;
    }

    /**
     * True when a food tag of any image has no position, so the tags can't be drawn and the plain
     * image viewer is used. Empty input gives false.
     */
    public static boolean shouldUseLegacyViewer(List<ImageSearchResult> images) {
        if (!CollectionUtils2.isCollectionNotEmpty(images)) {
            return false;
        }
        for (ImageSearchResult image : images) {
            if (image == null || !CollectionUtils2.isCollectionNotEmpty(image.getAssociatedItems())) {
                continue;
            }
            for (FoodItem item : image.getAssociatedItems()) {
                if (item.position == null) {
                    return true;
                }
            }
        }
        return false;
    }

    private static List<ImageTag> toTagList(List<FoodItem> items) {
        if (!CollectionUtils2.isCollectionNotEmpty(items)) {
            return null;
        }
        List<ImageTag> tags = new ArrayList<>();
        for (FoodItem item : items) {
            tags.add(item.position == null ? new ImageTag(item.name) : new ImageTag(item.name, item.position.x, item.position.y));
        }
        return tags;
    }

    public static class AlbumBundle {
        public List<PhotoAlbum> albums = new ArrayList<>();
    }
}
