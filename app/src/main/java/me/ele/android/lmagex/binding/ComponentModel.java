/*
 * Holds one component's description together with an optional ComponentTag and ComponentFlags.
 * Several accessors convert stored strings instead of returning them as is. The version text is
 * parsed to an int, and the flag strings become booleans that are true only for the exact text
 * "1". Extras never come back as null, and the description and image setters ignore empty input.
 */
package me.ele.android.lmagex.binding;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ComponentModel {
    private String name;
    private String componentId;
    private String componentType;
    /**
     * Kept as text. getVersion parses it again on every call.
     */
    private String versionText;
    /**
     * Starts false; only setSelected changes it.
     */
    private boolean selected = false;
    private Map<String, String> extras;

    private String description;
    private String imageUrl;
    /**
     * Compared against "1" by isVisible. Null, "true" or " 1" all read as not visible.
     */
    private String visibleFlag;
    private String enabledFlag;
    private ComponentTag tag;

    private ComponentFlags flags;

    public ComponentTag getTag() {
        return tag;
    }

    public void setTag(ComponentTag tag) {
        this.tag = tag;
    }

    public ComponentFlags getFlags() {
        return flags;
    }

    public Map<String, String> getExtras() {
        // When extras is null, a new empty HashMap is returned but not stored, so entries put into
        // it are lost. Only setExtras keeps a map.
        return (extras == null) ? new HashMap<>() : extras;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    public String getName() {
        return name;
    }

    public int getVersion() {
        // Any parse failure gives 0: "12" gives 12, while "1.2", null, "" and "99999999999"
        // (beyond int range) all give 0. A result of 0 therefore cannot tell a stored "0" apart
        // from bad text.
        try {
            return Integer.parseInt(versionText);
        } catch (Exception e) {
            return 0;
        }
    }

    public boolean isVisible() {
        return "1".equals(visibleFlag);
    }

    public boolean isEnabled() {
        return "1".equals(enabledFlag);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getComponentId() {
        return componentId;
    }

    public String getComponentType() {
        return componentType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        // TextUtils.isEmpty is true for null and "", so such input leaves the current description
        // unchanged. This setter cannot clear a value.
        if (TextUtils.isEmpty(description)) return;
        this.description = description;
    }

    public void setImageUrl(String imageUrl) {
        // Same rule as setDescription: null or "" is ignored, so an existing image URL cannot be
        // cleared through this setter.
        if (TextUtils.isEmpty(imageUrl)) return;
        this.imageUrl = imageUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Plain key, value and label holder with getters and setters and no checks.
     */
    public static class ComponentTag {
        private String tagKey;
        private String tagValue;
        private String tagLabel;

        public String getTagKey() {
            return tagKey;
        }

        public void setTagKey(String tagKey) {
            this.tagKey = tagKey;
        }

        public String getTagValue() {
            return tagValue;
        }

        public void setTagValue(String tagValue) {
            this.tagValue = tagValue;
        }

        public String getTagLabel() {
            return tagLabel;
        }

        public void setTagLabel(String tagLabel) {
            this.tagLabel = tagLabel;
        }
    }

    /**
     * Its enabledFlag is separate from the outer model's enabledFlag, so isEnabledFlag here and
     * isEnabled above can disagree.
     */
    public static class ComponentFlags {
        private String enabledFlag;
        private Map<String, String> extraData;
        private String hiddenFlag;

        public Map<String, String> getExtraData() {
            return extraData;
        }

        /**
         * True only for the exact string "1"; null or any other text gives false.
         */
        public boolean isEnabledFlag() {
            return "1".equals(enabledFlag);
        }

        /**
         * Same "1" rule as isEnabledFlag, applied to hiddenFlag.
         */
        public boolean isHidden() {
            return "1".equals(hiddenFlag);
        }
    }

}
