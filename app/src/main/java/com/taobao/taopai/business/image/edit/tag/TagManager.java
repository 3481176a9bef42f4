/*
 * Keeps tags grouped in lists keyed by content id, gives each new tag an increasing index, and
 * tells the listeners about adds, deletes and updates. Deletes and updates find a tag by its index
 * inside one content id's list. saveToJson exports only the list stored under the null key, so
 * tags meant for export must be added with a null content id.
 */
package com.taobao.taopai.business.image.edit.tag;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TagManager {
    private final String TAG = "TagManager";
    private HashMap<String, List<Tag>> tags = new HashMap<>();
    /**
     * The last index handed out; the first tag that needs one gets 1.
     */
    private int index = 0;
    private ITagChangedListener listener = null;
    private EleFoodLabelDeleteListener eleFoodLabelDeleteListener;

    public TagManager() {

    }

    public void setListener(ITagChangedListener listener) {
        this.listener = listener;
    }

    public void setEleFoodLabelDeleteListener(EleFoodLabelDeleteListener eleFoodLabelDeleteListener) {
        this.eleFoodLabelDeleteListener = eleFoodLabelDeleteListener;
    }

    private synchronized int getAndAddIndex() {
        index++;
        return index;
    }

    public void addTag(String contentId, Tag tag) {

        // A null content id is a valid key in this map.
        if (tags.get(contentId) == null) {
            tags.put(contentId, new ArrayList<Tag>());
        }
        // Only tags still marked -1 get a new index; tags that already have one keep it, even if
        // it repeats.
        if (tag.getIndex() == -1) {
            tag.setIndex(getAndAddIndex());
        }
        tags.get(contentId).add(tag);
        if (listener != null) {
            listener.onTagAdd(tag);
        }
    }

    public void delTag(String contentId, int index) {
        // An empty id is treated as null, so it reaches the same list that addTag(null, ...)
        // fills.
        if ("".equals(contentId)) {
            contentId = null;
        }

        if (tags.get(contentId) != null) {
            List<Tag> tagList = tags.get(contentId);
            Iterator<Tag> iterator = tagList.iterator();
            while (iterator.hasNext()) {
                Tag tag = iterator.next();
                if (tag.getIndex() == index) {
                    // Removing through the list rather than the iterator is only safe because the
                    // loop breaks right after; one more next() would throw
                    // ConcurrentModificationException.
                    tagList.remove(tag);
                    if (listener != null) {
                        listener.onTagDelete(index);
                    }
                    if (eleFoodLabelDeleteListener != null) {
                        eleFoodLabelDeleteListener.removeEleFoodTag(index);
                    }
                    break;
                }
            }
        }
    }

    public void updateTag(String contentId, Tag tag) {
        if (tags.get(contentId) != null) {
            for (Tag t : tags.get(contentId)) {
                if (t.getIndex() == tag.getIndex()) {
                    /*名称改变时，沿用传回来的类型*/
                    if (!TextUtils.isEmpty(t.getTagName()) && !t.getTagName().equals(tag.getTagName())) {
                        t.setType(tag.getType());
                    }

                    t.setTagName(tag.getTagName());
                    float value1 = tag.getPosX();
                    float value2 = tag.getPosY();
                    // Negative coordinates are clamped to 0.
                    if (value1 < 0) {
                        value1 = 0;
                    }
                    if (value2 < 0) {
                        value2 = 0;
                    }

                    // A pair of -1 values keeps the old position. Example: (-1, 0.3) still counts
                    // and is stored as (0, 0.3).
                    if ((tag.getPosX() != -1 || tag.getPosY() != -1)) {
                        t.setPosX(value1);
                        t.setPosY(value2);
                    }
                    t.setDirection(tag.getDirection());

                    if (listener != null) {
                        // The listener gets the incoming tag, not the stored one it updated.
                        listener.onTagUpdate(tag);
                    }
                    return;
                }
            }
        }

    }

    public JSONArray saveToJson() {
        if (tags == null || tags.size() == 0) {
            return new JSONArray();
        }
        List<Tag> tagList = tags.get(null);
        if (tagList == null) {
            return new JSONArray();
        }
        JSONArray array = new JSONArray();
        for (Tag tag : tagList) {
            // Tags of type 1 are left out of the export.
            if (tag.getType() == 1) {
                continue;
            }
            tag.setPosX(tag.getPosX());
            tag.setPosY(tag.getPosY());
            array.add(JSON.toJSON(tag));
        }
        return array;
    }

    private static TagManager instance;

    /**
     * Called from addTag, delTag and updateTag after the map has changed.
     */
    public interface ITagChangedListener {
        void onTagAdd(Tag tag);
        void onTagDelete(int index);
        void onTagUpdate(Tag tag);
    }

}
