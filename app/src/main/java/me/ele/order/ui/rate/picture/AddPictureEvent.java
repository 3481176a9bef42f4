/*
 * Event for a newly captured picture, posted by AddPictureActivity with its item id, path and
 * tags.
 */
package me.ele.order.ui.rate.picture;

import java.util.List;

public class AddPictureEvent extends TaggedPictureEvent {
    public AddPictureEvent(long itemId, String path, List<Tag> selectedTags) {
        super(itemId, path, selectedTags);
    }
}
