/*
 * Describes a photo album and its nested Photo entries, filled by Gson from JSON or built directly
 * through the constructors. The album's count is taken as given and never checked against the
 * photos list. getPicsSize counts the list itself and tolerates null. Photo adds a transient
 * categoryName that only setCategoryName fills. Each accessor first defers to the static $ipChange
 * hook when it supports the method's key.
 */
package me.ele.service.shopping.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PhotoAlbum implements Serializable {
    private static transient IpChange $ipChange;
    /**
     * Fixed so that Java serialization keeps matching this class across compatible field changes;
     * changing it makes existing serialized streams unreadable.
     */
    private static final long serialVersionUID = -3695702936130932384L;

    @SerializedName("count")
    private int count;

    @SerializedName("cover_image_hash")
    private String cover;

    @SerializedName("name")
    private String name;

    @SerializedName("photos")
    private List<Photo> pics;

    /**
     * Leaves every field at null or 0.
     */
    public PhotoAlbum() {
    }

    /**
     * Parameters run name, count, cover, pics; the body assigns them in a different order, which
     * has no effect because each field is set once.
     */
    public PhotoAlbum(String name, int count, String cover, List<Photo> pics) {
        this.pics = pics;
        this.name = name;
        this.cover = cover;
        this.count = count;
    }

    public int getCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151485")) {
            return ((Integer) ipChange.ipc$dispatch("151485", new Object[]{this})).intValue();
        }
        return this.count;
    }

    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151495")) {
            return (String) ipChange.ipc$dispatch("151495", new Object[]{this});
        }
        return this.name;
    }

    public List<Photo> getPics() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151500")) {
            return (List) ipChange.ipc$dispatch("151500", new Object[]{this});
        }
        return this.pics;
    }

    /**
     * Returns 0 for a null list instead of throwing, so callers need no null check; a list of
     * three photos gives 3 whatever count says.
     */
    public int getPicsSize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151504")) {
            return ((Integer) ipChange.ipc$dispatch("151504", new Object[]{this})).intValue();
        } else if (this.pics != null) {
            return this.pics.size();
        } else {
            return 0;
        }
    }

    public String getCover() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151490")) {
            return (String) ipChange.ipc$dispatch("151490", new Object[]{this});
        }
        return this.cover;
    }

    public static class Photo implements Serializable {
        private static transient IpChange $ipChange;
        private static final long serialVersionUID = 8894937282239488406L;

        @SerializedName("description")
        private String description;

        @SerializedName("id")
        private String id;

        @SerializedName("image_hash")
        private String imageHash;
        /**
         * Transient, so Java serialization drops it, and Gson, which skips transient fields by
         * default, neither reads nor writes it; it stays null until setCategoryName runs.
         */
        private transient String categoryName;

        public Photo() {
        }

        /**
         * Arguments run imageHash, description, id; all three are strings, so a swapped order
         * compiles but stores the wrong values.
         */
        public Photo(String imageHash, String description, String id) {
            this.imageHash = imageHash;
            this.description = description;
            this.id = id;
        }

        public String getDescription() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "151354")) {
                return (String) ipChange.ipc$dispatch("151354", new Object[]{this});
            }
            return this.description;
        }

        public String getImageHash() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "151369")) {
                return (String) ipChange.ipc$dispatch("151369", new Object[]{this});
            }
            return this.imageHash;
        }

        public String getCategoryName() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "151348")) {
                return (String) ipChange.ipc$dispatch("151348", new Object[]{this});
            }
            return this.categoryName;
        }

        public void setCategoryName(String categoryName) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "151373")) {
                ipChange.ipc$dispatch("151373", new Object[]{this, categoryName});
                return;
            }
            this.categoryName = categoryName;
        }

        public String getId() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "151362")) {
                return (String) ipChange.ipc$dispatch("151362", new Object[]{this});
            }
            return this.id;
        }
    }
}
