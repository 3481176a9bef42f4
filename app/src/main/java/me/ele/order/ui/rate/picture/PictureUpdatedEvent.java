/*
 * Event posted by EditPictureActivity with the new path and tags after a picture is edited.
 */
package me.ele.order.ui.rate.picture;

import java.util.List;

public class PictureUpdatedEvent extends TaggedPictureEvent {
    public PictureUpdatedEvent(long itemId, String path, List<Tag> selectedTags) {
        super(itemId, path, selectedTags);
    }
}
