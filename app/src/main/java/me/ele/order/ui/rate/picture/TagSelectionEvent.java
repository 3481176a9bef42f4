package me.ele.order.ui.rate.picture;

import java.util.List;

/**
 * Carries the tags the user picked for a rating picture back to the view that opened the picker;
 * viewHash names that view. The image uri is null when the picture itself did not change.
 */
public class TagSelectionEvent {
    private final int viewHash;
    private final String imageUri;
    private final List<Tag> tags;

    public TagSelectionEvent(int viewHash, String imageUri, List<Tag> tags) {
        this.viewHash = viewHash;
        this.imageUri = imageUri;
        this.tags = tags;
    }

    public int getViewHash() {
        return viewHash;
    }

    public String getImageUri() {
        return imageUri;
    }

    public List<Tag> getTags() {
        return tags;
    }
}
