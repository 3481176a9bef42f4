/*
 * Holds the display strings, URLs, two lazily created key-value maps and a PagingState for one
 * gate entry, built through chaining setters. The lifecycle calls reset, start, finish and
 * isValid, together with setLevel and getCounts, all delegate to the PagingState. Of these, only
 * finish depends on another call, because it checks isValid before stepping the state back.
 */
package me.ele.newretail.gate.model;

import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import me.ele.newretail.model.PagingState;

@MainThread
public class GateParams {
    private String subtitle;
    private String caption;
    private String label;
    private String title;
    public String name;
    public String url;
    private String url2;
    public String type;
    private String tag;
    private String source;
    private String channel;
    private String icon;
    private Map<String, Object> params;
    private Map<String, Object> extras;
    public String color;
    public boolean enabled;
    @NonNull
    private PagingState controller = new PagingState();


    public String getTitle() {
        return title;
    }

    public GateParams setTitle(String name) {
        this.title = name;
        return this;
    }

    public void reset() {
        controller.toLastPage();
    }

    public void start() {
        controller.nextPage();
    }

    public void finish() {
        // The controller only steps back when isLastPage reports true; in any other state finish
        // does nothing.
        if (isValid())
            controller.previousPage();
    }

    public boolean isValid() {
        return controller.isLastPage();
    }

    public Map<String, Integer> getCounts() {
        // Hands back whatever the controller's getParams returns, with no conversion.
        return controller.getParams();
    }

    public String getSubtitle() {
        return subtitle;
    }

    public GateParams setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public String getCaption() {
        return caption;
    }

    public GateParams setCaption(String caption) {
        this.caption = caption;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public String getUrl2() {
        return url2;
    }

    public GateParams setUrl2(String url2) {
        this.url2 = url2;
        return this;
    }

    public GateParams setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getName() {
        return name;
    }

    public GateParams setName(String name) {
        this.name = name;
        return this;
    }

    public String getType() {
        return type;
    }

    public GateParams setType(String type) {
        this.type = type;
        return this;
    }


    public String getLabel() {
        return label;
    }

    public GateParams setLabel(String label) {
        this.label = label;
        return this;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * The setters for icon, tag, source and color return void, unlike the other setters, so they
     * cannot sit in a chain.
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public GateParams putParam(String key, Object value) {
        // A null or empty key or a null value is ignored without error. The map is only created on
        // the first accepted entry, so getParams returns null until then.
        if (!TextUtils.isEmpty(key) && value != null) {
            if (params == null) params = new HashMap<>();
            params.put(key, value);
        }
        return this;
    }

    public GateParams putAllParams(Map<String, Object> data) {
        // Unlike putParam, this does not filter out empty keys or null values, and it merges over
        // existing entries. Null data leaves everything unchanged, including a map that is still
        // null.
        if (data == null) return this;
        if (this.params == null) params = new HashMap<>();
        params.putAll(data);
        return this;
    }

    public GateParams putExtra(String key, Object value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            if (this.extras == null) extras = new HashMap<>();
            extras.put(key, value);
        }
        return this;
    }

    // Replaces any extras set before.
    public GateParams putAllExtras(Map<String, Object> data) {
        // Null data keeps the earlier extras rather than clearing them.
        if (data == null) return this;
        if (this.extras == null) extras = new HashMap<>();
        extras.clear();
        extras.putAll(data);
        return this;
    }

    public GateParams setLevel(int level) {
        this.controller.setPage(level);
        return this;
    }

    public Map<String, Object> getParams() {
        // May be null when nothing was ever added, so callers must check before reading it.
        return params;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public String getChannel() {
        return channel;
    }

    public GateParams setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }
}
