/*
 * Turns a list of tag entities into display tags, keeping only entries with a non-empty label and
 * mapping each one's highlighted flag to enabled. Indexes passed to getTag refer to the filtered
 * list, not the source list.
 */
package me.ele.shopping.vo.home;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.shopping.biz.model.tag.TagInfo2;

public class TagList {

    private List<Tag2> tags;

    public int count() {
        return CollectionUtils2.collectionSize(tags);
    }

    public Tag2 getTag(int index) {
        return tags.get(index);
    }

    /*package*/ TagList(List<? extends TagInfo2> entityList) {
        // Empty input returns early, so tags stays null.
        if (CollectionUtils2.isCollectionEmpty(entityList)) {
            return;
        }
        tags = new ArrayList<>();
        for (int i = 0; i < entityList.size(); i++) {
            TagInfo2 source = entityList.get(i);
            String rText = source.getLabel();
            // Example: labels "A", "", "B" give two tags, A at index 0 and B at index 1.
            if (StringUtils2.isNotEmpty(rText)) {
                tags.add(new Tag2(rText, source.isHighlighted()));
            }

        }
    }

    public static class Tag2 {
        private String text;
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }

        public String getText() {
            return text;
        }

        private Tag2(String text, boolean enabled) {
            this.text = text;
            this.enabled = enabled;
        }
    }
}
