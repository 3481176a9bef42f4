/*
 * Holds one address suggestion: the address text, a flag for an inaccurate match, and optionally a
 * name, a display name and a tag. The four constructors each take one more argument than the
 * previous one, and anything not passed stays null. There are no setters, so the values are fixed
 * once the object is built.
 */
package me.ele.service.address2;

import me.ele.service.booking.model.TagInfo;

import java.io.Serializable;

public class AddressSuggestion implements Serializable {

    private String address;
    private boolean inaccurate;     // 是否不精确
    private String name;
    private String recommendDisplayName;// 推荐展示名称
    private TagInfo preTag;   // 地址标签

    /**
     * Name, recommended display name and tag all stay null with this constructor.
     */
    public AddressSuggestion(String address, boolean inaccurate) {
        this.address = address;
        this.inaccurate = inaccurate;
    }

    public AddressSuggestion(String address, boolean inaccurate, String name) {
        this.address = address;
        this.inaccurate = inaccurate;
        this.name = name;
    }

    public AddressSuggestion(String address, boolean inaccurate, String name, String recommendDisplayName) {
        this.address = address;
        this.inaccurate = inaccurate;
        this.name = name;
        this.recommendDisplayName = recommendDisplayName;
    }

    /**
     * Only this constructor sets preTag, so getPreTag returns null for suggestions built any other
     * way.
     */
    public AddressSuggestion(String address, boolean inaccurate, String name, String recommendDisplayName,TagInfo preTag) {
        this.address = address;
        this.inaccurate = inaccurate;
        this.name = name;
        this.recommendDisplayName = recommendDisplayName;
        this.preTag = preTag;
    }

    public String getAddress() {
        return address;
    }

    public boolean isInaccurate() {
        return inaccurate;
    }

    public String getName() {
        return name;
    }

    public String getRecommendDisplayName() {
        return recommendDisplayName;
    }

    public TagInfo getPreTag() {
        return preTag;
    }
}
