/*
 * Gson model of a text block: a main text, a highlight part with its color, a list of ImageInfo
 * images, a list of string tags, and two jump targets (schema and URL). Each accessor first asks
 * the shared static $ipChange hook whether it supports its string id, dispatching there if so and
 * otherwise reading or writing the field. Lists are held and returned by reference, so a list
 * passed to a setter, or one returned by a getter, is the same object this block keeps.
 */
package me.ele.account.biz.model.user;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class TextBlock {
    private static transient IpChange $ipChange;

    @SerializedName("highlightColor")
    private String highlightColor;
    /**
     * Separate from text; nothing checks that the highlighted part appears inside the main text.
     */
    @SerializedName("highlightText")
    private String highlightText;
    /**
     * Gson fills this with one ImageInfo per element of the "images" array; it is null when the
     * key is missing and an empty list when the array is empty.
     */
    @SerializedName("images")
    private List<ImageInfo> images;
    @SerializedName("jumpSchema")
    private String jumpSchema;
    @SerializedName("jumpUrl")
    private String jumpUrl;
    /**
     * Tags follow the same rule: null for a missing key, empty for an empty array.
     */
    @SerializedName("tags")
    private List<String> tags;
    @SerializedName("text")
    private String text;

    static {
        ReportUtil.addClassCallTime(-1163911878);
    }

    public String getHighlightColor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25158")) {
            return (String) ipChange.ipc$dispatch("25158", new Object[]{this});
        }
        return highlightColor;
    }

    public void setHighlightColor(String highlightColor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25249")) {
            ipChange.ipc$dispatch("25249", new Object[]{this, highlightColor});
        } else {
            this.highlightColor = highlightColor;
        }
    }

    public String getHighlightText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25182")) {
            return (String) ipChange.ipc$dispatch("25182", new Object[]{this});
        }
        return highlightText;
    }

    public void setHighlightText(String highlightText) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25265")) {
            ipChange.ipc$dispatch("25265", new Object[]{this, highlightText});
        } else {
            this.highlightText = highlightText;
        }
    }

    public List<ImageInfo> getImages() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25190")) {
            // The raw List cast is unchecked, so element types are not verified at this point.
            return (List) ipChange.ipc$dispatch("25190", new Object[]{this});
        }
        // Returns the held list itself, so a caller that edits it changes this block's content.
        return images;
    }

    public void setImages(List<ImageInfo> images) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25272")) {
            ipChange.ipc$dispatch("25272", new Object[]{this, images});
        } else {
            // Keeps the caller's list reference, so later edits to that list show up here.
            this.images = images;
        }
    }

    public String getJumpSchema() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25213")) {
            return (String) ipChange.ipc$dispatch("25213", new Object[]{this});
        }
        // jumpSchema and jumpUrl are independent fields, and this class does not choose between
        // them.
        return jumpSchema;
    }

    public void setJumpSchema(String jumpSchema) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25283")) {
            ipChange.ipc$dispatch("25283", new Object[]{this, jumpSchema});
        } else {
            this.jumpSchema = jumpSchema;
        }
    }

    public String getJumpUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25226")) {
            return (String) ipChange.ipc$dispatch("25226", new Object[]{this});
        }
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25304")) {
            ipChange.ipc$dispatch("25304", new Object[]{this, jumpUrl});
        } else {
            this.jumpUrl = jumpUrl;
        }
    }

    public List<String> getTags() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25234")) {
            return (List) ipChange.ipc$dispatch("25234", new Object[]{this});
        }
        // Same by-reference return as the images list, so edits affect this block.
        return tags;
    }

    public void setTags(List<String> tags) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25346")) {
            ipChange.ipc$dispatch("25346", new Object[]{this, tags});
        } else {
            this.tags = tags;
        }
    }

    public String getText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25236")) {
            return (String) ipChange.ipc$dispatch("25236", new Object[]{this});
        }
        return text;
    }

    public void setText(String text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25364")) {
            ipChange.ipc$dispatch("25364", new Object[]{this, text});
        } else {
            // Stored as given; the text is not compared with highlightText.
            this.text = text;
        }
    }

}
