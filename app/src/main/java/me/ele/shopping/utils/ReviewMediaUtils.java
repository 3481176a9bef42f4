/*
 * Turns order review images and media into view models for showing them. buildImageBundle makes
 * one single-photo album per image with a hash, and keeps the hashes in a list that runs in step
 * with the albums. buildMediaBundle fills a MediaBundle's video and image lists through
 * toVideoList and toImageList, which both attach tags built by toTagList from food items.
 * hasItemWithoutPosition reports whether any tagged food item lacks a position.
 */
package me.ele.shopping.utils;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.service.media.ImageInfo2;
import me.ele.service.media.ImageTag;
import me.ele.service.media.MediaBundle;
import me.ele.service.media.VideoItem;
import me.ele.service.shopping.model.PhotoAlbum;
import me.ele.shopping.biz.model.FoodItem;
import me.ele.shopping.biz.model.MediaInfo;
import me.ele.shopping.biz.model.OrderImage;

public class ReviewMediaUtils {

    @SuppressWarnings("all")
    private static transient IpChange $ipChange;

    private ReviewMediaUtils() {
    }

    public static ImageBundle buildImageBundle(List<OrderImage> images, int maxSize) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51484")) {
            return (ImageBundle) ipChange.ipc$dispatch("51484", new Object[]{images, maxSize});
        }

        ImageBundle imageBundle = new ImageBundle();
        // count is the smaller of the list size and maxSize: 5 images with maxSize 3 looks at the
        // first 3, and a negative maxSize makes the loop not run.
        int count = CollectionUtils2.collectionSize(images) > maxSize ? maxSize : CollectionUtils2.collectionSize(images);
        for (int i = 0; i < count; i++) {
            OrderImage image = images.get(i);
            String imageHash = image.getImageHash();
            StringBuilder strRecord = new StringBuilder();
            // Food names are joined with the ideographic enumeration comma and no trailing
            // separator, so ["A", "B", "C"] gives "A、B、C".
            int strSize = CollectionUtils2.collectionSize(image.getFoodNames());
            for (int j = 0; j < strSize; j++) {
                strRecord.append(image.getFoodNames().get(j));
                if (j < strSize - 1) {
                    strRecord.append("、");
                }
            }
            // Images without a hash are skipped but still use up one of the count slots, so the
            // bundle can hold fewer than count albums.
            if (TextUtils.isEmpty(imageHash)) {
                continue;
            }

            // Each album holds exactly one photo, whose description is the joined food names.
            PhotoAlbum album = new PhotoAlbum("", 1, "", Collections.singletonList(new PhotoAlbum.Photo(imageHash, strRecord.toString(), "")));
            imageBundle.images.add(album);
            // Added in the same step as the album, so imageHashes.get(i) is the hash of
            // images.get(i).
            imageBundle.imageHashes.add(image.getImageHash());
        }

        return imageBundle;
    }

    public static MediaBundle buildMediaBundle(List<MediaInfo> mediaInfoList, List<OrderImage> images, int maxSize) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51511")) {
            return (MediaBundle) ipChange.ipc$dispatch("51511", new Object[]{mediaInfoList, images, maxSize});
        }

        MediaBundle mediaBundle = new MediaBundle();

        // A list is converted only when non-empty; otherwise that field keeps whatever MediaBundle
        // sets by default.
        if (CollectionUtils2.isCollectionNotEmpty(mediaInfoList)) {
            mediaBundle.videoList = toVideoList(mediaInfoList, maxSize);
        }

        if (CollectionUtils2.isCollectionNotEmpty(images)) {
            mediaBundle.imageList = toImageList(images, maxSize);
        }

        return mediaBundle;
    }

    public static List<ImageInfo2> toImageList(List<OrderImage> images, int maxSize) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51530")) {
            return (List) ipChange.ipc$dispatch("51530", new Object[]{images, maxSize});
        }

        // A null or empty list gives null rather than an empty list.
        if (!CollectionUtils2.isCollectionNotEmpty(images)) {
            return null;
        }
        List<ImageInfo2> imageInfoList = new ArrayList<>();
        for (OrderImage image : images) {
            ImageInfo2 imageInfo = new ImageInfo2();
            imageInfo.imageHash = image.getImageHash();
            imageInfo.tagList = toTagList(image.getAssociatedItems());
            imageInfoList.add(imageInfo);

            // The size check comes after the add, so up to maxSize + 1 items are kept. With
            // maxSize 3, the counter goes 2, 1, 0, -1, and the loop stops after the fourth item;
            // maxSize 0 keeps one item.
            if (--maxSize < 0) {
                break;
            }
        }
        return imageInfoList;
    }

    public static List<VideoItem> toVideoList(List<MediaInfo> mediaInfoList, int maxSize) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51538")) {
            return (List) ipChange.ipc$dispatch("51538", new Object[]{mediaInfoList, maxSize});
        }

        if (!CollectionUtils2.isCollectionNotEmpty(mediaInfoList)) {
            return null;
        }
        List<VideoItem> videoItemList = new ArrayList<>();
        for (MediaInfo media : mediaInfoList) {
            VideoItem videoItem = new VideoItem();
            videoItem.coverUrl = media.getCoverUrl();
            videoItem.dynamicUrl = media.getDynamicUrl();
            videoItem.videoUrl = media.getVideoUrl();
            videoItem.tagList = toTagList(media.getAssociatedItems());
            videoItemList.add(videoItem);

            // Same post-add check as toImageList: up to maxSize + 1 videos are kept.
            if (--maxSize < 0) {
                break;
            }
        }
        return videoItemList;
    }

    private static List<ImageTag> toTagList(List<FoodItem> foodItemList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51549")) {
            return (List) ipChange.ipc$dispatch("51549", new Object[]{foodItemList});
        }

        // Returns null for a null or empty food list, so a tagList field may be null.
        if (CollectionUtils2.isCollectionNotEmpty(foodItemList)) {
            List<ImageTag> imageTags = new ArrayList<>();
            for (FoodItem item : foodItemList) {
                ImageTag imageTag = new ImageTag();
                imageTag.name = item.name;
                // Without a position, posX and posY keep ImageTag's default values.
                if (item.position != null) {
                    imageTag.posX = item.position.x;
                    imageTag.posY = item.position.y;
                }
                imageTags.add(imageTag);
            }
            return imageTags;

        } else {
            return null;
        }
    }

    public static boolean hasItemWithoutPosition(List<OrderImage> images) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51559")) {
            return (Boolean) ipChange.ipc$dispatch("51559", new Object[]{images});
        }

        boolean hasItemWithoutPosition = false;
        if (CollectionUtils2.isCollectionNotEmpty(images)) {
            for (OrderImage orderImage : images) {
                // Null images and images without associated items are skipped, so they never make
                // the result true.
                if (orderImage == null || !CollectionUtils2.isCollectionNotEmpty(orderImage.getAssociatedItems())) {
                    continue;
                }

                for (FoodItem foodItem : orderImage.getAssociatedItems()) {
                    if (foodItem.position == null) {
                        hasItemWithoutPosition = true;
                        break;
                    }
                }

                // The inner break only leaves the food-item loop, so this second check stops the
                // image loop at the first item found; null or empty input returns false.
                if (hasItemWithoutPosition) {
                    break;
                }
            }
        }

        return hasItemWithoutPosition;
    }

    public static class ImageBundle {
        /**
         * Filled only by buildImageBundle, in step with imageHashes: index i of each list refers
         * to the same image.
         */
        public List<PhotoAlbum> images = new ArrayList<>(1);
        public List<String> imageHashes = new ArrayList<>();
    }
}
