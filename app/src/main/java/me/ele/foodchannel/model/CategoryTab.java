/*
 * Holds one category tab read by fastjson from the same-named JSON keys, plus two client-side
 * fields, an enabled flag and a cached PageResponse holder. The holder can be handed off once
 * through takeHolder, which empties it. Equality depends only on tabId, name and categoryIds.
 */
package me.ele.foodchannel.model;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.component.magex.footer.PageResponse;

public class CategoryTab {
    @JSONField(name = "tabId")
    public String tabId;
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "count")
    public String count;
    @JSONField(name = "imageHash")
    public String imageHash;
    @JSONField(name = "transferNext")
    public Map<String, Object> transferNext;
    @JSONField(name = "categoryIds")
    public List<String> categoryIds;
    private boolean enabled;
    /**
     * Filled by setHolder and emptied by takeHolder, so getHolder returns null after a take until
     * it is set again.
     */
    private PageResponse holder;

    public PageResponse getHolder() {
        return holder;
    }

    // Returns the holder and clears it.
    public PageResponse takeHolder() {
        // Because the field is read before it is cleared, a second call returns null, and only the
        // first caller gets the cached page.
        final PageResponse ret = holder;
        holder = null;
        return ret;
    }

    public void setHolder(PageResponse holder) {
        this.holder = holder;
    }

    public CategoryTab() {
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public CategoryTab(String tabId, String name, List<String> categoryIds) {
        this.tabId = tabId;
        this.name = name;
        this.categoryIds = categoryIds;
    }

    public String getTabId() {
        return tabId;
    }

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }

    public String getImageHash() {
        return imageHash;
    }

    public Map<String, Object> getTransferNext() {
        return transferNext;
    }

    @NonNull
    public List<String> getCategoryIds() {
        // A null or empty list yields a new empty list, so callers need no null check, but adding
        // to that returned list leaves the tab unchanged.
        if (CollectionUtils2.isNotEmpty(categoryIds)) {
            return categoryIds;
        }
        return new ArrayList<>();
    }

    /**
     * Count, imageHash, transferNext, enabled and holder are ignored, so two tabs with equal id,
     * name and ids match even when their counts differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CategoryTab that = (CategoryTab) o;

        if (tabId != null ? !tabId.equals(that.tabId) : that.tabId != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        return categoryIds != null ? categoryIds.equals(that.categoryIds) : that.categoryIds == null;
    }
}
