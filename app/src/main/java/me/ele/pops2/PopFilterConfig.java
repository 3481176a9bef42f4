/*
 * Mutable settings holder with an enabled flag, a key, a required flag and a tag list. Fields
 * start as false or null, and each setter stores its argument as given, so getKey and getTags
 * return null until set.
 */
package me.ele.pops2;

import java.util.List;

public class PopFilterConfig {

    private boolean enabled = false;
    private String key = null;
    private boolean required = false;
    private List<String> tags = null;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<String> getTags() {
        return tags;
    }
}
