/*
 * Converts comment images into single-photo albums captioned with each image's food names, and
 * collects them in a Result together with the matching image hashes.
 */
package me.ele.shopping.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.ele.CollectionUtils;
import me.ele.service.shopping.model.PhotoAlbum;
import me.ele.shopping.biz.model.CommentImage;

public class TagBuilder {

    private TagBuilder() {
    }

    /**
     * Builds one PhotoAlbum per comment image with a hash, captioned with its food names. At most
     * limit images are read: 5 images with limit 3 reads the first 3.
     */
    public static Result buildTags(List<CommentImage> commentImages, int limit) {
        Result result = new Result();
        // A negative limit makes size negative, so the loop doesn't run.
        int size = CollectionUtils.size(commentImages) > limit ? limit : CollectionUtils.size(commentImages);
        for (int i = 0; i < size; i++) {
            CommentImage commentImage = commentImages.get(i);
            String imageHash = commentImage.getImageHash();
            StringBuilder builder = new StringBuilder();
            int foodNameSize = CollectionUtils.size(commentImage.getFoodNames());
            // Names are joined with "、" and none follows the last: ["rice", "soup"] gives
            // "rice、soup".
            for (int j = 0; j < foodNameSize; j++) {
                builder.append(commentImage.getFoodNames().get(j));
                if (j < foodNameSize - 1) {
                    builder.append("、");
                }
            }

            // Images with a null or empty hash are skipped, so both lists may hold fewer entries
            // than size, but they stay aligned index by index.
            if (!TextUtils.isEmpty(imageHash)) {
                // Each album wraps one photo holding the hash and caption; the other string fields
                // are empty and the int argument is 1.
                PhotoAlbum album = new PhotoAlbum("", 1, "",
                        Collections.singletonList(new PhotoAlbum.Photo(imageHash, builder.toString(), "")));
                result.tags.add(album);
                result.tagNames.add(commentImage.getImageHash());
            }
        }
        return result;
    }

    public static class Result {
        /**
         * tags and tagNames are filled together, so index i of each refers to the same image.
         */
        public List<PhotoAlbum> tags = new ArrayList<>(1);
        public List<String> tagNames = new ArrayList<>();
    }
}
