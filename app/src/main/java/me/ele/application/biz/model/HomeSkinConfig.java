/*
 * Describes a home-screen skin read from JSON: a list of items, each with a color, an image hash
 * and a text, plus an object string and a use_tag flag. The class is tagged with Hawk's @Key using
 * KEY, and the nested HomeSkinItem with the key config. Accessors hand off to
 * $ipChange.ipc$dispatch when AndroidInstantRuntime reports support for their key, and otherwise
 * return the field.
 */
package me.ele.application.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.orhanobut.hawk.annotation.Key;

import java.util.List;

@Key(HomeSkinConfig.KEY)
public class HomeSkinConfig {
    static final String KEY = "home_skin_config";
    private static transient IpChange $ipChange;
    /**
     * Left null when the JSON has no config, so callers iterating getConfig must check for null
     * first. An empty JSON array gives an empty list instead.
     */
    @SerializedName("config")
    private List<HomeSkinItem> config;
    @SerializedName("object")
    private String object;
    @SerializedName("use_tag")
    private int useTag;

    @Key("config")
    public static class HomeSkinItem {
        private static transient IpChange $ipChange;
        @SerializedName("color")
        private String color;
        @SerializedName("image_hash")
        private String imageHash;
        /**
         * Package-private, unlike its siblings, so code in this package can read or set it without
         * going through getText.
         */
        @SerializedName("text")
        String text;

        public String getText() {
            if (AndroidInstantRuntime.support($ipChange, "37510")) {
                return (String) $ipChange.ipc$dispatch("37510", new Object[]{this});
            }
            return this.text;
        }

        public String getImageHash() {
            if (AndroidInstantRuntime.support($ipChange, "37503")) {
                return (String) $ipChange.ipc$dispatch("37503", new Object[]{this});
            }
            return this.imageHash;
        }

        public String getColor() {
            if (AndroidInstantRuntime.support($ipChange, "37517")) {
                return (String) $ipChange.ipc$dispatch("37517", new Object[]{this});
            }
            return this.color;
        }
    }

    public String getObject() {
        if (AndroidInstantRuntime.support($ipChange, "37529")) {
            return (String) $ipChange.ipc$dispatch("37529", new Object[]{this});
        }
        return this.object;
    }

    public boolean isUseTag() {
        if (AndroidInstantRuntime.support($ipChange, "37549")) {
            return ((Boolean) $ipChange.ipc$dispatch("37549", new Object[]{this})).booleanValue();
        } else if (this.useTag == 1) {
            return true;
        } else {
            return false;
        }
    }

    public List<HomeSkinItem> getConfig() {
        if (AndroidInstantRuntime.support($ipChange, "37538")) {
            return (List) $ipChange.ipc$dispatch("37538", new Object[]{this});
        }
        return this.config;
    }
}
