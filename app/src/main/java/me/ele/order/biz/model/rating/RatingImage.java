/*
 * Rating image that is either received from the server (hash and food names) or picked locally
 * (file plus food tags). The transient fields stay out of Gson, so only the hash and names are
 * serialized. getPictureIndexes turns the attached tags into integer ids.
 */
package me.ele.order.biz.model.rating;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.ele.CollectionUtils;
import me.ele.order.ui.rate.picture.Tag;

/**
 * 评价图片.
 */
public class RatingImage {

    @SerializedName("image_hash")
    private String imageHash;

    @SerializedName("food_names")
    private List<String> foodNames;

    /**
     * Tags of the foods linked to this image; transient, so local only.
     */
    private transient List<Tag> pictureItems;

    private transient File imageFile;

    public RatingImage() {

    }

    /**
     * Used for locally picked images; foodNames stays null in this form.
     */
    public RatingImage(String imageHash, File imageFile, List<Tag> items) {
        pictureItems = items;
        this.imageHash = imageHash;
        this.imageFile = imageFile;
    }

    public String getImageHash() {
        return imageHash;
    }

    public List<String> getFoodNames() {
        return foodNames;
    }

    public boolean hasImageFile() {
        // Needs both a file reference and the file still existing on disk; a deleted file counts
        // as absent.
        return imageFile != null && imageFile.exists();
    }

    public File getImageFile() {
        return imageFile;
    }

    public List<Tag> getPictureItems() {
        return pictureItems;
    }

    /**
     * Returns null rather than an empty list when no tags are attached. Each tag id is narrowed to
     * int.
     */
    public List<Integer> getPictureIndexes() {
        int size = CollectionUtils.size(pictureItems);
        if (size == 0) {
            return null;
        }
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            ids.add((int) pictureItems.get(i).getId());
        }
        return ids;
    }


    public void setPictureItems(List<Tag> pictureItems) {
        this.pictureItems = pictureItems;
    }
}
