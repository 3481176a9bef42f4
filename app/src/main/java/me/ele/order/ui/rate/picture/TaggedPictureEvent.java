/*
 * Base event carrying an item id, a picture path and the selected tags, with helpers that turn the
 * tags into lists of ids and names.
 */
package me.ele.order.ui.rate.picture;

import java.util.ArrayList;
import java.util.List;

import me.ele.CollectionUtils;

class TaggedPictureEvent {
    public long itemId;
    public String path;
    public List<Tag> selectedTags;

    public TaggedPictureEvent(long itemId, String path, List<Tag> selectedTags) {
        this.itemId = itemId;
        this.path = path;
        this.selectedTags = selectedTags;
    }

    public List<Tag> getSelectedTags() {
        return selectedTags;
    }

    public long[] getTagIds() {
        // Returns null when CollectionUtils.isEmpty reports the list empty. Otherwise the ids keep
        // list order, so tags with ids 3 and 7 give [3, 7].
        if (CollectionUtils.isEmpty(selectedTags)) {
            return null;
        } else {
            long[] ids = new long[selectedTags.size()];
            for (int i = 0; i < selectedTags.size(); ++i) {
                ids[i] = selectedTags.get(i).getId();
            }
            return ids;
        }
    }

    public List<String> getTagNames() {
        // Unlike getTagIds, an empty list gives an empty list here, and only null gives null.
        if (selectedTags == null) {
            return null;
        } else {
            List<String> list = new ArrayList<>(selectedTags.size());
            for (Tag tag : selectedTags) {
                list.add(tag.toString());
            }
            return list;
        }
    }
}
